package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;

import java.awt.Color;
import java.util.Objects;

/**
 * Appearance of the chart's axes (appearance 27): holds the x, y and z axis appearances
 * (appearances 9, 10 and 11), the back colour of the 3D grid walls and the label format that new
 * value axes start with.
 */
public class ChartGridAppearance extends ChartAppearance
{
	AxisAppearance x;
	AxisAppearance y;
	AxisAppearance z;
	Color backColor = DefaultConstants.D_3D_AXIS_BACK_COLOR;
	String defaultLinearAxisFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;

	public ChartGridAppearance()
	{
		this(null);
	}

	public ChartGridAppearance(IChartComponent chart)
	{
		super(chart);
		x = new AxisAppearance(chart, AxisNumber.X_AXIS);
		y = new AxisAppearance(chart, AxisNumber.Y_AXIS);
		z = new AxisAppearance(chart, AxisNumber.Z_AXIS);
	}

	/**
	 * Binds this appearance and its three axes to the chart.
	 */
	public void setComponent(IChartComponent component)
	{
		super.setComponent(component);
		x.setComponent(component);
		y.setComponent(component);
		z.setComponent(component);
	}

	/**
	 * Gets the appearance of the x axis.
	 */
	public AxisAppearance getX()
	{
		return x;
	}

	/**
	 * Gets the appearance of the y axis.
	 */
	public AxisAppearance getY()
	{
		return y;
	}

	/**
	 * Gets the appearance of the z axis, used by 3D charts.
	 */
	public AxisAppearance getZ()
	{
		return z;
	}

	/**
	 * Gets the colour of the back walls of the 3D grid.
	 */
	public Color getBackColor()
	{
		return backColor;
	}

	public void setBackColor(Color value)
	{
		backColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets the item label format that value axes are given when the chart type is set.
	 */
	public String getDefaultLinearAxisFormat()
	{
		return defaultLinearAxisFormat;
	}

	/**
	 * Sets the item label format of value axes. The axes take it when they are built, that is when
	 * the chart type is next set; the label format of an axis appearance changes a current axis.
	 */
	public void setDefaultLinearAxisFormat(String value)
	{
		defaultLinearAxisFormat = (value == null ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : value);
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return !Objects.equals(backColor, DefaultConstants.D_3D_AXIS_BACK_COLOR)
			|| !Objects.equals(defaultLinearAxisFormat, DefaultConstants.D_AXIS_LABEL_FORMAT_DATA)
			|| x.shouldSerialize()
			|| y.shouldSerialize()
			|| z.shouldSerialize();
	}

	/**
	 * Copies the settings of another grid appearance, with its three axes, into this one.
	 */
	public void copy(Object source)
	{
		if (source == null || !(source instanceof ChartGridAppearance))
			return;
		ChartGridAppearance other = (ChartGridAppearance)source;

		backColor = other.backColor;
		defaultLinearAxisFormat = other.defaultLinearAxisFormat;
		// Each axis reports its own copy to the chart.
		x.copy(other.x);
		y.copy(other.y);
		z.copy(other.z);

		updateAll(false, true);
	}
}
