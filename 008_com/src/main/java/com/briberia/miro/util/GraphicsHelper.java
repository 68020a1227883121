package com.briberia.miro.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.video.subtitling.IndexColorModelCache;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Utility class for graphics.
 * </p>
 * 
 */
public class GraphicsHelper {
    private static final Log log = LogFactory.getLog(GraphicsHelper.class);

    /**
     * Each RGB channel is scaled by this factor and truncated, so (200, 100, 50) becomes (60, 30,
     * 15).
     */
    private static final float DARK_FACTOR = 0.3F;

    public static final int LEFT = 100;
    public static final int RIGHT = 101;
    public static final int CENTERED = 102;

    public static Color ALPHA_TRANSPARENT_COLOR = new Color(0, 0, 0, 0);
    /**
     * This image is never shown; it exists only to supply a Graphics2D whose FontRenderContext
     * serves measurements made without a caller's graphics.
     */
    private static BufferedImage sExtendImage = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
    private static Graphics2D sExtendGraphics = sExtendImage.createGraphics();

    /**
     * Darkens a Color using a static factor.
     * 
     * @param Color aColor
     * @return a darker Color
     */
    public static Color darkerColor(Color aColor) {
        // A null colour passes through as null. The result is always opaque, because any alpha in
        // the input is dropped.
        if (aColor == null) {
            return null;
        } else {
            int red = (int) (aColor.getRed() * DARK_FACTOR);
            int green = (int) (aColor.getGreen() * DARK_FACTOR);
            int blue = (int) (aColor.getBlue() * DARK_FACTOR);

            Color dark = new Color(red, green, blue);

            return dark;
        }
    }

    /**
     * <p>
     * Uses a <code>TextLayout</code> to get the actual dimensions of the text.
     * A <code>TextLayout</code> requires a <code>FontRenderContext</code>.
     * Using <code>Graphics.getFontMetrics(font)</code> would be the simpler option, but the
     * <code>TextLayout.getBounds()</code> returns with a more precise bounding box compared to
     * <code>FontMetrics</code>.
     * </p>
     * 
     * @param aFont
     * @return a <code>Rectangle2D</code>, the bounding rectangle
     */
    public static Rectangle2D getTextExtend(Font aFont, String aText) {
        return getTextExtend(sExtendGraphics, aFont, aText);
    }

    /**
     * <p>
     * Uses a <code>TextLayout</code> to get the actual dimensions of the text.
     * A <code>TextLayout</code> requires a <code>FontRenderContext</code>.
     * Using <code>Graphics.getFontMetrics(font)</code> would be the simpler option, but the
     * <code>TextLayout.getBounds()</code> returns with a more precise bounding box compared to
     * <code>FontMetrics</code>.
     * </p>
     * 
     * @param aGraphics2D
     * @param aFont
     * @return a <code>Rectangle2D</code>, the bounding rectangle
     */
    public static Rectangle2D getTextExtend(Graphics2D aGraphics2D, Font aFont, String aText) {
        // Missing input yields an empty rectangle rather than null, so callers can read width and
        // height directly. The getTextShape methods return null in the same cases.
        if (aGraphics2D == null || aFont == null || StringUtils.isEmpty(aText)) {
            return new Rectangle();
        }

        // On AXO the layout is built twice and the second result is returned. A width that differs
        // between the two builds is only logged.
        if (NativeInfo.isAXO()) {
            Rectangle2D bounds1 = new TextLayout(aText, aFont, aGraphics2D.getFontRenderContext()).getBounds();
            Rectangle2D bounds2 = new TextLayout(aText, aFont, aGraphics2D.getFontRenderContext()).getBounds();

            if (bounds1.getWidth() != bounds2.getWidth()) {
                log.warn("We had a computation error, but we fixed it: " + bounds1.getWidth() + " instead of "
                        + bounds2.getWidth());
            }

            return bounds2;
        } else {
            return new TextLayout(aText, aFont, aGraphics2D.getFontRenderContext()).getBounds();
        }
    }

    /**
     * The bounds are rounded out to whole pixels by Rectangle2D.getBounds().
     */
    public static Rectangle getTextBounds(Graphics2D aGraphics2D, Font aFont, String aText) {
        return getTextExtend(aGraphics2D, aFont, aText).getBounds();
    }

    /**
     * Returns the enclosing Rectangle of a String using a predefined Graphics context.
     * 
     * @param aFont the font
     * @param aText the text
     * @return the enclosing Rectangle
     */
    public static Rectangle getTextBounds(Font aFont, String aText) {
        return getTextBounds(sExtendGraphics, aFont, aText);
    }

    /**
     * <p>
     * Retrieves font shape.
     * </p>
     * 
     * @param aFont the font, <code>Font</code>
     * @param aText the text, <code>String</code>
     * @return the text shape, <code>Shape</code>
     */
    public static Shape getTextShape(Font aFont, String aText) {
        // Null or empty text gives a null shape, not an empty one.
        if (aFont == null || aText == null || aText.length() == 0) {
            return null;
        }

        GlyphVector vector = aFont.createGlyphVector(sExtendGraphics.getFontRenderContext(), aText);

        return vector.getOutline();
    }

    /**
     * <p>
     * Retrieves font shape.
     * </p>
     * 
     * @param aFont the font, <code>Font</code>
     * @param aText the text, <code>String</code>
     * @param aX the x coordinate, <code>float</code>
     * @param aY the y coordinate, <code>float</code>
     * @return the text shape, <code>Shape</code>
     */
    public static Shape getTextShape(Font aFont, String aText, float aX, float aY) {
        if (aFont == null || aText == null || aText.length() == 0) {
            return null;
        }

        GlyphVector vector = aFont.createGlyphVector(sExtendGraphics.getFontRenderContext(), aText);

        return vector.getOutline(aX, aY);
    }

    /**
     * Returns null when the font, text or foreground is missing or when either size is not
     * positive. The image is palette-based, and its palette comes from the background, foreground
     * and transparency. An alignment other than LEFT, RIGHT or CENTERED throws
     * IllegalArgumentException.
     */
    public static BufferedImage createTextImage(
            int aWidth,
            int aHeight,
            Font aFont,
            boolean aAutoFit,
            String aText,
            int aAlignment,
            Color aBackgroundColor,
            Color aForegroundColor,
            int aTransparency,
            String aBaselineReferenceText) {
        if (aFont == null || aText == null || aForegroundColor == null) {
            return null;
        }

        if (aWidth <= 0 || aHeight <= 0) {
            return null;
        }

        // A missing background is drawn as fully transparent black.
        if (aBackgroundColor == null) {
            aBackgroundColor = ALPHA_TRANSPARENT_COLOR;
        }

        IndexColorModel colorModel = IndexColorModelCache.getInstance().getIndexColorModel(
                aBackgroundColor,
                aForegroundColor,
                aTransparency);

        BufferedImage textImage = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_BYTE_INDEXED, colorModel);

        Font usedFont = aFont;

        // Size 0.0 means that the size was not initialized.
        // So arrange a default size, because the font metrics
        // won't work otherwise.
        if (aFont.getSize2D() == 0.0F) {
            usedFont = aFont.deriveFont(1.0F);
        }

        Graphics2D g2 = (Graphics2D) textImage.getGraphics();

        // Fractional metrics are turned off before any measuring, so autofit, the bounds and the
        // drawn text all use the same metrics.
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

        if (aAutoFit) {
            g2.setFont(usedFont);
            // setMaxFont leaves its result as the graphics font, which is why that font is read
            // back on the next line.
            FontUtil.setMaxFont(g2, aText, usedFont.getFontName(), usedFont.getStyle(), aWidth, aHeight, false);

            usedFont = FontUtil.improveFontReadability(g2.getFont(), aWidth, aText);
        }

        g2.setFont(usedFont);
        // Antialiasing is enabled only after autofit, so the fitting step measures without it.
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        FontUtil.improveFontReadability(g2, aWidth, aText);

        // The font is read back from the graphics because the call above may have changed it, and
        // the bounds below must match what is drawn.
        usedFont = g2.getFont();

        // Text in the "Digital" font family is right-aligned instead of centered.
        if (StringUtils.equals(aFont.getFamily(), "Digital") && aAlignment == CENTERED) {
            aAlignment = RIGHT;
        }

        Rectangle2D bb = getTextExtend(g2, usedFont, aText);

        double localXStart = 0;

        // Worked example for a 301-pixel width and text 81 pixels wide: RIGHT starts at 220 and
        // CENTERED at 110. Text wider than the image gives a negative start and is clipped.
        switch (aAlignment) {
            case LEFT:
                // Let the x position be 0
                break;
            case RIGHT:
                // Subtract the textWidth from the width of the image
                localXStart = aWidth - bb.getWidth();
                break;
            case CENTERED:
                // Half the distance to the string start
                localXStart = (aWidth - bb.getWidth()) / 2.0;
                break;
            default:
                throw new IllegalArgumentException("The alignment must be one of LEFT, RIGHT or CENTERED!");
        }

        // X is moved to the aligned position, Y to the baseline of the
        // vertically centered text (or of the baseline reference text).
        int xStart = (int) Math.round(-bb.getX() + localXStart);

        // Horizontal placement always uses the text itself. Vertical placement uses the reference
        // text when one is given, so texts with different ascenders and descenders share a
        // baseline.
        if (!StringUtils.isEmpty(aBaselineReferenceText)) {
            bb = getTextExtend(g2, usedFont, aBaselineReferenceText);
        }

        // Worked example: with height 24, bounds y of -10 and bounds height 12, the baseline is 10
        // + 6 = 16.
        int yStart = (int) Math.round(-bb.getY() + (aHeight - bb.getHeight()) / 2.0);

        // Every pixel receives the background before the text is drawn over it.
        g2.setColor(aBackgroundColor);
        g2.fillRect(0, 0, aWidth, aHeight);
        g2.setColor(aForegroundColor);
        g2.drawString(aText, xStart, yStart);

        textImage.flush();
        g2.dispose();

        return textImage;
    }

    /**
     * Demo window showing the same caption at transparency 100 down to 0 in steps of 10.
     */
    public static void main(String[] args) {
        final GraphicsDevice defaultScreenDevice =
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        GraphicsConfiguration gc =
                TransparencyHelper.getCompatibleGraphicsConfiguration(defaultScreenDevice);

        final JFrame frame = new JFrame(gc);
        frame.getContentPane().setLayout(new FlowLayout());
        frame.getContentPane().setBackground(new Color(1, 1, 1));
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(301, 450);
        frame.addMouseMotionListener(new MouseMotionAdapter() {
            // -1 means no drag point has been recorded yet, so the first drag event only stores
            // its position.
            int x = -1, y = -1;

            @Override
            public void mouseDragged(MouseEvent e) {
                int tx, ty;
                tx = frame.getX() + e.getX();
                ty = frame.getY() + e.getY();
                if (x != -1) {
                    // The window moves by the change in screen position since the previous drag
                    // event.
                    frame.setLocation(frame.getX() + (frame.getX() + e.getX() - x),
                            frame.getY() + (frame.getY() + e.getY() - y));
                }
                x = tx;
                y = ty;
            }
        });

        // Swing requires setUndecorated to be called before the frame becomes displayable, so this
        // has to happen before setVisible.
        frame.setUndecorated(true);
        TransparencyHelper.configureWindow(frame);

        Font f = new Font("Verdana", Font.PLAIN, 10);

        int w = 301;
        int h = 24;
        Color bgColor = Color.BLACK;
        Color fgColor = Color.WHITE;

        BufferedImage img = createTextImage(w, h, f, true, "100% transp.", CENTERED, bgColor, fgColor, 100, null);

        BufferedImage img2 = createTextImage(w, h, f, true, "90% transp.", CENTERED, bgColor, fgColor, 90, null);

        BufferedImage img3 = createTextImage(w, h, f, true, "80% transp.", CENTERED, bgColor, fgColor, 80, null);

        BufferedImage img4 = createTextImage(w, h, f, true, "70% transp.", CENTERED, bgColor, fgColor, 70, null);

        BufferedImage img5 = createTextImage(w, h, f, true, "60% transp.", CENTERED, bgColor, fgColor, 60, null);

        BufferedImage img6 = createTextImage(w, h, f, true, "50% transp.", CENTERED, bgColor, fgColor, 50, null);

        BufferedImage img7 = createTextImage(w, h, f, true, "40% transp.", CENTERED, bgColor, fgColor, 40, null);

        BufferedImage img8 = createTextImage(w, h, f, true, "30% transp.", CENTERED, bgColor, fgColor, 30, null);

        BufferedImage img9 = createTextImage(w, h, f, true, "20% transp.", CENTERED, bgColor, fgColor, 20, null);

        BufferedImage img10 = createTextImage(w, h, f, true, "10% transp.", CENTERED, bgColor, fgColor, 10, null);

        BufferedImage img11 = createTextImage(w, h, f, true, "0% transp.", CENTERED, bgColor, fgColor, 0, null);

        JLabel label = new JLabel(new ImageIcon(img));
        frame.getContentPane().add(label);

        JLabel label2 = new JLabel(new ImageIcon(img2));
        frame.getContentPane().add(label2);

        JLabel label3 = new JLabel(new ImageIcon(img3));
        frame.getContentPane().add(label3);

        JLabel label4 = new JLabel(new ImageIcon(img4));
        frame.getContentPane().add(label4);

        JLabel label5 = new JLabel(new ImageIcon(img5));
        frame.getContentPane().add(label5);

        JLabel label6 = new JLabel(new ImageIcon(img6));
        frame.getContentPane().add(label6);

        JLabel label7 = new JLabel(new ImageIcon(img7));
        frame.getContentPane().add(label7);

        JLabel label8 = new JLabel(new ImageIcon(img8));
        frame.getContentPane().add(label8);

        JLabel label9 = new JLabel(new ImageIcon(img9));
        frame.getContentPane().add(label9);

        JLabel label10 = new JLabel(new ImageIcon(img10));
        frame.getContentPane().add(label10);

        JLabel label11 = new JLabel(new ImageIcon(img11));
        frame.getContentPane().add(label11);

        frame.setVisible(true);
    }
}
