/*
 * Keeps a parent appearance so that a change here can ask that parent for a full refresh through
 * updateAll(true, true).
 */
package com.lorvotor.ultrachart.resources.appearance;

/**
 * Internal class for managing chart appearances.
 */
public abstract class AppearanceHelper extends ChartAppearance
{
	ChartAppearance parentAppearance;

public AppearanceHelper()
{
	super();
}

AppearanceHelper(ChartAppearance parent)
{
	super();
	parentAppearance = parent;
}

public void setParentAppearance(ChartAppearance value)
{
	parentAppearance = value;
}

void updateParentProperty()
{
	// Without a parent the call does nothing.
	if (parentAppearance != null)
		parentAppearance.updateAll(true, true);
}
}
