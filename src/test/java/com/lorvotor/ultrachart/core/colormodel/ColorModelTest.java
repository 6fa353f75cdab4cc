/*
 * Tests the colour models that turn a data cell into fill and outline colours: each model is built
 * from a ColorAppearance, given its data with setData, then asked for colours by row, column and
 * value. data() supplies three rows and appearance(style) a red to blue range, so the expected
 * colours follow from a row's position, with red on the first row, the midpoint on the second and
 * blue on the last. Cases cover linear ranges, swapped data, a cycling custom palette, alpha with
 * grayscale, reproducible random colours and wireframe outlines.
 */
package com.lorvotor.ultrachart.core.colormodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lorvotor.ultrachart.data.ArrayToChartAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

import org.junit.Test;

public class ColorModelTest
{
	/** three rows of two values */
	private static IChartData data()
	{
		return new ArrayToChartAdapter(new Object[] {
			new Object[] { new Double(1), new Double(2) },
			new Object[] { new Double(3), new Double(4) },
			new Object[] { new Double(5), new Double(6) } });
	}

	/**
	 * Red to blue, so each channel of an expected colour is a plain interpolation between 0 and
	 * 255.
	 */
	private static ColorAppearance appearance(int style)
	{
		ColorAppearance a = new ColorAppearance();
		a.setModelStyle(style);
		a.setColorBegin(Color.red);
		a.setColorEnd(Color.blue);
		return a;
	}

	@Test
	public void linearRangeRunsFromStartToEndAcrossRows()
	{
		LinearColorModel m = new LinearColorModel(appearance(ColorAppearance.MODEL_LINEAR_RANGE));
		m.setData(data());
		assertEquals(Color.red, m.getFillColor(0, 0, 1));
		// Row 1 of 0..2 is half way, and 255 / 2 rounds to 128 in both red and blue.
		assertEquals(new Color(128, 0, 128), m.getFillColor(1, 0, 3));
		assertEquals(Color.blue, m.getFillColor(2, 0, 5));
		// This model's outline is black even on the blue last row.
		assertEquals(Color.black, m.getOutlineColor(2, 0, 5));
		// default scaling (increasing, normal depth) lightens the last point of a row by 30%
		assertEquals(new Color(255, 77, 77), m.getFillColor(0, 1, 2));
	}

	@Test
	public void swappedDataTurnsColoursToTheColumns()
	{
		ColorAppearance a = appearance(ColorAppearance.MODEL_LINEAR_RANGE);
		// Switching scaling off removes the lightening, so the pure range ends can be compared.
		a.setScaling(ColorAppearance.SCALE_NONE);
		ChartDataFilter swapped = new ChartDataFilter(data());
		for (int r = 0; r < 3; r++)
			swapped.includeRow(r);
		swapped.includeColumn(0, true);
		swapped.includeColumn(1, true);
		swapped.setSwapRowsAndColumns(true);
		LinearColorModel m = new LinearColorModel(a);
		m.setData(swapped);
		// two rows of three values now; the user's rows are the columns
		assertEquals(Color.red, m.getFillColor(1, 0, 0));
		assertEquals(Color.blue, m.getFillColor(0, 2, 0));
	}

	@Test
	public void customPaletteCycles()
	{
		ColorAppearance a = appearance(ColorAppearance.MODEL_CUSTOM_LINEAR);
		a.setCustomPalette(new Color[] { Color.green, Color.orange });
		CustomColorModel m = new CustomColorModel(a);
		m.setData(data());
		// Two palette entries cycle by row: rows 0, 1 and 2 give green, orange, green.
		assertEquals(Color.green, m.getFillColor(0, 0, 1));
		assertEquals(Color.orange, m.getFillColor(1, 0, 3));
		assertEquals(Color.green, m.getFillColor(2, 0, 5));
	}

	@Test
	public void alphaAndGrayscaleAreApplied()
	{
		ColorAppearance a = appearance(ColorAppearance.MODEL_LINEAR_RANGE);
		a.setAlphaLevel(128);
		a.setGrayscale(true);
		LinearColorModel m = new LinearColorModel(a);
		m.setData(data());
		// Grayscale of pure red is about 0.299 * 255 = 76 in each channel, and the alpha level of
		// 128 carries through to the fill.
		assertEquals(new Color(76, 76, 76, 128), m.getFillColor(0, 0, 1));
		assertEquals(128, m.getOutlineColor(0, 0, 1).getAlpha());
		assertEquals(128, m.getAlpha());
	}

	@Test
	public void randomModelGivesTheSameColoursTwice()
	{
		ColorAppearance a = appearance(ColorAppearance.MODEL_PURE_RANDOM);
		RandomColorModel first = new RandomColorModel(a);
		RandomColorModel second = new RandomColorModel(a);
		first.setData(data());
		second.setData(data());
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 2; c++)
				assertEquals(first.getFillColor(r, c, 0), second.getFillColor(r, c, 0));
	}

	@Test
	public void wireframeHasOnlyOutlinesInSeriesColours()
	{
		SimpleColorModel m = new SimpleColorModel(appearance(ColorAppearance.MODEL_WIREFRAME));
		m.setData(data());
		// Wireframe fills nothing, and the outline follows the row range unlightened even in the
		// last column.
		assertNull(m.getFillColor(0, 0, 1));
		assertEquals(Color.red, m.getOutlineColor(0, 1, 2));
		assertEquals(Color.blue, m.getOutlineColor(2, 1, 6));
	}
}
