package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A rectangle: a bar, column, candle body, heat map cell, legend swatch, border or background.
 * With a render quality above 0 it is filled with a gradient between the colours of its four
 * corners.
 */
public class Box extends PrimitiveShape
{
	/** The rectangle drawn. */
	public Rectangle rect;
	/** Depth of the four-corner gradient; 0 or less fills flat. */
	public int quality;
	/** 1 draws one outline, above 1 outlines every gradient cell, 0 none. */
	public int lines = 1;
	/** Corner colours of the gradient: top-left, top-right, bottom-left, bottom-right. */
	public Color[] corners;
	/** End colour of a top-to-bottom gradient from fillColor, or null for a flat fill. */
	public Color gradientFillColor;
	/** 0 for a horizontal bar, 1 for a vertical column. */
	public int orientation;

	public Box(Rectangle rect)
	{
		this.rect = new Rectangle(rect);
	}
	/**
	 * @param topLeft the top-left corner
	 */
	public Box(Point topLeft, int width, int height)
	{
		this.rect = new Rectangle(topLeft.x, topLeft.y, width, height);
	}
	public Box(Rectangle rect, Color fillColor, Color drawColor)
	{
		this(rect);
		this.fillColor = fillColor;
		this.drawColor = drawColor;
	}
	/**
	 * A cell of a data grid; its rect is set by the caller.
	 * @param quality depth of the four-corner gradient
	 * @param lines 1 for one outline, above 1 for outlines of every gradient cell, 0 for none
	 */
	public Box(int row, int column, Color fillColor, Color drawColor, int quality, int lines)
	{
		this.row = row;
		this.column = column;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
		this.quality = quality;
		this.lines = lines;
		this.hitMe = true;
	}
	public int type()
	{
		return 1;
	}
	/**
	 * The point hits the box with its outline. When only a data point can be selected, the
	 * nearest corner is recorded.
	 */
	public boolean hit(Point p)
	{
		if (rect == null || p.x < rect.x || p.y < rect.y || p.x > rect.x + rect.width || p.y > rect.y + rect.height)
			return false;
		if (isDataPointOnly())
			setHit(1 + (2 * (p.x - rect.x) >= rect.width ? 1 : 0) + (2 * (p.y - rect.y) >= rect.height ? 2 : 0));
		return true;
	}
}
