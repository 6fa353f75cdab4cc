package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * A closed polygon through points. Without points, the polygon is described by dataPoints
 * instead: the bands cached in their area[1] and, in the last point, the baseline.
 */
public class Polygon extends PrimitiveShape
{
	/** Data points of a band polygon, or null. */
	public DataPoint[] dataPoints;

	public Polygon(Point[] points)
	{
		this.points = points;
	}
	public int type()
	{
		return 14;
	}
	/**
	 * Hits the polygon through points; the data points of a band polygon are hit on their own.
	 */
	public boolean hit(Point p)
	{
		if (points == null)
			return false;
		java.awt.Polygon polygon = new java.awt.Polygon();
		for (int i = 0; i < points.length; i++)
			polygon.addPoint(points[i].x, points[i].y);
		return polygon.contains(p);
	}
}
