package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the tick display behavior for an axis.
 */
public class AxisTickStyle {

	/** The distance between axis ticks represents the data interval difference between data points.  */  
	public static final int DATA_INTERVAL = 0; 

	/**  The percentage unit on the axis ticks can represent the position of the data point.*/  
	public static final int PERCENTAGE = 1;
	
}
