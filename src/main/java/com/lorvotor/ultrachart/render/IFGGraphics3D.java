/*
 * Projects 3D chart primitives (spheres, lines, text, boxes, pie wedges and face meshes) onto an
 * AWT Graphics through one shared Matrix3D, then fills and outlines the resulting polygons.
 * init(Object) has to run first to bind the Graphics and allocate scratch buffers; init(Object,
 * Epoch) then builds the view matrix and loads the order bit flags that the draw methods read.
 * Every draw call reuses the scratch arrays coords, xs and ys, so each call overwrites what the
 * previous one left. Hit-test polygons are written into each primitive's area field. drawOFF on a
 * mesh without faces packs axis-label alignment into axisLabels, which drawString3D later applies
 * through fixAlignment.
 */
package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.ThreeDGridLayer;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.core.util.Matrix3D;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearanceTypes;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.StringAlignment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Stroke;

class IFGGraphics3D 
{
	/**
	 * Target set by init(Object); every draw method paints into it.
	 */
	transient Graphics graphics;

	/**
	 * matrix maps world points to screen and is rebuilt by init(Object, Epoch); boxMatrix maps the
	 * unit cube onto one box's extent in drawBox3D.
	 */
	transient Matrix3D matrix , 
                       boxMatrix;
	
	/**
	 * Scratch x,y,z triples that the matrices transform in place; 50 floats hold 16 points, and
	 * drawWedge3D enlarges the array when a wedge needs more.
	 */
	transient float[] coords;
	/**
	 * xs and ys hold one closed polygon, five entries for a quad; faceVerts lists four corner
	 * numbers for each of the six cube faces, indexing corners in the order drawBox3D builds them.
	 */
	transient int[] xs, ys,
		faceVerts;
	/**
	 * order carries bit flags and, in its low five nibbles, the box face drawing order; shadows is
	 * the shading level passed to MiscFunctions.sideColor.
	 */
	transient int order = 0x12345, 
                  shadows = 0;
	/**
	 * swap and zeroAngle are set per wedge by drawWedge3D and read by inRange.
	 */
	transient boolean swap = false;
	transient int zeroAngle = 0;
	transient boolean opaque = false;
	/**
	 * Six bits per axis, shifted by axis * 6: vertical alignment in the low three bits, horizontal
	 * alignment in the next three.
	 */
	transient int axisLabels;
	
	void init(Object graphics) 
	{
		this.graphics = (Graphics)graphics;
	
		// Buffers are allocated only on the first call, so later calls just rebind the graphics
		// and keep any array drawWedge3D enlarged.
		if (this.coords == null) 
		{
			this.coords = new float[50];
			this.xs = new int[5];
			this.ys = new int[5];
			this.faceVerts = new int[]{ 2,6,7,3,
										4,5,7,6,
										1,3,7,5,
										0,1,5,4,
										0,4,6,2,
										0,2,3,1};
    	}
	}
	
	void init(Object component, Epoch ep) 
	{
		// Without bound graphics or a volume the matrix is left as it was, which is why
		// init(Object) must be called before this method.
		if (this.graphics == null || ep.volume == null)	return;
		if (this.matrix == null) 	   this.matrix = new Matrix3D();
		this.matrix.unit();
		
		this.order = ep.order;
		this.shadows = ((ColorAppearance)((IChartComponent)component).getChartAppearance(ChartAppearanceTypes.COLOR)).shadows3D;
		View3DAppearance	view = (View3DAppearance)((IChartComponent)component).getChartAppearance(ChartAppearanceTypes.VIEW_3D);
		
		// Unless bit 0x80 is set, the volume centre is moved to the origin so the rotations below
		// turn the chart about its middle.
		if ((this.order & 0x0080) == 0) this.matrix.translate(-ep.volume.x / 2f, -ep.volume.y / 2f, -ep.volume.z / 2f);
		// The view's x rotation is offset by 180 and wrapped once, e.g. 200 becomes 380 and then
		// 20.
		int xRotation	=	view.getXRotation() + 180;
		if (xRotation >= 360) 	xRotation -= 360;
		
		this.matrix.xrot(xRotation); 
        this.matrix.yrot(view.getYRotation()); 
        this.matrix.zrot(view.getZRotation()); 
        this.matrix.scale(view.getScale()/100f);
		// Rotation and scale come before moving the origin to the bounds centre on screen; this
		// call order sets the result.
		this.matrix.translate(ep.bounds.x + ep.bounds.width / 2, 
							  ep.bounds.y + ep.bounds.height / 2, 0f);
		
		// Bit 0x08 of order turns on opaque mode, which later lets boxes and wedges skip outlines
		// that would be hidden.
		this.opaque = (this.order & 0x08) != 0;	
	}
	
	void fillSphere3D(Sphere sphere) 
	{
		this.coords[0] = sphere.pos.x;
		this.coords[1] = sphere.pos.y;
		this.coords[2] = sphere.pos.z;
		// The radius goes through the scalar transform so it picks up the view scale; the centre
		// is projected separately.
		float radius = this.matrix.transform(sphere.radius);
		this.matrix.transform(this.coords, 1);
		// The oval's bounding square is centred on the projected point: centre (100,50) with
		// radius 10 gives a 20 by 20 square at (90,40).
		Render.oval(this.graphics, sphere, (int)(this.coords[0]-radius), (int)(this.coords[1]-radius), 
                           (int)(radius*2), (int)(radius*2));
	}
	
	void drawLine3D(Line3D line) 
	{
		// Lines thinner than one pixel are skipped entirely, marker included.
		if (line.drawThickness < 1) return;
		this.coords[0] = line.p1.x;
		this.coords[1] = line.p1.y;
		this.coords[2] = line.p1.z;
		this.coords[3] = line.p2.x;
		this.coords[4] = line.p2.y;
		this.coords[5] = line.p2.z;
		// Both endpoints are projected in one call, into coords[0..2] and coords[3..5].
		this.matrix.transform(this.coords, 2);
		// A reference comparison: when both ends are the same object only the marker is drawn.
		if (line.p1 != line.p2) 	Render.line(this.graphics, line, (int)this.coords[0], (int)this.coords[1], 
						   (int)this.coords[3], (int)this.coords[4]);
		if (line.fillColor != null) 
		{
			// Marker size is 3 plus the projected length of 4 units, capped at 6; a projected 2.5
			// gives 5, a projected 4 gives 7 and is cut to 6.
			int diameter = 3 + (int)this.matrix.transform(4f);
			if (diameter > 6) 	diameter = 6;
			this.graphics.setColor(line.fillColor);
			this.graphics.fillOval((int)(this.coords[0] + 0.5f - diameter / 2), 
								   (int)(this.coords[1] + 0.5f - diameter / 2), 
								   diameter, diameter);
		}
	}
	
	void setAlignment(int alVert, int alHor, int axis) 
	{
		// Bits are only ORed in, so axisLabels must be cleared before a new set of axes; drawOFF
		// does that. Example: alVert 1, alHor 2, axis 1 gives (1 | 16) << 6 = 1088.
		this.axisLabels |= (alVert | (alHor << 3)) << (axis * 6);
	}
	
	void fixAlignment(Text3D label) 
	{
		// Labels with a negative id, or no alignment recorded, keep their own style.
		if (label.id < 0 || this.axisLabels == 0) return;
		// The low three id bits give a side; sides 3 to 5 belong to the same axes as 0 to 2 but
		// face the other way, so their horizontal alignment is mirrored below.
		int side = label.id & 0x7, axis = side % 3;
		int alVert = (this.axisLabels >> (axis * 6)) & 0x3;
		
		// 8 marks short text on an axis with a non-zero vertical setting; orientation then becomes
		// 8 & 0x3, which is 0.
		if (ThreeDGridLayer.isShortText(label.id) && alVert != 0)	alVert = 8;
		label.labelStyle.setOrientation(alVert & 0x3);
		int alHor = (this.axisLabels >> (axis * 6 + 3)) & 0x3, vAlign = StringAlignment.CENTER;
		// Mirroring maps NEAR to FAR and every other value to NEAR.
		if (side > 2) alHor = alHor == StringAlignment.NEAR? StringAlignment.FAR : StringAlignment.NEAR;
		// For marked short text the horizontal choice moves to the vertical alignment and the text
		// is centred horizontally.
		if (alVert == 8)
		{
			vAlign = alHor == StringAlignment.NEAR? StringAlignment.FAR : StringAlignment.NEAR;
			alHor = StringAlignment.CENTER;
		}
		label.labelStyle.setHorizontalAlign(alHor);
		label.labelStyle.setVerticalAlign(vAlign);
	}
	
	void drawString3D(Text3D label) 
	{
		this.coords[0] = label.pos.x;
		this.coords[1] = label.pos.y;
		this.coords[2] = label.pos.z;
		// The projected anchor is truncated into the label bounds before alignment is fixed and
		// the text is rendered.
		this.matrix.transform(this.coords, 1);
		label.bounds.x = (int)this.coords[0];
		label.bounds.y = (int)this.coords[1];
		this.fixAlignment(label);
		Render.text(label, this.graphics);
	}
	
	void drawBox3D(Box3D box) 
	{
		// Unit cube corners packed as bits.
		for (int i = 24; --i >= 0;) 
			this.coords[i] = (0x11635f >> i) & 0x1;
		// The unit cube is scaled by the absolute extents and moved to p1, then the main matrix
		// projects all eight corners to screen.
		if (this.boxMatrix == null) 		this.boxMatrix = new Matrix3D();
		this.boxMatrix.unit();
		this.boxMatrix.scale(Math.abs(box.p2.x - box.p1.x), Math.abs(box.p2.y - box.p1.y), 
					   Math.abs(box.p2.z - box.p1.z));
		this.boxMatrix.translate(box.p1.x, box.p1.y, box.p1.z);
		this.boxMatrix.transform(this.coords, 8);
                this.matrix.transform(this.coords, 8);
		Color fillClr = box.fillColor, drawClr = box.drawColor;
		Stroke stroke = null;
				
		// A selection replaces both colours; a draw thickness below 1 removes the outline and one
		// above 1 sets a wider stroke, whose returned value is set back on the graphics at the
		// end.
		if (box.selected  != null) 
		{
			fillClr = box.selected.fillColor;
			if ((drawClr = box.selected.drawColor) != null) 
			{
				int thickness = box.selected.drawThickness;
				if (thickness < 1) 	drawClr = null;
				if (thickness > 1) 	stroke = Render.setStroke(graphics, thickness, null, false);
			}
		}		
		// In opaque mode a filled box counts as solid; a selected box does so only when its fill
		// alpha is above 252.
		boolean solid = this.opaque && fillClr != null;
		if (solid && box.selected != null)	solid = fillClr.getAlpha() > 252;
			
		for (int i = 1; i < 6; i++) 		// Draw sides.
        {
			// Face numbers come from order's nibbles, highest first: the default 0x12345 draws
			// faces 1, 2, 3, 4, 5 in turn, and only the low three bits of each nibble are used.
			int nSide = (this.order >> ((5-i) * 4)) & 0x7;
			for (int j = 0; j < 4; j++)
        	{
				this.xs[j] = (int)this.coords[this.faceVerts[nSide * 4 + j] * 3];
				this.ys[j] = (int)this.coords[this.faceVerts[nSide * 4 + j] * 3 + 1];
        	}
			// The first point is repeated so the five-point polygon closes.
			this.xs[4] = this.xs[0];	this.ys[4] = this.ys[0];			
			// Only the last three faces are filled; the first two are at most outlined, after
			// which the filled faces paint over them.
			if (i > 2) 
			{
				if (sideClr(this.graphics, fillClr, nSide, box.negative)) 
				{
					this.graphics.fillPolygon(this.xs, this.ys, 5);
					// With no outline colour the face is also drawn in its fill colour, so its
					// border pixels are covered.
					if (drawClr == null) this.graphics.drawPolygon(this.xs, this.ys, 5);
				}
				if (box.hitMe) 
				{
					// The three hit polygons are allocated once, on the first filled face, and
					// then overwritten on every draw at index i - 3.
					if (i == 3 && box.area == null)
					{
						box.area = new Polygon[]{ new Polygon(new int[4], new int[4], 4), 
								  				  new Polygon(new int[4], new int[4], 4), 
								  				  new Polygon(new int[4], new int[4], 4) };
	                }					
					for (int j = 0; j < 4; j++) 
					{
						((Polygon[])box.area)[i - 3].xpoints[j] = this.xs[j];
						((Polygon[])box.area)[i - 3].ypoints[j] = this.ys[j];
	                }
	            }
			}
			// Filled faces are always outlined; the first two only when the box is not solid.
			if (drawClr != null && (i > 2 || !solid)) 
            {
				this.graphics.setColor(drawClr);
				this.graphics.drawPolygon(this.xs, this.ys, 5);
			}
		}
		if (stroke != null)
		{
			((Graphics2D)graphics).setStroke(stroke);
		}
	}
	
	void drawOFF(IFGOFF off, PrimitiveShape shape) 
	{
		// Vertices are copied into the scratch buffer and nverts points are projected.
		for (int i = off.vert.length; --i >= 0;) 
			this.coords[i] = off.vert[i];
		this.matrix.transform(this.coords, off.nverts);
		// A mesh without faces is read as an axis frame: vertices 2a+1 and 2a+2 are the ends of
		// axis a and vertex 0 is a reference point.
		if (off.face == null) 
		{
			this.axisLabels = 0;
			for (int axis = 0; axis < 3; axis++) 
			{
				// An axis is horizontal when its x span on screen exceeds its y span, e.g. ends
				// (10,0) and (110,5) span 100 against 5.
				boolean horizontal = Math.abs(this.coords[axis * 6 + 3] - this.coords[axis * 6 + 6])
					> Math.abs(this.coords[axis * 6 + 4] - this.coords[axis * 6 + 7]);
				// A vertical axis gets horizontal alignment 2 when its midpoint lies right of
				// vertex 0, otherwise 1; a horizontal axis gets 1 when its midpoint lies below
				// vertex 0 on screen, otherwise 2.
				this.setAlignment(horizontal ? 1 : 0, !horizontal ?	(this.coords[axis * 6 + 3] + this.coords[axis * 6 + 6]) / 2f > this.coords[0] ? 2 : 1
					: (this.coords[axis * 6 + 4] + this.coords[axis * 6 + 7]) / 2f > this.coords[1] ? 1 : 2, axis);
			}
		}
		else
		{
			if (off.hitMe) 
			{
				int count = off.face.length;
	            // One four-point hit polygon per face is allocated the first time, then refilled
	            // by face on each draw.
	            if (off.area == null) 
				{
	            	off.area = new Polygon[count];
	            	for (int i = count; --i >= 0;)	((Polygon[])off.area)[i] = new Polygon(new int[4], new int[4], 4);
				}
			}
			for (int i = 0; i < off.face.length; i++) 
			{
				this.face(this.graphics, off, i, off.hitMe? ((Polygon[])off.area)[i] : null);
	        }
		}
	}
	
	boolean inRange(double angle) 
	{
		// The distance from zeroAngle is taken as an absolute value; it counts as in range below
		// 90 or between 270 and 450, and swap decides whether that or its opposite is returned.
		// Example: zeroAngle 90 and angle 300 give 210, out of range, so true is returned unless
		// swap is set.
		if ((angle -= this.zeroAngle) < 0) 	angle = -angle;
		boolean range = angle < 90f || (angle > 270 && angle < 450);
		if (this.swap) return range;
		return !range;
	}
	
	void drawWedge3D(Wedge3D wedge) 
	{	
		// A wedge without radius draws nothing; it only writes its centre into the matrix's xo and
		// yo and sets zo to 0.
		if (wedge.radius <= 0) 
		{
			this.matrix.xo = wedge.center.x;
			this.matrix.yo = wedge.center.y;
			this.matrix.zo = 0;
			return;
		}
		float startAngle = wedge.startAngle, step = wedge.endAngle - startAngle;
		if (step <= 0) 	return;
		this.zeroAngle = ChartCore.zeroAngle(this.order);
		this.swap = ChartCore.swapAngle(this.order);
		if (startAngle >= 360) 	startAngle -= 360;
		// Segments are at most 10 degrees: a 95 degree sweep gives count 10 and a step of 9.5.
		int count = (int)(step / 10) + 1;
		step = step / count;
		// Each of the two rings holds a centre plus count + 1 arc points; for count 10 that is 12
		// points, so 72 floats, and the 50-float buffer is replaced.
		int nCoord = (count + 2) * 3 * 2;
		if (this.coords.length < nCoord) 	this.coords = new float[nCoord]; 
		// Wedge height is thickness percent of the radius, e.g. radius 80 at 25 gives 20; vert is
		// the angle 90 degrees past zeroAngle.
		int i, j, thickness = (int)(wedge.radius * wedge.thickness / 100), nPos = 0, vert = this.zeroAngle + 90;
		if (vert > 360) 	vert -= 360;
		nCoord = 0;
		// start and end are 1-based point numbers along ring 0 that bound the visible part of the
		// side band; 2 is the first arc point, and end stays -1 when there is no second boundary.
		int start = -1, end = -1;
		if (this.inRange(startAngle)) 	start = 0 + 2;
		// edge is false only when both low skip bits are set, and it controls the cut faces;
		// skipped is false only when exactly the low bit is set, and it controls the top and the
		// side band.
		boolean edge = (wedge.skip & 0x3) < 0x3, skipped = (wedge.skip & 0x3) != 0x1;
		
		for (i = 0; i < 2; i++) 
		{
			float angle = startAngle;
			// Ring 0 lies half the height below the centre and ring 1 half above it.
			float z = -0.5f + i;
			j = -1;
			nCoord++;
			this.coords[nPos++] = wedge.center.x;
			this.coords[nPos++] = wedge.center.y;
			this.coords[nPos++] = wedge.center.z + z * thickness;
			while (++j <= count) 
			{
				nCoord++;
				float nextAngle = angle + step;
				if (i == 0 && j > 0 && j < count) 
				{
					// On interior segments of ring 0, a segment containing vert, vert + 360 or
					// vert ± 180 is a visibility boundary; the first sets start and the second
					// sets end one point further on.
					if (vert >= angle && vert <= nextAngle ||
						vert + 360 >= angle && vert + 360 <= nextAngle ||
						vert + 180 >= angle && vert + 180 <= nextAngle ||
						vert - 180 >= angle && vert - 180 <= nextAngle) 
					{
						if (start < 0) 					start = nCoord;
						else if (end < 0) 				end = nCoord + 1;
					}
				}
				if (start < 0) 
				{
					if (this.inRange(angle)) 			start = nCoord;
				}
				else if (start == 0 + 2 && end < 0 && !this.inRange(angle))	end = nCoord + 1;
				this.coords[nPos++] = wedge.center.x + (float)(wedge.radius * Math.cos(Math.PI * angle / 180));
				this.coords[nPos++] = wedge.center.y + (float)(wedge.radius * Math.sin(Math.PI * angle / 180));
				this.coords[nPos++] = wedge.center.z + z * thickness;
				angle = nextAngle;
			}
		}
		// An arc that never enters the range but ends inside it is treated as visible from its
		// first point.
		if (start < 0 && this.inRange(wedge.endAngle)) 	start = 0 + 2;
		this.matrix.transform(this.coords, nCoord);		
		Color fillClr = wedge.fillColor, drawClr = wedge.drawColor;
		Stroke stroke = null;
		
		if (wedge.selected  != null) 
		{
			fillClr = wedge.selected.fillColor;
			if ((drawClr = wedge.selected.drawColor) != null) 
			{
				int drawThickness = wedge.selected.drawThickness;
			if (drawThickness < 1) 	drawClr = null;
				if (drawThickness > 1) 	stroke = Render.setStroke(graphics, drawThickness, null, false);
			}
		}		
		boolean solid = this.opaque && fillClr != null;
		if (solid && wedge.selected != null)	solid = fillClr.getAlpha() > 252;
		// count now means the points per ring, centre included.
		count += 2;
		if (this.xs.length < 2 * count + 1) 
		{
			this.xs = new int[2 * count+ 1];
			this.ys = new int[2 * count+ 1];
		}
		
		for (i = 0; i < 2; i++) 
		{				
			// The ring drawn first depends on order bits 0x70: ring 1 first unless they equal
			// 0x40.
			nPos = (((this.order & 0x70) != 0x40? 1 - i : i)) * count * 3;
			for (j = 0; j < count; j++) 
			{
				this.xs[j] = (int)this.coords[j * 3 + nPos];
				this.ys[j] = (int)this.coords[j * 3 + nPos + 1];
			}
			this.xs[count] = this.xs[0];	this.ys[count] = this.ys[0];
					
			// Only the second pass fills, so the ring drawn last is painted as the top over
			// everything drawn before it.
			if (skipped && fillClr != null && i > 0) 
			{							// Fill in side.
				this.graphics.setColor(fillClr);
				this.graphics.fillPolygon(this.xs, this.ys, count + 1);
				if (drawClr == null)
				{
					this.graphics.drawPolygon(this.xs, this.ys, count + 1);
				}
			}
			if (drawClr != null && ((i == 0 && !solid && edge) || (i == 1 && skipped))) 
			{
				this.graphics.setColor(drawClr);
				this.graphics.drawPolygon(this.xs, this.ys, count + 1);
			}
			if (i == 0) 
			{
				// area is replaced on every draw: slot 0 for the first side band, 1 for the top
				// ring and 2 for a second band.
				wedge.area = new Polygon[] {null, null, null};
				if (edge)
                {
					this.fillCuts(this.graphics, fillClr, drawClr, count);
                }
				// The side band runs forward along ring 0's arc and back along ring 1's, 2 *
				// (count - 1) points, closed at index 2 * (count - 1).
				for (j = 1; j < count; j++) 
                {
					this.xs[j - 1] = (int)this.coords[j * 3];
					this.ys[j - 1] = (int)this.coords[j * 3 + 1];
					this.xs[2 * count - j - 2] = (int)this.coords[j * 3 + 3 * count];
					this.ys[2 * count - j - 2] = (int)this.coords[j * 3 + 3 * count + 1];
				}
				this.xs[2 * (count - 1)] = this.xs[0];
				this.ys[2 * (count - 1)] = this.ys[0];
				if (skipped && start >= 0)
				{
					int nCurve = count;
					// With fewer than 19 points and an end boundary, end is dropped when the first
					// arc point's projected z is greater than the last one's.
					if (nCurve < 19 && end >= 0 &&  this.coords[5] > this.coords[(nCurve - 1) * 3 + 2]) 	end = -1;
					// The band is cut down to its visible stretch unless it is visible from the
					// first point with no end.
					if (start != 0 + 2 || end >= 0 + 2)	nCurve = this.fillEdge(nCurve, start - 2, end - 2);
					if (fillClr != null) 
					{
						this.graphics.setColor(MiscFunctions.sideColor(fillClr, 6, this.shadows));
						this.graphics.fillPolygon(this.xs, this.ys, 2 * nCurve - 1);
					}
					if (drawClr != null)	this.graphics.setColor(drawClr);
					this.graphics.drawPolygon(this.xs, this.ys, 2 * nCurve - 1);
					((Polygon[])wedge.area)[0] = new Polygon(this.xs, this.ys, 2 * nCurve - 2);
					if (count >= 18 + end && end > start) 
					{
						nCurve = this.fillEdge(count, end + 15, -1);
						if (fillClr != null)
						{
							this.graphics.setColor(MiscFunctions.sideColor(fillClr, 6, this.shadows));
							this.graphics.fillPolygon(this.xs, this.ys, 2 * nCurve - 1);
	                    }
						if (drawClr != null)	this.graphics.setColor(drawClr);
						this.graphics.drawPolygon(this.xs, this.ys, 2 * nCurve - 1);
						((Polygon[])wedge.area)[2] = new Polygon(this.xs, this.ys, 2 * nCurve - 2);
	                }
				}				
			}
			else ((Polygon[])wedge.area)[1] = new Polygon(this.xs, this.ys, count - 1);
		}			
        
        // Because of the toggle, repeated draws of a wedge with bit 1 alternate between low bits 1
        // (cut faces only) and 3 (top and side only).
        if ((wedge.skip & 0x1) != 0) 			// Toggle bit 2 when bit 1 is set.
        { 
			if ((wedge.skip & 0x2) != 0) 	wedge.skip &= ~0x2;
			else 							wedge.skip |= 0x2;
        }
		if (stroke != null)
		{
			((Graphics2D)graphics).setStroke(stroke);
		}		
	}
	
	void fillCuts(Graphics g, Color fill, Color line, int nCurve) 
	{
		// The two cut faces are ordered by the projected z of ring 1's first and last arc points,
		// so the second one drawn covers the first where they overlap.
		boolean reverse = this.coords[3 * nCurve + 5] > this.coords[2 * 3 * nCurve - 1];
		// Each cut is a quad from ring 0's centre through an end arc point of each ring to ring
		// 1's centre (index 3 * nCurve), closed at xs[4].
		this.xs[0] = this.xs[4] = (int)this.coords[0];
		this.ys[0] = this.ys[4] = (int)this.coords[0 + 1];
		this.xs[3] = (int)this.coords[3 * nCurve];
		this.ys[3] = (int)this.coords[3 * nCurve + 1];
		for (int side = 0; side < 2; side++) 
		{
			if (reverse == (side == 0)) 
			{
				this.xs[1] = (int)this.coords[3];
				this.ys[1] = (int)this.coords[3+1];
				this.xs[2] = (int)this.coords[3 * nCurve + 3];
				this.ys[2] = (int)this.coords[3 * nCurve + 3 + 1];
			}
			else 
			{
				this.xs[1] = (int)this.coords[3 * nCurve - 3];
				this.ys[1] = (int)this.coords[3 * nCurve - 3 + 1];
				this.xs[2] = (int)this.coords[2 * 3 * nCurve - 3];
				this.ys[2] = (int)this.coords[2 * 3 * nCurve - 3 + 1];
			}
			if (fill != null) 
			{
				g.setColor(MiscFunctions.sideColor(fill, 7, this.shadows));
				g.fillPolygon(this.xs, this.ys, 5);
			}
			if (line != null)	g.setColor(line);
			g.drawPolygon(this.xs, this.ys, 5);
		}
	}
	
	int fillEdge(int nCurve, int start, int end) 	// nCurve is old count + 2. start & end pts on this poly. end < 0 when 1 pt.
                                                     	// This puts x's & y's in xs & ys.
	{
		int i, j, k;
		// From the first point, the first end forward points are kept and the matching back-half
		// points are moved right after them. Example: nCurve 6, end 2 gives j 4, xs[2] = xs[8],
		// xs[3] = xs[9], xs[4] = xs[0], and 3 is returned, so the caller draws 2 * 3 - 1 = 5
		// points.
		if (start == 0)
        {
			j = end * 2;
			for (i = end; i > 0; i--) 
			{
				this.xs[j - i] = this.xs[2 * nCurve - i - 2];
				this.ys[j - i] = this.ys[2 * nCurve - i - 2];
	        }
        }
		else 
		{
			// Otherwise the forward points from start up to end, or to the arc's end when end is
			// not past start, are shifted to the front and their back-half partners follow in
			// reverse.
			if (start + 1 < nCurve) 	start++;
			k = nCurve - start;
			if (end++ > start)		k = end - start;
			j = k * 2 - 1;
			end = end <= start ? nCurve : end;
			for (i = start, k = 0; i < end; i++, k++) 
			{
				this.xs[k] = this.xs[i - 1];
				this.ys[k] = this.ys[i - 1];
	        }
			for (--k, i = end - 1; i >= start; i--, k--) {
				this.xs[j - k] = this.xs[2 * nCurve - i - 2];
				this.ys[j - k] = this.ys[2 * nCurve - i - 2];
	        }
			j++;
		}
		this.xs[j] = this.xs[0];
		this.ys[j] = this.ys[0];
		// The result is points per half plus one, so 2 * result - 1 is the closed polygon length
		// the caller uses.
		return j / 2 + 1;
    }
	
	void face(Graphics g, IFGOFF off, int faceNo, Polygon area) 
	{
		Face face = off.face[faceNo];
		if (face == null) 	return;
		int nPt = face.index.length;
		// Local arrays are used here, so the shared xs and ys stay untouched and faces of any
		// vertex count fit.
		int[] xs = new int[nPt + 1];
		int[] ys = new int[nPt + 1];
		int i;
		for (i = 0; i < nPt; i++) 
		{
			xs[i] = (int)this.coords[face.index[i] * 3];
			ys[i] = (int)this.coords[face.index[i] * 3 + 1];
			if (area != null) 
			{
				area.xpoints[i] = xs[i];
				area.ypoints[i] = ys[i];
	    	}
		}
		xs[nPt] = xs[0];	ys[nPt] = ys[0];	// Close path.
		Color fillClr = off.fillColor, drawClr = off.drawColor;
		int thickness = 1;
		boolean plain = false;
		// A selection only applies when drawAll allows it, and it forces flat colouring.
		if (off.selected != null && off.drawAll()) 
		{
			plain = true;
			fillClr = off.selected.fillColor;
			if ((drawClr = off.selected.drawColor) != null) 
			{
				thickness = off.selected.drawThickness;
				if (thickness < 1) 	drawClr = null;
	    	}
		}		
	    if (!plain && off.corners == null)	plain = true;
	    Stroke stroke;
	    
		// Flat fill covers plain faces and every face that is not a quad; sideClr shades it by the
		// face's side.
		if (plain || nPt != 4) 
		{
			if (fillClr != null && sideClr(g, fillClr, face.side, false)) 
			{
				g.fillPolygon(xs, ys, nPt + 1);
				g.drawPolygon(xs, ys, nPt + 1);
	    	}
		}		
		// Quads with quality above 0 are shaded by subdivision; with lines above 1 each cell is
		// outlined, with lines equal to 1 only the whole face.
		if (off.quality > 0 && nPt == 4) 
		{
			face(g, xs, ys, plain? null : off.corners[0], 
							plain?	null : off.corners[1], 
							plain?	null : off.corners[2], 
							plain?	null : off.corners[3], 
				  					   off.quality, off.lines > 1? drawClr : null);
	    }
		// The wider stroke is set only after the fills, so it affects just the outline, and it is
		// set back afterwards.
		stroke = thickness < 2? null : Render.setStroke(g, thickness, null, false);
		if (drawClr != null && off.lines == 1) 
		{
			g.setColor(drawClr);
			g.drawPolygon(xs, ys, nPt + 1);
		}
		if (stroke != null)
		{
			((Graphics2D)g).setStroke(stroke);
	    }
	}
	
	static void face(Graphics g, int[] xs, int[] ys, Color clr0, Color clr1, Color clr2, Color clr3, 
							int level, Color edge) 
	{
		Color color01 = MiscFunctions.average(clr0, clr1);
		Color color23 = MiscFunctions.average(clr2, clr3);
		Color color01_23 = MiscFunctions.average(color01, color23);
		// The quad is split at its edge midpoints and the midpoint of corners 0 and 2 into four
		// sub-quads, each a closed five-point array.
		int[] x0 = new int[] {xs[0], (xs[0] + xs[1]) / 2, (xs[0] + xs[2]) / 2, (xs[0] + xs[3]) / 2, xs[0]};
		int[] y0 = new int[] {ys[0], (ys[0] + ys[1]) / 2, (ys[0] + ys[2]) / 2, (ys[0] + ys[3]) / 2, ys[0]};
		int[] x1 = new int[] {x0[1], xs[1], (xs[1] + xs[2]) / 2, x0[2], x0[1]};
		int[] y1 = new int[] {y0[1], ys[1], (ys[1] + ys[2]) / 2, y0[2], y0[1]};
		int[] x2 = new int[] {x0[2], x1[2], xs[2], (xs[2] + xs[3]) / 2, x0[2]};
		int[] y2 = new int[] {y0[2], y1[2], ys[2], (ys[2] + ys[3]) / 2, y0[2]};
		int[] x3 = new int[] {x0[3], x0[2], x2[3], xs[3], x0[3]};
		int[] y3 = new int[] {y0[3], y0[2], y2[3], ys[3], y0[3]};
		
		// Stop subdividing degenerate quads.
		if (equal(xs[0], xs[2], ys[0], ys[2]) || equal(xs[1], xs[3], ys[1], ys[3])
        	|| (equal(xs[0], xs[1], ys[0], ys[1]) && equal(xs[2], xs[3], ys[2], ys[3]))
        	|| (equal(xs[0], xs[3], ys[0], ys[3]) && equal(xs[2], xs[1], ys[2], ys[1]))) level = 0;
		
		// level counts subdivisions: level 1 fills 4 cells, and level 2 recurses once to fill 16.
		level--;
		if (level > 0) 
		{
			Color color02 = MiscFunctions.average(clr0, clr2);
			Color color13 = MiscFunctions.average(clr1, clr3);
			face(g, x0, y0, clr0, color01, color02, color01_23, level, edge);
			face(g, x3, y3, color01, clr1, color01_23, color13, level, edge);
			face(g, x1, y1, color02, color01_23, clr2, color23, level, edge);
			face(g, x2, y2, color01_23, color13, color23, clr3, level, edge);
			return;
		}
		// Each leaf cell takes the average of its corner colour and the centre colour; without an
		// edge colour it is outlined in that colour too.
		if (color01_23 != null) 
		{
			g.setColor(MiscFunctions.average(clr0, color01_23));
			g.fillPolygon(x0, y0, 5);
			if (edge == null)	g.drawPolygon(x0, y0, 5);
	    }
		if (color01_23 != null) 
		{
			g.setColor(MiscFunctions.average(clr1, color01_23));
			g.fillPolygon(x3, y3, 5);
			if (edge == null)	g.drawPolygon(x3, y3, 5);
	    }
		if (color01_23 != null) 
		{
			g.setColor(MiscFunctions.average(clr2, color01_23));
			g.fillPolygon(x1, y1, 5);
			if (edge == null)	g.drawPolygon(x1, y1, 5);
	    }
		if (color01_23 != null) 
		{
			g.setColor(MiscFunctions.average(clr3, color01_23));
			g.fillPolygon(x2, y2, 5);
			if (edge == null)	g.drawPolygon(x2, y2, 5);
		}
		if (edge == null)	return;
		g.setColor(edge);
		g.drawPolygon(x0, y0, 5);	g.drawPolygon(x2, y2, 5);
		g.drawPolygon(x1, y1, 5);	g.drawPolygon(x3, y3, 5);
	}
	
	/**
	 * Two points count as equal when they are within 2 pixels on both axes, e.g. (10,10) and
	 * (12,9).
	 */
	static boolean equal(int x1, int x2, int y1, int y2) 	{ return x1 - x2 <= 2 && x2 - x1 <= 2 && y1 - y2 <= 2 && y2 - y1 <= 2; }
	
	boolean sideClr(Graphics g, Color clr, int side, boolean neg) 
	{
		// Sides below -1 are never filled; -1 is passed on to sideColor.
		if (clr == null || side < -1) 	return false;
		int swapSide = 3;
		// Bit 0x800 swaps sides 0 and 1 and makes 5 instead of 3 the side exchanged with 0 for
		// negative values; for a reversed negative box, side 1 becomes 0 and then 5.
		if ((this.order & 0x0800) != 0) 			// Reverse values.
        {
			if (side == 1) 	side = 0;
			else if (side == 0) side = 1;
			swapSide = 5;
        }
		if (neg) 										// Negative value getting reversed.
        {
			if (side == swapSide) 	side = 0;
			else if (side == 0) side = swapSide;
        }
		Color color;
		// A null shade from sideColor tells the caller not to fill this face.
		if ((color = MiscFunctions.sideColor(clr, side, this.shadows)) == null) 	return false;
		g.setColor(color);
		return true;
	}
}
