package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.data.IChartData;

import java.awt.Color;

/**
 * Gives every data point of a chart its colours. ChartCore builds one from the ColorAppearance
 * and hands it to the chart layer and the legend, which ask it for the colours of each point.
 */
public interface IColorModel
{
	/**
	 * Sets the data the colours are spread over; the row and column counts decide the colour
	 * steps.
	 * @param data the chart's data, may be null
	 */
	void setData(IChartData data);

	/**
	 * Gets the fill colour of a data point.
	 * @param row the data row
	 * @param column the data column
	 * @param value the point's value
	 * @return the colour, or null when the point is not filled
	 */
	Color getFillColor(int row, int column, double value);

	/**
	 * Gets the outline colour of a data point.
	 * @param row the data row
	 * @param column the data column
	 * @param value the point's value
	 * @return the colour, or null when the point has no outline
	 */
	Color getOutlineColor(int row, int column, double value);

	/**
	 * Gets the alpha level (0 transparent to 255 opaque) the model gives its colours.
	 */
	int getAlpha();
}
