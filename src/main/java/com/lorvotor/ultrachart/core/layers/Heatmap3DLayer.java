/*
 * Builds a 3D heat-map surface: each data cell becomes a corner point in the chart volume with a
 * fill color placed between the colors at the data minimum and maximum. NaN cells get an estimate
 * from HeatMapLayer.lostValue. A single row or column is doubled so that at least one quad exists.
 * A second pass adds one IFGOFF primitive for each quad of neighboring corners, and its index
 * order follows core.flipRow and core.flipCol.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;

/**
 * Chart Engine Layer: HeatMap3D Chart
 */
public class Heatmap3DLayer extends ChartLayer3D
{
	public Heatmap3DLayer(IChartComponent comp, ChartCore core) 
	{
		super(comp, core);
	} 

	/**
	 * Returns the 3D HeatMap chart appearance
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
		super.fillSceneGraph(graph);
		int nRows = data.getRowCount();
		int nCols = data.getColumnCount();
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		// Equal minimum and maximum are widened by 0.1 each, so the color fraction below never
		// divides by zero; for example, all values at 5 give a range of 4.9..5.1 and a fraction of
		// 0.5.
		if (dataMax == dataMin)
		{
			dataMax += 0.1;
			dataMin -= 0.1;
		} 
		HeatMapChartAppearance app = (HeatMapChartAppearance)getAppearance();
		int rows = nRows;
		int cols = nCols;
		// A grid one row or one column wide is doubled. The extra index reads the last real row or
		// column, so the quad is flat along that direction.
		if (rows == 1)
		{
			rows = 2;
		} 
		if (cols == 1)
		{
			cols = 2;
		} 
		boolean selectDataPointOnly = app.getCanSelectDataPointOnly();
		Color fillStartColor = colorModel.getFillColor(0, 0, dataMin);
		Color fillEndColor = colorModel.getFillColor(rows-1, cols-1, dataMax); 
		Vector3D[][] corners = new Vector3D[rows][cols];
		Color[][] fillColor = new Color[rows][cols];
		Color[][] outlineColor = new Color[rows][cols];
		int styleOfLines = app.getStyleOfLines();
		int renderQuality = app.getRenderQuality();
		for (int r = 0; r < rows; ++r)
		{
			for (int c = 0; c < cols; ++c)
			{
				// For example, with nRows 1, r 1 maps to dataRow 0.
				int dataRow = (r < nRows) ? r : r - 1;
				int dataCol = (c < nCols) ? c : c - 1;
				double v = ChartDataAdapter.toDouble(data.getObjectValue(dataRow,dataCol));
				if (Double.isNaN(v)) v = HeatMapLayer.lostValue(data, dataRow, dataCol, nRows, nCols);
				Vector3D corner = Axis3D.dataTo3DLinearSpace(volume, dataMin, dataMax, v, rows, cols, c, r);
				corner.x += 0.5;
				corner.y += 0.5;
				corner.z += 0.5;
				corners[r][c] = corner;
				// The color fraction is (v - min) / (max - min); for example, min 0, max 10 and v
				// 2.5 give 0.25 toward fillEndColor.
				fillColor[r][c] = MiscFunctions.altitude(fillStartColor, fillEndColor, (v - dataMin) / (dataMax - dataMin));
				outlineColor[r][c] = colorModel.getOutlineColor(dataRow, dataCol, v);
			} 
		} 
		// add quad ifgon's
		for (int r = 0; r < rows - 1; ++r)
		{
			// Columns start at 1 because each quad uses corners at col - 1 and at row + 1.
			for (int c = 1; c < cols; ++c)
			{
				// The flip formulas keep the ranges: row stays in 0..rows-2 and col in 1..cols-1.
				// For example, cols 4 and c 1 give col 3.
				int row = (core.flipRow) ? rows - 2 - r : r;
				int col = (core.flipCol) ? cols - c : c;
				// The whole corner grid is passed in, and row and col pick the quad. A
				// renderQuality below 1 passes no corner colors. Otherwise four colors are passed,
				// in the order (row, col), (row+1, col), (row, col-1), (row+1, col-1).
				Primitive prim = new IFGOFF(corners,
						fillColor[row][col], 
						outlineColor[row][col], 
						(renderQuality < 1) ? null : new Color[] {fillColor[row][col], fillColor[row + 1][col], fillColor[row][col - 1], fillColor[row + 1][col - 1]}, 
						renderQuality, 
						styleOfLines, 
						row, 
						col);
				prim.setDataPointOnly( selectDataPointOnly);
				graph.add(prim);
			} 
		} 
	} 
}
