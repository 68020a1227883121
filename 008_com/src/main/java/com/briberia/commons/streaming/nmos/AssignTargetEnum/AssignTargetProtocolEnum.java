/*
 * Names the transport protocols an assign target can use, and parses them from text
 * case-insensitively.
 */
package com.briberia.commons.streaming.nmos.AssignTargetEnum;

public enum AssignTargetProtocolEnum
{
    UDP, RTP, TCP;

    public static AssignTargetProtocolEnum getValue( String value )
    {
        if ( value == null )
        {
            throw new IllegalArgumentException( value );
        }

        // Upper-casing lets "rtp" resolve to RTP; a name with no matching constant makes valueOf
        // throw IllegalArgumentException.
        AssignTargetProtocolEnum assignTargetProtocol = AssignTargetProtocolEnum.valueOf( value.toUpperCase() );

        if ( assignTargetProtocol == null )
        {
            throw new IllegalArgumentException( value );
        }
        else
        {
            return assignTargetProtocol;
        }
    }
}
