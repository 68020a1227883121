package com.briberia.icontrol.widget.video;

/**
 * Aspect ratio settings of a video widget.
 */
public final class AspectRatioModel {

    /** Whether the widget follows the aspect ratio signalled in the video (AFD / WSS) or not. */
    public enum AUTOMATIC_ASPECT_RATIO {
        OFF, AFD, WSS, AFD_AND_WSS
    }

    private AspectRatioModel() {
    }
}
