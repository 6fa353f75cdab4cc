package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;

import java.awt.Point;
import java.util.ArrayList;

/**
 * The ordered list of primitives that make up a chart. ChartCore clears it and every layer adds
 * its primitives in drawing order, so a primitive added later is drawn on top of the earlier
 * ones. The renderer draws it and the image map is built from it.
 */
public class SceneGraph
{
	private final ArrayList<Primitive> primitives = new ArrayList<Primitive>();

	/**
	 * Adds a primitive on top of those already in the scene.
	 */
	public void add(Primitive primitive)
	{
		primitives.add(primitive);
	}
	public Primitive get(int index)
	{
		return primitives.get(index);
	}
	public int count()
	{
		return primitives.size();
	}
	public void clear()
	{
		primitives.clear();
	}
	/**
	 * Gets the topmost data primitive at a screen point: of the primitives flagged hitMe, and of
	 * the data points held by lines, point sets and band polygons, the one drawn last whose shape
	 * contains the point. Primitives that show no data never hide one.
	 * @param point a point in chart pixels
	 * @return the primitive or data point found, or null
	 */
	public Primitive getPrimitiveFromPoint(Point point)
	{
		if (point == null)
			return null;
		return find(point, -1, -1);
	}
	/**
	 * Gets the topmost data primitive or data point of a data cell.
	 * @return the primitive found, or null
	 */
	public Primitive getPrimitiveFromRowColumn(int row, int column)
	{
		return find(null, row, column);
	}
	/**
	 * Walks the scene from the top, in the order of the image map: a band polygon (one without
	 * points of its own), a point set and a hit-tested polyline stand for their data points, which
	 * are searched from the last; any other primitive counts only when flagged hitMe. With a
	 * point, the first whose shape contains it is returned; otherwise the first of the row and
	 * column.
	 */
	private Primitive find(Point point, int row, int column)
	{
		for (int i = primitives.size(); --i >= 0; )
		{
			Primitive primitive = primitives.get(i);
			DataPoint[] points = null;
			if (primitive instanceof Polygon)
			{
				if (((Polygon)primitive).points == null)
					points = ((Polygon)primitive).dataPoints;
			}
			else if (primitive instanceof PointSet)
				points = ((PointSet)primitive).points;
			else if (primitive instanceof Polyline)
			{
				// a line that is not hit-tested connects points that another primitive maps
				if (!primitive.hitMe)
					continue;
				points = ((Polyline)primitive).points;
			}
			if (points != null)
			{
				for (int j = points.length; --j >= 0; )
					if (matches(points[j], point, row, column))
						return points[j];
			}
			else if (matches(primitive, point, row, column))
				return primitive;
		}
		return null;
	}
	private static boolean matches(Primitive primitive, Point point, int row, int column)
	{
		if (primitive == null || !primitive.hitMe)
			return false;
		if (point != null)
			return primitive.hit(point);
		return primitive.row == row && primitive.column == column;
	}
}
