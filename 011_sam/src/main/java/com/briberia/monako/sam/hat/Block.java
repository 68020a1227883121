package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Property;

/**
 * A block of the HAT: a data group placed in the buffer, with its properties.
 */
public interface Block extends BlockObject {

	public DataGroup getDataGroup();

	public Registry getRegistry();

	public int getIndex();

	public BlockProperty[] getProperties();

	public BlockProperty[] getStatusProperties();

	public BlockProperty[] getDetectedStatusProperties();

	public BlockProperty insertProperty(int theIndex, URINode theURI, Property theProperty);

	public BlockProperty getProperty(URINode theURI);

	public BlockProperty getProperty(String theId);

	/** @return the buffer index of the property with the given id, -1 when there is none */
	public int getPropertyIndex(String theId);

	public void removeProperty(URINode theURI);

	public void clear();

	public boolean isCardBlock();

	public boolean isHeadBlock();

	public boolean isDeviceBlock();

	public boolean isClusterTable();

	public boolean isFrameTable();

	public boolean isInnerBlock();

	public boolean isSlotBlock();
}
