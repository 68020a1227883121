package com.briberia.miro.loudness;

import com.briberia.miro.AbstractWidget;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The loudness history: short term, integrated and target traces of the samples within the time
 * scale, and a mark at each segment start, coloured by the last segment's integrated loudness.
 * Sample values are percentages of the scale (0 bottom, 100 top); negative ones are not drawn.
 */
public class LoudnessGraphWidget extends AbstractWidget {
    private static final long serialVersionUID = 1L;

    private static class Segment {
        final long timestamp;
        final String name;
        final Color color;

        Segment(long timestamp, String name, Color color) {
            this.timestamp = timestamp;
            this.name = name;
            this.color = color;
        }
    }

    private final List<LoudnessDataSample> samples = new ArrayList<LoudnessDataSample>();
    private final List<Segment> segments = new ArrayList<Segment>();
    private LoudnessTimeScale timeScale = LoudnessTimeScale._60_MINUTES;
    private Color shortTermColor = Color.yellow;
    private Color integratedColor = Color.green;
    private Color targetColor = Color.white;
    private boolean shortTermEnabled = true;
    private boolean integratedEnabled = true;
    private boolean targetEnabled = true;

    public synchronized void reset() {
        samples.clear();
        segments.clear();
        fullRepaint();
    }

    public void setTimeScale(LoudnessTimeScale timeScale) {
        this.timeScale = timeScale;
        fullRepaint();
    }

    public void setColors(Color shortTerm, Color integrated, Color target) {
        this.shortTermColor = shortTerm;
        this.integratedColor = integrated;
        this.targetColor = target;
        fullRepaint();
    }

    public synchronized void addSample(LoudnessDataSample sample) {
        samples.add(sample);
        prune(sample.getTimestamp());
        fullRepaint();
    }

    public synchronized void addSegment(long timestamp, String name, float previousIntegratedValue, Color color) {
        segments.add(new Segment(timestamp, name, color));
        prune(timestamp);
        fullRepaint();
    }

    private void prune(long now) {
        long oldest = now - timeScale.getDuration();
        for (Iterator<LoudnessDataSample> it = samples.iterator(); it.hasNext();) {
            if (it.next().getTimestamp() < oldest)
                it.remove();
        }
        for (Iterator<Segment> it = segments.iterator(); it.hasNext();) {
            if (it.next().timestamp < oldest)
                it.remove();
        }
    }

    public void enableShortTermTrace(boolean enable) {
        shortTermEnabled = enable;
        fullRepaint();
    }

    public void enableIntegratedTrace(boolean enable) {
        integratedEnabled = enable;
        fullRepaint();
    }

    public void enableTargetTrace(boolean enable) {
        targetEnabled = enable;
        fullRepaint();
    }

    @Override
    public void setTransparency(int transparency) {
        super.setTransparency(transparency);
        fullRepaint();
    }

    @Override
    protected synchronized void paintComponentCompletely(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (getBackground() != null) {
            int alpha = 255 - Math.max(0, Math.min(100, getTransparency())) * 255 / 100;
            Color b = getBackground();
            g.setColor(new Color(b.getRed(), b.getGreen(), b.getBlue(), alpha));
            g.fillRect(0, 0, w, h);
        }
        if (samples.isEmpty())
            return;
        long now = samples.get(samples.size() - 1).getTimestamp();
        long span = timeScale.getDuration();
        for (Segment s : segments) {
            int x = (int) ((s.timestamp - (now - span)) * (w - 1) / span);
            g.setColor(s.color != null ? s.color : Color.gray);
            g.drawLine(x, 0, x, h - 1);
            if (s.name != null)
                g.drawString(s.name, x + 2, g.getFontMetrics().getAscent());
        }
        int[] prev = new int[] { -1, -1, -1, -1, -1, -1 };
        for (LoudnessDataSample sample : samples) {
            int x = (int) ((sample.getTimestamp() - (now - span)) * (w - 1) / span);
            trace(g, x, h, sample.isShortTermValid(), sample.getShortTermValue(), shortTermEnabled, shortTermColor, prev, 0);
            trace(g, x, h, sample.isIntegratedValid(), sample.getIntegratedValue(), integratedEnabled, integratedColor, prev, 2);
            trace(g, x, h, sample.isTargetValid(), sample.getTargetValue(), targetEnabled, targetColor, prev, 4);
        }
    }

    private static void trace(Graphics g, int x, int h, boolean valid, float percent, boolean enabled, Color color,
            int[] prev, int i) {
        if (!enabled || !valid) {
            prev[i] = -1;
            return;
        }
        int y = (int) ((h - 1) * (1f - percent / 100f));
        g.setColor(color);
        if (prev[i] >= 0)
            g.drawLine(prev[i], prev[i + 1], x, y);
        else
            g.drawLine(x, y, x, y);
        prev[i] = x;
        prev[i + 1] = y;
    }

    @Override
    protected void paintComponentIncrementally(Graphics g, boolean done) {
        paintComponentCompletely(g);
    }
}
