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
	transient int chartType = 0;
	transient Axis x_axis, y_axis;

	public Axis getX(){ return x_axis; }
	public void setX(Axis a){ x_axis = a; }
	public Axis getY(){ return y_axis; } 
	public void setY(Axis a){ y_axis = a; }
		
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
				x_axis = new SetLabelAxis(component, core, AxisNumber.X_AXIS, Axis.GROUP_BY_SERIES);
				y_axis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				// Stacked columns get an empty item label format on the category axis. With
				// complete stacking, values are shown as percentages.
				if (chartType == ChartType.STACK_COLUMN_CHART)
				{
					x_axis.stack = true;
					x_axis.itemLabelFormat = "";
					if (core.stackStyle == StackStyle.COMPLETE)
					{
						y_axis.itemLabelFormat = "<DATA_VALUE:+0>%";						
					}										
				}
				break;
			}
			case ChartType.BAR_CHART:
			case ChartType.STACK_BAR_CHART:
			{    				
				//bar and stacked bar charts
	    		x_axis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.NUMERIC_DATA);
				y_axis = new SetLabelAxis(component, core, AxisNumber.Y_AXIS, Axis.GROUP_BY_SERIES);
				// Same as the stacked column case, with the two axes swapped.
				if (chartType == ChartType.STACK_BAR_CHART)
				{
					y_axis.stack = true;
					y_axis.itemLabelFormat = "";
					if (core.stackStyle == StackStyle.COMPLETE)
					{
						x_axis.itemLabelFormat = "<DATA_VALUE:+0>%";						
					}
				}										
				break;
			}
			case ChartType.BUBBLE_CHART:
			case ChartType.SCATTER_CHART:
			{
				//bubble and scatter charts
				x_axis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.NUMERIC_DATA);
				y_axis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				break;
			}	
			case ChartType.HEAT_MAP_CHART: 
			{    				
				x_axis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.ITEM_COLUMN_LABELING);
				y_axis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.ITEM_ROW_LABELING);
				break;
			}
			case ChartType.CANDLE_CHART:
			{
				//candle chart
				x_axis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.DATE_DATA);	
				y_axis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);
				break;
			}
			default:
			{
				x_axis = new LinearAxis(component, core,AxisNumber.X_AXIS, Axis.ITEM_COLUMN_LABELING);
				y_axis = new LinearAxis(component, core,AxisNumber.Y_AXIS, Axis.NUMERIC_DATA);									
			}
    	}
    	
    	// Styles are added after either axis is created, so every chart type receives them.
    	x_axis.addStyle(Axis.ORIENTATION_HORIZONTAL);    	
    	y_axis.addStyle(Axis.ORIENTATION_VERTICAL);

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
		labels.setItemFormatString(x_axis.itemLabelFormat);
		labels.setSeriesFormatString(x_axis.seriesLabelFormat);
		
    	if (chartType == ChartType.CANDLE_CHART)
    	{
    		labels.setItemFormatString(x_axis.itemLabelFormat);
    	}
		axisAppearance.setNoUpdate(false);
		
		// The x axis appearance feeds the x axis labels and the y axis appearance the y axis labels.
		axisAppearance = (AxisAppearance)this.component.getChartAppearance(ChartAppearanceTypes.AXIS_Y);
	    axisAppearance.setNoUpdate(true);
		labels = axisAppearance.getLabels();
		labels.setItemFormatString(y_axis.itemLabelFormat);
		labels.setSeriesFormatString(y_axis.seriesLabelFormat);
		
		axisAppearance.setNoUpdate(false);
	}
	

    public void fillSceneGraph2(SceneGraph sg)
    {    	
		if (!isVisible() || x_axis == null || y_axis == null)
		{
			return;
		}

		
		x_axis.drawLine(sg);
		y_axis.drawLine(sg);
    }

    /**
     * Computes the data ranges, bounds and line positions of both axes
     * and adds them to the scene graph.
     * @param sg is the report's scene graph
     */
    public void fillSceneGraph(SceneGraph sg)
    {   					    	
		// x_axis and y_axis stay null until setChartType has run, so nothing is drawn before then.
		if (!isVisible() || x_axis == null || y_axis == null)
		{
			return;
		}
			  
		x_axis.dataMin = y_axis.dataMin = core.dataMin;
		x_axis.dataMax = y_axis.dataMax = core.dataMax;
				
		if (core.stackStyle == StackStyle.COMPLETE)
		{
			// With complete stacking, values are percentages, so the range is fixed at 0..100, or
			// -100..0 when dataMax is not positive.
			x_axis.dataMin = y_axis.dataMin = (core.dataMax > 0?0:-100);
			x_axis.dataMax = y_axis.dataMax = (core.dataMax > 0?100:0);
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
			
			x_axis.dataMin = data.getDataMinColumn(xColumn);
			x_axis.dataMax = data.getDataMaxColumn(xColumn);

			y_axis.dataMin = data.getDataMinColumn(yColumn);
			y_axis.dataMax = data.getDataMaxColumn(yColumn);		

			// Pads each side by 5% of the span. Example: 10..50 has a span of 40, so it becomes
			// 8..52. A zero span is first widened to 0.1, but delta stays 0, so no padding is
			// added.
			double delta = Math.abs((x_axis.dataMax - x_axis.dataMin));
			
			if (delta == 0)
			{
				x_axis.dataMax = x_axis.dataMin + 0.1;
			}
			delta = delta * 5.0/100.0;
			x_axis.dataMax += delta;
			x_axis.dataMin -= delta;
			
			delta = Math.abs((y_axis.dataMax - y_axis.dataMin));
			if (delta == 0)
			{
				y_axis.dataMax = y_axis.dataMin + 0.1;
			}
			delta = delta * 5.0/100.0;
			y_axis.dataMax += delta;
			y_axis.dataMin -= delta;
		}
		else if (chartType == ChartType.CANDLE_CHART)
		{
			x_axis.dateSkipN = ((CandleChartAppearance)component.getChartAppearance(ChartAppearanceTypes.CANDLE)).getSkipN();
			
			x_axis.dataMin = 0;
			// Candle charts index the x axis by row, so it spans 0 to the row count.
			x_axis.dataMax = data.getRowCount();
			// The y range covers the lowest and highest of columns 1 to 4 of every row.
			y_axis.dataMin = 
				Math.min(
					Math.min(data.getDataMinColumn(1), data.getDataMinColumn(2)),
					Math.min(data.getDataMinColumn(3), data.getDataMinColumn(4)));
			y_axis.dataMax = 
				Math.max(
					Math.max(data.getDataMaxColumn(1), data.getDataMaxColumn(2)),
				 	Math.max(data.getDataMaxColumn(3), data.getDataMaxColumn(4)));
		}

   		x_axis.setData(data);
   		y_axis.setData(data);
		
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
		if (x_axis instanceof SetLabelAxis)
		{
			((SetLabelAxis)x_axis).interItemSpacing  = interItemSpacing;
			((SetLabelAxis)x_axis).interSeriesSpacing = interSeriesSpacing;			
		}
		else if (y_axis instanceof SetLabelAxis)
		{
			((SetLabelAxis)y_axis).interItemSpacing  = interItemSpacing;
			((SetLabelAxis)y_axis).interSeriesSpacing = interSeriesSpacing;			
		}
		
		x_axis.outerBounds = y_axis.outerBounds = outerBounds;
		x_axis.innerBounds = y_axis.innerBounds = innerBounds;
		x_axis.retrieveAppearanceProperties();		
		y_axis.retrieveAppearanceProperties();

		x_axis.startPoint = new Point(innerBounds.x, innerBounds.y + innerBounds.height);
		x_axis.endPoint = new Point(innerBounds.x + innerBounds.width, innerBounds.y + innerBounds.height);		
		
		// Both axes share the bottom-left corner of innerBounds as their origin.
		y_axis.startPoint = x_axis.startPoint;
		y_axis.endPoint = new Point(innerBounds.x, innerBounds.y);
		
		x_axis.axisLineStart = x_axis.startPoint;
		x_axis.axisLineEnd = x_axis.endPoint;
		y_axis.axisLineStart = y_axis.startPoint;
		y_axis.axisLineEnd = y_axis.endPoint;
		
		//move the crossing axis line to the zero value when the range spans zero
		if (x_axis.axisType == Axis.NUMERIC_DATA && x_axis.dataMin < 0 && x_axis.dataMax >= 0)
		{
			// Screen x of data value zero along the x axis. Example: start 50, end 450, range
			// -20..80 gives 50 + (-20)(-400)/100 = 130. dataMin < 0 <= dataMax guarantees a
			// nonzero divisor.
			int mid = x_axis.startPoint.x + (int)( x_axis.dataMin * (x_axis.startPoint.x - x_axis.endPoint.x) / (x_axis.dataMax - x_axis.dataMin));
			y_axis.axisLineStart = new Point(mid, y_axis.startPoint.y);
			y_axis.axisLineEnd = new Point(mid, y_axis.endPoint.y);			
		}
		
		if (y_axis.axisType == Axis.NUMERIC_DATA && y_axis.dataMin < 0 && y_axis.dataMax >= 0)
		{
			// Same for y, with screen y growing downward. Example: start 350, end 50, range
			// -50..50 gives 350 + (-50)(300)/100 = 200.
			int mid = y_axis.startPoint.y + (int)( y_axis.dataMin * (y_axis.startPoint.y - y_axis.endPoint.y) / (y_axis.dataMax - y_axis.dataMin));
			x_axis.axisLineStart = new Point(x_axis.startPoint.x, mid);
			x_axis.axisLineEnd = new Point(x_axis.endPoint.x, mid);
		}
				
		y_axis.fillSceneGraph(sg);					
		x_axis.fillSceneGraph(sg);									
		
    }
}
