package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.Color;
import java.awt.Point;

/**
 * Draws one candle per row: column 0 is the date, 1 is open, 2 is low, 3 is high, 4 is close and 5
 * is volume.
 */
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
		return this.component.getChartAppearance(25);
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

		// Columns 1 to 4 share one price scale so the body and the wick line up.
		double dataMin = Math.min(Math.min(this.data.getDataMinColumn(1), this.data.getDataMinColumn(2)), Math.min(this.data.getDataMinColumn(3), this.data.getDataMinColumn(4))); // find min
		double dataMax = Math.max(Math.max(this.data.getDataMaxColumn(1), this.data.getDataMaxColumn(2)), Math.max(this.data.getDataMaxColumn(3), this.data.getDataMaxColumn(4))); // find max

		final int maxBodySize = (int) Axis.setDataItemWidth(rows, 1, 0, 0, this.outerBounds.width - 2);
		// rw is a quarter of the body width rounded up (10 gives 3). The wick is moved right by
		// rw.
		final int rw = (maxBodySize + 3) / 4;

		final double dataMinVolume = this.data.getDataMinColumn(5);
		final double dataMaxVolume = this.data.getDataMaxColumn(5);
		int i = 0;
		// begin "for loop"
		for (i = 0; i < rows; i++)
		{
			final double open = this.data.getValue(i, 1);
			final double close = this.data.getValue(i, 4);
			// Each item is offset by a quarter of the body width inside its slot.
			final int dataItemPoint = Axis.setDataItemLinear(rows, 1, this.outerBounds.width, i) + (maxBodySize / 4); // this is the pixel value x-axis point where the dataItem will be drawn

			final Point pto = new Point(this.outerBounds.x + dataItemPoint, this.outerBounds.y + this.outerBounds.height);
			final Point pFrom = new Point(this.outerBounds.x + dataItemPoint, this.outerBounds.y);
			final Point pTo1 = Axis.dataToPointLinearVertical(dataMin, dataMax, pto, pFrom, open);
			final Point pTo2 = Axis.dataToPointLinearVertical(dataMin, dataMax, pto, pFrom, close);

			Primitive bd = null;
			Color brushColor = null;

			// Rising rows take the positive color and anchor at close. All others take the
			// negative color and anchor at open, including rows where open equals close, which get
			// a zero-height body.
			if (close > open)
			{
				brushColor = app.getPositiveRangeColor();
				bd = new Box(pTo2, maxBodySize / 2, Math.abs(pTo2.y - pTo1.y)); // rx is integer, coded maxBodySize/2 for integer math
			}
			else
			{
				brushColor = app.getNegativeRangeColor();
				bd = new Box(pTo1, maxBodySize / 2, Math.abs(pTo2.y - pTo1.y));
			}

			if (brushColor != null)
				bd.fillColor = new Color(brushColor.getRed(), brushColor.getGreen(), brushColor.getBlue(), this.colorModel.getAlpha());

			bd.drawColor = this.colorModel.getOutlineColor(0, 0, 0);


			bd.hitMe = true;
			bd.row = i;
			bd.column = 1;


			if (app.getVolumeVisible())
			{
				// Volume has its own scale. Its bar runs from the volume point down to one pixel
				// above the bottom edge.
				final Point pt2 = Axis.dataToPointLinearVertical(dataMinVolume, dataMaxVolume, pto, pFrom, this.data.getValue(i, 5));
				Primitive pp = new Box(pt2, maxBodySize / 2, this.outerBounds.y + this.outerBounds.height - pt2.y-1);
				pp.drawColor = this.colorModel.getOutlineColor(0, 0, 0);
				final Color cc1 = app.getVolumeColor();
				if (cc1 != null)
				{
					Color fillColor = new Color(cc1.getRed(), cc1.getGreen(), cc1.getBlue(), this.colorModel.getAlpha());
					pp.fillColor = fillColor;
				}
				pp.hitMe = true;
				pp.row = i;
				pp.column = 1;
				graph.add(pp);
			}

			final String format = "0.00";

			if (app.getHighLowVisible())
			{
				// This moves pto and pFrom in place. It comes after the volume box so that the
				// volume keeps the unshifted x.
				pto.x = pto.x + rw;
				pFrom.x = pFrom.x + rw;
				final double low = this.data.getValue(i, 2);
				final double high = this.data.getValue(i, 3);

				final Point pt1 = Axis.dataToPointLinearVertical(dataMin, dataMax, pto, pFrom, low);
				final Point pt2 = Axis.dataToPointLinearVertical(dataMin, dataMax, pto, pFrom, high);

				Line ln = new Line(pt1, pt2);
				final Color wickColor = app.getWickColor();

				if (wickColor != null)
					ln.drawColor = new Color(wickColor.getRed(), wickColor.getGreen(), wickColor.getBlue(), this.colorModel.getAlpha());

				ln.drawThickness = app.getWickThickness();
				ln.hitMe = true;
				ln.row = i;
				ln.column = 1;
				graph.add(ln);
			}

			// The body is added to the graph after the volume and the wick.
			if (app.getOpenCloseVisible()) 
				graph.add(bd);
		}
	}

	/**Overrides method to determine whether the chart mode is invalid
	 * 
	 */
	@Override
	void validateDataForChart()
	{
		super.validateDataForChart();
		// Requires at least 5 columns, a date in column 0, numeric columns 1 to 4, and rows not
		// swapped with columns.
		dataIsValid = data != null && data.getColumnCount() > 4 && data.getRowCount() > 0 && data.isColumnDateTime(0) && data.isColumnNumeric(1) && data.isColumnNumeric(2) && data.isColumnNumeric(3) && data.isColumnNumeric(4) && !((DataAppearance) component.getChartAppearance(8)).getSwapRowsAndColumns();
	}
}
