package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Insets;

/**
 * Represents the Margins Appearance object for an appearance object   
 *
 */
public class MarginsAppearance
extends AppearanceHelper {
	/**
	 * This field is package-visible so LegendAppearance can read the Insets directly in setMargins
	 * and copy.
	 */
	Insets margins;

	public MarginsAppearance()
	{
		// The no-argument form has no parent and starts with all four margins at 0.
		margins = new Insets(0, 0, 0, 0);
	}

	MarginsAppearance(ChartAppearance parent, Insets margins)
	{
		super(parent);
		// The Insets is cloned so that this object owns its margins; a null argument throws here.
		this.margins = (Insets)margins.clone();
	}
	/**
	 * Gets the margins  
	 */
	Insets getMargins()
	{
		return margins;
	}

	/**
	 * Sets the margins  
	 */
	void setMargins(Insets values)
	{
		// A null argument sets all four sides to 0. Unlike the side setters, this skips range
		// validation and does not notify the parent.
		margins.top = values == null ? 0 : values.top;
		margins.left = values == null ? 0 : values.left;
		margins.right = values == null ? 0 : values.right;
		margins.bottom = values == null ? 0 : values.bottom;
	}

	/**
	 * Gets the top margin

	 */
	public int getTop()
	{
		return margins.top;
	}

	/**
	 * Sets the top margin

	 * @param value
	 */
	public void setTop(int value)
	{
		// The value is checked against 0..D_MARGINS_MAX before it is stored. The parent appearance
		// is then told of the change.
		validatePropertyInt("Top", value, 0, DefaultConstants.D_MARGINS_MAX);
		margins.top = value;
		updateParentProperty();
	}

	/**
	 * Gets the left margin
	 */
	public int getLeft()
	{
		return margins.left;
	}
	/**
	 * Sets the left margin

	 * @param value
	 */
	public void setLeft(int value)
	{
		validatePropertyInt("Left", value, 0, DefaultConstants.D_MARGINS_MAX);
		margins.left = value;
		updateParentProperty();
	}

	/**
	 * Gets the right margin
	 */
	public int getRight()
	{
		return margins.right;
	}
	/**
	 * Sets the right margin

	 * @param value
	 */
	public void setRight(int value)
	{
		validatePropertyInt("Right", value, 0, DefaultConstants.D_MARGINS_MAX);
		margins.right = value;
		updateParentProperty();
	}

	/**
	 * Gets the bottom margin
	 */
	public int getBottom()
	{
		return margins.bottom;
	}
	/**
	 * Sets the bottom margin

	 * @param value
	 */
	public void setBottom(int value)
	{
		validatePropertyInt("Bottom", value, 0, DefaultConstants.D_MARGINS_MAX);
		margins.bottom = value;
		updateParentProperty();
	}

}
