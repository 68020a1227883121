/*
 * Draws a level meter split into three colored zones (lower, middle and upper) along one of four
 * directions, with an optional peak dot and optional tick lines. Levels are stored in percent
 * through setVu and setPeak and turned into fractions of the bar length only when painting.
 * paintComponentCompletely repaints every zone from scratch, while paintComponentIncrementally
 * repaints only the strips between the previously painted levels and the current ones. Zone
 * limits, orientation and widget size all feed updateInternalBounds, which rebuilds the pixel
 * rectangle of each zone that both paint methods rely on. previousBarLevel and previousDotLevel
 * are the state shared by the two paint methods: a complete paint sets them, and each incremental
 * paint computes its changes from them. A main method opens a demo frame and sweeps the level
 * upward in an endless loop.
 */
package com.briberia.miro.audio;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.util.GraphicsHelper;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

/**
 * VU-Meter component.
 */
public class AudioBar extends AbstractWidget {

    /**
     * Thickness in pixels of the peak dot, measured along the direction the bar grows; near a zone
     * edge the dot is clipped to that zone, so it can be thinner than this.
     */
    private static final int DOT_THICK = 2;

    /**
     * Indices into sections, ordered from the lowest level to the highest; the 0° and 270° layouts
     * depend on this order because they stack each zone right after the one before it.
     */
    private static final int NORMAL = 0;
    private static final int HEADROOM = 1;
    private static final int OVERLOAD = 2;
    private static final int NSECTIONS = 3;
    /**
     * Each entry holds one zone's percent limits, pixel rectangle and on/off colors; the entries
     * are created once in initSections and only their fields change afterward.
     */
    private final AudioSection[] sections = new AudioSection[NSECTIONS];

    /**
     * Default tick color, used for every tick that the boundary test in the paint methods does not
     * match to a zone.
     */
    private final Color tickColor = Color.BLACK;

    /**
     * Direction in which the bar grows: 0 left to right, 90 bottom to top, 180 right to left, 270
     * top to bottom. Only these four exact values are handled; updateInternalBounds throws for any
     * other, and both paint methods draw nothing for it.
     */
    private float orientationAngle = 90f;
    /**
     * Current levels in percent, where 100 fills the bar; they are divided by 100 when painting
     * and are not clamped here.
     */
    private transient float peak = 0f;
    private transient float vu = 0f;
    /**
     * With showVu set, the bar shows vu and the dot shows peak; with only showPeak set, the bar
     * shows peak and no dot is drawn; with neither set, the bar is painted empty.
     */
    private boolean showVu = false;
    private boolean showPeak = true;

    /**
     * Fractions (0 to 1 for levels 0 to 100) that were last painted, the baseline for incremental
     * painting. The start value of -1 differs from any level of 0 or more, so the first comparison
     * in the incremental paint always sees a change.
     */
    private transient float previousBarLevel = -1f;
    private transient float previousDotLevel = -1f;

    /**
     * Ticks are off by default; when on, each nonzero entry of ticksPosition, in percent of the
     * bar length, is drawn as a line across the bar.
     */
    private boolean ticksEnabled = false;
    private float[] ticksPosition;

    /**
     * Chooses the painting origin: true draws at (0, 0), false offsets every drawing call by the
     * widget's own x and y through getGraphicsX and getGraphicsY.
     */
    private final boolean standAloneWidget;

    /**
     * Constructor.
     *
     * @param standAlone when <code>true</code>, painting is done relative to the origin instead of the widget location
     */
    public AudioBar(final boolean standAlone) {
        super();
        standAloneWidget = standAlone;

        // Runs after the flag is set; it creates the three sections and then applies the default
        // colors, limits and tick list through the public setters.
        this.initGUI();
    }

    /**
     * Default constructor.
     */
    public AudioBar() {
        // Delegates with standAlone false, so every drawing call is offset by getX() and getY().
        this(false);
    }

    /**
     * Initialize all subcomponents.
     */
    private void initGUI() {
        // Sections must exist before the setters below, which write into them. The lower limit is
        // set before the middle one: after the first call the middle zone still ends at its
        // default 100, and the second call completes the 33.3 / 66.6 split, each call rebuilding
        // the rectangles from the current size. An empty tick array, not null, is installed so the
        // tick loops have an array to walk.
        this.initSections();

        this.setLowerZoneColor(Color.green);
        this.setMiddleZoneColor(Color.yellow);
        this.setUpperZoneColor(Color.red);
        this.setLowerZoneLimit(33.3f);
        this.setMiddleZoneLimit(66.6f);
        this.setTicksPosition(new float[0]);
    }

    /**
     * Initialize the sections
     */
    private void initSections() {
        // One section per zone, each holding the AudioSection defaults until the setters in
        // initGUI overwrite them.
        this.sections[NORMAL] = new AudioSection();
        this.sections[HEADROOM] = new AudioSection();
        this.sections[OVERLOAD] = new AudioSection();
    }

    /**
     * Reports opaque, since paintComponentCompletely covers every zone rectangle with either its
     * on or its off color.
     */
    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    public boolean acceptNativePainting() {
        return true;
    }

    public Color getLowerZoneColor() {
        // The value returned is the on color as produced by computeTransparency in the setter,
        // which need not be the object that was passed in.
        return this.sections[NORMAL].onColor;
    }

    public void setLowerZoneColor(final Color lowerZoneColor) {
        // The on color is computed with transparency 0, independent of the widget's transparency,
        // while the off color is a darker version of it computed with the widget's current
        // transparency; the off color fills the part of the zone the bar has not reached.
        this.sections[NORMAL].onColor = TransparencyHelper.computeTransparency(lowerZoneColor, 0);
        this.sections[NORMAL].offColor = TransparencyHelper.computeTransparency(
                GraphicsHelper.darkerColor(this.sections[NORMAL].onColor), getTransparency());
        // A full repaint is requested because incremental painting only touches pixels between old
        // and new levels and would leave the old colors everywhere else.
        fullRepaint();
    }

    public Color getMiddleZoneColor() {
        return this.sections[HEADROOM].onColor;
    }

    public void setMiddleZoneColor(final Color middleZoneColor) {
        // Same derivation as for the lower zone: on color at transparency 0, off color darker and
        // at the widget's transparency.
        this.sections[HEADROOM].onColor = TransparencyHelper.computeTransparency(middleZoneColor, 0);
        this.sections[HEADROOM].offColor = TransparencyHelper.computeTransparency(
                GraphicsHelper.darkerColor(this.sections[HEADROOM].onColor), getTransparency());
        fullRepaint();
    }

    public Color getUpperZoneColor() {
        return this.sections[OVERLOAD].onColor;
    }

    public void setUpperZoneColor(final Color upperZoneColor) {
        // Same derivation for the upper zone, whose on color also colors the dot and boundary
        // ticks that fall inside it.
        this.sections[OVERLOAD].onColor = TransparencyHelper.computeTransparency(upperZoneColor, 0);
        this.sections[OVERLOAD].offColor = TransparencyHelper.computeTransparency(
                GraphicsHelper.darkerColor(this.sections[OVERLOAD].onColor), getTransparency());
        fullRepaint();
    }

    public float getLowerZoneLimit() {
        // The lower zone always starts at 0, because the lowerSectionLimit of sections[NORMAL] is
        // never written.
        return this.sections[NORMAL].upperSectionLimit;
    }

    public void setLowerZoneLimit(final float lowerZoneLimit) {

        // Accepts 0 to 100 inclusive and checks before anything is written, so a rejected value
        // leaves every limit unchanged. The order against the middle limit is not checked, so
        // callers keep this value at or below the middle limit.
        if (lowerZoneLimit < 0f || lowerZoneLimit > 100f) {
            throw new IllegalArgumentException(
                    "The lower zone limit must be between 0 and 100 : " + lowerZoneLimit);
        }

        // One value is both the top of the lower zone and the bottom of the middle zone, which
        // keeps the zones adjacent; the pixel rectangles are then rebuilt from it.
        this.sections[NORMAL].upperSectionLimit = lowerZoneLimit;
        this.sections[HEADROOM].lowerSectionLimit = lowerZoneLimit;
        updateInternalBounds();
    }

    public float getMiddleZoneLimit() {
        // The upper zone always ends at 100, because the upperSectionLimit of sections[OVERLOAD]
        // is never written.
        return this.sections[HEADROOM].upperSectionLimit;
    }

    public void setMiddleZoneLimit(final float middleZoneLimit) {

        // Same inclusive 0 to 100 check as the lower limit, also made before any field changes.
        if (middleZoneLimit < 0f || middleZoneLimit > 100f) {
            throw new IllegalArgumentException(
                    "The lower zone limit must be between 0 and 100 : " + middleZoneLimit);
        }

        // Shared boundary between the middle and upper zones, written to both so they stay
        // adjacent.
        this.sections[HEADROOM].upperSectionLimit = middleZoneLimit;
        this.sections[OVERLOAD].lowerSectionLimit = middleZoneLimit;
        updateInternalBounds();
    }

    public float getOrientationAngle() {
        return orientationAngle;
    }

    public void setOrientationAngle(final float iOrientationAngle) {
        // A new direction changes every zone rectangle, so they are rebuilt; updateInternalBounds
        // throws UnsupportedOperationException for any angle other than 0, 90, 180 or 270.
        this.orientationAngle = iOrientationAngle;
        updateInternalBounds();
    }

    @Override
    public void setTransparency(final int iTransparency) {
        // Must run first so that getTransparency() already returns the new value when the color
        // setters below recompute the off colors.
        super.setTransparency(iTransparency);
        // Each zone setter is re-run with its current on color only to recompute its off color;
        // each of the three calls also requests a full repaint.
        setLowerZoneColor(getLowerZoneColor());
        setMiddleZoneColor(getMiddleZoneColor());
        setUpperZoneColor(getUpperZoneColor());
    }

    public float getPeak() {
        return peak;
    }

    public void setPeak(final float peak) {
        // Only stores the value; no repaint is requested here, so the change shows up at the next
        // call of one of the paint methods.
        this.peak = peak;
    }

    public float getVu() {
        return vu;
    }

    public void setVu(final float vu) {
        // Like setPeak, stores the value without requesting a repaint.
        this.vu = vu;
    }

    public boolean isShowPeak() {
        return showPeak;
    }

    public void setShowPeak(final boolean iShowPeak) {
        // A full repaint is needed because switching the flag changes which level the bar and the
        // dot stand for.
        this.showPeak = iShowPeak;
        fullRepaint();
    }

    public boolean isShowVu() {
        return showVu;
    }

    public void setShowVu(final boolean iShowVu) {
        // Full repaint for the same reason as setShowPeak: the bar may switch between vu and peak.
        this.showVu = iShowVu;
        fullRepaint();
    }

    /**
     * Update the 3 zones bounds
     */
    private void updateInternalBounds() {
        // Each branch converts the zone limits, in percent, to pixel rectangles, rounding by
        // adding 0.5 before the int cast (halves round up for non-negative values). Each rectangle
        // starts from getBounds(), so the side a branch does not assign (height for horizontal
        // bars, width for vertical ones) keeps the widget's size.
        if (orientationAngle == 0f) {
            // Left to right: each zone starts where the previous one ended and ends at its rounded
            // upper limit, so lowerSectionLimit is not read here. With width 300 and limits 33.3
            // and 66.6 the ends are (int)(99.9+0.5)=100, (int)(199.8+0.5)=200 and 300, giving
            // zones at x=0, 100 and 200, each 100 wide.
            int previousWidth = 0;
            Rectangle rect;
            for (int i = 0; i < sections.length; i++) {
                rect = this.getBounds();
                rect.x = previousWidth;
                rect.y = 0;
                rect.width = (int) (getWidth() * (this.sections[i].upperSectionLimit / 100.0) + 0.5)
                             - previousWidth;
                previousWidth += rect.width;
                sections[i].sectionBound = rect;
            }
        } else if (orientationAngle == 90f) {
            // Bottom to top: rows grow downward, so a limit p maps to row round(H*(1-p/100)), and
            // a zone runs from its upper limit's row down to its lower limit's row. With height
            // 578 and limits 50 and 70: lower zone y=289 height 289, middle y=(int)(173.4+0.5)=173
            // height 116, upper y=0 height 173.
            Rectangle rect;
            for (int i = 0; i < sections.length; i++) {
                rect = this.getBounds();
                rect.x = 0;
                rect.y = (int) (getHeight() * (1.0 - this.sections[i].upperSectionLimit / 100.0) + 0.5);
                rect.height = (int) (getHeight() * (1.0 - this.sections[i].lowerSectionLimit / 100.0) + 0.5)
                              - rect.y;
                sections[i].sectionBound = rect;
            }
        } else if (orientationAngle == 180f) {
            // Right to left, the horizontal mirror of the 90° branch: a limit p maps to column
            // round(W*(1-p/100)), and each zone spans from its upper limit's column to its lower
            // limit's column.
            Rectangle rect;
            for (int i = 0; i < sections.length; i++) {
                rect = this.getBounds();
                rect.x = (int) (getWidth() * (1.0 - this.sections[i].upperSectionLimit / 100.0) + 0.5);
                rect.y = 0;
                rect.width = (int) (getWidth() * (1.0 - this.sections[i].lowerSectionLimit / 100.0) + 0.5)
                             - rect.x;
                sections[i].sectionBound = rect;
            }
        } else if (orientationAngle == 270f) {
            // Top to bottom, the vertical counterpart of the 0° branch: zones are stacked from row
            // 0 downward, each ending at round(H*p/100) of its upper limit.
            int previousHeight = 0;
            Rectangle rect;
            for (int i = 0; i < sections.length; i++) {
                rect = this.getBounds();
                rect.x = 0;
                rect.y = previousHeight;
                rect.height = (int) (getHeight() * (this.sections[i].upperSectionLimit / 100.0) + 0.5)
                              - previousHeight;
                previousHeight += rect.height;
                sections[i].sectionBound = rect;
            }
        } else {
            // Angles are compared exactly, so a value such as 90.5 or -90 ends up here.
            throw new UnsupportedOperationException(
                    "Orientation not suported for the moment :" + orientationAngle);
        }
        // Requested after every rebuild, since the pixels on screen were painted for the old
        // rectangles.
        fullRepaint();
    }

    private int getGraphicsX() {
        // Offset added to every x coordinate drawn: 0 for a stand-alone widget, otherwise the
        // widget's x as getX() reports it.
        if (standAloneWidget) {
            return 0;
        } else {
            return getX();
        }
    }

    private int getGraphicsY() {
        // Vertical counterpart of getGraphicsX, added to every y coordinate drawn.
        if (standAloneWidget) {
            return 0;
        } else {
            return getY();
        }
    }

    /**
     * Paint GFX Incrementally.
     */
    @Override
    public void paintComponentIncrementally(final Graphics g, final boolean done) {
        // Repaints only what changed since the stored previous levels, in four steps per
        // orientation: erase the old dot, fill the span between the old and new bar ends zone by
        // zone, draw the new dot, then redraw the ticks in the touched area if anything was
        // painted. The result is right only if the screen already matches previousBarLevel and
        // previousDotLevel, which paintComponentCompletely establishes.
        float barLevel = 0F;
        float dotLevel = 0F;

        // compute the different level
        if (isShowVu()) {
            // vu drives the bar; the dot shows peak only when showPeak is also set, otherwise it
            // stays 0, which every dot step treats as no dot.
            barLevel = vu / 100;
            // only showpeak is enabled, when vu is enabled
            if (isShowPeak()) {
                dotLevel = peak / 100;
            }
        } else if (isShowPeak()) {
            // Without vu, peak fills the bar and no dot is drawn; with both flags off, both levels
            // stay 0 and the bar paints as empty.
            barLevel = peak / 100;
            dotLevel = 0;
        }

        // Horizontal, left to right: a level f maps to column round(f*W). The previous levels map
        // the same way, so the start value -1 yields a negative column.
        if (getOrientationAngle() == 0f) {
            /* paints progress bar */
            int pixelBarLevel = (int) (barLevel * getWidth() + 0.5);
            int pixelDotLevel = (int) (dotLevel * getWidth() + 0.5);
            int previousPixelDotLevel = (int) (previousDotLevel * getWidth() + 0.5);
            int previousPixelBarLevel = (int) (previousBarLevel * getWidth() + 0.5);
            // Set by each step that draws, so ticks are refreshed only when some pixels may have
            // been painted over.
            boolean somethingChanged = false;
            // erase the previous dot
            Color underColor = null;
            Rectangle sectionRect = null;
            // The old dot is erased only when the dot moved, an old dot existed (level not 0), and
            // it lay beyond both the old and the new bar end; otherwise it sits inside a bar span
            // drawn in the same on color.
            if (dotLevel != previousDotLevel) {
                if (previousDotLevel != 0f) {
                    if ((previousPixelDotLevel > previousPixelBarLevel) && (previousPixelDotLevel > pixelBarLevel)) {
                        // Finds the zone whose columns (x, x+width] hold the old dot's column; the
                        // open left edge matches the dot covering the DOT_THICK columns just
                        // before its column.
                        for (AudioSection element : sections) {
                            if ((previousPixelDotLevel > element.sectionBound.x) &&
                                    (previousPixelDotLevel <= (element.sectionBound.x + element.sectionBound.width))) {
                                underColor = element.offColor;
                                sectionRect = element.sectionBound;
                                break;
                            }
                        }
                        if (underColor != null) {
                            g.setColor(underColor);
                            // The erased strip stops at the old bar end: with the dot at 150 and
                            // the bar at 149 it is 1 column wide from 149; with the bar further
                            // back it is the DOT_THICK columns 148 and 149.
                            g.fillRect(
                                    getGraphicsX() + Math.max(previousPixelDotLevel - DOT_THICK, previousPixelBarLevel), getGraphicsY() + sectionRect.y,
                                    Math.min(DOT_THICK, previousPixelDotLevel - previousPixelBarLevel),
                                    sectionRect.height);
                            somethingChanged = true;
                        }
                    }
                }
            }
            // Walks all zones and skips any that both the old and the new end lie wholly before or
            // wholly after; in each remaining zone only the part of the span between the two ends
            // that falls inside it is filled.
            if (barLevel != previousBarLevel) {
                for (AudioSection element : sections) {
                    Rectangle rect = element.sectionBound;
                    if (((pixelBarLevel < rect.x) && (previousPixelBarLevel < rect.x)) ||
                            ((pixelBarLevel > (rect.x + rect.width)) && (previousPixelBarLevel > (rect.x + rect.width)))) { // nothing to do
                        continue;
                    }
                    // A growing bar gets the zone's on color over [old end, new end), a shrinking
                    // one the off color over [new end, old end). With zones 100 wide, old end 80
                    // and new end 150, the lower zone gets columns 80 to 100, the middle 100 to
                    // 150, and the upper zone is skipped. A zone touched only at its edge gets a
                    // zero-width fill, which draws nothing.
                    if (pixelBarLevel > previousPixelBarLevel) {
                        // on evite de depasser les limites de rect
                        g.setColor(element.onColor);
                        int minX = Math.max(previousPixelBarLevel, rect.x);
                        int maxX = Math.min(pixelBarLevel, rect.x + rect.width);
                        g.fillRect(getGraphicsX() + minX, getGraphicsY() + rect.y, maxX - minX, rect.height);
                    } else {
                        // on evite de depasser les limites de rect
                        g.setColor(element.offColor);
                        int minX = Math.max(pixelBarLevel, rect.x);
                        int maxX = Math.min(previousPixelBarLevel, rect.x + rect.width);
                        g.fillRect(getGraphicsX() + minX, getGraphicsY() + rect.y, maxX - minX, rect.height);
                    }
                    somethingChanged = true;
                }
            }
            if (dotLevel != previousDotLevel) {
                // A dot at level 0 is not drawn, so 0 doubles as no dot; the zone is found with
                // the same (x, x+width] test as in the erase step.
                if (dotLevel != 0f) {
                    Color dotColor = null;
                    for (AudioSection element : sections) {
                        if ((pixelDotLevel > element.sectionBound.x) &&
                                (pixelDotLevel <= (element.sectionBound.x + element.sectionBound.width))) {
                            dotColor = element.onColor;
                            sectionRect = element.sectionBound;
                            break;
                        }
                    }
                    if (dotColor != null) {
                        g.setColor(dotColor);
                        // The dot is clipped to its zone's left edge: at column 101 in a zone
                        // starting at 100 it is 1 column wide from 100; elsewhere it covers the
                        // DOT_THICK columns just before its column.
                        g.fillRect(
                                getGraphicsX() + Math.max(pixelDotLevel - DOT_THICK, sectionRect.x), getGraphicsY() + sectionRect.y,
                                Math.min(DOT_THICK, pixelDotLevel - sectionRect.x),
                                sectionRect.height);
                        somethingChanged = true;
                    }
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && somethingChanged) {
                // Each nonzero position p maps to column round(p*W/100) - 1, so W=300 and p=33.3
                // give (int)(99.9+0.5) - 1 = 99. The test below reduces to: the column lies
                // between the old and new bar ends inclusive, or inside the DOT_THICK columns of
                // the old or new dot.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        // -1 so that the tick falls on the color of the section below it
                        final int tickX = -1
                                          + (int) (element * getWidth() / 100 + 0.5);
                        // redraw only the ticks lying in the repainted area
                        if (((tickX >= previousPixelBarLevel) || (tickX >= pixelBarLevel) ||
                                ((tickX >= previousPixelDotLevel - DOT_THICK) && (tickX < previousPixelDotLevel)) ||
                                ((tickX >= pixelDotLevel - DOT_THICK) && (tickX < pixelDotLevel))) &&
                                ((tickX <= previousPixelBarLevel) || (tickX <= pixelBarLevel) ||
                                        ((tickX >= previousPixelDotLevel - DOT_THICK) && (tickX < previousPixelDotLevel)) ||
                                        ((tickX >= pixelDotLevel - DOT_THICK) && (tickX < pixelDotLevel)))) {
                            // get the correct section color for the tick
                            Color tickColor = this.tickColor;
                            // A tick one column before a zone's start (column 99 for a zone
                            // starting at 100) takes that zone's on color; any other tick keeps
                            // the default tickColor.
                            for (AudioSection element2 : sections) {
                                if (tickX == element2.sectionBound.x - 1) {
                                    tickColor = element2.onColor;
                                    break;
                                }
                            }
                            g.setColor(tickColor);
                            g.drawLine(getGraphicsX() + tickX, getGraphicsY(), getGraphicsX() + tickX, getGraphicsY() + getHeight() - 1);
                        }
                    }
                }
            }
        } else if (getOrientationAngle() == 90f) {
            /* paints progress bar */
            int pixelBarLevel = (int) ((1 - barLevel) * getHeight() + 0.5);
            // Vertical, bottom to top: a level f maps to row round((1-f)*H), so a higher level
            // gives a smaller row and the bar covers the rows from its end row down to H; with
            // H=578, level 0.6 maps to (int)(231.2+0.5)=231.
            int pixelDotLevel = (int) ((1 - dotLevel) * getHeight() + 0.5);
            int previousPixelDotLevel = (int) ((1 - previousDotLevel) * getHeight() + 0.5);
            int previousPixelBarLevel = (int) ((1 - previousBarLevel) * getHeight() + 0.5);
            boolean somethingChanged = false;
            // compute the changed dot
            Color underColor = null;
            Rectangle sectionRect = null;
            // The old dot is erased when it lay above both bar ends (a smaller row). Zones are
            // matched on [y, y+height) here, because the dot covers DOT_THICK rows starting at its
            // own row and going down.
            if (dotLevel != previousDotLevel) {
                if (previousDotLevel != 0f) {
                    if ((previousPixelDotLevel < previousPixelBarLevel) && (previousPixelDotLevel < pixelBarLevel)) {
                        for (AudioSection element : sections) {
                            if ((previousPixelDotLevel >= element.sectionBound.y) &&
                                    (previousPixelDotLevel < (element.sectionBound.y + element.sectionBound.height))) {
                                underColor = element.offColor;
                                sectionRect = element.sectionBound;
                                break;
                            }
                        }
                        if (underColor != null) {
                            g.setColor(underColor);
                            // The erased strip starts at the old dot's row and is cut short by the
                            // zone bottom or the old bar end, whichever comes first.
                            g.fillRect(getGraphicsX() + sectionRect.x, getGraphicsY() + previousPixelDotLevel,
                                    sectionRect.width, Math.min(DOT_THICK,
                                            Math.min(sectionRect.y + sectionRect.height, previousPixelBarLevel) - previousPixelDotLevel));
                            somethingChanged = true;
                        }
                    }
                }
            }
            // compute the changed height
            if (barLevel != previousBarLevel) {
                // Rows between the two bar ends are repainted zone by zone; a zone is skipped when
                // both ends lie above its top or both lie at or below its bottom.
                for (AudioSection element : sections) {
                    Rectangle rect = element.sectionBound;
                    if (((pixelBarLevel < rect.y) && (previousPixelBarLevel < rect.y)) ||
                            ((pixelBarLevel >= (rect.y + rect.height)) && (previousPixelBarLevel >= (rect.y + rect.height)))) { // nothing to do
                        continue;
                    }
                    // A smaller new row means the bar rose, so the gained rows get the on color;
                    // otherwise the lost rows get the off color. With the 578-row zones (lower 289
                    // to 578, middle 173 to 289, upper 0 to 173), level 0.2 at row 462 rising to
                    // 0.6 at row 231 fills rows 289 to 462 of the lower zone and 231 to 289 of the
                    // middle one, and skips the upper zone.
                    if (previousPixelBarLevel > pixelBarLevel) {
                        g.setColor(element.onColor);
                        int minY = Math.max(pixelBarLevel, rect.y);
                        int maxY = Math.min(rect.y + rect.height, previousPixelBarLevel);
                        g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY, rect.width,
                                maxY - minY);
                    } else {
                        g.setColor(element.offColor);
                        int minY = Math.max(previousPixelBarLevel, rect.y);
                        int maxY = Math.min(rect.y + rect.height, pixelBarLevel);

                        g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY, rect.width,
                                maxY - minY);
                    }
                    somethingChanged = true;
                }
            }
            // compute the changed dot
            if (dotLevel != previousDotLevel) {
                // The new dot takes the on color of the zone holding its row and is DOT_THICK rows
                // tall from that row, cut at the zone bottom.
                if (dotLevel != 0f) {
                    Color dotColor = null;
                    for (AudioSection element : sections) {
                        if ((pixelDotLevel >= element.sectionBound.y) &&
                                (pixelDotLevel < (element.sectionBound.y + element.sectionBound.height))) {
                            dotColor = element.onColor;
                            sectionRect = element.sectionBound;
                            break;
                        }
                    }
                    if (dotColor != null) {
                        g.setColor(dotColor);
                        g.fillRect(getGraphicsX() + sectionRect.x, getGraphicsY() + pixelDotLevel,
                                sectionRect.width, Math.min(DOT_THICK, (sectionRect.y + sectionRect.height) - pixelDotLevel));
                        somethingChanged = true;
                    }
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && somethingChanged) {
                // Each nonzero p maps to row round((1-p/100)*H) with no -1 shift; the test keeps
                // rows in [smaller end, larger end) of the bar or inside the rows of either dot.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        final int tickY = (int) ((1 - element / 100) * getHeight() + 0.5);
                        // redraw only the ticks lying in the repainted area
                        if (((tickY >= previousPixelBarLevel) || (tickY >= pixelBarLevel) ||
                                ((tickY < previousPixelDotLevel + DOT_THICK) && (tickY >= previousPixelDotLevel)) ||
                                ((tickY < pixelDotLevel + DOT_THICK) && (tickY >= pixelDotLevel))) &&
                                ((tickY < previousPixelBarLevel) || (tickY < pixelBarLevel) ||
                                        ((tickY < previousPixelDotLevel + DOT_THICK) && (tickY >= previousPixelDotLevel)) ||
                                        ((tickY < pixelDotLevel + DOT_THICK) && (tickY >= pixelDotLevel)))) {
                            // get the correct section color for the tick
                            Color tickColor = this.tickColor;
                            // A tick on a zone's bottom edge takes that zone's on color: with
                            // H=578 the 50 tick lands on row 289, the bottom of the middle zone,
                            // so it is drawn in the middle zone's color.
                            for (AudioSection element2 : sections) {
                                if (tickY == element2.sectionBound.y + element2.sectionBound.height) {
                                    tickColor = element2.onColor;
                                    break;
                                }
                            }
                            g.setColor(tickColor);
                            g.drawLine(getGraphicsX(), getGraphicsY() + tickY, getGraphicsX() + getWidth() - 1,
                                    getGraphicsY() + tickY);
                        }
                    }
                }
            }
        } else if (getOrientationAngle() == 180f) {
            /* paints progress bar */
            int pixelBarLevel = (int) ((1 - barLevel) * getWidth() + 0.5);
            // Horizontal, right to left, the mirror of the 90° branch along x: level f maps to
            // column round((1-f)*W), and the bar covers the columns from there to the right edge.
            int pixelDotLevel = (int) ((1 - dotLevel) * getWidth() + 0.5);
            int previousPixelDotLevel = (int) ((1 - previousDotLevel) * getWidth() + 0.5);
            int previousPixelBarLevel = (int) ((1 - previousBarLevel) * getWidth() + 0.5);
            boolean somethingChanged = false;
            // erase the previous dot
            Color underColor = null;
            Rectangle sectionRect = null;
            // The old dot is erased when its column lay left of both bar ends; zones are matched
            // on [x, x+width), the dot covering DOT_THICK columns rightward from its column.
            if (dotLevel != previousDotLevel) {
                if (previousDotLevel != 0f) {
                    if ((previousPixelDotLevel < previousPixelBarLevel) && (previousPixelDotLevel < pixelBarLevel)) {
                        for (AudioSection element : sections) {
                            if ((previousPixelDotLevel >= element.sectionBound.x) &&
                                    (previousPixelDotLevel < (element.sectionBound.x + element.sectionBound.width))) {
                                underColor = element.offColor;
                                sectionRect = element.sectionBound;
                                break;
                            }
                        }
                        if (underColor != null) {
                            g.setColor(underColor);
                            g.fillRect(getGraphicsX() + previousPixelDotLevel, getGraphicsY() + sectionRect.y,
                                    Math.min(DOT_THICK, Math.min(sectionRect.x + sectionRect.width, previousPixelBarLevel) - previousPixelDotLevel), sectionRect.height);
                            somethingChanged = true;
                        }
                    }
                }
            }
            // Same zone-by-zone span fill as at 90°, along x: a smaller new column means the bar
            // grew leftward and gets the on color.
            if (barLevel != previousBarLevel) {
                for (AudioSection element : sections) {
                    Rectangle rect = element.sectionBound;
                    if (((pixelBarLevel < rect.x) && (previousPixelBarLevel < rect.x)) ||
                            ((pixelBarLevel >= (rect.x + rect.width)) && (previousPixelBarLevel >= (rect.x + rect.width)))) { // nothing to do
                        continue;
                    }
                    if (previousPixelBarLevel > pixelBarLevel) {
                        g.setColor(element.onColor);
                        final int minX = Math.max(pixelBarLevel, rect.x);
                        final int maxX = Math.min(rect.x + rect.width, previousPixelBarLevel);
                        g.fillRect(getGraphicsX() + minX, getGraphicsY() + rect.y, maxX - minX, rect.height);
                    } else {
                        g.setColor(element.offColor);
                        final int minX = Math.max(previousPixelBarLevel, rect.x);
                        final int maxX = Math.min(rect.x + rect.width, pixelBarLevel);
                        g.fillRect(getGraphicsX() + minX, getGraphicsY() + rect.y, maxX - minX, rect.height);
                    }
                    somethingChanged = true;
                }
            }
            // compute the changed dot
            if (dotLevel != previousDotLevel) {
                // The new dot spans DOT_THICK columns rightward from its column, cut at the right
                // edge of its zone.
                if (dotLevel != 0f) {
                    Color dotColor = null;
                    for (AudioSection element : sections) {
                        if ((pixelDotLevel >= element.sectionBound.x) &&
                                (pixelDotLevel < (element.sectionBound.x + element.sectionBound.width))) {
                            dotColor = element.onColor;
                            sectionRect = element.sectionBound;
                            break;
                        }
                    }
                    if (dotColor != null) {
                        g.setColor(dotColor);
                        g.fillRect(getGraphicsX() + pixelDotLevel, getGraphicsY() + sectionRect.y,
                                Math.min(DOT_THICK, (sectionRect.x + sectionRect.width) - pixelDotLevel), sectionRect.height);
                        somethingChanged = true;
                    }
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && somethingChanged) {
                // Columns are round((1-p/100)*W); a tick on a zone's right edge takes that zone's
                // on color, and the same between-the-ends-or-in-a-dot test limits the redraw.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        final int tickX = (int) ((1 - element / 100) * getWidth() + 0.5);
                        // redraw only the ticks lying in the repainted area
                        if (((tickX >= previousPixelBarLevel) || (tickX >= pixelBarLevel) ||
                                ((tickX < previousPixelDotLevel + DOT_THICK) && (tickX >= previousPixelDotLevel)) ||
                                ((tickX < pixelDotLevel + DOT_THICK) && (tickX >= pixelDotLevel))) &&
                                ((tickX < previousPixelBarLevel) || (tickX < pixelBarLevel) ||
                                        ((tickX < previousPixelDotLevel + DOT_THICK) && (tickX >= previousPixelDotLevel)) ||
                                        ((tickX < pixelDotLevel + DOT_THICK) && (tickX >= pixelDotLevel)))) {
                            // get the correct section color for the tick
                            Color tickColor = this.tickColor;
                            for (AudioSection element2 : sections) {
                                if (tickX == element2.sectionBound.x + element2.sectionBound.width) {
                                    tickColor = element2.onColor;
                                    break;
                                }
                            }
                            g.setColor(tickColor);
                            g.drawLine(getGraphicsX() + tickX, getGraphicsY(), getGraphicsX() + tickX, getGraphicsY() + getHeight() - 1);
                        }
                    }
                }
            }
        } else if (getOrientationAngle() == 270f) {
            /* paints progress bar */
            int pixelBarLevel = (int) (barLevel * getHeight() + 0.5);
            // Vertical, top to bottom, the counterpart of the 0° branch along y: level f maps to
            // row round(f*H), and zones are matched on (y, y+height].
            int pixelDotLevel = (int) (dotLevel * getHeight() + 0.5);
            int previousPixelDotLevel = (int) (previousDotLevel * getHeight() + 0.5);
            int previousPixelBarLevel = (int) (previousBarLevel * getHeight() + 0.5);
            boolean somethingChanged = false;
            // erase the previous dot
            Color underColor = null;
            Rectangle sectionRect = null;
            if (dotLevel != previousDotLevel) {
                if (previousDotLevel != 0f) {
                    // The old dot is erased when it lay below both bar ends; the strip is the
                    // DOT_THICK rows just above the dot's row, cut at the old bar end.
                    if ((previousPixelDotLevel > previousPixelBarLevel) && (previousPixelDotLevel > pixelBarLevel)) {
                        for (AudioSection element : sections) {
                            if ((previousPixelDotLevel > element.sectionBound.y) &&
                                    (previousPixelDotLevel <= (element.sectionBound.y + element.sectionBound.height))) {
                                underColor = element.offColor;
                                sectionRect = element.sectionBound;
                                break;
                            }
                        }
                        if (underColor != null) {
                            g.setColor(underColor);
                            g.fillRect(getGraphicsX() + sectionRect.x,
                                    getGraphicsY() + Math.max(previousPixelDotLevel - DOT_THICK, previousPixelBarLevel), sectionRect.width,
                                    Math.min(DOT_THICK, previousPixelDotLevel - previousPixelBarLevel));
                            somethingChanged = true;
                        }
                    }
                }
            }
            // A larger new row means the bar grew downward; the span between the ends is filled
            // zone by zone as in the 0° branch.
            if (barLevel != previousBarLevel) {
                for (AudioSection element : sections) {
                    Rectangle rect = element.sectionBound;
                    if (((pixelBarLevel < rect.y) && (previousPixelBarLevel < rect.y)) ||
                            ((pixelBarLevel > (rect.y + rect.height)) && (previousPixelBarLevel > (rect.y + rect.height)))) { // nothing to do
                        continue;
                    }
                    if (pixelBarLevel > previousPixelBarLevel) {
                        g.setColor(element.onColor);
                        final int minY = Math.max(previousPixelBarLevel, rect.y);
                        final int maxY = Math.min(pixelBarLevel, rect.y + rect.height);
                        g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY, rect.width, maxY - minY);
                    } else {
                        g.setColor(element.offColor);
                        final int minY = Math.max(pixelBarLevel, rect.y);
                        final int maxY = Math.min(previousPixelBarLevel, rect.y + rect.height);
                        g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + minY, rect.width, maxY - minY);
                    }
                    somethingChanged = true;
                }
            }
            // compute the changed dot
            if (dotLevel != previousDotLevel) {
                // The new dot is clipped to its zone's top edge, as the 0° dot is clipped to the
                // zone's left edge.
                if (dotLevel != 0f) {
                    Color dotColor = null;
                    for (AudioSection element : sections) {
                        if ((pixelDotLevel > element.sectionBound.y) &&
                                (pixelDotLevel <= (element.sectionBound.y + element.sectionBound.height))) {
                            dotColor = element.onColor;
                            sectionRect = element.sectionBound;
                            break;
                        }
                    }
                    if (dotColor != null) {
                        g.setColor(dotColor);
                        g.fillRect(getGraphicsX() + sectionRect.x, getGraphicsY() + Math.max(pixelDotLevel - DOT_THICK, sectionRect.y),
                                sectionRect.width, Math.min(DOT_THICK, pixelDotLevel - sectionRect.y));
                        somethingChanged = true;
                    }
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && somethingChanged) {
                // Rows are round(p*H/100) - 1; a tick one row above a zone's top takes that zone's
                // on color.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        // -1 so that the tick falls on the color of the section below it
                        final int tickY = -1
                                          + (int) (element * getHeight() / 100 + 0.5);
                        // redraw only the ticks lying in the repainted area
                        if (((tickY >= previousPixelBarLevel) || (tickY >= pixelBarLevel) ||
                                ((tickY >= previousPixelDotLevel - DOT_THICK) && (tickY < previousPixelDotLevel)) ||
                                ((tickY >= pixelDotLevel - DOT_THICK) && (tickY < pixelDotLevel))) &&
                                ((tickY <= previousPixelBarLevel) || (tickY <= pixelBarLevel) ||
                                        ((tickY >= previousPixelDotLevel - DOT_THICK) && (tickY < previousPixelDotLevel)) ||
                                        ((tickY >= pixelDotLevel - DOT_THICK) && (tickY < pixelDotLevel)))) {
                            // get the correct section color for the tick
                            Color tickColor = this.tickColor;
                            for (AudioSection element2 : sections) {
                                if (tickY == element2.sectionBound.y - 1) {
                                    tickColor = element2.onColor;
                                    break;
                                }
                            }
                            g.setColor(tickColor);
                            g.drawLine(getGraphicsX(), getGraphicsY() + tickY, getGraphicsX() + getWidth() - 1, getGraphicsY() + tickY);
                        }
                    }
                }
            }
        }
        // Levels are recorded only when done is true; otherwise the next call paints the change
        // from the same earlier levels again. This runs for every angle, including ones no branch
        // handles.
        if (done) {
            previousBarLevel = barLevel;
            previousDotLevel = dotLevel;
        }
    }

    /**
     * Paint GFX Completely.
     */
    @Override
    public void paintComponentCompletely(final Graphics g) {
        // Paints the whole bar from scratch: each zone is split at the bar end into an on part and
        // an off part, then the dot and all ticks are drawn on top. Levels are chosen exactly as
        // in paintComponentIncrementally.
        float barLevel = 0;
        float dotLevel = 0;

        // compute the different level
        if (isShowVu()) {
            barLevel = vu / 100;
            // only showpeak is enabled, when vu is enabled
            if (isShowPeak()) {
                dotLevel = peak / 100;
            }
        } else if (isShowPeak()) {
            barLevel = peak / 100;
            dotLevel = 0;
        }

        // With zones 100 columns wide and the bar end at 150, the lower zone is all on, the middle
        // zone is on from 100 to 150 and off from 150 to 200, and the upper zone is all off.
        if (getOrientationAngle() == 0f) {
            /* paints progress bar */
            final int pixelBarLevel = (int) (barLevel * getWidth() + 0.5);
            final int pixelDotLevel = (int) (dotLevel * getWidth() + 0.5);
            for (AudioSection element : sections) {
                final Rectangle rect = element.sectionBound;
                // The on part runs from the zone start to the bar end, capped at the zone width;
                // it is skipped when the bar ends at or before the zone.
                if (pixelBarLevel > rect.x) {
                    g.setColor(element.onColor);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y,
                               Math.min(pixelBarLevel - rect.x, rect.width), rect.height);
                }
                // The off part starts at the later of the bar end and the zone start; when the bar
                // ends before the zone, width - (end - x) exceeds width, so the min keeps the
                // whole zone.
                if (pixelBarLevel < (rect.x + rect.width)) {
                    g.setColor(element.offColor);
                    final int tmpX = Math.max(pixelBarLevel, rect.x);
                    g.fillRect(getGraphicsX() + tmpX, getGraphicsY() + rect.y,
                               Math.min(rect.width, rect.width - (pixelBarLevel - rect.x)), rect.height);
                }
            }
            /* paints dot progress */
            if (dotLevel != 0f) {
                // The dot is drawn as in the incremental 0° step: in its zone's on color, clipped
                // to the zone's left edge.
                Color dotColor = null;
                Rectangle sectionRect = null;
                for (AudioSection element : sections) {
                    if ((pixelDotLevel > element.sectionBound.x) &&
                            (pixelDotLevel <= (element.sectionBound.x + element.sectionBound.width))) {
                        dotColor = element.onColor;
                        sectionRect = element.sectionBound;
                        break;
                    }
                }
                if (dotColor != null) {
                    g.setColor(dotColor);
                    g.fillRect(getGraphicsX() + Math.max(pixelDotLevel - DOT_THICK, sectionRect.x), getGraphicsY() + sectionRect.y,
                               Math.min(DOT_THICK, pixelDotLevel - sectionRect.x),
                               sectionRect.height);
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && (ticksPosition != null)) {
                // Every nonzero tick is drawn, not only those in a changed area, with the same
                // column mapping and boundary color rule as the incremental paint.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        // -1 so that the tick falls on the color of the section below it
                        final int tickX = -1
                                          + (int) (element * getWidth() / 100 + 0.5);
                        // get the correct section color for the tick
                        Color tickColor = this.tickColor;
                        for (AudioSection element2 : sections) {
                            if (tickX == element2.sectionBound.x - 1) {
                                tickColor = element2.onColor;
                                break;
                            }
                        }
                        g.setColor(tickColor);
                        g.drawLine(getGraphicsX() + tickX, getGraphicsY(), getGraphicsX() + tickX, getGraphicsY() + getHeight() - 1);
                    }
                }
            }
        } else if (getOrientationAngle() == 90f) {
            /* paints progress bar */
            final int pixelBarLevel = (int) ((1 - barLevel) * getHeight() + 0.5);
            // Bottom to top: each zone's on part runs from the bar end row, or the zone top if
            // that is lower, down to the zone bottom, and its off part from the zone top down to
            // the bar end row. At row 231 with the 578-row zones, the lower zone is all on, the
            // middle one off from 173 to 231 and on from 231 to 289, and the upper one all off.
            final int pixelDotLevel = (int) ((1 - dotLevel) * getHeight() + 0.5);
            for (AudioSection element : sections) {
                final Rectangle rect = element.sectionBound;
                if (pixelBarLevel < (rect.y + rect.height)) {
                    g.setColor(element.onColor);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + Math.max(rect.y, pixelBarLevel), rect.width,
                               Math.min(rect.height, rect.height - (pixelBarLevel - rect.y)));
                }
                if (pixelBarLevel > rect.y) {
                    g.setColor(element.offColor);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y, rect.width,
                               Math.min(rect.height, pixelBarLevel - rect.y));
                }
            }
            /* paints dot progress */
            if (dotLevel != 0f) {
                // The dot takes the on color of the zone holding its row and extends downward, cut
                // at the zone bottom.
                Color dotColor = null;
                Rectangle sectionRect = null;
                for (AudioSection element : sections) {
                    if ((pixelDotLevel >= element.sectionBound.y) &&
                            (pixelDotLevel < (element.sectionBound.y + element.sectionBound.height))) {
                        dotColor = element.onColor;
                        sectionRect = element.sectionBound;
                        break;
                    }
                }
                if (dotColor != null) {
                    g.setColor(dotColor);
                    g.fillRect(getGraphicsX() + sectionRect.x, getGraphicsY() + pixelDotLevel, sectionRect.width,
                               Math.min(DOT_THICK, (sectionRect.y + sectionRect.height) - pixelDotLevel));
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && (ticksPosition != null)) {
                // Every nonzero tick is drawn; a tick on a zone's bottom edge takes that zone's
                // color.
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        final int tickY = (int) ((1 - element / 100) * getHeight() + 0.5);
                        // get the correct section color for the tick
                        Color tickColor = this.tickColor;
                        for (AudioSection element2 : sections) {
                            if (tickY == element2.sectionBound.y + element2.sectionBound.height) {
                                tickColor = element2.onColor;
                                break;
                            }
                        }
                        g.setColor(tickColor);
                        g.drawLine(getGraphicsX(), getGraphicsY() + tickY, getGraphicsX() + getWidth() - 1, getGraphicsY() + tickY);
                    }
                }
            }
        } else if (getOrientationAngle() == 180f) {
            /* paints progress bar */
            final int pixelBarLevel = (int) ((1 - barLevel) * getWidth() + 0.5);
            // Mirror of the 90° branch along x: on parts lie right of the bar end column, off
            // parts left of it.
            final int pixelDotLevel = (int) ((1 - dotLevel) * getWidth() + 0.5);
            for (AudioSection element : sections) {
                final Rectangle rect = element.sectionBound;
                if (pixelBarLevel < (rect.x + rect.width)) {
                    g.setColor(element.onColor);
                    g.fillRect(getGraphicsX() + Math.max(rect.x, pixelBarLevel), getGraphicsY() + rect.y,
                               Math.min(rect.width, rect.width - (pixelBarLevel - rect.x)), rect.height);
                }
                if (pixelBarLevel > rect.x) {
                    g.setColor(element.offColor);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y,
                               Math.min(rect.width, pixelBarLevel - rect.x), rect.height);
                }
            }
            /* paints dot progress */
            if (dotLevel != 0f) {
                Color dotColor = null;
                Rectangle sectionRect = null;
                for (AudioSection element : sections) {
                    if ((pixelDotLevel >= element.sectionBound.x) &&
                            (pixelDotLevel < (element.sectionBound.x + element.sectionBound.width))) {
                        dotColor = element.onColor;
                        sectionRect = element.sectionBound;
                        break;
                    }
                }
                if (dotColor != null) {
                    g.setColor(dotColor);
                    g.fillRect(getGraphicsX() + pixelDotLevel, getGraphicsY() + sectionRect.y,
                               Math.min(DOT_THICK, (sectionRect.x + sectionRect.width) - pixelDotLevel), sectionRect.height);
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && (ticksPosition != null)) {
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        final int tickX = (int) ((1 - element / 100) * getWidth() + 0.5);
                        // get the correct section color for the tick
                        Color tickColor = this.tickColor;
                        for (AudioSection element2 : sections) {
                            if (tickX == element2.sectionBound.x + element2.sectionBound.width) {
                                tickColor = element2.onColor;
                                break;
                            }
                        }
                        g.setColor(tickColor);
                        g.drawLine(getGraphicsX() + tickX, getGraphicsY(), getGraphicsX() + tickX, getGraphicsY() + getHeight() - 1);
                    }
                }
            }
        } else if (getOrientationAngle() == 270f) {
            /* paints progress bar */
            final int pixelBarLevel = (int) (barLevel * getHeight() + 0.5);
            // Counterpart of the 0° branch along y: on parts run from each zone top down to the
            // bar end row, off parts below it.
            final int pixelDotLevel = (int) (dotLevel * getHeight() + 0.5);
            for (AudioSection element : sections) {
                final Rectangle rect = element.sectionBound;
                if (pixelBarLevel > rect.y) {
                    g.setColor(element.onColor);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + rect.y, rect.width,
                               Math.min(pixelBarLevel - rect.y, rect.height));
                }
                if (pixelBarLevel < (rect.y + rect.height)) {
                    g.setColor(element.offColor);
                    final int tmpY = Math.max(pixelBarLevel, rect.y);
                    g.fillRect(getGraphicsX() + rect.x, getGraphicsY() + tmpY, rect.width, Math.min(rect.height, rect.height - (pixelBarLevel - rect.y)));
                }
            }
            /* paints dot progress */
            if (dotLevel != 0f) {
                Color dotColor = null;
                Rectangle sectionRect = null;
                for (AudioSection element : sections) {
                    if ((pixelDotLevel > element.sectionBound.y) &&
                            (pixelDotLevel <= (element.sectionBound.y + element.sectionBound.height))) {
                        dotColor = element.onColor;
                        sectionRect = element.sectionBound;
                        break;
                    }
                }
                if (dotColor != null) {
                    g.setColor(dotColor);
                    g.fillRect(getGraphicsX() + sectionRect.x, getGraphicsY() + Math.max(pixelDotLevel - DOT_THICK, sectionRect.y),
                               sectionRect.width, Math.min(DOT_THICK, pixelDotLevel - sectionRect.y));
                }
            }
            /* paints a tick */
            if (isTicksEnabled() && (ticksPosition != null)) {
                for (float element : ticksPosition) {
                    if (element != 0f) { // DO NOT DRAW TICK IF POSITION = 0 !
                        // -1 so that the tick falls on the color of the section below it
                        final int tickY = -1
                                          + (int) (element * getHeight() / 100 + 0.5);
                        // get the correct section color for the tick
                        Color tickColor = this.tickColor;
                        for (AudioSection element2 : sections) {
                            if (tickY == element2.sectionBound.y - 1) {
                                tickColor = element2.onColor;
                                break;
                            }
                        }
                        g.setColor(tickColor);
                        g.drawLine(getGraphicsX(), getGraphicsY() + tickY, getGraphicsX() + getWidth() - 1, getGraphicsY() + tickY);
                    }
                }
            }
        }
        // Stored whether or not anything was drawn, unlike the incremental method, so after a
        // complete paint the incremental changes start from what is now on screen.
        previousBarLevel = barLevel;
        previousDotLevel = dotLevel;
    }

    @Override
    public void setBounds(final int iX, final int iY, final int iWidth, final int iHeight) {
        // Zone rectangles are pixels derived from the width and height, so they are rebuilt after
        // every move or resize; this also throws for an unsupported orientation.
        super.setBounds(iX, iY, iWidth, iHeight);
        updateInternalBounds();
    }

    /**
     * Allow the display of ticks.
     *
     * @param enabled to enable or disable the display of ticks
     */
    public void setTicksEnabled(final boolean enabled) {
        // Repaints only on an actual change; a full repaint is needed because the incremental
        // paint redraws ticks only in changed spans.
        if (ticksEnabled != enabled) {
            ticksEnabled = enabled;
            fullRepaint();
        }
    }

    /**
     * Is the display of ticks enabled.
     *
     * @return <code>true</code> if the display of ticks is enabled ; <code>false</code>otherwise.
     */
    public boolean isTicksEnabled() {
        return ticksEnabled;
    }

    /**
     * Set the positions of ticks, in percent of the bar length.
     *
     * @param position positions of ticks
     */
    public void setTicksPosition(final float[] position) {
        // The array is kept by reference, so later edits by the caller show up at the next paint;
        // positions are percent of the bar length, and 0 entries are not drawn.
        this.ticksPosition = position;
        fullRepaint();
    }

    /**
     * Get the position of all ticks, in percent of the bar length.
     *
     * @return the position of all ticks
     */
    public float[] getTicksPosition() {
        // Returns the stored array itself, so writing into it changes the widget's ticks.
        return ticksPosition;
    }

    /**
     * inner class that represent the 3 different sections of the audiobar..
     */
    private static final class AudioSection {

        /**
         * sectionBound stays null until updateInternalBounds runs. The limits are percents; the
         * limit setters keep each zone's upper limit equal to the next zone's lower limit, and the
         * defaults 0 and 100 remain as the lower zone's bottom and the upper zone's top.
         */
        public Rectangle sectionBound = null;
        public Color onColor = Color.white;
        public Color offColor = Color.black;
        public float upperSectionLimit = 100;
        public float lowerSectionLimit = 0;

    }

    /**
     * Test main. Creates a frame to graphically test the audio bar.
     */
    public static void main(final String[] args) {
        // Installs the Riverdance repaint manager as Swing's current RepaintManager and turns
        // double buffering off, before any component is built.
        RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
        RepaintManager.setCurrentManager(riverdance);
        RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);

        /* Init the thread */
        RiverdancePaintingThread t = new RiverdancePaintingThread(riverdance);
        // The painting thread is given the same manager instance that was installed above.
        t.start();

        /* Creates virtual frames hierarchy. */
        JFrame frame = new JFrame("AudioBar component test");
        Container pane = frame.getContentPane();

        /* Create the components */
        AudioBar bar;

        // A vertical meter (90°) showing vu as the bar and peak as the dot, with zones split at 50
        // and 70 percent; the 0 entry among the ticks is not drawn.
        bar = new AudioBar();
        bar.setName("bar1");

        /* AudioBar properties test */
        bar.setOrientationAngle(90f);
        bar.setShowPeak(true);
        bar.setShowVu(true);
        bar.setLowerZoneLimit(50f);
        bar.setMiddleZoneLimit(70f);
        bar.setTicksPosition(new float[] {0f, 10f, 15f, 33.3f, 50f, 66.6f, 75F, 100F});
        bar.setTicksEnabled(true);

        bar.setBackground(Color.black);
        // setBounds rebuilds the zone rectangles for the 66 by 578 size, replacing those computed
        // earlier by setOrientationAngle and the limit setters.
        bar.setBounds(620, 20, 66, 578);

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Null layouts keep the explicit bounds given to the panel and the bar.
        pane.setLayout(null);
        pane.setBackground(Color.DARK_GRAY);

        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.add(bar, 0);
        panel.setBounds(0, 0, 800, 768);
        panel.setBackground(Color.lightGray);
        pane.add(panel);

        frame.setSize(new Dimension(800, 768));
        // Called once the whole hierarchy is assembled and before the frame is shown.
        riverdance.createComponentRegionStack(pane);
        frame.setVisible(true);

        /* End of config section */

        /* Test loop */
        int i = 0;
        // Endless sweep: every 30 ms vu steps from 0 to 100 and wraps to 0, with peak 10 percent
        // above vu but capped at 100; i=50 gives peak 55, and i=95 gives 100 instead of 104.5.
        while (true) {

            try {
                // An interrupt is caught and ignored, and the loop goes on.
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }

            float vuL = i;
            float peakL = (float) Math.min(100, vuL * 1.1);
            // The setters only store values; the display changes when a paint method next runs.
            bar.setVu(vuL);
            bar.setPeak(peakL);

            // Modulo 101 so vu reaches 100 before wrapping to 0.
            i = (i + 1) % 101;
        }


    }

}
