package com.briberia.miro.video;

import com.briberia.miro.AbstractWidget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Area;

/**
 * The frame of a video window: the video itself shows through (nothing is painted over the
 * video position); around it the widget paints the unsafe zone darkened, the safe area markers,
 * and a status border with an optional latch border inside it. A blinking status border is drawn
 * only while the blink state is on.
 */
public class VideoWidget extends AbstractWidget {
    private static final long serialVersionUID = 1L;

    private Rectangle videoPosition;
    private Rectangle safeAreaBounds;
    private boolean showSafeAreaMarkers;
    private Color markersLineColor = Color.white;
    private int unsafeZoneTransparency = 50;
    private Color stateColor;
    private int stateThickness;
    private boolean stateBlinking;
    private Color latchColor;
    private int latchThickness;
    private boolean blinkState = true;

    public void setVideoPosition(Rectangle videoPosition) {
        this.videoPosition = videoPosition == null ? null : new Rectangle(videoPosition);
        fullRepaint();
    }

    public void setSafeAreaBounds(Rectangle safeAreaBounds) {
        this.safeAreaBounds = safeAreaBounds == null ? null : new Rectangle(safeAreaBounds);
        fullRepaint();
    }

    public void setShowSafeAreaMarkers(boolean show) {
        this.showSafeAreaMarkers = show;
        fullRepaint();
    }

    public void setMarkersLineColor(Color color) {
        this.markersLineColor = color;
        fullRepaint();
    }

    /** Transparency in percent of the shade over the area outside the safe area. */
    public void setUnsafeZoneTransparency(int transparency) {
        this.unsafeZoneTransparency = transparency;
        fullRepaint();
    }

    /**
     * The status border: its colour (null for none), thickness, and whether it blinks (non-zero).
     */
    public void setCurrentState(Color color, int thickness, int blinking) {
        this.stateColor = color;
        this.stateThickness = thickness;
        this.stateBlinking = blinking != 0;
        fullRepaint();
    }

    /** The latch border inside the status border: its colour (null for none) and thickness. */
    public void setCurrentLatchState(Color color, int thickness) {
        this.latchColor = color;
        this.latchThickness = thickness;
        fullRepaint();
    }

    public void setBlinkState(boolean on) {
        if (this.blinkState != on) {
            this.blinkState = on;
            if (stateBlinking)
                fullRepaint();
        }
    }

    @Override
    protected void paintComponentCompletely(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Rectangle video = videoPosition != null ? videoPosition : new Rectangle(0, 0, getWidth(), getHeight());
            if (safeAreaBounds != null && unsafeZoneTransparency < 100) {
                Area unsafe = new Area(video);
                unsafe.subtract(new Area(safeAreaBounds));
                int alpha = 255 - Math.max(0, unsafeZoneTransparency) * 255 / 100;
                g2.setColor(new Color(0, 0, 0, alpha));
                g2.fill(unsafe);
            }
            if (showSafeAreaMarkers && safeAreaBounds != null) {
                g2.setColor(markersLineColor);
                g2.drawRect(safeAreaBounds.x, safeAreaBounds.y, safeAreaBounds.width - 1, safeAreaBounds.height - 1);
            }
            int inset = 0;
            if (stateColor != null && stateThickness > 0 && (!stateBlinking || blinkState)) {
                border(g2, stateColor, stateThickness, 0);
            }
            if (stateThickness > 0)
                inset = stateThickness;
            if (latchColor != null && latchThickness > 0) {
                border(g2, latchColor, latchThickness, inset);
            }
        } finally {
            g2.dispose();
        }
    }

    private void border(Graphics2D g2, Color color, int thickness, int inset) {
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness));
        int half = thickness / 2;
        g2.drawRect(inset + half, inset + half, getWidth() - 2 * inset - thickness, getHeight() - 2 * inset - thickness);
    }

    @Override
    protected void paintComponentIncrementally(Graphics g, boolean done) {
        paintComponentCompletely(g);
    }
}
