package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.Random;

/**
 * Represents the Area Chart Appearance object for the chart (appearance 14). The line along the
 * top of each area takes the same settings as a line chart; the area below it is filled with the
 * given transparency.
 */
public class AreaChartAppearance
	extends ChartTypeAppearance
{
	/**
	 * Start anchor used when the start style is 1. It is drawn as 2 + nextInt(6), so it is always
	 * in 2..7, and picked again per instance rather than serialized.
	 */
	public transient int randomAnchor;

	int lineThickness = DefaultConstants.D_AREA_CHART_LINE_THICKNESS;
	int startStyle = DefaultConstants.D_AREA_CHART_START_ICON;
	int endStyle = DefaultConstants.D_AREA_CHART_END_ICON;
	int drawStyle = DefaultConstants.D_AREA_CHART_LINE_STYLE;
	int midPointAnchors = DefaultConstants.D_AREA_CHART_ANCHOR_SIZE;
	int transparency = DefaultConstants.D_AREA_CHART_TRANSPARENCY;

	public AreaChartAppearance() {
		this( null );
	}

	public AreaChartAppearance(IChartComponent chart) {
		super(chart);
		randomAnchor = 2 + new Random().nextInt(6);
	}

	/**
	 * Gets the thickness of the line along the top of the areas.
	 */
	public int getThickness() {
		return lineThickness;
	}

	/**
	 * Sets the thickness of the line along the top of the areas.
	 * @param thickness
	 */
	public void setThickness(int thickness)
	{
		// Only the upper bound is applied, as for line charts.
		if (thickness > DefaultConstants.D_LINE_THICKNESS_MAX) {
			thickness = DefaultConstants.D_LINE_THICKNESS_MAX;
		}
		lineThickness = thickness;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker style for the start data point(s) of the areas.
	 */
	public int getStartStyle() {
		return startStyle;
	}

	/**
	 * Sets the marker style for the start data point(s) of the areas.
	 * @param startStyle
	 */
	public void setStartStyle(int startStyle)
	{
		// start style 1 picks a new random anchor
		if (startStyle == 1)
			randomAnchor = 2 + new Random().nextInt(6);
		this.startStyle = startStyle;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker style for the end data point of the areas.
	 */
	public int getEndStyle() {
		return endStyle;
	}

	/**
	 * Sets the marker style for the end data point of the areas.
	 * @param endStyle
	 */
	public void setEndStyle(int endStyle)
	{
		this.endStyle = endStyle;
		this.updateAll(false, true);
	}

	/**
	 * Gets the line draw style of the line along the top of the areas.
	 */
	public int getDrawStyle() {
		return drawStyle;
	}

	/**
	 * Sets the line draw style of the line along the top of the areas.
	 * @param drawStyle
	 */
	public void setDrawStyle(int drawStyle)
	{
		// Folded into 0..4, e.g. 6 becomes 1 and -1 becomes 2.
		this.drawStyle = (drawStyle & 0x7) % 5;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker size for the mid data points of the areas; 0 or less draws no markers.
	 */
	public int getMidPointAnchors() {
		return midPointAnchors;
	}

	/**
	 * Sets the marker size for the mid data points of the areas.
	 * @param midPointAnchors
	 */
	public void setMidPointAnchors(int midPointAnchors)
	{
		this.midPointAnchors = midPointAnchors;
		this.updateAll(false, true);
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
		if (other != null && other instanceof AreaChartAppearance)
		{
			AreaChartAppearance aca = (AreaChartAppearance)other;
			// The comparison runs before any field is overwritten, so it sees the old values.
			if (lineThickness != aca.lineThickness ||
				startStyle != aca.startStyle ||
				endStyle != aca.endStyle ||
				drawStyle != aca.drawStyle ||
				midPointAnchors != aca.midPointAnchors ||
				transparency != aca.transparency)
			{
				dirty = true;
			}
			lineThickness = aca.lineThickness;
			// A new random anchor only when the start style changes to 1.
			if (startStyle != aca.startStyle && aca.startStyle == 1)
				randomAnchor = 2 + new Random().nextInt(6);
			startStyle = aca.startStyle;
			endStyle = aca.endStyle;
			drawStyle = aca.drawStyle;
			midPointAnchors = aca.midPointAnchors;
			transparency = aca.transparency;
			if (dirty)
				this.updateAll(false, true);
		}
	}
}
