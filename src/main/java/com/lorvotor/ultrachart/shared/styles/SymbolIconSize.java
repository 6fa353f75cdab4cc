package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies sizes for chart line symbols and anchors.
 *
 */
public class SymbolIconSize {
    /** Sets a the symbol size to AUTO; only displays symbol anchors as needed. */
   public static final int AUTO = 0;
	/** Sets no symbol anchors at all. */
   public static final int NO_ANCHORS = 0;
	/** Sets anchors and symbols to SMALL. */
   public static final int SMALL = 5;
	/** Sets anchors and symbols to MEDIUM. */
   public static final int MEDIUM = 10;
	/** Sets anchors and symbols to LARGE. */
   public static final int LARGE = 15;
}
