/*
 * Lays out and draws a linear axis of numbers, dates or row or column items. getExtent measures
 * the room the labels need and fills the labels array; fillSceneGraph draws major and minor ticks
 * with labels and hands date axes to fillDate. Each label is made by putting DATA_VALUE,
 * ITEM_LABEL and LABEL_RENDER_LOCATION into ChartCore.Environment, then formatting itemLabelFormat
 * with LabelFormatter.replaceKeywords, so these keys must be set before each call. Row and column
 * axes read their labels from the labels array, so getExtent must run before fillSceneGraph on
 * those axes.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.StackStyle;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Point;
import java.util.Date;

class LinearAxis extends Axis {
    /**
    * Creates a linear axis
    * */
    LinearAxis(IChartComponent c, ChartCore core, int axisNumber, int type) {
        // Date axes take each row's date from data column 0 and use the candle chart date format.
        // Numeric axes use the grid appearance's default format when that appearance exists, and
        // other axis types use the item format.
        super(c, core, axisNumber, type);

        if (type == DATE_DATA) {
            dateDataColumn = 0;
            itemLabelFormat = DefaultConstants.D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM;
        } else if (type == NUMERIC_DATA) {
            ChartGridAppearance ca = (ChartGridAppearance) c.getChartAppearance(ChartAppearanceTypes.AXIS);
            itemLabelFormat = (ca == null) ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : ca.getDefaultLinearAxisFormat();
        } else {
            itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
        }
    }

    /**
     * Space the axis needs across its length. A non-negative extent is used as it stands;
     * otherwise the space is gap + 6 plus room for labels, which count only when
     * MAJOR_LABEL_VISIBLE is set.
     */
    int getExtent() {
        int ext = extent;

        if (ext < 0) {
            ext = gap + 6;
        }

        if ((drawingStyle & MAJOR_LABEL_VISIBLE) == 0) {
            return ext;
        }

        // measureWidths is set only for an automatic extent when the labels run across the axis,
        // so that their width rather than their height adds to the space. That happens for a
        // horizontal axis with turned labels or a vertical axis with horizontal labels.
        boolean measureWidths = false;
        // makeHorizontal starts true on a horizontal axis. It survives only if the labels are not
        // horizontal already and every built label is at most 2 characters long; the labels are
        // then turned horizontal.
        boolean makeHorizontal = (drawingStyle & ORIENTATION_HORIZONTAL) != 0;

        if (extent < 0) {
            if (makeHorizontal) {
                measureWidths = labelStyle.getOrientation() != TextOrientation.HORIZONTAL;
            } else {
                measureWidths = labelStyle.getOrientation() == TextOrientation.HORIZONTAL;
            }
        }

        if (labelStyle.getOrientation() == TextOrientation.HORIZONTAL) {
            makeHorizontal = false;
        }

        int maxWidth = 0;
        int rowCount = data.getRowCount();
        // Numeric axes measure three sample labels: dataMin for i = 0, dataMax for i = 1 and a
        // third of the range for i = 2.
        int labelCount = 3;

        if (axisType == ITEM_ROW_LABELING) {
            labelCount = data.getRowCount();
        } else if (axisType == ITEM_COLUMN_LABELING) {
            labelCount = data.getColumnCount();
        }

        // The array is reused when it is long enough, so extra entries from an earlier, longer
        // call stay in place.
        if (labels == null || labels.length < labelCount) {
            labels = new String[labelCount];
        }

        // The formatter reads this key, so it is set before any label is built.
        ChartCore.Environment.put("LABEL_RENDER_LOCATION",
            LabelRenderLocation.AXIS);

        for (int i = labelCount; i-- > 0;) {
            if (axisType == DATE_DATA) {
                Date date = null;

                if (dateDataColumn > -1) {
                    if (i < rowCount) {
                        date = (Date) data.getObjectValue(i, dateDataColumn);
                    }
                } else if (startDate != null) {
                    // Dates not bound to a row step one millisecond per label from startDate.
                    date = new Date(startDate.getTime() + i); // msec!
                }

                // A missing date leaves labels[i] as it was and adds no width.
                if (date == null) {
                    continue;
                }

                ChartCore.Environment.put("ITEM_LABEL", date);
                ChartCore.Environment.put("DATA_VALUE", date);
            } else if (axisType == ITEM_ROW_LABELING) {
                // Rows are taken in reverse, so i = 0 reads the last row.
                ChartCore.Environment.put("DATA_VALUE",
                    new Double((double) (rowCount - i - 1)));
                ChartCore.Environment.put("ITEM_LABEL",
                    data.getRowLabel(rowCount - i - 1));
            } else if (axisType == ITEM_COLUMN_LABELING) {
                ChartCore.Environment.put("DATA_VALUE",
                    new Double((double) i));
                ChartCore.Environment.put("ITEM_LABEL",
                    data.getColumnLabel(i));
            } else {
                // The three samples only feed the width and length checks; ITEM_LABEL gets a fixed
                // Integer.
                ChartCore.Environment.put("DATA_VALUE",
                    new Double(((i == 0) ? dataMin
                    : ((i == 1) ? dataMax : ((dataMax - dataMin) / 3)))));
                ChartCore.Environment.put("ITEM_LABEL",
                    new Integer(10));
            }

            // Stored for fillSceneGraph, which reads labels[idx] on row and column axes even when
            // this method returns a fixed extent below.
            String label = labels[i] = LabelFormatter.replaceKeywords(itemLabelFormat);

            if (makeHorizontal) {
                if (label.length() > 2) {
                    makeHorizontal = false;
                }
            }

            if (!measureWidths) {
                continue;
            }

            // Width in pixels of the label in the label font; only the widest is kept.
            int width = (int) Platform.getStringSizePixels(labels[i],
                    labelStyle.getFont()).getWidth();

            if (width > maxWidth) {
                maxWidth = width;
            }
        }

        // A fixed extent is returned only after the labels have been built.
        if (this.extent >= 0) {
            return this.extent;
        }

        // Short labels are turned horizontal and add one font size; wide labels add their widest
        // width; both are scaled by 9/8. ext 10 and maxWidth 40 give 55, while font size 12 gives
        // 10 + 13 = 23.
        if (makeHorizontal) {
            labelStyle.setOrientation(TextOrientation.HORIZONTAL);
            labelStyle.setVerticalAlign(StringAlignment.NEAR);
            labelStyle.setHorizontalAlign(StringAlignment.CENTER);
        } else if (measureWidths) {
            return ext + ((maxWidth * 9) / 8);
        }

        return ext + ((labelStyle.getFont().getSize() * 9) / 8);
    }

    /**
     * Walks value from dataMin, or from a start aligned to zero, up to dataMax by interval, adding
     * a major tick and label at each step and a minor tick halfway.
     */
    public void fillSceneGraph(SceneGraph scene) {
        super.fillSceneGraph(scene);

        boolean horizontal = (drawingStyle & ORIENTATION_HORIZONTAL) != 0;

        ChartCore.Environment.put("LABEL_RENDER_LOCATION",
            LabelRenderLocation.AXIS);

        if (axisType == DATE_DATA) {
            fillDate(scene, horizontal);

            return;
        }

        // Tick spacing in data units; it stays 1 unless MATH_STYLE_LINEAR asks for automatic spacing.
        double interval = 1.;
        double range = Math.abs(dataMax - dataMin);

        if ((drawingStyle & MATH_STYLE_LINEAR) != 0) {
            // The x axis runs along the width, the others along the height.
            double labelCount = axisNumber == AxisNumber.X_AXIS ? (double) innerBounds.width
                                         : (double) innerBounds.height;
            // Each label slot is the font size plus 3 pixels: a 300-pixel axis with font size 12
            // fits 20 labels.
            double size = labelStyle.getFont().getSize();
            double labelSpacing = 3;

            // number of labels that fit along the axis
            labelCount /= (size + labelSpacing);

            // Item axes get one tick per row or column: a range of 10 over 6 columns steps by 2.
            if (axisType == ITEM_ROW_LABELING) {
                interval = range / (data.getRowCount() - 1);
            } else if (axisType == ITEM_COLUMN_LABELING) {
                interval = range / (data.getColumnCount() - 1);
            } else if (core.stackStyle == StackStyle.COMPLETE ||
                    ((drawingStyle & TICK_STYLE_PERCENTAGE) != 0)) {
                // Snaps the label count to 1, 2, 5, 10 or a value from 4 to below 5, then takes
                // the larger of tickPercentage and one label slot: tickPercentage 10 with 5 labels
                // gives interval = 0.2 of the range.
                if (labelCount >= 10.) {
                    labelCount = 10.;
                } else if (labelCount <= 1.) {
                    labelCount = 1.;
                } else if (labelCount >= 5.) {
                    labelCount = 5.;
                } else if (labelCount < 4.) {
                    labelCount = 2.;
                }

                interval = tickPercentage / 100.;

                if (interval < 1. / labelCount) {
                    interval = 1. / labelCount;
                }

                interval *= range;
            } else {
                // tickInterval is kept unless it is smaller than the range split over 1 to 11
                // labels. In that case step is replaced by a round value near it, taken from 1,
                // 1.5, 2, 2.5, 3, 4, 5, 8 and 10 at the same power of ten.
                interval = tickInterval;

                if (labelCount > 11.) {
                    labelCount = 11.;
                }

                if (labelCount < 1.) {
                    labelCount = 1.;
                }

                {
                    double step = range / labelCount;

                    if (interval < step) {
                        // step is scaled into 1..10 and power records how many tenfold steps that
                        // took, counting from 1, so the loop below can scale the chosen value
                        // back. Range 100 with 8 labels gives step 12.5, which scales to 1.25 at
                        // power 0, takes the value 1.5 and ends as interval 15. Step 0.3 scales to
                        // 3 at power 2 and gives 0.3.
                        long power = 1;
                        double scaled = step;

                        while (scaled < 1.) {
                            scaled *= 10.;
                            power++;
                        }

                        while (scaled > 10.) {
                            scaled /= 10.;
                            power--;
                        }

                        if (scaled < 1.1) {
                            interval = 1.;
                        } else if (scaled < 1.7) {
                            interval = 1.5;
                        } else if (scaled < 2.2) {
                            interval = 2.;
                        } else if (scaled < 2.8) {
                            interval = 2.5;
                        } else if (scaled < 3.5) {
                            interval = 3.;
                        } else if (scaled < 4.5) {
                            interval = 4.;
                        } else if (scaled < 6.) {
                            interval = 5.;
                        } else if (scaled < 8.) {
                            interval = 8.;
                        } else {
                            interval = 10.;
                        }

                        while (power != 1) {
                            if (power > 1) {
                                interval /= 10.;
                                power--;
                            } else {
                                interval *= 10.;
                                power++;
                            }
                        }

                        if (interval > range) {
                            interval = range;
                        }
                    }
                }
            }
        }

        double value = dataMin;

        // When the range spans zero, the first tick is aligned to a multiple of interval so that
        // one tick lands on 0: dataMin -7 and interval 3 start at -6.
        if (axisType == NUMERIC_DATA &&
                (dataMin < 0.) &&
                (dataMax >= 0.)) {
            value = -(int) (-value / interval) * interval;
        }

        // minorValue runs halfway between ticks for the minor lines, which are drawn only inside
        // the range.
        double minorValue = value + interval / 2;
        // Tolerance so rounding in value += interval does not drop a tick at dataMax.
        double delta = interval / 1000.;
        int idx = 0;

        // On a vertical axis the points come from dataToPointLinearVertical and the labels sit gap
        // pixels left of the tick.
        if (!horizontal) {
            while (value < dataMax + delta) {
                Point minorPoint = dataToPointLinearVertical(dataMin, dataMax,
                        startPoint, endPoint, minorValue);
                Point point = dataToPointLinearVertical(dataMin, dataMax,
                        startPoint, endPoint, value);

                addLine(scene, point.x, point.y, true, horizontal);

                if (minorValue <= dataMax) {
                    addLine(scene, minorPoint.x, minorPoint.y, false, horizontal);
                }

                if ((drawingStyle & MAJOR_LABEL_VISIBLE) != 0) {
                    String label = "";
                    point.x -= gap;

                    // Item axes reuse, by tick index, the strings getExtent stored; other axes
                    // format each tick's value, with ITEM_LABEL holding its 1-based index.
                    if (axisType == ITEM_ROW_LABELING || axisType == ITEM_COLUMN_LABELING) {
                        label = labels[idx];
                    } else {
                        ChartCore.Environment.put("DATA_VALUE",
                            new Double(value));
                        ChartCore.Environment.put("ITEM_LABEL",
                            new Integer(idx + 1));
                        label = LabelFormatter.replaceKeywords(itemLabelFormat);
                    }

                    scene.add(new Text(point, label, labelStyle));
                }

                value += interval;
                minorValue += interval;
                idx++;
            }
        } else {
            // On a horizontal axis the walk is the same, with the labels gap pixels below the
            // tick.
            while (value < dataMax + delta) {
                Point minorPoint = dataToPointLinearHorizontal(dataMin, dataMax,
                        startPoint, endPoint, minorValue);
                Point point = dataToPointLinearHorizontal(dataMin, dataMax,
                        startPoint, endPoint, value);

                addLine(scene, point.x, point.y, true, horizontal);

                if (minorValue <= dataMax) {
                    addLine(scene, minorPoint.x, minorPoint.y, false, horizontal);
                }

                if ((drawingStyle & MAJOR_LABEL_VISIBLE) != 0) {
                    String label = "";
                    point.y += gap;

                    if (axisType == ITEM_ROW_LABELING || axisType == ITEM_COLUMN_LABELING) {
                        label = labels[idx];
                    } else {
                        ChartCore.Environment.put("DATA_VALUE",
                            new Double(value));
                        ChartCore.Environment.put("ITEM_LABEL",
                            new Integer(idx + 1));
                        label = LabelFormatter.replaceKeywords(itemLabelFormat);
                    }

                    scene.add(new Text(point, label, labelStyle));
                }

                value += interval;
                minorValue += interval;
                idx++;
            }
        }
    }

    /**
     * Draws date ticks and labels: one per row step when dates come from a data column, otherwise
     * a walk from startDate to endDate by interval milliseconds.
     */
    void fillDate(SceneGraph scene, boolean horizontal) {
        int rowCount = data.getRowCount();
        // The step is taken in milliseconds from dateInterval.ticks.
        TimeSpan interval = new TimeSpan(dateInterval.ticks);

        // TICK_STYLE_PERCENTAGE sets the walk's interval as tickPercentage of the date span: 10% of a 10-day span
        // is 1 day, and a span too short for one millisecond still steps by one. Row-bound dates
        // have no span and use no interval.
        if ((drawingStyle & TICK_STYLE_PERCENTAGE) > 0 && dateDataColumn < 0) {
            long span = endDate.getTime() - startDate.getTime();
            interval = new TimeSpan(Math.max(1, (long) ((span * tickPercentage) /
                    100.)));
        }

        // dateSkipN widens the step of the startDate walk. The row-bound branch skips dateSkipN
        // rows per tick instead, so dateSkipN 2 marks rows 0, 3 and 6.
        if (dateSkipN > 0) {
            interval = interval.add(interval.ticks * dateSkipN);
        }

        int len = horizontal ? outerBounds.width : outerBounds.height;
        // len is the outer width or height; rows are placed in slots along it, and each tick is
        // moved on by half of itemWidth.
        int itemWidth = (int) setDataItemWidth(rowCount, 1, 0, 0, len);

        if (dateDataColumn > -1) {
            for (int row = 0; row < rowCount; row += dateSkipN + 1) {
                int position = setDataItemLinear(rowCount, 1, len, row);
                position += itemWidth / 2;

                Point p = dataToPointLinearHorizontal(0., len, startPoint,
                        endPoint, position);
                addLine(scene, p.x, p.y, true, horizontal);

                // A row with a null date still gets its tick, but no label.
                Date date = (Date) data.getObjectValue(row, dateDataColumn);

                if (date != null) {
                    if (horizontal) {
                        p.y += gap;
                    } else {
                        p.x -= gap;
                    }

                    if ((drawingStyle & MAJOR_LABEL_VISIBLE) > 0) {
                        ChartCore.Environment.put("ITEM_LABEL",
                            date);
                        ChartCore.Environment.put("DATA_VALUE",
                            date);
                        scene.add(new Text(p,
                                LabelFormatter.replaceKeywords(itemLabelFormat),
                                labelStyle));
                    }
                }
            }
        } else {
            Date date = startDate;

            // Walks from startDate to endDate inclusive; it ends because interval.ticks is
            // positive.
            while (date.compareTo(endDate) <= 0) {
                // The date's offset along 0..len places its tick between startPoint and endPoint.
                float offset = dateDataDateLinear(startDate, endDate, len, date);
                Point pt = dataToPointLinearHorizontal(0., len, startPoint,
                        endPoint, offset);

                addLine(scene, pt.x, pt.y, true, horizontal);

                if (horizontal) {
                    pt.y += gap;
                } else {
                    pt.x -= gap;
                }

                if ((drawingStyle & MAJOR_LABEL_VISIBLE) > 0) {
                    ChartCore.Environment.put("ITEM_LABEL", date);
                    ChartCore.Environment.put("DATA_VALUE", date);
                    scene.add(new Text(pt,
                            LabelFormatter.replaceKeywords(itemLabelFormat),
                            labelStyle));
                }

                date = new Date(date.getTime() + interval.ticks); // msec!
            }
        }
    }
}
