/*
 * Models a connector of a device as a leaf block that sits under its DeviceBlock and makes its own
 * descriptor through the registry at construction. It answers every property query with an empty,
 * null or -1 result, and inserting a property throws. LocalRegistry.newPortBlock creates it and
 * stores it under its URI, and LocalRegistry.newPortLink joins two such ports.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.Registry;

/**
 * A connector of a device block. A port has no properties; its descriptor names {@link Port} as
 * its data class.
 */
public class LocalPortBlock extends AbstractBlockObject implements PortBlock {

	/**
	 * Kept only to be returned by getRegistry; the descriptor is made through it in the
	 * constructor.
	 */
	private final Registry registry;

	public LocalPortBlock(int theIndex, URINode theURI, Port thePort, DeviceBlock theDeviceBlock, Registry theRegistry) {
		super(theDeviceBlock, thePort);
		registry = theRegistry;
		// The descriptor id is the device's fully qualified id plus the port id, e.g. device
		// "rack.dev1" and port "out2" give "rack.dev1.out2"; LocalRegistry.newDescriptor also
		// stores it under theURI, so building a port twice at one URI replaces the earlier
		// descriptor.
		descriptor = theRegistry.newDescriptor(theIndex, theURI, Port.class,
				theDeviceBlock.getDescriptor().getFullyQualifiedId() + "." + thePort.getId(), Port.class,
				thePort.getName(), thePort.getDescription());
	}

	public Port getPort() {
		return (Port) getModel();
	}

	public DeviceBlock getDeviceBlock() {
		return (DeviceBlock) getParent();
	}

	public DeviceBlock getDevice() {
		return getDeviceBlock();
	}

	public com.briberia.monako.sam.DataGroup getDataGroup() {
		return null;
	}

	public Registry getRegistry() {
		return registry;
	}

	public int getIndex() {
		// The index given to the constructor, read back from the descriptor.
		return descriptor.getIndex();
	}

	public BlockProperty[] getProperties() {
		return AbstractBlock.EMPTY_PROPS;
	}

	public BlockProperty[] getStatusProperties() {
		return AbstractBlock.EMPTY_PROPS;
	}

	public BlockProperty[] getDetectedStatusProperties() {
		return AbstractBlock.EMPTY_PROPS;
	}

	public BlockProperty insertProperty(int theIndex, URINode theURI, com.briberia.monako.sam.Property theProperty) {
		throw new UnsupportedOperationException("A port holds no property");
	}

	public BlockProperty getProperty(URINode theURI) {
		return null;
	}

	public BlockProperty getProperty(String theId) {
		return null;
	}

	public int getPropertyIndex(String theId) {
		return -1;
	}

	public void removeProperty(URINode theURI) {
	}

	public void clear() {
	}

	/**
	 * Counts as a block, yet every narrower kind check answers false, isDeviceBlock included.
	 */
	public boolean isBlock() {
		return true;
	}

	public boolean isBlockProperty() {
		return false;
	}

	public boolean isCardBlock() {
		return false;
	}

	public boolean isHeadBlock() {
		return false;
	}

	public boolean isDeviceBlock() {
		return false;
	}

	public boolean isClusterTable() {
		return false;
	}

	public boolean isFrameTable() {
		return false;
	}

	public boolean isInnerBlock() {
		return false;
	}

	public boolean isSlotBlock() {
		return false;
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
