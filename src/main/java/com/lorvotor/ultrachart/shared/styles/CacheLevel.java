package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the levels of chart segmentation to cache per paint operation.
 */
public class CacheLevel {
	/**
	 *Specifies cache the entire chart at once, during a repaint operation.
	 */
	public static final int REPAINT=0;
	
	/**
	 * Specifies cache chart segments used in layer painting.
	 */	
	public static final int LAYER_LEVEL_CACHE=1;
	
}
