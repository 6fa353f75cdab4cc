package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.AxisNumber;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

import java.awt.Point;

/**
 * The TwoDGridLayer creates the two main axes 
 * in a two dimensional coordinate system.  
 * Depending on the chart type the layer will
 * create different axes.
 * @see Layer
 * @see Axis
 */
public class TwoDGridLayer extends Layer
{
	transient int chartType = ChartType.COLUMN_CHART;
	transient Axis xAxis, yAxis;

	public Axis getX(){ return xAxis; }
	public void setX(Axis a){ xAxis = a; }
	public Axis getY(){ return yAxis; } 
	public void setY(Axis a){ yAxis = a; }
		
	public TwoDGridLayer(IChartComponent c, ChartCore core)
	{    	
    	super(c, core);
	}
	
	/**
	 * Sets the proper type of x- and y-Axes that support the passed chart type.  
	 * @param ctype the type of the chart.
	 */
	public void setChartType(int ctype)
	{
		chartType = ctype;
		
    	switch (chartType)
    	{
			case ChartType.COLUMN_CHART:
			case ChartType.STACK_COLUMN_CHART:
			{
				//column and stacked column charts
				xAxis = new SetLabelAxis(component, core, AxisNumber.X_AXIS, Axis.GROUP_BY_SERIES);
				yAxis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				// Stacked columns get an empty item label format on the category axis. With
				// complete stacking, values are shown as percentages.
				if (chartType == ChartType.STACK_COLUMN_CHART)
				{
					xAxis.stack = true;
					xAxis.itemLabelFormat = "";
					if (core.stackStyle == StackStyle.COMPLETE)
					{
						yAxis.itemLabelFormat = "<DATA_VALUE:+0>%";						
					}										
				}
				break;
			}
			case ChartType.BAR_CHART:
			case ChartType.STACK_BAR_CHART:
			{    				
				//bar and stacked bar charts
	    		xAxis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.NUMERIC_DATA);
				yAxis = new SetLabelAxis(component, core, AxisNumber.Y_AXIS, Axis.GROUP_BY_SERIES);
				// Same as the stacked column case, with the two axes swapped.
				if (chartType == ChartType.STACK_BAR_CHART)
				{
					yAxis.stack = true;
					yAxis.itemLabelFormat = "";
					if (core.stackStyle == StackStyle.COMPLETE)
					{
						xAxis.itemLabelFormat = "<DATA_VALUE:+0>%";						
					}
				}										
				break;
			}
			case ChartType.BUBBLE_CHART:
			case ChartType.SCATTER_CHART:
			{
				//bubble and scatter charts
				xAxis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.NUMERIC_DATA);
				yAxis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				break;
			}	
			case ChartType.HEAT_MAP_CHART: 
			{    				
				xAxis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.ITEM_COLUMN_LABELING);
				yAxis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.ITEM_ROW_LABELING);
				break;
			}
			case ChartType.CANDLE_CHART:
			{
				//candle chart
				xAxis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.DATE_DATA);	
				yAxis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				break;
			}
			default:
			{
				xAxis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.ITEM_COLUMN_LABELING);
				yAxis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);									
			}
    	}
    	
    	// Styles are added after either axis is created, so every chart type receives them.
    	xAxis.addStyle(Axis.ORIENTATION_HORIZONTAL);    	
    	yAxis.addStyle(Axis.ORIENTATION_VERTICAL);

		resetAxisLabelFormat();
	}

	/**
	 * Copies the item and series label format strings
	 * of the x and y axes into the label appearances
	 * of the x and y axis appearances.
	 */
	void resetAxisLabelFormat()
	{
		AxisAppearance axisAppearance = (AxisAppearance)this.component.getChartAppearance(ChartAppearanceTypes.AXIS_X);
	    // Suspends update handling while both format strings change, and resumes it after both are
	    // set.
	    axisAppearance.setNoUpdate(true);
		AxisLabelAppearance labels = axisAppearance.getLabels();
		labels.setItemFormatString(xAxis.itemLabelFormat);
		labels.setSeriesFormatString(xAxis.seriesLabelFormat);
		
    	if (chartType == ChartType.CANDLE_CHART)
    	{
    		labels.setItemFormatString(xAxis.itemLabelFormat);
    	}
		axisAppearance.setNoUpdate(false);
		
		// The x axis appearance feeds the x axis labels and the y axis appearance the y axis labels.
		axisAppearance = (AxisAppearance)this.component.getChartAppearance(ChartAppearanceTypes.AXIS_Y);
	    axisAppearance.setNoUpdate(true);
		labels = axisAppearance.getLabels();
		labels.setItemFormatString(yAxis.itemLabelFormat);
		labels.setSeriesFormatString(yAxis.seriesLabelFormat);
		
		axisAppearance.setNoUpdate(false);
	}
	

    public void fillSceneGraphAxisLines(SceneGraph sg)
    {    	
		if (!isVisible() || xAxis == null || yAxis == null)
		{
			return;
		}

		
		xAxis.drawLine(sg);
		yAxis.drawLine(sg);
    }

    /**
     * Computes the data ranges, bounds and line positions of both axes
     * and adds them to the scene graph.
     * @param sg is the report's scene graph
     */
    public void fillSceneGraph(SceneGraph sg)
    {   					    	
		// xAxis and yAxis stay null until setChartType has run, so nothing is drawn before then.
		if (!isVisible() || xAxis == null || yAxis == null)
		{
			return;
		}
			  
		xAxis.dataMin = yAxis.dataMin = core.dataMin;
		xAxis.dataMax = yAxis.dataMax = core.dataMax;
				
		if (core.stackStyle == StackStyle.COMPLETE)
		{
			// With complete stacking, values are percentages, so the range is fixed at 0..100, or
			// -100..0 when dataMax is not positive.
			xAxis.dataMin = yAxis.dataMin = (core.dataMax > 0?0:-100);
			xAxis.dataMax = yAxis.dataMax = (core.dataMax > 0?100:0);
		}


		if (chartType == ChartType.BUBBLE_CHART || chartType == ChartType.SCATTER_CHART)
		{
			//defaults - these will not be used
			int xColumn = 1;
			int yColumn = 2;	
			
			if (chartType == ChartType.BUBBLE_CHART)
			{				
				BubbleChartAppearance appearance = (BubbleChartAppearance)component.getChartAppearance(ChartAppearanceTypes.BUBBLE);				
				// the axes read the columns that the bubbles are drawn from
				int[] columns = BubbleLayer.columns(data, appearance);
				xColumn = columns[0];
				yColumn = columns[1];
			}
			else
			{
				ScatterChartAppearance appearance = (ScatterChartAppearance)component.getChartAppearance(ChartAppearanceTypes.SCATTER);
				// the axes read the columns that the points are drawn from
				int[] columns = ScatterLayer.columns(data, appearance);
				xColumn = columns[0];
				yColumn = columns[1];
			}
			
			xAxis.dataMin = data.getDataMinColumn(xColumn);
			xAxis.dataMax = data.getDataMaxColumn(xColumn);

			yAxis.dataMin = data.getDataMinColumn(yColumn);
			yAxis.dataMax = data.getDataMaxColumn(yColumn);		

			// Pads each side by 5% of the span. Example: 10..50 has a span of 40, so it becomes
			// 8..52. A zero span is first widened to 0.1, but delta stays 0, so no padding is
			// added.
			double delta = Math.abs((xAxis.dataMax - xAxis.dataMin));
			
			if (delta == 0)
			{
				xAxis.dataMax = xAxis.dataMin + 0.1;
			}
			delta = delta * 5.0/100.0;
			xAxis.dataMax += delta;
			xAxis.dataMin -= delta;
			
			delta = Math.abs((yAxis.dataMax - yAxis.dataMin));
			if (delta == 0)
			{
				yAxis.dataMax = yAxis.dataMin + 0.1;
			}
			delta = delta * 5.0/100.0;
			yAxis.dataMax += delta;
			yAxis.dataMin -= delta;
		}
		else if (chartType == ChartType.CANDLE_CHART)
		{
			xAxis.dateSkipN = ((CandleChartAppearance)component.getChartAppearance(ChartAppearanceTypes.CANDLE)).getSkipN();
			
			xAxis.dataMin = 0;
			// Candle charts index the x axis by row, so it spans 0 to the row count.
			xAxis.dataMax = data.getRowCount();
			// The y range covers the lowest and highest of columns 1 to 4 of every row.
			yAxis.dataMin = 
				Math.min(
					Math.min(data.getDataMinColumn(1), data.getDataMinColumn(2)),
					Math.min(data.getDataMinColumn(3), data.getDataMinColumn(4)));
			yAxis.dataMax = 
				Math.max(
					Math.max(data.getDataMaxColumn(1), data.getDataMaxColumn(2)),
				 	Math.max(data.getDataMaxColumn(3), data.getDataMaxColumn(4)));
		}

   		xAxis.setData(data);
   		yAxis.setData(data);
		
		int interItemSpacing = 0;
		int interSeriesSpacing = 0;
						
		if (chartType == ChartType.BAR_CHART || chartType == ChartType.STACK_BAR_CHART)
		{
			BarChartAppearance appearance = (BarChartAppearance)component.getChartAppearance(ChartAppearanceTypes.BAR);
			interItemSpacing = appearance.getBarSpacing();
			interSeriesSpacing = appearance.getSeriesSpacing();			
		}
		else if (chartType == ChartType.COLUMN_CHART || chartType == ChartType.STACK_COLUMN_CHART)
		{
			ColumnChartAppearance appearance = (ColumnChartAppearance)component.getChartAppearance(ChartAppearanceTypes.COLUMN);
			interItemSpacing = appearance.getColumnSpacing();
			interSeriesSpacing = appearance.getSeriesSpacing();						
		}

		
		// Only the set-label axis uses spacing. Bar charts give it the bar spacing, column charts
		// the column spacing, and all others 0.
		if (xAxis instanceof SetLabelAxis)
		{
			((SetLabelAxis)xAxis).interItemSpacing  = interItemSpacing;
			((SetLabelAxis)xAxis).interSeriesSpacing = interSeriesSpacing;			
		}
		else if (yAxis instanceof SetLabelAxis)
		{
			((SetLabelAxis)yAxis).interItemSpacing  = interItemSpacing;
			((SetLabelAxis)yAxis).interSeriesSpacing = interSeriesSpacing;			
		}
		
		xAxis.outerBounds = yAxis.outerBounds = outerBounds;
		xAxis.innerBounds = yAxis.innerBounds = innerBounds;
		xAxis.retrieveAppearanceProperties();		
		yAxis.retrieveAppearanceProperties();

		xAxis.startPoint = new Point(innerBounds.x, innerBounds.y + innerBounds.height);
		xAxis.endPoint = new Point(innerBounds.x + innerBounds.width, innerBounds.y + innerBounds.height);		
		
		// Both axes share the bottom-left corner of innerBounds as their origin.
		yAxis.startPoint = xAxis.startPoint;
		yAxis.endPoint = new Point(innerBounds.x, innerBounds.y);
		
		xAxis.axisLineStart = xAxis.startPoint;
		xAxis.axisLineEnd = xAxis.endPoint;
		yAxis.axisLineStart = yAxis.startPoint;
		yAxis.axisLineEnd = yAxis.endPoint;
		
		//move the crossing axis line to the zero value when the range spans zero
		if (xAxis.axisType == Axis.NUMERIC_DATA && xAxis.dataMin < 0 && xAxis.dataMax >= 0)
		{
			// Screen x of data value zero along the x axis. Example: start 50, end 450, range
			// -20..80 gives 50 + (-20)(-400)/100 = 130. dataMin < 0 <= dataMax guarantees a
			// nonzero divisor.
			int mid = xAxis.startPoint.x + (int)( xAxis.dataMin * (xAxis.startPoint.x - xAxis.endPoint.x) / (xAxis.dataMax - xAxis.dataMin));
			yAxis.axisLineStart = new Point(mid, yAxis.startPoint.y);
			yAxis.axisLineEnd = new Point(mid, yAxis.endPoint.y);			
		}
		
		if (yAxis.axisType == Axis.NUMERIC_DATA && yAxis.dataMin < 0 && yAxis.dataMax >= 0)
		{
			// Same for y, with screen y growing downward. Example: start 350, end 50, range
			// -50..50 gives 350 + (-50)(300)/100 = 200.
			int mid = yAxis.startPoint.y + (int)( yAxis.dataMin * (yAxis.startPoint.y - yAxis.endPoint.y) / (yAxis.dataMax - yAxis.dataMin));
			xAxis.axisLineStart = new Point(xAxis.startPoint.x, mid);
			xAxis.axisLineEnd = new Point(xAxis.endPoint.x, mid);
		}
				
		yAxis.fillSceneGraph(sg);					
		xAxis.fillSceneGraph(sg);									
		
    }
}
