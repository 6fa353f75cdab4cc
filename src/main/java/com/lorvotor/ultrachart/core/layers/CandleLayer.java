/*
 * Builds a candlestick chart, one row at a time: a body box between the open and close values, an
 * optional wick line from low to high, and an optional volume box, all added to the scene graph.
 * Columns are read by position: 1 to 4 as open, low, high and close, and 5 as volume.
 * validateDataForChart checks the column layout that fillSceneGraph relies on, and the appearance
 * switches decide which of the three shapes each row adds.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.Color;
import java.awt.Point;

public class CandleLayer extends ChartLayer
{
	/**
	 * CandleLayer Constructor
	 * @param component
	 * @param core
	 */
	public CandleLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/** Returns the appearance for this layer*/
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(ChartAppearanceTypes.CANDLE);
	}

	/** Overrides method to return message */
	public String getDataInvalidMessage()
	{
		return "Candle Chart should have at least 1 row and 5 columns, 1 date type and 4 numeric columns";
	}

	/** Fills scene graph */
	public void fillSceneGraph(SceneGraph graph)
	{
		super.fillSceneGraph(graph);
		final int rows = this.data.getRowCount();
		final CandleChartAppearance app = (CandleChartAppearance) this.getAppearance();

		// A single vertical scale covers all four price columns, so the body and wick of one row
		// line up with each other and with every other row.
		double dataMin = Math.min(Math.min(this.data.getDataMinColumn(1), this.data.getDataMinColumn(2)), Math.min(this.data.getDataMinColumn(3), this.data.getDataMinColumn(4))); // find min
		double dataMax = Math.max(Math.max(this.data.getDataMaxColumn(1), this.data.getDataMaxColumn(2)), Math.max(this.data.getDataMaxColumn(3), this.data.getDataMaxColumn(4))); // find max

		// The body width comes from one item slot per row across the outer width less two pixels;
		// the body, the volume box and both x offsets all derive from it.
		final int maxBodySize = (int) Axis.setDataItemWidth(rows, 1, 0, 0, this.outerBounds.width - 2);
		// wickOffset is a quarter of the body width rounded up (10 gives 3). The wick is moved
		// right by it.
		final int wickOffset = (maxBodySize + 3) / 4;

		final double dataMinVolume = this.data.getDataMinColumn(5);
		final double dataMaxVolume = this.data.getDataMaxColumn(5);
		int i = 0;
		// begin "for loop"
		for (i = 0; i < rows; i++)
		{
			final double open = this.data.getValue(i, 1);
			final double close = this.data.getValue(i, 4);
			// The x position is the row's slot plus a quarter of the body width. bottom and top
			// share it, so openPoint and closePoint differ only in y.
			final int dataItemPoint = Axis.setDataItemLinear(rows, 1, this.outerBounds.width, i) + (maxBodySize / 4); // this is the pixel value x-axis point where the dataItem will be drawn

			final Point bottom = new Point(this.outerBounds.x + dataItemPoint, this.outerBounds.y + this.outerBounds.height);
			final Point top = new Point(this.outerBounds.x + dataItemPoint, this.outerBounds.y);
			final Point openPoint = Axis.dataToPointLinearVertical(dataMin, dataMax, bottom, top, open);
			final Point closePoint = Axis.dataToPointLinearVertical(dataMin, dataMax, bottom, top, close);

			Primitive body = null;
			Color brushColor = null;

			// When close is above open, the box is anchored at the close point and takes the
			// positive colour. An equal or falling row is anchored at the open point and takes the
			// negative colour, so a flat row gives a zero-height negative body.
			if (close > open)
			{
				brushColor = app.getPositiveRangeColor();
				body = new Box(closePoint, maxBodySize / 2, Math.abs(closePoint.y - openPoint.y)); // rx is integer, coded maxBodySize/2 for integer math
			}
			else
			{
				brushColor = app.getNegativeRangeColor();
				body = new Box(openPoint, maxBodySize / 2, Math.abs(closePoint.y - openPoint.y));
			}

			// A null range colour leaves the fill unset; otherwise the colour is rebuilt with the
			// colour model's alpha.
			if (brushColor != null)
				body.fillColor = new Color(brushColor.getRed(), brushColor.getGreen(), brushColor.getBlue(), this.colorModel.getAlpha());

			body.drawColor = this.colorModel.getOutlineColor(0, 0, 0);


			body.hitMe = true;
			body.row = i;
			body.column = 1;


			if (app.getVolumeVisible())
			{
				final Point volumePoint = Axis.dataToPointLinearVertical(dataMinVolume, dataMaxVolume, bottom, top, this.data.getValue(i, 5));
				// The volume box runs from the mapped volume down to one pixel above the bottom
				// edge, scaled by the volume column's own min and max rather than by the price
				// range.
				Primitive volumeBar = new Box(volumePoint, maxBodySize / 2, this.outerBounds.y + this.outerBounds.height - volumePoint.y-1);
				volumeBar.drawColor = this.colorModel.getOutlineColor(0, 0, 0);
				final Color volumeColor = app.getVolumeColor();
				if (volumeColor != null)
				{
					volumeBar.fillColor = new Color(volumeColor.getRed(), volumeColor.getGreen(), volumeColor.getBlue(), this.colorModel.getAlpha());
				}
				volumeBar.hitMe = true;
				volumeBar.row = i;
				volumeBar.column = 1;
				graph.add(volumeBar);
			}

			if (app.getHighLowVisible())
			{
				// This moves bottom and top in place. It comes after the volume box so that the
				// volume keeps the unshifted x.
				bottom.x = bottom.x + wickOffset;
				top.x = top.x + wickOffset;
				final double low = this.data.getValue(i, 2);
				final double high = this.data.getValue(i, 3);

				final Point lowPoint = Axis.dataToPointLinearVertical(dataMin, dataMax, bottom, top, low);
				final Point highPoint = Axis.dataToPointLinearVertical(dataMin, dataMax, bottom, top, high);

				Line wick = new Line(lowPoint, highPoint);
				final Color wickColor = app.getWickColor();

				if (wickColor != null)
					wick.drawColor = new Color(wickColor.getRed(), wickColor.getGreen(), wickColor.getBlue(), this.colorModel.getAlpha());

				wick.drawThickness = app.getWickThickness();
				wick.hitMe = true;
				wick.row = i;
				wick.column = 1;
				graph.add(wick);
			}

			// The body is built for every row but enters the graph only when open/close is
			// visible, after the row's volume box and wick.
			if (app.getOpenCloseVisible()) 
				graph.add(body);
		}
	}

	/**Overrides method to determine whether the chart mode is invalid
	 * 
	 */
	@Override
	void validateDataForChart()
	{
		// This overwrites the base result. Validity needs data, at least five columns and one row,
		// a date in column 0, numeric columns 1 to 4, and rows and columns not swapped.
		// setupDataFilter makes the first date column the row labels for this chart.
		super.validateDataForChart();
		dataIsValid = data != null && data.getColumnCount() > 4 && data.getRowCount() > 0 && data.isColumnDateTime(0) && data.isColumnNumeric(1) && data.isColumnNumeric(2) && data.isColumnNumeric(3) && data.isColumnNumeric(4) && !((DataAppearance) component.getChartAppearance(ChartAppearanceTypes.DATA)).getSwapRowsAndColumns();
	}
}
