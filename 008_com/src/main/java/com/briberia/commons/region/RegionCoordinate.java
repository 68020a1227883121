/*
 * Parses one layout length such as "auto", "50%", "2in", "10mm", "120px" or a bare number into a
 * number plus a RegionUnit. It later converts that length to pixels with calc. Pixel values, with
 * or without the px suffix, pass through ScalerManager's provider when parsed, so calc returns
 * them unchanged. Percentages, inches and millimetres are stored as written and converted only in
 * calc, against a parent size or a ratio the caller supplies. Instances can be changed through
 * setCoordinate, and equality covers both the number and the unit.
 */
package com.briberia.commons.region;

import com.briberia.commons.scaling.ScalerManager;

import java.io.Serializable;

import org.w3c.dom.Node;

public class RegionCoordinate implements Serializable {
    private static final long serialVersionUID = 6799559943668651017L;

    /**
     * Inches in one millimetre; calc multiplies a millimetre value by it to get inches before it
     * applies the ratio.
     */
    public static final double INCH_PER_MM_RATIO = 0.0393700787d;

    /**
     * The whole string that marks an unset coordinate, not a suffix; toString also prints it as
     * the unit text.
     */
    public static final String AUTO = "auto";

    /**
     * Unit suffixes that initialize matches at the end of the input string and that getUnit writes
     * back.
     */
    public static final String ABSOLUTE = "px";
    public static final String RELATIVE = "%";
    public static final String INCHES = "in";
    public static final String MILLIMETERS = "mm";

    /**
     * Number in the unit held by regionUnit; for pixels it is already scaled, and for auto it is 0
     * unless setCoordinate(double) changed it.
     */
    private double coordinate = 0.0d;

    private RegionUnit regionUnit;

    /**
     * 
     * @param coord in pixels
     */
    public RegionCoordinate(double coord) {
        // Taken as given: unlike a pixel string, this value does not pass through the scaler.
        coordinate = coord;
        regionUnit = RegionUnit.PIXELS_ENUM;
    }

    public RegionCoordinate(String aCoord) {
        initialize(aCoord);
    }

    /**
     * A missing attribute node, which is what RegionPoint passes for absent attributes, gives an
     * auto coordinate.
     */
    public RegionCoordinate(Node aNode) {
        if (aNode != null) {
            String coord = aNode.getNodeValue();
            initialize(coord);
        } else {
            initialize(AUTO);
        }
    }

    /**
     * Suffixes are tested in the order %, in, mm, px, and the number is the text before the last
     * occurrence of the suffix, so "12.5%" gives 12.5 percent and "120px" gives the scaled value
     * of 120. A string with no known suffix is read as plain pixels. Text that Double.parseDouble
     * cannot read, such as "abcpx", throws NumberFormatException before any field is assigned.
     */
    private void initialize(String aCoord) {
        if ((aCoord == null) || (aCoord.equals(AUTO))) {
            coordinate = 0.0d;
            regionUnit = RegionUnit.AUTO_ENUM;
        } else {
            if (aCoord.endsWith(RELATIVE)) {
                coordinate = Double.parseDouble(aCoord.substring(0, aCoord.lastIndexOf(RELATIVE)));
                regionUnit = RegionUnit.PERCENTAGE_ENUM;
            } else if (aCoord.endsWith(INCHES)) {
                coordinate = Double.parseDouble(aCoord.substring(0, aCoord.lastIndexOf(INCHES)));
                regionUnit = RegionUnit.INCHES_ENUM;
            } else if (aCoord.endsWith(MILLIMETERS)) {
                coordinate = Double.parseDouble(aCoord.substring(0, aCoord.lastIndexOf(MILLIMETERS)));
                regionUnit = RegionUnit.MILLIMETERS_ENUM;
            } else if (aCoord.endsWith(ABSOLUTE)) {
                coordinate = ScalerManager.getProvider().getScaled(
                        Double.parseDouble(aCoord.substring(0, aCoord.lastIndexOf(ABSOLUTE))));
                regionUnit = RegionUnit.PIXELS_ENUM;
            } else {
                coordinate = ScalerManager.getProvider().getScaled(Double.parseDouble(aCoord));
                regionUnit = RegionUnit.PIXELS_ENUM;
            }
        }
    }

    /**
     * 
     * @param aParent in pixels!!!
     * @return the coordinate in pixels
     */
    public double calc(double aParent, double aPixelToInchesRatio) {
        double result = 0.0d;

        // aParent is used only for percentages: "50%" with aParent 800 gives 400. Inches multiply
        // by the ratio, so "2in" with ratio 25 gives 50. Millimetres go through inches first, so
        // "10mm" with ratio 25 gives about 9.84. Pixels and auto return the stored number as is.
        if (isRelative()) {
            result = (coordinate * aParent) / 100.0d;
        } else if (isAbsolute()) {
            result = coordinate;
        } else if (isInches()) {
            /* aParent is irrelevant here */
            result = coordinate * aPixelToInchesRatio;
        } else if (isMillimeters()) {
            /* aParent is irrelevant here */
            result = coordinate * INCH_PER_MM_RATIO * aPixelToInchesRatio;
        } else {
            // Reached only for auto; it returns the stored value, which is 0 after parsing.
            result = coordinate;
        }

        return result;
    }

    public boolean isAuto() {
        return regionUnit.equals(RegionUnit.AUTO_ENUM);
    }

    /**
     * RegionPoint uses this to choose between its left and right coordinate, or between its top
     * and bottom one.
     */
    public boolean isDefined() {
        return !isAuto();
    }

    public boolean isInches() {
        return regionUnit.equals(RegionUnit.INCHES_ENUM);
    }

    public boolean isMillimeters() {
        return regionUnit.equals(RegionUnit.MILLIMETERS_ENUM);
    }

    public boolean isRelative() {
        return regionUnit.equals(RegionUnit.PERCENTAGE_ENUM);
    }

    public boolean isAbsolute() {
        return regionUnit.equals(RegionUnit.PIXELS_ENUM);
    }

    /**
     * Replaces the number only; the unit stays, and no scaling is applied even when the unit is
     * pixels.
     */
    public void setCoordinate(double aCoordinate) {
        coordinate = aCoordinate;
    }

    /**
     * Re-parses a full string, so both number and unit can change, with the same scaling and
     * exceptions as the String constructor.
     */
    public void setCoordinate(String aCoordinate) {
        initialize(aCoordinate);
    }

    public double getCoordinate() {
        return coordinate;
    }

    /**
     * Maps the unit back to its suffix; every constructor assigns one of the five known units, so
     * the empty default is not returned for them.
     */
    private String getUnit() {
        String str = "";
        if (regionUnit.equals(RegionUnit.PIXELS_ENUM)) {
            str = ABSOLUTE;
        } else if (regionUnit.equals(RegionUnit.PERCENTAGE_ENUM)) {
            str = RELATIVE;
        } else if (regionUnit.equals(RegionUnit.AUTO_ENUM)) {
            str = AUTO;
        } else if (regionUnit.equals(RegionUnit.INCHES_ENUM)) {
            str = INCHES;
        } else if (regionUnit.equals(RegionUnit.MILLIMETERS_ENUM)) {
            str = MILLIMETERS;
        }

        return str;
    }

    public String toString() {
        // Auto prints just "auto"; other units print the number, a space and the suffix, for
        // example "50.0 %".
        return (isAuto() ? getUnit() : (coordinate + " " + getUnit()));
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        // Hashes the bit pattern of the double and combines it with the unit's hash.
        temp = Double.doubleToLongBits(coordinate);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((regionUnit == null) ? 0 : regionUnit.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof RegionCoordinate) {
            RegionCoordinate other = (RegionCoordinate) obj;
            if (coordinate == other.coordinate && regionUnit.equals(other.regionUnit))
                equals = true;
        }
        return equals;
    }
}
