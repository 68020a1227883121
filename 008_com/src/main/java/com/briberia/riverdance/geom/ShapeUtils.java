package com.briberia.riverdance.geom;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * Small geometry helpers of the painting framework.
 */
public final class ShapeUtils {

    private ShapeUtils() {
    }

    /**
     * A short text form of a shape: the rectangle's bounds, or the path's segments.
     */
    public static String toString(Shape shape) {
        if (shape == null)
            return "null";
        if (shape instanceof Rectangle) {
            Rectangle r = (Rectangle) shape;
            return "[" + r.x + "," + r.y + " " + r.width + "x" + r.height + "]";
        }
        StringBuilder sb = new StringBuilder(shape.getClass().getSimpleName()).append('{');
        double[] c = new double[6];
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_CLOSE) {
                sb.append(" close");
            } else {
                sb.append(' ').append((int) c[0]).append(',').append((int) c[1]);
            }
        }
        return sb.append(" }").toString();
    }

    /**
     * A trapezoid in bounds: the top edge spans the full width and the left and right sides lean
     * inward at the given angles (degrees from the bottom edge); 90 gives the rectangle.
     */
    public static Shape getTrapezoid(Rectangle bounds, int leftAngle, int rightAngle) {
        int h = bounds.height;
        int left = offset(h, leftAngle);
        int right = offset(h, rightAngle);
        if (left + right > bounds.width) {
            left = bounds.width / 2;
            right = bounds.width - left;
        }
        Polygon p = new Polygon();
        p.addPoint(bounds.x, bounds.y);
        p.addPoint(bounds.x + bounds.width, bounds.y);
        p.addPoint(bounds.x + bounds.width - right, bounds.y + h);
        p.addPoint(bounds.x + left, bounds.y + h);
        return p;
    }

    private static int offset(int height, int angle) {
        if (angle <= 0 || angle >= 90)
            return 0;
        return (int) Math.round(height / Math.tan(Math.toRadians(angle)));
    }

    /**
     * The rectangle shrunk by the given insets.
     */
    public static Rectangle insets(Rectangle bounds, int top, int left, int bottom, int right) {
        return new Rectangle(bounds.x + left, bounds.y + top,
                Math.max(0, bounds.width - left - right), Math.max(0, bounds.height - top - bottom));
    }
}
