package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the pie label text display.
 */
public class PieLabelFormat {

	/** Specifies that the label text will be not be displayed*/  
	public static final int NONE = 0;

	/** Specifies the label will be displayed as a percentage. */  
	public static final int PERCENT_VALUE = 1;	
	
	/** Specifies that the label text will be the data value */  
	public static final int DATA_VALUE = 2;
	
	/** Specifies that the label text will be the item label name. */   
	public static final int ITEM_LABEL = 3;
	
	/** Specifies that the label text will be the label name and the percentage plus the label */  
	public static final int LABEL_AND_PERCENT = 4;
	
	/** Specifies a custom label display. Developers should set the get label text event handler*/  
	public static final int CUSTOM = 5;	
}
