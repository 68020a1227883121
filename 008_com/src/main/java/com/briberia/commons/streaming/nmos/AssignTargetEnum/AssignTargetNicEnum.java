/*
 * Names the network interfaces an assign target can be bound to, and parses them
 * case-insensitively. It also lists the physical LAN names without VLAN.
 */
package com.briberia.commons.streaming.nmos.AssignTargetEnum;

public enum AssignTargetNicEnum
{
    LAN1, LAN2, LAN3, LAN4, LAN5, LAN6, VLAN;

    public static AssignTargetNicEnum getValue( String value )
    {
        if ( value == null )
        {
            throw new IllegalArgumentException( value );
        }

        AssignTargetNicEnum assignTargetNic = AssignTargetNicEnum.valueOf( value.toUpperCase() );

        if ( assignTargetNic == null )
        {
            throw new IllegalArgumentException( value );
        }
        else
        {
            return assignTargetNic;
        }
    }

    public static final String[] getNicNameArray()
    {
        // The size is 6 because six constants are not VLAN; adding a LAN constant needs this size
        // raised too, or the fill overflows the array.
        String[] lan = new String[6];
        int i = 0;
        for ( AssignTargetNicEnum nic : values() )
        {
            // Skipping VLAN keeps declaration order, so the result is LAN1 through LAN6.
            if ( nic != VLAN )
            {
                lan[i] = nic.name();
                i++;
            }
        }
        return lan;
    }
}
