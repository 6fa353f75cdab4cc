package com.lorvotor.ultrachart.core;

import com.lorvotor.ultrachart.core.colormodel.CustomColorModel;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.core.colormodel.LinearColorModel;
import com.lorvotor.ultrachart.core.colormodel.RandomColorModel;
import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.layers.Area3DLayer;
import com.lorvotor.ultrachart.core.layers.AreaLayer;
import com.lorvotor.ultrachart.core.layers.Bar3DLayer;
import com.lorvotor.ultrachart.core.layers.BarLayer;
import com.lorvotor.ultrachart.core.layers.BorderLayer;
import com.lorvotor.ultrachart.core.layers.BubbleLayer;
import com.lorvotor.ultrachart.core.layers.CandleLayer;
import com.lorvotor.ultrachart.core.layers.ChartLayer;
import com.lorvotor.ultrachart.core.layers.Column3DLayer;
import com.lorvotor.ultrachart.core.layers.ColumnLayer;
import com.lorvotor.ultrachart.core.layers.HeatMapLayer;
import com.lorvotor.ultrachart.core.layers.Heatmap3DLayer;
import com.lorvotor.ultrachart.core.layers.LegendLayer;
import com.lorvotor.ultrachart.core.layers.Line3DLayer;
import com.lorvotor.ultrachart.core.layers.LineLayer;
import com.lorvotor.ultrachart.core.layers.Pie3DLayer;
import com.lorvotor.ultrachart.core.layers.PieLayer;
import com.lorvotor.ultrachart.core.layers.ScatterLayer;
import com.lorvotor.ultrachart.core.layers.ThreeDGridLayer;
import com.lorvotor.ultrachart.core.layers.TitleLayer;
import com.lorvotor.ultrachart.core.layers.TwoDGridLayer;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.DataViewToChartAdapter;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.StackStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Holder for all chart objects and logic.</p>
 */
public class ChartCore 
{
	/* current chart type */
	private transient int chartType = -1;
	/* top-level array of paintable objects, stored in sorted order */
	private transient SceneGraph sceneGraph;
	/* current component size */
	public transient int componentWidth, componentHeight;
	/* true if scene graph needs to be rebuilt */
	private transient boolean dirty  = true;
	/* true if painted */
	private transient boolean painted = false;
	/* current Chart Data object */
	private transient IChartData data;
	/* reference to Chart Component (provides access to appearance properties) */
	public transient IChartComponent component;
	/** 
	 * Environment variables. <br/>
	 * Common ones are TODAY_DATE and TODAY_DATETIME.
	 */
	public static transient Hashtable Environment = new Hashtable();
	private transient Hashtable labelHash;
	/* color model object */
	private transient IColorModel colorModel;
	private transient int customColors = 0; //0 - default, 1 = set, 2 = ignore		
	/* class to draw a simple border */
	private transient BorderLayer borderLayer;
	/* class to draw title text */
	private transient TitleLayer titleLayer;			
	/* class to draw 2d tick marks */
	private transient TwoDGridLayer gridLayer;
	/* class used to draw chart graphics */
	private transient ChartLayer chartLayer;
	/* class used to draw chart labels and icons */
	private transient LegendLayer legendLayer;
	/* class used to draw 3d tick marks */
	private transient ThreeDGridLayer threeDGridLayer;
	/** 
	 * error string drawn in place of the chart when the data has no row to chart. 
	 */
	public transient String DataBindNotCalledMessage = DefaultConstants.D_CHART_ERROR_STRING;
	/* true if a 3d chart is displayed */
	public transient boolean is3D = false; 
	/* Set to non-negative when a stacking chart is rendered; holds the stack style. */
	public transient int stackStyle = -1;
	/* actual minimum value of data table for chart display purposes. */
	public transient double dataMin;
	/* actual maximum value of data table for chart display purposes. */
	public transient double dataMax;
	/* true if the chart is opaque */
	public transient boolean opaque = true;
	/* index of the demo data table used when no data source is set */
	transient int demoData = 518;
	/* order in which elements of each series should be drawn */
	public transient int order;
	
	/**
	 * computeDrawOrder ORs these bits into order. OPAQUE is set when alpha is 255, CENTER for type
	 * 13, and BAR for types 8 and 17.
	 */
	public static final int OPAQUE_MASK = 8;
	public static final int CENTER_MASK = 128;
	public static final int BAR_MASK = 2048;
	
	/* for 3d charts, this flag is true if rows should be   */
	/* returned in their 'flipped' direction                */
	public transient boolean flipRow;
	/* for 3d charts, this flag is true if columns should be  */
	/* returned in their 'flipped' direction                 */
	public transient boolean flipCol;
		
	/* possible orders for chart series; the configurations below */
	/* correspond with the positions of the x and y axes.         */
	/* 1,1    1,2    1,3    1,4                                  */
	/* 2,1    2,2    2,3    2,4                                  */
	/* 3,1    3,2    3,3    3,4                                  */
	/* 4,1    4,2    4,3    4,4                                  */
	private static final int ONE_ONE = 0x1014;
	private static final int ONE_TWO = 0x10001;
	private static final int ONE_THREE = 0x10103;
	private static final int ONE_FOUR = 0x80001116;
	
	private static final int TWO_ONE = 0x12345;
	private static final int TWO_TWO = 0x11015;
	private static final int TWO_THREE = 0x11117;
	private static final int TWO_FOUR = 0x80000102;
	
	private static final int THREE_ONE = 0x80010001;
	private static final int THREE_TWO = 0x80001014;
	private static final int THREE_THREE = 0x80001116;
	private static final int THREE_FOUR = 0x10103;
	
	private static final int FOUR_ONE = 0x80011015;
	private static final int FOUR_TWO = 0x80000000;
	private static final int FOUR_THREE = 0x80000102;
	private static final int FOUR_FOUR = 0x11117;
	
	/**
	 * Bits 0–2 of a table value choose which SWAP value is merged into order. Each MASK clears
	 * exactly the fields its SWAP fills: TOP clears bits 8–11 and 20–23, LEFT clears bits 0–3 and
	 * 16–19, and RIGHT clears bits 4–7 and 12–15.
	 */
	private static final int TOP_FAR = 0x1;
	private static final int TOP_MASK = 0xff0ff0ff;
	private static final int TOP_SWAP = 0x300000;
	private static final int LEFT_FAR = 0x2;
	private static final int LEFT_MASK = 0xfff0fff0;
	private static final int LEFT_SWAP = 0x00050001;
	private static final int RIGHT_FAR = 0x4;
	private static final int RIGHT_MASK = 0xffff0f0f;
	private static final int RIGHT_SWAP = 0x00004020;
	
	private static final int BAR_SHIFT = 8;
	private static final int ROW_MASK = 0x10; 
	private static final int COLUMN_MASK = 0x100;
	
	/* top bit indicates if angle needs to be swapped */
	private static final int SWAP_ANGLE_MASK = 0x80000000;
	private static final int SWAP_ANGLE = 0x8000;
	/**
	 * The angle occupies bits 23–31, so it can hold 0..511.
	 */
	private static final int ZERO_ANGLE = 23;
	private static final int ZERO_ANGLE_SIZE = 511;
	
	/** 
	 * Constructs a new ChartCore with the specified parent component.
	 * @param component The parent IChartComponent.
	 */
	public ChartCore(IChartComponent component)
	{
		this.component = component;	
		// Environment is static, so each new ChartCore clears entries shared by all instances,
		// including label entries copied in earlier. TODAY_DATE is a long-format string in the
		// default locale, and TODAY_DATETIME is the Date taken at construction.
		Environment.clear();
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
		Date now = new Date();
		Environment.put("TODAY_DATE",dateFormat.format(now));
		Environment.put("TODAY_DATETIME",now);
		sceneGraph = new SceneGraph();
		borderLayer = new BorderLayer(this.component, this);
		titleLayer = new TitleLayer(this.component, this);
		gridLayer = new TwoDGridLayer(this.component, this);
		threeDGridLayer = new ThreeDGridLayer(this.component, this);

	}
	 
	/**
	 * Gets the label hashtable.
	 * @return The label hashtable.
	 */
	public Hashtable getLabelHash() {
		return labelHash;
	}
	/**
	 * Sets the label hashtable, and copies its values into the environment.
	 * @param value The new label hashtable instance.
	 */
	public void setLabelHash(Hashtable value) {
		labelHash = value;		
		// Entries are only added, never removed. Passing null keeps whatever an earlier label
		// table put into Environment.
		if (labelHash == null) return;
		Enumeration keys = labelHash.keys();
		
		
		while(keys.hasMoreElements())
		{
			Object key;
			if((key = keys.nextElement()) != null)
			{
				Environment.put(key,labelHash.get(key));
			}
		}
	}
		
	/** 
	 * Selects the demo data table used by the chart
	 * @param value A value indicating which test data is to be assigned.
	 * @see DemoTable
	 */
	public void setDemoData(int value) 
	{
		/* if set to the same value, ignore it */
		if (demoData == value) return;
		/* store new value, and recreate demo table */
		demoData = value;
		// A redraw happens here only after the chart has been painted once; otherwise the change
		// waits for the first drawChart.
		dirty = true;
		resetDemoData();
		if (painted) drawChart();
	}

	/**
	 * Gets the type of chart associated with this ChartCore.
	 * @return The chart type constant.
	 */
	public int getChartType() {
		return this.chartType;
	}
	/**
	 * Sets the type of chart to be rendered by this ChartCore
	 * @param value The chart type constant.
	 */
	public void setChartType(int value)
	{
		// pieColorsChanged starts as the old type's color-by-slice pie state and the pie branch inverts it.
		// It ends up true when leaving a color-by-slice pie for another type, or when entering a
		// pie from anything that was not one.
		boolean pieColorsChanged = isPieColorBySlice();		
		this.chartType = value;
		is3D = false;
		boolean showGrid = true;
		chartLayer = null;
		// The legend layer is created once and reused. The chart layer is replaced on every call,
		// so the color model and legend link are re-applied below.
		if (legendLayer == null) legendLayer = new LegendLayer(this.component, this);
		switch (value)
		{
		case ChartType.COLUMN_CHART:
		case ChartType.STACK_COLUMN_CHART:
			chartLayer = new ColumnLayer(this.component, this);
			break;
		case ChartType.BAR_CHART:
		case ChartType.STACK_BAR_CHART:
			chartLayer = new BarLayer(this.component, this);
			break;
		case ChartType.AREA_CHART:
			chartLayer = new AreaLayer(this.component, this);
			break;
		// Case 13 sets is3D and falls through into case 4, so one branch builds either pie layer.
		case ChartType.PIE_CHART_3D:
			is3D = true;
		case ChartType.PIE_CHART:
			if (is3D) chartLayer = new Pie3DLayer(this.component, this);
			else chartLayer = new PieLayer(this.component, this);
			showGrid = false;
			pieColorsChanged = !pieColorsChanged;
			break;
		case ChartType.BUBBLE_CHART:
			chartLayer = new BubbleLayer(this.component, this);
			break;
		case ChartType.SCATTER_CHART:
			chartLayer = new ScatterLayer(this.component, this);
			break;
		case ChartType.HEAT_MAP_CHART:
			chartLayer = new HeatMapLayer(this.component, this);
			break;
		case ChartType.BAR_CHART_3D:
		case ChartType.STACK_BAR_CHART_3D:
			chartLayer = new Bar3DLayer(this.component, this);
			is3D = true;
			break;
		case ChartType.COLUMN_CHART_3D:
		case ChartType.STACK_COLUMN_CHART_3D:
			chartLayer = new Column3DLayer(this.component, this);
			is3D = true;
			break;
		case ChartType.AREA_CHART_3D:
			chartLayer = new Area3DLayer(this.component, this);
			is3D = true;
			break;
		case ChartType.LINE_CHART_3D:
			chartLayer = new Line3DLayer(this.component, this);
			is3D = true;
			break;
		case ChartType.HEAT_MAP_CHART_3D:
			chartLayer = new Heatmap3DLayer(this.component, this);
			is3D = true;
			break;
		case ChartType.CANDLE_CHART:
			chartLayer = new CandleLayer(this.component, this);
			break;
		default:
		// Unknown types, including the initial -1, are stored as 3 and drawn as a line chart.
		case ChartType.LINE_CHART: 
			this.chartType = ChartType.LINE_CHART;
			chartLayer = new LineLayer(this.component, this);			
			break;
		}
		/* if the type of color has changed (i.e. if one of the pie chart visible flags have changed)
		 * apply the change to colorByRow for pie charts with ColorBySlice set
		 */
		if (pieColorsChanged) ((ColorAppearance)component.getChartAppearance(ChartAppearanceTypes.COLOR)).setDirty(true);
		/* set how stacking charts will be rendered */
		this.stackStyle = stack(value);
		/* if we don't match any of the other cases, default to column chart */
		if (chartLayer == null) chartLayer = new ColumnLayer(this.component, this);
		/* refresh the data */
		resetDemoData();
		if (is3D) {
			threeDGridLayer.setChartType(value);
			threeDGridLayer.setVisible(showGrid);
		} else {
			gridLayer.setChartType(value);
			gridLayer.setVisible(showGrid);
		}

		if (colorModel != null) {
			this.chartLayer.setColorModel(colorModel);
			legendLayer.setColorModel(colorModel);
		}
		legendLayer.setChart(chartLayer);
		// This call passes the current size, so setSize returns early unless the size differs.
		// That also keeps the lazy call from resizeAllLayers from recursing.
		setSize(componentWidth, componentHeight);
	}
	/**
	 * Assigns the current ChartCore.Data object to all visible Layers.
	 */
	void setDataIntoLayers()
	{
		// Layers get data only after the first setChartType has created both the chart and legend
		// layers.
		if(chartLayer == null || legendLayer == null)
			return;
		else {
			chartLayer.setData(data);
			legendLayer.setData(data);
			
			if(colorModel != null)
				colorModel.setData(data);
			
			gridLayer.setData(data);
			
			threeDGridLayer.setData(data);

		}
	}
	/**
	 * Sets the ColorModel of the ChartCore.  
	 * @param value The new IColorModel object.  
	 * This can be any of the following:
	 * <ul>
	 * 	<li>RandomColorModel</li>
	 * 	<li>LinearColorModel</li>
	 * 	<li>SimpleColorModel</li>
	 * 	<li>CustomColorModel</li>
	 * </ul>
	 * @see IColorModel
	 */
	public void setColorModel(IColorModel value) {
		colorModel = value;
		// A value of 1 forces the next setupColorModel to run and keep this model; it then becomes
		// 2. Passing null returns to building the model from the appearance.
		customColors = colorModel == null ? 0 : 1;
		setupColorModel();
	}
	/**
	 * Gets the data table source
	 * @return A reference to the IChartData interface
	 */
	public IChartData getCurrentDataRef() { return data;}
	
	
	/**
	 * Gets a reference to the global sceneGraph object.
	 * @return A reference to the scene graph.
	 */
	public SceneGraph getSceneGraph() {
		return sceneGraph;
	}	
	
	public boolean getDirty() { return dirty;}

	/**
	 *  Sets the 'dirty' flag.  If this flag is set to true, then all
	 *  objects will be re-created, all values will be recalculated, etc.
	 * @param value The new dirty flag.
	 */
	public void setDirty(boolean value) { dirty = value;}

	/**
	 * Gets the ChartLayer for this ChartCore.
	 * @return The current ChartLayer.
	 */
	public ChartLayer getChartLayer()
	{
		if (chartLayer == null) 
			this.chartLayer = new ColumnLayer(this.component, this);
		return chartLayer;
	}
	/**
	 * Gets the Layer object responsible for displaying and updating the titles.
	 * @return The TitleLayer object.
	 */
	public TitleLayer getTitleLayer() { return titleLayer; }
	/**
	 * Gets the BorderLayer associated with the current ChartCore.
	 * @return The Border Layer.
	 */
	public BorderLayer getBorderLayer() {return borderLayer; }
	/**
	 * Gets the ChartLayer responsable for displaying and updating 2D tick marks.
	 * @return The 2D gridlayer.
	 */
	public TwoDGridLayer getGridLayer() {return gridLayer; }
	/**
	 * Gets the ChartLayer responsable for displaying and updating 3D tick marks.
	 * @return The 3D gridlayer.
	 */
	public ThreeDGridLayer getGrid3DLayer() { return threeDGridLayer; }

	/**
	 * Resets the component size.  
	 * @param newWidth The new component width
	 * @param newHeight The new component height.
	 * @return true if the size changed
	 */
	public boolean setSize(int newWidth, int newHeight)
	{		
		if(componentWidth != newWidth || componentHeight != newHeight) {
			componentWidth = newWidth;
			componentHeight = newHeight;
			resizeAllLayers();
			return true;
		}
		return false;
	}
	
	
	/**
	 * Propagates the new component size to all Chart layers.
	 */
	public void resizeAllLayers()
	{	
		// Before any type has been set, this creates the layers. Because chartType is still -1, it
		// produces a line chart.
		if(chartLayer == null || legendLayer == null)
			setChartType(chartType);
		
		// Each layer takes the inner bounds of the one before it: border, then title, then legend,
		// then grid. The chart gets whatever area is left.
		borderLayer.setBounds(0, 0, componentWidth, componentHeight);
		
		Rectangle borderInnerBounds = borderLayer.getInnerBounds();
		
		titleLayer.setBounds(borderInnerBounds);
		
		Rectangle innerBounds = titleLayer.getInnerBounds();
		

		
		if(legendLayer.isVisible()) {
			legendLayer.setBounds(innerBounds);
			innerBounds = legendLayer.getInnerBounds();
		}
		
		if (is3D) {
			if (threeDGridLayer.isVisible()) {
				threeDGridLayer.setBounds(innerBounds);
				innerBounds = threeDGridLayer.getInnerBounds();
			}
		}
		else {
			if (gridLayer.isVisible()) {
				// The 2D grid is given an area 10 pixels narrower and 3 pixels shorter than what
				// remains.
				gridLayer.setBounds(innerBounds.x, innerBounds.y, innerBounds.width - 10, innerBounds.height - 3);
				innerBounds = gridLayer.getInnerBounds();
			}
		}

		chartLayer.setBounds(innerBounds);
	}

	/**
	 * Sets up a test data table for use if no data source is available.
	 */
	public void resetDemoData()
	{
		DataAppearance dataAppearance = (DataAppearance)component.getChartAppearance(ChartAppearanceTypes.DATA);

		// Demo data replaces the data when none exists yet, or when no source is bound and
		// demoData is non-zero. A demoData of 0 maps to table 4 only on that first fill.
		if(data == null || (dataAppearance.getDataSource() == null && demoData != 0))
		{
			int index = demoData == 0 ? 4 : demoData;
			/* candle charts need their own demo table */
			if (chartType == ChartType.CANDLE_CHART) index = 0;
			data = new ChartDataFilter(new DataViewToChartAdapter(DemoTable.table(index)));
		}
		setDataIntoLayers();
	}
	/**
	 * Updates the visible chart object.  When the dirty flag is set, all
	 * layers are resized and the scene graph is rebuilt.
	 */
	public void drawChart()
	{
		if (!dirty) return;
		/* ensure new chart-specific parameters are set correctly */
		int newStackStyle = -1;
		// Only types 15/18 (bar) and 16/17 (column) read a stack style. The other bar and column
		// types get -1 and are set to not stacking.
		if (chartType == ChartType.STACK_BAR_CHART_3D || chartType == ChartType.BAR_CHART_3D || 
			chartType == ChartType.STACK_BAR_CHART || chartType == ChartType.BAR_CHART)
		{
			BarChartAppearance barAppearance = (BarChartAppearance)component.getChartAppearance(ChartAppearanceTypes.BAR);
			if (chartType == ChartType.STACK_BAR_CHART || chartType == ChartType.STACK_BAR_CHART_3D)
				newStackStyle = barAppearance.getStackStyle();
			barAppearance.setStack(newStackStyle >= 0);
		} else if (chartType == ChartType.STACK_COLUMN_CHART_3D || chartType == ChartType.COLUMN_CHART_3D ||
					chartType == ChartType.STACK_COLUMN_CHART || chartType == ChartType.COLUMN_CHART)
		{
			ColumnChartAppearance colAppearance = (ColumnChartAppearance)component.getChartAppearance(ChartAppearanceTypes.COLUMN);
			if (chartType == ChartType.STACK_COLUMN_CHART || chartType == ChartType.STACK_COLUMN_CHART_3D)
				newStackStyle = colAppearance.getStackStyle();
			colAppearance.setStack(newStackStyle >= 0);
		}
		// The grid's chart type is re-applied when the stack style changes, so the axes follow the
		// new setting.
		if (newStackStyle != stackStyle) {
			stackStyle = newStackStyle;
			if (is3D) threeDGridLayer.setChartType(chartType);
			else gridLayer.setChartType(chartType);			
		}
		
		// Layers are resized before data and colors are set up, so the layers' bounds are current
		// when the scene graph is filled.
		this.resizeAllLayers();
		
		/* clear the dirty flag so that internal calls don't recurse */
		dirty = false;
		/* setup data models first, because otherwise the color model may have no data to work from */
		setupDataModel();
		/* find the min and max values of the data */
		setMinMax();
		/* compute the drawing order for 3d charts */
		computeDrawOrder();
		/* setup color model next, because otherwise new objects will have no color when they enter */
		setupColorModel();

		/* clear out the sceneGraph objects */
		sceneGraph.clear();
		
		/* ask the layers to fill the sceneGraph with paintable objects */

		/* title */
		titleLayer.fillSceneGraph(sceneGraph);
		
		/* check for data valid for the current chart type.  Many chart types
		 * are not valid for all types of data.
		 */
		if (!chartLayer.isDataValidForChart()) {
			// For invalid data, the message goes into the title's inner bounds and the grid, chart
			// and legend are skipped. Data without any row to chart shows the empty chart text.
			drawInvalidChartImage(titleLayer.getInnerBounds(), data.getRowCount() < 1 ? DataBindNotCalledMessage : chartLayer.getDataInvalidMessage());
		} else if (chartLayer.getOuterBounds().width > 1 && 
					chartLayer.getOuterBounds().height > 1)
		{		
			/* passed check to see if chart data was valid */
			boolean hideBackMarks = chartType == ChartType.COLUMN_CHART || chartType == ChartType.BAR_CHART ||
									chartType == ChartType.STACK_COLUMN_CHART || chartType == ChartType.STACK_BAR_CHART ||
									chartType == ChartType.HEAT_MAP_CHART;
			if (is3D) threeDGridLayer.fillSceneGraph(sceneGraph);
			else { 
				gridLayer.fillSceneGraph(sceneGraph);
				if (!hideBackMarks) {
					gridLayer.fillSceneGraphAxisLines(sceneGraph);
				}
			}

			/* chart primitives */
			chartLayer.fillSceneGraph(sceneGraph);
			
			if (!is3D && hideBackMarks) {
				/* these chart types get their front tick marks drawn over the chart */
				gridLayer.fillSceneGraphAxisLines(sceneGraph);
			}
			/* DATA LABLES */
			LegendAppearance legendAppearance = (LegendAppearance)legendLayer.getAppearance();
			if(legendAppearance.getVisible()) {
					legendLayer.fillSceneGraph(sceneGraph);
			}
		}
		
		// This expects titlePanels to have at least four entries.
		for(int i = 0; i < 4; i++) 
			titleLayer.titlePanels[i].fillSceneGraph(sceneGraph);
		/* if border displays, add it to the sceneGraph */
		borderLayer.fillSceneGraph(sceneGraph);
		painted = true;
	}
	/**
	 * Determines the stack style of the chart.
	 * @param chartType The type of the chart being rendered.
	 * @return The stack style of the chart being rendered, or -1 if the chart type does not stack.
	 */
	int stack(int chartType)
	{
		if (chartType==ChartType.STACK_BAR_CHART_3D || chartType==ChartType.STACK_BAR_CHART)
			return ((BarChartAppearance)component.getChartAppearance(ChartAppearanceTypes.BAR)).getStackStyle();
		else if (chartType==ChartType.STACK_COLUMN_CHART_3D || chartType==ChartType.STACK_COLUMN_CHART)
			return ((ColumnChartAppearance)component.getChartAppearance(ChartAppearanceTypes.COLUMN)).getStackStyle();
		
		return -1;
	}
	/**
	 * finds the actual mininmum and maximum values of data table.  Used to square-off  
	 * column heights and properly set the chart location line
	 */
	void setMinMax()	
	{
		dataMin = data.getDataMin();
		dataMax = data.getDataMax();
		// Non-stacking charts keep the data's own range. Stacking charts replace it with the range
		// of the row sums.
		if (stackStyle < 0) return;
		/* if using a stacking style, calculate the zero alignment */
		int dataRows = data.getRowCount();
		int dataCols = data.getColumnCount();
		// These sentinels are reset to 0 below when there are no rows. For example, a row [2, NaN,
		// 3] contributes a sum of 5.
		dataMin = Double.MAX_VALUE; dataMax = -Double.MAX_VALUE;
		for (int i=0; i<dataRows; i++) {
			/* add up values in this row for overall min and max */
			double sum = 0;
			for (int j=0; j<dataCols; j++) {
				double val = data.getValue(i, j);
				// val == val is false only for NaN, so missing cells add nothing.
				if (val == val) sum += val;
			}		
			if (sum < dataMin) dataMin = sum;
			if (sum > dataMax) dataMax = sum;
		}
		if (dataMin == Double.MAX_VALUE) dataMin = 0;
		if (dataMax == -Double.MAX_VALUE) dataMax = 0;
		if (stackStyle == StackStyle.NORMAL) {
			// The cast holds because every assignment to data in this class wraps a
			// ChartDataFilter. With zero alignment, the range is extended to include 0 on the side
			// away from the data.
			if (((ChartDataFilter)data).getZeroAlignment()) {
				 if (dataMax > 0) dataMin = Math.min(dataMin, 0);
				 else dataMax = 0;
			}
		}
	}
	/**
	 * Sums a row of data from left to right.
	 * @param data The data view.
	 * @param row The row index.
	 * @param column Up to which column to sum.
	 * @return The sum of the non-NaN values before the given column.
	 */
	public static double getStackedRowValue(IChartData data, int row, int column)
	{
		double sum = 0;
		// Sums columns 0 to column-1 and skips NaN; a column of 0 or less gives 0. For example,
		// with [1, 2, 3] and column 2 the result is 3.
		while (column-- > 0) {
			double val = data.getValue(row, column);
			if (val == val) sum += val;
		}
		return sum;
	}

	/**
	 * extract X and Y from 'order' by mapping the Y axis to the highest
	 * valued corner
	 * @param order An Integer representing a chart with four corners.  
	 * @return Returns the order integer, with a bias toward the Y-axis being far from the viewer
	 */
	public static int fixTop(int order) {
		// When bits 20–22 hold 3 (TOP_SWAP), this swaps the 3-bit fields at bits 12–14 and 20–22;
		// any other value passes through unchanged. For example, 0x305000 becomes 0x503000.
		return ((order & 0x700000) == TOP_SWAP) ? (order & ~0x707000) | 0x03000 | ((order << 8) & 0x700000) : order;
	}
	/**
	 * extract X and Y from 'order' by mapping the Y axis to the lowest
	 * valued corner
	 * @param order An Integer representing a chart with four corners.  
	 * @return Returns the order integer, with a bias toward the Y-axis being close to the viewer
	 */
	public static int fixBot(int order) {
		// When bits 20–22 are zero, this moves the field at bits 12–14 up to bits 20–22 and clears
		// bits 12–14. For example, 0x004000 becomes 0x400000; any other value is returned as is.
		return ((order & 0x700000) == 0) ? (order & ~0x707000) | ((order << 8) & 0x700000) : order;
	}
	/**
	 * swap X and Y from 'order' by mapping the Y axis to the highest
	 * valued corner
	 * @param order An Integer representing a chart with four corners.  
	 * @return Returns the order integer, but with the X and Y axes swapped
	 */
	public static int swapTop(int order)
	{
		// This exchanges the 3-bit fields at bits 8–10 and 20–22 and leaves every other bit alone.
		// For example, 0x100200 becomes 0x200100.
		return (order & ~0x700700) | ((order << 12) & 0x700000) | ((order >> 12) & 0x700);
	}
	  
	/**
	 * return the rotation angle of Z from 'order', without swap bit or
	 * pie circle bit.
	 */
	public static int zeroAngle(int order) {
		// The angle field is 9 bits wide and starts at bit 23, so it reaches the sign bit. The
		// arithmetic shift copies the sign bit down, but the mask removes it, so angles of 256 and
		// up still read back correctly.
		return (order >> ZERO_ANGLE) & ZERO_ANGLE_SIZE;
	}
	/**
	 * checks the order to determine if the pie chart X and Y axis need
	 * to be swapped
	 */
	public static boolean swapPie(int order) {
		// This is false only when bits 4–6 equal 4.
		return (order & 0x70) != 0x40;
	}
	/**
	 * checks the order to determine if the angle needs to be swapped 
	 */
	public static boolean swapAngle(int order) {
		// This tests bit 15 of order, which computeDrawOrder sets from bit 31 of the table
		// value.
		return (order & SWAP_ANGLE) != 0;
	}
	/**
	 * Calculates the order in which chart shapes are drawn, based on the
	 * current 3D rotation.
	 */
	private void computeDrawOrder()
	{
		// This runs on every draw, so a chart that is no longer 3D goes back to the default order
		// with no flips.
		flipCol = flipRow = false;
		/* default order */
		order = TWO_ONE;

		/* no more calculations for a regular chart */
		if (!is3D) return;

		/* get from the 3d settings how much has rotated. */
		int xRotation, yRotation;
		// The appearance rotation is offset by 180. A single subtraction keeps the result in
		// 0..359 only if the appearance returns 0..359. The Y rotation is not reduced at all.
		xRotation = 180 + ((View3DAppearance)component.getChartAppearance(ChartAppearanceTypes.VIEW_3D)).getXRotation();
		yRotation = ((View3DAppearance)component.getChartAppearance(ChartAppearanceTypes.VIEW_3D)).getYRotation();
		/* keep angles in range */
		if (xRotation >= 360) xRotation -= 360;

		/* set the order based on the rotation quadrants of 'x' and 'y' */
		int orderFlags = 0;
		// The boundaries differ by branch. The first two X ranges treat a Y of exactly 90 as the
		// lower quadrant, while the last two use a strict < 90.
		if (xRotation < 90)
		{
			if (yRotation <= 90)
			{
				orderFlags = ONE_ONE;
			} else if (yRotation <= 180)
			{ 
				orderFlags = ONE_TWO;
			} else if (yRotation <= 270)
			{
				orderFlags = ONE_THREE;
			} else {
				orderFlags = ONE_FOUR;
			}
		} else if (xRotation <= 180) {
			/* for yRotation up to 90 no flags are set */
			if (yRotation > 90)
			{
				if (yRotation <= 180)
				{
					orderFlags = TWO_TWO;
				} else if (yRotation <= 270)
				{
					orderFlags = TWO_THREE;
				} else {
					orderFlags = TWO_FOUR;
				}
			}
		} else if (xRotation <= 270) {
			if (yRotation < 90)
			{
				orderFlags = THREE_ONE;
			} else if (yRotation <= 180)
			{
				orderFlags = THREE_TWO;
			} else if (yRotation <= 270)
			{
				orderFlags = THREE_THREE;
			} else {
				orderFlags = THREE_FOUR;
			}
		} else {
			if (yRotation < 90)
			{
				orderFlags = FOUR_ONE;
			} else if (yRotation <= 180)
			{
				orderFlags = FOUR_TWO;
			} else if (yRotation <= 270)
			{
				orderFlags = FOUR_THREE;
			} else {
				orderFlags = FOUR_FOUR;
			}
		}

		// or in any flags according to which areas of the graph are facing away from the viewer
		if ((orderFlags&TOP_FAR) != 0)
			order = (order & TOP_MASK) | TOP_SWAP;
		// The far flags must be applied before the bar shift below, because they read the
		// unshifted value. For example, with orderFlags = ONE_ONE (0x1014) only RIGHT_FAR is set, so
		// order goes from 0x12345 to (0x12345 & 0xffff0f0f) | 0x4020 = 0x14325.
		if ((orderFlags&LEFT_FAR) != 0)
			order = (order & LEFT_MASK) | LEFT_SWAP;
		if ((orderFlags&RIGHT_FAR) != 0)
			order = (order & RIGHT_MASK) | RIGHT_SWAP;

		// for these bar and column charts, the flip flags sit one byte higher
		if (chartType == ChartType.BAR_CHART_3D || chartType == ChartType.STACK_COLUMN_CHART_3D)
		{
			// From here on the flip bits come from bits 12 and 16 of the table value. For example,
			// ONE_TWO (0x10001) becomes 0x100, which sets flipCol; unshifted, it would set neither
			// flip.
			orderFlags >>= BAR_SHIFT;
			order |= BAR_MASK;
		}
		// mark the chart as opaque when colors are fully opaque
		if	(((ColorAppearance)component.getChartAppearance(ChartAppearanceTypes.COLOR)).getAlphaLevel() == 255) {
			order |= OPAQUE_MASK;
		}
		// compute the zero angle for 3d pie and 3d line charts
		if(chartType == ChartType.PIE_CHART_3D || 
		   chartType == ChartType.LINE_CHART_3D)
		{
			// ratio is 0..90 degrees. For example, Y = 45 and X = 270 give |atan(1 / -1)| = 45.
			// Because Y <= 90 and X > 180, angleOrder is 270 + 45 = 315. The branches keep
			// angleOrder within 0..360, which fits the 9-bit field.
			double ratio = Math.abs(
				Math.atan(Math.tan(yRotation*Math.PI/180)/Math.sin(xRotation*Math.PI/180))
				*180/Math.PI);
			int angleOrder = 0; 
			if (yRotation <= 90)
			{
				angleOrder = 270+((xRotation > 180) ? (int)ratio : -(int)ratio);
			} else if (yRotation > 270)
			{
				angleOrder = 90+((xRotation > 180) ? -(int)ratio : (int)ratio);
			} else {
				angleOrder = 90+((xRotation > 180) ? ((yRotation < 180) ? -(int)ratio : (int)ratio) : ((yRotation < 180) ? (int)ratio : -(int)ratio));
			}
			/* the angle is stored from bit 23 upward */
			if ((orderFlags & SWAP_ANGLE_MASK) != 0)
				order |= SWAP_ANGLE;
			// order is built from TWO_ONE and the swap constants, none of which touch bits 23 and
			// up, so OR-ing the angle in cannot mix with older bits.
			order |= angleOrder<<ZERO_ANGLE;
			/* for 3d pie charts, set up their rotation */
			if (chartType == ChartType.PIE_CHART_3D)
				order |= CENTER_MASK;
		} 
		// For 2D charts these flags stay false, because computeDrawOrder returns before this
		// point.
		flipRow = (orderFlags&ROW_MASK)!=0;
		flipCol = (orderFlags&COLUMN_MASK)!=0;
	}
	/** 
	 * Reads the Appearance object and configures the data table as specified.
	 */
	private void setupDataModel()
	{
		/* update the data model so that we can update the color model.			 */
		DataAppearance dataAppearance = (DataAppearance)component.getChartAppearance(ChartAppearanceTypes.DATA);
		/* Check for updated appearance parameters */
		if(!dataAppearance.isDirty())
			return;					
		/* if changing model, this will change colors of pie charts NO MATTER WHAT */
		if (isPieColorBySlice())
			((ColorAppearance)component.getChartAppearance(ChartAppearanceTypes.COLOR)).setDirty(true);
		
		// Without a source, the bind flag is cleared and the demo data replaces the data of an
		// earlier table.
		if (dataAppearance.getDataSource() == null) {
			// if the table has changed, don't let the appearance keep invalid data
			dataAppearance.setDataBindCalled(false);
			resetDemoData();
		}
		else {
			/* Pass along the 'dataSource' for end-to-end binding */
			IChartData chartData = ChartDataAdapter.createAdapter(dataAppearance.getDataSource());
			ChartDataFilter dataFilter = new ChartDataFilter(chartData);
			/* Get Chart-Specific settings from the appearance object */
			dataFilter.minValue = dataAppearance.getMinValue();
			dataFilter.maxValue = dataAppearance.getMaxValue();
			dataFilter.setZeroAlignment(dataAppearance.getZeroAligned());
			dataFilter.setSwapRowsAndColumns(dataAppearance.getSwapRowsAndColumns());
			dataFilter.setUseRowLabels(dataAppearance.getUseRowLabelsColumn());
			dataFilter.setRowLabelsColumn(dataAppearance.getRowLabelsColumn());
			dataFilter.setRowLabels(dataAppearance.getRowLabels());
			dataFilter.setColumnLabels(dataAppearance.getColumnLabels());
			
			/* Store that object in the class */
			data = dataFilter;
			
			/* Allow the Appearance object to override any existing settings stored in the Filter object. */
			dataAppearance.initializeAppearance(data);
		}
		// The dirty flag is cleared only after the filter is installed, so a failed adapter call
		// leaves the appearance dirty.
		dataAppearance.setDirty(false);
		setDataIntoLayers();
		
	}
	
	boolean isPieColorBySlice() {
		return (chartType == ChartType.PIE_CHART_3D || chartType == ChartType.PIE_CHART) && ((PieChartAppearance)component.getChartAppearance(ChartAppearanceTypes.PIE)).getColorBySlice();
	}
	
	/**
	 * Configures and sets the type of color model.
	 */
	private void setupColorModel()
	{
		ColorAppearance colorAppearance = (ColorAppearance)component.getChartAppearance(ChartAppearanceTypes.COLOR);

		// The setup is skipped when the appearance is clean, a model exists and no new custom
		// model is waiting.
		if (!colorAppearance.isDirty() && colorModel != null && customColors != 1) return;
		colorAppearance.setDirty(false);
		/* keep a user-supplied model; otherwise build one from the appearance */
		if (customColors != 0) customColors=2; else {
			switch(colorAppearance.getModelStyle())
			{
			default:
				colorModel = new LinearColorModel(colorAppearance);
				break;
			// Styles 4–5 build a custom model, 1–2 a random one and 3 a simple one; every other
			// style builds a linear model.
			case ColorAppearance.MODEL_CUSTOM_LINEAR:
			case ColorAppearance.MODEL_CUSTOM_RANDOM:
				colorModel = new CustomColorModel(colorAppearance);
				break;
			case ColorAppearance.MODEL_LINEAR_RANDOM:
			case ColorAppearance.MODEL_PURE_RANDOM:
				colorModel = new RandomColorModel(colorAppearance);
				break;
			case ColorAppearance.MODEL_WIREFRAME:
				colorModel = new SimpleColorModel(colorAppearance);
				break;
			}
		}
		/* ensure chart is set up so colors will be used */
		if (chartLayer == null) setChartType(ChartType.COLUMN_CHART);
		
		if(colorModel==null) colorModel = new LinearColorModel(colorAppearance);

		/* connect up the colorModel to the appropriate *byRow color models */
		if (isPieColorBySlice() && colorModel instanceof SimpleColorModel) 
			((SimpleColorModel)colorModel).colorByRow = ((DataAppearance)component.getChartAppearance(ChartAppearanceTypes.DATA)).getSwapRowsAndColumns();
		colorModel.setData(data);
		chartLayer.setColorModel(colorModel);
		legendLayer.setColorModel(colorModel);

	}
	
	/**
	 * Draws an error message in place of the chart.
	 */
	void drawInvalidChartImage(Rectangle bounds, String message)
	{
		/* draw error message */
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.setFont(DefaultConstants.D_CHART_ERROR_FONT);
		labelStyle.setFontColor(Color.red);
		labelStyle.setWrapText(true);
		sceneGraph.add(new Text(bounds, message, labelStyle));
	}		
	
	/**
	 * Gets all the data from a Primitive.
	 * @param primitive A Primitive from the SceneGraph.
	 * @return An array of ChartDataEventArgs.
	 */
	public ChartDataEventArgs [] getEventArgs(Primitive primitive) {
		return getEventArgs(primitive, -1);
	}
	/**
	 * Gets the data behind a hit primitive.
	 * @param primitive A Primitive from the SceneGraph.
	 * @param hit The corner hit, counted from 1; a negative value uses the primitive's last hit-test.
	 * @return An array of ChartDataEventArgs, or null if nothing was hit.
	 */
	public ChartDataEventArgs[] getEventArgs(Primitive primitive, int hit) {
		if (chartLayer == null || data == null ||  
				(primitive == null)) return null;

		if (primitive.row == -1 && primitive.column == -1)
			return null;

		IChartDataFilter dataFilter = (data instanceof IChartDataFilter) ? (IChartDataFilter)data : null;
		
		ChartDataEventArgs hitArgs = null;
		ChartDataEventArgs nextColumnArgs = null;
		ChartDataEventArgs nextRowArgs = null;

		/* Assign Row and Column numbers */
		int row = primitive.row;
		int col = primitive.column;
		
		
		/* heat maps also report the neighbouring points of a cell */
		boolean getContour = chartType == ChartType.HEAT_MAP_CHART || chartType == ChartType.HEAT_MAP_CHART_3D;			 
		// A negative hit means the caller gave no area. Primitives that are not drawn whole supply
		// their own full-hit value instead.
		if (hit < 0 && !primitive.drawAll())
			hit = primitive.fullHit();
		
		/* a corner hit selects a single point of the cell */
		if (getContour) {
			// A corner hit on a heat map picks a single point. Hit 1 selects (row, col), 2 selects
			// (row, col+1), 3 selects (row+1, col) and 4 selects (row+1, col+1). Hits 5–7 after
			// masking return null.
			if (hit > 0) {
				hit &= 7;
				if (hit > 4) 
					return null;
				getContour = false;
				if ((hit & 1) == 0) 
					col++;
				if (hit > 2) 
					row++;
			}
		}
		/* Set the connected flag if necessary. */
		boolean connected = hit <= 0 && 
							( chartType == ChartType.AREA_CHART || chartType == ChartType.AREA_CHART_3D || 
							  chartType == ChartType.LINE_CHART || chartType == ChartType.LINE_CHART_3D );

		ChartDataEventArgs[] chartDataEventArgs = null;
		int count = 0;
		int realRow = row; 
		int realCol = col;
		int nextCol = col+1;
		// A column past the data marks the combined "others" pie slice. The others list holds
		// Points whose x is the row and whose y is the column.
		if (primitive.column >= data.getColumnCount()) {
			int othersIndex = 0;
			// check for the combined 'others' pie slice
			java.util.Vector others = null;
			if (chartLayer instanceof PieLayer) others = ((PieLayer)chartLayer).others;
			else if (chartLayer instanceof Pie3DLayer) others = ((Pie3DLayer)chartLayer).others;
			if (others != null) othersIndex = others.size();
			if (othersIndex > 0) {
				if (dataFilter != null) realRow = dataFilter.getRealRowNumber(realRow);
				java.util.Vector othersArgs = new java.util.Vector(othersIndex);
				// The list is walked backwards, so the events come out in the reverse of the list
				// order. If no entry matches the row, the method returns null.
				while (othersIndex-- > 0) {
					Point pt = (Point)others.elementAt(othersIndex);
					if (pt.x != row) continue;
					count++;
					int cellCol = pt.y;
					if (dataFilter != null) cellCol = dataFilter.getRealColumnNumber(cellCol);
					othersArgs.addElement(new ChartDataEventArgs(realRow, cellCol, data.getObjectValue(pt.x, pt.y), data.getRowLabel(pt.x), data.getColumnLabel(pt.y)));
				}
				if (count < 1) return null;
				chartDataEventArgs = new ChartDataEventArgs[count];
				while (count-- > 0) 
					chartDataEventArgs[count] = (ChartDataEventArgs)othersArgs.elementAt(count);
				return chartDataEventArgs;
			}
			/* Create an event with null data */
			hitArgs = new ChartDataEventArgs(realRow, realCol, null, "", "");
		}
		else if (dataFilter != null) {
			realRow = dataFilter.getRealRowNumber(row);
			realCol = dataFilter.getRealColumnNumber(col);
		}
		
		IChartData chartData = data;
		
		/* Create the event for the hit point. */
		if (hitArgs == null)
			hitArgs = new ChartDataEventArgs(realRow, realCol, chartData.getObjectValue(row, col), chartData.getRowLabel(row), chartData.getColumnLabel(col));
		
		/* find the next point to the right */
		int realNextCol = nextCol;
		int columnCount = data.getColumnCount();
		if (connected || getContour) {
			if (nextCol < columnCount) {
				// In contour mode the neighbour is exactly col+1. Only connected line and area
				// charts skip NaN cells to find the next point.
				if (!getContour) 
					for (; nextCol < columnCount; nextCol++) {
						if (!Double.isNaN(chartData.getValue(row,nextCol)))
							break;
					}


				if (nextCol < columnCount) {
					realNextCol = nextCol;
					if (dataFilter != null)
						realNextCol = dataFilter.getRealColumnNumber(nextCol);

					nextColumnArgs = new ChartDataEventArgs(realRow, realNextCol, chartData.getObjectValue(row, nextCol), chartData.getRowLabel(row), chartData.getColumnLabel(nextCol));
				}
			}
		}
		
		/* heat maps also report the points of the next row */
		if (getContour) {
			if (row + 1 < chartData.getRowCount()) {
				// realRow is reassigned here, so nextRowArgs and the fourth event carry the real index of the
				// next row, not of the hit row.
				if (dataFilter != null)
					realRow = dataFilter.getRealRowNumber(row + 1);

				nextRowArgs = new ChartDataEventArgs(realRow, realCol, data.getObjectValue(row + 1, col), data.getRowLabel(row + 1), data.getColumnLabel(col));
				if (nextColumnArgs == null)
					return new ChartDataEventArgs[] { hitArgs, nextRowArgs };
				// The fourth event uses realNextCol, which here is the real column of col+1, matching
				// the value read at (row+1, col+1).
				return new ChartDataEventArgs[] {hitArgs, nextColumnArgs, nextRowArgs, new ChartDataEventArgs(realRow, realNextCol, data.getObjectValue(row+1, col+1), data.getRowLabel(row+1), data.getColumnLabel(col+1))};
			}
		}
		
		return nextColumnArgs == null ? new ChartDataEventArgs[] { hitArgs } : new ChartDataEventArgs[] { hitArgs, nextColumnArgs };
	}
	/** 
	 * Gets A ChartDataEventArgs object from a primitive object in the ChartCore. 
	 * @param primitive - The Primitive to get data from.
	 * @return A ChartDataEventArgs object to pass along.
	*/
	public ChartDataEventArgs getChartInfoFromPrimitive(Primitive primitive) {
		
		if (chartLayer == null || data == null ||  
				(primitive == null)) return null;

		if (primitive.row == -1 && primitive.column == -1)
			return null;
	
		
		/* Assign Row and Column numbers */
		int row = primitive.row;
		int col = primitive.column;

		/*  Get the real row and column. */
		if (data instanceof IChartDataFilter) {
			IChartDataFilter dataFilter = (IChartDataFilter)data;

			row = dataFilter.getRealRowNumber(row);
			col = dataFilter.getRealColumnNumber(col);
		}

		Object value = null;
		String colLabel = "";
		// The row label comes from the view row, while the returned row and column are translated
		// to real indices.
		String rowLabel = data.getRowLabel(primitive.row);
		if (primitive.column >= data.getColumnCount()) {
			int othersIndex = 0;
			// check for the combined 'others' pie slice
			java.util.Vector others = null;
			if (chartLayer instanceof PieLayer) others = ((PieLayer)chartLayer).others;
			else if (chartLayer instanceof Pie3DLayer) others = ((Pie3DLayer)chartLayer).others;
			if (others != null) othersIndex = others.size();
			if (othersIndex > 0) {
				double othersSum = 0;
				while (othersIndex-- > 0) {
					Point pt = (Point)others.elementAt(othersIndex);
					if (pt.x != primitive.row) continue;
					double cellValue = data.getValue(pt.x, pt.y);
					// The others slice reports the sum of absolute values across the grouped cells
					// of its row, labelled "Others". With no others list, the value is null and
					// the label is empty.
					if (cellValue == cellValue) othersSum += (cellValue>=0) ? cellValue : -cellValue;
				}
				value = new Double(othersSum);
				colLabel = "Others";
			}
		} else {
			value = data.getObjectValue(primitive.row, primitive.column);
			colLabel = data.getColumnLabel(primitive.column);
		}
	
		return new ChartDataEventArgs(row, col, value, rowLabel, colLabel);
	}	
	/**
	 * Gets the Primitive object from a screen point.
	 * @param point The screen point to hit.
	 * @return The Primitive object that was found.
	 */
	public Primitive getChartPrimitiveFromPoint(Point point) {
		return sceneGraph.getPrimitiveFromPoint(point);
	}	
	/**
	 * Gets the Primitive at the specified row/column.
	 * @param row The row index.
	 * @param col The column index.
	 * @return The Primitive at the given position.
	 */
	public Primitive getChartPrimitiveFromRowColumn(int row, int col) {
		return sceneGraph.getPrimitiveFromRowColumn(row, col);
	}
	
}
