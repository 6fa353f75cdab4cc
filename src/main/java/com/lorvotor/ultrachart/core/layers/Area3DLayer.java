package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;

import java.awt.Color;

/**
 * Draws each row as a slab standing on the axis: for each non-NaN cell, a solid from the axis up to
 * the segment between its value and the next non-NaN value of the row. The slabs are the segments
 * of a 3D line chart, with the top on the values and the underside on the axis; the fill takes the
 * area chart transparency.
 */
public class Area3DLayer extends Line3DLayer {

    /** Height of the axis plane the slabs stand on, set for each drawing. */
    private float baseY;
    /** The area chart transparency in percent, read for each drawing. */
    private int transparency;

    public Area3DLayer(IChartComponent chart, ChartCore core) {
        super(chart, core);
    }

    public ChartAppearance getAppearance() {
        return component.getChartAppearance(ChartAppearanceTypes.AREA);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene) {
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();
        // The slabs stand on the zero plane when the range spans zero, otherwise on the floor.
        double base = (dataMin < 0 && dataMax >= 0) ? 0. : dataMin;
        baseY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, base);
        transparency = ((AreaChartAppearance) getAppearance()).getTransparency();
        super.fillSceneGraph(scene);
    }

    float upperY(float y, float halfThickness) {
        return y;
    }

    float lowerY(float y, float halfThickness) {
        return baseY;
    }

    Color fillColor(int row, int column, double value) {
        return AreaLayer.fade(super.fillColor(row, column, value), transparency);
    }
}
