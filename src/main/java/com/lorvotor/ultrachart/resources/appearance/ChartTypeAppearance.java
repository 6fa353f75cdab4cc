/*
 * Base for chart-type appearances that adds one boolean, starting at a library default, read and
 * written through a plain getter and setter; the setter calls no refresh.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Common base class for visualization appearance properties
 */
public abstract class ChartTypeAppearance extends ChartAppearance
{
	boolean pointOnly = DefaultConstants.D_TOOLTIP_CHART_SELECT_1_POINT;

public ChartTypeAppearance()
{
	super();
}

public ChartTypeAppearance(IChartComponent parent)
{
	super(parent);
}

public boolean getCanSelectDataPointOnly()
{
	return pointOnly;
}

public void setCanSelectDataPointOnly(boolean value)
{
	pointOnly = value;
}
}
