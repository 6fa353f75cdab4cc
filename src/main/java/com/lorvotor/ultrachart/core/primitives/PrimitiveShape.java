package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;

/**
 * A primitive drawn with an outline: the thickness and line style of the outline, and the
 * vertices of a shape made of points. A bare PrimitiveShape also serves as the selection of
 * another primitive, giving the colours and thickness it is drawn with while selected.
 */
public class PrimitiveShape extends Primitive
{
	/** Outline thickness in pixels; below 1 no outline is drawn. */
	public int drawThickness = 1;
	/** Dash style of the outline; a new solid style unless set. */
	public LineStyle lineStyle = new LineStyle();
	/** Vertices of the shape, or null. */
	public Point[] points;
}
