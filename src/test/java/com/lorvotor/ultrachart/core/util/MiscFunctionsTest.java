/*
 * Tests three helpers: ColorAppearance.toFlag packs the appearance settings into one int that the
 * four-argument constructor unpacks, Platform.getSize measures text of several lines, and
 * MiscFunctions.inRange caps a field at its maximum.
 */
package com.lorvotor.ultrachart.core.util;

import static org.junit.Assert.assertEquals;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Dimension;
import java.awt.Font;

import org.junit.Test;

public class MiscFunctionsTest
{
	@Test
	public void colorAppearanceFlagReadsBackAsItsSettings()
	{
		int flag = ColorAppearance.toFlag(ColorAppearance.MODEL_CUSTOM_RANDOM, ColorAppearance.SCALE_RANDOM,
			ColorAppearance.SCALE_DEPTH_LARGE, 0x80, false, true, true, false, 6);
		// The flag is the only source of settings here, so every getter below reads its value from
		// the packed bits.
		ColorAppearance a = new ColorAppearance(null, null, null, flag);
		assertEquals(ColorAppearance.MODEL_CUSTOM_RANDOM, a.getModelStyle());
		assertEquals(ColorAppearance.SCALE_RANDOM, a.getScaling());
		assertEquals(ColorAppearance.SCALE_DEPTH_LARGE, a.getScalingDepth());
		assertEquals(0x80, a.getAlphaLevel());
		assertEquals(false, a.getOutline());
		assertEquals(true, a.getGrayscale());
		assertEquals(true, a.getColorByRow());
		assertEquals(false, a.getAntialias());

		// Every boolean flips and the alpha goes to its top, so each field is checked with both
		// values, and bits overlapping between fields would show up.
		flag = ColorAppearance.toFlag(ColorAppearance.MODEL_WIREFRAME, ColorAppearance.SCALE_NONE,
			ColorAppearance.SCALE_DEPTH_SLIGHT, 0xFF, true, false, false, true, 0);
		a = new ColorAppearance(null, null, null, flag);
		assertEquals(ColorAppearance.MODEL_WIREFRAME, a.getModelStyle());
		assertEquals(ColorAppearance.SCALE_NONE, a.getScaling());
		assertEquals(ColorAppearance.SCALE_DEPTH_SLIGHT, a.getScalingDepth());
		assertEquals(0xFF, a.getAlphaLevel());
		assertEquals(true, a.getOutline());
		assertEquals(false, a.getGrayscale());
		assertEquals(false, a.getColorByRow());
		assertEquals(true, a.getAntialias());
	}

	@Test
	public void eachLineOfATextIsMeasuredWhole()
	{
		Font font = new Font("Dialog", Font.PLAIN, 12);
		// Width is expected to be the widest line's, height one line's height per line, and "\r\n"
		// counts as a single break.
		Dimension line = Platform.getSize("WWW", font);
		assertEquals(line.width, Platform.getSize("x\nWWW", font).width);
		assertEquals(2 * line.height, Platform.getSize("WWW\nx", font).height);
		assertEquals(2 * line.height, Platform.getSize("WWW\r\nx", font).height);
	}

	/**
	 * 0x70 holds 7 in bits 4 to 6, and the test expects the maximum, 5, back.
	 */
	@Test
	public void fieldAboveItsMaximumReadsAsTheMaximum()
	{
		// three bits hold 7, the model style goes up to 5
		assertEquals(5, MiscFunctions.inRange(0x70, 4, 5));
	}
}
