package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

import java.util.ArrayList;

/**
 * An image-map area element built from a chart primitive; the row, column and source primitive
 * stay with the area, and the coords list is written out by toString.
 */
public class CIMShape extends HTMLTag
{
	static final String RECT   = "rect";
	static final String CIRCLE = "circle";
	static final String POLY	= "poly";
	static final String DEFAULT= "default";
	static final String SHAPE  = "shape";

	public ArrayList coords = new ArrayList();
	public int row = -1;
	public int column = -1;
	public Object value = null;

	CIMShape( String shapeType )
	{
		super( "area" );
		super.setAttribute( SHAPE, shapeType );
	}
	/**
	 * Only the first matching type fills the area. A primitive that matches none and has no
	 * Polygon[] area gets neither a shape nor coords.
	 */
	CIMShape( Primitive primitive )
	{
		super( "area" );
		row = primitive.row;
		column = primitive.column;
		value = primitive;
		if ( primitive instanceof DataPoint )
			fillDataPoint( (DataPoint)primitive );
		else
			if ( primitive instanceof Box )
				fillBox( (Box)primitive );
			else
				if ( primitive instanceof Ellipse )
					fillEllipse( (Ellipse)primitive );
				else
					if ( primitive instanceof Polygon )
						fillPolygon( (Polygon)primitive );
					else
						if ( primitive instanceof Wedge )
							fillWedge( (Wedge)primitive );
						else
							if ( primitive.area instanceof java.awt.Polygon[] )
								fillArea( (java.awt.Polygon[])primitive.area, false );
	}
	void fillBox( Box box )
	{
		//<area shape="rect" coords="0,0,22,22" href="sales.html" alt="Sales">
		super.setAttribute( SHAPE, RECT );
		// Rect coords are left, top, right, bottom; x=10, y=5, width 20, height 8 gives
		// 10,5,30,13.
		setCoords( new int[] {  box.rect.x,
								box.rect.y,
								box.rect.x + box.rect.width,
								box.rect.y + box.rect.height
								} );
	}
	void fillEllipse( Ellipse ellipse )
	{
		//<area shape="circle" coords="82,57,19" href="marketing.html" alt="Marketing">
		//circle shape -- center point(x,y) - radius coords="75,58,28"
		//topLeft = upper left corner of Bounding box
		//widthHeight = dim of Bounding box
		super.setAttribute( SHAPE, CIRCLE);
		// The centre is corner plus half size, and the radius is half the width only.
		// topLeft=(10,20), widthHeight=(40,30) gives 30,35,20.
		setCoords( new int[] {  ellipse.topLeft.x + ellipse.widthHeight.x/2,
								ellipse.topLeft.y + ellipse.widthHeight.y/2,
								ellipse.widthHeight.x/2
								} );
	}
	void fillPolygon( Polygon polygon )
	{
		/*
		polygon shape is coords = point1x,point1y,point2x,point2y,.............
		points are added in reverse order:
			coords[i] = points[ length -1 -i ]
		*/
		super.setAttribute( SHAPE, POLY );
		// Null points leave coords empty, so toString writes no coords attribute.
		for ( int i = (polygon.points==null)?0:polygon.points.length; i > 0; )
		{
			i--;
			coords.add( new Integer(polygon.points[i].x) );
			coords.add( new Integer(polygon.points[i].y) );
		}

	}
	void fillDataPoint( DataPoint point )
	{
		int r = point.hitTestRadius;
		// The polygon area is used only for a non-positive radius; otherwise the area is a circle
		// whose radius is raised to at least 4. isDataPointOnly() decides whether only the first polygon is
		// taken.
		if ( (r <=0) && (point.area instanceof java.awt.Polygon[]) )
			fillArea( (java.awt.Polygon[])point.area, point.isDataPointOnly() );
		else
		{
			if ( r < 4 )
				r = 4;
			//<area shape="circle" coords="82,57,19" href="marketing.html" alt="Marketing">
			super.setAttribute( SHAPE, CIRCLE );
			coords.add( new Integer( point.point.x) );
			coords.add( new Integer( point.point.y));
			coords.add(  new Integer(r) );
		}
	}
	void fillWedge( Wedge wedge )
	{
		super.setAttribute( SHAPE, POLY );
		//We create effective clockwise wedge
		int r = (wedge.widthHeight.x|1)/2;
		if ( r < 3 )
			return;
		int x = wedge.topLeft.x + r;
		int y = wedge.topLeft.y + r;
		//for applet coordinates
		int startAngle = 360-wedge.startAngle;
		int endAngle = startAngle - wedge.angleSweep;
		int maxStep = 20;
		coords.add( new Integer( x ));
		coords.add( new Integer( y ));
		// The outline sits 3 pixels outside the drawn wedge.
		r += 3;
		int angle = startAngle;
		// Steps go at most 20 degrees toward the end, and the last step is clamped so the loop
		// lands exactly on endAngle. Start 330, sweep 50: 330, 310, 290, 280.
		while(true)
		{
			coords.add( new Integer( x + (int)(r* Math.cos( Math.PI*angle/180 ))) );
			coords.add( new Integer( y + (int)(r* Math.sin( Math.PI*angle/180 ))) );
			if ( angle == endAngle )
				break;
			if ( angle < endAngle )
			{
				angle += maxStep;
				if ( angle > endAngle )
					angle = endAngle;
			}
			else
			{
				angle -= maxStep;
				if ( angle < endAngle )
					angle = endAngle;

			}
		}
	}
	/**
	 * Points are added in reverse and null polygons are skipped. Without firstOnly, every polygon is
	 * joined into one coords list.
	 */
	void fillArea( java.awt.Polygon[] polygons, boolean firstOnly )
	{
		//<area shape="poly" coords="114,77,120,73,138,73,143,77,144,87,148,91,148,102,144,105,143,116,137,120,119,120,114,116,113,98">

		super.setAttribute( SHAPE, POLY );
		for ( int i = 0; i < polygons.length; i++ )
		{
			java.awt.Polygon polygon = polygons[i];
			if ( polygon != null )
			{
				for ( int p = polygon.npoints; p > 0; )
				{
					p--;
					coords.add( new Integer(polygon.xpoints[p]) );
					coords.add( new Integer(polygon.ypoints[p]) );
				}

				// only the first non-null polygon is used
				if ( firstOnly )
					return;
			}

		}
	}
	void setCoords( int[] nums )
	{
		coords.clear();
		for( int i=0;i<nums.length; i++)
		coords.add( new Integer(nums[i]) );
	}
	/**
	 * Keeps the caller's list itself, so later changes to it show in the output.
	 */
	void setCoords( ArrayList coordsIn)
	{
		coords = coordsIn;
	}
	public String toString()
	{
		String s = "";
		// A trailing comma follows the last value, so 1,2,3 becomes "1,2,3,".
		if ( coords != null && coords.size() > 0 )
		{
			for ( int i = 0; i < coords.size(); i++ )
				s += coords.get(i)+",";
			// Each call rewrites the coords attribute before the tag is rendered.
			super.setAttribute( "coords", s );
		}


		return super.toString();
	}
}
