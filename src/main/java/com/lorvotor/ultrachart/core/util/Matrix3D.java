package com.lorvotor.ultrachart.core.util;

/**
 * An affine 3D transform: a 3 by 3 linear part followed by the translation (xo, yo, zo). A point p
 * maps to
 * <pre>
 *   x' = xx*x + xy*y + xz*z + xo
 *   y' = yx*x + yy*y + yz*z + yo
 *   z' = zx*x + zy*y + zz*z + zo
 * </pre>
 * Every operation (translate, scale, rotate) is applied after the transform built so far, so the
 * calls read in the order they act on a point. The 3D charts project orthographically: x' and y'
 * are the pixel position, with y growing downwards, and z' is the depth, growing away from the
 * viewer.
 */
public class Matrix3D
{
	float xx, xy, xz;
	float yx, yy, yz;
	float zx, zy, zz;
	/** The translation, the image of the origin. */
	public float xo, yo, zo;

	/**
	 * Creates the identity transform.
	 */
	public Matrix3D()
	{
		unit();
	}

	/**
	 * Resets to the identity transform.
	 */
	public void unit()
	{
		xx = yy = zz = 1f;
		xy = xz = yx = yz = zx = zy = 0f;
		xo = yo = zo = 0f;
	}

	/**
	 * Moves by (x, y, z) after the current transform.
	 */
	public void translate(float x, float y, float z)
	{
		xo += x;
		yo += y;
		zo += z;
	}

	/**
	 * Scales uniformly by f about the origin after the current transform.
	 */
	public void scale(float f)
	{
		scale(f, f, f);
	}

	/**
	 * Scales each axis by its own factor about the origin after the current transform.
	 */
	public void scale(float fx, float fy, float fz)
	{
		xx *= fx;	xy *= fx;	xz *= fx;	xo *= fx;
		yx *= fy;	yy *= fy;	yz *= fy;	yo *= fy;
		zx *= fz;	zy *= fz;	zz *= fz;	zo *= fz;
	}

	/**
	 * Rotates by theta degrees about the x axis after the current transform: y' = y cos + z sin,
	 * z' = z cos - y sin. At 90 degrees (0, 0, 1) goes to (0, 1, 0), which is down on screen.
	 */
	public void xrot(double theta)
	{
		double rad = theta * Math.PI / 180;
		float ct = (float)Math.cos(rad), st = (float)Math.sin(rad);
		float nyx = yx * ct + zx * st, nyy = yy * ct + zy * st, nyz = yz * ct + zz * st, nyo = yo * ct + zo * st;
		float nzx = zx * ct - yx * st, nzy = zy * ct - yy * st, nzz = zz * ct - yz * st, nzo = zo * ct - yo * st;
		yx = nyx;	yy = nyy;	yz = nyz;	yo = nyo;
		zx = nzx;	zy = nzy;	zz = nzz;	zo = nzo;
	}

	/**
	 * Rotates by theta degrees about the y axis after the current transform: x' = x cos + z sin,
	 * z' = z cos - x sin. At 90 degrees (0, 0, 1) goes to (1, 0, 0).
	 */
	public void yrot(double theta)
	{
		double rad = theta * Math.PI / 180;
		float ct = (float)Math.cos(rad), st = (float)Math.sin(rad);
		float nxx = xx * ct + zx * st, nxy = xy * ct + zy * st, nxz = xz * ct + zz * st, nxo = xo * ct + zo * st;
		float nzx = zx * ct - xx * st, nzy = zy * ct - xy * st, nzz = zz * ct - xz * st, nzo = zo * ct - xo * st;
		xx = nxx;	xy = nxy;	xz = nxz;	xo = nxo;
		zx = nzx;	zy = nzy;	zz = nzz;	zo = nzo;
	}

	/**
	 * Rotates by theta degrees about the z axis after the current transform: x' = x cos - y sin,
	 * y' = y cos + x sin. At 90 degrees (1, 0, 0) goes to (0, 1, 0), which is clockwise on
	 * screen.
	 */
	public void zrot(double theta)
	{
		double rad = theta * Math.PI / 180;
		float ct = (float)Math.cos(rad), st = (float)Math.sin(rad);
		float nxx = xx * ct - yx * st, nxy = xy * ct - yy * st, nxz = xz * ct - yz * st, nxo = xo * ct - yo * st;
		float nyx = yx * ct + xx * st, nyy = yy * ct + xy * st, nyz = yz * ct + xz * st, nyo = yo * ct + xo * st;
		xx = nxx;	xy = nxy;	xz = nxz;	xo = nxo;
		yx = nyx;	yy = nyy;	yz = nyz;	yo = nyo;
	}

	/**
	 * Transforms n points in place. coords holds them packed as x, y, z triples from index 0, so
	 * it needs at least 3 * n floats.
	 */
	public void transform(float[] coords, int n)
	{
		for (int i = n * 3; (i -= 3) >= 0;)
		{
			float x = coords[i], y = coords[i + 1], z = coords[i + 2];
			coords[i]     = xx * x + xy * y + xz * z + xo;
			coords[i + 1] = yx * x + yy * y + yz * z + yo;
			coords[i + 2] = zx * x + zy * y + zz * z + zo;
		}
	}

	/**
	 * Transforms a length: d times the scale of the transform, the cube root of the volume factor
	 * of its linear part. Rotations and translations leave a length as it is, and a uniform scale
	 * of 0.5 halves it.
	 */
	public float transform(float d)
	{
		double det = xx * (yy * zz - yz * zy) - xy * (yx * zz - yz * zx) + xz * (yx * zy - yy * zx);
		return (float)(d * Math.cbrt(Math.abs(det)));
	}
}
