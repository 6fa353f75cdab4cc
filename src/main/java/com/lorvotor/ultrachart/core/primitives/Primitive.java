package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

/**
 * Base of every element of a SceneGraph. A primitive that stands for a data cell carries its row
 * and column (both -1 otherwise) and is flagged hitMe, so that hit-testing and the image map find
 * it. While drawing, the renderer caches outlines in area (a java.awt.Polygon[]), which also
 * serve as the hit areas of primitives that have no geometry of their own here.
 */
public abstract class Primitive
{
	/** Row of the data cell, or -1 when the primitive shows no data. */
	public int row = -1;
	/** Column of the data cell, or -1 when the primitive shows no data. */
	public int column = -1;
	/** true when the primitive takes part in hit-testing and the image map. */
	public boolean hitMe;
	/** Colours and thickness that replace the primitive's own while it is selected, or null. */
	public PrimitiveShape selected;
	/** Outlines cached by the renderer, a java.awt.Polygon[], or null. */
	public Object area;
	public Color fillColor;
	public Color drawColor;

	/** true when only a single data point of the primitive can be selected. */
	private boolean dataPointOnly;
	/** Corner or vertex found by the last hit-test, counted from 1; 0 for none. */
	private int lastHit;

	/**
	 * Gets the code that ChartRender.renderSceneGraph switches on; 0 for a primitive that is not
	 * drawn on its own.
	 */
	public int type()
	{
		return 0;
	}
	/**
	 * Sets whether a selection marks a single data point (a corner of a cell, a point of a line)
	 * instead of the whole primitive.
	 */
	public void setDataPointOnly(boolean dataPointOnly)
	{
		this.dataPointOnly = dataPointOnly;
	}
	public boolean isDataPointOnly()
	{
		return dataPointOnly;
	}
	/**
	 * true when a selection colours the whole primitive; false when only the data point found by
	 * the last hit-test is marked.
	 */
	public boolean drawAll()
	{
		return !dataPointOnly;
	}
	/**
	 * Gets the hit flags of the last hit-test: the corner or vertex hit, counted from 1 (for a Box
	 * 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right), or 0 when none was recorded.
	 */
	public int fullHit()
	{
		return lastHit;
	}
	/**
	 * Gets the corner or vertex of a primitive found by its last hit-test, counted from 1; 0 when
	 * none.
	 */
	public static int hit(Primitive primitive)
	{
		return primitive == null ? 0 : primitive.fullHit();
	}
	/**
	 * Hit-tests a screen point. This tests the outlines the renderer cached in area; primitives
	 * with geometry of their own override it. When only a data point can be selected, the vertex
	 * nearest to the point is recorded for fullHit().
	 * @return true when the point lies on the primitive.
	 */
	public boolean hit(Point p)
	{
		if (!(area instanceof java.awt.Polygon[]))
			return false;
		java.awt.Polygon[] polygons = (java.awt.Polygon[])area;
		for (int i = 0; i < polygons.length; i++)
		{
			java.awt.Polygon polygon = polygons[i];
			if (polygon != null && polygon.contains(p))
			{
				if (dataPointOnly)
					setHit(nearest(polygon.xpoints, polygon.ypoints, polygon.npoints, p) + 1);
				return true;
			}
		}
		return false;
	}
	/**
	 * Records the corner or vertex hit, counted from 1.
	 */
	void setHit(int hit)
	{
		lastHit = hit;
	}
	/**
	 * Gets the index of the vertex nearest to p, or -1 when there is none.
	 */
	static int nearest(int[] xs, int[] ys, int n, Point p)
	{
		int best = -1;
		long bestDist = Long.MAX_VALUE;
		for (int i = 0; i < n; i++)
		{
			long dx = xs[i] - p.x;
			long dy = ys[i] - p.y;
			long dist = dx * dx + dy * dy;
			if (dist < bestDist)
			{
				bestDist = dist;
				best = i;
			}
		}
		return best;
	}
}
