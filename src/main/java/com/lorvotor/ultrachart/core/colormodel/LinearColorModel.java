package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * Colour model of ColorAppearance.MODEL_LINEAR_RANGE, the default: the series colours run evenly
 * from the appearance's start colour (first series) to its end colour (last series), and the
 * points of a series are shaded by the scaling style and depth. Outlines take the appearance's
 * outline colour while its outline setting is on.
 */
public class LinearColorModel extends SimpleColorModel
{
	/**
	 * Creates the model for the given colour settings.
	 * @param appearance the colour settings; null uses the defaults
	 */
	public LinearColorModel(ColorAppearance appearance)
	{
		super(appearance);
	}

	public Color getFillColor(int row, int column, double value)
	{
		return finish(scale(seriesColor(seriesIndex(row, column)), pointIndex(row, column), pointCount()));
	}

	/**
	 * The appearance's outline colour, or null when outlines are off or no outline colour is set.
	 */
	public Color getOutlineColor(int row, int column, double value)
	{
		return appearance.getOutline() ? finish(appearance.getOutlineColor()) : null;
	}

	/**
	 * The unshaded colour of a series.
	 */
	protected Color seriesColor(int series)
	{
		return rangeColor(series, seriesCount());
	}
}
