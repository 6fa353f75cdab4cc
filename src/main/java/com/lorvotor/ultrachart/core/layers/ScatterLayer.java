package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.SymbolIcon;
import com.lorvotor.ultrachart.shared.styles.SymbolIconSize;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Plots the X column against the Y column for each row, optionally split into one series per
 * distinct group-by value.
 */
public class ScatterLayer
	extends ChartLayer
{
	public ScatterLayer(IChartComponent chart, ChartCore core)
	{
		super(chart, core);
	}

	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(ChartAppearanceTypes.SCATTER);
	}

	/**
	 * Internal callback to determine data validity for chart.
	 */
	void validateDataForChart()
	{
		// at least one row, and two columns for X and Y
		this.dataIsValid = this.data.getColumnCount() >= 2 && this.data.getRowCount() > 0;
	}

	/**
	 * For internal use.  Returns data invalid message when DataIsValid returns false.
	 */
	public String getDataInvalidMessage()
	{
		return "Scatter Chart should have at least 1 row and 2 numeric columns";
	}

	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph(scene);

		int rows = this.data.getRowCount();
		int cols = this.data.getColumnCount();
		
		// verify that the data is correct
		if (cols < 2) return;

		ScatterChartAppearance app = (ScatterChartAppearance)getAppearance();

		int[] columns = columns(this.data, app);
		int colX = columns[0];
		int colY = columns[1];
		int colGroup = columns[2];

		// get the min and max data values
		double minX = this.data.getDataMinColumn(colX);
		double maxX = this.data.getDataMaxColumn(colX);

		double minY = this.data.getDataMinColumn(colY);
		double maxY = this.data.getDataMaxColumn(colY);

		double delta;
		
		// if the values are flat, adjust their range
		delta = Math.abs(maxX - minX);
		// With a flat range the padding stays 0, because delta was taken before max moved.
		// Example: all X at 5 gives 5..5.1. Otherwise the padding is 5 percent, so 0..200 becomes
		// -10..210.
		if (delta == 0) maxX = minX + 0.1;
		double padding = 5 * delta / 100;
		double paddedMaxX = maxX + padding;
		double paddedMinX = minX - padding;

		// if the values are flat, adjust their range
		delta = Math.abs(maxY - minY);
		if (delta == 0) maxY = minY + 0.1;
		padding = 5 * delta / 100;
		double paddedMaxY = maxY + padding;
		double paddedMinY = minY - padding;

		// calculate the axes location measures and other initializations
		Point topLeft = new Point(this.outerBounds.x, this.outerBounds.y);
		// topLeft and bottomRight are the opposite corners of the plot area that points are mapped
		// into.
		Point bottomRight = new Point(this.outerBounds.x + this.outerBounds.width,
							this.outerBounds.y + this.outerBounds.height);

		DataPoint[] points = null;
		
		String rowKey = this.data.getColumnLabel(colY);

		// Without grouping, the single series is labeled with the Y column label.
		String seriesName = rowKey;
		if (app.getUseGroupByColumn())
		{
			// now create hashtable with [DataSeries name, number of rows] elements
			this.seriesCount = createSeriesHashtable(app, rows, colGroup);
		}
		else
		{
			this.seriesCount = 1;
			points = new DataPoint[rows];
		}

		int iconSize;
		if ((iconSize = app.getIconSize()) <= SymbolIconSize.AUTO)
		{
			// Automatic icon size shrinks with the row count: 15 under 25 rows, 10 under 100, else
			// 5.
			if (rows < SMALL_ICON_COUNT)
				iconSize = SymbolIconSize.LARGE;
			else if (rows < MEDIUM_ICON_COUNT)
				iconSize = SymbolIconSize.MEDIUM;
			else
				iconSize = SymbolIconSize.SMALL;
		}

		boolean simple = app.getCanSelectDataPointOnly() ||
			!app.getConnectWithLines();

		this.seriesLabels = new String[this.seriesCount];

		// Each series takes the next Hashtable key, so series order and colors follow Hashtable
		// iteration order.
		Enumeration enumSource = this.map.keys();

		for (int series = 0; series < this.seriesCount; series++)
		{
			if (app.getUseGroupByColumn() && enumSource != null)
			{
				Object obj = this.map.keys().hasMoreElements()
					? enumSource.nextElement()
					: null;

				// get current name to add to the series points
				if (obj != null)
				{
					// seriesName becomes the group key, and its row count sizes this series'
					// point array.
					obj = this.map.get(seriesName = obj.toString());
				}

				// obj value is the number of rows
		    	points = new DataPoint[(obj instanceof Number)
					? ((Number)obj).intValue()
					: 0];
			}

			int pointCount = 0;

			for (int r = 0; r < rows; r++)
			{
				if (app.getUseGroupByColumn())
				{
					// the row's group key, made as createSeriesHashtable makes it
					double value = this.data.getValue(r, colGroup);

					if (value != value)
					{
						rowKey = "_null";
					}
					else
					{
						rowKey = (value == 0) ? "_empty" : String.valueOf(value);
					}
				}

				// add the points for current series only
				if (app.getUseGroupByColumn() && !seriesName.equals(rowKey))
				{
					continue;
				}

				// get x data point, make sure it has real numeric value
				double xVal = ChartDataAdapter.toDouble(this.data.getObjectValue(r, colX));
				
				if (xVal != xVal)
					continue;
				
				// get y data point, make sure it has real numeric value
				double yVal = ChartDataAdapter.toDouble(this.data.getObjectValue(r, colY));

				if (yVal != yVal)
					continue;

				// add current point to the point array
				points[pointCount] = new DataPoint(
					  Axis.dataToPointLinearPlane(
						paddedMinX,
						paddedMaxX,
						paddedMinY,
						paddedMaxY, topLeft, bottomRight, xVal, yVal),
						simple);
				points[pointCount].row = r;
				points[pointCount].column = colX;
				points[pointCount].hitMe = true;
				points[pointCount].fillColor = this.colorModel.getFillColor(r, colX, xVal);
				points[pointCount].drawColor = this.colorModel.getOutlineColor(r, colX, xVal);

				// increment the counter
				pointCount++;
			}

			// now compose the rest of series data
			if (pointCount == 0)
				continue;

			// shrink to fit - only if pointCount < points.length
			// may happen if some of the data values are Nan
			if (pointCount < rows)
			{
				DataPoint[] trimmed = new DataPoint[pointCount];

				for (; pointCount > 0; )
				{
					// The left index is evaluated first, so each element is copied from the same
					// decremented position.
					trimmed[--pointCount] = points[pointCount];
				}

				points = trimmed;
			}

			PointSet ps = null;

			if (app.getUseGroupByColumn())
			{
				// prefix the group value so it reads as a series name
				seriesName = "Series #" + seriesName;
			}

			// Series with no valid points are skipped above, leaving a null label at their index.
			this.seriesLabels[series] = seriesName;

			// use a character marker when no symbol icon is set
	        int marker = getSeriesSymbolIcon(series); 
	        
	        if (marker == SymbolIcon.CHARACTER)
            {
		        ps = new PointSet(points, app.getCharacterFont(),
                    getSeriesCharacter(series, app.getCharacter()));
            }
            else
            {
		        ps = new PointSet(points, marker, iconSize);
            }

			ps.fillColor = this.colorModel.getFillColor(series, 0, 0);
			ps.drawColor = this.colorModel.getOutlineColor(series, 0, 0);

			// The line is added before the markers, so markers draw on top. A single point gets no
			// line.
			if (app.getConnectWithLines() && ps.points.length > 1)
			{
				scene.add(new Polyline(ps.points, ps.drawColor));
			}

			// add marker
			scene.add(ps);
		}
	}

	/**
	 * Counts rows per group key. NaN becomes "_null", 0 becomes "_empty", and other values use
	 * String.valueOf, so 3 gives "3.0". Returns the number of distinct keys.
	 */
	int createSeriesHashtable(
		ScatterChartAppearance app, int rows, int colGroup)
	{
		this.map.clear();

		for (int r = 0; r < rows; r++)
		{
			String key;

			double value = this.data.getValue(r, colGroup);

			if (value != value)
			{
				key = "_null";
			}
			else if (value == 0)
			{
				 key = "_empty";
			}
			else
			{
				key = String.valueOf(value);
			}

			if (this.map.containsKey(key))
			{
				this.map.put(key, new Integer(
					((Integer)this.map.get(key)).intValue() + 1));
			}
			else
			{
			   this.map.put(key, new Integer(1));
			}
		}

		return this.map.size();
	}

	int getSeriesSymbolIcon(int series)
	{
		ScatterChartAppearance app = (ScatterChartAppearance)getAppearance();

		// may be nothing
		int first = app.firstIcon();

		// A first icon of 0 means character markers. Otherwise icons cycle from firstIcon through
		// symbolIconCount entries. Example: first 2 with series 3 gives 5, and series 9 wraps back
		// to 2.
		return (first == SymbolIcon.CHARACTER) ? first
			: this.firstIcon + (first - this.firstIcon + series) % this.symbolIconCount;
	}

	char getSeriesCharacter(int series, char chr)
	{
		// Each series shifts the base character. Example: 'A' with series 2 gives 'C'.
		return (char)(chr + series);
	}

	int getSeriesCount()
	{
		return this.seriesCount;
	}

	String getSeriesLabel(int series)
	{
		return (this.seriesLabels != null && this.seriesLabels.length > series)
			? this.seriesLabels[series] : "";
	}

	String[] getSeriesLabels()
	{
		return this.seriesLabels;
	}

	int seriesCount = 1;

	Hashtable map = new Hashtable();

	private int firstIcon = SymbolIcon.X;
	// all symbol icons, except for the normal/none icons
	private int symbolIconCount = 9;

	String[] seriesLabels;

	final static int SMALL_ICON_COUNT = 25;
	final static int MEDIUM_ICON_COUNT = 100;

	/**
	 * The X, Y and group-by columns of the appearance, as positions in the data. The grid reads
	 * its axis ranges from the same columns.
	 */
	static int[] columns(IChartData data, ScatterChartAppearance app)
	{
		int cols = data.getColumnCount();
		int colX = app.getColumnX();
		int colY = app.getColumnY();
		int colGroup = app.getGroupByColumn();

		// if filtered data rebuild filter and real column indexes
		if (data instanceof IChartDataFilter)
		{
			// The appearance holds real column numbers, and these are mapped to filtered
			// positions. Out-of-range results fall back to X 0, Y 1 and group 0.
			colX = ((IChartDataFilter)data).getFilteredColumnNumber(colX);
			colY = ((IChartDataFilter)data).getFilteredColumnNumber(colY);
			colGroup = ((IChartDataFilter)data).getFilteredColumnNumber(colGroup);
		}

		// if the user has set wrong column indexes, we reset them to resonable values
		if (colX < 0 || colX >= cols)
			colX = 0;

		if (colY < 0 || colY >= cols)
			colY = 1;

		if (colGroup < 0 || colGroup >= cols)
		{
			// we need a column to group by - the first is default
			colGroup = 0;
		}
		return new int[] { colX, colY, colGroup };
	}
}
