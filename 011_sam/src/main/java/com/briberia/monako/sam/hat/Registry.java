/*
 * Acts as the central lookup and factory for the block tree and its properties. Most creation
 * methods take an int id and a URINode along with a parent object, so a parent must exist before
 * its children. Starting from a ClusterTable, one branch runs FrameTable, then SlotBlock, then
 * CardBlock; the other runs DeviceBlock, then PortBlock and HeadBlock. Properties attach to a
 * Block source, descriptors stand apart, and port links join two PortBlocks. Matching get,
 * retrieve and remove methods find these again by URINode, id or key.
 */
package com.briberia.monako.sam.hat;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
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
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.XPointControlProperty;

import java.util.List;

public interface Registry {
	
	URIEncoder getEncoder();
	
	/**
	 * Each typed property factory from here on pairs a model property object with its Block source
	 * and returns the matching interface from this package.
	 */
	SimpleBlockProperty newSimpleProperty(int id, URINode uri, Block source, SimpleProbingProperty Property);
	
	OptionBlock newOptionBlock(int id, URINode uri, Block block, Option option);
	
	XPointControlProp newXPointControlProp(int id, URINode uri, Block block, XPointControlProperty property);

	HeadBrightnessContrastGammaProp newHeadBrightnessContrastGammaProp(int id, URINode uri, Block block, HeadBrightnessContrastGammaProperty property);

	LoudnessMeasurementCalibrationProp newLoudnessMeasurementCalibrationProp(int id, URINode uri, Block block, LoudnessMeasurementCalibrationProperty property);

	HeadColorSaturationControlProp newHeadColorSaturationControlProp(int id, URINode uri, Block block, HeadColorSaturationProperty property);

	BlackFreezeZoneProp newBlackFreezeZoneProp(int id, URINode uri, Block block, BlackFreezeZoneProperty property);
	
	AudioOutControlProp newAudioOutControlProperty(int id, URINode uri, Block block, AudioOutControlProperty property);

	public MeasurementBlockProperty newMeasurement(int id, URINode uri, Block source, MeasurementProperty Property);
	
	ControlBlockProperty newControl(int id, URINode uri, Block source, ControlProperty Property);
	
	CalibrationBlockProperty newCalibration(int id, URINode uri, Block source, CalibrationProperty Property);

	StatusBlockProperty newStatus(int id, URINode uri, Block source, StatusProperty Property);
	
	/**
	 * Unlike the other factories it takes no parent object. Key and value classes, their names and
	 * a type string describe the entry. getDescriptor, getDescriptors and retrieveDescriptors are
	 * declared to look descriptors up, and removeDescriptor drops one by URI.
	 */
	public Descriptor newDescriptor(int id, URINode uri, Class keyClazz, String keyName, Class valueClazz, String valueName, String type);
	
	void removeDescriptor(URINode uri);
	
	void clear();
	
	Descriptor getDescriptor(URINode uri);
	
	Descriptor[] getDescriptors();
	
	List<Descriptor> retrieveDescriptors(DataClassEnum dataClass);
	
	InnerBlock newInnerBlock(int id, URINode uri, DataGroup dataGroup, Block block);	
	
	/**
	 * A card needs its SlotBlock, which in turn needs a FrameTable.
	 */
	CardBlock newCardBlock(int id, URINode uri, String label, Card card, SlotBlock slotBlock);

	/**
	 * Unlike its siblings, label comes before id; descBlockKey is the same kind of string that
	 * getDeviceBlock(String) accepts.
	 */
	DeviceBlock newDeviceBlock(String label, int id, URINode uri, String descBlockKey, ClusterTable clusterTable, Device device);
	
	FrameTable newFrameTable(int id, URINode uri, Frame frame, ClusterTable clusterTable);

	SlotBlock newSlotBlock(int id, URINode uri, Slot slot, FrameTable frameTable);
	
	PortBlock newPortBlock(int id, URINode newUri, Port port, DeviceBlock deviceBlock);

	HeadBlock newHeadBlock(int id, URINode uri, String label, Head head, DeviceBlock deviceBlock);
	
	/**
	 * Takes two PortBlocks rather than an id and URI, so callers must handle both declared
	 * exceptions.
	 */
	PortLink newPortLink(PortBlock source, PortBlock sink) throws InvalidConnectorTypeException, InvalidSelfConnectionException;
	
	PortLink[] retrievePortLinks();
	
	void removePortLink(PortLink portLink);
	
	/**
	 * getBlock is typed to Block, while getBlockObject returns the wider BlockObject, which
	 * BlockProperty also extends, so it may yield properties too.
	 */
	Block getBlock(URINode uri);

	BlockObject getBlockObject(URINode uri);
	
	BlockObject[] retrieveBlockObjects();
	
	DeviceBlock getDeviceBlock(String descBlockKey);

	DeviceBlock[] getDeviceBlocks();
	
	void removeBlock(URINode uri);
	
	/**
	 * Adds a Block built elsewhere rather than through one of the new factories.
	 */
	void insertBlock(Block block);
	
	ClusterTable getClusterTable();
	
	BlockProperty getProperty(URINode uri);
	
	OptionBlock getOption(URINode uri);

    /**
     * Looks up by numeric id instead of the URINode that the other getters use.
     */
    BlockProperty getProperty(int id);
	
	SimpleBlockProperty getSimpleProperty(URINode uri);
	
	MeasurementBlockProperty getMeasurement(URINode uri); 
	
	ControlBlockProperty getControl(URINode uri);
	
	CalibrationBlockProperty getCalibration(URINode uri);
	
	StatusBlockProperty getStatus(URINode uri);
	
	void removeProperty(URINode uri);

	/**
	 * Each retreive or retrieve method returns entries of one kind as an array; getDeviceBlocks
	 * does the same for devices.
	 */
	BlockProperty[] retreiveProperties();

	MeasurementBlockProperty[] retreiveMeasurements();

	ControlBlockProperty[] retreiveControls();

	CalibrationBlockProperty[] retreiveCalibrations();

	StatusBlockProperty[] retreiveStatuses();

	SimpleBlockProperty[] retreiveSimpleProperties();
	
	OptionBlock[] retrieveOptions();

	CardBlock[] retreiveCardBlocks();
	
	CardBlock getCardBlock(URINode cardURI);

	DeviceBlock getDeviceBlock(URINode deviceURI);

	int getDeviceCount();

}
