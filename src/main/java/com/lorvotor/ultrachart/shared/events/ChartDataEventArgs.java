package com.lorvotor.ultrachart.shared.events;

/**
 * The arguments for the event that is raised when a data point is clicked.
 */
public class ChartDataEventArgs
{
    /**
     * Fields are set only in the constructor and have no setters. The data object is held by
     * reference, so a mutable value can still change after the event is built.
     */
    private int row;
    private int col;
    private Object data;
    /**
     * Either label may be null when no labels were supplied, so callers must check before using
     * them.
     */
    private String rowLabel;
    private String colLabel;    
    
    /**
     * Constructor.
     *
     * @param row Data row being clicked.
     * @param col Data column being clicked.
     * @param data Data value at the specified row and column.
     * @param rowLabel Row labels.
     * @param colLabel Column labels.
     */
    public ChartDataEventArgs(int row, int col, Object data, String rowLabel, String colLabel) {
        this.row      = row;
        this.col      = col;
        this.data     = data;
        this.rowLabel = rowLabel;
        this.colLabel = colLabel;
    }

     /**
	 * Gets the data row number for the clicked data point.
	 *
	 * @return row.
	 */
    public int getDataRow() {
    	return row;
    }
        
     /**
	 * Gets the data column number for the clicked data point.
	 *
	 * @return column.
	 */
    public int getDataColumn() {
    	return col;
    }
    
     /**
	 * Gets the data value for the clicked data point.
	 *
	 * @return data value.
	 */
    public Object getDataValue() {
    	return data;
    }
    
      /**
	 * Gets the data row label value for the clicked data point.If no row labels are provided by the user this will be set to null.
	 *
	 * @return row label value.
	 */
    public String getRowLabel() {
    	return rowLabel;
    }
    
    
     /**
	 * Gets the data column label value for the clicked data point.If no column labels are provided by the user this will be set to null.
	 *
	 * @return column label value.
	 */
    public String getColumnLabel() {
    	return colLabel;
    }
    
     /**
	 * Returns a formatted string containing the current value.
	 *
	 * @return A string containing the current value.
	 */
    public String toString() {
    // Null labels print as "null" because StringBuffer appends null that way, e.g.
    // "ChartDataEventArgs[Jan, null]@(0, 2)=42". The data value is printed with its own toString.
    return new StringBuffer()
                               .append("ChartDataEventArgs[")
                               .append(rowLabel)
                               .append(", ")
                               .append(colLabel)
                               .append("]@(")
                               .append(row)
                               .append(", ")
                               .append(col)
                               .append(")=")
                               .append( (data==null) ? "null" : data )
                               .toString();
    }
    
}
