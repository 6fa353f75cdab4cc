package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies configurations of shapes for item symbols.
 *
 */
public class SymbolIcon {
    /** Sets a LINE symbol shape. */
   public static final int LINE = 0;
	/** Sets a CHARACTER symbol shape. */
   public static final int CHARACTER = 0;
	/** Sets a RANDOM set of non-character symbol shapes. */
   public static final int RANDOM = 1;
	/** Sets an X symbol shape. */
   public static final int X = 2;
	/** Sets a PLUS symbol shape. */
   public static final int PLUS = 3;
	/** Sets a SQUARE symbol shape. */
   public static final int SQUARE = 4;
	/** Sets a DIAMOND symbol shape. */
   public static final int DIAMOND = 5;
	/** Sets a TRIANGLE symbol shape. */
   public static final int TRIANGLE = 6;
	/** Sets a UPSIDE_DOWN_TRIANGLE symbol shape. */
   public static final int UPSIDE_DOWN_TRIANGLE = 7;
	/** Sets a CIRCLE symbol shape. */
   public static final int CIRCLE = 8;
	/** Sets a VERTICAL_RECT symbol shape. */
   public static final int VERTICAL_RECT = 9;
	/** Sets a HORIZONTAL_RECT symbol shape. */
   public static final int HORIZONTAL_RECT = 10;
}
