package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

/**
 * Draws each row as a slab standing on the axis: for each non-NaN cell, a solid from the axis up to
 * the segment between its value and the next non-NaN value of the row. Rows stack along z as in a
 * 3D line chart; the fill takes the area chart transparency.
 */
public class Area3DLayer extends ChartLayer3D {

    public Area3DLayer(IChartComponent chart, ChartCore core) {
        super(chart, core);
    }

    public ChartAppearance getAppearance() {
        return component.getChartAppearance(14);
    }

    @Override
    public void fillSceneGraph(SceneGraph scene) {
        super.fillSceneGraph(scene);

        AreaChartAppearance ca = (AreaChartAppearance) getAppearance();
        int r = data.getRowCount();
        int c = data.getColumnCount();
        double dataMin = data.getDataMin();
        double dataMax = data.getDataMax();
        int ncols = (c - 1 < 1) ? 1 : c - 1;
        int transparency = ca.getTransparency();

        if (r < 1 || c < 1) {
            return;
        }

        // The slabs stand on the zero plane when the range spans zero, otherwise on the floor.
        double base = (dataMin < 0 && dataMax >= 0) ? 0. : dataMin;
        float baseY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, base);

        // Each row fills 90% of its depth slot, starting one twentieth of that depth in, as in a
        // 3D line chart.
        float zdelta = 0.9f * volume.z / r;
        float ndelta = zdelta / 20.0f;
        int order = core.order;
        int barOrder = ChartCore.zeroAngle(order);
        if (barOrder == 360) {
            barOrder = 0;
        }
        // At 180 the view rotation picks a special code, as for 3D lines.
        if (barOrder == 180) {
            View3DAppearance view = (View3DAppearance) component.getChartAppearance(24);
            int xr = view.getXRotation() + 180;
            int yr = view.getYRotation();
            if (xr >= 360) {
                xr -= 360;
            }
            if (xr == 0 || xr == 180) {
                barOrder = yr > 90 ? -2 : -1;
            } else if (yr == 90 && xr < 180) {
                barOrder = -3;
            }
        }
        int top = ChartCore.fixTop(order);

        for (int row = 0; row < r; row++) {
            int lookRow = core.flipRow ? r - 1 - row : row;

            for (int column = 0; column < c; column++) {
                int lookColumn = core.flipCol ? c - 1 - column : column;

                int columnIncrement = (c == 1 || lookColumn + 1 >= c) ? 0 : 1;
                double value = ChartDataAdapter.toDouble(data.getObjectValue(lookRow, lookColumn));

                if (value != value) {
                    continue;
                }

                double nextValue = data.getValue(lookRow, lookColumn + columnIncrement);

                // Skip NaN cells to reach the next real value, stopping at the last column.
                while (nextValue != nextValue && (lookColumn + columnIncrement + 1 < c)) {
                    nextValue = data.getValue(lookRow, lookColumn + ++columnIncrement);
                }

                // noFillRight keeps the start cap (face 1), noFillLeft the end cap (face 5): only
                // the outer ends of a row are closed.
                boolean noFillLeft = (columnIncrement == 0);
                boolean noFillRight = !noFillLeft;

                if (lookColumn == 0) {
                    noFillRight = true;
                } else if (core.flipCol) {
                    int temp = lookColumn;

                    while (temp-- > 0 && Double.isNaN(data.getValue(lookRow, temp))) {
                        ;
                    }

                    if (temp < 0) {
                        noFillRight = true;
                    }
                }

                if (lookColumn + columnIncrement >= c - 1) {
                    noFillLeft = true;
                }

                // Only NaN cells follow: a slab of no width at this point.
                if (nextValue != nextValue) {
                    columnIncrement = 0;
                    nextValue = value;
                }

                IFGOFF group = new IFGOFF();

                group.nverts = 8;
                group.nedges = 12;

                float startX = (float) Axis.dataToDoubleLinear(0., ncols, 0., volume.x, lookColumn);
                float startY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, value);
                float z = (float) Axis.dataToDoubleLinear(0., r, 0., volume.z, lookRow) + ndelta;
                float endX = (float) Axis.dataToDoubleLinear(0., ncols, 0., volume.x, lookColumn + columnIncrement);
                float endY = (float) Axis.dataToDoubleLinear(dataMin, dataMax, 0., volume.y, nextValue);

                // The vertex order of a 3D line segment: 0-3 on the values, 4-7 on the axis; even
                // indices at startX, odd at endX; 0, 1, 4, 5 at z and the rest at z + zdelta.
                group.vert = new float[]{
                        startX, startY, z,
                        endX, endY, z,
                        startX, startY, z + zdelta,
                        endX, endY, z + zdelta,
                        startX, baseY, z,
                        endX, baseY, z,
                        startX, baseY, z + zdelta,
                        endX, baseY, z + zdelta
                };

                int ntop = top;
                // Slope of the top in degrees; a zero-length slab gives NaN, cast to 0.
                int alphaAngle = (int) (Math.atan((endY - startY) / (endX - startX)) * 180. / Math.PI);
                boolean below = false;

                // Whether the top is seen from below; then the swapped face order is used.
                if (barOrder < 0) {
                    if (barOrder < -2) {
                        below = (alphaAngle > 0);
                    } else {
                        below = ((alphaAngle > 0) == (barOrder == -1));
                    }
                } else if (barOrder < 90) {
                    below = barOrder - alphaAngle < 0;
                } else if (barOrder < 180) {
                    below = barOrder - alphaAngle > 180;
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
                    ntop = ChartCore.fixTop(ChartCore.swapTop(core.order));
                }

                int countFaces = 4;

                if (noFillRight) {
                    countFaces++;
                }

                if (noFillLeft) {
                    countFaces++;
                }

                group.face = new Face[countFaces];

                int skips = 0;

                group.fillColor = AreaLayer.fade(colorModel.getFillColor(lookRow, lookColumn, value), transparency);
                group.drawColor = colorModel.getOutlineColor(lookRow, lookColumn, value);

                for (int i = 0; i < 6; i++) {
                    boolean reverse = false;
                    int face = (ntop >> ((5 - i) * 4)) & 7;

                    // The caps between two slabs of a row are left out.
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

                    if (i < 3 && face != 3) {
                        reverse = true;
                    }

                    int[] index;

                    // Faces: 0 on the axis, 1 start cap, 2 front at z, 3 top, 4 back at z +
                    // zdelta, 5 end cap.
                    if (face == 0) {
                        index = new int[]{4, 5, 7, 6};
                    } else if (face == 1) {
                        index = new int[]{0, 4, 6, 2};
                    } else if (face == 2) {
                        index = new int[]{0, 1, 5, 4};
                    } else if (face == 3) {
                        index = new int[]{0, 2, 3, 1};
                    } else if (face == 4) {
                        index = new int[]{2, 6, 7, 3};
                    } else {
                        index = new int[]{1, 3, 7, 5};
                    }

                    group.face[i - skips] = new Face(index, reverse ? -2 : face);
                }

                // The data cell, so flipped drawing still maps back to its row and column.
                group.column = lookColumn;
                group.row = lookRow;
                group.hitMe = true;
                scene.add(group);
            }
        }
    }
}
