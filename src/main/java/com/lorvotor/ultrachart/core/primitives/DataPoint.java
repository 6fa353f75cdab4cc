package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * A data point of a line, scatter or area chart, held by a Polyline, PointSet or Polygon. The
 * renderer caches its marker outline in area[0]; area[1], when set, is the band of the segment to
 * the next point.
 */
public class DataPoint extends Primitive
{
	public Point point;
	/** Radius of the hit circle around the point; 0 or less hits the cached outlines instead. */
	public int hitTestRadius;

	/**
	 * @param dataPointOnly true when a selection marks only this point
	 */
	public DataPoint(Point point, boolean dataPointOnly)
	{
		this.point = point;
		setDataPointOnly(dataPointOnly);
	}
	public DataPoint(int x, int y)
	{
		this.point = new Point(x, y);
	}
	/**
	 * Hits the same area as the image map: with no hit radius, the cached outlines (only the first
	 * when only the point can be selected); otherwise a circle of at least 4 pixels radius.
	 */
	public boolean hit(Point p)
	{
		int r = hitTestRadius;
		if (r <= 0 && area instanceof java.awt.Polygon[])
		{
			java.awt.Polygon[] polygons = (java.awt.Polygon[])area;
			for (int i = 0; i < polygons.length; i++)
			{
				if (polygons[i] == null)
					continue;
				if (polygons[i].contains(p))
					return true;
				if (isDataPointOnly())
					return false;
			}
			return false;
		}
		if (r < 4)
			r = 4;
		long dx = p.x - point.x;
		long dy = p.y - point.y;
		return dx * dx + dy * dy <= (long)r * r;
	}
}
