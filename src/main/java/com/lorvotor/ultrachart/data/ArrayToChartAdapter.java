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
	public Object getObjectValue(int x, int y)
	{
		Object yValue = null;
		Object data[] = getData();
		if (x < 0 || x >= getRowCount())
			return null;
		Object row = data[x];

		// With one column or fewer, a scalar row is the value whatever y is; a row array of one
		// element is read as a row below.
		if (arrayRank <= 1 && !(row instanceof List) && !(row instanceof Object[]))
			yValue = row;
		else if (y < 0)
			yValue = null;
		else
		{
			// Rows shorter than y yield null.
			if (row instanceof List)
			{
				if (y < ((List<?>)row).size())
					yValue = ((List<?>)row).get(y);
			}
			else if (row instanceof Object[])
			{
				if (y < ((Object[])row).length)
					yValue = ((Object[])row)[y];
			}
			else
				yValue = row;
		}

		return yValue;
	}

}
