/*
 * Holds the settings for chart tooltips on a web page: display mode, format, font and colors,
 * border, fading and padding. The format and formatString fields are kept linked: setFormat
 * regenerates the string from the chosen preset, while setFormatString stores custom text and
 * switches format to CUSTOM. Each per-property shouldSerialize method compares one setting with
 * its default, and shouldSerialize is true if any of them is. getChartInfoFromPoint hands a pixel
 * position to the attached component.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.TooltipDisplay;
import com.lorvotor.ultrachart.shared.styles.TooltipStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

public class WebTooltipAppearance extends com.lorvotor.ultrachart.resources.appearance.ChartAppearance
{
	/**
	 * This is 0 with the no-argument constructor; the component constructor sets MOUSE_MOVE, which
	 * shouldSerializeDisplay treats as the default.
	 */
	private int display = 0;
	private int format = DefaultConstants.D_TOOLTIP_FORMAT;
	/**
	 * Starts as the data-value template, the same baseline shouldSerializeFormatString compares
	 * against.
	 */
	private String formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;
	private Font font = DefaultConstants.D_LABEL_FONT; 
	private Color fontColor = DefaultConstants.D_TEXT_COLOR; 
	private int borderThickness = DefaultConstants.D_BORDER_THICKNESS; 
	private Color borderColor = DefaultConstants.D_BORDER_COLOR;
	private Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;
	private int alpha = DefaultConstants.D_COLOR_ALPHA;

	private boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;
	private Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
	private Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;
	private ArrayList highlightRowsCols = new ArrayList();

	private boolean enableFading = DefaultConstants.D_FADING_EFFECT;
	
	private int padding = 0;

	public WebTooltipAppearance()
	{
	}
	
	public WebTooltipAppearance(IChartComponent c)
	{
		super(c);
		display = TooltipDisplay.MOUSE_MOVE;
	}

	/**
	 * Controls the display mode of the tooltip
	 */
	public int getDisplay()
	{
		return display;
	}

	public void setDisplay(int display)
	{
		// Stored as given, with no range check.
		this.display = display;
		updateAll(false, true);
	}

	boolean shouldSerializeDisplay()
	{
		return display != TooltipDisplay.MOUSE_MOVE;
	}

	/**
	 * Determines the format used in displaying the information in the tip
	 */
	public int getFormat()
	{
		return format;
	}

	public void setFormat(int format)
	{
		// format must be stored before generateFormatString runs, because that method reads it.
		this.format = format;
		generateFormatString();
		updateAll(false, true);
	}

	boolean shouldSerializeFormat()
	{
		// format is never serialized on its own; a format change shows up only through
		// formatString differing from the data-value default.
		return false;
	}

	/**
	 * The string used to format the information to be displayed.
	 */
	public String getFormatString()
	{
		return formatString;
	}

	public void setFormatString(String formatString)
	{
		this.formatString = formatString;
		// Forces the custom format, which getFormat then reports.
		this.format = TooltipStyle.CUSTOM;
		updateAll(false, true);
	}

	boolean shouldSerializeFormatString()
	{
		return !MiscFunctions.equals(formatString, DefaultConstants.D_TOOLTIP_FORMAT_DATA);
	}

	/**
	 * The font used to draw the tooltips
	 */
	public Font getFont()
	{
		return font;
	}

	public void setFont(Font font)
	{
		this.font = font;
		updateAll(false, true);
	}

	boolean shouldSerializeFont()
	{
		return !MiscFunctions.equals(font, DefaultConstants.D_LABEL_FONT);
	}

	/** 
	 * The font color used to draw the tooltips
	 */
	public Color getFontColor()
	{
		return fontColor;
	}

	public void setFontColor(Color fontColor)
	{
		this.fontColor = fontColor;
		updateAll(false, true);
	}

	boolean shouldSerializeFontColor()
	{
		return !MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR);
	}
	
	/**
	 * Indicates whether to make tool tips fade into view on the client side
	 */
	public boolean getEnableFadingEffect()
	{
		return enableFading;
	}
	
	/**
	 * Indicates whether to make tool tips fade into view on the client side
	 */
	public void setEnableFadingEffect(boolean enabled)
	{
		// No updateAll call follows, unlike the drawing setters.
		enableFading = enabled;
	}
	
	boolean shouldSerializeEnableFadingEffect()
	{
		return enableFading != DefaultConstants.D_FADING_EFFECT;
	}	

	/**
	 * This is the thickness of the border drawn around the tooltips 
	 */
	public int getBorderThickness()
	{
		return borderThickness;
	}

	public void setBorderThickness(int borderThickness)
	{
		this.borderThickness = borderThickness;
		updateAll(false, true);
	}

	boolean shouldSerializeBorderThickness()
	{
		return borderThickness != DefaultConstants.D_BORDER_THICKNESS;
	}

	/**
	 * The color of the border drawn around the tool tips.
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(Color borderColor)
	{
		this.borderColor = borderColor;
		updateAll(false, true);
	}

	
	boolean shouldSerializeBorderColor()
	{
		return !MiscFunctions.equals(borderColor, DefaultConstants.D_BORDER_COLOR);
	}

	/**
	 * The 'Fill Color' of the tooltips.
	 */
	public Color getBackColor()
	{
		return backColor;
	}

	public void setBackColor(Color backColor)
	{
		this.backColor = backColor;
		updateAll(false, true);
	}

	boolean shouldSerializeBackColor()
	{
		return !MiscFunctions.equals(backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR);
	}


	public ChartDataEventArgs getChartInfoFromPoint(int x, int y)
	{
		// Null when no component is attached.
		if (component!=null)
			return component.getChartInfoFromPoint(new Point(x,y)); 
		return null;
	}

	/**
	 * Overwrites formatString for NONE (with an empty string) and for the three presets. CUSTOM or
	 * any other value matches no case and keeps the current string, so setFormat with such a value
	 * leaves an earlier custom string in place.
	 */
	void generateFormatString()
	{
		switch (format)
		{
		case TooltipStyle.NONE:
			formatString = "";
			break;

		case TooltipStyle.DATA_VALUE:
			formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;
			break;

		case TooltipStyle.LABEL_PLUS_DATA_VALUE:
			formatString = DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;
			break;

		case TooltipStyle.ROW_COLUMN_PLUS_DATA_VALUE:
			formatString = DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;
			break;

		}
	}
	
	public String toString()
	{
		// Shows the display mode number, or the missing-value text when display is NEVER.
		return display != TooltipDisplay.NEVER ? String.valueOf(display) : DefaultConstants.D_MISSING_STRING;
	}

	public int getPadding()
	{
		return padding;
	}

	public void setPadding(int padding)
	{
		// No range check and no updateAll call.
		this.padding = padding;
	}
	
	boolean shouldSerializePadding()
	{
		return padding != 0;
	}

	public boolean shouldSerialize()
	{
		// shouldSerializeFormat is always false, so it never decides the result here.
		return shouldSerializeBackColor() || 
			shouldSerializeBorderColor() || 
			shouldSerializeBorderThickness() || 
			shouldSerializeDisplay() || 
			shouldSerializeEnableFadingEffect() || 
			shouldSerializeFont() || 
			shouldSerializeFontColor() || 
			shouldSerializeFormat() || 
			shouldSerializeFormatString() || 
			shouldSerializePadding();
	}
}
