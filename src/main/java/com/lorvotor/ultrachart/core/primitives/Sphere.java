package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A ball in a 3D scene, drawn as the disc its centre and radius project to.
 */
public class Sphere extends PrimitiveShape
{
	/** The centre. */
	public Vector3D pos;
	/** The radius, in the units of the volume. */
	public float radius;

	public Sphere(Vector3D pos, float radius, Color fillColor, Color drawColor)
	{
		this.pos = pos;
		this.radius = radius;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
	}

	public int type()
	{
		return 20;
	}
}
