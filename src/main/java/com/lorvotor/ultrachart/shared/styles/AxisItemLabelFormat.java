package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies a custom axis item label text display.
 */
public class AxisItemLabelFormat {

	/** Specifies that the label text will be not be displayed*/  
	public static final int NONE = 0;

	/** Specifies that the label text will be the label name. */  
	public static final int ITEM_LABEL = 1;

	/** Specifies that the label text will be the data value. */  
	public static final int DATA_VALUE = 2;

	/** Specifies that the label text will be the label name plus the data value. */  
	public static final int LABEL_AND_DATA = 3;

	/** Specifies a custom label display. Developers should set the get label text event handler*/  
	public static final int CUSTOM = 4;	
}
