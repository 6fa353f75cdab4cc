package com.lorvotor.ultrachart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.AxisTickStyle;
import com.lorvotor.ultrachart.shared.styles.ChartType;

/**
 * Each 2D chart type, bound to a small table, draws its data in the data's colours where the
 * values put them.
 */
public class ChartTypes2DTest
{
	/** Colour of the first series (row 0, or column 0 of a pie). */
	static final Color FIRST = new Color(0, 160, 0);
	/** Colour of the last series. */
	static final Color LAST = new Color(160, 0, 160);

	/** Two rows of three columns: row 0 peaks at 40, row 1 at 30. */
	static final Object[] TABLE = { new Object[] { 10, 20, 40 }, new Object[] { 30, 10, 20 } };

	/** A chart of the type bound to the rows, with the series running flat from FIRST to LAST. */
	static ServerChart chart(int type, Object[] rows)
	{
		ServerChart chart = new ServerChart();
		chart.setChartType(type);
		ColorAppearance colors = chart.getColorModel();
		colors.setColorBegin(FIRST);
		colors.setColorEnd(LAST);
		colors.setScaling(ColorAppearance.SCALE_NONE);
		chart.getData().setDataSource(rows);
		return chart;
	}

	/** Bounds of the pixels of the colour; fails when there are too few of them. */
	static Rectangle drawn(BufferedImage image, Color color)
	{
		return drawn(image, color, 8);
	}

	static Rectangle drawn(BufferedImage image, Color color, int tolerance)
	{
		assertTrue("too few pixels of " + color, ChartTestSupport.countNear(image, color, tolerance) > 30);
		return ChartTestSupport.boundsOf(image, color, tolerance);
	}

	static void assertRatio(double expected, double actual)
	{
		assertEquals(expected, actual, expected * 0.06);
	}

	@Test
	public void columnHeightsFollowTheValuesRowByRow() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.COLUMN_CHART, TABLE));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		// both rows stand on the zero line; row 0 reaches 40, row 1 reaches 30
		assertEquals(first.y + first.height, last.y + last.height, 2);
		assertRatio(40 / 30.0, first.height / (double)last.height);
		assertTrue(first.x + first.width < last.x);
	}

	@Test
	public void barLengthsFollowTheValuesWithRowZeroAtTheBottom() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.BAR_CHART, TABLE));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		assertEquals(first.x, last.x, 2);
		assertRatio(40 / 30.0, first.width / (double)last.width);
		assertTrue(first.y > last.y + last.height);
	}

	@Test
	public void stackedColumnsAddUpTheRow() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.STACK_COLUMN_CHART, TABLE));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		assertEquals(first.y + first.height, last.y + last.height, 2);
		assertRatio(70 / 60.0, first.height / (double)last.height);
		assertTrue(first.x + first.width < last.x);
	}

	@Test
	public void stackedBarsAddUpTheRowWithRowZeroAtTheBottom() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.STACK_BAR_CHART, TABLE));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		assertEquals(first.x, last.x, 2);
		assertRatio(70 / 60.0, first.width / (double)last.width);
		assertTrue(first.y > last.y + last.height);
	}

	@Test
	public void zeroAlignedStackRangeKeepsNegativeAndPositiveRowSums() throws Exception
	{
		// row sums -15 and 13: zero lies inside the range already
		ServerChart chart = chart(ChartType.STACK_COLUMN_CHART, new Object[] { new Object[] { 5, -20 }, new Object[] { 10, 3 } });
		chart.getData().setZeroAligned(true);
		ChartTestSupport.render(chart);
		assertEquals(-15, ChartTestSupport.core(chart).dataMin, 0);
		assertEquals(13, ChartTestSupport.core(chart).dataMax, 0);
	}

	@Test
	public void areasFillFromZeroToTheirValues() throws Exception
	{
		ServerChart chart = chart(ChartType.AREA_CHART, TABLE);
		chart.getAreaChart().setTransparency(0);
		BufferedImage image = ChartTestSupport.render(chart);
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		// row 1 is drawn over row 0 down to the zero line; row 0 shows above it up to 40
		int zero = last.y + last.height;
		assertRatio(40 / 30.0, (zero - first.y) / (double)(zero - last.y));
		assertEquals(first.width, last.width, 3);
	}

	@Test
	public void linesSpanTheirRowsValues() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.LINE_CHART, TABLE));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		// row 0 runs from 10 to 40, row 1 from 10 to 30, both across the same columns
		assertEquals(first.y + first.height, last.y + last.height, 3);
		assertRatio(30 / 20.0, first.height / (double)last.height);
		assertEquals(first.width, last.width, 3);
	}

	@Test
	public void pieSlicesAreSizedByTheFirstRow() throws Exception
	{
		BufferedImage image = ChartTestSupport.render(chart(ChartType.PIE_CHART, TABLE));
		// row 0 is 10, 20, 40: the first column's slice is a quarter of the last column's
		assertRatio(0.25, ChartTestSupport.countNear(image, FIRST, 8) / (double)ChartTestSupport.countNear(image, LAST, 8));

		// a chosen row draws its own pie: row 1 is 30, 10, 20
		ServerChart chart = chart(ChartType.PIE_CHART, TABLE);
		chart.getPieChart().setRowIndex(1);
		image = ChartTestSupport.render(chart);
		assertRatio(1.5, ChartTestSupport.countNear(image, FIRST, 8) / (double)ChartTestSupport.countNear(image, LAST, 8));
	}

	@Test
	public void bubblesSitAtXAndYAndGrowWithZ() throws Exception
	{
		// rows of x, y, z
		BufferedImage image = ChartTestSupport.render(chart(ChartType.BUBBLE_CHART, new Object[] { new Object[] { 10, 30, 40 }, new Object[] { 30, 10, 20 } }));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		assertRatio(2, first.width / (double)last.width);
		assertTrue(first.getCenterX() < last.getCenterX());
		assertTrue(first.getCenterY() < last.getCenterY());
	}

	@Test
	public void scatterPointsSitAtXAndY() throws Exception
	{
		// rows of group, x, y; one group per row
		BufferedImage image = ChartTestSupport.render(chart(ChartType.SCATTER_CHART, new Object[] { new Object[] { 1, 10, 30 }, new Object[] { 2, 30, 10 } }));
		Rectangle first = drawn(image, FIRST), last = drawn(image, LAST);
		assertTrue(first.getCenterX() < last.getCenterX());
		assertTrue(first.getCenterY() < last.getCenterY());
	}

	@Test
	public void scatterGroupsTheRowsByTheirGroupValues() throws Exception
	{
		// whole-number groups 0 and 2 give a series each, so both points are drawn
		ServerChart chart = chart(ChartType.SCATTER_CHART, new Object[] { new Object[] { 0, 10, 30 }, new Object[] { 2, 30, 10 } });
		chart.getScatterChart().setUseGroupByColumn(true);
		chart.getScatterChart().setGroupByColumn(0);
		BufferedImage image = ChartTestSupport.render(chart);
		assertTrue(drawn(image, FIRST).getCenterX() != drawn(image, LAST).getCenterX());
	}

	@Test
	public void scatterAndBubbleAxesReadTheColumnsOfTheirPointsPastALabelColumn() throws Exception
	{
		ServerChart scatter = new ServerChart();
		scatter.setChartType(ChartType.SCATTER_CHART);
		scatter.getData().setDataSource(new DefaultTableModel(new Object[][] {
			{ "a", 1, 2 }, { "b", 3, 7 }, { "c", 6, 4 }, { "d", 8, 9 } }, new Object[] { "Name", "X", "Y" }));
		assertEquals(3, pointAt(scatter, "8.00", "9.00").getDataRow());

		ServerChart bubble = new ServerChart();
		bubble.setChartType(ChartType.BUBBLE_CHART);
		bubble.getData().setDataSource(new DefaultTableModel(new Object[][] {
			{ "a", 1, 2, 5 }, { "b", 3, 7, 1 }, { "c", 6, 4, 3 }, { "d", 8, 9, 2 } }, new Object[] { "Name", "X", "Y", "Size" }));
		bubble.getBubbleChart().setColumnX(1);
		bubble.getBubbleChart().setColumnY(2);
		bubble.getBubbleChart().setColumnZ(3);
		assertEquals(3, pointAt(bubble, "8.00", "9.00").getDataRow());
	}

	@Test
	public void bubbleColourCueReadsItsColumnPastALabelColumn() throws Exception
	{
		ServerChart bubble = chart(ChartType.BUBBLE_CHART, TABLE);
		bubble.getData().setDataSource(new DefaultTableModel(new Object[][] {
			{ "a", 1, 2, 5, 0 }, { "b", 3, 7, 1, 10 } }, new Object[] { "Name", "X", "Y", "Size", "Cue" }));
		bubble.getBubbleChart().setColumnX(1);
		bubble.getBubbleChart().setColumnY(2);
		bubble.getBubbleChart().setColumnZ(3);
		bubble.getBubbleChart().setColorCueColumn(4);
		BufferedImage image = ChartTestSupport.render(bubble);
		// the big bubble "a" has the lowest cue, the small one "b" the highest
		assertTrue(drawn(image, FIRST).width > drawn(image, LAST).width);
	}

	/** Hit-tests the pixel below the x axis label and level with the y axis label. */
	static ChartDataEventArgs pointAt(ServerChart chart, String xLabel, String yLabel) throws Exception
	{
		ChartTestSupport.render(chart);
		SceneGraph scene = ChartTestSupport.core(chart).getSceneGraph();
		Rectangle x = null, y = null;
		for (int i = 0; i < scene.count(); i++)
		{
			if (!(scene.get(i) instanceof Text)) continue;
			Text text = (Text)scene.get(i);
			// the y axis labels stand leftmost, the x axis labels lowest
			if (text.textString.equals(yLabel) && (y == null || text.bounds.x < y.x)) y = text.bounds;
			if (text.textString.equals(xLabel) && (x == null || text.bounds.y > x.y)) x = text.bounds;
		}
		ChartDataEventArgs hit = chart.getChartInfoFromPoint(new Point(x.x, y.y));
		assertNotNull(hit);
		return hit;
	}

	@Test
	public void heatMapCornersTakeTheColoursOfTheirValues() throws Exception
	{
		ServerChart chart = chart(ChartType.HEAT_MAP_CHART, new Object[] { new Object[] { 10, 25, 40 }, new Object[] { 40, 25, 10 } });
		chart.getData().setZeroAligned(false);
		BufferedImage image = ChartTestSupport.render(chart);
		Rectangle first = drawn(image, FIRST, 24), last = drawn(image, LAST, 24);
		// the lowest value sits top left and bottom right, the highest top right and bottom left
		Rectangle plot = first.union(last);
		assertTrue(ChartTestSupport.near(new Color(image.getRGB(plot.x + 3, plot.y + 3)), FIRST, 20));
		assertTrue(ChartTestSupport.near(new Color(image.getRGB(plot.x + plot.width - 4, plot.y + 3)), LAST, 20));
		assertTrue(ChartTestSupport.near(new Color(image.getRGB(plot.x + 3, plot.y + plot.height - 4)), LAST, 20));
		assertTrue(ChartTestSupport.near(new Color(image.getRGB(plot.x + plot.width - 4, plot.y + plot.height - 4)), FIRST, 20));
	}

	@Test
	public void candlesRiseAndFallBetweenOpenAndClose() throws Exception
	{
		// rows of date, open, low, high, close: a rise of 10, then a fall of 5
		ServerChart chart = chart(ChartType.CANDLE_CHART, new Object[] {
			new Object[] { new GregorianCalendar(2024, 0, 1).getTime(), 10.0, 8.0, 22.0, 20.0 },
			new Object[] { new GregorianCalendar(2024, 0, 2).getTime(), 20.0, 12.0, 24.0, 15.0 } });
		chart.getCandleChart().setPositiveRangeColor(FIRST);
		chart.getCandleChart().setNegativeRangeColor(LAST);
		BufferedImage image = ChartTestSupport.render(chart);
		Rectangle rise = drawn(image, FIRST), fall = drawn(image, LAST);
		assertRatio(0.5, fall.height / (double)rise.height);
		assertTrue(rise.x + rise.width < fall.x);
		assertEquals(rise.y, fall.y, 1);

		// percentage tick marks on the date axis leave the candles as they were
		chart.getAxis().getX().setTickmarkStyle(AxisTickStyle.PERCENTAGE);
		assertEquals(rise, drawn(ChartTestSupport.render(chart), FIRST));
	}

	@Test
	public void hitTestGivesThePointDrawnThere() throws Exception
	{
		ServerChart chart = chart(ChartType.COLUMN_CHART, TABLE);
		BufferedImage image = ChartTestSupport.render(chart);
		Rectangle last = drawn(image, LAST);
		// row 1's rightmost column holds 20
		ChartDataEventArgs hit = chart.getChartInfoFromPoint(new Point(last.x + last.width - 4, last.y + last.height - 4));
		assertNotNull(hit);
		assertEquals(1, hit.getDataRow());
		assertEquals(2, hit.getDataColumn());
		assertEquals(20, hit.getDataValue());
		assertEquals("ROW 2", hit.getRowLabel());
		assertEquals("COL 3", hit.getColumnLabel());
		// above that column, inside the plot, is no data; row 1's first column reaches higher there
		assertNull(chart.getChartInfoFromPoint(new Point(last.x + last.width - 4, last.y + 2)));
	}

	@Test
	public void renderEngineBuffersIntoAnImageAndSkipsALineWithoutPoints() throws Exception
	{
		ServerChart chart = chart(ChartType.COLUMN_CHART, TABLE);
		BufferedImage saved = ChartTestSupport.render(chart);
		int w = saved.getWidth(), h = saved.getHeight();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		new ChartRender(chart).renderChart(image, ChartTestSupport.core(chart).getSceneGraph(), w, h, true, false, null, null);
		assertTrue(Arrays.equals(saved.getRGB(0, 0, w, h, null, 0, w), image.getRGB(0, 0, w, h, null, 0, w)));

		// a hit-tested line with no points draws nothing
		SceneGraph scene = new SceneGraph();
		scene.add(new Polyline(null, null, 1, Color.red));
		image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		new ChartRender(chart).renderChart(image, scene, w, h);
		assertEquals(0, ChartTestSupport.countNear(image, Color.red, 8));
	}
}
