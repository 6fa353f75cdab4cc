/*
 * Tests LabelFormatter.replaceKeywords, which fills <KEY> and <KEY:pattern> tags from the global
 * ChartCore.Environment map, formatting numbers and dates by the pattern. Both the default locale
 * and that map are process-wide, so each test forces US and starts with an empty map, and both are
 * restored or cleared afterwards.
 */
package com.lorvotor.ultrachart.core.util;

import static org.junit.Assert.assertEquals;

import com.lorvotor.ultrachart.core.ChartCore;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LabelFormatterTest
{
	private Locale locale;

	@Before
	public void setUp()
	{
		locale = Locale.getDefault();
		// A US locale gives "2.50" its dot rather than a comma.
		Locale.setDefault(Locale.US);
		ChartCore.Environment.clear();
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(locale);
		// Restores the locale and empties the map so no later test sees these values.
		ChartCore.Environment.clear();
	}

	@Test
	public void replacesSeveralTagsWithAndWithoutPattern()
	{
		ChartCore.Environment.put("ITEM_LABEL", "North");
		ChartCore.Environment.put("DATA_VALUE", new Double(2.5));
		ChartCore.Environment.put("DATA_ROW", new Integer(3));
		// Without a pattern the Double prints as "2.5" and the Integer as "3".
		assertEquals("North: 2.50 (2.5) row 3",
			LabelFormatter.replaceKeywords("<ITEM_LABEL>: <DATA_VALUE:0.00> (<DATA_VALUE>) row <DATA_ROW>"));
	}

	@Test
	public void formatsDateWithPattern()
	{
		ChartCore.Environment.put("ITEM_LABEL", new GregorianCalendar(2004, Calendar.MARCH, 7).getTime());
		assertEquals("03-07-04", LabelFormatter.replaceKeywords("<ITEM_LABEL:MM-dd-yy>"));
	}

	@Test
	public void unsetKeyGivesEmptyTextAndLooseTagStartStays()
	{
		ChartCore.Environment.put("DATA_VALUE", new Double(7));
		// The unknown tag becomes empty text and the space before it stays; a '<' followed by a
		// space is no tag and stays, while 7.0 prints as "7".
		assertEquals("a b", LabelFormatter.replaceKeywords("a <NO_SUCH_KEY>b"));
		assertEquals("x < 7", LabelFormatter.replaceKeywords("x < <DATA_VALUE>"));
	}
}
