package com.briberia.miro.audio;

import com.briberia.commons.ui.TransparencyHelper;
import com.briberia.miro.AbstractWidget;
import com.briberia.riverdance.RiverdancePaintingThread;
import com.briberia.riverdance.RiverdanceRepaintManager;
import com.briberia.riverdance.widget.Widget;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;

/**
 * This is the top level class for the audio bar. It is a container for one or
 * two audio bar components. The number of audio bar component embedded in it
 * depends on the mode chosen for this component (mono or stereo). If stereo is
 * selected, two audio bars are created. A Phase component is also created and,
 * when enabled in stereo mode, it is located between the two audio bars
 * according to the orientationAngle property.
 */
public class AudioBarComposite extends AbstractWidget {

    private static final Log log = LogFactory.getLog(AudioBarComposite.class);
    /**
     * Monophonic audio bar component. Defined as the left of the two audio bar
     * in stereo mode
     */
    private AudioBar monoAudioMeter = null;
    /**
     * Right audio bar component in stereo mode. It is null if the AudioBar is in
     * monophonic mode.
     */
    private AudioBar stereoRightAudioMeter = null;
    /**
     * Phase level indicator.
     */
    private PhaseBar phaseBar = null;
    /**
     * Orientation angle in degrees. Its value could be 0 (left=>right), 90
     * (bottom=>top), 180(right=>left) and 270(top=>bottom)
     */
    private float orientationAngle = 90;
    /**
     * Determine if the mode is mono or stereo
     */
    private AudioChannelEnum audioChannel = AudioChannelEnum.STEREO;
    /**
     * A boolean controlling if the phase meter is visible or not
     */
    private boolean phaseMeterEnabled = false;
    /**
     * Gap between the left bar and the phase bar. It is empty unless the layout is stereo with the
     * phase meter enabled.
     */
    private final Rectangle leftToPhaseBackgroundBounds = new Rectangle();
    /**
     * Gap just before the right bar: after the phase bar when it is enabled, otherwise after the
     * left bar. It is empty in mono mode.
     */
    private final Rectangle leftOrPhaseToRightBackgroundBounds = new Rectangle();
    /**
     * Gap between adjacent bars as a fraction of the composite's thickness, capped at MAX_SPACE
     * pixels.
     */
    public static final float SPACE_FACTOR = 0.15f;
    public static final float MAX_SPACE = 15f;

    /**
     * default constructor
     */
    public AudioBarComposite() {
        initGUI();
    }

    /**
     * Initialize the AudioBarComposite
     */
    private void initGUI() {
        //Initialize AudioBar component in Mono mode
        monoAudioMeter = new AudioBar();
        //Initialize AudioBar component in Stereo Right mode
        if (!getAudioChannel().isMono()) {
            stereoRightAudioMeter = new AudioBar();
        }
        phaseBar = new PhaseBar();



        //Set background default to black
        setBackground(Color.black);

    }

    /**
     * Checks if this component is opaque
     * 
     * @return true : the component is always opaque
     */
    @Override
    public boolean isOpaque() {
        return true;
    }

    @Override
    public boolean acceptNativePainting() {
        return true;
    }

    /**
     * Returns the lower zone color
     * 
     * @return Color
     */
    public Color getLowerZoneColor() {
        // Getters read the mono bar only. The setters keep the right bar in step with it.
        return monoAudioMeter.getLowerZoneColor();
    }

    /**
     * Returns the limit of the lower zone
     * 
     * @return the lower zone limit in % of the amplitude range
     */
    public float getLowerZoneLimit() {
        return monoAudioMeter.getLowerZoneLimit();
    }

    /**
     * Returns the middle zone color
     * 
     * @return the Color of the middle zone
     */
    public Color getMiddleZoneColor() {
        return monoAudioMeter.getMiddleZoneColor();
    }

    /**
     * Returns the limit of the middle zone
     * 
     * @return the limit of the middle zone in % of amplitude
     */
    public float getMiddleZoneLimit() {
        return monoAudioMeter.getMiddleZoneLimit();

    }

    /**
     * Returns the direction of the audio bar
     * 
     * @return the angle of the orientation in degrees
     */
    public float getOrientationAngle() {
        return orientationAngle;
    }

    /**
     * Returns the upper zone color
     * 
     * @return the upper zone color
     */
    public Color getUpperZoneColor() {
        return monoAudioMeter.getUpperZoneColor();
    }

    /**
     * Tests if the peak indicator is shown
     * 
     * @return boolean true if the peak is enabled, false otherwise
     */
    public boolean isShowPeak() {
        return monoAudioMeter.isShowPeak();
    }

    /**
     * Tests if the VU indicator is shown
     * 
     * @return boolean true if the VU is enabled, false otherwise
     */
    public boolean isShowVu() {
        return monoAudioMeter.isShowVu();
    }

    /**
     * Sets the lower zone color on the mono audio bar and, in stereo mode,
     * on the right audio bar
     * 
     * @param iLowerZoneColor the Color to set
     */
    public void setLowerZoneColor(Color iLowerZoneColor) {
        monoAudioMeter.setLowerZoneColor(iLowerZoneColor);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setLowerZoneColor(iLowerZoneColor);
        }
        fullRepaint();
    }

    /**
     * Sets the limit of the Lower zone on the mono audio bar and, in stereo
     * mode, on the right audio bar
     * 
     * @param iLowerZoneLimit the limit of the lower zone in % of amplitude
     */
    public void setLowerZoneLimit(float iLowerZoneLimit) {
        monoAudioMeter.setLowerZoneLimit(iLowerZoneLimit);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setLowerZoneLimit(iLowerZoneLimit);
        }
        fullRepaint();
    }

    /**
     * Sets the color of the middle zone on the mono audio bar and, in stereo
     * mode, on the right audio bar
     * 
     * @param iMiddleZoneColor the Color to set
     */
    public void setMiddleZoneColor(Color iMiddleZoneColor) {
        monoAudioMeter.setMiddleZoneColor(iMiddleZoneColor);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setMiddleZoneColor(iMiddleZoneColor);
        }
        fullRepaint();
    }

    /**
     * Sets the middle zone limit on the mono audio bar and, in stereo mode,
     * on the right audio bar
     * 
     * @param iMiddleZoneLimit the middle zone limit in % of amplitude
     */
    public void setMiddleZoneLimit(float iMiddleZoneLimit) {
        monoAudioMeter.setMiddleZoneLimit(iMiddleZoneLimit);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setMiddleZoneLimit(iMiddleZoneLimit);
        }
        fullRepaint();
    }

    /**
     * Sets the orientation angle of the audio bar. The angle could be:
     * 
     *      * 0 degrees: line from left to right
     *      * 90 degrees: line from bottom to top
     *      * 180 degrees: line from right to left
     *      * 270  degrees: line from top to bottom
     * 
     * @param iOrientationAngle the angle in degrees
     */
    public void setOrientationAngle(float iOrientationAngle) {
        // The field is set before the children and before the layout, because setBounds reads it
        // to choose the arrangement.
        orientationAngle = iOrientationAngle;
        monoAudioMeter.setOrientationAngle(orientationAngle);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setOrientationAngle(orientationAngle);
        }
        phaseBar.setOrientationAngle(orientationAngle);
        // Re-lays out the children for the new orientation at the current position and size.
        setBounds(getBounds());
    }

    /**
     * Sets the color of the upper zone
     * 
     * @param iUpperZoneColor the Color to set
     */
    public void setUpperZoneColor(Color iUpperZoneColor) {
        monoAudioMeter.setUpperZoneColor(iUpperZoneColor);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setUpperZoneColor(iUpperZoneColor);
        }
        fullRepaint();
    }

    /**
     * Sets the peak level indicator
     * 
     * @param peakMonoOrStereoLeft the new mono or stereo left peak value in % of amplitude
     * @param peakStereoRight the new stereo right peak value in % of amplitude
     */
    public void setPeak(float peakMonoOrStereoLeft, float peakStereoRight) {
        // Peak and VU setters trigger no repaint; callers repaint, as main does after each update.
        // peakStereoRight is ignored when there is no right bar.
        monoAudioMeter.setPeak(peakMonoOrStereoLeft);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setPeak(peakStereoRight);
        }

    }

    /**
     * Enables or not the peak level
     * 
     * @param iShowPeak true if the peak is shown, false otherwise
     */
    public void setShowPeak(boolean iShowPeak) {
        monoAudioMeter.setShowPeak(iShowPeak);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setShowPeak(iShowPeak);
        }
        fullRepaint();
    }

    /**
     * Enables or not the VU level
     * 
     * @param iShowVu true if the VU is shown, false otherwise
     */
    public void setShowVu(boolean iShowVu) {
        monoAudioMeter.setShowVu(iShowVu);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setShowVu(iShowVu);
        }
        fullRepaint();
    }

    /**
     * Set the transparency
     * 
     * @param iTransparency transparency percent
     */
    @Override
    public void setTransparency(int iTransparency) {
        // The superclass value is stored first so that setBackground below picks up the new
        // transparency through getTransparency.
        super.setTransparency(iTransparency);

        monoAudioMeter.setTransparency(iTransparency);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setTransparency(iTransparency);
        }
        phaseBar.setTransparency(iTransparency);
        //Reset the background to update its transparency
        this.setBackground(this.getBackground());

    }

    @Override
    public void setTransparencyMode(Widget.TransparencyMode transparencyMode) {
        super.setTransparencyMode(transparencyMode);
        monoAudioMeter.setTransparencyMode(transparencyMode);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setTransparencyMode(transparencyMode);
        }
        phaseBar.setTransparencyMode(transparencyMode);
    }

    /**
     * Set the background color overriding the existing implementation. The viewer
     * needs to reflect the transparency set for this viewer
     * 
     * @param bg color to set as background for this viewer
     */
    @Override
    public void setBackground(Color bg) {
        // apply the current transparency to the color
        Color transparent = TransparencyHelper.computeTransparency(bg,
                getTransparency());
        // Every background set through here, including the black default from initGUI, is stored
        // after passing through TransparencyHelper with the current transparency.
        super.setBackground(transparent);
    }

    /**
     * Sets the VU levels in % of amplitude. vuRight is ignored in mono mode, and no repaint is
     * triggered here.
     */
    public void setVu(float vuMonoOrStereoLeft, float vuRight) {
        monoAudioMeter.setVu(vuMonoOrStereoLeft);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setVu(vuRight);
        }
    }

    /**
     * Sets the phase value
     * 
     * @param phase the phase value (between -1  and + 1)
     */
    public void setPhase(float phase) {
        phaseBar.setPhase(phase);
    }

    /**
     * Enables or disables the amplitude ticks
     * 
     * @param enabled boolean true if the ticks are shown, false if the ticks
     * are hidden
     */
    public void setTicksEnabled(boolean enabled) {
        monoAudioMeter.setTicksEnabled(enabled);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setTicksEnabled(enabled);
        }
        fullRepaint();

    }

    /**
     * Provides the info if the amplitude ticks are enabled or disabled
     * 
     * @return boolean true if the ticks are shown, false otherwise
     */
    public boolean isTicksEnabled() {
        return monoAudioMeter.isTicksEnabled();
    }

    /**
     * Enables or disables the phase meter
     * 
     * @param enabled true if the phase meter enabled, false otherwise
     */
    public void setPhaseMeterEnabled(boolean enabled) {
        this.phaseMeterEnabled = enabled;
        // The layout depends on this flag, so the children are repositioned at the current bounds.
        setBounds(getBounds());
    }

    /**
     * Returns the status of the phase meter
     * 
     * @return boolean true if the phase meter is enabled, false otherwise
     */
    public boolean isPhaseMeterEnabled() {
        return phaseMeterEnabled;
    }

    /**
     * Sets the limit of the phase level regions : ]-limit,limit[.
     * 
     * @param limit the limit of the central phase region
     */
    public void setPhaseZoneLimit(float limit) {
        phaseBar.setPhaseZoneLimit(limit);
        fullRepaint();
    }

    /**
     * Returns the phase amplitude limit of the central region
     * 
     * @return the limit of the central phase region
     */
    public float getPhaseZoneLimit() {
        return phaseBar.getPhaseZoneLimit();
    }

    /**
     * Sets the color used in the inner region
     * 
     * @param color the Color to set
     */
    public void setInPhaseColor(Color color) {
        phaseBar.setInPhaseColor(color);
        fullRepaint();
    }

    /**
     * Returns the color used in the center phase region
     * 
     * @return the in phase Color
     */
    public Color getInPhaseColor() {
        return phaseBar.getInPhaseColor();
    }

    /**
     * Sets the color used in the out of phase region
     * 
     * @param color the Color to set
     */
    public void setOutOfPhaseColor(Color color) {
        phaseBar.setOutOfPhaseColor(color);
        fullRepaint();
    }

    /**
     * Provides the Color used in the out of phase region
     * 
     * @return the out of phase Color
     */
    public Color getOutOfPhaseColor() {
        return phaseBar.getOutOfPhaseColor();
    }

    /**
     * Defines the ticks position.
     * 
     * This property is set to the mono component, and to the right component
     * if stereo enabled
     * 
     * @param position the ticks positions in % of amplitude
     */
    public void setTicksPosition(float[] position) {
        monoAudioMeter.setTicksPosition(position);
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.setTicksPosition(position);
        }
        fullRepaint();

    }

    /**
     * Returns the ticks positions in % of amplitude
     * 
     * @return the ticks positions of the mono component
     */
    public float[] getTicksPosition() {
        return monoAudioMeter.getTicksPosition();
    }

    /**
     * Incremental painting of monoAudioMeter, stereoRightAudioMeter and phase
     * if enabled
     *
     * @param g Graphic context
     * @param done boolean passed to the embedded components
     */
    @Override
    public void paintComponentIncrementally(Graphics g, boolean done) {
        // Children paint in the same order as in paintComponentCompletely. The phase bar is
        // skipped unless the channel is exactly STEREO and the meter is enabled.
        monoAudioMeter.paintIncrementally(g, done);
        if (getAudioChannel().equals(AudioChannelEnum.STEREO)
                && isPhaseMeterEnabled()) {
            phaseBar.paintIncrementally(g, done);
        }
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.paintIncrementally(g, done);
        }

    }

    /**
     * Standard Swing Component painting You have to paint for monoAudioMeter,
     * stereoRightAudioMeter and phase if enable
     *
     * @param g Graphic
     */
    @Override
    public void paintComponentCompletely(Graphics g) {

        // The gaps are filled with the background before the bars paint their own areas. In mono
        // mode both gap rectangles are empty and nothing is filled here.
        g.setColor(this.getBackground());

        if (!leftOrPhaseToRightBackgroundBounds.isEmpty()) {
            g.fillRect(leftOrPhaseToRightBackgroundBounds.x,
                    leftOrPhaseToRightBackgroundBounds.y,
                    leftOrPhaseToRightBackgroundBounds.width,
                    leftOrPhaseToRightBackgroundBounds.height);
        }
        if (!leftToPhaseBackgroundBounds.isEmpty()) {
            g.fillRect(leftToPhaseBackgroundBounds.x, leftToPhaseBackgroundBounds.y,
                    leftToPhaseBackgroundBounds.width,
                    leftToPhaseBackgroundBounds.height);
        }

        monoAudioMeter.paintComponent(g);
        // The phase bar paints only when the channel is exactly STEREO and the phase meter is on,
        // in the same order as the incremental path.
        if (getAudioChannel().equals(AudioChannelEnum.STEREO)
                && isPhaseMeterEnabled()) {
            phaseBar.paintComponent(g);
        }
        if (stereoRightAudioMeter != null) {
            stereoRightAudioMeter.paintComponent(g);
        }

    }

    /**
     * Sets the bounds of the meter
     *
     * @param x x upper left corner
     * @param y y upper left corner
     * @param w the new width
     * @param h the new height
     */
    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Lays out the child bars and the gap rectangles in this component's own coordinates. The
        // angle is compared exactly against 0, 90, 180 and 270. Any other value only clears the
        // gap rectangles and leaves every child at its previous bounds.
        super.setBounds(x, y, w, h);
        // Both gaps are cleared first, so a mono layout, or a stereo layout without phase, paints
        // no gap left over from an earlier layout.
        leftOrPhaseToRightBackgroundBounds.setBounds(0, 0, 0, 0);
        leftToPhaseBackgroundBounds.setBounds(0, 0, 0, 0);
        if (this.getOrientationAngle() == 0) {
            // Horizontal layouts split the height the same way vertical ones split the width. At 0
            // degrees the mono bar is on top and the right bar at the bottom.
            int spaceThick = (int) Math.min(h * SPACE_FACTOR, MAX_SPACE);
            // Horizontal
            if (getAudioChannel().isMono()) {

                monoAudioMeter.setBounds(0, 0, w, h);
            } else {
                // stereo
                if (isPhaseMeterEnabled()) {
                    // If phase enable
                    int singleHeight = (int) ( //Divide the space we have keeping a space between each bar
                            ((h - (spaceThick * 2)) / 3f) + 0.5);
                    monoAudioMeter.setBounds(0, 0, w, singleHeight);
                    leftToPhaseBackgroundBounds.setBounds(0, singleHeight, w, spaceThick);
                    // Phase meter is just after the mono
                    phaseBar.setBounds(0, (singleHeight + spaceThick), w, h - (2 * (singleHeight + spaceThick)));

                    leftOrPhaseToRightBackgroundBounds.setBounds(0, h - (singleHeight + spaceThick), w, spaceThick);
                    // The stereo branches dereference stereoRightAudioMeter. initGUI and
                    // setAudioChannel keep it non-null whenever the channel is not mono.
                    stereoRightAudioMeter.setBounds(0, h - singleHeight, w, singleHeight);
                } else {
                    // divide 50/50 with a spaceThick px space.
                    int singleHeight = (h - spaceThick) / 2;
                    monoAudioMeter.setBounds(0, 0, w, singleHeight);
                    leftOrPhaseToRightBackgroundBounds.setBounds(0, singleHeight, w, h - (2 * singleHeight));
                    stereoRightAudioMeter.setBounds(0, h - singleHeight, w, singleHeight);
                }
            }
        } else if (this.getOrientationAngle() == 90) {
            // The gap between bars is 15% of the composite's thickness, truncated and capped at
            // MAX_SPACE. w=66 gives (int) 9.9 = 9, and w=200 gives 15.
            int spaceThick = (int) Math.min(w * SPACE_FACTOR, MAX_SPACE);
            // Vertical
            // If mono, simple case
            if (getAudioChannel().isMono()) {

                monoAudioMeter.setBounds(0, 0, w, h);
            } else {
                // stereo
                if (isPhaseMeterEnabled()) {
                    // If phase enable
                    int singleWidth = (int) ( //Divide the space we have keeping a space between each bar
                            ((w - (spaceThick * 2)) / 3f) + 0.5);
                    monoAudioMeter.setBounds(0, 0, singleWidth, h);
                    leftToPhaseBackgroundBounds.setBounds(singleWidth, 0, spaceThick, h);
                    // Phase meter is just after the mono
                    phaseBar.setBounds(singleWidth + spaceThick, 0, w - (2 * (singleWidth + spaceThick)), h);

                    leftOrPhaseToRightBackgroundBounds.setBounds(w - (singleWidth + spaceThick), 0, spaceThick, h);
                    stereoRightAudioMeter.setBounds(w - singleWidth, 0, singleWidth, h);
                } else {
                    // divide 50/50 with a spaceThick px space.
                    int singleWidth = (w - spaceThick) / 2;
                    monoAudioMeter.setBounds(0, 0, singleWidth, h);
                    leftOrPhaseToRightBackgroundBounds.setBounds(singleWidth, 0, w - (2 * singleWidth), h);
                    stereoRightAudioMeter.setBounds(w - singleWidth, 0, singleWidth, h);
                }
            }
        } else if (this.getOrientationAngle() == 180) {
            int spaceThick = (int) Math.min(h * SPACE_FACTOR, MAX_SPACE);
            // Horizontal
            // If mono, simple case
            if (getAudioChannel().isMono()) {

                monoAudioMeter.setBounds(0, 0, w, h);
            } else {
                // stereo
                if (isPhaseMeterEnabled()) {
                    // If phase enable
                    int singleHeight = (int) ( //Divide the space we have keeping a space between each bar
                            ((h - (spaceThick * 2)) / 3f) + 0.5);
                    // At 180 degrees the stacking is mirrored: the mono bar is at the bottom and
                    // the right bar on top.
                    monoAudioMeter.setBounds(0, h - singleHeight, w, singleHeight);
                    leftToPhaseBackgroundBounds.setBounds(0, h - (singleHeight + spaceThick), w, spaceThick);
                    // Phase meter is just after the mono
                    phaseBar.setBounds(0, singleHeight + spaceThick, w, h - (2 * (singleHeight + spaceThick)));

                    leftOrPhaseToRightBackgroundBounds.setBounds(0, singleHeight, w, spaceThick);
                    stereoRightAudioMeter.setBounds(0, 0, w, singleHeight);
                } else {
                    // divide 50/50 with a spaceThick px space.
                    int singleHeight = (h - spaceThick) / 2;
                    monoAudioMeter.setBounds(0, h - singleHeight, w, singleHeight);
                    leftOrPhaseToRightBackgroundBounds.setBounds(0, singleHeight, w, h - (2 * singleHeight));
                    stereoRightAudioMeter.setBounds(0, 0, w, singleHeight);
                }

            }
        } else if (this.getOrientationAngle() == 270) {
            int spaceThick = (int) Math.min(w * SPACE_FACTOR, MAX_SPACE);
            // Vertical
            // if mono, simple case
            if (this.getAudioChannel().isMono()) {

                monoAudioMeter.setBounds(0, 0, w, h);
            } else {
                // stereo
                if (isPhaseMeterEnabled()) {
                    // If phase enable
                    int singleWidth = (int) ( //Divide the space we have keeping a space between each bar
                            ((w - (spaceThick * 2)) / 3f) + 0.5);
                    // At 270 degrees the order is mirrored: the right bar is at x = 0 and the mono
                    // bar at the right edge.
                    stereoRightAudioMeter.setBounds(0, 0, singleWidth, h);
                    leftToPhaseBackgroundBounds.setBounds(singleWidth, 0, spaceThick, h);
                    // Phase meter is just after the mono
                    phaseBar.setBounds(singleWidth + spaceThick, 0, w - (2 * (singleWidth + spaceThick)), h);

                    leftOrPhaseToRightBackgroundBounds.setBounds(w - (singleWidth + spaceThick), 0, spaceThick, h);
                    monoAudioMeter.setBounds(w - singleWidth, 0, singleWidth, h);
                } else {
                    // divide 50/50 with a spaceThick px space.
                    int singleWidth = (w - spaceThick) / 2;
                    stereoRightAudioMeter.setBounds(0, 0, singleWidth, h);
                    leftOrPhaseToRightBackgroundBounds.setBounds(singleWidth, 0, w - (2 * singleWidth), h);
                    monoAudioMeter.setBounds(w - singleWidth, 0, singleWidth, h);
                }
            }
        }
        // Repaints after every layout, since child bounds and gap rectangles may all have moved.
        fullRepaint();
    }

    /**
     * Provides the used channel
     *
     * @return AudioChannel the used channel (MONO, STEREO, etc)
     */
    public AudioChannelEnum getAudioChannel() {
        return this.audioChannel;
    }

    /**
     * Sets which AudioChannel is used. 
     * 
     * Update all embedded AudioBar components according to 
     * the new AudioChannel value
     *
     * @param audioChannel the channel to set (MONO, STEREO, etc)
     */
    public void setAudioChannel(AudioChannelEnum audioChannel) {
        // Setting the current channel again does nothing, so an existing right bar and its
        // settings are kept.
        if (!this.audioChannel.equals(audioChannel)) {
            this.audioChannel = audioChannel;
            if (this.audioChannel.isMono()) {
                // Once the right bar is dropped, every setter and painter skips it through its
                // null check.
                stereoRightAudioMeter = null;
            } else {
                try {
                    // The new right bar takes over the mono bar's bean properties so both channels
                    // look alike. If copying fails, the error is only logged and the new bar keeps
                    // whatever was copied so far.
                    stereoRightAudioMeter = new AudioBar();
                    BeanUtils.copyProperties(stereoRightAudioMeter, this.monoAudioMeter);
                } catch (IllegalAccessException ex) {
                    log.error("A problem occured while cloning the AudioBar",
                            ex);
                } catch (InvocationTargetException ex) {
                    log.error("A problem occured while cloning the AudioBar",
                            ex);
                }
            }
            // Component.setBounds(Rectangle) delegates to the int overload overridden here, so
            // this re-runs the layout for the new channel count without moving the component.
            setBounds(getBounds());
        }
    }

    /**
     * Returns the thickness of the mono audio bar across its orientation.
     * 
     * @return the width for vertical orientations, the height otherwise
     */
    public int getMonoBarWidth() {
        // Thickness is measured across the bar: the width for 90 and 270 degrees, the height for
        // any other angle.
        if (orientationAngle == 90 || orientationAngle == 270) {
            return monoAudioMeter.getBounds().width;
        } else {
            return monoAudioMeter.getBounds().height;
        }
    }

    /**
     * Internal test ONLY
     * 
     * @param args ignored
     */
    public static void main(String[] args) {
        // Manual test: four composites, one per orientation, are fed changing levels every 30 ms
        // until the window is closed.
        BasicConfigurator.configure();
        RiverdanceRepaintManager riverdance = new RiverdanceRepaintManager();
        // Installs the Riverdance repaint manager with double buffering off, and starts its
        // painting thread before any component is shown.
        RepaintManager.setCurrentManager(riverdance);
        RepaintManager.currentManager(null).setDoubleBufferingEnabled(false);

        RiverdancePaintingThread t = new RiverdancePaintingThread(riverdance);
        t.start();
        JFrame frame = new JFrame("AudioBar component test");
        Container pane = frame.getContentPane();
        AudioBarComposite bar = new AudioBarComposite();
        bar.setName("bar1");
        bar.setOrientationAngle(90);
        bar.setShowPeak(true);
        bar.setShowVu(true);
        bar.setLowerZoneLimit(50);
        bar.setMiddleZoneLimit(70);
        bar.setTicksPosition(new float[]{0, 10, 15, 33.3f, 50, 66.6f, 75, 100});
        bar.setTicksEnabled(true);
        bar.setBackground(Color.black);
        bar.setBounds(620, 20, 66, 578);

        AudioBarComposite bar2 = new AudioBarComposite();
        bar2.setName("bar2");
        bar2.setOrientationAngle(180);
        bar2.setShowPeak(true);
        bar2.setShowVu(true);
        bar2.setLowerZoneLimit(50);
        bar2.setMiddleZoneLimit(70);
        bar2.setTicksPosition(new float[]{0, 10, 15, 33.3f, 50, 66.6f, 75, 100});
        bar2.setTicksEnabled(true);
        bar2.setBackground(Color.black);
        bar2.setBounds(20, 20, 578, 66);
        AudioBarComposite bar3 = new AudioBarComposite();
        bar3.setName("bar3");
        bar3.setOrientationAngle(270);
        bar3.setShowPeak(true);
        bar3.setShowVu(true);
        bar3.setLowerZoneLimit(50);
        bar3.setMiddleZoneLimit(70);
        bar3.setTicksPosition(new float[]{0, 10, 15, 33.3f, 50, 66.6f, 75, 100});
        bar3.setTicksEnabled(true);
        bar3.setBackground(Color.black);
        bar3.setBounds(20, 100, 66, 578);


        AudioBarComposite bar4 = new AudioBarComposite();
        bar4.setName("bar4");
        bar4.setOrientationAngle(0);
        bar4.setShowPeak(true);
        bar4.setShowVu(true);
        bar4.setLowerZoneLimit(50);
        bar4.setMiddleZoneLimit(70);
        bar4.setTicksPosition(new float[]{0, 10, 15, 33.3f, 50, 66.6f, 75, 100});
        bar4.setTicksEnabled(true);
        bar4.setBackground(Color.black);
        bar4.setBounds(100, 620, 578, 66);

        // Middle button cycles the audio channel, other buttons except the first toggle the phase meter
        MouseAdapter adapt = new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                } else if (e.getButton() == MouseEvent.BUTTON2) {
                    //get the next channel depending on the actual setting
                    AudioChannelEnum curr = ((AudioBarComposite) e.getComponent()).getAudioChannel();
                    // Finds the channel after the current one. When the current one is the last or
                    // is not found, next keeps the first element, so the cycle wraps around.
                    Iterator<?> itr = AudioChannelEnum.iterator();
                    AudioChannelEnum tmp = (AudioChannelEnum) itr.next();
                    AudioChannelEnum next = tmp;
                    while (true) {
                        if (curr.equals(tmp)) {
                            if (itr.hasNext()) {
                                next = (AudioChannelEnum) itr.next();
                            }
                            break;
                        } else {
                            tmp = (AudioChannelEnum) itr.next();
                            if (!itr.hasNext()) {
                                break;
                            }
                        }
                    }

                    ((AudioBarComposite) e.getComponent()).setAudioChannel(next);
                } else {
                    AudioBarComposite comp = (AudioBarComposite) e.getComponent();
                    comp.setPhaseMeterEnabled(!comp.isPhaseMeterEnabled());
                }
            }
        };
        bar.addMouseListener(adapt);
        bar2.addMouseListener(adapt);
        bar3.addMouseListener(adapt);
        bar4.addMouseListener(adapt);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        pane.setLayout(null);
        pane.setBackground(Color.DARK_GRAY);



        JPanel panel = new JPanel(null);
        panel.setOpaque(false);
        panel.add(bar, 0);
        panel.add(bar2, 1);
        panel.add(bar3, 2);
        panel.add(bar4, 3);

        panel.setBounds(0, 0, 800, 768);
        panel.setBackground(Color.lightGray);
        pane.add(panel);
        frame.setSize(new Dimension(800, 768));
        // Registers the content pane's components with the repaint manager before the frame is
        // shown.
        riverdance.createComponentRegionStack(pane);

        frame.setVisible(true);

        int i = 0;


        while (true) {
            try {
                // An interrupted sleep is ignored and the loop goes on.
                Thread.sleep(30);
            } catch (InterruptedException e) {
            }


            // vuL ramps from 0 to 100 and wraps. Each peak is 10% above its VU, capped at 100;
            // e.g. VU 95 gives 104.5, shown as 100. Phase is random in [-1, 1).
            float vuL = i;
            float peakL = (float) Math.min(100d, vuL * 1.1d);
            float vuR = (float) (Math.random() * 100d);
            float peakR = (float) Math.min(100d, vuR * 1.1d);
            float phase = (float) (Math.random() * 2f) - 1.0f;
            bar.setVu(vuL, vuR);
            bar.setPeak(peakL, peakR);
            bar.setPhase(phase);
            bar.repaint();
            bar2.setVu(vuL, vuR);
            bar2.setPeak(peakL, peakR);
            bar2.setPhase(phase);
            bar2.repaint();
            bar3.setVu(vuL, vuR);
            bar3.setPeak(peakL, peakR);
            bar3.setPhase(phase);
            bar3.repaint();
            bar4.setVu(vuL, vuR);
            bar4.setPeak(peakL, peakR);
            bar4.setPhase(phase);
            bar4.repaint();
            i = (i + 1) % 101;
        }
    }
}
