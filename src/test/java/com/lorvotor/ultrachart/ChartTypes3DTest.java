package com.lorvotor.ultrachart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The 3D chart types drawn through ServerChart: each draws its table in the data's colours where
 * the values put them, the 3D view turns and scales the drawing, and a hit on a 3D column finds its
 * cell.
 */
public class ChartTypes3DTest
{
	/** Takes in the lit and shaded faces of a data colour, but no grey. */
	private static final int SHADES = 100;
	/** Takes in only the unshaded front faces. */
	private static final int FRONT = 10;

	/**
	 * A 400 x 300 chart of the type over the rows, coloured red, blue, green in turn along the rows,
	 * or along the columns when byRow is false.
	 */
	private static ServerChart chart(int type, boolean byRow, Object[] rows)
	{
		ServerChart chart = new ServerChart();
		chart.setWidth(400);
		chart.setHeight(300);
		chart.setChartType(type);
		chart.getData().setDataSource(rows);
		chart.getColorModel().setModelStyle(ColorAppearance.MODEL_CUSTOM_LINEAR);
		chart.getColorModel().setCustomPalette(new Color[] { Color.red, Color.blue, Color.green });
		chart.getColorModel().setColorByRow(byRow);
		return chart;
	}

	@Test
	public void barsColumnsSlicesAndStacksAreSizedByTheirValues() throws Exception
	{
		// 8 bar, 9 column, 13 pie, 17 stacked column, 18 stacked bar over one row: a red 10, a blue 30
		for (int type : new int[] { ChartType.BAR_CHART_3D, ChartType.COLUMN_CHART_3D, ChartType.PIE_CHART_3D, ChartType.STACK_COLUMN_CHART_3D, ChartType.STACK_BAR_CHART_3D })
		{
			BufferedImage image = ChartTestSupport.render(chart(type, false, new Object[] { new Object[] { 10, 30 } }));
			int red = ChartTestSupport.countNear(image, Color.red, SHADES);
			int blue = ChartTestSupport.countNear(image, Color.blue, SHADES);
			assertTrue("type " + type + " draws the 10", red > 200);
			assertTrue("type " + type + " draws the 30 larger: " + red + " : " + blue, blue > 2 * red);
		}
	}

	@Test
	public void pie3DDrawsTheChosenRow() throws Exception
	{
		// row 1 is a red 30 and a blue 10
		ServerChart chart = chart(ChartType.PIE_CHART_3D, false, new Object[] { new Object[] { 10, 30 }, new Object[] { 30, 10 } });
		chart.getPieChart().setRowIndex(1);
		BufferedImage image = ChartTestSupport.render(chart);
		assertTrue(ChartTestSupport.countNear(image, Color.red, SHADES) > 2 * ChartTestSupport.countNear(image, Color.blue, SHADES));
	}

	@Test
	public void areaLineAndHeatMapRiseTowardTheLargerValue() throws Exception
	{
		// 10 area, 11 line, 12 heat map over one row 10, 30: coloured from red, the heat map from red
		// at its least value to blue at its most
		for (int type : new int[] { ChartType.AREA_CHART_3D, ChartType.LINE_CHART_3D, ChartType.HEAT_MAP_CHART_3D })
		{
			BufferedImage image = ChartTestSupport.render(chart(type, false, new Object[] { new Object[] { 10, 30 } }));
			Rectangle data = ChartTestSupport.boundsOf(image, Color.red, SHADES);
			assertTrue("type " + type + " draws the row", data != null && ChartTestSupport.countNear(image, Color.red, SHADES) > 200);
			Rectangle blue = ChartTestSupport.boundsOf(image, Color.blue, SHADES);
			if (blue != null)
				data.add(blue);
			int half = data.width / 2;
			Rectangle topLeft = new Rectangle(data.x, data.y, half, data.height / 2);
			Rectangle topRight = new Rectangle(data.x + half, data.y, data.width - half, data.height / 2);
			int left = ChartTestSupport.countNear(image, topLeft, Color.red, SHADES) + ChartTestSupport.countNear(image, topLeft, Color.blue, SHADES);
			int right = ChartTestSupport.countNear(image, topRight, Color.red, SHADES) + ChartTestSupport.countNear(image, topRight, Color.blue, SHADES);
			assertTrue("type " + type + " is higher at the 30: " + left + " : " + right, right > 2 * left);
		}
	}

	@Test
	public void hitOnA3DColumnFindsItsCell() throws Exception
	{
		ServerChart chart = chart(ChartType.COLUMN_CHART_3D, true, new Object[] { new Object[] { 10, 20, 30 }, new Object[] { 25, 15, 5 } });
		BufferedImage image = ChartTestSupport.render(chart);
		// The front row's three blue columns stand side by side, their feet on one line.
		Rectangle front = ChartTestSupport.boundsOf(image, Color.blue, SHADES);
		int[] values = { 25, 15, 5 };
		for (int column = 0; column < 3; column++)
		{
			Point foot = new Point(front.x + front.width * (2 * column + 1) / 6, front.y + front.height - 5);
			ChartDataEventArgs info = chart.getChartInfoFromPoint(foot);
			assertEquals(1, info.getDataRow());
			assertEquals(column, info.getDataColumn());
			assertEquals(values[column], ((Number)info.getDataValue()).intValue());
		}
		assertNull(chart.getChartInfoFromPoint(new Point(2, 2)));
	}

	@Test
	public void viewRotationsAndScaleTurnAndSizeTheDrawnChart() throws Exception
	{
		// One column, a box whose front face is the unshaded red and whose other faces are shades of it.
		ServerChart chart = chart(ChartType.COLUMN_CHART_3D, true, new Object[] { 30 });
		chart.setTransform3D(new View3DAppearance(0, 0, 0, 40));
		BufferedImage image = ChartTestSupport.render(chart);
		Rectangle face = ChartTestSupport.boundsOf(image, Color.red, FRONT);
		int faceSize = ChartTestSupport.countNear(image, Color.red, FRONT);
		// seen straight on: only the front face shows, filling its box
		assertEquals(face, ChartTestSupport.boundsOf(image, Color.red, SHADES));
		assertTrue(faceSize > 0.95 * face.width * face.height);

		View3DAppearance view = chart.getTransform3D();
		view.setXRotation(330);
		image = ChartTestSupport.render(chart);
		Rectangle box = ChartTestSupport.boundsOf(image, Color.red, SHADES);
		face = ChartTestSupport.boundsOf(image, Color.red, FRONT);
		assertTrue("tilted: the top shows above the front", box.y < face.y - 10 && box.width < face.width + 3);

		view.setXRotation(0);
		view.setYRotation(330);
		image = ChartTestSupport.render(chart);
		box = ChartTestSupport.boundsOf(image, Color.red, SHADES);
		face = ChartTestSupport.boundsOf(image, Color.red, FRONT);
		assertTrue("turned: the left side shows beside the front", box.x < face.x - 10 && box.height < face.height + 3);

		view.setYRotation(0);
		view.setZRotation(30);
		image = ChartTestSupport.render(chart);
		face = ChartTestSupport.boundsOf(image, Color.red, FRONT);
		assertTrue("rolled: the front face lies askew in its box",
			ChartTestSupport.countNear(image, Color.red, FRONT) < 0.7 * face.width * face.height);

		view.setZRotation(0);
		view.setScale(80);
		image = ChartTestSupport.render(chart);
		assertTrue("twice the scale, four times the face", ChartTestSupport.countNear(image, Color.red, FRONT) > 3 * faceSize);
	}
}
