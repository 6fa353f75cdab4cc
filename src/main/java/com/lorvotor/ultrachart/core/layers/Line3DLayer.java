/*
 * Builds the 3D line chart: for each data cell with a value, fillSceneGraph adds one eight-vertex
 * box to the scene. The box runs from that cell's value to the next non-NaN value in the same row,
 * is thickened by the appearance's line thickness and fills a slice of the chart depth for its
 * row. The view order from the core decides the order in which the box faces are listed, and that
 * order is swapped for segments whose slope would show their underside. End caps are kept only by
 * the rules on noFillRight and noFillLeft. upperY, lowerY and fillColor supply each box's heights
 * and fill colour.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Color;

public class Line3DLayer extends ChartLayer3D {

    public Line3DLayer(IChartComponent chart, ChartCore core) {
        super(chart, core);
    }

    /**
     * fillSceneGraph casts this result to LineChartAppearance, so the component must return that
     * type for the LINE key.
     */
    public ChartAppearance getAppearance() {
        return component.getChartAppearance(ChartAppearanceTypes.LINE);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene) {
        // The base 3D layer fills the scene first, so its content is added before these boxes.
        super.fillSceneGraph(scene);

        LineChartAppearance ca = (LineChartAppearance) getAppearance();
        int rowCount = data.getRowCount();
        int colCount = data.getColumnCount();
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();
        // At least 1, so a one-column chart still maps columns over a non-empty range from 0 to
        // ncols; 5 columns give ncols 4, spreading columns 0 to 4 over volume.x.
        int ncols = (colCount - 1 < 1) ? 1 : colCount - 1;
        int thickness = ca.getThickness();
        // A negative thickness counts as 0, which puts the upper and lower vertices at the same
        // height.
        if (thickness < 0) {
            thickness = 0;
        }
        float spline3DMargin = 0.9f;

        // Half the line thickness, as a percent of the volume height: volume.y 200 and thickness
        // 10 give halfThickness 10, a box 20 units tall.
        float halfThickness = (float) (volume.y * thickness / 200.);
        // Each row fills 90% of its depth slot and starts one twentieth of that depth in: volume.z
        // 100 and 4 rows give rowDepth 22.5 and rowInset 1.125.
        float rowDepth = spline3DMargin * volume.z / rowCount;
        float rowInset = rowDepth / 20.0f;
        int order = core.order;
        // barOrder is the view angle taken from the core order, with 360 folded to 0. At 180 it
        // may be replaced by a code (-1, -2 or -3) from the 3D rotation, which the slope test
        // below reads.
        int barOrder = ChartCore.zeroAngle(order);
        if (barOrder == 360) {
            barOrder = 0;
        }
        if (barOrder == 180) {
            // With xRotation 0 the sum is 180, so barOrder becomes -1 when yRotation is at most 90
            // and -2 above it. xRotation 300 gives 480, wrapped to 120, and with yRotation 90 that
            // gives -3. xRotation 90 gives 270, which keeps 180.
            int xRotation = ((View3DAppearance) component.getChartAppearance(ChartAppearanceTypes.VIEW_3D))
                    .getXRotation() +
                    180;
            int yRotation = ((View3DAppearance) component.getChartAppearance(ChartAppearanceTypes.VIEW_3D))
                    .getYRotation();
            if (xRotation >= 360) {
                xRotation -= 360;
            }
            if (xRotation == 0 || xRotation == 180) {
                barOrder = yRotation > 90 ? -2 : -1;
            } else if (yRotation == 90 && xRotation < 180) {
                barOrder = -3;
            }
        }
        // Packs the order of the six faces in 4-bit fields, highest field first; each segment
        // starts from this order.
        int faceOrder = ChartCore.fixTop(order);

        for (int row = 0; row < rowCount; row++) {
            // flipRow and flipCol change only which data cell is read; the loop counters still run
            // forward.
            int lookRow = core.flipRow ? rowCount - 1 - row : row;

            for (int column = 0; column < colCount; column++) {
                int lookColumn = core.flipCol ? colCount - 1 - column : column;

                // The step to the next column is 1, or 0 on the last column or in a one-column
                // chart, where the segment has no length.
                int columnIncrement = (colCount == 1 || lookColumn + 1 >= colCount) ? 0 : 1;
                double value = ChartDataAdapter.toDouble(data.getObjectValue(lookRow, lookColumn));

                // value != value is true only for NaN, so cells with no value draw nothing.
                if (value != value) {
                    continue;
                }

                double nextValue = data.getValue(lookRow, lookColumn + columnIncrement);

                // Skips NaN cells so a line bridges gaps: from column 1, with column 2 NaN and
                // column 3 at 5, columnIncrement ends at 2 and the box spans columns 1 to 3. The
                // loop stops at the last column, leaving nextValue NaN if every later cell is NaN.
                while (nextValue != nextValue &&
                        (lookColumn + columnIncrement + 1 < colCount)) {
                    nextValue = data.getValue(lookRow, lookColumn +
                            ++columnIncrement);
                }

                // A set noFillRight keeps face 1, the cap at startX, and a set noFillLeft keeps
                // face 5, the cap at endX (see the face loop). They start as opposites, and the
                // checks below can then set either one.
                boolean noFillLeft = (columnIncrement == 0);
                boolean noFillRight = !noFillLeft;

                // The first column always keeps its start cap. With flipped columns, a cell with
                // no earlier value anywhere in its row keeps it too.
                if (lookColumn == 0) {
                    noFillRight = true;
                } else if (core.flipCol) {
                    int prevColumn = lookColumn;

                    // walk back to the nearest earlier value; prevColumn ends below zero when there is
                    // none
                    while (prevColumn-- > 0 &&
                            Double.isNaN(data.getValue(lookRow, prevColumn))) {
                        ;
                    }

                    if (prevColumn < 0) {
                        noFillRight = true;
                    }
                }

                // A segment that reaches the last column keeps its end cap.
                if (lookColumn + columnIncrement >= colCount - 1) {
                    noFillLeft = true;
                }

                // With no later value the box collapses to zero length at this cell's height.
                if (nextValue != nextValue) {
                    columnIncrement = 0;
                    nextValue = value;
                }

                IFGOFF group = new IFGOFF();

                group.nverts = 8;
                group.nedges = 12;

                // Column positions map 0..ncols onto 0..volume.x and values map dataMin..dataMax
                // onto 0..volume.y; z adds rowInset to the start of the row's slot.
                float startX = (float) Axis.dataToDoubleLinear(0., ncols, 0., volume.x, lookColumn);
                float startY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, value);
                float z = (float) Axis.dataToDoubleLinear(0., rowCount, 0., volume.z, lookRow) + rowInset;
                float endX = (float) Axis.dataToDoubleLinear(0., ncols, 0., volume.x, lookColumn + columnIncrement);
                float endY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, nextValue);

                // Vertices 0-3 lie above the line and 4-7 below it. Even indices sit at startX and
                // odd ones at endX; 0, 1, 4 and 5 are at z, the rest at z + rowDepth. The face
                // tables below depend on this order.
                group.vert = new float[]{
                        startX, upperY(startY, halfThickness), z,
                        endX, upperY(endY, halfThickness), z,
                        startX, upperY(startY, halfThickness), z + rowDepth,
                        endX, upperY(endY, halfThickness), z + rowDepth,
                        startX, lowerY(startY, halfThickness), z,
                        endX, lowerY(endY, halfThickness), z,
                        startX, lowerY(startY, halfThickness), z + rowDepth,
                        endX, lowerY(endY, halfThickness), z + rowDepth
                };

                int segmentFaceOrder = faceOrder;
                // from is fixed at 3, the top face, so the reverse test below spares only face 3.
                int from = 3;
                // The slope in whole degrees, truncated toward zero: a rise of 10 over a run of 10
                // gives 45.
                int alphaAngle = (int) (Math.atan((endY - startY) / (endX - startX))
                                                      * 180. / Math.PI);
                boolean below = false;

                // below marks a box whose underside faces the view; it then takes its face order
                // from swapTop. For barOrder 45, a segment at 60 degrees gives 45 - 60 < 0, so
                // below is true. The codes -3 and -1 mark rising segments and -2 falling or flat
                // ones.
                if (barOrder < 0) {
                    if (barOrder < -2) {
                        below = (alphaAngle > 0);
                    } else {
                        below = ((alphaAngle > 0) == (barOrder == -1));
                    }
                } else if (barOrder < 90) {
                    if (barOrder - alphaAngle < 0) {
                        below = true;
                    }
                } else if (barOrder < 180) {
                    if (barOrder - alphaAngle > 180) {
                        below = true;
                    }
                }

                if (barOrder > 270) {
                    if (barOrder - alphaAngle > 360) {
                        below = true;
                    }
                } else if (barOrder > 180) {
                    if (barOrder - alphaAngle < 180) {
                        below = true;
                    }
                }

                if (below) {
                    segmentFaceOrder = ChartCore.fixTop(ChartCore.swapTop(core.order));
                }

                // The loop skips only faces 1 and 5, so the array holds 4 faces plus one for each
                // set flag.
                int countFaces = 4;

                if (noFillRight) {
                    countFaces++;
                }

                if (noFillLeft) {
                    countFaces++;
                }

                group.face = new Face[countFaces];

                // skips keeps the face array dense: each dropped face moves the later ones down
                // one slot.
                int skips = 0;

                group.fillColor = fillColor(lookRow, lookColumn, value);
                group.drawColor = colorModel.getOutlineColor(lookRow, lookColumn, value);

                for (int i = 0; i < 6; i++) {
                    boolean reverse = false;
                    // Slot i reads the 4-bit field at bit (5 - i) * 4 and keeps its low 3 bits: i
                    // = 0 reads bits 20 to 22, and i = 5 reads bits 0 to 2.
                    int shift = (6 - (i + 1)) * 4;
                    int face = (segmentFaceOrder >> shift) & 7;

                    // When both flags are set, all six faces stay; otherwise the missing cap, or
                    // both caps, are dropped.
                    if (!noFillRight || !noFillLeft) {
                        if (noFillRight) {
                            if (face == 5) {
                                skips++;
                                continue;
                            }
                        } else if (noFillLeft) {
                            if (face == 1) {
                                skips++;
                                continue;
                            }
                        } else if (face == 1 || face == 5) {
                            skips++;
                            continue;
                        }
                    }

                    // In the first three slots, every face other than the top gets the id -2
                    // instead of its own number.
                    if (i < 3) {
                        if (face != 3 && face != from) {
                            reverse = true;
                        }
                    }

                    int[] vertices = null;

                    // Faces: 0 bottom, 1 start cap, 2 front at z, 3 top, 4 back at z + rowDepth, 5
                    // end cap.
                    if (face == 0) {
                        vertices = new int[]{4, 5, 7, 6};
                    } else if (face == 1) {
                        vertices = new int[]{0, 4, 6, 2};
                    } else if (face == 2) {
                        vertices = new int[]{0, 1, 5, 4};
                    } else if (face == 3) {
                        vertices = new int[]{0, 2, 3, 1};
                    } else if (face == 4) {
                        vertices = new int[]{2, 6, 7, 3};
                    } else {
                        vertices = new int[]{1, 3, 7, 5};
                    }

                    group.face[i - skips] = new Face(vertices, reverse ? -2 : face);
                }

                // The data cell's row and column, not its drawn position, so flipped views still
                // map back to the right cell.
                group.column = lookColumn;
                group.row = lookRow;
                scene.add(group);
            }
        }
    }

    /**
     * The height of the top of a segment over a value at height y: half the line thickness above.
     */
    float upperY(float y, float halfThickness) {
        return y + halfThickness;
    }

    /**
     * The height of the underside of a segment under a value at height y: half the line thickness
     * below.
     */
    float lowerY(float y, float halfThickness) {
        return y - halfThickness;
    }

    /**
     * The fill colour of the segment of a data cell.
     */
    Color fillColor(int row, int column, double value) {
        return colorModel.getFillColor(row, column, value);
    }
}
