package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the shape of a bubble displayed in a bubble chart.
 */
public class BubbleShape {
	/**
	 *  Specifies that the bubble is a triangle shape.
	 */
	public static final int TRIANGLE=0; 
	/**
	 *  Specifies that the bubble is a circle shape.
	 */
	public static final int CIRCLE=1;
	/**
	 *  Specifies that the bubble is a square shape.
	 */
	public static final int SQUARE=2;
	/**
	 *  Specifies that the bubble is a triangle inverted shape.
	 */
	public static final int INVERTED_TRIANGLE=3;
	
}
