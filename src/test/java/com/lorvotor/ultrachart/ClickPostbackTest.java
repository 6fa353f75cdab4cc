/*
 * Drives a click through the chart's page round trip: render writes one event entry per data point
 * into the markup, the test pulls one out with a regular expression, posts it back through
 * processChartEvents and checks what the registered listener received. The listener must be added
 * before the postback, because it only appends each click event to a list that the assertions read
 * afterwards. The request is a reflective proxy that answers just one parameter name, which is all
 * the postback path is expected to read.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletRequest;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ClickPostbackTest
{
	@Test
	public void clickedColumnReachesTheListenerWithItsLabels()
	{
		ServerChart chart = new ServerChart();
		// The ID names both the page array EventData_C1 that the regex reads and the posted field
		// C1_eventData, so the two must agree.
		chart.setID("C1");
		// Labels with '&' and ';', which split the posted value unless render encodes them.
		chart.getData().setUseRowLabelsColumn(true);
		chart.getData().setRowLabelsColumn(0);
		chart.getData().setDataSource(new DefaultTableModel(new Object[][] {
				{ "North", 42, 37 },
				{ "South & East", 28, 45 } },
			new Object[] { "Region", "Q1", "Q2;late" }));
		final List<UltraChartEvent> received = new ArrayList<UltraChartEvent>();
		chart.addChartListener(new UltraChartEventListener() {
			public void chartDataClicked(UltraChartEvent e) { received.add(e); }
			public void chartDataMouseOver(UltraChartEvent e) { }
			public void chartDataMouseOut(UltraChartEvent e) { }
		});
		String html = chart.render(null);

		// A click on row 1, data column 1 posts "0;" and the entry render wrote at 1 * 2 + 1.
		Matcher entry = Pattern.compile("EventData_C1\\[3\\] = \"([^\"]*)\"").matcher(html);
		// find() has to succeed before group(1) is read, or group throws IllegalStateException
		// instead of failing the assertion.
		assertTrue(entry.find());
		chart.processChartEvents(postback("C1_eventData", "0;" + entry.group(1)));

		assertEquals(1, received.size());
		assertEquals(UltraChartEvent.DATA_CLICKED, received.get(0).getID());
		ChartDataEventArgs point = received.get(0).getDataPoint();
		assertEquals(1, point.getDataRow());
		// Column 2 counts the label column 0, so data column 1 is the source's "Q2;late" column,
		// whose row 1 value is 45.
		assertEquals(2, point.getDataColumn());
		assertEquals(45.0, ((Number)point.getDataValue()).doubleValue(), 0);
		// Getting both labels back whole shows that the '&' and ';' inside them did not cut the
		// posted value apart.
		assertEquals("South & East", point.getRowLabel());
		assertEquals("Q2;late", point.getColumnLabel());
	}

	@Test
	public void clickOnAPointWithoutARowLabelKeepsTheColumnLabel()
	{
		// a bubble chart draws no row labels, so only the tooltips and click data read them
		ServerChart chart = new ServerChart();
		chart.setID("C2");
		chart.setChartType(ChartType.BUBBLE_CHART);
		// The null second label is expected to come back as an empty string, not null.
		chart.getData().setRowLabels(new String[] { "North", null });
		chart.getData().setDataSource(new Object[] { new Object[] { 10, 30, 40 }, new Object[] { 30, 10, 45 } });
		final List<UltraChartEvent> received = new ArrayList<UltraChartEvent>();
		chart.addChartListener(new UltraChartEventListener() {
			public void chartDataClicked(UltraChartEvent e) { received.add(e); }
			public void chartDataMouseOver(UltraChartEvent e) { }
			public void chartDataMouseOut(UltraChartEvent e) { }
		});
		// each bubble reports the size column, 2
		Matcher entry = Pattern.compile("EventData_C2\\[5\\] = \"([^\"]*)\"").matcher(chart.render(null));
		// With three values per row and no label column, index 5 is 1 * 3 + 2, the last value of
		// row 1, which is 45.
		assertTrue(entry.find());
		chart.processChartEvents(postback("C2_eventData", "0;" + entry.group(1)));

		ChartDataEventArgs point = received.get(0).getDataPoint();
		assertEquals(45.0, ((Number)point.getDataValue()).doubleValue(), 0);
		assertEquals("", point.getRowLabel());
		// No column labels were set, so the third column carries the generated name "COL 3".
		assertEquals("COL 3", point.getColumnLabel());
	}

	/** A request whose only parameter is the one the page's hidden field posts. */
	private static ServletRequest postback(final String name, final String value)
	{
		// Every call other than getParameter with the matching name returns null, so the code
		// under test may call only methods with object return types; a primitive-returning method
		// would get NullPointerException from the proxy.
		return (ServletRequest)Proxy.newProxyInstance(ClickPostbackTest.class.getClassLoader(),
			new Class[] { ServletRequest.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) {
					return m.getName().equals("getParameter") && name.equals(args[0]) ? value : null;
				}
			});
	}
}
