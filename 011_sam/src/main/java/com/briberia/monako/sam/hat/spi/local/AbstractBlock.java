package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.XPointControlProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 *
 * Represents the most common behaviour for a generic AbstractBlock implementation aimed at operating on the local SAM
 * MONAKO data model or any other in-process equivalent model. This abstract class should make easier the task of
 * maintaining different implementations of <code>AbstractBlock</code> objects, usually each one capable of holding a
 * different implementation of <code>BlockProperty</code> objects.
 * 
 */

public abstract class AbstractBlock extends AbstractBlockObject implements Block {

	/**
	 * Shared zero-length result for every "nothing found" case; having no elements, it can be
	 * handed to any caller.
	 */
	public static final BlockProperty[] EMPTY_PROPS = new BlockProperty[0];

	/*
	 * DataGroup counterpart
	 */
	private final DataGroup dataGroup;

	/* Holds a reference to this block registry */
	protected final Registry registry;

	/* Holds this block properties locally */
	private Map propertiesMap = new HashMap();

	/**
	 * Constructor creates a minimal useful instance of this object.
	 */
	public AbstractBlock(int theIndex, URINode theURI, DataGroup theDataGroup, Block theParent, Registry theRegistry) {

		// The superclass gets the parent and data group first; the descriptor field it declares is
		// assigned further down once the qualified id is known.
		super(theParent, theDataGroup);

		dataGroup = theDataGroup;
		// A child's id is its parent's fully qualified id, a dot, then its own id, so parent "a.b"
		// and group "c" give "a.b.c". A block without a parent uses its group id alone.
		String qualifiedId = null;

		if (theParent != null)
			qualifiedId = theParent.getDescriptor().getFullyQualifiedId() + "." + theDataGroup.getId();
		else
			qualifiedId = theDataGroup.getId();

		DataClassEnum type = dataGroup.getDataType();

		// Only checked when assertions are enabled; otherwise a null type fails below, unless the
		// group is a Port, which never reads it.
		assert type != null : "The data group with id " + theDataGroup.getId()
				+ " is missing data type value - actual original type is " + theDataGroup.getType();

		Class dataClass;

		// Ports always describe themselves with Port.class, whatever their data type says.
		if (dataGroup instanceof Port) {

			dataClass = Port.class;

		} else {

			dataClass = type.getDataClass();

		}

		// Creates an suitable desc to finish this object instantiation
		descriptor = theRegistry.newDescriptor(theIndex, theURI, dataGroup.getClass(), qualifiedId, dataClass,
				dataGroup.getName(), dataGroup.getDescription());

		// Must be set before the inserts below, which build properties through this field rather
		// than the parameter.
		registry = theRegistry;

		// The casts rely on isProbing and isDevice agreeing with the group's real class; otherwise
		// they throw ClassCastException.
		if (dataGroup.isProbing()) {
			ProbingDataGroup probing = (ProbingDataGroup) dataGroup;
			// Simple properties go in before statuses; a later insert with an already used URI
			// keeps the earlier entry.
			insertSimpleProbingProperties(theIndex, probing.getSimpleProbingProperties());
			insertStatuses(theIndex, probing.getStatusProperties());

			if (probing.isDevice()) {
				Device device = (Device) dataGroup;
				insertOptions(theIndex, device.getOptionsArray());
			}
		}

	}

	/**
	 * Returns a constant boolean true since this object is a Block instance.
	 */
	public boolean isBlock() {
		return true;
	}

	/**
	 * Returns false. This is not a property.
	 */
	public boolean isBlockProperty() {
		return false;
	}

	/**
	 * A new array on every call, ordered by HashMap iteration, not by insertion or index.
	 */
	public BlockProperty[] getProperties() {
		BlockProperty[] result = EMPTY_PROPS;

		if (propertiesMap != null && propertiesMap.size() > 0) {

			result = (BlockProperty[]) propertiesMap.values().toArray(new BlockProperty[propertiesMap.values().size()]);

		}

		return result;

	}

	public BlockProperty[] getStatusProperties() {
		BlockProperty[] props = getProperties();

		if (props != null && props.length >= 1) {

			List buffer = new ArrayList();

			for (BlockProperty prop : props) {

				if (prop.getProperty().isStatus()) {
					buffer.add(prop);
				}
			}

			return (BlockProperty[]) buffer.toArray(new BlockProperty[buffer.size()]);
		}

		return EMPTY_PROPS;

	}

	public BlockProperty[] getDetectedStatusProperties() {
		BlockProperty[] props = getStatusProperties();

		if (props != null && props.length >= 1) {

			List buffer = new ArrayList();

			for (BlockProperty prop : props) {

				// The cast relies on isStatus, checked in getStatusProperties, meaning the
				// property is a StatusProperty.
				if (((StatusProperty) prop.getProperty()).isDetected()) {
					buffer.add(prop);
				}
			}

			return (BlockProperty[]) buffer.toArray(new BlockProperty[buffer.size()]);
		}

		return EMPTY_PROPS;

	}

	/**
	 * Finds a property entry by its URI and inserts a new entry of this block holding no value for the given
	 * Property. If the property already exists this operation becomes a no-op.
	 */
	public BlockProperty insertProperty(int theIndex, URINode theURI, Property theProperty) {
		// Demands for a valid URI pointing to a Property implementation
		assert theURI != null : "insertProperty - The URI parameter can not be null";

		// Entries are keyed by URI, so a repeated URI returns the stored entry unchanged and
		// ignores the new index and property.
		BlockProperty prop = (BlockProperty) propertiesMap.get(theURI);

		// Creates it if the previosly inserted property is not found
		if (prop == null) {

			//
			// If the parameter is a Measurement volunteer to cope it
			//
			if (theProperty.isMeasurement()) {

				prop = registry.newMeasurement(theIndex, theURI, this, (MeasurementProperty) theProperty);

			} else
			//
			// If the parameter is a Control volunteer to cope it
			//
			if (theProperty.isControl()) {

				// The instanceof tests run in this order, so a class matching more than one takes
				// the first branch.
				if (theProperty instanceof ControlProperty) {

					prop = registry.newControl(theIndex, theURI, this, (ControlProperty) theProperty);

				} else
				//
				// This is a special control requiring special handling. EG: Two coordinates based control
				//
				if (theProperty instanceof XPointControlProperty) {

					prop = registry.newXPointControlProp(theIndex, theURI, this, (XPointControlProperty) theProperty);

				} else

				//
				// This is a special control requiring special handling.
				// The color saturation control is modelled as a map of controls.
				//
				if (theProperty instanceof HeadColorSaturationProperty) {

					prop = registry.newHeadColorSaturationControlProp(theIndex, theURI, this,
							(HeadColorSaturationProperty) theProperty);

				} else

				//
				// This is a special control requiring special handling.
				// The brightness, contrast and gamma setting control is modelled as a map of controls.
				//
				if (theProperty instanceof HeadBrightnessContrastGammaProperty) {

					prop = registry.newHeadBrightnessContrastGammaProp(theIndex, theURI, this,
							(HeadBrightnessContrastGammaProperty) theProperty);

				} else

				//
				// This is a special control requiring special handling.
				// These are used to calibrate and define loudness target, measurement interval and measurement algorithms.
				//
				if (theProperty instanceof LoudnessMeasurementCalibrationProperty) {

					prop = registry.newLoudnessMeasurementCalibrationProp(theIndex, theURI, this,
							(LoudnessMeasurementCalibrationProperty) theProperty);

				} else

				//
				// This is a special control requiring special handling.
				// These are used to ignore frames with black or freeze condition.
				//
				if (theProperty instanceof BlackFreezeZoneProperty) {

					prop = registry
							.newBlackFreezeZoneProp(theIndex, theURI, this, (BlackFreezeZoneProperty) theProperty);

				} else

				//
				// This is a special control requiring special handling.
				// These are used to specify audio channel pair monitoring setting
				//
				if (theProperty instanceof AudioOutControlProperty) {

					prop = registry.newAudioOutControlProperty(theIndex, theURI, this,
							(AudioOutControlProperty) theProperty);

				} else {

					// Fatal misimplementation
					throw new IllegalArgumentException(
							"insertProperty - Fatal: Unknown control property implementation: "
									+ theProperty.getClass().getName());

				}

			} else if (theProperty.isStatus()) {

				prop = registry.newStatus(theIndex, theURI, this, (StatusProperty) theProperty);

			} else if (theProperty.isSimple()) {

				prop = registry.newSimpleProperty(theIndex, theURI, this, (SimpleProbingProperty) theProperty);

			} else if (theProperty.isOption()) {

				prop = registry.newOptionBlock(theIndex, theURI, this, (Option) theProperty);

			} else if (theProperty.isCalibration()) {

				prop = registry.newCalibration(theIndex, theURI, this, (CalibrationProperty) theProperty);

			} else {

				// Fatal misimplementation
				throw new IllegalArgumentException("insertProperty - Fatal: Unknown ProbingProperty implementation: "
						+ theProperty.getClass().getName());

			}

			// Stored only after the registry has built it; when a branch throws, the map is left
			// unchanged.
			propertiesMap.put(theURI, prop);

		}

		return prop;
	}

	public BlockProperty getProperty(URINode theURI) {
		assert theURI != null : "getProperty - The URI parameter can not be null";
		return (BlockProperty) propertiesMap.get(theURI);
	}

	/**
	 * Lookup by index is not supported here; use the URI or id overloads.
	 */
	public BlockProperty getProperty(int theIndex) {
		throw new UnsupportedOperationException();
	}

	public BlockProperty getProperty(String theId) {
		BlockProperty result;

		// A null id throws; a blank one finds nothing. The match against the trimmed id is exact
		// and case-sensitive.
		String searching = theId.trim();

		if (StringUtils.isBlank(searching)) {

			result = null;

		} else {

			BlockProperty[] properties = getProperties();
			BlockProperty found = null;

			// Linear scan in HashMap order; if several properties share an id, whichever the map
			// yields first is returned.
			for (int i = 0; i < properties.length; i++) {

				if (properties[i].getProperty().getId().equals(searching)) {

					found = properties[i];

					break;
				}
			}

			result = found;
		}

		return result;
	}

	public int getPropertyIndex(String theId) {
		// Stays -1 when no property matches or it has no descriptor.
		int result = -1;

		BlockProperty prop = getProperty(theId);

		if (prop != null) {

			Descriptor desc = prop.getDescriptor();

			if (desc != null) {
				result = desc.getIndex();
			}

		}

		return result;
	}

	/**
	 * Remove a property entry by its URI. If the property is not found no operation is done.
	 */
	public void removeProperty(URINode theURI) {
		BlockProperty entry = getProperty(theURI);

		if (entry != null) {

			// Removing an absent URI does nothing.
			propertiesMap.remove(theURI);

		}
	}

	/**
	 * Remove all entries from this block.
	 */
	public void clear() {
		propertiesMap.clear();
	}

	/**
	 * Matches the equivalent field in Descriptor instance underlying.
	 */
	public int getIndex() {
		return descriptor.getIndex();
	}

	/**
	 * Returns the URI used to reference this BlockObject instance object.
	 */
	public URINode getURI() {
		return descriptor.getUri();
	}

	public Registry getRegistry() {
		return registry;
	}

	public BlockProperty[] insertProbingProperties(int baseIndex, List theProperties) {
		BlockProperty[] result = EMPTY_PROPS;

		// Null or empty lists give EMPTY_PROPS. Every element must be a ProbingProperty or toArray
		// throws ArrayStoreException.
		if (theProperties != null && theProperties.size() > 0) {

			ProbingProperty[] props = (ProbingProperty[]) theProperties.toArray(new ProbingProperty[theProperties
					.size()]);

			result = insertProbingProperties(baseIndex, props);

		}

		return result;
	}

	public BlockProperty[] insertCalibrationProperties(int baseIndex, List theProperties) {
		BlockProperty[] result = EMPTY_PROPS;

		if (theProperties != null && theProperties.size() > 0) {

			CalibrationProperty[] props = (CalibrationProperty[]) theProperties
					.toArray(new CalibrationProperty[theProperties.size()]);

			result = insertCalibrationProperties(baseIndex, props);
		}

		return result;
	}

	public BlockProperty[] insertProbingProperties(int baseIndex, ProbingProperty[] theProperties) {
		// The array must not be null. Each result slot lines up with its input position and may
		// hold an entry that already existed.
		BlockProperty[] result = new BlockProperty[theProperties.length];

		for (int i = 0; i < theProperties.length; i++) {

			ProbingProperty prop = theProperties[i];

			// The index is the block's base plus the property's offset, so base 100 and offset 3
			// give 103.
			int idx = baseIndex + prop.getOffset();
			// The URI comes from this block's URI and the property id, so two properties with the
			// same id collapse into one entry.
			URINode uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
			result[i] = insertProperty(idx, uri, prop);

		}

		return result;
	}

	public BlockProperty[] insertCalibrationProperties(int baseIndex, CalibrationProperty[] theProperties) {
		BlockProperty[] result = new BlockProperty[theProperties.length];

		for (int i = 0; i < theProperties.length; i++) {

			CalibrationProperty prop = theProperties[i];

			URINode uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
			// Calibration properties all take the base index unchanged, with no offset added.
			result[i] = insertProperty(baseIndex, uri, prop);

		}

		return result;
	}

	public BlockProperty[] insertSimpleProbingProperties(int baseIndex, SimpleProbingProperty[] theProperties) {
		BlockProperty[] result = new BlockProperty[theProperties.length];

		for (int i = 0; i < theProperties.length; i++) {

			SimpleProbingProperty prop = theProperties[i];

			int idx = baseIndex + prop.getOffset();
			URINode uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
			result[i] = insertProperty(idx, uri, prop);

		}

		return result;
	}

	public BlockProperty[] insertOptions(int baseIndex, Option[] theOptions) {
		// The array must not be null; only insertStatuses accepts a null array.
		BlockProperty[] result = new BlockProperty[theOptions.length];

		for (int i = 0; i < theOptions.length; i++) {

			Option prop = theOptions[i];

			int idx = baseIndex + prop.getOffset();
			URINode uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());
			result[i] = insertProperty(idx, uri, prop);

		}

		return result;
	}

	public BlockProperty[] insertStatuses(int baseIndex, StatusProperty[] theStatuses) {
		BlockProperty[] result = EMPTY_PROPS;

		// A null array gives EMPTY_PROPS rather than an exception.
		if (theStatuses != null) {

			result = new BlockProperty[theStatuses.length];

			for (int i = 0; i < theStatuses.length; i++) {

				result[i] = insertStatus(baseIndex, theStatuses[i]);

			}
		}

		return result;
	}

	public BlockProperty insertStatus(int baseIndex, StatusProperty prop) {
		int idx = baseIndex + prop.getOffset();
		URINode uri = null;

		uri = registry.getEncoder().encodeURIPropertyId(getURI(), prop.getId());

		return insertProperty(idx, uri, prop);
	}

	public BlockProperty[] insertSimpleProbingProperties(int baseIndex, List theProperties) {
		BlockProperty[] result = EMPTY_PROPS;

		if (theProperties != null && theProperties.size() > 0) {

			SimpleProbingProperty[] props = (SimpleProbingProperty[]) theProperties
					.toArray(new SimpleProbingProperty[theProperties.size()]);

			result = insertSimpleProbingProperties(baseIndex, props);

		}

		return result;
	}

	public BlockProperty[] insertOptions(int baseIndex, List theProperties) {
		BlockProperty[] result = EMPTY_PROPS;

		if (theProperties != null && theProperties.size() > 0) {

			Option[] props = (Option[]) theProperties.toArray(new Option[theProperties.size()]);

			result = insertOptions(baseIndex, props);

		}

		return result;
	}

	public BlockProperty[] insertStatuses(int baseIndex, List theStatuses) {
		BlockProperty[] result = EMPTY_PROPS;

		// A null list gives EMPTY_PROPS; an empty list still reaches the array overload and yields
		// a new zero-length array.
		if (theStatuses != null) {

			StatusProperty[] props = (StatusProperty[]) theStatuses.toArray(new StatusProperty[theStatuses.size()]);

			result = insertStatuses(baseIndex, props);
		}

		return result;
	}

	public boolean isCardBlock() {
		if (this instanceof CardBlock)
			return true;
		return false;
	}

	public boolean isHeadBlock() {
		// Always false at this level; the other type checks test this object's own class.
		return false;
	}

	public boolean isDeviceBlock() {
		if (this instanceof DeviceBlock)
			return true;
		return false;

	}

	public boolean isClusterTable() {
		if (this instanceof ClusterTable)
			return true;
		return false;
	}

	public boolean isFrameTable() {
		if (this instanceof FrameTable)
			return true;
		return false;
	}

	public boolean isInnerBlock() {
		if (this instanceof InnerBlock)
			return true;
		return false;
	}

	public boolean isSlotBlock() {
		if (this instanceof SlotBlock)
			return true;
		return false;
	}

	/**
	 * Returns the exact DataGroup counterpart implementation for this BlockImpl.
	 */
	public DataGroup getDataGroup() {
		return dataGroup;
	}

}
