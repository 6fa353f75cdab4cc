package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * The View3DAppearance is used to modify the settings of the View3D for all ChartTypes.
 */
public class View3DAppearance  extends com.lorvotor.ultrachart.resources.appearance.ChartTypeAppearance
{
	int xrot  = DefaultConstants.D_VIEW_3D_X;
	int yrot  = DefaultConstants.D_VIEW_3D_Y;
	int zrot  = DefaultConstants.D_VIEW_3D_Z;
	float scale = DefaultConstants.D_VIEW_3D_SCALE;

	/**
	 * Sets up a new View3D description.
	 */
	public View3DAppearance()
	{
	}
	public View3DAppearance(IChartComponent c)
	{
		super(c);
	}
	/**
	 * Sets up a new View3D Description.
	 * @param xRot
	 * @param yRot
	 * @param zRot
	 * @param scale
	 */
	public View3DAppearance(int xRot, int yRot, int zRot, int scale)
	{
		xrot = wrapAngle(xRot);
		yrot = wrapAngle(yRot);
		zrot = wrapAngle(zRot);
		setScale(scale);

	}

	/**
	 * Wraps an angle into 0..359. For example, -30 becomes 330 and 725 becomes 5.
	 */
	int wrapAngle(int angle)
	{
		while (angle < 0)
			angle += 360;
		while (angle >= 360)
			angle -= 360;
		return angle;
	}

	/**
	 * Used to set or retrieve the x axis rotation for the View3D ChartType.
	 */
	public int getXRotation()
	{
		return xrot;
	}

	public void setXRotation( int value)
	{
		xrot = wrapAngle(value);
		updateAll(false, true);
	}

	/**
	 * Used to set or retrieve the y axis rotation for the View3D ChartType.
	 */

	public int getYRotation()
	{
		return yrot;
	}

	public void setYRotation( int value)
	{
		yrot = wrapAngle(value);
		updateAll(false, true);
	}

	/**
	 * Used to set or retrieve the z axis rotation for the View3D ChartType.
	 */
	public int getZRotation()
	{
		return zrot;
	}

	public void setZRotation( int value)
	{
		zrot = wrapAngle(value);
		updateAll(false, true);
	}

	/**
	 * Used to set or retrieve the scaling factor for the View3D ChartType.
	 */
	public float getScale()
	{
		return scale;
	}

	public void setScale(float value)
	{
		// Clamped to the range 0..300.
		if (value < 0) value = 0;
		if (value > 300) value = 300;
		scale = value;
		updateAll(false, true);
	}
	
	public boolean shouldSerialize()
	{
		// The scale is compared with exact float equality, so any change to it, however small,
		// counts as non-default.
		return 	
			xrot != DefaultConstants.D_VIEW_3D_X || 
			yrot != DefaultConstants.D_VIEW_3D_Y || 
			zrot != DefaultConstants.D_VIEW_3D_Z || 
			scale != DefaultConstants.D_VIEW_3D_SCALE;
	}
	
	@Override
	public void copy(Object source)
	{
		if (source != null && source instanceof View3DAppearance)
		{
			View3DAppearance other = (View3DAppearance)source;

			// dirty is only raised here and not cleared, so an earlier pending change still
			// triggers updateAll.
			if (xrot != other.xrot || 
				yrot != other.yrot || 
				zrot != other.zrot ||
				scale != other.scale)
			dirty = true;

			xrot = other.xrot;
			yrot = other.yrot;
			zrot = other.zrot;
			scale = other.scale;

			if (dirty) updateAll(false, true);
		}
				
	}

}
