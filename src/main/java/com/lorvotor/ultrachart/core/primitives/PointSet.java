package com.lorvotor.ultrachart.core.primitives;

import java.awt.Font;

/**
 * The markers of a series of data points, drawn as icons or as a character.
 */
public class PointSet extends Primitive
{
	public DataPoint[] points;
	/** Marker icon; 0 draws the character. */
	public int icon;
	public int iconSize;
	/** Font of the character, or null for the default. */
	public Font font;
	public char character;

	public PointSet(DataPoint[] points, Font font, char character)
	{
		this.points = points;
		this.font = font;
		this.character = character;
	}
	public PointSet(DataPoint[] points, int icon, int iconSize)
	{
		this.points = points;
		this.icon = icon;
		this.iconSize = iconSize;
	}
	public int type()
	{
		return 12;
	}
}
