/*
 * Holds column spacing, series spacing, a stack switch and a stack style for a column chart, with
 * library defaults. Setters for the two spacings and the style store the value and call
 * updateAll(false, true); setStack stores only. copy moves the three numeric values over from
 * another column appearance and refreshes only when dirty is set, and shouldSerialize is true as
 * soon as any of them leaves its default.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Column chart appearance properties.
 */
public class ColumnChartAppearance extends ChartTypeAppearance
{
	int columnSpace = DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING;
	int seriesSpace = DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING;
	boolean stack = false;
	int stackStyle = DefaultConstants.D_STACK_STYLE;

public ColumnChartAppearance()
{
	super();
}

public ColumnChartAppearance(IChartComponent parent)
{
	super(parent);
}

public ColumnChartAppearance(int columnSpacing, int seriesSpacing, int stackStyle)
{
	super();
	columnSpace = columnSpacing;
	seriesSpace = seriesSpacing;
	this.stackStyle = stackStyle;
}

public int getColumnSpacing()
{
	return columnSpace;
}

public void setColumnSpacing(int value)
{
	columnSpace = value;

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
	// No updateAll here, so a stack change alone triggers no refresh.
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
	return  columnSpace != DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING
		|| seriesSpace != DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING
		|| stackStyle != DefaultConstants.D_STACK_STYLE;
}

public void copy(Object source)
{
	// Any source that is null or not a ColumnChartAppearance is ignored.
	if (source == null || !(source instanceof ColumnChartAppearance))
		return;

	ColumnChartAppearance app = (ColumnChartAppearance)source;

	if ( columnSpace != app.columnSpace
		|| seriesSpace != app.seriesSpace
		|| stackStyle != app.stackStyle )
		dirty = true;

	columnSpace = app.columnSpace;
	seriesSpace = app.seriesSpace;
	stackStyle = app.stackStyle;


	// dirty may already have been set before this call, so a refresh can follow even when nothing
	// differed.
	if (dirty)
		updateAll(false, true);
}
}
