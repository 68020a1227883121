package com.briberia.commons.ui.transparency;

import com.briberia.commons.util.MicroTimer;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Transparency helper that does not use the alpha channel. The transparency level (from 0 to 7) is encoded in the
 * lowest bit of each RGB component and the pixels are made opaque.
 * 
 * @pre This implementation assumes there are only two colors displayed on the screen at the time of the a call to
 *      {@link #encodeTransparency(BufferedImage, Color, int, Color, int)}.
 *      <p>
 *      Note that by construction, this implementation assumes that the given images are J2SE provided images. They are
 *      currently not optimized for memory or speed.
 */
public class KxTransparencyHelper implements TransparencyHelperDelegate {

    private static Log logger = LogFactory.getLog(KxTransparencyHelper.class);

    // R, G, B, A based on the order of the component color models in images
    private static enum ByteOrder {
        /**
         * Indices of the R, G, B and A bytes within one pixel. BGR reuses 0 for A, but alpha is
         * only read or written for four-byte pixels, so that index is never used.
         */
        RGBA(0, 1, 2, 3), ABGR(3, 2, 1, 0), BGR(2, 1, 0, 0);

        private final int R;
        private final int G;
        private final int B;
        private final int A;

        private ByteOrder(int r, int g, int b, int a) {
            R = r;
            G = g;
            B = b;
            A = a;
        }

        /**
         * TYPE_CUSTOM and every unlisted type fall back to RGBA; only the unlisted ones are
         * logged.
         */
        public static ByteOrder getOrderForImage(BufferedImage image) {
            switch (image.getType()) {
            case BufferedImage.TYPE_4BYTE_ABGR:
            case BufferedImage.TYPE_4BYTE_ABGR_PRE:
                return ABGR;
            case BufferedImage.TYPE_3BYTE_BGR:
                return BGR;
            case BufferedImage.TYPE_CUSTOM:
                return RGBA;
            default:
                logger.warn("Image type not handled, using default RGBA byte order: " + image.getType());
                return RGBA;
            }
        }

    }

    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#computeTransparency(java.awt.Color, int)
    public Color computeTransparency(Color colorToConvert, int transparency) {
        if (colorToConvert == null) {
            return null;
        }

        // The level goes into the RGB bits and alpha is forced to 255, so the result is opaque
        // whatever the input alpha. Transparency 50 gives level 3: red and green low bits set,
        // blue cleared.
        int argb = colorToConvert.getRGB();
        argb = encodeTransparencyARGBPixel(argb, transparency);

        if (argb == colorToConvert.getRGB()) {
            return colorToConvert;
        }
        return new Color(argb, true);
    }

    /*
     * The level [0,7] is read from the lowest bit of the blue, green and red components and scaled back to [0,100],
     * rounding up.
     */
    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#decodeTransparency(java.awt.Color)
    public int decodeTransparency(Color color) {
        // Bits are read back in the order they were written: blue counts 4, green 2, red 1.
        int transparency = ((color.getBlue() & 1) << 2);
        transparency += ((color.getGreen() & 1) << 1);
        transparency += (color.getRed() & 1);

        // The factor is 100/7, so level 3 reads back as 43 although 50 was encoded; levels come
        // back in steps of about 14.3, rounded up.
        return (int) Math.ceil((transparency * 14.285714285714286));
    }

    /**
     * Encodes the given transparency percentage in an ARGB pixel.
     * 
     * @param argb a <code>int</code> containing the ARGB pixel
     * @param transparency see {@link TransparencyHelperDelegate#encodeTransparency(BufferedImage, int)}
     * @return an<code>int</code> in the ARGB format
     * @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#encodeTransparencyARGBPixel(int, int)
     */
    public int encodeTransparencyARGBPixel(int argb, int transparency) {
        // Integer division maps 0-14 to level 0, 15-28 to 1, 29-42 to 2, and only 100 to 7.
        final int level = (transparency * 7) / 100;
        return encodeTransparency(argb, level);
    }

    /**
     * Encodes transparency in the given <code>argb</code>: the lowest bit of the red, green and blue components hold
     * bits 0, 1 and 2 of <code>level</code>, and the alpha is set to opaque.
     * 
     * @param argb the pixel in the ARGB format
     * @param level the transparency level, from 0 to 7
     * @return Returns an int encoded to the given level of transparency
     */
    private int encodeTransparency(int argb, int level) {
        // Blue's lowest bit holds level bit 2, green's bit 1 and red's bit 0. Only the three low
        // bits of level are used, so 8 encodes as 0. Level 5 gives the mask 0xff010001.
        final int lBLevel = (level >> 2) & 0x1;
        final int lGLevel = (level >> 1) & 0x1;
        final int lRLevel = level & 0x1;

        final int alphaMask = (0xff << 24);

        final int lTransMask = alphaMask | (lRLevel << 16) | (lGLevel << 8) | lBLevel;
        // clear the alpha and the lowest bit of each component
        argb = argb & 0xfefefe;
        // apply transparency coefficients
        argb = argb | lTransMask;
        return argb;
    }

    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#encodeTransparency(java.awt.image.BufferedImage,
    // java.awt.Color, int, java.awt.Color, int)
    public void encodeTransparency(BufferedImage img, Color frontColor, int frontTransparency, Color backColor,
            int backTransparency) {
        // Checked only when assertions are enabled; otherwise any int-buffered image is processed,
        // and other buffers throw UnsupportedOperationException below.
        assert (img.getType() == BufferedImage.TYPE_INT_RGB || img.getType() == BufferedImage.TYPE_INT_ARGB);
        if (frontColor == null || backColor == null) {
            throw new IllegalArgumentException("The front color and the back color must be non-null");
        }

        // handle the case where the front and back colors are the same
        if (frontColor.getRGB() == backColor.getRGB()) {
            // Shifting red by 2 rather than 1 keeps the two colors distinct after 0xfefefe drops
            // the lowest bits below, and gives a nonzero delta for the interpolation. Red above
            // 253 moves down so it stays within 0..255: 254 becomes 252, and 100 becomes 102.
            int r = frontColor.getRed();
            if (r > 253) {
                r = r - 2; // add or remove two to the max or min value, so that the difference can be properly
                // interpolated
            } else {
                r = r + 2;
            }
            frontColor = new Color(r, frontColor.getGreen(), frontColor.getBlue(), frontColor.getAlpha());
        }

        // heuristically choose which component color to work on (the component that differs the most)
        int mask = (0xFF);
        int offset = 0;
        int backComp = 0;
        int frontComp = 0;
        int delta = -1; // invalid value

        int backRGB = backColor.getRGB();
        int frontRGB = frontColor.getRGB();

        // Visits blue (offset 0), green (8) and red (16); alpha is never chosen. The strict
        // comparison keeps the earlier component on ties, and delta starting at -1 means blue is
        // picked when all differences are zero.
        for (int toffset = 0; toffset < 24; toffset += 8) {
            int tmask = (0xFF << toffset);
            int backComponent = (backRGB & tmask) >> toffset;
            int frontComponent = (frontRGB & tmask) >> toffset;

            if (Math.abs(frontComponent - backComponent) > delta) {
                delta = Math.abs(frontComponent - backComponent);
                offset = toffset;
                mask = tmask;
                backComp = backComponent;
                frontComp = frontComponent;
            }
        }

        /*
         * The two colors are scanned together (we do one scan instead of two scans). - if pixel color == back color,
         * substitute with encoded back color - if pixel color == front color, substitute with encoded front color - if
         * pixel color != any of those color, get the chosen component and interpolate the transparency between the back
         * and front colors
         */

        final DataBuffer buff = img.getRaster().getDataBuffer();

        // cache the encoded int argb values
        final int encodedBackColor = encodeTransparencyARGBPixel(backRGB, backTransparency);
        final int encodedFrontColor = encodeTransparencyARGBPixel(frontRGB, frontTransparency);
        // Dropping the lowest bits and alpha makes the comparisons below ignore any level already
        // encoded, so an encoded pixel still matches its color. Colors that differ only in those
        // bits become equal here, and matching pixels then take the back encoding because it is
        // tested first.
        backRGB = backRGB & 0xfefefe; // remove 'opaque bits'
        frontRGB = frontRGB & 0xfefefe;

        if (buff.getDataType() == DataBuffer.TYPE_INT) {
            final DataBufferInt intBuff = (DataBufferInt) buff;
            final int[] data = intBuff.getData();

            // use a timestamp to get a very rough idea of the time spent in this loop
            double t1 = MicroTimer.queryTimer();
            double t2 = 0.0;

            int backPixels = 0, frontPixels = 0, blendedPixels = 0;
            for (int i = 0; i < data.length; i++) {
                // For ARGB images fully transparent pixels stay transparent; for RGB images every
                // pixel is encoded and becomes opaque.
                if ((img.getType() == BufferedImage.TYPE_INT_ARGB) && ((data[i] & 0xff000000) == 0)) {
                    continue; // skip transparent pixels
                }

                if ((data[i] & 0xfefefe) == backRGB) {
                    data[i] = encodedBackColor;
                    backPixels++;
                } else if ((data[i] & 0xfefefe) == frontRGB) {
                    data[i] = encodedFrontColor;
                    frontPixels++;
                } else {
                    blendedPixels++;
                    int pixelComp = (data[i] & mask) >> offset;
                    float pixelPercent = 0.0f;

                    // Position of the pixel between back and front on the chosen component: back
                    // 0, front 200 and pixel 50 give 0.25.
                    if (backComp < frontComp) {
                        pixelPercent = ((float) pixelComp - backComp) / delta;
                    } else {
                        pixelPercent = ((float) backComp - pixelComp) / delta;
                    }

                    // clamp to [0,1]
                    if (pixelPercent < 0) {
                        // Components beyond either end of the back-front range would otherwise
                        // give a level outside the two percentages.
                        pixelPercent = 0;
                    } else if (pixelPercent > 1) {
                        pixelPercent = 1;
                    }

                    // Linear interpolation between the two percentages, truncated: 0.25 between 0
                    // and 80 gives 20, which encodes as level 1.
                    int level = (int) (backTransparency + pixelPercent * (frontTransparency - backTransparency));
                    data[i] = encodeTransparencyARGBPixel(data[i], level);

                }
            }
            // The counters and timing are reported only when debug logging is on and do not affect
            // the encoding.
            if (logger.isDebugEnabled()) {
                logger.debug("Test1 : " + backPixels + ", test2 : " + frontPixels + ", test3 : " + blendedPixels);
                t2 = MicroTimer.queryTimer();
                logger.debug("Time to loop " + (t2 - t1));
            }
        } else {
            throw new UnsupportedOperationException(
                    "The data format of the image is not supported! Only TYPE_INT images are supported for now.");
        }
    }

    /**
     * Each visible pixel's own alpha scales the requested transparency, and encoded pixels become
     * opaque. The image is changed in place and returned, or a converted TYPE_INT_ARGB copy is
     * returned for other layouts.
     */
    public BufferedImage encodeTransparencyFromAlpha(BufferedImage img, int transparency) {

        BufferedImage retImg = null;
        DataBuffer buff = img.getRaster().getDataBuffer();
        int width = img.getWidth();

        if (buff.getDataType() == DataBuffer.TYPE_INT) {
            logger.debug("encodeTransparencyFromAlpha data type is INT");
            DataBufferInt intBuff = (DataBufferInt) buff;
            final int[] data = intBuff.getData();

            int alpha = 0;
            int pixelTransparency = 0;
            final boolean hasAlpha = img.getColorModel().hasAlpha();
            for (int i = 0; i < data.length; i++) {
                if (hasAlpha && (data[i] & 0xff000000) == 0) {
                    continue; // skip transparent pixels
                }
                alpha = hasAlpha ? (data[i] >> 24) & 0xFF : 255;
                // Transparency 20 with alpha 128 gives 100 - 80 * 128 / 255 = 59.8, truncated to
                // 59, which is level 4. Alpha 255 keeps 20; lower alpha moves toward 100.
                pixelTransparency = (int) (TransparencyHelperDelegate.TRANSPARENT - (TransparencyHelperDelegate.TRANSPARENT - transparency)
                        * alpha / 255.0);
                data[i] = encodeTransparencyARGBPixel(data[i], pixelTransparency);

                assert ((data[i] >> 24) & 0xff) == 255; // alpha component is at 0xff
            }
            retImg = img;
        } else if (buff.getDataType() == DataBuffer.TYPE_BYTE) {
            DataBufferByte byteBuff = (DataBufferByte) buff;
            byte[] data = byteBuff.getData();
            int alpha = 0;
            int pixelTransparency = 0;
            byte bLevel = 0;
            byte gLevel = 0;
            byte rLevel = 0;
            int height = img.getHeight();
            // Bytes per pixel, assuming unpadded rows. Zero width or height makes this throw
            // ArithmeticException.
            int numComponents = data.length / (width * height);

            if (logger.isDebugEnabled()) {
                logger.debug("encodeTransparencyFromAlpha data type is BYTE, nb components: " + numComponents);
                logger.debug("image type " + img.getType());
            }

            // We need a mapping between byte order and position of R, G, B, A
            // in the
            // bytes. See ByteOrder
            ByteOrder order = ByteOrder.getOrderForImage(img);

            if ((numComponents == 4) || (numComponents == 3)) {
                // Loop in steps of numComponents
                for (int i = 0; i < data.length; i = i + numComponents) {
                    if (numComponents == 4) {
                        alpha = (data[i + order.A]) & 0xFF;
                    } else {
                        // Three-byte pixels have no alpha and are treated as fully opaque.
                        alpha = 255;
                    }
                    if (alpha != 0) {
                        pixelTransparency = (int) (TransparencyHelperDelegate.TRANSPARENT - (TransparencyHelperDelegate.TRANSPARENT - transparency)
                                * alpha / 255.0);

                        pixelTransparency = (pixelTransparency * 7) / 100;

                        // 1) Extracting 3 transparency levels. lRLevel, lGLevel, lBLevel
                        bLevel = (byte) ((pixelTransparency >> 2) & 0x1);
                        gLevel = (byte) ((pixelTransparency >> 1) & 0x1);
                        rLevel = (byte) (pixelTransparency & 0x1);
                        // 2) Embedding transparency in the last bit of each component
                        data[i + order.R] = (byte) ((data[i + order.R] & 0xfe) | rLevel);
                        data[i + order.G] = (byte) ((data[i + order.G] & 0xfe) | gLevel);
                        data[i + order.B] = (byte) ((data[i + order.B] & 0xfe) | bLevel);
                        // 3) Resetting alpha value to opaque
                        if (numComponents == 4) {
                            data[i + order.A] = (byte) 0xff;
                        }
                    }
                }
                retImg = img;
            }
        }
        // The copy has an int buffer, so the recursive call takes the first branch and ends there.
        if (retImg == null) {
            BufferedImage validImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) validImage.getGraphics();
            g2d.drawImage(img, 0, 0, null);
            g2d.dispose();
            retImg = encodeTransparencyFromAlpha(validImage, transparency);
        }
        return retImg;
    }

    /**
     * Encodes the given transparency level in the lowest bit of each color component of the image.
     * 
     * @param img the image to encode
     * @param transparencyLevel the percentage of transparency
     * @return the encoded image
     */
    public final BufferedImage encodeTransparency(BufferedImage img, int transparencyLevel) {
        // A null keying color turns off the keying substitution.
        return encodeTransparency(img, transparencyLevel, null);
    }

    /**
     * Passing a dviKeyingColor allows to reset the color bit since we don't use the alpha channel anymore to hold
     * transparency information
     * 
     * @param img the image to encode
     * @param transparencyLevel the percentage of transparency
     * @param dviKeyingColor the color used for keying, or null
     * @return the encoded image
     */
    public final BufferedImage encodeTransparency(BufferedImage img, int transparencyLevel, Color dviKeyingColor) {

        BufferedImage retImg = null;

        DataBuffer buff = img.getRaster().getDataBuffer();
        int width = img.getWidth();

        if (buff.getDataType() == DataBuffer.TYPE_INT) {
            DataBufferInt intBuff = (DataBufferInt) buff;
            int numComponents = img.getColorModel().getNumComponents();
            int[] data = intBuff.getData();

            for (int i = 0; i < data.length; i++) {
                // Images without four components have every pixel encoded; images with alpha only
                // have pixels whose alpha is nonzero.
                if ((numComponents != 4) || ((data[i] & 0xff000000) != 0)) {
                    data[i] = encodeTransparencyARGBPixel(data[i], transparencyLevel);
                    // The encoded pixel has alpha 255, so only an opaque keying color can match.
                    // Subtracting 2 within the blue byte keeps blue's parity, and with it the
                    // level bit blue holds.
                    if (dviKeyingColor != null) {
                        // If img has the color that we use for keying - substitute it with a close one.
                        if (data[i] == dviKeyingColor.getRGB()) {
                            data[i] = (data[i] & 0xffffff00) | ((data[i] - 2) & 0xff);
                        }
                    }

                    assert ((data[i] >> 24) & 0xff) == 255;
                }
            }
            retImg = img;
        } else if (buff.getDataType() == DataBuffer.TYPE_BYTE) {

            DataBufferByte byteBuff = (DataBufferByte) buff;
            byte[] data = byteBuff.getData();
            int alpha = 0;
            int pixelTransparency = 0;
            byte bLevel = 0;
            byte gLevel = 0;
            byte rLevel = 0;
            int height = img.getHeight();
            int numComponents = data.length / (width * height);

            // We need a mapping between byte order and position of
            // R, G, B, A in the bytes. See ByteOrder
            ByteOrder order = ByteOrder.getOrderForImage(img);

            if ((numComponents == 4) || (numComponents == 3)) {

                for (int i = 0; i < data.length; i = i + numComponents) {
                    if (numComponents == 4) {
                        alpha = (data[i + order.A]) & 0xFF;
                    } else {
                        alpha = 255;
                    }
                    if (alpha != 0) {
                        // Every visible pixel gets the same level; alpha here only decides whether
                        // a pixel is skipped.
                        pixelTransparency = (transparencyLevel * 7) / 100;

                        // 1) Extracting 3 transparency levels. lRLevel, lGLevel, lBLevel
                        bLevel = (byte) ((pixelTransparency >> 2) & 0x1);
                        gLevel = (byte) ((pixelTransparency >> 1) & 0x1);
                        rLevel = (byte) (pixelTransparency & 0x1);
                        // 2) Embedding transparency in the last bit of each component
                        data[i + order.R] = (byte) ((data[i + order.R] & 0xfe) | rLevel);
                        data[i + order.G] = (byte) ((data[i + order.G] & 0xfe) | gLevel);
                        data[i + order.B] = (byte) ((data[i + order.B] & 0xfe) | bLevel);
                        // 3) Resetting alpha value to opaque
                        if (numComponents == 4) {
                            data[i + order.A] = (byte) 0xff;
                        }

                        // If img has the color that we use for keying - substitute it with a close one.
                        if (dviKeyingColor != null) {
                            // The casts map 0..255 onto signed bytes so they compare with the raw
                            // pixel bytes. Lowering blue by 2 wraps within the byte and keeps its
                            // lowest bit, so the encoded level survives.
                            byte r = (byte) (dviKeyingColor.getRed());
                            byte g = (byte) (dviKeyingColor.getGreen());
                            byte b = (byte) (dviKeyingColor.getBlue());
                            if ((data[i + order.R] == r)
                                    && (data[i + order.G] == g)
                                    && (data[i + order.B] == b)) {
                                data[i + order.B] = (byte) (data[i + order.B] - 2);
                            }
                        }
                    }
                }
                retImg = img;
            }
        }
        if (retImg == null) {
            BufferedImage validImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) validImage.getGraphics();
            g2d.drawImage(img, 0, 0, null);
            g2d.dispose();
            retImg = encodeTransparency(validImage, transparencyLevel, dviKeyingColor);
        }
        return retImg;
    }

    // @see
    // com.briberia.commons.ui.transparency.TransparencyHelperDelegate#configureWindow(java.awt.Window)
    public void configureWindow(Window window) {
        // nothing to do
    }

    // @see
    // com.briberia.commons.ui.transparency.TransparencyHelperDelegate#configureGraphics(java.awt.Graphics2D)
    public void configureGraphics(Graphics2D g) {
        // nothing to do
    }

    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#getCompatibleImage(int, int)
    public BufferedImage getCompatibleImage(int width, int height) {
        // No alpha channel, since this helper stores transparency in the lowest color bits and
        // leaves pixels opaque.
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }

    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#getCompatibleGraphicsConfiguration(java.awt.GraphicsDevice)
    public GraphicsConfiguration getCompatibleGraphicsConfiguration(final GraphicsDevice device) {
        // Runs inline on the event dispatch thread, otherwise queues the task and waits for it.
        // Any failure, including a device with no configurations, is logged and yields null.
        FutureTask<GraphicsConfiguration> getConfigurationTask = new FutureTask<GraphicsConfiguration>(
                new Callable<GraphicsConfiguration>() {

                    public GraphicsConfiguration call() throws Exception {
                        return device.getConfigurations()[0];
                    }

                });
        if (EventQueue.isDispatchThread()) {
            getConfigurationTask.run();
        } else {
            SwingUtilities.invokeLater(getConfigurationTask);
        }
        try {
            return getConfigurationTask.get();
        } catch (Exception e) {
            logger.error("Could not get the GraphicsConfiguration", e);
            return null;
        }
    }

    // @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#useAlpha()
    public boolean useAlpha() {
        return false;
    }

}
