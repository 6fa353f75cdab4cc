package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;
import java.awt.geom.Ellipse2D;

/**
 * An ellipse within the bounding box whose top-left corner is topLeft and whose width and
 * height are widthHeight.
 */
public class Ellipse extends PrimitiveShape
{
	/** Top-left corner of the bounding box. */
	public Point topLeft;
	/** Width (x) and height (y) of the bounding box. */
	public Point widthHeight;

	/**
	 * A circle.
	 */
	public Ellipse(Point center, int radius)
	{
		topLeft = new Point(center.x - radius, center.y - radius);
		widthHeight = new Point(radius + radius, radius + radius);
	}
	public int type()
	{
		return 6;
	}
	public boolean hit(Point p)
	{
		return new Ellipse2D.Double(topLeft.x, topLeft.y, widthHeight.x, widthHeight.y).contains(p.x, p.y);
	}
}
