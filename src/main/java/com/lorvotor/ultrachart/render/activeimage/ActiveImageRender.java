package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

/**
 * Turns the hit-testable primitives of a rendered scene graph into CIMShape entries of an image
 * map.
 */
public class ActiveImageRender {
    /**
     * Adds a map shape for every hit-testable primitive or data point
     * of the scene graph to the map collection.
     * @param sg Scene Graph containing the completed scene map.
     * @param map CIMMap map collection.
     */
    public static void renderChart(SceneGraph sg, CIMMap map) {
        // A null scene graph adds nothing.
        int count = (sg == null) ? 0 : sg.count();
        // index is pre-decremented, so the walk runs from count - 1 down to 0 and the shapes of the
        // last-drawn primitive are added first.
        int index = count;

        // the scene graph is walked from the last primitive to the first
        while ((--index) > -1) {
            Primitive primitive = sg.get(index);
            if (primitive instanceof Polygon)
            {
                // A polygon with its own points becomes one shape, and only if it is hitMe; its
                // data points are then not mapped. Otherwise each hitMe data point is mapped,
                // whatever the polygon's own flag.
                Polygon polygon = (Polygon) primitive;
                // a polygon with its own points is a single shape, otherwise its data points are mapped
                if (polygon.points != null)
                {
                    if (primitive.hitMe)
                        map.add(new CIMShape(polygon));
                    continue;
                }
                int pointIndex = (polygon.dataPoints == null) ? 0 : polygon.dataPoints.length;
                while (--pointIndex > -1)
                {
                    if (polygon.dataPoints[pointIndex].hitMe)
                        map.add(new CIMShape(polygon.dataPoints[pointIndex]));
                }
            }
            else
            if ((primitive instanceof PointSet))
            {
                PointSet pointSet = (PointSet) primitive;
                // Points are mapped whatever the set's own hitMe, and points must be non-null
                // here.
                for (int i = 0; i < pointSet.points.length; i++)
                {
                    if (pointSet.points[i].hitMe)
                        map.add(new CIMShape(pointSet.points[i]));
                }
            }
            else
            if (primitive.hitMe)
            {

                // The remaining types need their own hitMe. A polyline then maps only its hitMe
                // points, and a type other than Box, Ellipse or Wedge is mapped only if it has an
                // area.
                if (primitive instanceof Polyline)
                {
                    Polyline polyline = (Polyline) primitive;
                    int pointIndex = (polyline.points == null) ? 0 : polyline.points.length;
                    while (--pointIndex > -1)
                    {
                        if (polyline.points[pointIndex].hitMe)
                            map.add(new CIMShape(polyline.points[pointIndex]));
                    }
                }
                else
                if (primitive instanceof Box)
                {
                    map.add(new CIMShape(primitive));
                }
                else
                if (primitive instanceof Ellipse)
                {
                    map.add(new CIMShape(primitive));
                }
                else
                if (primitive instanceof Wedge)
                {
                    map.add(new CIMShape(primitive));
                }
                else
                if (primitive.area != null)
                    map.add(new CIMShape(primitive));
            }
        }
    }

}
