package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * Colour model of ColorAppearance.MODEL_LINEAR_RANDOM and MODEL_PURE_RANDOM: each series takes a
 * colour of the appearance's random colours, picked between the start and end colours or wholly
 * at random as the model style says. The appearance keeps those colours until a colour setting
 * changes, so a chart keeps its colours from one render to the next. The colours repeat after as
 * many series as the appearance keeps. Scaling, outline, grayscale and alpha work as in the
 * linear model.
 */
public class RandomColorModel extends LinearColorModel
{
	/**
	 * Creates the model for the given colour settings.
	 * @param appearance the colour settings; null uses the defaults
	 */
	public RandomColorModel(ColorAppearance appearance)
	{
		super(appearance);
	}

	protected Color seriesColor(int series)
	{
		int[] colors = appearance.getRandomColors();
		if (colors == null || colors.length == 0)
			return super.seriesColor(series);
		return new Color(colors[Math.abs(series) % colors.length]);
	}
}
