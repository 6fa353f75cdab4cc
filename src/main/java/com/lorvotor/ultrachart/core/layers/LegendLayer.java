package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.SymbolIcon;
import com.lorvotor.ultrachart.shared.styles.SymbolIconSize;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RectangularShape;

/**
 * ChartLayer which is responsible for rendering the legend.
 */
public class LegendLayer extends ChartLayer {

	/**
	 * Layer whose data the legend describes.
	 */
	transient ChartLayer chart;

	static final transient int BOUNDS_BUFFER = 1;		// border of the legend box
	static final transient int ICON_BUFFER = 3;			// buffer added for color icon
	transient int alpha;								// alphaLevel propagated throughout the legend

	/**
	 * Constructs a legend layer with its component and chart core.
	 */
	public LegendLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	/**
	 * Gets the appearance for the ChartLayer.
	 */
	public ChartAppearance getAppearance() {
		return this.component.getChartAppearance(ChartAppearanceTypes.LEGEND);
	}

	/**
	 * Associates the ChartLayer with the layer whose data it will describe
	 */
	public void setChart(ChartLayer chart) {
		this.chart = chart;
	}

	/**
	 * Associates the ChartLayer with the data that it will describe.
	 */
	public void setData(IChartData d) {
		this.data = d;
	}

	/**
	 * User can set visibility through the appearance properties.
	 */
	public boolean isVisible() {
		return ((LegendAppearance) getAppearance()).getVisible();
	}

	/**
	 * Applies the Span property to the window rectangle of the Legend. This determines
	 * the percentage of the entire ChartLayer window the legend will occupy.
	 */
	void calculateInnerBounds() {
		LegendAppearance leg = (LegendAppearance) getAppearance();
		int percent = leg.getSpanPercentage();

		// Splits outerBounds into the legend strip, which stays in outerBounds, and the remaining
		// chart area, which goes to innerBounds. The percentage is taken of the full size before
		// the split, with integer division: a height of 400 at 25% gives a 100px legend and a
		// 300px chart area. Any other location value leaves both rectangles unchanged.
		switch (leg.getLocation()) {
			case 0: {	// top
				int innerHeight = (outerBounds.height * percent) / 100;
				// innerBounds must be built before outerBounds is replaced, since both read the
				// original outerBounds.
				innerBounds = new Rectangle(outerBounds.x, outerBounds.y + innerHeight, outerBounds.width, outerBounds.height - innerHeight);
				outerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, innerHeight);
				break;
			}
			case 1: {	// left
				int innerWidth = (outerBounds.width * percent) / 100;
				innerBounds = new Rectangle(outerBounds.x + innerWidth, outerBounds.y, outerBounds.width - innerWidth, outerBounds.height);
				outerBounds = new Rectangle(outerBounds.x, outerBounds.y, innerWidth, outerBounds.height);
				break;
			}
			case 2: {	// right
				int innerWidth = (outerBounds.width * percent) / 100;
				innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width - innerWidth, outerBounds.height);
				// Here the legend strip is placed just right of the already shrunk inner area, so
				// innerBounds has to be computed first.
				outerBounds = new Rectangle(innerBounds.x + innerBounds.width, innerBounds.y, innerWidth, innerBounds.height);
				break;
			}
			case 3: {	// bottom
				int innerHeight = (outerBounds.height * percent) / 100;
				innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height - innerHeight);
				// The legend strip starts where the shrunk inner area ends, so this also depends
				// on innerBounds being set first.
				outerBounds = new Rectangle(outerBounds.x, innerBounds.y + innerBounds.height, outerBounds.width, innerHeight);
				break;
			}
			default:
				break;
		}
	}

	public void fillSceneGraph(SceneGraph sceneHandle) {
		//	Constants
		final LegendAppearance la = (LegendAppearance) getAppearance();
		final Rectangle boundRect = new Rectangle(
			outerBounds.x + la.getMargins().getLeft(),
			outerBounds.y + la.getMargins().getTop(),
			outerBounds.width - la.getMargins().getLeft() - la.getMargins().getRight(),
			outerBounds.height - la.getMargins().getTop() - la.getMargins().getBottom()
		);
				
		//	Control
		if (boundRect.width <= 4 || boundRect.height <= 4) return;

							
		//	Box.
		//	BoundRect dictates the outer box of the legend.
		//	Calculates alpha correction used for the box.
		// Variables.
		int alphaLevel = la.getAlphaLevel();
		//	Objects.
		Box box = new Box(boundRect);
			// Alpha is applied only when it is below 255 and the color is present; a null
			// background or border goes to the box as is.
			Color fillColor = la.getBackgroundColor();
			if (fillColor != null && alphaLevel < 255) fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alphaLevel);
			box.fillColor = fillColor;
			Color drawColor = la.getBorderColor();
			if (drawColor != null && alphaLevel < 255) drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alphaLevel);
			box.drawColor = drawColor;
			// The border thickness also serves as the starting inset for the content area below.
			int space = box.drawThickness = la.getBorderThickness();
			box.lineStyle.setDrawStyle(la.getBorderStyle());
		//	Generate.
		sceneHandle.add(box);

		//	Shrink inside the border.
		space += 9;
		//	Objects.
		Rectangle innerRect = new Rectangle(boundRect);
			// space is the border thickness plus 9, split between both sides. A thickness of 1
			// gives 10, so the content moves 5px in and loses 10px of width and height. With an
			// odd total, space / 2 truncates, so the far side gets the extra pixel.
			innerRect.x += space / 2;
			innerRect.y += space / 2;
			innerRect.width -= space;
			innerRect.height -= space;
		// Only the box is drawn when there is no color model or data, or when fewer than 3px
		// remain inside it.
		if (colorModel == null || data == null || innerRect.width < 3 || innerRect.height < 3) return;


	
		//
		// Prepare label style for items
		//
		Color fontColor = la.getFontColor();
		// Kept in the field because the per-chart methods below read alpha for their icons, so it
		// must be set here before they run.
		alpha = la.getAlphaLevel();
		if (alpha < 255) fontColor = new Color(fontColor.getRed(), fontColor.getGreen(), fontColor.getBlue(), alpha);
		Font font = la.getFont();
		if (font == null) font = DefaultConstants.D_LEGEND_FONT;
		LabelStyle ls = new LabelStyle(font, fontColor, StringAlignment.NEAR, StringAlignment.NEAR);

		//
		//	Switch for chart-specific legends
		//
		if (chart instanceof CandleLayer) fillSceneCandle(sceneHandle, innerRect, ls);
		else if (chart instanceof ScatterLayer) fillSceneScatter(sceneHandle, innerRect, ls);
		else if (chart instanceof BubbleLayer) fillSceneBubble(sceneHandle, innerRect, ls);
		else if (chart instanceof HeatMapLayer) fillSceneHeatMap(sceneHandle, false, innerRect, ls);
		else if (chart instanceof Heatmap3DLayer) fillSceneHeatMap(sceneHandle, true, innerRect, ls);
		else fillSceneColor(sceneHandle, innerRect, ls);
	}

	/**
	 * Generates scene graph information for a basic color legend. Contains description of color, and text
	 * to describe it (row/column headers).
	 */
	void fillSceneColor(SceneGraph sceneHandle, Rectangle innerRect, LabelStyle ls) {
		//	Constants
		final LegendAppearance la = (LegendAppearance) getAppearance();
		final boolean colorByRow = ((ColorAppearance) this.component.getChartAppearance(ChartAppearanceTypes.COLOR)).getColorByRow();
		//
		// Determine colorFlag, taking into account transpose and swap rows and columns in chart appearance.
		// Propagates out into colorModel.getFillColor and getOutlineColor calls.
		//
		boolean colorFlag = colorByRow;
		// A SimpleColorModel's own colorByRow takes precedence over the appearance flag. Swapping
		// rows and columns then inverts whichever value was chosen.
		if (colorModel instanceof SimpleColorModel) colorFlag = ((SimpleColorModel) colorModel).colorByRow;
		final boolean swapRowsAndColumns = ((DataAppearance) this.component.getChartAppearance(ChartAppearanceTypes.DATA)).getSwapRowsAndColumns();
		if (swapRowsAndColumns) colorFlag = !colorFlag;

		//
		//	Initialize and reveal useful variables.
		//
		int itemCount = colorFlag ? data.getRowCount() : data.getColumnCount();
		int itemsPerDown;
		int xOfCol;
		int yOfRow;
			int yOfRowSpacing;
			int xOfColSpacing;
		int labelWidth;

		if (itemCount < 1) return;

		//	Negotiate height with itemCount and data width. Ensure each icon will get at least 3px for display.
		yOfRowSpacing = ls.getFont().getSize() * 6 / 5 + ICON_BUFFER;
		int iconSpace = yOfRowSpacing;
		itemsPerDown = innerRect.height / yOfRowSpacing;
		if (itemsPerDown < 1) itemsPerDown = 1;
		// The column count is the ceiling of itemCount / itemsPerDown. For example, 7 items at 3
		// per column gives 3 columns, each a third of the width.
		xOfColSpacing = innerRect.width / ((itemCount - 1) / itemsPerDown + 1);
		if (iconSpace > xOfColSpacing) iconSpace = xOfColSpacing;
		// The icon is limited by both the row height and the column width. If that leaves under
		// 3px, nothing is drawn.
		if (iconSpace < 3) return;

		//
		// Negotiate label size and find current label item.
		//
		int iconHeight = iconSpace * 7/10;			// negotiate drawSize of icon
		// The icon takes 70% of the space and is centred vertically: 15px rows give a 10px icon
		// offset 2px from the top of the row.
		int y = (yOfRowSpacing - iconHeight) / 2;				// offset from item baseline
		//	Data for labels. Labels only drawn if remaining width of each item is at least 5 px.
		xOfCol = iconHeight + ICON_BUFFER;					// icon width plus gap before the label
		// The label gets what is left of a column after the icon and gap. Labels narrower than 5px
		// are skipped.
		labelWidth = xOfColSpacing - xOfCol;
		if (itemCount < 1) labelWidth = 0;		// don't show labels if there are no data
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);


		//
		//	For each item, display a color with icon, and label in legend.
		//
		for (int dataPoint = 0; dataPoint < itemCount; dataPoint++) {
			int row = colorFlag ? dataPoint : 0;		// colorflag indicates whether these should be row- or col-based data
			int col = colorFlag ? 0 : dataPoint;
			//	Positioning
			xOfCol = innerRect.x + (dataPoint / itemsPerDown) * xOfColSpacing;
			// Items fill a column top to bottom, then move on to the next column. With 3 per
			// column, item 4 lands in column 1, row 1.
			yOfRow = innerRect.y + (dataPoint % itemsPerDown) * yOfRowSpacing;

			//	Draw icon, ensuring square box and centering in its column.
			double value = 0.0;
			Rectangle rect = new Rectangle(xOfCol, yOfRow + y, iconHeight, iconHeight);
				// Colors are looked up by item index along the row or column axis chosen by
				// colorFlag, always with value 0.0.
				Color fill = colorModel.getFillColor(row, col, value);
				Color draw = colorModel.getOutlineColor(row, col, value);
				if (alpha < 255) {
					if (fill != null) fill = new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha);
					if (draw != null) draw = new Color(draw.getRed(), draw.getGreen(), draw.getBlue(), alpha);
				}
			sceneHandle.add(new Box(rect, fill, draw));


			//	Draw label text if required
			if (labelWidth >= 5) {
				rect = new Rectangle(xOfCol + ICON_BUFFER + iconHeight, yOfRow, labelWidth, yOfRowSpacing);
				//	Draw label as long as there are at least 5 px left for drawing.
				if (labelWidth >= 5) {
					String format = la.getFormatString();

					//	Set environment vars for label formatting
					ChartCore.Environment.put("DATA_VALUE", new Integer(dataPoint));
					// Both entries are set before replaceKeywords, so the format string can refer
					// to the item index and its row or column label.
					ChartCore.Environment.put("ITEM_LABEL", colorFlag ? data.getRowLabel(dataPoint) : data.getColumnLabel(dataPoint));

					//	Apply formatting to label
					String label = LabelFormatter.replaceKeywords(format);
					sceneHandle.add(new Text(rect, label, ls));
				}
			}
		}
	}

	/**
	 * Generates scene graph information for a scatterplot legend. Has point icons to describe
	 * markers, and their associated labels.
	 */
	void fillSceneScatter(SceneGraph sceneHandle, Rectangle innerRect, LabelStyle ls) {
		//	Constants
		final ScatterLayer chart = (ScatterLayer) this.chart;
		final ScatterChartAppearance scatterAppearance = (ScatterChartAppearance) chart.getAppearance();
		
		//
		//	Initialize and reveal useful variables.
		//
		int iconSize = scatterAppearance.getIconSize();			// represents iconSize of xy point
		final int seriesCount = chart.getSeriesCount();
		int iconHeight;
			int itemCount;
			int itemsPerDown;
			int xOfCol;
			int yOfRow;
			int yOfRowSpacing;
			int xOfColSpacing;
		int labelWidth;

		if (seriesCount <= 0) return;

		//
		//	Negotiate color icon drawSize to data size, if required.
		//
		if (iconSize <= SymbolIconSize.AUTO) {
			// Without a configured icon size, the size shrinks as the row count grows: 15px under
			// 25 rows, 10px under 100, otherwise 5px.
			int symbolCount = chart.data.getRowCount();
			if (symbolCount < ScatterLayer.SMALL_ICON_COUNT) iconSize = SymbolIconSize.LARGE;
			else if (symbolCount < ScatterLayer.MEDIUM_ICON_COUNT) iconSize = SymbolIconSize.MEDIUM;
			else iconSize = SymbolIconSize.SMALL;
		}

		//
		//	Negotiate Y from iconSize and font sizes.
		//
		itemCount = seriesCount;
		if (itemCount < 1) return;
		// Row height must fit the larger of the legend font and the marker. The marker is the
		// character font when series 0 uses characters (symbol 0), otherwise the icon size. Only
		// series 0 decides this for every row.
		int padding = ls.getFont().getSize();		// scale with font for consistency
		if (chart.getSeriesSymbolIcon(0) == SymbolIcon.CHARACTER) {
			int charFontSize = scatterAppearance.getCharacterFont().getSize();
			if (charFontSize > padding) padding = charFontSize;
		}
		else if (padding < iconSize) padding = iconSize;
		yOfRowSpacing = padding * 6 / 5 + ICON_BUFFER;
		int iconSpace = yOfRowSpacing;

		//
		//	Negotiate height with itemCount and data width. Ensure each icon will get at least 3px for display.
		//
		itemsPerDown = innerRect.height / yOfRowSpacing;
		if (itemsPerDown < 1) itemsPerDown = 1;
		xOfColSpacing = innerRect.width / ((itemCount - 1) / itemsPerDown + 1);
		if (iconSpace > xOfColSpacing) iconSpace = xOfColSpacing;
		if (iconSpace < 3) return;

		//
		// Negotiate label size and find current label item.
		//
		iconHeight = iconSpace * 7/10;			// negotiate drawSize of icon
		int y = (yOfRowSpacing - iconHeight) / 2;
		//	Data for labels. Labels only drawn if remaining width of each item is at least 5 px.
		xOfCol = iconHeight + ICON_BUFFER;					// icon width plus gap before the label
		labelWidth = xOfColSpacing - xOfCol;


		//
		//	For each item, display a point with icon, and label in legend.
		//
		for (int dataPoint = 0; dataPoint < itemCount; dataPoint++) {
			//	Positioning
			xOfCol = innerRect.x + (dataPoint / itemsPerDown) * xOfColSpacing;
			yOfRow = innerRect.y + (dataPoint % itemsPerDown) * yOfRowSpacing;

			//	Draw icon.
			DataPoint[] points = new DataPoint[1];
			// The marker is centred in the icon square.
			points[0] = new DataPoint(xOfCol + iconHeight / 2, yOfRow + y + iconHeight / 2);
			Primitive icon = null;

			//	Symbols.
			int symbol = chart.getSeriesSymbolIcon(dataPoint);
			// Symbol 0 means the series draws a character from the chart's character font instead
			// of a sized symbol.
			if (symbol == SymbolIcon.CHARACTER) icon = new PointSet(
				points,
				scatterAppearance.getCharacterFont(),
				chart.getSeriesCharacter(dataPoint, scatterAppearance.getCharacter())
			);
			//	Icons.
			else icon = new PointSet(points, symbol, iconSize);

			// Colors are looked up with the series index as the row.
			Color fillColor = colorModel.getFillColor(dataPoint, 0, 0.0);
			Color drawColor = colorModel.getOutlineColor(dataPoint, 0, 0.0);
			if (alpha < 255) {
				if (fillColor != null) fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha);
				if (drawColor != null) drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alpha);
			}
			icon.fillColor = fillColor;
			icon.drawColor = drawColor;
			sceneHandle.add(icon);

			//	Draw label text if required
			if (labelWidth >= 5) {
				Rectangle rect = new Rectangle(xOfCol + ICON_BUFFER + iconHeight, yOfRow, labelWidth, yOfRowSpacing);
				//	Draw label as long as there are at least 5 px left for drawing.
				if (labelWidth >= 5) sceneHandle.add(new Text(rect, chart.getSeriesLabel(dataPoint), ls));
			}
		}
	}

	/**
	 * Generate scene graph information for a bubble legend.
	 */
	void fillSceneBubble(SceneGraph sceneHandle, Rectangle innerRect, LabelStyle ls) {
		//	Constants
		final BubbleChartAppearance bubbleAppearance = (BubbleChartAppearance) ((BubbleLayer) chart).getAppearance();
		final LegendAppearance la = (LegendAppearance) getAppearance();

		//
		//	Colormodel of bubblechart only has one set of colors.
		//
		Color fillColor = colorModel.getFillColor(0, 0, 0.0);
		Color drawColor = colorModel.getOutlineColor(0, 0, 0.0);
		if (alpha < 255) {
			if (fillColor != null) fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha);
			if (drawColor != null) drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alpha);
		}

		//	Get sizeIndex column.
		int columnX = bubbleAppearance.getColumnX();
		int columnY = bubbleAppearance.getColumnY();
		int sizeIndex = bubbleAppearance.getColumnZ();
		// Columns are remapped through the filter. If any of the three is filtered out, column 2
		// is used for size. Unfiltered data uses the appearance column numbers as they are.
		if (this.data instanceof IChartDataFilter) {
			IChartDataFilter df = (IChartDataFilter) this.data;
			int x = df.getFilteredColumnNumber(columnX);
			int y = df.getFilteredColumnNumber(columnY);
			sizeIndex = df.getFilteredColumnNumber(sizeIndex);
			//	If any specified column is filtered out, fall back to column 2.
			if (x == -1 || y == -1 || sizeIndex == -1) x = y = sizeIndex = 2;
		}

		//
		//	Size range of value
		//
		double dataMin = this.data.getDataMinColumn(sizeIndex);
		double dataMax = this.data.getDataMaxColumn(sizeIndex);

		//
		//	Bubble layout depends on the legend location
		//
		if (la.getLocation() != 1 && la.getLocation() != 2) {
			// Horizontal strip: the largest radius is half the height minus the buffers and 3px,
			// but never more than half the width.
			int radius = (innerRect.height - BOUNDS_BUFFER - BOUNDS_BUFFER - 3) / 2;
			if (radius > (innerRect.width - BOUNDS_BUFFER - BOUNDS_BUFFER) / 2) radius = (innerRect.width - BOUNDS_BUFFER - BOUNDS_BUFFER) / 2;
			final int maxSize = radius;
			//	Calculate curve
			final double factor = 0.2;
			final int gap = 5;
			Point center = new Point(
				innerRect.x + innerRect.width - radius - BOUNDS_BUFFER,
				innerRect.y + radius + BOUNDS_BUFFER
			);
			Point maxLabelPoint = new Point(
				center.x,
				center.y
			);
			// Bubbles are drawn right to left, each 20% smaller than the last (truncated) and 5px
			// apart. A radius of 20 moves the centre 20 + 16 + 5 = 41px. Below a radius of 5 the
			// shrink truncates to 0, but the 5px gap still moves the centre, so the loop ends.
			while (center.x > innerRect.x + radius + BOUNDS_BUFFER) {
				Ellipse bubble = new Ellipse(center, radius);
				bubble.drawColor = drawColor;
				bubble.fillColor = fillColor;
				sceneHandle.add(bubble);
				center.x -= radius;
				radius -= (int) (radius * factor);
				center.x -= radius;
				center.x -= gap;
			}
			//	Compute labels.
			Point minLabelPoint = new Point(
				center.x + radius + radius + 1 + gap,
				center.y
			);
			// Labels sit halfway between the bottom of the largest bubble and the bottom of the
			// content. The max label is anchored at the largest bubble's centre x.
			minLabelPoint.y += 3 + maxSize;
			minLabelPoint.y += (innerRect.y + innerRect.height - minLabelPoint.y) / 2;
			maxLabelPoint.y = minLabelPoint.y;

			String labelMin = LabelFormatter.number(dataMin, null);
			String labelMax = LabelFormatter.number(dataMax, null);
			//	Draw labels.
			Text txtMin = new Text(minLabelPoint, labelMin, ls);
			Text txtMax = new Text(maxLabelPoint, labelMax, ls);
			sceneHandle.add(txtMin);
			sceneHandle.add(txtMax);
			//	Draw line.
			LineStyle lineStyle = new LineStyle();
			RectangularShape textBounds = Platform.getStringSizePixels(labelMin, ls.getFont());
			// The line starts 2px past the min label and ends at the max anchor moved left by its
			// label width less 2px.
			minLabelPoint.x += (int) textBounds.getWidth() + 2;
			textBounds = Platform.getStringSizePixels(labelMax, ls.getFont());
			maxLabelPoint.x -= (int) textBounds.getWidth() - 2;
			Line line = new Line(minLabelPoint, maxLabelPoint, lineStyle);
			line.drawThickness = 5;
			line.drawColor = ls.getFontColor();
			sceneHandle.add(line);
		}
		//	Left or right location.
		else {
			// Vertical strip: the largest radius is 10% of the height, capped at half the width.
			int maxSize = (int) (innerRect.height * 0.1);
			if (maxSize > (innerRect.width - BOUNDS_BUFFER - BOUNDS_BUFFER) / 2) maxSize = (innerRect.width - BOUNDS_BUFFER - BOUNDS_BUFFER) / 2;
			int radius = maxSize;
			//	Calculate curve
			final double factor = 0.2;
			final int gap = 1;
			Point center = new Point(
				innerRect.x + radius + BOUNDS_BUFFER,
				innerRect.y + innerRect.height - radius - BOUNDS_BUFFER
			);
			Point maxLabelPoint = new Point(
				center.x,
				center.y
			);
			// Bubbles go bottom to top with a 1px gap, which keeps the loop moving once the radius
			// stops shrinking.
			while (center.y > innerRect.y + radius + BOUNDS_BUFFER) {
				Ellipse bubble = new Ellipse(center, radius);
				bubble.drawColor = drawColor;
				bubble.fillColor = fillColor;
				sceneHandle.add(bubble);
				center.y -= radius;
				radius -= (int) (radius * factor);
				center.y -= radius;
				center.y -= gap;
			}
			//	Compute labels.
			Point minLabelPoint = new Point(
				center.x,
				center.y + radius + radius + 1
			);
			minLabelPoint.x += 3 + maxSize;
			minLabelPoint.x += (innerRect.x + innerRect.width - minLabelPoint.x) / 2;
			maxLabelPoint.x = minLabelPoint.x;

			//	Draw labels.
			Text txtMin = new Text(minLabelPoint, LabelFormatter.number(dataMin, null), ls);
			Text txtMax = new Text(maxLabelPoint, LabelFormatter.number(dataMax, null), ls);
			sceneHandle.add(txtMin);
			sceneHandle.add(txtMax);
			//	Draw line.
			RectangularShape textBounds = Platform.getStringSizePixels("Top Label", ls.getFont());
			LineStyle lineStyle = new LineStyle();
			minLabelPoint.y += (int) textBounds.getHeight() + 2;
			maxLabelPoint.y -= (int) textBounds.getHeight() - 2;
			Line line = new Line(minLabelPoint, maxLabelPoint, lineStyle);
			line.drawThickness = 5;
			line.drawColor = ls.getFontColor();
			sceneHandle.add(line);
		}
	}

	/**
	 * Generates text and colored areas for legend of heatmap and heatmap3d.
	 */
	void fillSceneHeatMap(SceneGraph sceneHandle, boolean heatmap3d, Rectangle innerRect, LabelStyle ls) {
		//	Constants
		LegendAppearance la = (LegendAppearance) getAppearance();
		Color fillColor;
		Color fillColorEnd;
		Color drawColor;
		Box box;
		Text txtMinData;
		Text txtMidData;
		Text txtMaxData;

		//
		//	Find appropriate values.
		//
		int rows = this.data.getRowCount();
		int cols = this.data.getColumnCount();
		double min = this.data.getDataMin();
		double max = this.data.getDataMax();
		// mid is the midpoint of the data range: min 10 and max 30 give 20.
		double mid = min + (max - min) / 2.0;

		//	Draw legend based on color model.
		fillColor = colorModel.getFillColor(0, 0, 0.0);
		// The end color is taken at the last cell with the maximum value, so the gradient runs
		// from the first cell's color to the color at max.
		fillColorEnd = colorModel.getFillColor(rows - 1, cols - 1, max);
		drawColor = colorModel.getOutlineColor(0, 0, 0.0);
		if (alpha < 255) {
			if (fillColor != null) fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha);
			if (fillColorEnd != null) fillColorEnd = new Color(fillColorEnd.getRed(), fillColorEnd.getGreen(), fillColorEnd.getBlue(), alpha);
			if (drawColor != null) drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alpha);
		}
		
		//	Legend size.
		RectangularShape textBounds = Platform.getStringSizePixels(String.valueOf(min), ls.getFont());
		
		//
		//	Draw legend accordingly.
		//
		// if location == top or bottom
		if (la.getLocation() != 1 && la.getLocation() != 2) {
			box = new Box(innerRect);
			box.fillColor = fillColor;
			box.gradientFillColor = fillColorEnd;
			// This changes ls itself; fillSceneGraph builds a new one on every call.
			ls.setOrientation(TextOrientation.VERTICAL_LEFT_FACING);

			// Strip thickness comes from the height of the min label and is used for all three
			// labels. They are placed at the left edge, the centre and the right edge.
			txtMinData = new Text(new Rectangle(innerRect.x, innerRect.y, (int) textBounds.getHeight(), innerRect.height), LabelFormatter.number(min, null), ls);
			Rectangle midRect = new Rectangle(
				innerRect.x + innerRect.width / 2 - 1,
				innerRect.y,
				(int) textBounds.getHeight(),
				innerRect.height);
			txtMidData = new Text(midRect, LabelFormatter.number(mid, null), ls);
			txtMaxData = new Text(new Rectangle(innerRect.x + innerRect.width - (int) textBounds.getHeight() - 1, innerRect.y, (int) textBounds.getHeight(), innerRect.height), LabelFormatter.number(max, null), ls);

		} else {
			box = new Box(innerRect);
			box.fillColor = fillColor;
			box.gradientFillColor = fillColorEnd;

			txtMinData = new Text(new Rectangle(innerRect.x, innerRect.y + 1, innerRect.width, (int) textBounds.getHeight()), LabelFormatter.number(min, null), ls);
			txtMidData = new Text(new Rectangle(innerRect.x, innerRect.y - 1 + innerRect.height / 2, innerRect.width, (int) textBounds.getHeight()), LabelFormatter.number(mid, null), ls);
			txtMaxData = new Text(new Rectangle(innerRect.x, innerRect.y + innerRect.height - 1 - (int) textBounds.getHeight(), innerRect.width, (int) textBounds.getHeight()), LabelFormatter.number(max, null), ls);
		}

		//	Generate text and area.
		sceneHandle.add(box);
		sceneHandle.add(txtMinData);
		sceneHandle.add(txtMidData);
		sceneHandle.add(txtMaxData);
	}
	
	/**
	 * Generates scene graph information for a candle legend: open higher and close higher
	 * bodies, the high/low wick and the volume box.
	 */
	void fillSceneCandle(SceneGraph sceneHandle, Rectangle innerRect, LabelStyle ls) {
		//	Constants
		// Four fixed entries. The color switch, the icon shapes and the labels below all rely on
		// this order: open higher, close higher, wick, volume.
		final int itemCount = 4;
		int iconHeight;
			int itemsPerDown;
			int xOfCol;
			int yOfRow;
			int yOfRowSpacing;
			int xOfColSpacing;
		int labelWidth;

		//
		//	Negotiate height with itemCount and data width. Ensure each icon will get at least 3px for display.
		//
		yOfRowSpacing = ls.getFont().getSize() * 6 / 5 + ICON_BUFFER;
		int iconSpace = yOfRowSpacing;
		itemsPerDown = innerRect.height / yOfRowSpacing;
		if (itemsPerDown < 1) itemsPerDown = 1;
		xOfColSpacing = innerRect.width / ((itemCount - 1) / itemsPerDown + 1);
		if (iconSpace > xOfColSpacing) iconSpace = xOfColSpacing;
		if (iconSpace < 3) return;

		//
		// Negotiate label size and find current label item.
		//
		iconHeight = iconSpace * 7 / 10;
		//	Calculate discrepancy and push into y.
		int y = (yOfRowSpacing - iconHeight) / 2;
		//	Data for labels. Labels only drawn if remaining width of each item is at least 5 px.
		xOfCol = iconHeight + ICON_BUFFER;					// icon width plus gap before the label
		labelWidth = xOfColSpacing - xOfCol;

		//
		//	Get candle specific color information from CandleChartAppearance.
		//
		final CandleChartAppearance candleAppearance = (CandleChartAppearance) this.component.getChartAppearance(ChartAppearanceTypes.CANDLE);

		//
		//	For each item, display a color with icon, and label in legend.
		//
		for (int dataPoint = 0; dataPoint < itemCount; dataPoint++) {
			//	Positioning
			xOfCol = innerRect.x + (dataPoint / itemsPerDown) * xOfColSpacing;
			yOfRow = innerRect.y + (dataPoint % itemsPerDown) * yOfRowSpacing;

			//	Draw icon, ensuring square box and centering in its column.
			Rectangle iconRect = new Rectangle(xOfCol, yOfRow + y, iconHeight, iconHeight);
				Color drawColor = colorModel.getOutlineColor(0, 0, 0.0);
				// The volume color is the default and is what entry 3 gets.
				Color candleColor = candleAppearance.getVolumeColor();
				switch (dataPoint) {
					case 0: candleColor = candleAppearance.getNegativeRangeColor(); break;
					case 1: candleColor = candleAppearance.getPositiveRangeColor(); break;
					case 2: candleColor = candleAppearance.getWickColor(); break;
					default: break;
				}
				if (alpha < 255) {
					if (candleColor != null) candleColor = new Color(candleColor.getRed(), candleColor.getGreen(), candleColor.getBlue(), alpha);
					if (drawColor != null) drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alpha);
				}
			//	Candle
			PrimitiveShape iconShape = null;
			// Bodies are half the icon width and centred, hence the x offset of iconHeight / 4.
			if (dataPoint == 0 || dataPoint == 1) iconShape = new Box(new Point(xOfCol + iconHeight / 4, iconRect.y), iconHeight / 2, iconHeight);
			else if (dataPoint == 2) {
				// The wick runs the full icon height; iconRect is square, so its width equals its
				// height.
				iconShape = new Line(new Point(xOfCol + iconHeight / 2, iconRect.y), new Point(xOfCol + iconHeight / 2, iconRect.y + iconRect.width));
				//	wicks are colored by candle wick color
				drawColor = candleColor;
				((Line) iconShape).drawThickness = ((CandleChartAppearance) this.component.getChartAppearance(ChartAppearanceTypes.CANDLE)).getWickThickness();
			}
			else if (dataPoint == 3) iconShape = new Box(iconRect);

			// Bodies and volume take their outline from the color model and their fill from the
			// candle colors. The wick uses the wick color for both.
			iconShape.drawColor = drawColor;
			iconShape.fillColor = candleColor;
			//	Draw image to legend.
			sceneHandle.add(iconShape);

			//	Draw label text if required
			if (labelWidth >= 5) {
				Rectangle rect = new Rectangle(xOfCol + ICON_BUFFER + iconHeight, yOfRow, labelWidth, yOfRowSpacing);
				//	Draw label as long as there are at least 5 px left for drawing.
				if (labelWidth >= 5) {
					// The label order must match the color switch above.
					String label = "Volume";
					switch (dataPoint) {
						case 0: label = "Open Higher"; break;
						case 1: label = "Close Higher"; break;
						case 2: label = "Highest/Lowest"; break;
						default: break;
					}
					sceneHandle.add(new Text(rect, label, ls));
				}
			}
		}
	}

}
