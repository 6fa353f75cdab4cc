package com.lorvotor.ultrachart.data;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/// <summary>
/// Implements the chart data interface over a JTable object.
/// </summary>
public class DataTableToChartAdapter extends DataViewToChartAdapter
{
	/// <summary>
	/// Create a new chart data instance drawing its data from an existing table.
	/// </summary>
	public DataTableToChartAdapter(JTable data)
	{
		// Uses the Object constructor so the JTable itself is stored, not its model.
		super(data);
	}
	/// <summary>
	/// Gets the underlying data object that is accessed by this adapter.
	/// </summary>
	TableModel getData()
	{
		// Reads the model on every call, so a model later set on the table is used.
		return data == null ? null : ((JTable)data).getModel();
	}
}
