package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Font;

/**
 * Appearance of one chart title. titlePanel selects the panel (0 top, 1 left, 2 right, 3 bottom),
 * and the default text, extent and visibility all depend on it.
 */
public class TitleAppearance extends ChartAppearance 
{
	private String text = null;
	Font font = DefaultConstants.D_TITLE_FONT;
	Color color = DefaultConstants.D_TITLE_FONT_COLOR;
	int horAlign = DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
	int vertAlign = DefaultConstants.D_TEXT_VERTICAL_ALIGN;
	boolean bestFit = false;
	boolean wrap = true;
	private int widthOrHeight = -1;
	private boolean visible = false;

	private int titlePanel = 0;
	private MarginsAppearance marginsAppearance;


	/**
	 * Packed flag layout. The font size is a 6-bit mask at offset 0, and 64 through 2048 are
	 * single flags. HORZ_ALIGN, VERT_ALIGN and TYPE are offsets of 2-bit fields read with mask 3.
	 * toFlag and the packed constructor must use the same values.
	 */
	private static final int D_TITLE_FONT_SIZE      = 63;
	private static final int D_TITLE_FONT_BOLD      = 64;
	private static final int D_TITLE_FONT_ITALIC    = 128;
	private static final int D_TITLE_BEST_FIT       = 256;
	private static final int D_TITLE_WRAP           = 512;
	private static final int D_TITLE_VISIBLE        = 2048;
	private static final int D_TITLE_HORZ_ALIGN = 12;
	private static final int D_TITLE_VERT_ALIGN = 14;
	private static final int D_TITLE_TYPE       = 16;

	public TitleAppearance() {
		this(null, 0);
	}

	public TitleAppearance(IChartComponent component, int titleType)
	{
		super(component);

		// This must be assigned before defText, defExtent and defVisible run, because all three
		// branch on it.
		titlePanel = titleType;

		marginsAppearance  = new MarginsAppearance(this, DefaultConstants.D_TITLE_MARGINS);

		this.text = defText();
		widthOrHeight = defExtent();
		visible  = defVisible();

		// bottom title
		if (titlePanel == 3)
			horAlign =	StringAlignment.FAR;
	}

	/**
	 * Builds the panel defaults first, then overwrites them from the arguments. wrap and horAlign
	 * come only from the flag, so a flag without WRAP gives unwrapped text. The bottom panel's
	 * alignment of StringAlignment.FAR is also replaced by the flag's value.
	 */
	public TitleAppearance  (String text, String fontName, int extent, 
			int topMargin, int leftMargin, int bottomMargin, int rightMargin, 
			Color color, int flag)
	{
		this((IChartComponent) null, 
				MiscFunctions.inRange(flag, D_TITLE_TYPE, 3));

		visible = MiscFunctions.isSet(flag, D_TITLE_VISIBLE);

		widthOrHeight = extent;
		// This replaces the default text even when null, and a null text makes getVisible return
		// false.
		this.text = text;

		// A null font name keeps the default title font.
		if(fontName != null) {
			this.font = new Font(fontName, 
					(MiscFunctions.isSet(flag, D_TITLE_FONT_BOLD) ? Font.BOLD : 0) |
					(MiscFunctions.isSet(flag, D_TITLE_FONT_ITALIC) ? Font.ITALIC : 0), 
					MiscFunctions.inRange(flag, 0, D_TITLE_FONT_SIZE));
		}

		// A null color is stored as is, and getFontColor then returns the default color.
		this.color = color;
		bestFit = MiscFunctions.isSet(flag, D_TITLE_BEST_FIT);
		horAlign = MiscFunctions.inRange(flag, D_TITLE_HORZ_ALIGN, 3);
		vertAlign = MiscFunctions.inRange(flag, D_TITLE_VERT_ALIGN, 3);
		wrap = MiscFunctions.isSet(flag, D_TITLE_WRAP);
		// Margins are written into the existing margins object directly, without an update call.
		marginsAppearance.getMargins().left = leftMargin;
		marginsAppearance.getMargins().top = topMargin;
		marginsAppearance.getMargins().right = rightMargin;
		marginsAppearance.getMargins().bottom = bottomMargin;
	}

	/**
	 * Packs the arguments into the flag read by the nine-argument constructor. Alignments and
	 * title type are kept to 0..3 by the mask 3.
	 */
	public static int toFlag (int titleType, int fontSize, int verticalTextAlign, int horizontalTextAlign,
			boolean bold, boolean italic, boolean bestFit, boolean wrap, boolean visible)
	{
		int flag = 0;
		flag |= MiscFunctions.add(fontSize, D_TITLE_FONT_SIZE, 0);
		flag |= MiscFunctions.add(titleType, 3, D_TITLE_TYPE); // title panel: 0 - top, 1 - left, 2 - right,  3 - bottom
		flag |= MiscFunctions.add(verticalTextAlign, 3, D_TITLE_VERT_ALIGN);
		flag |= MiscFunctions.add(horizontalTextAlign, 3, D_TITLE_HORZ_ALIGN);
		flag |= MiscFunctions.add(bold, D_TITLE_FONT_BOLD);
		flag |= MiscFunctions.add(italic, D_TITLE_FONT_ITALIC);
		flag |= MiscFunctions.add(bestFit, D_TITLE_BEST_FIT);
		flag |= MiscFunctions.add(wrap, D_TITLE_WRAP);
		flag |= MiscFunctions.add(visible, D_TITLE_VISIBLE);

		return flag;
	}

	/**
	 * Any panel other than 0, 1 or 2 gets the bottom defaults.
	 */
	private String defText()
	{
		if (titlePanel == 0)
			return DefaultConstants.D_TITLE_TOP_TEXT;
		else if (titlePanel == 1)
			return DefaultConstants.D_TITLE_LEFT_TEXT;
		else if (titlePanel == 2)
			return DefaultConstants.D_TITLE_RIGHT_TEXT;
		else
			return DefaultConstants.D_TITLE_BOTTOM_TEXT;
	}

	private int defExtent()
	{
		if (titlePanel == 0)
			return DefaultConstants.D_TITLE_TOP_HEIGHT;
		else if (titlePanel == 1)
			return DefaultConstants.D_TITLE_LEFT_WIDTH;
		else if (titlePanel == 2)
			return DefaultConstants.D_TITLE_RIGHT_WIDTH;
		else
			return DefaultConstants.D_TITLE_BOTTOM_HEIGHT;
	}


	private boolean defVisible()
	{
		if (this.titlePanel == 0)
			return DefaultConstants.D_TITLE_TOP_VISIBLE;
		else if (this.titlePanel == 1)
			return DefaultConstants.D_TITLE_LEFT_VISIBLE;
		else if (this.titlePanel == 2)
			return DefaultConstants.D_TITLE_RIGHT_VISIBLE;
		else 
			return DefaultConstants.D_TITLE_BOTTOM_VISIBLE;
	}


	/// <summary>
	/// Gets or sets the width of left or and/or right titles and/or the height of the top/bottom title.
	/// </summary>
	/// <value>An integer specifying the width or height in pixels.</value>
	/// <remarks>
	/// <p class="body">
	/// <b>Minimum Value:</b> 0<br />
	/// <b>Maximum Value:</b> <see cref="DefaultConstants.D_TITLE_EXTENT_MAX"/>
	/// </p>
	/// </remarks>
	public int getExtent()
	{
		return widthOrHeight;
	}

	public void setExtent(int value) 
	{
		// Clamped to 0..D_TITLE_EXTENT_MAX. For example, -5 becomes 0.
		if (value < 0)
			value = 0;

		if (value > DefaultConstants.D_TITLE_EXTENT_MAX)
			value = DefaultConstants.D_TITLE_EXTENT_MAX;

		this.widthOrHeight = value;
		// Extent and visibility are the only setters here that pass true as the first updateAll
		// argument.
		updateAll(true, true);
	}


	/// <summary>
	/// Gets or sets a value indicating whether the <see cref="Text"/> will be displayed.
	/// </summary>
	/// <value><b>True</b> if the text is to be displayed, <b>false</b> otherwise.</value>
	/// <remarks>
	/// <p class="body">
	/// A title with null or empty text is never reported as visible.
	/// </p>
	/// </remarks>
	public boolean getVisible()
	{
		return this.visible && this.text != null && this.text.length() > 0;
	}

	public void setVisible(boolean value)
	{
		this.visible = value;
		updateAll(true, true);
	}


	/// <summary>
	/// Gets or sets the title text.
	/// </summary>
	/// <value>A string representing the text to be displayed for the given title.</value>
	public String getText()
	{
		return this.text;
	}

	public void setText(String value) 
	{
		this.text = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets or sets the individual margins of the title from a border.
	/// </summary>
	/// <value>A <see cref="MarginsAppearance"/> object that represents the individual margins to be placed around the title.</value>
	/// <remarks>
	/// <p class="body">
	/// Setting the margins copies the values into the title's own <see cref="MarginsAppearance"/> object;
	/// setting null restores the default title margins.
	/// </p>
	/// </remarks>
	public MarginsAppearance getMargins()
	{
		return this.marginsAppearance;
	}

	public void setMargins(MarginsAppearance value)
	{
		this.marginsAppearance.setMargins(value == null ? DefaultConstants.D_TITLE_MARGINS : value.margins);   
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the font to be used for the title.
	/// </summary>
	/// <value>A <see cref="Font"/> object representing the font to be applied to the given title.</value>
	public Font getFont()
	{
		return this.font != null ? this.font : DefaultConstants.D_TITLE_FONT;
	}

	public void setFont(Font value)
	{
		this.font = value;    
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the color to be used for the title.
	/// </summary>
	/// <value><see cref="Color"/> specifying the title font color.</value>
	public Color getFontColor()
	{
		return this.color != null ? this.color : DefaultConstants.D_TITLE_FONT_COLOR;
	}

	public void setFontColor(Color value)
	{
		this.color = value;   
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the value indicating whether the title text is wrapped when 
	/// it reaches the bounds of the available space.
	/// </summary>
	/// <value><b>True</b> if the text is to be wrapped, <b>false</b> if it is to be cut off.</value>
	public boolean getWrapText()
	{
		return this.wrap;       
	}

	public void setWrapText(boolean value)
	{
		this.wrap = value;        
		updateAll(false, true); 
	}

	public int getHorizontalAlign()
	{
		return this.horAlign; 
	}

	public void setHorizontalAlign(int value)
	{
		this.horAlign = value;
		updateAll(false, true); 
	}

	boolean shouldSerializeHorizontalAlign()
	{
		// the bottom title has its own default alignment
		if (this.titlePanel == 3)
			return this.getHorizontalAlign() != StringAlignment.FAR;
		else
			return this.getHorizontalAlign() != DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;                
	}

	public int getVerticalAlign()
	{
		return this.vertAlign;
	}

	public void setVerticalAlign(int value)
	{
		this.vertAlign = value;         
		updateAll(false, true); 
	}

	/// <summary>
	/// Get or sets a boolean value indicating whether the font size
	/// of the title can be modified internally so that the title's text
	/// best fits the available bounding rectangle.
	/// </summary>
	/// <value>
	/// <b>True</b> indicates best fit.
	/// </value>
	public boolean getFontSizeBestFit()
	{
		return this.bestFit;
	}

	public void setFontSizeBestFit(boolean value)
	{
		this.bestFit = value;      
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets a value indicating the orientation of the given title.
	/// </summary>
	/// <value>A value indicating its orientation.</value>
	public int getTextOrientation()
	{
		// Bottom and any out-of-range panel share the top orientation, horizontal.
		switch ( this.titlePanel )
		{
		case 0: return TextOrientation.HORIZONTAL; 
		case 1: return TextOrientation.VERTICAL_LEFT_FACING;
		case 2: return TextOrientation.VERTICAL_RIGHT_FACING; 
		}

		return TextOrientation.HORIZONTAL;
	}

	public int getTitleLocation() { return this.titlePanel; }
	/**
	 * Neither recomputes the panel defaults nor calls updateAll. shouldSerialize then compares
	 * against the new panel's defaults.
	 */
	public void setTitleLocation(int value) { this.titlePanel = value; }

	@Override
	public boolean shouldSerialize() {
		// Compares against this panel's defaults. Because the test is defText().equals(text), a
		// null text counts as non-default.
		return this.getExtent() != this.defExtent() ||
		this.bestFit ||
		this.shouldSerializeHorizontalAlign() ||
		this.wrap == false ||
		this.visible !=  this.defVisible() ||
		!MiscFunctions.equals(this.getFontColor(), DefaultConstants.D_TITLE_FONT_COLOR) ||
		!this.defText().equals(this.text) ||
		this.vertAlign != DefaultConstants.D_TEXT_VERTICAL_ALIGN ||
		!MiscFunctions.equals(this.getFont(), DefaultConstants.D_TITLE_FONT) ||
		!(MiscFunctions.equals(this.marginsAppearance.margins, DefaultConstants.D_TITLE_MARGINS));

	}

	@Override
	public void copy(Object source) {
		// titlePanel is not copied, so this title keeps its own panel and defaults. No update is
		// triggered by a copy.
		if (source == null || !(source instanceof TitleAppearance))
			return;
		TitleAppearance appearance = (TitleAppearance)source;

		this.text = appearance.text;
		this.bestFit = appearance.bestFit;
		this.wrap = appearance.wrap;
		this.horAlign = appearance.horAlign;
		this.vertAlign = appearance.vertAlign;
		this.font = appearance.font;
		this.color = appearance.color;
		this.widthOrHeight = appearance.widthOrHeight;
		this.visible = appearance.visible;
		// Margin values are copied into this title's own margins object instead of sharing the
		// source's.
		this.marginsAppearance.setMargins(appearance.marginsAppearance.getMargins());

	}

}
