package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies a custom axis series label text display.
 */
public class AxisSeriesLabelFormat {

	/** Specifies that the series label text will be not be displayed*/  
	public static final int NONE = 0;

	/** Specifies that the series label text will be the series label name. */  
	public static final int SERIES_LABEL = 1;
	
	/** Specifies a custom series display. Developers should set the get series text event handler*/  
	public static final int CUSTOM = 2;
}
