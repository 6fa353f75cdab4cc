package com.lorvotor.ultrachart.core.util;

import java.awt.Color;

/**
 * Small helpers shared by the appearances, layers and renderers: packing of bit fields into flag
 * values, null-safe comparison and colour arithmetic.
 */
public class MiscFunctions
{

	/**
	 * Packs a field into a flag value: the value is cut to mask and moved up by shift. For
	 * example add(5, 7, 4) gives 0x50.
	 *
	 * @param value the field value
	 * @param mask the all-ones mask of the field width (7 for three bits)
	 * @param shift the bit position of the field
	 * @return the bits to OR into the flag value
	 */
	public static int add(int value, int mask, int shift)
	{
		return (value & mask) << shift;
	}

	/**
	 * Long form of {@link #add(int, int, int)}, for flag values wider than 32 bits.
	 */
	public static long add(long value, long mask, int shift)
	{
		return (value & mask) << shift;
	}

	/**
	 * Packs a single-bit flag.
	 *
	 * @param value the setting
	 * @param bit the bit mask of the flag
	 * @return bit when value is true, otherwise 0
	 */
	public static int add(boolean value, int bit)
	{
		return value ? bit : 0;
	}

	/**
	 * Tests a single-bit flag.
	 *
	 * @param flags the packed flags
	 * @param bit the bit mask of the flag
	 * @return true when any bit of the mask is set
	 */
	public static boolean isSet(int flags, int bit)
	{
		return (flags & bit) != 0;
	}

	/**
	 * Long form of {@link #isSet(int, int)}.
	 */
	public static boolean isSet(long flags, int bit)
	{
		return (flags & bit) != 0;
	}

	/**
	 * Reads a field from packed flags and keeps it within 0..max. The field is as wide as the
	 * smallest all-ones mask that holds max, so max 5 reads three bits and a field value of 6 or
	 * 7 comes back as 5. With shift 0 this also clamps a plain value: inRange(value, 0, 4).
	 *
	 * @param flags the packed flags
	 * @param shift the bit position of the field
	 * @param max the largest allowed value
	 * @return the field value, at most max
	 */
	public static int inRange(int flags, int shift, int max)
	{
		return inRange(flags & 0xFFFFFFFFL, shift, max);
	}

	/**
	 * Long form of {@link #inRange(int, int, int)}.
	 */
	public static int inRange(long flags, int shift, int max)
	{
		if (max <= 0)
			return 0;
		long mask = (Long.highestOneBit(max) << 1) - 1;
		long value = (flags >>> shift) & mask;
		return value > max ? max : (int)value;
	}

	/**
	 * Null-safe equality: two nulls are equal, a null never equals a non-null.
	 */
	public static boolean equals(Object a, Object b)
	{
		if (a == b)
			return true;
		if (a == null || b == null)
			return false;
		return a.equals(b);
	}

	/**
	 * The colour halfway between two colours, alpha included. A null stands for a missing colour,
	 * so the other colour is returned; two nulls give null.
	 */
	public static Color average(Color a, Color b)
	{
		if (a == null)
			return b;
		if (b == null || a.equals(b))
			return a;
		return new Color(
			(a.getRed() + b.getRed()) / 2,
			(a.getGreen() + b.getGreen()) / 2,
			(a.getBlue() + b.getBlue()) / 2,
			(a.getAlpha() + b.getAlpha()) / 2);
	}

	/**
	 * The colour at a fraction of the way from one colour to another, alpha included. The
	 * fraction is held to 0..1 and NaN counts as 0. A null end gives the other end.
	 *
	 * @param start the colour at fraction 0
	 * @param end the colour at fraction 1
	 * @param fraction the position between them
	 */
	public static Color altitude(Color start, Color end, double fraction)
	{
		if (start == null)
			return end;
		if (end == null)
			return start;
		if (!(fraction > 0))
			return start;
		if (fraction >= 1)
			return end;
		return new Color(
			mix(start.getRed(), end.getRed(), fraction),
			mix(start.getGreen(), end.getGreen(), fraction),
			mix(start.getBlue(), end.getBlue(), fraction),
			mix(start.getAlpha(), end.getAlpha(), fraction));
	}

	private static int mix(int a, int b, double fraction)
	{
		return (int)Math.round(a + (b - a) * fraction);
	}

	/**
	 * The number of steps between two colours: the largest difference of their red, green and
	 * blue parts, so stepping that many times by whole units reaches every shade in between. A
	 * null colour gives 0.
	 */
	public static int distance(Color a, Color b)
	{
		if (a == null || b == null)
			return 0;
		int d = Math.abs(a.getRed() - b.getRed());
		d = Math.max(d, Math.abs(a.getGreen() - b.getGreen()));
		return Math.max(d, Math.abs(a.getBlue() - b.getBlue()));
	}

	/**
	 * Shades the colour of one side of a 3D shape. shadows holds a 4-bit level for each side
	 * 0..7 (side n at bits 4n..4n+3, see ColorAppearance.setShadows3D), stored plus 5: a stored
	 * 5 leaves the colour as it is, each step above darkens it by a tenth towards black, each step
	 * below lightens it by a tenth towards white. Sides outside 0..7 keep the colour. Alpha is
	 * kept.
	 *
	 * @param color the side's base colour, null gives null
	 * @param side the side number
	 * @param shadows the packed shadow levels
	 */
	public static Color sideColor(Color color, int side, int shadows)
	{
		if (color == null || side < 0 || side > 7)
			return color;
		int level = ((shadows >>> (side * 4)) & 0xF) - 5;
		if (level == 0)
			return color;
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		if (level > 0)
		{
			int keep = 10 - Math.min(level, 10);
			r = r * keep / 10;
			g = g * keep / 10;
			b = b * keep / 10;
		}
		else
		{
			int add = -level;
			r += (255 - r) * add / 10;
			g += (255 - g) * add / 10;
			b += (255 - b) * add / 10;
		}
		return new Color(r, g, b, color.getAlpha());
	}
}
