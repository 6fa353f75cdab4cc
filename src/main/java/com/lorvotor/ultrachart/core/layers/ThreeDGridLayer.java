/*
 * Draws the box and axes of a 3D chart grid. setChartType must be called first: it creates the
 * label styles and six axes, paired so axes i and i+3 share kind and appearance; until then
 * axes[0] is null and fillSceneGraph adds nothing. fillSceneGraph reads three face numbers from
 * core.order, fills those box faces, finds the corner they share and its neighbour in each
 * direction, and derives a start, end and span vector for each axis. It then gives each axis its
 * data, range and geometry, lets it draw, adds the visible axis lines and the axis edges, and ends
 * with an Epoch.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.StackStyle;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;

public class ThreeDGridLayer extends ChartLayer3D {
	/**
	 * Decides which axis pairs are set axes and which are linear.
	 */
	transient int chartType = ChartType.COLUMN_CHART_3D;
	/**
	 * Indices 0/3 run along z, 1/4 along y, 2/5 along x.
	 */
	transient Axis3D[] axes = new Axis3D[6];
	transient LabelStyle[] labelStyles = new LabelStyle[6];

	/**
	 * Flag bit tested by isShortText; other bits of the direction value are ignored.
	 */
	static final int SHORT_TEXT = 0x10;

	public static boolean isShortText(int dir) {
		return (dir & SHORT_TEXT) != 0;
	}

	/**
	 * The 3D pie chart builds no axes, and fillSceneGraph then draws nothing. Axes i and i+3 are
	 * always the same kind. The 3D bar charts swap the set and linear roles of pairs 1/4 and 2/5.
	 */
	public void setChartType(int type) {
		chartType = type;
		if (chartType == ChartType.PIE_CHART_3D)
			return;
		// Each axis gets its own LabelStyle, all alike at first.
		for (int i = 0; i < 6; i++)
			labelStyles[i] = new LabelStyle(DefaultConstants.D_AXIS_LABEL_FONT, null,
					false, false, false, StringAlignment.NEAR, StringAlignment.CENTER, TextOrientation.HORIZONTAL);
		axes[0] = new SetAxis3D(component, core, AxisNumber.Z_AXIS);
		axes[3] = new SetAxis3D(component, core, AxisNumber.Z_AXIS);
		if (chartType != ChartType.BAR_CHART_3D && chartType != ChartType.STACK_BAR_CHART_3D) {
			axes[2] = new SetAxis3D(component, core, AxisNumber.X_AXIS);
			axes[5] = new SetAxis3D(component, core, AxisNumber.X_AXIS);
			axes[1] = new LinearAxis3D(component, core, AxisNumber.Y_AXIS);
			axes[4] = new LinearAxis3D(component, core, AxisNumber.Y_AXIS);
			if (chartType == ChartType.STACK_COLUMN_CHART_3D) {
				// Stacked column charts blank the x set-axis labels; with complete stacking the y
				// linear axes get a percent format.
				axes[2].itemLabelFormat = axes[5].itemLabelFormat = "";
				if (core.stackStyle == StackStyle.COMPLETE) {
					axes[1].itemLabelFormat = axes[4].itemLabelFormat = "<DATA_VALUE:+0>%";
				}
			}
		} else {
			axes[2] = new LinearAxis3D(component, core, AxisNumber.X_AXIS);
			axes[5] = new LinearAxis3D(component, core, AxisNumber.X_AXIS);
			axes[1] = new SetAxis3D(component, core, AxisNumber.Y_AXIS);
			axes[4] = new SetAxis3D(component, core, AxisNumber.Y_AXIS);
			if (chartType == ChartType.STACK_BAR_CHART_3D) {
				axes[1].itemLabelFormat = axes[4].itemLabelFormat = "";
				if (core.stackStyle == StackStyle.COMPLETE) {
					axes[2].itemLabelFormat = axes[5].itemLabelFormat = "<DATA_VALUE:+0>%";
				}
			}
		}
		// Both members of a pair get the same appearance object.
		axes[2].axisApp = axes[5].axisApp = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_X);
		axes[1].axisApp = axes[4].axisApp = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_Y);
		axes[0].axisApp = axes[3].axisApp = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_Z);
		resetAxisLabelFormat();
	}

	public ThreeDGridLayer(IChartComponent c, ChartCore core) {
		super(c, core);
	}

	public void fillSceneGraph(SceneGraph sg) {
		if (!isVisible() || axes[0] == null) {
			return;
		}
		super.fillSceneGraph(sg);
		int nz = data.getRowCount();
		int nx = data.getColumnCount();
		// Complete stacking shows percentages: 0 to 100, or -100 to 0 when dataMax is not
		// positive.
		double dataMin = core.dataMin;
		double dataMax = core.dataMax;
		if (core.stackStyle == StackStyle.COMPLETE) {
			dataMin = dataMax > 0 ? 0 : -100;
			dataMax = dataMax > 0 ? 100 : 0;
		}
		float sx = volume.x, sy = volume.y, sz = volume.z;
		// Corner k: bit value 4 means x = 0, 2 means y = 0, 1 means z = 0; p[5] is (0, sy, 0).
		Vector3D p[] = { new Vector3D(sx, sy, sz), new Vector3D(sx, sy, 0),
				new Vector3D(sx, 0, sz), new Vector3D(sx, 0, 0),
				new Vector3D(0, sy, sz), new Vector3D(0, sy, 0),
				new Vector3D(0, 0, sz), new Vector3D() };

		int order = core.order;
		// corner indices of the box faces, four per face
		int[] faces = new int[24];
		// Faces 0 to 5 are the sides y = 0, x = 0, z = 0, y = sy, z = sz and x = sx.
		faces[0] = 2;
		faces[1] = 6;
		faces[2] = 7;
		faces[3] = 3;
		faces[4] = 4;
		faces[5] = 5;
		faces[6] = 7;
		faces[7] = 6;
		faces[8] = 1;
		faces[9] = 3;
		faces[10] = 7;
		faces[11] = 5;
		faces[12] = 0;
		faces[13] = 1;
		faces[14] = 5;
		faces[15] = 4;
		faces[16] = 0;
		faces[17] = 4;
		faces[18] = 6;
		faces[19] = 2;
		faces[20] = 0;
		faces[21] = 2;
		faces[22] = 3;
		faces[23] = 1;

		int i, j;
		int[][] hidden = new int[3][4];
		for (i = 0; i < 3; i++) {
			// Face numbers come from bits 20-23, 16-19 and 12-15 of order, masked to 3 bits.
			// Example: order 0x012000 picks faces 0, 1 and 2.
			int face = (order >> ((5 - i) * 4)) & 0x7;
			for (j = 0; j < 4; j++)
				hidden[i][j] = faces[face * 4 + j];
		}
		// For faces 0, 1 and 2 the shared corner is 7, the origin.
		int center = center(hidden); // center node
		// xCorner differs from center only in bit 4, yCorner in bit 2 and zCorner in bit 1. Each
		// neighbour must lie on at least two hidden faces.
		int xCorner = center + 4; // opposite
		// In that example 7 + 4 = 11, so xCorner falls back to 3; likewise yCorner becomes 5 and
		// zCorner 6.
		if (xCorner > 7)
			xCorner = center - 4;
		int yCorner = center + 2;
		if (!hasIn2(hidden, yCorner))
			yCorner = center - 2;
		int zCorner = center + 1;
		if (!hasIn2(hidden, zCorner))
			zCorner = center - 1;
		// In the example xyCorner is 1, xzCorner 2 and yzCorner 4.
		int xyCorner = fourth(hidden, center, xCorner, yCorner);
		int xzCorner = fourth(hidden, center, xCorner, zCorner);
		int yzCorner = fourth(hidden, center, yCorner, zCorner);
		Color color = ((ChartGridAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS)).getBackColor();
		for (i = 0; i < 3; i++)
			sg.add(IFGOFF.rectangle(p[hidden[i][0]], p[hidden[i][1]],
					p[hidden[i][2]], p[hidden[i][3]], color));
		// starts and ends are the start and end of the six axes, and spans is each axis's span
		// direction.
		Vector3D starts[] = new Vector3D[6];
		// In the example axis 0 runs from p[5] to p[4], along z.
		starts[0] = p[yCorner];
		starts[1] = p[zCorner];
		starts[2] = p[zCorner];
		starts[3] = p[xCorner];
		starts[4] = p[xCorner];
		starts[5] = p[yCorner];
		Vector3D ends[] = new Vector3D[6];
		ends[0] = p[yzCorner];
		ends[1] = p[yzCorner];
		ends[2] = p[xzCorner];
		ends[3] = p[xzCorner];
		ends[4] = p[xyCorner];
		ends[5] = p[xyCorner]; // coresponding starts to ends
		Vector3D spans[] = new Vector3D[6]; // right-hand vector of starts
		spans[0] = new Vector3D(0, -sy, 0);
		spans[1] = new Vector3D(0, 0, -sz);
		spans[2] = new Vector3D(0, 0, -sz);
		spans[3] = new Vector3D(-sx, 0, 0);
		spans[4] = new Vector3D(-sx, 0, 0);
		spans[5] = new Vector3D(0, -sy, 0);

		// When p[yCorner] lies on the x = sx side (no bit 4), axis 5 is reversed and axes 3 and 4
		// span toward +sx. The swaps below follow the same pattern for y and z.
		if (yCorner != 4 && yCorner != 5 && yCorner != 6 && yCorner != 7) {
			Vector3D temp = starts[5];
			starts[5] = ends[5];
			ends[5] = temp;
			spans[4].x = spans[3].x = sx;
		}
		if (zCorner != 4 && zCorner != 5 && zCorner != 6 && zCorner != 7) {
			Vector3D temp = starts[2];
			starts[2] = ends[2];
			ends[2] = temp;
		}
		if (xCorner != 2 && xCorner != 3 && xCorner != 6 && xCorner != 7) {
			Vector3D temp = starts[4];
			starts[4] = ends[4];
			ends[4] = temp;
			spans[5].y = spans[0].y = sy;
		}
		if (zCorner != 2 && zCorner != 3 && zCorner != 6 && zCorner != 7) {
			Vector3D temp = starts[1];
			starts[1] = ends[1];
			ends[1] = temp;
		}
		if (xCorner != 1 && xCorner != 3 && xCorner != 5 && xCorner != 7) {
			Vector3D temp = starts[3];
			starts[3] = ends[3];
			ends[3] = temp;
			spans[2].z = spans[1].z = sz;
		}
		if (yCorner != 1 && yCorner != 3 && yCorner != 5 && yCorner != 7) {
			Vector3D temp = starts[0];
			starts[0] = ends[0];
			ends[0] = temp;
		}

		// Packs 21 floats: the box centre, then start and end coordinates of axes 0, 1 and 2, six
		// per axis.
		float[] orders = new float[21];
		orders[0] = sx / 2;
		orders[1] = sy / 2;
		orders[2] = sz / 2; // orientate 3D view
		for (i = 0; i < 3; i++) {
			orders[i * 6 + 3] = starts[i].x;
			orders[i * 6 + 4] = starts[i].y;
			orders[i * 6 + 5] = starts[i].z;
			orders[i * 6 + 6] = ends[i].x;
			orders[i * 6 + 7] = ends[i].y;
			orders[i * 6 + 8] = ends[i].z;
		}
		sg.add(new IFGOFF(orders));

		// The stacked 3D charts give their set axis no items, which matches the blank label format
		// set in setChartType.
		if (chartType != ChartType.BAR_CHART_3D && chartType != ChartType.STACK_BAR_CHART_3D) {
			if (chartType == ChartType.STACK_COLUMN_CHART_3D) {
				nx = 0;
			}
			axes[0].itemCount = axes[3].itemCount = nz;
			axes[2].itemCount = axes[5].itemCount = nx;
		} else {
			if (chartType == ChartType.STACK_BAR_CHART_3D) {
				nx = 0;
			}
			axes[0].itemCount = axes[3].itemCount = nz;
			axes[1].itemCount = axes[4].itemCount = nx;
		}
		// Axes 0 and 3 share one array of row labels.
		axes[0].strLabels = axes[3].strLabels = new String[nz];
		for (i = 0; i < nz; i++)
			axes[0].strLabels[i] = axes[3].strLabels[i] = data.getRowLabel(i);
		// Each axis is given id, data, bounds, style, geometry and range before its own
		// fillSceneGraph is called.
		for (i = 0; i < 6; i++) {
			axes[i].id = i;
			axes[i].setData(data);
			axes[i].outerBounds = innerBounds;
			axes[i].labelStyle = labelStyles[i];
			axes[i].startPoint = starts[i];
			axes[i].endPoint = ends[i];
			axes[i].spanPlane = spans[i];
			axes[i].dataMax = (float) dataMax;
			axes[i].dataMin = (float) dataMin;
			axes[i].fillSceneGraph(sg);
		}

		AxisAppearance xAxis = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_X);
		if (xAxis.getVisible()) {
			int style = xAxis.getLineDrawStyle();
			// The default line style becomes the 3D style; each axis line runs from the shared
			// corner to that axis's neighbour.
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[xCorner], style, xAxis
					.getLineThickness(), xAxis.getLineColor()));
		}

		AxisAppearance yAxis = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_Y);
		if (yAxis.getVisible()) {
			int style = yAxis.getLineDrawStyle();
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[yCorner], style,
					yAxis.getLineThickness(), yAxis.getLineColor()));
		}

		AxisAppearance zAxis = (AxisAppearance) component
				.getChartAppearance(ChartAppearanceTypes.AXIS_Z);
		if (zAxis.getVisible()) {
			int style = zAxis.getLineDrawStyle();
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[zCorner], style,
					zAxis.getLineThickness(), zAxis.getLineColor()));
		}

		// Edges are added after every axis and axis line.
		for (i = 0; i < 6; i++) {
			axes[i].drawEdge(sg);
		}

		sg.add(new Epoch());
	}

	/**
	 * Returns the first corner of row 0 also found in rows 1 and 2, or -1. face reaches 3 only
	 * when both searches succeed; a miss leaves corner at 4 and breaks early.
	 */
	int center(int[][] hiddenPlane) {
		int i;
		int corner, face;
		corner = face = 0;
		for (i = 0; i < 4; i++) {
			for (face = 1; face < 3; face++) {
				for (corner = 0; corner < 4; corner++) {
					if (hiddenPlane[face][corner] == hiddenPlane[0][i])
						break;
				}
				if (corner > 3)
					break;
			}
			if (face == 3)
				return hiddenPlane[0][i];
		}
		return -1;
	}

	/**
	 * True when node is on at least two faces; counting stops at two. With faces 0, 1 and 2, node
	 * 5 is on faces 1 and 2, so true; node 9 is on none.
	 */
	boolean hasIn2(int[][] hiddenPlane, int node) {
		int i, j;
		int counter = 0;
		for (i = -1; ++i < 3;) {
			if (counter >= 2)
				break;
			for (j = 0; j < 4; j++) {
				if (hiddenPlane[i][j] == node) {
					counter++;
					break;
				}
			}
		}
		return counter > 1;
	}

	/**
	 * Returns the leftover corner of the first face holding in, fore and back, or -1 if no face
	 * does.
	 */
	int fourth(int[][] hiddenPlane, int in, int fore, int back) {
		for (int i = 0; i < 3; i++) {
			int counter = 0;
			int node = -1;
			for (int j = 0; j < 4; j++) {
				int corner = hiddenPlane[i][j];
				if (corner == in || corner == fore || corner == back)
					counter++;
				else
					node = corner;
			}
			if (counter > 2)
				return node;
		}
		return -1;
	}

	/**
	 * Visiting axes 0 to 2 covers all six, since each shares its appearance and format with axis i
	 * + 3; each change is wrapped in setNoUpdate(true) and setNoUpdate(false).
	 */
	void resetAxisLabelFormat() {
		for (int i = 0; i < 3; i++) {
			AxisAppearance appearance = axes[i].axisApp;
			appearance.setNoUpdate(true);
			appearance.getLabels().setItemFormatString(axes[i].itemLabelFormat);
			appearance.setNoUpdate(false);
		}
	}
}
