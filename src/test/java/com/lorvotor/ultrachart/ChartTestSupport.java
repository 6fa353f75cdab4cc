package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Shared helpers of the end-to-end chart tests: draws a chart the way a user saves it and counts
 * pixels in the picture.
 */
final class ChartTestSupport
{
	private ChartTestSupport() { }

	/** Saves the chart as PNG through saveTo(OutputStream, "png") and reads the image back. */
	static BufferedImage render(ServerChart chart) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		chart.saveTo(out, "png");
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		// Set -Dchart.test.dump=/some/dir to keep the pictures for a look.
		String dir = System.getProperty("chart.test.dump");
		if (dir != null)
		{
			ImageIO.write(image, "png", new File(dir, "chart" + chart.getChartType() + "-" + System.nanoTime() + ".png"));
		}
		return image;
	}

	/** Counts pixels in the rectangle whose red, green and blue are each within tolerance of the colour's. */
	static int countNear(BufferedImage image, Rectangle area, Color color, int tolerance)
	{
		Rectangle r = area.intersection(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
		int n = 0;
		for (int y = r.y; y < r.y + r.height; y++)
		{
			for (int x = r.x; x < r.x + r.width; x++)
			{
				if (near(new Color(image.getRGB(x, y)), color, tolerance))
				{
					n++;
				}
			}
		}
		return n;
	}

	/** Counts pixels of the whole image near the colour. */
	static int countNear(BufferedImage image, Color color, int tolerance)
	{
		return countNear(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()), color, tolerance);
	}

	/** Whether each channel of a is within tolerance of b's. */
	static boolean near(Color a, Color b, int tolerance)
	{
		return Math.abs(a.getRed() - b.getRed()) <= tolerance
			&& Math.abs(a.getGreen() - b.getGreen()) <= tolerance
			&& Math.abs(a.getBlue() - b.getBlue()) <= tolerance;
	}

	/** The bounding box of the pixels near the colour, or null where there is none. */
	static Rectangle boundsOf(BufferedImage image, Color color, int tolerance)
	{
		Rectangle box = null;
		for (int y = 0; y < image.getHeight(); y++)
		{
			for (int x = 0; x < image.getWidth(); x++)
			{
				if (near(new Color(image.getRGB(x, y)), color, tolerance))
				{
					if (box == null)
					{
						box = new Rectangle(x, y, 1, 1);
					}
					else
					{
						box.add(new Rectangle(x, y, 1, 1));
					}
				}
			}
		}
		return box;
	}

	/** The core the chart draws with (ServerChart keeps it private), to read back its layers and scene graph. */
	static ChartCore core(ServerChart chart) throws Exception
	{
		Field f = ServerChart.class.getDeclaredField("chartCore");
		f.setAccessible(true);
		return (ChartCore)f.get(chart);
	}

	/** The strings of the Text primitives of the chart's last drawn scene graph, in drawing order. */
	static List<String> texts(ServerChart chart) throws Exception
	{
		SceneGraph scene = core(chart).getSceneGraph();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < scene.count(); i++)
		{
			if (scene.get(i) instanceof Text)
			{
				texts.add(((Text)scene.get(i)).textString);
			}
		}
		return texts;
	}

	/**
	 * Hit-tests every step-th pixel of the drawn chart and gives the pixel bounds found for each
	 * data point, keyed "rowLabel/columnLabel=value".
	 */
	static Map<String, Rectangle> hitBounds(ServerChart chart, BufferedImage image, int step)
	{
		Map<String, Rectangle> hits = new TreeMap<String, Rectangle>();
		for (int y = 0; y < image.getHeight(); y += step)
		{
			for (int x = 0; x < image.getWidth(); x += step)
			{
				ChartDataEventArgs hit = chart.getChartInfoFromPoint(new Point(x, y));
				if (hit != null)
				{
					String key = hit.getRowLabel() + "/" + hit.getColumnLabel() + "=" + hit.getDataValue();
					Rectangle box = hits.get(key);
					if (box == null)
					{
						hits.put(key, new Rectangle(x, y, 1, 1));
					}
					else
					{
						box.add(new Rectangle(x, y, 1, 1));
					}
				}
			}
		}
		return hits;
	}
}
