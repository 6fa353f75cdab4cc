package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * Colour model of ColorAppearance.MODEL_CUSTOM_LINEAR and MODEL_CUSTOM_RANDOM: the series take the
 * colours of the appearance's custom palette. The linear style uses them in order and starts over
 * after the last; the random style picks them through the appearance's random scales, which it
 * keeps from one render to the next. Scaling, outline, grayscale and alpha work as in the linear
 * model.
 */
public class CustomColorModel extends LinearColorModel
{
	/**
	 * Creates the model for the given colour settings.
	 * @param appearance the colour settings; null uses the defaults
	 */
	public CustomColorModel(ColorAppearance appearance)
	{
		super(appearance);
	}

	protected Color seriesColor(int series)
	{
		Color[] palette = appearance.getCustomPalette();
		if (palette == null || palette.length == 0)
			return super.seriesColor(series);
		int index = Math.abs(series);
		if (appearance.getModelStyle() == ColorAppearance.MODEL_CUSTOM_RANDOM)
		{
			int[] picks = appearance.getRandomScales();
			if (picks != null && picks.length > 0)
				index = picks[index % picks.length];
		}
		Color color = palette[Math.floorMod(index, palette.length)];
		// A palette set with a null first entry keeps its nulls.
		return color == null ? Color.white : color;
	}
}
