/*
 * Defines the five units a RegionCoordinate can carry as commons-lang ValuedEnum constants, each
 * with a name and an integer value, and offers typed lookups over them. The names ("pixel",
 * "percent" and so on) differ from the suffixes parsed from layout strings, so getEnum(String)
 * matches names such as "pixel", not "px" or "%".
 */
package com.briberia.commons.region;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

public final class RegionUnit extends ValuedEnum {
    private static final int AUTO_VALUE = 100;
    private static final int PIXELS_VALUE = 200;
    private static final int PERCENTAGE_VALUE = 300;
    private static final int INCHES_VALUE = 400;
    private static final int MILLIMETERS_VALUE = 500;

    public static final RegionUnit AUTO_ENUM = new RegionUnit("auto", AUTO_VALUE);
    public static final RegionUnit PIXELS_ENUM = new RegionUnit("pixel", PIXELS_VALUE);
    public static final RegionUnit PERCENTAGE_ENUM = new RegionUnit("percent", PERCENTAGE_VALUE);
    public static final RegionUnit INCHES_ENUM = new RegionUnit("inch", INCHES_VALUE);
    public static final RegionUnit MILLIMETERS_ENUM = new RegionUnit("millimeter", MILLIMETERS_VALUE);

    private RegionUnit(String name, int value) {
        super(name, value);
    }

    public static RegionUnit getEnum(String javaVersion) {
        return (RegionUnit) getEnum(RegionUnit.class, javaVersion);
    }

    /**
     * Looks a constant up by its integer value, for example 300 for PERCENTAGE_ENUM.
     */
    public static RegionUnit getEnum(int javaVersion) {
        return (RegionUnit) getEnum(RegionUnit.class, javaVersion);
    }

    public static Map<String, RegionUnit> getEnumMap() {
        return getEnumMap(RegionUnit.class);
    }

    public static List<RegionUnit> getEnumList() {
        return getEnumList(RegionUnit.class);
    }

    public static Iterator<RegionUnit> iterator() {
        return iterator(RegionUnit.class);
    }
}
