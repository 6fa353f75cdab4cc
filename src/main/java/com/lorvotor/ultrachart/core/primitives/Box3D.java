package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A box whose sides are parallel to the axes of the volume, as a 3D bar or column. It spans from
 * the corner p1 by the sizes |p2 - p1| along each axis, so p1 is normally the lowest corner. When
 * hit-tested, the three sides drawn in front are kept in area.
 */
public class Box3D extends PrimitiveShape
{
	public Vector3D p1;
	public Vector3D p2;
	/** true for a value below the base line; the box's top and base then swap their shades. */
	public boolean negative;

	public Box3D(Vector3D p1, Vector3D p2, Color fillColor, Color drawColor)
	{
		this.p1 = p1;
		this.p2 = p2;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
	}

	public int type()
	{
		return 3;
	}
}
