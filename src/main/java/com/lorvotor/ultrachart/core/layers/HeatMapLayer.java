package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Chart Engine Layer: HeatMap Chart
 */
public class HeatMapLayer extends ChartLayer
{
	/**
	 * Passes the component and core up to ChartLayer.
	 */
	public HeatMapLayer(IChartComponent comp, ChartCore core) 
	{
		super(comp, core);
	} 

	/**
	 * Returns the HeatMap chart appearance
	 */
	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance(ChartAppearanceTypes.HEAT_MAP);
	} 

	/**
	 * Convert the data to visual properties, ie boxes, which can be drawn in the cache
	 * @param graph the scene graph to receive the scene
	 */
	public void fillSceneGraph(SceneGraph graph)
	{
		HeatMapChartAppearance app = (HeatMapChartAppearance)getAppearance();
		int nRows = data.getRowCount();
		int nCols = data.getColumnCount();
		// The colour range comes from the data itself, not from core.dataMin and core.dataMax.
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		
		int rows = nRows;
		int cols = nCols;
		// A single row or column is doubled. This gives at least one box to draw and keeps the
		// divisors rows-1 and cols-1 nonzero.
		if (rows == 1)
		{
			rows = 2;
		} 
		if (cols == 1)
		{
			cols = 2;
		} 
		boolean selectDataPointOnly = app.getCanSelectDataPointOnly();
		// The gradient ends are the colour-model colours at the first and last grid points.
		Color fillStartColor = colorModel.getFillColor(0, 0, dataMin);
		Color fillEndColor = colorModel.getFillColor(rows-1, cols-1, dataMax);
		int[][] xCoords = new int[rows][cols];
		int[][] yCoords = new int[rows][cols];
		Box[][] boxes = new Box[rows][cols];
		int styleOfLines = app.getStyleOfLines();
		int renderQuality = app.getRenderQuality();
		for (int r = 0; r < rows; ++r)
		{
			for (int c = 0; c < cols; ++c)
			{
				// Grid points are spaced evenly across the bounds. For example, width 300 with 4
				// columns gives 0, 100, 200, 300.
				xCoords[r][c] = (int)(outerBounds.width / (double)(cols - 1) * c);
				yCoords[r][c] = (int)(outerBounds.height / (double)(rows - 1) * r);
				// The extra point made by doubling maps back to the last real row or column.
				int dataRow = (r < nRows) ? r : r - 1;
				int dataCol = (c < nCols) ? c : c - 1;
				double v = ChartDataAdapter.toDouble(data.getObjectValue(dataRow ,dataCol));
				// A NaN cell takes a value estimated from its neighbours.
				if (Double.isNaN(v)) v = lostValue(data, dataRow, dataCol, nRows, nCols);
				Color startColor;
				// Equal min and max would divide by zero, so every point gets the start colour.
				if (dataMin == dataMax)
				{
					startColor = fillStartColor;
				} 
				else
				{
					double dataSpread = dataMax - dataMin;
					// The fraction is 0 at dataMin and 1 at dataMax. For example, min 10, max 30
					// and v 15 give 0.25.
					startColor = MiscFunctions.altitude(fillStartColor, fillEndColor, (v - dataMin) / dataSpread);
				} 
				boxes[r][c] = new Box(dataRow, dataCol, startColor, colorModel.getOutlineColor(dataRow, dataCol, v), renderQuality, styleOfLines);
				boxes[r][c].setDataPointOnly(selectDataPointOnly);
			} 
		} 
		// There are rows*cols points but only (rows-1)*(cols-1) boxes. The last row and column of
		// boxes serve only as corner colours.
		for (int r = 0; r < rows - 1; ++r)
		{
			for (int c = 0; c < cols - 1; ++c)
			{
				boxes[r][c].rect = new Rectangle(outerBounds.x + xCoords[r][c], outerBounds.y + yCoords[r][c], xCoords[r + 1][c + 1] - xCoords[r][c], yCoords[r + 1][c + 1] - yCoords[r][c]);
				graph.add(boxes[r][c]);
				if (renderQuality > 0)
				{
					// Corner order is (r,c), (r,c+1), (r+1,c), (r+1,c+1).
					boxes[r][c].corners = new Color[4];
					boxes[r][c].corners[0] = boxes[r][c].fillColor;
					boxes[r][c].corners[1] = boxes[r][c + 1].fillColor;
					boxes[r][c].corners[2] = boxes[r + 1][c].fillColor;
					boxes[r][c].corners[3] = boxes[r + 1][c + 1].fillColor;
				} 
			} 
		} 
	} 

	/**
	 * If the given data point is NaN, give it an approximate value.
	 * A weighted average is created from the left-right-up-down neighbors.
	 * Also includes diagonal neighbors, if no primary ones are found
	 */
	static double lostValue(IChartData data, int r, int c, int nRows, int nCols)
	{
		double upValue = Double.NaN;
		double downValue = Double.NaN;
		double leftValue = Double.NaN;
		double rightValue = Double.NaN;
		int upRowDist = -1;
		int downRowDist = -1; 
		int leftRowDist = -1;
		int rightRowDist = -1;
		int upColDist = -1;
		int downColDist = -1; 
		int leftColDist = -1;
		int rightColDist = -1;
		// The search radius grows from 1 up to the smaller grid dimension. With one row or one
		// column the loop never runs and 0 is returned.
		for (int i = 1; i < nRows && i < nCols; ++i)
		{
			int leftOffset = -i;
			// Offsets are clamped at the grid edge so every read stays in range.
			if (c + leftOffset < 0) leftOffset = -c;
			int rightOffset = i;
			if (c + rightOffset >= nCols)
			{
				rightOffset = nCols - c - 1;
				if (rightOffset < 0) rightOffset = nCols - 1;
			} 
			// going left and right
			if (Double.isNaN(leftValue))
			{
				leftValue = data.getValue(r,c + leftOffset);
				if (!Double.isNaN(leftValue))
				{
					// Horizontal hits store their column offset in the column distance and 0 in
					// the row distance. Vertical hits use the row distance, and diagonal hits set
					// both.
					leftRowDist = 0;
					leftColDist = leftOffset;
					if (!Double.isNaN(rightValue)) break;
				} 
			} 
			if (Double.isNaN(rightValue))
			{
				rightValue = data.getValue(r,c + rightOffset);
				if (!Double.isNaN(rightValue))
				{
					rightRowDist = 0;
					rightColDist = rightOffset;
					if (!Double.isNaN(leftValue)) break;
				} 
			} 
			// going up and down
			int upOffset = -i;
			if (r + upOffset < 0)
				upOffset = -r;
			int downOffset = i;
			if (r + downOffset >= nRows)
			{
				downOffset = nRows - r - 1;
				if (downOffset < 0) downOffset = nRows - 1;
			} 
			if (Double.isNaN(upValue))
			{
				upValue = data.getValue(r + upOffset,c);
				if (!Double.isNaN(upValue))
				{
					upRowDist = upOffset;
					upColDist = 0;
					if (!Double.isNaN(downValue)) break;
				} 
			} 
			if (Double.isNaN(downValue))
			{
				downValue = data.getValue(r + downOffset,c);
				if (!Double.isNaN(downValue))
				{
					downRowDist = downOffset;
					downColDist = 0;
					if (!Double.isNaN(upValue)) break;
				} 
			} 
			// Diagonals at this radius are tried only when the straight up or down read found
			// nothing.
			if (Double.isNaN(upValue))
			{
				upValue = data.getValue(r + upOffset,c + leftOffset);
				if (!Double.isNaN(upValue))
				{
					upRowDist = upOffset;
					upColDist = leftOffset;
					if ((!Double.isNaN(rightValue)) || (!Double.isNaN(downValue))) break;
				} 
				else
				{
					upValue = data.getValue(r + upOffset,c + rightOffset);
					if (!Double.isNaN(upValue))
					{
						upRowDist = upOffset;
						upColDist = rightOffset;
						if ((!Double.isNaN(leftValue)) || (!Double.isNaN(downValue))) break;
					} 
				} 
			} 
			if (Double.isNaN(downValue))
			{
				downValue = data.getValue(r + downOffset,c + leftOffset);
				if (!Double.isNaN(downValue))
				{
					downRowDist = downOffset;
					downColDist = leftOffset;
					if ((!Double.isNaN(rightValue)) || (!Double.isNaN(upValue))) break;
				} 
				else
				{
					downValue = data.getValue(r + downOffset,c + rightOffset);
					if (!Double.isNaN(downValue))
					{
						downRowDist = downOffset;
						downColDist = rightOffset;
						if ((!Double.isNaN(leftValue)) || (!Double.isNaN(upValue))) break;
					} 
				} 
			} 
			if (!Double.isNaN(upValue) && (!Double.isNaN(leftValue) || !Double.isNaN(rightValue)))
			{
				break; // got a vertical and a horizontal neighbor
			} 
			if (!Double.isNaN(downValue) && (!Double.isNaN(leftValue) || !Double.isNaN(rightValue)))
			{
				break; // got a vertical and a horizontal neighbor
			} 
		} 
		int rowDist1 = -1;
		int rowDist2 = -1;
		int colDist1 = -1;
		int colDist2 = -1;
		// The pairing prefers up with down, then left with right, moved into the up and down slots.
		// Otherwise whatever was found fills slot 1 and then slot 2.
		if ((!Double.isNaN(upValue)) && (!Double.isNaN(downValue)))
		{
			rowDist1 = upRowDist;
			rowDist2 = downRowDist;
			colDist1 = upColDist;
			colDist2 = downColDist;
		} 
		else
			if ((!Double.isNaN(leftValue)) && (!Double.isNaN(rightValue)))
		{
			rowDist1 = leftRowDist;
			rowDist2 = rightRowDist;
			colDist1 = leftColDist;
			colDist2 = rightColDist;
			upValue = leftValue;
			downValue = rightValue; 
		} 
		else
		{
			if (!Double.isNaN(upValue))
			{
				rowDist1 = upRowDist;
				colDist1 = upColDist;
			} 
			if (!Double.isNaN(downValue))
			{
				rowDist2 = downRowDist;
				colDist2 = downColDist;
			} 
			if (!Double.isNaN(leftValue))
			{
				if (rowDist1 < 0)
				{
					rowDist1 = leftRowDist;
					colDist1 = leftColDist;
					upValue = leftValue;
				} 
				else
					if (rowDist2 < 0)
				{
					rowDist2 = leftRowDist;
					colDist2 = leftColDist;
					downValue = leftValue;
				} 
				else
					leftValue = Double.NaN;
			} 
			if (!Double.isNaN(rightValue))
			{
				if (rowDist1 < 0)
				{
					rowDist1 = rightRowDist;
					colDist1 = rightColDist;
					upValue = rightValue;
				} 
				else
					if (rowDist2 < 0)
				{
					rowDist2 = rightRowDist;
					colDist2 = rightColDist;
					downValue = rightValue;
				} 
				else
					rightValue = Double.NaN;
			} 
		} 
		// Interpolation runs only when both slots hold a value; an up offset is negative, so the
		// values are tested, not the distances. Otherwise the first found value is returned, in
		// the order up, down, left, right.
		if (!Double.isNaN(upValue) && !Double.isNaN(downValue))
		{
			// Neighbours on opposite sides are weighted by distance. For example, 10 at offset -1
			// and 30 at offset +3 give 10 + 20*1/4 = 15.
			if ((colDist1 > 0 && colDist2 < 0) || (colDist1 < 0 && colDist2 > 0))
			{
				// vertical weighted average (vertical means left-to-right)
				if (colDist1 < 0) colDist1 = -colDist1;
				if (colDist2 < 0) colDist2 = -colDist2;
				return upValue + (downValue - upValue) * colDist1 / (colDist1 + colDist2);
			} 
			if ((rowDist1 > 0 && rowDist2 < 0) || (rowDist1 < 0 && rowDist2 > 0))
			{
				// horizontal weighted average (horiz means top-to-bottom)
				if (rowDist1 < 0) rowDist1 = -rowDist1;
				if (rowDist2 < 0) rowDist2 = -rowDist2;
				return upValue + (downValue - upValue) * rowDist1 / (rowDist1 + rowDist2);
			} 
			else
			{
				// When the offsets are not on opposite sides, the two values are simply averaged.
				return (upValue + downValue) / 2.0;
			} 
		} 
		else
			if (!Double.isNaN(upValue))
		{
			return upValue;
		} 
		else
			if (!Double.isNaN(downValue))
		{
			return downValue;
		} 
		else
			if (!Double.isNaN(leftValue))
		{
			return leftValue;
		} 
		else
			if (!Double.isNaN(rightValue))
		{
			return rightValue;
		} 
		else
		{
			// No usable neighbour was found.
			return 0.0f;
		} 
	} 
}
