/*
 * Declares what a chart component must offer: resizing, invalidation by an int refresh code,
 * point-to-data lookup and appearance lookup by type.
 */
package com.lorvotor.ultrachart.resources;

import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Point;

public interface IChartComponent {
    void resizeAll();
    void invalidate(int refresh);
    ChartDataEventArgs getChartInfoFromPoint(Point p);
    ChartAppearance getChartAppearance(int type);
}
