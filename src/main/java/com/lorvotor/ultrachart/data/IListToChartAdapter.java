package com.lorvotor.ultrachart.data;

import java.util.List;

/// <summary>
/// Implements the chart data interface over an array of arrays or other containers.
/// </summary>
public class IListToChartAdapter extends ChartDataAdapter
{
	/**
	 * Width of the first row at construction: 0 for an empty list, 1 for scalar elements.
	 */
	private int arrayRank = 0;
	/// <summary>
	/// Creates a chart data adapter over another non-jagged array of arrays or elements.
	/// </summary>
	/// <param name="data">The source of data to be adapted to the chart interface.</param>
	public IListToChartAdapter(List data)
	{
		this.data = data;
		// Runs while arrayRank is still 0, so the first row's shape is measured.
		arrayRank = getColumnCount();
	}
	
	List getData()
	{
		return (List)data; 
	}

/// <summary>
/// Gets the count of rows in the chart data.
/// </summary>
	public int getRowCount()
	{
		return getData() == null ? 0 : getData().size();
	}
/// <summary>
/// Gets the count of columns in the chart data.
/// </summary>
	public int getColumnCount()
	{
		// Rank 1 and empty lists skip the first-row check; other widths follow the current first
		// row.
		if (arrayRank == 1 || getRowCount() == 0) return arrayRank;
		Object row = getData().get(0);
		if (row instanceof List) 
		{
			return ((List)row).size();
		}
		if (row instanceof Object[]) 
		{
			return ((Object[])row).length;
		}
		return 1;
	}
/// <summary>
/// Gets a data value regardless of its type.
/// </summary>
/// <param name="row">Row index.</param>
/// <param name="column">Column index</param>
/// <returns>
/// Returns the value of that cell.
/// </returns>
	public Object getObjectValue(int row, int column)
	{
		if (row < 0 || row >= getRowCount()) return null;
		Object rowData = getData().get(row);
		// For scalar elements, or an initially empty list, the whole element is returned whatever
		// the column; a row of one element is read as a row below.
		if (arrayRank <= 1 && !(rowData instanceof List) && !(rowData instanceof Object[])) column = -1;
		if (column < 0) return rowData;
		if (rowData instanceof List)
		{
			// Shorter rows give null for missing columns.
			if (column >= ((List)rowData).size()) return null;
			return ((List)rowData).get(column);
		}
		if (rowData instanceof Object[])
		{
			if (column >= ((Object[])rowData).length) return null;
			return ((Object[])rowData)[column];
		}
		return rowData;
	}
}
