/*
 * Typesafe enumeration of display units built on commons-lang Enum. Each constant is registered
 * under its unit text, getEnum looks one up by that text, and getEnumList returns the registered
 * constants.
 */
package com.briberia.medit.plugins.common;

import java.util.List;

import org.apache.commons.lang.enums.Enum;

/**
 * The unit a dimension is shown in; toString is the unit text written after the number.
 */
public final class DimensionFormatType extends Enum {
    private static final long serialVersionUID = 1L;

    public static final DimensionFormatType INCH = new DimensionFormatType("in");
    public static final DimensionFormatType MM = new DimensionFormatType("mm");

    private DimensionFormatType(String unit) {
        super(unit);
    }

    public static DimensionFormatType getEnum(String unit) {
        // An unknown or null unit makes the commons-lang lookup return null.
        return (DimensionFormatType) getEnum(DimensionFormatType.class, unit);
    }

    @SuppressWarnings("unchecked")
    public static List<DimensionFormatType> getEnumList() {
        return getEnumList(DimensionFormatType.class);
    }

    @Override
    public String toString() {
        return getName();
    }
}
