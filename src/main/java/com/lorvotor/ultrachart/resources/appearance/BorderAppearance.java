package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.LineDrawStyle;

import java.awt.Color;
import java.util.Objects;

/**
 * Represents the border drawn around the whole chart.
 */
public class BorderAppearance extends ChartAppearance
{
	int thickness = DefaultConstants.D_BORDER_THICKNESS;
	Color color = DefaultConstants.D_BORDER_COLOR;
	int drawStyle = LineDrawStyle.SOLID;

	public BorderAppearance()
	{
		super();
	}

	public BorderAppearance(IChartComponent chart)
	{
		super(chart);
	}

	/**
	 * Gets the thickness of the border in pixels. A thickness of 0 draws no border.
	 */
	public int getThickness()
	{
		return thickness;
	}

	/**
	 * Sets the thickness of the border in pixels, kept to 0..D_LINE_THICKNESS_MAX. The border
	 * takes room from the rest of the chart, so the layers are laid out again.
	 */
	public void setThickness(int value)
	{
		if (value < 0)
			value = 0;
		if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
			value = DefaultConstants.D_LINE_THICKNESS_MAX;
		thickness = value;
		updateAll(true, true);
	}

	/**
	 * Gets the colour of the border.
	 */
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color value)
	{
		color = value;
		updateAll(false, true);
	}

	/**
	 * Gets the line draw style of the border (see LineDrawStyle).
	 */
	public int getDrawStyle()
	{
		return drawStyle;
	}

	public void setDrawStyle(int value)
	{
		// Folded into 0..4 like the other line styles, e.g. 6 becomes 1.
		drawStyle = (value & 0x7) % 5;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return thickness != DefaultConstants.D_BORDER_THICKNESS
			|| !Objects.equals(color, DefaultConstants.D_BORDER_COLOR)
			|| drawStyle != LineDrawStyle.SOLID;
	}

	public void copy(Object source)
	{
		if (source == null || !(source instanceof BorderAppearance))
			return;
		BorderAppearance other = (BorderAppearance)source;

		boolean resize = thickness != other.thickness;
		if (resize || drawStyle != other.drawStyle || !Objects.equals(color, other.color))
			dirty = true;

		thickness = other.thickness;
		color = other.color;
		drawStyle = other.drawStyle;

		if (dirty)
			updateAll(resize, true);
	}
}
