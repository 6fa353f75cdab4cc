package com.lorvotor.ultrachart.resources.appearance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;

public class AppearanceTest
{
	/**
	 * Renders the chart as png and reads the image back.
	 */
	private static BufferedImage render(ServerChart chart) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		chart.saveTo(out, "png");
		return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
	}

	/**
	 * Renders the chart and returns the RGB of one pixel.
	 */
	private static int pixel(ServerChart chart, int x, int y) throws IOException
	{
		return render(chart).getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void setterChangeShowsInNextRender() throws IOException
	{
		ServerChart chart = new ServerChart();
		// Between the 1-pixel border and the plot area only the background shows.
		assertEquals(0xFFFFFF, pixel(chart, 3, 150));

		chart.getBackgroundAppearance().setColor(Color.red);

		assertEquals(0xFF0000, pixel(chart, 3, 150));
	}

	/**
	 * Renders the chart and counts its black pixels.
	 */
	private static int blackPixels(ServerChart chart) throws IOException
	{
		BufferedImage image = render(chart);
		int n = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if ((image.getRGB(x, y) & 0xFFFFFF) == 0)
					n++;
		return n;
	}

	@Test
	public void heatMapLineStyleShowsInNextRender() throws IOException
	{
		ServerChart chart = new ServerChart();
		chart.setChartType(ChartType.HEAT_MAP_CHART);
		chart.getData().setDataSource(new Object[] { new Object[] { 10, 25, 40 }, new Object[] { 40, 25, 10 } });
		int before = blackPixels(chart);

		// ALL outlines every gradient cell, not only each box
		chart.getHeatMapChart().setStyleOfLines(HeatMapChartAppearance.ALL);

		assertTrue(blackPixels(chart) > before + 100);
	}

	@Test
	public void marginOutsideRangeIsRefused()
	{
		MarginsAppearance margins = new ServerChart().getLegend().getMargins();
		int before = margins.getTop();
		try
		{
			margins.setTop(DefaultConstants.D_MARGINS_MAX + 1);
			fail("a margin above D_MARGINS_MAX was accepted");
		}
		catch (IllegalArgumentException expected)
		{
		}
		assertEquals(before, margins.getTop());
	}
}
