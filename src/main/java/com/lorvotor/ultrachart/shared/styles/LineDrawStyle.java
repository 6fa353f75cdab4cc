package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the line draw style, or 'dash-style' to use to draw
 * series lines.
 */
public class LineDrawStyle {
	/**
	 * Specifies a solid line. This is the default style.
	 */
	public static final int SOLID          		= 0;
	/**
	 * Specifies a dashed line.
	 */
	public static final int DASH           		= 1;
	/**
	 * Specifies a D-zig-zag (DASH followed by a DOT down to its
	 * origin) line.
	 */
	public static final int DASH_DOT       		= 2;
	/**
	 * Specifies a DDzig-zag (DASH followed by two DOTs down to
	 * its origin) line.
	 */
	public static final int DASH_DOT_DOT   		= 3;
	/**
	 * Specifies a dotted line.
	 */
	public static final int DOT            		= 4;
}
