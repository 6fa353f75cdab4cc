package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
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
		return component.getChartAppearance(19);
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
				int _r = (r < nRows) ? r : r - 1;
				int _c = (c < nCols) ? c : c - 1;
				double v = ChartDataAdapter.toDouble(data.getObjectValue(_r ,_c));
				// A NaN cell takes a value estimated from its neighbours.
				if (Double.isNaN(v)) v = lostValue(data, _r, _c, nRows, nCols);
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
				boxes[r][c] = new Box(_r, _c, startColor, colorModel.getOutlineColor(_r, _c, v), renderQuality, styleOfLines);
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
		int ukeys = 0; 
		int dkeys = 0;
		int lkeys = 0;
		int rkeys = 0;
		double ulost = Double.NaN;
		double dlost = Double.NaN;
		double llost = Double.NaN;
		double rlost = Double.NaN;
		int upDist = -1;
		int downDist = -1; 
		int leftDist = -1;
		int rightDist = -1;
		int upDist2 = -1;
		int downDist2 = -1; 
		int leftDist2 = -1;
		int rightDist2 = -1;
		// The search radius grows from 1 up to the smaller grid dimension. With one row or one
		// column the loop never runs and 0 is returned.
		for (int i = 1; i < nRows && i < nCols; ++i)
		{
			int n1 = -i;
			// Offsets are clamped at the grid edge so every read stays in range.
			if (c + n1 < 0) n1 = -c;
			int n2 = i;
			if (c + n2 >= nCols)
			{
				n2 = nCols - c - 1;
				if (n2 < 0) n2 = nCols - 1;
			} 
			// going left and right
			if (Double.isNaN(llost))
			{
				llost = data.getValue(r,c + n1);
				if (!Double.isNaN(llost))
				{
					// Horizontal hits store their column offset in the second distance and 0 in
					// the first. Vertical hits use the first, and diagonal hits set both.
					leftDist = 0;
					leftDist2 = n1;
					if (!Double.isNaN(rlost)) break;
				} 
			} 
			if (Double.isNaN(rlost))
			{
				rlost = data.getValue(r,c + n2);
				if (!Double.isNaN(rlost))
				{
					rightDist = 0;
					rightDist2 = n2;
					if (!Double.isNaN(llost)) break;
				} 
			} 
			// going up and down
			int m1 = -i;
			if (r + m1 < 0)
				m1 = -r;
			int m2 = i;
			if (r + m2 >= nRows)
			{
				m2 = nRows - r - 1;
				if (m2 < 0) m2 = nRows - 1;
			} 
			if (Double.isNaN(ulost))
			{
				ulost = data.getValue(r + m1,c);
				if (!Double.isNaN(ulost))
				{
					upDist = m1;
					upDist2 = 0;
					if (!Double.isNaN(dlost)) break;
				} 
			} 
			if (Double.isNaN(dlost))
			{
				dlost = data.getValue(r + m2,c);
				if (!Double.isNaN(dlost))
				{
					downDist = m2;
					downDist2 = 0;
					if (!Double.isNaN(ulost)) break;
				} 
			} 
			// Diagonals at this radius are tried only when the straight up or down read found
			// nothing.
			if (Double.isNaN(ulost))
			{
				ulost = data.getValue(r + m1,c + n1);
				if (!Double.isNaN(ulost))
				{
					upDist = m1;
					upDist2 = n1;
					if ((!Double.isNaN(rlost)) || (!Double.isNaN(dlost))) break;
				} 
				else
				{
					ulost = data.getValue(r + m1,c + n2);
					if (!Double.isNaN(ulost))
					{
						upDist = m1;
						upDist2 = n2;
						if ((!Double.isNaN(llost)) || (!Double.isNaN(dlost))) break;
					} 
				} 
			} 
			if (Double.isNaN(dlost))
			{
				dlost = data.getValue(r + m2,c + n1);
				if (!Double.isNaN(dlost))
				{
					downDist = m2;
					downDist2 = n1;
					if ((!Double.isNaN(rlost)) || (!Double.isNaN(ulost))) break;
				} 
				else
				{
					dlost = data.getValue(r + m2,c + n2);
					if (!Double.isNaN(dlost))
					{
						downDist = m2;
						downDist2 = n2;
						if ((!Double.isNaN(llost)) || (!Double.isNaN(ulost))) break;
					} 
				} 
			} 
			if (!Double.isNaN(ulost) && (!Double.isNaN(llost) || !Double.isNaN(rlost)))
			{
				break; // got a vertical and a horizontal neighbor
			} 
			if (!Double.isNaN(dlost) && (!Double.isNaN(llost) || !Double.isNaN(rlost)))
			{
				break; // got a vertical and a horizontal neighbor
			} 
		} 
		int iD1 = -1;
		int iD2 = -1;
		int iD12 = -1;
		int iD22 = -1;
		// The pairing prefers up with down, then left with right, moved into the u and d slots.
		// Otherwise whatever was found fills slot 1 and then slot 2.
		if ((!Double.isNaN(ulost)) && (!Double.isNaN(dlost)))
		{
			iD1 = upDist;
			iD2 = downDist;
			iD12 = upDist2;
			iD22 = downDist2;
		} 
		else
			if ((!Double.isNaN(llost)) && (!Double.isNaN(rlost)))
		{
			iD1 = leftDist;
			iD2 = rightDist;
			iD12 = leftDist2;
			iD22 = rightDist2;
			ulost = llost;
			dlost = rlost; 
		} 
		else
		{
			if (!Double.isNaN(ulost))
			{
				iD1 = upDist;
				iD12 = upDist2;
			} 
			if (!Double.isNaN(dlost))
			{
				iD2 = downDist;
				iD22 = downDist2;
			} 
			if (!Double.isNaN(llost))
			{
				if (iD1 < 0)
				{
					iD1 = leftDist;
					iD12 = leftDist2;
					ulost = llost;
				} 
				else
					if (iD2 < 0)
				{
					iD2 = leftDist;
					iD22 = leftDist2;
					dlost = llost;
				} 
				else
					llost = Double.NaN;
			} 
			if (!Double.isNaN(rlost))
			{
				if (iD1 < 0)
				{
					iD1 = rightDist;
					iD12 = rightDist2;
					ulost = rlost;
				} 
				else
					if (iD2 < 0)
				{
					iD2 = rightDist;
					iD22 = rightDist2;
					dlost = rlost;
				} 
				else
					rlost = Double.NaN;
			} 
		} 
		// Interpolation runs only when both slots hold a value; an up offset is negative, so the
		// values are tested, not the distances. Otherwise the first found value is returned, in
		// the order up, down, left, right.
		if (!Double.isNaN(ulost) && !Double.isNaN(dlost))
		{
			// Neighbours on opposite sides are weighted by distance. For example, 10 at offset -1
			// and 30 at offset +3 give 10 + 20*1/4 = 15.
			if ((iD12 > 0 && iD22 < 0) || (iD12 < 0 && iD22 > 0))
			{
				// vertical weighted average (vertical means left-to-right)
				if (iD12 < 0) iD12 = -iD12;
				if (iD22 < 0) iD22 = -iD22;
				return ulost + (dlost - ulost) * iD12 / (iD12 + iD22);
			} 
			if ((iD1 > 0 && iD2 < 0) || (iD1 < 0 && iD2 > 0))
			{
				// horizontal weighted average (horiz means top-to-bottom)
				if (iD1 < 0) iD1 = -iD1;
				if (iD2 < 0) iD2 = -iD2;
				return ulost + (dlost - ulost) * iD1 / (iD1 + iD2);
			} 
			else
			{
				// When the offsets are not on opposite sides, the two values are simply averaged.
				return (ulost + dlost) / 2.0;
			} 
		} 
		else
			if (!Double.isNaN(ulost))
		{
			return ulost;
		} 
		else
			if (!Double.isNaN(dlost))
		{
			return dlost;
		} 
		else
			if (!Double.isNaN(llost))
		{
			return llost;
		} 
		else
			if (!Double.isNaN(rlost))
		{
			return rlost;
		} 
		else
		{
			// No usable neighbour was found.
			return 0.0f;
		} 
	} 
}
