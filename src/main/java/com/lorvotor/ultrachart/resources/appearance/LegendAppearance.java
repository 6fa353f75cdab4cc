package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * Represents the Legend object for the Chart.
 */
public class LegendAppearance
	extends ChartAppearance {

	/**
	 * Each default comes from DefaultConstants, and shouldSerialize compares each field with the
	 * same constant. Change a default in both places together.
	 */
	private int location = DefaultConstants.D_LEGEND_LOCATION;
	private Font font = DefaultConstants.D_LEGEND_FONT;
	private Color fontColor = DefaultConstants.D_LEGEND_TEXT_COLOR;
	private int widthOrHeightPercentage = DefaultConstants.D_LEGEND_SPAN;
	private Color backgroundColor = DefaultConstants.D_LEGEND_BACKGROUND;
	private Color borderColor = DefaultConstants.D_LEGEND_BORDER_COLOR;
	private int borderThickness = DefaultConstants.D_LEGEND_BORDER_THICKNESS;
	private int drawStyle = DefaultConstants.D_LEGEND_BORDER_STYLE;
	private boolean visible = DefaultConstants.D_LEGEND_VISIBLE;
	private int alpha = DefaultConstants.D_COLOR_ALPHA;
	private MarginsAppearance marginsAppearance;
	private String formatString = DefaultConstants.D_LEGEND_FORMAT;

	/**
	 * Null colors, margins or font keep the defaults. The int arguments are stored as given,
	 * without the clamping done by setSpanPercentage and setBorderThickness.
	 */
	public LegendAppearance(boolean visible,
		int location,
		int alpha,
		int widthOrHeightPercentage,
		int drawStyle,
		int borderThickness,
		Color backgroundColor,
		Color fontColor,
		Color borderColor,
		Insets margins,
		Font font) {

		super();

		this.visible = visible;
		this.alpha = alpha;

		this.location = location;
		this.alpha = alpha;
		this.widthOrHeightPercentage = widthOrHeightPercentage;
		this.drawStyle = drawStyle;
		this.borderThickness = borderThickness;

		if (backgroundColor != null) {
			this.backgroundColor = backgroundColor;
		}
		if (fontColor != null) {
			this.fontColor = fontColor;
		}
		if (borderColor != null) {
			this.borderColor = borderColor;
		}
		// MarginsAppearance clones the Insets, so later changes to the caller's object do not
		// reach the legend.
		if (margins != null)
			marginsAppearance = new MarginsAppearance(this, margins);
		else
			marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_LEGEND_MARGINS);

		if (font != null) {
			this.font = font;
		}
	}

	public LegendAppearance() {
		// Delegating to the chart constructor ensures the margins object is created even without a
		// chart.
		this(null);
	}

	public LegendAppearance(IChartComponent chart) {
		super(chart);
		// The margins object must exist before getMargins, setMargins, copy or
		// shouldSerializeMargins run, since they dereference it without a null check.
		marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_LEGEND_MARGINS);
	}

	/**
	 * Gets a boolean value indicating whether the Legend object should be visible.
	 */
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Sets a boolean value indicating whether the Legend object should be visible.

	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		// Visibility, location and span pass true as the first argument of updateAll; the styling
		// setters pass false.
		this.updateAll(true, true);
	}

	/**
	 * Gets the location where the legend should be anchored.
	 */
	public int getLocation() {
		return location;
	}

	/**
	 * Sets the location where the legend should be anchored.
	 * If the legend is bottom or top aligned or center aligned the widthOrHeightPercentage defines the percentage of the PlotContainer height.
	 * If the legend is left or right aligned the widthOrHeightProperty defines the percentage of the PlotContainer width.
	 * Use the Margins property to set exact values (in pixels) to the height and width of the legend.

	 * @param location
	 */
	public void setLocation(int location) {
		this.location = location;
		this.updateAll(true, true);
	}
	/**
	 * Gets the height or width of the legend
	 * if the legend is bottom or top aligned or center aligned the widthOrHeightPercentage defines the percentage of the PlotContainer height.
	 * If the legend is left or right aligned the widthOrHeightProperty defines the percentage of the PlotContainer width.
	 * Use the Margins property to set exact values to the height and width of the legend.
	 */
	public int getSpanPercentage() {
		return widthOrHeightPercentage;
	}

	/**
	 * Sets the height or width of the legend
	 * If the legend is bottom or top aligned or center aligned the widthOrHeightPercentage defines the percentage of the PlotContainer height.
	 * If the legend is left or right aligned the widthOrHeightProperty defines the percentage of the PlotContainer width.
	 * Use the Margins property to set exact values to the height and width of the legend.

	 * @param widthOrHeightPercentage
	 */
	public void setSpanPercentage(int widthOrHeightPercentage) {

		// The value is clamped to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
		if (widthOrHeightPercentage < 0) {
			widthOrHeightPercentage = 0;
		}
		if (widthOrHeightPercentage > 100) {
			widthOrHeightPercentage = 100;
		}
		this.widthOrHeightPercentage = widthOrHeightPercentage;
		this.updateAll(true, true);
	}

	/**
	 * Gets the text font for the legend labels.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * Sets the text font for the legend labels.


	 * @param font
	 */
	public void setFont(Font font) {
		this.font = font;
		this.updateAll(false, true);
	}

	/**
	 * Gets the text color for the legend labels.
	 */
	public Color getFontColor() {
		return fontColor;
	}
	/**
	 * Sets the text color for the legend labels.

	 * @param fontColor
	 */
	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
		this.updateAll(false, true);
	}

	/**
	 * Gets the background color for the legend.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}
	/**
	 * Sets the background color for the legend.

	 * @param backgroundColor
	 */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		this.updateAll(false, true);
	}

	/**
	 * Gets the border thickness for the legend.
	 */
	public int getBorderThickness() {
		return borderThickness;
	}

	/**
	 * Sets the border thickness for the legend.

	 * @param thickness
	 */
	public void setBorderThickness(int thickness) {
		// The value is clamped to 0..D_LINE_THICKNESS_MAX.
		if (thickness < 0) {
			thickness = 0;
		}

		if (thickness > DefaultConstants.D_LINE_THICKNESS_MAX) {
			thickness = DefaultConstants.D_LINE_THICKNESS_MAX;
		}

		this.borderThickness = thickness;
		this.updateAll(false, true);
	}

	/**
	 * Gets the border color for the legend.

	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * Sets the border color for the legend.

	 * @param borderColor
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		this.updateAll(false, true);
	}

	/**
	 * Gets the Margins of the legend.  
	 */
	public MarginsAppearance getMargins() {
		return marginsAppearance;
	}

	/**
	 * Sets the Margins of the legend.  

	 */
	public void setMargins(MarginsAppearance appearance) {
		// Values are copied into the existing Insets rather than replacing the object, so a
		// MarginsAppearance returned earlier by getMargins stays current. Null restores the legend
		// defaults.
		marginsAppearance.setMargins(appearance == null ?
			DefaultConstants.D_LEGEND_MARGINS : appearance.margins);
		this.updateAll(false, true);
	}

	private boolean shouldSerializeMargins() {
		return marginsAppearance.getTop() != DefaultConstants.D_LEGEND_MARGINS.top ||
			marginsAppearance.getLeft() != DefaultConstants.D_LEGEND_MARGINS.left ||
			marginsAppearance.getRight() != DefaultConstants.D_LEGEND_MARGINS.right ||
			marginsAppearance.getBottom() != DefaultConstants.D_LEGEND_MARGINS.bottom;
	}

	/**
	 * Gets the border style.
	 */
	public int getBorderStyle() {
		return drawStyle;
	}

	/**
	 * Sets the border style.

	 * @param newValue
	 */
	public void setBorderStyle(int newValue) {
		this.drawStyle = newValue;
		this.updateAll(false, true);
	}

	/**
	 * Gets the level of opaqueness in the legend.
	 */
	public int getAlphaLevel() {
		return alpha;
	}

	/**
	 * Sets the level of opaqueness in the legend.

	 * @param newValue
	 */
	public void setAlphaLevel(int newValue) {
		this.alpha = newValue;
		this.updateAll(false, true);
	}

	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String newValue) {
		formatString = newValue;
		this.updateAll(false, true);
	}

	public boolean shouldSerialize() {
		// Object fields are compared through MiscFunctions.equals and primitive fields with !=.
		// Any single difference from the defaults makes this return true.
		return alpha != DefaultConstants.D_COLOR_ALPHA ||
			!MiscFunctions.equals(backgroundColor, DefaultConstants.D_LEGEND_BACKGROUND) ||
			!MiscFunctions.equals(borderColor, DefaultConstants.D_LEGEND_BORDER_COLOR) ||
			drawStyle != DefaultConstants.D_LEGEND_BORDER_STYLE ||
			borderThickness != DefaultConstants.D_LEGEND_BORDER_THICKNESS ||
			!MiscFunctions.equals(font, DefaultConstants.D_LEGEND_FONT) ||
			!MiscFunctions.equals(fontColor, DefaultConstants.D_LEGEND_TEXT_COLOR) ||
			!MiscFunctions.equals(formatString, DefaultConstants.D_LEGEND_FORMAT) ||
			location != DefaultConstants.D_LEGEND_LOCATION ||
			shouldSerializeMargins() ||
			widthOrHeightPercentage != DefaultConstants.D_LEGEND_SPAN ||
			visible != DefaultConstants.D_LEGEND_VISIBLE;
	}

	/**
	 * Copies the settings of another LegendAppearance object into this one.

	 * @param other
	 */
	public void copy(Object other) {
		if (other != null && other instanceof LegendAppearance)
		{
			LegendAppearance legend = (LegendAppearance)other;

			this.location = legend.location;
			this.font = legend.font;
			this.fontColor = legend.fontColor;
			this.backgroundColor = legend.backgroundColor;
			this.borderColor = legend.borderColor;
			this.formatString = legend.formatString;
			this.widthOrHeightPercentage = legend.widthOrHeightPercentage;
			this.borderThickness = legend.borderThickness;
			this.drawStyle = legend.drawStyle;
			this.visible = legend.visible;
			this.alpha = legend.alpha;
			// The margins are copied by value into this legend's own Insets, so the two legends do
			// not share one object.
			this.marginsAppearance.setMargins(legend.marginsAppearance.margins);
		}
	}
}
