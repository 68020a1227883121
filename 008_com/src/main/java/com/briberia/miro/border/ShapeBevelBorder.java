package com.briberia.miro.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Bevel drawn along a shape: a positive bevel is raised, a negative one lowered, 0 draws a plain
 * line in the border colour. The shape is in the component's coordinates.
 */
public class ShapeBevelBorder implements UpdateableBevelBorder {

    private final Shape shape;
    private final int bevel;
    private Color color;
    private int transparency;
    private boolean latched;

    public ShapeBevelBorder(Shape shape, int bevel) {
        this(shape, bevel, Color.gray, 0);
    }

    public ShapeBevelBorder(Shape shape, int bevel, Color color, int transparency) {
        this.shape = shape;
        this.bevel = bevel;
        this.color = color == null ? Color.gray : color;
        this.transparency = transparency;
    }

    public void setColor(Color color) {
        if (color != null)
            this.color = color;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public void setLatchMode(boolean latched) {
        this.latched = latched;
    }

    private Color withAlpha(Color c) {
        int alpha = 255 - Math.max(0, Math.min(100, transparency)) * 255 / 100;
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Rectangle b = shape.getBounds();
            // the shape may be larger than the component: fit it into the painted area
            AffineTransform t = new AffineTransform();
            t.translate(x, y);
            if (b.width > 0 && b.height > 0 && (b.width > width || b.height > height))
                t.scale((double) width / b.width, (double) height / b.height);
            Shape s = t.createTransformedShape(shape);
            int w = Math.max(1, Math.abs(bevel));
            Stroke old = g2.getStroke();
            g2.setStroke(new BasicStroke(w * 2));
            g2.clip(s);
            if (latched || bevel == 0) {
                g2.setColor(withAlpha(color));
            } else {
                g2.setColor(withAlpha(bevel > 0 ? color.brighter() : color.darker()));
            }
            g2.draw(s);
            g2.setStroke(old);
        } finally {
            g2.dispose();
        }
    }

    public Insets getBorderInsets(Component c) {
        int w = Math.abs(bevel);
        return new Insets(w, w, w, w);
    }

    public boolean isBorderOpaque() {
        return false;
    }
}
