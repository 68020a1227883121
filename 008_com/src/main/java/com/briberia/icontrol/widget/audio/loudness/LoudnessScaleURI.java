package com.briberia.icontrol.widget.audio.loudness;

import com.briberia.icontrol.widget.audio.AudioScaleURI;

/**
 * Reference to the audio scale a loudness meter uses.
 */
public class LoudnessScaleURI extends AudioScaleURI {
    private static final long serialVersionUID = 1L;

    public LoudnessScaleURI(String uri) {
        super(uri);
    }
}
