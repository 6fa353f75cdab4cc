package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies a tooltip style.
 *
 */
public class TooltipStyle {
    /** Specifies that no tooltip text is displayed. */
    public static final int NONE                       = 0;
    /**
     * These codes differ from same-named ones elsewhere. DATA_VALUE is 1 here but 2 in
     * AxisItemLabelFormat.
     */
    public static final int DATA_VALUE                 = 1;
    public static final int LABEL_PLUS_DATA_VALUE      = 2;
    public static final int ROW_COLUMN_PLUS_DATA_VALUE = 3;
    public static final int CUSTOM                     = 4;
}
