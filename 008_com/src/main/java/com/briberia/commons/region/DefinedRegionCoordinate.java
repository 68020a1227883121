/*
 * RegionCoordinate restricted to explicit values: both constructors let the superclass parse a DOM
 * node or a string, then throw InvalidSMILLayoutException when isAuto reports an automatic
 * coordinate.
 */
package com.briberia.commons.region;

import org.w3c.dom.Node;

/**
 * This class is reponsible of the region's coordinate in the Layout
 */
public class DefinedRegionCoordinate extends RegionCoordinate
{

	public DefinedRegionCoordinate(Node aNode) throws InvalidSMILLayoutException
    {
        super(aNode);
        if (isAuto())
        {
            throw new InvalidSMILLayoutException("not permitted to have an auto coordinate");
        }
    }

    public DefinedRegionCoordinate(String aCoord) throws InvalidSMILLayoutException
    {
    	super(aCoord);
    	if (isAuto())
        {
            throw new InvalidSMILLayoutException("not permitted to have an auto coordinate");
        }
    }

}
