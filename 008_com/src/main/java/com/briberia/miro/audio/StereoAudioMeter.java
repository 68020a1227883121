/*
 * Lays out and paints an audio level meter widget built from a composite bar sub-component, an
 * optional labels sub-component, and three painted rectangles around a background: a monitoring
 * strip, a mono or left-channel status block, and a right-channel status block. Most settings are
 * forwarded to the composite bar. Every setter that changes the geometry calls
 * setBounds(getBounds()), which recomputes all rectangles and child bounds for the current
 * orientation. Painting is split into a full pass, which fills everything and records the colors
 * used, and an incremental pass, which refills only the rectangles whose color reference changed
 * since that record. The main method feeds four differently oriented meters with generated levels.
 */
package com.briberia.miro.audio;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.BasicConfigurator;

/**
 * Container widget whose own painting covers only the background, monitoring and status
 * rectangles; the level bar and the labels are child components positioned by setBounds.
 */
public class StereoAudioMeter extends AbstractWidget {
  
  /**
   * Holds the level, peak, phase, tick and zone settings; its bounds are recomputed in every
   * setBounds call.
   */
  private AudioBarComposite compositeBar;
  
  /**
   * Always created in initGUI, but only a child component while showLabels is true; setters such
   * as setLabels still forward to it when it is hidden.
   */
  private AudioLabels       labels                      = null;
  
  /**
   * After setOrientationAngle this is exactly 0, 90, 180 or 270; setBounds picks its layout branch
   * by comparing against these exact values.
   */
  private float            orientationAngle            = 90f;
  
  /**
   * Decides in setBounds whether the status area is one block or split into two channel blocks.
   */
  private AudioChannelEnum audioChannel                = AudioChannelEnum.STEREO;
  
  private boolean          monitoringEnabled           = true;
  
  private boolean          statusEnabled               = true;
  
  /**
   * These rectangles are in this component's own coordinates, are mutated in place by setBounds,
   * and are read by both paint methods.
   */
  private final Rectangle  monoErrorBound              = new Rectangle();
  
  /**
   * Reset to empty at the start of every setBounds and only given a size for non-mono channels, so
   * both paint methods skip it for mono audio.
   */
  private final Rectangle  stereoRightErrorBound       = new Rectangle();
  
  private final Rectangle  backgroundBounds            = new Rectangle();
  
  private final Rectangle  monitoringBounds            = new Rectangle();
  
  private Color            monoErrorColor;
  
  private Color            stereoRightErrorColor;
  
  private Color            monitoringColor;
  
  /**
   * Remembers which color object was last fully painted into each rectangle; the incremental paint
   * compares by reference to decide what to refill.
   */
  private transient Color  lastMonoErrorColor          = null;
  
  private transient Color  lastStereoRightErrorColor   = null;
  
  private transient Color  lastMonitoringColor         = null;
  
  private boolean          showLabels                  = false;

  /**
   * Gap thickness is min(dimension * 0.15, 15) truncated to int; for a 66-pixel-wide vertical
   * meter, 66 * 0.15 = 9.9, which is below 15 and becomes 9.
   */
  public static final float SPACE_FACTOR               = 0.15f;               // 15% du total pour le décallage de la barre de mesure
  
  public static final float MAX_SPACE                  = 15;                  // 15 pixels max
  
  public static final float MONITORING_FACTOR          = 0.45f;
  
  public static final float ERROR_FACTOR               = 0.25f;

  /**
   * Region reported by getOpaqueShape, in the parent's coordinates; recomputed at the end of
   * setBounds.
   */
  private Shape            shape;

  
  public StereoAudioMeter() { // composante pour un son stereo
    initGUI();
  }
  
  /**
   * compositeBar must exist before the color setters below run, because setBackground forwards to
   * it; showLabels is still false here, so labels is created but only added later by
   * setLabelsEnabled(true).
   */
  private void initGUI() {
    compositeBar = new AudioBarComposite();
    addSubComponent(compositeBar);
    labels = new AudioLabels();
    if (isLabelsEnabled())
      addSubComponent(labels);
    setMonoErrorColor(Color.WHITE);
    setStereoRightErrorColor(Color.WHITE);
    // monitoringColor is still null, so this call passes neither branch of the change check and
    // leaves no monitoring color set.
    setMonitoringColor(null);
    setBackground(Color.black);
  }
  
  /**
   * Adding is skipped when the component is already a child, so repeated setLabelsEnabled(true)
   * calls do not add it twice; validation runs only while this widget is visible.
   */
  private void addSubComponent(JComponent componentToAdd) {
    Component comps[] = getComponents();
    if (!ArrayUtils.contains(comps, componentToAdd)) { 
      add(componentToAdd);
      if (isVisible()) {
        validate();
      }
    }
  }
  
  /**
   * Container.remove does nothing if the component is not a child, so disabling labels twice is
   * harmless.
   */
  private void removeSubComponent(JComponent componentToRemove) {
    remove(componentToRemove);
    if (isVisible()) {
      validate();
    }
  }

  public Shape getOpaqueShape() {
    return shape;
  }
  
  /**
   * The zone getters and setters below only delegate; compositeBar holds these values.
   */
  public Color getLowerZoneColor() {
    return compositeBar.getLowerZoneColor();
  }
  
  public float getLowerZoneLimit() {
    return compositeBar.getLowerZoneLimit();
  }
  
  public Color getMiddleZoneColor() {
    return compositeBar.getMiddleZoneColor();
  }
  
  public float getMiddleZoneLimit() {
    return compositeBar.getMiddleZoneLimit();
  }
  
  public float getOrientationAngle() {
    return orientationAngle;
  }
  
  public Color getUpperZoneColor() {
    return compositeBar.getUpperZoneColor();
  }
  
  public boolean isShowPeak() {
    return compositeBar.isShowPeak();
  }
  
  public boolean isShowVu() {
    return compositeBar.isShowVu();
  }
  
  public void setLowerZoneColor(Color iLowerZoneColor) {
    compositeBar.setLowerZoneColor(iLowerZoneColor);
  }
  
  public void setLowerZoneLimit(float iLowerZoneLimit) {
    compositeBar.setLowerZoneLimit(iLowerZoneLimit);
  }
  
  public void setMiddleZoneColor(Color iMiddleZoneColor) {
    compositeBar.setMiddleZoneColor(iMiddleZoneColor);
  }
  
  public void setMiddleZoneLimit(float iMiddleZoneLimit) {
    compositeBar.setMiddleZoneLimit(iMiddleZoneLimit);
  }
  
  /**
   * Calcule l'angle le plus proche parmi : 0, 90 (default), 180, 270
   */
  public void setOrientationAngle(float iOrientationAngle) {
    // Angles whose cosine lies strictly between -0.5 and 0.5 become 90 or 270 depending on the
    // sign of the sine; all others become 0 or 180 depending on the sign of the cosine. For
    // example, 100 gives cos about -0.17 and a positive sine, so 90; 45 gives cos about 0.71, so
    // 0; 200 gives cos about -0.94, so 180.
    double angle = Math.toRadians(iOrientationAngle);
    double cos = Math.cos(angle);
    double sin = Math.sin(angle);
    if (cos > -0.5 && cos < 0.5) {
      if (sin > 0.0)
        orientationAngle = 90.0f;
      else
        orientationAngle = 270.0f;
    } else {
      if (cos > 0)
        orientationAngle = 0.0f;
      else
        orientationAngle = 180.0f;
    }
    // Children receive the snapped value, not the raw argument.
    compositeBar.setOrientationAngle(orientationAngle);
    if (labels != null)
      labels.setOrientationAngle(orientationAngle);
    // Component.setBounds(Rectangle) calls the four-int setBounds overridden below, so this
    // re-runs the layout for the new orientation with unchanged size.
    setBounds(getBounds());
  }
  
  public void setUpperZoneColor(Color iUpperZoneColor) {
    compositeBar.setUpperZoneColor(iUpperZoneColor);
  }
  
  public void setPeak(float peakMonoOrStereoLeft, float peakStereoRight) {
    compositeBar.setPeak(peakMonoOrStereoLeft, peakStereoRight);
  }
  
  public void setShowPeak(boolean iShowPeak) {
    compositeBar.setShowPeak(iShowPeak);
  }
  
  public void setShowVu(boolean iShowVu) {
    compositeBar.setShowVu(iShowVu);
  }
  
  /**
   * Re-applying the current background makes setBackground recompute its color with the new
   * transparency and push it to the bar.
   */
  public void setTransparency(int iTransparency) {
    super.setTransparency(iTransparency);
    compositeBar.setTransparency(iTransparency);
    if (labels != null)
      labels.setTransparency(iTransparency);
    setBackground(getBackground());
  }
  
  /**
   * The bar receives the same adjusted color so its background matches the surrounding area.
   */
  public void setBackground(Color bg) {
    Color transparent = TransparencyHelper.computeTransparency(bg, getTransparency());
    super.setBackground(transparent);
    compositeBar.setBackground(transparent);
    fullRepaint();
  }
  
  public void setVu(float vuMonoOrStereoLeft, float vuRight) {
    compositeBar.setVu(vuMonoOrStereoLeft, vuRight);
  }

  public void setPhase(float phase) {
    compositeBar.setPhase(phase);
  }

  /**
   * Repaints only the bar child; the feed loop in main uses this for every level update so the
   * status and monitoring areas are not redrawn each time.
   */
  public void repaintAudioBar() {
    compositeBar.repaint();
  }

  public void setTicksEnabled(boolean enabled) {
    compositeBar.setTicksEnabled(enabled);
  }

  public boolean isTicksEnabled() {
    return compositeBar.isTicksEnabled();
  }
  
  /**
   * The flag is stored before the relayout because setBounds, isOpaque and the opaque shape all
   * read isLabelsEnabled.
   */
  public void setLabelsEnabled(boolean enabled) {
    showLabels = enabled;
    if (showLabels) {
      addSubComponent(labels);
    } else {
      removeSubComponent(labels);
    }
    setBounds(getBounds());
  }
  
  public boolean isLabelsEnabled() {
    return showLabels;
  }
  
  public void setLabelsColor(Color labelsColor) {
    labels.setLabelsColor(labelsColor);
  }
  
  public Color getLabelsColor() {
    return labels.getLabelsColor();
  }
  
  /**
   * The relayout is needed because the monitoring strip takes 2 * spaceThick along the bar's axis
   * when enabled and nothing when disabled.
   */
  public void enableMonitoring(boolean enabled) {
    monitoringEnabled = enabled;
    setBounds(getBounds());
  }
  
  public boolean isMonitoringEnabled() {
    return monitoringEnabled;
  }

  /**
   * When enabled, the status blocks take 2 * spaceThick plus one extra spaceThick gap; the
   * relayout moves the bar accordingly.
   */
  public void enableStatus(boolean enabled) {
    statusEnabled = enabled;
    setBounds(getBounds());
  }
  
  public boolean isStatusEnabled() {
    return statusEnabled;
  }
  
  public void setPhaseMeterEnabled(boolean enabled) {
    compositeBar.setPhaseMeterEnabled(enabled);
  }
  
  public boolean isPhaseMeterEnabled() {
    return compositeBar.isPhaseMeterEnabled();
  }
  
  public void setPhaseZoneLimit(float limit) {
    compositeBar.setPhaseZoneLimit(limit);
  }
  
  public float getPhaseZoneLimit() {
    return compositeBar.getPhaseZoneLimit();
  }
  
  public void setInPhaseColor(Color color) {
    compositeBar.setInPhaseColor(color);
  }
  
  public Color getInPhaseColor() {
    return compositeBar.getInPhaseColor();
  }
  
  public void setOutOfPhaseColor(Color color) {
    compositeBar.setOutOfPhaseColor(color);
  }
  
  public Color getOutOfPhaseColor() {
    return compositeBar.getOutOfPhaseColor();
  }

  /**
   * @param position must be between 0 & 100
   */
  public void setTicksPosition(float[] position) {
    compositeBar.setTicksPosition(position);
  }
  
  public float[] getTicksPosition() {
    return compositeBar.getTicksPosition();
  }
  
  /**
   * @param position must be between 0 & 100
   */
  public void setLabels(float[] position, String[] labels) {
    // New label texts can change the maximum label width and height that setBounds subtracts, so
    // the layout is recomputed.
    this.labels.setLabels(position, labels);
    setBounds(getBounds());
  }
  
  public float[] getLabelsPosition() {
    return labels.getLabelsPosition();
  }
  
  public String[] getLabels() {
    return labels.getLabels();
  }
  
  /**
   * Each rectangle is refilled only if its color object differs by reference from the last
   * recorded one. The record is updated only when done is true, so a pass with done false leaves
   * the same rectangles marked for the next pass. A null monitoring color is drawn with the
   * background color to erase the strip.
   */
  public void paintComponentIncrementally(Graphics g, boolean done) {
    if (lastMonitoringColor != monitoringColor) {
      g.setColor(monitoringColor == null ? getBackground() : monitoringColor);
      g.fillRect(monitoringBounds.x, monitoringBounds.y, monitoringBounds.width, monitoringBounds.height);
      if (done) {
        lastMonitoringColor = monitoringColor;
      }
    }
    if (lastMonoErrorColor != monoErrorColor) {
      g.setColor(monoErrorColor);
      g.fillRect(monoErrorBound.x, monoErrorBound.y, monoErrorBound.width, monoErrorBound.height);
      if (done) {
        lastMonoErrorColor = monoErrorColor;
      }
    }
    // An empty right block means mono audio, and it is not painted.
    if (!stereoRightErrorBound.isEmpty() && lastStereoRightErrorColor != stereoRightErrorColor) {
      g.setColor(stereoRightErrorColor);
      g.fillRect(stereoRightErrorBound.x, stereoRightErrorBound.y, stereoRightErrorBound.width, stereoRightErrorBound.height);
      if (done) {
        lastStereoRightErrorColor = stereoRightErrorColor;
      }
    }
  }
  
  /**
   * Fills the background first and then paints the status and monitoring rectangles over it,
   * recording each color so the following incremental passes skip unchanged areas. The
   * right-channel color is recorded only when that block exists.
   */
  public void paintComponentCompletely(Graphics g) {
    g.setColor(getBackground());
    g.fillRect(backgroundBounds.x, backgroundBounds.y, backgroundBounds.width, backgroundBounds.height);
    if (monitoringColor != null) {
      g.setColor(monitoringColor);
      g.fillRect(monitoringBounds.x, monitoringBounds.y, monitoringBounds.width, monitoringBounds.height);
    }
    lastMonitoringColor = monitoringColor;
    g.setColor(monoErrorColor);
    g.fillRect(monoErrorBound.x, monoErrorBound.y, monoErrorBound.width, monoErrorBound.height);
    lastMonoErrorColor = monoErrorColor;
    if (!stereoRightErrorBound.isEmpty()) {
      g.setColor(stereoRightErrorColor);
      g.fillRect(stereoRightErrorBound.x, stereoRightErrorBound.y, stereoRightErrorBound.width, stereoRightErrorBound.height);
      lastStereoRightErrorColor = stereoRightErrorColor;
    }
  }
  
  /**
   * With labels shown, the label strip lies outside backgroundBounds, which is the only area this
   * widget fills, so the component cannot be reported as opaque.
   */
  public boolean isOpaque() {
    if (isLabelsEnabled()) {
      return false;
    } else {
      return super.isOpaque();
    }
  };
  
  /**
   * Starts from the full local area, then one branch per orientation shrinks the background for
   * the labels and lays out, along the bar's axis, the monitoring strip, a gap, the status block,
   * a gap, the bar and a trailing gap. Any angle other than the four snapped values leaves the
   * rectangles reset and the children where they were.
   */
  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    backgroundBounds.width = w;
    backgroundBounds.height = h;
    backgroundBounds.x = 0;
    backgroundBounds.y = 0;
    stereoRightErrorBound.setBounds(0, 0, 0, 0); // set à Zero si audio mono
    
    // Labels sit below the background; the monitoring strip is at the left edge, followed by the
    // status block and then the bar running to the right.
    if (getOrientationAngle() == 0f) { // STICKED TO TOP
      // spaceThick is first based on the full height and is recomputed once the label height has
      // been removed.
      int spaceThick = (int) Math.min(backgroundBounds.height * SPACE_FACTOR, MAX_SPACE);
      int labelWidth = 0;
      if (isLabelsEnabled()) {
        labelWidth = labels.getMaxLabelWidth();
        int labelHeight = labels.getMaxLabelHeight();
        backgroundBounds.height = getHeight() - labelHeight;
        spaceThick = (int) Math.min(backgroundBounds.height * SPACE_FACTOR, MAX_SPACE);
        // Keeps room at the right for half of the widest label, minus the trailing gap that
        // already exists.
        backgroundBounds.width -= Math.max(0, labelWidth / 2 - spaceThick);
      }
      int errorWidth = 0;
      int spacing = spaceThick;
      if (statusEnabled) {
        errorWidth = 2 * spaceThick;
        spacing += spaceThick;
      }
      int monitoringWidth = 0;
      if (monitoringEnabled) {
        monitoringWidth = 2 * spaceThick;
      }
      // Indents the background only if half a label width exceeds the strip and status area before
      // the bar. With labelWidth 40 and spaceThick 9, with status and monitoring on, that area is
      // 18 + 18 + 18 = 54 and 20 - 54 is negative, so x stays 0.
      backgroundBounds.x = Math.max(0, labelWidth / 2 - (spacing + errorWidth + monitoringWidth));
      backgroundBounds.width -= Math.max(0, labelWidth / 2 - (spacing + errorWidth + monitoringWidth));
      // The bar's length is what remains after the leading monitoring, status and gap widths and
      // one trailing spaceThick.
      int audioWidth = backgroundBounds.width - (spacing + errorWidth + monitoringWidth) - spaceThick;
      if (isLabelsEnabled()) {
        labels.setAudioBounds(backgroundBounds.x + monitoringWidth + errorWidth + spacing, backgroundBounds.y + backgroundBounds.height, audioWidth, getHeight()
          - backgroundBounds.height);
        labels.setBounds(0, backgroundBounds.y + backgroundBounds.height, getWidth(), getHeight() - backgroundBounds.height);
      }
      monitoringBounds.setBounds(backgroundBounds.x, backgroundBounds.y, monitoringWidth, backgroundBounds.height);
      int singleHeight = backgroundBounds.height - 2 * spaceThick;
      compositeBar
        .setBounds(backgroundBounds.x + monitoringWidth + errorWidth + spacing, backgroundBounds.y + spaceThick, audioWidth, singleHeight);
      // Mono uses one full-height status block; stereo gives the top half to mono/left and the
      // rest (which absorbs any odd pixel) to the right channel.
      if (getAudioChannel().isMono()) {
        monoErrorBound.setBounds(backgroundBounds.x + monitoringWidth + spaceThick, backgroundBounds.y + spaceThick, errorWidth, singleHeight);
      } else {
        monoErrorBound.setBounds(backgroundBounds.x + monitoringWidth + spaceThick, backgroundBounds.y + spaceThick, errorWidth,
          singleHeight / 2);
        stereoRightErrorBound.setBounds(backgroundBounds.x + monitoringWidth + spaceThick, monoErrorBound.y + monoErrorBound.height, errorWidth,
          backgroundBounds.height - 2 * spaceThick - monoErrorBound.height);
      }
    } else if (getOrientationAngle() == 90f) { // STICKED TO RIGHT
      // Example without labels for a 66 x 578 meter: spaceThick 9, so errorHeight, spacing and
      // monitoringHeight are each 18. The bar spans y 9 to 524, the status block y 533 to 551, and
      // the monitoring strip y 560 to 578.
      int spaceThick = (int) Math.min(backgroundBounds.width * SPACE_FACTOR, MAX_SPACE);
      int labelHeight = 0;
      if (isLabelsEnabled()) {
        int labelWidth = labels.getMaxLabelWidth();
        labelHeight = labels.getMaxLabelHeight();
        backgroundBounds.width = Math.max(0, backgroundBounds.width - (labelWidth));
        spaceThick = (int) Math.min(backgroundBounds.width * SPACE_FACTOR, MAX_SPACE);
        // Moves the top down by the part of half a label height that the top gap does not already
        // cover, so the label at the bar's top edge fits inside the component.
        backgroundBounds.y += Math.max(0, labelHeight / 2 - spaceThick);
        backgroundBounds.height -= Math.max(0, labelHeight / 2 - spaceThick);
      }
      int errorHeight = 0;
      int spacing = spaceThick;
      if (statusEnabled) {
        errorHeight = 2 * spaceThick;
        spacing += spaceThick;
      }
      int monitoringHeight = 0;
      if (monitoringEnabled) {
        monitoringHeight = 2 * spaceThick;
      }
      // Shrinks the bottom only when half a label height exceeds the status, monitoring and gap
      // stack below the bar.
      backgroundBounds.height -= Math.max(0, labelHeight / 2 - (spacing + errorHeight + monitoringHeight));
      int audioHeight = backgroundBounds.height - (spacing + errorHeight + monitoringHeight) - spaceThick;
      if (isLabelsEnabled()) {
        labels.setAudioBounds(backgroundBounds.x, backgroundBounds.y + spaceThick, backgroundBounds.width, audioHeight);
        labels.setBounds(backgroundBounds.x + backgroundBounds.width, 0, getWidth() - backgroundBounds.width, getHeight());
      }
      monitoringBounds.setBounds(backgroundBounds.x, backgroundBounds.y + backgroundBounds.height - monitoringHeight, backgroundBounds.width,
        monitoringHeight);
      int singleWidth = backgroundBounds.width - 2 * spaceThick;
      compositeBar.setBounds(backgroundBounds.x + spaceThick, backgroundBounds.y + spaceThick, singleWidth, audioHeight);
      // Stereo places the mono/left and right blocks side by side, each half the width minus one
      // gap.
      if (getAudioChannel().isMono()) {
        monoErrorBound.setBounds(backgroundBounds.x + spaceThick, backgroundBounds.y + backgroundBounds.height - spaceThick - errorHeight - monitoringHeight, singleWidth, errorHeight);
      } else {
        monoErrorBound.setBounds(backgroundBounds.x + spaceThick, backgroundBounds.y + backgroundBounds.height - spaceThick - errorHeight - monitoringHeight, backgroundBounds.width / 2 - spaceThick, errorHeight);
        stereoRightErrorBound.setBounds(monoErrorBound.x + monoErrorBound.width, backgroundBounds.y + backgroundBounds.height - spaceThick - errorHeight - monitoringHeight, backgroundBounds.width / 2 - spaceThick, errorHeight);
      }
    } else if (getOrientationAngle() == 180f) { // STICKED TO BOTTOM
      int spaceThick;
      spaceThick = (int) Math.min(backgroundBounds.height * SPACE_FACTOR, MAX_SPACE);
      int labelWidth = 0;
      if (isLabelsEnabled()) {
        labelWidth = labels.getMaxLabelWidth();
        int labelHeight = labels.getMaxLabelHeight();
        backgroundBounds.height = getHeight() - labelHeight;
        // The background starts below the label strip, which is later placed at y 0.
        backgroundBounds.y += labelHeight;
        spaceThick = (int) Math.min(backgroundBounds.height * SPACE_FACTOR, MAX_SPACE);
        backgroundBounds.width -= Math.max(0, labelWidth / 2 - spaceThick);
        backgroundBounds.x += Math.max(0, labelWidth / 2 - spaceThick);
      }
      int errorWidth = 0;
      int spacing = spaceThick;
      if (statusEnabled) {
        errorWidth = 2 * spaceThick;
        spacing += spaceThick;
      }
      int monitoringWidth = 0;
      if (monitoringEnabled) {
        monitoringWidth = 2 * spaceThick;
      }
      int audioWidth = backgroundBounds.width - (spacing + errorWidth + monitoringWidth) - spaceThick;
      if (isLabelsEnabled()) {
        labels.setAudioBounds(backgroundBounds.x + spaceThick, backgroundBounds.y, audioWidth, getHeight() - backgroundBounds.height);
        labels.setBounds(0, 0, getWidth(), getHeight() - backgroundBounds.height);
      }
      monitoringBounds.setBounds(backgroundBounds.x + backgroundBounds.width - monitoringWidth, backgroundBounds.y, monitoringWidth, backgroundBounds.height);
      int singleHeight = backgroundBounds.height - 2 * spaceThick;
      compositeBar.setBounds(backgroundBounds.x + spaceThick, backgroundBounds.y + spaceThick, audioWidth, singleHeight);
      if (getAudioChannel().isMono()) {
        monoErrorBound.setBounds(backgroundBounds.x + backgroundBounds.width - spaceThick - errorWidth - monitoringWidth, backgroundBounds.y + spaceThick, errorWidth, singleHeight);
      } else {
        stereoRightErrorBound.setBounds(backgroundBounds.x + backgroundBounds.width - spaceThick - errorWidth - monitoringWidth, backgroundBounds.y + spaceThick, errorWidth, backgroundBounds.height / 2 - spaceThick);
        monoErrorBound.setBounds(backgroundBounds.x + backgroundBounds.width - spaceThick - errorWidth - monitoringWidth, stereoRightErrorBound.y + stereoRightErrorBound.height, errorWidth, backgroundBounds.height - 2 * spaceThick
          - stereoRightErrorBound.height);
      }
    } else if (getOrientationAngle() == 270f) { // STICKED TO LEFT
      int spaceThick = (int) Math.min(backgroundBounds.width * SPACE_FACTOR, MAX_SPACE);
      int labelHeight = 0;
      if (isLabelsEnabled()) {
        int labelWidth = labels.getMaxLabelWidth();
        labelHeight = labels.getMaxLabelHeight();
        // The background begins right after the widest label, and the label strip is later given
        // the remaining left width.
        backgroundBounds.x = labelWidth;
        backgroundBounds.width = Math.max(0, getWidth() - labelWidth);
        backgroundBounds.height -= Math.max(0, labelHeight / 2 - spaceThick);
      }
      int errorHeight = 0;
      int spacing = spaceThick;
      if (statusEnabled) {
        errorHeight = 2 * spaceThick;
        spacing += spaceThick;
      }
      int monitoringHeight = 0;
      if (monitoringEnabled) {
        monitoringHeight = 2 * spaceThick;
      }
      // Shifts the top down only if half a label height exceeds the monitoring, status and gap
      // stack above the bar.
      backgroundBounds.y = Math.max(0, labelHeight / 2 - (spacing + errorHeight + monitoringHeight));
      backgroundBounds.height -= Math.max(0, labelHeight / 2 - (spacing + errorHeight + monitoringHeight));
      int audioHeight = backgroundBounds.height - (spacing + errorHeight + monitoringHeight) - spaceThick;
      if (isLabelsEnabled()) {
        labels.setAudioBounds(backgroundBounds.x, backgroundBounds.y + (errorHeight + monitoringHeight + spacing), backgroundBounds.width, audioHeight);
        labels.setBounds(0, 0, getWidth() - backgroundBounds.width, getHeight());
      }
      monitoringBounds.setBounds(backgroundBounds.x, 0, backgroundBounds.width, monitoringHeight);
      int singleWidth = backgroundBounds.width - 2 * spaceThick;
      compositeBar.setBounds(backgroundBounds.x + spaceThick, backgroundBounds.y + (errorHeight + monitoringHeight + spacing), singleWidth, audioHeight);
      if (getAudioChannel().isMono()) {
        monoErrorBound.setBounds(backgroundBounds.x + spaceThick, spaceThick + (monitoringHeight), singleWidth, errorHeight);
      } else {
        stereoRightErrorBound.setBounds(backgroundBounds.x + spaceThick, spaceThick + monitoringHeight, backgroundBounds.width / 2 - spaceThick, errorHeight);
        monoErrorBound.setBounds(stereoRightErrorBound.x + stereoRightErrorBound.width, backgroundBounds.y + spaceThick + monitoringHeight, backgroundBounds.width - 2
          * spaceThick - stereoRightErrorBound.width, errorHeight);
      }
    }
    // With labels, only the background area counts as opaque and is translated by this widget's
    // position into parent coordinates; otherwise getBounds is already in parent coordinates and
    // covers everything.
    if (isLabelsEnabled()) {
      shape = AffineTransform.getTranslateInstance(getX(), getY()).createTransformedShape(backgroundBounds);
    } else {
      shape = getBounds();
    }
    fullRepaint();
  }
  
  /**
   * Bounds are in this widget's coordinates, as set by setBounds.
   */
  public Rectangle getAudioBarBounds() {
    return compositeBar.getBounds();
  }

  public int getSingleAudioBarWidth() {
    return compositeBar.getMonoBarWidth();
  }

  public AudioLabels getAudioLabels() {
    return labels;
  }
  
  /**
   * The font is held by the labels component, so font changes affect only the label text.
   */
  public Font getFont() {
    return labels.getFont();
  }
  
  public void setFont(Font font) {
    labels.setFont(font);
  }
  
  public AudioChannelEnum getAudioChannel() {
    return audioChannel;
  }
  
  /**
   * Relayout happens only on a real change, because switching between mono and other channels
   * splits or merges the status block and clears or sizes the right-channel rectangle.
   */
  public void setAudioChannel(AudioChannelEnum audioChannel) {
    if (!this.audioChannel.equals(audioChannel)) {
      this.audioChannel = audioChannel;
      compositeBar.setAudioChannel(audioChannel);
      setBounds(getBounds());
    }
  }
  
  public void setMonoErrorColor(Color errorColor) {
    // The helper is always called with 0 rather than getTransparency(), unlike setBackground, so
    // the status colors do not follow the widget's transparency setting.
    monoErrorColor = TransparencyHelper.computeTransparency(errorColor, 0);
    // While status is disabled the new color is only stored; the next paint pass uses it.
    if (statusEnabled) {
      repaint();
    }
  }
  
  public void setStereoRightErrorColor(Color errorColor) {
    stereoRightErrorColor = TransparencyHelper.computeTransparency(errorColor, 0);
    if (statusEnabled) {
      repaint();
    }
  }
  
  public Color getMonitoringColor() {
    return monitoringColor;
  }
  
  public void setMonitoringColor(Color aMonitoringColor) {
    // Work is done only when null replaces a non-null color or a non-null color differs by equals
    // from the current one; setting the same red twice repaints only once.
    if (aMonitoringColor == null && monitoringColor != null || aMonitoringColor != null && !aMonitoringColor.equals(monitoringColor)) {
      monitoringColor = TransparencyHelper.computeTransparency(aMonitoringColor, 0);
      if (monitoringEnabled) {
        repaint();
      }
    }
  }
  
 
  // ################################################## EXEMPLE D'UTILISATION! ##################################################
  public static void main(String[] args) {

    // Sets up console logging for log4j before any component is created.
    BasicConfigurator.configure();
    // Installs the custom repaint manager globally, turns off double buffering and starts its
    // painting thread before any frame is shown.
    RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
    RepaintManager.setCurrentManager(riverdance);
    RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);
    RiverdancePaintingThread t = new RiverdancePaintingThread(riverdance);
    t.start();

    JFrame frame = new JFrame("AudioBar component test");
    Container pane = frame.getContentPane();
    StereoAudioMeter bar = new StereoAudioMeter();
    bar.setName("bar1");
    // Four meters, one for each snapped orientation, are configured the same way and differ only
    // in angle, name and bounds.
    bar.setOrientationAngle(90);
    bar.setShowPeak(true);
    bar.setShowVu(true);
    bar.setLowerZoneLimit(50);
    bar.setMiddleZoneLimit(70);
    bar.enableMonitoring(true);
    bar.enableStatus(true);
    bar.setTicksPosition(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 });
    bar.setTicksEnabled(true);
    bar.setLabels(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 }, new String[] { "0%", "10%", "15%", "33%", "50%", "66%", "75%", "Ref" });
    bar.setLabelsEnabled(true);
    bar.setBackground(Color.black);
    // Bounds come last; the earlier layout-changing setters have already run setBounds against the
    // still-empty bounds, and this call produces the real layout.
    bar.setBounds(620, 20, 66, 578);

    StereoAudioMeter bar2 = new StereoAudioMeter();
    bar2.setName("bar2");
    bar2.setOrientationAngle(180);
    bar2.setShowPeak(true);
    bar2.setShowVu(true);
    bar2.setLowerZoneLimit(50);
    bar2.setMiddleZoneLimit(70);
    bar2.enableStatus(true);
    bar2.enableMonitoring(true);
    bar2.setTicksPosition(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 });
    bar2.setTicksEnabled(true);
    bar2.setLabels(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 }, new String[] { "0%", "10%", "15%", "33%", "50%", "66%", "75%", "Ref" });
    bar2.setLabelsEnabled(true);
    bar2.setBackground(Color.black);
    bar2.setBounds(20, 20, 578, 66);

    StereoAudioMeter bar3 = new StereoAudioMeter();
    bar3.setName("bar3");
    bar3.setOrientationAngle(270);
    bar3.setShowPeak(true);
    bar3.setShowVu(true);
    bar3.setLowerZoneLimit(50);
    bar3.setMiddleZoneLimit(70);
    bar3.enableStatus(true);
    bar3.enableMonitoring(true);
    bar3.setTicksPosition(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 });
    bar3.setTicksEnabled(true);
    bar3.setLabels(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 }, new String[] { "0%", "10%", "15%", "33%", "50%", "66%", "75%", "Ref" });
    bar3.setLabelsEnabled(true);
    bar3.setBackground(Color.black);
    bar3.setBounds(20, 100, 66, 578);

    StereoAudioMeter bar4 = new StereoAudioMeter();
    bar4.setName("bar4");
    bar4.setOrientationAngle(0);
    bar4.setShowPeak(true);
    bar4.setShowVu(true);
    bar4.setLowerZoneLimit(50);
    bar4.setMiddleZoneLimit(70);
    bar4.enableStatus(true);
    bar4.enableMonitoring(true);
    bar4.setTicksPosition(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 });
    bar4.setTicksEnabled(true);
    bar4.setLabels(new float[] { 0, 10, 15, 33.3f, 50, 66.6f, 75, 100 }, new String[] { "0%", "10%", "15%", "33%", "50%", "66%", "75%", "Ref" });
    bar4.setLabelsEnabled(true);
    bar4.setBackground(Color.black);
    bar4.setBounds(100, 620, 578, 66);

    // Left click toggles the monitoring color between red and none, or with Ctrl held cycles both
    // status colors. The middle button steps the audio channel. Any other button toggles the phase
    // meter, or with Ctrl held toggles monitoring.
    MouseAdapter adapt = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1) {
          StereoAudioMeter comp = (StereoAudioMeter) e.getComponent();
          if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK) {
            if (comp.getMonitoringColor() == null)
              comp.setMonitoringColor(Color.red);
            else
              comp.setMonitoringColor(null);
          } else {
            Color error = comp.monoErrorColor;
            // The cycle keys on a component value of 200: red becomes green, green becomes blue,
            // and anything else becomes red. The starting white (255, 255, 255) matches neither
            // test, so the order is white, red, green, blue, red.
            if (error.getRed() == 200)
              error = new Color(0, 200, 0);
            else if (error.getGreen() == 200)
              error = new Color(0, 0, 200);
            else
              error = new Color(200, 0, 0);
            comp.setMonoErrorColor(error);
            error = comp.stereoRightErrorColor;
            if (error.getRed() == 200)
              error = new Color(0, 200, 0);
            else if (error.getGreen() == 200)
              error = new Color(0, 0, 200);
            else
              error = new Color(200, 0, 0);
            comp.setStereoRightErrorColor(error);
          }
        } else if (e.getButton() == MouseEvent.BUTTON2) {
          // Walks the enum iterator until it reaches the current channel and takes the element
          // after it. When the current channel is the last one, the loop ends with next still at
          // the first element, so the selection wraps around.
          AudioChannelEnum curr = ((StereoAudioMeter) e.getComponent()).getAudioChannel();
          Iterator<?> itr = AudioChannelEnum.iterator();
          AudioChannelEnum tmp = (AudioChannelEnum) itr.next(), next = tmp;
          do {
            if (curr.equals(tmp)) {
              if (itr.hasNext()) {
                next = (AudioChannelEnum) itr.next();
              }
              break;
            }
            tmp = (AudioChannelEnum) itr.next();
          } while (itr.hasNext());
          ((StereoAudioMeter) e.getComponent()).setAudioChannel(next);
        } else { // BUTTON3
          // The cast relies on this listener being attached only to StereoAudioMeter instances.
          StereoAudioMeter comp = (StereoAudioMeter) e.getComponent();
          if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK) != MouseEvent.CTRL_DOWN_MASK) {
            comp.setPhaseMeterEnabled(!comp.isPhaseMeterEnabled());
          } else {
            comp.enableMonitoring(!comp.isMonitoringEnabled());
          }
        }
      }
    };
    bar.addMouseListener(adapt);
    bar2.addMouseListener(adapt);
    bar3.addMouseListener(adapt);
    bar4.addMouseListener(adapt);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Null layouts keep the bounds given by setBounds instead of letting a layout manager resize
    // the meters.
    pane.setLayout(null);
    pane.setBackground(Color.DARK_GRAY);
    JPanel panel = new JPanel(null);
    panel.setOpaque(false);
    panel.add(bar, 0);
    panel.add(bar2, 1);
    panel.add(bar3, 2);
    panel.add(bar4, 3);
    panel.setBounds(0,0,800,768);
    panel.setBackground(Color.lightGray);
    pane.add(panel);
    frame.setSize(new Dimension(800,768));
    riverdance.createComponentRegionStack(pane);
    frame.setVisible(true);

    // Every 30 ms the left VU value ramps from 0 to 100 through i modulo 101, and its peak is 1.1
    // times that value capped at 100; for i = 95 the peak is min(100, 104.5) = 100. The right VU
    // value and the phase in [-1, 1) are random.
    int i = 0;
    while (true) {
      try {
        Thread.sleep(30);
      } catch (InterruptedException e) {
      }
      final float vuL = i;
      float peakL = (float) Math.min(100.0, vuL * 1.1);
      final float vuR = (float) (Math.random() * 100);
      float peakR = (float) Math.min(100.0, vuR * 1.1);
      final float phase = (float) (Math.random() * 2f) - 1;
      bar.setVu(vuL, vuR);
      bar.setPeak(peakL, peakR);
      bar.setPhase(phase);
      // Only the bar child is repainted per tick; the status and monitoring areas are not redrawn.
      bar.repaintAudioBar();
      bar2.setVu(vuL, vuR);
      bar2.setPeak(peakL, peakR);
      bar2.setPhase(phase);
      bar2.repaintAudioBar();
      bar3.setVu(vuL, vuR);
      bar3.setPeak(peakL, peakR);
      bar3.setPhase(phase);
      bar3.repaintAudioBar();
      bar4.setVu(vuL, vuR);
      bar4.setPeak(peakL, peakR);
      bar4.setPhase(phase);
      bar4.repaintAudioBar();
      // Wraps the ramp from 100 back to 0.
      i = (i + 1) % 101;
    }
  }

}
