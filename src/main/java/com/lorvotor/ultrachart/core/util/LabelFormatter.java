package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds label, title and tooltip texts from format strings. A format holds tags such as
 * &lt;ITEM_LABEL&gt; or &lt;DATA_VALUE:0.00&gt;: the name before the separator is a key of
 * ChartCore.Environment, and the optional text after it is a pattern for the value.
 */
public class LabelFormatter
{
	/**
	 * Pattern for numbers that come without one: up to six decimals, no grouping.
	 */
	static final String DEFAULT_NUMBER_PATTERN = "0.######";

	/**
	 * Replaces every tag of the format with the value ChartCore.Environment holds under its key.
	 * A Number is formatted with the tag's pattern as a DecimalFormat pattern, a Date with it as a
	 * SimpleDateFormat pattern; any other value gives its text. A key that is not set gives an
	 * empty text. Text outside tags, and a tag start that no tag end follows, are kept as they
	 * are.
	 *
	 * @param format the format string; null gives an empty string
	 * @return the formatted text
	 */
	public static String replaceKeywords(String format)
	{
		if (format == null)
			return "";
		StringBuffer out = new StringBuffer(format.length() + 16);
		int n = format.length();
		int i = 0;
		while (i < n)
		{
			char ch = format.charAt(i);
			if (ch != DefaultConstants.TAG_START)
			{
				out.append(ch);
				i++;
				continue;
			}
			// A tag runs to the next tag end; a second tag start before it makes this one plain
			// text.
			int end = i + 1;
			while (end < n && format.charAt(end) != DefaultConstants.TAG_END
					&& format.charAt(end) != DefaultConstants.TAG_START)
				end++;
			if (end >= n || format.charAt(end) != DefaultConstants.TAG_END)
			{
				out.append(ch);
				i++;
				continue;
			}
			out.append(replaceTag(format.substring(i + 1, end)));
			i = end + 1;
		}
		return out.toString();
	}

	/**
	 * The text of one tag's contents, "KEY" or "KEY:pattern". The pattern is everything after
	 * the first separator, so time patterns such as HH:mm stay whole.
	 */
	static String replaceTag(String tag)
	{
		String key = tag;
		String pattern = null;
		int sep = tag.indexOf(DefaultConstants.FORMAT_SEPARATOR);
		if (sep >= 0)
		{
			key = tag.substring(0, sep);
			pattern = tag.substring(sep + 1);
		}
		Object value = ChartCore.Environment == null ? null : ChartCore.Environment.get(key.trim());
		return format(value, pattern);
	}

	/**
	 * The text of one value with an optional pattern. A pattern that its formatter rejects is
	 * ignored.
	 */
	static String format(Object value, String pattern)
	{
		if (value == null)
			return "";
		boolean hasPattern = pattern != null && pattern.length() > 0;
		try
		{
			if (value instanceof Number)
			{
				double d = ((Number)value).doubleValue();
				if (Double.isNaN(d) || Double.isInfinite(d))
					return String.valueOf(d);
				if (hasPattern)
					return new DecimalFormat(pattern).format(value);
				// Whole-number types keep their exact digits.
				if (value instanceof Integer || value instanceof Long || value instanceof Short
						|| value instanceof Byte || value instanceof BigInteger)
					return value.toString();
				return number(d, null);
			}
			if (value instanceof Date)
			{
				DateFormat df = hasPattern ? new SimpleDateFormat(pattern) : DateFormat.getDateTimeInstance();
				return df.format((Date)value);
			}
		}
		catch (IllegalArgumentException ex)
		{
			// an unusable pattern: fall through to the value's own text
		}
		return value.toString();
	}

	/**
	 * Formats a number with a DecimalFormat pattern. A null or empty pattern gives up to six
	 * decimals without grouping, so 2.5 becomes "2.5" and 3.0 becomes "3". NaN and infinities give
	 * their Java names.
	 *
	 * @param value the number
	 * @param pattern the DecimalFormat pattern, or null
	 * @return the formatted number
	 */
	public static String number(double value, String pattern)
	{
		if (Double.isNaN(value) || Double.isInfinite(value))
			return String.valueOf(value);
		if (pattern == null || pattern.length() == 0)
			pattern = DEFAULT_NUMBER_PATTERN;
		try
		{
			return new DecimalFormat(pattern).format(value);
		}
		catch (IllegalArgumentException ex)
		{
			return new DecimalFormat(DEFAULT_NUMBER_PATTERN).format(value);
		}
	}
}
