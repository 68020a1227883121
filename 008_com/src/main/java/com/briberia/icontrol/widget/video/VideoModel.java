package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.CustomizableModel;

/**
 * Model of a video widget: the source it shows, its label and how closed captions are shown.
 */
public class VideoModel extends CustomizableModel {
    private static final long serialVersionUID = 1L;

    /** How the widget shows closed captions. */
    public enum CCMode {
        OFF, CC1, CC2, CC3, CC4, TEXT1, TEXT2, TEXT3, TEXT4
    }

    private String src;

    private String label;

    private CCMode ccMode = CCMode.OFF;

    private AspectRatioModel.AUTOMATIC_ASPECT_RATIO automaticAspectRatio = AspectRatioModel.AUTOMATIC_ASPECT_RATIO.OFF;

    private DynamicRange dynamicRange = DynamicRange.SDR;

    /** URI of the video source (a channel or a stream). */
    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public CCMode getCcMode() {
        return ccMode;
    }

    public void setCcMode(CCMode ccMode) {
        this.ccMode = ccMode;
    }

    public AspectRatioModel.AUTOMATIC_ASPECT_RATIO getAutomaticAspectRatio() {
        return automaticAspectRatio;
    }

    public void setAutomaticAspectRatio(AspectRatioModel.AUTOMATIC_ASPECT_RATIO automaticAspectRatio) {
        this.automaticAspectRatio = automaticAspectRatio;
    }

    public DynamicRange getDynamicRange() {
        return dynamicRange;
    }

    public void setDynamicRange(DynamicRange dynamicRange) {
        this.dynamicRange = dynamicRange;
    }
}
