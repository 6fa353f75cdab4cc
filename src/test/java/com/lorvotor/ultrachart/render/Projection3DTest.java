package com.lorvotor.ultrachart.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Vector3D;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * The projection the 3D charts are drawn with, set up by IFGGraphics3D from an Epoch and the view
 * of the chart, as ChartRender does it.
 */
public class Projection3DTest
{
	/** The inner bounds of a 400 x 300 chart and its cube, sized as ChartLayer3D sizes it. */
	private static final Rectangle BOUNDS = new Rectangle(20, 30, 400, 300);
	private static final float EDGE = 300f;

	private static IFGGraphics3D view(ServerChart chart)
	{
		IFGGraphics3D g3d = new IFGGraphics3D();
		g3d.init(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics());
		g3d.init(chart, new Epoch(BOUNDS, new Vector3D(EDGE, EDGE, EDGE), 0x12345));
		return g3d;
	}

	private static float[] project(IFGGraphics3D g3d, float[] points)
	{
		float[] coords = points.clone();
		g3d.matrix.transform(coords, coords.length / 3);
		return coords;
	}

	@Test
	public void quarterTurnAboutTheVerticalBringsTheFrontToTheRight()
	{
		ServerChart chart = new ServerChart();
		// The X rotation is offset by 180, so 180 leaves the volume untilted.
		chart.getTransform3D().setXRotation(180);
		chart.getTransform3D().setYRotation(90);
		chart.getTransform3D().setZRotation(0);
		chart.getTransform3D().setScale(50);
		// The centre of the front face (z = 300), 150 from the centre of the cube, turns to
		// +x, is halved by the scale and lands 75 right of the centre of the bounds, (220, 180).
		// The centre of the right face turns to the back: same screen point as the centre, depth
		// -75.
		float[] p = project(view(chart), new float[] { 150, 150, 300, 300, 150, 150 });
		assertEquals(295f, p[0], 0.01f);
		assertEquals(180f, p[1], 0.01f);
		assertEquals(0f, p[2], 0.01f);
		assertEquals(220f, p[3], 0.01f);
		assertEquals(180f, p[4], 0.01f);
		assertEquals(-75f, p[5], 0.01f);
	}

	@Test
	public void defaultViewKeepsTheVolumeInsideTheBoundsWithTheBackWallsBehind()
	{
		IFGGraphics3D g3d = view(new ServerChart());
		float[] corners = new float[24];
		for (int i = 0; i < 24; i++)
			corners[i] = ((i % 3 == 0 ? 4 : i % 3 == 1 ? 2 : 1) & (i / 3)) != 0 ? EDGE : 0;
		float[] p = project(g3d, corners);
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 24; i += 3)
		{
			minX = Math.min(minX, p[i]);
			maxX = Math.max(maxX, p[i]);
			minY = Math.min(minY, p[i + 1]);
			maxY = Math.max(maxY, p[i + 1]);
		}
		assertTrue(minX >= BOUNDS.x && maxX <= BOUNDS.x + BOUNDS.width);
		assertTrue(minY >= BOUNDS.y && maxY <= BOUNDS.y + BOUNDS.height);
		// and it is neither lost nor flattened: it covers over a third of the shorter side
		assertTrue(maxX - minX > EDGE / 3 && maxY - minY > EDGE / 3);

		// Order 0x12345 draws the floor (y = 0), the wall x = 0 and the wall z = 0 first, as back
		// walls, so each must lie farther (larger depth) than the face opposite to it. The values
		// grow upwards, so the top must be higher on screen than the floor.
		float h = EDGE / 2;
		float[] faces = project(g3d, new float[] { h, 0, h, h, EDGE, h, 0, h, h, EDGE, h, h, h, h, 0, h, h, EDGE });
		assertTrue(faces[2] > faces[5] && faces[8] > faces[11] && faces[14] > faces[17]);
		assertTrue(faces[4] < faces[1]);
	}

	@Test
	public void selectedBoxIsOutlinedInItsSelectionColour()
	{
		BufferedImage image = new BufferedImage(440, 360, BufferedImage.TYPE_INT_RGB);
		IFGGraphics3D g3d = view(new ServerChart());
		g3d.init(image.getGraphics());
		// a red box without an outline of its own, selected with a green outline
		Box3D box = new Box3D(new Vector3D(100, 0, 100), new Vector3D(200, 100, 200), Color.red, null);
		box.selected = new PrimitiveShape();
		box.selected.fillColor = Color.red;
		box.selected.drawColor = Color.green;
		g3d.drawBox3D(box);
		int green = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getRGB(x, y) == Color.green.getRGB())
					green++;
		assertTrue("outline pixels: " + green, green > 100);
	}
}
