package com.briberia.commons.ui;

import com.briberia.commons.ui.transparency.KxTransparencyHelper;
import com.briberia.commons.ui.transparency.TransparencyHelperDelegate;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;

/**
 * A class that can compute and apply a transparency attribute on any Java Swing components.<br><br>
 * This class delegates the real logic of transparency application to a delegate which can be set as a system property.
 * @see TransparencyHelperDelegate
 */
public class TransparencyHelper {

    /** The current delegate. */
    private static final TransparencyHelperDelegate delegate;

    /** The key to indicate which TransparencyHelperDelegate is to be used. If no class is set, a default delegate is used. */
    public static final String TRANSPARENCY_HELPER_CLASS_KEY = "com.briberia.commons.ui.TransparencyHelperDelegate";

    /** 0% transparency. */
    public static final int OPAQUE = 0;

    /** 100% transparency. */
    public static final int TRANSPARENT = 100;

    static {
        // Read once, when the class initializes. Setting the property after first use has no
        // effect.
        final String transparencyHelperDelegateClassName = System.getProperty(TRANSPARENCY_HELPER_CLASS_KEY, KxTransparencyHelper.class.getCanonicalName());

        try {
            // The cast is unchecked. A class that does not implement TransparencyHelperDelegate
            // fails with ClassCastException when assigned below, and the last catch reports it.
            @SuppressWarnings("unchecked")
            final Class<TransparencyHelperDelegate> delegateClass = (Class<TransparencyHelperDelegate>) Class.forName(transparencyHelperDelegateClassName);

            // getConstructor only finds a public no-argument constructor. A delegate without one
            // ends up in the NoSuchMethodException branch.
            final Constructor<TransparencyHelperDelegate> delegateConstructor = delegateClass.getConstructor();

            delegate = delegateConstructor.newInstance();

        } catch (ClassNotFoundException cnfe) {
            // Throwing from the static initializer makes the first use fail with
            // ExceptionInInitializerError, and every later use fails with NoClassDefFoundError.
            throw new RuntimeException("<clinit> - Could not find the Class " + transparencyHelperDelegateClassName, cnfe);
        } catch (NoSuchMethodException nsme) {
            throw new RuntimeException("<clinit> - Could not find the default constructor.", nsme);
        } catch (Exception e) {
            // Covers instantiation, access and invocation failures, as well as a delegate that is
            // not a TransparencyHelperDelegate.
            throw new RuntimeException("<clinit> - Could not instantiate the TransparencyHelper delegate " + transparencyHelperDelegateClassName, e);
        }
    }

    /**
     * Compute the appropriate transparency color for the color argument and add the transparency attribute to it.
     * @param colorToConvert The color that will be copied into the returned color with the given transparency.
     * @param transparency The transparency that will be applied to the colorToConvert color.<br>
     * <ul>
     * <li>0 means no transparency.</li>
     * <li>0 < 100 means semi-transparency: 50 is 50%</li>
     * <li>100 means all pixels are set to completely transparent.</li>
     * </ul>
     * @return A Color instance with the same RGB values as the one provided by the colorToConvert argument, and which has an Alpha setting equal to the transparency.
     * @see java.awt.Color
     */
    public static Color computeTransparency(final Color colorToConvert, final int transparency) {
        // The range is inclusive on both ends: 0 and 100 pass, -1 and 101 throw. This is a
        // transparency scale, so higher means less opaque.
        if (transparency < OPAQUE || transparency > TRANSPARENT) {
            throw new IllegalArgumentException("transparency must be between 0 and 100 : " + transparency);
        }
        return delegate.computeTransparency(colorToConvert, transparency);
    }

    /**
     * Decodes the transparency of a Color Object.
     * @return A value between 0 (no transparency) and 100 (transparent).
     */
    public static int decodeTransparency(final Color color) {
        // No range check here. The result's range depends only on the delegate.
        return delegate.decodeTransparency(color);
    }

    /**
     * Encode a transparency level into an ARGB pixel. Here, the transparency value should se a value between 0 (opaque) and 100 (full transparency).
     * @param argbPixel an ARGB pixel. The alpha part will be replaced by the encoded transparency computed from the argument transparency.
     * @param transparency A value between 0 (opaque) and 100 (full transparency).
     * @return the newly computed ARGB pixel.
     */
    public static int encodeTransparencyARGBPixel(final int argbPixel, final int transparency) {
        // Unlike its neighbours, this method does not validate transparency. Values outside 0 to
        // 100 reach the delegate unchanged.
        return delegate.encodeTransparencyARGBPixel(argbPixel, transparency);
    }

    /**
     * Apply a transparency to an image containing two colors.
     */
    public static void encodeTransparency(final BufferedImage srcImg, final Color frontColor, final int frontTransparency, final Color backColor, final int backTransparency) {
        // Both levels are checked before the delegate runs, so an invalid value leaves srcImg
        // untouched.
        if (frontTransparency < OPAQUE || frontTransparency > TRANSPARENT) {
            throw new IllegalArgumentException("frontTransparency must be between 0 and 100 : " + frontTransparency);
        }
        if (backTransparency < OPAQUE || backTransparency > TRANSPARENT) {
            throw new IllegalArgumentException("backTransparency must be between 0 and 100 : " + backTransparency);
        }
        delegate.encodeTransparency(srcImg, frontColor, frontTransparency, backColor, backTransparency);
    }

    /**
     * Apply a transparency to the image data according to its alpha channels. These alpha channels exist if ARGB color model format used. If it isn't the case, nothing to change
     * visually. The method change however the alpha channel.
     */
    public static BufferedImage encodeTransparencyFromAlpha(final BufferedImage srcImg, final int transparency) {
        // The check comes first so the delegate never sees an out-of-range level.
        if (transparency < OPAQUE || transparency > TRANSPARENT) {
            throw new IllegalArgumentException("transparency must be between 0 and 100 : " + transparency);
        }
        return delegate.encodeTransparencyFromAlpha(srcImg, transparency);
    }

    /**
     * Apply a transparency level to the image data. What colors become transparent will be chosen by the underlying implementation. If you want to define yourself which colors will
     * disappear use the method encodeTransparency(BufferedImage srcImg, int transparency, Color transparentColor)
     * @see #encodeTransparency(java.awt.image.BufferedImage, int, java.awt.Color)
     * @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#encodeTransparency(java.awt.image.BufferedImage, int)
     */
    public final static BufferedImage encodeTransparency(final BufferedImage srcImg, final int transparency) {
        if (transparency < OPAQUE || transparency > TRANSPARENT) {
            throw new IllegalArgumentException("transparency must be between 0 and 100 : " + transparency);
        }
        return delegate.encodeTransparency(srcImg, transparency);
    }

    /**
     * Apply a transparency to the image data. For the moment, accept only DVI keying color as valid transparency. Thus only this color will be used as transparent color. All other
     * colors will be leaved to 100% visible color.
     * @see #encodeTransparency(java.awt.image.BufferedImage, int)
     * @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#encodeTransparency(java.awt.image.BufferedImage, int, java.awt.Color)
     */
    public final static BufferedImage encodeTransparency(final BufferedImage srcImg, final int transparency, final Color dviKeyingColor) {
        // Only the level is checked here. The keying color is passed as given.
        if (transparency < OPAQUE || transparency > TRANSPARENT) {
            throw new IllegalArgumentException("transparency must be between 0 and 100 : " + transparency);
        }
        return delegate.encodeTransparency(srcImg, transparency, dviKeyingColor);
    }

    /**
     * Configure a window with the current delegate.
     */
    public static void configureWindow(final Window window) {
        // A null window is ignored without error.
        if (window != null) {
            delegate.configureWindow(window);
        }
    }

    /**
     * Tell if the graphics will use the alpha.
     * @see com.briberia.commons.ui.transparency.TransparencyHelperDelegate#useAlpha()
     */
    public static boolean useAlpha() {
        return delegate.useAlpha();
    }

    /**
     * Configure the Graphic context with the current delegate.
     */
    public static void configureGraphics(final Graphics2D g) {
        // A null graphics context is ignored without error.
        if (g != null) {
            delegate.configureGraphics(g);
        }
    }

    /**
     * Return a Compatible Image depending on the transparency delegate implementation.
     */
    public static BufferedImage getCompatibleImage(final int width, final int height) {
        // Width and height are not checked here. Their handling is up to the delegate.
        return delegate.getCompatibleImage(width, height);
    }

    /**
     * Return a Graphics Configuration for the given device, as chosen by the current delegate.
     */
    public static GraphicsConfiguration getCompatibleGraphicsConfiguration(final GraphicsDevice gc) {
        return delegate.getCompatibleGraphicsConfiguration(gc);
    }
}
