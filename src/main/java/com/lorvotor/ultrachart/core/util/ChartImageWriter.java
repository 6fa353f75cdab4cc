package com.lorvotor.ultrachart.core.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes a rendered chart image in one of the formats javax.imageio offers: jpeg (the default),
 * png, gif and bmp.
 */
public class ChartImageWriter
{
	/**
	 * The format used when none is named.
	 */
	public static final String DEFAULT_FORMAT = "jpeg";

	/**
	 * Writes the image as jpeg to a destination: an OutputStream, a File, a file name given as a
	 * String, or an ImageOutputStream.
	 *
	 * @param image the chart image
	 * @param destination where the image goes
	 * @throws IllegalArgumentException when the destination is of none of these kinds
	 * @throws UncheckedIOException when writing fails
	 */
	public static void encode(BufferedImage image, Object destination)
	{
		if (destination instanceof OutputStream)
		{
			encode(image, DEFAULT_FORMAT, (OutputStream)destination);
			return;
		}
		if (destination instanceof String)
			destination = new File((String)destination);
		if (!(destination instanceof File) && !(destination instanceof ImageOutputStream))
			throw new IllegalArgumentException("Cannot write an image to " + destination);
		try
		{
			write(image, DEFAULT_FORMAT, destination);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * Writes the image to a stream in the named format. The name is not case sensitive; null or
	 * an empty name means jpeg, and "jpg" is taken as jpeg. The stream is left open.
	 *
	 * @param image the chart image
	 * @param format the format name
	 * @param os the stream to write to
	 * @throws IllegalArgumentException when javax.imageio has no writer for the format
	 * @throws UncheckedIOException when writing fails
	 */
	public static void encode(BufferedImage image, String format, OutputStream os)
	{
		try
		{
			write(image, format, os);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}

	private static void write(BufferedImage image, String format, Object destination) throws IOException
	{
		if (image == null)
			throw new IllegalArgumentException("No image to write");
		if (destination == null)
			throw new IllegalArgumentException("No destination to write to");
		String name = formatName(format);
		BufferedImage out = image;
		// The jpeg and bmp writers refuse images with an alpha channel.
		if (image.getColorModel().hasAlpha() && (name.equals("jpeg") || name.equals("bmp")))
			out = withoutAlpha(image);
		boolean written;
		if (destination instanceof OutputStream)
			written = ImageIO.write(out, name, (OutputStream)destination);
		else if (destination instanceof File)
			written = ImageIO.write(out, name, (File)destination);
		else
			written = ImageIO.write(out, name, (ImageOutputStream)destination);
		if (!written)
			throw new IllegalArgumentException("No image writer for the format " + format);
	}

	/**
	 * The javax.imageio name of a format: lower case, "jpeg" for null, empty or "jpg".
	 */
	static String formatName(String format)
	{
		if (format == null || format.trim().length() == 0)
			return DEFAULT_FORMAT;
		String name = format.trim().toLowerCase(Locale.ENGLISH);
		return name.equals("jpg") ? DEFAULT_FORMAT : name;
	}

	/**
	 * A copy of the image without alpha, drawn over white.
	 */
	static BufferedImage withoutAlpha(BufferedImage image)
	{
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		try
		{
			g.setColor(Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.drawImage(image, 0, 0, null);
		}
		finally
		{
			g.dispose();
		}
		return rgb;
	}
}
