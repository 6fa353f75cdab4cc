/*
 * Turns the rows and columns of the chart data into column boxes and adds them to a scene graph.
 * fillSceneGraph runs the base-class fill first, then picks one of two paths from the appearance's
 * stack flag. The grouped path gives every cell its own slot across the plot width. The stacked
 * path builds one stack per row from that row's running total. Both paths read the value range
 * from core.dataMin and core.dataMax and place boxes inside outerBounds. validateDataForChart and
 * getDataInvalidMessage check the same stack flag, so a rejected stacked chart reports the stack
 * error.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

import java.awt.Point;

/**
 * Chart Engine Layer: Column Chart
 */
public class ColumnLayer extends ChartLayer
{
	public ColumnLayer(IChartComponent comp, ChartCore core) 
	{
		super(comp, core);
	} 

	/**
	 * Returns the Column chart appearance
	 */
	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance(ChartAppearanceTypes.COLUMN);
	} 

	/**
	 * If Stacked, make sure all values are positive or negative
	 */
	void validateDataForChart()
	{
		super.validateDataForChart();
		// With stacking on, data whose minimum is below zero and whose maximum is above zero is
		// marked invalid, so each stack grows in one direction only.
		if (((ColumnChartAppearance)component.getChartAppearance(ChartAppearanceTypes.COLUMN)).getStack())
		{
			if (data.getDataMin() < 0 && data.getDataMax() > 0) this.dataIsValid = false;
		} 
	} 

	/**
	 * Returns an error messages for charts that make invalid requests of their data
	 */
	@Override
    public String getDataInvalidMessage()
	{
		if(((ColumnChartAppearance)component.getChartAppearance(ChartAppearanceTypes.COLUMN)).getStack())
			return DefaultConstants.D_STACK_ERROR;
		else
			return super.getDataInvalidMessage();
	} 

	/**
	 * Convert the data to visual properties, ie boxes, which can be drawn in the cache
	 * @param graph the scene graph to receive the scene
	 */
	public void fillSceneGraph(SceneGraph graph)
	{
		super.fillSceneGraph(graph);
		ColumnChartAppearance app = (ColumnChartAppearance)getAppearance();
		if (app.getStack())
		{
			fillSceneGraphStacked(graph);
		} 
		else
		{
			int seriesSpacing = app.getSeriesSpacing();
			// Both spacings are clamped to 0..100, and series spacing is raised to at least the
			// column spacing; for example, series 20 and column 40 make series 40.
			if (seriesSpacing < 0) seriesSpacing = 0;
			if (seriesSpacing > 100) seriesSpacing = 100;
			int columnSpacing = app.getColumnSpacing();
			if (columnSpacing < 0) columnSpacing = 0;
			if (columnSpacing > 100) columnSpacing = 100;
			if (columnSpacing > seriesSpacing) seriesSpacing = columnSpacing;
			int nRows = data.getRowCount();
			int nCols = data.getColumnCount();
			double dataMin = core.dataMin;
			double dataMax = core.dataMax;
			// The baseline is zero when the range spans zero, otherwise the range end nearest
			// zero; for example, min 5 and max 50 give a baseline of 5, so columns rise from the
			// bottom of the plot.
			double baseline = 0.0f;
			if (dataMax < 0)
				baseline = dataMax;
			else
				if (dataMin > 0)
				baseline = dataMin;
			// Maps the baseline to a pixel y between the bottom edge (outerBounds.y + height) and
			// the top edge of the bounds.
			Point basePt = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), baseline);
			int slot = 0;
			// All boxes share this width. offset is added to every slot position below, and both
			// values are computed over nRows * nCols slots.
			int boxWidth = Axis.itemPoint(nRows * nCols, nCols, seriesSpacing, columnSpacing, outerBounds.width, -1);
			int offset = Axis.itemPoint(nRows * nCols, nCols, seriesSpacing, columnSpacing, this.outerBounds.width, -3);
			for (int r = 0; r < nRows; ++r)
			{
				for (int c = 0; c < nCols; ++c)
				{
					double v = ChartDataAdapter.toDouble(data.getObjectValue(r,c));
					// A NaN cell draws no box. Later cells keep their slot because it comes from
					// r and c.
					if (!Double.isNaN(v))
					{
						// Cells are laid out row after row, with a row's columns side by side; for
						// example, nCols 3, r 1 and c 2 give slot 5.
						slot = (r * nCols) + c;
						Point valuePt = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), v);
						valuePt.x = offset + outerBounds.x + Axis.itemPoint(nRows * nCols, nCols, seriesSpacing, columnSpacing, outerBounds.width, slot);
						Box box = null;
						// A positive value puts the box top at the value point and runs it down to
						// the baseline; otherwise the box starts at the baseline and runs down to
						// the value point.
						if (v > 0)
						{
							box = new Box(valuePt, boxWidth, basePt.y - valuePt.y);
						} 
						else
						{
							box = new Box (new Point(valuePt.x, basePt.y), boxWidth, valuePt.y - basePt.y);
						} 
						box.drawColor = colorModel.getOutlineColor(r, c, v);
						box.fillColor = colorModel.getFillColor(r, c, v);
						box.row = r;
						box.column = c;
						box.hitMe = true;
						box.orientation = 1;
						graph.add(box);
					} 
				} 
			} 
		} 
	} 

	/**
	 * Render stacked 
	 */
	public void fillSceneGraphStacked(SceneGraph graph)
	{
		// One stack is drawn per row, placed by itemPoint over nRows slots, and each non-zero
		// column adds one segment on top of that row's running total.
		ColumnChartAppearance app = (ColumnChartAppearance)getAppearance();
		int stackStyle = app.getStackStyle();
		int nRows = data.getRowCount();
		int nCols = data.getColumnCount();
		double baseline = 0.0f;
		double dataMin = core.dataMin;
		double dataMax = core.dataMax;
		int seriesSpacing = app.getSeriesSpacing();
		if (seriesSpacing<0) seriesSpacing = 0;
		if (seriesSpacing>100) seriesSpacing = 100;
		// baseline
		if (dataMax < 0)
			baseline = dataMax;
		else
			if (dataMin > 0)
			baseline = dataMin;
		Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), baseline);
		int boxWidth = Axis.itemPoint(nRows, 1, seriesSpacing, 0, outerBounds.width, -1);
		// A range whose maximum is at or below zero makes the stacks grow downward, which decides
		// below which range end is pinned and which end a normalized row reaches.
		boolean downward = dataMax <= 0; 
		// 100% stacks pin the zero end of the range, so every normalized row fills from zero to the
		// far end.
		if (stackStyle == StackStyle.COMPLETE)
		{
			if (downward)
				dataMax = 0.0f;
			else
				dataMin = 0.0f;
		} 
		for (int r = 0; r < nRows; ++r)
		{
			double normalizeFactor = 1.0f;
			if (stackStyle == StackStyle.COMPLETE)
			{
				// Each value is scaled so that the row total lands on the far range end; for
				// example, dataMax 100 and a row total of 50 give a factor of 2. A zero total is
				// skipped so there is no division by zero.
				double rowTotal = ChartCore.getStackedRowValue(data,r,nCols);
				if (rowTotal == 0.0f) continue;
				if (downward)
				{
					normalizeFactor = dataMin / rowTotal;
				} 
				else
				{
					normalizeFactor = dataMax / rowTotal;
				} 
			} 
			double prevValue = 0.0f;
			double currentValue = 0.0f;
			for (int c = 0; c < nCols; ++c)
			{
				// prevValue holds the running total before this column, so each segment spans from
				// the previous total to the new one.
				prevValue = currentValue;
				double v = data.getValue(r,c);
				if (!Double.isNaN(v))
				{
					// NaN and zero cells add no segment and leave the running total unchanged.
					if (v != 0.0f)
					{
						currentValue += v;
						// A segment whose running total falls outside the data range is not drawn,
						// but the total still carries into the later columns.
						if (currentValue < dataMin || currentValue > dataMax) 
						{ 
						} 
						else
						{
							// The segment's start is clamped into the range, so a stack coming
							// back into range starts at the range edge.
							if (prevValue < dataMin) prevValue = dataMin;
							if (prevValue > dataMax) prevValue = dataMax;
							Point ptCurr = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), currentValue * normalizeFactor);
							Point ptPrev = Axis.dataToPointLinearVertical(dataMin, dataMax, new Point(outerBounds.x, outerBounds.y + outerBounds.height), new Point(outerBounds.x, outerBounds.y), prevValue * normalizeFactor);
							// The x position depends only on the row, so every segment of a row
							// shares one column.
							ptCurr.x = outerBounds.x + Axis.itemPoint(nRows, 1, seriesSpacing, 0, outerBounds.width, r);
							Box box = null;
							if (currentValue>0.0f)
								box = new Box(ptCurr, boxWidth, ptPrev.y - ptCurr.y);
							else
								box = new Box(new Point(ptCurr.x, ptPrev.y), boxWidth, ptCurr.y - ptPrev.y);
							box.drawColor = colorModel.getOutlineColor(r, c, currentValue);
							box.fillColor = colorModel.getFillColor(r, c, currentValue);
							box.row = r;
							box.column = c;
							box.hitMe = true;
							box.orientation = 1;
							graph.add(box);
						} 
					} 
				} 
			} 
		} 
	} 
}
