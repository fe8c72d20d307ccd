/*
 * Holds the shape logic shared by the line and arrow tools. Tool type strings are mapped to a
 * tool, a handler name, an annotation type and a display name: "LineArrow" selects the arrow
 * variant and any other value selects the plain line. Paths and bounding rectangles are built in
 * page-view coordinates, and the arrow head comes from rotating the line's direction vector. The
 * static helpers store two points, two strings and a flag in fixed AppParams slots.
 */
package com.ralderia.annot.line;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.DensityUtil;

import java.util.ArrayList;

class LineGeometry
{
    private static Paint           sharedPaint     = new Paint();

    protected LineAnnotModule           handlers;

    /**
     * Scratch outputs of computeArrowHead. Every createArrowPath and createBounds call overwrites
     * them, so their values must be used before the next call.
     */
    protected PointF               arrowPointA     = new PointF();
    protected PointF               arrowPointB     = new PointF();

    /**
     * Arrow wing length as a multiple of the stroke size. LineTool also uses it to set the minimum
     * length a stroke needs before it is drawn or kept.
     */
    protected static float         arrowSizeFactor = 6;

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Annotation handler
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    LineGeometry(LineAnnotModule handlers)
    {
        this.handlers = handlers;

        AppContext.getInstance().getAppDisplay();
        DensityUtil.dp2px(1.0f);
    }

    LineTool getTool(String toolType)
    {
        // A null toolType throws NullPointerException here and in the other name lookups; only
        // createPath and getArrowItems accept null.
        if (toolType.equals("LineArrow"))
        {
            return handlers.arrowTool;
        }

        return handlers.lineTool;
    }

    public long getTypeId()
    {
        return 7L;
    }

    String getToolHandlerName(String toolType)
    {
        if (toolType.equals("LineArrow"))
        {
            return "ArrowToolHandler";
        }

        return "LineToolHandler";
    }

    String getAnnotType(String toolType)
    {
        if (toolType.equals("LineArrow"))
        {
            return "ARROW";
        }

        return "LINE";
    }

    String getAnnotName(String toolType)
    {
        if (toolType.equals("LineArrow"))
        {
            return "Arrow";
        }

        return "Line";
    }

    ArrayList<String> getArrowItems(String toolType)
    {
        // Only the arrow type offers end styles; any other type, or null, gets null rather than an
        // empty list.
        if (toolType != null && toolType.equals("LineArrow"))
        {
            ArrayList<String> arrowItems = new ArrayList<String>();
            arrowItems.add("None");
            arrowItems.add("OpenArrow");
            return arrowItems;
        }

        return null;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Geometric computation
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    protected Path createPath(String toolType, PointF pointA, PointF pointB, float size)
    {
        if (toolType == null)
            return createLinePath(pointA, pointB, size);

        if (toolType.equals("LineArrow"))
        {
            return createArrowPath(pointA, pointB, size);
        }

        return createLinePath(pointA, pointB, size);
    }

    protected Path createLinePath(PointF pointA, PointF pointB, float size)
    {
        Path path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        return path;
    }

    protected Path createArrowPath(PointF pointA, PointF pointB, float size)
    {
        // Fills the shared arrowPointA and arrowPointB before the path reads them.
        computeArrowHead(pointA, pointB, size, arrowPointA, arrowPointB);

        Path path = new Path();
        // Draw the line segment
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB.x, pointB.y);
        // Draw the arrow head
        path.moveTo(arrowPointA.x, arrowPointA.y);
        path.lineTo(pointB.x, pointB.y);
        path.lineTo(arrowPointB.x, arrowPointB.y);
        return path;
    }

    protected RectF createBounds(PointF pointA, PointF pointB, float size)
    {
        RectF rect = new RectF();
        // Bounds always include the arrow wings, even for a plain line, and are then grown by size
        // on every side. For A=(0,0), B=(100,0) and size 2, left becomes -2 and right becomes 102.
        computeArrowHead(pointA, pointB, size, arrowPointA, arrowPointB);
        rect.left = Math.min(Math.min(pointA.x, pointB.x), Math.min(arrowPointA.x, arrowPointB.x));
        rect.top = Math.min(Math.min(pointA.y, pointB.y), Math.min(arrowPointA.y, arrowPointB.y));
        rect.right = Math.max(Math.max(pointA.x, pointB.x), Math.max(arrowPointA.x, arrowPointB.x));
        rect.bottom = Math.max(Math.max(pointA.y, pointB.y), Math.max(arrowPointA.y, arrowPointB.y));
        rect.inset(-size, -size);
        return rect;
    }

    protected void computeArrowHead(PointF pointA, PointF pointB, float size, PointF groundA, PointF groundB)
    {
        // Each wing point lies edge = 6 × size from B, back along the line and turned by the fixed
        // angle in opposite directions; a size of 2 puts both wings 12 units from the tip. If A
        // equals B, rotatePoint returns a zero vector and both wings collapse onto B.
        double edge = arrowSizeFactor * size;
        // Rotate vector v[B-A] to get the new vector v[C-A]
        double[] vCA = rotatePoint(pointB.x - pointA.x, pointB.y - pointA.y, 0.5235987901687622, true, edge);
        double[] vDA = rotatePoint(pointB.x - pointA.x, pointB.y - pointA.y, -0.5235987901687622, true, edge);

        double cx = pointB.x - vCA[0];
        double cy = pointB.y - vCA[1];
        double dx = pointB.x - vDA[0];
        double dy = pointB.y - vDA[1];

        groundA.set((float) cx, (float) cy);
        groundB.set((float) dx, (float) dy);
    }

    protected double[] rotatePoint(float x, float y, double angleInRadius, boolean scaleFitTo,
            double scaledEdgeLength)
    {
        double Xnew;
        double Ynew;
        // Standard 2D rotation of the vector (x, y) by angleInRadius.
        Xnew = x * Math.cos(angleInRadius) - y * Math.sin(angleInRadius);
        Ynew = x * Math.sin(angleInRadius) + y * Math.cos(angleInRadius);

        // Without scaling, the result stays zero
        double[] rotatedPoint = new double[2];
        if (scaleFitTo)
        {
            // The rotated vector is scaled to length scaledEdgeLength, so only its direction is
            // kept. A zero vector stays zero rather than being divided by zero.
            double norm = Math.sqrt(Xnew * Xnew + Ynew * Ynew);

            if (norm == 0)
            {
                Xnew = 0;
                Ynew = 0;
            }
            else
            {
                Xnew = Xnew / norm * scaledEdgeLength;
                Ynew = Ynew / norm * scaledEdgeLength;
            }

            rotatedPoint[0] = Xnew;
            rotatedPoint[1] = Ynew;
        }
        return rotatedPoint;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Persistence
    // ///////////////////////////////////////////////////////////////////////////////////////////////////

    static ArrayList<PointF> loadPoints(AppParams params)
    {
        // Returns null unless both slots hold a point, so callers get exactly two points or
        // nothing.
        PointF pointA = loadPointA(params);
        PointF pointB = loadPointB(params);

        if (pointA != null && pointB != null)
        {
            ArrayList<PointF> list = new ArrayList<>();
            list.add(pointA);
            list.add(pointB);
            return list;
        }
        return null;
    }

    static void savePoints(AppParams params, ArrayList<PointF> points)
    {
        // A list of any size other than two is ignored and leaves the stored points unchanged.
        if (points.size() == 2)
        {
            savePointA(params, points.get(0));
            savePointB(params, points.get(1));
        }
    }

    static ArrayList<String> loadStrings(AppParams params)
    {
        // The casts throw ClassCastException if a slot holds a value of another type.
        String string1 = (String) params.getValue(3);
        String string2 = (String) params.getValue(4);

        if (string1 != null && string2 != null)
        {
            ArrayList<String> list = new ArrayList<>();
            list.add(string1);
            list.add(string2);
            return list;
        }
        return null;
    }

    static void saveStrings(AppParams params, ArrayList<String> values)
    {
        // Writes nothing unless exactly two values are given.
        if (values.size() == 2)
        {
            params.setValue(3, values.get(0));
            params.setValue(4, values.get(1));
        }
    }

    static Boolean loadFlag(AppParams params)
    {
        // Returns null when slot 5 has never been set.
        return (Boolean) params.getValue(5);
    }

    static void saveFlag(AppParams params, Boolean value)
    {
        params.setValue(5, value);
    }

    static PointF loadPointA(AppParams params)
    {
        return (PointF) params.getValue(1);
    }

    static void savePointA(AppParams params, PointF point)
    {
        // A fresh PointF is stored, so later changes to the caller's point do not alter the saved
        // value.
        params.setValue(1, new PointF(point.x, point.y));
    }

    static PointF loadPointB(AppParams params)
    {
        return (PointF) params.getValue(2);
    }

    static void savePointB(AppParams params, PointF point)
    {
        params.setValue(2, new PointF(point.x, point.y));
    }
}
