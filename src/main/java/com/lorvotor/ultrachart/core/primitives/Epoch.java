package com.lorvotor.ultrachart.core.primitives;

import java.awt.Rectangle;

/**
 * Starts a 3D scene in the SceneGraph. When ChartRender meets it, the 3D graphics take from it the
 * plot volume, the screen area it is projected into and the drawing order of the chart, and build
 * the view transform that every 3D primitive after it is drawn with. An epoch without a volume
 * marks the end of a 3D scene and changes nothing.
 */
public class Epoch extends Primitive
{
	/** The screen area the volume is centred in. */
	public Rectangle bounds;
	/** The size of the plot volume, or null for an end marker. */
	public Vector3D volume;
	/** The drawing order of the chart, as ChartCore computes it from the view rotation. */
	public int order;

	/**
	 * Creates an end marker, without volume.
	 */
	public Epoch()
	{
	}

	/**
	 * Creates the start of a 3D scene.
	 * @param bounds the screen area the volume is centred in
	 * @param volume the size of the plot volume
	 * @param order the drawing order of the chart
	 */
	public Epoch(Rectangle bounds, Vector3D volume, int order)
	{
		this.bounds = bounds;
		this.volume = volume;
		this.order = order;
	}

	public int type()
	{
		return 7;
	}
}
