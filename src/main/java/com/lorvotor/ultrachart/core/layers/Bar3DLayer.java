/*
 * Builds 3D bar boxes from the chart data and adds them to a scene graph, either one box per cell
 * or stacked end to end along each row. fillSceneGraph runs the parent fill first, then reads the
 * BAR appearance and hands off to fillSceneGraphStacked when stacking is on. Values map along the
 * x extent of the volume, columns across y and rows across z, and the core's flip flags reverse
 * the row or column order. validateDataForChart marks stacked data invalid when it spans both
 * signs, and getDataInvalidMessage then returns the stack error text.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

/**
 * Renders a bar chart in 3D.
 */
public class Bar3DLayer extends ChartLayer3D {
  public Bar3DLayer(IChartComponent component, ChartCore core) {
    super(component, core);
  }

  public ChartAppearance getAppearance() {
    return component.getChartAppearance(ChartAppearanceTypes.BAR);
  }

  @Override
  void validateDataForChart() {
    super.validateDataForChart();

    // Stacking needs every value on one side of zero: a range of -5..10 fails here, while -5..0 or
    // 0..10 passes because both tests are strict.
    if (((BarChartAppearance) component.getChartAppearance(ChartAppearanceTypes.BAR)).getStack()) {
      if (data.getDataMin() < 0d && data.getDataMax() > 0d) {
        dataIsValid = false;
      }
    }
  }

  @Override
  public String getDataInvalidMessage() {
    // With stacking on, the stack message is returned even when the invalid state came from the
    // parent's own check.
    if (((BarChartAppearance) component.getChartAppearance(ChartAppearanceTypes.BAR)).getStack()) {
      return DefaultConstants.D_STACK_ERROR;

    }
    return super.getDataInvalidMessage();
  }

  public void fillSceneGraph(SceneGraph sg) {
    super.fillSceneGraph(sg);

    BarChartAppearance ba = (BarChartAppearance) getAppearance();
    if (ba.getStack()) {
      fillSceneGraphStacked(sg);
      return;
    }

    int r, c;
    double zSize, ySize;
    double zSpacing, ySpacing;
    double depth;
    double width;
    Box3D box;

    int dataRows = data.getRowCount();
    int dataCols = data.getColumnCount();

    double v;
    int curCol;
    int curRow;

    double min = data.getDataMin();
    double max = data.getDataMax();

    double zOrigin;

    // Bar spacing is clamped to 0..100 and used as the same percentage for the width along y and
    // the depth along z.
    int percentWidth = ba.getBarSpacing();
    if (percentWidth < 0) {
      percentWidth = 0;
    }
    if (percentWidth > 100) {
      percentWidth = 100;
    }

    width = Axis.setDataItemWidth(dataCols, dataCols, percentWidth, percentWidth, (int) volume.y);
    depth = Axis.setDataItemWidth(dataRows, dataRows, percentWidth, percentWidth, (int) volume.z);

    // The spacing centres a bar in its slot: volume.y 200 with 4 columns gives 50 per slot, so a
    // width of 30 leaves (50 - 30) / 2 = 10 on each side.
    ySpacing = ((double) volume.y / (double) dataCols - width) / 2d;
    zSpacing = ((double) volume.z / (double) dataRows - depth) / 2d;

    ySize = width;
    zSize = depth;

    // The baseline is zero unless the data lies wholly on one side: for values from 2 to 10 the
    // bars start at 2, and for -10 to -2 they start at -2.
    zOrigin = 0d;
    // don't want to start the zero origin at the extreme left or right of a pure
    // positive or negative chart.
    if (max < 0d) {
      zOrigin = max;
    } else {
      if (min > 0d) {
        zOrigin = min;
      }
    }

    for (r = 0; r < dataRows; r++) {
      for (c = 0; c < dataCols; c++) {
        // The flip flags only change which cell is read at each step, so with flipRow set, loop
        // row 0 reads the last data row.
        curRow = core.flipRow ? dataRows - 1 - r : r;
        curCol = core.flipCol ? dataCols - 1 - c : c;

        v = ChartDataAdapter.toDouble(data.getObjectValue(curRow, curCol));
        // Only NaN fails v == v, so missing values produce no box.
        if (v != v) {
          continue;
        }

        double xRectStart = Axis.dataToDoubleLinear(min, max, 0, volume.x, zOrigin);
        // The column index is mapped into -volume.y/2..volume.y/2, so the columns are laid out
        // centred on zero across y.
        double yRectStart = Axis.dataToDoubleLinear(0, dataCols, -volume.y / 2f, volume.y / 2f, curCol) + ySpacing;
        double zRectStart = Axis.dataToDoubleLinear(0, dataRows, -volume.z / 2f, volume.z / 2f, curRow) + zSpacing;

        double xRectEnd = Axis.dataToDoubleLinear(min, max, 0, volume.x, v);
        double yRectEnd = yRectStart + ySize;
        double zRectEnd = zRectStart + zSize;

        // For a value below the baseline its mapped x is smaller than the baseline's, so the
        // corners are swapped to keep start at the lower x.
        if (xRectEnd < xRectStart) {
          double temp = xRectEnd;
          xRectEnd = xRectStart;
          xRectStart = temp;
        }
        box = new Box3D(new Vector3D(xRectStart, yRectStart, zRectStart), new Vector3D(xRectEnd, yRectEnd, zRectEnd),
                        colorModel.getFillColor(curRow, curCol, v),
                        colorModel.getOutlineColor(curRow, curCol, v));
        box.column = curCol;
        box.row = curRow;
        box.hitMe = true;
        // Negativity is measured against the baseline, not zero: with values 2..10 nothing is
        // negative, because the baseline is 2.
        box.negative = v < zOrigin;
        sg.add(box);

      }
    }
  }

  /**
   * Lays each row's non-zero column values end to end along x inside one slab of the volume, one
   * slab per row along z. Boxes are kept per column in a row buffer and only added to the scene
   * graph once the whole row is built.
   */
  public void fillSceneGraphStacked(SceneGraph sg) {

    BarChartAppearance ba = (BarChartAppearance) getAppearance();
    int stackStyle = ba.getStackStyle();

    int r, c, c2;
    double zRectStart;
    double zRectEnd;
    double xRectStart;
    double xRectEnd;
    double yRectStart;
    double yRectEnd;
    double zSize;
    double ySize;
    double zSpacing;
    double ySpacing;
    double currSum = 0d;
    double scalefactor = 1d;

    Box3D box;
    boolean negRow;

    int dataRows = data.getRowCount();
    int dataCols = data.getColumnCount();
    double v;
    double drawTo, drawFrom;

    double min = 0d;
    double max = 0d;
    // The stacked range comes from the core rather than from the data, unlike the unstacked path.
    min = core.dataMin;
    max = core.dataMax;

    int rowBarSpacing = ba.getBarSpacing();
    if (rowBarSpacing < 0) {
      rowBarSpacing = 0;
    }
    if (rowBarSpacing > 100) {
      rowBarSpacing = 100;
    }
    zSize = Axis.setDataItemWidth(dataRows, dataRows, rowBarSpacing, rowBarSpacing, (int) volume.z);

    zSpacing = (volume.z / dataRows - zSize) / 2d;
    // The row spacing is reused for y but capped at a third of volume.y, so ySize = volume.y - 2 *
    // ySpacing is at least a third of volume.y.
    ySpacing = zSpacing;
    if (ySpacing * 3 > volume.y) {
      ySpacing = volume.y / 3f;
    }

    ySize = volume.y - ySpacing * 2;

    // Validation allows only one sign in stacked data, so a maximum at or below zero means every
    // row stacks toward negative values.
    negRow = max <= 0;

    // 100% stacks run from zero to the outer end of the axis
    if (stackStyle == StackStyle.COMPLETE) {
      if (negRow) {
        max = 0;
      } else {
        min = 0;
      }
    }

    // bars of the current row, indexed by column
    Box3D[] bars = new Box3D[dataCols];

    for (r = 0; r < dataRows; r++) {
      // determine the scalefactor when dealing with 100% charts
      scalefactor = 1d;
      if (stackStyle == StackStyle.COMPLETE) {
        int curRow = core.flipRow ? dataRows - 1 - r : r;
        double total = ChartCore.getStackedRowValue(data, curRow, dataCols);
        if (total == 0d) {
          continue;
        }

        if (negRow) {
          // The scale stretches a row's total to the axis end: with max 100 and a row total of 40
          // the factor is 2.5; with min -100 and total -40 it is also 2.5. A zero total skips the
          // row, since no factor can be formed.
          scalefactor = min / total;
        } else {
          scalefactor = max / total;
        }
      }

      currSum = 0;
      for (c = 0; c < dataCols; c++) {
        drawFrom = currSum;
        int curRow = core.flipRow ? dataRows - 1 - r : r;
        int curCol = c;

        v = data.getValue(curRow, curCol);
        if (v != v || v == 0d) {
          bars[curCol] = null;
          continue;
        }
        currSum += v;

        drawTo = currSum;

        // skip ahead, do not draw values that are outside the data item range
        if (drawTo < min || drawTo > max) {
          bars[curCol] = null;
          continue;
        }

        // clamp the start of the bar to the data range
        if (drawFrom < min) {
          drawFrom = min;
        }

        if (drawFrom > max) {
          drawFrom = max;
        }

        // compute the box corners from the values so far
        xRectStart = Axis.dataToDoubleLinear(min, max, 0, volume.x, drawFrom * scalefactor);
        // Every column of a row shares the same y span, so the segments differ only in their x
        // extent.
        yRectStart = Axis.dataToDoubleLinear(0, dataCols, -volume.y / 2f, volume.y / 2f, 0) + ySpacing;
        zRectStart = Axis.dataToDoubleLinear(0, dataRows, -volume.z / 2f, volume.z / 2f, curRow) + zSpacing;

        xRectEnd = Axis.dataToDoubleLinear(min, max, 0, volume.x, drawTo * scalefactor);
        yRectEnd = yRectStart + ySize;
        zRectEnd = zRectStart + zSize;

        // for negative rows, swap the start and end
        if (negRow) {
          double t = xRectEnd;
          xRectEnd = xRectStart;
          xRectStart = t;
        }

        box = new Box3D(new Vector3D(xRectStart, yRectStart, zRectStart), new Vector3D(xRectEnd, yRectEnd, zRectEnd),
                        colorModel.getFillColor(curRow, curCol, currSum),
                        colorModel.getOutlineColor(curRow, curCol, currSum));
        box.column = curCol;
        box.row = curRow;
        box.hitMe = true;

        bars[curCol] = box;
      }

      // add the row's bars to the scene graph, reversing the column order for
      // negative rows
      for (c2 = 0; c2 < dataCols; c2++) {
        // For negative rows the adding order is reversed relative to flipCol, so with flipCol off
        // the last column is added first.
        boolean flip = core.flipCol;
        if (negRow) {
          flip = !flip;
        }
        int curCol = flip ? dataCols - 1 - c2 : c2;
        if (bars[curCol] == null) {
          continue;
        }
        sg.add(bars[curCol]);
      }
    }
  }
}
