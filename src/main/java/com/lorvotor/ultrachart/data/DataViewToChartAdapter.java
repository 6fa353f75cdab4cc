package com.lorvotor.ultrachart.data;

import javax.swing.table.TableModel;

/// <summary>
/// Implements the chart data interface over a TableModel object.
/// </summary>
public class DataViewToChartAdapter extends ChartDataAdapter
{
	/// <summary>
	/// Create a new chart data instance drawing its data from an existing table model.
	/// </summary>
	public DataViewToChartAdapter(TableModel data)
	{
		this((Object)data);
	}

	/**
	 * Package-private so subclasses can store a source other than a TableModel; they then override
	 * getData.
	 */
	DataViewToChartAdapter(Object data)
	{
		this.data = data;
	}

	/// <summary>
	/// Gets the underlying data object that is accessed by this adapter.
	/// </summary>
	TableModel getData()
	{
		return (TableModel)data;
	}
	/// <summary>
	/// Gets the count of rows in the chart data.
	/// </summary>
	public int getRowCount()
	{
		// A null model reports 0 rows and, below, 0 columns.
		return getData() == null ? 0 : getData().getRowCount();
	}
	/// <summary>
	/// Gets the count of columns in the chart data.
	/// </summary>
	public int getColumnCount()
	{
		return getData() == null ? 0 : getData().getColumnCount();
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
		// Out-of-range cells, including -1 passed on by a filter, give null instead of reaching
		// the model.
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) return null;
		return getData().getValueAt(row, column);
	}
	/// <summary>
	/// Returns a column name given its index.
	/// </summary>
	public String getColumnLabel(int column)
	{
		// Out-of-range columns fall back to the superclass label.
		if (column < 0 || column >= getColumnCount()) return super.getColumnLabel(column);
		return getData().getColumnName(column);
	}
}
