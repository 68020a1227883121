/*
 * A plain serializable holder for the AudioSource properties. The setters store values without
 * checks, so the ints stay 0 and the URI and type stay null until they are set.
 */
package com.briberia.adapters.agent.audioout;

import java.io.Serializable;

public class AudioSourceImpl implements AudioSource, Serializable{

    private static final long serialVersionUID = -1126311848378635846L;

    private int sourceHardSlotId;
    private int audioSignal;
    private int videoSignal;
    private String uri;
    /**
     * Kinds of source the type property can hold, referenced elsewhere as
     * AudioSourceImpl.AudioSourceType.
     */
    public enum AudioSourceType {
        EMBEDDED,
        AUDIO_DISCRET,
        STREAMING
    }
    /**
     * This field is public as well as reached through getType and setType, so code can assign it
     * directly.
     */
    public AudioSourceType type;

    public int getAudioSignal() {
        return audioSignal;
    }

    public void setAudioSignal(int audioSignal) {
        this.audioSignal = audioSignal;
    }
    
    public AudioSourceType getType() {
        return type;
    }
    
    public void setType(AudioSourceType type) {
    	this.type = type;
    }

    public int getSourceHardSlotId() {
        return sourceHardSlotId;
    }

    public void setSourceHardSlotId(int sourceHardSlotId) {
        this.sourceHardSlotId = sourceHardSlotId;
    }

    public int getVideoSignal() {
        return videoSignal;
    }

    public void setVideoSignal(int videoSignal) {
        this.videoSignal = videoSignal;
    }

    public String getURI() {
        return uri;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

}
