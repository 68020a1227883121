/*
 * Identity scaling provider: every getScaled and getNormalized overload returns its argument
 * unchanged, so normalized and scaled values are the same number.
 */
package com.briberia.commons.scaling;

import java.awt.Font;

public class NoScalingProvider implements ScalerProvider
{

     public int getScaled(int normalized)
     {
          return normalized;
     }
     public float getScaled(float normalized)
     {
          return normalized;
     }

     public double getScaled(double normalized)
     {
          return normalized;
     }

     public int getNormalized(int scaled)
     {
          return scaled;
     }
     public float getNormalized(float scaled)
     {
          return scaled;
     }

     public double getNormalized(double scaled)
     {
          return scaled;
     }

     /**
      * Returns the same Font instance it receives, with no new font derived.
      */
     public Font getUIScaledFont(Font normalized)
     {
          return normalized;
     }
}
