package com.briberia.commons.ui.transparency;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Window;
import java.awt.image.BufferedImage;

/**
 * Interface of delegates used to perform different computations for the translucency tasks: conversion of colors in the
 * standard AWT classes; encoding the required transparency factor into an {@link Image}; adjusting {@link Window}s and
 * {@link Graphics2D} instances.
 */
public interface TransparencyHelperDelegate {

    /**
     * The minimum values 0 (that is to say a full opaque value).
     */
    public static final int OPAQUE = 0;

    /**
     * The maximum value for a correct transparency factor (that is to say a completely translucent value).
     */
    public static final int TRANSPARENT = 100;

    /**
     * Converts the given color into a color that has the {@link Color#getAlpha()} value corresponding to the given level
     * of transparency.<br/>
     * The result of this method is "consistent" when the trasparency is set to 0 (that is to say full opaque, see (
     * {@link decodeTransparency(Color)}). Otherwise, the actual transparency value will <em>not</em> match identically
     * the given <code>transparency</code> number. Thus, the following algorithm will not work as expected: <code><pre>
     *  decodeTransparency(computeTransparency(color, 15)) == 15
     * </pre> </code> Of course, a delegate is free to
     * <em>not</em> use this method to encode the given transparency into the given color.
     * 
     * @param colorToConvert the color that is converted by the transparency helper
     * @param transparency the percentage of transparency, from {@link #OPAQUE} to {@link #TRANSPARENT}
     * @return a color that contains the value <code>transparency</code> converted into it
     */
    public Color computeTransparency(Color colorToConvert, int transparency);

    /**
     * Reads back the transparency percentage, from OPAQUE to TRANSPARENT, that a color carries.
     * The value is only approximate: an alpha encoding of 15 reads back as 14, and a three-bit
     * encoding of 50 reads back as 43. Only 0 reliably round-trips through computeTransparency, so
     * decoded values should be compared with a tolerance rather than for equality.
     */
    public int decodeTransparency(Color color);

    /**
     * Encodes a transparency percentage, from OPAQUE to TRANSPARENT, into one pixel packed as
     * 0xAARRGGBB like Color.getRGB(), and returns the new packed value. An implementation may
     * scale the alpha byte, or force alpha opaque and store a coarse level in the lowest color
     * bits. Callers should not assume which bits change; useAlpha() tells which scheme is in use.
     */
    public int encodeTransparencyARGBPixel(int argb, int transparency);

    /**
     * Stores the information of transparency of a front and a back color into an {@link Image}.
     * <p>
     * The approach taken to solve the <em>transparency encoding</em> of to objects displayed on top of another object on
     * a screen is to use heuristics to select the dominant component color, and then perform a comparison of each pixel
     * component color for this dominant component color. The transparency is computed using a linear (proportional)
     * function of this pixel component and the transparency desired by the user for both the front and back objects.
     * </p>
     * <p>
     * When alpha-compositing is supported, fractional alpha values can be used whereas using only the lower bits only a
     * coarse grade of grey can be achieved.
     * </p>
     * 
     * @precondition the argument <var>img</var> is not shared by concurrent threads.
     * @param img the image that will be encoded with transparency
     * @param frontColor the color of the displayed object according that arrangement of overlapping objects on the
     *            screen.
     * @param frontTransparency the percentage of transparency of the object whom color is <var>frontColor</var>.<br/>
     *            Theoretically, this percent number should be superior to the value of <code>backTransparency</code>.
     * @param backColor the color of the object <em>below</em> the object whom color is <var>frontColor</var>, on which
     *            it is displayed according to the arrangement of overlapping objects on screen.
     * @param backTransparency the percentage of transparency of the object whom color is <var>backColor</var>.
     * @see #configureGraphics(Graphics2D)
     */
    public void encodeTransparency(BufferedImage img, Color frontColor, int frontTransparency, Color backColor,
            int backTransparency);

    /**
     * Set image transparency maintaining traslucency provided.
     * 
     * @param img the image to encode
     * @param transparency to be set
     * @return image with transparency set
     */
    public BufferedImage encodeTransparencyFromAlpha(BufferedImage img, int transparency);

    /**
     * Set image transparency transforming translucency into transparency.
     * 
     * @param img the image to encode
     * @param transparency to be set
     * @return image with transparency set
     */
    public BufferedImage encodeTransparency(BufferedImage img, int transparency);

    /**
     * Set image transparency with special processing for a 'keying' color
     * 
     * @param img the image to encode
     * @param transparency to be set
     * @param keyColor color used for keying
     * @return image with transparency set
     */
    public BufferedImage encodeTransparency(BufferedImage img, int transparency, Color keyColor);

    /**
     * Configures the given <code>window</code> in order to support translucency, when possible.
     * 
     * @param window the window that must be configured for translucency, when possible
     */
    public void configureWindow(Window window);

    /**
     * Configures the given <code>Graphics2D</code> in order to support translucency.
     * 
     * @param g the graphics instance is configured for translucency
     */
    public void configureGraphics(Graphics2D g);

    /**
     * Creates and returns an image object with the given dimensions.
     * <p>
     * This method's contextual definition is mainly similar to the AWT's
     * {@link Component#createImage(int, int) Component.createImage(int, int)} method, but it's workload is focused on
     * helping to create a {@link BufferedImage} which may be heavy memory wise.
     * </p>
     * 
     * @param width the width of the picture
     * @param height the height of the picture
     * @return an image from the given width/height
     */
    public BufferedImage getCompatibleImage(int width, int height);

    /**
     * Returns an appropriate <code>GraphicsConfiguration</code> for the given (supported by the delegate)
     * <code>device</code>.
     * 
     * @param device the device for which the <code>GraphicsConfiguration</code> is required
     * @return the <code>GraphicsConfiguration</code> for the given <code>device</code>
     */
    public GraphicsConfiguration getCompatibleGraphicsConfiguration(GraphicsDevice device);

    /**
     * Indicates if this delegate uses the alpha channel of colors to compute and store the required transparency.
     * 
     * @return <code>true</code> if the transparency must be computed with {@link AlphaComposite} and alpha channels
     */
    public boolean useAlpha();

}
