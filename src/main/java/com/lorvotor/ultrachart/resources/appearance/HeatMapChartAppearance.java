package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Represents the HeatMap Chart Appearance object for the Chart
 *
 */

public class HeatMapChartAppearance
	extends ChartTypeAppearance
{
	/**
	 * Indicates that no lines consistent in size and color will be drawn

	 */
	public static final int NONE = 0;
	/**
	 * Indicates that the smallest number of line segments will be drawn

	 */
	public static final int LOW_QAUALITY = 1;
	/**
	 * Indicates that a medium number of line segments will be drawn

	 */
	public static final int MEDIUM_QUALITY = 2;
	/**
	 * Indicates that a high number of line segments will be drawn

	 */
	public static final int HIGH_QUALITY = 3;
	/**
	 * Indicates that the highest number of line segments will be drawn

	 */
	public static final int SUPER_QUALITY = 4;

	/**
	 * Represents the constant for the Data line style where the display changes based on the number of records in the dataset.

	 */
	public static final int DATA=1;
	/**
	 * Represents the constant for the All line style which indicates an average number of cells will be drawn based on the dimensions of the plot area

	 */
	public static final int ALL=2;

	int renderQuality = DefaultConstants.D_HEAT_MAP_QUALITY;
	int styleOfLines= DefaultConstants.D_HEAT_MAP_LINES;

	public HeatMapChartAppearance() {
	}
	public HeatMapChartAppearance(IChartComponent chart)
	{
		super(chart);
	}

	/**
	 * Initializes a new instance of HeatMapChartAppearance

	 * @param renderQuality The Render Quality
	 * @param styleOfLines The Line style
	 */
	public HeatMapChartAppearance(int renderQuality, int styleOfLines)
	{
		this.renderQuality = renderQuality;
		// Masking keeps the low two bits, so any value lands in 0..3, e.g. 5 becomes 1 (DATA) and
		// 6 becomes 2 (ALL).
		this.styleOfLines = (styleOfLines & 0x3);
	}

	/**
	 * Gets how non-missing numeric values are plotted along the line
	 */
	public int getStyleOfLines()
	{
		return styleOfLines;
	}
	/**
	 * Sets how non-missing numeric values are plotted along the line

	 * @param value
	 */
	public void setStyleOfLines(int value)
	{
		styleOfLines = (value & 0x3);
		this.updateAll(false, true);
	}

	/**
	 * Gets the Render Quality 
	 */
	public int getRenderQuality()
	{
		return renderQuality;
	}
	/**
	 * Sets the Render Qaulity

	 * @param value
	 */
	public void setRenderQuality(int value)
	{
		renderQuality = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets a value indicating whether the appearance object should be serialized.

	 */
	public boolean shouldSerialize()
	{

		// HIGH_QUALITY with DATA is treated as the state that needs no serialization.
		return renderQuality != HIGH_QUALITY ||
			styleOfLines != DATA;
	}
	/**
	 * Copies object with data from another HeatMap Apperance

	 */
	public void copy(Object obj)
	{
		if (obj != null && obj instanceof HeatMapChartAppearance)
		{
			HeatMapChartAppearance app = (HeatMapChartAppearance)obj;
			// The dirty flag is only ever set here, never cleared, so a flag already set also
			// triggers the update below.
			if(renderQuality != app.renderQuality || styleOfLines != app.styleOfLines)
			{
				dirty = true;
			}
			renderQuality = app.renderQuality;
			styleOfLines = app.styleOfLines;
			if (dirty)
			{
				this.updateAll(false, true);
			}
		}
	}
}
