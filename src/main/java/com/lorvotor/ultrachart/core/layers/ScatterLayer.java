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
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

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
		return this.component.getChartAppearance(18);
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

		ScatterChartAppearance a = (ScatterChartAppearance)getAppearance();

		int[] columns = columns(this.data, a);
		int col1 = columns[0];
		int col2 = columns[1];
		int params = columns[2];

		// get the min and max data values
		double minX = this.data.getDataMinColumn(col1);
		double maxX = this.data.getDataMaxColumn(col1);

		double minY = this.data.getDataMinColumn(col2);
		double maxY = this.data.getDataMaxColumn(col2);

		double delta;
		
		// if the values are flat, adjust their range
		delta = Math.abs(maxX - minX);
		// With a flat range the padding stays 0, because delta was taken before max moved.
		// Example: all X at 5 gives 5..5.1. Otherwise the padding is 5 percent, so 0..200 becomes
		// -10..210.
		if (delta == 0) maxX = minX + 0.1;
		double addIn = 5 * delta / 100;
		double xMaxTrimedValue = maxX + addIn;
		double xMinTrimedValue = minX - addIn;

		// if the values are flat, adjust their range
		delta = Math.abs(maxY - minY);
		if (delta == 0) maxY = minY + 0.1;
		addIn = 5 * delta / 100;
		double yMaxTrimmedValue = maxY + addIn;
		double yMinTrimmedValue = minY - addIn;

		// calculate the axes location measures and other initializations
		Point s = new Point(this.outerBounds.x, this.outerBounds.y);
		// s and e are the opposite corners of the plot area that points are mapped into.
		Point e = new Point(this.outerBounds.x + this.outerBounds.width,
							this.outerBounds.y + this.outerBounds.height);

		DataPoint[] dp = null;
		
		String founded = this.data.getColumnLabel(col2);

		// Without grouping, the single series is labeled with the Y column label.
		String fdef = founded;
		if (a.getUseGroupByColumn())
		{
			// now create hashtable with [DataSeries name, number of rows] elements
			this.seriesCount = createSeriesHashtable(a, rows, params);
		}
		else
		{
			this.seriesCount = 1;
			dp = new DataPoint[rows];
		}

		int iconSize;
		if ((iconSize = a.getIconSize()) <= 0)
		{
			// Automatic icon size shrinks with the row count: 15 under 25 rows, 10 under 100, else
			// 5.
			if (rows < SMALL_ICON_COUNT)
				iconSize = 15;
			else if (rows < MEDIUM_ICON_COUNT)
				iconSize = 10;
			else
				iconSize = 5;
		}

		boolean simple = a.getCanSelectDataPointOnly() ||
			!a.getConnectWithLines();

		this.seriesLabels = new String[this.seriesCount];

		// Each series takes the next Hashtable key, so series order and colors follow Hashtable
		// iteration order.
		Enumeration enumSource = this.map.keys();

		for (int s1 = 0; s1 < this.seriesCount; s1++)
		{
			if (a.getUseGroupByColumn() && enumSource != null)
			{
				Object obj = this.map.keys().hasMoreElements()
					? (Object)enumSource.nextElement()
					: null;

				// get current name to add to the series points
				if (obj != null)
				{
					// fdef becomes the group key, and its row count sizes this series' point
					// array.
					obj = this.map.get(fdef = obj.toString());
				}

				// obj value is the number of rows
		    	dp = new DataPoint[(obj instanceof Number)
					? ((Number)obj).intValue()
					: 0];
			}

			int dpCount = 0;

			for (int r = 0; r < rows; r++)
			{
				if (a.getUseGroupByColumn())
				{
					// the row's group key, made as createSeriesHashtable makes it
					double value = this.data.getValue(r, params);

					if (value != value)
					{
						founded = "_null";
					}
					else
					{
						founded = (value == 0) ? "_empty" : String.valueOf(value);
					}
				}

				// add the points for current series only
				if (a.getUseGroupByColumn() && !fdef.equals(founded))
				{
					continue;
				}

				// get x data point, make sure it has real numeric value
				double xVal = ChartDataAdapter.toDouble(this.data.getObjectValue(r, col1));
				
				if (xVal != xVal)
					continue;
				
				// get y data point, make sure it has real numeric value
				double yVal = ChartDataAdapter.toDouble(this.data.getObjectValue(r, col2));

				if (yVal != yVal)
					continue;

				// add current point to the point array
				dp[dpCount] = new DataPoint(
					  Axis.dataToPointLinearPlane(
						xMinTrimedValue,
						xMaxTrimedValue,
						yMinTrimmedValue,
						yMaxTrimmedValue, s, e, xVal, yVal),
						simple);
				dp[dpCount].row = r;
				dp[dpCount].column = col1;
				dp[dpCount].hitMe = true;
				dp[dpCount].fillColor = this.colorModel.getFillColor(r, col1, xVal);
				dp[dpCount].drawColor = this.colorModel.getOutlineColor(r, col1, xVal);

				// increment the counter
				dpCount++;
			}

			// now compose the rest of series data
			if (dpCount == 0)
				continue;

			// shrink to fit - only if dpCount < dp.Length
			// may happen if some of the data values are Nan
			if (dpCount < rows)
			{
				DataPoint[] buf = new DataPoint[dpCount];

				for (; dpCount > 0; )
				{
					// The left index is evaluated first, so each element is copied from the same
					// decremented position.
					buf[--dpCount] = dp[dpCount];
				}

				dp = buf;
			}

			PointSet ps = null;

			if (a.getUseGroupByColumn())
			{
				// prefix the group value so it reads as a series name
				fdef = "Series #" + fdef;
			}

			// Series with no valid points are skipped above, leaving a null label at their index.
			this.seriesLabels[s1] = fdef;

			// use a character marker when no symbol icon is set
	        int marker = getSeriesSymbolIcon(s1); 
	        
	        if (marker == 0)
            {
		        ps = new PointSet(dp, a.getCharacterFont(),
                    getSeriesCharacter(s1, a.getCharacter()));
            }
            else
            {
		        ps = new PointSet(dp, marker, iconSize);
            }

			ps.fillColor = this.colorModel.getFillColor(s1, 0, 0);
			ps.drawColor = this.colorModel.getOutlineColor(s1, 0, 0);

			// The line is added before the markers, so markers draw on top. A single point gets no
			// line.
			if (a.getConnectWithLines() && ps.points.length > 1)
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
		ScatterChartAppearance v, int rows, int params)
	{
		this.map.clear();

		for (int r = 0; r < rows; r++)
		{
			String key;

			double value = this.data.getValue(r, params);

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

	int getSeriesSymbolIcon(int sid)
	{
		ScatterChartAppearance v = (ScatterChartAppearance)getAppearance();

		// may be nothing
		int fid = v.firstIcon();

		// A first icon of 0 means character markers. Otherwise icons cycle from firstIcon through
		// symbolIconCount entries. Example: fid 2 with sid 3 gives 5, and sid 9 wraps back to 2.
		return (fid == 0) ? (int)fid
			: this.firstIcon + (fid - this.firstIcon + sid) % this.symbolIconCount;
	}

	char getSeriesCharacter(int sid, char chr)
	{
		// Each series shifts the base character. Example: 'A' with sid 2 gives 'C'.
		return (char)(chr + sid);
	}

	int getSeriesCount()
	{
		return this.seriesCount;
	}

	String getSeriesLabel(int ser)
	{
		return (this.seriesLabels != null && this.seriesLabels.length > ser)
			? this.seriesLabels[ser] : "";
	}

	String[] getSeriesLabels()
	{
		return this.seriesLabels;
	}

	int seriesCount = 1;

	Hashtable map = new Hashtable();

	private int firstIcon = 2;
	// all symbol icons, except for the normal/none icons
	private int symbolIconCount = 9;

	String[] seriesLabels;

	final static int SMALL_ICON_COUNT = 25;
	final static int MEDIUM_ICON_COUNT = 100;

	/**
	 * The X, Y and group-by columns of the appearance, as positions in the data. The grid reads
	 * its axis ranges from the same columns.
	 */
	static int[] columns(IChartData data, ScatterChartAppearance a)
	{
		int cols = data.getColumnCount();
		int col1 = a.getColumnX();
		int col2 = a.getColumnY();
		int params = a.getGroupByColumn();

		// if filtered data rebuild filter and real column indexes
		if (data instanceof IChartDataFilter)
		{
			// The appearance holds real column numbers, and these are mapped to filtered
			// positions. Out-of-range results fall back to X 0, Y 1 and group 0.
			col1 = ((IChartDataFilter)data).getFilteredColumnNumber(col1);
			col2 = ((IChartDataFilter)data).getFilteredColumnNumber(col2);
			params = ((IChartDataFilter)data).getFilteredColumnNumber(params);
		}

		// if the user has set wrong column indexes, we reset them to resonable values
		if (col1 < 0 || col1 >= cols)
			col1 = 0;

		if (col2 < 0 || col2 >= cols)
			col2 = 1;

		if (params < 0 || params >= cols)
		{
			// we need a column to group by - the first is default
			params = 0;
		}
		return new int[] { col1, col2, params };
	}
}
