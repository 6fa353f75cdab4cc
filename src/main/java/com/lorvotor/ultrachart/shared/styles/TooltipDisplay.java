package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the event on which a tooltip should appear.
 *
 */
public class TooltipDisplay {
    /** Specifies that tooltips are disabled. */
    public static final int NEVER        = 0;
    /** Specifies the tooltip will only appear when the mouse moves. */
    public static final int MOUSE_MOVE   = 1;
    /** Specifies the tooltip will appear when the mouse is clicked. */
    public static final int MOUSE_CLICK  = 2;
    /** Specifies the tooltip will appear while the mouse button is pressed. */
    public static final int MOUSE_PRESS  = 3;
}
