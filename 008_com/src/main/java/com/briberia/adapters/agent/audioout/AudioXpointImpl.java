/*
 * A mutable holder: the constructor sets the two URIs, which the setters can change later, and the
 * source stays null until setAudioSource is called.
 */
package com.briberia.adapters.agent.audioout;

/**
 * The crosspoint of an audio output: its input, its output and the source feeding it.
 */
public class AudioXpointImpl implements AudioXpoint {

    private String inputUri;

    private String outputUri;

    private AudioSource audioSource;

    /**
     * Neither URI is checked, so either may be null.
     */
    public AudioXpointImpl(String inputUri, String outputUri) {
        this.inputUri = inputUri;
        this.outputUri = outputUri;
    }

    public String getInputUri() {
        return inputUri;
    }

    public void setInputUri(String inputUri) {
        this.inputUri = inputUri;
    }

    public String getOutputUri() {
        return outputUri;
    }

    public void setOutputUri(String outputUri) {
        this.outputUri = outputUri;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(AudioSource audioSource) {
        this.audioSource = audioSource;
    }
}
