package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

public class WebEventAppearance extends com.lorvotor.ultrachart.resources.appearance.ChartAppearance
{
	/**
	 * The setters turn null into an empty string, so these fields are never null and the length
	 * checks below cannot throw.
	 */
	private String overListener = "";
	private String outListener = "";
	private String clickListener = "";

    /**
     * Gets the section of code to execute when the mouse is over a chart element
     */
	public String getClientOnMouseOver()
	{
		return overListener;
	}

    /**
     * Sets the section of code to execute when the mouse is over a chart element
     */
	public void setClientOnMouseOver(String value)
	{
		if (value == null) value = "";
		overListener = value;
	}

	boolean shouldSerializeClientOnMouseOver()
	{
		return overListener.length() > 0;
	}


    /**
     * Gets the section of code to execute when the mouse leaves a chart element
     */
	public String getClientOnMouseOut()
	{
		return outListener;
	}


    /**
     * Sets the section of code to execute when the mouse leaves a chart element
     */
	public void setClientOnMouseOut(String value)
	{
		if (null==value) value = "";
		outListener = value;
	}

	protected boolean shouldSerializeClientOnMouseOut()
	{
		return outListener.length() > 0;
	}


    /**
     * Gets the section of code to execute when a mouse button is pressed over a chart element
     */
	public String getClientOnMouseClick()
	{
		return clickListener;
	}

    /**
     * Sets the section of code to execute when a mouse button is clicked over a chart element
     */
	public void setClientOnMouseClick(String value)
	{
		if (null==value) value = "";
		clickListener = value;
	}

	boolean shouldSerializeClientOnMouseClick()
	{
		return 	clickListener.length() > 0;
	}


	@Override
	public String toString()
	{
		String text;
		text = "";
		// Each non-empty handler is wrapped and followed by a space. For example, over "a" and
		// click "b" give "OVER(a) CLICK(b) ".
		text += overListener.length() > 0 ? "OVER("+overListener+") ": "";
		text += outListener.length() > 0 ? "OUT("+outListener+") ": "";
		text += clickListener.length() > 0 ? "CLICK("+clickListener+") ": "";
		// When every handler is empty, this returns the missing-value marker instead of an empty
		// string.
		if (text.length() < 1) text += DefaultConstants.D_MISSING_STRING;
		return text;
	}

	@Override
	public boolean shouldSerialize()
	{
		// Serialized only if at least one handler is non-empty.
		return shouldSerializeClientOnMouseClick() || shouldSerializeClientOnMouseOut() || shouldSerializeClientOnMouseOver();
	}
}
