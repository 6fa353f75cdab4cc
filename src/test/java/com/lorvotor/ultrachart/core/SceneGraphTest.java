/*
 * Tests hit testing in the scene graph: primitives are added in drawing order, and
 * getPrimitiveFromPoint returns the data-carrying one under a point, or null. Boxes, a pie wedge,
 * a polyline's data points and a single-point cell are covered, along with lookup by row and
 * column. bar builds a Box flagged hitMe with its row and column, the form a data bar takes here.
 */
package com.lorvotor.ultrachart.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

public class SceneGraphTest
{
	/**
	 * Only primitives with hitMe set are expected back; the plain background Box added below never
	 * is.
	 */
	private static Box bar(int x, int y, int w, int h, int row, int column)
	{
		Box box = new Box(new Point(x, y), w, h);
		box.row = row;
		box.column = column;
		box.hitMe = true;
		return box;
	}

	@Test
	public void pointInBoxOrWedgeFindsItsCell()
	{
		SceneGraph scene = new SceneGraph();
		scene.add(new Box(new Rectangle(0, 0, 400, 300)));	// background, no data
		scene.add(bar(10, 10, 20, 50, 1, 2));
		// a slice from three o'clock, a quarter turn clockwise: the lower right quarter
		Wedge wedge = new Wedge(new Point(200, 150), 50, 0, 90, Color.red, null);
		wedge.row = 0;
		wedge.column = 3;
		scene.add(wedge);

		Primitive box = scene.getPrimitiveFromPoint(new Point(15, 40));
		assertEquals(1, box.row);
		assertEquals(2, box.column);
		// (220,170) is 20 right of and 20 below the centre, about 28 pixels out, inside the radius
		// and in the lower right quarter.
		Primitive slice = scene.getPrimitiveFromPoint(new Point(220, 170));
		assertSame(wedge, slice);
		assertEquals(3, slice.column);
		assertNull(scene.getPrimitiveFromPoint(new Point(220, 130)));	// upper right, outside the slice
		// Only the background covers this point, and it carries no data.
		assertNull(scene.getPrimitiveFromPoint(new Point(100, 200)));	// only the background
	}

	@Test
	public void laterPrimitiveWins()
	{
		SceneGraph scene = new SceneGraph();
		scene.add(bar(0, 0, 50, 50, 0, 0));
		Box top = bar(25, 25, 50, 50, 0, 1);
		scene.add(top);
		// (30,30) lies in both boxes and the later one is returned; (10,10) lies only in the
		// first.
		assertSame(top, scene.getPrimitiveFromPoint(new Point(30, 30)));
		assertEquals(0, scene.getPrimitiveFromPoint(new Point(10, 10)).column);
	}

	@Test
	public void lineFindsItsDataPoint()
	{
		DataPoint[] points = { new DataPoint(new Point(10, 10), true), new DataPoint(new Point(50, 10), true) };
		for (int i = 0; i < points.length; i++)
		{
			points[i].row = 4;
			points[i].column = i;
			points[i].hitMe = true;
		}
		SceneGraph scene = new SceneGraph();
		scene.add(new Polyline(points, null, 1, Color.black));
		// (52,12) is next to the second point; (30,10) is on the segment but 20 pixels from either
		// point, so the line itself is not a hit.
		assertSame(points[1], scene.getPrimitiveFromPoint(new Point(52, 12)));
		// Lookup by cell finds the point without any coordinates.
		assertSame(points[0], scene.getPrimitiveFromRowColumn(4, 0));
		assertNull(scene.getPrimitiveFromPoint(new Point(30, 10)));
	}

	@Test
	public void singlePointCellRecordsNearestCorner()
	{
		Box cell = new Box(3, 5, Color.blue, null, 0, 1);
		cell.rect = new Rectangle(0, 0, 40, 40);
		cell.setDataPointOnly(true);
		SceneGraph scene = new SceneGraph();
		scene.add(cell);
		// (35,30) is nearest the lower right corner of the 40 by 40 cell and (30,5) nearest the
		// upper right; the recorded corner is expected to change between the two hits.
		assertSame(cell, scene.getPrimitiveFromPoint(new Point(35, 30)));
		assertEquals(4, Primitive.hit(cell));
		scene.getPrimitiveFromPoint(new Point(30, 5));
		assertEquals(2, cell.fullHit());
	}
}
