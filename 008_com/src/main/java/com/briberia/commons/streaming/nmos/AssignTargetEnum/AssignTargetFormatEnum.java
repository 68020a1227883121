/*
 * Names the delivery formats an assign target can use, and parses them from text
 * case-insensitively.
 */
package com.briberia.commons.streaming.nmos.AssignTargetEnum;

public enum AssignTargetFormatEnum
{
    MULTICAST, UNICAST, HTTP, RTMP, RTSP;

    public static AssignTargetFormatEnum getValue( String value )
    {
        if ( value == null )
        {
            throw new IllegalArgumentException( value );
        }

        // Upper-casing lets "unicast" resolve to UNICAST; a name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        AssignTargetFormatEnum assignTargetFormat = AssignTargetFormatEnum.valueOf( value.toUpperCase() );

        if ( assignTargetFormat == null )
        {
            throw new IllegalArgumentException( value );
        }
        else
        {
            return assignTargetFormat;
        }
    }
}
