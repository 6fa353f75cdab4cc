package com.lorvotor.ultrachart.core.layers;

/**
 * Object is passed as a data flag to describe the location of a DataLabel.  
 * Normally, DataLabels are drawn on the ChartLayer or the AxisLayers.  However this
 * can move to other locations, such as the adorment layer if the DataLabel must draw above a marker
 */
public class LabelRenderLocation
{
	/**
	 * Each constant is a separate object from new Integer, so an Integer boxed elsewhere equals it
	 * by equals() but is never the same reference.
	 */
	public static final Integer TITLE_LAYER = new Integer(0);
	public static final Integer GRID_LAYER = new Integer(1);
	public static final Integer CHART_LAYER = new Integer(2);
	public static final Integer ADORNMENT_LAYER = new Integer(3);
	public static final Integer AXIS = new Integer(4);
}
