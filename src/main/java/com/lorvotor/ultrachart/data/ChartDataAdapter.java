package com.lorvotor.ultrachart.data;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public abstract class ChartDataAdapter implements IChartData
{

	boolean		zeroAligned = true;
	double[]	dataMaxColumn;
	double		dataMax;
	double[]	dataMinColumn;
	double		dataMin;
	double[]	dataMaxRow;
	double[]	dataMinRow;
	
	boolean		useRowLabel = false;
	int			rowLabelsColumn = -1;
	public Object	minValue;
	public Object	maxValue;

	Object		data;
	
    public ChartDataAdapter()
    {
    	// NaN in dataMax marks the cached min/max as stale, and calculateMinMax recomputes only
    	// then.
    	dataMin = dataMax = Double.NaN;
    }

    /**
	 * No value type
	 */
	public static final int NONE = 0;

	/**
	 * Number value type
	 */
	public static final int NUMBER = 1;

	/**
	 * String value type
	 */
	public static final int STRING = 2;

	/**
	 * Date/time value type
	 */
	public static final int DATE = 3;
	
	static final int STRING_NUMBER = 4;

	public static IChartData createAdapter(Object data)
	{
    	if(data instanceof List<?>)
    		return new IListToChartAdapter((List<?>)data);
    	if(data instanceof TableModel)
    		return new DataViewToChartAdapter((TableModel)data);
    	if(data instanceof JTable)
    		return new DataTableToChartAdapter((JTable)data);
    	// Anything else, including null or a non-array object, becomes an empty array adapter.
    	return new ArrayToChartAdapter(data instanceof Object[] ? (Object[])data : new Object[0]);
	}
  
	public static boolean isValid(Object data)
	{
    	return
    		data == null || 
    		data instanceof List<?> || 
    		data instanceof Object[] || 
    		data instanceof TableModel || 
    		data instanceof JTable;
    		
	}

	public void setZeroAlignment(boolean zeroAligned)
	{
		if (zeroAligned != this.zeroAligned)
		{
			this.zeroAligned = zeroAligned;
			// Resetting the cache makes the next read recompute under the new alignment.
			this.dataMin = this.dataMax = Double.NaN;
		}
	}

	/**
	 * Computes the overall, per-column and per-row min/max values unless they are already cached.
	 * 
	 */
	private void calculateMinMax()
	{
		if (!Double.isNaN(dataMax))
			return;

		// With neither bound fixed, a column or row without numeric cells keeps MAX_VALUE as min
		// and -MAX_VALUE as max, and zero alignment leaves that pair alone.
		double unset = Double.MAX_VALUE;

		// A parseable minValue or maxValue fixes that bound for the totals and every column and
		// row; only the unset bound is scanned.
		double fixedMin = toDouble(minValue), fixedMax = toDouble(maxValue);

		boolean hasFixedMin = !Double.isNaN(fixedMin), hasFixedMax = !Double.isNaN(fixedMax);

		double startMin, startMax;
		dataMin = startMin = hasFixedMin ? fixedMin : unset;
		dataMax = startMax = hasFixedMax ? fixedMax : -unset;
		
		int rows = this.getRowCount();
		int columns = this.getColumnCount();

		dataMaxColumn = new double[columns];
		dataMinColumn = new double[columns];
		dataMaxRow = new double[rows];
		dataMinRow = new double[rows];

		for(int r = 0; r < rows; r++)
		{
			dataMaxRow[r]=startMax;
			dataMinRow[r]=startMin;
		}
		for(int c = 0; c < columns; c++)
		{
			dataMaxColumn[c]=startMax;
			dataMinColumn[c]=startMin;
			
			// With both bounds fixed, no cell is read.
			if (hasFixedMin && hasFixedMax)
				continue;

			// The row labels column never contributes to any min or max. A filter's label column is
			// a raw column, which it leaves out of its own columns, so it skips none of them.
			if (c == this.rowLabelsColumn && !(this instanceof ChartDataFilter))
				continue;

			for (int r = 0; r < rows; r++)
			{
				double value = getValue(r, c);
				if (Double.isNaN(value))
					continue;

				if (!hasFixedMax)
				{
					if (value > dataMax)
						dataMax = value;
					if (value > dataMaxColumn[c])
						dataMaxColumn[c] = value;
					if (value > dataMaxRow[r])
						dataMaxRow[r] = value;
				}

				if (!hasFixedMin)
				{
					if (value < dataMin)
						dataMin = value;
					if (value < dataMinColumn[c])
						dataMinColumn[c] = value;
					if (value < dataMinRow[r])
						dataMinRow[r] = value;
				}
			}
		}

		// No numeric cell at all gives an overall range of 0 to 0.
		if (dataMin == unset && dataMax == -unset)
			dataMin = dataMax = 0;

		if (!zeroAligned)
			return;

		// Zero alignment stretches a one-sided range to include zero, e.g. 3..8 becomes 0..8 and
		// -5..-2 becomes -5..0.
		if (dataMin < 0 && dataMax < 0)
			dataMax = 0;
		else if (dataMin > 0 && dataMax > 0)
			dataMin = 0;

		for (int c = 0; c < dataMinColumn.length; c++)
			if (dataMinColumn[c] < 0 && dataMaxColumn[c] < 0)
				dataMaxColumn[c] = 0;
			else if (dataMinColumn[c] > 0 && dataMaxColumn[c] > 0)
				dataMinColumn[c] = 0;
		for (int r = 0; r < dataMinRow.length; r++)
			if (dataMinRow[r] < 0 && dataMaxRow[r] < 0)
				dataMaxRow[r] = 0;
			else if (dataMinRow[r] > 0 && dataMaxRow[r] > 0)
				dataMinRow[r] = 0;

	}

	/**
	 * Returns the maximum value among all cells.
	 * 
	 * @return maximum value among all cells.
	 */
	public double getDataMax()
	{
		calculateMinMax();
		return dataMax;
	}

	/**
	 * Returns the minimum value among all cells.
	 * 
	 * @return minimum value among all cells.
	 */
	public double getDataMin()
	{
		calculateMinMax();
		return dataMin;
	}

	public double getDataMaxColumn(int column)
	{
		calculateMinMax();
		// Out-of-range indexes return 0 rather than throwing.
		return column >= 0 && column < dataMaxColumn.length ? dataMaxColumn[column] : 0;
	}

	public double getDataMinColumn(int column)
	{
		calculateMinMax();
		return column >= 0 && column < dataMinColumn.length ? dataMinColumn[column] : 0;
	}

	public double getDataMaxRow(int row)
	{
		calculateMinMax();
		return row >= 0 && row < dataMaxRow.length ? dataMaxRow[row] : 0;
	}

	public double getDataMinRow(int row)
	{
		calculateMinMax();
		return row >= 0 && row < dataMinRow.length ? dataMinRow[row] : 0;
	}

	public abstract int getRowCount();

	public abstract int getColumnCount();

	public abstract Object getObjectValue(int row, int column);

	public double getValue(int row, int column)
	{
		return toDouble(getObjectValue(row, column));
	}

	/**
	 * Numbers convert directly, and null or "" give NaN. Other objects are parsed from toString,
	 * e.g. "12.5" gives 12.5; anything unparseable gives NaN.
	 */
	public static double toDouble(Object object)
	{
		if (object instanceof Number)
			return ((Number)object).doubleValue();
		if (object == null || object.equals(""))
			return Double.NaN;
		try
		{
			return new Double(object.toString()).doubleValue();
		} catch (Exception e)
		{
			return Double.NaN;
		}
	}

	public String getStringValue(int row, int column)
	{
		Object value = getObjectValue(row, column);
		return value == null ? "" : value.toString();
	}

	/**
	 * Gets the label of the specified row.
	 * 
	 * @param row
	 *            the zero based row index.
	 * @return the value in the row labels column if row labels are used, otherwise a default label.
	 */
	public String getRowLabel(int row)
	{
		// Falls back to a one-based default, e.g. row 0 gives "ROW 1".
		if ((useRowLabel) && (rowLabelsColumn >= 0) && (rowLabelsColumn < getColumnCount())
				&& (row >= 0) && (row < getRowCount()))
			return getStringValue(row, rowLabelsColumn);
		return new StringBuffer().append("ROW ").append(row + 1).toString();
	}

	/**
	 * Gets the default label of the specified column.
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return the label of the column.
	 */
	public String getColumnLabel(int column)
	{
		// One-based, e.g. column 0 gives "COL 1".
		return new StringBuffer().append("COL ").append(column + 1).toString();
	}

	/**
	 * Returns if all items in the column are of type DateTime.
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return true if all the items in a column are of type DateTime.
	 */
	public boolean isColumnDateTime(int column)
	{
		return checkCol(column, DATE);
	}

	/**
	 * Checks if all items in the column are of type String.
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return true if all items in the column are of type String.
	 */
	public boolean isColumnString(int column)
	{
		return checkCol(column, STRING);
	}

	/**
	 * Checks if all items in the specified column are numbers.
	 * 
	 * @param column
	 *            the column
	 * 
	 * @return true if all items in the specified column are numbers.
	 */
	public boolean isColumnNumeric(int column)
	{
		return checkCol(column, NUMBER);
	}

	public boolean isColumnNumeric(int row, int column)
	{
		return checkCol(column, NUMBER);
	}

	/**
	 * Checks if all items in the column are of the given type.
	 * 
	 * @param column
	 *            the column
	 * @param type
	 *            the type
	 * 
	 * @return true if all items in the column are of the given type.
	 */

	boolean checkCol(int column, int type)
	{
		// Returns false here, so the isColumn checks report false unless a subclass overrides
		// this.
		return false;
	}

	/**
	 * Sets the rowLabelsColumn.
	 * 
	 * @param value
	 *            The number of the column that represents the row labels.
	 */
	public void setRowLabelsColumn(int value)
	{
		// An index outside the current columns is ignored and the previous setting stays.
		if (value >= 0 && value < getColumnCount())
			this.rowLabelsColumn = value;
		// The label column leaves the ranges, so the next read recomputes them.
		this.dataMin = this.dataMax = Double.NaN;
	}

	/**
	 * The number of the column that represents the row labels.
	 */
	public int getRowLabelsColumn()
	{
		return rowLabelsColumn;
	}

	/**
	 * Sets whether the object uses the row labels column as labels.
	 */
	public void setUseRowLabels(boolean value)
	{
		this.useRowLabel = value;
	}

	/**
	 * Whether the object uses the row labels column as labels.
	 */
	public boolean getUseRowLabels()
	{
		return useRowLabel;
	}

}
