/*
 * Models a crosspoint that links an input URI to an output URI, with the audio source carried over
 * that link.
 */
package com.briberia.adapters.agent.audioout;

/**
 * Internal Xpoint representation
 */
public interface AudioXpoint {
    String getInputUri();

    void setInputUri(String inputUri);

    String getOutputUri();

    void setOutputUri(String outputUri);
    
    AudioSource getAudioSource();

    void setAudioSource(AudioSource audioSource);
}
