package com.lorvotor.ultrachart.core.layers;

import static org.junit.Assert.assertEquals;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class AreaLayerTest
{
	/** Two rows over three columns, 0..40. */
	private static ServerChart chart(int type)
	{
		ServerChart chart = new ServerChart();
		chart.setChartType(type);
		chart.getData().setDataSource(new DefaultTableModel(
				new Object[][] { { 0.0, 30.0, 10.0 }, { 0.0, 20.0, 40.0 } }, new Object[] { "a", "b", "c" }));
		return chart;
	}

	/** The core the chart draws with, to read back where it put the plot and what it drew. */
	private static ChartCore core(ServerChart chart) throws Exception
	{
		Field f = ServerChart.class.getDeclaredField("chartCore");
		f.setAccessible(true);
		return (ChartCore)f.get(chart);
	}

	@Test
	public void areaChartPutsEachDataPointWhereItsValueIs() throws Exception
	{
		ServerChart chart = chart(ChartType.AREA_CHART);
		chart.saveTo(new ByteArrayOutputStream(), "png");
		Rectangle plot = core(chart).getChartLayer().getOuterBounds();

		// Column 1 of 0..2 is in the middle; 20 of 0..40 is half way up, 30 three quarters up.
		// Row 1 is drawn over row 0, yet each click finds the point it hits.
		ChartDataEventArgs hit = chart.getChartInfoFromPoint(new Point(plot.x + plot.width / 2, plot.y + plot.height / 2));
		assertEquals(1, hit.getDataRow());
		assertEquals(1, hit.getDataColumn());
		assertEquals(20.0, ((Number)hit.getDataValue()).doubleValue(), 0);

		hit = chart.getChartInfoFromPoint(new Point(plot.x + plot.width / 2, plot.y + plot.height / 4));
		assertEquals(0, hit.getDataRow());
		assertEquals(1, hit.getDataColumn());
	}

	@Test
	public void area3DValueAxisIsLabelledFromMinimumToMaximum() throws Exception
	{
		ServerChart chart = chart(ChartType.AREA_CHART_3D);
		chart.getAxis().getY().getLabels().setItemFormatString("<DATA_VALUE:0>");
		chart.saveTo(new ByteArrayOutputStream(), "png");

		// axis slot 1 is one of the two value axes of the grid
		SceneGraph scene = core(chart).getSceneGraph();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < scene.count(); i++)
			if (scene.get(i) instanceof Text3D && (((Text3D)scene.get(i)).id & 7) == 1)
				labels.add(((Text3D)scene.get(i)).textString);
		assertEquals("0", labels.get(0));
		assertEquals("40", labels.get(labels.size() - 1));
	}
}
