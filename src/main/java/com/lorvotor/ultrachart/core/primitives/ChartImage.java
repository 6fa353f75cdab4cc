package com.lorvotor.ultrachart.core.primitives;

import java.awt.Image;
import java.awt.Rectangle;

/**
 * An image drawn in bounds.
 */
public class ChartImage extends Primitive
{
	public Image image;
	public Rectangle bounds;
	/** 0 tiles the image at its natural size; any other value stretches it over bounds. */
	public int fitStyle;

	public ChartImage(Image image, Rectangle bounds, int fitStyle)
	{
		this.image = image;
		this.bounds = new Rectangle(bounds);
		this.fitStyle = fitStyle;
	}
	public int type()
	{
		return 29;
	}
}
