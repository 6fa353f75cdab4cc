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
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;

public class ThreeDGridLayer extends ChartLayer3D {
	transient int chartType = 9;
	transient Axis3D[] axs = new Axis3D[6];
	transient LabelStyle[] sts = new LabelStyle[6];

	static final int SHORT_TEXT = 0x10;

	public static boolean isShortText(int dir) {
		return (dir & SHORT_TEXT) != 0;
	}

	/**
	 * Type 13 builds no axes, and fillSceneGraph then draws nothing. Axes i and i+3 are always the
	 * same kind. Types 8 and 18 swap the set and linear roles of pairs 1/4 and 2/5.
	 */
	public void setChartType(int type) {
		chartType = type;
		if (chartType == 13)
			return;
		for (int i = 0; i < 6; i++)
			sts[i] = new LabelStyle(DefaultConstants.D_AXIS_LABEL_FONT, null,
					false, false, false, 2, 0, 0);
		axs[0] = new SetAxis3D(component, core, 2);
		axs[3] = new SetAxis3D(component, core, 2);
		if (chartType != 8 && chartType != 18) {
			axs[2] = new SetAxis3D(component, core, 0);
			axs[5] = new SetAxis3D(component, core, 0);
			axs[1] = new LinearAxis3D(component, core, 1);
			axs[4] = new LinearAxis3D(component, core, 1);
			if (chartType == 17) {
				axs[2].itemLabelFormat = axs[5].itemLabelFormat = "";
				if (core.stackStyle == 1) {
					axs[1].itemLabelFormat = axs[4].itemLabelFormat = "<DATA_VALUE:+0>%";
				}
			}
		} else {
			axs[2] = new LinearAxis3D(component, core, 0);
			axs[5] = new LinearAxis3D(component, core, 0);
			axs[1] = new SetAxis3D(component, core, 1);
			axs[4] = new SetAxis3D(component, core, 1);
			if (chartType == 18) {
				axs[1].itemLabelFormat = axs[4].itemLabelFormat = "";
				if (core.stackStyle == 1) {
					axs[2].itemLabelFormat = axs[5].itemLabelFormat = "<DATA_VALUE:+0>%";
				}
			}
		}
		// Each pair shares one appearance object, so only axes 0-2 need resetAxisLabelFormat.
		axs[2].axisApp = axs[5].axisApp = (AxisAppearance) component
				.getChartAppearance(9);
		axs[1].axisApp = axs[4].axisApp = (AxisAppearance) component
				.getChartAppearance(10);
		axs[0].axisApp = axs[3].axisApp = (AxisAppearance) component
				.getChartAppearance(11);
		resetAxisLabelFormat();
	}

	public ThreeDGridLayer(IChartComponent c, ChartCore core) {
		super(c, core);
	}

	public void fillSceneGraph(SceneGraph sg) {
		if (!isVisible() || axs[0] == null) {
			return;
		}
		super.fillSceneGraph(sg);
		int nz = data.getRowCount();
		int nx = data.getColumnCount();
		double dataMin = core.dataMin;
		double dataMax = core.dataMax;
		// Percent stacking uses a fixed 0..100 or -100..0 range.
		if (core.stackStyle == 1) {
			dataMin = dataMax > 0 ? 0 : -100;
			dataMax = dataMax > 0 ? 100 : 0;
		}
		float sx = volume.x, sy = volume.y, sz = volume.z;
		// Index bits select the coordinate: 4 zeroes x, 2 zeroes y and 1 zeroes z. For example,
		// p[5] = (0, sy, 0) and p[7] is the origin.
		Vector3D p[] = { new Vector3D(sx, sy, sz), new Vector3D(sx, sy, 0),
				new Vector3D(sx, 0, sz), new Vector3D(sx, 0, 0),
				new Vector3D(0, sy, sz), new Vector3D(0, sy, 0),
				new Vector3D(0, 0, sz), new Vector3D() };

		int order = core.order;
		// corner indices of the box faces, four per face
		int[] faces = new int[24];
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
			// Three 4-bit fields of order, from bits 20-23 down to 12-15, each pick a face. The
			// low 3 bits must be 0..5, or faces is indexed out of range.
			int n = (order >> ((5 - i) * 4)) & 0x7;
			for (j = 0; j < 4; j++)
				hidden[i][j] = faces[n * 4 + j];
		}
		// This is the corner shared by all three hidden faces. It is -1 if they share none, and
		// p[-1] would then throw.
		int center = center(hidden); // center node
		// cross differs from center only in bit 4, x in bit 2 and y in bit 1. Each neighbour must
		// lie on at least two hidden faces.
		int cross = center + 4; // opposite
		if (cross > 7)
			cross = center - 4;
		int x = center + 2;
		if (!hasIn2(hidden, x))
			x = center - 2;
		int y = center + 1;
		if (!hasIn2(hidden, y))
			y = center - 1;
		int z = forth(hidden, center, cross, x); // coresponding to x
		int o = forth(hidden, center, cross, y); // coresponding to y
		int m = forth(hidden, center, x, y); // coresponding to z
		Color color = ((ChartGridAppearance) component
				.getChartAppearance(27)).getBackColor();
		// The three hidden faces are filled as back walls with the grid back colour.
		for (i = 0; i < 3; i++)
			sg.add(IFGOFF.rectangle(p[hidden[i][0]], p[hidden[i][1]],
					p[hidden[i][2]], p[hidden[i][3]], color));
		// r1 and r2 are the start and end of the six axes, and right is each axis's span
		// direction.
		Vector3D r1[] = new Vector3D[6];
		r1[0] = p[x];
		r1[1] = p[y];
		r1[2] = p[y];
		r1[3] = p[cross];
		r1[4] = p[cross];
		r1[5] = p[x];
		Vector3D r2[] = new Vector3D[6];
		r2[0] = p[m];
		r2[1] = p[m];
		r2[2] = p[o];
		r2[3] = p[o];
		r2[4] = p[z];
		r2[5] = p[z]; // coresponding r1 to r2
		Vector3D right[] = new Vector3D[6]; // right-hand vector of r1
		right[0] = new Vector3D(0, -sy, 0);
		right[1] = new Vector3D(0, 0, -sz);
		right[2] = new Vector3D(0, 0, -sz);
		right[3] = new Vector3D(-sx, 0, 0);
		right[4] = new Vector3D(-sx, 0, 0);
		right[5] = new Vector3D(0, -sy, 0);

		// When p[x] lies on the x = sx side (no bit 4), axis 5 is reversed and axes 3 and 4 span
		// toward +sx. The swaps below follow the same pattern for y and z.
		if (x != 4 && x != 5 && x != 6 && x != 7) {
			Vector3D temp = r1[5];
			r1[5] = r2[5];
			r2[5] = temp;
			right[4].x = right[3].x = sx;
		}
		if (y != 4 && y != 5 && y != 6 && y != 7) {
			Vector3D temp = r1[2];
			r1[2] = r2[2];
			r2[2] = temp;
		}
		if (cross != 2 && cross != 3 && cross != 6 && cross != 7) {
			Vector3D temp = r1[4];
			r1[4] = r2[4];
			r2[4] = temp;
			right[5].y = right[0].y = sy;
		}
		if (y != 2 && y != 3 && y != 6 && y != 7) {
			Vector3D temp = r1[1];
			r1[1] = r2[1];
			r2[1] = temp;
		}
		if (cross != 1 && cross != 3 && cross != 5 && cross != 7) {
			Vector3D temp = r1[3];
			r1[3] = r2[3];
			r2[3] = temp;
			right[2].z = right[1].z = sz;
		}
		if (x != 1 && x != 3 && x != 5 && x != 7) {
			Vector3D temp = r1[0];
			r1[0] = r2[0];
			r2[0] = temp;
		}

		// Layout: the volume centre, then start xyz and end xyz for axes 0-2: 3 + 3 * 6 = 21
		// floats.
		float[] orders = new float[21];
		orders[0] = sx / 2;
		orders[1] = sy / 2;
		orders[2] = sz / 2; // orientate 3D view
		for (i = 0; i < 3; i++) {
			orders[i * 6 + 3] = r1[i].x;
			orders[i * 6 + 4] = r1[i].y;
			orders[i * 6 + 5] = r1[i].z;
			orders[i * 6 + 6] = r2[i].x;
			orders[i * 6 + 7] = r2[i].y;
			orders[i * 6 + 8] = r2[i].z;
		}
		sg.add(new IFGOFF(orders));

		float[] cwd = { volume.y, volume.z, volume.z, volume.x, volume.x,
				volume.y };
		// Types 17 and 18 give their set axis no items, which matches the blank label format set
		// in setChartType.
		if (chartType != 8 && chartType != 18) {
			if (chartType == 17) {
				nx = 0;
			}
			axs[0].itemCount = axs[3].itemCount = nz;
			axs[2].itemCount = axs[5].itemCount = nx;
		} else {
			if (chartType == 18) {
				nx = 0;
			}
			axs[0].itemCount = axs[3].itemCount = nz;
			axs[1].itemCount = axs[4].itemCount = nx;
		}
		// Axes 0 and 3 share one label array.
		axs[0].strLabels = axs[3].strLabels = new String[nz];
		for (i = 0; i < nz; i++)
			axs[0].strLabels[i] = axs[3].strLabels[i] = data.getRowLabel(i);
		for (i = 0; i < 6; i++) {
			axs[i].id = i;
			axs[i].setData(data);
			axs[i].outerBounds = innerBounds;
			axs[i].labelStyle = sts[i];
			axs[i].startPoint = r1[i];
			axs[i].endPoint = r2[i];
			axs[i].spanPlane = right[i];
			axs[i].dataMax = (float) dataMax;
			axs[i].dataMin = (float) dataMin;
			axs[i].fillSceneGraph(sg);
		}

		AxisAppearance xAxis = (AxisAppearance) component
				.getChartAppearance(9);
		if (xAxis.getVisible()) {
			int style = xAxis.getLineDrawStyle();
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[cross], style, xAxis
					.getLineThickness(), xAxis.getLineColor()));
		}

		AxisAppearance yAxis = (AxisAppearance) component
				.getChartAppearance(10);
		if (yAxis.getVisible()) {
			int style = yAxis.getLineDrawStyle();
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[x], style,
					yAxis.getLineThickness(), yAxis.getLineColor()));
		}

		AxisAppearance zAxis = (AxisAppearance) component
				.getChartAppearance(11);
		if (zAxis.getVisible()) {
			int style = zAxis.getLineDrawStyle();
			if (style == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE)
				style = DefaultConstants.D_AXIS_3D_LINE_STYLE;
			sg.add(new Line3D(p[center], p[y], style,
					zAxis.getLineThickness(), zAxis.getLineColor()));
		}

		// Edges are added after all axis lines.
		for (i = 0; i < 6; i++) {
			axs[i].drawEdge(sg);
		}

		sg.add(new Epoch());
	}

	/**
	 * Returns the first corner of face 0 that also appears in faces 1 and 2, or -1 if there is
	 * none.
	 */
	int center(int[][] hiddenPlane) {
		int i;
		int a, b;
		a = b = 0;
		for (i = 0; i < 4; i++) {
			for (b = 1; b < 3; b++) {
				for (a = 0; a < 4; a++) {
					if (hiddenPlane[b][a] == hiddenPlane[0][i])
						break;
				}
				if (a > 3)
					break;
			}
			if (b == 3)
				return hiddenPlane[0][i];
		}
		return -1;
	}

	/**
	 * True when node appears in at least two of the three faces.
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
	 * Returns the fourth corner of the first face that holds all three given corners, or -1 if
	 * there is none.
	 */
	int forth(int[][] hiddenPlane, int in, int fore, int back) {
		for (int i = 0; i < 3; i++) {
			int counter = 0;
			int node = -1;
			for (int j = 0; j < 4; j++) {
				int n = hiddenPlane[i][j];
				if (n == in || n == fore || n == back)
					counter++;
				else
					node = n;
			}
			if (counter > 2)
				return node;
		}
		return -1;
	}

	/**
	 * axisApp must already be set, which setChartType does before calling this.
	 */
	void resetAxisLabelFormat() {
		for (int i = 0; i < 3; i++) {
			AxisAppearance a = axs[i].axisApp;
			a.setNoUpdate(true);
			a.getLabels().setItemFormatString(axs[i].itemLabelFormat);
			a.setNoUpdate(false);
		}
	}
}
