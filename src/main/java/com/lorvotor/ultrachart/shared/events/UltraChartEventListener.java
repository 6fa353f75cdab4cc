package com.lorvotor.ultrachart.shared.events;

import java.util.EventListener;

/**
 * Every callback receives an UltraChartEvent, which may carry several data points through
 * getDataPoints.
 */
public interface UltraChartEventListener extends EventListener {

	/*
	 * Fired when a data point is clicked.
	 */
    public void chartDataClicked(UltraChartEvent e);

    /*
     * Fired when data point is hovered over with the mouse pointer.
     */
    public void chartDataMouseOver(UltraChartEvent e);

    /*
     * Fired when the mouse pointer moves away from a data point.
     */
    public void chartDataMouseOut(UltraChartEvent e);

}
