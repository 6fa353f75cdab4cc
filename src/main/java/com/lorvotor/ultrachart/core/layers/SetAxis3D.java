package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Places one span, and optionally one label, for each item along a 3D set axis.
 */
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
		Vector3D vector = Vector3D.sub(this.endPoint, this.startPoint);
		int length = (int) vector.length();
		
		vector.normalize();
	
		int chartType = (int)this.core.getChartType();

		float halfWidth = (float)Axis.setDataItemWidth(rows, rows, 0, 0, (int)length) / 2;

		float halfDepth = (float)Axis.setDataItemWidth(cols, cols, 0, 0, (int)length) / 2;

		// special case for axis 2
		boolean fixz = (this.axisNumber == 2) && (chartType == 12);
	
		// dynamically adjust the labels according to appearance
		if ((this.drawingStyle & 0x40000) != 0)
		{
			// The label array is reused unless the item count changed.
			if (this.labels == null || this.labels.length != this.itemCount)
			{
				this.labels = new Text3D[this.itemCount];
			}
		}
		
		for (int i = 0; i < this.itemCount; i++)
		{
			// find the position of the item along the 3D axis vector.
			int k = this.itemCount;
			// In these cases the items are spread using one fewer step count.
			if (fixz || (this.axisNumber == 0) && (chartType != 9))
				k--;
			int num = Axis.setDataItemLinear(k, this.itemCount, (int)length, i);
			Vector3D dp = Vector3D.add(this.startPoint, Vector3D.scale(num, vector));

			// These shift the item position by half an item's width or depth for the named chart
			// types and axes.
			if ((this.axisNumber == 1) && (chartType == 8))
            {
				dp.y += halfDepth;
            }
			if ((this.axisNumber == 0) && (chartType == 9))
            {
				dp.x += halfDepth;
            }
			if (this.axisNumber == 2 && chartType != 12)
            {
				dp.z += halfWidth;
            }

			drawSpan(scene, dp);
			
			// dynamically adjust the labels according to appearance
			if ((this.drawingStyle & 0x40000) != 0)
			{
				// DATA_VALUE carries the item index. strLabels, when set, replace the column
				// labels.
				ChartCore.Environment.put("DATA_VALUE", new Double(i));
				ChartCore.Environment.put("ITEM_LABEL", this.strLabels == null ? this.data.getColumnLabel(i) : this.strLabels[i]);

				// we should compensate the positioning of the first/last primitive
				// to take into account the half width offset
				if (fixz && (i == 0 || i == this.itemCount - 1))
				{
					// The copy keeps the point already passed to drawSpan unchanged. Example: with
					// halfWidth 18, the first label moves +10 in z and the last -10.
					dp = new Vector3D(dp);
					double inc = (i == 0) ? (halfWidth / 1.8) : -halfWidth / 1.8;
					dp.z = (float)(dp.z + inc);
				}
				
				addLabel(dp, i);
			}
		}
		
		// Labels are added after all spans have been drawn.
		drawLabels(scene);
	}
}
