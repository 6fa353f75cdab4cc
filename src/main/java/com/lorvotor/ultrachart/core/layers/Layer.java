package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

import java.awt.Rectangle;

/**
 * The ChartCore renders charts one layer at a time.  Generally, one layer is
 * a visual element of a chart, such as the Axes, title, and the various ways to represent data
 * such as a line, scatter, or area chart.
 * Besides serving as a base class, Layer.java has static error message strings, and
 * meta constants, used to communicate with each other and with ChartCore. 
 */
public abstract class Layer
{
	/**
	 * A layer starts hidden until setVisible(true) is called.
	 */
	private transient boolean visible = false;
	transient IChartData data;
	transient Rectangle outerBounds = new Rectangle();
	transient Rectangle innerBounds = new Rectangle();
	transient IChartComponent component;
	transient ChartCore core;

	public Layer(IChartComponent comp, ChartCore core) 
	{
		this.core = core;
		this.component = comp;
	} 
	public final static String AXIS_100 = "<DATA_VALUE:+0>%";
	/**
	 * A data flag to let a DataLabel know that we want it to draw on another layer 
	 */
	public final static String LABEL = "LABEL_RENDER_LOCATION";
	
	/**
	 * Default error string - either the wrong number of rows or columns
	 */
	public static String ERROR = "Chart should have at least 1 row and 1 numeric column";

	/**
	 * Returns the appearance of the Layer
	 */
	public ChartAppearance getAppearance()
	{
		// The base returns null. Callers must allow for layers that define no appearance.
		return null;
	} 

	/**
	 * Fill the scene graph with primitives, making sure to reflect the layer's bounds
	 * @param graph the scene graph to receive the scene
	 */
	public void fillSceneGraph(SceneGraph graph)
	{
	}

	/**
	 * Sets the size and location (outer Bounds) of this layer
	 */
	public void setBounds(java.awt.Rectangle r) 
	{
		// Stores the caller's Rectangle itself, so later changes to it move outerBounds.
		// innerBounds is rebuilt as a copy.
		outerBounds = r;
		calculateInnerBounds();
	}

	/**
	 * Sets the size and location (outer Bounds) of this layer
	 */
	public void setBounds(int x, int y, int w, int h) 
	{
		setBounds(new Rectangle(x, y, w, h));
	}

	/**
	 * Returns the layer's bounds, usually the bounds of the entire chart
	 */
	public java.awt.Rectangle getOuterBounds() 
	{
		// Returns the live rectangle. Changing it changes this layer's bounds.
		return outerBounds;
	}

	/**
	 * Returns the layer's bounds, usually the plot area of the chart
	 */
	public java.awt.Rectangle getInnerBounds()
	{
		return innerBounds;
	}

	/**
	 * Calcs the plot area.  For most chart types, this is the same as outerBounds
	 */
	void calculateInnerBounds()
	{
		// A new Rectangle keeps innerBounds independent of outerBounds. Subclasses may shrink it.
		this.innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height);
	}

	/**
	 * The Layer uses data to draw its scene
	 */
	public IChartData getData()
	{
		return this.data;
	}

	/**
	 * The Layer uses data to draw its scene
	 */
	public void setData(IChartData data)
	{
		this.data = data;
	}

	/**
	 * Returns an error messages for charts that make invalid requests of their data
	 */
	public String getDataInvalidMessage()
	{
		// Subclasses override this to report their own rule, as ColumnLayer does for stacking.
		return ERROR;
	} 
	/**
	 * Returns whether this layer is visible
	 */
	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * Sets whether this layer is visible
	 */
	public void setVisible(boolean val)
	{
		visible = val;
	}
}
