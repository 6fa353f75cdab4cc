<%@ page contentType="text/html; charset=UTF-8"
    import="com.lorvotor.ultrachart.ServerChart,
            com.lorvotor.ultrachart.shared.events.ChartDataEventArgs,
            com.lorvotor.ultrachart.shared.events.UltraChartEvent,
            com.lorvotor.ultrachart.shared.events.UltraChartEventListener,
            javax.swing.table.DefaultTableModel" %>
<%!
	/** The server-side listener: keeps the data point of the click that posted the page back. */
	static class ClickListener implements UltraChartEventListener {
		ChartDataEventArgs clicked;
		public void chartDataClicked(UltraChartEvent e) { clicked = e.getDataPoint(); }
		public void chartDataMouseOver(UltraChartEvent e) { }
		public void chartDataMouseOut(UltraChartEvent e) { }
	}

	/** Posted values are shown as text, not markup. */
	static String html(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
%>
<%
	ServerChart chart = new ServerChart();
	chart.setID("SalesChart");
	chart.setImageType("png");

	// Column 0 holds the row labels; the other columns are the data.
	DefaultTableModel table = new DefaultTableModel(new Object[][] {
			{ "North", 42, 37, 51 },
			{ "South", 28, 45, 33 },
			{ "East & West", 35, 30, 40 } },
		new Object[] { "Region", "Q1", "Q2", "Q3" });
	chart.getData().setUseRowLabelsColumn(true);
	chart.getData().setRowLabelsColumn(0);
	chart.getData().setDataSource(table);

	chart.getTooltips().setFormatString("<ROW_LABEL>, <COLUMN_LABEL>: <DATA_VALUE:0.00>");
	chart.getClientSideEvents().setClientOnMouseClick("onChartClick");

	ClickListener listener = new ClickListener();
	chart.addChartListener(listener);
	chart.processChartEvents(request);
%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>UltraChart example</title>
<script>
	// The client-side click handler: gets the image map area, the clicked data points and the
	// event name. It notes the point in the form, which the click postback then submits.
	function onChartClick(area, points, eventName) {
		var p = points[0];
		document.getElementById("clientClick").value =
			p.rowLabel + " / " + p.columnLabel + " = " + p.data + " (row " + p.row + ", column " + p.col + ")";
	}
</script>
</head>
<body>
<h1>UltraChart example</h1>
<p>Hover over a column to see its tooltip; click it to post the page back.</p>
<form method="post">
	<input type="hidden" name="clientClick" id="clientClick">
	<%= chart.render(pageContext) %>
</form>
<% if (listener.clicked != null) { %>
<h2>Server-side listener received</h2>
<table border="1" id="clicked">
	<tr><td>Row</td><td id="clickedRow"><%= listener.clicked.getDataRow() %></td></tr>
	<tr><td>Column</td><td id="clickedColumn"><%= listener.clicked.getDataColumn() %></td></tr>
	<tr><td>Value</td><td id="clickedValue"><%= html(listener.clicked.getDataValue()) %></td></tr>
	<tr><td>Row label</td><td id="clickedRowLabel"><%= html(listener.clicked.getRowLabel()) %></td></tr>
	<tr><td>Column label</td><td id="clickedColumnLabel"><%= html(listener.clicked.getColumnLabel()) %></td></tr>
</table>
<p>Client-side handler saw: <span id="clientSaw"><%= html(request.getParameter("clientClick")) %></span></p>
<% } %>
</body>
</html>
