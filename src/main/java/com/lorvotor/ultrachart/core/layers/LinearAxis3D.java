package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

class LinearAxis3D extends Axis3D {
	LinearAxis3D(IChartComponent comp, ChartCore c, int axisNum) {
		super(comp, c, axisNum);
		ChartGridAppearance cga = (ChartGridAppearance)
			comp.getChartAppearance(ChartAppearanceTypes.AXIS);
		 this.itemLabelFormat = (cga == null ?
			 DefaultConstants.D_AXIS_LABEL_FORMAT_DATA :
				 cga.getDefaultLinearAxisFormat());

	}

	public void fillSceneGraph(SceneGraph container) {
		super.retrieveAppearanceProperties();
		double interval = 1;
		double span = Math.abs(dataMax - dataMin);
		double steps = 10;
		// Without this style bit the interval stays 1 and the label estimate is never used.
		if ((this.drawingStyle & MATH_STYLE_LINEAR) != 0) {
			if (axisNumber == AxisNumber.X_AXIS)
				steps = outerBounds.width;
			else steps = outerBounds.height;

			// Available pixels along the axis are halved, then divided per label; e.g. width 400
			// with font size 10 gives 400/2/13, about 15 possible labels.
			steps /= 2; // steps~ number of possible non-intersecting labels
			// each label is a minimum of the specified Label font size plus 3
			steps /= labelStyle.getFont().getSize() + 3;

			if ((core.stackStyle == StackStyle.COMPLETE) ||
					((this.drawingStyle & TICK_STYLE_PERCENTAGE) != 0)) {

				// Snaps the label count to 10, 5, 2 or 1; counts in [4,5) are kept as they are.
				if (steps >= 10) steps = 10;
				 else if (steps <= 1) steps = 1;
				 else if (steps >= 5) steps = 5;
				 else if (steps < 4) steps = 2;

				double stepInterval = tickPercentage / 100.0;
				// Each step covers at least 1/steps of the span; e.g. 5 steps and a 10% tick
				// setting give 20%.
				if (stepInterval < (1 / steps)) stepInterval = 1 / steps;
				interval = span * stepInterval;

			}
			else { // not a 100 percent stacked chart
				// we'll initialy base the interval on the specified Tick settings
				interval = tickInterval;
				// ...but keep the label count between 1 and 11
				if (steps > 11)
					steps = 11;
				if (steps < 1)
					steps = 1;
				// now check the scale span to make sure we should widen the interval
				double minInterval = span / steps;
				if (interval < minInterval) {
					double scaled = minInterval;
					int magnitude = 1; // that's the power of 10
					// Scales minInterval into 1..10 and counts the powers of ten in magnitude; e.g.
					// 0.035 becomes 3.5 with magnitude 3.
					while (scaled < 1) {
						scaled *= 10;
						magnitude++;
					}
					while (scaled > 10) {
						scaled /= 10;
						magnitude--;
					}
					// scaled now is a value between 1..10
					if (scaled < 1.1)
						interval = 1;
					else if (scaled < 1.7)
						interval = 1.5;
					else if (scaled < 2.2)
						interval = 2;
					else if (scaled < 2.8)
						interval = 2.5;
					else if (scaled < 3.5)
						interval = 3;
					else if (scaled < 4.5)
						interval = 4;
					else if (scaled < 6.0)
						interval = 5;
					else if (scaled < 8.0)
						interval = 8;
					else
						interval = 10;
					// Undoes the scaling; e.g. a rounded 4 with magnitude 3 becomes 0.04.
					while (magnitude != 1) {
						if (magnitude > 1) {
							magnitude--;
							interval /= 10;
						}
						else {
							magnitude++;
							interval *= 10;
						}
					}
					if (interval > span)
						interval = span;
				}
			}
		}
		double value = dataMin;
		if ((dataMin < 0) && (dataMax >= 0))
			value = -(int) (-value / interval) * interval;
		itemCount = (int) (Math.abs( (dataMax - value) / interval) + 1.01);
		// create the new tick data label list only if required
		if (((this.drawingStyle & MAJOR_LABEL_VISIBLE) != 0)) {
			// only create the array here if we don't have one already or we have an existing one with the wrong item count
			if (labels == null || labels.length != itemCount)
				labels = new Text3D[itemCount];
		}

		// Adds 1% of an interval so rounding drift in value does not drop the tick at dataMax.
		double limit = dataMax + interval / 100;
		int i;
		for (i = 0; (i < itemCount) && (value <= limit); i++, value += interval) {
			Vector3D pt = axisDataPointLinear3D(startPoint, endPoint, dataMin,
				dataMax, (float)value);
			drawSpan(container, pt);
			if ((this.drawingStyle & MAJOR_LABEL_VISIBLE) != 0) {
				// Per-tick values are put before addLabel; ITEM_LABEL counts from 1.
				ChartCore.Environment.put("DATA_VALUE", new Double(value));
				ChartCore.Environment.put("ITEM_LABEL", new Integer(i + 1));
				addLabel(pt, i);
			}
		}
		// draw all the labels as required
		drawLabels(container);
	}
}
