package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.SymbolIcon;

import java.awt.Font;
import java.util.Random;

/**
 * Scatter-specific appearance. The packed-flag constructor and toFlag must stay in step: each
 * field toFlag writes with a given offset and mask is read back by the constructor with the same
 * pair, so change both together.
 */
public class ScatterChartAppearance extends ChartTypeAppearance {
	int icon = DefaultConstants.D_SCATTER_CHART_ICON;
	int iconSize = DefaultConstants.D_SCATTER_CHART_ICON_SIZE;
	char character = DefaultConstants.D_SCATTER_CHART_CHARACTER;
	Font characterFont = null;
	boolean groupByColumn = false;
	int groupByColumnNumber = DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN;
	int columnX = DefaultConstants.D_SCATTER_CHART_COLUMN_X;
	int columnY = DefaultConstants.D_SCATTER_CHART_COLUMN_Y;
	boolean connectWithLines = false;

	/**
	 * Start icon used when icon is 1. nextInt(6) yields 0..5, so this is always in 2..7.
	 */
	transient int randomStartIcon = 2 + (new Random()).nextInt(6);

	/**
	 * The size constant is a mask read at offset 0, while BOLD, ITALIC, CONNECT_LINES and
	 * GROUP_BY_COLUMN are single flags tested with isSet. Keep the size mask below BOLD so a size
	 * cannot set a style flag.
	 */
	private static final int D_SCATTER_CHART_FONT_SIZE = 31;
	private static final int D_SCATTER_CHART_FONT_BOLD = 32;
	private static final int D_SCATTER_CHART_FONT_ITALIC = 64;
	private static final int D_SCATTER_CHART_CONNECT_LINES = 128;
	private static final int D_SCATTER_CHART_GROUP_BY_COLUMN = 256;

	/**
	 * These are offsets for the multi-value fields. Their widths are the masks passed next to
	 * them: 15, 31 and 65535.
	 */
	private static final int D_SCATTER_CHART_ICON_TYPE = 9;
	private static final int D_SCATTER_CHART_ICON_SIZE = 13;
	private static final int D_SCATTER_CHART_CHARACTER_TYPE = 18;


	public ScatterChartAppearance() {
		this(null);
	}

	public ScatterChartAppearance(IChartComponent comp) {
		super(comp);
	}

	/**
	 * Column numbers are stored as given here. Unlike the setters, negatives are not clamped to 0.
	 */
	public ScatterChartAppearance (int columnX, int columnY, int groupColumn, 
			long flag, String fontName)
	{

		this((IChartComponent) null);

		this.columnX = columnX;
		this.columnY = columnY;
		this.groupByColumnNumber = groupColumn;

		// A null font name leaves characterFont null, so getCharacterFont falls back to the
		// default font.
		if(fontName != null) {
			this.characterFont = new Font(fontName, 
					(MiscFunctions.isSet(flag, D_SCATTER_CHART_FONT_BOLD) ? Font.BOLD : 0) |
					(MiscFunctions.isSet(flag, D_SCATTER_CHART_FONT_ITALIC) ? Font.ITALIC : 0), 
					MiscFunctions.inRange(flag, 0, D_SCATTER_CHART_FONT_SIZE));
		}

		this.icon = MiscFunctions.inRange(flag, D_SCATTER_CHART_ICON_TYPE, 15);
		this.iconSize = MiscFunctions.inRange(flag, D_SCATTER_CHART_ICON_SIZE, 31);
		this.groupByColumn = MiscFunctions.isSet(flag, D_SCATTER_CHART_GROUP_BY_COLUMN);
		this.connectWithLines = MiscFunctions.isSet(flag, D_SCATTER_CHART_CONNECT_LINES);

		// A zero character field keeps the default character instead of storing char 0.
		if (MiscFunctions.inRange(flag, D_SCATTER_CHART_CHARACTER_TYPE, 65535) != 0)
			this.character = (char) MiscFunctions.inRange(flag, D_SCATTER_CHART_CHARACTER_TYPE, 65535);
	}

	/**
	 * Packs the arguments into the flag layout read by the five-argument constructor. The font
	 * name is not part of the flag and is passed separately.
	 */
	public static long toFlag (int iconType, int iconSize, boolean connectLines, boolean groupByColumn, 
			int charType, int fontSize, boolean bold, boolean italic)
	{
		long flag = 0;


		flag |= MiscFunctions.add(iconType, 15, D_SCATTER_CHART_ICON_TYPE);
		flag |= MiscFunctions.add(iconSize, 31, D_SCATTER_CHART_ICON_SIZE);
		flag |= MiscFunctions.add(connectLines, D_SCATTER_CHART_CONNECT_LINES);
		flag |= MiscFunctions.add(groupByColumn, D_SCATTER_CHART_GROUP_BY_COLUMN);
		flag |= MiscFunctions.add((long)charType, 65535, D_SCATTER_CHART_CHARACTER_TYPE);
		flag |= MiscFunctions.add(fontSize, D_SCATTER_CHART_FONT_SIZE, 0);
		flag |= MiscFunctions.add(bold, D_SCATTER_CHART_FONT_BOLD);
		flag |= MiscFunctions.add(italic, D_SCATTER_CHART_FONT_ITALIC);

		return flag;
	}


	/**
	 * Icon value 1 means start from the per-instance random icon rather than a fixed one.
	 */
	public int firstIcon()
	{
		int startIcon = this.icon;
		if ( this.icon == SymbolIcon.RANDOM)
			startIcon = this.randomStartIcon;

		return startIcon;
	}

	public boolean getConnectWithLines()
	{
		return this.connectWithLines; 
	}

	public void setConnectWithLines(boolean value)
	{
		this.connectWithLines = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets or sets the type of the icon.
	/// </summary>
	/// <value>The type of the icon.</value>
	public int getIcon() 
	{
		return this.icon;
	}

	public void setIcon(int value) 
	{
		// Any call with 1 picks a new random start, even if the icon was already 1.
		if (value == SymbolIcon.RANDOM)
		{
			this.randomStartIcon = 2 + new Random().nextInt(6);
		}

		this.icon = value;        
		updateAll( false, true); 
	}

	/// <summary>
	/// Size of the icons.
	/// </summary>
	/// <value>The size of the icon.</value>
	public int getIconSize()
	{
		return this.iconSize; 
	}

	public void setIconSize(int value)
	{
		this.iconSize = value; 
		updateAll(false, true); 
	}

	public char getCharacter()
	{
		return this.character;
	}

	public void setCharacter(char value)
	{
		this.character = value;
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets a <see cref="Font"/> used to render a character icon.
	/// </summary>
	/// <value>The <see cref="Font"/> object.</value>
	public Font getCharacterFont()
	{
		return this.characterFont != null ? this.characterFont :
			DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT;
	}

	public void setCharacterFont(Font value)
	{
		this.characterFont = value;
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the indication of whether the values are grouped by column.
	/// </summary>
	/// <value><b>true</b> if values are grouped by column; otherwise, <b>false</b>.</value>
	public boolean getUseGroupByColumn()
	{
		return this.groupByColumn;
	}

	/// <summary>
	/// Gets or sets the indication of whether the values are grouped by column.
	/// </summary>
	/// <value><b>true</b> if the values are grouped by column; otherwise, <b>false</b>.</value>
	public void setUseGroupByColumn(boolean value)
	{
		this.groupByColumn = value;
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets a column in the DataSource used as grouping column
	/// if the <see cref="UseGroupByColumn"/> is set.
	/// </summary>
	/// <value>The column number used as grouping column.</value>
	public int getGroupByColumn()
	{
		return this.groupByColumnNumber;
	}

	public void setGroupByColumn(int value)
	{
		if (value < 0)
			value = 0;

		this.groupByColumnNumber = value;
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the column number in the DataSource table representing the X values.
	/// </summary>
	/// <value>The column number representing the X values.</value>
	public int getColumnX() 
	{
		return this.columnX;
	}

	public void setColumnX(int value) 
	{
		if (value < 0)
			value = 0;

		this.columnX = value;
		updateAll(false, true); 
	}

	/// <summary>
	/// Gets or sets the column number in the DataSource table representing the Y values.
	/// </summary>
	/// <value>The column number representing the Y values.</value>
	public int getColumnY() 
	{
		return this.columnY;
	}

	public void setColumnY(int value) 
	{
		if (value < 0)
			value = 0;

		this.columnY = value;
		updateAll(false, true); 
	}

	public boolean shouldSerialize()
	{
		// Goes through getCharacterFont, so a null font and an explicit default font both count as
		// unchanged.
		return this.character != DefaultConstants.D_SCATTER_CHART_CHARACTER ||
		!(MiscFunctions.equals(this.getCharacterFont(),
				DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT)) ||
		this.icon != DefaultConstants.D_SCATTER_CHART_ICON ||
		this.iconSize != DefaultConstants.D_SCATTER_CHART_ICON_SIZE ||
		this.columnX != DefaultConstants.D_SCATTER_CHART_COLUMN_X ||
		this.columnY != DefaultConstants.D_SCATTER_CHART_COLUMN_Y ||
		this.connectWithLines ||
		this.groupByColumn ||
		this.groupByColumnNumber != DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN;
	}

	@Override
	public void copy(Object source) {

		if (source == null || !(source instanceof ScatterChartAppearance))
			return;
		ScatterChartAppearance appearance = (ScatterChartAppearance)source;

		// Compared before the fields are overwritten. Effective fonts are compared, so null
		// against the default is not a change. This only ever sets dirty to true and never clears
		// it.
		if (!MiscFunctions.equals(this.getCharacterFont(), appearance.getCharacterFont()) ||
				this.character != appearance.character ||
				this.columnX != appearance.columnX ||
				this.columnY != appearance.columnY ||
				this.icon != appearance.icon ||
				this.iconSize != appearance.iconSize ||
				this.groupByColumn != appearance.groupByColumn ||
				this.groupByColumnNumber != appearance.groupByColumnNumber ||
				this.connectWithLines != appearance.connectWithLines )

			dirty = true;

		// Copies the raw field, so a null source font stays null here.
		this.characterFont = appearance.characterFont;
		this.character = appearance.character;
		this.columnX = appearance.columnX;
		this.columnY = appearance.columnY;
		// A new random start is chosen only on a change to 1. An instance already at 1 keeps its
		// current start icon.
		if (this.icon != appearance.icon && appearance.icon == SymbolIcon.RANDOM) {
			randomStartIcon = 2 + new Random().nextInt(6);
		}

		this.icon = appearance.icon;

		this.iconSize = appearance.iconSize;

		this.groupByColumn = appearance.groupByColumn;

		this.groupByColumnNumber = appearance.groupByColumnNumber;

		this.connectWithLines = appearance.connectWithLines;

		if (dirty)
			updateAll(false, true);

	}
}
