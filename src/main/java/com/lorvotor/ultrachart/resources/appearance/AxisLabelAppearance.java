package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.styles.AxisItemLabelFormat;
import com.lorvotor.ultrachart.shared.styles.AxisSeriesLabelFormat;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Font;
import java.util.Objects;

/**
 * Labels of one axis: the item labels along the axis and, for axes grouped by series, the series
 * labels. Changes are reported to the owning AxisAppearance.
 */
public class AxisLabelAppearance extends AppearanceHelper
{
	boolean visible = true;
	Font font = DefaultConstants.D_AXIS_LABEL_FONT;
	Color fontColor = DefaultConstants.D_AXIS_LABEL_COLOR;
	/**
	 * Defaults to the x axis orientation; the axis appearance passes the one of its own axis.
	 */
	int orientation = DefaultConstants.D_AXIS_X_LABEL_ORIENTATION;
	int defaultOrientation = DefaultConstants.D_AXIS_X_LABEL_ORIENTATION;
	int seriesOrientation = TextOrientation.HORIZONTAL;
	/**
	 * The preset formats (AxisItemLabelFormat, AxisSeriesLabelFormat). The default CUSTOM keeps
	 * whatever format string the chart's axes put in.
	 */
	int itemFormat = DefaultConstants.D_AXIS_LABEL_ITEM_FORMAT;
	int seriesFormat = DefaultConstants.D_AXIS_LABEL_SERIES_FORMAT;
	String itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;
	String seriesFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;

	public AxisLabelAppearance()
	{
		super();
	}

	AxisLabelAppearance(ChartAppearance parent, int orientation)
	{
		super(parent);
		this.orientation = this.defaultOrientation = orientation;
	}

	/**
	 * Gets whether the item labels are drawn.
	 */
	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
		updateParentProperty();
	}

	/**
	 * Gets the font of the labels.
	 */
	public Font getFont()
	{
		return font;
	}

	public void setFont(Font value)
	{
		// A null font restores the default label font.
		font = (value == null ? DefaultConstants.D_AXIS_LABEL_FONT : value);
		updateParentProperty();
	}

	/**
	 * Gets the colour of the label text.
	 */
	public Color getFontColor()
	{
		return fontColor;
	}

	public void setFontColor(Color value)
	{
		fontColor = (value == null ? DefaultConstants.D_AXIS_LABEL_COLOR : value);
		updateParentProperty();
	}

	/**
	 * Gets the orientation of the item labels (see TextOrientation).
	 */
	public int getOrientation()
	{
		return orientation;
	}

	public void setOrientation(int value)
	{
		orientation = toOrientation(value);
		updateParentProperty();
	}

	/**
	 * Gets the orientation of the series labels (see TextOrientation).
	 */
	public int getSeriesOrientation()
	{
		return seriesOrientation;
	}

	public void setSeriesOrientation(int value)
	{
		seriesOrientation = toOrientation(value);
		updateParentProperty();
	}

	/**
	 * Values outside HORIZONTAL..VERTICAL_RIGHT_FACING are drawn horizontally.
	 */
	private static int toOrientation(int value)
	{
		if (value < TextOrientation.HORIZONTAL || value > TextOrientation.VERTICAL_RIGHT_FACING)
			return TextOrientation.HORIZONTAL;
		return value;
	}

	/**
	 * Gets the preset format of the item labels (see AxisItemLabelFormat).
	 */
	public int getItemFormat()
	{
		return itemFormat;
	}

	/**
	 * Picks a preset format; the item format string is set to match it. CUSTOM, and any value
	 * outside the presets, keeps the current string.
	 */
	public void setItemFormat(int value)
	{
		switch (value)
		{
		case AxisItemLabelFormat.NONE:
			itemFormatString = "";
			break;
		case AxisItemLabelFormat.ITEM_LABEL:
			itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
			break;
		case AxisItemLabelFormat.DATA_VALUE:
			itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;
			break;
		case AxisItemLabelFormat.LABEL_AND_DATA:
			itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM_DATA;
			break;
		default:
			value = AxisItemLabelFormat.CUSTOM;
		}
		itemFormat = value;
		updateParentProperty();
	}

	/**
	 * Gets the format string of the item labels, e.g. "&lt;DATA_VALUE:0.00&gt;".
	 */
	public String getItemFormatString()
	{
		return itemFormatString;
	}

	/**
	 * Sets the format string of the item labels; the item format becomes CUSTOM.
	 */
	public void setItemFormatString(String value)
	{
		itemFormatString = (value == null ? "" : value);
		itemFormat = AxisItemLabelFormat.CUSTOM;
		updateParentProperty();
	}

	/**
	 * Gets the preset format of the series labels (see AxisSeriesLabelFormat).
	 */
	public int getSeriesFormat()
	{
		return seriesFormat;
	}

	/**
	 * Picks a preset series format; the series format string is set to match it. CUSTOM, and any
	 * value outside the presets, keeps the current string.
	 */
	public void setSeriesFormat(int value)
	{
		switch (value)
		{
		case AxisSeriesLabelFormat.NONE:
			seriesFormatString = "";
			break;
		case AxisSeriesLabelFormat.SERIES_LABEL:
			seriesFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
			break;
		default:
			value = AxisSeriesLabelFormat.CUSTOM;
		}
		seriesFormat = value;
		updateParentProperty();
	}

	/**
	 * Gets the format string of the series labels, e.g. "&lt;SERIES_LABEL&gt;".
	 */
	public String getSeriesFormatString()
	{
		return seriesFormatString;
	}

	/**
	 * Sets the format string of the series labels; the series format becomes CUSTOM.
	 */
	public void setSeriesFormatString(String value)
	{
		seriesFormatString = (value == null ? "" : value);
		seriesFormat = AxisSeriesLabelFormat.CUSTOM;
		updateParentProperty();
	}

	/**
	 * The format strings are left out: the chart's axes write them whenever the chart type
	 * changes.
	 */
	public boolean shouldSerialize()
	{
		return !visible
			|| !Objects.equals(font, DefaultConstants.D_AXIS_LABEL_FONT)
			|| !Objects.equals(fontColor, DefaultConstants.D_AXIS_LABEL_COLOR)
			|| orientation != defaultOrientation
			|| seriesOrientation != TextOrientation.HORIZONTAL
			|| itemFormat != DefaultConstants.D_AXIS_LABEL_ITEM_FORMAT
			|| seriesFormat != DefaultConstants.D_AXIS_LABEL_SERIES_FORMAT;
	}

	/**
	 * Copies the settings of another AxisLabelAppearance. The parent is not told; the owning
	 * axis appearance reports the copy once.
	 */
	public void copy(Object source)
	{
		if (source == null || !(source instanceof AxisLabelAppearance))
			return;
		AxisLabelAppearance other = (AxisLabelAppearance)source;
		visible = other.visible;
		font = other.font;
		fontColor = other.fontColor;
		orientation = other.orientation;
		seriesOrientation = other.seriesOrientation;
		itemFormat = other.itemFormat;
		seriesFormat = other.seriesFormat;
		itemFormatString = other.itemFormatString;
		seriesFormatString = other.seriesFormatString;
	}
}
