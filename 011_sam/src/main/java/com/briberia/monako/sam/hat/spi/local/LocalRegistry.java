/*
 * Keeps the whole HAT in memory: factory methods build each block, property, descriptor and port
 * link and store them in insertion-ordered maps keyed by URI, where the lookups, type filters and
 * removals find them again. Building a cluster table also builds its frame and slot blocks here,
 * while card, device and head blocks get buildChildren called after they are registered.
 * Descriptors and objects share URI keys, so removing a node drops both. removeBlock takes down
 * every node whose parent chain reaches the removed block.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.local.LocalURIEncoder;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.XPointControlProperty;
import com.briberia.monako.sam.hat.AudioOutControlProp;
import com.briberia.monako.sam.hat.BlackFreezeZoneProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.ControlBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HeadBlock;
import com.briberia.monako.sam.hat.HeadBrightnessContrastGammaProp;
import com.briberia.monako.sam.hat.HeadColorSaturationControlProp;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.InvalidConnectorTypeException;
import com.briberia.monako.sam.hat.InvalidSelfConnectionException;
import com.briberia.monako.sam.hat.LoudnessMeasurementCalibrationProp;
import com.briberia.monako.sam.hat.MeasurementBlockProperty;
import com.briberia.monako.sam.hat.OptionBlock;
import com.briberia.monako.sam.hat.PortBlock;
import com.briberia.monako.sam.hat.PortLink;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SimpleBlockProperty;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.StatusBlockProperty;
import com.briberia.monako.sam.hat.XPointControlProp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-process HAT registry: makes the blocks, properties and descriptors of the tree and finds
 * them again by URI. A property's descriptor carries the fully qualified id of its block followed
 * by its own id.
 */
public class LocalRegistry implements Registry {

	private final URIEncoder encoder;
	/**
	 * Insertion order is kept, so getDescriptors and retrieveDescriptors list descriptors in
	 * creation order; a second descriptor at the same URI replaces the first but keeps the
	 * original position.
	 */
	private final Map<URINode, Descriptor> descriptors = new LinkedHashMap<URINode, Descriptor>();
	/**
	 * Every registered block and property by URI; getBlock, getProperty and the typed lookups all
	 * narrow this one map, and the retreive methods scan it in insertion order.
	 */
	private final Map<URINode, BlockObject> objects = new LinkedHashMap<URINode, BlockObject>();
	/**
	 * Device blocks by the key passed to newDeviceBlock; getDeviceCount counts these keys, so two
	 * devices under one key count once.
	 */
	private final Map<String, DeviceBlock> devicesByKey = new LinkedHashMap<String, DeviceBlock>();
	/**
	 * A list, not a set: the same pair of ports can be linked more than once.
	 */
	private final List<PortLink> portLinks = new ArrayList<PortLink>();
	/**
	 * The table from the latest newClusterTable call; a later call replaces it while the older
	 * table's nodes stay in the maps.
	 */
	private ClusterTable clusterTable;

	public LocalRegistry() {
		this(LocalURIEncoder.getInstance());
	}

	public LocalRegistry(URIEncoder theEncoder) {
		encoder = theEncoder;
	}

	public URIEncoder getEncoder() {
		return encoder;
	}

	// ----- descriptors

	public Descriptor newDescriptor(int id, URINode uri, Class keyClazz, String keyName, Class valueClazz, String valueName, String type) {
		Descriptor descriptor = new LocalDescriptor(id, uri, keyClazz, keyName, valueClazz, valueName, type);
		descriptors.put(uri, descriptor);
		return descriptor;
	}

	public void removeDescriptor(URINode uri) {
		descriptors.remove(uri);
	}

	/**
	 * Empties the maps and list only; blocks already handed out, such as a slot's link to its
	 * card, keep their state.
	 */
	public void clear() {
		descriptors.clear();
		objects.clear();
		devicesByKey.clear();
		portLinks.clear();
		clusterTable = null;
	}

	public Descriptor getDescriptor(URINode uri) {
		return descriptors.get(uri);
	}

	public Descriptor[] getDescriptors() {
		return descriptors.values().toArray(new Descriptor[descriptors.size()]);
	}

	public List<Descriptor> retrieveDescriptors(DataClassEnum dataClass) {
		List<Descriptor> result = new ArrayList<Descriptor>();
		for (Descriptor descriptor : descriptors.values()) {
			// Descriptors without a data class are skipped; a null dataClass argument throws
			// NullPointerException.
			if (descriptor.getDataClass() != null && descriptor.getDataClass().equals(dataClass.getDataClass()))
				result.add(descriptor);
		}
		return result;
	}

	// ----- properties

	private Descriptor propertyDescriptor(int id, URINode uri, Block source, Property property, DataClassEnum dataClass) {
		// The descriptor id is the block's fully qualified id, a dot and the property id, e.g.
		// "dev1.head0" and "gain" give "dev1.head0.gain"; the key class is the property's runtime
		// class and the value class comes from the data class enum.
		return newDescriptor(id, uri, property.getClass(), source.getDescriptor().getFullyQualifiedId() + "." + property.getId(),
				dataClass.getDataClass(), property.getName(), property.getDescription());
	}

	private <T extends BlockObject> T register(URINode uri, T object) {
		// Overwrites any object already at this URI; returns the argument typed as given so the
		// factories can return it directly.
		objects.put(uri, object);
		return object;
	}

	public SimpleBlockProperty newSimpleProperty(int id, URINode uri, Block source, SimpleProbingProperty property) {
		return register(uri, new LocalSimpleBlockProperty(propertyDescriptor(id, uri, source, property, DataClassEnum.PROPERTY), source, property));
	}

	public OptionBlock newOptionBlock(int id, URINode uri, Block block, Option option) {
		return register(uri, new LocalOptionBlock(propertyDescriptor(id, uri, block, option, DataClassEnum.OPTION_PROPERTY), block, option));
	}

	public XPointControlProp newXPointControlProp(int id, URINode uri, Block block, XPointControlProperty property) {
		return register(uri, new LocalXPointControlProp(propertyDescriptor(id, uri, block, property, DataClassEnum.X_POINT_CONTROL_PROPERTY), block, property));
	}

	public HeadBrightnessContrastGammaProp newHeadBrightnessContrastGammaProp(int id, URINode uri, Block block, HeadBrightnessContrastGammaProperty property) {
		return register(uri, new LocalHeadBrightnessContrastGammaProp(propertyDescriptor(id, uri, block, property, DataClassEnum.HEAD_BRIGHTNESS_CONTRAST_GAMMA_PROPERTY), block, property));
	}

	public LoudnessMeasurementCalibrationProp newLoudnessMeasurementCalibrationProp(int id, URINode uri, Block block, LoudnessMeasurementCalibrationProperty property) {
		return register(uri, new LocalLoudnessMeasurementCalibrationProp(propertyDescriptor(id, uri, block, property, DataClassEnum.LOUDNESS_MEASUREMENT_CALIBRATION_PROPERTY), block, property));
	}

	public HeadColorSaturationControlProp newHeadColorSaturationControlProp(int id, URINode uri, Block block, HeadColorSaturationProperty property) {
		return register(uri, new LocalHeadColorSaturationControlProp(propertyDescriptor(id, uri, block, property, DataClassEnum.HEAD_COLOR_SATURATION_CONTROL_PROPERTY), block, property));
	}

	public BlackFreezeZoneProp newBlackFreezeZoneProp(int id, URINode uri, Block block, BlackFreezeZoneProperty property) {
		return register(uri, new LocalBlackFreezeZoneProp(propertyDescriptor(id, uri, block, property, DataClassEnum.BLACK_FREEZE_ZONE_PROPERTY), block, property));
	}

	public AudioOutControlProp newAudioOutControlProperty(int id, URINode uri, Block block, AudioOutControlProperty property) {
		// Unlike the typed props above, this one and the measurement, control and calibration
		// factories below use the generic PROPERTY data class.
		return register(uri, new LocalAudioOutControlProp(propertyDescriptor(id, uri, block, property, DataClassEnum.PROPERTY), block, property));
	}

	public MeasurementBlockProperty newMeasurement(int id, URINode uri, Block source, MeasurementProperty property) {
		return register(uri, new LocalMeasurementBlockProperty(propertyDescriptor(id, uri, source, property, DataClassEnum.PROPERTY), source, property));
	}

	public ControlBlockProperty newControl(int id, URINode uri, Block source, ControlProperty property) {
		return register(uri, new LocalControlProp(propertyDescriptor(id, uri, source, property, DataClassEnum.PROPERTY), source, property));
	}

	public CalibrationBlockProperty newCalibration(int id, URINode uri, Block source, CalibrationProperty property) {
		return register(uri, new LocalCalibrationBlockProperty(propertyDescriptor(id, uri, source, property, DataClassEnum.PROPERTY), source, property));
	}

	public StatusBlockProperty newStatus(int id, URINode uri, Block source, StatusProperty property) {
		// The threshold check comes first, so a ThresholdStatusProperty gets THRESHOLD_STATUS
		// whatever its isDetected answers; any other status gets DETECTED_STATUS when detected,
		// else STATUS.
		if (property instanceof ThresholdStatusProperty)
			return register(uri, new LocalThresholdStatusBlockProperty(propertyDescriptor(id, uri, source, property, DataClassEnum.THRESHOLD_STATUS), source, (ThresholdStatusProperty) property));
		DataClassEnum dataClass = property.isDetected() ? DataClassEnum.DETECTED_STATUS : DataClassEnum.STATUS;
		return register(uri, new LocalStatusBlockProperty(propertyDescriptor(id, uri, source, property, dataClass), source, property));
	}

	// ----- blocks

	/** @return the cluster table of the cluster, with the blocks of its frames and slots */
	public ClusterTable newClusterTable(int id, URINode uri, Cluster cluster) {
		// The table is registered and made current before its frames are built, so it can already
		// be found while they are created.
		LocalClusterTable table = register(uri, new LocalClusterTable(id, uri, cluster, this));
		clusterTable = table;
		for (Frame frame : cluster.getFrames()) {
			// Frame index is the table index plus the frame offset, e.g. 100 + 10 = 110; the frame
			// URI is the frame id encoded under the cluster URI.
			FrameTable frameTable = newFrameTable(id + frame.getOffset(), encoder.encodeURIFrameId(uri, frame.getId()), frame, table);
			for (Slot slot : frame.getSlots()) {
				// Slot URIs are zero-based: a logical id of 1 is encoded as "0".
				URINode slotURI = encoder.encodeURISlotId(frameTable.getURI(), Integer.toString(slot.getLogicalId() - 1));
				// Slot index is the frame table index plus the slot offset, e.g. 110 + 3 = 113;
				// the LocalSlotBlock constructor also adds itself to the frame table.
				newSlotBlock(frameTable.getIndex() + slot.getOffset(), slotURI, slot, frameTable);
			}
		}
		return table;
	}

	public InnerBlock newInnerBlock(int id, URINode uri, DataGroup dataGroup, Block block) {
		return register(uri, new LocalInnerBlock(id, uri, dataGroup, block, this));
	}

	public CardBlock newCardBlock(int id, URINode uri, String label, Card card, SlotBlock slotBlock) {
		LocalCardBlock block = register(uri, new LocalCardBlock(id, uri, label, card, slotBlock, this));
		// The slot is linked to the card before buildChildren runs, so the slot already points to
		// the card while the card's children are built.
		slotBlock.setCardBlock(block);
		block.buildChildren();
		return block;
	}

	public DeviceBlock newDeviceBlock(String label, int id, URINode uri, String descBlockKey, ClusterTable clusterTable, Device device) {
		LocalDeviceBlock block = register(uri, new LocalDeviceBlock(label, id, uri, device, clusterTable, this));
		// UID and key are set before children are built; a second device under the same key
		// replaces the map entry, but the first stays in objects.
		block.setUID(descBlockKey);
		devicesByKey.put(descBlockKey, block);
		block.buildChildren();
		return block;
	}

	public FrameTable newFrameTable(int id, URINode uri, Frame frame, ClusterTable clusterTable) {
		return register(uri, new LocalFrameTable(id, uri, frame, clusterTable, this));
	}

	public SlotBlock newSlotBlock(int id, URINode uri, Slot slot, FrameTable frameTable) {
		return register(uri, new LocalSlotBlock(id, uri, slot, frameTable, this));
	}

	public PortBlock newPortBlock(int id, URINode newUri, Port port, DeviceBlock deviceBlock) {
		return register(newUri, new LocalPortBlock(id, newUri, port, deviceBlock, this));
	}

	public HeadBlock newHeadBlock(int id, URINode uri, String label, Head head, DeviceBlock deviceBlock) {
		LocalHeadBlock block = register(uri, new LocalHeadBlock(id, uri, label, head, deviceBlock, this));
		block.buildChildren();
		return block;
	}

	public PortLink newPortLink(PortBlock source, PortBlock sink) throws InvalidConnectorTypeException, InvalidSelfConnectionException {
		// Only the identical PortBlock object on both ends is refused.
		if (source == sink)
			throw new InvalidSelfConnectionException("Port " + source.getURI() + " can not be linked to itself");
		String sourceType = source.getPort().getConnectorType();
		String sinkType = sink.getPort().getConnectorType();
		// Null-safe comparison of connector types: two nulls match, a null against a value fails,
		// and e.g. "SDI" against "HDMI" throws.
		if (sourceType == null ? sinkType != null : !sourceType.equals(sinkType))
			throw new InvalidConnectorTypeException("Port " + source.getURI() + " (" + sourceType + ") can not be linked to port "
					+ sink.getURI() + " (" + sinkType + ")");
		PortLink link = new LocalPortLink(source, sink);
		portLinks.add(link);
		return link;
	}

	public PortLink[] retrievePortLinks() {
		return portLinks.toArray(new PortLink[portLinks.size()]);
	}

	public void removePortLink(PortLink portLink) {
		// LocalPortLink does not override equals, so this removes the first entry that is the same
		// link object.
		portLinks.remove(portLink);
	}

	public Block getBlock(URINode uri) {
		BlockObject object = objects.get(uri);
		// Properties share the map, so a URI holding a property yields null here.
		return object instanceof Block ? (Block) object : null;
	}

	public BlockObject getBlockObject(URINode uri) {
		return objects.get(uri);
	}

	public BlockObject[] retrieveBlockObjects() {
		return objects.values().toArray(new BlockObject[objects.size()]);
	}

	public DeviceBlock getDeviceBlock(String descBlockKey) {
		return devicesByKey.get(descBlockKey);
	}

	public DeviceBlock[] getDeviceBlocks() {
		return devicesByKey.values().toArray(new DeviceBlock[devicesByKey.size()]);
	}

	/** Removes the block, the nodes under it and their descriptors. */
	public void removeBlock(URINode uri) {
		BlockObject removed = objects.get(uri);
		if (removed == null)
			return;
		// Keys are gathered first and removed after the scan, since removing from objects while
		// iterating its entry set would fail.
		List<URINode> gone = new ArrayList<URINode>();
		for (Map.Entry<URINode, BlockObject> entry : objects.entrySet()) {
			// Walks each object's parent chain; the removed block itself matches at the first
			// step, and any descendant matches when the chain reaches it, so cost grows with node
			// count times depth.
			for (BlockObject node = entry.getValue(); node != null; node = node.getParent()) {
				if (node == removed) {
					gone.add(entry.getKey());
					break;
				}
			}
		}
		for (URINode key : gone) {
			objects.remove(key);
			// Descriptors are dropped under the same URI keys as the objects.
			descriptors.remove(key);
		}
		// Removes the map entry whose value is the removed block, if it was a device.
		devicesByKey.values().remove(removed);
		// A removed card leaves its slot unplugged.
		if (removed instanceof CardBlock)
			((CardBlock) removed).getSlotBlock().setCardBlock(null);
	}

	public void insertBlock(Block block) {
		// Registers only this block and its descriptor under its URI; its children and the device
		// key map are not touched.
		objects.put(block.getURI(), block);
		descriptors.put(block.getURI(), block.getDescriptor());
	}

	public ClusterTable getClusterTable() {
		return clusterTable;
	}

	public BlockProperty getProperty(URINode uri) {
		BlockObject object = objects.get(uri);
		return object instanceof BlockProperty ? (BlockProperty) object : null;
	}

	public OptionBlock getOption(URINode uri) {
		return typed(uri, OptionBlock.class);
	}

	/** @return the property at the given buffer index, or null */
	public BlockProperty getProperty(int id) {
		// Linear scan in insertion order; the first property whose descriptor index matches wins.
		for (BlockObject object : objects.values()) {
			if (object instanceof BlockProperty && object.getDescriptor().getIndex() == id)
				return (BlockProperty) object;
		}
		return null;
	}

	public SimpleBlockProperty getSimpleProperty(URINode uri) {
		return typed(uri, SimpleBlockProperty.class);
	}

	public MeasurementBlockProperty getMeasurement(URINode uri) {
		return typed(uri, MeasurementBlockProperty.class);
	}

	public ControlBlockProperty getControl(URINode uri) {
		return typed(uri, ControlBlockProperty.class);
	}

	public CalibrationBlockProperty getCalibration(URINode uri) {
		return typed(uri, CalibrationBlockProperty.class);
	}

	public StatusBlockProperty getStatus(URINode uri) {
		return typed(uri, StatusBlockProperty.class);
	}

	private <T> T typed(URINode uri, Class<T> kind) {
		BlockObject object = objects.get(uri);
		// isInstance is false for null, so a missing URI and a node of another kind both give
		// null.
		return kind.isInstance(object) ? kind.cast(object) : null;
	}

	public void removeProperty(URINode uri) {
		BlockObject object = objects.get(uri);
		if (object instanceof BlockProperty) {
			objects.remove(uri);
			descriptors.remove(uri);
			// Also detaches the property from its parent block's own list; for a LocalPortBlock
			// parent that call does nothing.
			if (object.getParent() instanceof Block)
				((Block) object.getParent()).removeProperty(uri);
		}
	}

	/**
	 * Collects, in insertion order, every object of the given kind; the empty array only fixes the
	 * element type of the result.
	 */
	private <T> T[] all(Class<T> kind, T[] empty) {
		List<T> result = new ArrayList<T>();
		for (BlockObject object : objects.values()) {
			if (kind.isInstance(object))
				result.add(kind.cast(object));
		}
		return result.toArray(empty);
	}

	public BlockProperty[] retreiveProperties() {
		return all(BlockProperty.class, new BlockProperty[0]);
	}

	public MeasurementBlockProperty[] retreiveMeasurements() {
		return all(MeasurementBlockProperty.class, new MeasurementBlockProperty[0]);
	}

	public ControlBlockProperty[] retreiveControls() {
		return all(ControlBlockProperty.class, new ControlBlockProperty[0]);
	}

	/** @return the calibrations that are not controls */
	public CalibrationBlockProperty[] retreiveCalibrations() {
		List<CalibrationBlockProperty> result = new ArrayList<CalibrationBlockProperty>();
		for (CalibrationBlockProperty calibration : all(CalibrationBlockProperty.class, new CalibrationBlockProperty[0])) {
			// A calibration that is also a control is left out, so it is reported by
			// retreiveControls alone.
			if (!(calibration instanceof ControlBlockProperty))
				result.add(calibration);
		}
		return result.toArray(new CalibrationBlockProperty[result.size()]);
	}

	public StatusBlockProperty[] retreiveStatuses() {
		return all(StatusBlockProperty.class, new StatusBlockProperty[0]);
	}

	public SimpleBlockProperty[] retreiveSimpleProperties() {
		return all(SimpleBlockProperty.class, new SimpleBlockProperty[0]);
	}

	public OptionBlock[] retrieveOptions() {
		return all(OptionBlock.class, new OptionBlock[0]);
	}

	public CardBlock[] retreiveCardBlocks() {
		return all(CardBlock.class, new CardBlock[0]);
	}

	public CardBlock getCardBlock(URINode cardURI) {
		return typed(cardURI, CardBlock.class);
	}

	public DeviceBlock getDeviceBlock(URINode deviceURI) {
		return typed(deviceURI, DeviceBlock.class);
	}

	public int getDeviceCount() {
		// Counts device keys, which may be fewer than the device blocks in objects when a key was
		// reused.
		return devicesByKey.size();
	}
}
