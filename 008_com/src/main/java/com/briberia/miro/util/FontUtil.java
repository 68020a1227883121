package com.briberia.miro.util;

import com.briberia.commons.lang.NativeInfo;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * FontUtil - Class to manage font selections to optimize readability.
 *
 * Small Dialog-like fonts are replaced by the bitmap fonts "Volter (Goldfish)"
 * and "uni 05_53".
 */
public final class FontUtil {

  private static Log log = LogFactory.getLog(FontUtil.class);

  /**
   * Read once, from a system property, when the class loads.
   */
  private static boolean XEDIT_IS_RUNNING = Boolean
      .getBoolean("com.briberia.medit.isRunning");

  public final static Font BITMAP_FONT_9 = new Font("Volter (Goldfish)",
      Font.PLAIN, 9);
  public final static Font BITMAP_FONT_8 = new Font("uni 05_53", Font.PLAIN, 8);

  private static final int MINIMUM_FONT_SIZE = 8;
  private static final int MINIMUM_ANTIALIASED_FONT_SIZE = 18;
  private static final int MINIMUM_DIGITAL_FONT_SIZE = 19;

  private static final String REFERENCE_STRING =
    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

  public final static String DIALOG_FONT_FAMILY_NAME = Font.DIALOG;
  public final static String DIGITAL_FONT_FAMILY_NAME = "Digital";
  public final static String SERIF_FONT_FAMILY_NAME = Font.SERIF;
  public final static String MONOSPACED_FONT_FAMILY_NAME = Font.MONOSPACED;

  /**
   * Shared off-screen context that supplies a font render context when callers pass no Graphics2D.
   */
  private static BufferedImage defaultGraphicsContextBufferedImage = 
    new BufferedImage (128, 64, BufferedImage.TYPE_INT_RGB);
  private static Graphics2D defaultGraphicsContext = 
    defaultGraphicsContextBufferedImage.createGraphics();

  public static TextLayout getTextLayout(Graphics2D graphics, Font font,
      String text) {
    FontRenderContext fontRenderContext = graphics.getFontRenderContext();

    TextLayout textLayout = new TextLayout(text, font, fontRenderContext);

    return textLayout;
  }

  /**
   * The component must be displayable so that getGraphics returns a context. The graphics obtained
   * here are disposed before returning.
   */
  public static Rectangle2D getTextLayoutBounds(Component component, String text) {
    Graphics2D graphics2D = (Graphics2D) component.getGraphics();

    FontRenderContext frc = graphics2D.getFontRenderContext();
    Font font = component.getFont();
    TextLayout layout = new TextLayout(text, font, frc);
    Rectangle2D bounds = layout.getBounds();
    graphics2D.dispose();

    return bounds;
  }

  /**
   * Set the maximum font size of a text into a rectangle region.
   *
   * @param graphics
   * @param text
   * @param fontName
   * @param fontStyle
   * @param maxWidth
   * @param maxHeight
   * @param considerUsualAscii
   */
  public static void setMaxFont(Graphics2D graphics, String text,
      String fontName, int fontStyle, int maxWidth, int maxHeight, boolean considerUsualAscii) {
    if (log.isDebugEnabled()) {
      log.debug("setMaxFont - maxWidth=" + maxWidth + ", maxHeight="
          + maxHeight + ", fontName=" + fontName + ", fontStyle=" + fontStyle
          + ", text=" + text);
    }

    Rectangle bounds;

    // Initial guess
    int fontSize = maxHeight;

    // Build said font
    Font font = new Font(fontName, fontStyle, fontSize);

    // The first measurement uses a font size equal to maxHeight.
    graphics.setFont(font);

    if (!considerUsualAscii) {
      bounds = GraphicsHelper.getTextBounds(graphics, font, text);
    } else {
      bounds = getUsualTextBounds(text,graphics);
    }

    if (log.isDebugEnabled()) {
      log.debug("setMaxFont - Initial text bounds for font [" + font
          + "] are: " + bounds);
    }

    // If bounds are empty a warning is emitted (fonts are probably missing)
    if (bounds.isEmpty()) {
      log
          .warn("setMaxFont - Bounds are empty for font "
              + font.getName()
              + " while displaying "
              + text
              + ". Fonts files may have been purged on this system");
      // On empty bounds, the graphics keep the initial maxHeight-sized font.
      return;
    }

    // First get an estimate of the optimum font size through a "rule of thumb"
    fontSize = (int) Math.min(fontSize * (maxWidth / bounds.getWidth()),
        fontSize * (maxHeight / bounds.getHeight()));
    // Both axes are scaled and the smaller factor wins; the cast truncates. For example, size 20
    // measuring 100x15 with maxWidth 50 and maxHeight 20 gives min(20*0.5, 20*1.33) = 10.
    font = new Font(fontName, fontStyle, fontSize);
    graphics.setFont(font);
    if (!considerUsualAscii) {
      bounds = GraphicsHelper.getTextBounds(graphics, font, text);
    } else {
      bounds = getUsualTextBounds(text,graphics);
    }

    if (log.isDebugEnabled()) {
      log.debug("setMaxFont - Rule of thumb applied - gives font [" + font
          + "] and new bounds are: " + bounds);
    }

    // Now switch to a linear search to settle to the max possible font size
    // First determine if the font size has to increase size or decrease size
    int fontSizeStep;
    // The measurement at the estimate decides the search direction. Equal to the limit counts as
    // fitting.
    if ((bounds.getWidth() > maxWidth) || (bounds.getHeight() > maxHeight)) {
      // Need to shrink the size
      fontSizeStep = -1;
    } else {
      // Can increase font size
      fontSizeStep = 1;
    }

    int iterationCount = 0;
    while (true) {
      iterationCount++;

      fontSize = fontSize + fontSizeStep;

      font = new Font(fontName, fontStyle, fontSize);
      graphics.setFont(font);
      if (!considerUsualAscii) {
        bounds = GraphicsHelper.getTextBounds(graphics, font, text);
      } else {
        bounds = getUsualTextBounds(text,graphics);
      }

      if (log.isDebugEnabled()) {
        log.debug("setMaxFont - Iteration [" + iterationCount
            + "] new font [" + font + "] gives new bounds: " + bounds);
      }

      boolean optimumFontFound = false;
      if (fontSizeStep > 0) {
        if (bounds.getWidth() > maxWidth || bounds.getHeight() > maxHeight) {
          optimumFontFound = true;
        }
      } else {
        // Shrinking stops at the first size strictly inside both limits. Growing stops at the
        // first size that exceeds either limit.
        if (bounds.getWidth() < maxWidth && bounds.getHeight() < maxHeight) {
          optimumFontFound = true;
        }
      }
      if (optimumFontFound) {
        break;
      }
    }

    // When growing, the last size tried was too large
    if (fontSizeStep > 0) {
      // Step back to the last size that fitted.
      fontSize = fontSize - fontSizeStep;
    }

    font = new Font(fontName, fontStyle, fontSize);
    // The result is returned only as the graphics font.
    graphics.setFont(font);

    if (log.isDebugEnabled()) {
      log.debug("setMaxFont - Max font selected: " + font);
    }

  }

  /*
   * Text bounds united with the height of a reference string, so that texts
   * get a height independent of the characters they contain.
   */
  public static Rectangle getUsualTextBounds(String text, Graphics2D graphics) {
    // Characters that are not vertically symmetric (like 'Y') plus letters in 
    // lower case (like 'g') are reference characters to get display height

    TextLayout tl = new TextLayout(REFERENCE_STRING, graphics.getFont(), 
        graphics.getFontRenderContext());
    
    Rectangle referenceBounds = tl.getBounds().getBounds();

    // Zero width keeps only the reference string's x and vertical extent. The width comes from the
    // text, so the height no longer depends on which characters appear.
    referenceBounds.setSize(0, (int) referenceBounds.getHeight());

    Rectangle usualBounds = GraphicsHelper.getTextBounds(graphics, graphics
        .getFont(), text);

    return usualBounds.union(referenceBounds);
  }

  public static void setMaxFont(Component component, String text,
      String fontName, int fontStyle, int maxWidth, int maxHeight) {
    Graphics graphics = component.getGraphics();

    if (graphics != null) { // Can be null when the component is not yet
      // displayed
      final Graphics2D graphics2D = (Graphics2D) graphics
          .create();

      setMaxFont(graphics2D, text, fontName, fontStyle, maxWidth, maxHeight, false);
      // The font is read from the copy before it is disposed.
      component.setFont(graphics2D.getFont());
      graphics2D.dispose();
      graphics.dispose();
    }
  }

  /**
   * Set the minimum possible font size that does reach the new size.
   *
   * @param graphics
   * @param text
   * @param fontName
   * @param fontStyle
   * @param size
   * @param maxWidth
   */
  public static void setMinFont(Graphics graphics, String text,
      String fontName, int fontStyle, int size, double maxWidth) {
    while (true) {
      graphics.setFont(new Font(fontName, fontStyle, size));

      FontMetrics fontMetrics = graphics.getFontMetrics();
      Rectangle2D bounds = fontMetrics.getStringBounds(text, graphics);

      // This is the first size narrower than maxWidth, but the font set is one size smaller. For
      // example, if 10 is the first size that fits, 9 is set.
      if (bounds.getWidth() < maxWidth) {
        graphics.setFont(new Font(fontName, fontStyle, size - 1));
        return;
      }
      size--;
    }
  }

  /**
   * This method is used to get a font that stays readable, with a special
   * handling on non-antialiased platforms.
   *
   * @param font
   *          The font to be improved.
   * @param graphics
   * @param maxWidth
   * @param text
   * @return A more readable font.
   */
  private static Font improveFontReadability(Font font, Graphics2D graphics,
      int maxWidth, String text) {

    if (log.isDebugEnabled()) {
      log.debug("improveFontReadability - maxWidth=" + maxWidth + ", font="
          + font + ", text=" + text);
    }

    // Width limiting applies only with a positive maxWidth and non-null text. This keeps bounds
    // non-null wherever it is read.
    boolean processMaxWidth = maxWidth > 0 && text != null;

    float fontSize = font.getSize2D();
    
    if (log.isDebugEnabled()) {
      log.debug("improveFontReadability - Font size is " + fontSize);
    }

    // Only integer font size
    if (Math.floor(fontSize) != fontSize) {
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - fractional font size forced to int.");
      }
      // Rounding toward lower font size to honor maximum display width
      fontSize = (float) Math.floor(fontSize);
      font = font.deriveFont(fontSize);
    }

    // Bold font is forced to non bold when resolution is halved on the CPU
    if (NativeInfo.isResolutionHalvedOnCpu()
        && font.isBold()) {
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - Disabling bold.");
      }
      // Font.BOLD is a single bit, so the following code works whatever the 
      // style is
      font = new Font(font.getFamily(), font.getStyle() & ~Font.BOLD,
          font.getSize());

      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - New font is: " + font);
      }
    }

    // Digital is replaced by Dialog for sizes <= 18
    if (fontSize < MINIMUM_DIGITAL_FONT_SIZE
        && StringUtils.equals(font.getFamily(), "Digital")) {
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - Replacing digital by dialog. fontSize was: "
            + fontSize);
      }

      // Dialog keeps the style and the already-floored size.
      font = new Font(DIALOG_FONT_FAMILY_NAME, font.getStyle(), font.getSize());

      Rectangle bounds = null;

      if (processMaxWidth) {
        final TextLayout textLayout = new TextLayout(text, font,
            getFontRenderContext(graphics));
        bounds = textLayout.getBounds().getBounds();
      }

      // Dialog is shrunk one point at a time until it fits maxWidth or reaches size 8.
      while (processMaxWidth && bounds.width > maxWidth && fontSize > MINIMUM_FONT_SIZE) {
        fontSize = fontSize - 1;
        font = font.deriveFont(fontSize);
        TextLayout textLayout = new TextLayout(text, font, 
            getFontRenderContext(graphics));
        bounds = textLayout.getBounds().getBounds();
      }

    }

    // Handling tiny font sizes
    if (fontSize < MINIMUM_FONT_SIZE) {
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - Font size forced to "
            + MINIMUM_FONT_SIZE + ".");
      }

      // Raising tiny sizes to 8 means the switch below never sees a size below 8.
      fontSize = MINIMUM_FONT_SIZE;
      font = font.deriveFont(fontSize);
    }

    // Anti-aliasing handling: text antialiasing is disabled below 18
    if (fontSize < MINIMUM_ANTIALIASED_FONT_SIZE && graphics != null) {
      // This changes the hint on the caller's graphics, and the change persists after the call.
      graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
          RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - Antialiasing disabled.");
      }
    }

    // Bitmap handling
    if (XEDIT_IS_RUNNING) {
      log.debug("improveFontReadability - XEDIT is running.");
      // With the flag set, bitmap substitution is skipped. Earlier changes, including antialiasing
      // off, still apply.
      return font;
    }

    // Bitmap fonts only replace Dialog, Monospaced, Serif and bitmap font 9
    if (!StringUtils.equals(font.getFamily(), DIALOG_FONT_FAMILY_NAME)
        && !StringUtils.equals(font.getFamily(), MONOSPACED_FONT_FAMILY_NAME)
        && !StringUtils.equals(font.getFamily(), SERIF_FONT_FAMILY_NAME)
        && !StringUtils.equals(font.getFamily(), BITMAP_FONT_9.getFamily())) {
      
      if (log.isDebugEnabled()) {
        log.debug("improveFontReadability - Font is NOT Dialog: "
            + font.getFamily());
      }
      return font;
    }

    // Here fontSize is at least 8. Size 8 becomes bitmap font 8. Size 9 becomes bitmap font 9, or
    // bitmap font 8 if 9 is too wide. Larger sizes are returned unchanged.
    switch ((int) fontSize) {
    case 8:
      // Break reaches the bitmap font 8 assignment below the switch.
      break;
      case 9:
        font = FontUtil.BITMAP_FONT_9;
  
        Rectangle bounds = null;

        if (processMaxWidth) {
          final TextLayout textLayout = new TextLayout(text, font,
              getFontRenderContext(graphics));
  
          bounds = textLayout.getBounds().getBounds();
        }
        if (processMaxWidth && bounds.width > maxWidth) {
          if (log.isDebugEnabled()) {
            log.debug("improveFontReadability - Bitmap font 9 is too wide.");
          }
          // Fall back to bitmap font 8
          break;
        } else {
          if (log
              .isDebugEnabled()) {
            log.debug("improveFontReadability - Using bitmap font 9.");
          }
          return font;
        }
      // Reached only for sizes above 9.
      default:
        return font;
    }

    font = FontUtil.BITMAP_FONT_8;
    log.debug("improveFontReadability - Using bitmap font 8.");

    return font;
  }

  private static FontRenderContext getFontRenderContext(Graphics2D graphics) {
    if (graphics != null) {
      return graphics.getFontRenderContext();
    }

    // Fall back to a shared off-screen graphics context
    return defaultGraphicsContext.getFontRenderContext();
  }

  /**
   * Without graphics, measuring uses the shared context and no rendering hint is changed.
   */
  public static Font improveFontReadability(Font font, int maxWidth, String text) {
    return improveFontReadability(font, null, maxWidth, text);
  }

  /**
   * Replaces the graphics font, and may also switch off text antialiasing on the same graphics.
   */
  public static void improveFontReadability(Graphics2D graphics, int maxWidth,
      String text) {
    graphics.setFont(improveFontReadability(graphics.getFont(), graphics,
        maxWidth, text));
  }
}
