package com.briberia.commons.streaming.nmos.AssignTargetEnum;

import java.util.ArrayList;
import java.util.List;

public enum AssignTargetCodingEnum
{
    /**
     * Declaration order is the order getElementsInCategory returns, so "video" gives MP2T, RAW,
     * SDI, H264.
     */
    MP2T("MPEG-TS or RTP/ES", "MPEG2-TS", "video"),
    RAW("ST2110-20 (video)", "ST2110-20", "video"),
    SDI("ST2022-6", "ST2022-6", "video"),
    L24("ST2110-30 (audio)", "ST2110-30", "audio"),
    UNDEFINED("Undefined", "Undefined", "Undefined"),
    ANC("ST2110-40 (ancillary)", "ST2110-40", "anc"),
    H264("H264", "H264", "video");

    private final String codingDisplayName;
    private final String shortName;
    private final String category;

    private AssignTargetCodingEnum( String displayName, String shortName, String category )
    {
        this.codingDisplayName = displayName;
        this.shortName = shortName;
        this.category = category;
    }

    /**
     * Returns the display name
     */
    public final String getDisplayName()
    {
        return codingDisplayName;
    }

    /**
     * Returns the short name
     */
    public final String getShortName()
    {
        return shortName;
    }

    /**
     * Returns the category the coding is part of (audio, video or ancillary data)
     */
    public final String getCategory()
    {
        return category;
    }

    /**
     * Returns the AssignTargetCodingEnum instance based on display name
     * @param displayName This is the display name representation of a target coding
     * @return AssignTargetCodingEnum instance, or null if none matches
     */
    public static AssignTargetCodingEnum getAssignTargetFromDisplayName( String displayName )
    {
        // The match is exact and case-sensitive. Null input matches nothing and returns null.
        for ( AssignTargetCodingEnum assignTargetCodingEnum : values() ) {
            if ( assignTargetCodingEnum.getDisplayName().equals( displayName ) )
            {
                return assignTargetCodingEnum;
            }
        }
        return null;
    }

    /**
     * Return the coding elements of a given category except the coding from the exceptionOfelement
     */
    public static List<AssignTargetCodingEnum> getElementsInCategory( String category, AssignTargetCodingEnum exceptionOfelement )
    {
        // Category is compared case-sensitively. A null or unknown category gives an empty list,
        // and a null exception excludes nothing.
        List<AssignTargetCodingEnum> elements = new ArrayList<AssignTargetCodingEnum>();

        for ( AssignTargetCodingEnum assignTargetCodingEnum : values() ) {
            if ( assignTargetCodingEnum.getCategory().equals( category ) && assignTargetCodingEnum != exceptionOfelement )
            {
                elements.add( assignTargetCodingEnum );
            }
        }
        return elements;
    }

    public static List<AssignTargetCodingEnum> getElementsInCategory( String category )
    {
        return getElementsInCategory( category, null );
    }

    public static AssignTargetCodingEnum getValue( String value )
    {
        if ( value == null )
        {
            throw new IllegalArgumentException( value );
        }

        // This matches constant names, not display names, after upper-casing, so "mp2t" works but
        // "MPEG2-TS" does not. An unknown name makes valueOf throw IllegalArgumentException.
        AssignTargetCodingEnum assignTargetCoding = AssignTargetCodingEnum.valueOf( value.toUpperCase() );

        if ( assignTargetCoding == null )
        {
            throw new IllegalArgumentException( value );
        }
        else
        {
            return assignTargetCoding;
        }
    }
}
