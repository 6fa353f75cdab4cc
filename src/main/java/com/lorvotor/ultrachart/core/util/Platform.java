package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.util.Arrays;

public class Platform
{

	public static Rectangle2D getStringSizePixels(String text, Font f)
	{
		return f.getStringBounds(text, new FontRenderContext(f.getTransform(), false, false));
	}

	/**
	 * Returns the width at the given percentile of the sorted text widths. A null font or a null
	 * or empty array gives 0.
	 */
	public static int getStringArrayPercentileSizePixels(String[] texts, Font font, int percentile)
	{
		if (font == null || texts == null || texts.length <= 0)
			return 0;
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
		int lastWidth = 0;
		int[] widths = new int[texts.length];
		for (int t = 0; t < texts.length; t++)
			if (texts[t] != null)
			{
				lastWidth = widths[t] = (int)font.getStringBounds(texts[t], frc).getWidth();
			}
		// Null entries keep width 0, so they sort to the front.
		Arrays.sort(widths);
 		// Example: 10 texts at percentile 50 give index (int)(10*0.5)-1 = 4, the fifth smallest
 		// width.
 		int index = (int)(widths.length*(percentile*0.01))-1;
 		if(index <= 0)
 			index = 0;
 		if(index >= texts.length)
 			index = texts.length - 1;
 		// A width below one pixel falls back to the width of the last non-null text.
 		return widths[index] < 1 ? lastWidth : widths[index];
 	}

	/**
	 * Gets the maximum text width for a font.
	 * 
	 * @param texts
	 *            the text array
	 * @param font
	 *            the font
	 * @return the number of pixels for the largest text
	 */

	public static int maxWidth(String[] texts, Font font)
	{
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
		int max = 0;
		for (int t = texts.length, w; t-- > 0;)
			if ((w = (int)font.getStringBounds(texts[t], frc).getWidth()) > max)
				max = w;
		return max;
	}

	/**
	 * Returns min width and height in pixels required to render the specified string with the specified font using a
	 * font render context based on the font's transform.
	 * 
	 * @param s
	 *            the string to measure
	 * @param font
	 *            the font to use
	 * @return the minimum size
	 */
	public static Dimension getSize(String s, Font font)
	{
		if (font == null)
			font = DefaultConstants.D_TEXT_FONT;
		
		FontRenderContext frc = new FontRenderContext(font.getTransform(), false, false);
		
		int lineStart = 0;
		int lineWidth = 0;
		Dimension size = new Dimension();
		// Lines end at any character below a space. Line heights add up and the widest line sets
		// the width; an empty string gives 0 by 0.
		int n = s.length();
		for (int t = 0; t < n; t++)
			if (s.charAt(t) < ' ' || t == n - 1)
			{
				// a line ended by a control character excludes it, the last line includes its final character
				RectangularShape r = font.getStringBounds(s, lineStart, s.charAt(t) < ' ' ? t : t + 1, frc);
				size.height += (int) r.getHeight();
				if (size.width < (lineWidth = (int) r.getWidth()))
					size.width = lineWidth;
				// A "\r\n" pair is one line break, so the next line starts after both characters.
				if (s.charAt(t) == '\r' && t + 1 < n && s.charAt(t + 1) == '\n')
					t++;
				lineStart = t + 1;
			}
		return size;
	}
	
}
