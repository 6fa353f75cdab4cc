package com.lorvotor.ultrachart.core.primitives;

/**
 * A point or a direction in the 3D space of a chart volume. The 3D layers place their shapes with
 * it, in volume units: x runs along the width, y along the height (the value axis of a column
 * chart) and z along the depth.
 */
public class Vector3D
{
	public float x;
	public float y;
	public float z;

	/**
	 * Creates the origin.
	 */
	public Vector3D()
	{
	}

	public Vector3D(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Creates a vector from double coordinates, which are narrowed to float.
	 */
	public Vector3D(double x, double y, double z)
	{
		this((float)x, (float)y, (float)z);
	}

	/**
	 * Creates a copy of v, so that moving the copy leaves v unchanged.
	 */
	public Vector3D(Vector3D v)
	{
		this(v.x, v.y, v.z);
	}

	/**
	 * Returns a new vector a + b; neither argument changes.
	 */
	public static Vector3D add(Vector3D a, Vector3D b)
	{
		return new Vector3D(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	/**
	 * Returns a new vector a - b, the direction from b to a; neither argument changes.
	 */
	public static Vector3D sub(Vector3D a, Vector3D b)
	{
		return new Vector3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/**
	 * Returns a new vector f times v; v does not change.
	 */
	public static Vector3D scale(float f, Vector3D v)
	{
		return new Vector3D(f * v.x, f * v.y, f * v.z);
	}

	/**
	 * Gets the Euclidean length: (3, 4, 12) gives 13.
	 */
	public float length()
	{
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Scales this vector to length 1 in place and returns it. The zero vector has no direction and
	 * is left unchanged.
	 */
	public Vector3D normalize()
	{
		float len = length();
		if (len > 0)
		{
			x /= len;
			y /= len;
			z /= len;
		}
		return this;
	}
}
