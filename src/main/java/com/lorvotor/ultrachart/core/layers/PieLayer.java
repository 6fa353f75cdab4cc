package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;
import com.lorvotor.ultrachart.shared.styles.PieLabelFormat;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Draws one pie per data row in a grid of cells, or a single pie when the appearance names a row
 * index of 0 or more.
 */
public class PieLayer
	extends ChartLayer
{
	public PieLayer(IChartComponent chart, ChartCore core)
	{
		super(chart, core);
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance(ChartAppearanceTypes.PIE);
	}

	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph(scene);

		// drawRow only appends to others, so it is emptied here to hold just this fill's folded
		// slices.
		if (others != null)
			others.removeAllElements();

		int rows = this.data.getRowCount();
		if (rows < 1) return;

		PieChartAppearance app = (PieChartAppearance)getAppearance();

		int w = this.outerBounds.width;
		int h = this.outerBounds.height;

		int row = app.getRowIndex();
		int gridCols = 1;
		int gridRows = 1;

		boolean single = row >= 0;

		// when several pie charts are drawn on the same chart
		if (!single)
		{
			// Grows the grid by splitting the longer side of the current cell until there is a
			// cell for every row. Example: 600x300 with 3 rows goes to 2x1 (300x300 cells), then
			// 3x1 (200x300 cells).
			while (gridCols * gridRows < rows)
			{
				if (w >= h)
				{
					// horizontal split
					gridCols++;
				}
				else
				{
					// vertical split
					gridRows++;
				}

				w = this.outerBounds.width / gridCols;
				h = this.outerBounds.height / gridRows;
			}
		}
		else
		{
			// A gridCols of 0 marks the single-pie mode: the row loop starts at the chosen row,
			// applies no cell offset and stops after one pass.
			gridCols = gridRows = 0;
		}

		View3DAppearance view = (View3DAppearance)component.getChartAppearance(ChartAppearanceTypes.VIEW_3D);
		double scale = view.getScale();
		// The scale is truncated to an int before multiplying. Example: shorter side 300 and scale
		// 100 give 300*100/125 = 240.
		this.radius = (w < h ? w : h) * (int)scale / 125;

		if (radius < 5) radius = 5;

		if (app.getLabels().getFormat() != PieLabelFormat.NONE && !app.getLabelsOnPie())
		{
			// Room for outside labels is font size*2+7, capped at a third of the radius. Example:
			// font 10 reserves 27 px, so a radius of 240 becomes 213.
			int labelSize = app.getLabels().getFont().getSize() * 2 + 7;
			int max = radius / 3;

			if (labelSize > max)
				labelSize = max;

			// to allow the labels to fit
			radius -= labelSize;
		}

		// intermediate margin to offset the label even more
		int offset = 5;
		radius -= offset;
		// Pies that end up under 5 px are not drawn at all.
		if (radius < 5)
			return;

		// Rounds up, so a 201 px cell gives halfW 101.
		this.halfW = (w + 1) / 2;
		this.halfH = (h + 1) / 2;

		// allow wedge to draw its labels at appropriate layer in 3D mode
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);

		int	cx = this.outerBounds.x + halfW,
			cy = this.outerBounds.y + halfH;

		int start = (row < 0) ? 0 : row;

		for (int i = start; i < rows; i++)
		{
			this.center.x = cx;
			this.center.y = cy;

			// if more than one chart is drawn (matrix of pie charts)
			if (gridCols != 0)
			{
				// Cell column is i % gridCols and cell line is i / gridCols. Example: with gridCols
				// 3, row 4 is offset by one w and one h.
				this.center.x += ((row < 0) ? (i % gridCols) : row % gridCols) * w;
				this.center.y += ((row < 0) ? (i / gridCols) : i / gridCols) * h;
			}

			drawRow(app, scene, i);

			if (gridCols == 0) break; // single row
		}
	}

	/**
	 * This function draws the row with given index.
	 */
	void drawRow(PieChartAppearance app, SceneGraph scene, int row)
	{
		// Slices take absolute values, so negative values still get a positive share. A filtered
		// row number below 0 falls back to row 0.
		int cols = this.data.getColumnCount();
		IChartDataFilter filter = (this.data instanceof IChartDataFilter)
			? (IChartDataFilter)this.data : null;

		if (filter != null)
		{
			row = filter.getFilteredRowNumber(row);
		}

		if (row < 0) row = 0;

		double sum = 0;

		for (int col = 0; col < cols; col++)
		{
			double value = this.data.getValue(row, col);

			// Only NaN fails this test, so missing values add nothing to the total.
			if (value == value)
				sum += Math.abs(value);
		}

		// A row that is all zero or all NaN draws nothing, which also keeps the percentages below
		// from dividing by zero.
		if (sum == 0)
			return;

		String[] labels = new String[cols];

		// The Environment values must be set before replaceKeywords reads them. Columns skipped as
		// NaN keep a null label.
		ChartCore.Environment.put("DATA_ROW", new Integer(row));

		for (int col = 0; col < cols; col++)
		{
			// obtain the data point and make sure it has a real (non null) value
			Object objVal = this.data.getObjectValue(row, col);
			double dVal = ChartDataAdapter.toDouble(objVal);

			if (dVal != dVal)
				continue;

			ChartCore.Environment.put("DATA_COLUMN", new Integer(col));
			ChartCore.Environment.put("ITEM_LABEL", this.data.getColumnLabel(col));
			ChartCore.Environment.put("DATA_VALUE", objVal);
			// Example: -30 in a row summing to 120 gives 25 percent.
			ChartCore.Environment.put("PERCENT_VALUE", new Double(Math.abs(dVal) * 100 / sum));

			labels[col] = LabelFormatter.replaceKeywords(app.getFormatString());
		}

		// Example: 10 percent of a 200 px radius moves a broken slice 20 px out.
		int offset = app.getBreakDistancePercentage() * this.radius / 100;
		boolean alternating = app.getBreakAlternatingSlices();
		// With alternating breaks, slices at odd visible positions are broken. Otherwise
		// brokenParity is 2, which iVisible & 1 never equals, so only the break-all and per-slice
		// flags apply.
		int brokenParity = alternating ? 1 : 2;

		// visible index takes into account the othercolor piece
		int iVisible = 0;
		// accumulates the sum of the values put into the others piece
		double othersSum = 0;

		double startAngle = degreeToRadian(app.getStartAngle());

		this.labelStyle = new LabelStyle(
				app.getLabels().getFont(),
				app.getLabels().getFontColor(),
				false, false, false,
				StringAlignment.CENTER,
				StringAlignment.CENTER,
				TextOrientation.HORIZONTAL);

		this.lineStyle = new LineStyle();
		this.lineStyle.setDrawStyle(app.getLabels().getLeaderDrawStyle());

		// keep the rendered primitives and add at the end
		Primitive[] primitives = new Primitive[cols * 3];

		// primitives holds three slots per visible slice: the wedge at 3k, the leader line at 3k+1
		// and the text at 3k+2. It is indexed by iVisible, so it is packed without gaps.
		for (int col = 0; col < cols; col++)
		{
			// obtain the value - if NAN it should be skipped
			Object objVal = this.data.getObjectValue(row, col);
			double dVal = ChartDataAdapter.toDouble(objVal);

			if (dVal != dVal)
				continue;

			// isSliceBroken takes the real column number, while colors and labels use the filtered
			// one.
			int realCol = (filter != null)
				? filter.getRealColumnNumber(col)
				: col;

			// take only abs val for the sign does not affect the portion
			double percent = Math.abs(dVal) * 100 / sum;

			// the percent is lesser than the defined othercolor threshold
			if (percent < app.getOthersCategoryPercent())
			{
				if (this.others == null)
					this.others = new Vector();

				// just collect indexes of multiple series
				this.others.addElement(new Point(row, col));

				// collect sum none the less
				othersSum += Math.abs(dVal);

				// A folded slice does not advance iVisible or the angle, so it uses no slot and
				// does not shift the alternating pattern.
				continue;
			}

			// The arc is proportional to the value. Example: 30 of 120 gives pi/2.
			double arc = Axis.dataToAngleLinear(0, sum, 0, 2 * Math.PI, Math.abs(dVal));

			// we should break all slices, the alternating ones or the distinct ones
			Point centre = this.center;

			// a single slice is never broken
			if (cols > 1 && (app.getBreakAllSlices()
								|| brokenParity == (iVisible & 1)
								|| app.isSliceBroken(row, realCol)))
				centre = Axis.angularToCartesian(this.center, offset, startAngle + arc / 2);

			// initialize primitive structure
			Wedge wedge = new Wedge(
				centre,
				this.radius,
				radianToDegree(startAngle),
				radianToDegree(arc),
				colorModel.getFillColor(row, col, dVal),
				colorModel.getOutlineColor(row, col, dVal));

			wedge.row = row;
			ChartCore.Environment.put("DATA_ROW", new Integer(row));
			wedge.column = col;
			ChartCore.Environment.put("DATA_COLUMN", new Integer(col));


			// collect the PRIMITIVES then loop multiple times and add
			// them to the scene graph in a RIGHT ORDER, so as to perform
			// correct overlapping
			primitives[iVisible * 3] = wedge;

			if (app.getLabels().getFormat() != PieLabelFormat.NONE)
			{
				ChartCore.Environment.put("ITEM_LABEL", this.data.getColumnLabel(col));
				ChartCore.Environment.put("DATA_VALUE", objVal);
				ChartCore.Environment.put("PERCENT_VALUE", new Double(percent));

				// add the labels to the scene graph
				addTextLabelsToScene(primitives, iVisible,
					labels[col], app, centre, startAngle + arc / 2);
			}

			startAngle += arc;

			// increment visible color index
			iVisible++;
		}

		// Reaching here means at least one column was folded, so iVisible is at most cols-1 and
		// the others slice fits in primitives. It is drawn after every regular slice.
		if (othersSum > 0)
		{
			double percent = 100 * othersSum / sum;

			double arc = Axis.dataToAngleLinear(0, sum, 0, 2 * Math.PI, othersSum);
			Point centre = this.center;

			// the 'others' piece is broken when all slices, the others slice
			// or its alternating position is to be broken
			if (app.getBreakAllSlices()
				|| app.getBreakOthersSlice()
				|| brokenParity == (iVisible & 1))
			{
				centre = Axis.angularToCartesian(centre, offset, startAngle + arc / 2);
			}

			// initialize primitive structure
			Wedge wedge = new Wedge(
				centre,
				this.radius,
				radianToDegree(startAngle),
				radianToDegree(arc),
				this.colorModel.getFillColor(row, cols - 1, othersSum),
				this.colorModel.getOutlineColor(row, cols - 1, othersSum));

			wedge.row = row;
			ChartCore.Environment.put("DATA_ROW", new Integer(row));
			// Column cols is one past the last real column, so no real slice shares it.
			wedge.column = cols;
			ChartCore.Environment.put("DATA_COLUMN", new Integer(cols));

			// collect the PRIMITIVES then loop multiple times and add
			// them to the scene graph in a RIGHT ORDER, so as to perform
			// correct overlapping
			primitives[iVisible * 3] = wedge;

			// add the labels to the scene graph
			if (app.getLabels().getFormat() != PieLabelFormat.NONE)
			{
				ChartCore.Environment.put("ITEM_LABEL", "");
				ChartCore.Environment.put("DATA_VALUE", new Double(othersSum));
				ChartCore.Environment.put("PERCENT_VALUE", new Double(percent));

				String lbl = LabelFormatter.replaceKeywords(app.getFormatString());
				addTextLabelsToScene(primitives, iVisible,
					lbl + " (Other)", app, centre, startAngle + arc / 2);
			}

			startAngle += arc;
		}

		// draw the wedges first
		for (int i = 0; i < cols; i++)
		{
			// All wedges go in before any line or text, so no wedge is painted over an earlier
			// slice's label.
			if (primitives[i * 3] != null)
				scene.add(primitives[i * 3]);
		}

		// then draw the lines
		for (int i = 0; i < cols; i++)
		{
			if (primitives[i * 3 + 1] != null)
				scene.add(primitives[i * 3 + 1]);

			if (primitives[i * 3 + 2] != null)
				scene.add(primitives[i * 3 + 2]);
		}
	}

	/**
	 * Normalizes to 0..360 inclusive. A full 2*pi arc stays 360 rather than 0, so a single whole
	 * slice keeps its sweep. -90 becomes 270.
	 */
	double radianToDegree(double angle)
	{
		angle = angle * 180 / Math.PI;

		while (angle > 360)
		{
			angle -= 360;
		}

		while (angle < 0)
		{
			angle += 360;
		}

		return angle;
	}

	double degreeToRadian(double degree)
	{
		return Math.PI * (degree / 180);
	}

	void addTextLabelsToScene(Primitive[] primitives, int index,
		String text, PieChartAppearance app, Point centre, double angle)
	{
		// A leaderThickness of -1 marks labels drawn on the pie: they sit at two thirds of the
		// radius with no leader line and no fitting loop.
		int leaderThickness = -1, distance = 0, align = 0;
		int thickness = app.getLabels().getBorderThickness();

		if (!app.getLabelsOnPie())
		{
			leaderThickness = app.getLabels().getLeaderLineThickness();

			Dimension textSize = Platform.getSize(text, app.getLabels().getFont());
			// Part of the label's extent along the slice direction. Example: at angle 0 with text
			// 40x12, align is 48/2 = 24 and distance is 39 plus the border thickness.
			align = (int)Math.abs(Math.sin(angle) * textSize.height) +
				(int)Math.abs(Math.cos(angle) * (textSize.width + 8)) / 2;

			distance = align + 15 + thickness;
		}

		// margin of the label extent used for the bounds check
		int shift = align - thickness - 3;
		Point loc = null;

		// if the label does not fit the bounding rect reduce the size
		// to reach acceptable radius
		do
		{
			// Each pass pulls the label inward by half its overshoot past this pie's cell,
			// measured from the unbroken center. The offset is above 1, so distance drops by at
			// least 1 each pass and the loop always ends.
			loc = Axis.angularToCartesian(centre, leaderThickness < 0 ? (double)(radius * 2 / 3) : radius + distance, angle);

			// the line cannot cross the scene rect!
			if (leaderThickness < 0 || distance < 0)
			{
				break;
			}

			int offset;

			if ((offset = shift + (this.center.x - this.halfW) - loc.x) > 1) // left
			{
				// go backwards (inside)
				distance -= offset / 2;
			}
			else if ((offset = loc.x + shift - (this.center.x + this.halfW)) > 1) // right
			{
				// go backwards (inside)
				distance -= offset / 2;
			}
			else if ((offset = shift + (this.center.y - this.halfH) - loc.y) > 1) // up
			{
				// go backwards (inside)
				distance -= offset / 2;
			}
			else if ((offset = loc.y + shift - (this.center.y + this.halfH)) > 1) // down
			{
				// go backwards (inside)
				distance -= offset / 2;
			}
			else // fits
			{
				break;
			}
		}
		while (true);

		// the label itself
		Text subText = new Text(
			new Rectangle(loc.x, loc.y, 0, 0),
			text, this.labelStyle);

		subText.lineStyle.setDrawStyle(app.getLabels().getBorderDrawStyle());
		subText.drawThickness = thickness;
		subText.drawColor = app.getLabels().getBorderColor();
		subText.fillColor = app.getLabels().getFillColor();
		primitives[index * 3 + 2] = subText;

		// Distance now runs from the rim to the label. The leader line is skipped for thin or
		// negative gaps and when leaderThickness is 0.
		distance -= align;

		if (app.getLabels().getLeaderLinesVisible() && leaderThickness > 0 && distance > -3)
		{
			// leader line
			Point lineStart = Axis.angularToCartesian(centre, radius * 2 / 3, angle);
			Point lineEnd = Axis.angularToCartesian(centre, radius + distance, angle);

			// the line itself
			Line leader = new Line(lineStart, lineEnd, this.lineStyle);

			leader.drawThickness = leaderThickness;
			leader.drawColor = app.getLabels().getBorderColor();

			// A label border without a color gives a black leader line.
			if (leader.drawColor == null)
			{
				leader.drawColor = Color.black;
			}

			primitives[index * 3 + 1] = leader;
		}
	}

	// keeps other color pieces addresses
	public Vector others;

	/**
	 * This is the current pie's center. fillSceneGraph sets it per row, and drawRow and the label
	 * placement read it.
	 */
	Point center = new Point(0, 0);

	// half width and height of a single pie cell
	int halfW, halfH;

	// radius
	int radius;

	private LineStyle lineStyle;
	private LabelStyle labelStyle;
}
