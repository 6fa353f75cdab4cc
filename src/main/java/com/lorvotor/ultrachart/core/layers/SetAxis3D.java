/*
 * Lays out a categorical 3D axis: one span per item spaced along the start-to-end vector, shifted
 * by half an item's width or depth for some axis and chart-type pairs, with an optional label per
 * item drawn after all spans.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.ChartType;

class SetAxis3D extends Axis3D
{
	SetAxis3D(IChartComponent chart, ChartCore core, int axisNumber)
	{
		super(chart, core, axisNumber);

		this.itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
	}

	public void fillSceneGraph(SceneGraph scene)
	{
		retrieveAppearanceProperties();
		
		int rows = this.data.getRowCount();
		int cols = this.data.getColumnCount();
		// The length is taken before normalizing, so scaling the unit vector by an integer offset
		// later moves that many units along the axis.
		Vector3D vector = Vector3D.sub(this.endPoint, this.startPoint);
		int length = (int) vector.length();
		
		vector.normalize();
	
		int chartType = this.core.getChartType();

		float halfWidth = (float)Axis.setDataItemWidth(rows, rows, 0, 0, length) / 2;

		// Width comes from the row count and depth from the column count, each halved for the
		// per-axis shifts below.
		float halfDepth = (float)Axis.setDataItemWidth(cols, cols, 0, 0, length) / 2;

		// special case for the z axis
		boolean fixz = (this.axisNumber == AxisNumber.Z_AXIS) && (chartType == ChartType.HEAT_MAP_CHART_3D);
	
		// dynamically adjust the labels according to appearance
		if ((this.drawingStyle & MAJOR_LABEL_VISIBLE) != 0)
		{
			// The label array is replaced only when its size no longer matches itemCount.
			if (this.labels == null || this.labels.length != this.itemCount)
			{
				this.labels = new Text3D[this.itemCount];
			}
		}
		
		for (int i = 0; i < this.itemCount; i++)
		{
			// find the position of the item along the 3D axis vector.
			int stepCount = this.itemCount;
			// Heat-map Z axes and X axes outside 3D column charts space items over one step fewer.
			if (fixz || (this.axisNumber == AxisNumber.X_AXIS) && (chartType != ChartType.COLUMN_CHART_3D))
				stepCount--;
			int offset = Axis.setDataItemLinear(stepCount, this.itemCount, length, i);
			Vector3D point = Vector3D.add(this.startPoint, Vector3D.scale(offset, vector));

			if ((this.axisNumber == AxisNumber.Y_AXIS) && (chartType == ChartType.BAR_CHART_3D))
            {
				point.y += halfDepth;
            }
			if ((this.axisNumber == AxisNumber.X_AXIS) && (chartType == ChartType.COLUMN_CHART_3D))
            {
				point.x += halfDepth;
            }
			if (this.axisNumber == AxisNumber.Z_AXIS && chartType != ChartType.HEAT_MAP_CHART_3D)
            {
				point.z += halfWidth;
            }

			drawSpan(scene, point);
			
			// dynamically adjust the labels according to appearance
			if ((this.drawingStyle & MAJOR_LABEL_VISIBLE) != 0)
			{
				ChartCore.Environment.put("DATA_VALUE", new Double(i));
				// Labels come from strLabels when set, otherwise from the data's column label for
				// index i.
				ChartCore.Environment.put("ITEM_LABEL", this.strLabels == null ? this.data.getColumnLabel(i) : this.strLabels[i]);

				// we should compensate the positioning of the first/last primitive
				// to take into account the half width offset
				if (fixz && (i == 0 || i == this.itemCount - 1))
				{
					point = new Vector3D(point);
					// End labels move inward by halfWidth/1.8. Example: halfWidth 9 gives a z
					// shift of 5 for the first label and -5 for the last.
					double inc = (i == 0) ? (halfWidth / 1.8) : -halfWidth / 1.8;
					point.z = (float)(point.z + inc);
				}
				
				addLabel(point, i);
			}
		}
		
		drawLabels(scene);
	}
}
