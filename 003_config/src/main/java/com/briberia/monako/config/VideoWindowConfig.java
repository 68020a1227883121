/*
 * Adds to a window the settings of the video it shows through a scaler: the source cropping, a
 * sandbox size, a widget bound, and the de-interlace and stereo modes, each with a matching
 * setter.
 */
package com.briberia.monako.config;

import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.data.decoder.Cropping;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A window that shows a video source through a scaler.
 */
public interface VideoWindowConfig extends WindowConfig {

    Cropping getVideoCropping();

    void setVideoCropping(Cropping cropping);

    Dimension getSandboxDimension();

    void setSandboxDimension(Dimension dimension);

    Rectangle getWidgetBound();

    void setWidgetBound(Rectangle bound);

    DeinterlacerModeEnum getDeinterlacerMode();

    void setDeinterlacerMode(DeinterlacerModeEnum mode);

    SetWindowLayout.StereoMode getStereoMode();

    void setStereoMode(SetWindowLayout.StereoMode stereoMode);
}
