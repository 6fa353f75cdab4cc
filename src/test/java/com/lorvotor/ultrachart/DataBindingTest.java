/*
 * Binds data to a ServerChart through getData() the way a page does, renders it, and compares what
 * was drawn with what the data implies. draw renders afresh and keys each hit data point as
 * "rowLabel/columnLabel=value", so most checks compare sets of those keys or the pixel heights of
 * their boxes. The sources covered are arrays, lists of lists, table models, a JTable, label
 * arrays with gaps, a filter, swapped axes, explicit value ranges, the demo data shown while
 * nothing is bound, and data that is empty or the wrong sign. A separate test saves images in
 * three formats and reads them back with ImageIO.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ultrachart.data.ArrayToChartAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving the chart, and binding data through getData().setDataSource(...), as a page does it.
 */
public class DataBindingTest
{
	/**
	 * JUnit makes a fresh directory before each test and deletes it afterwards, so the saved gif
	 * never outlives its test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Column 0 holds the row labels once setUseRowLabelsColumn(true) is on, which leaves two
	 * numeric columns and four data points.
	 */
	private static final Object[][] ROWS = { { "Jan", 10, 20 }, { "Feb", 30, 5 } };
	private static final String[] COLUMNS = { "Month", "Apples", "Pears" };

	/** The data points of the drawn chart, as "rowLabel/columnLabel=value", with their pixel bounds. */
	private static Map<String, Rectangle> draw(ServerChart chart) throws Exception
	{
		// Each call renders again, so a later call sees every change made to the chart or its
		// bound model since the last one.
		return ChartTestSupport.hitBounds(chart, ChartTestSupport.render(chart), 2);
	}

	/** Reads an image back; returns its format name, and puts the decoded image into image[0]. */
	private static String read(Object input, BufferedImage[] image) throws Exception
	{
		// input is an Object because createImageInputStream accepts both the File and the byte
		// streams used below; if no reader recognises the bytes, readers.next() throws
		// NoSuchElementException and the test fails.
		ImageInputStream in = ImageIO.createImageInputStream(input);
		try
		{
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			ImageReader reader = readers.next();
			reader.setInput(in);
			image[0] = reader.read(0);
			// Lower-casing lets a reader's format name such as "JPEG" match the lower-case names
			// in the saved table.
			return reader.getFormatName().toLowerCase();
		}
		finally
		{
			// Closing in finally releases the stream even when decoding throws.
			in.close();
		}
	}

	@Test
	public void saveToWritesTheChartAtItsSizeInTheAskedFormat() throws Exception
	{
		ServerChart chart = new ServerChart();
		chart.setWidth(321);
		chart.setHeight(203);
		File gif = new File(folder.getRoot(), "chart.gif");
		chart.saveTo(gif.getPath(), "gif");
		ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		chart.saveTo(bmp, "bmp");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// No format is given here, yet the loop below expects this one to read back as "jpeg".
		chart.saveTo((Object)jpeg);

		// The first demo column, and its colour, taken from the lossless png.
		BufferedImage png = ChartTestSupport.render(chart);
		// No source is bound, so the sampled column comes from the same demo table that
		// demoDataShowsWhileNoSourceIsBound draws.
		Rectangle column = ChartTestSupport.hitBounds(chart, png, 1).get("ROW 1/COL1=" + DemoTable.table(6 | DemoTable.ONE_HALF).getValueAt(0, 1));
		// The centre of the column's box puts the sampled pixel well inside the bar, away from
		// edges that compression would blur.
		int x = (int)column.getCenterX(), y = (int)column.getCenterY();
		Color colour = new Color(png.getRGB(x, y));

		Object[][] saved = { { "gif", gif }, { "bmp", new ByteArrayInputStream(bmp.toByteArray()) }, { "jpeg", new ByteArrayInputStream(jpeg.toByteArray()) } };
		for (Object[] file : saved)
		{
			BufferedImage[] image = new BufferedImage[1];
			assertEquals(file[0], read(file[1], image));
			assertEquals(321, image[0].getWidth());
			assertEquals(203, image[0].getHeight());
			// The tolerance lets the lossy JPEG and the palette-limited GIF shift the colour a
			// little and still match the png.
			assertTrue((String)file[0], ChartTestSupport.near(new Color(image[0].getRGB(x, y)), colour, 24));
		}
	}

	@Test
	public void rowsListTableModelAndJTableBindTheirValuesAndLabels() throws Exception
	{
		// Set.equals ignores both order and set type, so a TreeSet compares directly with the
		// map's keySet.
		Set<String> expected = new TreeSet<String>(Arrays.asList("Feb/Apples=30", "Feb/Pears=5", "Jan/Apples=10", "Jan/Pears=20"));
		List<Object> rows = Arrays.<Object>asList(Arrays.asList(ROWS[0]), Arrays.asList(ROWS[1]));
		DefaultTableModel model = new DefaultTableModel(ROWS, COLUMNS);
		// The table-model source is its own copy, while the JTable wraps model so that model can
		// be changed after the loop.
		Object[] sources = { ROWS, rows, new DefaultTableModel(ROWS, COLUMNS), new JTable(model) };
		// Declared outside the loop so that afterwards it is the chart bound through the JTable,
		// which is the one the change to model has to reach.
		ServerChart chart = null;
		for (Object source : sources)
		{
			chart = new ServerChart();
			chart.getData().setUseRowLabelsColumn(true);
			// Arrays and lists have no column names; tables take theirs.
			if (!(source instanceof TableModel || source instanceof JTable))
				chart.getData().setColumnLabels(new String[] { "Apples", "Pears" });
			chart.getData().setDataSource(source);
			assertEquals(source.getClass().getName(), expected, draw(chart).keySet());
		}
		// The chart listens to the bound table's model and draws its new values.
		model.setValueAt(25, 0, 1);
		// setValueAt(25, 0, 1) is row 0, Jan, column 1, Apples, which changes that point from 10
		// to 25.
		assertTrue(draw(chart).containsKey("Jan/Apples=25"));

		// A label column chosen by its index, as the example page does, leaves the first data
		// column, which holds the largest value, in the value axis.
		chart = new ServerChart();
		chart.getData().setUseRowLabelsColumn(true);
		chart.getData().setRowLabelsColumn(0);
		chart.getData().setDataSource(model);
		ChartTestSupport.render(chart);
		// After the edit the largest value left is Feb's Apples 30, so "30.00" on the axis shows
		// that Apples was plotted rather than used as labels; the drawn texts are the failure
		// message.
		assertTrue(ChartTestSupport.texts(chart).toString(), ChartTestSupport.texts(chart).contains("30.00"));
	}

	@Test
	public void labelArraysWithAGapGiveAnEmptyLabelThere() throws Exception
	{
		ServerChart chart = new ServerChart();
		chart.getLegend().setVisible(true);
		chart.getData().setRowLabels(new String[] { "North", null });
		chart.getData().setColumnLabels(new String[] { "A", null });
		chart.getData().setDataSource(new Object[] { new Object[] { 10, 30 }, new Object[] { 30, 10 } });
		// A null row label leaves nothing before the '/', and a null column label leaves nothing
		// after it; the values are row 0's 10 and 30 and row 1's 30 and 10.
		assertEquals(new TreeSet<String>(Arrays.asList("North/A=10", "North/=30", "/A=30", "/=10")), draw(chart).keySet());
	}

	@Test
	public void rowsOfOneValueBindThatValue() throws Exception
	{
		// One value per row, given as nested arrays and as lists; each row becomes one point under
		// the default "ROW n" and "COL 1" labels.
		Object[] sources = { new Object[] { new Object[] { 10 }, new Object[] { 30 } }, Arrays.asList(Arrays.asList(10), Arrays.asList(30)) };
		for (Object source : sources)
		{
			ServerChart chart = new ServerChart();
			chart.getData().setDataSource(source);
			assertEquals(new TreeSet<String>(Arrays.asList("ROW 1/COL 1=10", "ROW 2/COL 1=30")), draw(chart).keySet());
		}
	}

	@Test
	public void filterKeepsColumnsInOrderFindsEachIncludedRowAndKeepsItsLabelColumn()
	{
		// Three rows, with the columns included out of order as 2, 0, 1.
		ChartDataFilter filter = new ChartDataFilter(new ArrayToChartAdapter(new Object[] { ROWS[0], ROWS[1], new Object[] { "Mar", 1, 2 } }));
		filter.includeColumn(2, true);
		filter.includeColumn(0, true);
		filter.includeColumn(1, true);
		// Column numbers come back in ascending order whatever order they were included in, unlike
		// rows below, which keep their inclusion order.
		assertEquals(0, filter.getRealColumnNumber(0));
		assertEquals(1, filter.getRealColumnNumber(1));
		assertEquals(2, filter.getRealColumnNumber(2));
		// rows keep the order they are included in
		filter.includeRow(2);
		filter.includeRow(0);
		assertEquals(0, filter.getFilteredRowNumber(2));
		assertEquals(1, filter.getFilteredRowNumber(0));
		// Row 1 was never included, so it has no filtered position and maps to -1.
		assertEquals(-1, filter.getFilteredRowNumber(1));
		// The label column is also an included column, and the filter returns it as set.
		filter.setRowLabelsColumn(0);
		assertEquals(0, filter.getRowLabelsColumn());
	}

	@Test
	public void swapRowsAndColumnsMakesEachColumnASeries() throws Exception
	{
		ServerChart chart = new ServerChart();
		chart.getData().setUseRowLabelsColumn(true);
		// With rows and columns swapped, each key now starts with the column name and ends with
		// the row label.
		chart.getData().setSwapRowsAndColumns(true);
		chart.getData().setDataSource(new DefaultTableModel(ROWS, COLUMNS));
		Map<String, Rectangle> hits = draw(chart);
		assertEquals(new TreeSet<String>(Arrays.asList("Apples/Feb=30", "Apples/Jan=10", "Pears/Feb=5", "Pears/Jan=20")), hits.keySet());
		// Apples' group comes first, left of Pears'.
		assertTrue(hits.get("Apples/Feb=30").x < hits.get("Pears/Jan=20").x);
	}

	@Test
	public void minMaxAndZeroAlignmentSetTheValueRange() throws Exception
	{
		ServerChart chart = new ServerChart();
		chart.getData().setUseRowLabelsColumn(true);
		chart.getData().setDataSource(new Object[] { new Object[] { "Jan", 10, 20 }, new Object[] { "Feb", 30, 15 } });
		// Zero aligned, 0..30: the 30 column is twice as tall as the 15 one.
		Map<String, Rectangle> hits = draw(chart);
		// tall is the height of the 30 column on the 0..30 axis; each comparison allows 3 pixels
		// for rounding.
		int tall = hits.get("Feb/COL 2=30").height;
		assertEquals(tall / 2.0, hits.get("Feb/COL 3=15").height, 3);

		// -30..30 and 0..60 each halve it.
		chart.getData().setMinValue(-30);
		assertEquals(tall / 2.0, draw(chart).get("Feb/COL 2=30").height, 3);
		// Clearing the minimum before setting the maximum keeps the two cases apart; otherwise the
		// axis would run from -30 to 60.
		chart.getData().setMinValue(null);
		chart.getData().setMaxValue(60);
		assertEquals(tall / 2.0, draw(chart).get("Feb/COL 2=30").height, 3);

		// Without zero alignment the range is the data's 10..30: 20 is half way, 10 has no height.
		chart.getData().setMaxValue(null);
		chart.getData().setZeroAligned(false);
		hits = draw(chart);
		// 30 tops the data's 10..30 range, so its column is as tall as on the 0..30 axis.
		assertEquals(tall, hits.get("Feb/COL 2=30").height, 3);
		assertEquals(tall / 2.0, hits.get("Jan/COL 3=20").height, 3);
		// 10 is the bottom of the range, so its box has no height and no hit key is recorded for
		// it.
		assertFalse(hits.containsKey("Jan/COL 2=10"));
	}

	@Test
	public void demoDataShowsWhileNoSourceIsBound() throws Exception
	{
		// Expected keys cover every demo row and every column from 1 on, under the default "ROW n"
		// row labels.
		TableModel demo = DemoTable.table(6 | DemoTable.ONE_HALF);
		Set<String> expected = new TreeSet<String>();
		for (int r = 0; r < demo.getRowCount(); r++)
			for (int c = 1; c < demo.getColumnCount(); c++)
				expected.add("ROW " + (r + 1) + "/" + demo.getColumnName(c) + "=" + demo.getValueAt(r, c));

		ServerChart chart = new ServerChart();
		assertEquals(expected, draw(chart).keySet());
		chart.getData().setDataSource(ROWS);
		// Binding a source replaces the demo data: ROWS yields four points.
		assertEquals(4, draw(chart).size());
		// Unbinding brings the demo data back.
		chart.getData().setDataSource(null);
		assertEquals(expected, draw(chart).keySet());
	}

	/**
	 * The timeout fails the test instead of letting a hang in any of the three drawing cases stall
	 * the run.
	 */
	@Test(timeout = 60000)
	public void emptyOrMixedSignStackedDataDrawsItsMessageInPlaceOfTheChart() throws Exception
	{
		ServerChart chart = new ServerChart();
		chart.setEmptyChartText("Nothing to chart yet");
		chart.getData().setDataSource(new Object[0]);
		BufferedImage image = ChartTestSupport.render(chart);
		assertTrue(ChartTestSupport.texts(chart).contains("Nothing to chart yet"));
		assertTrue(ChartTestSupport.countNear(image, Color.red, 40) > 50);
		// With the message drawn instead of the chart, no point anywhere maps to a data cell.
		assertNull(chart.getChartInfoFromPoint(new java.awt.Point(200, 150)));

		// A scatter chart on a table with no rows, as a query that finds nothing gives it.
		chart.setChartType(ChartType.SCATTER_CHART);
		// The column names with a row count of 0 give three columns and no rows.
		chart.getData().setDataSource(new DefaultTableModel(new Object[] { "Name", "X", "Y" }, 0));
		assertTrue(draw(chart).isEmpty());
		assertTrue(ChartTestSupport.texts(chart).contains("Nothing to chart yet"));

		// Stacked columns take data of one sign only.
		chart.setChartType(ChartType.STACK_COLUMN_CHART);
		// Row 0 mixes 10 and -20, which the stacked chart refuses: nothing is hit, and the stack
		// error text is drawn.
		chart.getData().setDataSource(new Object[] { new Object[] { 10, -20 }, new Object[] { 30, 5 } });
		assertTrue(draw(chart).isEmpty());
		assertTrue(ChartTestSupport.texts(chart).contains(DefaultConstants.D_STACK_ERROR));
		// The same shape with only positive values draws all four points, so the sign alone caused
		// the refusal.
		chart.getData().setDataSource(new Object[] { new Object[] { 10, 20 }, new Object[] { 30, 5 } });
		assertEquals(4, draw(chart).size());
	}
}
