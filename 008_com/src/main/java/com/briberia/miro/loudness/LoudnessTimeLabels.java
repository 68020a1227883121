package com.briberia.miro.loudness;

import com.briberia.miro.AbstractWidget;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The time labels under the loudness graph: one per division of the time scale, the oldest at
 * the left, now at the right.
 */
public class LoudnessTimeLabels extends AbstractWidget {
    private static final long serialVersionUID = 1L;

    private LoudnessTimeScale timeScale = LoudnessTimeScale._60_MINUTES;

    public void setLoudnessTimeScale(LoudnessTimeScale timeScale) {
        this.timeScale = timeScale;
        fullRepaint();
    }

    @Override
    public void setTransparency(int transparency) {
        super.setTransparency(transparency);
        fullRepaint();
    }

    @Override
    protected void paintComponentCompletely(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (getBackground() != null) {
            int alpha = 255 - Math.max(0, Math.min(100, getTransparency())) * 255 / 100;
            Color b = getBackground();
            g.setColor(new Color(b.getRed(), b.getGreen(), b.getBlue(), alpha));
            g.fillRect(0, 0, w, h);
        }
        g.setColor(getForeground() != null ? getForeground() : Color.white);
        FontMetrics fm = g.getFontMetrics();
        int n = timeScale.getDivisions();
        for (int i = 0; i <= n; i++) {
            String label = timeScale.getLabel(i);
            int x = i * (w - 1) / n - fm.stringWidth(label) / 2;
            x = Math.max(0, Math.min(w - fm.stringWidth(label), x));
            g.drawString(label, x, (h - fm.getHeight()) / 2 + fm.getAscent());
        }
    }

    @Override
    protected void paintComponentIncrementally(Graphics g, boolean done) {
        paintComponentCompletely(g);
    }
}
