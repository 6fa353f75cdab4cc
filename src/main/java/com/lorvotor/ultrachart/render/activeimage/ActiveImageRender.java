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
        int cnt = (sg == null) ? 0 : sg.count();
        // curSgi is pre-decremented, so the walk runs from cnt - 1 down to 0 and the shapes of the
        // last-drawn primitive are added first.
        int curSgi = cnt;

        // the scene graph is walked from the last primitive to the first
        while ((--curSgi) > -1) {
            Primitive tmpgob = sg.get(curSgi);
            if (tmpgob instanceof Polygon)
            {
                // A polygon with its own points becomes one shape, and only if it is hitMe; its
                // data points are then not mapped. Otherwise each hitMe data point is mapped,
                // whatever the polygon's own flag.
                Polygon gob = (Polygon) tmpgob;
                // a polygon with its own points is a single shape, otherwise its data points are mapped
                if (gob.points != null)
                {
                    if (tmpgob.hitMe)
                        map.add(new CIMShape(gob));
                    continue;
                }
                int sublcv = (gob.dataPoints == null) ? 0 : gob.dataPoints.length;
                while (--sublcv > -1)
                {
                    if (gob.dataPoints[sublcv].hitMe)
                        map.add(new CIMShape(gob.dataPoints[sublcv]));
                }
            }
            else
            if ((tmpgob instanceof PointSet))
            {
                PointSet gob1 = (PointSet) tmpgob;
                // Points are mapped whatever the set's own hitMe, and points must be non-null
                // here.
                for (int curp = 0; curp < gob1.points.length; curp++)
                {
                    if (gob1.points[curp].hitMe)
                        map.add(new CIMShape(gob1.points[curp]));
                }
            }
            else
            if (tmpgob.hitMe)
            {

                // The remaining types need their own hitMe. A polyline then maps only its hitMe
                // points, and a type other than Box, Ellipse or Wedge is mapped only if it has an
                // area.
                if (tmpgob instanceof Polyline)
                {
                    Polyline gob = (Polyline) tmpgob;
                    int sublcv = (gob.points == null) ? 0 : gob.points.length;
                    while (--sublcv > -1)
                    {
                        if (gob.points[sublcv].hitMe)
                            map.add(new CIMShape(gob.points[sublcv]));
                    }
                }
                else
                if (tmpgob instanceof Box)
                {
                    map.add(new CIMShape(tmpgob));
                }
                else
                if (tmpgob instanceof Ellipse)
                {
                    map.add(new CIMShape(tmpgob));
                }
                else
                if (tmpgob instanceof Wedge)
                {
                    map.add(new CIMShape(tmpgob));
                }
                else
                if (tmpgob.area != null)
                    map.add(new CIMShape(tmpgob));
            }
        }
    }

}
