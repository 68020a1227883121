/*
 * Controls brightness, contrast and gamma separately for the red, green and blue channels, as nine
 * byte values, each with its own getter and setter. resetAll instead takes a single byte value for
 * one call covering the control as a whole.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Control;

/**
 * A control written to its device; the methods of HeadBrightnessContrastGammaControlImpl.
 */
public interface HeadBrightnessContrastGammaControl extends Control
{
    void resetAll(byte value);

    byte getBlueBrightness();

    void setBlueBrightness(byte blueBrightness);

    byte getBlueContrast();

    void setBlueContrast(byte blueContrast);

    byte getBlueGamma();

    void setBlueGamma(byte blueGamma);

    byte getGreenBrightness();

    void setGreenBrightness(byte greenBrightness);

    byte getGreenContrast();

    void setGreenContrast(byte greenContrast);

    byte getGreenGamma();

    void setGreenGamma(byte greenGamma);

    byte getRedBrightness();

    void setRedBrightness(byte redBrightness);

    byte getRedContrast();

    void setRedContrast(byte redContrast);

    byte getRedGamma();

    void setRedGamma(byte redGamma);
}
