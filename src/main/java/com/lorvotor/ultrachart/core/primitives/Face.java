package com.lorvotor.ultrachart.core.primitives;

/**
 * One flat polygon of an IFGOFF: the indices of its corners into the vertices of the group, in
 * drawing order, and the side it shows, which picks its shade. Side -1 keeps the colour of the
 * group unshaded; a side below -1 marks a face turned away from the viewer, which gets no fill.
 */
public class Face
{
	/** Corner indices into the vertices of the IFGOFF. */
	public int[] index;
	/** The side the face shows: 0 to 5 as the sides of a box, -1 unshaded, below -1 hidden. */
	public int side;

	public Face(int[] index, int side)
	{
		this.index = index;
		this.side = side;
	}
}
