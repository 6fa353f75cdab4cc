package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A text drawn in bounds with a label style. Bounds without width or height place the text at
 * their corner and size it to the text; fillColor and drawColor give it a background and border.
 */
public class Text extends PrimitiveShape
{
	public Rectangle bounds;
	public String textString;
	public LabelStyle labelStyle;
	/** A negative id drops the offset of a third of the line height from aligned text. */
	public int id;

	public Text(Rectangle bounds, String text, LabelStyle labelStyle)
	{
		this.bounds = new Rectangle(bounds);
		this.textString = text;
		this.labelStyle = labelStyle;
	}
	/**
	 * A text placed at a point and sized to itself.
	 */
	public Text(Point location, String text, LabelStyle labelStyle)
	{
		this(new Rectangle(location.x, location.y, 0, 0), text, labelStyle);
	}
	public int type()
	{
		return 23;
	}
}
