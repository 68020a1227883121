/*
 * Draws one line of text in the widget's bounds, horizontally or turned a quarter left. Every
 * setter stores its value and then calls fullRepaint, so property changes show only through the
 * next paint. paintComponentCompletely fills the background with an alpha derived from the
 * transparency percentage, rotates the drawing space when vertical, picks the font through
 * fitFont, aligns the text and draws it. Incremental painting always repaints everything.
 */
package com.briberia.miro.text;

import com.briberia.miro.AbstractWidget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.SwingConstants;

/**
 * One line of text with its own background and foreground transparency. The orientation is
 * SwingConstants.HORIZONTAL or VERTICAL (text turned a quarter left).
 */
public class TextWidget extends AbstractWidget {
    private static final long serialVersionUID = 1L;

    /**
     * Lower bound for SHRINK_TEXT: shrinking stops once the font size is at or below this.
     */
    private static final float MIN_FONT_SIZE = 4f;

    private String text = "";
    /**
     * Both transparencies are percentages; withTransparency clamps them to 0..100 when painting.
     */
    private int backgroundTransparency;
    private int foregroundTransparency;
    private int orientation = SwingConstants.HORIZONTAL;
    private int horizontalAlignment = SwingConstants.CENTER;
    private TextHandling textHandling = TextHandling.CLIP_TEXT;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null becomes "" so stringWidth and drawString never receive null.
        this.text = text == null ? "" : text;
        fullRepaint();
    }

    public void setBackgroundTransparency(int transparency) {
        this.backgroundTransparency = transparency;
        setTransparency(transparency);
        fullRepaint();
    }

    public void setForegroundTransparency(int transparency) {
        this.foregroundTransparency = transparency;
        fullRepaint();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        fullRepaint();
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
        fullRepaint();
    }

    public TextHandling getTextHandling() {
        return textHandling;
    }

    public void setTextHandling(TextHandling textHandling) {
        this.textHandling = textHandling;
        fullRepaint();
    }

    static Color withTransparency(Color c, int transparency) {
        // The clamped percentage maps linearly onto alpha, with 0 fully opaque. Example: 40 gives
        // 255 - 40*255/100 = 255 - 102 = 153; 150 clamps to 100 and gives 0.
        int alpha = 255 - Math.max(0, Math.min(100, transparency)) * 255 / 100;
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
    }

    /**
     * The font the text is drawn with: the widget's font, made smaller under SHRINK_TEXT until the
     * text fits the given length.
     */
    Font fitFont(Graphics g, int length) {
        Font font = getFont() != null ? getFont() : g.getFont();
        if (textHandling == TextHandling.SHRINK_TEXT) {
            // Each pass lowers the size by one point and measures again until the text fits or the
            // size reaches the minimum. Example: a 12 pt text that fits at 9 pt takes three
            // passes.
            while (font.getSize2D() > MIN_FONT_SIZE && g.getFontMetrics(font).stringWidth(text) > length)
                font = font.deriveFont(font.getSize2D() - 1f);
        }
        return font;
    }

    @Override
    protected void paintComponentCompletely(Graphics g) {
        // A copy of the Graphics holds the rotation and clip, and disposing it in finally keeps
        // them off the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            int w = getWidth(), h = getHeight();
            if (isOpaque() || backgroundTransparency < 100) {
                // The background is filled only when it is set and not fully transparent.
                if (getBackground() != null && backgroundTransparency < 100) {
                    g2.setColor(withTransparency(getBackground(), backgroundTransparency));
                    g2.fillRect(0, 0, w, h);
                }
            }
            boolean vertical = orientation == SwingConstants.VERTICAL;
            if (vertical) {
                // Translating down by the height and then rotating -90 degrees makes the text run
                // from bottom to top. Swapping w and h lets the rest of the layout treat the
                // rotated space as horizontal.
                g2.translate(0, h);
                g2.rotate(-Math.PI / 2);
                int t = w; w = h; h = t;
            }
            // Clipping after the rotation keeps the clip in the rotated coordinates, which is what
            // cuts CLIP_TEXT text at the bounds.
            g2.clipRect(0, 0, w, h);
            // For vertical text w already holds the height, so the text is fitted to the length it
            // actually runs along.
            Font font = fitFont(g2, w);
            g2.setFont(font);
            FontMetrics fm = g2.getFontMetrics();
            int textWidth = fm.stringWidth(text);
            int x;
            // LEFT/LEADING start at 0; RIGHT/TRAILING end at the right edge, and x goes negative
            // when the text is wider. Anything else centres: w=100 and textWidth=60 give x=20.
            if (horizontalAlignment == SwingConstants.LEFT || horizontalAlignment == SwingConstants.LEADING)
                x = 0;
            else if (horizontalAlignment == SwingConstants.RIGHT || horizontalAlignment == SwingConstants.TRAILING)
                x = w - textWidth;
            else
                x = (w - textWidth) / 2;
            // Centres the line box vertically and moves down to the baseline. Example: h=30,
            // height 16, ascent 12 give 7 + 12 = 19.
            int y = (h - fm.getHeight()) / 2 + fm.getAscent();
            // White is used when no foreground is set.
            g2.setColor(withTransparency(getForeground() != null ? getForeground() : Color.white, foregroundTransparency));
            g2.drawString(text, x, y);
        } finally {
            g2.dispose();
        }
    }

    @Override
    protected void paintComponentIncrementally(Graphics g, boolean done) {
        paintComponentCompletely(g);
    }
}
