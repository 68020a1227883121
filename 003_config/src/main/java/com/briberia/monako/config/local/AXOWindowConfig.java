package com.briberia.monako.config.local;

import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.config.DeinterlacerModeEnum;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.data.decoder.Cropping;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A video window of an AXO head. It has no hardware of its own: it only shows while the layout
 * manager has attached one of the shared scalers to it, and its apply methods copy its settings
 * onto that scaler and send the scaler's pcodes.
 */
public class AXOWindowConfig implements VideoWindowConfig {

    private final int headNumber;

    private Rectangle videoBound = new Rectangle();

    private Cropping cropping = new Cropping();

    private Dimension sandboxDimension = new Dimension();

    private Rectangle widgetBound = new Rectangle();

    private DeinterlacerModeEnum deinterlacerMode = DeinterlacerModeEnum.AUTOMATIC;

    private SetWindowLayout.StereoMode stereoMode = SetWindowLayout.StereoMode.MONOSCOPIC;

    /**
     * Stacking order on the head: a higher priority is above and claims its area first.
     */
    private int priority;

    private boolean visible = true;

    private LocalVideoWindowConfig scaler;

    public AXOWindowConfig(final int headNumber) {
        this.headNumber = headNumber;
    }

    public WindowConfigType getWindowConfigType() {
        return WindowConfigType.VIDEO_WINDOW_CFG;
    }

    /**
     * The id of the attached scaler, -1 without one.
     */
    public int getId() {
        final LocalVideoWindowConfig current = scaler;
        return current == null ? -1 : current.getId();
    }

    public int getHeadId() {
        return headNumber;
    }

    /**
     * The head is fixed by the layout manager that created the window.
     */
    public void setHeadNumber(byte aHeadNumber) {
    }

    public synchronized void reset() {
        videoBound = new Rectangle();
        cropping = new Cropping();
        sandboxDimension = new Dimension();
        widgetBound = new Rectangle();
        deinterlacerMode = DeinterlacerModeEnum.AUTOMATIC;
        stereoMode = SetWindowLayout.StereoMode.MONOSCOPIC;
    }

    public Rectangle getVideoBound() {
        return videoBound;
    }

    public synchronized void setVideoBound(final Rectangle bound) {
        videoBound = new Rectangle(bound);
    }

    public Cropping getVideoCropping() {
        return cropping;
    }

    public synchronized void setVideoCropping(final Cropping aCropping) {
        cropping = (Cropping) aCropping.clone();
    }

    public Dimension getSandboxDimension() {
        return sandboxDimension;
    }

    public synchronized void setSandboxDimension(final Dimension dimension) {
        sandboxDimension = new Dimension(dimension);
    }

    public Rectangle getWidgetBound() {
        return widgetBound;
    }

    public synchronized void setWidgetBound(final Rectangle bound) {
        widgetBound = new Rectangle(bound);
    }

    public DeinterlacerModeEnum getDeinterlacerMode() {
        return deinterlacerMode;
    }

    public synchronized void setDeinterlacerMode(final DeinterlacerModeEnum mode) {
        deinterlacerMode = mode;
    }

    public SetWindowLayout.StereoMode getStereoMode() {
        return stereoMode;
    }

    public synchronized void setStereoMode(final SetWindowLayout.StereoMode aStereoMode) {
        stereoMode = aStereoMode;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(final int priority) {
        this.priority = priority;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * A window is shown only when visible and with a non-empty bound.
     */
    public boolean isDisplayable() {
        return visible && !videoBound.isEmpty();
    }

    public WindowConfig getAttachedScaler() {
        return scaler;
    }

    /**
     * null detaches the window from its scaler.
     */
    public synchronized void attachToScaler(final WindowConfig aScaler) {
        scaler = (LocalVideoWindowConfig) aScaler;
    }

    /**
     * Copies the settings onto the attached scaler and sends its layout; false without a scaler.
     */
    public synchronized boolean applyWindowLayout() {
        if (scaler == null)
            return false;
        if (scaler.getHeadId() != headNumber)
            scaler.setHeadNumber((byte) headNumber);
        scaler.setVideoBound(videoBound);
        scaler.setVideoCropping(cropping);
        scaler.setSandboxDimension(sandboxDimension);
        scaler.setWidgetBound(widgetBound);
        scaler.setDeinterlacerMode(deinterlacerMode);
        scaler.setStereoMode(stereoMode);
        return scaler.applyWindowLayout();
    }

    public synchronized boolean applyWindowAttributes() {
        if (scaler == null)
            return false;
        return scaler.applyWindowAttributes();
    }
}
