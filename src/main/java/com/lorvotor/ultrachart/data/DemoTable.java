package com.lorvotor.ultrachart.data;

import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/// <summary>
/// Creates a simple demo table that can be used as chart data.
/// </summary>
public class DemoTable
{

	/// <summary>
	/// Creates the default candlestick demo table.
	/// </summary>
	public static TableModel table()
	{
		// Option 0 selects the candlestick preset.
		return table(0);
	}
	/// <summary>
	/// Includes just one row in the data table.
	/// </summary>
	/// <seealso cref="table(int)"/>
	public static final int ONE_ROW = 0x100;
	/// <summary>
	/// Includes only half of the rows in the data table.
	/// </summary>
	/// <seealso cref="table(int)"/>
	public static final int ONE_HALF = 0x200;
	/// <summary>
	/// Adds a few null items to the data.
	/// </summary>
	/// <seealso cref="table(int)"/>
	public static final int INCLUDE_NULL = 0x400;
	/// <summary>
	/// Lowers the base level of the generated values.
	/// </summary>
	/// <seealso cref="table(int)"/>
	public static final int MIXED = 0x800;

	/// <summary>
	/// Creates a demo table according to the options provided.
	/// </summary>
	/// <param name="options">
	/// Zero returns the candlestick demo data. Otherwise the low byte gives the number of rows and columns to create (2 to 25).
	/// If a negative value is used, the data is processed in a negative zone.
	/// You can additionally include one of the ONE_ROW/ONE_HALF/INCLUDE_NULL/MIXED flags.
	/// </param>
	/// <seealso cref="ONE_ROW"/>
	/// <seealso cref="ONE_HALF"/>
	/// <seealso cref="INCLUDE_NULL"/>
	/// <seealso cref="MIXED"/>
	/// <returns>
	/// A new table object containing the test data.
	/// </returns>
	public static TableModel table(int options)
	{
		String columns[];
		Object[][] data;

		if (options == 0)
		{
			columns = candleColumns;
			data = candleData;
		}
		else
		{
			int base = 45;
			boolean isNegative = options < 0;
			// Negation comes before the masks, so flags on a negative value are read from its
			// absolute value, e.g. -(10 | INCLUDE_NULL).
			if (isNegative) options = -options;
			boolean mixed = (options & MIXED) != 0;
			// MIXED lowers the base from 45 to 10 so the values can change sign.
			if (mixed) base = 10;
			int rowsTotal = 20;
			int rowCount = options & 0xFF;
			// A low byte of 0 or 1 still gives 2 rows and columns.
			if (rowCount < 2) rowCount = 2;
			// For 20: base 45 + 3 * 2 = 51, rowsTotal 26, step (26 - 20) / 15 = 0.4.
			if (rowCount > 14)
			{
				if (rowCount > 17) base += (rowCount - 17) * 2;
				rowsTotal += rowCount - 14;
				// The clamp comes after rowsTotal grows, so 30 gives 25 rows, rowsTotal 36 and
				// step 11 / 15.
				if (rowCount > 25) rowCount = 25;
			}
			// For 10: (20 - 10) / 15 is about 0.667.
			double step = (rowsTotal - rowCount) / 15.0;

			boolean insertNull = (options & INCLUDE_NULL) != 0;
			// Columns keep the full count; the flags below change only the row count, e.g.
			// ONE_HALF on 5 gives 2 rows.
			int colCount = rowCount;
			if ((options & ONE_HALF) != 0) rowCount /= 2;
			// Applied after ONE_HALF and so overrides it.
			if ((options & ONE_ROW) != 0) rowCount = 1;

			columns = new String[colCount+1];
			// The extra first column holds the row label string.
			data = new Object[rowCount][colCount+1];
			for (int i = 0; i < rowCount; ++i)
			{
				data[i][0] = "ROW"+(i+1);
				for (int j = 1; j <= colCount; ++j)
				{
					double val = base - (i + j) - 16 * Math.sin((j + i * 0.05) * step) * Math.cos(i * step * 1.45);
					// Nulls fall where (i + j) % 4 == 1, e.g. row 0 column 1 and row 1 column 4.
					data[i][j] = insertNull && ((i + j) % 4 == 1) ? null : new Double(isNegative ? -val : val);
				}
			}
			// Headers run COL0 to COLn, COL0 naming the label column.
			for (int i = 0; i <= colCount; ++i) columns[i] = "COL"+i;
		}
		return new DefaultTableModel(data, columns);
	}
	/// <summary>
	/// Default demo preset for simplest candlestick tests. Shall be used as just a starting point to look at the chart.
	/// </summary>
	public static String[] candleColumns =
		{ "Date", "Open", "High", "Low", "Close", "Adj. Close" };
	/// <summary>
	/// Default demo preset, shall be used as just a starting point to look at the chart.
	/// </summary>
	public static Object[][] candleData =
		{
			{ new GregorianCalendar(1, 9, 24).getTime(), new Double(6.95), new Double(7.1	), new Double(5.44), new Double(5.9	), new Double(377200) },
			{ new GregorianCalendar(1, 9, 17).getTime(), new Double(7.5 ), new Double(7.75), new Double(6.51), new Double(6.92), new Double(461800) },
			{ new GregorianCalendar(1, 9, 10).getTime(), new Double(8.1 ), new Double(8.11), new Double(7.78), new Double(7.88), new Double(150200) },
			{ new GregorianCalendar(1, 9,  3).getTime(), new Double(7.55), new Double(8.12), new Double(7.51), new Double(8	), new Double(120600) },
			{ new GregorianCalendar(1, 8, 27).getTime(), new Double(8.15), new Double(8.23), new Double(7.42), new Double(7.5 ), new Double(89200 ) },
			{ new GregorianCalendar(1, 8, 20).getTime(), new Double(7.98), new Double(8.25), new Double(7.91), new Double(8.15), new Double(174000) },
			{ new GregorianCalendar(1, 8, 13).getTime(), new Double(7.9 ), new Double(8.07), new Double(7.7 ), new Double(7.93), new Double(272800) },
			{ new GregorianCalendar(1, 8,  6).getTime(), new Double(7.93), new Double(8	), new Double(7.52), new Double(7.85), new Double(132400) },
			{ new GregorianCalendar(1, 7, 30).getTime(), new Double(8.5 ), new Double(8.96), new Double(7.73), new Double(7.78), new Double(184500) },
			{ new GregorianCalendar(1, 7, 23).getTime(), new Double(8.95), new Double(8.96), new Double(8.1 ), new Double(8.45), new Double(218700) },
			{ new GregorianCalendar(1, 7, 16).getTime(), new Double(8.08), new Double(8.85), new Double(7.95), new Double(8.85), new Double(212300) },
			{ new GregorianCalendar(1, 7,  9).getTime(), new Double(8	), new Double(8.5 ), new Double(7.6 ), new Double(8.08), new Double(288000) },
			{ new GregorianCalendar(1, 7,  2).getTime(), new Double(7.9 ), new Double(8.2 ), new Double(7.4 ), new Double(7.96), new Double(415400) },
			{ new GregorianCalendar(1, 6, 25).getTime(), new Double(9.1 ), new Double(10.2), new Double(7.75), new Double(7.9 ), new Double(448800) },
			{ new GregorianCalendar(1, 6, 18).getTime(), new Double(10.6), new Double(10.79), new Double(8.9	), new Double(9.09), new Double(207800) },
			{ new GregorianCalendar(1, 6, 11).getTime(), new Double(11.77), new Double(11.9), new Double(10.58), new Double(11	), new Double(151000) },
			{ new GregorianCalendar(1, 6,  4).getTime(), new Double(12.85), new Double(13.2), new Double(11.36), new Double(11.67), new Double(139200) },
			{ new GregorianCalendar(1, 5, 28).getTime(), new Double(12.9), new Double(13.2), new Double(12.5), new Double(12.75), new Double(174200) },
			{ new GregorianCalendar(1, 5, 21).getTime(), new Double(13.5), new Double(14.1), new Double(12.45), new Double(12.55), new Double(321200) },
			{ new GregorianCalendar(1, 5, 14).getTime(), new Double(12.9), new Double(13.52), new Double(12.9), new Double(13.5), new Double(644900) }
		};
}
