/*
 * Holds the starting values for chart size, text, axes, tooltips, titles, legend, colors and
 * several chart kinds as public static fields, which other code reads directly because the class
 * has no methods. Fields are set once, in textual order, when the class loads. Several fonts,
 * colors and format strings are built from fields declared above them, so they keep a load-time
 * copy that later reassignment of the source does not reach. Final fields are compile-time
 * constants the compiler copies into each reading class, while the rest can be reassigned at run
 * time for every later reader.
 */
package com.lorvotor.ultrachart.resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

/**
 *
 * This class contains all the default values for all of the properties of the various component parts of
 * the chart.
 *
 */
public class DefaultConstants {
    /**
     * Dimension takes width then height, so the default is 400 wide by 300 high; its width and
     * height are public mutable fields and this one instance is shared by every reader of the
     * field, so changing it in place alters the default everywhere.
     */
    public static Dimension                            D_CHART_SIZE = new Dimension(400,300);
    public static String                               D_JAVA_SCRIPT_FILE_NAME = "/ig_scripts/ig_webchart.js";
    public static String                               D_IMAGE_PIPE_NAME = "imagePipe";
    public static boolean                              D_FADING_EFFECT = false;
    public static String                               D_CHART_ERROR_STRING = "No Data. Please use JFCChart.getData().setDataSource(data)";
    public static String                               D_STACK_ERROR = "Stacked Chart Error: data should be either all positive or negative";
    public static Font                                 D_CHART_ERROR_FONT = new Font("SansSerif", Font.BOLD, 15);
    /**
     * These names are the tag names placed between the angle brackets of the format strings below,
     * e.g. ENV_DATA_VALUE produces "<DATA_VALUE:0.00>" in D_TOOLTIP_FORMAT_DATA; as static final
     * String literals they are inlined into reading classes, so renaming one means recompiling
     * those classes.
     */
    public static final String                         ENV_ITEM_LABEL = "ITEM_LABEL";
    public static final String                         ENV_DATA_VALUE = "DATA_VALUE";
    public static final String                         ENV_PERCENT_VALUE = "PERCENT_VALUE";
    public static final String                         ENV_SERIES_LABEL = "SERIES_LABEL";
    public static final String                         ENV_TODAY_DATE = "TODAY_DATE";
    public static final String                         ENV_TODAY_DATETIME = "TODAY_DATETIME";
    public static final String                         ENV_DATA_ROW = "DATA_ROW";
    public static final String                         ENV_DATA_COLUMN = "DATA_COLUMN";

    // Formatting
    public static final char                           TAG_START = '<';
    /**
     * TAG_START and TAG_END bracket a tag and FORMAT_SEPARATOR divides its name from its pattern;
     * the format strings in this class write the literals "<", ">" and ":" instead of referencing
     * these constants, so editing these characters alone leaves those strings unchanged.
     */
    public static final char                           TAG_END = '>';
    public static final char                           FORMAT_SEPARATOR = ':';


    //----------------------------------------------------------
    //****             Chart Borders                      ****
    //----------------------------------------------------------
    public static Color                                D_BORDER_COLOR = Color.black;
    public static int                                  D_BORDER_THICKNESS = 1;
    //----------------------------------------------------------
    //***                 Chart Text                     ****
    //----------------------------------------------------------
    public static Font                                 D_TEXT_FONT = new Font("SansSerif", Font.PLAIN, 11);
    /**
     * D_LABEL_FONT gets the same Font object D_TEXT_FONT holds at load time, so reassigning
     * D_TEXT_FONT afterwards leaves this field on the old font; moving this line above D_TEXT_FONT
     * would be an illegal forward reference and fail to compile.
     */
    public static Font                                 D_LABEL_FONT = D_TEXT_FONT;
    public static Color                                D_TEXT_COLOR = Color.black;
    public static int                                  D_TEXT_HORIZONTAL_ALIGN = 2;
    public static int                                  D_TEXT_VERTICAL_ALIGN = 0;
    //----------------------------------------------------------
    //***                  Chart Axes                     ****
    //----------------------------------------------------------
    public static int                                  D_MARGINS_MAX = 100;
    public static int                                  D_AXIS_TICK_STYLE = 0;
    public static int                                  D_AXIS_DEFAULT_LINE_STYLE = 5;
    public static int                                  D_AXIS_3D_LINE_STYLE = 2;
    public static int                                  D_AXIS_2D_LINE_STYLE = 0;
    /**
     * Tick percentage and interval are doubles, so fractional values fit without a cast.
     */
    public static double                               D_AXIS_TICK_PERCENTAGE = 10;
    public static double                               D_AXIS_TICK_INTERVAL = 0;
    public static int                                  D_AXIS_THICKNESS = 2;
    public static int                                  D_AXIS_EXTENT = -1;
    public static int                                  D_AXIS_EXTENT_MAX = 500;
    public static boolean                              D_AXIS_MAJOR_GRID_LINE_VISIBLE = true;
    public static boolean                              D_AXIS_MINOR_GRID_LINE_VISIBLE = false;
    public static boolean                              D_AXIS_MAJOR_TICKMARK_VISIBLE = true;
    public static boolean                              D_AXIS_MINOR_TICKMARK_VISIBLE = false;
    /**
     * The three-int Color constructor takes red, green and blue in 0 to 255 and makes an opaque
     * color; a value outside that range throws IllegalArgumentException, which here would abort
     * initialization of this whole class.
     */
    public static Color                                D_AXIS_MINOR_GRID_LINE_COLOR = new Color(200,200,200);
    public static Color                                D_AXIS_MAJOR_GRID_LINE_COLOR = new Color(160,210,210);
    public static int                                  D_AXIS_MAJOR_GRID_LINE_STYLE = 0;
    public static int                                  D_AXIS_MINOR_GRID_LINE_STYLE = 0;
    public static Font                                 D_AXIS_LABEL_FONT = new Font("SansSerif", Font.PLAIN, 10);
    public static Color                                D_AXIS_LABEL_COLOR = Color.black;
    public static int                                  D_AXIS_X_LABEL_ORIENTATION = 1;
    public static int                                  D_AXIS_Y_LABEL_ORIENTATION = 0;
    //----------------------------------------------------------
    //***                  Chart Type                    ****
    //----------------------------------------------------------
    public static int                                  D_LINE_THICKNESS = 1;
    /**
     * The maximum is a separate value, twenty times the default thickness of 1; nothing in this
     * class compares the two.
     */
    public static int                                  D_LINE_THICKNESS_MAX = 20;
    public static int                                  D_BAR_COLUMN_CHART_INTER_SPACING = 3;
    public static int                                  D_BAR_COLUMN_CHART_SERIES_SPACING = 10;
    /**
     * The spacing maximum is final and so inlined into readers, while the two spacings above (3
     * and 10) are non-final and can be changed at run time.
     */
    public static final int                            D_BAR_COLUMN_CHART_SPACING_MAX = 100;
    //----------------------------------------------------------
    //***                   Chart Tool Tip                      ****
    //----------------------------------------------------------
    public static boolean                              D_TOOLTIP_CHART_SELECT_1_POINT = false;
    public static int                                  D_TOOLTIP_DISPLAY = 1;
    public static final boolean                        D_TOOLTIP_AUTO_MOUSE_CLICK = false;
    public static final boolean                        D_TOOLTIP_AUTO_MOUSE_MOVE = true;
    public static boolean                              D_TOOLTIP_HIGHLIGHT_DATA = true;
    public static boolean                              D_TOOLTIP_SHOW_ALL_POINTS = true;
    public static int                                  D_TOOLTIP_ALPHA = 205;
    public static int                                  D_TOOLTIP_FORMAT = 1;
    /**
     * The single-int Color constructor reads only the low 24 bits as red, green and blue and makes
     * the color fully opaque, so any transparency has to be applied elsewhere.
     */
    public static Color                                D_TOOLTIP_BACK_COLOR = new Color(0xE0E0F0);
    public static Color                                D_TOOLTIP_HIGHLIGHT_FILL_COLOR = Color.yellow;
    public static Color                                D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR = Color.black;
    public static int                                  D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS = 2;
    public static boolean                              D_TOOLTIP_HIGHLIGHT_ON_TOP = false;
    /**
     * Evaluates to "<DATA_VALUE:0.00>": tag name DATA_VALUE, the separator, then the pattern 0.00.
     */
    public static String                               D_TOOLTIP_FORMAT_DATA =  "<" + ENV_DATA_VALUE + ":0.00" + ">";
    /**
     * Evaluates to "<ITEM_LABEL>: <DATA_VALUE:0.00>"; the colon after the first tag lies outside
     * the brackets, so it is plain text and not a separator.
     */
    public static String                               D_TOOLTIP_FORMAT_LABEL_PLUS_DATA =  "<" + ENV_ITEM_LABEL + ">: <" + ENV_DATA_VALUE + ":0.00" + ">";
    /**
     * Evaluates to "<DATA_ROW>,<DATA_COLUMN>: <DATA_VALUE:0.00>", three tags joined by a literal
     * comma and a literal colon and space.
     */
    public static String                               D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA =  "<" + ENV_DATA_ROW + ">,<" + ENV_DATA_COLUMN + ">: <" + ENV_DATA_VALUE + ":0.00" + ">";
    public static String                               D_TOOLTIP_NULL = "null";
    public static String                               D_MISSING_STRING = "(none)";
    public static boolean                              D_PIPED_IMAGE_NO_CACHE = true;
    public static int                                  D_STACK_STYLE = 0;
    //----------------------------------------------------------
    //****                    Chart Titles                     ****
    //----------------------------------------------------------
    public static String                               D_TITLE_TOP_TEXT = "Example Corp Sales for <" + ENV_TODAY_DATE + ">";
    public static String                               D_TITLE_LEFT_TEXT = "Component Market";
    public static String                               D_TITLE_RIGHT_TEXT = "Chart for Java";
    public static String                               D_TITLE_BOTTOM_TEXT = "Copyright 2003 Example Corp";
    /**
     * These copy the references D_TEXT_FONT and D_TEXT_COLOR hold at load time; Font and Color
     * objects cannot be modified, so sharing one instance never lets a change leak between fields,
     * but reassigning the text defaults later does not carry over here.
     */
    public static Font                                 D_TITLE_FONT = D_TEXT_FONT;
    public static Color                                D_TITLE_FONT_COLOR = D_TEXT_COLOR;
    public static int                                  D_TITLE_TOP_HEIGHT = 33;
    public static int                                  D_TITLE_LEFT_WIDTH = 26;
    public static int                                  D_TITLE_RIGHT_WIDTH = 26;
    public static int                                  D_TITLE_BOTTOM_HEIGHT = 26;
    public static boolean                              D_TITLE_TOP_VISIBLE = true;
    public static boolean                              D_TITLE_LEFT_VISIBLE = false;
    public static boolean                              D_TITLE_RIGHT_VISIBLE = false;
    public static boolean                              D_TITLE_BOTTOM_VISIBLE = true;
    /**
     * The orientation defaults are final: top and bottom share 0, left is 1 and right is 2, so the
     * two side titles differ from the top and bottom and from each other.
     */
    public static final int                            D_TITLE_TOP_ORIENTATION = 0;
    public static final int                            D_TITLE_LEFT_ORIENTATION = 1;
    public static final int                            D_TITLE_RIGHT_ORIENTATION = 2;
    public static final int                            D_TITLE_BOTTOM_ORIENTATION = 0;
    /**
     * Insets takes top, left, bottom and right, all 5 here; D_LEGEND_MARGINS is a separate Insets
     * instance with the same values, so changing one object's public fields in place does not
     * affect the other.
     */
    public static Insets                               D_TITLE_MARGINS = new Insets(5,5,5,5);
    public static int                                  D_TITLE_EXTENT_MAX = 500;
    //----------------------------------------------------------
    //****              Scatter Plot Chart Items                ****
    //----------------------------------------------------------
    public static int                                  D_SCATTER_CHART_ICON = 1;
    public static char                                 D_SCATTER_CHART_CHARACTER = 'A';
    public static int                                  D_SCATTER_CHART_ICON_SIZE = 0;
    public static Font                                 D_SCATTER_CHART_CHARACTER_FONT = new Font("Courier", Font.BOLD, 20);
    /**
     * X uses column 1 and Y column 2, and the group column default is also 1, the same index as X.
     */
    public static int                                  D_SCATTER_CHART_COLUMN_X = 1;
    public static int                                  D_SCATTER_CHART_COLUMN_Y = 2;
    public static int                                  D_SCATTER_CHART_GROUP_COLUMN = 1;
    //----------------------------------------------------------
    //****                    Chart Legend                     ****
    //----------------------------------------------------------
    public static Font                                 D_LEGEND_FONT = D_TEXT_FONT;
    /**
     * Evaluates to "<ITEM_LABEL>", the same text as D_PIE_CHART_ITEM_LABEL and
     * D_AXIS_LABEL_FORMAT_ITEM but a separate field.
     */
    public static String                               D_LEGEND_FORMAT = "<" + ENV_ITEM_LABEL + ">";
    public static Color                                D_LEGEND_TEXT_COLOR = D_TEXT_COLOR;
    public static Color                                D_LEGEND_BACKGROUND = new Color(0xF0F0F0);
    public static Color                                D_LEGEND_BORDER_COLOR = Color.blue;
    public static int                                  D_LEGEND_BORDER_THICKNESS = 1;
    public static Insets                               D_LEGEND_MARGINS = new Insets(5,5,5,5);
    public static boolean                              D_LEGEND_VISIBLE = false;
    public static int                                  D_LEGEND_SPAN = 25;
    public static int                                  D_LEGEND_LOCATION = 2;
    public static int                                  D_LEGEND_BORDER_STYLE = 0;
    //----------------------------------------------------------
    //*****                     Chart Colors                 ****
    //----------------------------------------------------------
    public static Color                                D_COLOR_START = new Color(245, 192, 106);
    public static Color                                D_COLOR_END = Color.blue;
    public static Color                                D_COLOR_OUTLINE = Color.black;
    public static int                                  D_COLOR_ALPHA = 0xFF;
    public static boolean                              D_COLOR_ANTIALIAS = false;
    public static boolean                              D_COLOR_BY_ROW = true;
    public static int                                  D_COLOR_MODEL = 0;
    public static int                                  D_COLOR_SCALE = 1;
    public static int                                  D_COLOR_SCALE_DEPTH = 1;
    /**
     * This hex literal has its top bit set, so the int value is negative; Java accepts such hex
     * literals for int without a cast.
     */
    public static int                                  D_COLOR_SHADOWS = 0x9775298A;
    //----------------------------------------------------------
    //*****                     Pie Chart                   ****
    //----------------------------------------------------------
    public static int                                  D_PIE_CHART_DATA_ROW = 0;
    public static int                                  D_PIE_CHART_BREAK_DISTANCE = 10;
    public static int                                  D_PIE_CHART_THICKNESS = 30;
    public static int                                  D_PIE_CHART_OTHERS_PERCENT = 3;
    public static boolean                              D_PIE_CHART_LABELS_ON_PIE = false;
    public static boolean                              D_PIE_CHART_BREAK_ALL = false;
    public static boolean                              D_PIE_CHART_BREAK_ALTERNATING = false;
    public static Color                                D_PIE_CHART_BORDER_COLOR = Color.gray;
    /**
     * Evaluates to "<PERCENT_VALUE:0.00>%": the percent sign follows the closing bracket and is
     * literal text.
     */
    public static String                               D_PIE_CHART_PERCENT_VALUE = "<" + ENV_PERCENT_VALUE + ":0.00" + ">" + "%";
    public static String                               D_PIE_CHART_DATA_VALUE = "<" + ENV_DATA_VALUE + ":0.00" + ">";
    public static String                               D_PIE_CHART_ITEM_LABEL = "<" + ENV_ITEM_LABEL + ">";
    /**
     * Adding the char '\n' appends a newline character, not its numeric code, because the left
     * operand is already a String, giving "<ITEM_LABEL>\n<PERCENT_VALUE:0.00>%" on two lines; it
     * is built from the two fields above at load time and does not follow later changes to them.
     */
    public static String                               D_PIE_CHART_LABEL_AND_PERCENT = D_PIE_CHART_ITEM_LABEL + '\n' + D_PIE_CHART_PERCENT_VALUE;
    public static String                               D_AXIS_LABEL_FORMAT_SERIES = "<" + ENV_SERIES_LABEL + ">";
    public static String                               D_AXIS_LABEL_FORMAT_DATA = "<" + ENV_DATA_VALUE + ":0.00" + ">";
    public static String                               D_AXIS_LABEL_FORMAT_ITEM = "<" + ENV_ITEM_LABEL + ">";
    /**
     * Evaluates to "<ITEM_LABEL> (<DATA_VALUE:0.00>)"; like the pie label it takes a load-time
     * copy of its parts.
     */
    public static String                               D_AXIS_LABEL_FORMAT_ITEM_DATA = D_AXIS_LABEL_FORMAT_ITEM + " (" + D_AXIS_LABEL_FORMAT_DATA + ")";
    /**
     * Both selectors are final, so reading classes compile the values 4 and 2 in directly and must
     * be recompiled if they change.
     */
    public static final int                            D_AXIS_LABEL_ITEM_FORMAT = 4;
    public static final int                            D_AXIS_LABEL_SERIES_FORMAT = 2;
    public static Color                                D_CANDLE_CHART_POSITIVE_RANGE_COLOR = Color.white;
    public static Color                                D_CANDLE_CHART_NEGATIVE_RANGE_COLOR = Color.black;
    /**
     * Built with the single-int Color constructor, so it is fully opaque whatever the literal's
     * upper bits.
     */
    public static Color                                D_CANDLE_CHART_VOLUME_BAR_COLOR = new Color(0xFFDEC0);
    public static Color                                D_CANDLE_CHART_LINE_COLOR = Color.blue;
    public static int                                  D_CANDLE_CHART_LINE_THICKNESS = 1;
    public static boolean                              D_CANDLE_CHART_SHOW_VOLUME = false;
    public static boolean                              D_CANDLE_CHART_OPEN_CLOSE = true;
    public static boolean                              D_CANDLE_CHART_HIGH_LOW = true;
    public static int                                  D_CANDLE_CHART_SKIP_N = 1;
    /**
     * Evaluates to "<ITEM_LABEL:MM-dd-yy>"; the pattern after the separator is MM-dd-yy instead of
     * the 0.00 used by the other formats.
     */
    public static String                               D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM = "<" + ENV_ITEM_LABEL + ":MM-dd-yy" + ">";

    /**
     * Bubble columns X, Y and Z take indices 0, 1 and 2, whereas the scatter chart's X and Y start
     * at 1; the cue column default of -1 is negative and so is not a valid array index.
     */
    public static int                                  D_BUBBLE_CHART_COLUMN_X = 0;
    public static int                                  D_BUBBLE_CHART_COLUMN_Y = 1;
    public static int                                  D_BUBBLE_CHART_COLUMN_Z = 2;
    public static int                                  D_BUBBLE_CHART_COLUMN_CUE = -1;
    public static int                                  D_BUBBLE_CHART_SHAPE = 1;

    public static int                                  D_AREA_CHART_LINE_THICKNESS = 2;
    public static int                                  D_AREA_CHART_START_ICON = 4;
    public static int                                  D_AREA_CHART_END_ICON = 7;
    public static int                                  D_AREA_CHART_LINE_STYLE = 0;
    public static int                                  D_AREA_CHART_ANCHOR_SIZE = 10;
    public static int                                  D_AREA_CHART_TRANSPARENCY = 15;

    public static int                                  D_LINE_CHART_THICKNESS = 4;
    public static int                                  D_LINE_CHART_START_ICON = 4;
    public static int                                  D_LINE_CHART_END_ICON = 7;
    public static int                                  D_LINE_CHART_LINE_STYLE = 0;
    public static int                                  D_LINE_CHART_ANCHOR_SIZE = 5;

    public static int                                  D_HEAT_MAP_QUALITY = 3;
    public static int                                  D_HEAT_MAP_LINES = 1;

    public static String                               D_BACK_IMAGE_PATH = "";
    public static int                                  D_BACK_IMAGE_STYLE = 1;
    public static Color                                D_CHART_BACK_COLOR = Color.white;
    /**
     * Three-int Color constructor: each channel is within 0 to 255 and the color is opaque.
     */
    public static Color                                D_3D_AXIS_BACK_COLOR = new Color(255,240,205);
    public static int                                  D_VIEW_3D_X = 324;
    public static int                                  D_VIEW_3D_Y = 12;
    public static int                                  D_VIEW_3D_Z = 0;
    /**
     * The f suffix makes 50f a float literal; writing 50.0 without it would be a double and fail
     * to compile in a float field.
     */
    public static float                                D_VIEW_3D_SCALE = 50f;

}
