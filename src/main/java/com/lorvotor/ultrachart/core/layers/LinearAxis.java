package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

import java.awt.Point;
import java.util.Date;

/**
 * Axis with evenly spaced ticks for values (type 0), rows (1), columns (2) or dates (3).
 */
class LinearAxis extends Axis {
    /**
    * Creates a linear axis
    * */
    LinearAxis(IChartComponent c, ChartCore core, int axisNumber, int type) {
        super(c, core, axisNumber, type);

        if (type == 3) {
            dateDataColumn = 0;
            itemLabelFormat = DefaultConstants.D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM;
        } else if (type == 0) {
            ChartGridAppearance ca = (ChartGridAppearance) c.getChartAppearance(27);
            itemLabelFormat = (ca == null) ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : ca.getDefaultLinearAxisFormat();
        } else {
            itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
        }
    }

    /**
     * Space the axis needs across its length. A non-negative extent is used as it stands;
     * otherwise the space is gap + 6 plus room for labels, which count only when bit 0x40000 is
     * set.
     */
    int getExtent() {
        int ext = extent;

        if (ext < 0) {
            ext = gap + 6;
        }

        if ((drawingStyle & 0x40000) == 0) {
            return ext;
        }

        boolean rotate10Ro = false;
        boolean rotate90Ro = (drawingStyle & 0x8000) != 0;

        if (extent < 0) {
            if (rotate90Ro) {
                rotate10Ro = labelStyle.getOrientation() != 0;
            } else {
                rotate10Ro = labelStyle.getOrientation() == 0;
            }
        }

        if (labelStyle.getOrientation() == 0) {
            rotate90Ro = false;
        }

        int len = 0;
        int r = data.getRowCount();
        // A value axis samples three labels: min, max and a third of the range.
        int c = 3;

        if (axisType == 1) {
            c = data.getRowCount();
        } else if (axisType == 2) {
            c = data.getColumnCount();
        }

        // Reused when big enough; fillSceneGraph reads it by tick index for row and column axes.
        if (labels == null || labels.length < c) {
            labels = new String[c];
        }

        ChartCore.Environment.put("LABEL_RENDER_LOCATION",
            LabelRenderLocation.AXIS);

        for (int l = c; l-- > 0;) {
            if (axisType == 3) {
                Date q = null;

                if (dateDataColumn > -1) {
                    // With fewer than three rows, the missing sample dates stay null and get no
                    // label.
                    if (l < r) {
                        q = (Date) data.getObjectValue(l, dateDataColumn);
                    }
                } else if (startDate != null) {
                    q = new Date(startDate.getTime() + l); // msec!
                }

                if (q == null) {
                    continue;
                }

                ChartCore.Environment.put("ITEM_LABEL", q);
                ChartCore.Environment.put("DATA_VALUE", q);
            } else if (axisType == 1) {
                // Rows are taken in reverse, so l = 0 reads the last row.
                ChartCore.Environment.put("DATA_VALUE",
                    new Double((double) (r - l - 1)));
                ChartCore.Environment.put("ITEM_LABEL",
                    data.getRowLabel(r - l - 1));
            } else if (axisType == 2) {
                ChartCore.Environment.put("DATA_VALUE",
                    new Double((double) l));
                ChartCore.Environment.put("ITEM_LABEL",
                    data.getColumnLabel(l));
            } else {
                ChartCore.Environment.put("DATA_VALUE",
                    new Double((double) ((l == 0) ? dataMin
                    : ((l == 1) ? dataMax : ((dataMax - dataMin) / 3)))));
                ChartCore.Environment.put("ITEM_LABEL",
                    new Integer(10));
            }

            String s = labels[l] = LabelFormatter.replaceKeywords(itemLabelFormat);

            // Rotated labels return to horizontal only when every label has at most two
            // characters.
            if (rotate90Ro) {
                if (s.length() > 2) {
                    rotate90Ro = false;
                }
            }

            if (!rotate10Ro) {
                continue;
            }

            int q = (int) Platform.getStringSizePixels(labels[l],
                    labelStyle.getFont()).getWidth();

            if (q > len) {
                len = q;
            }
        }

        // Checked after the loop so labels are still filled when the extent is fixed.
        if (this.extent >= 0) {
            return this.extent;
        }

        if (rotate90Ro) {
            labelStyle.setOrientation(0);
            labelStyle.setVerticalAlign(2);
            labelStyle.setHorizontalAlign(0);
        } else if (rotate10Ro) {
            // The widest label plus one eighth: ext 9 and a width of 40 pixels give 54.
            return ext + ((len * 9) / 8);
        }

        // Room for one line of text: ext 9 and font size 16 give 27.
        return ext + ((labelStyle.getFont().getSize() * 9) / 8);
    }

    public void fillSceneGraph(SceneGraph scene) {
        super.fillSceneGraph(scene);

        boolean vertical = (drawingStyle & 0x8000) != 0;

        ChartCore.Environment.put("LABEL_RENDER_LOCATION",
            LabelRenderLocation.AXIS);

        if (axisType == 3) {
            fillDate(scene, vertical);

            return;
        }

        // Tick spacing in data units; it stays 1 unless bit 2 asks for automatic spacing.
        double d = 1.;
        double dd = Math.abs(dataMax - dataMin);

        if ((drawingStyle & 2) != 0) {
            double od = dd;
            // Axis 0 runs along the width, the others along the height.
            double len = axisNumber == 0 ? (double) innerBounds.width
                                         : (double) innerBounds.height;
            double size = labelStyle.getFont().getSize();
            double gap = 3;

            // number of labels that fit along the axis
            len /= (size + gap);

            if (axisType == 1) {
                d = dd / (data.getRowCount() - 1);
            } else if (axisType == 2) {
                d = dd / (data.getColumnCount() - 1);
            } else if (core.stackStyle == 1 ||
                    ((drawingStyle & 4) != 0)) {
                // Snaps the label count to 1, 2, 5, 10 or a value from 4 to below 5, then takes
                // the larger of tickPercentage and one label slot: tickPercentage 10 with 5 labels
                // gives d = 0.2 of the range.
                if (len >= 10.) {
                    len = 10.;
                } else if (len <= 1.) {
                    len = 1.;
                } else if (len >= 5.) {
                    len = 5.;
                } else if (len < 4.) {
                    len = 2.;
                }

                d = tickPercentage / 100.;

                if (d < 1. / len) {
                    d = 1. / len;
                }

                d *= dd;
            } else {
                // A tickInterval smaller than range / labels is widened to a round step of 1, 1.5,
                // 2, 2.5, 3, 4, 5, 8 or 10 times a power of ten.
                d = tickInterval;

                if (len > 11.) {
                    len = 11.;
                }

                if (len < 1.) {
                    len = 1.;
                }

                {
                    double step = od / len;

                    if (d < step) {
                        long power = 1;
                        double dl = step;

                        // Scales the step into 1..10 and counts decades in power, starting at 1:
                        // step 0.045 becomes 4.5 with power 3, rounds to 5, then scales back to
                        // 0.05.
                        while (dl < 1.) {
                            dl *= 10.;
                            power++;
                        }

                        while (dl > 10.) {
                            dl /= 10.;
                            power--;
                        }

                        if (dl < 1.1) {
                            d = 1.;
                        } else if (dl < 1.7) {
                            d = 1.5;
                        } else if (dl < 2.2) {
                            d = 2.;
                        } else if (dl < 2.8) {
                            d = 2.5;
                        } else if (dl < 3.5) {
                            d = 3.;
                        } else if (dl < 4.5) {
                            d = 4.;
                        } else if (dl < 6.) {
                            d = 5.;
                        } else if (dl < 8.) {
                            d = 8.;
                        } else {
                            d = 10.;
                        }

                        while (power != 1) {
                            if (power > 1) {
                                d /= 10.;
                                power--;
                            } else {
                                d *= 10.;
                                power++;
                            }
                        }

                        // A step never exceeds the whole range.
                        if (d > od) {
                            d = od;
                        }
                    }
                }
            }
        }

        double start = dataMin;

        // When the range spans zero, the first tick is aligned to a multiple of d so that one tick
        // lands on 0: dataMin -7 and d 3 start at -6.
        if (axisType == 0 &&
                (dataMin < 0.) &&
                (dataMax >= 0.)) {
            start = -(int) (-start / d) * d;
        }

        // t runs halfway between ticks for the minor lines, which are drawn only inside the range.
        double t = start + d / 2;
        // Tolerance so rounding in start += d does not drop a tick at dataMax.
        double delta = d / 1000.;
        int idx = 0;
        int skips = 0;

        if (!vertical) {
            while (start < dataMax + delta) {
                Point pBL = dataToPointLinearVertical(dataMin, dataMax,
                        startPoint, endPoint, t);
                Point p1 = dataToPointLinearVertical(dataMin, dataMax,
                        startPoint, endPoint, start);

                addLine(scene, p1.x, p1.y, true, vertical);

                if (t <= dataMax) {
                    addLine(scene, pBL.x, pBL.y, false, vertical);
                }

                if ((drawingStyle & 0x40000) != 0) {
                    String s = "";
                    p1.x -= gap;

                    if (axisType == 1 || axisType == 2) {
                        s = labels[idx];
                    } else {
                        ChartCore.Environment.put("DATA_VALUE",
                            new Double(start));
                        ChartCore.Environment.put("ITEM_LABEL",
                            new Integer(idx + 1));
                        s = LabelFormatter.replaceKeywords(itemLabelFormat);
                    }

                    scene.add(new Text(p1, s, labelStyle));
                }

                start += d;
                t += d;
                idx++;
            }
        } else {
            while (start < dataMax + delta) {
                Point pBL = dataToPointLinearHorizontal(dataMin, dataMax,
                        startPoint, endPoint, t);
                Point p1 = dataToPointLinearHorizontal(dataMin, dataMax,
                        startPoint, endPoint, start);

                addLine(scene, p1.x, p1.y, true, vertical);

                if (t <= dataMax) {
                    addLine(scene, pBL.x, pBL.y, false, vertical);
                }

                if ((drawingStyle & 0x40000) != 0) {
                    String s = "";
                    p1.y += gap;

                    if (axisType == 1 || axisType == 2) {
                        s = labels[idx];
                    } else {
                        ChartCore.Environment.put("DATA_VALUE",
                            new Double(start));
                        ChartCore.Environment.put("ITEM_LABEL",
                            new Integer(idx + 1));
                        s = LabelFormatter.replaceKeywords(itemLabelFormat);
                    }

                    scene.add(new Text(p1, s, labelStyle));
                }

                start += d;
                t += d;
                idx++;
            }
        }
    }

    void fillDate(SceneGraph scene, boolean vertical) {
        int r = data.getRowCount();
        TimeSpan dateIntervaly = new TimeSpan(dateInterval.ticks);

        // Bit 4 sets the walk's interval as tickPercentage of the date span: 10% of a 10-day span
        // is 1 day, and a span too short for one millisecond still steps by one. Row-bound dates
        // have no span and use no interval.
        if ((drawingStyle & 4) > 0 && dateDataColumn < 0) {
            long span = endDate.getTime() - startDate.getTime();
            dateIntervaly = new TimeSpan(Math.max(1, (long) ((span * tickPercentage) /
                    100.)));
        }

        if (dateSkipN > 0) {
            dateIntervaly = dateIntervaly.add(dateIntervaly.ticks * dateSkipN);
        }

        int len = vertical ? outerBounds.width : outerBounds.height;
        int barwidth = (int) setDataItemWidth(r, 1, 0, 0, len);

        if (dateDataColumn > -1) {
            // Row-bound dates label every (dateSkipN + 1)th row: dateSkipN 2 labels rows 0, 3 and
            // 6.
            for (int l = 0; l < r; l += dateSkipN + 1) {
                int i = setDataItemLinear(r, 1, len, l);
                // Centres the tick on the row's item.
                i += barwidth / 2;

                Point p = dataToPointLinearHorizontal(0., len, startPoint,
                        endPoint, i);
                addLine(scene, p.x, p.y, true, vertical);

                Date q = (Date) data.getObjectValue(l, dateDataColumn);

                // A null date still gets a tick but no label.
                if (q != null) {
                    if (vertical) {
                        p.y += gap;
                    } else {
                        p.x -= gap;
                    }

                    if ((drawingStyle & 0x40000) > 0) {
                        ChartCore.Environment.put("ITEM_LABEL",
                            q);
                        ChartCore.Environment.put("DATA_VALUE",
                            q);
                        scene.add(new Text(p,
                                LabelFormatter.replaceKeywords(itemLabelFormat),
                                labelStyle));
                    }
                }
            }
        } else {
            Date q = (Date) startDate;

            // Walks from startDate to endDate inclusive; it ends because dateIntervaly.ticks is
            // positive.
            while (q.compareTo(endDate) <= 0) {
                float p = dateDataDateLinear(startDate, endDate, len, q);
                Point pt = dataToPointLinearHorizontal(0., len, startPoint,
                        endPoint, p);

                addLine(scene, pt.x, pt.y, true, vertical);

                if (vertical) {
                    pt.y += gap;
                } else {
                    pt.x -= gap;
                }

                if ((drawingStyle & 0x40000) > 0) {
                    ChartCore.Environment.put("ITEM_LABEL", q);
                    ChartCore.Environment.put("DATA_VALUE", q);
                    scene.add(new Text(pt,
                            LabelFormatter.replaceKeywords(itemLabelFormat),
                            labelStyle));
                }

                q = new Date(q.getTime() + dateIntervaly.ticks); // msec!
            }
        }
    }
}
