package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;
import java.awt.geom.Ellipse2D;

/**
 * An ellipse within the bounding box whose top-left corner is p1 and whose width and height
 * are p2.
 */
public class Ellipse extends PrimitiveShape
{
	/** Top-left corner of the bounding box. */
	public Point p1;
	/** Width (x) and height (y) of the bounding box. */
	public Point p2;

	/**
	 * A circle.
	 */
	public Ellipse(Point center, int radius)
	{
		p1 = new Point(center.x - radius, center.y - radius);
		p2 = new Point(radius + radius, radius + radius);
	}
	public int type()
	{
		return 6;
	}
	public boolean hit(Point p)
	{
		return new Ellipse2D.Double(p1.x, p1.y, p2.x, p2.y).contains(p.x, p.y);
	}
}
