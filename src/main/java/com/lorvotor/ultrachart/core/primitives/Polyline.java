package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

/**
 * The line through a series of data points. Each segment takes the colours of its first point.
 * When hitMe is set, markers are drawn on the points and the points are hit-tested.
 */
public class Polyline extends Primitive
{
	public DataPoint[] points;
	/** Line thickness in pixels. */
	public int drawThickness = 1;
	/** Dash style, and the marker styles as start and end style, or null. */
	public LineStyle lineStyle;

	/**
	 * The line of a line chart, whose points are its data. From thickness 2, solid segments are
	 * drawn as the bands this caches in area[1] of each point but the last.
	 */
	public Polyline(DataPoint[] points, LineStyle lineStyle, int drawThickness, Color drawColor)
	{
		this.points = points;
		this.lineStyle = lineStyle;
		this.drawThickness = drawThickness;
		this.drawColor = drawColor;
		this.hitMe = true;
		if (drawThickness >= 2)
			for (int i = 0; i + 1 < points.length; i++)
				points[i].area = new java.awt.Polygon[] { null, band(points[i], points[i + 1], drawThickness) };
	}
	/**
	 * A line that connects points mapped by another primitive, such as the markers of a scatter
	 * series; it is not hit-tested itself.
	 */
	public Polyline(DataPoint[] points, Color drawColor)
	{
		this.points = points;
		this.drawColor = drawColor;
	}
	public int type()
	{
		return 17;
	}
	/**
	 * The band of a segment, thickness wide: vertices 0 and 1 run along one side from a to b,
	 * 2 and 3 back along the other, and vertex 4 closes it.
	 */
	static java.awt.Polygon band(DataPoint a, DataPoint b, int thickness)
	{
		double dx = b.point.x - a.point.x;
		double dy = b.point.y - a.point.y;
		double len = Math.sqrt(dx * dx + dy * dy);
		// the unit normal; a segment of no length gets a vertical band
		double nx = len == 0 ? 0 : -dy / len;
		double ny = len == 0 ? 1 : dx / len;
		double h1 = thickness / 2;
		double h2 = thickness - h1;
		int ax1 = (int)Math.round(a.point.x + nx * h1), ay1 = (int)Math.round(a.point.y + ny * h1);
		int bx1 = (int)Math.round(b.point.x + nx * h1), by1 = (int)Math.round(b.point.y + ny * h1);
		int bx2 = (int)Math.round(b.point.x - nx * h2), by2 = (int)Math.round(b.point.y - ny * h2);
		int ax2 = (int)Math.round(a.point.x - nx * h2), ay2 = (int)Math.round(a.point.y - ny * h2);
		return new java.awt.Polygon(new int[] { ax1, bx1, bx2, ax2, ax1 }, new int[] { ay1, by1, by2, ay2, ay1 }, 5);
	}
}
