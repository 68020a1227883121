/*
 * Describes an audio source by its type, hardware slot, audio and video signal values and URI,
 * each through a getter and setter pair.
 */
package com.briberia.adapters.agent.audioout;

public interface AudioSource {
    int getAudioSignal();

    void setAudioSignal(int audioSignal);

    void setType(AudioSourceImpl.AudioSourceType type);

    AudioSourceImpl.AudioSourceType getType();

    int getSourceHardSlotId();

    void setSourceHardSlotId(int sourceHardSlotId);

    int getVideoSignal();

    void setVideoSignal(int videoSignal);

    String getURI();

    void setURI(String URI);
}
