/*
 * Mutable timecode contract that joins Timecode, ProbingData and TimeData. It holds a long value,
 * eight LTC bytes numbered 0 to 7 and a video format, and returns a packed form as a long.
 */
package com.briberia.monako.data.entity;

import com.briberia.monako.data.Timecode;

public interface TimecodeData extends Timecode, ProbingData, TimeData
{
    /**
     * String key constant; in an interface it is public, static and final whether or not those
     * words are written.
     */
    public static final String VIDEO_FORMAT_TAG = "videoFormat";
    
    public void setValue(long value);
    public void setLTC0(byte ltc0);
    public void setLTC1(byte ltc1);
    public void setLTC2(byte ltc2);
    public void setLTC3(byte ltc3);
    public void setLTC4(byte ltc4);
    public void setLTC5(byte ltc5);
    public void setLTC6(byte ltc6);
    public void setLTC7(byte ltc7);

    public void setVideoFormat(int videoFormat);

    public void fillDateAndTimeZone();

    long getPackedValue();
}
