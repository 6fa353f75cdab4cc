package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the drawing behavior for text data displayed in a chart.
 */
public class TextOrientation {
	/** Specifies text drawn with a horizontal orientation. */
	public static final int HORIZONTAL				  	=0;
	/** Specifies text drawn with a vertical and left oriented. */
	public static final int VERTICAL_LEFT_FACING		=1;
	/** Specifies text drawn vertically right oriented. */
	public static final int VERTICAL_RIGHT_FACING		=2;
}
