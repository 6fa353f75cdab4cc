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
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.styles.BubbleShape;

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
		return this.component.getChartAppearance(ChartAppearanceTypes.BUBBLE);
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
		Point topLeft, point, bottomRight;
		int i, size, rows, cols;
		double maxSize, dataMin, dataMax, yDataMin, yDataMax, zRange, minSize, zDataMin, t, x, y, z, dt;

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
		minSize = 3.0;
		zDataMin = this.data.getDataMinColumn(colZ);

		//get bounds 
		topLeft = this.outerBounds.getLocation();
		bottomRight = new Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height);

		//get row and column counts
		rows = this.data.getRowCount();
		cols = this.data.getColumnCount();

		Primitive bubble = null;
		PrimitiveShape ps = new PrimitiveShape();
		//calculate max bubble size based on bounds smallest dimension
		if (this.getOuterBounds().width < this.getOuterBounds().height)
			maxSize = this.getOuterBounds().width * .2d;
		else
			maxSize = this.getOuterBounds().height * .2d;

		double maxValue = 1f;
		double minValue = 0f;
		Color startColor = null;
		Color endColor = null;
		if (colCue >= 0) // we have a value for the color cue column
		{
			maxValue = this.data.getDataMaxColumn(colCue);
			minValue = this.data.getDataMinColumn(colCue);
			startColor = ((ColorAppearance) this.component.getChartAppearance(ChartAppearanceTypes.COLOR)).getColorBegin();
			endColor = ((ColorAppearance) this.component.getChartAppearance(ChartAppearanceTypes.COLOR)).getColorEnd();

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

			point = Axis.dataToPointLinearPlane(dataMin, dataMax, yDataMin, yDataMax, topLeft, bottomRight, x, y);


			// Worked size example: z = 50, zDataMin = 0, zRange = 100, maxSize = 60 gives 30.5, so
			// size = 30. Sizes below minSize are raised to 3.
			dt = (z - zDataMin) / zRange * maxSize + .5;
			size = (int) dt;
			if (size < minSize)
				size = (int) minSize;

			switch (app.getBubbleShape())
			{
				case BubbleShape.CIRCLE: 
					bubble = new Ellipse(point, size);
					break;
				case BubbleShape.SQUARE:
					// The square has half-side size, so each side is twice that.
					bubble = new Box(new Rectangle(point.x - size, point.y - size, size + size, size + size));
					break;
				default:
				{
					// Triangles are enlarged by 1 + size/5 (30 becomes 37). Vertices lie on a circle
					// of radius size at 90, 210 and 330 degrees, so size = 37 gives dx = 32 and
					// dy = 19.
					size += 1 + size / 5;
					dt = Math.PI / 6; // at 30 degrees
					final int dx = (int) (size * Math.cos(dt) + 0.5);
					final int dy = (int) (size * Math.sin(dt) + 0.5);
					ps.points = new Point[] 
					{
							new Point(point.x, point.y - size), 
							new Point(point.x + dx, point.y + dy),
							new Point(point.x - dx, point.y + dy), 
					};

					// the inverted triangle points downwards
					if (app.getBubbleShape() == BubbleShape.INVERTED_TRIANGLE)
					{
						// This mirrors the triangle about the centre: the apex moves to y + size and
						// the base moves to y - dy.
						ps.points[0].y += size + size;
						ps.points[1].y -= dy + dy;
						ps.points[2].y -= dy + dy;
					}

					bubble = new Polygon(ps.points);
					break;
				}
			}

			if (colCue >= 0) // we're using a color cue column
			{
				// bubble is never null here because every switch branch assigns it. The fill is
				// interpolated between the begin and end colors by the value in the cue column.
				bubble.fillColor = Axis.data2ColorLinear(startColor, endColor, maxValue, minValue,this.data.getValue(i, colCue), this.colorModel.getAlpha());
			}
			else // we're not using a color cue column
			{
				bubble.fillColor = colorModel.getFillColor(i, colZ, x);
			}
			bubble.drawColor = colorModel.getOutlineColor(i, colZ, x);
			bubble.row = i;
			// Hit tests report the Z column for every bubble.
			bubble.column = colZ;

			bubble.hitMe = true;
			graph.add(bubble);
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
