package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.io.Serializable;

/**
 * Common base class of every appearance object. An appearance holds the settings of one part of
 * the chart and is bound to the chart component that reads it; its setters tell the component
 * through updateAll that the chart has to be rebuilt on the next render.
 */
public abstract class ChartAppearance implements Serializable
{
	/**
	 * The chart this appearance belongs to. It is null for an appearance built without a chart,
	 * and then updateAll does nothing. It is not serialized; setComponent binds it again.
	 */
	protected transient IChartComponent component;

	/**
	 * Raised when a setting changed that needs derived data to be built again. ChartCore reads it
	 * through isDirty for the data and colour appearances and clears it once it has rebuilt them;
	 * updateAll neither raises nor clears it.
	 */
	protected boolean dirty = false;

	/**
	 * Creates an appearance that is not bound to a chart.
	 */
	public ChartAppearance()
	{
		this(null);
	}

	/**
	 * Creates an appearance bound to the given chart.
	 * @param component the chart that reads this appearance; may be null
	 */
	public ChartAppearance(IChartComponent component)
	{
		this.component = component;
	}

	/**
	 * Binds this appearance to a chart. The chart's setters call this when an appearance object is
	 * handed to them, so that later changes reach that chart.
	 * @param component the chart, or null to unbind
	 */
	public void setComponent(IChartComponent component)
	{
		this.component = component;
	}

	/**
	 * Gets whether a change is pending that needs derived data to be built again.
	 */
	public boolean isDirty()
	{
		return dirty;
	}

	/**
	 * Sets or clears the pending-change flag. Setting it does not by itself refresh the chart.
	 */
	public void setDirty(boolean value)
	{
		dirty = value;
	}

	/**
	 * Tells the chart that a setting of this appearance changed.
	 * @param resize true when the change moves or resizes parts of the chart (an extent or a
	 * visibility), so the layers are laid out again at once
	 * @param invalidate true to mark the chart for a rebuild on the next render
	 */
	public void updateAll(boolean resize, boolean invalidate)
	{
		// Without a chart there is nothing to refresh.
		if (component == null)
			return;
		if (resize)
			component.resizeAll();
		if (invalidate)
			component.invalidate(1);
	}

	/**
	 * Checks a value before a setter stores it.
	 * @param name the property name, used in the message
	 * @param value the value to check
	 * @param min the smallest value allowed
	 * @param max the largest value allowed
	 * @throws IllegalArgumentException when value lies outside min..max, so the caller stores
	 * nothing
	 */
	protected void validatePropertyInt(String name, int value, int min, int max)
	{
		if (value < min || value > max)
			throw new IllegalArgumentException(name + " must be between " + min + " and " + max + ", not " + value);
	}

	/**
	 * Gets a value indicating whether any setting differs from its default. The base holds no
	 * settings, so it returns false.
	 */
	public boolean shouldSerialize()
	{
		return false;
	}

	/**
	 * Copies the settings of another appearance of the same kind into this one. The base holds no
	 * settings, so it does nothing.
	 */
	public void copy(Object source)
	{
	}
}
