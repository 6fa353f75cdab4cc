package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;

/**
 * A text anchored at a point of a 3D scene, as an axis label or a 3D pie label. Each time it is
 * drawn, the 3D graphics move its bounds to where the point projects; the text keeps the size it
 * needs. The low bits of a non-negative id name the side of the grid an axis label belongs to.
 */
public class Text3D extends Text
{
	/** The anchor point in the volume. */
	public Vector3D pos;

	/**
	 * @param pos the anchor point in the volume
	 * @param text the text
	 * @param labelStyle the font, colour and alignment
	 */
	public Text3D(Vector3D pos, String text, LabelStyle labelStyle)
	{
		super(new Point(), text, labelStyle);
		this.pos = pos;
		// The border of the label gets its dash style set after creation.
		this.lineStyle = new LineStyle();
	}

	public int type()
	{
		return 24;
	}
}
