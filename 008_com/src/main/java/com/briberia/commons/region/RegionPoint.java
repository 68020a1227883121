/*
 * Describes a named registration point. Its horizontal position comes from a left or right
 * RegionCoordinate and its vertical position from a top or bottom one, with an optional default
 * RegionAlign. It is built either from an XML element's attributes or from strings, and any side
 * left out defaults to auto. calcX and calcY resolve the position in pixels against a given width
 * or height and a LayoutCalc's ratios. The isLeftOf, isRightOf, isAbove and isBelow methods
 * compare two points by those positions, resolved within the layout's own width or height.
 */
package com.briberia.commons.region;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class RegionPoint implements Serializable {
    
    private static final long serialVersionUID = -7864632568947875615L;

    /**
     * Element name for this kind of point; the Node constructor itself does not check it.
     */
    public static final String REGION_POINT_TAG = "smil:regPoint"; //$NON-NLS-1$

    /**
     * Each side is non-null after construction; a side that was not given holds an auto
     * coordinate.
     */
    private RegionCoordinate top;
    private RegionCoordinate bottom;
    private RegionCoordinate left;
    private RegionCoordinate right;

    private String name;
    /**
     * Null when the element has no regAlign attribute, or when a constructor without an alignment
     * was used.
     */
    private RegionAlign defaultRegAlign;

    /**
     * The element must carry an id attribute; otherwise getNamedItem returns null and reading its
     * value throws NullPointerException. Missing left, top, right or bottom attributes arrive as
     * null nodes and become auto coordinates.
     */
    public RegionPoint(Node aNode) {
        NamedNodeMap attribs = aNode.getAttributes();
        name = attribs.getNamedItem("id").getNodeValue(); //$NON-NLS-1$
        Node regAlignNode = attribs.getNamedItem("regAlign"); //$NON-NLS-1$
        if (regAlignNode != null) {
            defaultRegAlign = RegionAlign.getEnum(regAlignNode.getNodeValue());
        }
        left = new RegionCoordinate(attribs.getNamedItem("left")); //$NON-NLS-1$
        top = new RegionCoordinate(attribs.getNamedItem("top")); //$NON-NLS-1$
        right = new RegionCoordinate(attribs.getNamedItem("right")); //$NON-NLS-1$
        bottom = new RegionCoordinate(attribs.getNamedItem("bottom")); //$NON-NLS-1$
    }

    /**
     * Right and bottom are auto, so calcX and calcY use the given left and top; if those are auto
     * too, both return 0.
     */
    public RegionPoint(String aName, String aLeft, String aTop) {
        name = aName;
        left = new RegionCoordinate(aLeft);
        top = new RegionCoordinate(aTop);
        bottom = new RegionCoordinate(RegionCoordinate.AUTO);
        right = new RegionCoordinate(RegionCoordinate.AUTO);
    }
    
    public RegionPoint(String aName, String aLeft, String aTop, RegionAlign aDefaultRegAlign) {
    	name = aName;
    	defaultRegAlign = aDefaultRegAlign;
        left = new RegionCoordinate(aLeft);
        top = new RegionCoordinate(aTop);
        bottom = new RegionCoordinate(RegionCoordinate.AUTO);
        right = new RegionCoordinate(RegionCoordinate.AUTO);
    }
    
    /**
     * All four sides are auto, so calcX and calcY both return 0 until setRightBottom gives right
     * and bottom a value.
     */
    public RegionPoint(String aName, RegionAlign aDefaultRegAlign) {
    	name = aName;
    	defaultRegAlign = aDefaultRegAlign;
        left = new RegionCoordinate(RegionCoordinate.AUTO);
        top = new RegionCoordinate(RegionCoordinate.AUTO);
        bottom = new RegionCoordinate(RegionCoordinate.AUTO);
        right = new RegionCoordinate(RegionCoordinate.AUTO);
    }
    
    public RegionPoint(String aName) {
    	name = aName;
        left = new RegionCoordinate(RegionCoordinate.AUTO);
        top = new RegionCoordinate(RegionCoordinate.AUTO);
        bottom = new RegionCoordinate(RegionCoordinate.AUTO);
        right = new RegionCoordinate(RegionCoordinate.AUTO);
    }
    
    /**
     * Returns true when other is null or when the calculation throws
     * InvalidRegionAlignmentException. Otherwise both points are resolved against the layout's own
     * width. Example: left "10%" in a 400-wide layout gives 40, and right "100px" gives 400 minus
     * the scaled 100, so with a neutral scaler the first point is left of the second.
     */
    public boolean isLeftOf(RegionPoint other, LayoutCalc aLayout) {
        boolean isLeftOf = true;
        
        try {
            if (other != null) {
            	double myX = calcX(aLayout.calcWidth(), aLayout);
            	double otherX = other.calcX(aLayout.calcWidth(), aLayout);
                isLeftOf = myX <= otherX;
            }
        } catch (InvalidRegionAlignmentException e) {
        }
        
        return isLeftOf;
    }
    
    /**
     * Uses a strict comparison, so for a non-null other a point at the same x is left of it but
     * not right of it; a null other still gives true.
     */
    public boolean isRightOf(RegionPoint other, LayoutCalc aLayout) {
        boolean isRightOf = true;
        
        try {
            if (other != null) {
            	double myX = calcX(aLayout.calcWidth(), aLayout);
            	double otherX = other.calcX(aLayout.calcWidth(), aLayout);
                isRightOf = myX > otherX;
            }
        } catch (InvalidRegionAlignmentException e) {
        }
        
        return isRightOf;
    }
    
    /**
     * Same scheme as isLeftOf along the vertical axis, using calcHeight and calcY; an equal y
     * counts as above.
     */
    public boolean isAbove(RegionPoint other, LayoutCalc aLayout) {
        boolean isAbove = true;
        
        try {
            if (other != null) {
            	double myY = calcY(aLayout.calcHeight(), aLayout);
            	double otherY = other.calcY(aLayout.calcHeight(), aLayout);
                isAbove = myY <= otherY;
            }
        } catch (InvalidRegionAlignmentException e) {
        }
        
        return isAbove;
    }
    
    public boolean isBelow(RegionPoint other, LayoutCalc aLayout) {
        boolean isBelow = true;
        
        try {
            if (other != null) {
            	double myY = calcY(aLayout.calcHeight(), aLayout);
            	double otherY = other.calcY(aLayout.calcHeight(), aLayout);
                isBelow = myY > otherY;
            }
        } catch (InvalidRegionAlignmentException e) {
        }
        
        return isBelow;
    }

    /**
     * Left wins when both are set. Right is measured from the far edge, so right "25%" with width
     * 400 gives 400 - 100 = 300. With both auto the result is 0. Only the ratio comes from
     * aLayout; the width comes from the caller.
     */
    public double calcX(double aWidth, LayoutCalc aLayout) {
        double result = 0.0d;

        if (left.isDefined()) {
            result = left.calc(aWidth, aLayout.getHorizontalPixelToInchesRatio());
        } else if (right.isDefined()) {
            result = aWidth - right.calc(aWidth, aLayout.getHorizontalPixelToInchesRatio());
        }

        return result;
    }

    /**
     * Top wins over bottom; bottom "10%" with height 300 gives 300 - 30 = 270, and both auto gives
     * 0.
     */
    public double calcY(double aHeight, LayoutCalc aLayout) {
        double result = 0.0d;

        if (top.isDefined()) {
            result = top.calc(aHeight, aLayout.getVerticalPixelToInchesRatio());
        } else if (bottom.isDefined()) {
            result = aHeight - bottom.calc(aHeight, aLayout.getVerticalPixelToInchesRatio());
        }

        return result;
    }

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    }
    
    /**
     * May return null; see defaultRegAlign.
     */
    public RegionAlign getDefaultRefAlign() {
    	return defaultRegAlign;
    }

    /**
     * Package-private. Replaces right and bottom with newly parsed coordinates, which calcX and
     * calcY use only while left and top are auto.
     */
    void setRightBottom(String aRight, String aBottom) {
        right = new RegionCoordinate(aRight);
        bottom = new RegionCoordinate(aBottom);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Only the name is printed, so two different points with the same name print alike.
        return (name);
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
        result = prime * result + ((bottom == null) ? 0 : bottom.hashCode());
        result = prime * result + ((defaultRegAlign == null) ? 0 : defaultRegAlign.hashCode());
        result = prime * result + ((left == null) ? 0 : left.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((right == null) ? 0 : right.hashCode());
        result = prime * result + ((top == null) ? 0 : top.hashCode());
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
        if (obj instanceof RegionPoint) {
            RegionPoint other = (RegionPoint) obj;
            // Compares all six fields, and the alignments match when they are equal or both null,
            // which keeps it consistent with hashCode.
            if (top.equals(other.top) && bottom.equals(other.bottom) && left.equals(other.left)
                    && right.equals(other.right) && name.equals(other.name)
                    && ((defaultRegAlign != null && defaultRegAlign.equals(other.defaultRegAlign)) ||
                        (defaultRegAlign == null && other.defaultRegAlign == null))) {
                equals = true;
            }
        }
        return equals;
    }
}
