package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Draws one bubble per row: columns X and Y place it and column Z sets its size.
 */
public class BubbleLayer extends ChartLayer
{
	/**
	 * BubbleLayer Constructor
	 * @param component
	 * @param core
	 */
	public BubbleLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/** Appearance Overrride */
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(17);
	}

	/** Overrides validateDataForChart */
	@Override
	void validateDataForChart()
	{
		this.dataIsValid = false;
		if (this.data.getRowCount() < 1)
			return;

		// requires at least 3 numeric columns
		int count = 0;
		int cols = this.data.getColumnCount();
		// Walks the columns from last to first and stops once three numeric ones are found; with
		// fewer, or with no rows, dataIsValid stays false.
		while(true)
		{
			if (cols-- <= 0)
				break;

			if (!this.data.isColumnNumeric(cols))
				continue;

			if (++count < 3)
				continue;

			this.dataIsValid = true;
			break;
		}
	}

	/** Returns error message for invalid chart data */
	@Override
	public String getDataInvalidMessage()
	{
		return "Bubble Chart should include one row and three numeric columns";
	}

	/** fills scene graph overrides */
	@Override
	public void fillSceneGraph(SceneGraph graph)
	{
		super.fillSceneGraph(graph);
		Point pto, point, pnt;
		int i, j, rows, cols;
		double aw, dataMin, dataMax, yDataMin, yDataMax, zRange, rgMinSize, zDataMin, t, x, y, z, dt;

		final BubbleChartAppearance app = (BubbleChartAppearance) this.getAppearance();

		int[] columns = columns(this.data, app);
		int colX = columns[0];
		int colY = columns[1];
		int colZ = columns[2];
		// The cue column is a data source column too, so it is mapped through the filter like X, Y
		// and Z; a cue column filtered out leaves the colour model to colour the bubbles.
		int colCue = app.getColorCueColumn();
		if (colCue >= 0 && this.data instanceof IChartDataFilter)
			colCue = ((IChartDataFilter) this.data).getFilteredColumnNumber(colCue);

		//get data ranges
		dataMin = this.data.getDataMinColumn(colX);
		dataMax = this.data.getDataMaxColumn(colX);
		yDataMin = this.data.getDataMinColumn(colY);
		yDataMax = this.data.getDataMaxColumn(colY);
		// The grid pads both axes by 5% of their span (a flat span becomes 0.1 wide, unpadded),
		// so the bubbles use the same ranges to land on the axis values.
		t = Math.abs(dataMax - dataMin) * 5 / 100;
		if (t == 0) dataMax = dataMin + 0.1;
		dataMin -= t;
		dataMax += t;
		t = Math.abs(yDataMax - yDataMin) * 5 / 100;
		if (t == 0) yDataMax = yDataMin + 0.1;
		yDataMin -= t;
		yDataMax += t;
		// When every Z value is equal, zRange is 0, so the size quotient below is 0/0 = NaN, the
		// int cast turns it into 0 and the minimum of 3 applies.
		zRange = Math.abs(this.data.getDataMaxColumn(colZ) - this.data.getDataMinColumn(colZ));
		rgMinSize = 3.0;
		zDataMin = this.data.getDataMinColumn(colZ);

		//get bounds 
		pto = this.outerBounds.getLocation();
		pnt = new Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height);

		//get row and column counts
		rows = this.data.getRowCount();
		cols = this.data.getColumnCount();

		Primitive bd = null;
		PrimitiveShape ps = new PrimitiveShape();
		//calculate max bubble size based on bounds smallest dimension
		if (this.getOuterBounds().width < this.getOuterBounds().height)
			aw = this.getOuterBounds().width * .2d;
		else
			aw = this.getOuterBounds().height * .2d;

		double maxValue = 1f;
		double minValue = 0f;
		Color startColor = null;
		Color endColor = null;
		if (colCue >= 0) // we have a value for the color cue column
		{
			maxValue = this.data.getDataMaxColumn(colCue);
			minValue = this.data.getDataMinColumn(colCue);
			startColor = ((ColorAppearance) this.component.getChartAppearance(6)).getColorBegin();
			endColor = ((ColorAppearance) this.component.getChartAppearance(6)).getColorEnd();

		}

		// A row whose X, Y or Z is NaN draws nothing.
		for (i = 0; i < rows; i++)
		{
			final Object xValue = this.data.getObjectValue(i, colX);
			if (xValue instanceof Number)
				((Number) xValue).doubleValue();
			t = ChartDataAdapter.toDouble(xValue);
			if (t == t)  // non-NaN test
			{
				// we have good data for our X Value, so use it
				x = t;

				// now get the Y Value
				t = ChartDataAdapter.toDouble(this.data.getObjectValue(i, colY));
				if (t == t)  // a non-NaN test
				{
					// we have good data for our Y Value, so use it
					y = t;

					// now get the Z Value
					t = ChartDataAdapter.toDouble(this.data.getObjectValue(i, colZ));
					if (t == t)  // a non-NaN test
					{
						// we have good data for our Z Value, so use it
						z = t;
					}
					else
					{
						continue; // we really do need valid z data, so if not present abort this iteration of the loop
					}
				}
				else
				{
					// we really do need valid data for y, so if not present abort this iteration of the loop
					continue;
				}

			}
			else
			{
				continue;
				// we really do need valid data for x, so if not present abort this iteration of the loop
			}

			// at this point, we are sure of having good X, Y, and Z values to use

			point = Axis.dataToPointLinearPlane(dataMin, dataMax, yDataMin, yDataMax, pto, pnt, x, y);


			// Worked size example: z = 50, zDataMin = 0, zRange = 100, aw = 60 gives 30.5, so j =
			// 30. Sizes below rgMinSize are raised to 3.
			dt = (z - zDataMin) / zRange * aw + .5;
			j = (int) dt;
			if (j < rgMinSize)
				j = (int) rgMinSize;

			switch (app.getBubbleShape())
			{
				case 1: 
					bd = new Ellipse(point, j);
					break;
				case 2:
					// The square has half-side j, so each side is 2j.
					bd = new Box(new Rectangle(point.x - j, point.y - j, j + j, j + j));
					break;
				default:
				{
					// Triangles are enlarged by 1 + j/5 (30 becomes 37). Vertices lie on a circle
					// of radius j at 90, 210 and 330 degrees, so j = 37 gives dx = 32 and dy = 19.
					j += 1 + j / 5;
					dt = Math.PI / 6; // at 30 degrees
					final int dx = (int) (j * Math.cos(dt) + 0.5);
					final int dy = (int) (j * Math.sin(dt) + 0.5);
					ps.points = new Point[] 
					{
							new Point(point.x, point.y - j), 
							new Point(point.x + dx, point.y + dy),
							new Point(point.x - dx, point.y + dy), 
					};

					// shape 3 points the triangle downwards
					if (app.getBubbleShape() == 3)
					{
						// This mirrors the triangle about the centre: the apex moves to y + j and
						// the base moves to y - dy.
						ps.points[0].y += j + j;
						ps.points[1].y -= dy + dy;
						ps.points[2].y -= dy + dy;
					}

					bd = new Polygon(ps.points);
					break;
				}
			}

			if (colCue >= 0) // we're using a color cue column
			{
				// bd is never null here because every switch branch assigns it. The fill is
				// interpolated between the begin and end colors by the value in the cue column.
				bd.fillColor = Axis.data2ColorLinear(startColor, endColor, maxValue, minValue,this.data.getValue(i, colCue), this.colorModel.getAlpha());
			}
			else // we're not using a color cue column
			{
				bd.fillColor = colorModel.getFillColor(i, colZ, x);
			}
			bd.drawColor = colorModel.getOutlineColor(i, colZ, x);
			bd.row = i;
			// Hit tests report the Z column for every bubble.
			bd.column = colZ;

			bd.hitMe = true;
			graph.add(bd);
		}
	}

	/**
	 * The X, Y and Z columns of the appearance, as positions in the data. The grid reads its axis
	 * ranges from the same columns.
	 */
	static int[] columns(IChartData data, BubbleChartAppearance app)
	{
		int colX = app.getColumnX();
		int colY = app.getColumnY();
		int colZ = app.getColumnZ();

		if (data instanceof IChartDataFilter)
		{
			final IChartDataFilter filter = (IChartDataFilter) data;
			colX = filter.getFilteredColumnNumber(app.getColumnX());
			colY = filter.getFilteredColumnNumber(app.getColumnY());
			colZ = filter.getFilteredColumnNumber(app.getColumnZ());

			// If any configured column has been filtered out, all three fall back to the first
			// three filtered columns.
			if (colX == -1 || colY == -1 || colZ == -1)
			{
				colX = 0;
				colY = 1;
				colZ = 2;
			}
		}
		return new int[] { colX, colY, colZ };
	}
}
