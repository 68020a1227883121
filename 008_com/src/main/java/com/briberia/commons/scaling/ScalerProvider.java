/*
 * Converts ints, floats, doubles and fonts between normalized and scaled units; getScaled maps
 * normalized values to scaled ones, getNormalized the reverse.
 */
package com.briberia.commons.scaling;

import java.awt.Font;

public interface ScalerProvider
{
     public int getScaled(int normalized);
     public float getScaled(float normalized);
     public double getScaled(double normalized);

     public int getNormalized(int scaled);
     public float getNormalized(float scaled);
     public double getNormalized(double scaled);
     public Font getUIScaledFont(Font normalized);
}
