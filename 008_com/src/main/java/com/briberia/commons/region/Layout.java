package com.briberia.commons.region;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible of manage the SMIL layout
 */
public class Layout
{
	/** list of the regions of the layout */
	private Map<String, Region> regions;

	/** list of the Region Points of the layout */
	private Map<String, RegionPoint> regPoints;

	/** list of the sub regions of the layout */
	private Map<String, List<Region>> subRegions;
	
	/** RootLayout associated to this layout */
	private RootLayout rootLayout;

	/**
	 * Names of the default 5x5 grid of region points, 25% apart on each axis; Pxy is column x, row
	 * y. The corner, edge-middle and center names match the RegionAlign ids.
	 */
	public static final String P00_TAG = "topLeft";
	public static final String P10_TAG = "p10";
	public static final String P20_TAG = "topMid";
	public static final String P30_TAG = "p30";
	public static final String P40_TAG = "topRight";

	public static final String P01_TAG = "p01";
	public static final String P11_TAG = "p11";
	public static final String P21_TAG = "p21";
	public static final String P31_TAG = "p31";
	public static final String P41_TAG = "p41";

	public static final String P02_TAG = "midLeft";
	public static final String P12_TAG = "p12";
	public static final String P22_TAG = "center";
	public static final String P32_TAG = "p32";
	public static final String P42_TAG = "midRight";

	public static final String P03_TAG = "p03";
	public static final String P13_TAG = "p13";
	public static final String P23_TAG = "p23";
	public static final String P33_TAG = "p33";
	public static final String P43_TAG = "p43";

	public static final String P04_TAG = "bottomLeft";
	public static final String P14_TAG = "p14";
	public static final String P24_TAG = "bottomMid";
	public static final String P34_TAG = "p34";
	public static final String P44_TAG = "bottomRight";

	/**
	 * Construct a new layout
	 */
	public Layout()
	{
		this.regions = new HashMap<String, Region>();
		this.regPoints = new HashMap<String, RegionPoint>();
		this.subRegions = new HashMap<String, List<Region>>();
		// Defaults go in first, so a regPoint loaded later under the same name, ignoring case,
		// replaces the default.
		loadDefaultRegPoints();
	}

	private void loadDefaultRegPoints()
	{
		this.addRegionPoint(new RegionPoint(P00_TAG, "0%", "0%"));
		this.addRegionPoint(new RegionPoint(P10_TAG, "25%", "0%"));
		this.addRegionPoint(new RegionPoint(P20_TAG, "50%", "0%"));
		this.addRegionPoint(new RegionPoint(P30_TAG, "75%", "0%"));
		this.addRegionPoint(new RegionPoint(P40_TAG, "100%", "0%"));

		this.addRegionPoint(new RegionPoint(P01_TAG, "0%", "25%"));
		this.addRegionPoint(new RegionPoint(P11_TAG, "25%", "25%"));
		this.addRegionPoint(new RegionPoint(P21_TAG, "50%", "25%"));
		this.addRegionPoint(new RegionPoint(P31_TAG, "75%", "25%"));
		this.addRegionPoint(new RegionPoint(P41_TAG, "100%", "25%"));

		this.addRegionPoint(new RegionPoint(P02_TAG, "0%", "50%"));
		this.addRegionPoint(new RegionPoint(P12_TAG, "25%", "50%"));
		this.addRegionPoint(new RegionPoint(P22_TAG, "50%", "50%"));
		this.addRegionPoint(new RegionPoint(P32_TAG, "75%", "50%"));
		this.addRegionPoint(new RegionPoint(P42_TAG, "100%", "50%"));

		this.addRegionPoint(new RegionPoint(P03_TAG, "0%", "75%"));
		this.addRegionPoint(new RegionPoint(P13_TAG, "25%", "75%"));
		this.addRegionPoint(new RegionPoint(P23_TAG, "50%", "75%"));
		this.addRegionPoint(new RegionPoint(P33_TAG, "75%", "75%"));
		this.addRegionPoint(new RegionPoint(P43_TAG, "100%", "75%"));

		this.addRegionPoint(new RegionPoint(P04_TAG, "0%", "100%"));
		this.addRegionPoint(new RegionPoint(P14_TAG, "25%", "100%"));
		this.addRegionPoint(new RegionPoint(P24_TAG, "50%", "100%"));
		this.addRegionPoint(new RegionPoint(P34_TAG, "75%", "100%"));
		this.addRegionPoint(new RegionPoint(P44_TAG, "100%", "100%"));
	}

	/**
	 * Load the root layout part for the layout
	 * 
	 * @param children
	 *            the DOM presentation for the root layout part
	 * 
	 */
	private void loadRootLayout(NodeList children) throws InvalidSMILLayoutException
	{
		int count = children.getLength();
		Node nodeChild = null;
		// Reset so a reload starts clean; with no root-layout child the field stays null.
		this.rootLayout = null;
		for (int i = 0; i < count; i++)
		{
			nodeChild = children.item(i);
			// Only direct children named exactly smil:root-layout count; the same element under
			// another prefix is not matched.
			if (nodeChild.getNodeName().equals("smil:root-layout"))
			{
				if (this.rootLayout != null)
				{
					throw new InvalidSMILLayoutException("More than one root-layout element founds");
				}
				else
				{
					this.rootLayout = new RootLayout(nodeChild);
				}
			}
		}
	}

	/**
	 * Load the root layout part for the layout avoiding the synthaxique check
	 * 
	 * @param rootLayout
	 *            the rootLayout to load
	 * 
	 */
	public void loadRootLayout(RootLayout rootLayout)
	{
		this.rootLayout = rootLayout;
	}

	/**
	 * Load the region points for the layout
	 * 
	 * @param children
	 *            the DOM presentation for the region points
	 * 
	 */
	private void loadRegionPoints(NodeList children)
	{
		int count = children.getLength();
		Node nodeChild = null;
		for (int i = 0; i < count; i++)
		{
			nodeChild = children.item(i);
			if (nodeChild.getNodeName().equals("smil:regPoint"))
			{
				addRegionPoint(new RegionPoint(nodeChild));
			}
		}
	}

	/**
	 * Load the regions for the layout
	 * 
	 * @param children
	 *            the DOM presentation for the regions
	 * 
	 */
	private void loadRegions(NodeList children) throws InvalidSMILLayoutException
	{
		int count = children.getLength();
		Node nodeChild = null;
		for (int i = 0; i < count; i++)
		{
			nodeChild = children.item(i);
			if (nodeChild.getNodeName().equals("smil:region"))
			{
				addRegion(new Region(this, this.rootLayout, nodeChild));
			}
		}
	}

	/**
	 * Load the whole layout
	 * 
	 * @param aNode
	 *            the DOM presentation
	 * 
	 */
	public void load(Node aNode) throws InvalidSMILLayoutException
	{
		// Order matters: regions are built with this.rootLayout and this layout, so the root
		// layout and every region point must be in place first.
		NodeList children = aNode.getChildNodes();
		// First load the root layout
		loadRootLayout(children);

		// secondly Load the regPoints
		loadRegionPoints(children);

		// finally load the regions
		loadRegions(children);

	}

	/**
	 * Add a region in the layout
	 * 
	 * @param aRegion
	 *            the region to add
	 */
	public void addRegion(Region aRegion)
	{
		if (aRegion.isSubRegion())
		{
			// A subregion's parent must be a Region or this cast throws. Children are indexed by
			// the parent's name.
			List<Region> regionChild = subRegions.get(((Region) aRegion.getParent()).getName());
			if (regionChild == null)
			{
				regionChild = new ArrayList<Region>();
			}
			regionChild.add(aRegion);
			subRegions.put(((Region) aRegion.getParent()).getName(), regionChild);
		}
		// A duplicate name replaces the earlier entry here, while the parent's child list keeps
		// both.
		regions.put(aRegion.getName(), aRegion);

	}

	/**
	 * Remove a Region in the layout
	 * 
	 * @param region
	 *            the region to remove
	 */
	public void removeRegion(Region region)
	{
		if (region.isSubRegion())
		{
			List<Region> regionChild = subRegions.get(((Region) region.getParent()).getName());
			if (regionChild != null)
			{
				regionChild.remove(region);
				subRegions.put(((Region) region.getParent()).getName(), regionChild);
			}
		}
		else
		{
			// Removing a top-level region drops only its child list; the child regions themselves
			// stay in regions.
			subRegions.remove(region.getName());
		}
		regions.remove(region.getName());
	}

	/**
	 * Get the region for a given name
	 * 
	 * @param aRegionName
	 *            the region name
	 * @return the region
	 */
	public Region getRegion(String aRegionName)
	{
		return regions.get(aRegionName);
	}

	/**
	 * Get if a given region is sub region or not
	 * 
	 * @param aRegionName
	 *            the region name to test
	 * @return true if the region is a sub one, false else
	 */
	public boolean isSubRegion(String aRegionName)
	{
		// An unregistered name throws NullPointerException.
		return (regions.get(aRegionName)).isSubRegion();
	}

	/**
	 * Get all the sub region for a given region
	 * 
	 * @param aRegionName
	 *            the region name
	 * @return the list of the sub region, null if this region doesn't have sub
	 *         region
	 */
	public List<Region> getSubRegions(String aRegionName)
	{
		// Returns the stored list itself, so changes to it alter the layout.
		return subRegions.get(aRegionName);
	}

	/**
	 * Add a region point in the layout
	 * 
	 * @param aRegionPoint
	 *            the region point
	 */
	private void addRegionPoint(RegionPoint aRegionPoint)
	{
		// Keys are upper-cased so lookups ignore case.
		regPoints.put(aRegionPoint.getName().toUpperCase(), aRegionPoint);
	}

	/**
	 * Get a region point from the layout
	 * 
	 * @param aRegionPointName
	 *            the region point name
	 * @return the region point, if null the name doesn't exist in the layout
	 */
	public RegionPoint getRegionPoint(String aRegionPointName)
	{
		// A null name throws NullPointerException.
		return regPoints.get(aRegionPointName.toUpperCase());
	}

	/**
	 * getter on field rootLayout
	 * 
	 * @return the rootLayout
	 */
	public RootLayout getRootLayout()
	{
		return this.rootLayout;
	}

	/**
	 * return regions
	 * @return the region collection
	 */
    public Collection<Region> getRegionsValues() {
        // A live view of the map that reflects later adds and removes.
        return regions.values();
    }
    /**
     * return region points
     * @return the region point collection
     */
    public Collection<RegionPoint> getRegPointValues() {
    	return regPoints.values();
    }
}
