/*
 * Builds a 3D column chart as Box3D primitives inside the cube volume that
 * ChartLayer3D.calculateInnerBounds sets, after the base layer adds its epoch. Unstacked, each
 * cell gets its own box at its column slot along x and its row slot along z, rising in y from a
 * base value to the cell value. Stacked, all the columns of a row are piled along y in one shared
 * footprint. Both paths use the range core.dataMin to core.dataMax, and core.flipRow and
 * core.flipCol change only the order in which boxes are added.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

public class Column3DLayer extends ChartLayer3D
{
	public Column3DLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}
	
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(ChartAppearanceTypes.COLUMN);
	}
	
	void validateDataForChart()
	{
		super.validateDataForChart();
		// With stacking on, data whose minimum is below zero and whose maximum is above zero is
		// invalid; getDataInvalidMessage then returns the stack error.
		if (((ColumnChartAppearance) this.component.getChartAppearance(ChartAppearanceTypes.COLUMN)).getStack())
		{
			if (this.data.getDataMin() < 0 && this.data.getDataMax() > 0)
				this.dataIsValid = false;
		}
	}
	
	public String getDataInvalidMessage()
	{
		if (((ColumnChartAppearance) this.component.getChartAppearance(ChartAppearanceTypes.COLUMN)).getStack())
			return DefaultConstants.D_STACK_ERROR;
		
		return super.getDataInvalidMessage();
	}

	public void fillSceneGraph(SceneGraph graph)
	{
		super.fillSceneGraph(graph);
		final ColumnChartAppearance app = (ColumnChartAppearance) this.getAppearance();
		if (app.getStack())
		{
			this.fillSceneGraphStacked(graph);
			return;
		}
		
		int i, n, spacing;
		final int rowCount = this.data.getRowCount();
		final int colCount = this.data.getColumnCount();

		final double dataMin = core.dataMin;
		final double dataMax = core.dataMax;
		spacing = app.getColumnSpacing();
		if (spacing < 0) spacing = 0;
		if (spacing > 100) spacing = 100;

		final double rowItemWidth = Axis.setDataItemWidth(rowCount, rowCount,spacing,spacing,(int)volume.z);
		final double colItemWidth = Axis.setDataItemWidth(colCount, colCount,spacing,spacing,(int)volume.x);
		// rowLength is half the space left in a row slot after the box width, which centres each
		// box in its slot. For example, volume.z 200 with 4 rows gives 50-wide slots, so a 30-wide
		// box gets an offset of 10.
		double rowLength = (volume.z / rowCount) - rowItemWidth; //  volume.z / rowCount = width of allowed space
		rowLength /= 2.0;
		double colLength = (volume.x / colCount) - colItemWidth;
		colLength /= 2.0;
		
		double v, px, py, pz, farX, farY, farZ;
		double baseValue = 0;
		// Boxes rise from zero when the range spans zero, from dataMax when every value is
		// negative, and from dataMin when every value is positive.
		if (dataMax < 0.0f)
			baseValue = dataMax;
		else if (dataMin > 0.0f)
			baseValue = dataMin;

		i = -1;
		n = rowCount;
		while (++i < n)
		{
			// Flipping reverses only the iteration; the box position still comes from row and col.
			final int row = core.flipRow ? rowCount - 1 - i : i;

			int j = -1;
			int m = colCount;
			while (++j < m)
			{
				final int col = core.flipCol ? colCount - 1 - j : j;

				v = ChartDataAdapter.toDouble(this.data.getObjectValue(row, col));
				// v != v holds only for NaN, so such cells draw nothing.
				if (v != v) continue;

				// get the point at the origin of the box
				px = Axis.dataToDoubleLinear(0.0, colCount, -volume.x / 2.0f, volume.x / 2.0f, col) + colLength;
				py = Axis.dataToDoubleLinear(dataMin, dataMax, 0.0, volume.y, baseValue);
				pz = (float) Axis.dataToDoubleLinear(0.0, rowCount, -volume.z / 2.0f, volume.z / 2.0f, row) + rowLength;

				// get the point at the opposite corner
				farX = px + colItemWidth;
				farY = Axis.dataToDoubleLinear(dataMin, dataMax, 0.0, volume.y, v);
				farZ = pz + rowItemWidth;

				double lowY = py;
				double highY = farY;
				// Box3D takes its min corner first, so a value below the base swaps the two y
				// values; negative marks those boxes.
				if (highY < lowY)
				{
					lowY = farY;
					highY = py;
				}

				Vector3D min = new Vector3D(px, lowY, pz);
				Vector3D max = new Vector3D(farX, highY, farZ);

				Box3D box = new Box3D(min, max, colorModel.getFillColor(row, col, v), colorModel.getOutlineColor(row, col, v) );
				box.column = col;
				box.row = row;
				box.hitMe = true;
				box.negative = v < baseValue;

				graph.add(box);
			}

		}
	}

	public void fillSceneGraphStacked(SceneGraph graph)
	{
		int i, j, m, n, k, spacing, stackStyle;
		Box3D box;
		final ColumnChartAppearance app = (ColumnChartAppearance) this.getAppearance();

		stackStyle = app.getStackStyle();
		final int rowCount = this.data.getRowCount();
		final int colCount = this.data.getColumnCount();

		double v, px, py, pz, start, farX, farY, farZ, sum, scale;

		double dataMin = core.dataMin;
		double dataMax = core.dataMax;
		spacing = app.getColumnSpacing();
		if (spacing < 0) spacing = 0;
		if (spacing > 100) spacing = 100;

		final double rowItemWidth = Axis.setDataItemWidth(rowCount, rowCount,spacing,spacing,(int) volume.z);
		double rowLength = (volume.z / rowCount) - rowItemWidth;
		rowLength /= 2.0;

		double colStart = rowLength;
		// colStart uses the row margin as the x margin, capped at a third of volume.x, so the
		// stack keeps at least a third of the width.
		if (colStart * 3.0 > volume.x)
			colStart = volume.x / 3.0f;
		final double colItemWidth = volume.x - (colStart * 2.0);

		// all values at or below zero: the stack grows downwards
		final boolean downward = dataMax <= 0.0;
		// A complete stack pins one end of the range at zero and scales each row total to the other
		// end: dataMax 100 with a row total of 50 gives scale 2.
		if (stackStyle == StackStyle.COMPLETE)
		{
			if (downward)
				dataMax = 0.0;
			else
				dataMin = 0.0;
		}

		final Box3D[] boxes = new Box3D[colCount];

		i = -1;
		n = rowCount;
		while (++i < n)
		{
			final int row = core.flipRow ? rowCount - 1 - i : i;
			scale = 1.0;
			// a complete stack scales every row to fill the whole range
			if (stackStyle == StackStyle.COMPLETE)
			{
				v = ChartCore.getStackedRowValue(this.data, row, colCount);
				// A row that totals zero is skipped, which also avoids dividing by zero in the
				// scale.
				if (v == 0)
					continue;
				if (downward)
					scale = dataMin / v;
				else
					scale = dataMax / v;
			}

			sum = 0.0;
			j = -1; m = colCount;
			while (++j < m)
			{
				// boxes is reused for every row, so each slot is cleared first; NaN and zero cells
				// leave it null.
				boxes[j] = null;
				start = sum;
				v = this.data.getValue(row, j);
				if (v != v) continue;
				if (v == 0) continue;

				// this is going to add up a column over a row

				sum += v;

				// A segment whose running total leaves the range is dropped, and a start outside
				// the range is clamped to its edge.
				if (sum < dataMin) continue;
				if (sum > dataMax) continue;

				if (start < dataMin) start = dataMin;
				if (start > dataMax) start = dataMax;

				// get the point at the origin of the rectangle
				px = Axis.dataToDoubleLinear(0.0, colCount, -volume.x / 2.0f, volume.x / 2.0f, 0.0f);
				// Every segment takes column 0's slot plus colStart, so the segments share one x
				// footprint and differ only in y.
				px += colStart;

				py = Axis.dataToDoubleLinear(dataMin, dataMax, 0.0, volume.y, start * scale);
				pz = Axis.dataToDoubleLinear(0.0, rowCount, -volume.z / 2.0f, volume.z / 2.0f, row);
				pz += rowLength;

				// get the point at the opposite corner
				farX = px + colItemWidth;
				farY = Axis.dataToDoubleLinear(dataMin, dataMax, 0.0, volume.y, sum * scale);
				farZ = pz + rowItemWidth;

				// In a downward stack the total falls as values are added, so the start and end y
				// are swapped.
				if (downward)
				{
					double swap = py;
					py = farY;
					farY = swap;
				}

				// Colours are looked up with the running total, not with the cell value.
				box = new Box3D(new Vector3D(px, py, pz), new Vector3D(farX, farY, farZ), colorModel.getFillColor(row,j,sum), colorModel.getOutlineColor(row,j,sum));
				box.column = j;
				box.row = row;
				box.hitMe = true;
				boxes[j] = box;
			}

			j = -1;
			m = colCount;
			while (++j < m)
			{
				boolean flip = core.flipCol;
				// Boxes are added in column order, reversed by flipCol and reversed again for a
				// downward stack.
				if (downward)
					flip = !flip;
				k = flip ? colCount - 1 - j : j;
				if (boxes[k] != null)
					graph.add(boxes[k]);
			}
		}
	}
}
