/*
 * Renders a digital clock as a row of pre-rendered text images for HH:MM:SS, an optional am/pm
 * marker below the right end of the time, and an optional date strip. Size, bevel, font, format
 * and date-visibility changes go through calcBounds, which fits the font and lays out every glyph
 * rectangle, then sets recreateImages so the next paint rebuilds the images lazily. setCalendar
 * splits a Calendar into per-slot digit indices and flags only the slots that actually changed.
 * paintComponentIncrementally redraws just those flagged slots, while paintComponentCompletely
 * clears the inside area and redraws everything. A main method builds a demo frame with three
 * clocks whose settings can be changed by mouse clicks.
 */
package com.briberia.miro.clock;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.miro.border.ShapeBevelBorder;
import com.briberia.miro.border.UpdateableBevelBorder;
import com.briberia.miro.util.FontUtil;
import com.briberia.miro.util.GraphicsHelper;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.WindowConstants;

import org.apache.log4j.BasicConfigurator;

public class DigitalClock extends AbstractWidget implements Clock {
    /**
     * Slots 0 to 9 hold the images for the digits of the same value and COLUMN_INDEX holds the
     * colon, so a value in currentTimeIndex can be used directly as an index here.
     */
    private final BufferedImage[] digitImages = new BufferedImage[14];
    private static final int COLUMN_INDEX = 10;
    private static final int MIN_CHARACTER_SPACING = 1;
    private final BufferedImage[] ampmImages = new BufferedImage[2];
    private static final int AM_INDEX = 0;
    private static final int PM_INDEX = 1;
    private BufferedImage dateImage;
    private static final int TEXT_COUNT = 8;
    /**
     * One entry per displayed character of "HH:MM:SS": entries 2 and 5 always hold COLUMN_INDEX,
     * and the others hold a digit value from 0 to 9.
     */
    private int[] currentTimeIndex = new int[TEXT_COUNT];
    private int ampmIndex = AM_INDEX;
    /**
     * Parallel to currentTimeIndex: true means that slot must be drawn on the next incremental
     * paint. A full paint clears every flag, and an incremental paint clears a flag only when its
     * done argument is true.
     */
    private boolean[] changedDigits = new boolean[TEXT_COUNT];
    private boolean ampmChanged = true;
    private boolean dateChanged = true;
    /**
     * Screen rectangles for the eight characters, filled in by calcBounds and reused in place
     * rather than reallocated.
     */
    private Rectangle[] timeBounds = new Rectangle[TEXT_COUNT];
    private Rectangle dateBound;
    private Rectangle[] ampmBounds = new Rectangle[2];
    private String dateString = "";
    private int bevel = 0;
    private Color borderColor = Color.black;
    private boolean showDate = false;
    private boolean _12HourFormat = false;
    private DateFormatEnum dateFormatEnum = DateFormatEnum.SHORT;
    private DateFormat dateFormat = DateFormat.getDateInstance(dateFormatEnum.getValue());
    private Calendar lastCalendar;
    /**
     * The share of the inside height used by the date.
     */
    private static final float DATE_HEIGHT_RATIO = 0.4f;
    /**
     * Reference font: because of the algorithm used to enlarge the font size,
     * we must always keep the unmodified font for reference in calculations.
     */
    private Font referenceFont;
    /**
     * Set by calcBounds and by colour changes, and consumed by createImages so that images are
     * rebuilt only once per batch of changes, at paint time.
     */
    private boolean recreateImages = true;
    private boolean displayLeadingZero = false;
    
    public DigitalClock() {
        super();
        initGUI();
    }

    private void initGUI() {
        // At this point the component has no size, so calcBounds returns before it touches
        // timeBounds or dateBound, which are still null until the loops below run.
        setFont(new Font("Digital", Font.BOLD, 50));
        for (int i=0; i<changedDigits.length; i++)
            changedDigits[i] = true;
        ampmChanged = true;
        dateChanged = true;
        for (int i=0; i<timeBounds.length; i++)
            timeBounds[i] = new Rectangle();
        for (int i=0; i<ampmBounds.length; i++)
            ampmBounds[i] = new Rectangle();
        dateBound = new Rectangle();
        for (int i=0; i<currentTimeIndex.length; i++) {
            // Starts at "00:00:00", with colons at positions 2 and 5.
            currentTimeIndex[i] = (i == 2 || i == 5) ? COLUMN_INDEX : 0;
        }
        setBackground(Color.black);
        setMinuteHourColor(Color.white);
        // Installing a border here means that later casts of getBorder() in setTransparency and
        // setBorderColor find a border to update.
        setBevel(-1);
    }

    public void setBounds(int x, int y, int width, int height) {
        // Do nothing if the bounds haven't changed.
        if (super.getBounds() != null && super.getBounds().x == x && super.getBounds().y == y && super.getBounds().width == width
                && super.getBounds().height == height) {
            // Returning early avoids recalculating the font and rebuilding the border on every
            // identical layout pass.
            return;
        }
        // Negative sizes are stored as their magnitude, but the zero test below still uses the raw
        // arguments.
        super.setBounds(x, y, Math.abs(width), Math.abs(height));
        // Nothing to lay out for an empty width or height.
        if (width == 0 || height == 0) {
            // With a zero dimension there is no area to fit the font into, so the layout and
            // border are left as they were.
            return;
        }
        calcBounds();
        // The bevel border is built from the current size, so it has to be recreated after a
        // resize; this also calls calcBounds again and repaints.
        setBevel(getBevel());
        fullRepaint();
    }

    /**
     * Layout runs in two stages: first the reference font is scaled so that the pattern text fits
     * the time area, then the font is shrunk one point at a time until the glyphs and the gaps
     * between them fit the width. After that, each character, am/pm and date rectangle is placed.
     */
    private void calcBounds() {
        // Do not calculate bounds if the component has no size.
        if (getWidth() <= 0 || getHeight() <= 0) {
            // This guard also makes the method harmless when it is called from the constructor
            // before the rectangles exist.
            return;
        }

        // Get the insets to get the inside width and height.
        Insets insets = getInsets();
        int insideWidth = getWidth() - insets.left - insets.right;
        int insideHeight = getHeight() - insets.top - insets.bottom;

        // If the date is shown, give some space for it in the bottom of the clock.
        int timeHeight = insideHeight;
        // Resets the date area to an empty rectangle so a hidden date takes no space and has no
        // stale position.
        dateBound.height = dateBound.width = dateBound.y = dateBound.x = 0;
        if (isShowDate()) {
            // For example, an inside height of 100 gives a date strip 40 high at the bottom, which
            // leaves 60 for the time.
            dateBound.height = (int) (insideHeight * DATE_HEIGHT_RATIO);
            dateBound.width = insideWidth;
            dateBound.x = insets.left;
            dateBound.y = insets.top + insideHeight - dateBound.height;
            timeHeight = insideHeight - dateBound.height;
        }

        // Create a pattern according to the configuration (with or without am/pm).
        // Adjust the font size to the available space.
        String pattern = "00:00:00";
        // The am/pm text is measured with the time font here, so this first fit is conservative.
        // The loop below refines the fit using the smaller am/pm font.
        if (is12HourFormat()) {
            pattern += "pm";
        }

        // Calculate what the scale factor between text space and on-screen will
        // be and enlarge/reduce the font size needed to fit the text area.
        Rectangle patternBound = GraphicsHelper.getTextBounds(referenceFont, pattern);
        double wRatio = insideWidth / patternBound.getWidth();
        double hRatio = timeHeight / patternBound.getHeight();
        double ratio = Math.min(wRatio, hRatio);
        // The smaller ratio keeps the text inside both dimensions. For example, a pattern
        // measuring 200x50 at the reference size of 50, in a 400x60 area, gives ratios of 2.0 and
        // 1.2, so the new size is 50 * 1.2 = 60.
        float newSize = (float) (referenceFont.getSize2D() * ratio);

        Font font = referenceFont.deriveFont(newSize);
        font = FontUtil.improveFontReadability(font, 0, null);
        // super.setFont is used so that referenceFont stays at its base size; calling this.setFont
        // would reset referenceFont and call calcBounds again.
        super.setFont(font);

        int spacing = 0;
        Rectangle columnBound, zeroBound, ampmBound;
        int timeWidth;
        int timeWidthWithAmPm;
        boolean enableSpacing;
        // Each pass measures the glyphs at the current font size. The loop stops as soon as the
        // spaced bar fits, or when the font can no longer be reduced.
        while (true) {
            columnBound = GraphicsHelper.getTextBounds(getFont(), ":");
            zeroBound = GraphicsHelper.getTextBounds(getFont(), "0");
            ampmBound = GraphicsHelper.getTextBounds(getAmPmFont(), "pm");

            // Calculate the size of the whole bar given the font metrics
            // (without spaces)
            timeWidth = 2*columnBound.width + (6*zeroBound.width);
            // Check the size of the whole bar, including am/pm if necessary.
            int numberOfSpaces = 7;
            timeWidthWithAmPm = timeWidth;
            if (is12HourFormat()) {
                timeWidthWithAmPm += ampmBound.width;
                numberOfSpaces++;
            }
            // Calculate the inter-digit spacing. The spacing is half the column width,
            // but at least the minimum spacing. If the other calculations prove that the
            // spacing is not affordable, then the font size will be reduced.
            spacing = Math.max(MIN_CHARACTER_SPACING, columnBound.width / 2);
            // There are 7 gaps between the 8 time characters, plus one more before am/pm. For
            // example, a colon 10 wide gives a spacing of 5, which adds 35 (or 40 with am/pm) to
            // the bar width.
            enableSpacing = (timeWidthWithAmPm + (numberOfSpaces* spacing)) <= insideWidth;
            if (enableSpacing) {
                // timeWidth keeps only the gaps inside "HH:MM:SS", because it is used below to
                // centre the time without am/pm.
                timeWidth += 7*spacing;
                timeWidthWithAmPm += numberOfSpaces*spacing;
                break;
            } else {
                float currentFontSize = getFont().getSize2D();
                Font newFont = getFont().deriveFont(currentFontSize-1f);
                newFont = FontUtil.improveFontReadability(newFont, 0, null);
                // If the readability adjustment gives back the same size, shrinking has stopped
                // making progress. The loop then exits with enableSpacing false, and the glyphs
                // are packed with no gaps even if they overflow.
                if (newFont.getSize2D() == currentFontSize) {
                    break;
                } else {
                    super.setFont(newFont);
                }
            }
        }
        // The am/pm block takes its own width plus one gap, and only when gaps are in use.
        int ampmTotalWidth = ampmBound.width + (enableSpacing ? spacing : 0);

        // Calculate the spaces on the sides. If the entire bar is too big to fit the
        // screen and the AM/PM is there, then the spaces shall not be equal between the
        // sides (the left side will have less spaces).
        int hspace = (insideWidth - timeWidth) / 2;
        // The time is centred on its own unless the am/pm block is wider than the right margin. In
        // that case the whole bar, including am/pm, is centred, which moves the time to the left.
        if (is12HourFormat() && ampmTotalWidth > hspace) {
            hspace = (insideWidth - timeWidthWithAmPm) / 2;
        }
        // Calculate the vertical space for centering the hours in the
        // time area.
        int vspace = (timeHeight - zeroBound.height) / 2;

        // Calculate the positions on the screen where the hours will be placed.
        int xposition = hspace + insets.left;
        // Places the characters left to right, each at the running x position, with the time block
        // centred vertically in the time area.
        for (int i=0; i<timeBounds.length; i++) {
            boolean isColumn = (i == 2 || i == 5);

            Rectangle ref = isColumn ? columnBound : zeroBound;

            timeBounds[i].x = xposition;
            timeBounds[i].y = insets.top + vspace;
            if (isColumn) {
                // The colon is usually shorter than a digit, so it is moved down by half the
                // height difference to centre it on the digits.
                timeBounds[i].y += (zeroBound.height-columnBound.height)/2;
            }
            timeBounds[i].width = ref.width;
            timeBounds[i].height = ref.height;
            // Digits and colons advance by their own measured widths, so the colons take up less
            // room than the digits.
            xposition += ref.width + (enableSpacing ? spacing : 0);
        }

        // Calculates the positions of the AM/PM symbols after the time digits.
        if (is12HourFormat()) {
            // Both markers share the x just after the last seconds digit, but their y values
            // differ. The paint code relies on this by clearing the other marker's rectangle
            // before drawing the current one.
            ampmBounds[PM_INDEX].x = xposition;
            ampmBounds[PM_INDEX].y = insets.top + vspace - zeroBound.y + ampmBound.y;
            ampmBounds[PM_INDEX].width = ampmBound.width;
            ampmBounds[PM_INDEX].height = ampmBound.height;
            ampmBounds[AM_INDEX].x = xposition;
            // The AM marker subtracts only half of zeroBound.y, so its vertical position differs
            // from the PM marker's by half the digit bound's y offset.
            ampmBounds[AM_INDEX].y = insets.top + vspace - zeroBound.y / 2 + ampmBound.y;
            ampmBounds[AM_INDEX].width = ampmBound.width;
            ampmBounds[AM_INDEX].height = ampmBound.height;
        }

        // Glyph sizes may have changed, so the cached images are invalidated and rebuilt on the
        // next paint.
        recreateImages = true;
    }

    /**
     * Returns the font for drawing am and pm.
     */
    private Font getAmPmFont() {
        // The am/pm font is half the current time font size, truncated to an integer, in the same
        // style. For example, a 60-point time font gives a 30-point Dialog font, before the
        // readability adjustment.
        int targetFontSize = (int) (getFont().getSize2D() / 2f);
        Font font = new Font("Dialog", getFont().getStyle(), targetFontSize);
        return FontUtil.improveFontReadability(font, 0, null);
    }

    private void createImages() {
        // Both paint methods call this first, so images are rebuilt at most once per invalidation,
        // however many setters ran before the paint.
        if (!recreateImages) {
            return;
        }
        recreateImages = false;
        initTimeImages();
        initAmPmImages();
        initDateImage();
    }

    private void initTimeImages() {
        Rectangle digitBound = GraphicsHelper.getTextBounds(getFont(), "0");

        // Each digit is rendered into a box the size of "0", so every digit slot has the same
        // footprint and a new digit fully covers the old one.
        for (int i=0; i<10; i++) {
            digitImages[i] = GraphicsHelper.createTextImage(
                    digitBound.width,
                    digitBound.height,
                    getFont(),
                    false,
                    String.valueOf(i),
                    102,
                    getBackground(),
                    getForeground(),
                    getTransparency(),
                    "0");
        }

        Rectangle columnBound = GraphicsHelper.getTextBounds(getFont(), ":");

        // The colon gets its own narrower image, sized to its own bounds.
        digitImages[COLUMN_INDEX] = GraphicsHelper.createTextImage(
                columnBound.width,
                columnBound.height,
                getFont(),
                false,
                ":",
                102,
                getBackground(),
                getForeground(),
                getTransparency(), (String)null);
    }

    private void initAmPmImages() {
        // With 24-hour format off, the am/pm images are not built, and no am/pm rectangles were
        // laid out for them.
        if (is12HourFormat()) {
            Font ampmFont = getAmPmFont();
            ampmImages[AM_INDEX] = GraphicsHelper.createTextImage(
                    ampmBounds[AM_INDEX].width,
                    ampmBounds[AM_INDEX].height,
                    ampmFont,
                    false,
                    "am",
                    102,
                    getBackground(),
                    getForeground(),
                    getTransparency(), (String)null);

            ampmImages[PM_INDEX] = GraphicsHelper.createTextImage(
                    ampmBounds[PM_INDEX].width,
                    ampmBounds[PM_INDEX].height,
                    ampmFont,
                    false,
                    "pm",
                    102,
                    getBackground(),
                    getForeground(),
                    getTransparency(), (String)null);
        }
    }

    private void initDateImage() {
        if (isShowDate()) {
            // The date text uses a fixed 18-point Dialog font inside the date rectangle,
            // independent of the time font. setCalendar and setDateFormat also call this directly
            // whenever the date string changes.
            dateImage = GraphicsHelper.createTextImage(
                    dateBound.width,
                    dateBound.height,
                    new Font("Dialog", Font.PLAIN, 18),
                    true,
                    dateString,
                    102,
                    getBackground(),
                    getForeground(),
                    getTransparency(), (String)null);
        }
    }

    public void setTransparency(int iTransparency) {
        // The cast requires the installed border to be an UpdateableBevelBorder; the constructor's
        // setBevel call installs one before any later call.
        super.setTransparency(iTransparency);
        ((UpdateableBevelBorder) getBorder()).setTransparency(
            getTransparency());
        // Re-applying the current colours makes each setter recompute them with the new
        // transparency and invalidate the images.
        setBackground(getBackground());
        setMinuteHourColor(getForeground());
        setBorderColor(getBorderColor());
    }

    public void setBackground(Color bg) {
        // The stored background always carries the widget's transparency, so a later equality
        // check compares the colour after that transparency has been applied.
        Color transparent = TransparencyHelper.computeTransparency(bg,getTransparency());

        // Do not do anything if nothing changes.
        if (getBackground() != null && getBackground().equals(transparent)) {
            return;
        }
        // A new background invalidates the images because they are rendered with the background
        // colour baked in.
        super.setBackground(transparent);
        recreateImages = true;
        fullRepaint();
    }

    public void setFont(Font font) {
        super.setFont(font);
        // The reference is always rebuilt at 50 points, whatever the size of the font passed in.
        // calcBounds scales from this fixed base, so repeated resizes never compound rounding from
        // earlier fits.
        referenceFont = font.deriveFont(50f);
        calcBounds();
        fullRepaint();
    }

    public void setMinuteHourColor(Color fg) {
        // The digit colour is computed with a transparency of 0, not the widget's transparency
        // value, so the widget's transparency setting is not applied to the digits.
        Color transparent = TransparencyHelper.computeTransparency(fg,0);
        if (getMinuteHourColor() != null && getMinuteHourColor().equals(transparent)) {
            return;
        }
        super.setForeground(transparent);
        recreateImages = true;
        fullRepaint();
    }

    public Color getMinuteHourColor() {
        return getForeground();
    }

    /**
     * Clock methods for analog features (scale, second hand, logo) are accepted and ignored here,
     * and their getters return null.
     */
    public void setScaleColor(Color color) {
        // Ignore
    }

    public Color getScaleColor() {
        return null;
    }

    public void setSecondColor(Color color) {
        // Ignore.
    }

    public Color getSecondColor() {
        return null;
    }

    public int getBevel() {
        return bevel;
    }

    public void setBevel(int bevel) {
        this.bevel = bevel;
        // A new border is built at the current size for every call, because the bevel width is
        // fixed when the border is constructed.
        ShapeBevelBorder border = new ShapeBevelBorder(new Rectangle(getSize()),
                this.bevel, borderColor, getTransparency());
        setBorder(border);
        // The border insets may change with the bevel, so the layout inside them is recalculated.
        calcBounds();
        fullRepaint();
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
        ((UpdateableBevelBorder) getBorder()).setColor(borderColor);
        // Forces the images to be rebuilt on the next paint, even though the images themselves do
        // not contain the border colour.
        recreateImages = true;
        fullRepaint();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void paintComponentIncrementally(Graphics g, boolean done) {
        createImages();

        // Only slots flagged by setCalendar or earlier setup are drawn, so a tick that changes
        // only the seconds touches one or two rectangles.
        for (int i=0; i<currentTimeIndex.length; i++) {
            if (changedDigits[i]) {
                // Do not show a leading zero in the hours.
                if (i == 0 && currentTimeIndex[0] == 0 && !displayLeadingZero) {
                    // A zero in the tens-of-hours slot is hidden by painting the slot with the
                    // background, which also erases a digit left over from the previous hour.
                    g.setColor(getBackground());
                    g.fillRect((int) timeBounds[i].getX(), (int) timeBounds[i].getY(),
                            (int) timeBounds[i].getWidth(), (int) timeBounds[i].getHeight());
                } else {
                    g.drawImage(digitImages[currentTimeIndex[i]], timeBounds[i].x,
                            timeBounds[i].y, null);
                }
                // Flags are cleared only on the final pass, so a caller can paint the same changes
                // several times and then pass done as true.
                if (done) {
                    changedDigits[i] = false;
                }
            }
        }

        if (isShowDate() && dateChanged) {
            g.drawImage(dateImage, dateBound.x, dateBound.y, null);
            if (done) {
                dateChanged = false;
            }
        }

        if (is12HourFormat() && ampmChanged) {
            Color back = getBackground();
            if (back != null) {
                g.setColor(back);
                // This gives the index of the other marker: ampmIndex 0 gives ~0 & 1 = 1, and 1
                // gives ~1 & 1 = 0. Its rectangle is cleared first because both markers are drawn
                // at the same x.
                int previousIndex = ~ampmIndex&1;
                g.fillRect(ampmBounds[previousIndex].x, ampmBounds[previousIndex].y,
                        ampmBounds[previousIndex].width, ampmBounds[previousIndex].height);
            }

            // The image is null while 12-hour format has never been laid out and rebuilt, so
            // drawing is skipped in that case.
            if (ampmImages[ampmIndex] != null) {
                g.drawImage(ampmImages[ampmIndex], ampmBounds[ampmIndex].x,
                        ampmBounds[ampmIndex].y, null);
            }
            if (done) {
                ampmChanged = false;
            }
        }
    }

    protected void paintComponentCompletely(Graphics g) {
        createImages();

        // paints the background
        Color back = getBackground();
        // Only the area inside the insets is filled, so the border drawn by the superclass keeps
        // its own pixels.
        if (back != null) {
            g.setColor(back);
            Insets insets = getInsets();
            g.fillRect(insets.left, insets.top,
                getWidth() - (insets.left + insets.right),
                getHeight() - (insets.top + insets.bottom));
        }
        Color front = getForeground();
        if (front != null) {
            for (int i=0; i<currentTimeIndex.length; i++) {
                // A full paint draws every slot, so every pending change flag is cleared
                // regardless of its state.
                changedDigits[i] = false;

                // Do not show a leading zero in the hours.
                if (i == 0 && currentTimeIndex[0] == 0 && !displayLeadingZero) {
                    g.setColor(getBackground());
                    g.fillRect((int) timeBounds[i].getX(), (int) timeBounds[i].getY(),
                            (int) timeBounds[i].getWidth(), (int) timeBounds[i].getHeight());
                } else {
                    g.drawImage(digitImages[currentTimeIndex[i]], timeBounds[i].x, timeBounds[i].y,null);
                }
            }
            // Unlike the incremental path, this draws ampmImages without a null check, so it
            // relies on createImages having built them after 12-hour format was enabled.
            if (is12HourFormat()) {
                ampmChanged = false;
                g.drawImage(ampmImages[ampmIndex], ampmBounds[ampmIndex].x, ampmBounds[ampmIndex].y, null);
            }
            if (isShowDate()) {
                dateChanged = false;
                g.drawImage(dateImage, dateBound.x, dateBound.y, null);
            }
        }
    }

    public void paintNonClippableArea(Graphics g) {
        // Paints the component, its border and its children, in that order, for the area the
        // repaint manager cannot clip.
        paintComponent(g);
        paintBorder(g);
        paintChildren(g);
    }

    public boolean hasNonClippableArea() {
        // This and the two methods below all depend only on whether the background is null or has
        // a zero alpha.
        if (getBackground() != null && getBackground().getAlpha() != 0) {
            return false;
        } else {
            return true;
        }
    }

    public Shape getOpaqueShape() {
        // With a visible background, the whole bounds rectangle is reported as the opaque shape;
        // otherwise null is returned.
        if (getBackground() != null && getBackground().getAlpha() != 0) {
            return getBounds();
        } else {
            return null;
        }
    }

    public boolean isOpaque() {
        if (getBackground() != null && getBackground().getAlpha() != 0) {
            return false;
        } else {
            return super.isOpaque();
        }
    }

    public boolean isBorderAntiAliased() {
        return false;
    }

    public void setBorderAntiAliased(boolean antiAliased) {
        // We do not apply anti-aliasing to digital clocks.
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
        calcBounds();
        fullRepaint();
    }

    public void setCalendar(Calendar calendar) {
        int hour = 0;
        if (is12HourFormat()) {
            // Calendar.HOUR runs from 0 to 11, so midnight and noon arrive as 0 and are shown as
            // 12.
            hour = calendar.get(Calendar.HOUR);
            if (hour == 0) {
                hour += 12;
            }
        } else {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
        }
        // Hours.
        int digit = (hour / 10) % 10;
        // (hour / 10) % 10 gives the tens digit. For example, 13:05:24 in 24-hour format stores 1
        // and 3 here, and in 12-hour format HOUR is 1, so it stores 0 and 1 with the leading 0
        // hidden at paint time.
        if (currentTimeIndex[0] != digit) {
            currentTimeIndex[0] = digit;
            changedDigits[0] = true;
        }

        digit = hour % 10;
        if (currentTimeIndex[1] != digit) {
            currentTimeIndex[1] = digit;
            changedDigits[1] = true;
        }

        // Minutes.
        int minutes = calendar.get(Calendar.MINUTE);

        // A slot is flagged only when its digit differs from the stored one. Going from 13:05:24
        // to 13:05:25 flags only slot 7.
        digit = (minutes / 10) % 10;
        if (currentTimeIndex[3] != digit) {
            currentTimeIndex[3] = digit;
            changedDigits[3] = true;
        }

        digit = minutes % 10;
        if (currentTimeIndex[4] != digit) {
            currentTimeIndex[4] = digit;
            changedDigits[4] = true;
        }

        // Seconds.
        int seconds = calendar.get(Calendar.SECOND);

        digit = (seconds / 10) % 10;
        if (currentTimeIndex[6] != digit) {
            currentTimeIndex[6] = digit;
            changedDigits[6] = true;
        }

        digit = seconds % 10;
        if (currentTimeIndex[7] != digit) {
            currentTimeIndex[7] = digit;
            changedDigits[7] = true;
        }

        // Am/Pm.
        if (is12HourFormat()) {
            int ampm = calendar.get(Calendar.AM_PM);
            int index;
            if (ampm == Calendar.AM) {
                index = DigitalClock.AM_INDEX;
            } else {
                index = DigitalClock.PM_INDEX;
            }
            if (ampmIndex != index) {
                ampmIndex = index;
                ampmChanged = true;
            }
        }

        // Date. The date image is only updated if the date
        // is different from the displayed date.
        if (dateFormat != null) {
            // The formatter uses the caller's calendar, so the date is formatted in that
            // calendar's settings, such as its time zone.
            dateFormat.setCalendar(calendar);
            String date = dateFormat.format(calendar.getTime());
            // The date image is rebuilt only when the formatted text changes, which in practice
            // happens once per day rather than once per tick.
            if (!date.equals(dateString)) {
                dateString = date;
                initDateImage();
                dateChanged = true;
            }
        }
        repaint();
        // The calendar is kept so that setDateFormat can re-render the date immediately without
        // waiting for the next tick.
        lastCalendar = calendar;
    }

    public void setLogo(String path) {
        // Ignore.
    }

    public String getLogo() {
        return null;
    }

    public void setDisplayLeadingZero(boolean displayLeadingZero) {
        this.displayLeadingZero = displayLeadingZero;
        fullRepaint();
    }

    public boolean isDisplayLeadingZero() {
        return displayLeadingZero;
    }

    /**
     * Demo entry point. The custom repaint manager and its painting thread are installed before
     * any component is created, and three clocks with different bevels and sizes are placed on an
     * absolutely positioned panel.
     */
    public static void main(String[] args) {
        BasicConfigurator.configure();
        Locale.setDefault(Locale.US);
        // Create the painting thread and run it.
        RiverdancePaintingThread thread = null;
        // The manager is registered as Swing's current RepaintManager, so repaint() calls from the
        // clocks are routed through it.
        RiverdanceRepaintManager repaintManager = new RiverdanceRepaintManager();
        thread = new RiverdancePaintingThread(repaintManager);
        RepaintManager.setCurrentManager(repaintManager);
        thread.start();

        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice();
        GraphicsConfiguration gc = TransparencyHelper
            .getCompatibleGraphicsConfiguration(device);
        JFrame frame = new JFrame("Digital Clock component test", gc);
        TransparencyHelper.configureWindow(frame);
        Container pane = frame.getContentPane();

        final DigitalClock clock = new DigitalClock();
        // The first clock has transparency 60 applied after its colours, so setTransparency
        // recomputes those colours.
        clock.setBackground(Color.gray);
        clock.setMinuteHourColor(Color.red);
        clock.setBorderColor(Color.RED);
        clock.setBevel(1);
        clock.setBounds(10, 10, 100, 100);
        clock.setTransparency(60);

        final DigitalClock clock2 = new DigitalClock();
        clock2.setBackground(Color.black);
        clock2.setMinuteHourColor(Color.red);
        clock2.setBevel(-1);
        clock2.setBounds(10, 150, 900, 500);
        final DigitalClock clock3 = new DigitalClock();
        clock3.setBackground(Color.gray);
        clock3.setMinuteHourColor(Color.red);
        clock3.setBevel(0);
        clock3.setBounds(50, 350, 100, 20);

        // Mouse controls for the demo. A left click toggles the date, Alt plus left click toggles
        // the leading zero, and Ctrl plus left click cycles the date format. A middle click
        // randomises the colours. Other buttons toggle 12-hour format, or cycle the bevel when
        // Ctrl is held.
        MouseAdapter adapt = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    if ((e.getModifiersEx() & MouseEvent.ALT_DOWN_MASK)
                            == MouseEvent.ALT_DOWN_MASK) {
                        DigitalClock clock = (DigitalClock) e.getComponent();
                        clock.setDisplayLeadingZero(!clock.isDisplayLeadingZero());
                    } else if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK)
                            == MouseEvent.CTRL_DOWN_MASK) {
                        DigitalClock clock = (DigitalClock) e.getComponent();
                        DateFormatEnum format = clock.getDateFormat();
                        Iterator<DateFormatEnum> iter = DateFormatEnum.iterator();
                        // Walks the enum until it reaches the current format, then picks the next
                        // one, wrapping to the first after the last.
                        DateFormatEnum first = iter.next();
                        DateFormatEnum current = first;
                        while (true) {
                            if (format.getValue() == current.getValue()) {
                                if (iter.hasNext()) {
                                    clock.setDateFormat(iter.next());
                                } else {
                                    clock.setDateFormat(first);
                                }
                                break;
                            } else {
                                current = iter.next();
                            }
                        }
                    } else {
                        DigitalClock clock = (DigitalClock) e.getComponent();
                        clock.setShowDate(!clock.isShowDate());
                    }
                } else if (e.getButton() == MouseEvent.BUTTON2) {
                    DigitalClock clock = (DigitalClock) e.getComponent();
                    // Masking with 0xffffff keeps 24 RGB bits, and this Color constructor makes
                    // the colour fully opaque.
                    clock.setBackground(new Color(
                        (int) (Math.random() * Integer.MAX_VALUE) & 0xffffff));
                    clock.setMinuteHourColor(new Color(
                        (int) (Math.random() * Integer.MAX_VALUE) & 0xffffff));
                } else if ((e.getModifiersEx() & MouseEvent.CTRL_DOWN_MASK)
                        != MouseEvent.CTRL_DOWN_MASK) {
                    DigitalClock clock = (DigitalClock) e.getComponent();
                    clock.set12HourFormat(!clock.is12HourFormat());
                } else {
                    DigitalClock clock = (DigitalClock) e.getComponent();
                    // Cycles the bevel -1 to 1 to 0 to -1. Any other value is left unchanged.
                    switch (clock.getBevel()) {
                    case -1:
                        clock.setBevel(1);
                        break;
                    case 0:
                        clock.setBevel(-1);
                        break;
                    case 1:
                        clock.setBevel(0);
                        break;
                    }
                }
            }
        };

        clock.addMouseListener(adapt);
        clock2.addMouseListener(adapt);
        clock3.addMouseListener(adapt);

        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        pane.setLayout(null);
        pane.setBackground(Color.DARK_GRAY);

        JPanel panel = new JPanel(null);
        panel.setOpaque(true);

        panel.add(clock, 0);
        panel.add(clock2, 1);
        panel.add(clock3, 2);

        panel.setBounds(50, 50, 1024, 768);
        panel.setBackground(Color.lightGray);
        pane.add(panel);

        frame.setSize(new Dimension(1024, 768));
        repaintManager.createComponentRegionStack(pane);
        frame.setVisible(true);

        boolean fixedTime = true;

        // When fixedTime is true, one fixed instant is shown so the layout can be inspected. When
        // it is false, the loop below feeds the current time to all three clocks once a second.
        if (fixedTime) {
            Calendar cal = Calendar.getInstance();
            cal.set(2013, Calendar.DECEMBER, 30, 13, 05, 24);
            clock.setCalendar(cal);
            clock2.setCalendar(cal);
            clock3.setCalendar(cal);
        } else {
            while (true) {
                Calendar cal = Calendar.getInstance();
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
    }

    public boolean is12HourFormat() {
        return _12HourFormat;
    }

    public void set12HourFormat(boolean hourFormat) {
        _12HourFormat = hourFormat;
        // Adding or removing am/pm changes the pattern being fitted, so the font and every
        // position are recalculated.
        calcBounds();
        fullRepaint();
    }

    public DateFormatEnum getDateFormat() {
        return dateFormatEnum;
    }

    public void setDateFormat(DateFormatEnum aDateFormatEnum) {
        if (dateFormatEnum != aDateFormatEnum) {
            dateFormatEnum = aDateFormatEnum;
            dateFormat = DateFormat.getDateInstance(aDateFormatEnum.getValue());
            // With no calendar received yet, only the new format is stored, and it takes effect on
            // the first setCalendar call.
            if (dateFormat != null && (lastCalendar != null)) {
                dateFormat.setCalendar(lastCalendar);
                String date = dateFormat.format(lastCalendar.getTime());
                if (!date.equals(dateString)) {
                    dateString = date;
                    initDateImage();
                    dateChanged = true;
                    repaint();
                }
            }
        }
    }
}
