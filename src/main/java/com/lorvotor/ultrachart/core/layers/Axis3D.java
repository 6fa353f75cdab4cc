package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.LineDrawStyle;

/**
 * Base of the axes of a 3D chart. An axis runs along one edge of the plot volume, from startPoint
 * to endPoint, and draws its grid lines ("spans") across the neighbouring back wall, in the
 * direction and over the length of spanPlane. Labels sit just outside the edge, on the side away
 * from the wall.
 * The line, grid line, tick and label settings and the drawing style bits are those of the 2D Axis;
 * the 3D end points and the 3D labels hide the 2D fields of the same names.
 */
class Axis3D extends Axis
{
	/** Axis slot in the 3D grid, 0..5; slots i and i+3 run along parallel edges. */
	int id;
	/** Number of spans (and labels) along the axis. */
	int itemCount;
	/** The appearance of this axis; axes i and i+3 share one. */
	AxisAppearance axisApp;
	/** Item labels of a set axis; when null, the data's column labels are used. */
	String[] strLabels;
	/** Labels made by addLabel, added to the scene by drawLabels. */
	Text3D[] labels;
	/** The ends of the axis edge, in volume coordinates. */
	Vector3D startPoint = new Vector3D(), endPoint = startPoint;
	/** Direction and length of a grid line across the wall next to this axis. */
	Vector3D spanPlane = new Vector3D();

	Axis3D(IChartComponent chart, ChartCore core, int axisNumber)
	{
		super(chart, core, axisNumber, NUMERIC_DATA);
	}

	/**
	 * Reads the visibility, line, grid line, tick mark and label settings of the axis appearance.
	 * Without an appearance the axis is visible and keeps its defaults.
	 */
	void retrieveAppearanceProperties()
	{
		// labels of an earlier drawing are dropped, so a shorter pass leaves no stale ones
		if (labels != null)
			java.util.Arrays.fill(labels, null);

		AxisAppearance ap = axisApp;
		if (ap == null)
			ap = (AxisAppearance)component.getChartAppearance(axisNumber == AxisNumber.X_AXIS? ChartAppearanceTypes.AXIS_X: (axisNumber == AxisNumber.Y_AXIS? ChartAppearanceTypes.AXIS_Y: ChartAppearanceTypes.AXIS_Z));
		if (ap == null)
		{
			setVisible(true);
			return;
		}
		// visibility first: setStyle only adds bits to a visible axis
		setVisible(ap.getVisible());

		// line
		lineThickness = ap.getLineThickness();
		lineColor = ap.getLineColor();
		int drawStyle = ap.getLineDrawStyle();
		lineStyle.setDrawStyle(drawStyle == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE? DefaultConstants.D_AXIS_3D_LINE_STYLE: drawStyle);

		// major grid lines and tick marks
		setStyle(MAJOR_GRID_LINE_VISIBLE, ap.getMajorGridLines().getVisible());
		majorGridLineColor = ap.getMajorGridLines().getColorWithAlpha();
		majorGridLineStyle.setDrawStyle(ap.getMajorGridLines().getDrawStyle());
		majorGridLineThickness = ap.getMajorGridLines().getLineThickness();
		majorTick = ap.getMajorGridLines().getTickmarksVisible()? lineThickness + 2: 0;
		gap = majorTick > 0? majorTick: lineThickness / 2;

		// labels
		AxisLabelAppearance la = ap.getLabels();
		labelStyle.setFont(la.getFont());
		labelStyle.setFontColor(la.getFontColor());
		itemLabelFormat = la.getItemFormatString();
		setStyle(MAJOR_LABEL_VISIBLE, la.getVisible());

		retrieveTickmarkProperties(ap);
	}

	/**
	 * Adds the grid line across the wall from pt, and the tick mark pointing away from the wall.
	 */
	void drawSpan(SceneGraph scene, Vector3D pt)
	{
		if (!isVisible())
			return;
		if ((drawingStyle & MAJOR_GRID_LINE_VISIBLE) != 0)
			scene.add(new Line3D(pt, Vector3D.add(pt, spanPlane), majorGridLineStyle.getDrawStyle(),
					majorGridLineThickness, majorGridLineColor));
		if (majorTick > 0)
			scene.add(new Line3D(pt, outward(pt, majorTick), LineDrawStyle.SOLID, lineThickness, lineColor));
	}

	/**
	 * Formats the item label format with the current environment values (set by the caller)
	 * and keeps the text as label i, just outside the axis at pt.
	 */
	void addLabel(Vector3D pt, int i)
	{
		if (labels == null || i < 0 || i >= labels.length)
			return;
		String text = LabelFormatter.replaceKeywords(itemLabelFormat);
		if (text == null || text.length() == 0)
			return;
		Text3D label = new Text3D(outward(pt, gap + labelStyle.getFont().getSize() / 2), text, labelStyle);
		// the id carries the axis slot, and marks labels short enough to stay horizontal
		label.id = id | (text.length() <= 2? ThreeDGridLayer.SHORT_TEXT: 0);
		labels[i] = label;
	}

	/**
	 * Adds the labels made since the last retrieveAppearanceProperties.
	 */
	void drawLabels(SceneGraph scene)
	{
		if (labels == null || !isVisible())
			return;
		for (int i = 0; i < labels.length; i++)
			if (labels[i] != null)
				scene.add(labels[i]);
	}

	/**
	 * Adds the edge of the plot volume the axis runs along, in the grid line colour.
	 */
	void drawEdge(SceneGraph scene)
	{
		if (!isVisible())
			return;
		scene.add(new Line3D(startPoint, endPoint, majorGridLineStyle.getDrawStyle(),
				majorGridLineThickness, majorGridLineColor));
	}

	/**
	 * The point distance units from pt, on the side of the axis away from its wall.
	 */
	Vector3D outward(Vector3D pt, float distance)
	{
		float len = spanPlane.length();
		if (len == 0)
			return new Vector3D(pt);
		return Vector3D.sub(pt, Vector3D.scale(distance / len, spanPlane));
	}

	/**
	 * The point of a data value along an axis edge: dataMin at start, dataMax at end. An empty
	 * data range gives the start point.
	 */
	static Vector3D axisDataPointLinear3D(Vector3D start, Vector3D end, double dataMin, double dataMax, float data)
	{
		if (dataMax == dataMin || data != data)
			return new Vector3D(start);
		float fraction = (float)((data - dataMin) / (dataMax - dataMin));
		return Vector3D.add(start, Vector3D.scale(fraction, Vector3D.sub(end, start)));
	}

	/**
	 * Maps the value v of cell (r, c) of a rows x cols table into the volume: columns spread over x,
	 * values over y (dataMin at 0) and rows over z, first and last column or row on the faces.
	 */
	static Vector3D dataTo3DLinearSpace(Vector3D volume, double dataMin, double dataMax, double v, int rows, int cols, int c, int r)
	{
		return new Vector3D(
			(float)Axis.dataToDoubleLinear(0, cols - 1, 0, volume.x, c),
			(float)Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.y, v),
			(float)Axis.dataToDoubleLinear(0, rows - 1, 0, volume.z, r));
	}
}
