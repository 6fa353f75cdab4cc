/*
 * Draws a chart through ChartCore into a BufferedImage and either hands it to the servlet session
 * for an image pipe page or encodes it to a file or stream. The render method builds an HTML
 * fragment with a tooltip style and DIV, a postback script with a hidden input, an image map whose
 * script arrays hold tooltip text and encoded event data per data point, and an img tag pointing
 * at the pipe URL. The constructor creates the appearance objects first and the core afterwards,
 * and each appearance setter points its object back at this component and marks the core dirty.
 * Listeners added with addChartListener are called from processChartEvents on the postback
 * request, which parses the hidden field that the generated script filled in. The field format
 * written in render and the one read in parseEventArgs must stay in step.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.BorderLayer;
import com.lorvotor.ultrachart.core.layers.ChartLayer;
import com.lorvotor.ultrachart.core.layers.TitleLayer;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.util.ChartImageWriter;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.render.activeimage.ActiveImageRender;
import com.lorvotor.ultrachart.render.activeimage.CIMEventDelegate;
import com.lorvotor.ultrachart.render.activeimage.CIMMap;
import com.lorvotor.ultrachart.render.activeimage.CIMShape;
import com.lorvotor.ultrachart.render.activeimage.CIMTooltip;
import com.lorvotor.ultrachart.render.activeimage.ScriptLanguage;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartTypeAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.resources.appearance.WebEventAppearance;
import com.lorvotor.ultrachart.resources.appearance.WebTooltipAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;
import com.lorvotor.ultrachart.shared.styles.ChartType;
import com.lorvotor.ultrachart.shared.styles.TooltipDisplay;
import com.lorvotor.ultrachart.shared.styles.TooltipStyle;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * This component renders charts on the server-side.
 * The ServerChart class contains the properties and methods needed to
 * display charts and labels in a web page, including client-side tooltips
 * and click events posted back to the server.
 */
   public class ServerChart  implements IChartComponent  {
	/**
	 * The chartcore for this engine
	 */
   private ChartCore chartCore;
  /**
   *  The main chart layer for the server chart object
   */
   private ChartLayer chartLayer;
   /**
    * Layer that supports title appearances and borders
    */
   private TitleLayer titleLayer;
   /**
    * The border layer.
    */
   private BorderLayer borderLayer;
   /**
    * This is the type of chart.
    */
   private int chartType = ChartType.COLUMN_CHART;
   /**
    * This is the image encoder in case we need to encode from inside this object.
    */
   private Object imageEncoder = null;
   private String[] propsToRemove;
   private BorderAppearance borderAppearance;
   /**
    * Four title slots: 0 top, 1 left, 2 right, 3 bottom. The title getters, the title setters and
    * getChartAppearance all use these same indexes.
    */
   private  TitleAppearance titleAppearance[] = new TitleAppearance[4];
   private  LegendAppearance legendAppearance;
   private  ColorAppearance colorAppearance;
   private  ChartGridAppearance gridAppearance;
   /**
    * Indexed by ChartType constants. createAppearanceObjects fills nine slots, and every other
    * slot stays null, so a getter for an unfilled type would hand back null.
    */
   private ChartTypeAppearance chartTypeAppearance[] = new ChartTypeAppearance[15];
   private DataAppearance dataAppearance;
   private WebTooltipAppearance tooltipAppearance;
   private View3DAppearance view3dAppearance;
   private BackgroundAppearance backgroundAppearance;

   /**
    * Holds the names of client-side handler functions. In render, a non-empty name turns on the
    * matching bit in the client event mask.
    */
   private WebEventAppearance webEventAppearance;
   /**
    * Prefix for the session attribute names, the hidden input name, the tooltip DIV id and the
    * script variable names. It must be the same during render and during processChartEvents, or
    * the posted field will not be found.
    */
   private String id;



   /**
    * Starts as a file URL set by the constructor. render replaces it with the encoded pipe URL,
    * but only when the request is an HttpServletRequest.
    */
   private String  imageUrl;

    /**
     * Base page of the image URL. render appends ChartID and KxRx query parameters to it.
     */
    private String imagePipePageName=DefaultConstants.D_IMAGE_PIPE_NAME;
    private  static String defaultPath="\\temp123.bmp";
    private String savePath;
    /**
     * Width and height size both the core layout and the BufferedImage. A change takes effect on
     * the next render or saveTo.
     */
    private int widthInPix=(int)DefaultConstants.D_CHART_SIZE.getWidth();
    private int heightInPix=(int)DefaultConstants.D_CHART_SIZE.getHeight();
    private String scriptFileName=DefaultConstants.D_JAVA_SCRIPT_FILE_NAME;
    /**
     * Copied into the session under the id plus "_TYPE" on each render.
     */
    private String imageType="jpeg";
    private ChartRender chartRender;
    /**
     * Cleared at the start of every render and refilled by ActiveImageRender. Each CIMShape holds
     * the Primitive it was drawn from in its value.
     */
    private CIMMap map=
        new CIMMap();
    /**
     * Stays null until the first addChartListener. A non-empty vector makes render emit the click
     * postback script.
     */
    private Vector chartListeners;
    /**
     * Static and shared by all instances. It draws the per-render image key.
     */
    private static Random randomizer = new SecureRandom();
   /**
    * Runs from the constructor before chartCore exists, so any invalidate reached from here
    * returns at once. The background is created through its setter, and null there means a default
    * is built.
    */
   private void createAppearanceObjects() {
       setBackgroundAppearance(null);
       this.borderAppearance=new BorderAppearance(this);
       this.gridAppearance=new ChartGridAppearance(this);
       this.legendAppearance=new LegendAppearance(this);
       this.colorAppearance=new ColorAppearance(this);
       this.colorAppearance.setAntialias(true);
       this.view3dAppearance=new View3DAppearance(this);
       this.titleAppearance[0]=
           new TitleAppearance(this,0);
       this.titleAppearance[1]=
           new TitleAppearance(this,1);
       this.titleAppearance[2]=
           new TitleAppearance(this,2);
       this.titleAppearance[3]=
           new TitleAppearance(this,3);
       this.dataAppearance = new DataAppearance(this);
       this.tooltipAppearance = new WebTooltipAppearance(this);
       // Line and area appearances get canSelectDataPointOnly set to true. These are also the two
       // types for which render pairs each point with its neighbour at column + 1.
       LineChartAppearance lineAppearance = new LineChartAppearance(this);
       lineAppearance.setCanSelectDataPointOnly(true);
       this.chartTypeAppearance[ChartType.LINE_CHART]=lineAppearance;
       this.chartTypeAppearance[ChartType.SCATTER_CHART]=new ScatterChartAppearance(this);
       this.chartTypeAppearance[ChartType.BAR_CHART]=new BarChartAppearance(this);
       this.chartTypeAppearance[ChartType.COLUMN_CHART]=new ColumnChartAppearance(this);
       this.chartTypeAppearance[ChartType.BUBBLE_CHART]=new BubbleChartAppearance(this);

       AreaChartAppearance areaAppearance = new AreaChartAppearance(this);
       areaAppearance.setCanSelectDataPointOnly(true);
       this.chartTypeAppearance[ChartType.AREA_CHART]=areaAppearance;

       this.chartTypeAppearance[ChartType.HEAT_MAP_CHART]=new HeatMapChartAppearance(this);
       this.chartTypeAppearance[ChartType.PIE_CHART]=new PieChartAppearance(this);
       this.chartTypeAppearance[ChartType.CANDLE_CHART]=new CandleChartAppearance(this);
       // Unlike the other appearances, this one is built without a reference to this component.
       this.webEventAppearance=new WebEventAppearance();
   }
   public String getJavaScriptFileName() {
       return this.scriptFileName;
   }
   public void setJavaScriptFileName(String fileName) {
       this.scriptFileName=fileName;
   }

   public String getImageUrl() {
       return this.imageUrl;
   }
   public void setImageUrl(String url) {
       this.imageUrl=url;
   }
   public WebEventAppearance getClientSideEvents() {
       return this.webEventAppearance;
   }
   /**
    * A null argument is swapped for a new default, so render can always call the handler-name
    * getters on the field.
    */
   public void setClientSideEvents(WebEventAppearance properties) {
       if (null == properties) properties=new WebEventAppearance();
       this.webEventAppearance=properties;
   }

    /**
     * Returns a description of the this component.
     * @return an object describing this component.
     */
    public Object getAbout() {
            return null;
    }

   /**
    * Returns markup, not an image: a style block, scripts, a hidden input, a tooltip DIV, an
    * optional image map and an img tag. The image is drawn fresh each call. With a null
    * pageContext nothing reaches the session, and the img src stays whatever imageUrl already
    * held.
    */
   public String render(PageContext pageContext) {
       StringBuffer sb           = new StringBuffer();
       String imgMapRef    = "";

       // Function names carry the chart id, so two charts on one page generate separate handlers.
       String tooltipListenerName = "pRcS_TooltipListener_" + getID().toString();
       String postBackListenerName =  "pRcS_ServerEventDelegater_" + getID().toString();
       sb.append("\n<STYLE>\n.TooltipClass {\n\t BORDER-RIGHT: darkgray 2px outset;\n\t BORDER-TOP: darkgray 2px outset;\n"
            +"\t FONT-SIZE: 12pt;\n\t BORDER-LEFT: darkgray 2px outset;\n\t WIDTH: 150px; COLOR: black;\n\t BORDER-BOTTOM: darkgray 2px outset;\n"
            +"\t BACKGROUND-COLOR: yellow;\n\t layer-background-color: yellow; \n}\n</STYLE>");
		 // __doPostBack writes its value into the hidden input and submits the last form on the
		 // page. The fragment must therefore sit inside that form for the field to be posted.
		 sb.append("\n<script language='javascript'>\nfunction __doPostBack(src,val)\n{\n\tGetElementById(\""+getID()+"_eventData\").value=val;\n"
			 +	"\tdocument.forms[(document.forms.length - 1) ].submit();\n}\n");
		// Builds a point object from the five decoded fields, in the same order render writes
		// them: row, column, value, row label, column label.
		sb.append("function igch_DataPoint(values)\n{\n\tthis.row=values[0];\n\tthis.col=values[1];\n\tthis.data=values[2];\n"
			+"\tthis.rowLabel=values[3];\n\tthis.columnLabel=values[4];\n}\n</script>\n");
		sb.append("<input type=hidden name="+getID()+"_eventData id="+getID()+"_eventData />\n");

       sb.append("<DIV class=\"TooltipClass\"\n\t id=\"TOOLTIP_" + getID() + "\""
           +"\n\t style=\"LEFT: 0px; VISIBILITY: hidden; POSITION: absolute; TOP: -100px; Z-INDEX: 999"
               +"\">\n"+"</DIV>\n");
       // Both clears drop shapes and listeners left over from an earlier render of the same
       // object.
       this.map.clear();
       this.map.listener.clear();
       // The size is set before drawing so the scene graph matches the image. The same scene graph
       // then feeds both the raster image and the image map.
       this.chartCore.setSize(this.widthInPix, this.heightInPix);
       this.chartCore.drawChart();

       // nextFloat is in [0,1), so keyNumber starts in 0..999; the loop redraws until it is in
       // 101..999, which always gives three digits. For keyNumber = 457 the key is "0x0457".
       int keyNumber = (int)(1000*randomizer.nextFloat());
       while(keyNumber <=100 || keyNumber >= 1000 ) keyNumber = (int)(1000*randomizer.nextFloat());
       String  imageKey = "0x0"+Integer.toString(keyNumber);   //Must match the key sent with the image request

       // TYPE_INT_RGB has no alpha channel.
       BufferedImage image = new BufferedImage(this.widthInPix, this.heightInPix, BufferedImage.TYPE_INT_RGB);

      this.chartRender.renderChart(image, this.chartCore.getSceneGraph(), this.widthInPix, heightInPix);
       //now publish into session
       if (pageContext!=null){
           // Three attributes keyed by the id: the image, the key and the image type. The same key
           // is appended to the pipe URL below as KxRx.
           pageContext.getSession().setAttribute(getID(),image);

           pageContext.getSession().setAttribute(getID()+"_SECU",imageKey);
           pageContext.getSession().setAttribute(getID()+"_TYPE",this.imageType);
      }
       // The map is built for client-side use only.
       this.map.setClientSide(true);
       this.map.setServerSide(false);
       // Kept as three separate masks so each later block can test whether its own reason for the
       // image map applies. Their union is what the map listens for.
       int tooltipEventMask = 0;
       int clientEventMask = 0;
       int serverEventMask = 0;
       String  listener;
       String  arg;
       listener="";
       arg="";

       // A tooltip format of NONE disables tooltips, leaving tooltipEventMask at 0 and skipping the
       // whole tooltip block below.
       if (this.tooltipAppearance.getFormat()!=TooltipStyle.NONE){
            //Do we need a popup or window status?
            if (this.tooltipAppearance.getDisplay()==TooltipDisplay.MOUSE_CLICK) {
               // A click-display tooltip needs click to show and out to hide.
               tooltipEventMask|=CIMEventDelegate.MOUSE_CLICKED|CIMEventDelegate.MOUSE_OUT;
               // Each branch adds one dispatch line keyed on event_name. The combined text becomes
               // the map's codeTrail further down.
               listener += "   if ((event_name == \"MOUSE_CLICKED\")||(event_name ==\"MOUSE_OUT\")) "+tooltipListenerName+"(this_ref,row,column,event_name);\n";
             }
            else if (this.tooltipAppearance.getDisplay()==TooltipDisplay.MOUSE_MOVE){
                tooltipEventMask|=CIMEventDelegate.MOUSE_OVER|CIMEventDelegate.MOUSE_OUT;
                listener += "   if ((event_name == \"MOUSE_OVER\")||(event_name ==\"MOUSE_OUT\")) "+tooltipListenerName+"(this_ref,row,column,event_name);\n"  ;
            }
       }
       // An empty handler name means no handler, and the bit stays clear.
       if (this.webEventAppearance.getClientOnMouseClick().length() > 0){
               clientEventMask |=CIMEventDelegate.MOUSE_CLICKED;
               listener += "   if (event_name == \"MOUSE_CLICKED\") "+ this.webEventAppearance.getClientOnMouseClick()+ "(this_ref, ARG, event_name);\n"  ;
      }
       if (this.webEventAppearance.getClientOnMouseOver().length() > 0){
            clientEventMask|=CIMEventDelegate.MOUSE_OVER;
            listener +=  "   if (event_name == \"MOUSE_OVER\") "+this.webEventAppearance.getClientOnMouseOver()+ "(this_ref, ARG, event_name);\n"  ;
       }
       if (this.webEventAppearance.getClientOnMouseOut().length() > 0){
          clientEventMask|=CIMEventDelegate.MOUSE_OUT;
          listener += "   if (event_name == \"MOUSE_OUT\") "+ this.webEventAppearance.getClientOnMouseOut()+ "(this_ref, ARG, event_name);\n"  ;
        }



       //Server-side chart listeners are reached through a postback on click
       if ( null !=this.chartListeners){
           if (chartListeners.size()!=0){
            postBackListenerName = "pRcS_ServerEventDelegater_" + getID().toString();
            // Server listeners only ever receive clicks.
            serverEventMask |=CIMEventDelegate.MOUSE_CLICKED;
            listener +=  "   if (event_name == \"MOUSE_CLICKED\") "+postBackListenerName+ "(this_ref,row,column,event_name);\n"  ;
            }
       }

       CIMTooltip tooltip;
       tooltip= new CIMTooltip();

       // The map is filled, and the script file is linked, only when at least one mask is set.
       // Otherwise the map stays empty after the clear above.
       if (clientEventMask >0||  tooltipEventMask >0||  serverEventMask >0) {
           this.map.setEnginePrefix(getID().toString());
           ActiveImageRender.renderChart(this.chartCore.getSceneGraph(),this.map);
           this.map.setGenerateListenerCode(false);
           // The map listens for the union of the three masks. For example, a tooltip on mouse
           // move plus server listeners gives MOUSE_OVER, MOUSE_OUT and MOUSE_CLICKED.
           map.setPVCEventMask(clientEventMask|tooltipEventMask|serverEventMask);
           sb.append("<script language=javascript src=\""+this.scriptFileName + "\"></script>\n");
       }
       // The column count flattens row and column into one array index. For example, with 3
       // columns, row 2, column 1 maps to 2*3+1 = 7.
       IChartData chartData = this.chartCore.getCurrentDataRef();
       if (tooltipEventMask >0) {

           // Applies the tooltip appearance to the CIMTooltip before its style text is read.
           if (tooltipAppearance != null) tooltip.setAppearance(tooltipAppearance);
           CIMEventDelegate listenerCode =
                   new CIMEventDelegate(tooltipListenerName, ScriptLanguage.JAVA_SCRIPT);
           //First, render a reference to the browser tooltip
           listenerCode.setCode( listenerCode.getCode() +"\nTOOLTIP = GetElementById(\"TOOLTIP_" + getID() + "\");\n" );
           // The handler body is built in order: find the tooltip DIV, apply the style, set the
           // fading flag, look up the text, then show or hide the tooltip.
           listenerCode.setCode( listenerCode.getCode() + tooltip.getStyle());
               listenerCode.setCode(listenerCode.getCode()+ "\nEnableFadingEffect="+ (this.tooltipAppearance.getEnableFadingEffect() ? "true" : "false" )+";\n" );
               listenerCode.setCode(listenerCode.getCode()+
                        "var text = Data_"+getID()+"[row*"+Integer.toString(chartData.getColumnCount())+" + column];\n");
               // Only the showing event, CLICKED or OVER depending on the display mode, shows
               // text. The MOUSE_OUT event always calls ShowTooltip(0).
               listenerCode.setCode(listenerCode.getCode()+ "if ((event_name == \"MOUSE_"+(this.tooltipAppearance.getDisplay()==TooltipDisplay.MOUSE_CLICK?"CLICKED":"OVER")+
                                    "\") && (text != \"undefined\")) ShowTooltip(text)\nelse ShowTooltip(0);");

         // Sized rows*columns. Only the entries for shapes in the map are assigned below.
         listenerCode.setDeclSpec( listenerCode.getDeclSpec() + "var Data_" + this.getID() + " = new Array(" + (chartData.getColumnCount()*chartData.getRowCount()) + ");\n");
         // For each shape, the data row, column, value and labels are put into the static
         // ChartCore.Environment. LabelFormatter.replaceKeywords then fills the tooltip format
         // string from them.
         for ( int i = 0; i < this.map.size(); i++) {
           String tooltipText = "";
           CIMShape shape = (CIMShape) this.map.get(i);
           Primitive primitive = (Primitive) shape.value;
           int row = primitive.row;
           int column = primitive.column;
           ChartDataEventArgs info = chartCore.getChartInfoFromPrimitive(primitive);
           ChartCore.Environment.put("DATA_ROW", new Integer(row));
           ChartCore.Environment.put("DATA_COLUMN", new Integer(column) );
           ChartCore.Environment.put("DATA_VALUE", info.getDataValue() );
           //ROW_LABEL and COLUMN_LABEL can be NULL; the Hashtable takes no null, so they go in empty
           ChartCore.Environment.put("ROW_LABEL", info.getRowLabel() == null ? "" : info.getRowLabel() );
           ChartCore.Environment.put("COLUMN_LABEL", info.getColumnLabel() == null ? "" : info.getColumnLabel() );

           if (null != ChartCore.Environment){
                tooltipText = LabelFormatter.replaceKeywords(tooltipAppearance.getFormatString());
               }

           // Non-empty text becomes an escaped string literal in the array. Empty text leaves only
           // an HTML comment with diagnostic details in the declaration text.
           if (tooltipText.length() > 0) {
               listenerCode.setDeclSpec( listenerCode.getDeclSpec() + "Data_" + getID() + "[" +  (row*chartData.getColumnCount() + column )+ "] = \"" + escapeScriptString(tooltipText) + "\";\n");
           } else {
               listenerCode.setDeclSpec( listenerCode.getDeclSpec() + "<!-- missing tooltip, this.environ=" +   escapeScriptString(String.valueOf(ChartCore.Environment)) + " text=" + escapeScriptString(tooltipText) + ", tooltipAppearance="+ tooltipAppearance+"-->\n") ;
           }
         }
          sb.append( listenerCode.toString() )  ;
       }



       //Encoded event data per data point: row&column&value&rowLabel&columnLabel
       String  eventDataCode = "";
       if (serverEventMask > 0 || clientEventMask > 0) {
           arg =  "   var ARG1 = new igch_DataPoint(DecodeArguments(EventData_" + getID() + "[row*"+Integer.toString(chartData.getColumnCount())+" + column]));\n\t";

           // Most types pass one point as ARG. Line and area pass two points, the clicked one and
           // the one at column + 1, so a segment carries both of its ends.
           if (getChartType() != ChartType.LINE_CHART && getChartType() != ChartType.AREA_CHART) {
                arg =  arg+"    var ARG = new Array(1);\n\t   ARG[0]=ARG1;\n\t";
             }else {
               arg =  arg+"   var ARG2 = new igch_DataPoint(DecodeArguments(EventData_" + getID() + "[row*"+Integer.toString(chartData.getColumnCount())+" + column+1]));\n\t";
               arg =  arg+"   var ARG = new Array(2);\n\t";
               arg +="   ARG[0]=ARG1;\n\t   ARG[1]=ARG2;\n\t";
           }
           // Same rows*columns flattening as the tooltip array.
           eventDataCode += "var EventData_" + getID() + " = new Array(" + (chartData.getColumnCount() * chartData.getRowCount()) + ");\n";
           for (int i = 0; i < this.map.size(); i++) {
               CIMShape shape = (CIMShape) this.map.get(i);
               Primitive primitive = (Primitive) shape.value;
               int row = primitive.row;
               int column = primitive.column;
               String pointData = "null";
               ChartDataEventArgs info = chartCore.getChartInfoFromPrimitive(primitive);
                // Example: row 1, column 2, value 4.5, labels "Q1" and "A&B" give
                // "1&2&4.5&Q1&A%26B".
                pointData = ""+ info.getDataRow();
                pointData += "&"+ info.getDataColumn();
                pointData += "&"+ info.getDataValue();
                // Labels are URL-encoded so '&' or ';' inside a label does not split the field.
                // parseEventArgs decodes them with the matching URLDecoder call. A null label is
                // written as an empty field.
                pointData += "&"+(info.getRowLabel() == null ? "" : URLEncoder.encode(info.getRowLabel()));
                pointData += "&"+(info.getColumnLabel() == null ? "" : URLEncoder.encode(info.getColumnLabel()));
               if (pointData.length() > 0) {
                 eventDataCode += "EventData_" + getID() + "[" +  (row*chartData.getColumnCount() + column) + "] = \"" + pointData + "\";\n";
               }
             }
           }
       //Add this to the map for output
       map.declSpec = eventDataCode;

       if ( serverEventMask > 0) {
           CIMEventDelegate listenerCode;
           listenerCode =
                   new CIMEventDelegate(postBackListenerName, ScriptLanguage.JAVA_SCRIPT);
           // The postback text is the encoded entry for the clicked point. For line and area, ";"
           // and the next column's entry are appended, so the server receives two points.
           listenerCode.setCode( "var text = EventData_" + getID() + "[row*"+Integer.toString(chartData.getColumnCount())+" + column];\n");
           if (  getChartType() == ChartType.AREA_CHART || getChartType() == ChartType.LINE_CHART) {
               listenerCode.setCode(listenerCode.getCode()+"text=text+\";\"+EventData_" + getID() + "[row*"+Integer.toString(chartData.getColumnCount())+" + column + 1];\n");
             }
           // The posted value is "0;" followed by the point text, for example
           // "0;1&2&4.5&Q1&A%26B". processChartEvents reads the leading 0 as the event id.
           listenerCode.setCode(listenerCode.getCode()+"if (event_name == \"MOUSE_CLICKED\") __doPostBack(\""+this.getID()+"\", \""+0+";\"+text);\n"  );
           sb.append( listenerCode.toString() );
       }

       if (clientEventMask >0||  tooltipEventMask >0||  serverEventMask >0) {
           // imgMapRef stays empty when no map is emitted, which gives the img tag an empty
           // usemap.
           imgMapRef="#Act_IMG_MAP_" + this.getID().toString();
           map.setAttribute("name","Act_IMG_MAP_" + this.getID().toString());
           // arg goes before listener so that ARG is defined before any dispatch line passes it to
           // a handler.
           map.codeTrail = "\n"+arg +"\n" +listener;
           sb.append(map.toString());
       }
       //The image itself is served by the image pipe page from the session
       if (pageContext != null) {
           // encodeURL adds the session id to the URL when the container needs it, so the pipe
           // page can reach the image stored in the session.
           if (pageContext.getRequest() instanceof HttpServletRequest) {
               String pipeUrl = this.imagePipePageName + "?ChartID=" + this.getID()+"&KxRx="+imageKey;
               HttpServletResponse response=(HttpServletResponse)pageContext.getResponse();
               pipeUrl= response.encodeURL(pipeUrl);
               this.setImageUrl(pipeUrl);
             }
         }

       // The img tag is appended after all scripts and the map.
       return sb.toString() + "<img border=0 src=" + this.getImageUrl()
           + " usemap=\"" + imgMapRef + "\">";

   }


   private static String escapeScriptString(String s) {
       if (s == null) return "";
       StringBuffer out = new StringBuffer(s.length() + 16);
       for (int i = 0; i < s.length(); i++) {
           char ch = s.charAt(i);
           switch (ch) {
               case '"': out.append("\\\""); break;
               case '\'': out.append("\\'"); break;
               case '\\': out.append("\\\\"); break;
               case '\n': out.append("\\n"); break;
               case '\r': out.append("\\r"); break;
               case '\t': out.append("\\t"); break;
               case '<': out.append("\\u003c"); break;
               case '>': out.append("\\u003e"); break;
               case '&': out.append("\\u0026"); break;
               case '\u2028': out.append("\\u2028"); break;
               case '\u2029': out.append("\\u2029"); break;
               default: out.append(ch);
           }
       }
       return out.toString();
   }

   public java.lang.String getImagePipePageName() {
		return imagePipePageName;
	}

	public void setImagePipePageName(java.lang.String imagePipePageName) {
		this.imagePipePageName = imagePipePageName;
	}

   /**
    * The getter and setter pairs below change only this component's fields. invalidate ignores its
    * mode argument and simply marks the core dirty.
    */
   public int getWidth() {
       return this.widthInPix;
   }
   public void setWidth(int width) {
           this.widthInPix=width;
           invalidate(1);
   }
   public int getHeight() {
       return this.heightInPix;
   }

   public void setHeight(int height) {
                   this.heightInPix=height;
                           invalidate(1);

   }
   public Hashtable getLabelHash(){
     return this.chartCore.getLabelHash();
   }
   public void setLabelHash(Hashtable labels)   {
     this.chartCore.setLabelHash(labels);
   }

   /**
    * Reads the type from the core, not from the chartType field.
    */
   public int getChartType() {
           return this.chartCore.getChartType();
   }

   /**
    * Does nothing before the core exists. After a type change it reloads chartLayer from the core.
    */
   public void setChartType(int type) {
           if (null == chartCore) return;
           this.chartType = type;
           this.chartCore.setChartType(type);
           this.chartLayer = this.chartCore.getChartLayer();
           invalidate(1);
   }

   /**
    * Types not listed, such as AREA_CHART, fall through to false.
    */
   private boolean is3D(int chartType){
           boolean is3d=false;
          switch(chartType){
                  case ChartType.COLUMN_CHART:
                  case ChartType.BAR_CHART:
                  case ChartType.LINE_CHART:
                  case ChartType.PIE_CHART:
                  case ChartType.BUBBLE_CHART:
                  case ChartType.SCATTER_CHART:
                  case ChartType.HEAT_MAP_CHART:
                  case ChartType.CANDLE_CHART:
                          is3d=false;
                          break;
                  case ChartType.BAR_CHART_3D:
                  case ChartType.COLUMN_CHART_3D:
                  case ChartType.AREA_CHART_3D:
                  case ChartType.LINE_CHART_3D:
                  case ChartType.HEAT_MAP_CHART_3D:
                  case ChartType.PIE_CHART_3D:
                           is3d=true;
                          break;

          }
                  return is3d;
  }
   public View3DAppearance getTransform3D(){
        return this.view3dAppearance;
  }
   /**
    * Each appearance setter from here on re-points the object at this component with setComponent
    * before calling invalidate.
    */
   public void setTransform3D( View3DAppearance props){
           this.view3dAppearance=props;
           this.view3dAppearance.setComponent(this);
                   invalidate(1);
   }

   /**
    * gets the borders of this component
    *         @return the Border object. contains information on shadows and borders
    */
  public BorderAppearance getBorder(){
          return this.borderAppearance;
  }


   /**
    * sets the borders of this component
    *         sets the Border object. contains information on shadows and borders
    *       @param newValue the new border object to be applied.
    */
   public void setBorder(BorderAppearance newValue){
          this.borderAppearance=newValue;
      this.borderAppearance.setComponent(this);
           invalidate(1);
  }

   /**
    * gets the object that manages legend information.
    */
public LegendAppearance getLegend(){
          return this.legendAppearance;
  }
  /**
   * sets the legend appearance
    * @param newValue the new value
   */
public void setLegend(LegendAppearance newValue){
          this.legendAppearance=newValue;
      this.legendAppearance.setComponent(this);
           invalidate(1);
  }

    /**
     * Returns the data appearance of the chart.
     */
  public DataAppearance getData(){
    return dataAppearance;
  }
    /**
     * Sets the data appearance of the chart and marks it dirty; null is replaced by a new default.
     */
  public void setData(DataAppearance newValue){
    if (null == newValue) newValue = new DataAppearance(this);
    this.dataAppearance=newValue;
    this.dataAppearance.setComponent(this);
    this.dataAppearance.setDirty(true);

      invalidate(1);
  }




   /**
    * The text lives on the core as DataBindNotCalledMessage. A null text is stored as "".
    */
   public  String getEmptyChartText() {
       return chartCore.DataBindNotCalledMessage;
   }
   public void setEmptyChartText(String text) {
	   if(null==text)
	   		text = "";
       chartCore.DataBindNotCalledMessage = text;
   }
   /**
    * returns the top title object defining the top title and its appearance (font, fontsyle, color, alignment)
    */

  public TitleAppearance getTitleTop(){
          return this.titleAppearance[0];
    }
  /**
   * A null argument is replaced by a default. The title location is forced to the slot index, so
   * an appearance taken from another slot takes on the top role. The same holds for the left,
   * right and bottom setters.
   */
  public void setTitleTop(TitleAppearance newValue)        {
    if (null == newValue) newValue=new TitleAppearance(this,0);
          titleAppearance[0]=newValue;
      titleAppearance[0].setComponent(this);
      titleAppearance[0].setTitleLocation(0);
           invalidate(1);
  }
  /**
   * returns the  left title object defining the left title and its appearance (font, fontstyle, color, alignment)
   */

  public TitleAppearance getTitleLeft(){
          return this.titleAppearance[1];
    }

  public void setTitleLeft(TitleAppearance newValue)        {
    if (null == newValue) newValue=new TitleAppearance(this,1);
          titleAppearance[1]=newValue;
           titleAppearance[1].setComponent(this);
      titleAppearance[1].setTitleLocation(1);
           invalidate(1);
  }
  /**
   * returns the right title object defining the right title and its appearance (font, fontstyle, color,  alignment)
   */

  public TitleAppearance getTitleRight(){
          return this.titleAppearance[2];
    }

  public void setTitleRight(TitleAppearance newValue)        {
    if (null == newValue) newValue=new TitleAppearance(this,2);
          this.titleAppearance[2]=newValue;
      titleAppearance[2].setComponent(this);
      titleAppearance[2].setTitleLocation(2);

           invalidate(1);
  }

  /**
   * returns the  bottom title object defining the  bottom title and its appearance (font, fontstyle, color,  alignment)
   */
  public TitleAppearance getTitleBottom(){
          return this.titleAppearance[3];
    }

  public void setTitleBottom(TitleAppearance newValue)        {
    if (null == newValue) newValue=new TitleAppearance(this,3);
          this.titleAppearance[3]=newValue;
      titleAppearance[3].setComponent(this);
      titleAppearance[3].setTitleLocation(3);

           invalidate(1);
  }
  /**
   * this is the main color property set for the entire chart
   */
  public ColorAppearance getColorModel(){
          return this.colorAppearance;
  }

  /**
   * A default built here is not given the setAntialias(true) that createAppearanceObjects applies.
   */
  public void setColorModel(ColorAppearance newValue)
  {
    if (null == newValue) newValue=new ColorAppearance(this);
            this.colorAppearance=newValue;
      this.colorAppearance.setComponent(this);

           invalidate(1);
  }
  /**
   * returns the current LineChartAppearance Object used to render this chart
   */
    public LineChartAppearance getLineChart(){
          return (LineChartAppearance) this.chartTypeAppearance[ChartType.LINE_CHART];
    }
  /**
   * A default built here does not get the setCanSelectDataPointOnly(true) that
   * createAppearanceObjects applies. The area setter behaves the same way.
   */
  public void setLineChart(LineChartAppearance newValue)        {
    if (null == newValue) newValue= new LineChartAppearance(this);
          this.chartTypeAppearance[ChartType.LINE_CHART]=newValue;
      this.chartTypeAppearance[ChartType.LINE_CHART].setComponent(this);

           invalidate(1);
  }
    /**
     * returns the current ScatterChartAppearance Object used to render this chart
     */
  public ScatterChartAppearance  getScatterChart(){
          return (ScatterChartAppearance) this.chartTypeAppearance[ChartType.SCATTER_CHART];
    }
  /**
   * Unlike its neighbours, this setter has no null replacement.
   */
  public void setScatterChart(ScatterChartAppearance newValue)        {
      this.chartTypeAppearance[ChartType.SCATTER_CHART]=newValue;
      this.chartTypeAppearance[ChartType.SCATTER_CHART].setComponent(this);
           invalidate(1);
  }

    /**
     * returns the current PieChartAppearance Object used to render this chart
     */
  public PieChartAppearance getPieChart(){
          return (PieChartAppearance) this.chartTypeAppearance[ChartType.PIE_CHART];
    }
  public void setPieChart(PieChartAppearance newValue)        {
    if (null == newValue) newValue= new PieChartAppearance(this);
          this.chartTypeAppearance[ChartType.PIE_CHART]=newValue;
      this.chartTypeAppearance[ChartType.PIE_CHART].setComponent(this);
           invalidate(1);
  }
    /**
     * returns the current BarChartAppearance Object used to render this chart
     */
  public BarChartAppearance getBarChart(){
          return (BarChartAppearance) this.chartTypeAppearance[ChartType.BAR_CHART];
    }
  public void setBarChart(BarChartAppearance newValue)        {
    if (null == newValue) newValue= new BarChartAppearance(this);
          this.chartTypeAppearance[ChartType.BAR_CHART]=newValue;
      this.chartTypeAppearance[ChartType.BAR_CHART].setComponent(this);
           invalidate(1);
  }
    /**
     * returns the current ColumnChartAppearance Object used to render this chart
     */
  public ColumnChartAppearance getColumnChart(){
          return (ColumnChartAppearance) this.chartTypeAppearance[ChartType.COLUMN_CHART];
    }
  public void setColumnChart(ColumnChartAppearance newValue)        {
    if (null == newValue) newValue= new ColumnChartAppearance(this);
          this.chartTypeAppearance[ChartType.COLUMN_CHART]=newValue;
      this.chartTypeAppearance[ChartType.COLUMN_CHART].setComponent(this);
           invalidate(1);
  }
    /**
     * returns the current AreaChartAppearance Object used to render this chart
     */
  public AreaChartAppearance getAreaChart(){
          return (AreaChartAppearance) this.chartTypeAppearance[ChartType.AREA_CHART];
    }
  public void setAreaChart(AreaChartAppearance newValue)        {
    if (null == newValue) newValue= new AreaChartAppearance(this);
            this.chartTypeAppearance[ChartType.AREA_CHART]=newValue;
      this.chartTypeAppearance[ChartType.AREA_CHART].setComponent(this);
           invalidate(1);
  }
  /**
   * gets the appearance object for the axes.
   */
  public ChartGridAppearance getAxis(){
          return this.gridAppearance;
    }


  public void setAxis(ChartGridAppearance newValue)        {
    if (null == newValue) newValue= new  ChartGridAppearance(this);
          this.gridAppearance=newValue;
      this.gridAppearance.setComponent(this);
           invalidate(1);
  }
    /**
     * returns the current HeatMapChartAppearance Object used to render this chart
     */
  public HeatMapChartAppearance getHeatMapChart(){
          return (HeatMapChartAppearance) this.chartTypeAppearance[ChartType.HEAT_MAP_CHART];
    }
  public void setHeatMapChart(HeatMapChartAppearance newValue)
  {
    if (null == newValue) newValue= new HeatMapChartAppearance(this);
            this.chartTypeAppearance[ChartType.HEAT_MAP_CHART]=newValue;
      this.chartTypeAppearance[ChartType.HEAT_MAP_CHART].setComponent(this);
           invalidate(1);
  }
  /**
   * returns the current BubbleChartAppearance Object used to render this chart
   */

  public BubbleChartAppearance getBubbleChart(){
          return (BubbleChartAppearance) this.chartTypeAppearance[ChartType.BUBBLE_CHART];

    }

  public void setBubbleChart(BubbleChartAppearance newValue)        {
    if (null == newValue) newValue= new BubbleChartAppearance(this);
            this.chartTypeAppearance[ChartType.BUBBLE_CHART]=newValue;
      this.chartTypeAppearance[ChartType.BUBBLE_CHART].setComponent(this);
           invalidate(1);
  }
  /**
   * returns the tooltip appearance, which controls how tooltips are shown in the client.
   */

  public WebTooltipAppearance getTooltips(){

          return this.tooltipAppearance;
  }


  public void setTooltips(WebTooltipAppearance newValue)
  {
    if (null == newValue) newValue= new WebTooltipAppearance(this);
            this.tooltipAppearance=newValue;
            this.tooltipAppearance.setComponent(this);
           invalidate(1);
  }
  /**
   * returns the current CandleChartAppearance Object used to render this chart
   */

   public CandleChartAppearance getCandleChart(){
          return (CandleChartAppearance) this.chartTypeAppearance[ChartType.CANDLE_CHART];

    }

  public void setCandleChart(CandleChartAppearance newValue)        {
    if (null == newValue) newValue= new CandleChartAppearance(this);
            this.chartTypeAppearance[ChartType.CANDLE_CHART]=newValue;
      this.chartTypeAppearance[ChartType.CANDLE_CHART].setComponent(this);
           invalidate(1);
  }
  public BackgroundAppearance getBackgroundAppearance(){
          return this.backgroundAppearance;
        }
  /**
   * A null argument gets a default built with this component. A given value is re-pointed with
   * setComponent. No invalidate follows, unlike the other setters.
   */
  public void setBackgroundAppearance(BackgroundAppearance newValue){
      if (null == newValue) newValue=new BackgroundAppearance(this);
      else newValue.setComponent(this);
          this.backgroundAppearance=newValue;

   }

  /**
   * Returns quietly while the core is missing, which is the case during construction.
   */
  public void  invalidate(int invalidationMode )  {
    if (null == this.chartCore) return;
    this.chartCore.setDirty(true);
   }
  /**
   * Maps a ChartAppearanceTypes value to the stored object. The 3D variants of column, bar and
   * heat map share their 2D appearance. The axis entries come from the grid, and any other value
   * gives null.
   */
  public ChartAppearance getChartAppearance(int appearance){
    switch (appearance){

      case ChartAppearanceTypes.BORDER: return this.borderAppearance;
      case ChartAppearanceTypes.LEGEND: return this.legendAppearance;
      case ChartAppearanceTypes.TITLE_TOP: return this.titleAppearance[0];
      case ChartAppearanceTypes.TITLE_LEFT: return this.titleAppearance[1];
      case ChartAppearanceTypes.TITLE_RIGHT: return this.titleAppearance[2];
      case ChartAppearanceTypes.TITLE_BOTTOM: return this.titleAppearance[3];
      case ChartAppearanceTypes.COLOR: return this.colorAppearance;
      case ChartAppearanceTypes.TOOLTIP: return this.tooltipAppearance;

      case ChartAppearanceTypes.DATA:
         return this.dataAppearance;
      case ChartAppearanceTypes.AXIS_X: return this.gridAppearance.getX();
      case ChartAppearanceTypes.AXIS_Y: return this.gridAppearance.getY();
      case ChartAppearanceTypes.AXIS_Z: return this.gridAppearance.getZ();
      case ChartAppearanceTypes.VIEW_3D: return this.view3dAppearance;

      case ChartAppearanceTypes.COLUMN:
      case ChartAppearanceTypes.COLUMN_3D: return this.chartTypeAppearance[ChartType.COLUMN_CHART];

      case ChartAppearanceTypes.LINE: return this.chartTypeAppearance[ChartType.LINE_CHART];
      case ChartAppearanceTypes.PIE: return this.chartTypeAppearance[ChartType.PIE_CHART];
      case ChartAppearanceTypes.AREA: return this.chartTypeAppearance[ChartType.AREA_CHART];
      case ChartAppearanceTypes.HEAT_MAP:
      case ChartAppearanceTypes.HEAT_MAP_3D: return this.chartTypeAppearance[ChartType.HEAT_MAP_CHART];
      case ChartAppearanceTypes.BUBBLE: return this.chartTypeAppearance[ChartType.BUBBLE_CHART];
      case ChartAppearanceTypes.SCATTER: return this.chartTypeAppearance[ChartType.SCATTER_CHART];

      case ChartAppearanceTypes.BAR:
      case ChartAppearanceTypes.BAR_3D: return this.chartTypeAppearance[ChartType.BAR_CHART];
      case ChartAppearanceTypes.CANDLE: return this.chartTypeAppearance[ChartType.CANDLE_CHART];
      case ChartAppearanceTypes.BACKGROUND: return this.getBackgroundAppearance();
      case ChartAppearanceTypes.AXIS: return this.getAxis();

    }
    return null;
  }
     /**
      * Does nothing when no core exists.
      */
     public void resizeAll(){
       if (null != this.chartCore)  this.chartCore.resizeAllLayers() ;
     }
  /**
   * Hit-tests the scene graph from the core's last drawing, then turns the primitive found into
   * row, column, value and label data.
   */
  public ChartDataEventArgs getChartInfoFromPoint(Point point){
    Primitive primitive = this.chartCore.getChartPrimitiveFromPoint(point);
   return this.chartCore.getChartInfoFromPrimitive(primitive);
  }
  /**
   * Opens the file, delegates to the stream version and closes the stream. An IOException from
   * close is ignored.
   */
  public void saveTo(String fileLocation,String format) throws FileNotFoundException, SecurityException{
    FileOutputStream fos =new FileOutputStream(fileLocation);
    saveTo(fos,format);
    try
    {
      fos.close();
    }
    catch(IOException ex)
    {
    }
  }

  /**
   * Draws the chart fresh at the current size. The choice of encoding is left to
   * ChartImageWriter.encode, since no format is passed.
   */
  public void saveTo(Object destination){

    this.chartCore.setSize(this.widthInPix, this.heightInPix);
     this.chartCore.drawChart();
     BufferedImage image = new BufferedImage(this.widthInPix, this.heightInPix, BufferedImage.TYPE_INT_RGB);
     this.chartRender.renderChart(image, this.chartCore.getSceneGraph(), this.widthInPix, heightInPix);
        ChartImageWriter.encode(image, destination);
  }

  /**
   * Also redraws before encoding. Neither saveTo variant touches the session or the image map.
   */
  public void saveTo(OutputStream os, String format
                     ){

    this.chartCore.setSize(this.widthInPix, this.heightInPix);
     this.chartCore.drawChart();
     BufferedImage image = new BufferedImage(this.widthInPix, this.heightInPix, BufferedImage.TYPE_INT_RGB);
     this.chartRender.renderChart(image, this.chartCore.getSceneGraph(), this.widthInPix, heightInPix);
    ChartImageWriter.encode(image, format, os);
  }
  /**
   * Always false on the server.
   */
  private boolean isDesignMode()  {
  return false;
  }
  /**
   * Gets the ID of the UltraChart Component
   * Used to reference the chart in the page and in the session
   */
  public  String getID(){
    return this.id;
  }
  /**
   * Must be set before render, and must have the same value when processChartEvents handles the
   * postback.
   */
  public void setID(String newID){
    this.id=newID;
  }

  /**
   *    Sets the image type in which the chart will be sent to the client.
   */
  public void setImageType(String type){
   this.imageType=type;
  }
  public  String getImageType(){
    return this.imageType;
  }

  /**
   * Appearance objects come first while chartCore is still null. Then the core is created with a
   * column chart type and the default size, followed by the renderer and the cached layers.
   */
  public ServerChart()  {
      createAppearanceObjects();
    this.chartCore = new ChartCore(this);
    this.chartCore.setChartType(ChartType.COLUMN_CHART);//default
       this.chartCore.setSize(this.widthInPix,this.heightInPix);
    this.chartRender = new ChartRender(this);
    this.chartLayer = this.chartCore.getChartLayer();
    this.titleLayer = this.chartCore.getTitleLayer();
    this.borderLayer=this.chartCore.getBorderLayer();
    // A file URL placeholder that render replaces for HTTP requests.
    this.setImageUrl("file:///"+defaultPath);
    this.savePath=defaultPath;
    this.id="InfragisticsServerChart1";
  }
      /**
       * Synchronized. A listener already in the vector is not added twice.
       */
      public synchronized void addChartListener(UltraChartEventListener listener)
    {
      if (chartListeners == null)
        chartListeners = new Vector();
      if (!chartListeners.contains(listener))
        chartListeners.addElement(listener);
    }
      public synchronized void removeChartListener(UltraChartEventListener listener)
    {
      if (chartListeners != null)
        chartListeners.removeElement(listener);
    }
    /**
     * Returns when there are no listeners or the field is absent. The field is split on ";": the
     * first token is the event id and each later token is one point. Every listener receives the
     * same event. An empty field yields no tokens, and no event is fired.
     */
    public void processChartEvents(ServletRequest request)    {
      if ( null !=this.chartListeners){
       if (chartListeners.size()==0) return;
	  		String eventData=request.getParameter(getID()+"_eventData");
			if(eventData==null)
				return;
			StringTokenizer tokens = new StringTokenizer(eventData,";");
            //First token refers to the eventID
            //Next tokens denote the data clicked.

           if(tokens!=null && tokens.countTokens()>0){
               // The script written by render always sends 0 here.
               int eventId=getEventId(tokens.nextToken());
               int pointCount=tokens.countTokens();

			   ChartDataEventArgs[] points=new ChartDataEventArgs[pointCount];
               for (int i=0;i<pointCount;i++){
                   points[i]=parseEventArgs(tokens.nextToken());
              }

               UltraChartEvent event=new UltraChartEvent(this,eventId,points);

              Enumeration listeners=chartListeners.elements();
              while (listeners.hasMoreElements()){
                    ((UltraChartEventListener)listeners.nextElement()).chartDataClicked(event);
              }
            }
      }
    }


    /**
     * A non-numeric token gives -1 instead of throwing.
     */
    private int getEventId(String  eventData)  {
      int eventId=-1;

      try{
        eventId=Integer.parseInt(eventData);
      }catch (java.lang.NumberFormatException nx){}

      return eventId;
    }
    /**
     * Fields after the fifth are ignored, and missing ones keep null, -1 or NaN. Example:
     * "1&2&4.5&&A%26B" gives row 1, column 2, value 4.5, row label "" and column label "A&B".
     * Parsing stops at the first bad number. With "1&2&null", row 1 and column 2 are kept while
     * the value stays NaN.
     */
    private ChartDataEventArgs parseEventArgs(String eventData) {

  		//Row&Col&Value&RowLabel&ColumnLabel
  		double value = Double.NaN;
  		String rowLabel=null;
  		String columnLabel=null;
  		String valueText=null;
  		String rowText=null;
  		String columnText=null;
		int row = -1, column = -1;

  		// Empty fields count, so an empty row label does not shift the column label into its place.
  		String[] fields=eventData.split("&", -1);
  		int fieldCount=fields.length;
  		for (int i=0;i<fieldCount;i++){

     		switch (i){
     			case 0: rowText=fields[i];break;
     			case 1: columnText=fields[i];break;
     			case 2: valueText=fields[i];break;
     			case 3: rowLabel=URLDecoder.decode(fields[i]);break;
     			case 4: columnLabel=URLDecoder.decode(fields[i]);break;
			}
		}
		try{
			row = (rowText != null) ? Integer.parseInt(rowText) : -1;
			column = (columnText != null) ? Integer.parseInt(columnText) : -1;
			value =  (valueText != null) ? Double.parseDouble(valueText) : Double.NaN;
		}
		catch (NumberFormatException nfe){
			nfe.printStackTrace();
		}
        // The row and column keep whatever was parsed before any failure.
        return new ChartDataEventArgs(row, column, new Double(value), rowLabel, columnLabel);
      }

}
