/*
 * Draws a status indicator as an arbitrary shape filled with a status colour, optionally overlaid
 * by a latched shape in a latch colour, inside a bevel border traced along the same shape.
 * Background and latch colours go through TransparencyHelper with the widget's transparency before
 * being stored, so a change of transparency re-applies them. setShape and setBevel both rebuild
 * the border, and setBounds re-runs setShape so the opaque area, kept in parent coordinates,
 * follows the widget's location. Complete painting fills the shape, then hands over to incremental
 * painting, which only draws the latched shape while latching is on.
 */
package com.briberia.miro.umd;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.border.ShapeBevelBorder;
import com.briberia.miro.border.UpdateableBevelBorder;
import com.briberia.riverdance.RiverdanceRepaintManager;
import com.briberia.riverdance.geom.ShapeUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.JFrame;
import javax.swing.RepaintManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StatusWidget extends AbstractWidget {

  private static Log logger = LogFactory.getLog(StatusWidget.class);

  private Shape shape;
  /**
   * Copy of the shape moved by the widget's location, so it is in parent coordinates; rebuilt on
   * every setShape.
   */
  private Area opaqueArea;

  private Shape latchedShape;

  private Color latchedColor;
  /**
   * Set by setLatchedColor and cleared by resetLatched; it controls both latched painting and the
   * border's latch mode.
   */
  private boolean paintLatchedArea = false;

  private int bevel = 0;

  private int orientation;

  private UpdateableBevelBorder border;

  public StatusWidget() {
    setOpaque(false);
  }

  public Shape getOpaqueShape() {
    return opaqueArea;
  }

  private void paintLatchedArea(Graphics2D aG) {
    if (latchedShape != null) {
      aG.setColor(latchedColor);
      aG.fill(latchedShape);
    }

  }

  protected void paintComponentIncrementally(Graphics g, boolean done) {
    logger.debug("paintIncrementally called...");

    Graphics2D gc = (Graphics2D) g;

    if (paintLatchedArea) {
      paintLatchedArea(gc);
    }
  }

  protected void paintComponentCompletely(Graphics g) {
    logger.debug("paintComponentCompletely called...");

    Graphics2D gc = (Graphics2D) g;

    // Fill with background color
    gc.setColor(getBackground());
    // Requires setShape to have been called first; the shape is in the widget's own coordinates.
    gc.fill(shape);

    // Reuses the incremental path so the latched overlay is drawn over the background fill.
    paintComponentIncrementally(g, true);
  }

  public void paintNonClippableArea(Graphics g) {
    paintComponent(g);

    paintBorder(g);
    paintChildren(g);
  }

  public Color getStatusColor() {
    return super.getBackground();
  }

  public void setLatchedColor(Color aLatchedColor) {

    latchedColor = TransparencyHelper.computeTransparency(aLatchedColor,
        getTransparency());
    // Latching turns on even if no latched shape was given; in that case paintLatchedArea draws
    // nothing.
    paintLatchedArea = true;

    if (border != null) {
      if (latchedColor != null) {
        border.setColor(latchedColor);
        border.setLatchMode(true);
      } else {
        // Rebuilding through setBevel gives a border without the latch colour.
        setBevel(getBevel());
      }
    }

    repaint();
  }

  public void resetLatched() {
    paintLatchedArea = false;
    latchedColor = null;
    // With latchedColor now null, setBevel rebuilds the border with no latch colour or mode.
    setBevel(getBevel());
    fullRepaint();
  }

  public void setStatusColor(Color statusColor) {
    if (logger.isDebugEnabled()) {
      logger.debug("setStatusColor called : " + statusColor);
    }
    setBackground(statusColor);
    fullRepaint();
  }

  public void setBackground(Color bg) {
    Color transparent = TransparencyHelper.computeTransparency(bg,
        getTransparency());
    super.setBackground(transparent);
  }

  public void setForeground(Color fg) {
    // Foreground always uses transparency 0, unlike the background and latch colours, which follow
    // getTransparency.
    Color transparent = TransparencyHelper.computeTransparency(fg, 0);
    super.setForeground(transparent);
  }

  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);

    if (shape != null) {
      // Re-running setShape recomputes opaqueArea at the new location; bounds moved to (10,10)
      // shift the area by 10 in x and in y.
      setShape(shape);
    }
  }

  public void setShape(Shape aShape) {

    shape = aShape;

    // Rebuilds the bevel border around the new shape, using the current bevel width.
    setBevel(getBevel());

    opaqueArea = new Area(shape);
    Point location = getLocation();
    opaqueArea.transform(AffineTransform.getTranslateInstance(location.x,
        location.y));

    if (logger.isDebugEnabled()) {
      logger.debug("Opaque Area : " + ShapeUtils.toString(opaqueArea));
    }

    repaint();
  }

  public void setLatchedShape(Shape aLatchedShape) {
    latchedShape = aLatchedShape;
  }

  public void setTransparency(int transparency) {
    super.setTransparency(transparency);
    if (border != null) {
      border.setTransparency(getTransparency());
    }
    // The stored background has already been adjusted, and it goes through computeTransparency
    // again with the new value.
    setBackground(getBackground());
    // setLatchedColor also turns latched painting on, so it is only called while latched
    // painting is already on.
    if (paintLatchedArea) {
      setLatchedColor(latchedColor);
    }
    repaint();
  }

  public int getOrientation() {
    return orientation;
  }

  public void setOrientation(int orientation) {
    this.orientation = orientation;
  }

  public static void main(String[] args) {
    JFrame tallyFrame = new JFrame("Status Tester");
    tallyFrame.getContentPane().setLayout(null);
    tallyFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    RepaintManager.setCurrentManager(new RiverdanceRepaintManager());

    Rectangle bounds = new Rectangle(0, 0, 300, 35);
    Shape tallyShape = ShapeUtils.getTrapezoid(bounds, 45, 45);

    Rectangle latchedBounds = ShapeUtils.insets(bounds, 2, 1, 2, 1);
    Shape latchedShape = ShapeUtils.getTrapezoid(latchedBounds, 45, 45);
    if (logger.isDebugEnabled()) {
      logger.debug("Latched Shape :" + ShapeUtils.toString(latchedShape));
    }

    StatusWidget tally = new StatusWidget();

    // The trapezoid was built at the origin in widget coordinates; only the widget's bounds move
    // to (10,10).
    bounds.setLocation(10, 10);
    tally.setBounds(bounds);
    tally.setShape(tallyShape);
    tally.setLatchedShape(latchedShape);
    tally.setStatusColor(Color.LIGHT_GRAY);
    tally.setLatchedColor(Color.BLUE);
    tally.setBevel(1);

    tallyFrame.setSize(300, 200);
    tallyFrame.getContentPane().setBackground(Color.RED);
    tallyFrame.getContentPane().add(tally);
    tallyFrame.setVisible(true);

  }

  public int getBevel() {
    return bevel;
  }

  public void setBevel(int bevel) {
    this.bevel = bevel;

    if (shape != null) {

      // Each call installs a new border, so the latch colour and mode must be copied onto it
      // below.
      border = new ShapeBevelBorder(shape, this.bevel);
      border.setTransparency(getTransparency());
      if (latchedColor != null) {
        border.setColor(latchedColor);
        // Latch mode follows paintLatchedArea; after resetLatched the colour is null, so this
        // block is skipped and the border stays plain.
        border.setLatchMode(paintLatchedArea);
      }
      setBorder(border);
      fullRepaint();
    }
  }
}
