package com.lorvotor.ultrachart.shared.events;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.EventObject;

/**
 * The event object sent when a chart data point event occurs.
 */
public class UltraChartEvent
extends EventObject {

	   /** Identifies a data value being clicked. */
   public static final int DATA_CLICKED    = 0;
   /** Identifies a data value being hovered over. */
   public static final int DATA_MOUSE_OVER = 1;
   /** Identifies the moment the data points hovered over change. */
   public static final int DATA_MOUSE_OUT  = 2;
   
   
   private ChartDataEventArgs[]  dataPoints;
   
   private int id;

   /**
    * Constructs a new event object that is associated with a single data point.
    *
    * @param source Event source.
    * @param id Event id.
    * @param row Data row being clicked.
    * @param col Data column being clicked.
    * @param data Data value at the specified row and column.
    * @param rowLabel Row label.
    * @param colLabel Column label.
    */
    public UltraChartEvent (IChartComponent source, int id, int row, int col, Object data,String rowLabel,String colLabel) {
        // The single point is wrapped in a one-element array so both constructors store the same
        // shape.
        this(source, id, new ChartDataEventArgs[] { new ChartDataEventArgs(row,col,data,rowLabel,colLabel)});
    }
    
    /**
     * Constructs a new event object.
     *
     * @param source Event source.
     * @param id Event id.
     * @param dataPoints Data point event arguments.
     */
    public UltraChartEvent(IChartComponent source, int id,ChartDataEventArgs[] dataPoints)
    {
        super(source);
        this.id = id;
        // A null array becomes a one-element array holding null, so getDataPoint returns null
        // instead of throwing. An empty array passed in is kept, and getDataPoint then throws
        // ArrayIndexOutOfBoundsException.
        this.dataPoints = (dataPoints != null) ? dataPoints : new ChartDataEventArgs[1];
    }

    /**
     * Returns the event ID.
     */
    public int getID()
    {
        return this.id;
    }

    /**
     * Returns the data points of the event.
     */
    public ChartDataEventArgs [] getDataPoints()
    {
       // This returns the stored array itself, so changes made by one listener are visible to all
       // others.
       return this.dataPoints;
    }

    public ChartDataEventArgs getDataPoint()
    {
       // Only the first entry is returned, even when the event carries several points.
       return this.dataPoints [0];
    }
}
