package com.briberia.icontrol.widget.audio;

import com.briberia.icontrol.widget.CustomizableModel;

/**
 * Model of an audio meter widget: its source format, its scale and how many bars it shows.
 */
public class AudioMeterModel extends CustomizableModel {
    private static final long serialVersionUID = 1L;

    /** Format of the audio the meter measures. */
    public enum AudioSourceFormat {
        PCM, DOLBY_E, DOLBY_DIGITAL, DOLBY_DIGITAL_PLUS
    }

    private AudioSourceFormat audioSourceFormat = AudioSourceFormat.PCM;

    private AudioScaleURI audioScale;

    private int barCount = 2;

    public AudioSourceFormat getAudioSourceFormat() {
        return audioSourceFormat;
    }

    public void setAudioSourceFormat(AudioSourceFormat audioSourceFormat) {
        this.audioSourceFormat = audioSourceFormat;
    }

    public AudioScaleURI getAudioScale() {
        return audioScale;
    }

    public void setAudioScale(AudioScaleURI audioScale) {
        this.audioScale = audioScale;
    }

    public int getBarCount() {
        return barCount;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }
}
