package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.data.IChartData;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * An HTML map tag holding CIMShape children. toString emits the listener script first, then the
 * map with event handler attributes set on each shape.
 */
public class CIMMap extends HTMLTag{
	  private IChartData data;
	  private Hashtable environ;
	
	  /** Sets the ChartData of the parent
	   @param cdata The ChartData object of the IChartComponent associated with this CIMMap object
	   */
	  public void setData(IChartData cdata){
	    data = cdata;
	  }
	
	  /** Set the associated environment
	   @param env Environment object from the specified IChartComponent
	   */
	  public void setEnvironment(Hashtable env){
	    environ = env;
	  }
	
	  int m_callbackLang = ScriptLanguage.JAVA_SCRIPT;
	
	  String m_eventEnginePrefix = "ulc";
	
	  /**
	   * In toString each name selects a per-shape value by prefix. The list must hold at least one
	   * name, because its last element is read unchecked.
	   */
	  String[] m_arguments = new String[]{"this_ref", "row", "column", "event_name"};
	
	  boolean m_generateListenerCode = true;
	
	  boolean m_clientSide = true;
	
	  boolean m_serverSide = false;  
	  
	  // mouse-clicked events are captured by default
	  int m_eventMask = CIMEventDelegate.MOUSE_CLICKED;
	
	  /** Sets the prefix to use for client side function engine
	   @param prefix the prefix
	   */
	  public void setEnginePrefix(String prefix){
	   m_eventEnginePrefix = prefix;
	  }
	 
	  /** Gets the prefix used for client side function engine 
	   @return String prefix
	   */
	  public String getEnginePrefix(){
	   return m_eventEnginePrefix;
	  }
	  
	  /** Sets the client callback language
	   @param language specified callback language for the listener methods
	   */
	  public void setClientSideCallbackLanguage(int language){
	   m_callbackLang = language;
	  }
	
	  /** Get the client callback language
	   @return flag holding the currently assigned client side callback language
	   */
	  public int getClientSideCallbackLanguage(){
	    return m_callbackLang;
	  }
	
	  /** Use this method to define the arguments passed to the listeners during callbacks
	   @param newArgs Holds a String list of the arguments to apply to this event method
	   */
	  public void setClientSideCallbackArguments(String[] newArgs){
	   m_arguments = newArgs;
	  }
	
	  /** Use to get the declared arguments for the currently assigned event callback methods
	   @return String[] Of arguments to be applied to the listeners
	   */
	  public String[] getClientSideCallbackArguments(){
	    return m_arguments;
	  }
	
	  /** By default, listener code is generated.  If set to false, only the calls to the listeners are added.
	   @return Value of the flag
	   */
	  public boolean getGenerateListenerCode(){
	   return m_generateListenerCode;
	  }
	
	  /** By default, listener code is generated.  If set to false, only the calls to the listeners are added.
	   @param newVal Value to set the flag to
	   */
	  public void setGenerateListenerCode(boolean newVal){
	   m_generateListenerCode = newVal;
	  }
	
	  /** Get the flag telling the control to generate client-side event handler code
	   @return current flag value 
	   */
	  public boolean getClientSide(){
	    return m_clientSide;
	  }
	
	  /** Set a flag to tell the control to generate client-side event handler code
	   @param clientSide New flag value 
	   */
	  public void setClientSide(boolean clientSide){
	    m_clientSide = clientSide;
	  }
	
	  /** Get the flag indicating the control to generate a server-side callback 
	   @return The current flag value
	   */
	  public boolean getServerSide(){
	    return m_serverSide;
	  }
	
	  /** Set the flag indicating the control to generate a server-side callback 
	   @param serverSide
	   */
	  public void setServerSide(boolean serverSide){
	    m_serverSide = serverSide;
	  }
	  /** set the event mask
	   By default, mouse_clicked events are captured only.  To change the 
	   event(s) being tracked, use this method to set the mask.  Use one or a 
	   combination (using |) of the following:
	   <li><code>MOUSE_OVER</code></li>
	   <li><code>MOUSE_OUT</code></li>
	   <li><code>MOUSE_CLICKED</code></li>
	   @param mask int holding the setting of the mask for the map capturing events.
	   */
	  public void setPVCEventMask(int mask){
	    m_eventMask = mask;
	  }
	
	  /** Get the event mask
	   @return current event mask for the map
	   */
	  public int getPVCEventMask(){
	    return m_eventMask;
	  }
	
	  // event delegates whose calls are emitted with the map
	  public ArrayList listener;
	
	  // add a function call after all of the listeners are called for each event
	  public String codeTrail;
	
	  // set the DECLSPEC
	  public String declSpec;
	
	  // class constructor
	  public CIMMap() {
	   super("map");
	   listener = new ArrayList();
	   codeTrail = "";
	   declSpec = "";
	  }// end constructor
	
	  // adds the listener code at the top
	  public String toString(){
	   int i,j;
	   String retVal = "";
	   // This is the dispatcher every shape handler calls. With the default prefix it is named
	   // ulc_pRcEv, and its body calls each listener in list order.
	   CIMEventDelegate dispatcher = new CIMEventDelegate(m_eventEnginePrefix + "_pRcEv", m_callbackLang);
	   dispatcher.setArguments(m_arguments);
	   dispatcher.setDeclSpec(declSpec);
	   ScriptConstants constants = new ScriptConstants(m_callbackLang);
	   String argdecl = "";
	  
	   // Joins the argument names; the defaults give this_ref,row,column,event_name.
	   for (i=0;i<m_arguments.length-1;i++)
	     argdecl += m_arguments[i] + ",";
	   argdecl += m_arguments[m_arguments.length-1];   
	  
	   //emit the tag for the code, if any
	   if(listener!=null && m_clientSide){      
	     // This is reached only with client side on and a listener list; otherwise no script is
	     // produced and the shapes get no handlers here. For VBScript callbacks, an empty
	     // VBScript script element comes first.
	     if(m_callbackLang==ScriptLanguage.VB_SCRIPT){
	      retVal += "\n" + '<' + "SCRIPT LANGUAGE=" + '"' + "VBScript" + '"' + '>' + "\n" + 
	       '<' + '/' + "SCRIPT" + '>' + "\n";
	     }
	  
	  Hashtable byLanguage = new Hashtable();
	     //add any listeners into the return string
	     for (i=0; i<listener.size(); i++){
	       // must have a CIMEventDelegate to proceed
	        CIMEventDelegate delegate = (CIMEventDelegate)listener.get(i);
	       
	       // Null entries are skipped. Each listener's arguments are replaced by the map's, so its
	       // signature matches the dispatcher's call even when its code is not generated.
	       if (delegate != null){
	   
	        // group the listeners by language
	        if (byLanguage.get(new Integer (delegate.getLanguage())) != null)
	         ((ArrayList)byLanguage.get(new Integer (delegate.getLanguage()))).add(delegate);
	        else {
	         ArrayList sameLanguage = new ArrayList();
	         sameLanguage.add(delegate);
	   byLanguage.put(new Integer(delegate.getLanguage()), sameLanguage);
	        }
	  
	        // listener code is only generated when asked for
	        if(m_generateListenerCode) {
	         //add in the listener
	         delegate.setArguments(m_arguments);
	         retVal += "\n" + delegate.toString()+ "\n";
	        }
	        // add call to this listener in generic event firing engine
	        dispatcher.setCode(dispatcher.getCode() + "\n" +constants.getFuncCall(delegate.getName(), argdecl));
	       }
	     }
	  
	     //add any code suffix needed
	     dispatcher.setCode(dispatcher.getCode() + codeTrail);
	   // The dispatcher is emitted after the listener bodies, and codeTrail runs after every
	   // listener call.
	   retVal += dispatcher.toString();
	  
	     // render the main area map portion
	    for (i=size()-1; i>-1; i--){
	        // should be a shape in each array position
	        CIMShape shape = (CIMShape)get(i);
	        // fill all the arg values in
	        String argvals = "";
	        // Names match by prefix, ignoring case, so RowIndex counts as row. Unknown names add
	        // no value, so there can be fewer values than declared names. For row 2, column 3 the
	        // defaults give this,2,3,PVCMOUSE_EVENT.
	        for (j=0;j<m_arguments.length; j++){
	          // find the simple cases
	          if (m_arguments[j].toLowerCase().indexOf("this_ref") == 0)
	            argvals += "this" + ",";
	          if (m_arguments[j].toLowerCase().indexOf("row") == 0)
	            argvals += shape.row + ",";
	          if (m_arguments[j].toLowerCase().indexOf("column") == 0)
	            argvals += shape.column + ",";
	          if (m_arguments[j].toLowerCase().indexOf("event_name") == 0)
	            argvals += "PVCMOUSE_EVENT" + ",";
	        } // for
	        // strip the ending comma, if there is one
	        if (argvals.endsWith(","))
	          argvals = argvals.substring(0, argvals.lastIndexOf(","));
	  
	        // mouse clicked event
	        if ((m_eventMask & CIMEventDelegate.MOUSE_CLICKED) > 0) {
	         // Each set mask bit adds its own handler attribute, each built afresh from the same
	         // argvals.
	         int idx = -1;
	         String eventArgs = argvals;
	         // The placeholder is replaced by the quoted event name: this,2,3,PVCMOUSE_EVENT
	         // becomes this,2,3,"MOUSE_CLICKED". When the placeholder is last, stop is -1 and
	         // nothing follows it.
	         if ((idx = eventArgs.indexOf("PVCMOUSE_EVENT")) > -1) {
	            int stop = eventArgs.indexOf(',', idx);
	            String before = eventArgs.substring(0, idx);
	            String after = stop > 0 ? eventArgs.substring(stop) : "";
	            eventArgs = before + '"' + "MOUSE_CLICKED" + '"' + after;
	         }
	         if (eventArgs.endsWith(",")) eventArgs = eventArgs.substring(0, eventArgs.lastIndexOf(",") - 1);
	         // The handler calls the dispatcher, never a listener directly.
	         shape.setAttribute("onclick", constants.getFuncCall(dispatcher.getName(), eventArgs));
	        }
	  
	        // mouse over event
	        if ((m_eventMask & CIMEventDelegate.MOUSE_OVER) > 0) {
	          int idx = -1; String eventArgs = argvals;
	          if ((idx = eventArgs.indexOf("PVCMOUSE_EVENT")) > -1) {
	            int stop = eventArgs.indexOf(',', idx);
	            String before = eventArgs.substring(0, idx);
	            String after = stop > 0 ? eventArgs.substring(stop) : "";
	            eventArgs = before + '"' + "MOUSE_OVER" + '"' + after;
	          }
	          if (eventArgs.endsWith(",")) eventArgs = eventArgs.substring(0, eventArgs.lastIndexOf(",") - 1);
	  
	          shape.setAttribute("onmouseover", constants.getFuncCall(dispatcher.getName(), eventArgs));
	        }
	  
	        // mouse out event
	        if ((m_eventMask & CIMEventDelegate.MOUSE_OUT) > 0) {
	          int idx = -1;String eventArgs= argvals;
	          if ((idx = eventArgs.indexOf("PVCMOUSE_EVENT")) > -1) {
	            int stop = eventArgs.indexOf(',', idx);
	            String before = eventArgs.substring(0, idx);
	            String after = stop > 0 ? eventArgs.substring(stop) : "";
	            eventArgs = before + '"' + "MOUSE_OUT" + '"' + after;
	          }
	          if (eventArgs.endsWith(",")) eventArgs = eventArgs.substring(0, eventArgs.lastIndexOf(",") - 1);
	  
	           shape.setAttribute("onmouseout", constants.getFuncCall(dispatcher.getName(), eventArgs));
	   
	        }
	  
	    }
	  }//if listener
	  
	  // The script always precedes the map markup.
	  return retVal + super.toString();
	 }// end toString
	
	}// end class
