package com.lorvotor.ultrachart.shared.styles;

/**
 * Holds anchor and dash settings for a series line. Only the dash style is range-checked; anchor
 * styles are stored as given.
 */
public class LineStyle {
	/* constant representing the absence of an anchor */
	public final static int NO_ANCHOR = 0;

	/**
	 * All fields default to 0. For drawStyle, 0 is LineDrawStyle.SOLID.
	 */
	private int startStyle = 0;
	private int endStyle = 0;
	private int drawStyle = 0;
	private boolean midPointAnchors = false;

	/**
	 * Creates a new, empty instance of the line style.
	 */
	public LineStyle() {
		// Empty constructor.
	}

	/**
	 * Creates a new instance of the line style.
	 *
	 * @param copyFrom The line style instance to copy.
	 */
	public LineStyle(LineStyle copyFrom) {
		// A null source throws NullPointerException. Values are copied without reduction, and
		// midPointAnchors is copied as well.
		this.startStyle = copyFrom.startStyle;
		this.endStyle = copyFrom.endStyle;
		this.drawStyle = copyFrom.drawStyle;
		this.midPointAnchors = copyFrom.midPointAnchors;
	}

	/**
	 * Creates a new instance of the line style.
	 *
	 * @param startStyle The style to use to draw the starting point anchor.
	 * @param endStyle The style to use to draw the ending point anchor.
	 * @param drawStyle The draw style to use.
	 */
	public LineStyle(int startStyle, int endStyle, int drawStyle) {
		// Assign public property values.
		this.startStyle = startStyle;
		// This constructor leaves midPointAnchors false.
		this.endStyle = endStyle;
		// Masking to 0 to 7 and then taking modulo 5 keeps the value in 0 to 4, matching
		// LineDrawStyle. For example 6 becomes 1 (DASH), 7 becomes 2, and -1 becomes 7 % 5 = 2.
		this.drawStyle = (drawStyle & 0x7) % 5;
	}

	/**
	 * Gets the style to use to draw the starting point anchor.
	 *
	 * @return An integer specifying the starting point anchor style.
	 */
	public int getStartStyle() {
		return this.startStyle;
	}

	/**
	 * Sets the style to use to draw the starting point anchor.
	 *
	 * @param newStartStyle The new starting point anchor style.
	 */
	public void setStartStyle(int newStartStyle) {
		// Stored unchecked, unlike the draw style.
		this.startStyle = newStartStyle;
	}

	/**
	 * Gets the style to use to draw the ending point anchor.
	 *
	 * @return An integer specifying the ending point anchor style.
	 */
	public int getEndStyle() {
		return this.endStyle;
	}

	/**
	 * Sets the style to use to draw the ending point anchor.
	 *
	 * @param newEndStyle The new ending point anchor style.
	 */
	public void setEndStyle(int newEndStyle) {
		this.endStyle = newEndStyle;
	}

	/**
	 * Gets the dash style (the "Pattern") to use for the line's draw style.
	 *
	 * @return An integer specifying the pre-defined draw style.
	 */
	public int getDrawStyle() {
		return this.drawStyle;
	}

	/**
	 * Sets the pre-defined dash style to use to display the series line draw pattern.
	 *
	 * @param drawStyle The new line draw style.
	 */
	public void setDrawStyle(int drawStyle) {
		// The same 0 to 4 reduction as the constructor.
		this.drawStyle = (drawStyle & 0x7) % 5;
	}

	/**
	 * Returns whether the anchors are set to be drawn at each point.
	 */
	public boolean getMidPointAnchors() {
		return this.midPointAnchors;
	}

	/**
	 * Sets whether the anchors are set to be drawn at each point.
	 */
	public void setMidPointAnchors(boolean midPointAnchors) {
		this.midPointAnchors = midPointAnchors;
	}
}
