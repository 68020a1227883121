/*
 * Turns transparency percentages, from 0 for opaque to 100 for fully transparent, into alpha
 * values and scales the alpha channel of colors and images. An image whose buffer is an int array
 * with four color-model components, or a byte array with four bytes per pixel, is changed in place
 * and returned. Any other image is first drawn into a new TYPE_INT_ARGB copy, and the copy is
 * encoded. Window opacity and the search for a translucency-capable configuration go through
 * com.sun.awt.AWTUtilities by reflection, and the search runs on the event dispatch thread while
 * the caller waits.
 */
package com.briberia.commons.ui.transparency;

import com.briberia.commons.lang.NativeInfo;

import java.awt.AlphaComposite;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation of the TransparencyHelperDelegate using the alpha channel to compute transparency.
 */
public class AlphaTransparencyHelperDelegate implements TransparencyHelperDelegate {
    private static final Log log = LogFactory.getLog(AlphaTransparencyHelperDelegate.class);

    /**
     * Returns null for a null color; otherwise keeps red, green and blue and replaces the alpha.
     * For transparency 40, 40 * 255 / 100 = 102, so the alpha is 153. Values outside 0 to 100 give
     * an alpha outside 0 to 255, which the Color constructor rejects with
     * IllegalArgumentException.
     */
    public Color computeTransparency(Color colorToConvert, int transparency) {
        Color processedColor = null;
        if (colorToConvert != null) {
            // integer division to convert the transparency percentage into alpha
            int alpha = 255 - (transparency * 255 / 100);

            // on Windows a fully transparent alpha is raised to 1
            if (NativeInfo.isWindows() && alpha == 0) {
                alpha = 1;
            }
            processedColor = new Color(colorToConvert.getRed(), colorToConvert.getGreen(), colorToConvert.getBlue(),
                    alpha);
        }
        return processedColor;
    }

    /**
     * Inverse of computeTransparency, using integer division: alpha 153 gives 102 * 100 / 255 =
     * 40. Alpha 1, which replaces 0 on Windows, decodes to 99 rather than 100.
     */
    public int decodeTransparency(Color color) {
        // 255 is full opacity, 0 is full transparency
        return ((255 - color.getAlpha()) * 100) / 255;
    }

    public void encodeTransparency(BufferedImage img, Color frontColor, int frontTransparency, Color backColor,
            int backTransparency) {
        // nothing to do
    }

    /**
     * When the layout is handled in place, the caller's own image is modified and returned.
     * Otherwise a converted copy is returned and img is left as it was.
     */
    public BufferedImage encodeTransparency(BufferedImage img, int transparencyLevel) {

        BufferedImage retImg = null;

        DataBuffer buff = img.getRaster().getDataBuffer();
        int width = img.getWidth();

        // encodeTransparencyARGBPixel treats the top byte of each int as alpha, so only int images
        // with four components are changed here.
        if (buff.getDataType() == DataBuffer.TYPE_INT) {
            DataBufferInt intBuff = (DataBufferInt) buff;
            int numComponents = img.getColorModel().getNumComponents();

            if (numComponents == 4) {
                int[] data = intBuff.getData();

                for (int i = 0; i < data.length; i++) {
                    // A pixel with alpha 0 would stay at 0 after scaling, so skipping it only
                    // saves work.
                    if (((data[i]) & 0xff000000) != 0) {
                        data[i] = encodeTransparencyARGBPixel(data[i], transparencyLevel);
                    }
                }
                retImg = img;
            }
        } else if (buff.getDataType() == DataBuffer.TYPE_BYTE) {
            DataBufferByte byteBuff = (DataBufferByte) buff;
            byte[] data = byteBuff.getData();
            int alpha = 0;
            // This is the share of the existing alpha that is kept: level 25 gives (100 - 25) /
            // 100 = 0.75.
            float transparencyFactor = (TransparencyHelperDelegate.TRANSPARENT - transparencyLevel) / 100.0f;

            int height = img.getHeight();
            // Bytes per pixel, taken from the buffer size. An image with zero width or height
            // makes this divide by zero, and a 3-byte layout falls through to the conversion
            // below.
            int numComponents = data.length / (width * height);

            if (numComponents == 4) {
                // ABGR layouts keep the alpha byte first in each pixel
                int alphaOffset = (img.getType() == BufferedImage.TYPE_4BYTE_ABGR
                        || img.getType() == BufferedImage.TYPE_4BYTE_ABGR_PRE) ? 0 : 3;
                // Loop in steps of numComponents
                for (int i = 0; i < data.length; i += numComponents) {
                    // Masking turns the signed byte into 0 to 255. An alpha of 200 scaled by 0.75
                    // is stored as 150.
                    alpha = data[i + alphaOffset] & 0xff;
                    if (alpha != 0) {
                        data[i + alphaOffset] = (byte) (alpha * transparencyFactor);
                    }
                }
                retImg = img;
            }
        }
        // The TYPE_INT_ARGB copy has an int buffer with four components, so the recursive call
        // takes the first branch and goes no deeper.
        if (retImg == null) {
            BufferedImage validImage = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = (Graphics2D) validImage.getGraphics();
            g2d.drawImage(img, 0, 0, null);
            g2d.dispose();
            retImg = encodeTransparency(validImage, transparencyLevel);
        }
        return retImg;
    }

    /*
     * The keying color is ignored.
     */
    public BufferedImage encodeTransparency(BufferedImage img, int transparencyLevel, Color dviKeyingColor) {
        return encodeTransparency(img, transparencyLevel);
    }

    /**
     * Scales the alpha component of an ARGB pixel by the given transparency.
     * 
     * @param argb An int containing the ARGB pixel
     * @param transparency the percentage of transparency, from 0 to 100
     * @return An int in the ARGB format with the scaled alpha
     */
    public int encodeTransparencyARGBPixel(int argb, int transparency) {

        // Trace for argb 0xC8112233 at transparency 25: alpha 0xC8 = 200, times 0.75 is 150, and
        // the byte cast makes it -106. Shifting left 24 and masking with 0xff000000 leaves
        // 0x96000000, so the result is 0x96112233 and only the alpha byte changes.
        float transparencyFactor = (TransparencyHelperDelegate.TRANSPARENT - transparency) / 100.0f;
        // get the alpha and make it a byte.
        short alpha = (short) (((argb & 0xff000000) >> 24) & 0x000000ff);
        // scale the alpha by the transparency factor
        alpha = (byte) (alpha * transparencyFactor);
        // the new int now contains the ARGB pixel
        int aargb = (argb & 0x00ffffff) | ((alpha << 24) & 0xff000000);

        return aargb;
    }

    /**
     * This is the same as encodeTransparency here, because scaling the existing alpha already
     * keeps each pixel's own translucency.
     */
    public BufferedImage encodeTransparencyFromAlpha(BufferedImage img, int transparency) {
        return encodeTransparency(img, transparency);
    }

    /**
     * Calls the static setWindowOpaque(window, false) by reflection. Each listed failure, such as
     * ClassNotFoundException when the class is absent, is logged and the window is left unchanged.
     */
    public void configureWindow(Window window) {
        try {
            Class<?> awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");
            Method setWindowOpaqueMethod = awtUtilitiesClass.getMethod("setWindowOpaque", Window.class, Boolean.TYPE);

            setWindowOpaqueMethod.invoke(null, window, Boolean.FALSE);

        } catch (ClassNotFoundException e) {
            log.error(e);
        } catch (SecurityException e) {
            log.error(e);
        } catch (NoSuchMethodException e) {
            log.error(e);
        } catch (IllegalArgumentException e) {
            log.error(e);
        } catch (IllegalAccessException e) {
            log.error(e);
        } catch (InvocationTargetException e) {
            log.error(e);
        }

    }

    public void configureGraphics(Graphics2D g) {
        // The Src rule replaces destination pixels, alpha included, instead of blending with them,
        // so translucent paint is stored exactly as drawn.
        g.setComposite(AlphaComposite.Src);
    }

    /**
     * This is the layout encodeTransparency handles in place, so an image made here is encoded
     * without a copy.
     */
    public BufferedImage getCompatibleImage(int width, int height) {
        return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * On the event dispatch thread the task runs at once; elsewhere it is queued and get() blocks
     * the caller until it has run. Reflection failures reach get() wrapped in ExecutionException
     * and end in null, as does finding no capable configuration.
     */
    public GraphicsConfiguration getCompatibleGraphicsConfiguration(final GraphicsDevice device) {
        FutureTask<GraphicsConfiguration> getConfigurationTask = new FutureTask<GraphicsConfiguration>(
                new Callable<GraphicsConfiguration>() {

                    public GraphicsConfiguration call() throws Exception {

                        // method com.sun.awt.AWTUtilities.isTranslucencyCapable(java.awt.GraphicsConfiguration)
                        Class<?> awtUtilitiesClass = Class.forName("com.sun.awt.AWTUtilities");
                        Method isTranslucencyCapableMethod = awtUtilitiesClass.getMethod("isTranslucencyCapable",
                                GraphicsConfiguration.class);

                        GraphicsConfiguration[] confs = device.getConfigurations();
                        for (GraphicsConfiguration gc : confs) {
                            if ((isTranslucencyCapableMethod != null)
                                    && Boolean.TRUE.equals(isTranslucencyCapableMethod.invoke(null, gc))) {
                                // Found a translucency capable config
                                AlphaTransparencyHelperDelegate.log
                                        .info("Found a transluency capable GraphicsConfiguration for display "
                                                + device.getIDstring());
                                // The first capable configuration in the device's order wins.
                                return gc;
                            }
                        }

                        AlphaTransparencyHelperDelegate.log
                                .warn("Cannot find a transluency capable GraphicsConfiguration. Returning a default one");
                        return null;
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
            // Log exception and return null
            AlphaTransparencyHelperDelegate.log.error(
                    "Cannot find a transluency capable GraphicsConfiguration. Returning a default one", e);
            return null;
        }
    }

    /**
     * Tells callers that transparency is carried in the alpha channel, so drawing should go
     * through AlphaComposite.
     */
    public boolean useAlpha() {
        return true;
    }

}
