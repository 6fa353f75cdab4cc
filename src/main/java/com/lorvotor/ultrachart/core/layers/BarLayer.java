/*
 * Builds flat rectangles for a horizontal bar chart: values run across the width of outerBounds
 * and each bar takes a slot down its height. fillSceneGraph runs the parent fill, then hands off
 * to fillSceneGraphStacked when stacking is on. Otherwise each row-column cell gets its own slot,
 * and its bar grows from a shared baseline point. The stacked path gives one slot per row and lays
 * that row's values end to end. Validation rejects stacked data that spans both signs, and with
 * stacking on the invalid message is always the stack error.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

import java.awt.Point;

/**
 * Renders a bar-chart.
 */
public class BarLayer extends ChartLayer {
  public BarLayer(IChartComponent component, ChartCore core) {
    super(component, core);
  }

  public ChartAppearance getAppearance() {
    return component.getChartAppearance(ChartAppearanceTypes.BAR);
  }

  @Override
  void validateDataForChart() {
    super.validateDataForChart();

    if (((BarChartAppearance) component.getChartAppearance(ChartAppearanceTypes.BAR)).getStack()) {
      if (data.getDataMin() < 0d && data.getDataMax() > 0d) {
        dataIsValid = false;
      }
    }
  }

  @Override
  public String getDataInvalidMessage() {
    if (((BarChartAppearance) component.getChartAppearance(ChartAppearanceTypes.BAR)).getStack()) {
      return DefaultConstants.D_STACK_ERROR;
    }
    return super.getDataInvalidMessage();
  }

  @Override
  public void fillSceneGraph(SceneGraph sg) {
    super.fillSceneGraph(sg);

    BarChartAppearance ba = (BarChartAppearance) getAppearance();
    if (ba.getStack()) {
      fillSceneGraphStacked(sg);
      return;
    }

    int r, c;
    int slot;
    double v;

    Box box;

    int dataRows = data.getRowCount();
    int dataCols = data.getColumnCount();

    // Both spacings are clamped to 0..100.
    int percentWidth = ba.getSeriesSpacing();
    if (percentWidth < 0) {
      percentWidth = 0;
    }
    if (percentWidth > 100) {
      percentWidth = 100;
    }

    int collisionWidth = ba.getBarSpacing();
    if (collisionWidth < 0) {
      collisionWidth = 0;
    }
    if (collisionWidth > 100) {
      collisionWidth = 100;
    }
    // Series spacing is never below bar spacing: a series spacing of 20 with a bar spacing of 40
    // becomes 40 for both.
    if (collisionWidth > percentWidth) {
      percentWidth = collisionWidth;
    }

    double min = data.getDataMin();
    double max = data.getDataMax();

    // The baseline is zero unless the data lies wholly on one side, for example 2 for values from
    // 2 to 10.
    double zOrigin = 0d;
    // don't want to start the zero origin at the extreme left or right of a pure
    // positive or negative chart.
    if (max < 0d) {
      zOrigin = max;
    } else {
      if (min > 0d) {
        zOrigin = min;
      }
    }

    // Only the x of this point is used, as the pixel column where every bar starts.
    Point zeroPoint = Axis.dataToPointLinearHorizontal(min, max, new Point(outerBounds.x, outerBounds.y),
                                                       new Point(outerBounds.x + outerBounds.width, outerBounds.y),
                                                       zOrigin);

    int hStart = 0;
    int vStart = 0;
    // All itemPoint calls here pass the same slot count, group size and spacings, so the bar
    // thickness, offset and slot positions come from one layout.
    int dataItemWidth = Axis.itemPoint(dataRows * dataCols, dataCols, percentWidth, collisionWidth, outerBounds.height, -1);
    int offset = Axis.itemPoint(dataRows * dataCols, dataCols, percentWidth, collisionWidth, outerBounds.height, -3);
    vStart = outerBounds.y + Axis.itemPoint(dataRows * dataCols, dataCols, percentWidth, collisionWidth, outerBounds.height,
                                            dataRows * dataCols);

    for (r = 0; r < dataRows; r++) {
      // Columns are visited from last to first, so within a row the boxes are added in reverse
      // column order.
      for (c = dataCols - 1; c >= 0; c--) {

        int curRow = r;
        int curCol = c;

        v = ChartDataAdapter.toDouble(data.getObjectValue(curRow, curCol));
        if (v != v) {
          continue;
        }
        // The row axis draws its slots top-down with row 0 and column 0 at the bottom, so the
        // bar takes the mirrored slot.
        slot = (dataRows - 1 - curRow) * dataCols + (dataCols - 1 - curCol);
        Point basePoint = null;

        // value position along the horizontal axis
        Point valuePoint = Axis.dataToPointLinearHorizontal(min, max, new Point(outerBounds.x, outerBounds.y + outerBounds.height),
                                                    new Point(outerBounds.x + outerBounds.width, outerBounds.y + outerBounds.height), v);
        hStart = vStart + Axis.itemPoint(dataRows * dataCols, dataCols, percentWidth, collisionWidth, outerBounds.height, slot);

        // The point keeps the value's x but moves to the slot's top plus the offset, giving the
        // bar's upper edge.
        valuePoint.y = hStart + offset;
        basePoint = zeroPoint;
        box = null;
        // Positive bars run right from the baseline; other values, zero included, start at the
        // value point, so the width stays positive when the value lies left of the baseline.
        if (v > 0) {
          box = new Box(new Point(basePoint.x, valuePoint.y), valuePoint.x - basePoint.x, dataItemWidth);
        } else {
          box = new Box(valuePoint, basePoint.x - valuePoint.x, dataItemWidth);
        }

        box.drawColor = colorModel.getOutlineColor(curRow, curCol, v);
        box.fillColor = colorModel.getFillColor(curRow, curCol, v);
        box.row = curRow;
        box.column = curCol;
        box.hitMe = true;
        box.orientation = 0;

        sg.add(box);
      }
    }
  }

  /**
   * Draws one horizontal bar per row, made of the row's values placed end to end, with each
   * segment a separate box. For 100% stacks every row is scaled so its total reaches the axis end.
   */
  public void fillSceneGraphStacked(SceneGraph sg) {

    BarChartAppearance ba = (BarChartAppearance) getAppearance();
    int stackStyle = ba.getStackStyle();
    int r, c;
    double v, currSum = 0d, scalefactor = 1d;

    int dataRows = data.getRowCount();
    int dataCols = data.getColumnCount();

    double min = 0d;
    double max = 0d;
    min = core.dataMin;
    max = core.dataMax;

    int rowBarSpacing = ba.getSeriesSpacing();
    if (rowBarSpacing < 0) {
      rowBarSpacing = 0;
    }
    if (rowBarSpacing > 100) {
      rowBarSpacing = 100;
    }

    double zOrigin = 0d;
    // don't want to start the zero origin at the extreme left or right of a pure
    // positive or negative chart.
    if (max < 0d) {
      zOrigin = max;
    } else {
      if (min > 0d) {
        zOrigin = min;
      }
    }

    Axis.dataToPointLinearHorizontal(min, max, new Point(outerBounds.x, outerBounds.y),
                                     new Point(outerBounds.x + outerBounds.width, outerBounds.y),
                                     zOrigin);

    int vStart = 0;

    // The layout uses one slot per row with a group size of 1 and zero bar spacing, so only the
    // series spacing separates rows.
    int dataItemWidth = Axis.itemPoint(dataRows, 1, rowBarSpacing, 0, outerBounds.height, -1);
    vStart = outerBounds.y + Axis.itemPoint(dataRows, 1, rowBarSpacing, 0, outerBounds.height, dataRows);

    // Validation allows only one sign in stacked data, so a maximum at or below zero means every
    // row stacks toward negative values.
    boolean negRow = max <= 0;

    // 100% stacks run from zero to the outer end of the axis
    if (stackStyle == StackStyle.COMPLETE) {
      if (negRow) {
        max = 0;
      } else {
        min = 0;
      }
    }

    for (r = 0; r < dataRows; r++) {

      // determine the scalefactor when dealing with 100% charts
      scalefactor = 1;
      if (stackStyle == StackStyle.COMPLETE) {
        double total = ChartCore.getStackedRowValue(data, r, dataCols);
        if (total == 0) {
          continue;
        }

        if (negRow) {
          // For max 100 and a row total of 40 the factor is 2.5, so the final segment ends at the
          // axis edge; a zero total skips the row.
          scalefactor = min / total;
        } else {
          scalefactor = max / total;
        }

      }

      double currFrom = 0;
      currSum = 0;
      for (c = 0; c < dataCols; c++) {
        currFrom = currSum;
        v = data.getValue(r, c);
        // Skipping NaN or zero leaves the running sum unchanged, so the next segment starts where
        // the last one ended.
        if (v != v || v == 0d) {
          continue;
        }
        currSum += v;

        // skip ahead, do not draw values that are outside the data item range
        if (currSum < min || currSum > max) {
          continue;
        }

        // clamp the start of the bar to the data range
        if (currFrom < min) {
          currFrom = min;
        }

        if (currFrom > max) {
          currFrom = max;
        }

        Point sumPoint = Axis.dataToPointLinearHorizontal(min, max, new Point(outerBounds.x, outerBounds.y + outerBounds.height),
                                                    new Point(outerBounds.x + outerBounds.width, outerBounds.y
                                                              + outerBounds.height), currSum * scalefactor);
        Point fromPoint = Axis.dataToPointLinearHorizontal(min, max, new Point(outerBounds.x, outerBounds.y + outerBounds.height),
                                                    new Point(outerBounds.x + outerBounds.width, outerBounds.y
                                                              + outerBounds.height), currFrom * scalefactor);
        // Row r takes slot dataRows - 1 - r, so row 0 has the highest slot index.
        sumPoint.y = vStart + Axis.itemPoint(dataRows, 1, rowBarSpacing, 0, outerBounds.height, dataRows - 1 - r);

        Box box = null;
        // The sign of the cumulative end picks the branch: positive stacks run right from the
        // segment start, and otherwise the box begins at the sum point.
        if (currSum > 0) {
          box = new Box(new Point(fromPoint.x, sumPoint.y), sumPoint.x - fromPoint.x, dataItemWidth);
        } else {
          box = new Box(sumPoint, fromPoint.x - sumPoint.x, dataItemWidth);
        }

        // Colours are chosen from the running sum rather than from the single cell value.
        box.drawColor = colorModel.getOutlineColor(r, c, currSum);
        box.fillColor = colorModel.getFillColor(r, c, currSum);
        box.row = r;
        box.column = c;
        box.hitMe = true;
        box.orientation = 0;

        sg.add(box);

      }
    }
  }
}
