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
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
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
 @param sceneGraph The fully-loaded SceneGraph
 @param w The width of the chart
 @param h The height of the chart
 */
public void renderChart( Object gc, SceneGraph sceneGraph, int w, int h ) {
	renderChart( gc, sceneGraph, w, h, false, false, null, null );
}

/** Renders the SceneGraph, optionally through a cached backbuffer image.
 
 @param gc a client-supplied graphics object or image
 @param sceneGraph The fully-loaded SceneGraph
 @param w The width of the chart
 @param h The height of the chart
 @param buffered true if all graphic operations should be buffered.
 @param reuseBuffer true if the cached backbuffer can be reused without rendering the SceneGraph into it again.
 @param pointTo the Primitive to be rendered as selected, if any.
 @param pointToShape the PrimitiveShape (if any) set as the selection of <i>pointTo</i>.
 */
public synchronized void renderChart( Object gc, SceneGraph sceneGraph, int w, int h, boolean buffered, boolean reuseBuffer, Primitive pointTo, PrimitiveShape pointToShape ) {

	// A null or empty scene graph draws nothing and leaves the cached backbuffer untouched.
	if (sceneGraph == null) {
		return;
	} else if (sceneGraph.count() == 0) {
		return;
	}
	Graphics drawGraphics = null;
	Graphics targetGraphics = gc instanceof Graphics ? (Graphics)gc : null;
	
	// true when the graphics are created here and therefore have to be disposed here
	boolean isInternal = targetGraphics == null;
	
	// A backbuffer is used when gc is not a Graphics or when buffering is requested. Otherwise
	// drawing goes straight to the caller's Graphics, which is not disposed here.
	if( targetGraphics == null || buffered )
	{
		Image buffer = null;

		// A caller-supplied Image is drawn into as it is, and with buffered it also becomes the cached
		// backbuffer.
		if (gc instanceof Image) {
			buffer = (Image)gc;
		} 
		else
		{ 
			// Try to get it from the cached image instance maintained here;
			// if the size no longer matches, create a new one.
			{
				buffer = chartImage;
				// The cache is reused only at exactly w by h. For example, a 400x300 cache asked
				// for at 400x301 is replaced.
				if (buffer != null) {
					int cw = buffer.getWidth(null);
					int ch = buffer.getHeight(null);
					if (cw != w || ch != h) {
						buffer = null;
					}
				}
				if( buffer == null ) {
					// a new backbuffer has to be rendered completely
					reuseBuffer = false;
					// create the backbuffer.
					buffer =  new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB );
				} 
			}
		}
   
		// If there is no backbuffer by now, buffering is turned off.
		if (buffer == null) {
			buffered = false;
		} else {
			if( buffered ) { 
				chartImage = buffer;
				targetGraphics = gc instanceof Graphics ? (Graphics)gc : null;
			}
			drawGraphics =  buffer.getGraphics();
		} 
		
	} else {
		// render directly onto the passed graphics
		drawGraphics = targetGraphics;
	}
	if (drawGraphics == null) {
		return;
	}

	// Antialiasing is set on both the backbuffer and the target. The selection is drawn straight
	// onto the target, so this keeps it matching the buffered image.
	if (((ColorAppearance)component.getChartAppearance(ChartAppearanceTypes.COLOR)).getAntialias()){
		if (drawGraphics instanceof Graphics2D){
			((Graphics2D)drawGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D)drawGraphics).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
			if (targetGraphics instanceof Graphics2D){
				
				((Graphics2D)targetGraphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
				((Graphics2D)targetGraphics).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_NORMALIZE);
			}
		}
	}

  // The scene is redrawn unless a buffered call may reuse the cached image. reuseBuffer was cleared
  // above whenever a new backbuffer had to be created.
  if (!(reuseBuffer && buffered)) {
		renderSceneGraph( sceneGraph, drawGraphics, buffered, false, pointTo, pointToShape );
	}
	if( buffered ) {
		// release the backbuffer graphics as soon as possible
		drawGraphics.dispose();
		// The buffer is copied at the origin before the selection is drawn, so the selection lands
		// on top. The selection never enters the cached image, so a later reuseBuffer call shows the
		// chart without it. Without a Graphics target the buffer itself is the result.
		if (targetGraphics != null)
			targetGraphics.drawImage( chartImage, 0, 0, null);
	
		if(pointTo != null) {
			// render the selection on top of the buffered image
			renderSceneGraph( sceneGraph, targetGraphics, buffered, true, pointTo, pointToShape ); 
		}
	}
		
	if(isInternal) {
		// internally created graphics are disposed here
		drawGraphics.dispose();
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
	int count = sg.count();
	// lastPass allows one extra iteration at x == count for the remembered selection. With 5
	// primitives x runs 0 to 5; when buffering it runs 0 to 4 and there is no extra pass.
	int lastPass = count;
	// no extra pass for the last selected primitive when drawing into the buffer
	if(isBuffer) {
		lastPass--;
		if(pointTo != null) {
			// Clearing the selection keeps it out of the cached backbuffer, and the highlight pass
			// sets it again.
			pointTo.selected = null;
		}
	}
	Primitive lastSel = null;
	
	Primitive prim = null;
	for(int x = 0; x <= lastPass; x++) {
		if(x == count) {
			// the extra pass renders the last selected primitive on top of the scene
			prim = lastSel;
		} else {
			prim = sg.get(x);
		}
		// The highlight pass draws the first primitive that holds pointTo, or pointTo itself, and
		// then returns. pointTo must be non-null here.
		if(highlight) {
			if(pointTo instanceof DataPoint) {
				// we're dealing with a data point inside a multi-point primitive.
				DataPoint[] points = null;
				// Only primitives flagged hitMe are searched.
				if(prim.hitMe) {
					if (prim instanceof Polygon) {
						points = ((Polygon)prim).dataPoints;
					} else if (prim instanceof Polyline) {
						points = ((Polyline)prim).points;
					} else if (prim instanceof PointSet) {
						points = ((PointSet)prim).points;
					}
				}
				// look for the data point in the primitive's points
				int index = (points == null) ? -1 : points.length;
				do {
					index--;
				} while ((index >= 0) && (points[index] != pointTo));
				if(index < 0) {
					// not part of this primitive
					continue;
				}
				// found it...
				pointTo.selected = pointToShape;
			} else {
				prim = pointTo;
				pointTo.selected = pointToShape;
			}
		} 
		// In the extra pass this is null when no selection was remembered, and nothing is drawn.
		if(prim != null) {
			int type = prim.type();
			switch(type) {
				case  3  : //SceneGraphElements.Box3D
					graphics3d.drawBox3D((Box3D)prim);
					break;
					
	        	case  11  : //SceneGraphElements.Line3D
					graphics3d.drawLine3D((Line3D)prim);
					break;
	
	        	case  6  : //SceneGraphElements.Ellipse 
	        		Render.ellipse((Ellipse) prim, g);
	             		break;
	             
	        	case  10  : //SceneGraphElements.Line
	              		Render.line((Line)prim, g);
	              		break;     
	              		     	             	
	            case  17  : //SceneGraphElements.Polyline
	            	Render.polyline((Polyline)prim, g, highlight);
					break;

	            case  12  : //SceneGraphElements.Points
	                  Render.points((PointSet)prim, g, highlight);
	           		break;
	             
	            case  23  : //SceneGraphElements.Text 
	              		Render.text((Text)prim, g);
	              		break;	
             		
	        	case  21  : //SceneGraphElements.Symbol 
	             		Render.symbol((Symbol)prim, g);
	            	break;
	    	             
	        	case  24  : //SceneGraphElements.Text3D 
	             	graphics3d.drawString3D((Text3D)prim);
	            	break;
	    	             
				case  14  : //SceneGraphElements.Polygon
				Render.polygon((Polygon)prim, g, highlight);
					break;
				
				case  9  : //SceneGraphElements.Off
					// In an ordinary pass, a selected Off without drawAll is drawn normally and
					// remembered. In the extra pass it gets the selPoint marker, and in a buffered
					// pass it gets only the marker.
					if(prim.selected != null && !prim.drawAll()) {
						if((x != count) && !isBuffer) {
							// remember the selection so that it is rendered in the last pass
							lastSel = prim;
						} else {
							// this is the final selection pass
							Render.selPoint(g, prim, 7);
							if(isBuffer) {
								break;
							}
						}
					} 
					
	               	// The extra pass at x == count adds only the marker, never the body again.
	               	if(x < count) {
	             		graphics3d.drawOFF( (IFGOFF)prim, (PrimitiveShape)prim );
					} 
					break;

	        	case  28 : //SceneGraphElements.Wedge3D
	        	graphics3d.drawWedge3D( (Wedge3D)prim );
					break;

				case  1  : //SceneGraphElements.Box
				case  27 : //SceneGraphElements.Wedge
					// if there is a selection, then render it last.
					if(prim.selected != null && x < count) {
						// Only the last selected box or wedge is kept. With drawAll, outside
						// highlighting, it is skipped here and drawn in the extra pass.
						lastSel = prim;

						if(!highlight && prim.drawAll()) {
							break;
						}
					}
					if(type == 27) {
						Render.wedge((Wedge)prim, g);
					} else {
						// In the extra pass or a buffered pass, a box without drawAll gets only
						// the selPoint marker instead of its body.
						if( x == count || isBuffer ) {
							if(!prim.drawAll()) {
								// this is the final selection pass
								Render.selPoint(g, prim, 7);
								break;
							}
						}
						Render.box((Box)prim, g); 
					}
					break;				

				case  7  : //SceneGraphElements.Epoch
					// This runs at its position in scene order, so graphics3d is re-initialised
					// ahead of the primitives that follow it.
					graphics3d.init( component, (Epoch)prim );
					break;
				
				case  20 : //SceneGraphElements.Sphere3D
					graphics3d.fillSphere3D((Sphere)prim);
					break; 

				case  29 : //SceneGraphElements.ChartImage
					Render.image((ChartImage)prim, g);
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
