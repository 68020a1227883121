package com.briberia.monako.data;

/**
 * A date carried in the binary groups of an SMPTE timecode (YYMMDD or Modified Julian Date).
 */
public interface SmpteDate extends DateInfo
{
    boolean isYYMMDD();

    boolean isModifiedJulianDate();
}
