package com.briberia.commons.region;

import com.briberia.commons.util.ui.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.apache.log4j.Logger;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RegionPoint settings take priority over rectangle settings.
 */
public class Region implements LayoutCalc, Comparable<Region>, Serializable {

	private static final long serialVersionUID = 2844468274815451533L;
    private static final Logger log = Logger.getLogger(Region.class);
	public static final String REGION_TAG = "smil:region";
	public static final String AUTO_TAG = "auto";
	public static final String LEFT_TAG = "left";
	public static final String TOP_TAG = "top";
	public static final String RIGHT_TAG = "right";
	public static final String BOTTOM_TAG = "bottom";
	public static final String WIDTH_TAG = "width";
	public static final String HEIGHT_TAG = "height";
	public static final String REG_ALIGN_TAG = "regAlign";
	public static final String REG_POINT_TAG = "regPoint";
	public static final String OLD_MIRANDA_REF_ALIGN_TAG = "refAlign";
	public static final String OLD_MIRANDA_REF_POINT_TAG = "refPoint";
	public static final String MIRANDA_REF_ALIGN_TAG = "miranda:refAlign";
	public static final String MIRANDA_REF_POINT_TAG = "miranda:refPoint";
	public static final String MIRANDA_OTH_REF_ALIGN_TAG = "miranda:othRefAlign";
	public static final String MIRANDA_OTH_REF_POINT_TAG = "miranda:othRefPoint";
	public static final String MIRANDA_REFX_OFFSET_TAG = "miranda:refXoffset";
	public static final String MIRANDA_REFY_OFFSET_TAG = "miranda:refYoffset";
	public static final String MIRANDA_OTHX_OFFSET_TAG = "miranda:othXoffset";
	public static final String MIRANDA_OTHY_OFFSET_TAG = "miranda:othYoffset";
	public static final String MIRANDA_LEFT_TAG = "miranda:left";
	public static final String MIRANDA_TOP_TAG = "miranda:top";
	public static final String MIRANDA_RIGHT_TAG = "miranda:right";
	public static final String MIRANDA_BOTTOM_TAG = "miranda:bottom";
	public static final String MIRANDA_WIDTH_TAG = "miranda:width";
	public static final String MIRANDA_HEIGHT_TAG = "miranda:height";
	public static final int UNKNOWN_FIT = -1;
	public static final int FIT_FILL = 0;
	public static final int FIT_TILE = 1;
	public static final int FIT_HIDDEN = 2;
	public static final int FIT_MEET = 3;
	public static final int FIT_SCROLL = 4;
	public static final int FIT_SLICE = 5;
    public static final int DEFAULT_FIT = FIT_SCROLL;
	private Color bgColor = null;
	private RegionCoordinate left;
	private RegionCoordinate top;
	private RegionCoordinate right;
	private RegionCoordinate bottom;
	private RegionCoordinate width;
	private RegionCoordinate height;
	private int zindex;
	private String name;
	private LayoutCalc parent;
	private RegionPoint refPoint;
	private RegionPoint othRefPoint;
	private RegionAlign refAlign;
	private RegionAlign othRefAlign;
	private RegionCoordinate refXOffset;
	private RegionCoordinate refYOffset;
	private RegionCoordinate othXOffset;
	private RegionCoordinate othYOffset;
	private RegionPoint regPoint;
	private RegionAlign regAlign;
	private int fit = UNKNOWN_FIT;
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private RegionFilter filter;

	/**
	 * Create a new region.
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aRefPoint
	 *            reference position of the region.
	 * @param aWidth
	 *            width in pixels of the region.
	 * @param aHeight
	 *            Height in pixels of the region.
	 */
	public Region(LayoutCalc aParent, String aName, RegionPoint aRefPoint,
			String aWidth, String aHeight, int zindex) {
		// refAlign is left null, so getRefAlign falls back to the point's default alignment or
		// TOP_LEFT.
		this(aParent, aName, AUTO_TAG, AUTO_TAG, AUTO_TAG, AUTO_TAG, aWidth,
				aHeight, zindex, "transparent");
		refPoint = aRefPoint;
		refXOffset = null;
		refYOffset = null;
		othRefPoint = null;
		othRefAlign = null;
		othXOffset = null;
		othYOffset = null;
	}

	/**
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aWidth
	 *            width in pixel or percentage (example: "100%" or "100")
	 * @param aHeight
	 *            height in pixel or percentage (example: "100%" or "100")
	 * @param aRefPoint
	 *            the reference point
	 * @param aRefAlign
	 *            the alignment of anRegion on the reference point
	 * @param aRefXOffset
	 *            the X offset on the reference point
	 * @param aRefYOffset
	 *            the Y offset on the reference point
	 * @exception InvalidRegionAlignmentException
	 */
	public Region(LayoutCalc aParent, String aName, String aWidth,
			String aHeight, RegionPoint aRefPoint, RegionAlign aRefAlign,
			DefinedRegionCoordinate aRefXOffset,
			DefinedRegionCoordinate aRefYOffset, int zindex)
			throws InvalidRegionAlignmentException {
		this(aParent, aName, AUTO_TAG, AUTO_TAG, AUTO_TAG, AUTO_TAG, aWidth,
				aHeight, zindex, "transparent");
		// All four reference settings are required. The fields are already initialised by
		// this(...) when the check runs, and on failure the object is discarded through the
		// exception.
		if ((aRefPoint != null) && (aRefAlign != null) && (aRefXOffset != null)
				&& (aRefYOffset != null)) {
			refPoint = aRefPoint;
			refAlign = aRefAlign;
			refXOffset = aRefXOffset;
			refYOffset = aRefYOffset;
			othRefPoint = null;
			othRefAlign = null;
			othXOffset = null;
			othYOffset = null;
		} else {
			throw new InvalidRegionAlignmentException(
					"all alignements param can not be null");
		}

	}

	/**
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aWidth
	 *            width in pixel or percentage (example: "100%" or "100")
	 * @param aHeight
	 *            height in pixel or percentage (example: "100%" or "100")
	 * @param aRefPoint
	 *            the reference point
	 * @param aRefAlign
	 *            the alignment of anRegion on the reference point
	 * @param aOthRefPoint
	 *            the other reference point
	 * @param aOthRefAlign
	 *            the alignment on the other reference point
	 * @param aRefXOffset
	 *            the X offset on the reference point
	 * @param aRefYOffset
	 *            the Y offset on the reference point
	 * @param aOthXOffset
	 *            the X offset on the other ref point
	 * @param aOthYOffset
	 *            the Y offset on the other ref point
	 * @exception InvalidRegionAlignmentException
	 */
	public Region(LayoutCalc aParent, String aName, String aWidth,
			String aHeight, RegionPoint aRefPoint, RegionAlign aRefAlign,
			RegionPoint aOthRefPoint, RegionAlign aOthRefAlign,
			DefinedRegionCoordinate aRefXOffset,
			DefinedRegionCoordinate aRefYOffset,
			DefinedRegionCoordinate aOthXOffset,
			DefinedRegionCoordinate aOthYOffset, int zindex)
			throws InvalidRegionAlignmentException {
		this(aParent, aName, AUTO_TAG, AUTO_TAG, AUTO_TAG, AUTO_TAG, aWidth,
				aHeight, zindex, "transparent");
		// All eight reference settings are required, as in the single-point constructor.
		if ((aRefPoint != null) && (aRefAlign != null) && (aOthRefPoint != null)
				&& (aOthRefAlign != null) && (aRefXOffset != null)
				&& (aRefYOffset != null) && (aOthXOffset != null)
				&& (aOthYOffset != null)) {
			refPoint = aRefPoint;
			refAlign = aRefAlign;
			othRefPoint = aOthRefPoint;
			othRefAlign = aOthRefAlign;
			refXOffset = aRefXOffset;
			refYOffset = aRefYOffset;
			othXOffset = aOthXOffset;
			othYOffset = aOthYOffset;
		} else {
			throw new InvalidRegionAlignmentException(
					"all alignements param can not be null");
		}
	}

	/**
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aRefPoint
	 *            the reference point
	 * @param aRefAlign
	 *            the alignment of anRegion on the reference point
	 * @param aOthRefPoint
	 *            the other reference point
	 * @param aOthRefAlign
	 *            the alignment on the other reference point
	 * @param aRefXOffset
	 *            the X offset on the reference point
	 * @param aRefYOffset
	 *            the Y offset on the reference point
	 * @param aOthXOffset
	 *            the X offset on the other ref point
	 * @param aOthYOffset
	 *            the Y offset on the other ref point
	 * @exception InvalidRegionAlignmentException
	 */
	public Region(LayoutCalc aParent, String aName, RegionPoint aRefPoint,
			RegionAlign aRefAlign, RegionPoint aOthRefPoint,
			RegionAlign aOthRefAlign, DefinedRegionCoordinate aRefXOffset,
			DefinedRegionCoordinate aRefYOffset,
			DefinedRegionCoordinate aOthXOffset,
			DefinedRegionCoordinate aOthYOffset, int zindex)
			throws InvalidRegionAlignmentException {
		// Width and height are auto, so the size is derived from the two reference points.
		this(aParent, aName, AUTO_TAG, AUTO_TAG, aRefPoint, aRefAlign,
				aOthRefPoint, aOthRefAlign, aRefXOffset, aRefYOffset,
				aOthXOffset, aOthYOffset, zindex);
	}

	/**
	 * Create a new region.
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aRefPoint
	 *            reference position of the region.
	 * @param aRefAlign
	 *            the alignment of the region on the reference point.
	 * @param aWidth
	 *            actual width of the region.
	 * @param aHeight
	 *            actual height of the region.
	 */
	public Region(LayoutCalc aParent, String aName, RegionPoint aRefPoint,
			RegionAlign aRefAlign, String aWidth, String aHeight, int zindex) {
		// Edges are auto, so the position comes only from the reference point and alignment.
		this(aParent, aName, AUTO_TAG, AUTO_TAG, AUTO_TAG, AUTO_TAG, aWidth,
				aHeight, zindex, "transparent");
		refPoint = aRefPoint;
		refAlign = aRefAlign;
	}

	/**
	 * Create a new region.
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aLeft
	 *            left margin in pixels.
	 * @param aTop
	 *            top margin in pixels.
	 * @param aWidth
	 *            actual width of the region.
	 * @param aHeight
	 *            actual height of the region.
	 */
	public Region(LayoutCalc aParent, String aName, String aLeft, String aTop,
			String aWidth, String aHeight, int zindex) {
		this(aParent, aName, aLeft, aTop, AUTO_TAG, AUTO_TAG, aWidth, aHeight,
				zindex, "transparent");
	}

	/**
	 * Create a new region.
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aLeft
	 *            left margin in pixels.
	 * @param aTop
	 *            top margin in pixels.
	 * @param aRight
	 *            right margin in pixels.
	 * @param aBottom
	 *            bottom margin in pixels.
	 * @param aWidth
	 *            actual width of the region.
	 * @param aHeight
	 *            actual height of the region.
	 */
	public Region(LayoutCalc aParent, String aName, String aLeft, String aTop,
			String aRight, String aBottom, String aWidth, String aHeight,
			int zindex) {
		this(aParent, aName, aLeft, aTop, aRight, aBottom, aWidth, aHeight,
				zindex, "transparent");
	}

	/**
	 * Create a new region.
	 * 
	 * @param aParent
	 *            containing screen layout.
	 * @param aName
	 *            the internal name of the region.
	 * @param aLeft
	 *            left margin in pixels.
	 * @param aTop
	 *            top margin in pixels.
	 * @param aRight
	 *            right margin in pixels.
	 * @param aBottom
	 *            bottom margin in pixels.
	 * @param aWidth
	 *            actual width of the region.
	 * @param aHeight
	 *            actual height of the region.
	 * @param backgroundColor
	 *            background color, or "transparent" for none
	 */
	public Region(LayoutCalc aParent, String aName, String aLeft, String aTop,
			String aRight, String aBottom, String aWidth, String aHeight,
			int zindex, String backgroundColor) {
		// All other string-based constructors end here. regAlign and regPoint stay null, so
		// getContentBounds needs them set through setRegAlign and setRegPoint first.
		parent = aParent;
		this.zindex = zindex;
		name = aName;
		left = new RegionCoordinate(aLeft);
		top = new RegionCoordinate(aTop);
		width = new RegionCoordinate(aWidth);
		height = new RegionCoordinate(aHeight);
		right = new RegionCoordinate(aRight);
		bottom = new RegionCoordinate(aBottom);
		// backgroundColor must not be null. Only the exact, case-sensitive "transparent" means no
		// background colour.
		if (backgroundColor.equals("transparent")) {
			bgColor = null;
		} else {
			bgColor = Utils.textToColor(backgroundColor);
		}
	}

	/**
	 * Create a new region from a node. Sub-regions found in the node are
	 * created and added to the layout.
	 * 
	 * @param aLayout
	 *            parent layout.
	 * @param aParent
	 *            containing screen layout.
	 * @param node
	 *            node from which the region is created
	 * @exception InvalidSMILLayoutException
	 */
	public Region(Layout aLayout, LayoutCalc aParent, Node node)
			throws InvalidSMILLayoutException {
		Region childRegion;
		Node attributeNode = null;
		parent = aParent;

		NamedNodeMap attribs = node.getAttributes();
		// The id attribute is required. A missing id makes getNamedItem return null and fails with
		// a NullPointerException.
		name = attribs.getNamedItem("id").getNodeValue();

		Node backgroundColorNode = attribs.getNamedItem("backgroundColor");
		if (backgroundColorNode != null) {
			bgColor = Utils.textToColor(backgroundColorNode.getNodeValue());
		} else {
			bgColor = null;
		}

		// Matching is case-insensitive. An unrecognised value is only logged, and fit stays
		// UNKNOWN_FIT, which later behaves as scroll.
		Node nodeFit = node.getAttributes().getNamedItem("fit");
		if (nodeFit != null) {
			String fitVal = nodeFit.getNodeValue();
			if (fitVal.equalsIgnoreCase("fill")) {
				setFit(FIT_FILL);
			} else if (fitVal.equalsIgnoreCase("hidden")) {
				setFit(FIT_HIDDEN);
			} else if (fitVal.equalsIgnoreCase("meet")) {
				setFit(FIT_MEET);
			} else if (fitVal.equalsIgnoreCase("scroll")) {
				setFit(FIT_SCROLL);
			} else if (fitVal.equalsIgnoreCase("slice")) {
				setFit(FIT_SLICE);
			} else if (fitVal.equalsIgnoreCase("tile")) {
				setFit(FIT_TILE);
			} else {
				log.error("<init> - Unknown fit attribute '" + fitVal + "'");
			}
		}

		// miranda refAlign tag override the smil refAlign tag
		Node refAlignNode = attribs.getNamedItem(MIRANDA_REF_ALIGN_TAG);
		if (refAlignNode == null) {
			// The unprefixed legacy attribute is read only when the prefixed one is absent.
			refAlignNode = attribs.getNamedItem(OLD_MIRANDA_REF_ALIGN_TAG);
		}
		if (refAlignNode != null) {
			refAlign = RegionAlign.getEnum(refAlignNode.getNodeValue());
		}

		// miranda refPoint tag override the smil refPoint tag
		Node refPointNode = attribs.getNamedItem(MIRANDA_REF_POINT_TAG);
		if (refPointNode == null) {
			// The unprefixed legacy attribute is read only when the prefixed one is absent.
			refPointNode = attribs.getNamedItem(OLD_MIRANDA_REF_POINT_TAG);
		}

		// When a reference point is given, all four edges are reset to auto and any
		// left/top/right/bottom attributes are ignored. This is how RegionPoint settings take
		// priority over rectangle settings.
		if (refPointNode != null) {
			// The name must match a point the layout knows. An unknown name aborts construction.
			refPoint = aLayout.getRegionPoint(refPointNode.getNodeValue());
			if (refPoint == null) {
				throw new InvalidSMILLayoutException(
						"Invalid refPoint reference - "
								+ refPointNode.getNodeValue());
			}

			// initial empty coordinates when RegionPoint available.
			left = new RegionCoordinate(AUTO_TAG);
			top = new RegionCoordinate(AUTO_TAG);
			right = new RegionCoordinate(AUTO_TAG);
			bottom = new RegionCoordinate(AUTO_TAG);
		} else {

			// extract the smil left coordinate
			attributeNode = attribs.getNamedItem(MIRANDA_LEFT_TAG);
			if (attributeNode == null) {
				attributeNode = attribs.getNamedItem(LEFT_TAG);
			}
			left = new RegionCoordinate(attributeNode);
			// extract the smil top coordinate
			attributeNode = attribs.getNamedItem(MIRANDA_TOP_TAG);
			if (attributeNode == null) {
				attributeNode = attribs.getNamedItem(TOP_TAG);
			}
			top = new RegionCoordinate(attributeNode);
			// extract the smil right coordinate
			attributeNode = attribs.getNamedItem(MIRANDA_RIGHT_TAG);
			if (attributeNode == null) {
				attributeNode = attribs.getNamedItem(RIGHT_TAG);
			}
			right = new RegionCoordinate(attributeNode);
			// extract the smil bottom coordinate
			attributeNode = attribs.getNamedItem(MIRANDA_BOTTOM_TAG);
			if (attributeNode == null) {
				attributeNode = attribs.getNamedItem(BOTTOM_TAG);
			}
			bottom = new RegionCoordinate(attributeNode);
		}

		// miranda othRefPoint tag
		Node othRefPointNode = attribs.getNamedItem(MIRANDA_OTH_REF_POINT_TAG);
		if (othRefPointNode != null) {
			othRefPoint = aLayout.getRegionPoint(othRefPointNode.getNodeValue());
			if (othRefPoint == null) {
				throw new InvalidSMILLayoutException(
						"Invalid refPoint reference - "
								+ othRefPointNode.getNodeValue());
			}
		}

		// miranda othRefAlign tag
		Node othRefAlignNode = attribs.getNamedItem(MIRANDA_OTH_REF_ALIGN_TAG);
		if (othRefAlignNode != null) {
			othRefAlign = RegionAlign.getEnum(othRefAlignNode.getNodeValue());
		}

		// miranda refXoffset tag
		Node refXOffsetNode = attribs.getNamedItem(MIRANDA_REFX_OFFSET_TAG);
		if (refXOffsetNode != null) {
			refXOffset = new DefinedRegionCoordinate(
					refXOffsetNode.getNodeValue());
		}

		// miranda refYoffset tag
		Node refYOffsetNode = attribs.getNamedItem(MIRANDA_REFY_OFFSET_TAG);
		if (refYOffsetNode != null) {
			refYOffset = new DefinedRegionCoordinate(
					refYOffsetNode.getNodeValue());
		}

		// miranda othXoffset tag
		Node othXOffsetNode = attribs.getNamedItem(MIRANDA_OTHX_OFFSET_TAG);
		if (othXOffsetNode != null) {
			othXOffset = new DefinedRegionCoordinate(
					othXOffsetNode.getNodeValue());
		}

		// miranda othYoffset tag
		Node othYOffsetNode = attribs.getNamedItem(MIRANDA_OTHY_OFFSET_TAG);
		if (othYOffsetNode != null) {
			othYOffset = new DefinedRegionCoordinate(
					othYOffsetNode.getNodeValue());
		}
		// extract the smil regAlign
		Node regAlignNode = attribs.getNamedItem(REG_ALIGN_TAG);
		if (regAlignNode != null) {
			regAlign = RegionAlign.getEnum(regAlignNode.getNodeValue());
		} else {
			// Without regAlign, content is aligned top-left.
			regAlign = RegionAlign.TOP_LEFT;
		}
		// extract the smil regPoint
		Node regPointNode = attribs.getNamedItem(REG_POINT_TAG);
		if (regPointNode != null) {
			regPoint = aLayout.getRegionPoint(regPointNode.getNodeValue());
			if (regPoint == null) {
				throw new InvalidSMILLayoutException(
						"Invalid regPoint reference - "
								+ regPointNode.getNodeValue());
			}
		} else {
			// Without regPoint, the layout's "topLeft" point is used.
			regPoint = aLayout.getRegionPoint("topLeft");
		}
		// extract the smil width coordinate
		attributeNode = attribs.getNamedItem(MIRANDA_WIDTH_TAG);
		if (attributeNode == null) {
			attributeNode = attribs.getNamedItem(WIDTH_TAG);
		}
		width = new RegionCoordinate(attributeNode);
		// extract the smil height coordinate
		attributeNode = attribs.getNamedItem(MIRANDA_HEIGHT_TAG);
		if (attributeNode == null) {
			attributeNode = attribs.getNamedItem(HEIGHT_TAG);
		}
		height = new RegionCoordinate(attributeNode);

		// The z-index attribute is required and must be a decimal integer. Otherwise this throws a
		// NullPointerException or a NumberFormatException.
		zindex = Integer.parseInt(attribs.getNamedItem("z-index")
				.getNodeValue());

		// check for a sub-region's
		NodeList children = node.getChildNodes();
		int count = children.getLength();
		Node nodeChild = null;
		childRegion = null;
		// Only direct smil:region children are visited here. Deeper levels are reached because
		// each child runs this same constructor with this region as its parent.
		for (int i = 0; i < count; i++) {
			nodeChild = children.item(i);
			// a sub-region
			if (nodeChild.getNodeName().equals(REGION_TAG)) {
				// The child is built after every field of this region is set, so it can already
				// compute its size from this region.
				childRegion = new Region(aLayout, this, nodeChild);
				aLayout.addRegion(childRegion);
			}
		}
	}

	public String getName() {
		return name;
	}

	public int getZindex() {
		return zindex;
	}

	public void setZindex(int zindex) {
		int oldValue = this.zindex;
		this.zindex = zindex;
		// PropertyChangeSupport fires no event when the old and new values are equal.
		pcs.firePropertyChange("zindex", oldValue, zindex);
	}
	
	/**
	 * @return <code>true</code> if the region name ends with ".image",
	 *         <code>false</code> otherwise.
	 */
	public boolean isImage() {
		return name.endsWith(".image");
	}

	/**
	 * Use referencing constraints to calculate the region left.
	 * 
	 * @return left of the region in pixels.
	 * @exception InvalidRegionAlignmentException
	 *                Throw when left can not be calculated.
	 */
	private double calcLeftNoFilter(double aParentWidth)
			throws InvalidRegionAlignmentException {
		double result = 0;
		// first case: reference point exist
		if (refPoint != null) {
			RegionPoint selectedRefPoint;
			RegionCoordinate xoffset;
			RegionAlign selectedAlign;
			// When width is auto and refPoint is not left of othRefPoint, the other point anchors
			// the left edge instead. With a defined width, refPoint and its offset and alignment
			// are always used.
			if (!refPoint.isLeftOf(othRefPoint, parent) && width.isAuto()) {
				selectedRefPoint = othRefPoint;
				xoffset = othXOffset;
				selectedAlign = getOthRefAlign();
			} else {
				selectedRefPoint = refPoint;
				xoffset = refXOffset;
				selectedAlign = getRefAlign();
			}

			double refX = selectedRefPoint.calcX(aParentWidth, parent);
			double signedXoffset = 0;
			if (xoffset != null) {
				signedXoffset = xoffset.calc(aParentWidth,
						parent.getHorizontalPixelToInchesRatio());
			}
			// Alignment needs the region width to place the left edge. The width, left and right
			// calculations call one another, so every path through them must end in a branch that
			// does not call back.
			result = selectedAlign.calcLeft(refX, calcWidthNoFilter(aParentWidth),
					signedXoffset);

			// second case: left position is auto
		} else if (left.isAuto()) {
			// third case: width and right is available
			if (width.isDefined() && right.isDefined()) {
				// Example: parent 1920, right 100 and width 800 place the left edge at 1020.
				// Without both width and right defined, an auto left stays 0.
				result = aParentWidth - calcRightNoFilter(aParentWidth) - calcWidthNoFilter(aParentWidth);
			}
		} else {
			result = left.calc(aParentWidth,
					parent.getHorizontalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Use referencing constraints to calculate the region right.
	 * 
	 * @return right of the region in pixels.
	 */
	private double calcRightNoFilter(double aParentWidth)
			throws InvalidRegionAlignmentException {
		double result = 0;
		if (refPoint != null) {
			RegionPoint selectedRefPoint;
			RegionCoordinate xoffset;
			RegionAlign selectedAlign;
			if (!refPoint.isRightOf(othRefPoint, parent) && width.isAuto()) {
				selectedRefPoint = othRefPoint;
				xoffset = othXOffset;
				selectedAlign = getOthRefAlign();
			} else {
				selectedRefPoint = refPoint;
				xoffset = refXOffset;
				selectedAlign = getRefAlign();
			}

			double refX = selectedRefPoint.calcX(aParentWidth, parent);
			double signedXoffset = 0.0;
			if (xoffset != null) {
				signedXoffset = xoffset.calc(aParentWidth,
						parent.getHorizontalPixelToInchesRatio());
			}
			// This local shadows the width field, so from here on width is the computed pixel
			// width, not the coordinate.
			double width = calcWidthNoFilter(aParentWidth);
			// Right is the distance from the region's right edge to the parent's right edge.
			// Example: parent 1920, left 100 and width 800 give 1020.
			result = aParentWidth
					- (selectedAlign.calcLeft(refX, width, signedXoffset) + width);
		} else if (right.isAuto()) {
			if (width.isDefined() && left.isDefined()) {
				result = aParentWidth- calcLeftNoFilter(aParentWidth) - calcWidthNoFilter(aParentWidth);
			} else if (width.isDefined() && left.isAuto()) {
				result = aParentWidth - calcWidthNoFilter(aParentWidth);
			}
		} else if (width.isDefined() && left.isDefined()) {
			result = aParentWidth - calcLeftNoFilter(aParentWidth) - calcWidthNoFilter(aParentWidth);
		} else {
			result = right.calc(aParentWidth,
					parent.getHorizontalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Use referencing constraints to calculate the region width.
	 * 
	 * @param aParentWidth
	 *            the parent width in pixels.
	 * @return width of the region in pixels.
	 */
	private double calcWidthNoFilter(double aParentWidth)
			throws InvalidRegionAlignmentException {
		double result = 0;
		if ((refPoint != null) && (othRefPoint != null) && width.isAuto()) {
			if (refPoint.isLeftOf(othRefPoint, parent)) {
				double refX = refPoint.calcX(aParentWidth, parent);
				double signedXoffset = 0.0;
				if (refXOffset != null) {
					signedXoffset = refXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				// Unlike the field of the same name, this local holds the left edge in pixels, not
				// an alignment.
				double refAlign = getRefAlign().calcLeft(refX, signedXoffset);

				double othRefX = othRefPoint.calcX(aParentWidth, parent);
				double signedOthXoffset = 0.0;
				if (othXOffset != null) {
					signedOthXoffset = othXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				// Unlike the field of the same name, this local holds a pixel distance from the
				// parent's right edge, not an alignment.
				double othRefAlign = getOthRefAlign().calcRight(othRefX,
						signedOthXoffset, aParentWidth);
				// The width is what remains after taking out the left edge and the right distance.
				// Example: parent 1920, left edge at 100 and right distance 200 give a width of
				// 1620.
				result = aParentWidth - othRefAlign - refAlign;
			} else {
				double refX = refPoint.calcX(aParentWidth, parent);
				double signedXoffset = 0.0;
				if (refXOffset != null) {
					signedXoffset = refXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				double refAlign = getRefAlign().calcRight(refX, signedXoffset,
						aParentWidth);

				double othRefX = othRefPoint.calcX(aParentWidth, parent);
				double signedOthXoffset = 0.0;
				if (othXOffset != null) {
					signedOthXoffset = othXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				double othRefAlign = getOthRefAlign().calcLeft(othRefX,
						signedOthXoffset);
				result = aParentWidth - refAlign - othRefAlign;
			}
		} else if ((refPoint != null) && width.isAuto()) {
			// With a single reference point and no edge constraints, the region takes the full
			// parent width.
			if (right.isAuto() && left.isAuto()) {
				// if both constraints are undefined, the region fill completely
				// the screen
				result = aParentWidth;
			} else if (right.isDefined() && left.isDefined()) {
				result = aParentWidth - calcRightNoFilter(aParentWidth)
						- calcLeftNoFilter(aParentWidth);
			} else if (getRefAlign().isLeft() && right.isDefined()
					&& left.isAuto()) {
				double refX = refPoint.calcX(aParentWidth, parent);
				double signedXoffset = 0;
				if (refXOffset != null) {
					signedXoffset = refXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				// For a left-aligned reference with only right defined, the width runs from the
				// offset reference x to the right constraint. Example: parent 1920, right 100 and
				// reference x plus offset 300 give 1520.
				result = aParentWidth
						- right.calc(aParentWidth,
								parent.getHorizontalPixelToInchesRatio())
						- (refX + signedXoffset);
			} else if (getRefAlign().isRight() && right.isAuto()
					&& left.isDefined()) {
				double refX = refPoint.calcX(aParentWidth, parent);
				double signedXoffset = 0;
				if (refXOffset != null) {
					signedXoffset = refXOffset
							.calc(aParentWidth,
									parent.getHorizontalPixelToInchesRatio());
				}
				result = aParentWidth
						- left.calc(aParentWidth,
								parent.getHorizontalPixelToInchesRatio())
						- (aParentWidth - (refX + signedXoffset));
			} else if (right.isDefined() && left.isAuto()) {
				result = aParentWidth - calcRightNoFilter(aParentWidth);
			} else if (right.isAuto() && left.isDefined()) {
				result = aParentWidth - calcLeftNoFilter(aParentWidth);
			} else {
				throw new InvalidRegionAlignmentException(
						"Must never reach this case when calculating width");
			}
		} else {
			if (width.isAuto()) {
				if (right.isAuto() && left.isAuto()) {
					// if both constraints are undefined, the region fill
					// completely the screen
					result = aParentWidth;
				} else if (right.isDefined() && left.isDefined()) {
					result = aParentWidth - calcRightNoFilter(aParentWidth)
							- calcLeftNoFilter(aParentWidth);
				} else if (right.isDefined() && left.isAuto()) {
					result = aParentWidth - calcRightNoFilter(aParentWidth);
				} else if (right.isAuto() && left.isDefined()) {
					result = aParentWidth - calcLeftNoFilter(aParentWidth);
				} else {
					throw new InvalidRegionAlignmentException(
							"Must never reach this case when calculating width");
				}
			} else {
				result = width.calc(aParentWidth,
						parent.getHorizontalPixelToInchesRatio());
			}
		}
		return result;
	}

	/**
	 * Use referencing constraints to calculate the region top.
	 * 
	 * @return top of the region in pixels.
	 * @exception InvalidRegionAlignmentException
	 *                Throw when top can not be calculated.
	 */
	private double calcTopNoFilter(double aParentHeight)
			throws InvalidRegionAlignmentException {
		double result = 0;

		// first case: reference point exist
		if (refPoint != null) {
			RegionPoint selectedRefPoint;
			RegionCoordinate yoffset;
			RegionAlign selectedAlign;
			// Mirrors calcLeftNoFilter: with auto height, if refPoint is not above othRefPoint,
			// the other point anchors the top edge.
			if (!refPoint.isAbove(othRefPoint, parent) && height.isAuto()) {
				selectedRefPoint = othRefPoint;
				yoffset = othYOffset;
				selectedAlign = getOthRefAlign();
			} else {
				selectedRefPoint = refPoint;
				yoffset = refYOffset;
				selectedAlign = getRefAlign();
			}
			double refY = selectedRefPoint.calcY(aParentHeight, parent);
			double signedYoffset = 0.0;
			if (yoffset != null) {
				signedYoffset = yoffset.calc(aParentHeight,
						parent.getVerticalPixelToInchesRatio());
			}
			result = selectedAlign.calcTop(refY, calcHeightNoFilter(aParentHeight),
					signedYoffset);

			// second case: top position is auto
		} else if (top.isAuto()) {
			// third case: height and bottom is available
			if (height.isDefined() && bottom.isDefined()) {
				// Example: parent 1080, bottom 80 and height 400 place the top edge at 600.
				// Otherwise an auto top stays 0.
				result = aParentHeight - calcBottomNoFilter(aParentHeight) - calcHeightNoFilter(aParentHeight);
			}
		} else {
			result = top.calc(aParentHeight,
					parent.getVerticalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * Use referencing constraints to calculate the region height.
	 * 
	 * @return height of the region in pixels.
	 */
	private double calcHeightNoFilter(double aParentHeight)
			throws InvalidRegionAlignmentException {
		double result = 0.0;
		if ((refPoint != null) && (othRefPoint != null) && height.isAuto()) {
			if (refPoint.isAbove(othRefPoint, parent)) {
				double refY = refPoint.calcY(aParentHeight, parent);
				double signedYoffset = 0;
				if (refYOffset != null) {
					signedYoffset = refYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				double refAlign = getRefAlign().calcTop(refY, signedYoffset);

				double othRefY = othRefPoint.calcY(aParentHeight, parent);
				double signedOthYoffset = 0;
				if (othYOffset != null) {
					signedOthYoffset = othYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				double othRefAlign = getOthRefAlign().calcBottom(othRefY,
						signedOthYoffset, aParentHeight);
				// Example: parent 1080, top edge at 50 and bottom distance 80 give a height of
				// 950.
				result = aParentHeight - othRefAlign - refAlign;
			} else {
				double othRefY = othRefPoint.calcY(aParentHeight, parent);
				double signedOthYoffset = 0;
				if (othYOffset != null) {
					signedOthYoffset = othYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				double othRefAlign = getOthRefAlign().calcTop(othRefY,
						signedOthYoffset);

				double refY = refPoint.calcY(aParentHeight, parent);
				double signedYoffset = 0.0;
				if (refYOffset != null) {
					signedYoffset = refYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				double refAlign = getRefAlign().calcBottom(refY, signedYoffset,
						aParentHeight);
				result = aParentHeight - refAlign - othRefAlign;
			}
		} else if ((refPoint != null) && height.isAuto()) {
			if (top.isAuto() && bottom.isAuto()) {
				// if both constraints are undefined, the region fill completely
				// the screen
				result = aParentHeight;
			} else if (top.isDefined() && bottom.isDefined()) {
				result = aParentHeight - calcTopNoFilter(aParentHeight)
						- calcBottomNoFilter(aParentHeight);
			} else if (getRefAlign().isTop() && bottom.isDefined()
					&& top.isAuto()) {
				double refY = refPoint.calcY(aParentHeight, parent);
				double signedYoffset = 0;
				if (refYOffset != null) {
					signedYoffset = refYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				result = aParentHeight
						- bottom.calc(aParentHeight,
								parent.getVerticalPixelToInchesRatio())
						- (refY + signedYoffset);
			} else if (getRefAlign().isBottom() && bottom.isAuto()
					&& top.isDefined()) {
				double refY = refPoint.calcY(aParentHeight, parent);
				double signedYoffset = 0;
				if (refYOffset != null) {
					signedYoffset = refYOffset
							.calc(aParentHeight,
									parent.getVerticalPixelToInchesRatio());
				}
				result = aParentHeight
						- top.calc(aParentHeight,
								parent.getVerticalPixelToInchesRatio())
						- (aParentHeight - (refY + signedYoffset));
			} else if (bottom.isDefined() && top.isAuto()) {
				result = aParentHeight - calcBottomNoFilter(aParentHeight);
			} else if (bottom.isAuto() && top.isDefined()) {
				result = aParentHeight - top.calc(aParentHeight,
						parent.getVerticalPixelToInchesRatio());
			} else {
				throw new InvalidRegionAlignmentException(
						"Must never reach this case when calculating height");
			}
		} else {
			if (height.isAuto()) {
				if (top.isAuto() && bottom.isAuto()) {
					// if both constraints are undefined, the region fill
					// completely
					// the screen
					result = aParentHeight;
				} else if (top.isAuto() && bottom.isDefined()) {
					result = aParentHeight - calcBottomNoFilter(aParentHeight);
				} else if (top.isDefined() && bottom.isAuto()) {
					result = aParentHeight - calcTopNoFilter(aParentHeight);
				} else if (top.isDefined() && bottom.isDefined()) {
					result = aParentHeight - calcBottomNoFilter(aParentHeight)
							- calcTopNoFilter(aParentHeight);
				} else {
					throw new InvalidRegionAlignmentException(
							"Must never reach this case when calculating height");
				}
			} else {
				result = height.calc(aParentHeight,
						parent.getVerticalPixelToInchesRatio());
			}
		}
		return result;
	}

	/**
	 * Use referencing constraints to calculate the distance between the bottom
	 * of the region and the bottom of the parent container.
	 * 
	 * @return bottom of the region in pixels.
	 */
	private double calcBottomNoFilter(double aParentHeight)
			throws InvalidRegionAlignmentException {
		double result = 0;
		if (refPoint != null) {
			RegionPoint selectedRefPoint;
			RegionCoordinate yoffset;
			RegionAlign selectedAlign;
			if (!refPoint.isBelow(othRefPoint, parent) && height.isAuto()) {
				selectedRefPoint = othRefPoint;
				yoffset = othYOffset;
				selectedAlign = getOthRefAlign();
			} else {
				selectedRefPoint = refPoint;
				yoffset = refYOffset;
				selectedAlign = getRefAlign();
			}
			double refY = selectedRefPoint.calcY(aParentHeight, parent);
			double signedYoffset = 0.0;
			if (yoffset != null) {
				signedYoffset = yoffset.calc(aParentHeight,
						parent.getVerticalPixelToInchesRatio());
			}
			// This local shadows the height field, so from here on height is the computed pixel
			// height.
			double height = calcHeightNoFilter(aParentHeight);
			// Bottom is measured from the parent's bottom edge. Example: parent 1080, top 100 and
			// height 500 give 480.
			result = aParentHeight - (selectedAlign.calcTop(refY, height, signedYoffset) + height);
		} else if (bottom.isAuto()) {
			if (height.isDefined() && top.isAuto()) {
				result = aParentHeight - calcHeightNoFilter(aParentHeight);
			} else if (height.isDefined() && top.isDefined()) {
				result = aParentHeight - calcHeightNoFilter(aParentHeight)
						- calcTopNoFilter(aParentHeight);
			}
		} else if (height.isDefined() && top.isDefined()) {
			result = aParentHeight - calcHeightNoFilter(aParentHeight)
					- calcTopNoFilter(aParentHeight);
		} else {
			result = bottom.calc(aParentHeight,
					parent.getVerticalPixelToInchesRatio());
		}
		return result;
	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcLeft()
	 */
	public double calcLeft() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcLeftNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			// Rectangle stores ints, so setRect snaps the value to whole pixels before the filter
			// sees it, and the filtered result is always a whole number. Only the X field is
			// meaningful in this rectangle.
			bounds.setRect(calcLeftNoFilter(), 0.0, 0.0, 0.0);
			filter.adjustBounds(bounds);
			return bounds.getX();
		}
	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcTop()
	 */
	public double calcTop() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcTopNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			bounds.setRect(0.0, calcTopNoFilter(), 0.0, 0.0);
			filter.adjustBounds(bounds);
			return bounds.getY();
		}
	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcBottom()
	 */
	public double calcBottom() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcBottomNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			// The filter receives the unfiltered top and height together, so it can move or resize
			// the vertical span.
			bounds.setRect(0.0, calcTopNoFilter(), 0.0, calcHeightNoFilter());
			filter.adjustBounds(bounds);
			return parent.calcHeight() - (bounds.getY() + bounds.getHeight());
		}
	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcRight()
	 */
	public double calcRight() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcRightNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			// The filter receives the unfiltered left and width together, so it can move or resize
			// the horizontal span.
			bounds.setRect(calcLeftNoFilter(), 0.0, calcWidthNoFilter(), 0.0);
			filter.adjustBounds(bounds);

			return parent.calcWidth() - (bounds.getX() + bounds.getWidth());
		}

	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcWidth()
	 */
	public double calcWidth() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcWidthNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			bounds.setRect(calcLeftNoFilter(), 0, calcWidthNoFilter(), 0);
			filter.adjustBounds(bounds);
			return bounds.getWidth();
		}
	}

	/**
	 * @see com.briberia.commons.region.LayoutCalc#calcHeight()
	 */
	public double calcHeight() throws InvalidRegionAlignmentException {
		RegionFilter filter = getFilter();
		if (filter == null) {
			return calcHeightNoFilter();
		} else {
			// Apply Filter
			Rectangle bounds = new Rectangle();
			bounds.setRect(0.0, calcTopNoFilter(), 0.0, calcHeightNoFilter());
			filter.adjustBounds(bounds);
			return bounds.getHeight();
		}
	}

	/**
	 * Use referencing constraints to calculate the region left.
	 * 
	 * @return left of the region in pixels.
	 * @exception InvalidRegionAlignmentException
	 *                Throw when left can not be calculated.
	 */
	private double calcLeftNoFilter() throws InvalidRegionAlignmentException {
		// The no-argument forms measure against the parent's computed size, so parent must be set
		// before any calculation.
		return calcLeftNoFilter(parent.calcWidth());
	}

	/**
	 * Use referencing constraints to calculate the top of the region.
	 * 
	 * @return top of the region in pixels.
	 */
	private double calcTopNoFilter() throws InvalidRegionAlignmentException {
		return calcTopNoFilter(parent.calcHeight());
	}

	/**
	 * Use referencing constraints to calculate the bottom of the region.
	 * 
	 * @return bottom of the region in pixels.
	 */
	private double calcBottomNoFilter() throws InvalidRegionAlignmentException {
		return calcBottomNoFilter(parent.calcHeight());
	}

	/**
	 * Use referencing constraints to calculate the right of the region.
	 * 
	 * @return right of the region in pixels.
	 */
	private double calcRightNoFilter() throws InvalidRegionAlignmentException {
		return calcRightNoFilter(parent.calcWidth());
	}

	/**
	 * Use referencing constraints to calculate the width of the region.
	 * 
	 * @return width of the region in pixels.
	 */
	private double calcWidthNoFilter() throws InvalidRegionAlignmentException {
		return calcWidthNoFilter(parent.calcWidth());
	}

	/**
	 * Use referencing constraints to calculate the height of the region.
	 * 
	 * @return height of the region in pixels.
	 */
	private double calcHeightNoFilter() throws InvalidRegionAlignmentException {
		return calcHeightNoFilter(parent.calcHeight());
	}

	/**
	 * Put in the provided rectangle, the region physical bounds.
	 * 
	 * @param bounds
	 *            the updated bounds
	 */

	public void getBounds(Rectangle bounds) {
		getBoundsNoFilter(bounds);
		// The filter adjusts the rounded, unfiltered bounds in place. Without a filter, the bounds
		// are returned as computed.
		RegionFilter filter = getFilter();
		if (filter != null) {
			filter.adjustBounds(bounds);
		}
	}

	private void getBoundsNoFilter(Rectangle bounds) {
		try {
			// Each value is rounded to the nearest pixel before it reaches the int-based
			// Rectangle. Without this, setRect would floor the origin and take the ceiling of the
			// far edges.
			bounds.setRect(Math.round(calcLeftNoFilter()),
					Math.round(calcTopNoFilter()),
					Math.round(calcWidthNoFilter()),
					Math.round(calcHeightNoFilter()));
		} catch (InvalidRegionAlignmentException e) {
			// Alignment failures are absorbed here. getBounds, getDimension and toString then
			// report an empty rectangle instead of throwing, so callers must treat 0x0 as invalid.
			bounds.setRect(0, 0, 0, 0);
		}
	}

	/**
	 * Put in the provided dimension, the region physical size.
	 * 
	 * @param aDimension
	 *            the updated region size.
	 * @throws InvalidRegionAlignmentException
	 *             if the region size could not be computed.
	 */
	public void getDimension(Dimension aDimension)
			throws InvalidRegionAlignmentException {
		// This reflects the filtered bounds, and it gives 0x0 when the alignment cannot be
		// computed.
		Rectangle bounds = getBounds();
		aDimension.setSize(bounds.getWidth(), bounds.getHeight());
	}

	/**
	 * Returns the region physical bounds.
	 * 
	 * @see com.briberia.commons.region.Region#getBounds(Rectangle).
	 */
	public Rectangle getBounds() {
		Rectangle aBounds = new Rectangle();
		getBounds(aBounds);
		return aBounds;
	}

	/**
	 * Return the content rectangle starting from the top left corner of the
	 * region in which the content is drawn with the provided dimension.
	 * <p>
	 * The provided content dimension of the content size is taken into account
	 * when performing computation.
	 * 
	 * @param content
	 *            the dimension of the content
	 * @return the physical bounds based on the adjustment/scale logic in which
	 *         the content is drawn from the origin which is the left-corner of
	 *         the region bounds, null if the content is null.
	 */
	public Rectangle getContentBounds(Dimension content) {
		if (content == null) {
			log.error("Unexpected null content.");
			return null;
		}
		Rectangle contentBounds = new Rectangle();
		try {
			// The content position is truncated to whole pixels, relative to the region's own
			// top-left corner.
			Point contentPosition = new Point((int) calcContentLeft(content.width), (int) calcContentTop(content.height));
			// UNKNOWN_FIT is handled as FIT_SCROLL. A fit value outside the known constants
			// matches no case and leaves the bounds empty.
			switch (getDefaultedFit()) {
			// Fill stretches the content to the full available space, so the aspect ratio is not
			// kept.
			case Region.FIT_FILL:
				RegionAlign align = getRegAlign();
				Dimension space = getSpaceForScaling(contentPosition, content, align);
				adjustContentPositionToScaling(contentPosition, content, space, align);
				contentBounds.setBounds(contentPosition.x, contentPosition.y, space.width, space.height);
				break;
			case Region.FIT_HIDDEN:
			case Region.FIT_TILE:
			case Region.FIT_SCROLL:
				// These fits keep the content at its natural size. Clipping, tiling or scrolling
				// is not done here.
				contentBounds.setBounds(contentPosition.x, contentPosition.y, content.width, content.height);
				break;
			case Region.FIT_MEET:
				align = getRegAlign();
				space = getSpaceForScaling(contentPosition, content, align);
				Dimension newDim = getNewDimensionNoClip(content, space);
				adjustContentPositionToScaling(contentPosition, content, newDim, align);
				contentBounds.setBounds(contentPosition.x, contentPosition.y, newDim.width, newDim.height);
				break;
			case Region.FIT_SLICE:
				align = getRegAlign();
				space = getSpaceForScaling(contentPosition, content, align);
				newDim = getNewDimensionWithClip(content, space);
				adjustContentPositionToScaling(contentPosition, content, newDim, align);
				contentBounds.setBounds(contentPosition.x, contentPosition.y, newDim.width, newDim.height);
			}
		} catch (InvalidRegionAlignmentException e) {
			// ignored as a fallback, a zero bounds is returned, which indicates
			// invalid bounds.
		}
		return contentBounds;
	}

	/**
	 * Compute the space available when scaling the content.
	 * @param contentPosition point copy of the content origin.
	 * @param content the content size to be scaled.
	 * @param align the content alignment relative to the region to take into account when scaling the content.
	 * @return the space available when scaling the content.
	 * @throws InvalidRegionAlignmentException If the computation of the region size has failed.
	 */
	private Dimension getSpaceForScaling(Point contentPosition,
			Dimension content, RegionAlign align)
			throws InvalidRegionAlignmentException {
		// These use the filtered size and truncate it to int.
		int xMax = (int) calcWidth();
		int yMax = (int) calcHeight();
		Dimension space = new Dimension();
		// Left alignment gives the room from the content origin to the region's right edge, right
		// alignment the room from the region's left edge to the content's right edge, and middle
		// alignment the whole region. If none of the three tests match an axis, that axis stays 0.
		if (align.isLeft()) {
			space.width = xMax - contentPosition.x;
		}
		if (align.isRight()) {
			space.width = contentPosition.x + content.width;
		}
		if (align.isXMiddle()) {
			space.width = xMax;
		}
		if (align.isTop()) {
			space.height = yMax - contentPosition.y;
		}
		if (align.isBottom()) {
			space.height = contentPosition.y + content.height;
		}
		if (align.isYMiddle()) {
			space.height = yMax;
		}
		return space;
	}

	private void adjustContentPositionToScaling(Point contentPosition,
			Dimension content, Dimension newBounds, RegionAlign align) {
		// Shifts the origin so the anchored edge or centre stays where it was after resizing.
		// Example: right-aligned content at x=500, width 200, scaled to 300 moves to x=400, and
		// its right edge stays at 700. Middle alignment moves by half the growth, using integer
		// division.
		if (align.isRight()) {
			contentPosition.x -= newBounds.width - content.width;
		}
		if (align.isXMiddle()) {
			contentPosition.x -= (newBounds.width - content.width) / 2;
		}
		if (align.isBottom()) {
			contentPosition.y -= newBounds.height - content.height;
		}
		if (align.isYMiddle()) {
			contentPosition.y -= (newBounds.height - content.height) / 2;
		}
	}

	/**
	 * Meet scaling keeps the aspect ratio and the whole content inside the space. Example: content
	 * 400x300 in space 800x400 gives a width scale of 2, but 300*2=600 exceeds 400, so the scale
	 * drops to 400/300 and the result is 533x400. A zero content width or height gives an infinite
	 * or NaN scale, and the int casts then clamp or give 0.
	 */
	private Dimension getNewDimensionNoClip(Dimension dimension, Dimension space) {
		// compute the scale taking the width as reference.
		double scale = (double)space.width / dimension.width;
		// if the height is bigger than the available space,
		// approximate the scaling with the height.
		if (dimension.height * scale > space.height) {
			// replace the scale with the one computed using the height as
			// reference.
			scale = (double)space.height / dimension.height;
		}
		return new Dimension((int) (dimension.width * scale),
				(int) (dimension.height * scale));
	}

	/**
	 * Slice scaling keeps the aspect ratio but takes the larger scale, so the content covers the
	 * space and may overflow it. Example: content 400x300 in space 800x400 gives scales 2 and
	 * 1.33, so it uses 2 and returns 800x600.
	 */
	private Dimension getNewDimensionWithClip(Dimension dimension,
			Dimension space) {
		double scaleX = (double) space.width / dimension.width;
		double scaleY = (double) space.height / dimension.height;
		double scale = Math.max(scaleX, scaleY);
		return new Dimension((int) (dimension.width * scale),
				(int) (dimension.height * scale));
	}

	private double calcContentLeft(double aContentWidth)
			throws InvalidRegionAlignmentException {
		double result = 0;
		// calculate the region point in x axis
		double x = getRegPoint().calcX(calcWidth(), parent);
		// align the calculated point
		result = getRegAlign().calcLeft(x, aContentWidth, 0);
		return result;
	}

	private double calcContentTop(double aContentHeight)
			throws InvalidRegionAlignmentException {
		double result = 0;
		// calculate the region point in y axis.
		double y = getRegPoint().calcY(calcHeight(), parent);
		result = getRegAlign().calcTop(y, aContentHeight, 0);
		return result;
	}

	/**
	 * Returns the region physical size.
	 * 
	 * @return the size of the region physical bounds.
	 * @throws InvalidRegionAlignmentException
	 */
	public Dimension getDimension() throws InvalidRegionAlignmentException {
		Rectangle bounds = getBounds();
		return bounds.getSize();
	}

	/**
	 * Retrieve the region background color.
	 * 
	 * @return the background color of the region.
	 */
	public Color getBackgroundColor() {
		return bgColor;
	}

	/**
	 * This comparison should be used with caution as it is not consistent
	 * with equals.
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(Region region) {
		// Orders regions by ascending z-index. The subtraction assumes z-index values whose
		// difference fits in an int.
		return (zindex - region.zindex);
	}

	@Override
	public String toString() {
		Rectangle bounds = new Rectangle();
		getBounds(bounds);
		return getName() + " has bounds: " + bounds;
	}

	public RegionCoordinate getBottom() {
		return bottom;
	}

	public void setBottom(RegionCoordinate bottom) {
		RegionCoordinate oldValue = this.bottom;
		this.bottom = bottom;
		pcs.firePropertyChange("bottom", oldValue, bottom);
	}

	public RegionCoordinate getHeight() {
		return height;
	}

	public void setHeight(RegionCoordinate height) {
		RegionCoordinate oldValue = this.height;
		this.height = height;
		pcs.firePropertyChange("height", oldValue, height);
	}

	public RegionCoordinate getLeft() {
		return left;
	}

	public void setLeft(RegionCoordinate left) {
		RegionCoordinate oldValue = this.left;
		this.left = left;
		pcs.firePropertyChange("left", oldValue, left);
	}

	public LayoutCalc getParent() {
		return parent;
	}

	public void setParent(LayoutCalc parent) {
		// Unlike the other setters, changing parent, fit or filter fires no property change event.
		this.parent = parent;
	}

	public RegionCoordinate getRight() {
		return right;
	}

	public void setRight(RegionCoordinate right) {
		RegionCoordinate oldValue = this.right;
		this.right = right;
		pcs.firePropertyChange("right", oldValue, right);
	}

	public RegionCoordinate getTop() {
		return top;
	}

	public void setTop(RegionCoordinate top) {
		RegionCoordinate oldValue = this.top;
		this.top = top;
		pcs.firePropertyChange("top", oldValue, top);
	}

	public RegionCoordinate getWidth() {
		return width;
	}

	public void setWidth(RegionCoordinate width) {
		RegionCoordinate oldValue = this.width;
		this.width = width;
		pcs.firePropertyChange("width", oldValue, width);
	}

	/**
	 * Retrieve the region fit value.
	 * 
	 * @return the region fit attribute, FIT_SCROLL when it is unknown.
	 */
	public int getDefaultedFit() {
		if (fit == UNKNOWN_FIT) {
			return FIT_SCROLL;
		} else {
			return fit;
		}
	}

	/**
	 * Retrieve the region fit value.
	 * 
	 * @return the region fit attribute.
	 */
	public int getFit() {
		return fit;
	}

	/**
	 * Set the region fit value. If set to UNKNOWN_FIT then it will default
	 * to FIT_SCROLL.
	 * 
	 * @param aFit
	 *            the region fit attribute.
	 */
	public void setFit(int aFit) {
		// Any int is stored without checks. Only UNKNOWN_FIT is later mapped to FIT_SCROLL.
		fit = aFit;
	}

	public RegionAlign getRefAlign() {
		// This never returns null. It uses the explicit align first, then the reference point's
		// default, then TOP_LEFT.
		RegionAlign result = RegionAlign.TOP_LEFT;
		if (refAlign == null) {
			if (refPoint != null && refPoint.getDefaultRefAlign() != null) {
				result = refPoint.getDefaultRefAlign();
			}
		} else {
			result = refAlign;
		}
		return result;
	}

	public RegionAlign getOthRefAlign() {
		// Resolved in the same order as getRefAlign, so this never returns null either.
		RegionAlign result = RegionAlign.TOP_LEFT;
		if (othRefAlign == null) {
			if (othRefPoint != null
					&& othRefPoint.getDefaultRefAlign() != null) {
				result = othRefPoint.getDefaultRefAlign();
			}
		} else {
			result = othRefAlign;
		}
		return result;
	}

	public void setRefAlign(RegionAlign refAlign) {
		RegionAlign oldValue = this.refAlign;
		this.refAlign = refAlign;
		pcs.firePropertyChange("refAlign", oldValue, refAlign);
	}

	public void setOthRefAlign(RegionAlign othRefAlign) {
		RegionAlign oldValue = this.othRefAlign;
		this.othRefAlign = othRefAlign;
		pcs.firePropertyChange("othRefAlign", oldValue, othRefAlign);
	}

	public RegionPoint getRefPoint() {
		return refPoint;
	}

	public void setRefPoint(RegionPoint refPoint) {
		RegionPoint oldValue = this.refPoint;
		this.refPoint = refPoint;
		pcs.firePropertyChange("refPoint", oldValue, refPoint);
	}

	public RegionPoint getOthRefPoint() {
		return othRefPoint;
	}

	public RegionCoordinate getRefXOffset() {
		try {
			// This getter stores a zero offset the first time it meets a null one, so later layout
			// calculations and equals see a defined offset. If creating the zero fails, the field
			// stays null.
			if (refXOffset == null) {
				refXOffset = new DefinedRegionCoordinate("0");
			}
		} catch (InvalidSMILLayoutException ex) {

		}
		return refXOffset;
	}

	public RegionCoordinate getRefYOffset() {
		try {
			if (refYOffset == null) {
				refYOffset = new DefinedRegionCoordinate("0");
			}
		} catch (InvalidSMILLayoutException ex) {

		}
		return refYOffset;
	}

	public RegionCoordinate getOthRefXOffset() {
		try {
			if (othXOffset == null) {
				othXOffset = new DefinedRegionCoordinate("0");
			}
		} catch (InvalidSMILLayoutException ex) {

		}
		return othXOffset;
	}

	public RegionCoordinate getOthRefYOffset() {
		try {
			if (othYOffset == null) {
				othYOffset = new DefinedRegionCoordinate("0");
			}
		} catch (InvalidSMILLayoutException ex) {

		}
		return othYOffset;
	}

	public void setOthRefPoint(RegionPoint othRefPoint) {
		RegionPoint oldValue = this.othRefPoint;
		this.othRefPoint = othRefPoint;
		pcs.firePropertyChange("othRefPoint", oldValue, othRefPoint);
	}

	public RegionAlign getRegAlign() {
		return regAlign;
	}

	public void setRegAlign(RegionAlign regAlign) {
		RegionAlign oldValue = this.regAlign;
		this.regAlign = regAlign;
		pcs.firePropertyChange("regAlign", oldValue, regAlign);
	}

	public RegionPoint getRegPoint() {
		return regPoint;
	}

	public void setRegPoint(RegionPoint regPoint) {
		RegionPoint oldValue = this.regPoint;
		this.regPoint = regPoint;
		pcs.firePropertyChange("regPoint", oldValue, regPoint);
	}

	/**
	 * Adds a property change listener to this Region.
	 * 
	 * @param l
	 *            the property change listener to be added.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	/**
	 * Removes a property change listener from this Region.
	 * 
	 * @param l
	 *            the property change listener to be removed.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}

	/**
	 * Returns the logical dot-per-inch horizontal resolution of the region
	 * container.
	 */
	public double getHorizontalPixelToInchesRatio() {
		// Delegates to the parent, so the resolution used for inch-based coordinates always comes
		// from the container.
		return parent.getHorizontalPixelToInchesRatio();
	}

	/**
	 * Returns the logical dot-per-inch vertical resolution of the region
	 * container.
	 */
	public double getVerticalPixelToInchesRatio() {
		return parent.getVerticalPixelToInchesRatio();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares the geometry, colour, z-index, name, parent and all reference settings. fit and
		// filter are not part of equality. Offsets are read through getters, which may replace
		// null offsets with zero.
		boolean equals = false;
		if (obj instanceof Region)
			if (getTop().equals(((Region) obj).getTop())
					&& getRight().equals(((Region) obj).getRight())
					&& getBottom().equals(((Region) obj).getBottom())
					&& getLeft().equals(((Region) obj).getLeft())
					&& getWidth().equals(((Region) obj).getWidth())
					&& getHeight().equals(((Region) obj).getHeight())
					&& (getBackgroundColor() != null
							&& getBackgroundColor().equals(
									((Region) obj).getBackgroundColor()) || (getBackgroundColor() == null
							&& ((Region) obj).getBackgroundColor() == null))
					&& getZindex() == ((Region) obj).getZindex()
					&& getName().equals(((Region) obj).getName())

					&& getParent().equals(((Region) obj).getParent())
					&& (getRefPoint() != null
							&& getRefPoint().equals(
									((Region) obj).getRefPoint()) || (getRefPoint() == null
							&& ((Region) obj).getRefPoint() == null))
					&& (getRefAlign() != null
							&& getRefAlign()
									.equals(((Region) obj).getRefAlign()) || (getRefAlign() == null
							&& ((Region) obj).getRefAlign() == null))
					&& (getRefXOffset() != null
							&& getRefXOffset().equals(
									((Region) obj).getRefXOffset()) || (getRefXOffset() == null
							&& ((Region) obj).getRefXOffset() == null))
					&& (getRefYOffset() != null
							&& getRefYOffset().equals(
									((Region) obj).getRefYOffset()) || (getRefYOffset() == null
							&& ((Region) obj).getRefYOffset() == null))
					&& (getOthRefPoint() != null
							&& getOthRefPoint().equals(
									((Region) obj).getOthRefPoint()) || (getOthRefPoint() == null
							&& ((Region) obj).getOthRefPoint() == null))
					&& (getOthRefAlign() != null
							&& getOthRefAlign().equals(
									((Region) obj).getOthRefAlign()) || (getOthRefAlign() == null
							&& ((Region) obj).getOthRefAlign() == null))
					&& (getOthRefXOffset() != null
							&& getOthRefXOffset().equals(
									((Region) obj).getOthRefXOffset()) || (getOthRefXOffset() == null
							&& ((Region) obj).getOthRefXOffset() == null))
					&& (getOthRefYOffset() != null
							&& getOthRefYOffset().equals(
									((Region) obj).getOthRefYOffset()) || (getOthRefYOffset() == null
							&& ((Region) obj).getOthRefYOffset() == null))
					&& (getRegAlign() != null
							&& getRegAlign()
									.equals(((Region) obj).getRegAlign()) || (getRegAlign() == null
							&& ((Region) obj).getRegAlign() == null))
					&& (getRegPoint() != null
							&& getRegPoint()
									.equals(((Region) obj).getRegPoint()) || (getRegPoint() == null
							&& ((Region) obj).getRegPoint() == null)))
				equals = true;
		return equals;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((bgColor == null) ? 0 : bgColor.hashCode());
		result = prime * result + ((bottom == null) ? 0 : bottom.hashCode());
		result = prime * result + ((height == null) ? 0 : height.hashCode());
		result = prime * result + ((left == null) ? 0 : left.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((othRefAlign == null) ? 0 : othRefAlign.hashCode());
		result = prime * result
				+ ((othRefPoint == null) ? 0 : othRefPoint.hashCode());
		result = prime * result
				+ ((othXOffset == null) ? 0 : othXOffset.hashCode());
		result = prime * result
				+ ((othYOffset == null) ? 0 : othYOffset.hashCode());
		result = prime * result + ((parent == null) ? 0 : parent.hashCode());
		result = prime * result
				+ getRefAlign().hashCode();
		result = prime * result
				+ ((refPoint == null) ? 0 : refPoint.hashCode());
		result = prime * result
				+ ((refXOffset == null) ? 0 : refXOffset.hashCode());
		result = prime * result
				+ ((refYOffset == null) ? 0 : refYOffset.hashCode());
		result = prime * result
				+ ((regAlign == null) ? 0 : regAlign.hashCode());
		result = prime * result
				+ ((regPoint == null) ? 0 : regPoint.hashCode());
		result = prime * result + ((right == null) ? 0 : right.hashCode());
		result = prime * result + ((top == null) ? 0 : top.hashCode());
		result = prime * result + ((width == null) ? 0 : width.hashCode());
		result = prime * result + zindex;
		return result;
	}


	public RegionFilter getFilter() {
		return filter;
	}

	public void setFilter(RegionFilter filter) {
		this.filter = filter;
	}
	
	/**
	 * This is true only when the parent is itself a Region. A null parent gives false.
	 */
	public boolean isSubRegion(){
		if (parent instanceof Region)
			return true;
	    return false;
	}

}
