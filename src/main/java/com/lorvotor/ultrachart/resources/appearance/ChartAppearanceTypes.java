package com.lorvotor.ultrachart.resources.appearance;

/**
 * Contains enumerated appearance types for chart components.
 */
public class ChartAppearanceTypes
{
	/** The chart's border. */
	public static final int BORDER = 0;
	/** The chart's legend. */
	public static final int LEGEND = 1;
	/** The chart's top title. */
	public static final int TITLE_TOP = 2;
	/** The chart's left title. */
	public static final int TITLE_LEFT = 3;
	/** The chart's right title. */
	public static final int TITLE_RIGHT = 4;
	/** The chart's bottom title. */
	public static final int TITLE_BOTTOM= 5;
	/** The chart's color settings. */
	public static final int COLOR = 6;
	/** The chart's tooltip. */
	public static final int TOOLTIP = 7;
	/** The chart's data. */
	public static final int DATA = 8;
	/** The x-axis. */
	public static final int AXIS_X = 9;
	/** The y-axis. */
	public static final int AXIS_Y = 10;
	/** The z-axis. */
	public static final int AXIS_Z = 11;
	/** The 2D bar chart style. */
	public static final int BAR = 12;
	/** The 2D column chart style. */
	public static final int COLUMN = 13;
	/** The 2D area chart style. */
	public static final int AREA = 14;
	/** The 2D line chart style. */
	public static final int LINE = 15;
	/** The pie chart style. */
	public static final int PIE = 16;
	/** The bubble chart style. */
	public static final int BUBBLE = 17;
	/** The scatter chart style. */
	public static final int SCATTER = 18;
	/** The 2D heat map. */
	public static final int HEAT_MAP = 19;
	/** The 3D heat map. */
	public static final int HEAT_MAP_3D = 20;
	/** The 3D pie chart style. */
	public static final int PIE_3D = 21;
	/** The 3D column chart style. */
	public static final int COLUMN_3D = 22;
	/** The 3D bar chart style. */
	public static final int BAR_3D = 23;
	/** The 3D chart. */
	public static final int VIEW_3D = 24;
	/** The candle chart style. */
	public static final int CANDLE = 25;
	/** The chart's background. */
	public static final int BACKGROUND = 26;
	/** A chart axis. */
	public static final int AXIS = 27;
}
