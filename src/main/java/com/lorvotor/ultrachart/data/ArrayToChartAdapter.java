package com.lorvotor.ultrachart.data;

import java.util.List;

public class ArrayToChartAdapter extends ChartDataAdapter
{

	public ArrayToChartAdapter(Object[] data)
	{
		this.data = data;
		// arrayRank is still 0 here, so the count comes from the first row. No rows gives 0, and a
		// scalar first row gives 1.
		arrayRank = getColumnCount();
	}
	
	private int arrayRank = 0;

	Object[] getData()
	{
		return (Object[])data;
	}

	@Override
	public int getRowCount()
	{
		return getData() == null ? 0 : getData().length;
	}

	@Override
	public int getColumnCount()
	{
		if (arrayRank == 1 || getRowCount() == 0)
			return arrayRank;
		Object row = getData()[0];

		if (row instanceof List)
			return ((List<?>)row).size();
		if (row instanceof Object[])
			return ((Object[])row).length;
		return 1;
	}

	@Override
	public Object getObjectValue(int row, int column)
	{
		Object value = null;
		Object rows[] = getData();
		if (row < 0 || row >= getRowCount())
			return null;
		Object rowData = rows[row];

		// With one column or fewer, a scalar row is the value whatever column is; a row array of one
		// element is read as a row below.
		if (arrayRank <= 1 && !(rowData instanceof List) && !(rowData instanceof Object[]))
			value = rowData;
		else if (column < 0)
			value = null;
		else
		{
			// Rows shorter than the column yield null.
			if (rowData instanceof List)
			{
				if (column < ((List<?>)rowData).size())
					value = ((List<?>)rowData).get(column);
			}
			else if (rowData instanceof Object[])
			{
				if (column < ((Object[])rowData).length)
					value = ((Object[])rowData)[column];
			}
			else
				value = rowData;
		}

		return value;
	}

}
