package com.lorvotor.ultrachart;

import static com.lorvotor.ultrachart.ChartTestSupport.boundsOf;
import static com.lorvotor.ultrachart.ChartTestSupport.core;
import static com.lorvotor.ultrachart.ChartTestSupport.countNear;
import static com.lorvotor.ultrachart.ChartTestSupport.near;
import static com.lorvotor.ultrachart.ChartTestSupport.render;
import static com.lorvotor.ultrachart.ChartTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.ImageFitStyle;
import com.lorvotor.ultrachart.shared.styles.LineDrawStyle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.table.DefaultTableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Titles, legend, axis label formats, colour models, border and background image, each set
 * through ServerChart and checked in the drawn chart.
 */
public class ChartDecorationTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 400x300 column chart of two rows ("ROW 1", "ROW 2") over the columns a, b, c, 10..40. */
	private static ServerChart chart()
	{
		ServerChart chart = new ServerChart();
		chart.setChartType(ChartType.COLUMN_CHART);
		chart.getData().setDataSource(new DefaultTableModel(
				new Object[][] { { 10.0, 30.0, 20.0 }, { 15.0, 25.0, 40.0 } }, new Object[] { "a", "b", "c" }));
		return chart;
	}

	@Test
	public void titlesShowTheirExpandedTextInTheirOwnBands() throws Exception
	{
		ServerChart chart = chart();
		Hashtable labels = new Hashtable();
		labels.put("REGION", "North");
		chart.setLabelHash(labels);
		Color top = new Color(255, 0, 0), left = new Color(0, 160, 0), right = new Color(160, 0, 160), bottom = new Color(255, 0, 255);
		chart.getTitleTop().setText("Sales <REGION> for <TODAY_DATE>");
		chart.getTitleTop().setFontColor(top);
		chart.getTitleLeft().setText("Left");
		chart.getTitleLeft().setFontColor(left);
		chart.getTitleLeft().setVisible(true);
		chart.getTitleRight().setText("Right");
		chart.getTitleRight().setFontColor(right);
		chart.getTitleRight().setVisible(true);
		chart.getTitleBottom().setText("Bottom");
		chart.getTitleBottom().setFontColor(bottom);

		BufferedImage image = render(chart);
		assertTrue(texts(chart).contains("Sales North for " + DateFormat.getDateInstance(DateFormat.LONG).format(new Date())));
		// each title is drawn in its colour inside its panel: 33 px on top, 26 px on the other sides
		Rectangle drawn = boundsOf(image, top, 30);
		assertTrue(drawn.y + drawn.height <= DefaultConstants.D_TITLE_TOP_HEIGHT);
		drawn = boundsOf(image, left, 30);
		assertTrue(drawn.x + drawn.width <= DefaultConstants.D_TITLE_LEFT_WIDTH && drawn.height > drawn.width);
		drawn = boundsOf(image, right, 30);
		assertTrue(drawn.x >= 400 - DefaultConstants.D_TITLE_RIGHT_WIDTH && drawn.height > drawn.width);
		drawn = boundsOf(image, bottom, 30);
		assertTrue(drawn.y >= 300 - DefaultConstants.D_TITLE_BOTTOM_HEIGHT);

		// a hidden title is not drawn, and the plot takes its room
		int plotTop = core(chart).getChartLayer().getOuterBounds().y;
		chart.getTitleTop().setVisible(false);
		image = render(chart);
		assertEquals(0, countNear(image, top, 30));
		assertTrue(core(chart).getChartLayer().getOuterBounds().y < plotTop);
	}

	@Test
	public void visibleLegendIsABoxWithTheSeriesInTheirColours() throws Exception
	{
		ServerChart chart = chart();
		Color back = DefaultConstants.D_LEGEND_BACKGROUND;
		// without a legend only a few edge pixels of the black labels come near its grey
		assertTrue(countNear(render(chart), back, 0) < 100);

		chart.getLegend().setVisible(true);
		BufferedImage image = render(chart);
		// by default the legend stands right of the narrowed plot, a swatch of each row's colour in it
		Rectangle right = new Rectangle(300, 0, 100, 300);
		assertTrue(countNear(image, right, back, 0) > 5000);
		assertTrue(countNear(image, right, chart.getColorModel().getColorBegin(), 0) > 20);
		assertTrue(countNear(image, right, chart.getColorModel().getColorEnd(), 0) > 20);
		List<String> texts = texts(chart);
		assertEquals("ROW 2", texts.get(texts.lastIndexOf("ROW 1") + 1));
	}

	@Test
	public void legendWithoutAFontUsesTheDefaultFont() throws Exception
	{
		Object[] candles = { new Object[] { new Date(0), 10.0, 8.0, 22.0, 20.0 } };
		Object[] points = { new Object[] { 1, 10, 30 }, new Object[] { 2, 30, 10 } };
		// column, scatter and candle legends each size their rows by the font
		for (int type : new int[] { ChartType.COLUMN_CHART, ChartType.SCATTER_CHART, ChartType.CANDLE_CHART })
		{
			ServerChart chart = chart();
			chart.setChartType(type);
			chart.getData().setDataSource(type == ChartType.CANDLE_CHART ? candles : points);
			chart.getLegend().setVisible(true);
			chart.getLegend().setFont(null);
			render(chart);
			assertTrue(texts(chart).contains(type == ChartType.CANDLE_CHART ? "Volume" : type == ChartType.SCATTER_CHART ? "COL 3" : "ROW 2"));
		}
	}

	@Test
	public void axisLabelFormatsAreExpandedIntoTheLabels() throws Exception
	{
		ServerChart chart = chart();
		Hashtable labels = new Hashtable();
		labels.put("UNIT", "kg");
		chart.setLabelHash(labels);
		chart.getAxis().getY().getLabels().setItemFormatString("<DATA_VALUE:0.0> <UNIT>");
		chart.getAxis().getX().getLabels().setItemFormatString("<ITEM_LABEL>!");
		chart.getAxis().getX().getLabels().setSeriesFormatString("[<SERIES_LABEL>]");

		render(chart);
		List<String> texts = texts(chart);
		assertTrue(texts.contains("0.0 kg"));
		assertTrue(texts.contains("40.0 kg"));
		assertFalse(texts.contains("40.00"));
		assertTrue(texts.contains("a!"));
		assertTrue(texts.contains("c!"));
		assertTrue(texts.contains("[ROW 1]"));
		assertTrue(texts.contains("[ROW 2]"));
	}

	@Test
	public void hiddenItemAxisLabelsLeaveTheColumnsDrawn() throws Exception
	{
		ServerChart chart = chart();
		chart.getAxis().getX().getLabels().setVisible(false);
		BufferedImage image = render(chart);
		assertFalse(texts(chart).contains("ROW 1"));
		assertTrue(countNear(image, chart.getColorModel().getColorBegin(), 0) > 100);
	}

	@Test
	public void eachColourModelStyleColoursTheColumns() throws Exception
	{
		Color begin = new Color(220, 0, 0), end = new Color(0, 0, 220);
		Color[] palette = { new Color(0, 150, 0), new Color(150, 0, 150) };
		int filled = 0, paletteFilled = 0;
		for (int style = ColorAppearance.MODEL_LINEAR_RANGE; style <= ColorAppearance.MODEL_CUSTOM_RANDOM; style++)
		{
			ServerChart chart = chart();
			ColorAppearance colors = chart.getColorModel();
			colors.setModelStyle(style);
			colors.setScaling(ColorAppearance.SCALE_NONE);
			colors.setColorBegin(begin);
			colors.setColorEnd(end);
			colors.setCustomPalette(palette);
			BufferedImage image = render(chart);

			int row1 = countNear(image, begin, 2), row2 = countNear(image, end, 2);
			switch (style)
			{
			case ColorAppearance.MODEL_LINEAR_RANGE:
				// the first row takes the start colour and the last the end colour
				assertTrue(row1 > 3000 && row2 > 3000);
				filled = row1 + row2;
				break;
			case ColorAppearance.MODEL_LINEAR_RANDOM:
			case ColorAppearance.MODEL_PURE_RANDOM:
				// the rows take the appearance's random colours
				int[] random = colors.getRandomColors();
				Color c1 = new Color(random[0]), c2 = new Color(random[1]);
				assertTrue(countNear(image, c1, 2) > 3000 && countNear(image, c2, 2) > 3000);
				break;
			case ColorAppearance.MODEL_WIREFRAME:
				// columns are only outlined, in the row colours
				assertTrue(row1 > 100 && row2 > 100 && row1 + row2 < filled / 4);
				break;
			default:
				// the rows take the custom palette's colours: in turn, or picked at random
				int inPalette = countNear(image, palette[0], 2) + countNear(image, palette[1], 2);
				if (style == ColorAppearance.MODEL_CUSTOM_LINEAR)
				{
					assertTrue(countNear(image, palette[0], 2) > 3000 && countNear(image, palette[1], 2) > 3000);
					paletteFilled = inPalette;
				}
				else
					assertEquals(paletteFilled, inPalette, 50);
				assertEquals(0, row1 + row2);
			}
		}
	}

	@Test
	public void packedColourSettingsKeepTheLargestScalingDepth() throws Exception
	{
		ServerChart chart = chart();
		chart.setColorModel(new ColorAppearance(Color.red, Color.blue, Color.black, ColorAppearance.toFlag(
				ColorAppearance.MODEL_LINEAR_RANGE, ColorAppearance.SCALE_INCREASING, ColorAppearance.SCALE_DEPTH_LARGEST,
				255, true, false, true, false, 0)));
		BufferedImage image = render(chart);
		// the last column of the red row is brightened the largest step, 60 % of the way to white
		assertTrue(countNear(image, new Color(255, 153, 153), 1) > 1000);
	}

	@Test
	public void borderIsDrawnAtTheEdgeInItsColourThicknessAndStyle() throws Exception
	{
		ServerChart chart = chart();
		Color red = Color.red;
		chart.getBorder().setColor(red);
		chart.getBorder().setThickness(4);
		BufferedImage image = render(chart);
		// the antialiased 4 px line is solid red over 3 px along each edge, with no red inside
		Rectangle left = new Rectangle(1, 5, 3, 290);
		assertEquals(3 * 290, countNear(image, left, red, 0));
		assertEquals(3 * 290, countNear(image, new Rectangle(397, 5, 3, 290), red, 0));
		assertEquals(3 * 390, countNear(image, new Rectangle(5, 1, 390, 3), red, 0));
		assertEquals(3 * 390, countNear(image, new Rectangle(5, 297, 390, 3), red, 0));
		assertEquals(0, countNear(image, new Rectangle(5, 5, 390, 290), red, 0));

		// a dashed border leaves gaps along the edge
		chart.getBorder().setDrawStyle(LineDrawStyle.DASH);
		int dashed = countNear(render(chart), left, red, 0);
		assertTrue(dashed > 300 && dashed < 3 * 290 - 100);

		chart.getBorder().setThickness(0);
		assertEquals(0, countNear(render(chart), red, 0));
	}

	@Test
	public void backgroundImageIsStretchedOrTiledBehindTheChart() throws Exception
	{
		// 40x40: green left half, magenta right half
		BufferedImage tile = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = tile.createGraphics();
		g.setColor(Color.green);
		g.fillRect(0, 0, 20, 40);
		g.setColor(Color.magenta);
		g.fillRect(20, 0, 20, 40);
		g.dispose();
		File file = folder.newFile("back.png");
		ImageIO.write(tile, "png", file);

		ServerChart chart = chart();
		chart.getBackgroundAppearance().setImagePath(file.getPath());
		chart.getBackgroundAppearance().setImageStyle(ImageFitStyle.STRETCHED_FIT);
		BufferedImage image = render(chart);
		// above the title text: stretched, the left half of the chart is green, the right magenta
		Rectangle area = core(chart).getTitleLayer().getOuterBounds();
		int y = area.y + 2;
		assertTrue(near(new Color(image.getRGB(area.x + 30, y)), Color.green, 0));
		assertTrue(near(new Color(image.getRGB(area.x + area.width - 30, y)), Color.magenta, 0));

		chart.getBackgroundAppearance().setImageStyle(ImageFitStyle.TILED);
		image = render(chart);
		// tiled, the stripes repeat every 40 px
		assertTrue(near(new Color(image.getRGB(area.x + 30, y)), Color.magenta, 0));
		assertTrue(near(new Color(image.getRGB(area.x + 45, y)), Color.green, 0));
	}
}
