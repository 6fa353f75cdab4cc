package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.util.Objects;

/**
 * Represents the Candle Chart Appearance object for the chart (appearance 25): the colours and
 * parts of each candle and how often the date axis is labelled.
 */
public class CandleChartAppearance extends ChartTypeAppearance
{
	Color positiveRangeColor = DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR;
	Color negativeRangeColor = DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR;
	Color volumeColor = DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR;
	Color wickColor = DefaultConstants.D_CANDLE_CHART_LINE_COLOR;
	int wickThickness = DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS;
	boolean volumeVisible = DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME;
	boolean openCloseVisible = DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE;
	boolean highLowVisible = DefaultConstants.D_CANDLE_CHART_HIGH_LOW;
	int skipN = DefaultConstants.D_CANDLE_CHART_SKIP_N;

	public CandleChartAppearance()
	{
		this(null);
	}

	public CandleChartAppearance(IChartComponent chart)
	{
		super(chart);
	}

	/**
	 * Gets the fill colour of candles that close higher than they open.
	 */
	public Color getPositiveRangeColor()
	{
		return positiveRangeColor;
	}

	public void setPositiveRangeColor(Color value)
	{
		positiveRangeColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the fill colour of candles that do not close higher than they open.
	 */
	public Color getNegativeRangeColor()
	{
		return negativeRangeColor;
	}

	public void setNegativeRangeColor(Color value)
	{
		negativeRangeColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the fill colour of the volume bars.
	 */
	public Color getVolumeColor()
	{
		return volumeColor;
	}

	public void setVolumeColor(Color value)
	{
		volumeColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the colour of the wick, the line from the low to the high value.
	 */
	public Color getWickColor()
	{
		return wickColor;
	}

	public void setWickColor(Color value)
	{
		wickColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the thickness of the wick.
	 */
	public int getWickThickness()
	{
		return wickThickness;
	}

	public void setWickThickness(int value)
	{
		if (value < 0)
			value = 0;
		if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
			value = DefaultConstants.D_LINE_THICKNESS_MAX;
		wickThickness = value;
		updateAll(false, true);
	}

	/**
	 * Gets whether a volume bar is drawn behind each candle.
	 */
	public boolean getVolumeVisible()
	{
		return volumeVisible;
	}

	public void setVolumeVisible(boolean value)
	{
		volumeVisible = value;
		updateAll(false, true);
	}

	/**
	 * Gets whether the candle body from the open to the close value is drawn.
	 */
	public boolean getOpenCloseVisible()
	{
		return openCloseVisible;
	}

	public void setOpenCloseVisible(boolean value)
	{
		openCloseVisible = value;
		updateAll(false, true);
	}

	/**
	 * Gets whether the wick from the low to the high value is drawn.
	 */
	public boolean getHighLowVisible()
	{
		return highLowVisible;
	}

	public void setHighLowVisible(boolean value)
	{
		highLowVisible = value;
		updateAll(false, true);
	}

	/**
	 * Gets how many rows the date axis skips between two labels; 0 labels every row.
	 */
	public int getSkipN()
	{
		return skipN;
	}

	public void setSkipN(int value)
	{
		if (value < 0)
			value = 0;
		skipN = value;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return !Objects.equals(positiveRangeColor, DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR)
			|| !Objects.equals(negativeRangeColor, DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR)
			|| !Objects.equals(volumeColor, DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR)
			|| !Objects.equals(wickColor, DefaultConstants.D_CANDLE_CHART_LINE_COLOR)
			|| wickThickness != DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS
			|| volumeVisible != DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME
			|| openCloseVisible != DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE
			|| highLowVisible != DefaultConstants.D_CANDLE_CHART_HIGH_LOW
			|| skipN != DefaultConstants.D_CANDLE_CHART_SKIP_N;
	}

	public void copy(Object source)
	{
		if (source == null || !(source instanceof CandleChartAppearance))
			return;
		CandleChartAppearance app = (CandleChartAppearance)source;

		// This only raises dirty and never clears it.
		if (!Objects.equals(positiveRangeColor, app.positiveRangeColor)
			|| !Objects.equals(negativeRangeColor, app.negativeRangeColor)
			|| !Objects.equals(volumeColor, app.volumeColor)
			|| !Objects.equals(wickColor, app.wickColor)
			|| wickThickness != app.wickThickness
			|| volumeVisible != app.volumeVisible
			|| openCloseVisible != app.openCloseVisible
			|| highLowVisible != app.highLowVisible
			|| skipN != app.skipN)
			dirty = true;

		positiveRangeColor = app.positiveRangeColor;
		negativeRangeColor = app.negativeRangeColor;
		volumeColor = app.volumeColor;
		wickColor = app.wickColor;
		wickThickness = app.wickThickness;
		volumeVisible = app.volumeVisible;
		openCloseVisible = app.openCloseVisible;
		highLowVisible = app.highLowVisible;
		skipN = app.skipN;

		if (dirty)
			updateAll(false, true);
	}
}
