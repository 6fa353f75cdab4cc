package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * ChartLayer3D class
 *
 */
public class ChartLayer3D extends ChartLayer
{
	/**Value of 3D plot area */
	public Vector3D volume = new Vector3D(1.0f, 1.0f, 1.0f);

	public ChartLayer3D(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/** Overrides base calculateInnerBounds method to set inner bounds and volume */
	void calculateInnerBounds()
	{
		super.calculateInnerBounds();
		// The plot volume is a cube whose edge is the smaller inner side, e.g. 400x300 gives 300
		// on every axis.
		int edge = Math.min(innerBounds.width, innerBounds.height);
		volume = new Vector3D(edge, edge, edge);
	}

	/** Adds the 3D epoch for this layer*/
	public void fillSceneGraph(SceneGraph graph)
	{
		// Adds only the epoch. Subclasses call this first, so the epoch comes before their boxes.
		graph.add(new Epoch(innerBounds, volume, core.order));
	}
}
