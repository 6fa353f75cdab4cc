package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;

/**
 * Draws one filled area per row: the band between the axis and the line through the row's
 * non-NaN values, with the line, the outline and the anchor icons of the area chart appearance.
 * The data points are hit-tested; the anchor style cycles from row to row as in a line chart.
 */
public class AreaLayer extends ChartLayer {
    public AreaLayer(IChartComponent chart, ChartCore core) {
        super(chart, core);
    }

    public ChartAppearance getAppearance() {
        return component.getChartAppearance(ChartAppearanceTypes.AREA);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene) {
        AreaChartAppearance ca = (AreaChartAppearance) getAppearance();
        Point topleft = outerBounds.getLocation();
        Point botright = new Point(outerBounds.x + outerBounds.width,
                outerBounds.y + outerBounds.height);
        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();

        // With no rows or no columns, nothing is drawn.
        if (rowCount < 1 || colCount < 1) {
            return;
        }

        int ncols = (colCount - 1 <= 0) ? 1 : colCount - 1;

        // The areas stand on the axis line: the zero line when the range spans zero, as the grid
        // draws it, otherwise the bottom of the plot.
        double base = (dataMin < 0 && dataMax >= 0) ? 0. : dataMin;
        int baseY = Axis.dataToPointLinearPlane(0., ncols, dataMin, dataMax,
                topleft, botright, 0, base).y;

        // Anchor styles cycle from row to row as in a line chart.
        int[] cycle = LineLayer.anchorCycle(ca);
        int anchor = cycle[0];
        int startStyle = cycle[1];
        int endAnchor = cycle[2];
        int midPointAnchors = ca.getMidPointAnchors();
        boolean selectPointOnly = ca.getCanSelectDataPointOnly();
        int transparency = ca.getTransparency();

        for (int row = 0; row < rowCount; row++) {
            // the row's points, followed by two points on the axis below the first and last
            DataPoint[] points = new DataPoint[colCount + 2];
            int nPoints = 0;

            for (int col = 0; col < colCount; col++) {
                double value = ChartDataAdapter.toDouble(data.getObjectValue(row, col));

                // when value for a datapoint is NaN, the area runs on to the next one
                if (value != value) {
                    continue;
                }

                DataPoint dp = new DataPoint(
                        Axis.dataToPointLinearPlane(0., ncols, dataMin, dataMax,
                                topleft, botright, col, value),
                        selectPointOnly);
                dp.fillColor = fade(colorModel.getFillColor(row, col, value), transparency);
                dp.drawColor = colorModel.getOutlineColor(row, col, value);
                dp.row = row;
                dp.column = col;
                dp.hitMe = true;
                points[nPoints++] = dp;
            }

            // An all-NaN row adds nothing and leaves the anchor cycle unchanged.
            if (nPoints == 0) {
                continue;
            }

            // Each point but the last holds the band down to the axis as far as the next point,
            // closed at vertex 4; area[0] is left for the renderer's marker outline.
            for (int i = 0; i < nPoints; i++) {
                java.awt.Polygon band = null;

                if (i + 1 < nPoints) {
                    Point a = points[i].point;
                    Point b = points[i + 1].point;
                    band = new java.awt.Polygon(
                            new int[]{a.x, b.x, b.x, a.x, a.x},
                            new int[]{a.y, b.y, baseY, baseY, a.y}, 5);
                }

                points[i].area = new java.awt.Polygon[]{null, band};
            }

            points[nPoints] = new DataPoint(points[0].point.x, baseY);
            points[nPoints + 1] = new DataPoint(points[nPoints - 1].point.x, baseY);

            if (nPoints + 2 < points.length) {
                DataPoint[] trimmed = new DataPoint[nPoints + 2];
                System.arraycopy(points, 0, trimmed, 0, trimmed.length);
                points = trimmed;
            }

            Polygon area = new Polygon(null);
            area.dataPoints = points;
            area.lineStyle = new LineStyle(anchor, midPointAnchors, ca.getDrawStyle());
            area.drawThickness = ca.getThickness();
            area.fillColor = points[0].fillColor;
            area.drawColor = colorModel.getOutlineColor(row, 0, 0.);
            area.hitMe = true;
            scene.add(area);

            // Advance one style per drawn row.
            anchor = LineLayer.nextAnchor(anchor, startStyle, endAnchor);
        }
    }

    /**
     * The fill colour with the area transparency in percent applied to its alpha; null when fully
     * transparent.
     */
    static Color fade(Color color, int transparency) {
        if (color == null || transparency <= 0) {
            return color;
        }

        if (transparency >= 100) {
            return null;
        }

        return new Color(color.getRed(), color.getGreen(), color.getBlue(),
                color.getAlpha() * (100 - transparency) / 100);
    }
}
