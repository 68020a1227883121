/*
 * Read-only control view that exposes, for each of sixteen loudness probes, a video source and an
 * audio program as single bytes, on top of the generic Control contract.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/**
 * Only getters are declared here, thirty-two in all, paired per probe; because they return a byte,
 * any value outside -128..127 cannot be returned.
 */
public interface LoudnessProbeAssignmentControl extends Control
{
    /**
     * Probe numbering starts at 1, and each probe's video source getter comes directly before its
     * audio program getter.
     */
    byte getLoudnessProbe1VideoSrc();

    byte getLoudnessProbe1AudioProgram();

    byte getLoudnessProbe2VideoSrc();

    byte getLoudnessProbe2AudioProgram();

    byte getLoudnessProbe3VideoSrc();

    byte getLoudnessProbe3AudioProgram();

    byte getLoudnessProbe4VideoSrc();

    byte getLoudnessProbe4AudioProgram();

    byte getLoudnessProbe5VideoSrc();

    byte getLoudnessProbe5AudioProgram();

    byte getLoudnessProbe6VideoSrc();

    byte getLoudnessProbe6AudioProgram();

    byte getLoudnessProbe7VideoSrc();

    byte getLoudnessProbe7AudioProgram();

    byte getLoudnessProbe8VideoSrc();

    byte getLoudnessProbe8AudioProgram();

    byte getLoudnessProbe9VideoSrc();

    byte getLoudnessProbe9AudioProgram();

    byte getLoudnessProbe10VideoSrc();

    byte getLoudnessProbe10AudioProgram();

    byte getLoudnessProbe11VideoSrc();

    byte getLoudnessProbe11AudioProgram();

    byte getLoudnessProbe12VideoSrc();

    byte getLoudnessProbe12AudioProgram();

    byte getLoudnessProbe13VideoSrc();

    byte getLoudnessProbe13AudioProgram();

    byte getLoudnessProbe14VideoSrc();

    byte getLoudnessProbe14AudioProgram();

    byte getLoudnessProbe15VideoSrc();

    byte getLoudnessProbe15AudioProgram();

    byte getLoudnessProbe16VideoSrc();

    byte getLoudnessProbe16AudioProgram();
}
