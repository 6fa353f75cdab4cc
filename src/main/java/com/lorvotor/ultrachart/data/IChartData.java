package com.lorvotor.ultrachart.data;

/// <summary>
/// Multi-row and multi-column access to numeric, string and date chart data.
/// </summary>
/// <exclude/>
public interface IChartData
{
/// <summary>
/// Gets the count of rows in the chart data.
/// </summary>
	int getRowCount();

/// <summary>
/// Gets the count of columns in the chart data.
/// </summary>
	int getColumnCount();

/// <summary>
/// Returns the maximum value over all the numeric data cells.
/// </summary>
	double getDataMax();
/// <summary>
/// Returns the minimum value over all the numeric data cells.
/// </summary>
	double getDataMin();

/// <summary>
/// Gets a data value from the chart data.
/// </summary>
/// <param name="row">Row index.</param>
/// <param name="column">Column index or the value index in the row (for row-based series).</param>
/// <returns>
/// Numeric value at (row, column).
/// </returns>
	double getValue(int row, int column);

/// <summary>
/// Gets a data value from the chart data.
/// </summary>
/// <param name="row">Row index.</param>
/// <param name="column">Column index or the value index in the row (for row-based series).</param>
/// <returns>
/// Text value at (row, column).
/// </returns>
	String getStringValue(int row, int column);

/// <summary>
/// Gets a data value regardless of its type.
/// </summary>
/// <param name="row">Row index.</param>
/// <param name="column">Column index or the value index in the row (for row-based series).</param>
/// <returns>
/// Returns the value of that cell.
/// </returns>
	Object getObjectValue(int row, int column);


/// <summary>
/// Gets the label of series or axis value displayed along side the given data row.
/// </summary>
/// <param name="row">Row index.</param>
/// <returns>
/// Label description for mouse-over or printing.
/// </returns>
	String getRowLabel(int row);

/// <summary>
/// Gets the label of series or axis value displayed along side the given data column.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>
/// Label description for mouse-over or printing.
/// </returns>
	String getColumnLabel(int column);

	/// <exclude/>
	void setRowLabelsColumn(int column);
	/// <exclude/>
	int getRowLabelsColumn();
	/// <exclude/>
	void setUseRowLabels(boolean value);
	/// <exclude/>
	boolean getUseRowLabels();


/// <summary>
/// Returns the maximum value over the numeric data cells at groups in the given column.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>Max value of the given range.</returns>
	double getDataMaxColumn(int column);
/// <summary>
/// Returns the minimum value over the numeric data cells at groups in the given column.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>Min value of the given range.</returns>
	double getDataMinColumn(int column);

/// <summary>
/// Returns the maximum value over the numeric data cells at groups in the given row.
/// </summary>
/// <param name="row">row index.</param>
/// <returns>Max value of the given range.</returns>
	double getDataMaxRow(int row);
/// <summary>
/// Returns the minimum value over the numeric data cells at groups in the given row.
/// </summary>
/// <param name="row">row index.</param>
/// <returns>Min value of the given range.</returns>
	double getDataMinRow(int row);

/// <summary>
/// Returns true if the column has numeric data type or a data present that may be automatically sorted as dates.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>True if numeric or date.</returns>
	boolean isColumnNumeric(int column);

/// <summary>
/// Returns true if the column has date/time data type.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>True if date/time data type.</returns>
	boolean isColumnDateTime(int column);

/// <summary>
/// Returns true if the column has string data type.
/// </summary>
/// <param name="column">Column index.</param>
/// <returns>True if string data type.</returns>
	boolean isColumnString(int column);

/// <summary>
/// Returns true if the column has numeric data type or a strings that may be displayed as numbers.
/// </summary>
/// <param name="column">Column index.</param>
/// <param name="defType">The default type of values. The lists may ask the data about preferred type.</param>
/// <returns>True if numeric or string convertable to number.</returns>
	boolean isColumnNumeric(int column, int defType);

}
