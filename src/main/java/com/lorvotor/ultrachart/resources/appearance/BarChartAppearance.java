/*
 * Holds bar spacing, series spacing, a stack switch and a stack style, each starting at a library
 * default. The spacing and style setters store the value and then call updateAll(false, true),
 * while setStack only stores. shouldSerialize is true when any of the three numeric values differs
 * from its default, and copy takes those three values from another bar appearance, then refreshes
 * when the inherited dirty flag is set.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Bar chart appearance properties.
 */
public class BarChartAppearance extends ChartTypeAppearance
{
	int barSpace = DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING;
	int seriesSpace = DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING;
	boolean stack = false;
	int stackStyle = DefaultConstants.D_STACK_STYLE;

public BarChartAppearance()
{
	super();
}

public BarChartAppearance(IChartComponent parent)
{
	super(parent);
}

public BarChartAppearance(int barSpacing, int seriesSpacing, int stackStyle)
{
	super();
	barSpace = barSpacing;
	seriesSpace = seriesSpacing;
	this.stackStyle = stackStyle;
}

public int getBarSpacing()
{
	return barSpace;
}

public void setBarSpacing(int value)
{
	barSpace = value;

	updateAll(false, true);
}
public int getSeriesSpacing()
{
	return seriesSpace;
}

public void setSeriesSpacing(int value)
{
	seriesSpace = value;

	updateAll(false, true);
}
public boolean getStack()
{
	return stack;
}

public void setStack(boolean value)
{
	// Stores without calling updateAll, unlike the other setters here.
	stack = value;
}

public int getStackStyle()
{
	return stackStyle;
}

public void setStackStyle(int value)
{
	stackStyle = value;

	updateAll(false, true);
}

public boolean shouldSerialize()
{
	return  barSpace != DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING
		|| seriesSpace != DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING
		|| stackStyle != DefaultConstants.D_STACK_STYLE;
}

public void copy(Object source)
{
	// Null or a source of another type leaves this object untouched.
	if (source == null || !(source instanceof BarChartAppearance))
		return;

	BarChartAppearance app = (BarChartAppearance)source;

	// Differences raise dirty; equal values leave it as it was before the call.
	if ( barSpace != app.barSpace
		|| seriesSpace != app.seriesSpace
		|| stackStyle != app.stackStyle )
		dirty = true;

	barSpace = app.barSpace;
	seriesSpace = app.seriesSpace;
	stackStyle = app.stackStyle;


	if (dirty)
		updateAll(false, true);
}
}
