package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/**
 * A control written to its device; the methods of HeadColorSaturationControlImpl.
 */
public interface HeadColorSaturationControl extends Control
{
    boolean isControleable();

    byte getDefaultGain();

    byte getColorSaturation();

    void setColorSaturation(byte colorSaturation);
}
