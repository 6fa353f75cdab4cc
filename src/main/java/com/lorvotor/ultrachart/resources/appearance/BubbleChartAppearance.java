package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Represents the Bubble Chart Appearance object for the chart (appearance 17): which data
 * columns give the position, size and colour of each bubble, and the bubble shape.
 */
public class BubbleChartAppearance extends ChartTypeAppearance
{
	int columnX = DefaultConstants.D_BUBBLE_CHART_COLUMN_X;
	int columnY = DefaultConstants.D_BUBBLE_CHART_COLUMN_Y;
	int columnZ = DefaultConstants.D_BUBBLE_CHART_COLUMN_Z;
	/**
	 * -1 colours the bubbles from the colour model instead of a data column.
	 */
	int colorCueColumn = DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE;
	int bubbleShape = DefaultConstants.D_BUBBLE_CHART_SHAPE;

	public BubbleChartAppearance()
	{
		this(null);
	}

	public BubbleChartAppearance(IChartComponent chart)
	{
		super(chart);
	}

	/**
	 * Gets the column number in the data source holding the X values.
	 */
	public int getColumnX()
	{
		return columnX;
	}

	public void setColumnX(int value)
	{
		if (value < 0)
			value = 0;
		columnX = value;
		updateAll(false, true);
	}

	/**
	 * Gets the column number in the data source holding the Y values.
	 */
	public int getColumnY()
	{
		return columnY;
	}

	public void setColumnY(int value)
	{
		if (value < 0)
			value = 0;
		columnY = value;
		updateAll(false, true);
	}

	/**
	 * Gets the column number in the data source holding the bubble sizes.
	 */
	public int getColumnZ()
	{
		return columnZ;
	}

	public void setColumnZ(int value)
	{
		if (value < 0)
			value = 0;
		columnZ = value;
		updateAll(false, true);
	}

	/**
	 * Gets the column number whose values shade each bubble between the begin and end colours of
	 * the colour appearance, or -1 when the colour model colours the bubbles.
	 */
	public int getColorCueColumn()
	{
		return colorCueColumn;
	}

	public void setColorCueColumn(int value)
	{
		// Any negative value switches the colour cue off.
		if (value < 0)
			value = -1;
		colorCueColumn = value;
		updateAll(false, true);
	}

	/**
	 * Gets the shape of the bubbles (see BubbleShape).
	 */
	public int getBubbleShape()
	{
		return bubbleShape;
	}

	public void setBubbleShape(int value)
	{
		// The mask keeps the four shapes 0..3, e.g. 5 becomes 1 (CIRCLE).
		bubbleShape = value & 0x3;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return columnX != DefaultConstants.D_BUBBLE_CHART_COLUMN_X
			|| columnY != DefaultConstants.D_BUBBLE_CHART_COLUMN_Y
			|| columnZ != DefaultConstants.D_BUBBLE_CHART_COLUMN_Z
			|| colorCueColumn != DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE
			|| bubbleShape != DefaultConstants.D_BUBBLE_CHART_SHAPE;
	}

	public void copy(Object source)
	{
		if (source == null || !(source instanceof BubbleChartAppearance))
			return;
		BubbleChartAppearance app = (BubbleChartAppearance)source;

		// This only raises dirty and never clears it.
		if (columnX != app.columnX
			|| columnY != app.columnY
			|| columnZ != app.columnZ
			|| colorCueColumn != app.colorCueColumn
			|| bubbleShape != app.bubbleShape)
			dirty = true;

		columnX = app.columnX;
		columnY = app.columnY;
		columnZ = app.columnZ;
		colorCueColumn = app.colorCueColumn;
		bubbleShape = app.bubbleShape;

		if (dirty)
			updateAll(false, true);
	}
}
