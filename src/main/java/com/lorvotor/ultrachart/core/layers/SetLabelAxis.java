/*
 * Lays out a category axis whose ticks mark series (data rows) and, unless the axis is stacked,
 * the items (columns) within each series. getExtent formats every label by keyword replacement
 * over the shared ChartCore.Environment map, measures labels where their width sets the axis
 * depth, may turn short rotated labels horizontal, and returns the pixel depth needed. It also
 * stores rowCount, colCount, labels and rowLabels, which fillSceneGraph reads, so getExtent has to
 * run first. fillSceneGraph then walks the series, adding a line and label per series and, when
 * not stacked, per item at offsets from itemPoint.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Point;
import java.awt.Rectangle;

class SetLabelAxis extends Axis {
	String[] rowLabels;
	int rowCount;
	int colCount;

	SetLabelAxis(IChartComponent c, ChartCore core, int axisNumber, int type) {
		super(c, core, axisNumber, type);
		itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
		seriesLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
	}

	int getExtent() {
		boolean horizontal = ((drawingStyle & ORIENTATION_HORIZONTAL) != 0);
		int maxItemWidth = 0;
		int maxSeriesWidth = 0;
		boolean calcItem = false;
		boolean calcSeries = false;

		// A fixed extent (zero or more) wins; otherwise the depth starts at gap plus 6 pixels and
		// label space is added below.
		int tentativeExtent = (extent >= 0) ? extent : gap + 6;

		// Stacked axes carry no item labels. fillSceneGraph spaces its lines by these counts, so
		// they are set even when the labels are hidden.
		colCount = stack ? 0 : data.getColumnCount();
		rowCount = data.getRowCount();
		if ((drawingStyle & MAJOR_LABEL_VISIBLE) == 0)
			return tentativeExtent;
		// Measured width counts toward depth only when the text runs across the axis:
		// non-horizontal text on a horizontal axis, horizontal text on a vertical one; otherwise
		// the font size stands in.
		if (extent < 0) {
			if (horizontal) {
				calcItem = labelStyle.getOrientation() != TextOrientation.HORIZONTAL;
				calcSeries = seriesLabelStyle.getOrientation() != TextOrientation.HORIZONTAL;
			} else {
				calcItem = labelStyle.getOrientation() == TextOrientation.HORIZONTAL;
				calcSeries = seriesLabelStyle.getOrientation() == TextOrientation.HORIZONTAL;
			}
		}
		// Rotated labels are turned horizontal only if every label has at most two characters; the
		// loops clear these flags at the first longer label.
		boolean rotateItemLabels = labelStyle.getOrientation() != TextOrientation.HORIZONTAL && horizontal;
		boolean rotateSeriesLabels = seriesLabelStyle.getOrientation() != TextOrientation.HORIZONTAL
				&& !horizontal;

		// The arrays grow but never shrink, so entries past the counts may be stale.
		if (labels == null || labels.length < colCount)
			labels = new String[colCount];
		if (rowLabels == null || rowLabels.length < rowCount)
			rowLabels = new String[rowCount];
		// replaceKeywords reads these Environment entries, so each label's values are put just
		// before it is formatted; DATA_VALUE carries the index as a Double.
		ChartCore.Environment.put("LABEL_RENDER_LOCATION",
				LabelRenderLocation.AXIS);
		int i;
		for (i = colCount; i-- > 0;) {
			ChartCore.Environment.put("DATA_VALUE", new Double(i));
			ChartCore.Environment.put("ITEM_LABEL", data.getColumnLabel(i));
			labels[i] = LabelFormatter.replaceKeywords(itemLabelFormat);
			if (rotateItemLabels && labels[i].length() > 2)
				rotateItemLabels = false;
			if (!calcItem)
				continue;
			int width = (int) Platform.getStringSizePixels(labels[i],
					labelStyle.getFont()).getWidth();
			if (width > maxItemWidth)
				maxItemWidth = width;
		}
		for (i = rowCount; i-- > 0;) {
			ChartCore.Environment.put("DATA_VALUE", new Double(i));
			ChartCore.Environment
					.put("SERIES_LABEL", data.getRowLabel(i));
			rowLabels[i] = LabelFormatter.replaceKeywords(seriesLabelFormat);
			if (rotateSeriesLabels && rowLabels[i].length() > 2)
				rotateSeriesLabels = false;
			// Series labels are also measured while they may still be turned horizontal, because
			// their width then becomes the depth.
			if (!(calcSeries || rotateSeriesLabels))
				continue;
			int width = (int) Platform.getStringSizePixels(rowLabels[i],
					seriesLabelStyle.getFont()).getWidth();
			if (width > maxSeriesWidth)
				maxSeriesWidth = width;
		}

		// A fixed extent is returned only after the labels are formatted, so fillSceneGraph still
		// has text to draw.
		if (extent >= 0)
			return extent;
		if (rotateItemLabels) {
			// The style object is changed in place, so later calls see the horizontal orientation.
			labelStyle.setOrientation(TextOrientation.HORIZONTAL);
			labelStyle.setVerticalAlign(StringAlignment.NEAR);
			labelStyle.setHorizontalAlign(StringAlignment.CENTER);
			calcItem = false;
		}
		if (rotateSeriesLabels) {
			seriesLabelStyle.setOrientation(TextOrientation.HORIZONTAL);
			seriesLabelStyle.setHorizontalAlign(StringAlignment.NEAR);
			seriesLabelStyle.setVerticalAlign(StringAlignment.CENTER);
			calcSeries = true;
			maxSeriesWidth = maxSeriesWidth + 2;
		}

		if (!horizontal)
			maxItemWidth = maxItemWidth + 2;

		// Integer math adds an eighth of slack: tentativeExtent 11 with widest label 40 px gives
		// 11 + 45 = 56; unmeasured with a 12-point font it gives 11 + 13 = 24.
		int itemExtent = tentativeExtent
				+ (calcItem ? maxItemWidth * 9 / 8 : labelStyle.getFont().getSize() * 9 / 8);
		int seriesExtent = tentativeExtent
				+ (calcSeries ? maxSeriesWidth * 9 / 8 : seriesLabelStyle.getFont().getSize() * 9 / 8);

		// A stacked axis shows only series labels, so only seriesExtent counts.
		return stack ? seriesExtent : itemExtent + seriesExtent;
	}

	public void fillSceneGraph(SceneGraph sg) {
		super.fillSceneGraph(sg);
		// Series spacing is kept at least as wide as item spacing.
		if (interItemSpacing > interSeriesSpacing)
			interSeriesSpacing = interItemSpacing;

		boolean horizontal = ((drawingStyle & ORIENTATION_HORIZONTAL) != 0);
		// Pixel length of the axis; for a vertical axis it is positive when startPoint lies below
		// endPoint.
		int span = horizontal ? endPoint.x - startPoint.x : startPoint.y - endPoint.y;
		int nCols = colCount;
		// A stacked axis treats each series as one slot with no item spacing.
		if (stack) {
			nCols = 1;
			interItemSpacing = 0;
		}
		Rectangle itemLabelBounds = core.getTitleLayer().getInnerBounds();
		// Shift applied to every item line and label: itemPoint's value for index -3 plus half its
		// value for -1.
		int itemLabelOffset = itemPoint(rowCount * nCols, nCols,
				interSeriesSpacing, interItemSpacing, span, -3)
				+ (itemPoint(rowCount * nCols, nCols, interSeriesSpacing,
						interItemSpacing, span, -1) / 2);

		int origin = horizontal ? startPoint.y : endPoint.y;
		// itemPoint at index rowCount * nCols gives the space all item slots take; the rest of
		// span is shared equally among series. With no rows the division throws
		// ArithmeticException.
		int totalSpace = itemPoint(rowCount * nCols, nCols,
				interSeriesSpacing, interItemSpacing, span, rowCount * nCols);
		int rowSpacing = (span - totalSpace) / rowCount;
		int rowOffset = 0;
		// Stacked lines land mid-slot; unstacked vertical axes start their items totalSpace below
		// endPoint.y.
		if (stack) {
			rowOffset = rowSpacing / 2;
		} else {
			if (!horizontal)
				origin += totalSpace;
		}
		for (int i = 0; i < rowCount; i++) {
			int itemIndex = i * nCols;
			int x = startPoint.x, y = origin;
			if (horizontal) {
				// With rowSpacing 50 and i = 1, unstacked x is startPoint.x + 100, the slot's far
				// end; stacked it is startPoint.x + 75.
				x += rowSpacing * i + rowSpacing - rowOffset;
			} else
				y += rowSpacing * i + rowOffset;
			addLine(sg, x, y, true, horizontal);

			if ((drawingStyle & MAJOR_LABEL_VISIBLE) > 0) {
				// Stacked labels sit gap pixels from their line; unstacked ones are centred in the
				// series slot on the title layer's inner bottom edge (horizontal) or left edge
				// (vertical).
				Point p = stack ? (horizontal ? new Point(x, origin + gap)
						: new Point(startPoint.x - gap, y)) : horizontal ? new Point(
						x - rowSpacing / 2, itemLabelBounds.y
								+ itemLabelBounds.height - 1) : new Point(
						itemLabelBounds.x + 1, y + rowSpacing / 2);
				// Vertical axes take labels in reverse, so rowLabels[rowCount - 1] goes with the
				// slot nearest origin.
				sg.add(new Text(p, rowLabels[horizontal ? i : rowCount - i - 1],
						seriesLabelStyle));
			}
			if (stack)
				continue;
			// itemIndex runs on from i * nCols, so itemPoint gets a slot index counted across all
			// series.
			for (int j = 0; j < colCount; j++, itemIndex++) {
				int offset = itemPoint(rowCount * nCols, nCols,
						interSeriesSpacing, interItemSpacing, span, itemIndex);
				int x2 = startPoint.x, y2 = origin;
				if (horizontal) {
					x2 += offset + itemLabelOffset;
				} else
					y2 += offset + itemLabelOffset;
				addLine(sg, x2, y2, false, horizontal);

				Point p = horizontal ? new Point(x2, y2 + gap) : new Point(x2 - gap,
						y2);
				if ((drawingStyle & MAJOR_LABEL_VISIBLE) > 0) {
					sg.add(new Text(p, labels[horizontal ? j : colCount - j - 1],
							labelStyle));
				}
			}
		}

	}
}
