/*
 * Builds the block of a device in two steps. The constructor inserts the device's own
 * measurements, controls and calibrations at its index. buildChildren later creates one child
 * block per entity, head and port through the registry's factory methods, with URIs encoded under
 * this block's URI. Entity and head blocks are kept in lists for lookup, while port blocks are
 * only created with this block as their parent. LocalInnerBlock reuses the same property sorting
 * for entities.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Control;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.Registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The block of a device: its properties, then the blocks of its entities (at its index plus their
 * offset), of its heads and of its ports.
 */
public class LocalDeviceBlock extends AbstractBlock implements DeviceBlock {

	/**
	 * Kept in creation order, which getEntityBlockArray and getEntityBlocks preserve.
	 */
	private final List<InnerBlock> entityBlocks = new ArrayList<InnerBlock>();
	private final List<HeadBlock> headBlocks = new ArrayList<HeadBlock>();
	private final String label;
	/**
	 * Null until setUID is called; the constructor does not set it.
	 */
	private String uid;

	public LocalDeviceBlock(String theLabel, int theIndex, URINode theURI, Device theDevice, Block theParent, Registry theRegistry) {
		super(theIndex, theURI, theDevice, theParent, theRegistry);
		label = theLabel;
		// Properties go in during construction, before buildChildren adds any child block.
		insertOtherProperties(this, theIndex, theDevice);
	}

	/** Builds the blocks of the entities, heads and ports; called once the block is registered. */
	protected void buildChildren() {
		Registry registry = getRegistry();
		Device device = getDevice();
		for (Entity entity : device.getEntities()) {
			URINode uri = registry.getEncoder().encodeURIEntityId(getURI(), entity.getId());
			// A child's index is this block's index plus the entity offset: index 200 with offset
			// 16 gives 216.
			addEntityBlock(registry.newInnerBlock(getIndex() + entity.getOffset(), uri, entity, this));
		}
		for (Head head : device.getHeads()) {
			URINode uri = registry.getEncoder().encodeURIHeadId(getURI(), head.getId());
			addHeadBlock(registry.newHeadBlock(getIndex() + head.getOffset(), uri, head.getName(), head, this));
		}
		for (Port port : device.getPorts()) {
			// Ports get this block's own index, with no offset, and are not stored in a list here.
			registry.newPortBlock(getIndex(), registry.getEncoder().encodeURIPortId(getURI(), port.getId()), port, this);
		}
	}

	/** Inserts the measurements, controls and calibrations, which {@link AbstractBlock} leaves out. */
	static void insertOtherProperties(AbstractBlock block, int theIndex, DataGroup group) {
		List<ProbingProperty> probing = new ArrayList<ProbingProperty>();
		List<CalibrationProperty> calibrations = new ArrayList<CalibrationProperty>();
		for (Property property : group.getProperties()) {
			// Measurements and controls are checked first, so a property that is also a
			// calibration goes only with the probing ones; properties of any other kind are
			// skipped.
			if (property instanceof MeasurementProperty || property instanceof Control)
				probing.add((ProbingProperty) property);
			else if (property instanceof CalibrationProperty)
				calibrations.add((CalibrationProperty) property);
		}
		block.insertProbingProperties(theIndex, probing);
		block.insertCalibrationProperties(theIndex, calibrations);
	}

	public String getUID() {
		return uid;
	}

	void setUID(String uid) {
		this.uid = uid;
	}

	public String getPath() {
		return getDevice().getPath();
	}

	public String getLabel() {
		return label;
	}

	public Device getDevice() {
		return (Device) getDataGroup();
	}

	public InnerBlock[] getEntityBlockArray() {
		return entityBlocks.toArray(new InnerBlock[entityBlocks.size()]);
	}

	/**
	 * Builds a new map on each call, keyed by entity id. If two entities share an id, the later
	 * one replaces the earlier, while getEntityBlock returns the first.
	 */
	public java.util.Map<String, InnerBlock> getEntityBlocks() {
		java.util.Map<String, InnerBlock> result = new java.util.LinkedHashMap<String, InnerBlock>();
		for (InnerBlock block : entityBlocks)
			result.put(block.getDataGroup().getId(), block);
		return result;
	}

	public com.briberia.monako.sam.ProbingDataGroup getProbingDataGroup() {
		return getDevice();
	}

	public InnerBlock getEntityBlock(String entityId) {
		for (InnerBlock block : entityBlocks) {
			if (block.getDataGroup().getId().equals(entityId))
				return block;
		}
		return null;
	}

	public HeadBlock[] getHeadArray() {
		return headBlocks.toArray(new HeadBlock[headBlocks.size()]);
	}

	public void addEntityBlock(InnerBlock block) {
		entityBlocks.add(block);
	}

	public void addHeadBlock(HeadBlock block) {
		headBlocks.add(block);
	}

	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
}
