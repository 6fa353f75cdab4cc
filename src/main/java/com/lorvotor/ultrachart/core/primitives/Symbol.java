package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * A marker icon centred on a point.
 */
public class Symbol extends Primitive
{
	public Point point;
	public int icon;
	public int iconSize;

	public int type()
	{
		return 21;
	}
}
