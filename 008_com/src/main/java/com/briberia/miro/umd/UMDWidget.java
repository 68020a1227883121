/*
 * Extends the status shape widget with a text child laid out inside it, and forwards font,
 * orientation, colours and transparency to that child so the text matches the shape. The
 * three-argument setShape sets the bevel and the shape, then places the text inside the given
 * inner bounds minus the border's insets and stores those text bounds. requestEditText opens an
 * editor over those bounds, or over a supplied rectangle, filled with the current text and font.
 * cancelEditText hides and drops that editor, and both methods are synchronized on the widget.
 */
package com.briberia.miro.umd;

import com.briberia.miro.text.PopupTextEditor;
import com.briberia.miro.text.TextHandling;
import com.briberia.miro.text.TextWidget;
import com.briberia.riverdance.widget.Widget;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UMDWidget extends StatusWidget {

  private static final Log logger = LogFactory.getLog(UMDWidget.class);

  private TextWidget textView;

  private Rectangle textBounds;

  private PopupTextEditor popupEditor;

  public UMDWidget() {

    initGUI();
  }

  private void initGUI() {
    // With a null layout, the text child is placed only by the explicit bounds set in setShape.
    setLayout(null);
    setOpaque(false);
    setPreferredSize(new Dimension(300, 50));

    textView = new TextWidget();
    textView.setOpaque(false);
    add(textView);
  }

  public synchronized void requestEditText(Rectangle visibleBound) {

    if (visibleBound == null) {
      // Falls back to the bounds computed by the three-argument setShape, so that method must have
      // run before null is passed.
      visibleBound = textBounds;
    }

    // Each request builds a new editor and replaces any earlier one held in popupEditor.
    popupEditor = new PopupTextEditor(textView, visibleBound
        .getSize());
    popupEditor.setFont(getFont());
    popupEditor.setText(textView.getText());

    final Point location = visibleBound.getLocation();
    // The location is relative to this widget, the same coordinate space as textBounds.
    popupEditor.show(this, location.x, location.y);
  }

  public synchronized void cancelEditText() {
    if (popupEditor != null) {
      popupEditor.setVisible(false);
      popupEditor = null;
    }
  }

  public void setStatusColor(Color aStatusColor, Color aForegroundColor) {
    if (logger.isDebugEnabled()) {
      logger.debug("setStatus color called - statusColor :" + aStatusColor
          + ", foreground color : " + aForegroundColor);
    }
    super.setStatusColor(aStatusColor);
    setForeground(aForegroundColor);
  }

  public void setText(String aText) {
    textView.setText(aText);
  }

  public void setTransparency(int iTransparency) {
    super.setTransparency(iTransparency);
    textView.setBackgroundTransparency(iTransparency);

    // Re-applies both colours through the overridden setters so the background and the text child
    // pick up the new transparency, followed by a full repaint.
    setStatusColor(this.getBackground(), this.getForeground());
  }

  public void setTextTransparency(int textTransparency) {
    textView.setForegroundTransparency(textTransparency);
  }

  public void setOrientation(int aOrientation) {
    super.setOrientation(aOrientation);

    textView.setOrientation(aOrientation);
  }

  public void setBackground(Color color) {
    super.setBackground(color);
    // Passes the transparency-adjusted colour read back from the parent, not the raw argument.
    textView.setBackground(getBackground());
  }

  public void setForeground(Color color) {
    super.setForeground(color);
    textView.setForeground(color);
  }

  public void setFont(Font aFont) {
    super.setFont(aFont);

    textView.setFont(aFont);
  }

  public TextWidget getTextWidget() {
    return textView;
  }

  public void setShape(Shape aShape, int aBevel, Rectangle aInnerBounds) {
    // The bevel is set before the shape so that setShape builds the border with the new bevel
    // width.
    super.setBevel(aBevel);
    super.setShape(aShape);

    // At this point the border is the ShapeBevelBorder installed by setBevel during setShape.
    final Insets insets = getBorder().getBorderInsets(this);

    final Point point = new Point(aInnerBounds.x + insets.left, aInnerBounds.y
        + insets.top);

    // The inner bounds are shrunk by the border insets; inner bounds (5,5,240,70) with insets of 2
    // on every side give text bounds (7,7,236,66).
    textBounds = new Rectangle(point.x, point.y, aInnerBounds.width
        - (insets.left + insets.right), aInnerBounds.height
        - (insets.top + insets.bottom));

    textView.setBounds(textBounds);
  }

  public Widget.TransparencyMode getTransparencyMode() {
    // The mode is read from the text child, which receives every change made through
    // setTransparencyMode.
    return textView.getTransparencyMode();
  }

  public void setTransparencyMode(Widget.TransparencyMode handleTransparency) {
    super.setTransparencyMode(handleTransparency);
    textView.setTransparencyMode(handleTransparency);
  }

  public static void main(String[] args) {
    JFrame umdFrame = new JFrame("UMD Test Frame");
    umdFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    final UMDWidget umdWidget = new UMDWidget();
    umdWidget.setOpaque(false);
    umdWidget.setText("UMD");
    umdWidget.setFont(new Font("Dialog", Font.PLAIN, 16));
    umdWidget.getTextWidget().setTextHandling(TextHandling.SHRINK_TEXT);
    umdWidget.setName("UMD Widget");

    umdWidget.setBounds(50, 10, 250, 80);

    Rectangle bounds = umdWidget.getBounds();
    // getBounds gives (50,10,250,80); moving it to (0,0,250,80) puts the shape in the widget's own
    // coordinates.
    bounds.translate(-50, -10);

    Rectangle innerBounds = new Rectangle(5, 5, 240, 70);

    umdWidget.setShape(bounds, -1, innerBounds);

    umdWidget.setLatchedShape(bounds);

    umdWidget.setStatusColor(Color.RED, Color.WHITE);
    umdWidget.setLatchedColor(Color.green);

    umdFrame.setLayout(null);
    umdFrame.getContentPane().add(umdWidget);

    umdFrame.getContentPane().setBackground(Color.white);
    umdFrame.setSize(350, 200);
    umdFrame.setVisible(true);
  }
}
