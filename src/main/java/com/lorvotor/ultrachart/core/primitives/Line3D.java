package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

/**
 * A straight line between two points of a 3D scene: an axis, a grid line, a pie leader line. When
 * a fill colour is set, a small round marker is drawn at p1 as well. When p1 and p2 are the same
 * object, only the marker is drawn.
 */
public class Line3D extends PrimitiveShape
{
	public Vector3D p1;
	public Vector3D p2;

	/**
	 * @param p1 the start, where the marker goes
	 * @param p2 the end
	 * @param drawStyle the dash style, a LineDrawStyle value
	 * @param thickness the line thickness in pixels; below 1 the line is not drawn
	 * @param color the line colour
	 */
	public Line3D(Vector3D p1, Vector3D p2, int drawStyle, int thickness, Color color)
	{
		this.p1 = p1;
		this.p2 = p2;
		this.lineStyle = new LineStyle(LineStyle.NO_ANCHOR, LineStyle.NO_ANCHOR, drawStyle);
		this.drawThickness = thickness;
		this.drawColor = color;
	}

	public int type()
	{
		return 11;
	}
}
