package com.lorvotor.ultrachart;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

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
}
