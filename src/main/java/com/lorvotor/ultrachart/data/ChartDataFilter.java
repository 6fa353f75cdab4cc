package com.lorvotor.ultrachart.data;

import java.util.ArrayList;
import java.util.Date;

/// <summary>
/// Implements the chart data object by adapting and filtering another source of data.
/// </summary>
public class ChartDataFilter extends ChartDataAdapter implements IChartDataFilter
{
	/**
	 * When true, filtered rows come from the included raw columns and filtered columns from the
	 * included raw rows.
	 */
	boolean swapRowsAndColumns = false;
	/**
	 * When set, these labels replace the raw labels and repeat by index modulo their length.
	 */
	String[] rowLabelArray;
	String[] columnLabelArray;
	/**
	 * Raw column indices boxed as Integer. The lookups below stop at the first entry greater than
	 * the target, so they find only entries that are in ascending order.
	 */
	private ArrayList columns = new ArrayList();
	/**
	 * Raw row indices in the order includeRow added them; filtered row i reads raw row
	 * rows.get(i).
	 */
	private ArrayList rows = new ArrayList();
	/**
	 * Cached type code per raw column, with -1 meaning not yet computed.
	 */
	int[] colTypes;

	/**
	 * Marks a non-null value that is neither Date, Number nor String; it is turned into NONE
	 * before returning.
	 */
	private final static int BAD_TYPE = 10;
	/// <summary>
	/// Create a Chart data that uses filtering to adapt another source of data.
	/// </summary>
	/// <param name="rawData">The source of data to filter and adapt.</param>
	public ChartDataFilter(IChartData rawData)
	{
		// Every accessor casts data to IChartData, so null is rejected here rather than failing
		// later.
		if (rawData == null) throw new IllegalArgumentException("Null is not allowed");
		data = rawData;
	}
	/// <summary>
	/// Returns the raw data source that is filtered by this instance.
	/// </summary>
	public IChartData getRawData()
	{
		return (IChartData)data;
	}
	/// <summary>
	/// Returns the raw data row number from which the given filtered data object is taken. An invalid row returns -1.
	/// </summary>
	/// <param name="row">A row index into the filtered data.</param>
	public int getRealRowNumber(int row)
	{
		// With swapping, a filtered row is a raw column, so the column list supplies the raw
		// index.
		return swapRowsAndColumns ? realCol(row) : realRow(row);
	}
	/// <summary>
	/// Returns the raw data column number from which the given filtered data object is taken. An invalid column returns -1.
	/// </summary>
	/// <param name="column">A column index into the filtered data.</param>
	public int getRealColumnNumber(int column)
	{
		return swapRowsAndColumns ? realRow(column) : realCol(column);
	}

	int realRow(int i)
	{
		// Out-of-range indices give -1 instead of throwing, and that -1 is passed on to the raw
		// data.
		return i >= 0 && i < rows.size() ? row(i) : -1;
	}

	int realCol(int i)
	{
		return i >= 0 && i < columns.size() ? col(i) : -1;
	}

	int col(int i)
	{
		return ((Number)columns.get(i)).intValue();
	}

	int row(int i)
	{
		return ((Number)(rows.get(i))).intValue();
	}

	/// <summary>
	/// Maps a row number of the raw data into the filtered data. This method must return -1 if the given raw row number is excluded by the filter.
	/// The rows and columns of the filtered data are accessed by a 0-based index, which shall be used as the return value.
	/// </summary>
	/// <param name="rawRowNumber">A raw data row number.</param>
	public int getFilteredRowNumber(int rawRowNumber)
	{
		// Columns are kept ascending, so their scan stops at the first larger entry; rows keep
		// the order they were included in, so their scan reads the whole list.
		if (swapRowsAndColumns)
		{
			for (int i = 0; i < columns.size(); ++i)
			{
				int col = col(i);
				if (col == rawRowNumber) return i;
				if (col > rawRowNumber) break;
			}
			return -1;
		}
		else
		{
			for (int i = 0; i < rows.size(); ++i)
			{
				int row = row(i);
				if (row == rawRowNumber) return i;
			}
			return -1;
		}
	}
	/// <summary>
	/// Maps a column number of the raw data into the filtered data. This method must return -1 if the given raw column number is excluded by the filter.
	/// The rows and columns of the filtered data are accessed by a 0-based index, which shall be used as the return value.
	/// </summary>
	/// <param name="rawColNumber">A raw data column number.</param>
	public int getFilteredColumnNumber(int rawColNumber)
	{
		if (!swapRowsAndColumns)
		{
			for (int i = 0; i < columns.size(); ++i)
			{
				int col = col(i);
				if (col == rawColNumber) return i;
				if (col > rawColNumber) break;
			}
			return -1;
		}
		else
		{
			for (int i = 0; i < rows.size(); ++i)
			{
				int row = row(i);
				if (row == rawColNumber) return i;
			}
			return -1;
		}
	}

	public boolean getZeroAlignment()
	{
		return zeroAligned;
	}

	public int getRowCount()
	{
		return swapRowsAndColumns ? columns.size() : rows.size();
	}

	public int getColumnCount()
	{
		return swapRowsAndColumns ? rows.size() : columns.size();
	}

	public Object getObjectValue(int row, int col)
	{
		if (swapRowsAndColumns)
		{
			// Swapped: the filtered column picks the raw row and the filtered row picks the raw
			// column.
			return getRawData().getObjectValue(realRow(col), realCol(row));
		}
		else
		{
			return getRawData().getObjectValue(realRow(row), realCol(col));
		}
	}

	public String getRowLabel(int row)
	{
		if (swapRowsAndColumns)
		{
			// Labels repeat cyclically: with 3 labels, row 4 gets labels[1]. An empty array makes
			// the modulo throw ArithmeticException.
			if (columnLabelArray != null) return label(columnLabelArray, row); else return getRawData().getColumnLabel(realCol(row));
		}
		else
		{
			if (rowLabelArray != null) return label(rowLabelArray, row); else return getRawData().getRowLabel(realRow(row));
		}
	}

	/** A null entry of a label array reads as an empty label, as an empty label cell does. */
	private static String label(String[] labels, int i)
	{
		String label = labels[i % labels.length];
		return label == null ? "" : label;
	}

	public String getColumnLabel(int column)
	{
		if (swapRowsAndColumns)
		{
			if (rowLabelArray != null) return label(rowLabelArray, column); else return getRawData().getRowLabel(realRow(column));
		}
		else
		{
			if (columnLabelArray != null) return label(columnLabelArray, column); else return getRawData().getColumnLabel(realCol(column));
		}
	}

	// Type codes: 0 unknown, 1 number, 2 string, 3 date, 4 number written as a string
	public int getRawColumnType(int rawCol)
	{
		int numCols = getRawData().getColumnCount();
		if (rawCol >= numCols) return NONE;
		int type = NONE;
		int i = numCols;
		int labelColumn = getRowLabelsColumn();
		if (getUseRowLabels())
		{
			// -2 means row labels are wanted but no valid column holds them; -1 means row labels
			// are off.
			if (labelColumn < 0 || labelColumn >= numCols) labelColumn = -2;
		}
		else
		{
			labelColumn = -1;
		}
		// The cache is rebuilt when missing or when the raw column count changed.
		if (colTypes == null || colTypes.length != numCols)
		{
			// Because this clears the raw flag on every rebuild, the first string column typed
			// afterwards becomes the raw label column when labels are wanted.
			getRawData().setUseRowLabels(false); // unselect the row labels to enable reading them
			colTypes = new int[numCols];
			while((i--) > 0) colTypes[i] = -1;
		}
		// The label column is typed as string without sampling its values.
		if (rawCol == labelColumn) type = STRING; // row label
		else if (data instanceof DataViewToChartAdapter)
		{
			Class columnClass = ((DataViewToChartAdapter)data).getData().getColumnClass(rawCol);
			if (columnClass != null)
			{
				do
				{
					// Object says nothing about the content; break leaves type NONE so the values are
					// sampled below.
					if (columnClass == Object.class) break;
					// Each class is loaded once by name and kept in a static field.
					if ((numberClass == null ? numberClass = loadClass("java.lang.Number") : numberClass).isAssignableFrom(columnClass))
					{
						type = NUMBER;
					}
					else if ((dateClass == null ? dateClass = loadClass("java.util.Date") : dateClass).isAssignableFrom(columnClass))
					{
						type = DATE;
					}
					else if ((stringClass == null ? stringClass = loadClass("java.lang.String") : stringClass).isAssignableFrom(columnClass))
					{
						type = STRING;
					}
				}
				while (false);
			}
		}
		if (type == NONE)
		{
			// Only included rows are sampled, in filter order; with none included the column ends
			// up numeric.
			int max = rows.size();
			for (int r = 0; r < max; ++r)
			{
				// The first non-null Date or Number decides the type and ends the scan.
				Object val = getRawData().getObjectValue(row(r), rawCol);
				if (val ==  null) continue;
				if (val instanceof Date)
				{
					type = DATE;
					break;
				}
				if (val instanceof Number)
				{
					type = NUMBER;
					break;
				}
				if (! (val instanceof String))
				{
					type = BAD_TYPE;
					break;
				}

				// Once a string fails to parse, the column stays STRING; empty strings leave the type
				// unchanged. "1.5", "x", "2" gives STRING; "1.5", "", "2" gives STRING_NUMBER.
				if (type != STRING && ((String)val).length() >= 1)
				{
					try
					{
						new Double((String)val);
						type = STRING_NUMBER;
					}
					catch(Exception ex)
					{
						type = STRING;
					}
				}
			}
		}

		// A column holding only nulls or empty strings counts as numeric.
		if (type == NONE) type = NUMBER; else
			if (type == BAD_TYPE) type = NONE;
		// Numeric strings become the label column only when labels are wanted but no valid label
		// column is set; otherwise they count as numbers.
		if (type == STRING_NUMBER)
		{
			if (labelColumn == -2)
			{
				type = STRING;
				rowLabelsColumn = rawCol;
			}
			else type = NUMBER;
		}
		// labelColumn != -1 means labels are wanted; the raw flag being false means no label column was
		// chosen since the last rebuild.
		if (type == STRING && labelColumn != -1 && !getRawData().getUseRowLabels())
		{	// select the column as a row-label column because there is no other use.
			getRawData().setRowLabelsColumn(rawCol);
			getRawData().setUseRowLabels(true);
		}
		// The cache always exists here, since it was built above when missing.
		colTypes[rawCol] = type;
		return type;
	}

	boolean checkCol(int col, int type)
	{
		// The argument is a filtered index; col() throws IndexOutOfBoundsException when it is
		// outside the column list.
		col = col(col);
		// Returns false until getRawColumnType has built the cache.
		if (colTypes == null || colTypes.length <= col || col < 0) return false;
		int columnType = colTypes[col];
		if (columnType < 0) columnType = getRawColumnType(col);
		return columnType == type;
	}

	/// <summary>
	/// Controls if the columns shall be read as rows while the rows as columns.
	/// </summary>
	public boolean getSwapRowsAndColumns()
	{
		return swapRowsAndColumns;
	}
	public void setSwapRowsAndColumns(boolean value)
	{
		swapRowsAndColumns = value;
	}

	/**
	 * Afterwards the filter has no rows or columns until new ones are included.
	 */
	public void resetColumnList()
	{
		dataMax = Double.NaN;
		colTypes = null;
		columns.clear();
		rows.clear();
	}

	public void includeRow(int rawRow)
	{
		rows.add(new Integer(rawRow));
		// NaN marks the cached maximum as stale whenever the included set changes. Rows are
		// appended as given, duplicates included.
		dataMax = Double.NaN;
	}

	/**
	 * A column already included is never added twice; included=false removes it if present.
	 */
	public void includeColumn(int rawCol, boolean included)
	{
		int max = columns.size();
		int i = -1;
		while ((++i) < max)
		{
			int col = col(i);
			if (col == rawCol)
			{
				if (!included)
				{
					columns.remove(i);
					dataMax = Double.NaN;
				}
				return;
			}
			if (col <= rawCol) continue;
			if (!included) return;
			break;
		}
		if (!included) return;
		// A column above all included ones is appended at the end; any other goes before the
		// first larger one.
		if (i >= max)
			columns.add(new Integer(rawCol));
		else
			columns.add(i, new Integer(rawCol));
		dataMax = Double.NaN;
	}

	public boolean isColumnIncluded(int rawCol)
	{
		for (int i = 0; i < columns.size(); ++i)
		{
			int col = col(i);
			if (col == rawCol) return true;
			if (col > rawCol) return false;
		}
		return false;
	}
	/// <summary>
	/// Set row labels regardless of other filtering done.
	/// </summary>
	/// <param name="labels">The labels to use for filtered rows.</param>
	public void setRowLabels(String[] labels)
	{
		rowLabelArray = labels;
	}
	/// <summary>
	/// Get the default row labels set with #setRowLabels(String[]).
	/// </summary>
	public String[] getRowLabels()
	{
		return rowLabelArray;
	}
	/// <summary>
	/// Set column labels regardless of other filtering done.
	/// </summary>
	/// <param name="labels">The column labels to use.</param>
	public void setColumnLabels(String[] labels)
	{
		columnLabelArray = labels;
	}
	/// <summary>
	/// Set an axis labels column of the raw data.
	/// </summary>
	public void setRowLabelsColumn(int value)
	{
		if (value >= getRawData().getColumnCount()) value = -1;
		rowLabelsColumn = value;
		dataMax = Double.NaN;
	}

	static Class objectClass;
	static Class numberClass;
	static Class dateClass;
	static Class stringClass;

	/**
	 * Turns a missing class into NoClassDefFoundError so callers need no checked exception
	 * handling.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
