package com.briberia.commons.region;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible of the region's alignment in the layout
 */
public class RegionAlign implements Serializable
{
	/**
	 * Deserialising creates an instance separate from the constants and absent from regionAligns,
	 * so compare such values by name.
	 */
	private static final long serialVersionUID = -4584221834689879398L;

	public static final String REGION_ALIGN_TAG = "regAlign";

	public static final String TOP_LEFT_ID = "topLeft";
	public static final String TOP_MID_ID = "topMid";
	public static final String TOP_RIGHT_ID = "topRight";

	public static final String CENTER_ID = "center";
	public static final String MID_LEFT_ID = "midLeft";
	public static final String MID_RIGHT_ID = "midRight";

	public static final String BOTTOM_LEFT_ID = "bottomLeft";
	public static final String BOTTOM_MID_ID = "bottomMid";
	public static final String BOTTOM_RIGHT_ID = "bottomRight";

	/** type for top alignment */
	private static final int TOP_FLAG = 0x01;

	/** type for bottom alignment */
	private static final int BOTTOM_FLAG = 0x02;

	/** type for left alignment */
	private static final int LEFT_FLAG = 0x04;

	/** type for right alignment */
	private static final int RIGHT_FLAG = 0x08;

	/** type for width middle alignment */
	private static final int X_MID_FLAG = 0x10;

	/** type for height middle alignment */
	private static final int Y_MID_FLAG = 0x20;

	/** list of the region align and their associed name */
	private static Map<String, RegionAlign> regionAligns = new HashMap<String, RegionAlign>();

	/** 0:0 Alignment */
	public static final RegionAlign TOP_LEFT = new RegionAlign(TOP_LEFT_ID, LEFT_FLAG | TOP_FLAG);

	/** 1:0 Alignment */
	public static final RegionAlign TOP_MID = new RegionAlign(TOP_MID_ID, X_MID_FLAG | TOP_FLAG);

	/** 2:0 Alignment */
	public static final RegionAlign TOP_RIGHT = new RegionAlign(TOP_RIGHT_ID, RIGHT_FLAG | TOP_FLAG);

	/** 1:1 Alignment */
	public static final RegionAlign CENTER = new RegionAlign(CENTER_ID, X_MID_FLAG | Y_MID_FLAG);

	/** 0:1 Alignment */
	public static final RegionAlign MID_LEFT = new RegionAlign(MID_LEFT_ID, LEFT_FLAG | Y_MID_FLAG);

	/** 2:1 Alignment */
	public static final RegionAlign MID_RIGHT = new RegionAlign(MID_RIGHT_ID, RIGHT_FLAG | Y_MID_FLAG);

	/** 0:2 Alignment */
	public static final RegionAlign BOTTOM_LEFT = new RegionAlign(BOTTOM_LEFT_ID, LEFT_FLAG | BOTTOM_FLAG);

	/** 1:2 Alignment */
	public static final RegionAlign BOTTOM_MID = new RegionAlign(BOTTOM_MID_ID, X_MID_FLAG | BOTTOM_FLAG);

	/** 2:2 Alignment */
	public static final RegionAlign BOTTOM_RIGHT = new RegionAlign(BOTTOM_RIGHT_ID, RIGHT_FLAG | BOTTOM_FLAG);

	/** Name of the align */
	private String name;

	/** type of the align */
	private int type;

	/**
	 * Construct a new region align given on specified position
	 * 
	 * @param aRegAlignName
	 *            the align name
	 * @param aType
	 *            the align associed position
	 */
	private RegionAlign(String aRegAlignName, int aType)
	{
		this.name = aRegAlignName;
		this.type = aType;
		// Static fields initialise in textual order, so regionAligns must stay declared above the
		// constants, or this put runs on null.
		regionAligns.put(aRegAlignName.toUpperCase(), this);
	}

	/**
	 * Get the enum representing the region align
	 * 
	 * @param aRegAlignName
	 *            the name of the region align required
	 * @return the requested RegionAlign or null if doesn't exist
	 */
	public static RegionAlign getEnum(String aRegAlignName)
	{
		// The lookup ignores case; an unknown name gives null and a null name throws
		// NullPointerException.
		return regionAligns.get(aRegAlignName.toUpperCase());
	}

	/**
	 * Test if the align is a left alignment
	 * 
	 * @return true if if the align is a left alignment, false else
	 */
	public boolean isLeft()
	{
		// Each constant sets one horizontal flag (left, right or X middle) and one vertical flag
		// (top, bottom or Y middle), so exactly one test of each group is true.
		return (this.type & LEFT_FLAG) == LEFT_FLAG;
	}

	/**
	 * Test if the align is a right alignment
	 * 
	 * @return true if if the align is a right alignment, false else
	 */
	public boolean isRight()
	{
		return (this.type & RIGHT_FLAG) == RIGHT_FLAG;
	}

	/**
	 * Test if the align is a top alignment
	 * 
	 * @return true if if the align is a top alignment, false else
	 */
	public boolean isTop()
	{
		return (this.type & TOP_FLAG) == TOP_FLAG;
	}

	/**
	 * Test if the align is a bottom alignment
	 * 
	 * @return true if if the align is a bottom alignment, false else
	 */
	public boolean isBottom()
	{
		return (this.type & BOTTOM_FLAG) == BOTTOM_FLAG;
	}

	/**
	 * Test if the align is a middle vertical alignment
	 * 
	 * @return true if if the align is a vertical middle alignment, false else
	 */
	public boolean isXMiddle()
	{
		return (this.type & X_MID_FLAG) == X_MID_FLAG;
	}

	/**
	 * Test if the align is a middle horizontal alignment
	 * 
	 * @return true if if the align is a middle horizontal alignment, false else
	 */
	public boolean isYMiddle()
	{
		return (this.type & Y_MID_FLAG) == Y_MID_FLAG;
	}

	/**
	 * Left edge for any alignment, treating the reference point as the region's left edge, right
	 * edge or horizontal middle. With x 150, width 300 and offset 0: left gives 150, middle 0,
	 * right -150.
	 */
	public double calcLeft(double aRefPointX, double aWidth, double aSignedXoffset) {
		double result = aRefPointX + aSignedXoffset;
		if (isRight()) {
			result = (aRefPointX - aWidth) + aSignedXoffset;
		} else if (isXMiddle()) {
			result = (aRefPointX - (aWidth / 2)) + aSignedXoffset;
		}
		return result;
	}
	
	/**
	 * Calculate the left position acording to the alignment and the region point
	 * position
	 * 
	 * @param aRefPointX
	 *            the region point x position
	 * @param aSignedXoffset
	 *            the signed x offset
	 * @return the left position
	 * @throws InvalidRegionAlignmentException 
	 *            if the alignment is not a left one
	 */
	public double calcLeft(double aRefPointX, double aSignedXoffset) throws InvalidRegionAlignmentException
	{
		// Only for left alignments; any other throws.
		double result;
		if(isLeft()) {
			result = aRefPointX + aSignedXoffset;
		} else {
			throw new InvalidRegionAlignmentException();
		}
		return result;
	}
	
	/**
	 * Calculate the right position acording to the alignment and the region point
	 * position
	 * 
	 * @param aRefPointX
	 *            the region point x position
	 * @param aSignedXoffset
	 *            the signed x offset
	 * @param parentWidth
	 *            the width of the parent
	 * @return the right position
	 * @throws InvalidRegionAlignmentException 
	 *            if the alignment is not a right one
	 */
	public double calcRight(double aRefPointX, double aSignedXoffset, double parentWidth) throws InvalidRegionAlignmentException
	{
		// Distance from the parent's right edge: parentWidth 800, x 600 and offset 50 give 150.
		double result;
		if(isRight()) {
			result = (parentWidth - (aRefPointX + aSignedXoffset));
		} else {
			throw new InvalidRegionAlignmentException();
		}
		return result;
	}
	
	/**
	 * Only for top alignments; returns the reference y plus the offset.
	 */
	public double calcTop(double aRefPointY, double aSignedXoffset) throws InvalidRegionAlignmentException 
	{
		double result = 0;
		if(isTop()) {
			result = aRefPointY + aSignedXoffset;
		} else {
			throw new InvalidRegionAlignmentException();
		}
		return result;
	}
	
	/**
	 * Distance from the parent's bottom edge: parentHeight 600, y 400 and offset 50 give 150.
	 */
	public double calcBottom(double aRefPointY, double aSignedYoffset, double parentHeight) throws InvalidRegionAlignmentException
	{
		double result = 0;
		if(isBottom()) {
			result = (parentHeight - (aRefPointY + aSignedYoffset));
		} else {
			throw new InvalidRegionAlignmentException();
		}
		return result;
	}
	
	
	/**
	 * Top edge for any alignment: with y 150, height 300 and offset 0, top gives 150, middle 0,
	 * bottom -150.
	 */
	public double calcTop(double aRefPointY, double aHeight, double aSignedYoffset)
	{
		double result = aRefPointY + aSignedYoffset;
		if (isBottom()) {
			result = (aRefPointY - aHeight) + aSignedYoffset;
		} else if (isYMiddle()) {
			result = (aRefPointY - (aHeight / 2)) + aSignedYoffset;
		}
		return result;
	}
	

	/**
	 * getter on field name
	 * 
	 * @return the name
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * setter on field name
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name)
	{
		// Renaming changes name and toString but not the key getEnum uses, and it affects every
		// user of the shared constant.
		this.name = name;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return this.name;
	}

	/**
	 * Prints left and top of a 300x300 region for each alignment around the reference point (150,
	 * 150).
	 */
	public static void main(String[] args) {
		double x = 150, y = 150;
		double left = 0;
		double top = 0;
		
		left = TOP_LEFT.calcLeft(x, 300, 0);
		top = TOP_LEFT.calcTop(y, 300, 0);
		System.out.println("TopLeft result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.TOP_MID.calcLeft(x, 300, 0);
		top = RegionAlign.TOP_MID.calcTop(y, 300, 0);
		System.out.println("TopMiddle result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.CENTER.calcLeft(x, 300, 0);
		top = RegionAlign.CENTER.calcTop(y, 300, 0);
		System.out.println("Center result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.MID_LEFT.calcLeft(x, 300, 0);
		top = RegionAlign.MID_LEFT.calcTop(y, 300, 0);
		System.out.println("MiddleLeft result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.MID_RIGHT.calcLeft(x, 300, 0);
		top = RegionAlign.MID_RIGHT.calcTop(y, 300, 0);
		System.out.println("Middle Right result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.BOTTOM_LEFT.calcLeft(x, 300, 0);
		top = RegionAlign.BOTTOM_LEFT.calcTop(y, 300, 0);
		System.out.println("BottomLeft result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.BOTTOM_MID.calcLeft(x, 300, 0);
		top = RegionAlign.BOTTOM_MID.calcTop(y, 300, 0);
		System.out.println("BottomMid result " + "left : " + left +", top : "+top+"");
		left = RegionAlign.BOTTOM_RIGHT.calcLeft(x, 300, 0);
		top = RegionAlign.BOTTOM_RIGHT.calcTop(y, 300, 0);
		System.out.println("BottomRight result " + "left : " + left +", top : "+top+"");


}
}
