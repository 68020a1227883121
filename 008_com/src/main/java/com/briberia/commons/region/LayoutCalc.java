package com.briberia.commons.region;

import java.awt.Rectangle;

/**
 * Interface to calculate real dimensions of regions
 * From region point, region alignements and region coordinates
 *
 */
public interface LayoutCalc {
	public double getHorizontalPixelToInchesRatio();
	public double getVerticalPixelToInchesRatio();
	/**
	 * The edge and size calculations can fail with the exception RegionAlign throws when asked for
	 * an edge its alignment does not anchor.
	 */
	public double calcLeft() throws InvalidRegionAlignmentException; 
	public double calcTop() throws InvalidRegionAlignmentException;
	public double calcRight() throws InvalidRegionAlignmentException;
	public double calcBottom() throws InvalidRegionAlignmentException;
	public double calcWidth() throws InvalidRegionAlignmentException;
	public double calcHeight() throws InvalidRegionAlignmentException;
	/**
	 * Fills the given rectangle rather than returning a new one.
	 */
	public void getBounds(Rectangle pRect);
}
