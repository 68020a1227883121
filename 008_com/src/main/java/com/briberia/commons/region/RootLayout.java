/*
 * Holds the size and position of the top-level layout area as a java.awt Rectangle, plus the
 * horizontal and vertical ratios that RegionCoordinate uses for inch and millimetre units. It can
 * be built empty, from a width and height, or from an XML element whose width, height and optional
 * ratio attributes are checked and passed through ScalerManager. Each change of size or location
 * replaces the Rectangle and fires a "bounds" property change to registered listeners. When a
 * RootLayoutHelper is set, the ratio getters return its values instead of the stored ones.
 */
package com.briberia.commons.region;

import com.briberia.commons.scaling.ScalerManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class RootLayout implements LayoutCalc, Serializable  {
    private static final long serialVersionUID = 8759787539124733137L;

    private static final Logger log = Logger.getLogger(RootLayout.class);

    public static final String ROOT_LAYOUT_TAG = "smil:root-layout";
    public static final String HORIZONTAL_PIXEL_TO_INCH_RATIO_TAG = "miranda:horizontalPixelToInchRatio";
    public static final String VERTICAL_PIXEL_TO_INCH_RATIO_TAG = "miranda:verticalPixelToInchRatio";
    public static final String WIDTH_TAG = "width";
    public static final String HEIGHT_TAG = "height";
    /**
     * Ratios in use until the XML attributes or the setters supply others.
     */
    public static final double DEFAULT_HORIZONTAL_PIXELS_PER_INCH_RATIO = 25.0d;
    public static final double DEFAULT_VERTICAL_PIXELS_PER_INCH_RATIO = 25.0d;
    
    /**
     * Optional; when set, it overrides both stored ratios in the getters but leaves the stored
     * fields as they are.
     */
    private RootLayoutHelper rootLayoutHelper = null;
    private double horizontalPixelToInchRatio = DEFAULT_HORIZONTAL_PIXELS_PER_INCH_RATIO;
    private double verticalPixelToInchRatio = DEFAULT_VERTICAL_PIXELS_PER_INCH_RATIO;

    /**
     * Each setter replaces this object instead of changing it, so the old and new values handed to
     * listeners are distinct objects.
     */
    private Rectangle bounds = new Rectangle(0, 0, 0, 0);
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    
    public RootLayout() {
    }
    
    public RootLayout(double aWidth, double aHeight) {
    	setSize(aWidth, aHeight);
    }
    
    /**
     * Width and height attributes are required: if one is missing, getNamedItem returns null and
     * reading its value throws NullPointerException. Whole pixel counts with an optional px suffix
     * are accepted, so "800px" and "800" both give 800, while "800.5" or "50%" throw
     * InvalidSMILLayoutException.
     */
    public RootLayout(Node aNode) throws InvalidSMILLayoutException {
        Pattern pattern = Pattern.compile("(\\d+)(px){0,1}");
        Matcher matcher;
        String value;
        
        value = aNode.getAttributes().getNamedItem(WIDTH_TAG).getNodeValue();
        matcher = pattern.matcher(value);
        double width;
        if (!matcher.matches() || ((matcher.group(2) != null) && (!"px".equals(matcher.group(2))))) {
        	throw new InvalidSMILLayoutException("Incorrect value for root layout width: " + value);
        }
        width = Double.parseDouble(matcher.group(1));

        value = aNode.getAttributes().getNamedItem(HEIGHT_TAG).getNodeValue();
        matcher = pattern.matcher(value);
        double height;
        if (!matcher.matches() || ((matcher.group(2) != null) && (!"px".equals(matcher.group(2))))) {
        	throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + value);
        }
        height = Double.parseDouble(matcher.group(1));
        
        // Scaling happens after validation and before setSize, which then truncates to whole
        // pixels; a scaled 800.6, for example, becomes 800.
        width = ScalerManager.getProvider().getScaled(width);
        height = ScalerManager.getProvider().getScaled(height);
        setSize(width,height);
        
        // Ratios may carry a fraction: "25.4" matches 25 and .4, which are joined back into 25.4.
        // A leading dot or a sign makes the match fail.
        Pattern pattern2 = Pattern.compile("(\\d+)(\\.\\d+){0,1}(px){0,1}");
        double horizontalRatio;
        Node attributeNode = aNode.getAttributes().getNamedItem(HORIZONTAL_PIXEL_TO_INCH_RATIO_TAG);
        if (attributeNode != null) {
        	value = attributeNode.getNodeValue();
	        matcher = pattern2.matcher(value);
	        if (!matcher.matches() || ((matcher.group(3) != null) && (!"px".equals(matcher.group(3))))) {
	        	throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + value);
	        }
	        if (matcher.group(2) != null) {
	        	/* there is a fraction part */
	        	horizontalRatio = Double.parseDouble(matcher.group(1) + matcher.group(2));
	        } else {
	        	/* integer part only */
	        	horizontalRatio = Double.parseDouble(matcher.group(1));
	        }
	        // The ratio is scaled just like the width and height.
	        horizontalRatio = ScalerManager.getProvider().getScaled(horizontalRatio);
	        setHorizontalPixelToInchRatio(horizontalRatio);
        }

        double verticalRatio;
        // Same parsing and scaling as the horizontal ratio; if the attribute is absent, the stored
        // value stays as it was.
        attributeNode = aNode.getAttributes().getNamedItem(VERTICAL_PIXEL_TO_INCH_RATIO_TAG);
        if (attributeNode != null) {
        	value = attributeNode.getNodeValue();
	        matcher = pattern2.matcher(value);
	        if (!matcher.matches() || ((matcher.group(3) != null) && (!"px".equals(matcher.group(3))))) {
	        	throw new InvalidSMILLayoutException("Incorrect value for root layout height: " + value);
	        }
	        if (matcher.group(2) != null) {
	        	/* there is a fraction part */
	        	verticalRatio = Double.parseDouble(matcher.group(1) + matcher.group(2));
	        } else {
	        	/* integer part only */
	        	verticalRatio = Double.parseDouble(matcher.group(1));
	        }
	        verticalRatio = ScalerManager.getProvider().getScaled(verticalRatio);
	        setVerticalPixelToInchRatio(verticalRatio);
        }
    }
    
    public void setRootLayoutHelper(RootLayoutHelper rootLayoutHelper) {
        this.rootLayoutHelper = rootLayoutHelper;
    }
    
    /**
     * Takes effect in the getters only while no RootLayoutHelper is set.
     */
    public void setHorizontalPixelToInchRatio(double aHorPixelToInchRatio) {
        horizontalPixelToInchRatio = aHorPixelToInchRatio;
    }
    
    public void setVerticalPixelToInchRatio(double aVerPixelToInchRatio) {
        verticalPixelToInchRatio = aVerPixelToInchRatio;
    }
    
    public double getHorizontalPixelToInchesRatio() {
        if (rootLayoutHelper != null) {
        	return rootLayoutHelper.getHorizontalPixelToInchesRatio();
        }
    	return horizontalPixelToInchRatio;
    }

    public double getVerticalPixelToInchesRatio() {
        if (rootLayoutHelper != null) {
        	return rootLayoutHelper.getVerticalPixelToInchesRatio();
        }
    	return verticalPixelToInchRatio;
    }
    
    /**
     * Left and top come from the Rectangle's origin, which setLocation sets.
     */
    public double calcLeft() {
    	return bounds.getX();
    }

    public double calcTop() {
    	return bounds.getY();
    }

    /**
     * Returns 0 whatever the bounds are.
     */
    public double calcBottom() {
        return 0.00d;
    }

    public double calcRight() {
        return 0.00d;
    }

    public double calcWidth() {
        return bounds.getWidth();
    }

    public double calcHeight() {
    	return bounds.getHeight();
    }

    /**
     * Copies into the caller's Rectangle instead of handing out the internal one.
     */
    public void getBounds(Rectangle aBounds) {
    	aBounds.setBounds(bounds);
    }
    
    /**
     * The int casts truncate fractions toward zero. PropertyChangeSupport skips the event when the
     * old and new bounds are equal, so setting the same size notifies no one.
     */
    public void setSize(double aWidth, double aHeight) {
    	Rectangle oldBounds = bounds;
    	bounds = new Rectangle(bounds.x,bounds.y,(int)aWidth,(int)aHeight);
    	pcs.firePropertyChange("bounds",oldBounds,bounds);
    }
    
    public void setSize(Dimension aDimension) {
    	Rectangle oldBounds = bounds;
    	bounds = new Rectangle(bounds.x,bounds.y,aDimension.width,aDimension.height);
    	pcs.firePropertyChange("bounds",oldBounds,bounds);
    }

    public void setLocation(double aX, double aY) {
    	Rectangle oldBounds = bounds;
    	bounds = new Rectangle((int)aX,(int)aY,bounds.width,bounds.height);
    	pcs.firePropertyChange("bounds",oldBounds,bounds);
    }

    public void setLocation(Point aLocation) {
    	Rectangle oldBounds = bounds;
    	bounds = new Rectangle(aLocation.x,aLocation.y,bounds.width,bounds.height);
    	pcs.firePropertyChange("bounds",oldBounds,bounds);
    }

    /**
     * Returns a new Point, so changing it does not move the layout.
     */
    public Point getLocation() {
    	return bounds.getLocation();
    }

    public Dimension getSize() {
    	if (log.isDebugEnabled()) {
    		log.debug("getSize - " + bounds);
    	}
    	return bounds.getSize();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
    	pcs.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
    	pcs.removePropertyChangeListener(l);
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
        result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
        long temp;
        temp = Double.doubleToLongBits(horizontalPixelToInchRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((rootLayoutHelper == null) ? 0 : rootLayoutHelper.hashCode());
        temp = Double.doubleToLongBits(verticalPixelToInchRatio);
        result = prime * result + (int) (temp ^ (temp >>> 32));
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
        if (obj instanceof RootLayout) {
            RootLayout other = (RootLayout) obj;
            // Two layouts are equal when their ratios and bounds match and their helpers are equal
            // or both null; listeners play no part.
            if (rootLayoutHelper != null && rootLayoutHelper.equals(other.rootLayoutHelper) && horizontalPixelToInchRatio == other.horizontalPixelToInchRatio &&
            	verticalPixelToInchRatio == other.verticalPixelToInchRatio &&
                    bounds.equals(other.bounds)) {
                equals = true;
            } else if (rootLayoutHelper == null && other.rootLayoutHelper == null && horizontalPixelToInchRatio == other.horizontalPixelToInchRatio &&
                    	verticalPixelToInchRatio == other.verticalPixelToInchRatio && bounds.equals(other.bounds)) {
                   equals = true;
            }
        }
        return equals;
    }
}
