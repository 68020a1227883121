/*
 * Draws an analog clock face as a widget using two cached layers. The background layer holds the
 * border ring, the face, the logo, the twelve labels and the sixty ticks, and it is rebuilt only
 * when recreateBGImage is set. The foreground layer copies that background and adds three needle
 * polygons; it is rebuilt on a shared daemon executor each time repaint is called, and painting
 * only copies it to the screen. Geometry such as the inner bounds, logo box, tick endpoints, label
 * positions and label font size is computed in calcBounds when size or bevel changes, and
 * calcBounds flags both layers for rebuild. setCalendar stores the time and repaints only when the
 * hour, minute or second differs from the stored one.
 */
package com.briberia.miro.clock;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.util.FontUtil;
import com.briberia.miro.util.GraphicsHelper;
import com.briberia.miro.util.ImageUtil;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;
import com.briberia.riverdance.widget.Widget;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * generateImage, paintComponentCompletely and calcBounds synchronize on the instance, so blitting,
 * buffer drawing and geometry recomputation never overlap for one clock.
 */
public class AnalogClock extends AbstractWidget implements Clock {

  /* the logger. */
  private static final Log logger = LogFactory
      .getLog(AnalogClock.class);

  /**
   * Label centers sit at 0.77 of the inner half-width (rx) and half-height (ry) from the face
   * center.
   */
  private static final double LABEL_DISTANCE_RATIO = 0.77;

  /**
   * Target label text height as a fraction of the smaller inner dimension; a 296-pixel inner face
   * gives (int)(0.065 * 296) = 19 pixels.
   */
  private static final double LABEL_RATIO = 0.065;

  /**
   * Tick lengths are fractions of the inner radius, measured inward from TICK_START_RATIO, so
   * small ticks span 0.95 to 0.91 of the radius.
   */
  private static final double SMALL_TICK_LENGTH_RATIO = 0.04;

  /**
   * Used for every fifth tick, so those ticks span 0.95 to 0.87 of the radius.
   */
  private static final double LARGE_TICK_LENGTH_RATIO = 0.08;

  private static final double TICK_START_RATIO = 0.95;

  /**
   * Tick stroke width is a fraction of the smaller full dimension; a 300x300 clock gives a 3-pixel
   * stroke.
   */
  private static final double TICK_WIDTH_RATIO = 0.01;

  /**
   * The logo box is 0.2 of the inner height tall.
   */
  private static final double LOGO_HEIGHT_RATIO = 0.2;

  /**
   * The logo box is 0.45 of the inner width wide and centered horizontally.
   */
  private static final double LOGO_WIDTH_RATIO = 0.45;

  /**
   * The logo box top sits 0.21 of the inner height below the inner top edge.
   */
  private static final double LOGO_Y_RATIO = 0.21;

  /**
   * Needle half-width as a fraction of the full width or height, not of the inner bounds; the tail
   * is twice this long.
   */
  private static final double NEEDLE_WIDTH_RATIO = 0.02;

  /**
   * Reach of the minute and second needles as a fraction of the full width and height.
   */
  private static final double LONG_NEEDLE_LENGTH_RATIO = 0.4;

  /**
   * Reach of the hour needle as a fraction of the full width and height.
   */
  private static final double SMALL_NEEDLE_LENGTH_RATIO = 0.2;

  /**
   * One executor is shared by every clock instance, so all foreground rebuilds run one after
   * another on a single thread. Because that thread is a daemon, it does not keep the JVM alive.
   */
  private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
    public Thread newThread(final Runnable r) {
      final Thread thread = new Thread(r);
      // The thread is marked as a daemon.
      thread.setDaemon(true);
      return thread;
    }
  });

  /**
   * A value of -1 turns the border off; every other value draws the 2-pixel border.
   */
  private int bevel = 0;

  /**
   * Inset in pixels applied on each side of the face when the border is enabled.
   */
  private static final int BORDER_WIDTH = 2;

  private static final int SECONDS_PER_MINUTE = 60;

  /* the border color. */
  private Color borderColor;

  /* the bounds of the inside rectangle. */
  private Rectangle insideBound = new Rectangle();

  /* the bounds of the logo surrounding rectangle. */
  private Rectangle logoBound = new Rectangle();

  /* used to store the points for each tick. */
  private Point[][] tickPoints = new Point[SECONDS_PER_MINUTE][2];

  /* used to store the points for each label. */
  private Point[] labelPosition = new Point[12];

  /* the second color. */
  private Color secondColor;

  /* the hour/minute pointer color. */
  private Color hourMinuteColor;

  /* the path to the logo image. */
  private String logoPath = "com/briberia/miro/clock/clock_logo.gif";

  /* the logo image. */
  private BufferedImage logoImage = ImageUtil.getImage(logoPath);

  /* the background image. */
  private BufferedImage backgroundImage = null;

  /* whether the foreground image is a volatile image. */
  private final static boolean useVolatile;

  /**
   * Foreground buffer holding the background plus the needles. It is null until the first
   * generateImage finishes, and it is a VolatileImage or a BufferedImage depending on useVolatile.
   */
  private Image image = null;

  /* the hour. */
  private int currentHour = 0;

  /* the minute. */
  private int currentMinute = 0;

  /* the second. */
  private int currentSecond = 0;

  /* used to draw the hour needle. */
  private int[] hourX = new int[4];

  /* used to draw the hour needle. */
  private int[] hourY = new int[4];

  /* used to draw the minute needle. */
  private int[] minuteX = new int[4];

  /* used to draw the minute needle. */
  private int[] minuteY = new int[4];

  /* used to draw the second needle. */
  private int[] secondX = new int[4];

  /* used to draw the second needle. */
  private int[] secondY = new int[4];

  /* the reference font for compute optimal font. */
  private Font referenceFont;

  /**
   * Set by the appearance setters and by calcBounds; createBackImage clears it before redrawing
   * the background.
   */
  private boolean recreateBGImage = true;

  /**
   * Set only by calcBounds, so a fresh buffer of the new size is allocated on the next
   * generateImage. Otherwise the old buffer is drawn over in place.
   */
  private boolean recreateFGImage = true;

  /**
   * Read only when the background is rebuilt; its setter does not flag a rebuild, so a change
   * shows at the next rebuild.
   */
  private boolean borderAntiAliased = true;

  static {
    // Probes once, at class load, whether a translucent volatile image on the default screen is
    // hardware accelerated. Only in that case does the foreground use volatile images.
    GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsConfiguration gc = ge.getDefaultScreenDevice().getDefaultConfiguration();
    VolatileImage localImage = gc.createCompatibleVolatileImage(320, 200,
        Transparency.TRANSLUCENT);

    useVolatile = localImage.getCapabilities().isAccelerated();

    logger.debug("localImage.getCapabilities().isAccelerated() "
        + localImage.getCapabilities().isAccelerated());

    logger.debug("localImage.getCapabilities().isTrueVolatile() "
        + localImage.getCapabilities().isTrueVolatile());
  }

  /**
   * Public constructor to initialize the component.
   */
  public AnalogClock() {
    // Defaults are applied through the public setters, so each one runs its normal transparency
    // and repaint logic.
    initGUI();
  }

  private void initGUI() {
    setScaleColor(Color.black);
    setBackground(Color.white);
    setSecondColor(Color.red);
    setMinuteHourColor(Color.black);
    // Setting a font fills referenceFont, which calcBounds scales from when sizing the labels.
    setFont(new Font("Serif", java.awt.Font.PLAIN, 50));
  }

  @Override
  public void repaint() {
    // Rather than scheduling a paint directly, the foreground buffer is rebuilt off the caller's
    // thread, and only then is the superclass asked to repaint. The paint therefore just copies an
    // image that is already finished.
    executor.submit(new Runnable() {
      public void run() {
        generateImage();
        AnalogClock.super.repaint();
      }
    });
  }

  @Override
  public void paintComponentIncrementally(final Graphics g, final boolean done) {
    // Incremental painting is the same as full painting because the whole buffer is copied at
    // once.
    paintComponentCompletely(g);
  }

  /**
   * Allocates a buffer of the current component size: a translucent volatile image when
   * acceleration was detected, otherwise an ARGB BufferedImage.
   */
  private Image createImage() {

    final Image localImage;

    if (useVolatile) {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsConfiguration gc = ge.getDefaultScreenDevice().getDefaultConfiguration();
      localImage = gc.createCompatibleVolatileImage(getWidth(), getHeight(),
          Transparency.TRANSLUCENT);
    } else {
      localImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
    }

    return localImage;
  }

  /**
   * When a new buffer is needed, it is fully drawn before being assigned to image, so painting
   * never copies a half-drawn new buffer. Otherwise the existing buffer is redrawn in place.
   */
  public synchronized void generateImage() {
    Graphics2D g;

    if (recreateFGImage) {
      recreateFGImage = false;

      Image localImage = createImage();

      g = (Graphics2D) localImage.getGraphics();

      paintComponentCompletelyInABuffer(g);

      image = localImage;

    } else {
      g = (Graphics2D) image.getGraphics();
      paintComponentCompletelyInABuffer(g);
    }

    // Releases the Graphics created in either branch.
    g.dispose();
  }

  /**
   * Pairs the superclass fullRepaint with the asynchronous rebuild and repaint. It is used
   * wherever the background or the geometry changed.
   */
  private void fullAndAsyncRepaint() {
    fullRepaint();
    repaint();
  }

  @Override
  protected synchronized void paintComponentCompletely(final Graphics g) {
    // When alpha is supported, the clip is narrowed to the ellipse inscribed in the component,
    // intersected with the current clip, so the square corners around the round face are left
    // untouched.
    if (TransparencyHelper.useAlpha()) {
      final Shape currentClip = g.getClip();
      final Area newClip = new Area(new Ellipse2D.Float(0, 0, getWidth(), getHeight()));
      newClip.intersect(new Area(currentClip));
      g.setClip(newClip);
    }

    // Nothing is drawn until the first foreground buffer exists.
    if (image != null) {
      g.drawImage(image, 0, 0, null);
    }
  }

  /*
   * Paints the background image and the needles into the foreground buffer.
   */
  private void paintComponentCompletelyInABuffer(final Graphics2D g) {

    // Returns at once unless the background is flagged and the size is nonzero, so most frames
    // reuse the cached background.
    createBackImage();

    if (useVolatile) {
      // The buffer is reused between frames, so drawing the background with SRC replaces the
      // old needles instead of blending over them. SRC_OVER is restored right after so the new
      // needles blend normally.
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
      g.drawImage(backgroundImage, 0, 0, null);
      g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
    } else {
      g.drawImage(backgroundImage, 0, 0, null);
    }

    // Needles are antialiased unless transparency is applied without alpha support.
    if (!shouldApplyTransparency() || TransparencyHelper.useAlpha()) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    // Builds fractional positions so the hands move smoothly. At 3:30:45 the hour becomes 3 + 0.5
    // + 0.0125 = 3.5125 and the minute becomes 30.75.
    double hour = currentHour;
    double minute = currentMinute;
    double second = currentSecond;

    hour += minute / 60 + second / 3600;
    minute += second / 60;

    // In these angles, 0 radians points to 3 o'clock, and because screen y grows downward the
    // angles increase clockwise.
    double hourAngle = hourToRadian(hour);
    double minuteAngle = minutesToRadian(minute);
    // Seconds share the 60-step minute scale.
    double secondAngle = minutesToRadian(second);

    // Needles pivot on the center of the full component, not on the inner bounds.
    int centerX = getWidth() / 2;
    int centerY = getHeight() / 2;

    // Separate X and Y scales let the needles stretch with an oval face.
    double needleWidthX = getWidth() * NEEDLE_WIDTH_RATIO;
    double needleWidthY = getHeight() * NEEDLE_WIDTH_RATIO;
    double longNeedleHeightX = getWidth() * LONG_NEEDLE_LENGTH_RATIO;
    double longNeedleHeightY = getHeight() * LONG_NEEDLE_LENGTH_RATIO;
    double smallNeedleHeightX = getWidth() * SMALL_NEEDLE_LENGTH_RATIO;
    double smallNeedleHeightY = getHeight() * SMALL_NEEDLE_LENGTH_RATIO;

    // Each needle is a four-point polygon: two side points at plus or minus 90 degrees and
    // needleWidth out, a tip along the angle, and a tail opposite at twice needleWidth. For a
    // 300x300 clock at 12 o'clock (angle -pi/2) the hour needle is (144,150), (150,90), (156,150),
    // (150,162).
    hourX[0] = centerX + (int) (needleWidthX * Math.cos(hourAngle - Math.PI / 2));
    hourY[0] = centerY + (int) (needleWidthY * Math.sin(hourAngle - Math.PI / 2));
    hourX[1] = centerX + (int) (smallNeedleHeightX * Math.cos(hourAngle));
    hourY[1] = centerY + (int) (smallNeedleHeightY * Math.sin(hourAngle));
    hourX[2] = centerX + (int) (needleWidthX * Math.cos(hourAngle + Math.PI / 2));
    hourY[2] = centerY + (int) (needleWidthY * Math.sin(hourAngle + Math.PI / 2));
    hourX[3] = centerX - (int) (2 * needleWidthX * Math.cos(hourAngle));
    hourY[3] = centerY - (int) (2 * needleWidthY * Math.sin(hourAngle));

    // The minute needle uses the long length; the second needle below has the same shape and
    // differs only in angle and color.
    minuteX[0] = centerX + (int) (needleWidthX * Math.cos(minuteAngle - Math.PI / 2));
    minuteY[0] = centerY + (int) (needleWidthY * Math.sin(minuteAngle - Math.PI / 2));
    minuteX[1] = centerX + (int) (longNeedleHeightX * Math.cos(minuteAngle));
    minuteY[1] = centerY + (int) (longNeedleHeightY * Math.sin(minuteAngle));
    minuteX[2] = centerX + (int) (needleWidthX * Math.cos(minuteAngle + Math.PI / 2));
    minuteY[2] = centerY + (int) (needleWidthY * Math.sin(minuteAngle + Math.PI / 2));
    minuteX[3] = centerX - (int) (2 * needleWidthX * Math.cos(minuteAngle));
    minuteY[3] = centerY - (int) (2 * needleWidthY * Math.sin(minuteAngle));

    secondX[0] = centerX + (int) (needleWidthX * Math.cos(secondAngle - Math.PI / 2));
    secondY[0] = centerY + (int) (needleWidthY * Math.sin(secondAngle - Math.PI / 2));
    secondX[1] = centerX + (int) (longNeedleHeightX * Math.cos(secondAngle));
    secondY[1] = centerY + (int) (longNeedleHeightY * Math.sin(secondAngle));
    secondX[2] = centerX + (int) (needleWidthX * Math.cos(secondAngle + Math.PI / 2));
    secondY[2] = centerY + (int) (needleWidthY * Math.sin(secondAngle + Math.PI / 2));
    secondX[3] = centerX - (int) (2 * needleWidthX * Math.cos(secondAngle));
    secondY[3] = centerY - (int) (2 * needleWidthY * Math.sin(secondAngle));

    // Hour and minute needles share one color. The second needle is filled last, so it sits on
    // top.
    g.setColor(getMinuteHourColor());

    g.fillPolygon(hourX, hourY, 4);
    g.fillPolygon(minuteX, minuteY, 4);

    g.setColor(getSecondColor());

    g.fillPolygon(secondX, secondY, 4);
  }

  @Override
  public void paintNonClippableArea(final Graphics g) {
    // Follows the standard Swing order: the component, then the border, then the children.
    paintComponent(g);
    paintBorder(g);
    paintChildren(g);
  }

  /**
   * Convert the minutes into a radian.
   * 
   * @param minutes
   *          the minutes to convert.
   * @return a radian.
   */
  private double minutesToRadian(double minutes) {
    // Maps 0 to -pi/2 (top), 15 to 0 (right) and 30 to pi/2 (bottom). It is also used for tick
    // indices and for label positions at 5 * (i + 1).
    minutes = minutes % 60;

    double rad = (minutes - 15) * Math.PI / 30;

    return rad;
  }

  /**
   * Convert the hour into a radian.
   * 
   * @param hour
   *          the hour to convert.
   * @return a radian.
   */
  private double hourToRadian(double hour) {
    // Maps 12 (reduced to 0) to -pi/2 (top), 3 to 0 and 9 to pi.
    hour = hour % 12;

    double rad = (hour - 3) * Math.PI / 6;

    return rad;
  }

  @Override
  public boolean hasNonClippableArea() {
    // The widget reports a non-clippable area when the background is null or fully transparent.
    if ((getBackground() != null) && getBackground().getAlpha() != 0) {
      return false;
    }

    return true;
  }

  @Override
  public Shape getOpaqueShape() {

    if ((getBackground() != null) && getBackground().getAlpha() != 0) {
      // The opaque shape is the face ellipse in parent coordinates, hence getX and getY rather
      // than 0.
      return new Ellipse2D.Float(getX(), getY(), getWidth(), getHeight());
    }

    return null;
  }

  /**
   * @return <code>false</code> because the AnalogClock is not an opaque widget.
   */
  @Override
  public boolean isOpaque() {
    // Returning false lets Swing paint what lies behind the corners outside the round face.
    return false;
  }

  @Override
  public void setTransparency(final int iTransparency) {
    // Passes the stored background and border colors back through their setters so they are
    // recomputed for the new transparency level.
    super.setTransparency(iTransparency);

    setBackground(getBackground());
    setBorderColor(getBorderColor());
  }

  public int getBevel() {
    return bevel;
  }

  public void setBevel(final int bevel) {
    this.bevel = bevel;
    // A bevel change can switch the border on or off, which changes the inner inset, so the
    // geometry is recomputed.
    calcBounds();
  }

  public void setBorderColor(final Color borderColor) {
    // The border color is stored with the widget transparency already applied.
    this.borderColor = TransparencyHelper.computeTransparency(borderColor, getTransparency());

    recreateBGImage = true;
    fullAndAsyncRepaint();
  }

  public Color getBorderColor() {
    return borderColor;
  }

  public boolean isBorderEnabled() {
    // Both 0 and 1 count as enabled; only -1 disables the border.
    return bevel != -1;
  }

  public void setBorderAntiAliased(final boolean antiAliased) {
    borderAntiAliased = antiAliased;
  }

  public boolean isBorderAntiAliased() {
    return borderAntiAliased;
  }

  public boolean isShowDate() {
    return false;
  }

  @SuppressWarnings("unused")
  public void setShowDate(final boolean showDate) {
  }

  public DateFormatEnum getDateFormat() {
    return null;
  }

  @SuppressWarnings("unused")
  public void setDateFormat(final DateFormatEnum aDateFormatEnum) {
  }

  public void setCalendar(final Calendar calendar) {
    // Calendar.HOUR yields 0 to 11, which hourToRadian handles with its mod 12.
    final int hour = calendar.get(Calendar.HOUR);
    final int minute = calendar.get(Calendar.MINUTE);
    final int second = calendar.get(Calendar.SECOND);

    // Calls made within the same second change nothing and trigger no rebuild.
    if ((currentHour != hour) || (currentMinute != minute) || (currentSecond != second)) {
      currentHour = hour;
      currentMinute = minute;
      currentSecond = second;
      repaint();
    }
  }

  /**
   * @param hourFormat
   *          <code>true</code> to use 12 hour format.
   */
  @SuppressWarnings("unused")
  public void set12HourFormat(final boolean hourFormat) {
    // hourFormat is ignored in analog clock.
  }

  /**
   * @return <code>true</code>.
   */
  public boolean is12HourFormat() {
    // The face always shows twelve hours.
    return true;
  }

  @Override
  public void setTransparencyMode(final Widget.TransparencyMode flag) {
    // A repeated mode is ignored. A real change rebuilds the background, since both
    // createBackImage and the needle antialiasing check shouldApplyTransparency.
    if (flag != getTransparencyMode()) {
      super.setTransparencyMode(flag);
      recreateBGImage = true;

      fullAndAsyncRepaint();
    }
  }

  @Override
  public void setFont(final Font font) {
    super.setFont(font);
    // A 50-point copy of the font serves as the fixed base that calcBounds scales the label font
    // from.
    referenceFont = font.deriveFont(50f);
    setBounds(getBounds());
  }

  @Override
  public void setBackground(final Color bg) {

    // An unchanged result returns early, which avoids a background rebuild and repaint.
    final Color transparent = TransparencyHelper.computeTransparency(bg, getTransparency());

    if ((getBackground() != null) && getBackground().equals(transparent)) {
      return;
    }

    super.setBackground(transparent);

    recreateBGImage = true;
    fullAndAsyncRepaint();
  }

  /**
   * Set the minute hour pointer color.
   * 
   * @param color
   *          the color to set.
   */
  public void setMinuteHourColor(final Color color) {

    // Needle colors are computed with transparency 0, independent of the widget transparency. No
    // background rebuild is flagged because needles are redrawn on every generateImage.
    final Color transparent = TransparencyHelper.computeTransparency(color, 0);

    this.hourMinuteColor = transparent;

    repaint();
  }

  /**
   * Get the minute hour pointer color.
   * 
   * @return the hour minute pointer color.
   */
  public Color getMinuteHourColor() {
    return hourMinuteColor;
  }

  public void setScaleColor(final Color color) {

    final Color transparent = TransparencyHelper.computeTransparency(color, 0);

    // Returns early when the current scale color already equals the given color.
    if ((getScaleColor() != null) && getScaleColor().equals(color)) {
      return;
    }

    // The scale color is stored as the component foreground and is used for both labels and ticks.
    this.setForeground(transparent);

    recreateBGImage = true;
    fullAndAsyncRepaint();
  }

  public Color getScaleColor() {
    return getForeground();
  }

  /**
   * Set the second pointer color.
   * 
   * @param color
   *          the color to set.
   */
  public void setSecondColor(final Color color) {

    // No background flag is needed, because repaint redraws the needles with the new color.
    this.secondColor = TransparencyHelper.computeTransparency(color, 0);

    repaint();
  }

  /**
   * Get the second pointer color.
   * 
   * @return the second pointer color.
   */
  public Color getSecondColor() {

    return secondColor;
  }

  /**
   * Set the logo image, <code>null</code> means no image to be displayed.
   * 
   * @param path
   *          the path to the image file.
   */
  public void setLogo(final String path) {
    // The image is loaded at once. If it comes back null, createBackImage retries loading from the
    // path on each background rebuild.
    this.logoPath = path;
    this.logoImage = ImageUtil.getImage(path);
    recreateBGImage = true;
    fullAndAsyncRepaint();
  }

  /**
   * @return the path to the logo image.
   */
  public String getLogo() {
    return logoPath;
  }

  /**
   * Used to create the background image with the border, the logo, the labels and the ticks.
   */
  private void createBackImage() {

    // The flag is cleared before drawing, so a zero-sized component leaves it set and the rebuild
    // happens once a real size exists.
    if (!recreateBGImage || (getWidth() == 0) || (getHeight() == 0)) {
      return;
    }

    recreateBGImage = false;

    // A fresh ARGB image is allocated on every rebuild.
    backgroundImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);

    final Graphics2D g = (Graphics2D) backgroundImage.getGraphics();

    if (borderAntiAliased) {
      logger.debug("Setting BorderAntiAliasing to: 'ON'");
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    } else {
      logger.debug("Setting BorderAntiAliasing to: 'OFF'");
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    // The border color fills the whole oval, and the face drawn over insideBound leaves a
    // BORDER_WIDTH ring visible.
    if (isBorderEnabled()) {
      final Color opaqueBorder = TransparencyHelper.computeTransparency(getBorderColor(), 0);

      g.setColor(opaqueBorder);
      g.fillOval(0, 0, getWidth(), getHeight());
    }

    final Color backBorder = TransparencyHelper.computeTransparency(getBackground(), 0);
    g.setColor(backBorder);
    g.fillOval(insideBound.x, insideBound.y, insideBound.width, insideBound.height);

    if ((logoImage == null) && (logoPath != null)) {
      logoImage = ImageUtil.getImage(logoPath);
    }

    // The logo is pre-stretched by the clock aspect ratio and then fitted into logoBound. For a
    // 400x200 clock with a 100x50 logo, the corrected size is 200x50. logoBound is 178x39, so
    // ratio = min(0.89, 0.78) = 0.78, and the logo is drawn 156x39, centered in the box.
    if (logoImage != null) {
      double clockRatio = (double) getWidth() / getHeight();
      int logoCorrectedWidth = logoImage.getWidth();
      int logoCorrectedHeight = logoImage.getHeight();
      if (clockRatio > 1) {
        logoCorrectedWidth = (int) (logoCorrectedWidth * clockRatio);
      } else {
        logoCorrectedHeight = (int) (logoCorrectedHeight / clockRatio);
      }

      double ratioX = logoBound.getWidth() / logoCorrectedWidth;
      double ratioY = logoBound.getHeight() / logoCorrectedHeight;
      double ratio = Math.min(ratioX, ratioY);
      int logoWidth = (int) (logoCorrectedWidth * ratio);
      int logoHeight = (int) (logoCorrectedHeight * ratio);
      int logoX = logoBound.x + (logoBound.width - logoWidth) / 2;
      int logoY = logoBound.y + (logoBound.height - logoHeight) / 2;

      // Quality rendering applies only while the logo is scaled, then the hint is reset.
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      g.drawImage(logoImage, logoX, logoY, logoX + logoWidth, logoY + logoHeight, 0, 0,
          logoImage.getWidth(), logoImage.getHeight(), this);
      g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
    }

    // Transparency is encoded into the background before the separate label layer is composited
    // onto it.
    if (shouldApplyTransparency()) {
      TransparencyHelper.encodeTransparencyFromAlpha(backgroundImage, getTransparency());
    }

    // Labels and ticks go to their own layer so its transparency can be encoded from the scale and
    // label-back colors.
    final BufferedImage labelImg = new BufferedImage(getWidth(), getHeight(),
        BufferedImage.TYPE_INT_ARGB);

    final Graphics2D labelGraphics = (Graphics2D) labelImg.getGraphics();

    labelGraphics.setFont(getFont());

    // we want to exclude the logo
    final Area clip = new Area(new Ellipse2D.Float(insideBound.x, insideBound.y, insideBound.width,
        insideBound.height));

    // Clipping away the logo box keeps labels and ticks from drawing over the logo.
    clip.subtract(new Area(logoBound));
    labelGraphics.setClip(clip);

    Color labelBackColor = getBackground();

    // With alpha support the label layer gets no backing fill, so only the text and ticks are
    // painted.
    if (TransparencyHelper.useAlpha()) {
      labelBackColor = null;
    }

    labelGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    labelGraphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    FontUtil.improveFontReadability(labelGraphics, 0, null);

    if (labelBackColor != null) {
      labelGraphics.setColor(labelBackColor);
      labelGraphics.fillOval(insideBound.x, insideBound.y, insideBound.width, insideBound.height);
    }

    final Color front = getScaleColor();
    labelGraphics.setColor(front);

    // Label index i shows i + 1 at the position calcBounds computed for minute 5 * (i + 1), so
    // index 11 ("12") lands at the top.
    for (int i = 0; i < labelPosition.length; i++) {
      final String label = String.valueOf(i + 1);
      labelGraphics.drawString(label, (float) labelPosition[i].getX(), (float) labelPosition[i].getY());
    }

    // A 300x300 clock gives a stroke of 0.01 * 300 = 3 pixels.
    final BasicStroke stroke = new BasicStroke((float) (TICK_WIDTH_RATIO * Math.min(getWidth(),
        getHeight())));

    labelGraphics.setStroke(stroke);

    // Each tick runs from its outer point to its inner point.
    for (final Point[] element : tickPoints) {
      labelGraphics.drawLine(element[0].x, element[0].y, element[1].x, element[1].y);
    }

    if (shouldApplyTransparency()) {
      TransparencyHelper.encodeTransparency(labelImg, front, 0, labelBackColor, getTransparency());
    }

    g.drawImage(labelImg, 0, 0, null);

    labelGraphics.dispose();

    g.dispose();
  }

  @Override
  public void setBounds(final int x, final int y, final int width, final int height) {

    // Identical bounds return early, so geometry is not recomputed and no repaint is triggered.
    if ((super.getBounds() != null) && (super.getBounds().x == x) && (super.getBounds().y == y)
        && (super.getBounds().width == width) && (super.getBounds().height == height)) {
      return;
    }

    // Negative sizes are stored as their absolute values.
    super.setBounds(x, y, Math.abs(width), Math.abs(height));

    // A zero size still stores the bounds but skips geometry, which calcBounds would compute as
    // empty.
    if ((width == 0) || (height == 0)) {
      return;
    }

    calcBounds();
  }

  /**
   * Calculate the bounding box of different parts of the clock.
   */
  private synchronized void calcBounds() {

    // Inner bounds start as the full component and shrink by BORDER_WIDTH on each side when the
    // border is enabled.
    insideBound.x = 0;
    insideBound.y = 0;
    insideBound.width = getWidth();
    insideBound.height = getHeight();

    if (isBorderEnabled()) {
      insideBound.x += BORDER_WIDTH;
      insideBound.y += BORDER_WIDTH;
      insideBound.width -= 2 * BORDER_WIDTH;
      insideBound.height -= 2 * BORDER_WIDTH;
    }

    logoBound.width = (int) (insideBound.width * LOGO_WIDTH_RATIO);
    logoBound.x = insideBound.x + (insideBound.width - logoBound.width) / 2;
    logoBound.height = (int) (insideBound.height * LOGO_HEIGHT_RATIO);
    logoBound.y = insideBound.y + (int) (LOGO_Y_RATIO * insideBound.height);

    // Integer half-sizes act as the radii for ticks and labels.
    final int rx = insideBound.width / 2;
    final int ry = insideBound.height / 2;

    for (int i = 0; i < tickPoints.length; i++) {

      // Tick 0 points up. With a 296-pixel inner face (rx = 148, inset 2), the outer y is
      // (int)(-0.95 * 148 + 150) = 9 and the inner y for a large tick is (int)(-0.87 * 148 + 150)
      // = 21.
      tickPoints[i][0] = new Point((int) (TICK_START_RATIO * rx * Math.cos(minutesToRadian(i))
          + insideBound.width / 2 + insideBound.x),
          (int) (TICK_START_RATIO * ry * Math.sin(minutesToRadian(i)) + insideBound.height / 2 + insideBound.y));

      final double ratio = (((i % 5) == 0) ? LARGE_TICK_LENGTH_RATIO : SMALL_TICK_LENGTH_RATIO);

      tickPoints[i][1] = new Point((int) ((TICK_START_RATIO - ratio) * rx
          * Math.cos(minutesToRadian(i)) + insideBound.width / 2 + insideBound.x), (int) ((TICK_START_RATIO - ratio)
          * ry * Math.sin(minutesToRadian(i)) + insideBound.height / 2 + insideBound.y));
    }

    // The font is scaled so that the string "12" measures labelHeight tall. A 296-pixel face gives
    // 19 pixels, so the 50-point reference is multiplied by 19 divided by the measured height of
    // "12".
    final int labelHeight = (int) (LABEL_RATIO * Math.min(insideBound.width, insideBound.height));

    final String pattern = "12";
    final Rectangle patternBound = GraphicsHelper.getTextBounds(referenceFont, pattern);

    final double ratio = labelHeight / patternBound.getHeight();
    final float newSize = (float) (referenceFont.getSize2D() * ratio);

    // super.setFont bypasses the override, so referenceFont keeps its 50-point base and setBounds
    // is not called again from here.
    super.setFont(referenceFont.deriveFont(newSize));

    final Font font = getFont();

    for (int i = 0; i < labelPosition.length; i++) {
      final int centerX = (int) (LABEL_DISTANCE_RATIO * rx * Math.cos(minutesToRadian(5 * (i + 1)))) + insideBound.width
          / 2 + insideBound.x;
      final int centerY = (int) (LABEL_DISTANCE_RATIO * ry * Math.sin(minutesToRadian(5 * (i + 1)))) + insideBound.height
          / 2 + insideBound.y;

      final Rectangle labelBounds = GraphicsHelper.getTextBounds(font, String.valueOf(i + 1));

      // The text bounds shift the drawing point so the string is centered on the computed label
      // point.
      labelPosition[i] = new Point((int) (centerX - labelBounds.getWidth() / 2),
          (int) (centerY - labelBounds.getHeight() / 2 - labelBounds.getY()));
    }

    // A new size needs both a new background and a foreground buffer of matching size.
    recreateBGImage = true;
    recreateFGImage = true;

    fullAndAsyncRepaint();
  }

  /**
   * Demo: installs the custom repaint manager and its painting thread, then shows three clocks
   * with bevels 1, 0 and -1 in an undecorated translucent frame. Clicks change each clock, and a
   * loop feeds the current time once per second.
   */
  public static void main(final String[] args) {

    Locale.setDefault(Locale.US);
    RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
    RepaintManager.setCurrentManager(riverdance);
    // Double buffering is turned off for the installed repaint manager.
    RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);

    final RiverdancePaintingThread t = new RiverdancePaintingThread(riverdance);

    t.start();

    final GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getDefaultScreenDevice();

    final GraphicsConfiguration gc = TransparencyHelper.getCompatibleGraphicsConfiguration(device);

    final JFrame frame = new JFrame("Analog Clock component test", gc);

    // set the frame as translucent
    frame.setUndecorated(true);
    TransparencyHelper.configureWindow(frame);

    final Container pane = frame.getContentPane();

    final Clock clock = new AnalogClock();
    clock.setBevel(1);
    clock.setBorderColor(Color.pink);
    clock.setBackground(Color.darkGray);
    ((JComponent) clock).setBounds(10, 10, 300, 300);
    clock.setTransparency(40);
    clock.setScaleColor(Color.black);

    final Clock clock2 = new AnalogClock();
    clock2.setBackground(Color.black);
    clock2.setScaleColor(Color.white);
    clock2.setMinuteHourColor(Color.blue);
    clock2.setSecondColor(Color.red);
    clock2.setBevel(0);
    clock2.setBorderColor(Color.pink);
    clock2.setTransparency(40);
    ((JComponent) clock2).setBounds(310, 10, 100, 100);

    final Clock clock3 = new AnalogClock();
    clock3.setBackground(Color.black);
    clock3.setScaleColor(Color.white);
    clock3.setMinuteHourColor(Color.blue);
    clock3.setSecondColor(Color.red);
    clock3.setBevel(-1);
    clock3.setTransparency(40);
    ((JComponent) clock3).setBounds(370, 150, 200, 200);

    final MouseAdapter adapt = new MouseAdapter() {

      @Override
      public void mouseClicked(final MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
          final AnalogClock clock = (AnalogClock) e.getComponent();
          clock.setTransparencyMode(clock.getTransparencyMode() == Widget.TransparencyMode.IGNORE
              ? Widget.TransparencyMode.HANDLE_FREE : Widget.TransparencyMode.IGNORE);
        } else if (e.getButton() == MouseEvent.BUTTON2) {
          final AnalogClock clock = (AnalogClock) e.getComponent();

          // Masking to the low 24 bits keeps only red, green and blue; the one-argument Color
          // constructor makes the color opaque.
          clock.setBackground(new Color(((int) (Math.random() * Integer.MAX_VALUE)) & 0x00FFFFFF));
          clock.setMinuteHourColor(new Color(((int) (Math.random() * Integer.MAX_VALUE)) & 0x00FFFFFF));
          clock.setSecondColor(new Color(((int) (Math.random() * Integer.MAX_VALUE)) & 0x00FFFFFF));
          clock.setScaleColor(new Color(((int) (Math.random() * Integer.MAX_VALUE)) & 0x00FFFFFF));
        } else {
          final Clock clock = (Clock) e.getComponent();

          // Other buttons cycle the bevel -1 to 1 to 0 to -1, which turns the border off and back
          // on.
          switch (clock.getBevel()) {
            case -1: {
              clock.setBevel(1);
              break;
            }

            case 0: {
              clock.setBevel(-1);
              break;
            }

            case 1: {
              clock.setBevel(0);
              break;
            }
          }
        }
      }
    };

    ((JComponent) clock).addMouseListener(adapt);
    ((JComponent) clock2).addMouseListener(adapt);
    ((JComponent) clock3).addMouseListener(adapt);

    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    pane.setLayout(null);

    pane.setBackground(Color.darkGray);

    final JPanel panel = new JPanel(null);
    panel.setOpaque(false);
    panel.add((JComponent) clock, 0);
    panel.add((JComponent) clock2, 1);
    panel.add((JComponent) clock3, 2);
    panel.setBounds(50, 50, 800, 600);
    panel.setBackground(Color.darkGray);

    pane.add(panel);

    frame.setSize(new Dimension(640, 480));
    // The region stack is built only after all clocks are added to the pane.
    riverdance.createComponentRegionStack(pane);
    ((AnalogClock) clock).setTransparencyMode(Widget.TransparencyMode.HANDLE_FREE);
    ((AnalogClock) clock2).setTransparencyMode(Widget.TransparencyMode.HANDLE_FREE);
    ((AnalogClock) clock3).setTransparencyMode(Widget.TransparencyMode.HANDLE_FREE);

    frame.setVisible(true);

    // setCalendar skips repeated times, so each pass repaints only when the second has changed.
    while (true) {
      final Calendar cal = Calendar.getInstance();

      clock.setCalendar(cal);
      clock2.setCalendar(cal);
      clock3.setCalendar(cal);

      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex) {
        ex.printStackTrace();
      }
    }

  }

  @SuppressWarnings("unused")
  public void setDisplayLeadingZero(boolean displayLeadingZero) {
  }

  public boolean isDisplayLeadingZero() {
    return false;
  }

}
