package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A slice of a 3D pie: a sector of a disc of the given thickness, lying in the x-y plane around
 * its centre. Angles are in degrees, counted from the x axis. A slice is hit-tested by the outline
 * of its cap and visible side. A wedge with a radius of 0 or less draws nothing and only moves the
 * origin of the 3D view to its centre, which places the pie.
 */
public class Wedge3D extends PrimitiveShape
{
	public Vector3D center;
	/** Thickness of the disc, as a percentage of the radius. */
	public float thickness;
	public float startAngle;
	public float endAngle;
	public float radius;
	/**
	 * Which parts are drawn. 0 draws all. Bit 0 makes the wedge alternate: with bit 1 clear it
	 * draws only its cut faces, with bit 1 set only its cap and curved side, and each draw flips
	 * bit 1.
	 */
	public int skip;

	public Wedge3D(Vector3D center, float thickness, float startAngle, float endAngle, float radius,
				   Color fillColor, Color drawColor)
	{
		this.center = center;
		this.thickness = thickness;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
		// A slice stands for a data cell; the placing wedge stands for none.
		this.hitMe = radius > 0;
	}

	public int type()
	{
		return 28;
	}
}
