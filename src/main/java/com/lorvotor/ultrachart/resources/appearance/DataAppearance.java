package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**  
 * Represents the Data Appearance object for the Chart.   
 * This class facilitates the binding of Chart data to several different kinds of data sources.  
 */
public class DataAppearance
extends ChartAppearance
implements TableModelListener {

	/**
	 * Dataset that is bound to the Chart object.
	 */
	private Object dataSource = null;
	private TableModel dataTable = null;
	/**
	 * Each of these lists stays null until an index of its kind is first stored, and holds boxed
	 * Integer indexes. A negative index passed to includeColumn or includeRow sets both lists of
	 * that kind back to null.
	 */
	private ArrayList excludedColumns, includedColumns, excludedRows, includedRows;
	private boolean useRowLabelsColumn = false;
	/**  
	 * Specifies the row labels column used in the dataset. If -1 (the default) then the row index is used.  
	 */
	private int rowLabelsColumn = -1;
	private boolean swapRowsAndColumns = false;
	/**
	 * Labels are transient, so Java serialization does not keep them; they must be set again after
	 * deserializing.
	 */
	private transient String[] rowLabels = null;
	private transient String[] columnLabels = null;

	private boolean zeroAlign = true;
	/**
	 * The range methods set this flag so each per-index call skips its own redraw, then redraw
	 * once after the loop.
	 */
	private transient boolean noUpdate = false;

	Object minValue;
	Object maxValue;

	/**
	 * Initializes a new instance of DataAppearance  
	 */
	public DataAppearance() { }

	/**
	 * Each setter here calls setDirty and updateAll, so this constructor runs four updates on an
	 * appearance created without a chart.
	 */
	public DataAppearance(boolean useRowLabelsColumn, 
	int rowLabelsColumn,
	boolean swapRowsAndColumns,
	boolean zeroAligned)
	{
		setUseRowLabelsColumn(useRowLabelsColumn);
		setRowLabelsColumn(rowLabelsColumn);
		setSwapRowsAndColumns(swapRowsAndColumns);
		setZeroAligned(zeroAligned);
	}


	public DataAppearance(IChartComponent chart) {
		super(chart);
	}

	private boolean dataBindCalled = false;

	/**  
	 * Gets a value indicating whether the DataBind method has been called for chart to which this chart belongs   
	 */
	public boolean getDataBindCalled() {
		return dataBindCalled;
	}

	public void setDataBindCalled(boolean value) {
		dataBindCalled= value;
	}

	/**
	 * Gets the dataset that is bound to the Chart object   
	 */
	public Object getDataSource() {
		return dataSource;
	}

	/**
	 * Sets the dataset that is bound to the Chart object

	 * @param value the data source
	 */
	public void setDataSource(Object value) {

		// Anything isValid rejects throws before any field changes, so a rejected source leaves
		// the previous binding in place.
		if (!ChartDataAdapter.isValid(value)) {
			throw new IllegalArgumentException("Data should be an instance of TableModel, JTable, Object[] or List");
		}
		// A null source clears dataBindCalled, and any accepted non-null source sets it.
		dataBindCalled = value != null;
		dataSource = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	public Object getMinValue() {
		return minValue;
	}

	/**
	 * Sets the minium value for the data. If you explicitly set the min and mav vvalues of the data, you can avoiding having to loop through the DataSource each time it is modified. 

	 * @param value the minimum value
	 */
	public void setMinValue(Object value) {
		minValue = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	public Object getMaxValue() {
		return maxValue;
	}

	/**
	 * Sets the maximum value for the data. If you explicitly set the min and mav vvalues of the data, you can avoiding having to loop through the DataSource each time it is modified

	 * @param value the maximum value
	 */
	public void setMaxValue(Object value) {
		maxValue = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Specifies whether the first row in the are used to in the plot the data, or the labels to identify the columns.   

	 */
	public boolean getUseRowLabelsColumn() {
		return useRowLabelsColumn;
	}

	/**
	 * Sets whether the first row in the are used to in the plot the data, or the labels to identify the columns.

	 * @param value
	 */
	public void setUseRowLabelsColumn(boolean value) {
		useRowLabelsColumn = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Specifies the row labels column used in the dataset. If -1 (the default) then the row index is used.   
	 */
	public int getRowLabelsColumn() {
		return rowLabelsColumn;
	}

	/**
	 * Specifies the row labels column used in the dataset. If -1 (the default) then the row index is used

	 * @param value
	 */
	public void setRowLabelsColumn(int value) {
		rowLabelsColumn = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Sets the labels to identify the data rows

	 * @param value
	 */
	public void setRowLabels(String[] value) {
		rowLabels = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Gets the labels to identify the data rows
	 */
	public String[] getRowLabels() {
		return rowLabels;
	}

	/**
	 * Sets the labels to identify the data columns  

	 * @param value
	 */
	public void setColumnLabels(String[] value) {
		columnLabels = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Gets the labels to identify the data columns
	 */
	public String[] getColumnLabels() {
		return columnLabels;
	}
	/**
	 * Specifies which columns in the data are to be plotted, or excluded from plotting.  

	 * @param column The column number to include/exclude. Use -1 to reset the collection of included/excludeded columns.
	 * @param include The included flag
	 */

	public void includeColumn(int column, boolean include) {
		Integer columnKey;

		if (column < 0) {
			excludedColumns = null;
			includedColumns = null;

		} else {
			// From here on, columnKey is set to null once the index is found in either list. It is
			// appended only when it was in neither list.
			columnKey = new Integer(column);

			if (includedColumns != null) {

				if (includedColumns.contains(columnKey)) {
					if (!include) {
						// This is remove(Object) because columnKey is an Integer; passing an int
						// would remove by position instead.
						includedColumns.remove(columnKey);
					}
					// An index found here and switched to excluded is only removed from this list.
					// It is not added to the excluded list in the same call.
					columnKey = null;
				}
			} else if (include) {
				includedColumns = new ArrayList();
			}

			if (excludedColumns != null) {

				if (excludedColumns.contains(columnKey)) {
					if (include) {
						excludedColumns.remove(columnKey);
					}
					columnKey = null;
				}
			} else if (!include) {
				excludedColumns = new ArrayList();
			}

			if (columnKey != null) {
				if (include) {
					includedColumns.add(columnKey);
				} else {
					excludedColumns.add(columnKey);
				}
			}
		}
		if (!this.noUpdate) {
			this.setDirty(true);
			this.updateAll(false, true);
		}
	}

	public void includeColumns(int startColumn, int endColumn, boolean include) {
		int t;
		this.noUpdate = true;
		// Both ends are inclusive and may be given in either order, e.g. includeColumns(5, 2,
		// true) covers columns 2, 3, 4 and 5.
		if (startColumn > endColumn) {
			t = startColumn;
			startColumn = endColumn;
			endColumn = t;
		}
		while (startColumn <= endColumn) {
			this.includeColumn(startColumn++, include);
		}
		this.noUpdate = false;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * An excluded entry always wins. A non-empty included list means only listed columns are
	 * plotted. With neither list, only negative indexes count as excluded.
	 */
	public boolean isColumnExcluded(int column) {

		if ((excludedColumns != null) && excludedColumns.contains(new Integer(column))) {
			return true;
		}

		if ((includedColumns != null) && includedColumns.size() > 0) {
			return !includedColumns.contains(new Integer(column));
		}

		return column < 0;
	}

	public void includeRow(int row, boolean include) {
		Integer rowKey;

		if (row < 0) {
			excludedRows = null;
			includedRows = null;

		} else {
			rowKey = new Integer(row);

			if (includedRows != null) {

				if (includedRows.contains(rowKey)) {
					if (!include) {
						includedRows.remove(rowKey);
					}
					rowKey = null;
				}
			} else if (include) {
				includedRows = new ArrayList();
			}

			if (excludedRows != null) {

				if (excludedRows.contains(rowKey)) {
					if (include) {
						excludedRows.remove(rowKey);
					}
					rowKey = null;
				}
			} else if (!include) {
				excludedRows = new ArrayList();
			}

			if (rowKey != null) {
				if (include) {
					includedRows.add(rowKey);
				} else {
					excludedRows.add(rowKey);
				}
			}
		}

		if (!this.noUpdate) {
			this.setDirty(true);
			this.updateAll(false, true);
		}
	}

	/**
	 * Specifies which rows in the data are to be plotted, or excluded from plotting.  

	 * @param startRow The starting index of the rows
	 * @param endRow The ending index of the rows
	 * @param include
	 */
	public void includeRows(int startRow, int endRow, boolean include) {
		int t;
		this.noUpdate = true;
		if (startRow > endRow) {
			t = startRow;
			startRow = endRow;
			endRow = t;
		}
		while (startRow <= endRow) {
			this.includeRow(startRow++, include);
		}
		this.noUpdate = false;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Indicates whether the given row is included in plotting.  

	 * @param row The row number to check.
	 */
	public boolean isRowIncluded(int row) {

		// This is the row counterpart of isColumnExcluded with the result inverted: an excluded
		// entry wins, then a non-empty included list, and otherwise every index from 0 up is
		// included.
		if ((excludedRows != null) && excludedRows.contains(new Integer(row))) {
			return false;
		}

		if ((includedRows != null) && includedRows.size() > 0) {
			return includedRows.contains(new Integer(row));
		}

		return row >= 0;
	}
	/**
	 * Indicates where a column or row is swapped 
	 */

	public boolean getSwapRowsAndColumns() {
		return swapRowsAndColumns;
	}
	/**
	 * True to have the left most columns of the data used to charting of the respective values from each column; False (the default) to have the top rows of the data used for charting of the respective values from each row
	 * @param value
	 */
	public void setSwapRowsAndColumns(boolean value) {
		swapRowsAndColumns = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Indicates where the zero position axis is automatically locating
	 */
	public boolean getZeroAligned() {
		return zeroAlign;
	}
	/**
	 * True to have the zero position on the axis determined automatically; False to have the zero position determined by the MinValue and the MaxValue properties
	 * @param value
	 */
	public void setZeroAligned(boolean value) {
		zeroAlign = value;
		this.setDirty(true);
		this.updateAll(false, true);
	}

	/**
	 * Binds data to the Chart. 
	 */
	public void dataBind() {
		this.setDirty(true);
		this.updateAll(false, true);
		// The flag is set only after updateAll, so code run during that update still sees the
		// previous value.
		this.setDataBindCalled(true);
	}

	public void initializeAppearance(IChartData data) {
		TableModel model = null;
		Object source = dataSource;

		if (source instanceof TableModel) {
			model = (TableModel)source;
		}else if (source instanceof JTable) {
			model = ((JTable)source).getModel();
		}
		// This moves the listener from the previous model to the new one only when they differ.
		// Calling this again with the same model does not register the listener twice. A null
		// model just detaches from the old one.
		if (dataTable != null) {
			if (!dataTable.equals(model)) {
				dataTable.removeTableModelListener(this);
				if (model != null) {
					model.addTableModelListener(this);
				}
			}
		} else if (model != null) {
			model.addTableModelListener(this);
		}

		dataTable = model;
	}

	public boolean shouldSerialize() {
		return this.dataSource != null ||
			this.rowLabelsColumn >= 0 ||
			this.swapRowsAndColumns ||
			this.useRowLabelsColumn ||
			!this.zeroAlign;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return this.dataSource != null ? this.dataSource.toString() : DefaultConstants.D_MISSING_STRING;
	}

	/**
	 * When implemented by a class, this method enables the class to be notified of changes in any TableModel  to which it is bound.

	 * @param e
	 */
	public void tableChanged(TableModelEvent e) {
		// Every model event rebinds the whole chart and marks DataBind as called.
		this.dataBind();
	}

}
