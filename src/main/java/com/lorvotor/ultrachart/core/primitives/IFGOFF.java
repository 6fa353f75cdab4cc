package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

/**
 * A group of flat faces in a 3D scene, sharing one list of vertices: a segment of a 3D line chart,
 * a cell of a 3D heat map, a back wall of the 3D grid. The 3D graphics project the vertices and
 * draw the faces in their order, so faces drawn later cover earlier ones.
 * <p>
 * A group without faces draws nothing; it only tells the 3D graphics how the axes lie on screen.
 * Its vertices are then the centre of the volume followed by the start and end of axes 0, 1 and
 * 2, seven points in all.
 */
public class IFGOFF extends PrimitiveShape
{
	/** The vertices, packed as x, y, z triples. */
	public float[] vert;
	/** The number of vertices in vert. */
	public int nverts;
	/** The number of edges of the solid the faces bound; informative only. */
	public int nedges;
	/** The faces, drawn in order; null for an axis orientation group. */
	public Face[] face;
	/**
	 * Depth of the colour gradient across a four-cornered face: 0 fills flat, 1 blends the
	 * corners over 4 parts, 2 over 16. Below 0 no selection handle is drawn.
	 */
	public int quality;
	/**
	 * How the outline is drawn: 1 once around each face, above 1 around every part of the
	 * gradient, and otherwise not at all.
	 */
	public int lines = 1;
	/**
	 * The colours of the four corners of the gradient, in the order corner 0, corner 3, corner 1,
	 * corner 2 of the face: the first two along one edge, the last two along the opposite edge.
	 */
	public Color[] corners;

	/**
	 * Creates an empty group that a data layer fills with vertices and faces. It stands for a data
	 * cell, so it takes part in hit-testing.
	 */
	public IFGOFF()
	{
		hitMe = true;
	}

	/**
	 * Creates an axis orientation group, without faces.
	 * @param vert the centre of the volume, then the start and end of axes 0, 1 and 2
	 */
	public IFGOFF(float[] vert)
	{
		this.vert = vert;
		this.nverts = vert.length / 3;
	}

	/**
	 * Creates one cell of a 3D heat map surface: the quad between grid points (row, column - 1)
	 * and (row + 1, column). The cell reports row and column - 1 as its data cell, the corner with
	 * the lowest indices, like a cell of the 2D heat map.
	 * @param grid the surface points, by row and column
	 * @param fillColor the flat colour of the cell
	 * @param drawColor the outline colour, or null
	 * @param corners the gradient colours at (row, column), (row + 1, column), (row, column - 1)
	 * and (row + 1, column - 1), or null for a flat fill
	 * @param quality the gradient depth
	 * @param lines the outline style
	 * @param row the upper row of the cell
	 * @param column the right column of the cell, at least 1
	 */
	public IFGOFF(Vector3D[][] grid, Color fillColor, Color drawColor, Color[] corners, int quality,
				  int lines, int row, int column)
	{
		// Walked this way, vertices 0 to 3 carry corners[0], [2], [3] and [1], the order the
		// gradient expects.
		this(grid[row][column], grid[row][column - 1], grid[row + 1][column - 1], grid[row + 1][column], fillColor);
		this.drawColor = drawColor;
		this.corners = corners;
		this.quality = quality;
		this.lines = lines;
		this.row = row;
		this.column = column - 1;
		this.hitMe = true;
	}

	/**
	 * Creates a single unshaded four-cornered face.
	 */
	private IFGOFF(Vector3D p0, Vector3D p1, Vector3D p2, Vector3D p3, Color fillColor)
	{
		this.vert = new float[] { p0.x, p0.y, p0.z, p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, p3.x, p3.y, p3.z };
		this.nverts = 4;
		this.nedges = 4;
		this.face = new Face[] { new Face(new int[] { 0, 1, 2, 3 }, -1) };
		this.fillColor = fillColor;
	}

	/**
	 * Creates a flat four-cornered face filled with one colour and no outline, as a back wall of
	 * the 3D grid. The corners are walked in the order given.
	 */
	public static IFGOFF rectangle(Vector3D p0, Vector3D p1, Vector3D p2, Vector3D p3, Color fillColor)
	{
		return new IFGOFF(p0, p1, p2, p3, fillColor);
	}

	/**
	 * Hit-tests the drawn faces. A heat map cell that selects single points records the corner
	 * hit as the 2D heat map numbers its corners: 1 at (row, column), 2 at (row, column + 1), 3 at
	 * (row + 1, column), 4 at (row + 1, column + 1).
	 */
	public boolean hit(Point p)
	{
		if (!super.hit(p))
			return false;
		// The base records the nearest vertex in walking order, where the first two corners are
		// (row, column + 1) and (row, column).
		int hit = fullHit();
		if (isDataPointOnly() && (hit == 1 || hit == 2))
			setHit(3 - hit);
		return true;
	}

	public int type()
	{
		return 9;
	}
}
