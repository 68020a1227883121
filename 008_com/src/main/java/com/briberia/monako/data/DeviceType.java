package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

/*
 * The more generic type Device is used as "last-resort" 
 * case when the type can not be determined by XML or by Embedded SW.
 * The real Device types are set as the text string with their corresponding values    
 */

public class DeviceType extends ValuedEnum 
{
    /**
     * Values are spaced by 10; the name and value must each stay unique for the getEnum lookups.
     */
    public static final String  CARD_NAME 	= "card";
    public static final int  	CARD_VALUE 	= 10;
    public static final DeviceType   CARD 	= new DeviceType(CARD_NAME, CARD_VALUE);
    
    public static final String  DEVICE_NAME 	= "device";
    public static final int  	DEVICE_VALUE 	= 20;
    public static final DeviceType   DEVICE 	= new DeviceType(DEVICE_NAME, DEVICE_VALUE);
    
    public static final String  FRAME_NAME 	= "frame";
    public static final int  	FRAME_VALUE 	= 30;
    public static final DeviceType   FRAME 		= new DeviceType(FRAME_NAME, FRAME_VALUE);
    
    public static final String  ROUTER_NAME 	= "router";
    public static final int  	ROUTER_VALUE 	= 40;
    public static final DeviceType   ROUTER 	= new DeviceType(ROUTER_NAME, ROUTER_VALUE);
    
    public static final String  HEAD_NAME 	= "head";
    public static final int  	HEAD_VALUE 	= 50;
    public static final DeviceType   HEAD 	= new DeviceType(HEAD_NAME, HEAD_VALUE);

    private DeviceType(String name, int value)
	{
        super(name, value);
	}
    
    /**
     * Returns null when no type has this name or value.
     */
    public static DeviceType getEnum(String aName)
    {
	   return (DeviceType)getEnum(DeviceType.class, aName);        
    }
    
    public static DeviceType getEnum(int aValue)
    {
	   return (DeviceType)getEnum(DeviceType.class, aValue);        
    }
    
    /**
     * Gives name and value, for example "card_10".
     */
    public String toString()
    {
        return getName() + "_" + getValue();
    }
}
