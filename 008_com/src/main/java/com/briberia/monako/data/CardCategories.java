package com.briberia.monako.data;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Enumerated object of card category identifiers
 */
public class CardCategories extends ValuedEnum
{
    /** Enum value for audio card category */
    public static final int AUDIO_VALUE = 10;

    /** Enum value for video card category */
    public static final int VIDEO_VALUE = 20;

    /** Enum value for GPI line card category */
    public final static int GPI_VALUE = 30;
    
    /** Enum name for audio card category */
    public static final String AUDIO_NAME = "audio";

    /** Enum name for video card category */
    public static final String VIDEO_NAME = "video";

    /**
     *  Enum name for GPI_Line card category 
     */
    public final static String GPI_NAME = "GPI_Line";
    
    /** Enum object for audio card category */
    public final static CardCategories AUDIO = new CardCategories(AUDIO_NAME, AUDIO_VALUE);
    
    /** Enum object for video card category */
    public final static CardCategories VIDEO = new CardCategories(VIDEO_NAME, VIDEO_VALUE);
    
    /** Enum object for GPI line card category */
    public final static CardCategories GPI = new CardCategories(GPI_NAME, GPI_VALUE);
    
    
     /** 
     * Use constants defined in the class. 
     */
    private CardCategories(String name, int value)
    {
        // The ValuedEnum constructor registers each constant under this class, which is what lets
        // the lookups below find it.
        super(name, value);
    }

    /**
     * Get the instance identified by the supplied name.
     */
    public static CardCategories getEnum(String name)
    {
        // This returns null for an unknown name rather than throwing.
        return (CardCategories) getEnum(CardCategories.class, name);
    }

    /**
     * Return the enumerated type for this value.
     */
    public static CardCategories getEnum(int value)
    {
        // This returns null when no constant has the value, for example 15.
        return (CardCategories) getEnum(CardCategories.class, value);
    }
    
    /**
     * Get the map of enumerations: name-> enum value
     */
    public static Map getEnumMap()
    {
        return getEnumMap(CardCategories.class);
    }
    /**
     * get the ordered (by value) list of enum values
     */
    public static List getEnumList()
    {
        // The list is ordered by value: AUDIO (10), VIDEO (20), GPI (30).
        return getEnumList(CardCategories.class);
    }

    /**
     * returns an iterator over the ordered (by value) list of enum values
     */
    public static Iterator iterator()
    {
        return iterator(CardCategories.class);
    }
}
