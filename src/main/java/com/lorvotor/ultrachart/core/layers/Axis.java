package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.AxisTickStyle;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;
import com.lorvotor.ultrachart.shared.styles.TextOrientation;

import java.awt.Color;
import java.awt.Point;
import java.util.Date;

class Axis extends Layer
{
	final static int MATH_STYLE_LOG = 0x01, MATH_STYLE_LINEAR=0x02,
		TICK_STYLE_PERCENTAGE = 0x04, TICK_STYLE_DATA_INTERVAL = 0x08, TICK_STYLE_DATA_VALUE = 0x10,
		MAJOR_TICK_VISIBLE = 0x20, MINOR_TICK_VISIBLE=0x40,
		MAJOR_GRID_LINE_VISIBLE = 0x100, MINOR_GRID_LINE_VISIBLE = 0x200,
		DOCKING_STYLE_LEFT = 0x400, DOCKING_STYLE_RIGHT = 0x800,
		DOCKING_STYLE_TOP = 0x1000, DOCKING_STYLE_BOTTOM = 0x2000,
		ORIENTATION_HORIZONTAL = 0x8000, ORIENTATION_VERTICAL = 0x10000,
		ORIENTATION_ANGULAR = 0x20000, MAJOR_LABEL_VISIBLE = 0x40000,
		MINOR_LABEL_VISIBLE = 0x80000, AXIS_LINE_VISIBLE = 0x100000,
		D_AXIS_DRAW_STYLE=MATH_STYLE_LINEAR|TICK_STYLE_PERCENTAGE|MINOR_GRID_LINE_VISIBLE|MAJOR_LABEL_VISIBLE|AXIS_LINE_VISIBLE;
	
	final static int NUMERIC_DATA=0, ITEM_ROW_LABELING=1,
		ITEM_COLUMN_LABELING=2, DATE_DATA=3, GROUP_BY_SERIES=4;

	int axisType;
	int axisNumber;
	boolean	stack = false;
	String 		labels[];
	
	// line props
	LineStyle	lineStyle = new LineStyle();
	int			lineThickness = DefaultConstants.D_AXIS_THICKNESS;
	Color		lineColor = DefaultConstants.D_TEXT_COLOR;

	// labels
	LabelStyle	labelStyle;
	LabelStyle	seriesLabelStyle = new LabelStyle();
	String		itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA; 
	String		seriesLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES; 
	
	// spacing
	int			interSeriesSpacing = DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING;
	int			interItemSpacing = DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING;

	// drawing style
	int			drawingStyle = D_AXIS_DRAW_STYLE;

	// grid lines
	LineStyle	majorGridLineStyle = new LineStyle();
	LineStyle	minorGridLineStyle = new LineStyle();
	Color		majorGridLineColor = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR;
	Color		minorGridLineColor = DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;
	int			majorGridLineThickness = DefaultConstants.D_LINE_THICKNESS;
	int			minorGridLineThickness = DefaultConstants.D_LINE_THICKNESS;

	// tick marks
	double		tickPercentage = DefaultConstants.D_AXIS_TICK_PERCENTAGE;
	double		tickInterval = DefaultConstants.D_AXIS_TICK_INTERVAL;

	// date specific
	Date		startDate, endDate;
	TimeSpan	dateInterval = new TimeSpan(1, 0, 0, 0);
	int			dateSkipN = 0;
	int			dateDataColumn = -1;
	
	//extensions
	int			spanStart, spanEnd;
	double		dataMin,dataMax;

	//other coords
	Point startPoint = new Point(0,0), endPoint = startPoint, axisLineStart = startPoint, axisLineEnd = startPoint;

	int 		
			majorTick = 0, minorTick = 0, gap = 2,
			extent = 0;

	Axis(IChartComponent chart, ChartCore core, int axisNumber, int axisType)	
	{
		super(chart, core);		
		this.axisType = axisType;
		this.axisNumber = axisNumber;
		
		labelStyle = new LabelStyle(DefaultConstants.D_AXIS_LABEL_FONT, 
						Color.black,
						false, false, false, StringAlignment.CENTER, StringAlignment.CENTER,
						(axisNumber==AxisNumber.Y_AXIS? DefaultConstants.D_AXIS_Y_LABEL_ORIENTATION: DefaultConstants.D_AXIS_X_LABEL_ORIENTATION));
	}

	/*
	 * when appearance mode enabled, extract from appearance configuration element will correspond axis labels, line and thickness
	 */
	void retrieveAppearanceProperties()
	{		
		// the x axis reads the x axis appearance, any other axis the y axis appearance
		AxisAppearance ap = (AxisAppearance)component.getChartAppearance((axisNumber==AxisNumber.X_AXIS? ChartAppearanceTypes.AXIS_X: ChartAppearanceTypes.AXIS_Y));
		// With no appearance, every default set by the field initializers stays.
		if (ap == null)
			return;
		AxisLabelAppearance labelAppearance = ap.getLabels(); 
					
		// visibility
		setVisible(ap.getVisible());
		extent = ap.getExtent();

		// line props
		lineThickness =  ap.getLineThickness();
		lineColor =  ap.getLineColor();
		int drawStyle =  ap.getLineDrawStyle();
		// The default line style is mapped to the 2D style.
		drawStyle = (drawStyle == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE? DefaultConstants.D_AXIS_2D_LINE_STYLE: drawStyle);
		lineStyle.setDrawStyle(drawStyle);
		
		// grid lines
		setStyle(MAJOR_GRID_LINE_VISIBLE, ap.getMajorGridLines().getVisible());
		// item labeling axes have no minor grid lines or minor tick marks
		boolean minorAxisStyle = !((axisType == ITEM_ROW_LABELING || axisType == ITEM_COLUMN_LABELING));
		
		// When both are visible, the major tick is 2 pixels longer than the minor one. With
		// thickness 2, minor is 4 and major is 6.
		minorTick = majorTick = 0;
		if (ap.getMinorGridLines().getTickmarksVisible()
			&& minorAxisStyle)
			minorTick = lineThickness + 2;
		if (ap.getMajorGridLines().getTickmarksVisible())
			majorTick = lineThickness + (minorTick != 0? 4: 2);

		// fixup when no tick mark, use half the axis line thickness as gap
		gap = majorTick;
		if (gap == 0)
			gap = minorTick;
		if (gap == 0)
			gap = lineThickness/2;

		majorGridLineColor = ap.getMajorGridLines().getColorWithAlpha();
		majorGridLineStyle.setDrawStyle(ap.getMajorGridLines().getDrawStyle());
		majorGridLineThickness =  ap.getMajorGridLines().getLineThickness();

		// minor grid lines - only visible means anything when enabled
		setStyle(MINOR_GRID_LINE_VISIBLE, ap.getMinorGridLines().getVisible() && minorAxisStyle);
		if (minorAxisStyle)
		{
			minorGridLineColor = ap.getMinorGridLines().getColorWithAlpha();
			minorGridLineStyle.setDrawStyle(ap.getMinorGridLines().getDrawStyle());
			minorGridLineThickness =  ap.getMinorGridLines().getLineThickness();

			if (axisType == GROUP_BY_SERIES)
			{
				seriesLabelFormat = labelAppearance.getSeriesFormatString();
			
				seriesLabelStyle.setFont(labelAppearance.getFont());
				seriesLabelStyle.setFontColor(labelAppearance.getFontColor());
				// When stacked on the y axis, the series labels follow the item label orientation.
				seriesLabelStyle.setOrientation((stack && axisNumber==AxisNumber.Y_AXIS? labelAppearance.getOrientation(): labelAppearance.getSeriesOrientation()));
				
				int horizontalAlign = StringAlignment.CENTER, verticalAlign = StringAlignment.CENTER;
				int orientation = this.seriesLabelStyle.getOrientation(); 
				if (orientation == TextOrientation.HORIZONTAL)
				{
					if (axisNumber == AxisNumber.X_AXIS)
						verticalAlign = (stack? StringAlignment.NEAR: StringAlignment.FAR);
					else 
						horizontalAlign = (stack? StringAlignment.FAR: StringAlignment.NEAR);
				}
				else 
				{
					if (axisNumber == AxisNumber.X_AXIS)
						horizontalAlign = (orientation == TextOrientation.VERTICAL_RIGHT_FACING? (stack? StringAlignment.NEAR: StringAlignment.FAR):
								(stack? StringAlignment.FAR: StringAlignment.NEAR));
					else 
						verticalAlign = (orientation == TextOrientation.VERTICAL_RIGHT_FACING? (stack? StringAlignment.NEAR: StringAlignment.FAR):
								(stack? StringAlignment.FAR: StringAlignment.NEAR));
				}
				seriesLabelStyle.setHorizontalAlign(horizontalAlign);
				seriesLabelStyle.setVerticalAlign(verticalAlign);		
			}
		}

		// labels
		labelStyle.setFont(labelAppearance.getFont());
		labelStyle.setFontColor(labelAppearance.getFontColor());
		labelStyle.setOrientation(labelAppearance.getOrientation());
		
		int horizontalAlign = StringAlignment.CENTER, verticalAlign = StringAlignment.CENTER;
		int orientation = labelStyle.getOrientation(); 
		if (orientation == TextOrientation.HORIZONTAL)
		{
			if (axisNumber == AxisNumber.X_AXIS)
				verticalAlign = StringAlignment.NEAR;	// X Axis , so set V align 
			else 
				horizontalAlign = StringAlignment.FAR;		// Y Axis , so set H align
		}
		else
		{
			if (axisNumber == AxisNumber.X_AXIS)
				horizontalAlign = (orientation == TextOrientation.VERTICAL_RIGHT_FACING? StringAlignment.NEAR: StringAlignment.FAR);
			else 
				verticalAlign = (orientation == TextOrientation.VERTICAL_RIGHT_FACING? StringAlignment.NEAR: StringAlignment.FAR);
		}
		labelStyle.setHorizontalAlign(horizontalAlign);
		labelStyle.setVerticalAlign(verticalAlign);
		itemLabelFormat = labelAppearance.getItemFormatString();
		
		setStyle(MAJOR_LABEL_VISIBLE|MINOR_LABEL_VISIBLE, labelAppearance.getVisible() 
			&& !(extent >= 0 && extent <= 7));	// labels are hidden when the extent is between 0 and 7
		
		retrieveTickmarkProperties(ap);
			
		// initialize inner dims
		int extent = getExtent();
		if (axisNumber == AxisNumber.X_AXIS) // x
		{			
			innerBounds.height = outerBounds.height - extent;
			// spanStart and spanEnd are the gridline end points that addLine uses.
			spanStart = innerBounds.y;
			spanEnd = innerBounds.y+innerBounds.height;
		}
		else  // y and others
		{
			innerBounds.x = outerBounds.x + extent;
			innerBounds.width = outerBounds.width - extent;
			spanStart = innerBounds.x;
			spanEnd = innerBounds.x + innerBounds.width;
		}
	}
	
	/**
	 * Reads the tick mark intervals and style of the axis appearance.
	 */
	void retrieveTickmarkProperties(AxisAppearance ap)
	{
		// tick mark intervals
		tickInterval = ap.getTickmarkInterval();
		tickPercentage = ap.getTickmarkPercentage();

		// tick mark styles
		switch (ap.getTickmarkStyle()) 
		{
			case AxisTickStyle.DATA_INTERVAL:
				addStyle(TICK_STYLE_DATA_INTERVAL);
				removeStyle(TICK_STYLE_PERCENTAGE|TICK_STYLE_DATA_VALUE);
				break;
			case AxisTickStyle.PERCENTAGE:
				addStyle(TICK_STYLE_PERCENTAGE);
				removeStyle(TICK_STYLE_DATA_INTERVAL|TICK_STYLE_DATA_VALUE);
				break;
		}
	}

	//paint helpers
	int getExtent()
	{
		return extent;
	}

	void addLine(SceneGraph scene, int dataX, int dataY, boolean isMajorLine, boolean swap)
	{		
		int lineXStart, lineXEnd, lineYStart, lineYEnd;
		lineXStart = lineXEnd = dataX; lineYStart = lineYEnd = dataY;		
		int tickOffset = (isMajorLine? majorTick: minorTick);
		boolean showLine = ((drawingStyle &(isMajorLine? MAJOR_GRID_LINE_VISIBLE: MINOR_GRID_LINE_VISIBLE) )>0);

		if (showLine)
		{
			// gridlines
			if (swap)
			{
				lineYStart = spanStart;
				lineYEnd = spanEnd;
			}
			else
			{
				lineXEnd = spanEnd;
				lineXStart = spanStart;
			}

			Line line = new Line(new Point(lineXStart, lineYStart), new Point(lineXEnd, lineYEnd), (isMajorLine? majorGridLineStyle:minorGridLineStyle));
			line.drawColor = (isMajorLine? majorGridLineColor:minorGridLineColor);
			line.drawThickness = (isMajorLine? majorGridLineThickness:minorGridLineThickness);
			scene.add(line);
		}

		if (tickOffset > 0)
		{
			// tick marks
			if (swap)
			{
				// With swap, ticks run downward from the axis line; otherwise they run left from
				// it. With thickness 3, a tick starts one pixel right of axisLineStart.x.
				lineYStart = axisLineStart.y-lineThickness/2;
				lineYEnd = lineYStart+tickOffset;
			}
			else
			{
			    lineXStart = axisLineStart.x+(lineThickness+1)/2-1;
			    lineXEnd = lineXStart-tickOffset;
			}
			Line line = new Line(new Point(lineXStart, lineYStart), new Point(lineXEnd, lineYEnd));
			line.drawThickness = (isMajorLine? majorGridLineThickness:minorGridLineThickness);
			line.drawColor = lineColor;
			scene.add(line);
		}
	}

	void drawLine(SceneGraph scene)
	{
		// line
		Point top = new Point(axisLineStart);
		Point bottom = new Point(axisLineEnd);
		
		// offset the axis start to account for the line thickness
		if (axisNumber == AxisNumber.X_AXIS) // X
			top.x = top.x - lineThickness/2;
		else
			top.y = top.y + lineThickness/2;

		Line line = new Line(top, bottom, lineStyle);
		line.drawColor = lineColor;
		line.drawThickness = lineThickness;
		line.vert = (axisNumber == AxisNumber.Y_AXIS)? true: false;
		scene.add(line);
	}
	

	//drawing
	void addStyle(int style)
	{	
		drawingStyle |= style;
	}

	void removeStyle(int style)
	{		
		drawingStyle &= (~style);
	}

	void setStyle(int style)
	{
		// Replaces every flag at once, including visibility and tick bits.
		drawingStyle = style;
	}

	void setStyle(int style, boolean set)
	{
		// Bits are only ever added while the layer is visible, so setVisible has to run before any
		// two-argument setStyle call, or every flag set here is cleared.
		if (set && isVisible())
			addStyle(style);
		else
			removeStyle(style);
	}

	//data points

	/// <summary>
	/// cartesian quadrant one (data to pixel coords)
	/// </summary>
	static Point dataToPointLinearPlane(double dataXMin, double dataXMax, double dataYMin, double dataYMax, 
		Point xAxisStart, Point yAxisStart, double xData, double yData)
	{
		Point result = new Point();
		Point yUL = new Point(xAxisStart.x, yAxisStart.y), yLR = yAxisStart;

		result.x = dataToPointLinearHorizontal(dataXMin, dataXMax, yUL, yLR, xData).x;
		result.y = dataToPointLinearVertical(dataYMin, dataYMax, yUL, xAxisStart, yData).y;
		return result;
	}

	/// <summary>
	/// x remains constant, y varies
	/// </summary>
	static Point dataToPointLinearVertical(double dataStart, double dataEnd, Point axisLineStart, Point axisLineEnd,  double data)
	{
		Point result=null;
			
		// fixup empty data range or bad data point (NaN)
		if ((dataEnd == dataStart) ||
			(data != data))
			result = axisLineStart;
		else
		{
			result = new Point();		
			result.x = axisLineStart.x;
			// Screen y grows downward, so larger data moves up. With start y 300, end y 100, range
			// 0..10 and data 5, the result is 300 - 200*5/10 = 200.
			result.y = axisLineStart.y - (int) (Math.abs(axisLineEnd.y - axisLineStart.y) * (data - dataStart) / Math.abs(dataEnd - dataStart));
		}
		return result;
	}

	/// <summary>
	/// y remains constant, x varies eg. bar graphs
	/// </summary>
	static Point dataToPointLinearHorizontal(double dataStart, double dataEnd, Point axisLineStart, Point axisLineEnd, double data)
	{
		Point result=null;
		
		// fixup empty data range or bad data point (NaN)
		if ( (dataEnd == dataStart) ||
			 (data != data) )
			result = axisLineStart;
		else
		{
			result = new Point();
			// Example: start x 50, end x 250, range 0..4, data 1 gives 50 + 200/4 = 100.
			result.x = axisLineStart.x + (int) (Math.abs(axisLineEnd.x - axisLineStart.x) * (data - dataStart) / Math.abs(dataEnd - dataStart));
			result.y = axisLineStart.y;
		}
		return result;
	}

	static double dataToDoubleLinear(double minData, double maxData, double minPixel, double maxPixel, double data)
	{
		// Returns an offset from minPixel, not an absolute pixel. With pixels 100..300, data 0..50
		// and value 10, the result is 40. An empty data range gives the full length.
		double len = Math.abs(maxPixel-minPixel);
		if (maxData != minData)
			len = len * (data -minData)/(maxData-minData);
		return len;
	}

	static Point angularToCartesian(Point center, double radius, double angleRadians)
	{
		Point result = new Point();
		// Screen y grows downward, so increasing angles turn clockwise on screen.
		result.x = center.x + (int)(radius * Math.cos(angleRadians));
		result.y = center.y + (int)(radius * Math.sin(angleRadians));
		return result;
	}

	// scales a data value or difference to an angle within the angle range
	static double dataToAngleLinear(double minData, double maxData, double minAngle, double maxAngle, double dataOrDiff)
	{
		// An empty data range gives the whole angle span. With 0..2π over data 0..4, a difference
		// of 1 gives π/2.
		double result = (maxAngle - minAngle);
		if (maxData != minData)
			result = result * dataOrDiff / (maxData - minData);
		return result;
	}

	// pixel position, width or spacing of a column/bar placed between axis item labels
	static int itemPoint(int minVal, int maxVal, int interSeries, int interItem, int scaleFactor, int axisRef)
	{
		int result=0;
		if (maxVal <1)	// zero series
			maxVal = 1;	

		// The axisRef argument picks the result: -1 gives the bar width, -2 the spacing between
		// series groups, -3 the spacing inside a group, and 0 or more the bar's position. With
		// scaleFactor 400, minVal 4, maxVal 2 and interSeries 10: valWidth is 200, valSeriesWidth
		// 100, valSeriesInterWidth 50, and the -2 spacing is 25. Fewer items than series count as
		// one group.
		int valWidth=scaleFactor/Math.max(1, minVal/maxVal);
		// width between groups
		int valSeriesWidth = valWidth/maxVal;
		
		// a series width with interseries space
		int valSeriesInterWidth = (int)(valSeriesWidth/(1d + 0.1 * interSeries)+0.5);

		if  (axisRef == -2)	// spacing
			result = (valSeriesWidth - valSeriesInterWidth)/2;
		else
		{
			// bar width within a series grouping

			// 	bar width minus width between series
			int valSeriesChartWidth = (valWidth - (valSeriesWidth - valSeriesInterWidth))/maxVal;
			
			// a series interior bar width
			int valSeriesChartInterWidth = (int)(valSeriesChartWidth/(1d + 0.1 * interItem)+0.5);
				
			if (axisRef == -3)	// spacing
				result = (valSeriesChartWidth - valSeriesChartInterWidth)/2;
			else if (axisRef == -1) // width
				result = valSeriesChartInterWidth;
			else	
			{
				// series index
				int valSeriesChartLeft = (maxVal>1 ? axisRef % maxVal: 0)*valSeriesChartWidth; 

				// group index
				int valGroupLeft = axisRef / maxVal * valWidth; 

				// left bar
				result= valGroupLeft + valSeriesChartLeft;

				// When axisRef equals minVal, this returns the remaining distance to scaleFactor,
				// not a position.
				if (axisRef == minVal)	// last one extends beyond
					result = scaleFactor - result;
				else					// others are center of each valSeriesChartWidth
				{
					result += (valSeriesWidth - valSeriesInterWidth)/2;	// group index + series interwidth/2;
				}
			}
		}
		return result;
	}
	
	static int setDataItemLinear(int dataSize, int dataSeries, int axisLimit, int dataItem)
	{
		// Spacing is passed as zero, so positions are evenly spread and truncated to whole pixels.
		return (int)((double)dataItem * setDataItemWidth(dataSize, dataSeries, 0, 0, axisLimit));
	}

	static double setDataItemWidth(int maxVal, int maxSeries, int interSeries, int interItem, int length)
	{
		// Counts in item units plus tenths for spacing. With maxVal 6, maxSeries 2, interSeries 5,
		// interItem 0 and length 600, the total is 0.5*2 + 6 = 7, so each item gets about 85.7
		// pixels. With fewer than one series, all items count as one series.
		double itemsPerSeries = (maxSeries < 1? (double)maxVal: (double)(maxVal / maxSeries));
		
		// Ensure we account for ItemSpacing as well	    
		double totalItemWidth = (	(interSeries *.1) * (itemsPerSeries - 1) + 
									(interItem * .1) * (maxSeries - 1) * itemsPerSeries + 
									maxVal
								);
		// Keeps an empty data set from dividing by zero; the whole length is then returned.
		if (totalItemWidth <1)
			totalItemWidth = 1;
		return (double)(length)/totalItemWidth;
	}

	static float dateDataDateLinear(Date startDate, Date endDate, float spaceWidth, Date dateOrDiff)
	{
		long startTime = startDate.getTime();
		long endTime = endDate.getTime();
		long time = dateOrDiff.getTime();
		long range = endTime-startTime;
		double r = 0;
		// A zero range returns 0. Example: a 10-day range, a date 5 days in and width 200 give
		// 100.
		if (range != 0)
			r = spaceWidth * (time - startTime)/range;	
		return (float)r;
	}

	static Color data2ColorLinear(Color leftColor, Color rightColor, double rightVal, double leftVal, double val, int alpha)
	{
		int distance = MiscFunctions.distance(rightColor, leftColor);
		// val equal to leftVal gives leftColor, and val equal to rightVal gives rightColor. Values
		// outside that range extrapolate and are clamped to 0..255 below. Note rightVal comes
		// before leftVal in the parameters.
		int offset = (int)( (double)distance * (rightVal == leftVal? 0: (val-leftVal)/(rightVal-leftVal)));		
		if (distance == 0) 
			distance = 1;	// elim div by 0
		int red = leftColor.getRed() + offset * (rightColor.getRed() - leftColor.getRed()) / distance;
		int green = leftColor.getGreen() + offset * (rightColor.getGreen() - leftColor.getGreen()) / distance;
		int blue = leftColor.getBlue() + offset * (rightColor.getBlue() - leftColor.getBlue()) / distance;
		red = (red > 255? 255:red);
		green = (green > 255? 255:green);
		blue = (blue > 255?255:blue);
		red = (red < 0? 0:red);
		green = (green < 0? 0:green);
		blue = (blue < 0? 0:blue);
		// java.awt.Color rejects alpha outside 0..255.
		return new Color(red,green,blue, alpha);
	}
}
