package com.lorvotor.ultrachart.data;

/// <summary>
/// Controls the data columns and or rows included in the chart and their ordering (including swapping).
/// </summary>
/// <exclude/>
public interface IChartDataFilter
{
/// <summary>
/// Returns the raw data source.
/// </summary>
/// <returns>The raw data source that is filtered by this instance.</returns>
	IChartData getRawData();

/// <summary>
/// Returns the raw data row number from which the given filtered data object is taken. An invalid row or column will return unspecified result.
/// </summary>
/// <param name="row">A row index into the filtered data.</param>
/// <returns>
/// A row index into the original data that is mapped into given <paramref name="row"/> by this filter.
/// </returns>
/// <description>
/// Descendants in the chart data hierarchy are responsible for passing <para>row</para>
/// through this method when looking up data. Results returned by this method may be given
/// in one frame of reference: either the raw/source data one or the filtered data.
/// </description>
	int getRealRowNumber(int row);

/// <summary>
/// Returns the raw data column number from which the given filtered data object is taken. An invalid row or column will return unspecified result.
/// </summary>
/// <param name="column">A column index into the filtered data.</param>
/// <returns>
/// A column index into the original data that is mapped into given <paramref name="column"/> by this filter.
/// </returns>
/// <description>
/// Descendants in the chart data hierarchy are responsible for passing <para>column</para>
/// through this method when looking up data. Results returned by this method may be given
/// in one frame of reference: either the raw/source data one or the filtered data.
/// </description>
	int getRealColumnNumber(int column);

/// <summary>
/// Maps a row number of the raw data into the filtered data. This method must return -1 if the given raw row number is excluded by the filter.
/// The rows and columns of the filtered data are accessed by a 0-based index, which shall be used as the return value.
/// </summary>
/// <param name="rawRowNumber">A raw data row number.</param>
/// <returns>
/// A row number within the filtered or -1 if rawRowNumber is not available in the filtered data.
/// </returns>
/// <description>
/// Implementation shall run smoothly if the requests come in ascending order of rawRowNumber.
/// </description>
	int getFilteredRowNumber(int rawRowNumber);

/// <summary>
/// Maps a column number of the raw data into the filtered data. This method must return -1 if the given raw column number is excluded by the filter.
/// The rows and columns of the filtered data are accessed by a 0-based index, which shall be used as the return value.
/// </summary>
/// <param name="rawColNumber">A raw data column number.</param>
/// <returns>
/// A column number within the filtered or -1 if <paramref name="rawColNumber"/> is not available in the filtered data.
/// </returns>
/// <description>
/// Implementation shall run smoothly if the requests come in ascending order of rawColNumber.
/// </description>
	int getFilteredColumnNumber(int rawColNumber);

	/**
	 * In ChartDataFilter this empties both the included rows and columns, leaving the filtered
	 * data empty until new ones are included.
	 */
	void resetColumnList();
	/**
	 * included=false removes the raw column; including one that is already present has no effect.
	 */
	void includeColumn(int rawCol, boolean included);
	/**
	 * Appends a raw row; its filtered index is its position in call order.
	 */
	void includeRow(int rawRow);
	/**
	 * The lookup stops at the first larger entry, so it relies on ascending column order.
	 */
	boolean isColumnIncluded(int rawCol);

/// <summary>
/// Controls the transform of numeric puts the zero Y value always at zero level.
/// </summary>
	boolean getZeroAlignment();
	void setZeroAlignment(boolean value);

/// <summary>
/// Controls if the columns shall be read as rows while the rows as columns.
/// </summary>
	boolean getSwapRowsAndColumns();
	/**
	 * Swapping only exchanges roles; the included lists stay as they are, so the filtered row
	 * count then comes from the column list.
	 */
	void setSwapRowsAndColumns(boolean value);
}
