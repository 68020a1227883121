/*
 * Defines three signal directions as commons-lang valued enums and resolves loosely written
 * direction tags. getEnum(String) trims and lower-cases its input, then matches by prefix before
 * falling back to an exact name lookup.
 */
package com.briberia.monako.data;

import java.util.Iterator;

import org.apache.commons.lang.enums.ValuedEnum;

public class DirectionEnum extends ValuedEnum
{
    public static final int  INPUT_VALUE 		= 10;
    public static final int  OUTPUT_VALUE 		= 20;
    public static final int  BIDIRECTIONAL_VALUE = 30;
    
    public static final String  INPUT_TAG 			= "input";
    public static final String  OUTPUT_TAG 			= "output";
    public static final String INPUT_SHORT_TAG 		= "i";
    public static final String OUTPUT_SHORT_TAG 	= "o";
    public static final String BIDIRECTIONAL_TAG 	= "io";
    
    public static final DirectionEnum INPUT = new DirectionEnum(INPUT_TAG, INPUT_VALUE);
    public static final DirectionEnum OUTPUT = new DirectionEnum(OUTPUT_TAG, OUTPUT_VALUE);
    public static final DirectionEnum BIDIRECTIONAL = new DirectionEnum(BIDIRECTIONAL_TAG, BIDIRECTIONAL_VALUE); 
    
    private DirectionEnum(String aName, int aValue)
    {
        super(aName, aValue);
    }

    public boolean isSupported(DirectionEnum direction)
    {
        // A bidirectional value accepts any direction, even a null argument. Otherwise only the
        // identical constant matches, so INPUT.isSupported(BIDIRECTIONAL) is false.
        if(this==BIDIRECTIONAL)
        {
            return true;
        }
        if(this==direction)
        {
            return true;
        }
        return false;
    }
    
    public static Iterator iterator()
    {
        return iterator(DirectionEnum.class);
    }
    
    public static DirectionEnum getEnum(int aValue)
    {
	   return (DirectionEnum)getEnum(DirectionEnum.class, aValue);        
    }
    
    /**
     * Covenient method to create enum with tag case ignored 
     * Note: There are shorted versions of tag;
     */
    public static DirectionEnum getEnum(String aName)
    {
        DirectionEnum result = null;
       
        if(aName != null)
        {
            String tag = aName.trim().toLowerCase();
            // The "io" prefix must be tested before "i", or "io" would resolve to INPUT. For
            // example, "IO " becomes "io" and yields BIDIRECTIONAL.
            if(tag.startsWith(BIDIRECTIONAL_TAG))
            {
                result = BIDIRECTIONAL;
            }
            // assume input tag is short or single char
            else if(tag.startsWith(INPUT_SHORT_TAG))
            {
                result = INPUT;
            }
            else if(tag.startsWith(OUTPUT_SHORT_TAG))
            {
                result = OUTPUT;
            }
            else
            {
                // This is reached only for tags that do not start with "io", "i" or "o". It passes
                // the untrimmed original text, so ValuedEnum's exact name match applies, and an
                // unknown name yields null.
                result = (DirectionEnum)getEnum(DirectionEnum.class, aName);
            }
        }
        
        return result;
    }

}
