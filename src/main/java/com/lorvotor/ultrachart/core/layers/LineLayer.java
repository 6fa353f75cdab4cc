/*
 * Draws a 2D line chart: fillSceneGraph turns each data row into one Polyline through that row's
 * non-NaN values, with column indexes placed across and values up inside outerBounds. Each point
 * takes its fill and outline colours from the colour model for its cell. Each row's anchor style
 * follows a cycle set up by anchorCycle and advanced by nextAnchor after every row that produced a
 * line.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;

public class LineLayer extends ChartLayer {
    public LineLayer(IChartComponent chart, ChartCore core) {
        super(chart, core);
    }

    /**
     * fillSceneGraph casts this result to LineChartAppearance, so the LINE key must give that
     * type.
     */
    public ChartAppearance getAppearance() {
        return component.getChartAppearance(ChartAppearanceTypes.LINE);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene) {
        LineChartAppearance ca = (LineChartAppearance) getAppearance();
        // Points are mapped between topleft and botright, the corners of outerBounds.
        Point topleft = outerBounds.getLocation();
        Point botright = new Point(outerBounds.x + outerBounds.width,
                outerBounds.y + outerBounds.height);
        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();

        // An empty table adds nothing to the scene.
        if (rowCount < 1 || colCount < 1) {
            return;
        }

        DataPoint[] points = null;
        int[] cycle = anchorCycle(ca);
        int anchor = cycle[0];
        int startStyle = cycle[1];
        int endAnchor = cycle[2];
        int midPointAnchors = ca.getMidPointAnchors();
        boolean selectPointOnly = ca.getCanSelectDataPointOnly();

        // At least 1, so a one-column table still maps over a non-empty column range.
        int ncols = (colCount - 1 <= 0) ? 1 : colCount - 1;

        for (int row = 0; row < rowCount; row++) {
            int nPoints = 0;

            // Sized for every column; NaN cells leave unused slots at the end, which the trim
            // below removes.
            points = new DataPoint[colCount];

            for (int col = 0; col < colCount; col++) {
                double value = ChartDataAdapter.toDouble(data.getObjectValue(row, col));

                // when value for a datapoint is NaN, just skip it
                if (value != value) {
                    continue;
                }

                {
                    // Columns 0..ncols and values dataMin..dataMax map onto the plane between the
                    // two corners; the row affects only colours and the row field.
                    points[nPoints] = new DataPoint(
                            Axis.dataToPointLinearPlane(0., ncols, dataMin,
                                    dataMax, topleft, botright, col, value),
                            selectPointOnly);
                    points[nPoints].fillColor = colorModel.getFillColor(row, col,
                            value);
                    points[nPoints].drawColor = colorModel.getOutlineColor(row, col,
                        value);
                    points[nPoints].row = row;
                    points[nPoints].column = col;
                    points[nPoints].hitMe = true;
                    nPoints++;
                }
            }

            // A row with only NaN cells adds no polyline and does not advance the anchor.
            if (nPoints != 0) {
                if (nPoints < colCount) {
                    // Copies the first nPoints entries from the end down: 3 points out of 5
                    // columns copy indexes 2, 1 and 0.
                    DataPoint[] trimmed = new DataPoint[nPoints];

                    while (nPoints-- > 0) {
                        trimmed[nPoints] = points[nPoints];
                    }

                    points = trimmed;
                }

                // The line's own colour is the outline colour of column 0 with value 0, so it does
                // not vary along the row.
                scene.add(new Polyline(points, new LineStyle(anchor, midPointAnchors,
                            ca.getDrawStyle()), ca.getThickness(),
                        colorModel.getOutlineColor(row, 0, 0.)));

                anchor = nextAnchor(anchor, startStyle, endAnchor);
            }
        }
    }

    /**
     * The anchor styles of the rows' lines: the style of the first row, the style the cycle starts
     * over from, and the end style of the cycle. -1 draws no anchors.
     */
    static int[] anchorCycle(LineChartAppearance ca) {
        int anchor = ca.getStartStyle();
        int endAnchor = ca.getEndStyle();
        int midPointAnchors = ca.getMidPointAnchors();

        // Without mid-point anchors both ends are -1. A start style of 0 makes both ends 0, and 1
        // runs to 10. Any other style has both ends clamped into 2..10: start 12 and end 1 give 10
        // and 2.
        if (midPointAnchors <= 0) {
            anchor = endAnchor = -1;
        } else if (anchor == 0) {
            anchor = endAnchor = anchor;
        } else if (anchor == 1) {
            endAnchor = 10;
        } else {
            if (anchor < 2) {
                anchor = 2;
            }

            if (anchor > 10) {
                anchor = 10;
            }

            if (endAnchor < 2) {
                endAnchor = 2;
            }

            if (endAnchor > 10) {
                endAnchor = 10;
            }
        }

        // Kept so the cycle can wrap back to it.
        int startStyle = anchor;

        // a start style of 1 begins the cycle at a random anchor
        if (anchor == 1) {
            // After the random first row, the cycle runs through 2..10.
            startStyle = 2;
            anchor = ca.randomAnchor;
        }

        return new int[]{anchor, startStyle, endAnchor};
    }

    /**
     * The anchor style of the next drawn row after a row drawn with anchor.
     */
    static int nextAnchor(int anchor, int startStyle, int endAnchor) {
        // Equal start and end styles, including the -1 and 0 from anchorCycle, leave the anchor
        // unchanged. Start 2 and end 4 give 2, 3, 4, 2. Start 8 and end 3 give 8, 9, 10, 2, then 8
        // again, because reaching 3 wraps back to the start.
        if (startStyle > endAnchor) {
            anchor++;

            if (anchor == endAnchor) {
                anchor = startStyle;
            } else if (anchor > 10) {
                anchor = 2;
            }
        } else if (startStyle < endAnchor) {
            anchor++;

            if (anchor > endAnchor) {
                anchor = startStyle;
            }
        }

        return anchor;
    }
}
