package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Represents the Area Chart Appearance object for the chart (appearance 14). The line along the
 * top of each area takes the settings of a line chart, with the area chart's defaults; the area
 * below it is filled with the given transparency.
 */
public class AreaChartAppearance
	extends LineChartAppearance
{
	int transparency = DefaultConstants.D_AREA_CHART_TRANSPARENCY;

	public AreaChartAppearance() {
		this( null );
	}

	public AreaChartAppearance(IChartComponent chart) {
		super(chart);
		lineThickness = DefaultConstants.D_AREA_CHART_LINE_THICKNESS;
		startStyle = DefaultConstants.D_AREA_CHART_START_ICON;
		endStyle = DefaultConstants.D_AREA_CHART_END_ICON;
		drawStyle = DefaultConstants.D_AREA_CHART_LINE_STYLE;
		midPointAnchors = DefaultConstants.D_AREA_CHART_ANCHOR_SIZE;
	}

	/**
	 * Gets the transparency of the area fill in percent: 0 fills with the colour model's own
	 * alpha, 100 leaves the area unfilled.
	 */
	public int getTransparency() {
		return transparency;
	}

	/**
	 * Sets the transparency of the area fill in percent, kept to 0..100.
	 * @param transparency
	 */
	public void setTransparency(int transparency)
	{
		if (transparency < 0)
			transparency = 0;
		if (transparency > 100)
			transparency = 100;
		this.transparency = transparency;
		this.updateAll(false, true);
	}

	/**
	 * Gets a value indicating whether the appearance object should be serialized.
	 */
	public boolean shouldSerialize()
	{
		return drawStyle != DefaultConstants.D_AREA_CHART_LINE_STYLE ||
			endStyle != DefaultConstants.D_AREA_CHART_END_ICON ||
			midPointAnchors != DefaultConstants.D_AREA_CHART_ANCHOR_SIZE ||
			startStyle != DefaultConstants.D_AREA_CHART_START_ICON ||
			lineThickness != DefaultConstants.D_AREA_CHART_LINE_THICKNESS ||
			transparency != DefaultConstants.D_AREA_CHART_TRANSPARENCY;
	}

	/**
	 * Copies the settings of another AreaChartAppearance object into this one.
	 */
	public void copy(Object other)
	{
		if (other instanceof AreaChartAppearance && transparency != ((AreaChartAppearance)other).transparency)
		{
			transparency = ((AreaChartAppearance)other).transparency;
			dirty = true;
		}
		super.copy(other);
	}
}
