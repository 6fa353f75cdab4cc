package com.lorvotor.ultrachart.shared.styles;

/**
 * Specifies the axis to manipulate
 */
public class AxisNumber {

	/**  Specifies the x-axis to manipulate */
	public static final int X_AXIS =0;
	/**  Specifies the y-axis to manipulate */
	public static final int Y_AXIS =1;
	/**  Specifies the z-axis to manipulate */
	public static final int Z_AXIS =2;
}
