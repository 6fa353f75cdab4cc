package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the drawing behavior for image data displayed in a chart.
 */
public class ImageFitStyle {
	/** Specifies an image to be tiled */
	public static final int TILED			= 0;
	/** Specifies an image with have resizable stretching enabled. */
	public static final int STRETCHED_FIT	= 1;
}
