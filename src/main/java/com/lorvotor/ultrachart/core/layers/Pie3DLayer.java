/*
 * Draws 3D pie charts into a scene graph, one pie per data row, either in a grid of cells or as a
 * single pie for the row chosen in the appearance. fillSceneGraph sizes the cells and sets the
 * shared radius, scale and lineEnd fields, then calls drawRow for each row. drawRow turns each
 * column into a Wedge3D, folds small values into one combined slice and calls addTextLabelsToScene
 * for labels and leader lines. Label text is built from keywords put into ChartCore.Environment
 * just before each format call.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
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
import com.lorvotor.ultrachart.shared.styles.PieLabelFormat;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

public class Pie3DLayer extends ChartLayer3D {
	/**
	 * (row, column) points of values folded into the combined slice; emptied at the start of each
	 * fillSceneGraph, then filled across every row drawn in that pass.
	 */
	public Vector others;

	/**
	 * Set in fillSceneGraph before any drawRow call, and read by drawRow and addTextLabelsToScene:
	 * pie radius, 10 plus the 3D view scale, and the distance from the pie centre at which outside
	 * leader lines end.
	 */
	int radius;
	int scale;
	int lineEnd;
	private LabelStyle labelStyle;
	/**
	 * Depth given to labels and leader lines; recomputed per row from the radius and pie
	 * thickness.
	 */
	private float shift=0;

	public Pie3DLayer(IChartComponent comp, ChartCore c) {
		super(comp, c);
	}

	public ChartAppearance getAppearance() {
		return (component.getChartAppearance(ChartAppearanceTypes.PIE));
	}

	public void fillSceneGraph(SceneGraph container) {
		super.fillSceneGraph(container);
		if (others != null)
				others.removeAllElements();
		int numRows = data.getRowCount();
		if (numRows < 1)
				return;
		// prelimenary layout and sizing
		PieChartAppearance appearance = (PieChartAppearance)getAppearance();
		int cellWidth = outerBounds.width;
		int cellHeight = outerBounds.height;
		int rowStart = appearance.getRowIndex();
		int gridCols = 1, gridRows = 1;

		if (rowStart < 0) {

			// Grows the grid one column or row at a time along the longer cell side until every
			// row has a cell; e.g. a 400x200 area with 3 rows goes 1x1, 2x1, 3x1, ending with
			// 133x200 cells.
			while ( (gridCols * gridRows) < numRows) {
					if (cellWidth >= cellHeight)
							gridCols++;
					else
							gridRows++;
					cellWidth = outerBounds.width / gridCols;
					cellHeight = outerBounds.height / gridRows;
			}
		}
		else {
			// gridCols 0 marks single-pie mode, so the loop below draws the chosen row once and
			// breaks.
			gridCols = 0;
		}
		// size and layout the pies (row-wise)
		radius = ( (cellWidth < cellHeight) ? cellWidth : cellHeight) * 23 / 32;
		// The radius is 23/32 of the smaller cell side, so a 133x200 cell gives 95.
		if (radius < 5)
				radius = 5;
		// Outside labels take room from the radius, capped at a third of it; e.g. a 12pt font
		// wants 46, radius 95 caps it at 31, and the further 5 leaves 59.
		if ((appearance.getLabels().
				 getFormat() != PieLabelFormat.NONE) &&
				appearance.getLabelsOnPie() == false) {
			int labelSize = appearance.getLabels().getFont().getSize() * 3 + 10;
			int maxLabelSize = radius / 3;
			if (labelSize > maxLabelSize)
					labelSize = maxLabelSize;
			radius -= labelSize;
		}
		radius -= 5;
		if (radius < 5)
				return; // throw the towel
		scale = 10 + (int)
						( (View3DAppearance)
						 component.getChartAppearance(ChartAppearanceTypes.VIEW_3D)).
						getScale();
		// With radius 59 and scale 40 this is 59+5+30=94, so larger view scales bring leader-line
		// ends closer to the pie.
		lineEnd = radius + 5 + 1200 / scale;

		ChartCore.Environment.put("LABEL_RENDER_LOCATION",
															LabelRenderLocation.CHART_LAYER);
		int centerY, centerX = centerY = 0;
		// Centres sit in the middle of the first cell, rounding up for odd cell sizes.
		int firstCenterX = centerX = outerBounds.x + (cellWidth + 1) / 2;
		int firstCenterY = centerY = outerBounds.y + (cellHeight + 1) / 2;
		if (rowStart < 0)
			rowStart = 0;

		while (rowStart < numRows) {
			if (gridCols != 0) {
					// position piechart in matirx
					int cellCol = rowStart % gridCols;
					// Rows fill the grid left to right, then down; row 4 in a 3-column grid goes
					// to column 1 of the second grid row.
					centerX = firstCenterX + cellCol * cellWidth;
					int cellRow = (rowStart / gridCols);
					centerY = firstCenterY + cellRow * cellHeight;
			}

			// The wedges from drawRow carry only their break offset as position, so this
			// zero-angle wedge at the cell centre, added first, is the only primitive here holding
			// the pie's centre.
			Wedge3D dummy=new Wedge3D(new Vector3D(centerX, centerY, 0), 0, 0, 0, -1, null, null);
			container.add(dummy);
			drawRow(appearance, container, rowStart);
			rowStart++;
			if (gridCols == 0) // single row of data to chart
					break;
		} // end of while
	}

	/**
	 * Builds one pie for a row: sums absolute values, formats labels, creates wedges in angle
	 * order, then adds them to the scene in a depth order worked out from the view's zero angle.
	 */
	void drawRow(PieChartAppearance appearance, SceneGraph cont, int rowNum) {
		int numColumns = data.getColumnCount();
		if (numColumns < 1)
				return;
		float thick = appearance.getPieThickness();
		IChartDataFilter filter=null;
		if (data instanceof IChartDataFilter) {
			filter = (IChartDataFilter)data;
			// A filtering data source maps the displayed row to its underlying row; a negative
			// result falls back to row 0.
			rowNum = filter.getFilteredRowNumber(rowNum);
		}
		if (rowNum < 0)rowNum = 0;
		double sum = 0;
		// v == v is false only for NaN, so NaN cells add nothing; an all-zero or all-NaN row draws
		// nothing.
		for (int j = 0; j < numColumns; j++) {
			double v = data.getValue(rowNum, j);
			if (v == v)
				sum += Math.abs(v);
		}
		if (sum == 0)return;

		String[] labels = new String[numColumns];
		ChartCore.Environment.put("DATA_ROW", new Integer(rowNum));
		for (int j = 0; j < numColumns; j++) {
			Object objVal = data.getObjectValue(rowNum, j);
			double numericValue = ChartDataAdapter.
															toDouble(objVal);
			if (numericValue != numericValue) //check for NaN
				continue;
			ChartCore.Environment.put("DATA_COLUMN",
																new Integer(j));
			ChartCore.Environment.put("ITEM_LABEL",
																data.getColumnLabel(j));
			ChartCore.Environment.put("DATA_VALUE", objVal);
			ChartCore.Environment.put("PERCENT_VALUE",
																new Double(100 * Math.abs(numericValue) /
																					 sum));
			labels[j] =
					LabelFormatter.
					replaceKeywords(appearance.getFormatString());
		}
		// Break distance is a percentage of the radius, e.g. 10% of 59 gives 5 pixels.
		int distance = (appearance.getBreakDistancePercentage() * radius / 100);
		// Compared with wpos & 1, which is only 0 or 1, so the value 2 never selects a slice.
		int brokenParity = (appearance.getBreakAlternatingSlices() ? 1 : 2);
		int startAng = appearance.getStartAngle();
		double currentAngle = startAng, value;
		double other = 0;
		labelStyle =
				new LabelStyle(appearance.getLabels().getFont(),
											 appearance.getLabels().getFontColor(), false, false,
											 false, StringAlignment.CENTER, StringAlignment.CENTER, TextOrientation.HORIZONTAL);
		// Three slots per drawn slice: wedge, leader line, label. The combined slice can only
		// exist when at least one column was folded, so wpos stays below numColumns.
		Primitive[] wedges = new Primitive[numColumns * 3];
		int last = -1;
		int lastNonTrivial = -1;
		// end360 is the view's zero angle lifted to at least startAng, and zeroPivot the angle
		// opposite it inside [startAng, startAng+360); swapAngle exchanges the two.
		int end360 = ChartCore.zeroAngle(core.order);
		if (end360 < startAng)
				end360 += 360;
		int zeroPivot = end360 + 180;
		if (zeroPivot >= 360 + startAng)
				zeroPivot -= 360;

		if (ChartCore.swapAngle(core.order)) {
			int tmp = end360;
			end360 = zeroPivot;
			zeroPivot = tmp;
		}
		shift = radius * thick / 200;
		if (ChartCore.swapPie(core.order)) {
			shift = -shift;
		}

		int wpos = 0;

		for (int j = 0; j < numColumns; j++) {
			value = ChartDataAdapter.toDouble(data.getObjectValue(rowNum, j));
			// check for NaN
			if (value != value)
				continue;
			int realCol=(filter!=null? filter.getRealColumnNumber(j) : j);
			// Is the value too small to get its own slice?
			if ((100 * Math.abs(value) / sum) < appearance.getOthersCategoryPercent()) {
				// Values under getOthersCategoryPercent of the sum get no slice of their own;
				// their absolute values are summed into other.
				if (others == null)
					others = new Vector();
				others.addElement(new Point(rowNum, j));
				other += Math.abs(value);
				continue;
			}
			// Maps the value's share of the sum onto a full turn and converts to degrees; 25 of
			// 100 gives 90.
			double delta = Axis.dataToAngleLinear(0D, sum, 0D, Math.PI + Math.PI, Math.abs(value));
			delta = 180D * delta / Math.PI;
			double nextAngle = currentAngle + delta;
			Point off = new Point(0, 0);
			// do we need to break this one?			
			if (numColumns > 1) {
				// wpos & 1 is only 0 or 1, so brokenParity 2 never matches; only alternating mode
				// breaks every other slice.
				boolean breakSlice = (appearance.getBreakAllSlices() || brokenParity == (wpos & 1));
				if(!breakSlice){
					breakSlice =appearance.isSliceBroken(rowNum, realCol);
				}				
				
				// (next + current) * PI / 360 is the mean of the two angles in radians, so the
				// slice moves out along its middle.
				if (breakSlice) {					
					double midAngle = (nextAngle + currentAngle) *
					 Math.PI / 360;
					off = Axis.angularToCartesian(off, distance, midAngle);
				}
			}
			wedges[wpos * 3] =				
			new Wedge3D(new Vector3D(off.x, off.y, 0F), thick, (float)
								currentAngle, (float) nextAngle, radius,
								colorModel.getFillColor(rowNum, j, value),
								colorModel.getOutlineColor(rowNum, j, value));
			wedges[wpos * 3].row = rowNum;
			wedges[wpos * 3].column = j;
			// last is the first slice spanning end360; lastNonTrivial is the first other slice
			// spanning zeroPivot.
			if (last < 0 && currentAngle <= end360 && nextAngle >= end360)	last = wpos;
			if (lastNonTrivial < 0 && last != wpos && currentAngle <= zeroPivot && nextAngle >= zeroPivot) lastNonTrivial=wpos;
				// The angle passed is start plus end; addTextLabelsToScene divides by 360, which
				// halves it to the middle angle.
				if (appearance.getLabels().getFormat() != PieLabelFormat.NONE)
					addTextLabelsToScene(wedges, wpos, labels[j], appearance, off,
															 radius, currentAngle + nextAngle);
				currentAngle = nextAngle;
				wpos++;
			}

		// The combined slice goes after all regular slices and takes its colours from the last
		// column.
		if (other > 0) {
			double otherPer = 100 * other / sum;
			double delta = Axis.dataToAngleLinear(0D, sum, 0D, Math.PI + Math.PI, other);
			delta = 180D * delta / Math.PI;
			double nextAngle = currentAngle + delta;
			Point off = new Point(0, 0);
			// do we need to break the 'others' slice?
			if (appearance.getBreakAllSlices() || appearance.getBreakOthersSlice() || brokenParity == (wpos & 1)) {
				double midAngle = (nextAngle + currentAngle) * Math.PI / 360;
				 off = Axis.angularToCartesian(off, distance, midAngle);					
			}
			wedges[wpos * 3] =
					new Wedge3D(new Vector3D(off.x, off.y, 0F), thick, (float)
											currentAngle, (float) nextAngle, radius,
											colorModel.getFillColor(rowNum, numColumns - 1, other),
											colorModel.getOutlineColor(rowNum, numColumns - 1, other));
			wedges[wpos * 3].row = rowNum;
			// Column numColumns, one past the real columns, marks this wedge as the combined
			// slice.
			wedges[wpos * 3].column = numColumns;

			if (last < 0 && currentAngle <= end360 &&
					nextAngle >= end360)
					last = wpos;
			if (lastNonTrivial < 0 && last != wpos && currentAngle <= zeroPivot && nextAngle >= zeroPivot) lastNonTrivial=wpos;
			if (appearance.getLabels().getFormat() != PieLabelFormat.NONE) {
				// set the values for the OTHER label text
				ChartCore.Environment.put("ITEM_LABEL", "");
				ChartCore.Environment.put("DATA_VALUE", new Double(other));
				ChartCore.Environment.put("PERCENT_VALUE", new Double(otherPer));
				addTextLabelsToScene(wedges, wpos,
														 LabelFormatter.replaceKeywords(appearance.getFormatString())
														 + " (Other)",
					 appearance, off, radius, currentAngle +
					 nextAngle);
			}
			currentAngle = nextAngle;
		}
		if (last < 0)
			last = 0; // if no wedge spans the zero angle start with the zeroth one
		boolean frontAtAng179=false;
		// With no slice spanning zeroPivot, the slice whose start lies nearest to it becomes
		// lastNonTrivial, measuring on the circle so 350 and 10 degrees are 20 apart.
		if(lastNonTrivial<0) {
			// no wedge spans the opposite angle: take the one starting nearest to it
			double nearest = 181;
			int nearestPos = -1;
			while (zeroPivot > 360)
				zeroPivot -= 360;
			for (int j = 0; j < numColumns; j++) {
				if (wedges[j * 3] instanceof Wedge3D) {
					Wedge3D wedge = ((Wedge3D) wedges[j * 3]);
					if (j != last) {
						double dist = wedge.startAngle - zeroPivot;
						if (dist < 0)
							dist = -dist;
						while (dist > 360)
							dist -= 360;
						if (dist > 180)
							dist = 360 - dist;
						if (dist >= nearest)
							continue;
						nearest = dist;
						nearestPos = j;
						continue;
					}
					// a wedge over 180 degrees gets drawn again in front
					if (wedge.endAngle - wedge.startAngle > 180) {
						// A slice over 180 degrees at last is flagged so it is added a second time
						// after the others.
						frontAtAng179 = true;
						wedge.skip = 1;
					}
				}
			}
			lastNonTrivial = nearestPos;
			// No candidate found: use a neighbour of last, before it if possible.
			if (nearestPos < 0) {
				lastNonTrivial = last - 1;
				if (lastNonTrivial < 0)
					lastNonTrivial = last + 1;
			}
		}

		//---- layer the wedges in the scene graph to support overlay or behind
		// starting with 'last' go forwards until 'lastNonTrivial', then backwards from the one before 'last'
		int j=last;
		int delta=1;
		// Adds from last forwards, wrapping, until lastNonTrivial, then from last-1 backwards;
		// with 4 slices, last 1 and lastNonTrivial 3 the order is 1, 2, 0, 3. Null slots are
		// skipped.
		for(int z = 0; z<numColumns; ++z) {
				if (j < 0 || j >= numColumns) continue;
				if (wedges[j * 3] != null ) {
					cont.add(wedges[j * 3]);
				}
				j=j+delta;
				if (j < 0) j=numColumns-1;
				else j=j%numColumns;
				if(j==lastNonTrivial && delta>0) {
				 	delta=-1;
					j=last-1; // this 'cos 'last' is already added!
					if(j<0)j=numColumns-1;
				}
		}
		if (frontAtAng179 && wedges[last*3] != null) cont.add(wedges[last * 3]);

		// Leader lines and labels are added after every wedge.
		for (int k = 0; k < numColumns; k++) {
			if (wedges[k * 3 + 1] != null)
					cont.add(wedges[k * 3 + 1]);
			if (wedges[k * 3 + 2] != null)
					cont.add(wedges[k * 3 + 2]);
		}
	}

	/**
	 * Places a slice's label at its middle angle, on the pie at two thirds of the radius or
	 * outside past lineEnd, and stores it and any leader line in the slice's slots.
	 */
	void addTextLabelsToScene(Primitive[] wedges, int wpos, String text,
														PieChartAppearance appearance, Point off,
														int rad,
														double angle) {
		int leaderThickness = -1;
		int lineLength = 0;
		int borderThickness = appearance.getLabels().getBorderThickness();
		// Labels on the pie keep leaderThickness at -1, which selects the inner position and
		// suppresses the leader line.
		if( ! appearance.getLabelsOnPie()) {
			leaderThickness = appearance.getLabels().
						 getLeaderLineThickness();
			Dimension textSize = Platform.
											getSize(text, appearance.getLabels().
															getFont());
			// Text diagonal plus border, scaled by 60/scale; e.g. 30x40 text with border 2 gives
			// 52, and with scale 30 it becomes 104.
			lineLength = borderThickness + (int) (Math.sqrt(textSize.width*textSize.width + textSize.height*textSize.height));
			lineLength = lineLength * 60 / scale;
		}

		double midAngle = angle * Math.PI / 360;

		Point labelPoint = Axis.angularToCartesian(off,
																							 leaderThickness < 0 ?
																							 rad * 2 / 3 :
																							 lineEnd + lineLength,
																							 midAngle);
		Vector3D pt = new Vector3D(labelPoint.x, labelPoint.y, shift);
		Text3D label = new Text3D(pt, text, labelStyle);
		label.lineStyle.setDrawStyle(appearance.getLabels().getBorderDrawStyle());
		label.drawThickness = borderThickness;
		label.drawColor = appearance.getLabels().getBorderColor();
		label.fillColor = appearance.getLabels().getFillColor();
		wedges[wpos * 3 + 2] = label;

		// The leader line runs from two thirds of the radius out to lineEnd, in the border colour
		// or black when that is null.
		if (appearance.getLabels().getLeaderLinesVisible() && leaderThickness > 0) {
			Point innerPoint = Axis.angularToCartesian(off, rad * 2 / 3, midAngle);
			Point outerPoint = Axis.angularToCartesian(off, lineEnd, midAngle);
			Vector3D lineFrom = new Vector3D(innerPoint.x, innerPoint.y, shift);
			pt = new Vector3D(outerPoint.x, outerPoint.y, shift);
			Color leadColor = appearance.getLabels().getBorderColor();
			if (leadColor == null)
					leadColor = Color.black;
			wedges[wpos * 3 + 1] =
					new Line3D(lineFrom, pt, appearance.getLabels().
										 getLeaderDrawStyle(), leaderThickness,
										 leadColor);
		}
	}


}
