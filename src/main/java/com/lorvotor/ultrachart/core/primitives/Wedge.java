package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Arc2D;

/**
 * A pie slice. The circle lies in the square at topLeft of side widthHeight.x; startAngle and
 * angleSweep are arc angles in degrees, counter-clockwise from three o'clock.
 */
public class Wedge extends PrimitiveShape
{
	public Point topLeft;
	public Point widthHeight;
	public int startAngle;
	public int angleSweep;

	/**
	 * A slice of a data cell; it is hit-tested.
	 * @param startAngle start in degrees, turning clockwise on screen from three o'clock
	 * @param sweep extent in degrees, clockwise on screen
	 */
	public Wedge(Point center, int radius, double startAngle, double sweep, Color fillColor, Color drawColor)
	{
		topLeft = new Point(center.x - radius, center.y - radius);
		widthHeight = new Point(radius + radius, radius + radius);
		// Both ends are rounded, so neighbouring slices meet without a gap.
		int begin = (int)Math.round(startAngle);
		int end = (int)Math.round(startAngle + sweep);
		// Clockwise screen angles are the negated arc angles: the arc starts at the clockwise end.
		this.startAngle = ((360 - end) % 360 + 360) % 360;
		this.angleSweep = end - begin;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
		this.hitMe = true;
	}
	public int type()
	{
		return 27;
	}
	/**
	 * Hits the slice as it is drawn.
	 */
	public boolean hit(Point p)
	{
		int diameter = widthHeight.x | 1;
		if (diameter < 2)
			return false;
		return new Arc2D.Double(topLeft.x, topLeft.y, diameter, diameter, startAngle, angleSweep, Arc2D.PIE).contains(p.x, p.y);
	}
}
