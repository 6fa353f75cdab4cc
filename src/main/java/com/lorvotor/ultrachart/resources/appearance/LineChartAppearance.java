package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.SymbolIcon;

import java.util.Random;

/**
 * Represents the Line Chart Appearance object for the chart  

 */
public class LineChartAppearance
	extends ChartTypeAppearance
{
	/**
	 * The value is drawn as 2 + nextInt(6), so it is always in 2..7. It is transient and picked
	 * again per instance rather than serialized.
	 */
	public transient int randomAnchor;

	int lineThickness = DefaultConstants.D_LINE_CHART_THICKNESS;
	int startStyle = DefaultConstants.D_LINE_CHART_START_ICON;
	int endStyle = DefaultConstants.D_LINE_CHART_END_ICON;
	int drawStyle = DefaultConstants.D_LINE_CHART_LINE_STYLE;
	int midPointAnchors = DefaultConstants.D_LINE_CHART_ANCHOR_SIZE;

	public LineChartAppearance() {
		this( null );
	}

	public LineChartAppearance(IChartComponent chart) {
		super(chart);
		randomAnchor = 2 + new Random().nextInt(6);
	}

	public LineChartAppearance(int thickness, int drawStyle, int pointSize, int startStyle, int endStyle)
	{
		// Going through this(null) ensures randomAnchor is set. The fields are then assigned
		// directly, skipping the setter clamps and updates.
		this(null);
		this.lineThickness = thickness;
		this.drawStyle = drawStyle;
		this.midPointAnchors = pointSize;
		this.startStyle = startStyle;
		this.endStyle = endStyle;
	}

	/**
	 * Gets the line thickness for the Line chart  

	 */
	public int getThickness() {
		return lineThickness;
	}
	/**
	 * Sets the line thickness for the chart  

	 * @param thickness
	 */
	public void setThickness(int thickness)
	{
		// Only the upper bound is applied here.
		if (thickness > DefaultConstants.D_LINE_THICKNESS_MAX) {
			thickness = DefaultConstants.D_LINE_THICKNESS_MAX;
		}
		lineThickness = thickness;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker style for the start datapoint(s) of the line.  

	 */
	public int getStartStyle() {
		return startStyle;
	}
	/**
	 * Sets the marker style for the start datapoint(s) of the line.  

	 * @param startStyle
	 */
	public void setStartStyle(int startStyle)
	{
		// start style 1 picks a new random anchor
		if (startStyle == SymbolIcon.RANDOM)
			randomAnchor = 2 + new Random().nextInt(6);
		this.startStyle = startStyle;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker style for the end data point of the line.  

	 */
	public int getEndStyle() {
		return endStyle;
	}
	/**
	 * Sets the marker style for the end data point of the line.  

	 * @param endStyle
	 */
	public void setEndStyle(int endStyle)
	{
		this.endStyle = endStyle;
		this.updateAll(false, true);
	}


	/**
	 * Gets the line style for data points of the line.   
	 */
	public int getDrawStyle() {
		return drawStyle;
	}
	/**
	 * Sets the line style for data points of the line.  

	 * @param drawStyle
	 */
	public void setDrawStyle(int drawStyle)
	{
		// Masking to 0..7 then taking the remainder by 5 yields 0..4, e.g. 6 becomes 1, 12 becomes
		// 4, and -1 becomes 7 and then 2.
		this.drawStyle = (drawStyle & 0x7) % 5;
		this.updateAll(false, true);
	}

	/**
	 * Gets the marker style for the mid data points of the line.  
	 */
	public int getMidPointAnchors() {
		return midPointAnchors;
	}

	/**
	 * Sets the marker style for the mid data points of the line.  

	 * @param midPointAnchors
	 */
	public void setMidPointAnchors(int midPointAnchors)
	{
		this.midPointAnchors = midPointAnchors;
		this.updateAll(false, true);
	}


	/**
	 * Gets a value indicating whether the appearance object should be serialized.  
	 */
	public boolean shouldSerialize()
	{

		return drawStyle != DefaultConstants.D_LINE_CHART_LINE_STYLE ||
			endStyle != DefaultConstants.D_LINE_CHART_END_ICON ||
			midPointAnchors != DefaultConstants.D_LINE_CHART_ANCHOR_SIZE ||
			startStyle != DefaultConstants.D_LINE_CHART_START_ICON ||
			lineThickness != DefaultConstants.D_LINE_CHART_THICKNESS;
	}


	/**
	 * Copies the settings of another LineChartAppearance object into this one.  
	 */
	public void copy(Object other)
	{
		if (other != null && other instanceof LineChartAppearance)
		{
			LineChartAppearance lineAppearance = (LineChartAppearance)other;
			// The comparison runs before any field is overwritten, so it sees the old values.
			if (lineThickness != lineAppearance.lineThickness ||
				startStyle != lineAppearance.startStyle ||
				endStyle != lineAppearance.endStyle ||
				drawStyle != lineAppearance.drawStyle ||
				midPointAnchors != lineAppearance.midPointAnchors)
			{
				dirty = true;
			}
			lineThickness = lineAppearance.lineThickness;
			if (startStyle != lineAppearance.startStyle && lineAppearance.startStyle == SymbolIcon.RANDOM)
				randomAnchor = 2 + new Random().nextInt(6);
			startStyle = lineAppearance.startStyle;
			endStyle = lineAppearance.endStyle;
			drawStyle = lineAppearance.drawStyle;
			midPointAnchors = lineAppearance.midPointAnchors;
			if (dirty)
				this.updateAll(false, true);
		}
	}
}
