package com.briberia.miro.video.subtitling;

import com.briberia.commons.ui.TransparencyHelper;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Caches character images drawn with a default black/white index color model. Images for other colors reuse the
 * raster data of the default images with a different index color model.
 */
public class ColorCharacterCache {
    // Logging
    private static final Log log = LogFactory.getLog(ColorCharacterCache.class);

    // Instance values
    /**
     * Components using this class instance.  Used to access component.getGraphics() if no computations were done yet
     */
    private final java.util.List<JComponent> components = new ArrayList<>();
    /**
     * Whether antialiasing is used when drawing characters
     */
    private final boolean antialiasing;
    /**
     * Image width, used when calculating font size and when drawing characters images
     */
    private final int realImageWidth;

    /**
     * Image height, set in constructor
     */
    private final int imageHeight;
    /**
     * set in constructor, used to calculate actual font size
     */
    private final Font baseFont;
    /**
     * Characters used as images.  Images are created on-request
     */
    private final BufferedImage images[];
    /**
     * A map for the images of characters beyond the range of the images array
     */
    private final Map<Character, BufferedImage> extraImages = new HashMap<>(1);
    /**
     * Y offset used to draw characters. Font drawing is set to draw characters starting from the text base line
     * so an offset is needed if the characters need to be drawn in a box
     */
    private int fontOffsetY;

    /**
     * Font = baseFont + size
     */
    private Font font;

    /**
     * Metrics of the derived font
     */
    private FontMetrics fontMetrics;


    // Calculated values
    private static final double CHARATER_RATIO_IN_BOX = 0.7692307692307693;

    // Constants - BufferedImage
    private static final int BUFFERED_IMAGE_TYPE = BufferedImage.TYPE_BYTE_INDEXED;

    // Constants - Colors
    // In order to avoid using any kind of color transformations when drawing base images, a default
    // set of colors is used
    private static final Color DEFAULT_BACKGROUND_COLOR = Color.BLACK;
    /**
     * Base images are drawn only in these two colors, so each pixel holds a shade index between
     * background and foreground. Index 0 is the background, 255 is the foreground, and values in
     * between come from antialiasing.
     */
    private static final Color DEFAULT_FOREGROUND_COLOR = Color.WHITE;
    // used when base images are initially created
    private static final IndexColorModel DEFAULT_COLOR_MODEL
            = IndexColorModelCache.getInstance().getIndexColorModel(
                    DEFAULT_BACKGROUND_COLOR, DEFAULT_FOREGROUND_COLOR);
    // Color map of the default color model, used as reference when creating other color models
    private static final int[] DEFAULT_COLOR_MAP = new int[IndexColorModelCache.COLOR_MAP_SIZE];
    static {
        // This copy is passed as the reference map for every colored model, so index runs that
        // repeat in the default map are collapsed the same way there.
        DEFAULT_COLOR_MODEL.getRGBs(DEFAULT_COLOR_MAP);
    }

    // Colored images, by background color then foreground color
    private final Map<Color, Map<Color, BufferedImage>> colorBufferedImages;

    /**
     * Creates a cache of images for characters.  The cache uses 1 image for every character
     * @param maxImageIndex maximum character index used in this cache
     * @param antialiasing whether antialiasing is used when drawing characters
     * @param imageWidth width of each character image
     * @param imageHeight height of each character image
     * @param baseFont basic font used to draw characters
     */
    public ColorCharacterCache(
            int maxImageIndex, boolean antialiasing, int imageWidth, int imageHeight,
            Font baseFont) {
        this.colorBufferedImages = new HashMap<>();
        this.antialiasing = antialiasing;
        this.imageHeight = imageHeight;
        this.realImageWidth = imageWidth;
        this.baseFont = baseFont;

        // Character codes below maxImageIndex use array slots. With 255, codes 0 to 254 are stored
        // here, and 255 and above go to extraImages.
        images = new BufferedImage[maxImageIndex];
        // No component is registered yet, so this returns null and the font is computed on the
        // first getCharacterImage call.
        computeFontSize();

    }

    /**
     * One destination image per background/foreground pair, reused for every character with those
     * colors. Transparency is not part of the key; the background passed in already has it
     * applied.
     */
    private BufferedImage getColorBufferedImage(
            Color backgroundColor, Color foregroundColor,
            int backgroundVideoTransparency,
            int[] referenceColorMap) {
        Map<Color, BufferedImage> backgroundColorBufferedImages = colorBufferedImages.get(backgroundColor);
        if (backgroundColorBufferedImages == null) {
            backgroundColorBufferedImages = new HashMap<>();
            colorBufferedImages.put(backgroundColor, backgroundColorBufferedImages);
        }

        BufferedImage colorBufferImage = backgroundColorBufferedImages.get(foregroundColor);
        // The color model is chosen only when the image is first created; later calls with the
        // same colors get the existing image and its model.
        if (colorBufferImage == null) {
            IndexColorModel colorModel = IndexColorModelCache.getInstance().getIndexColorModel(
                    backgroundColor, foregroundColor,
                    backgroundVideoTransparency, referenceColorMap);
            colorBufferImage = new BufferedImage(
                    realImageWidth, imageHeight, BUFFERED_IMAGE_TYPE, colorModel);
            backgroundColorBufferedImages.put(foregroundColor, colorBufferImage);
        }
        return colorBufferImage;
    }

    /**
     * Gets an image for a characters with specified parameters.
     *
     * @param character the character
     * @param backgroundColor background
     * @param foregroundColor colour of the character
     * @param backgroundVideoTransparency transparency of the background over the video
     * @return the buffered image, or null if the font size cannot be computed yet
     */
    public BufferedImage getCharacterImage(
            char character,
            Color backgroundColor, Color foregroundColor,
            int backgroundVideoTransparency) {

        // Transparency is folded into the background before any lookup, so both caches key on the
        // resulting color.
        backgroundColor = TransparencyHelper.computeTransparency(
                backgroundColor, backgroundVideoTransparency);

        BufferedImage modelImage = getCharacterImage(character);
        if (modelImage == null) {
            return null;
        }

        // Color model for the requested colors; the default one means the base image can be used as is
        IndexColorModel colorModel = IndexColorModelCache.getInstance()
                    .getIndexColorModel(
                            backgroundColor, foregroundColor,
                            backgroundVideoTransparency, DEFAULT_COLOR_MAP);

        // The identity check works because the model cache returns its stored instance for equal
        // keys, and DEFAULT_COLOR_MODEL was stored under the default background, transparency 0
        // and the default foreground.
        if (colorModel == DEFAULT_COLOR_MODEL) {
            return modelImage; // No transformations, return the base image
        }
        // The returned image is shared: a later call with the same colors overwrites its pixels
        // with another character, so callers must use it before requesting the next one.
        BufferedImage colorImage = getColorBufferedImage(
                backgroundColor, foregroundColor,
                backgroundVideoTransparency, DEFAULT_COLOR_MAP);

        // Copy source raster to destination, only data - the color model of the destination does the coloring
        WritableRaster modelRaster = modelImage.getWritableTile(0, 0);
        WritableRaster destRaster = colorImage.getWritableTile (0, 0);
        // Both images have the same size and byte-indexed layout, so copying the raw indices
        // reproduces the glyph and only the palette differs.
        destRaster.setDataElements (0, 0, modelRaster);
        return colorImage;
    }

    /**
     * Gets the image for a specified character using default colours / antialiasing.
     * @param character character index
     * @return character image
     */
    public BufferedImage getCharacterImage(char character) {
        // font stays null until a registered component yields graphics; until then every call
        // retries and returns null.
        if (font == null) { // first time
            if ((font = computeFontSize()) == null) {
                if (log.isDebugEnabled()) {
                    log.debug("getCharacterImage returning null for char '" + character + "'");
                }

                return null;
            }
        }

        BufferedImage image;
        if (character < images.length) {
            image = images[character];
        } else {
            image = extraImages.get(character);
        }

        // Each character is drawn once and kept for the life of the cache.
        if (image == null) {
            image = new BufferedImage(realImageWidth, imageHeight, BUFFERED_IMAGE_TYPE,
                    DEFAULT_COLOR_MODEL);
            Graphics2D g = image.createGraphics();

            Object antialiasingValue = antialiasing
                    ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasingValue);

            g.setColor(DEFAULT_BACKGROUND_COLOR);
            int imageWidth = fontMetrics.charWidth(character); // natural glyph width, scaled to the image width below
            g.fillRect(0, 0, imageWidth, imageHeight);

            g.setColor(DEFAULT_FOREGROUND_COLOR);
            g.setFont(font);

            AffineTransform affineTransform = new AffineTransform();
            // The glyph is drawn at its natural width and stretched horizontally to fill the box,
            // e.g. image width 19 and glyph width 15 give a ratio of about 1.27. Height is not
            // scaled.
            double imageRatio = (double) realImageWidth / imageWidth;
            affineTransform.concatenate(AffineTransform.getScaleInstance(imageRatio, 1.0));
            g.setTransform(affineTransform);

            // The baseline sits fontOffsetY above the bottom so the descent stays inside the
            // image.
            g.drawString("" + character, 0, imageHeight - fontOffsetY);

            g.dispose();

            if (character < images.length) {
                images[character] = image;
            } else {
                extraImages.put(character, image);
            }
        }

        return image;
    }

    /**
     * Computes the font size fitting the image box, using the graphics of one of the components.
     * @return the derived font, or null if no component graphics is available
     */
    private Font computeFontSize() {
        Graphics2D graphics = null;
        // Same lock as addComponent and removeComponent, so the list cannot change while a
        // graphics is looked up.
        synchronized (components) {
            if (components.size() <= 0) {
                if (log.isDebugEnabled()) {
                    log.debug("Component list is empty, cant compute font size");
                }
                return null;
            }

            graphics = (Graphics2D) components.get(0).getGraphics();
            // Swing returns null graphics for components that are not yet displayable, so each
            // registered component is tried in turn.
            if (graphics == null) {
                // Try the others.  If they are null too, there is no graphics just yet
                for (JComponent comp : components) {
                    graphics = (Graphics2D) comp.getGraphics();
                    if (graphics != null) {
                        break;
                    }
                }
                if (graphics == null) {
                    if (log.isDebugEnabled()) {
                        log.debug("Null graphics from all components from list " +
                                ArrayUtils.toString(components.toArray()));
                    }

                    return null;
                }
            }
        }

        FontMetrics fontMetrics = graphics.getFontMetrics(baseFont);

        // Get font size so that it will fit into box, the smaller of the height and width limits
        double maxHeightFontSize = (baseFont.getSize2D() / fontMetrics.getHeight()) * imageHeight * CHARATER_RATIO_IN_BOX;
        // The width of 'A' is the reference glyph width; other glyphs are stretched to the box
        // when drawn.
        double maxWidthFontSize = (baseFont.getSize2D() / fontMetrics.charWidth('A')) * realImageWidth;

        // E.g. base 24pt, line height 28, 'A' width 14, box 19x40: height limit 24/28*40*0.769 =
        // about 26.4, width limit 24/14*19 = about 32.6, so 26.4 is used.
        double maxFontSize = maxHeightFontSize < maxWidthFontSize ? maxHeightFontSize : maxWidthFontSize;

        graphics.dispose();
        // Sets the field directly, so a successful call also leaves font set for callers that
        // ignore the return value.
        font = baseFont.deriveFont((float) maxFontSize);
        graphics.setFont(font);
        fontMetrics = graphics.getFontMetrics(font);

        // getCharacterImage uses these metrics for glyph widths.
        this.fontMetrics = fontMetrics;

        // Center the text line vertically, then offset from the base line by the descent
        fontOffsetY = (imageHeight - fontMetrics.getHeight()) / 2;
        assert fontOffsetY >= 0;
        // E.g. box height 40, line height 30, max descent 6: offset 5 + 6 = 11, so the baseline is
        // drawn at y 29.
        fontOffsetY += fontMetrics.getMaxDescent();

        return font;
    }

    /**
     * @return the width of the image.
     */
    public int getImageWidth() {
        return realImageWidth;
    }

    /**
     * @return the height of the image.
     */
    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Adds a new component to this cache.
     * @param component component
     */
    public void addComponent(JComponent component) {
        synchronized (components) {
            // A component added twice is listed twice.
            components.add(component);
        }
    }

    /**
     * Removes a component from this cache.
     * @param component to be removed
     */
    public void removeComponent(JComponent component) {
        synchronized (components) {
            // Removes only the first matching entry.
            components.remove(component);
        }
    }

    /**
     * A method used to get component reference count.
     * @return component count that use this cache
     */
    public int getComponentReferenceCount() {
        synchronized (components) {
            return components.size();
        }
    }

    /**
     * Method used to test this class
     * @param args args
     */
    public static void main(String[] args) {
        final String english[] = {
                "The quick brown fox jumps",
                "over the lazy dog.",
                "1234567890"
        };
        final int korean[][] = {
                {
                 53084, 46972, 32, 51204, 52404, 32, 54032, 47588, 47049, 51008, 32, 51613, 44032, 54664, 45796, 46
        },
        {
                 46160, 32, 44060, 51032, 32, 67, 51088, 44032, 32, 50612, 50872, 47536
        },
                {46021, 53945, 54620, 32, 49828, 54172, 49436, 32, 52404, 47484, 32, 49324, 50857, 54644}

        };
        final int arabic[] = {
                1575, 1604, 1580, 1605, 1604, 1577, 1575, 1604, 1575, 1587, 1605, 1610, 1577
        };
        String font = "Monospaced";

        // Position setup //////////////////////////////////////////////////////////////////
        int boundWidth = 800;
        int boundHeight = 600;

        // GUI Components //////////////////////////////////////////////////////////////////
        JFrame frame = new JFrame(font); // Monospaced

        System.out.println(frame.getInsets());
        frame.setBounds(0, 0, 800, 600);

        final int width = 19, height = 40;
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                int x = 19, y = 0;

                // A new cache is built on every paint. The panel is registered first so the font
                // size can be computed from its graphics.
                ColorCharacterCache cache = new ColorCharacterCache(255, true, 19, 40, new Font("Monospaced", Font.PLAIN, 24));
                cache.addComponent(this);

                for (String displayString : english) {
                    for (char c : displayString.toCharArray()) {
                        drawChar(g, cache, c, x, y);

                        x += 19;
                    }
                    y += 40;
                    x = 19;
                }
                // These codes are above 254, so their images come from extraImages.
                for (int[] koreanLine : korean) {
                    for (int c : koreanLine) {
                        drawChar(g, cache, (char) c, x, y);

                        x += 19;
                    }
                    y += 40;
                    x = 19;
                }
                for (int c : arabic) {
                    drawChar(g, cache, (char) c, x, y);

                    x += 19;
                }
            }
        };

        frame.getContentPane().add(panel);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    private static void drawChar(Graphics g, ColorCharacterCache cache, char c, int x, int y) {
        // These colors match the defaults used to draw base images.
        BufferedImage characterImage = cache.getCharacterImage(c, Color.BLACK, Color.WHITE, 0);
        if (characterImage != null) {
            g.drawImage(characterImage, x, y, null);
        }
    }
}
