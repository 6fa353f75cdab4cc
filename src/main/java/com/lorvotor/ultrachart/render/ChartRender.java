package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** The Chart Render Engine renders the contents of a <b>SceneGraph</b> onto a
 client-supplied <code>Graphics</code> object or <code>Image</code>.
 
 The single most-used method (<code>renderChart</code>) is the entry 
 into the Render Engine.  It takes a <b>fully-loaded, generated</b>
 <b>SceneGraph</b> and renders its contents to the client <code>Graphics</code> 
 object, or to an internally created image when no <code>Graphics</code> is supplied.
 
 For each primitive in the SceneGraph, the Render Engine 
 executes the specific primitive render method.  The result will be the 
 "chart" as described by the SceneGraph.
 
<hr>
@see com.lorvotor.ultrachart.core.primitives.Primitive
@see IFGGraphics3D
@see Render
 */
public class ChartRender {

transient IChartComponent component;

/**
 * One instance serves every render, and renderSceneGraph rebinds it to the current Graphics. Both
 * render methods are synchronized because this object and chartImage are shared.
 */
private transient IFGGraphics3D graphics3d;

public transient boolean order = false;

	// Cached image used as the backbuffer of the last buffered rendering operation.
	transient Image chartImage;

/** Class constructor
 @param chart The IChartComponent instance of this object
 */
public ChartRender( IChartComponent chart ) {
	super();
	component = chart;
	graphics3d = new IFGGraphics3D();
}

/** Renders the <a href="com.lorvotor.ultrachart.core.SceneGraph.html">SceneGraph</a> representing the Chart object to the graphics context supplied by <i>gc</i>
 @param gc a client-supplied graphics object or image
 @param gr The fully-loaded SceneGraph
 @param w The width of the chart
 @param h The height of the chart
 */
public void renderChart( Object gc, SceneGraph gr, int w, int h ) {
	renderChart( gc, gr, w, h, false, false, null, null );
}

/** Renders the SceneGraph, optionally through a cached backbuffer image.
 
 @param gc a client-supplied graphics object or image
 @param gr The fully-loaded SceneGraph
 @param w The width of the chart
 @param h The height of the chart
 @param bfr true if all graphic operations should be buffered.
 @param dynupd true if the cached backbuffer can be reused without rendering the SceneGraph into it again.
 @param pointTo the Primitive to be rendered as selected, if any.
 @param pointToShape the PrimitiveShape (if any) set as the selection of <i>pointTo</i>.
 */
public synchronized void renderChart( Object gc, SceneGraph gr, int w, int h, boolean bfr, boolean dynupd, Primitive pointTo, PrimitiveShape pointToShape ) {

	// A null or empty scene graph draws nothing and leaves the cached backbuffer untouched.
	if (gr == null) {
		return;
	} else if (gr.count() == 0) {
		return;
	}
	Graphics localgc = null;
	Graphics activegc = gc instanceof Graphics ? (Graphics)gc : null;
	
	// true when the graphics are created here and therefore have to be disposed here
	boolean isInternal = activegc == null;
	
	// A backbuffer is used when gc is not a Graphics or when buffering is requested. Otherwise
	// drawing goes straight to the caller's Graphics, which is not disposed here.
	if( activegc == null || bfr )
	{
		Image tmpImg = null;

		// A caller-supplied Image is drawn into as it is, and with bfr it also becomes the cached
		// backbuffer.
		if (gc instanceof Image) {
			tmpImg = (Image)gc;
		} 
		else
		{ 
			// Try to get it from the cached image instance maintained here;
			// if the size no longer matches, create a new one.
			{
				tmpImg = chartImage;
				// The cache is reused only at exactly w by h. For example, a 400x300 cache asked
				// for at 400x301 is replaced.
				if (tmpImg != null) {
					int cw = tmpImg.getWidth(null);
					int ch = tmpImg.getHeight(null);
					if (cw != w || ch != h) {
						tmpImg = null;
					}
				}
				if( tmpImg == null ) {
					// a new backbuffer has to be rendered completely
					dynupd = false;
					// create the backbuffer.
					tmpImg =  new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
				} 
			}
		}
   
		// If there is no backbuffer by now, buffering is turned off.
		if (tmpImg == null) {
			bfr = false;
		} else {
			if( bfr ) { 
				chartImage = tmpImg;
				activegc = gc instanceof Graphics ? (Graphics)gc : null;
			}
			localgc =  tmpImg.getGraphics();
		} 
		
	} else {
		// render directly onto the passed graphics
		localgc = activegc;
	}
	if (localgc == null) {
		return;
	}

	// Antialiasing is set on both the backbuffer and the target. The selection is drawn straight
	// onto the target, so this keeps it matching the buffered image.
	if (((ColorAppearance)component.getChartAppearance(6)).getAntialias()){
		if (localgc instanceof Graphics2D){
			((Graphics2D)localgc).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D)localgc).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
			if (activegc instanceof Graphics2D){
				
				((Graphics2D)activegc).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				((Graphics2D)activegc).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
			}
		}
	}

  // The scene is redrawn unless a buffered call may reuse the cached image. dynupd was cleared
  // above whenever a new backbuffer had to be created.
  if (!(dynupd && bfr)) {
		renderSceneGraph( gr, localgc, bfr, false, pointTo, pointToShape );
	}
	if( bfr ) {
		// release the backbuffer graphics as soon as possible
		localgc.dispose();
		// The buffer is copied at the origin before the selection is drawn, so the selection lands
		// on top. The selection never enters the cached image, so a later dynupd call shows the
		// chart without it. Without a Graphics target the buffer itself is the result.
		if (activegc != null)
			activegc.drawImage( chartImage, 0, 0, null);
	
		if(pointTo != null) {
			// render the selection on top of the buffered image
			renderSceneGraph( gr, activegc, bfr, true, pointTo, pointToShape ); 
		}
	}
		
	if(isInternal) {
		// internally created graphics are disposed here
		localgc.dispose();
	}

}

/**
  Primary rendering method of the call chain.
 
  The method calls the type-specific render method of every primitive
  in the SceneGraph, passing the appropriate graphics context.
  When <i>highlight</i> is set, only the selected primitive is rendered.
*/
synchronized void renderSceneGraph(SceneGraph sg, Graphics g, boolean isBuffer, boolean highlight, Primitive pointTo, PrimitiveShape pointToShape ) {
	if (sg == null || g == null) {
		return;
	}
	
	// 3D primitives draw through graphics3d, so it must be bound to g before the loop.
	graphics3d.init( g );
	int ccnt = sg.count();
	// ellim allows one extra iteration at x == ccnt for the remembered selection. With 5
	// primitives x runs 0 to 5; when buffering it runs 0 to 4 and there is no extra pass.
	int ellim = ccnt;
	// no extra pass for the last selected primitive when drawing into the buffer
	if(isBuffer) {
		ellim--;
		if(pointTo != null) {
			// Clearing the selection keeps it out of the cached backbuffer, and the highlight pass
			// sets it again.
			pointTo.selected = null;
		}
	}
	Primitive lastSel = null;
	
	Primitive tmpgob = null;
	for(int x = 0; x <= ellim; x++) {
		if(x == ccnt) {
			// the extra pass renders the last selected primitive on top of the scene
			tmpgob = lastSel;
		} else {
			tmpgob = sg.get(x);
		}
		// The highlight pass draws the first primitive that holds pointTo, or pointTo itself, and
		// then returns. pointTo must be non-null here.
		if(highlight) {
			if(pointTo instanceof DataPoint) {
				// we're dealing with a data point inside a multi-point primitive.
				DataPoint[] ptrs = null;
				// Only primitives flagged hitMe are searched.
				if(tmpgob.hitMe) {
					if (tmpgob instanceof Polygon) {
						Polygon gob = (Polygon)tmpgob;
						ptrs = gob.dataPoints;
					} else if (tmpgob instanceof Polyline) {
						Polyline tgob = (Polyline)tmpgob;
						ptrs = tgob.points;
					} else if (tmpgob instanceof PointSet) {
						PointSet tgob1 = (PointSet)tmpgob;
						ptrs = tgob1.points;
					}
				}
				// look for the data point in the primitive's points
				int lcv = (ptrs == null) ? -1 : ptrs.length;
				do {
					lcv--;
				} while ((lcv >= 0) && (ptrs[lcv] != pointTo));
				if(lcv < 0) {
					// not part of this primitive
					continue;
				}
				// found it...
				pointTo.selected = pointToShape;
			} else {
				tmpgob = pointTo;
				pointTo.selected = pointToShape;
			}
		} 
		// In the extra pass this is null when no selection was remembered, and nothing is drawn.
		if(tmpgob != null) {
			int _etype = tmpgob.type();
			switch(_etype) {
				case  3  : //SceneGraphElements.Box3D
					graphics3d.drawBox3D((Box3D)tmpgob);
					break;
					
	        	case  11  : //SceneGraphElements.Line3D
					graphics3d.drawLine3D((Line3D)tmpgob);
					break;
	
	        	case  6  : //SceneGraphElements.Ellipse 
	        		Render.ellipse((Ellipse) tmpgob, g);
	             		break;
	             
	        	case  10  : //SceneGraphElements.Line
	              		Render.line((Line)tmpgob, g);
	              		break;     
	              		     	             	
	            case  17  : //SceneGraphElements.Polyline
	            	Render.polyline((Polyline)tmpgob, g, highlight);
					break;

	            case  12  : //SceneGraphElements.Points
	                  Render.points((PointSet)tmpgob, g, highlight);
	           		break;
	             
	            case  23  : //SceneGraphElements.Text 
	              		Render.text((Text)tmpgob, g);
	              		break;	
             		
	        	case  21  : //SceneGraphElements.Symbol 
	             		Render.symbol((Symbol)tmpgob, g);
	            	break;
	    	             
	        	case  24  : //SceneGraphElements.Text3D 
	             	graphics3d.drawString3D((Text3D)tmpgob);
	            	break;
	    	             
				case  14  : //SceneGraphElements.Polygon
				Render.polygon((Polygon)tmpgob, g, highlight);
					break;
				
				case  9  : //SceneGraphElements.Off
					// In an ordinary pass, a selected Off without drawAll is drawn normally and
					// remembered. In the extra pass it gets the selPoint marker, and in a buffered
					// pass it gets only the marker.
					if(tmpgob.selected != null && !tmpgob.drawAll()) {
						if((x != ccnt) && !isBuffer) {
							// remember the selection so that it is rendered in the last pass
							lastSel = tmpgob;
						} else {
							// this is the final selection pass
							Render.selPoint(g, tmpgob, 7);
							if(isBuffer) {
								break;
							}
						}
					} 
					
	               	// The extra pass at x == ccnt adds only the marker, never the body again.
	               	if(x < ccnt) {
	             		graphics3d.drawOFF( (IFGOFF)tmpgob, (PrimitiveShape)tmpgob );
					} 
					break;

	        	case  28 : //SceneGraphElements.Wedge3D
	        	graphics3d.drawWedge3D( (Wedge3D)tmpgob );
					break;

				case  1  : //SceneGraphElements.Box
				case  27 : //SceneGraphElements.Wedge
					// if there is a selection, then render it last.
					if(tmpgob.selected != null && x < ccnt) {
						// Only the last selected box or wedge is kept. With drawAll, outside
						// highlighting, it is skipped here and drawn in the extra pass.
						lastSel = tmpgob;

						if(!highlight && tmpgob.drawAll()) {
							break;
						}
					}
					if(_etype == 27) {
						Render.wedge((Wedge)tmpgob, g);
					} else {
						// In the extra pass or a buffered pass, a box without drawAll gets only
						// the selPoint marker instead of its body.
						if( x == ccnt || isBuffer ) {
							if(!tmpgob.drawAll()) {
								// this is the final selection pass
								Render.selPoint(g, tmpgob, 7);
								break;
							}
						}
						Render.box((Box)tmpgob, g); 
					}
					break;				

				case  7  : //SceneGraphElements.Epoch
					// This runs at its position in scene order, so graphics3d is re-initialised
					// ahead of the primitives that follow it.
					graphics3d.init( component, (Epoch)tmpgob );
					break;
				
				case  20 : //SceneGraphElements.Sphere3D
					graphics3d.fillSphere3D((Sphere)tmpgob);
					break; 

				case  29 : //SceneGraphElements.ChartImage
					Render.image((ChartImage)tmpgob, g);
					break;

				default :
					break;
				} 			
				// only the selected primitive is rendered when highlighting
				if (highlight) {
					// Any type, including unlisted ones, ends the highlight pass after a single
					// primitive.
					return;
				}
			} 
		}
	}
	
	/**
	Renders the tip text.
	@param gc Graphics for target display
	@param text the tip text; nothing is rendered if it is null.
	*/

	public static void renderTip(Graphics gc, Text text ) {
		if(text != null) {	
			Render.text( text, gc );
		}
	}
		
} // class
