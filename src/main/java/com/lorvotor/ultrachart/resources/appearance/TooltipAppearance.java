/*
 * Holds the settings used to draw a chart's tooltips: display mode, text format, font, colors,
 * alpha, border style and thickness, and data-point highlighting. Settings arrive either one at a
 * time through setters, which mask or clamp the value and then call updateAll(false, true), or all
 * at once through the constructor that takes packed flags in the layout toFlag builds. copy takes
 * every setting from another instance and refreshes only when something differed. shouldSerialize
 * reports whether any setting departs from its DefaultConstants default, and getString turns the
 * format choice into the format string a tooltip uses.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.TooltipStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * The TooltipAppearance class holds the settings used to draw the chart tooltips.
 * @hidden 
 * @ignore 
 */
public class TooltipAppearance extends com.lorvotor.ultrachart.resources.appearance.ChartAppearance
{
	/**
	 * Two-bit display mode; setDisplay keeps only the low two bits, so the value stays within 0 to
	 * 3.
	 */
	int display = DefaultConstants.D_TOOLTIP_DISPLAY;
	int format = DefaultConstants.D_TOOLTIP_FORMAT;
	/**
	 * Custom format text, null by default; getString returns it for any format other than NONE and
	 * the three preset formats.
	 */
	String formatString;
	Font font = DefaultConstants.D_LABEL_FONT; 
	Color fontColor = DefaultConstants.D_TEXT_COLOR; 
	Color borderColor = DefaultConstants.D_BORDER_COLOR;
	Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;
	Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
	Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;
	/**
	 * Alpha that getColor puts on every color except the font color; 0 makes getColor return
	 * colors with their own alpha.
	 */
	int alpha = DefaultConstants.D_TOOLTIP_ALPHA;
	int borderStyle = 0;
	int borderThickness = DefaultConstants.D_BORDER_THICKNESS;
	int outlineThickness = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS;
	boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;
	boolean allPoints = DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS;
	/**
	 * Not carried in the packed flags: neither toFlag nor the flags constructor touches it, so
	 * only setHighlightOnTop or copy change it from its default.
	 */
	boolean highOnTop = DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;

	/**
	 * Sets up a new TooltipAppearance.
	 */
	public TooltipAppearance()
	{
	}
	
	/**
	 * Passes the component to the base class; getChartInfoFromPoint returns null whenever that
	 * component is null.
	 */
	public TooltipAppearance(IChartComponent c)
	{
		super(c);
	}
	
	/**
	 * Sets up a new TooltipAppearance.
	 * @param backColor
	 * @param fontColor
	 * @param borderColor
	 * @param highlightFillColor
	 * @param highlightOutlineColor
	 * @param fontName
	 * @param formatString
	 * @param flags packed display, format, font, alpha, border and highlight settings
	 */
	public TooltipAppearance(Color backColor, Color fontColor, Color borderColor, Color highlightFillColor, Color highlightOutlineColor, String fontName, String formatString, int flags)
	{
		//  init the objects
		if (fontColor != null)
			this.fontColor = fontColor;
		// A null color argument leaves that field at its DefaultConstants value instead of storing
		// null.
		if (borderColor != null)
			this.borderColor = borderColor;
		if (backColor != null)
			this.backColor = backColor;
		if (highlightFillColor!=null)
			this.highlightFillColor = highlightFillColor;
		if (highlightOutlineColor!=null)
			this.highlightOutlineColor = highlightOutlineColor;
		
		// unpack the global data
		this.display = MiscFunctions.inRange(flags, 0, 3);
		this.format = MiscFunctions.inRange(flags, FORMAT, 4);
		this.formatString = formatString;

		// create the font
		if (fontName!=null && fontName.length() > 1)
			font = new Font(fontName, 
				(MiscFunctions.isSet(flags, BOLD)?Font.BOLD:0)	| 
				(MiscFunctions.isSet(flags, ITALIC)?Font.ITALIC:0),
				MiscFunctions.inRange(flags, FONT_SIZE, 31));
		
		// In the step above, a null font name or one shorter than two characters keeps the default
		// label font, and the bold, italic and size bits are then ignored. Alpha is read from the
		// ALPHA offset; a result of 0 means getColor leaves color alpha alone.
		this.alpha = MiscFunctions.inRange(flags, ALPHA, 255);
		this.borderStyle = MiscFunctions.inRange(flags, BORDER_STYLE, 4);
		this.borderThickness = MiscFunctions.inRange(flags, BORDER_THICK, 7);
		highlightData = MiscFunctions.isSet(flags, HIGHLIGHT);
		outlineThickness = MiscFunctions.inRange(flags, OUTLINE, 7);
		allPoints = MiscFunctions.isSet(flags, ALL_POINTS);
	}

	/**
	 * Packs the settings into the int the flags constructor reads. Each number is OR-ed in at its
	 * offset with its largest allowed value (3, 7, 255, 31), and each boolean at its own bit;
	 * highOnTop has no slot. The offsets keep the fields apart: display uses bits 0-1, format 2-4,
	 * border style 5-7, border thickness 8-10, highlight 11, alpha 12-19, font size 20-24, outline
	 * thickness 25-27, all-points 28, bold 29 and italic 30.
	 */
	public static int toFlag(
		/* global flags */
		int			  display, 
		int			  format, 
		int		borderStyle,
		int		borderThickness,
		int				outlineThick,
		boolean			  highlight,
		int			  alpha,
		int			  fontSize,
		boolean			  bold,
		boolean			  italic,
		boolean			  allPoints)
	{
		int flag = 0;
		
		flag |= MiscFunctions.add(display,			3,0);
		flag |= MiscFunctions.add(format,			7,	FORMAT);
		flag |= MiscFunctions.add(borderStyle,		7,	BORDER_STYLE);
		flag |= MiscFunctions.add(borderThickness,	7,	BORDER_THICK);
		flag |= MiscFunctions.add(alpha,			255,	ALPHA);
		flag |= MiscFunctions.add(fontSize,			31, FONT_SIZE);
		
		flag |= MiscFunctions.add(highlight, HIGHLIGHT);
		flag |= MiscFunctions.add(bold, BOLD);
		flag |= MiscFunctions.add(italic, ITALIC);
		flag |= MiscFunctions.add(outlineThick,	7, OUTLINE);
		flag |= MiscFunctions.add(allPoints, ALL_POINTS);

		return flag;
	}

	
	/**
	 * FORMAT through OUTLINE are shift offsets for multi-bit fields, while HIGHLIGHT, ALL_POINTS,
	 * BOLD and ITALIC are already-shifted single-bit masks, so the two groups go to different
	 * MiscFunctions overloads.
	 */
	static final int
		// global
		FORMAT				= 2,
		BORDER_STYLE		= 5,
		BORDER_THICK		= 8,
		ALPHA				= 12,
		FONT_SIZE			= 20,

		OUTLINE				= 25,
		HIGHLIGHT			= 1<<11,
		ALL_POINTS			= 1<<28,
		BOLD				= 1<<29,
		ITALIC				= 1<<30;

		
	public int getDisplay()
	{
		return display;
	}

	public void setDisplay( int value)
	{
		// This masks rather than clamps: 5 & 0x03 gives 1, so out-of-range values wrap into 0 to
		// 3.
		display = value & 0x03;
		updateAll(false, true);
	}

	public boolean getShowAllDataPoints()
	{
		return allPoints;
	}

	/**
	 * Unlike most setters here, this one does not call updateAll.
	 */
	public void setShowAllDataPoints( boolean showAll)
	{
		allPoints = showAll;
	}
	
	public boolean getHighlightDataPoint()
	{
		return highlightData;
	}


	public void setHighlightDataPoint( boolean highlight)
	{
		highlightData = highlight;
		updateAll(false, true);
	}

	public boolean getHighlightOnTop()
	{
		return highOnTop;
	}


	public void setHighlightOnTop( boolean onTop)
	{
		highOnTop = onTop;
		updateAll(false, true);
	}
	
	public int getFormat()
	{
		return format;
	}


	public void setFormat( int value)
	{
		// Keeps the low three bits, then reduces modulo 5, so any input lands in 0 to 4: 6 gives
		// 1, 9 gives 9 & 7 = 1, and 13 gives 5 % 5 = 0.
		format = (value & 0x07) % 5;
		updateAll(false, true);
	}

	public String getFormatString()
	{
		return formatString;
	}


	public void setFormatString( String value)
	{
		formatString = value;
		updateAll(false, true);
	}


	public java.awt.Font getFont()
	{
		return font;
	}


	public void setFont( java.awt.Font value)
	{
		// A null font falls back to the default label font, so font is never null after this call.
		if (value == null) value = DefaultConstants.D_LABEL_FONT; 
		font = value;
		updateAll(false, true);
	}

	public java.awt.Color getFontColor()
	{
		return fontColor;
	}


	public void setFontColor( java.awt.Color value)
	{
		fontColor = value;
		updateAll(false, true);
	}

	public int getAlphaLevel()
	{
		return alpha;
	}


	public void setAlphaLevel( int value)
	{
		// This masks to eight bits rather than clamping: 300 becomes 300 & 0xFF = 44, and -1
		// becomes 255.
		alpha = value & 0xFF;
		updateAll(false, true);
	}

	/**
	 * colorType 0 is the back color, 1 the font color, 2 the border and 3 the highlight fill; any
	 * other value gives the highlight outline. The font color is returned without the alpha
	 * applied.
	 */
	public java.awt.Color getColor(int colorType)
	{
		// Starts from the outline color, so any colorType other than 0 to 3 falls through to it.
		Color color = this.highlightOutlineColor;
		
		if (colorType == 0) color = backColor		;
		else if (colorType == 1) return fontColor	; 
		else if (colorType == 2) color = borderColor	;
		else if (colorType == 3) color = highlightFillColor;

		// With alpha above 0, a new Color replaces the alpha channel; for example, alpha 128 on
		// opaque red gives (255, 0, 0, 128). With alpha 0 or a null color, the stored value comes
		// back unchanged.
		if (color != null && alpha > 0)
			return new Color(color.getRed(),color.getGreen(),color.getBlue(),alpha);
		else 
			return color;

	}

	public int getBorderStyle()
	{
		return borderStyle;
	}


	public void setBorderStyle( int value)
	{
		// Same wrap as setFormat, (value & 7) % 5, so 7 becomes 2.
		this.borderStyle = (value & 0x07) % 5;
		updateAll(false, true);
	}

	public int getBorderThickness()
	{
		return borderThickness;
	}


	public void setBorderThickness( int value)
	{
		// Clamps to 0 to 7, the largest value toFlag packs for this field: 12 becomes 7 and -3
		// becomes 0.
		if (value > 0x07) value = 0x07;
		if (value < 0) value = 0;
		borderThickness = value;
		updateAll(false, true);
	}

	public java.awt.Color getBorderColor()
	{
		return borderColor;
	}


	public void setBorderColor( java.awt.Color value)
	{
		borderColor = value;
		updateAll(false, true);
	}

	public java.awt.Color getBackColor()
	{
		return backColor;
	}


	public void setBackColor( java.awt.Color value)
	{
		backColor = value;
		updateAll(false, true);
	}

	public java.awt.Color getHighlightFillColor()
	{
		return highlightFillColor;
	}


	public void setHighlightFillColor( java.awt.Color value)
	{
		highlightFillColor = value;
		updateAll(false, true);
	}

	public java.awt.Color getHighlightOutlineColor()
	{
		return highlightOutlineColor;
	}


	public void setHighlightOutlineColor( java.awt.Color value)
	{
		highlightOutlineColor = value;
		updateAll(false, true);
	}

	public int getHighlightOutlineThickness()
	{
		return outlineThickness;
	}


	public void setHighlightOutlineThickness( int value)
	{
		if (value > 0x07)
			value = 0x07;
		if (value < 0)
			value = 0;
		this.outlineThickness = value;
		updateAll(false, true);
	}

	public ChartDataEventArgs getChartInfoFromPoint(int x, int y)
	{
		// Returns null when no component is attached; otherwise it hands the point to the
		// component.
		return component==null ? null : component.getChartInfoFromPoint(new Point(x,y)); 
	}

	public String getString()
	{
		// NONE yields null and the three preset formats yield their DefaultConstants templates;
		// any other format value falls through to formatString, which may itself be null.
		switch (format)
		{
			case TooltipStyle.NONE: return null;
			case TooltipStyle.DATA_VALUE:	return DefaultConstants.D_TOOLTIP_FORMAT_DATA;
			case TooltipStyle.LABEL_PLUS_DATA_VALUE: return DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;
			case TooltipStyle.ROW_COLUMN_PLUS_DATA_VALUE: return DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;
		}		

		return formatString;
		
	}

	@Override
	public boolean shouldSerialize()
	{
		// True as soon as any field differs from its field default. A non-null formatString alone
		// is enough, and borderStyle is compared with 0 because that is its initial value.
		return 
			alpha != DefaultConstants.D_TOOLTIP_ALPHA || 
			!MiscFunctions.equals(backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR) || 
			format != DefaultConstants.D_TOOLTIP_FORMAT || 
			!MiscFunctions.equals(borderColor, DefaultConstants.D_BORDER_COLOR) || 
			borderStyle != 0 || 
		
			allPoints != DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS ||
			borderThickness != DefaultConstants.D_BORDER_THICKNESS || 
			display != DefaultConstants.D_TOOLTIP_DISPLAY || 
			formatString != null || 

			highlightData != DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA || 
			!MiscFunctions.equals(font, DefaultConstants.D_LABEL_FONT) || 
			!MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR) || 
			outlineThickness != DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS || 
			!MiscFunctions.equals(highlightFillColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR) || 
			!MiscFunctions.equals(highlightOutlineColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR) ||
			highOnTop != DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;
	}

	@Override
	public void copy(Object source)
	{
		if (source != null && source instanceof TooltipAppearance)
		{
			TooltipAppearance other = (TooltipAppearance)source;

			// dirty is set when any field differs from the source but is never cleared here, so if
			// it was already true, updateAll still runs even when nothing changed.
			if (alpha != other.alpha || 
				!MiscFunctions.equals(backColor, other.backColor) || 
				format != other.format || 
				allPoints != other.allPoints ||
				!MiscFunctions.equals(borderColor, other.borderColor) || 
				borderStyle != other.borderStyle || 
				highlightData != other.highlightData || 
				borderThickness != other.borderThickness || 
				display != other.display || 
				!MiscFunctions.equals(formatString, other.formatString) || 
				!MiscFunctions.equals(font, other.font) || 
				!MiscFunctions.equals(fontColor, other.fontColor) || 
				outlineThickness != other.outlineThickness || 
				!MiscFunctions.equals(highlightFillColor, other.highlightFillColor) || 
				!MiscFunctions.equals(highlightOutlineColor, other.highlightOutlineColor) ||
				highOnTop != other.highOnTop)
			dirty = true;

			// The comparison above needs the old values, so every setting is taken from the source
			// only after it.
			alpha = other.alpha;
			backColor = other.backColor;
			format = other.format;
			borderColor = other.borderColor;
			borderStyle = other.borderStyle;
			highlightData = other.highlightData;
			borderThickness = other.borderThickness;
			display = other.display;
			formatString = other.formatString;
			font = other.font;
			fontColor = other.fontColor;
			highlightFillColor = other.highlightFillColor;
			highlightOutlineColor = other.highlightOutlineColor;
			outlineThickness = other.outlineThickness;
			allPoints = other.allPoints;
			highOnTop = other.highOnTop;

			// The refresh runs once after all fields are copied, not once per field.
			if (dirty) updateAll(false, true);
		}
		
	}

}
