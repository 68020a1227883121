/*
 * Control for one TR 101 290 threshold, keyed by input video, probe and event type bytes, with an
 * int threshold that can be read and written.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

public interface TR101290CalibrationControl extends Control
{
    public byte getInputVideoNb();

    public byte getProbeNb();

    public byte getEventTypeId();

    public int getThreshold();

    public void setThreshold(int threshold);
}
