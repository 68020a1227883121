/*
 * Setter contract for a detected video format: an int format code, short horizontal and vertical
 * sizes, a float frequency, an interlace flag, and the aspect ratio as an int numerator and
 * denominator.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.VideoFormat;

public interface VideoFormatData extends VideoFormat, ProbingData
{
    public void setFormat(int format);
    
    public void setHorizontalSize(short size);

    public void setVerticalSize(short size);

    public void setFrequency(float frequency);

    public void setInterlaced(boolean interlaced);

    public void setAspectRatioNumerator(int aspectRatioNumerator);
    
    public void setAspectRatioDenominator(int aspectRatioDenominator);
    
}
