/*
 * Fills the whole panel with a horizontal gradient once both colours are set; until then the
 * normal opaque background is painted.
 */
package com.briberia.medit.gui.component;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel whose background is a left-to-right gradient between two colours; without gradient
 * colours it paints its plain background.
 */
public class GradientPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private Color startColor;
    private Color endColor;

    public void setGradientColors(Color start, Color end) {
        this.startColor = start;
        this.endColor = end;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (startColor == null || endColor == null) {
            super.paintComponent(g);
            return;
        }
        // Paints on a copy of the graphics so the changed paint does not carry into the border and
        // children painted afterwards; the copy is disposed even if filling throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            // The gradient varies along x only, from 0 to the current width, so every row shows
            // the same colours.
            g2.setPaint(new GradientPaint(0, 0, startColor, getWidth(), 0, endColor));
            g2.fillRect(0, 0, getWidth(), getHeight());
        } finally {
            g2.dispose();
        }
    }
}
