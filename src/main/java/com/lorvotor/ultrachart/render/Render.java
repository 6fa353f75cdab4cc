/*
 * Draws chart primitives onto an AWT Graphics: each static method takes one primitive kind (box,
 * ellipse, image, line, point set, symbol, polygon, polyline, sphere, wedge or text) and paints it
 * with its own colours or, when it has a selected style, with that style's colours. Stroke
 * handling is shared: setStroke installs a thick or dashed BasicStroke built by stroke() and
 * returns the stroke it replaced, which each caller puts back after drawing. icon draws point and
 * symbol markers and caches their outline in the primitive's area array, and points, polygon and
 * polyline call it, or selPoint for selection handles, while also setting hitTestRadius. text
 * sends horizontal labels to textHoriz, which wraps, truncates with an ellipsis and aligns lines,
 * and draws rotated labels itself.
 */
package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.styles.ImageFitStyle;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineDrawStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.SymbolIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Only static methods and no fields; each method works on the Graphics it is given and leaves its
 * colour, and sometimes its font, set to whatever was used last.
 */
public class Render
{
	/**
	 * Takes fill, outline colour and thickness from box.selected when it exists and drawAll()
	 * holds. A quality of zero or less, or a selected box, gets a flat or vertical gradient fill;
	 * a positive quality passes the four corner colours to the recursive box(...) below, with
	 * drawColor as grid colour only when lines is above 1. A single outline follows when lines is
	 * exactly 1 and the thickness is at least 1.
	 */
	static void box(Box box, Graphics graphics)
	{
		Rectangle rect = box.rect;
		Color fillColor = box.fillColor;
		Color drawColor = box.drawColor;
		int drawThickness = box.drawThickness;
		boolean selected = box.selected != null && box.drawAll();

		if (selected)
		{
			fillColor = box.selected.fillColor;
			drawColor = box.selected.drawColor;
			drawThickness = box.selected.drawThickness;
		}

		if (box.quality <= 0 || selected)
		{
			if (fillColor != null)
			{
				// The gradient runs top to bottom from fillColor to gradientFillColor; a Graphics
				// that is not a Graphics2D gets the plain fill instead.
				if (box.gradientFillColor != null && graphics instanceof Graphics2D)
				{
					((Graphics2D)graphics).setPaint(new GradientPaint(rect.x, rect.y, fillColor, rect.x, rect.y + rect.height, box.gradientFillColor));
				}
				else
				{
					graphics.setColor(fillColor);
				}
				graphics.fillRect(rect.x, rect.y, rect.width, rect.height);
			}
		}
		else
		{
			Color cA, cB, cC, cD;
			// Corner order is top-left, top-right, bottom-left, bottom-right, matching the
			// quadrant layout of the recursive box(...); a null array passes four null corners.
			cA = box.corners == null ? null : box.corners[0];
			cB = box.corners == null ? null : box.corners[1];
			cC = box.corners == null ? null : box.corners[2];
			cD = box.corners == null ? null : box.corners[3];

			Render.box(graphics, rect, cA, cB, cC, cD, box.quality, box.lines > 1 ? drawColor : null);
		}

		// When drawColor is null the rectangle is still outlined, in whatever colour the fill left
		// on the Graphics.
		if(box.lines == 1 && drawThickness >= 1)
		{
			Stroke stroke = null;
			if (drawColor != null)
			{
				graphics.setColor(drawColor);
				// Mitred joins keep the rectangle's corners square; setStroke returns non-null
				// only when it installed a stroke, so only then is one restored.
				stroke = Render.setStroke(graphics, drawThickness, box.lineStyle, true);
			}
			graphics.drawRect(rect.x, rect.y, rect.width, rect.height);
			if (stroke != null)
				((Graphics2D)graphics).setStroke(stroke);
		}
	}
	/**
	 * Shades rect as a gradient between corner colours cA (top-left), cB (top-right), cC
	 * (bottom-left) and cD (bottom-right) by recursive quartering. Each level splits rect into
	 * quadrants and gives each one the edge-midpoint and centre colours from MiscFunctions.average
	 * as its corners, so up to 4^quality leaf cells result. Example: a 100 × 60 rect with quality
	 * 2 splits into 50 × 30 quadrants, each split once more into sixteen 25 × 15 leaf cells in
	 * total.
	 */
	static void box(Graphics graphics, Rectangle rect,	Color cA, Color cB, Color cC, Color cD, int quality, Color gridColor)
	{
		Color cAB = MiscFunctions.average(cA, cB);
		Color cCD = MiscFunctions.average(cC, cD);
		Color cABCD = MiscFunctions.average(cAB, cCD);
		// Integer halves give the extra pixel of an odd size to the right and bottom quadrants:
		// width 7 gives 3 and 4.
		int w = rect.width / 2;
		int h = rect.height / 2;
		// Quadrants under 2 pixels on a side end the recursion, so a small rect is filled at this
		// level whatever quality was asked for.
		if(w < 2 || h < 2)
			quality = 0;
		Rectangle rect1 = new Rectangle(rect.x, rect.y, w, h);
		Rectangle rect2 = new Rectangle(rect.x + w, rect.y, rect.width - w, h);
		Rectangle rect3 = new Rectangle(rect.x, rect.y + h, w, rect.height - h);
		Rectangle rect4 = new Rectangle(rect.x + w, rect.y + h, rect.width - w, rect.height - h);
		// Decrementing before the test means quality 1 fills this rect's four quadrants directly
		// without recursing.
		quality--;
		if (quality > 0)
		{
			// The left-edge and right-edge midpoint colours are needed only for the child corners.
			Color cCA = MiscFunctions.average(cA, cC);
			Color cDB = MiscFunctions.average(cB, cD);
			Render.box(graphics, rect1, cA, cAB, cCA, cABCD, quality, gridColor);
			Render.box(graphics, rect2, cAB, cB, cABCD, cDB, quality, gridColor);
			Render.box(graphics, rect3, cCA, cABCD, cC, cCD, quality, gridColor);
			Render.box(graphics, rect4, cABCD, cDB, cCD, cD, quality, gridColor);
			return;
		}
		// Each leaf quadrant is coloured between its outer corner and the centre colour, giving a
		// stepped gradient; no quadrant is filled when cABCD is null.
		if (cABCD != null)
		{
			graphics.setColor(MiscFunctions.average(cA, cABCD));
			graphics.fillRect(rect1.x, rect1.y, rect1.width, rect1.height);
		}
		if (cABCD != null)
		{
			graphics.setColor(MiscFunctions.average(cB, cABCD));
			graphics.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
		}
		if (cABCD != null)
		{
			graphics.setColor(MiscFunctions.average(cC, cABCD));
			graphics.fillRect(rect3.x, rect3.y, rect3.width, rect3.height);
		}
		if (cABCD != null)
		{
			graphics.setColor(MiscFunctions.average(cD, cABCD));
			graphics.fillRect(rect4.x, rect4.y, rect4.width, rect4.height);
		}
		// gridColor outlines every leaf cell, drawing the grid used when box.lines is above 1.
		if (gridColor == null)
			return;
		graphics.setColor(gridColor);
		graphics.drawRect(rect1.x, rect1.y, rect1.width, rect1.height);
		graphics.drawRect(rect2.x, rect2.y, rect2.width, rect2.height);
		graphics.drawRect(rect3.x, rect3.y, rect3.width, rect3.height);
		graphics.drawRect(rect4.x, rect4.y, rect4.width, rect4.height);
	}
	static void ellipse(Ellipse ellipse, Graphics graphics)
	{
		// widthHeight is passed as width and height, not as a second corner.
		oval(graphics, ellipse, ellipse.topLeft.x, ellipse.topLeft.y, ellipse.widthHeight.x, ellipse.widthHeight.y);
	}
	/**
	 * Fills and then outlines an oval inside the w × h box at (x, y), with the selected style's
	 * colours and thickness replacing the primitive's when selected exists. Nothing is drawn when
	 * both colours are null, and no outline when the thickness is under 1. With a null drawColor
	 * the outline is drawn in the fill colour with the current stroke.
	 */
	static void oval(Graphics graphics, PrimitiveShape prim, int x, int y, int w, int h)
	{
		Color fillColor = prim.fillColor;
		Color drawColor = prim.drawColor;
		int drawThickness = prim.drawThickness;

		if (prim.selected != null)
		{
			fillColor = prim.selected.fillColor;
			drawColor = prim.selected.drawColor;
			drawThickness = prim.selected.drawThickness;
		}
		if (fillColor != null)
		{
			graphics.setColor(fillColor);
			graphics.fillOval(x, y, w, h);
		}
		else if (drawColor == null)
			return;

		if (drawThickness < 1)
			return;
 
		Stroke stroke = null;
		if (drawColor != null)
		{
			graphics.setColor(drawColor);
			stroke = Render.setStroke(graphics, drawThickness, prim.lineStyle, false);
		}
		graphics.drawOval(x, y, w, h);
		if (stroke != null)
			((Graphics2D)graphics).setStroke(stroke);
	}
	
	/**
	 * Draws image.image into image.bounds, repeated at its natural size from the top-left when
	 * fitStyle is TILED, otherwise scaled to the bounds. A null image draws nothing.
	 */
	static void image(ChartImage image, Graphics graphics)
	{
		Image awtImage = image.image;
		if (awtImage == null)
			return;

		Rectangle bounds = image.bounds;
		if (image.fitStyle == ImageFitStyle.TILED)
		{
			int width = awtImage.getWidth(null);
			int height = awtImage.getHeight(null);

			// an image without a known size cannot be tiled
			if (width < 1 || height < 1)
				return;

			// A tile is drawn while its origin lies inside bounds, so the last row and column can
			// reach past the right and bottom edges; a 30-pixel tile in 100-pixel bounds is drawn
			// at offsets 0, 30, 60 and 90.
			for(int wi = 0; wi < bounds.width; wi += width)
				for(int hi = 0; hi < bounds.height; hi += height)
					graphics.drawImage(awtImage, bounds.x + wi, bounds.y + hi, null);
		}
		else
		{
			graphics.drawImage(awtImage, bounds.x, bounds.y, bounds.width, bounds.height, null);
		}
	}
	static void line(Line line, Graphics graphics)
	{
		Render.line(graphics, line, line.p1.x, line.p1.y, line.p2.x, line.p2.y);
	}
	/**
	 * Draws one segment in drawColor, falling back to fillColor when drawColor is null; nothing is
	 * drawn when both are null or the thickness is under 1. The line style's stroke is installed
	 * only for thick or non-solid lines and then restored.
	 */
	static void line(Graphics graphics, PrimitiveShape prim, int x0, int y0, int x1, int y1)
	{
		if (prim.drawThickness < 1)
			return;

		if (prim.drawColor != null)
			graphics.setColor(prim.drawColor);
		else if (prim.fillColor != null)
			graphics.setColor(prim.fillColor);
		else
			return;

		Stroke stroke = Render.setStroke(graphics, prim.drawThickness, prim.lineStyle, false);
		graphics.drawLine(x0, y0, x1, y1);
		if (stroke != null)
		{
			((Graphics2D)graphics).setStroke(stroke);
		}
	}
	/**
	 * Installs the stroke from stroke() and returns the one it replaced so the caller can restore
	 * it. It returns null and leaves the Graphics alone when the thickness is under 1, the
	 * Graphics is not a Graphics2D, or the style is SOLID and the thickness is under 2. A null
	 * lineStyle is treated as draw style 0.
	 */
	static Stroke setStroke(Graphics graphics, int thickness, LineStyle lineStyle, boolean miter)
	{
		int drawStyle = lineStyle == null ? 0 : lineStyle.getDrawStyle();
		if (thickness < 1 || !(graphics instanceof Graphics2D) || drawStyle == LineDrawStyle.SOLID && thickness < 2)
			return null;
		Stroke oldStroke = ((Graphics2D)graphics).getStroke();
		((Graphics2D)graphics).setStroke(Render.stroke(graphics, thickness, lineStyle, miter));
		return oldStroke;
	}
	/**
	 * Builds a butt-capped BasicStroke of the given width whose dash pattern scales with
	 * thickness; the null cases match setStroke. With thickness 3, DASH gives 12-pixel dashes and
	 * 3-pixel gaps, and DOT gives equal 3-pixel dashes and gaps. Other styles get a null dash
	 * array, which draws a continuous line. The miter limit is five times the thickness.
	 */
	static Stroke stroke(Graphics graphics, int thickness, LineStyle lineStyle, boolean miter)
	{
		int drawStyle = lineStyle == null ? 0 : lineStyle.getDrawStyle();

		if (thickness < 1 || !(graphics instanceof Graphics2D) || drawStyle == LineDrawStyle.SOLID && thickness < 2)
			return null;
		
		float[] dash = null;
		switch(drawStyle)
		{
			case LineDrawStyle.DASH:
				dash = new float[] { thickness * 4, thickness };
				break;
			case LineDrawStyle.DASH_DOT:
				dash = new float[] { thickness * 4, thickness, thickness, thickness };
				break;
			case LineDrawStyle.DASH_DOT_DOT:
				dash = new float[] { thickness * 4, thickness, thickness, thickness, thickness, thickness };
				break;
			case LineDrawStyle.DOT:
				dash = new float[] { thickness };
				break;
			default:
				break;
		}

		return new BasicStroke(thickness, BasicStroke.CAP_BUTT, miter ? BasicStroke.JOIN_MITER : BasicStroke.JOIN_BEVEL, thickness * 5, dash, 0.0f);
	}
	/**
	 * Draws each non-null data point with one marker shape and size, using the set's colours or
	 * the selected colours when selected exists; with selectedOnly only points with their own
	 * selected style are drawn. A CHARACTER icon sets the font and becomes the set's character
	 * code, or a 4-pixel square when the character is '\0'.
	 */
	static void points(PointSet pointset, Graphics graphics, boolean selectedOnly)
	{
		int icon = pointset.icon;
		int iconSize = pointset.iconSize;
		Color fillColor = pointset.fillColor;
		Color drawColor = pointset.drawColor;
		if(pointset.selected != null)
		{
			fillColor = pointset.selected.fillColor;
			drawColor = pointset.selected.drawColor;
		}
		if(icon == SymbolIcon.CHARACTER)
		{
			graphics.setFont(pointset.font == null ? DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT : pointset.font);
			if(pointset.character != '\0')
				icon = (int)pointset.character;
		}
		if(icon == SymbolIcon.CHARACTER)
		{
			icon = SymbolIcon.SQUARE;
			iconSize = 4;
		}
		for (int i = 0; i < pointset.points.length; i++)
		{
			DataPoint point = pointset.points[i];
			if(point == null || selectedOnly && point.selected == null)
				continue;
			
			// icon lets each point's own colours or selected style take precedence over the set's
			// colours passed here.
			Render.icon(graphics, point, icon, iconSize, drawColor, fillColor);
			// Markers under 8 pixels still get a hit radius of at least 4 when isDataPointOnly() holds.
			if(iconSize < 8)
			{
				if(point.isDataPointOnly() && point.hitTestRadius < 4)
					point.hitTestRadius = 4;
			}
		}
	}
	/**
	 * Null colours are passed, so only the symbol's own colours or its selected style colour it.
	 */
	static void symbol(Symbol symbol, Graphics graphics)
	{
		Render.icon(graphics, symbol, symbol.icon, symbol.iconSize, null, null);
	}
	/**
	 * Draws one marker centred on a Symbol's or DataPoint's point; any other primitive draws
	 * nothing. Colours come from the selected style when present, else from the primitive's own
	 * set colours, else from the arguments. Plus, X, diamond and triangle outlines are built once
	 * into area[0] and later drawn as stored, without recomputing from the current point; squares,
	 * rectangles, circles and characters are drawn from the current point and store their bounding
	 * rectangle the first time. Icons other than the named shapes are drawn as that character
	 * code.
	 */
	public static void icon(Graphics graphics, Primitive pointOrSymbol, int icon, int size, Color drawColor, Color fillColor)
	{
		int step = 0;
		int px;
		int py;
		if(pointOrSymbol instanceof Symbol)
		{
			px = ((Symbol)pointOrSymbol).point.x;
			py = ((Symbol)pointOrSymbol).point.y;
		}
		else if (pointOrSymbol instanceof DataPoint)
		{
			px = ((DataPoint)pointOrSymbol).point.x;
			py = ((DataPoint)pointOrSymbol).point.y;
		}
		else
			return;

		Stroke oldStroke = null;

		if(pointOrSymbol.selected != null)
		{
			fillColor = pointOrSymbol.selected.fillColor;
			drawColor = pointOrSymbol.selected.drawColor;
			if(drawColor != null)
			{
				// A selected thickness above 1 installs a wider stroke for the outline; 1 keeps
				// the current stroke; below 1 removes the outline.
				if(pointOrSymbol.selected.drawThickness > 1)
					oldStroke = Render.setStroke(graphics, pointOrSymbol.selected.drawThickness, null, false);
				else if(pointOrSymbol.selected.drawThickness < 1)
					drawColor = null;
			}
		}
		else
		{
			// Without a selected style, the primitive's colours replace the argument colours only
			// where they are set.
			if(pointOrSymbol.fillColor != null)
				fillColor = pointOrSymbol.fillColor;
			if(pointOrSymbol.drawColor != null)
				drawColor = pointOrSymbol.drawColor;
		}
		
		// The fill colour is set before the switch for the fill calls below; when drawColor is
		// null the outline is drawn in whatever colour is current.
		if (fillColor != null)
			graphics.setColor(fillColor);
 
		Polygon polygon = null;
		
		// sizes above 1023 mark a shape whose outline is not cached
		boolean cacheOutline = true;

		// The low 10 bits hold the real size, so 1030 draws at size 6 without reading or writing
		// area.
		if (size > 1023)
		{
			cacheOutline = false;
			size &= 1023;
		}
		else
		{
			if (pointOrSymbol.area == null)
				pointOrSymbol.area = new Polygon[1];
			polygon = ((Polygon[])pointOrSymbol.area)[0];
		}
		// Sizes 0 and 1 are raised to 2.
		if (size < 2)
			size = 2;

		// Taken before the switch, since the shape cases assign polygon; only an outline built by
		// this call is stored afterward.
		boolean newPolygon = polygon == null;

		switch(icon)
		{
			// Squares, the two rectangle icons and every character code land here; afterward size
			// is the drawn width and step the drawn height, both from the shifted top-left px, py.
			default:
				if(icon == SymbolIcon.HORIZONTAL_RECT)
				{
					// Size 6 gives step (6 + 1) × 2 / 3 = 4 and width 8, an 8 × 4 box shifted 4
					// left and 2 up.
					step = (size + 1) * 2 / 3;
					size = step * 2;
					px -= size / 2;
					py -= step / 2;
				}
				else if(icon == SymbolIcon.VERTICAL_RECT)
				{
					// The transpose of the horizontal case: size 6 gives a 4 × 8 box.
					size = (size + 1) * 2 / 3;
					step = size * 2;
					px -= size / 2;
					py -= step / 2;
				}
				else
				{
					int half = size / 2;
					px -= half;
					py -= half;
					step = size;
				}
				// Codes up to 32, space and control characters, are drawn as 'A' instead.
				if(icon != SymbolIcon.SQUARE && icon != SymbolIcon.HORIZONTAL_RECT && icon != SymbolIcon.VERTICAL_RECT)
				{
					// the icon is a character
					if(icon <= 32)
						icon = 65;
					// Symbols switch to the default scatter font; data points keep the font
					// points() set and get a hit radius of half its size.
					if(pointOrSymbol instanceof Symbol)
						graphics.setFont(DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT);
					else
						((DataPoint)pointOrSymbol).hitTestRadius = graphics.getFont().getSize() / 2;

					// The baseline sits three quarters down the size box and the glyph is indented
					// an eighth of its width.
					int tx = px + size / 8;
					int ty = py + size * 3 / 4;
					if (drawColor != null)
						graphics.setColor(drawColor);
					// With distinct outline and fill colours the character is drawn eight times at
					// one-pixel offsets in drawColor as a halo, then once in fillColor on top;
					// otherwise it is drawn once, one pixel down and right, in the current colour.
					if(drawColor != null && fillColor != null && !MiscFunctions.equals(fillColor, drawColor))
					{
						for(int ix = -1; ix < 2; ++ix)
							for(int iy = -1; iy < 2; ++iy)
								if(ix != 0 || iy != 0)
									graphics.drawString(String.valueOf((char)icon), tx + ix, ty + iy);
						graphics.setColor(fillColor);
						graphics.drawString(String.valueOf((char)icon), tx, ty);
					}
					else
						graphics.drawString(String.valueOf((char)icon), tx + 1, ty + 1);
					break;
				}
				if (fillColor != null)
					graphics.fillRect(px, py, size, step);
				if (drawColor != null)
					graphics.setColor(drawColor);
				// The outline uses drawColor or, when that is null, the current colour.
				graphics.drawRect(px, py, size, step);
				break;
			case SymbolIcon.X:
			case SymbolIcon.PLUS:
				if (polygon == null)
				{
					// Thirteen vertices: twelve corners of the plus or X plus a closing repeat of
					// the first.
					polygon = new Polygon(new int[13], new int[13], 13);

					// v
					if (icon == SymbolIcon.PLUS)
					{
						// Builds a plus outline of 3 × 3 cells of side step, centred on the point;
						// size 6 gives step 2, half 3 and a 6-pixel shape. Vertex 12 repeats vertex 0
						// to close it.
						int half = (size + 2) / 3 * 3 / 2;
						px -= half;
						py -= half;
						step = (size + 2) / 3;
						polygon.xpoints[9] = polygon.xpoints[10] = px;
						polygon.xpoints[0] = polygon.xpoints[11] = polygon.xpoints[8] = polygon.xpoints[7] = polygon.xpoints[12] = px + step;
						polygon.xpoints[1] = polygon.xpoints[2] = polygon.xpoints[5] = polygon.xpoints[6] = polygon.xpoints[0] + step;
						polygon.xpoints[3] = polygon.xpoints[4] = polygon.xpoints[1] + step;

						polygon.ypoints[0] = polygon.ypoints[1] = polygon.ypoints[12] = py;
						polygon.ypoints[2] = polygon.ypoints[3] = polygon.ypoints[10] = polygon.ypoints[11] = polygon.ypoints[0] + step;
						polygon.ypoints[4] = polygon.ypoints[5] = polygon.ypoints[8] = polygon.ypoints[9] = polygon.ypoints[10] + step;
						polygon.ypoints[6] = polygon.ypoints[7] = polygon.ypoints[9] + step;
					}
					// ^
					else
					{
						// Builds a diagonal cross spanning 4 × step, with half = 2 × step centring it;
						// size 6 gives half 4, step 2 and an 8-pixel shape.
						int half = (size + 3) / 4 * 2;
						px -= half;
						py -= half;
						step = half / 2;
						polygon.xpoints[0] = polygon.xpoints[10] = polygon.xpoints[12] = px;
						polygon.xpoints[1] = polygon.xpoints[9] = polygon.xpoints[11] = polygon.xpoints[0] + step;
						polygon.xpoints[2] = polygon.xpoints[8] = polygon.xpoints[1] + step;
						polygon.xpoints[3] = polygon.xpoints[5] = polygon.xpoints[7] = polygon.xpoints[2] + step;
						polygon.xpoints[4] = polygon.xpoints[6] = polygon.xpoints[3] + step;

						polygon.ypoints[1] = polygon.ypoints[3] = py;
						polygon.ypoints[0] = polygon.ypoints[2] = polygon.ypoints[4] = polygon.ypoints[12] = polygon.ypoints[1] + step;
						polygon.ypoints[5] = polygon.ypoints[11] = polygon.ypoints[0] + step;
						polygon.ypoints[6] = polygon.ypoints[8] = polygon.ypoints[10] = polygon.ypoints[11] + step;
						polygon.ypoints[7] = polygon.ypoints[9] = polygon.ypoints[10] + step;
					}
				}
				if (fillColor != null)
					graphics.fillPolygon(polygon.xpoints, polygon.ypoints, 13);
				if (drawColor != null)
					graphics.setColor(drawColor);
				graphics.drawPolygon(polygon.xpoints, polygon.ypoints, 13);
				break;
			case SymbolIcon.DIAMOND:
				if (polygon == null)
				{
					// Diamond with half-diagonal step; size 4 gives step 3 and a 6-pixel span. The
					// fifth vertex closes the outline.
					step = (size + 3) / 2;
					px -= step;
					py -= step;
					size = step + step;
					polygon = new Polygon(new int[] { px + step, px + size, px + step, px, px + step }, new int[] { py, py + step, py + size, py + step, py }, 5);
				}
				if (fillColor != null)
					graphics.fillPolygon(polygon.xpoints, polygon.ypoints, 5);
				if (drawColor != null)
					graphics.setColor(drawColor);
				graphics.drawPolygon(polygon.xpoints, polygon.ypoints, 5);
				break;
			case SymbolIcon.TRIANGLE:
			case SymbolIcon.UPSIDE_DOWN_TRIANGLE:
				if (polygon == null)
				{
					// Triangle in a square of side 2 × step. Icon 6 puts the apex at the top and
					// shifts up one pixel; icon 7 puts it at the bottom and shifts down one. The
					// fourth vertex closes it.
					step = (size + 2) / 2;
					px -= step;
					py -= step;
					size = step + step;

					polygon = new Polygon(new int[4], new int[4], 4);

					// ^
					if (icon == SymbolIcon.TRIANGLE)
					{
						py--;
						polygon.xpoints[0] = polygon.xpoints[3] = px;
						polygon.xpoints[1] = px + size;
						polygon.xpoints[2] = px + step;

						polygon.ypoints[0] = polygon.ypoints[1] = polygon.ypoints[3] = py + size;
						polygon.ypoints[2] = py;
					}
					// v
					else
					{
						py++;
						polygon.xpoints[0] = polygon.xpoints[3] = px;
						polygon.xpoints[2] = px + size;
						polygon.xpoints[1] = px + step;
						polygon.ypoints[0] = polygon.ypoints[2] = polygon.ypoints[3] = py;
						polygon.ypoints[1] = py + size;
					}
				}
				if (fillColor != null)
					graphics.fillPolygon(polygon.xpoints, polygon.ypoints, 4);
				if (drawColor != null)
					graphics.setColor(drawColor);
				graphics.drawPolygon(polygon.xpoints, polygon.ypoints, 4);
				break;
			case SymbolIcon.CIRCLE:

				// Size 6 becomes a 7-pixel circle whose box starts 3 pixels left of and above the
				// point.
				size++;
				px -= size / 2;
				py -= size / 2;
				step = size;

				if (fillColor != null)
					graphics.fillOval(px, py, size, size);
				if (drawColor != null)
					graphics.setColor(drawColor);
				graphics.drawOval(px, py, size, size);
				break;
		}
		// Restores the stroke installed for a thick selected outline.
		if (oldStroke != null)
			((Graphics2D)graphics).setStroke(oldStroke);

		// cache the outline; shapes without a polygon get their bounding rectangle
		if (newPolygon && cacheOutline)
		{
			// Every branch leaves step as the drawn height, so this rectangle spans size × step from
			// the top-left corner.
			if (polygon == null)
				polygon = new Polygon(new int[] { px, px + size, px + size, px, px }, new int[] { py, py, py + step, py + step, py }, 5);
			((Polygon[])pointOrSymbol.area)[0] = polygon;
		}
	}
	
	/**
	 * Draws a chart polygon in one of two modes. With points set, it is one closed shape drawn by
	 * poly() using the selected colours and thickness when selected exists. Otherwise dataPoints
	 * describe a band: each of the first pointCount − 3 points holds a 5-vertex quad in area[1]
	 * that is filled and edged, and markers or selection handles are then drawn on the points.
	 * Fewer than three data points, or a first point without area, draw nothing.
	 */
	static void polygon(com.lorvotor.ultrachart.core.primitives.Polygon poly, Graphics graphics, boolean selectedOnly)
	{
		int thickness = poly.drawThickness;
		Stroke oldStroke = null;
		Color fillColor = poly.fillColor;
		Color drawColor = poly.drawColor;
		if(poly.points != null)
		{
			if(poly.selected != null)
			{
				fillColor = poly.selected.fillColor;
				drawColor = poly.selected.drawColor;

				thickness = poly.selected.drawThickness;
			}
			// The selected thickness is used, but the dash pattern comes from the polygon's own
			// lineStyle.
			Stroke prevStroke = Render.setStroke(graphics, thickness, poly.lineStyle, false);
			Render.poly(graphics, poly.points, fillColor, drawColor);
			if (prevStroke != null)
				((Graphics2D)graphics).setStroke(prevStroke);
			return;
		}

		int startStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getStartStyle();
		// A null array gives -1, which the check below rejects.
		int pointCount = poly.dataPoints == null ? -1 : poly.dataPoints.length;

		if(pointCount < 3 || poly.dataPoints[0].area == null)
			return;
		// The last point's y is the baseline for the closing bottom edge.
		int baseY = poly.dataPoints[pointCount - 1].point.y;
		if (pointCount > 3)
		{
			// When stroke() yields null, oldStroke stays null and every edge uses the current stroke;
			// otherwise only edge 0–1 gets the line style.
			Stroke lineStroke = Render.stroke(graphics, thickness, poly.lineStyle, false);
			if(lineStroke != null)
				oldStroke = ((Graphics2D)graphics).getStroke();

			Color bandDrawColor = null;
			// bandDrawColor keeps the last band's value, which decides whether the base line after
			// the loop is drawn.
			for(int j = 0; j < pointCount - 3; ++j)
			{
				Primitive pt = poly.dataPoints[j];
				int px[] = ((Polygon[])pt.area)[1].xpoints;
				int py[] = ((Polygon[])pt.area)[1].ypoints;

				Color bandFillColor = pt.fillColor;
				bandDrawColor = pt.drawColor;
				if (pt.selected != null && pt.drawAll())
				{
					bandFillColor = pt.selected.fillColor;
					bandDrawColor = pt.selected.drawColor;
				}
				// Under selectedOnly only selected points' quads are filled, while edges are drawn
				// for every band.
				if(bandFillColor != null && (!selectedOnly || pt.selected != null))
				{
					graphics.setColor(bandFillColor);
					graphics.fillPolygon(px, py, 5);
				}
				if(bandDrawColor != null)
				{
					graphics.setColor(bandDrawColor);
					// A negative start style drops the 0–3 edge of every band after the first; the
					// last band (j + 4 == pointCount) also draws its 1–2 edge, and every band
					// draws edge 0–1.
					if(startStyle >= 0 || j == 0)
						graphics.drawLine(px[0], py[0], px[3], py[3]);
					if(j + 4 == pointCount)
						graphics.drawLine(px[1], py[1], px[2], py[2]);
					if(oldStroke != null)
						((Graphics2D)graphics).setStroke(lineStroke);
					graphics.drawLine(px[0], py[0], px[1], py[1]);
					if(oldStroke != null)
						((Graphics2D)graphics).setStroke(oldStroke);
				}
			}

			// Joins the x of the last two points along baseY, in the colour of the last band's
			// edges.
			if(bandDrawColor != null)
				graphics.drawLine(poly.dataPoints[pointCount - 1].point.x, baseY, poly.dataPoints[pointCount - 2].point.x, baseY);
		}

		int endStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getEndStyle();

		// End styles above 5 enlarge markers: style 10 adds (10 − 5) × 3 / 5 = 3 to the thickness.
		if(endStyle > 5)
			thickness += (endStyle - 5) * 3 / 5;
		// Markers go on points 0 through pointCount − 3, and a point sharing its column with the
		// previous one is skipped, so each column gets one marker.
		for(int i = 0; i <= pointCount - 3; ++i)
		{
			DataPoint point = poly.dataPoints[i];

			if(i > 0 && poly.dataPoints[i - 1].column == point.column)
				continue;
			// Start styles above 1 are passed to icon() as the marker shape sized by thickness;
			// otherwise selPoint() draws a handle only for points with a selected style whose
			// drawAll() is false.
			if(startStyle > 1)
				Render.icon(graphics, point, startStyle, thickness, null, null);
			else
				Render.selPoint(graphics, point, thickness);
			// Points with isDataPointOnly() get hit radius 4 below thickness 7, else half the
			// thickness rounded up (9 gives 5), except when an icon of 7 pixels or more was drawn.
			if(point.isDataPointOnly() && (startStyle < 2 || thickness < 7))
				point.hitTestRadius = thickness < 7 ? 4 : (thickness + 1) / 2;
		}
	}
	/**
	 * Draws segments between consecutive points and, when hitMe is set, markers on them. A null or
	 * empty array draws nothing.
	 */
	static void polyline(Polyline poly, Graphics graphics, boolean selectedOnly)
	{
		int lastIndex = poly.points == null ? -1 : poly.points.length - 1;
		if(lastIndex < 0)
			return;
		int thickness = poly.drawThickness;
		int startStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getStartStyle();

		Stroke oldStroke = null, dashStroke = null;

		// dashStroke exists only for a non-solid draw style.
		if(poly.lineStyle != null && thickness > 0)
			if(poly.lineStyle.getDrawStyle() != LineDrawStyle.SOLID)
				dashStroke = Render.stroke(graphics, thickness, poly.lineStyle, false);
		// Segments need at least two points. Dashed styles and thicknesses under 2 draw each
		// segment as a line; thicker solid lines fill and edge the quads stored in each point's
		// area[1].
		if(lastIndex > 0 && thickness >= 0)
		{
			if(dashStroke != null)
				oldStroke = ((Graphics2D)graphics).getStroke();
			// oldStroke is non-null exactly when a dashed stroke exists, which stroke() only
			// builds for a Graphics2D.
			if(oldStroke != null || thickness < 2)
			{
				for(int i = 0; i < lastIndex; ++i)
				{
					DataPoint pt1;
					DataPoint pt2;
					pt1 = poly.points[i];
					pt2 = poly.points[i + 1];
					if(oldStroke != null)
						((Graphics2D)graphics).setStroke(dashStroke);

					Color fillColor = pt1.fillColor;
					Color drawColor = pt1.drawColor;

					if (pt1.selected != null && pt1.drawAll())
					{
						fillColor = pt1.selected.fillColor;
						drawColor = pt1.selected.drawColor;
					}
					// The fill colour draws the segment itself, only for selected points under
					// selectedOnly; the draw colour then adds an edge.
					if(fillColor != null && (!selectedOnly || pt1.selected != null))
					{
						graphics.setColor(fillColor);
						graphics.drawLine(pt1.point.x, pt1.point.y, pt2.point.x, pt2.point.y);
					}
					// Thickness 0 draws only the fill-coloured segments.
					if(drawColor == null || thickness == 0)
						continue;
					graphics.setColor(drawColor);
					// At thickness 1 the edge runs one pixel above the segment.
					if(thickness == 1)
						graphics.drawLine(pt1.point.x, pt1.point.y - 1, pt2.point.x, pt2.point.y - 1);
					else
					{
						// Reached only when oldStroke is set, so dashStroke is non-null; the dashed
						// shape is outlined with the original stroke.
						if(oldStroke != null)
							((Graphics2D)graphics).setStroke(oldStroke);

						GeneralPath path = new GeneralPath();
						path.moveTo(pt1.point.x, pt1.point.y);
						path.lineTo(pt2.point.x, pt2.point.y);
						((Graphics2D)graphics).draw(dashStroke.createStrokedShape(path));
					}
				}
			}
			else
			{
				// Quads are used only when the first point has area; points whose area holds fewer
				// than two polygons are skipped.
				if (poly.points[0].area != null)
				{
					for(int i = 0; i < lastIndex; ++i)
					{
						Primitive point = poly.points[i];
						if (((Polygon[])point.area).length < 2)
							continue;
						int px[] = ((Polygon[])point.area)[1].xpoints;
						int py[] = ((Polygon[])point.area)[1].ypoints;

						Color fillColor = point.fillColor;
						Color drawColor = point.drawColor;
						if (point.selected != null && point.drawAll())
						{
							fillColor = point.selected.fillColor;
							drawColor = point.selected.drawColor;
						}

						if (fillColor != null && (!selectedOnly || point.selected != null))
						{
							graphics.setColor(fillColor);
							graphics.fillPolygon(px, py, 5);
						}
						if(drawColor != null)
						{
							graphics.setColor(drawColor);
							// Start style 0 draws each quad's 0–3 edge, any other style only the
							// first one; the last quad also draws its 1–2 edge, and every quad
							// draws edges 0–1 and 3–2.
							if(startStyle == 0 || i == 0)
								graphics.drawLine(px[0], py[0], px[3], py[3]);
							if(i + 1 == lastIndex)
								graphics.drawLine(px[1], py[1], px[2], py[2]);
							graphics.drawLine(px[0], py[0], px[1], py[1]);
							graphics.drawLine(px[3], py[3], px[2], py[2]);
						}
					}
				}
			}
		}

		// The dashed loop may leave either the dash stroke or the original installed, so the
		// original is put back here.
		if(oldStroke != null)
			((Graphics2D)graphics).setStroke(oldStroke);

		// Markers and hit radii are handled only when hitMe is set.
		if(!poly.hitMe)
			return;
		int endStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getEndStyle();

		// Raising thickness to at least 1 gives markers and handles a size; the hit-radius rules
		// below match polygon().
		if(thickness < 1)
			thickness = 1;

		if(endStyle > 5)
			thickness += (endStyle - 5) * 3 / 5;

		for(int i = 0; i <= lastIndex; ++i)
		{
			DataPoint point = poly.points[i];
			if(i > 0 && poly.points[i - 1].column == point.column)
				continue;
			if(startStyle > 1)
				Render.icon(graphics, point, startStyle, thickness, null, null);
			else
				Render.selPoint(graphics, point, thickness);
			if(point.isDataPointOnly() && (startStyle < 2 || thickness < 7))
				point.hitTestRadius = thickness < 7 ? 4 : (thickness + 1) / 2;
		}
	}
	/**
	 * Draws a square selection handle of at least 7 pixels on a DataPoint's point, a Box corner or
	 * an IFGOFF vertex, only when selected exists and drawAll() is false. The handle is filled
	 * with the selected fill colour and outlined only when the selected thickness is above 1.
	 */
	static void selPoint(Graphics graphics, Primitive prim, int size)
	{
		if(prim.selected == null || prim.drawAll())
			return;
		if(size < 7)
			size = 7;

		int px;
		int py;
		if(prim instanceof DataPoint)
		{
			px = ((DataPoint)prim).point.x;
			py = ((DataPoint)prim).point.y;
		}
		else if(prim instanceof Box)
		{
			if(((Box)prim).quality < 0)
				return;
			Rectangle rect = ((Box)prim).rect;
			// An even hit value picks the right edge and values up to 2 the top edge, so 1 is
			// top-left, 2 top-right, 3 bottom-left and 4 bottom-right.
			int hit = Primitive.hit(prim);
			px = rect.x + ((hit & 1) == 0 ? rect.width : 0);
			py = rect.y + (hit <= 2 ? 0 : rect.height);
		}
		else if(prim instanceof IFGOFF)
		{
			// Hit values count vertices from 1 and become an index into area[0]; a value of 0 or
			// less draws nothing.
			int hit = Primitive.hit(prim) - 1;
			if(((IFGOFF)prim).quality < 0 || !(prim.area instanceof Polygon[]) || hit < 0)
				return;
			px = ((Polygon[])prim.area)[0].xpoints[hit];
			py = ((Polygon[])prim.area)[0].ypoints[hit];
		}
		else
		{
			return;
		}
		if(prim.selected.fillColor != null)
		{
			graphics.setColor(prim.selected.fillColor);
			graphics.fillRect(px - size / 2, py - size / 2, size, size);
		}
		if(prim.selected.drawColor == null)
			return;
		Stroke stroke = null;
		// A selected thickness of 1 or less leaves the handle without an outline.
		if(prim.selected.drawThickness <= 1)
			return;
		stroke = Render.setStroke(graphics, prim.selected.drawThickness, null, false);
		graphics.setColor(prim.selected.drawColor);

		graphics.drawRect(px - size / 2, py - size / 2, size, size);

		if(stroke != null)
			((Graphics2D)graphics).setStroke(stroke);
	}
	/**
	 * Draws a flat circle whose box starts at pos with side 2 × radius; the cast truncates before
	 * doubling, so radius 2.7 gives a 4-pixel circle. The outline uses drawColor or, without one,
	 * the fill colour, and both null draw nothing.
	 */
	static void sphere(Sphere sphere, Graphics graphics)
	{
		if(sphere.fillColor != null)
		{
			graphics.setColor(sphere.fillColor);
			graphics.fillOval((int)sphere.pos.x, (int)sphere.pos.y, (int)sphere.radius * 2, (int)sphere.radius * 2);
		}
		else if(sphere.drawColor == null)
			return;
		if(sphere.drawColor != null)
			graphics.setColor(sphere.drawColor);
		graphics.drawOval((int)sphere.pos.x, (int)sphere.pos.y, (int)sphere.radius * 2, (int)sphere.radius * 2);
	}
	/**
	 * Draws a pie slice: fillArc, then the arc outline and two radii from the centre to the arc's
	 * ends. With a selected style its colours are used, a thickness above 1 installs a wider
	 * stroke, and a thickness below 1 drops the outline.
	 */
	static void wedge(Wedge wedge, Graphics graphics)
	{
		// OR-ing with 1 makes the diameter odd: width 40 becomes 41 with radius 20. Widths 0 and 1
		// both give 1 and draw nothing, and only widthHeight.x is read, so the slice is always
		// circular.
		int diameter = wedge.widthHeight.x | 1;
		if(diameter < 2)
			return;
		int px = wedge.topLeft.x;
		int py = wedge.topLeft.y;

		int arcStart = wedge.startAngle;

		Stroke oldStroke = null;
		Color fillColor = wedge.fillColor;
		Color drawColor = wedge.drawColor;
		if(wedge.selected != null)
		{
			fillColor = wedge.selected.fillColor;
			drawColor = wedge.selected.drawColor;
			if(drawColor != null)
			{
				if(wedge.selected.drawThickness > 1)
					oldStroke = Render.setStroke(graphics, wedge.selected.drawThickness, null, false);
				else if(wedge.selected.drawThickness < 1)
					drawColor = null;
			}
		}
		if(fillColor != null)
		{
			graphics.setColor(fillColor);
			graphics.fillArc(px, py, diameter, diameter, arcStart, wedge.angleSweep);
		}
		if(drawColor == null)
			return;
		graphics.setColor(drawColor);

		graphics.drawArc(px, py, diameter, diameter, arcStart, wedge.angleSweep);

		int horizontalRadius = diameter / 2;

		int centerX = px + horizontalRadius;
		int centerY = py + horizontalRadius;

		// screen angles run clockwise, arc angles counter-clockwise
		int startAngle = 360 - arcStart;
		// arcStart 90 gives startAngle 270, whose cosine 0 and sine −1 point the first radius
		// straight up on screen; a sweep of 90 ends at 180, pointing left.
		double startRadians = (Math.PI * startAngle) / 180;

		graphics.drawLine(centerX, centerY, centerX + (int)(Math.cos(startRadians) * horizontalRadius), centerY + (int)(Math.sin(startRadians) * horizontalRadius));
		
		double endRadians = (Math.PI * (startAngle - wedge.angleSweep)) / 180;

		graphics.drawLine(centerX, centerY, centerX + (int)(Math.cos(endRadians) * horizontalRadius), centerY + (int)(Math.sin(endRadians)  * horizontalRadius));

		if (oldStroke != null)
		{
			((Graphics2D)graphics).setStroke(oldStroke);
		}
	}
	/**
	 * Closes the point list by repeating the first point, fills in cFill and outlines in cStroke
	 * or, without one, in cFill. Fewer than two points, or both colours null, draw nothing.
	 */
	static void poly(Graphics graphics, Point[] points, Color cFill, Color cStroke)
	{
		int len = points.length;
		if(len < 2)
			return;
		int[] px = new int[len + 1];
		int[] py = new int[len + 1];
		for(int i = 0; i < len; ++i)
		{
			px[i] = points[i].x;
			py[i] = points[i].y;
		}
		px[len] = px[0];
		py[len] = py[0];
		if(cFill != null)
		{
			graphics.setColor(cFill);
			graphics.fillPolygon(px, py, len + 1);
		}
		else if(cStroke == null)
			return;
		if(cStroke != null)
			graphics.setColor(cStroke);
		graphics.drawPolygon(px, py, len + 1);
	}
	
	/**
	 * Draws a label in text.bounds with control characters shown as spaces. The optional best-fit
	 * size search runs for both paths, because textHoriz measures with the Graphics font set here.
	 * Orientation 0 goes to textHoriz; any other orientation is drawn with a font derived from a
	 * quarter-turn rotation, optionally clipped to pw, and placed by the flipped alignments.
	 */
	static void text(Text text, Graphics graphics)
	{
		LabelStyle labelStyle = text.labelStyle;

		String s = text.textString;
		int controlPos = -1;
		int len = s == null ? 0 : s.length();
		// labelStyle is read before the empty check, so it must be non-null even for empty text.
		int orientation = labelStyle.getOrientation();

		if(len == 0)
			return;
		if (len != 0)
		{
			// control characters are drawn as spaces
			StringBuffer sb = new StringBuffer(s);
			// Scanning from the end leaves controlPos at the first control character; a new string
			// is built only when one was found.
			for (int p = len; p-- > 0; )
			{
				if (sb.charAt(p) < ' ')
				{
					controlPos = p;
					sb.setCharAt(p, ' ');
				}
			}
			if(controlPos >= 0)
				s = new String(sb);
		}

		// rotation 2 (orientation 0) is horizontal and handled by textHoriz. Otherwise the text is
		// rotated by (rotation + 0.5)π, which is 1.5π for rotation 1 and 0.5π for 0, with width
		// and height swapped so pw runs along the text.
		int rotation = 2 - orientation;
		Font font = labelStyle.getFont();
		if(font == null)
			font = DefaultConstants.D_TEXT_FONT;
		int px = text.bounds.x;
		int py = text.bounds.y;
		int pw = text.bounds.width;
		int ph = text.bounds.height;
		if(rotation < 2)
		{
			int wt = pw;
			pw = ph;
			ph = wt;
		}
		graphics.setFont(font);
		FontMetrics fm = graphics.getFontMetrics();
		int height = fm.getHeight();
		// Best fit changes the size one point at a time. Text that fits pw with 2 spare pixels at
		// maxSize is grown until it no longer fits, and the last fitting font is kept. Text that
		// does not fit is shrunk until it fits, giving up once the size drops below 4. A line
		// height above ph first drops the size to ph − 1 with maxSize ph.
		if(pw > 0 && ph > 0 && labelStyle.getFontSizeBestFit())
		{
			if(ph < 4)
				return;
			int style = font.getStyle();
			String fontName = font.getName();
			int maxSize = font.getSize();
			int size = maxSize;
			if(height > ph)
				graphics.setFont(font = new Font(fontName, style, size = (maxSize = ph) - 1));
			for(;;)
			{
				int width = fm.stringWidth(s) + 2;
				if(width <= pw)
				{
					if(size++ < maxSize)
					{
						font = graphics.getFont();
						graphics.setFont(font);
						fm = graphics.getFontMetrics();
						height = fm.getHeight();
						break;
					}
				}
				else if(size-- > maxSize || size < 4)
				{
					graphics.setFont(font);
					fm = graphics.getFontMetrics();
					height = fm.getHeight();
					break;
				}
				font = graphics.getFont();
				graphics.setFont(new Font(fontName, style, size));
				fm = graphics.getFontMetrics();
			}
		}
		// A negative id gets no inset; otherwise the inset is a third of the line height, 6 for an
		// 18-pixel line.
		int inset = text.id < 0 ? 0 : height / 3;
		int hAlign = labelStyle.getHorizontalAlign();

		int vAlign = labelStyle.getVerticalAlign();

		if(rotation == 2)
		{
			Render.textHoriz(text, graphics, hAlign, vAlign, inset);
			return;
		}
		// On the rotated path a NEAR alignment reverses the inset, and both alignments are flipped
		// to 2 − value for use as divisors.
		if(hAlign == StringAlignment.NEAR)
			inset = -inset;
		hAlign = 2 - hAlign;

		vAlign = 2 - vAlign;

		int width = fm.stringWidth(s);
		AffineTransform af = new AffineTransform();
		af.rotate(Math.PI * (rotation + 0.5), 0, 0);
		graphics.setFont(font = font.deriveFont(af));

		// Without best fit, clipping drops characters from the end while the unrotated width
		// exceeds pw.
		if(pw > 0 && ph > 0)
			if(!labelStyle.getFontSizeBestFit())
				if(labelStyle.getClipText())
					while(width > pw)
					{
						s = s.substring(0, s.length() - 1);
						width = fm.stringWidth(s);
					}
		// Rotation 1 moves the anchor down by pw plus the inset; rotation 0 moves it right by ph.
		if(rotation == 1)
			py += pw + inset;
		else
			px += ph;

		// (1 − rotation × 2) is +1 for rotation 0 and −1 for rotation 1, flipping the offsets with
		// the direction.
		int drawY = py + (1 + (1 - rotation * 2));
		// Divisor 1 applies all the free space pw − width − 2 and divisor 2 half of it, centring
		// the text; divisor 0 keeps the small fixed offset.
		if(hAlign > 0)
			drawY = py + (1 - rotation * 2) * (pw - width - 2) / hAlign;
		int lineX = px - (1 - rotation * 2);
		if(vAlign > 0)
			lineX = px - (1 - rotation * 2) * (ph - height - (1 - rotation * 2)) / vAlign;

		// drawX is lineX moved back by one font size against the line direction.
		int drawX = lineX - (1 - rotation * 2) * font.getSize();

		graphics.setColor(text.labelStyle.getFontColor());
		graphics.drawString(s, drawX, drawY);
	}
	/**
	 * Draws horizontal text wrapped or truncated to bounds, with optional fill and border. horiz 0
	 * centres, 1 right-aligns, 2 left-aligns; vert 0 centres, 1 bottom-aligns, 2 top-aligns;
	 * inset shifts aligned text inward.
	 */
	static void textHoriz(Text text, Graphics graphics, int horiz, int vert, int inset)
	{
		boolean wrapText = text.labelStyle.getWrapText();

		String rest = text.textString;
		int px = text.bounds.x;
		int py = text.bounds.y;
		int boxWidth = text.bounds.width;
		int boxHeight = text.bounds.height;
		int maxX = 0;
		int maxY = 0;
		// without real bounds the text is measured; the negated bounds limit its position
		boolean fakeBounds = boxWidth < 1 || boxHeight < 1;
		if(fakeBounds)
		{
			// Negative width and height thus become the maxX and maxY limits, and the box then
			// grows to fit the measured lines.
			maxX = -boxWidth;
			maxY = -boxHeight;
			wrapText = false;
			boxHeight = boxWidth = 0;
		}

		FontMetrics fm = graphics.getFontMetrics();
		int startPos = 0;
		int hardBreakPos = -1;
		boolean firstLine = true;
		int length = rest.length();
		int dotWidth = fm.charWidth('.');
		int widthW = fm.charWidth('W');
		// A box narrower than a period, or a font whose period has no width, draws nothing.
		if(!fakeBounds && boxWidth < dotWidth || dotWidth < 1)
			return;
		// Half the descent, rounded up, is trimmed from each line: descent 3 gives halfDescent 2.
		int halfDescent = (fm.getDescent() + 1) / 2;
		int lineHeight = fm.getHeight() - halfDescent;
		// boxHeight 40 with lineHeight 14 gives 41 / 14 = 2 lines; a box shorter than one line
		// still gets 1.
		int maxLines = boxHeight + 1 > lineHeight ? (boxHeight + 1) / lineHeight : 1;
		int maxChars;
		// With wrapping, text longer than the box could hold at one period width per character is
		// cut to that count, plus one when 'W' is at most a pixel wider than '.'.
		if(wrapText && length > (maxChars = boxWidth * maxLines / dotWidth))
		{
			if(widthW <= dotWidth + 1)
				++maxChars;
			length = maxChars;
			rest = rest.substring(0, maxChars);
		}
		// lineChars estimates characters per line at the widest glyph; the real pixel width is
		// measured only once a line passes this estimate.
		int lineChars = boxWidth / widthW;
		int lineCount = 0;
		int lastLine = maxLines - 1;
		String[] lines = new String[maxLines];
		char c = 0;
		while(true)
		{
			// chop off leading spaces on new line
			while(startPos < length && (c = rest.charAt(startPos)) == ' ')
				++startPos;
			if(startPos >= length)
				break;

			int beginLine = firstLine ? 0 : startPos;
			int wrapLine = lineChars;
			int brkPt = 0;
			int linePixelWidth = 0;
			boolean tooWide = false;
			// Scanning runs for an ordinary character, in measuring mode, or near the last line; a
			// line starting with a control character before that stays empty.
			if(c >= ' ' || fakeBounds || lineCount + 1 >= lastLine)
			{
				while(++startPos < length)
				{
					c = rest.charAt(startPos);
					// A control character ends the line as a hard break.
					if(c < ' ')
					{
						hardBreakPos = startPos;
						break;
					}
					if(!tooWide && !fakeBounds)
					{
						// Past wrapLine the line is measured; if it still fits, wrapLine moves out
						// by the leftover pixels in 'W' widths, so 20 spare pixels with widthW 10
						// add 2 characters.
						tooWide = startPos >= wrapLine;
						if(tooWide)
						{
							linePixelWidth = fm.stringWidth(rest.substring(beginLine, startPos + 1));
							tooWide = linePixelWidth > boxWidth;
							if(!tooWide)
								wrapLine = (startPos - beginLine) + ((boxWidth - linePixelWidth) / widthW);
						}
						if(tooWide)
						{
							// brkPt marks where the line overflowed; without wrapping the scan
							// goes on and the line is cut back further down.
							brkPt = startPos;
							if(wrapText || startPos == 0)
								break;
						}
					}
					// With wrapping the last space seen becomes the break point.
					if(wrapText && c == ' ')
						hardBreakPos = startPos;
				}
			}
			else
				beginLine = startPos;

			if(lineCount < lastLine)
			{
				// Before the last line, a line breaks at its last space or control character;
				// without one a word is split with a hyphen, one character earlier when the hyphen
				// would not fit.
				if(startPos < length && hardBreakPos > 0)
				{
					if(startPos == brkPt)
						brkPt = 0;
					startPos = hardBreakPos;
				}
				else if(wrapText && length > startPos && startPos > beginLine + 1 && Character.isLetter(c))
				{
					if((2 + fm.stringWidth(rest.substring(beginLine, startPos) + "-")) > boxWidth)
						--startPos;
					brkPt = -1;
				}
			}
			String line = rest.substring(beginLine, startPos);
			// In measuring mode each line widens the box to the widest line and adds a line
			// height, and a control-character break grows lines by one slot.
			if(fakeBounds)
			{
				if(c < ' ')
				{
					++lastLine;
					String[] grown = new String[lastLine + 1];
					for(int i = lastLine; i-- > 0; )
						grown[i] = lines[i];
					lines = grown;
				}
				int lineWidth = fm.stringWidth(line);
				if(lineWidth > boxWidth)
					boxWidth = lineWidth;
				boxHeight += lineHeight;
			}
			else if(brkPt < 0)
				line = line + "-";
			else
			{
				// An overflowing line, or the last line while text remains, gets '...' if it is
				// the last line or wrapping is off. If the line plus two periods fits it is kept
				// whole; otherwise it is cut to brkPt minus 2 characters, or 3 when widthW <
				// dotWidth + 1, and a line too short for that cut loses its ellipsis.
				int keep;
				if((keep = brkPt - beginLine) > 0 || lineCount == lastLine && startPos != length)
				{
					boolean addEllipsis;
					if((addEllipsis = lineCount >= lastLine || !wrapText))
					{
						if(linePixelWidth == 0 || keep == 0)
							linePixelWidth = fm.stringWidth(line) + dotWidth;
						if(linePixelWidth + (2 * dotWidth) <= boxWidth)
							keep = 0;
						else
						{
							if(keep == 0)
								keep = startPos - beginLine;
							int cut = widthW < dotWidth + 1 ? 3 : 2;
							if((addEllipsis = keep > cut))
								keep -= cut;
						}
					}
					if(keep > 0 && keep < startPos - beginLine)
						line = line.substring(0, keep);	// too wide with text extension ( ... )
					if(addEllipsis)
						line = line + "...";
				}
			}
			lines[lineCount++] = line;
			if(lineCount > lastLine || startPos >= length)
				break;
			// The control character that broke the line is consumed, then the remaining text
			// becomes rest and scanning restarts at 0.
			if(c < ' ')
				++startPos;
			rest = rest.substring(startPos);
			length = rest.length();
			firstLine = false;
			startPos = 0;
			hardBreakPos = 0;
		}
		// The fill and border extend pad / 2 beyond the text on each side, where pad is the border
		// thickness plus 4.
		int pad = text.drawThickness + 4;
		// Measured text is placed about (px, py): without limits it is aligned around that point.
		// With limits it is centred and put 19 pixels below, or above when it would pass maxY, and
		// moved left when it would pass maxX, never nearer than 2 pixels to the top or left.
		if(fakeBounds)
		{
			boxWidth += 4;
			if(maxX <= 0 && maxY <= 0)
			{
				if(vert < 2)
					py -= boxHeight / (2 - vert);
				if(horiz < 2)
					px -= boxWidth / (2 - horiz);
			}
			else
			{
				horiz = StringAlignment.CENTER;
				vert = StringAlignment.CENTER;
				if(py + 22 + pad + boxHeight > maxY)
				{
					py -= (boxHeight + pad);
					if(py < 2)
						py = 2;
				}
				else
				{
					py += 19;
				}
				if(px + boxWidth + pad > maxX)
				{
					px -= (boxWidth + pad);
					if(px < 2)
						px = 2;
				}
			}
		}
		if(text.fillColor != null)
		{
			graphics.setColor(text.fillColor);
			graphics.fillRect(px - pad / 2, py - pad / 2, boxWidth + pad, boxHeight + pad);
		}
		if(text.drawThickness > 0 && text.drawColor != null)
		{
			graphics.setColor(text.drawColor);

			Stroke stroke = Render.setStroke(graphics, text.drawThickness, text.lineStyle, true);

			graphics.drawRect(px - pad / 2, py - pad / 2, boxWidth + pad, boxHeight + pad);
			if(stroke != null)
				((Graphics2D)graphics).setStroke(stroke);
		}
		// First baseline relative to py: height 16 and descent 4 give halfDescent 2, lineHeight 14
		// and baseline 12.
		int baselineY = lineHeight - halfDescent;
		// A box no taller than one line centres that line; otherwise centred text moves down by
		// half the spare height, and bottom-aligned text puts its last baseline halfDescent above
		// the box bottom.
		if(lineHeight >= boxHeight)
			baselineY -= ((lineHeight - boxHeight) + 1) / 2;
		else if(vert < 2)
		{
			if(vert == StringAlignment.CENTER)
			{
				int gap;
				if((gap = boxHeight - (lineCount * lineHeight)) > 1)
					baselineY += gap >>> 1;
			}
			else if(boxHeight > lineHeight)
				baselineY = boxHeight - ((lineHeight * (lineCount - 1)) + halfDescent);
		}
		// Non-centred text is nudged by the inset, down for NEAR and up for the other alignment.
		if(vert > 0)
			baselineY += (vert == StringAlignment.NEAR ? inset : -inset);

		int lineNo = 0;
		graphics.setColor(text.labelStyle.getFontColor());
		while(lineNo < lineCount)
		{
			String line;
			// A null entry ends drawing early.
			if((line = lines[lineNo++]) == null)
				return;
			int lineWidth = fm.stringWidth(line);

			int x = px;
			// Centred lines share the box centre, FAR lines end 3 + inset pixels from the right
			// edge, and the rest start 1 + inset from the left.
			if(horiz == StringAlignment.CENTER)
				x += (boxWidth - lineWidth) / 2;
			else if(horiz == StringAlignment.FAR)
				x += boxWidth - lineWidth - 3 - inset;
			else
				x += 1 + inset;
			graphics.drawString(line, x, baselineY + py);
			baselineY += lineHeight;
		}
	}
}
