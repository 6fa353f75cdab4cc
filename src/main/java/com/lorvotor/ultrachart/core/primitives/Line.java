package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * A straight line from p1 to p2.
 */
public class Line extends PrimitiveShape
{
	public Point p1;
	public Point p2;
	/** true for the line of a vertical axis. */
	public boolean vert;

	public Line(Point p1, Point p2)
	{
		this.p1 = new Point(p1);
		this.p2 = new Point(p2);
	}
	public Line(Point p1, Point p2, LineStyle lineStyle)
	{
		this(p1, p2);
		this.lineStyle = lineStyle;
	}
	public int type()
	{
		return 10;
	}
	/**
	 * The point hits within half the thickness of the line, and never less than 3 pixels from it.
	 */
	public boolean hit(Point p)
	{
		double reach = Math.max(3, drawThickness / 2.0);
		return Line2D.ptSegDistSq(p1.x, p1.y, p2.x, p2.y, p.x, p.y) <= reach * reach;
	}
}
