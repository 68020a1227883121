/*
 * Builds the mapper tree for one equipment: cluster, frames, slots, cards, heads and other
 * devices, entities, and each group's properties, statuses, calibrations, controls and options.
 * Each builder makes the data object through the DataFactory fetched for the system URI, wraps it
 * in a mapper, registers the mapper with put, then builds its children. OIDs are dotted id paths
 * and URIs come from the URIEncoder. For entities and statuses it first tries to load a generated
 * mapper class by reflection and falls back to the interpreted or basic mapper classes when that
 * fails. A parent must be registered before its properties, because the status and property
 * builders look the parent mapper up by its data URI.
 */
package com.briberia.monako.map.spi.local;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.FilterHelper;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Probing;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.StatusDebouncing;
import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.DeviceData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.FrameUpdateStateData;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.ProbingPrimitivePropertyData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataManagerFactory;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.data.spi.local.NullWriterFactory;
import com.briberia.monako.data.types.ConstraintType;
import com.briberia.monako.data.types.RangeConstraintType;
import com.briberia.monako.data.types.StateConstraintType;
import com.briberia.monako.map.ActiveEquipmentConfiguration;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.DataMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.DataMapperFactory;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperNotFoundException;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.CCDataMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.CardUpdateStateMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DTVCCDataDrivenStatusMapper;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.map.basic.DebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;
import com.briberia.monako.map.basic.TTXDataMapper;
import com.briberia.monako.map.basic.TextStatusMapper;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.map.basic.TimeBaseDebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.map.interpreted.IntAudioDataMapper;
import com.briberia.monako.map.interpreted.IntCardUpdateStateMapper;
import com.briberia.monako.map.interpreted.IntSelfDiagDataMapper;
import com.briberia.monako.map.interpreted.IntVideoDataMapper;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.BlackFreezeZoneProperty;
import com.briberia.monako.sam.Calibration;
import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.Card;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Constraint;
import com.briberia.monako.sam.Control;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.DTVCCStatusProperty;
import com.briberia.monako.sam.DataGroup;
import com.briberia.monako.sam.DebouncerType;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Device;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.HeadBrightnessContrastGammaProperty;
import com.briberia.monako.sam.HeadColorSaturationProperty;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.Port;
import com.briberia.monako.sam.ProbingDataGroup;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.RangeConstraint;
import com.briberia.monako.sam.SimpleProbingProperty;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StateConstraint;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.SubEntity;
import com.briberia.monako.sam.TextStatusProperty;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility methods used to instantiate mappers and related objects.
 */
public final class LocalDataMapperFactory implements DataMapperFactory, MapperRegistry {
    /**
     * Shared by every instance. Falling back from a generated mapper to a built-in one is logged
     * at warn level. Reflective instantiation failures and empty frame or slot lists are logged at
     * error level.
     */
    private static Log log = LogFactory.getLog(LocalDataMapperFactory.class);
	/**
	 * Root package path for generated mappers.
	 */
	public final static String GENERATED_PATH_ROOT = "com.briberia.monako.map.generated";

	/**
	 * The registry holding all mappers.
	 */
	private final LocalMapperRegistry mapperRegistry;

	/**
	 * The data factory used to create data.
	 */
	private final DataFactory dataFactory;

	/**
	 * The encoder used to build URIs.
	 */
	private final URIEncoder uriEncoder;
	
	/**
	 * The writer factory associated with the URI. 
	 */
	private WriterFactory writerFactory;
	
	/**
	 * Instance of writerFactory Selector (used for control-specific writer factories)
	 */
	private static WriterFactorySelector factorySelector = WriterFactorySelector
			.getInstance();
	
	
	/**
	 * Equipment, card and cluster configuration used to ensure consistency between processed equipments.
	 */
	private ActiveEquipmentConfiguration equipmentConfiguration;

	/**
	 * A simple constructor initializing this mapper factory instance.
	 * @param theSystemURI The URI of this system.
	 * @param theWriterFactory The writerFactory associated with the URI
	 * @param theEquipment The equipment being mapped
	 */
	public LocalDataMapperFactory(URINode theSystemURI, Equipment theEquipment, WriterFactory theWriterFactory) {
		// The equipment is stored first because buildGeneratedMapperName reads its id for every
		// generated class name this factory looks up.
		this.equipmentConfiguration = new ActiveEquipmentConfiguration();
		this.equipmentConfiguration.setEquipment(theEquipment);
		this.writerFactory = theWriterFactory;
		// The writer factory is registered with DataManagerFactory under the system URI before the
		// data factory and URI encoder for that same URI are fetched. Every later builder uses
		// those two objects.
		DataManagerFactory.addWriterFactory(theSystemURI, theWriterFactory);
		this.dataFactory = DataManagerFactory.getDataFactory(theSystemURI);
		this.uriEncoder = DataManagerFactory.getURIEncoder(theSystemURI);
		// The registry gets the same data factory as this class, so mappers and the data they wrap
		// come from one source.
		this.mapperRegistry = new LocalMapperRegistry(this.dataFactory);
	}

	/**
	 * Returns the LocalMapperRegistry that every put in this class fills. The MapperRegistry
	 * methods further down forward to this same object.
	 */
	public final MapperRegistry getMapperRegistry() {
		return this.mapperRegistry;
	}

	/**
	 * Incrementally encode an OID given the new parent OID and the prefix to
	 * add.
	 * @param theParentOID The parent OID which is incremented by theChildName
	 * @param theChildName The child name being added
	 * @return The OID of the data resulting of adding theChildName to
	 *         theParentOID
	 */
	private final String encodeOID(String theParentOID, String theChildName) {
		// Joins with a single dot and no escaping. Parent "1.3" and child "level" give
		// "1.3.level", and a child id that already contains dots adds more levels to the path.
		// Every OID in this class is built here, except the card OID, which comes from
		// CardMapper.encodeOID.
		final StringBuffer buffer = new StringBuffer(theParentOID);
		buffer.append(".");
		buffer.append(theChildName);
		return buffer.toString();
	}

	/**
	 * Factory method creating the correct subclass of data mapper instance
	 * based on the data type.
	 * @param theParentOID The OID of the parent mapper.
	 * @param aEntity The entity representing the entity mapper being created
	 * @param aIndex The absolute index of the mapper.
	 * @param aValue The entity data associated with the entity to be mapped.
	 * @param theModel the device model that provides additional support for generated mappers
	 * @return A data mapper instance supporting the entity's represented data
	 *         type.
	 * @throws DataFactoryException If an error occurs in creating the associated entity
	 *         mapper.
	 */
	public final EntityMapper newEntityMapper(String theParentOID, Entity aEntity, int aIndex, EntityData aValue,
			DeviceModel theModel) throws DataFactoryException {
		// The entity mapper, its properties and its sub-entity mappers are all registered inside
		// createEntityMapper. Only a DataMapperException is converted here; runtime exceptions
		// from that call pass through unchanged.
		try {
			final EntityMapper mapper = this.createEntityMapper(theParentOID, aEntity, aIndex, aValue, theModel);
			return mapper;
		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to create entity mapper", e);
		}
	}

	/**
	 * Return an array containing all mappers known by this factory.
	 * @return An array containing all mappers.
	 */
	public final Mapper[] getMappers() {
		// Delegates to the registry's array, so the result includes every registered reader that
		// the registry reports as a mapper.
		return this.getMapperArray();
	}

	/**
	 * Return array containing all mappers that owns the supplied index.
	 * @param index The index being searched.
	 * @return An array containing all mappers having the searched index.
	 */
	public Mapper[] getMappers(int index) {
		// Linear scan over every registered mapper, comparing getIndex with the argument. If
		// mappers have indexes 100, 104 and 100, asking for 100 returns two of them. No match
		// gives an empty array, never null.
		ArrayList<Mapper> buffer = new ArrayList<>();
		Mapper[] mappers = this.getMapperArray();
		for (Mapper mapper : mappers) {
			if (mapper.getIndex() == index) {
				buffer.add(mapper);
			}
		}
		return buffer.toArray(new Mapper[buffer.size()]);
	}
	
	/**
	 * Selects a built-in mapper class from the numeric data class value. Audio, video, card update
	 * state and closed-caption values are cast to their specific data classes, so a value of the
	 * wrong class fails with ClassCastException. The other supported cases take the plain
	 * EntityData.
	 */
	private EntityMapper newInterpretedMapper(String theParentOID, Entity aEntity, int aIndex, EntityData aValue,
			DeviceModel theModel) throws DataException {
		
		EntityMapper mapper = null;
		// The same dotted OID as createEntityMapper computes, rebuilt here because only the parent
		// OID is passed in.
		final String entityOID = this.encodeOID(theParentOID, aEntity.getId());
		switch (aValue.getDataClassEnum().getValue()) {

		case 10: // audio
			mapper = new IntAudioDataMapper(entityOID, aEntity, aIndex, (AudioData) aValue);
			break;

		case 20: // video
			mapper = new IntVideoDataMapper(entityOID, aEntity, aIndex, (VideoData) aValue);
			break;

		case 80: // closed caption
			mapper = new CCDataMapper(entityOID, aEntity, aIndex, (CCData) aValue);
			break;

		case 100: // teletext
			mapper = new TTXDataMapper(entityOID, aEntity, aIndex, aValue);
			break;

		case 30: // GPI
			// These values have no built-in mapper and throw DataException. Because
			// createEntityMapper only comes here after the generated lookup fails, an entity of
			// one of these classes is created only if its generated class loads.
			throw new DataException("The interpreted GPI mapper is not yet implemented - The current version relies "
					+ "on the generated mapper");

		case 82: // CC WST page
			throw new DataException("The interpreted CCWSTPage mapper is not yet implemented - The current version "
					+ "relies on the generated mapper");

		case 83: // WST
			throw new DataException("The interpreted WST mapper is not yet implemented - The current version relies "
					+ "on the generated mapper");

		case 84: // DTVCC
			throw new DataException("The interpreted DTVCC mapper is not yet implemented - The current version relies "
					+ "on the generated mapper");
		
		case 125: // self diagnostic
			mapper = new IntSelfDiagDataMapper(entityOID, aEntity, aIndex, aValue);
			break;
			
		case 2005: // card update state
			mapper = new IntCardUpdateStateMapper(entityOID, aEntity, aIndex, (CardUpdateStateData)aValue);
			break;

		case 90: // timecode
			mapper = new TimecodeDataMapper(entityOID, aEntity, aIndex, aValue);
			break;

		default:
			// An IllegalArgumentException is not a DataException, so it is not converted by
			// createEntityMapper's catch and propagates to the caller as a runtime exception.
			throw new IllegalArgumentException("Unknown mapper for data type:" + aValue.getDataClassEnum().getName());
		}
		
		return mapper;
	}

	/**
	 * Resolves the mapper, registers it, builds its properties and statuses, then recurses into
	 * sub-entities. The generated class is tried first, then the interpreted one; a
	 * MapperNotFoundException only leads to the fallback. The index passed in is already absolute,
	 * with the entity offset added by buildEntityMapper.
	 */
	private EntityMapper createEntityMapper(String theParentOID, Entity aEntity, int aIndex, EntityData aValue, DeviceModel theModel) throws DataMapperException {
		
		// Checked only when assertions are enabled. Without them a null value fails with a
		// NullPointerException at the data class test below.
		assert aValue != null : "createEntityMapper - Entity entityPropertyData value argument can not be null";
		
		EntityMapper mapper = null;
		final String entityOID = this.encodeOID(theParentOID, aEntity.getId());

		// Video and self diagnostic entities always use the interpreted mapper
		if (aValue.getDataClassEnum().getValue() != 20
				&& aValue.getDataClassEnum().getValue() != 125) {

			// Only MapperNotFoundException is caught here, so other failures in building the name
			// or loading the class escape this method.
			try {
				String mapperName = this.buildGeneratedMapperName(aEntity, theModel);
				if (mapperName != null) {
					// Generated entity mappers must declare a public constructor with exactly
					// these parameter types. The index is boxed, and reflection unboxes it to the
					// int parameter.
					final Class<?>[] constructorTypes = { String.class, Entity.class, int.class, EntityData.class};
					final Object[] initargs = { entityOID, aEntity, new Integer(aIndex), aValue};
					mapper = (EntityMapper) this.loadGeneratedMapper(mapperName, constructorTypes, initargs);
				} else {
					if (log.isWarnEnabled()) { log.warn("createEntityMapper - Unable to load optimized mapper for URI " + aValue.getURI() + "; using interpreded version."); }
				}
			} catch (MapperNotFoundException e) {
				if (log.isWarnEnabled()) { log.warn("createEntityMapper - Unable to load; using default mapper. Problem is: " + e.getMessage()); }
				if (log.isDebugEnabled()) { log.debug(e); }
			}
		}
		
		if (mapper == null) {
			try {
				// Reached for video and self-diagnostic data, and for any other class whose
				// generated mapper could not be loaded.
				mapper = this.newInterpretedMapper(theParentOID, aEntity, aIndex, aValue, theModel);
			} catch (DataException e) {
				throw new DataMapperException("Unable to get an interpreted mapper for OID=" + entityOID + "; " + e.getMessage());
			}
		}

		// The mapper must be registered before buildAllProperties runs. newStatusMapper and
		// newEntityPropertyMapper find their parent with get on the parent data's URI, and an
		// unregistered parent would give null there.
		this.put(mapper);

		try {
			// Builds properties, statuses, calibrations, controls and measurements. Failures
			// become DataMapperException, which newEntityMapper turns back into
			// DataFactoryException.
			this.buildAllProperties(mapper, theModel);
		} catch (DataFactoryException e) {
			throw new DataMapperException("Unable to build properties for mapper with URI=" + mapper.getURI(), e);
		}

		// The sub-entity list comes from the entity held by the mapper, which is the same model
		// object the mapper was constructed with.
		final Entity entity = mapper.getEntity();
		final List<?> subentities = entity.getSubEntities();
		if (subentities != null) {
			final int count = subentities.size();
			for (int se = 0; se < count; se++) {
				final Entity subentity = (Entity) subentities.get(se);
				// Sub-entities are built against the parent mapper's OID, URI and absolute index.
				// A parent at index 100 with a sub-entity offset of 8 gives the sub-entity index
				// 108. buildEntityMapper leads back into this method, so deeper nesting is handled
				// by recursion.
				final EntityMapper subMapper = this.buildEntityMapper(mapper.getOID(), mapper.getURI(), mapper.getIndex(), subentity, theModel);
				mapper.addSubEntityMapper(subMapper);
			}
		}

		return mapper;
	}

	/**
	 * Property mapper classes sit beside the entity mapper class and add "_" and the property id.
	 * For entity mapper class "...E_M_2_1.AudioMapper" and property "level", the result is
	 * "...E_M_2_1.AudioMapper_level".
	 */
	private String buildGeneratedEntityPropertyMapperName(Property aProperty, Entity aEntity, DeviceModel theModel) {
		return this.buildGeneratedMapperName(aEntity, theModel) + "_" + aProperty.getId();
	}

	/**
	 * Builds the class name looked up for a generated mapper. It is made of the root package, then
	 * one package segment joining equipment id, model id and major and minor version with "_",
	 * then the entity type (prefixed by its parent's type for a sub-entity) and "Mapper". With
	 * equipment "E", model "M" version 2.1 and type "Audio" it gives
	 * "com.briberia.monako.map.generated.E_M_2_1.AudioMapper". A "Timecode" sub-entity of a "Video"
	 * parent gives "...E_M_2_1.VideoTimecodeMapper".
	 */
	private String buildGeneratedMapperName(Entity aEntity, DeviceModel theModel) {
		final StringBuffer buffer = new StringBuffer(GENERATED_PATH_ROOT);
		buffer.append(".");
		buffer.append(this.equipmentConfiguration.getEquipment().getId()).append("_");
		buffer.append(theModel.getId()).append("_");
		buffer.append(theModel.getVersion().getMajor()).append("_");
		buffer.append(theModel.getVersion().getMinor());
		buffer.append(".");
		// An entity that is not a parent is cast to SubEntity so that its parent's type can be
		// prefixed. Any other non-parent entity class fails here with ClassCastException.
		if (aEntity.isParent()) {
			buffer.append(aEntity.getType());
		} else {
			SubEntity sub = (SubEntity) aEntity;
			buffer.append(sub.getParent().getType()).append(sub.getType());
		}
		buffer.append("Mapper");
		return buffer.toString();
	}

	/**
	 * Dynamically instantiate a mapper given the mapper class name.
	 * @param aMapperClassName The fully-qualified class name of the mapper to
	 *        be loaded
	 * @param constructorTypes the list of parameter types of the mapper constructor
	 * @param initargs the list of arguments to the mapper constructor
	 * @return A once-typed mapper instance
	 * @throws MapperNotFoundException If the loaded class cannot be assigned to
	 *         the {@link Mapper} type or does not have the right constructor.
	 */
	private Mapper loadGeneratedMapper(String aMapperClassName, Class<?>[] constructorTypes, Object[] initargs) throws MapperNotFoundException {
	
		// Class.forName resolves the name through this class's defining loader, so generated
		// classes must be visible to it. A successful newInstance never yields null, so the result
		// is null only if an exception was thrown.
		Mapper result = null;
		try {
			final Class<?> mapperClass = Class.forName(aMapperClassName);
			// getConstructor matches public constructors whose declared parameter types are
			// exactly the given classes; a constructor declared with subtypes or supertypes does
			// not match.
			final Constructor<?> constructor = mapperClass.getConstructor(constructorTypes);

			result = (Mapper) constructor.newInstance(initargs);
		
		} catch (final ClassNotFoundException e) { 
			// A missing class is the usual case when no generated mapper exists. It produces only
			// a message, with no stack trace logged.
			throw new MapperNotFoundException("[createMapper] - mapper class name '" + aMapperClassName + "' does not exist");
		
		} catch (final ClassCastException e) {
			// Raised by the cast of the new instance when the loaded class does not implement
			// Mapper.
			throw new MapperNotFoundException("[createMapper] - mapper class name '" + aMapperClassName + "' is not of type " + Mapper.class.getName());
	
		} catch (final NoSuchMethodException e) { 
			throw new MapperNotFoundException("[createMapper] - mapper class '" + aMapperClassName + " does not support the appropriate constructor: " + e.getMessage());

		} catch (InstantiationException e) {
			// The three reflective failures below are logged with their stack trace before being
			// wrapped. InvocationTargetException carries whatever the generated constructor itself
			// threw.
			log.error("loadGeneratedMapper - ERROR",e);
			throw new MapperNotFoundException(e);

		} catch (InvocationTargetException e) {
			log.error("loadGeneratedMapper - ERROR",e);
			throw new MapperNotFoundException(e);

		} catch (IllegalAccessException e) {
			log.error("loadGeneratedMapper - ERROR",e);
			throw new MapperNotFoundException(e);
		} 
	
		return result;
	}

	/**
	 * Returns null rather than throwing when the generated class cannot be loaded, so
	 * newStatusMapper can fall back to ThresholdStatusMapper. The debouncer is created only for
	 * the time, duration and freeze-duration types; for any other type null is passed to the
	 * generated constructor.
	 */
	private StatusPropertyMapper createGeneratedThresholdMapper(String theOID, ThresholdStatusProperty statusProp,
			Entity aEntity, int aIndex, StatusData aValue, DeviceModel theModel) {

		StatusPropertyMapper result = null;
		final String mapperName = this.buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;
		
		if (statusProp.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) {
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp.getStatesLookup());
		} 
		
		// Generated non-data-driven threshold mappers must accept these seven parameter types in
		// this order, including the StatusRegistry type.
		constructorTypes = new Class[] { String.class, ThresholdStatusProperty.class, int.class, URINode.class, 
                ThresholdStatusData.class, StatusRegistry.class, TimeBasedDebouncer.class};
		// The cast to ThresholdStatusData runs outside the try block, so a value of another class
		// causes a ClassCastException that reaches the caller and is not turned into a fallback.
		initargs = new Object[] { theOID, statusProp, new Integer(aIndex), aValue.getURI(), (ThresholdStatusData) aValue,
				this.dataFactory.getStatusRegistry(), debouncer };
		try {
			result = (StatusPropertyMapper) this.loadGeneratedMapper(mapperName, constructorTypes, initargs);
		} catch (final MapperNotFoundException e) {
			if (log.isWarnEnabled()) { log.warn("createGeneratedPropertyMapper - Unable to load; using default mapper. Problem is: " + e.getMessage()); }
		}
			
		return result;
	}

	/**
	 * Same pattern as the threshold loader, but the generated constructor's sixth parameter is
	 * declared as Registry, not StatusRegistry. A generated class written with StatusRegistry here
	 * would fail the exact-type match and fall back.
	 */
	private StatusPropertyMapper createGeneratedDataDrivenStatusMapper(String theOID, StatusProperty statusProp,
			Entity aEntity, int aIndex, StatusData aValue, DeviceModel theModel) {

		StatusPropertyMapper result = null;
		final String mapperName = this.buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;
		
		if (statusProp.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp.getStatesLookup());
		
		constructorTypes = new Class[] { String.class, StatusProperty.class, int.class, URINode.class, StatusData.class,
	                Registry.class, TimeBasedDebouncer.class};
			initargs = new Object[] { theOID, statusProp, new Integer(aIndex), aValue.getURI(), aValue,
					this.dataFactory.getStatusRegistry(), debouncer };
		
		try {
			result = (StatusPropertyMapper) this.loadGeneratedMapper(mapperName, constructorTypes, initargs);
		} catch (final MapperNotFoundException e) {
			if (log.isWarnEnabled()) { log.warn("createGeneratedDataDrivenStatusMapper - Unable to load; using default mapper. Problem is: " + e.getMessage()); }
		}
	
		return result;
	}
	
	/**
	 * Same lookup as createGeneratedThresholdMapper, but the result is cast to
	 * ThresholdStatusMapper and the value arrives already typed as ThresholdStatusData.
	 */
	private ThresholdStatusMapper createGeneratedDataDrivenThresholdStatusMapper(String theOID, 
			ThresholdStatusProperty statusProp, Entity aEntity, int aIndex, ThresholdStatusData aValue, 
			DeviceModel theModel) {

		ThresholdStatusMapper result = null;
		final String mapperName = this.buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		TimeBasedDebouncer debouncer = null;
		
		if (statusProp.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
				statusProp.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
			debouncer = FilterHelper.newTimeBasedDebouncer(statusProp.getStatesLookup());
		
		constructorTypes = new Class[] { String.class, ThresholdStatusProperty.class, int.class, URINode.class, 
                ThresholdStatusData.class, StatusRegistry.class, TimeBasedDebouncer.class};
		initargs = new Object[] { theOID, statusProp, new Integer(aIndex), aValue.getURI(), aValue,
				this.dataFactory.getStatusRegistry(), debouncer };
		try {
			result = (ThresholdStatusMapper) this.loadGeneratedMapper(mapperName, constructorTypes, initargs);
		} catch (final MapperNotFoundException e) {
			if (log.isWarnEnabled()) { log.warn("createGeneratedDataDrivenThresholdStatusMapper - Unable to load; using default mapper. Problem is: " + e.getMessage()); }
		}
	
		return result;		
	}
	
	/**
	 * Text status mappers take only four arguments, with no registry and no debouncer. The
	 * property and value are passed as plain objects. If their run-time classes do not fit
	 * TextStatusProperty and TextStatusData, newInstance throws IllegalArgumentException, which
	 * the loader does not catch.
	 */
	private TextStatusMapper createGeneratedDataDrivenTextMapper(String theOID, StatusProperty statusProp,
			Entity aEntity, int aIndex, StatusData aValue, DeviceModel theModel) {

		TextStatusMapper result = null;
		final String mapperName = this.buildGeneratedEntityPropertyMapperName(statusProp, aEntity, theModel);
		Class<?>[] constructorTypes = null;
		Object[] initargs = null;
		
		constructorTypes = new Class[] { String.class, TextStatusProperty.class, int.class, TextStatusData.class};
		initargs = new Object[] { theOID, statusProp, new Integer(aIndex), aValue };
		try {
			result = (TextStatusMapper) this.loadGeneratedMapper(mapperName, constructorTypes, initargs);
		} catch (final MapperNotFoundException e) {
			if (log.isWarnEnabled()) { log.warn("createGeneratedDataDrivenTextMapper - Unable to load; using default mapper. Problem is: " + e.getMessage()); }
		}
	
		return result; 
	}
	
	/**
	 * A property with states becomes a state-backed text status; otherwise it becomes a primitive
	 * one using the property's primitive type and format. Unlike the other status builders,
	 * neither call receives a debouncer or set and clear durations.
	 */
	private TextStatusData buildTextStatusData(URINode theStatusURI, StatusProperty aStatusProperty, URINode aParentURI) throws DataFactoryException {
		assert aStatusProperty.isTextual() : "Invalid status property argument: must be textual";
		TextStatusData result = null;
		if (aStatusProperty.hasStates()) {
			result = this.dataFactory.newTextStatusState(theStatusURI, aStatusProperty.getId(), aStatusProperty.getName(),
					aStatusProperty.getDescription(), aStatusProperty.getStatesLookup(), aParentURI, 
					aStatusProperty.getGroup(), aStatusProperty, 
					aStatusProperty.isEnableStateAllowed(), 
					aStatusProperty.isDefaultEnabled(), true);
		} else {
			result = this.dataFactory.newTextStatusPrimitive(theStatusURI, aStatusProperty.getId(), aStatusProperty.getName(),
					aStatusProperty.getPrimitiveType(), aStatusProperty.getFormat(),
					aStatusProperty.getDescription(), aParentURI, aStatusProperty.getGroup(), aStatusProperty, 
					aStatusProperty.isEnableStateAllowed(), aStatusProperty.isDefaultEnabled(), true);
		}
		return result;
	}

	private StatusData buildStatusData(StatusProperty aStatusProperty, ProbingData aParentProbingData)
			throws DataFactoryException {
		// Creates the status data for one property, attaches it to the parent probing data and
		// returns it. The time, duration and freeze-duration debouncer types map onto
		// DataFactory.Debouncer.DURATION, with the default set and clear durations. Anything
		// else, including the incremental type, becomes NONE here.
		StatusData result = null;
		// These asserts only run with assertions enabled. The parent's URI is read before the
		// remaining checks, so a null parent fails with a NullPointerException on that line.
		assert aParentProbingData != null : "[buildStatusData] is missing mandatory parent URI argument";
		URINode parentURI = aParentProbingData.getURI();
		assert aStatusProperty != null : "[buildStatusData] parent URI " + parentURI + " is missing mandatory threshold model value argument";
		
		assert aParentProbingData != null : "[buildStatusData] parent URI " + parentURI + " is missing mandatory parent data argument";
		
		// The status URI is the parent probing data's URI extended by the property id through the
		// encoder, so it shares the parent's URI prefix.
		final URINode theStatusURI = this.uriEncoder.encodeURIPropertyId(parentURI, aStatusProperty.getId());
		DataFactory.Debouncer debouncer =  DataFactory.Debouncer.NONE;
		if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE){
			debouncer =  DataFactory.Debouncer.DURATION;
		} else if (aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE) {
			debouncer =  DataFactory.Debouncer.DURATION;
		} else if(aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) {
			debouncer = DataFactory.Debouncer.DURATION;
		} 
		// Both duration values are built with a null second argument and passed to every category
		// except text status, which goes through buildTextStatusData instead.
		final DurationDebouncingValue setDuration = DurationDebouncingValue.buildNewDurationDebouncingValue(StatusDebouncing.DURATION, null);
		final DurationDebouncingValue clearDuration = DurationDebouncingValue.buildNewDurationDebouncingValue(StatusDebouncing.LATCH, null);
		
		
		try {
			// Each case creates the data and attaches it to the parent probing data with
			// addStatusData. This attachment happens before newStatusMapper picks the mapper
			// class.
			final int category = aStatusProperty.getPropertyCategory().getValue();
			switch (category) {
				case 40: // status
					// Status and alarm status use the same factory call. The only difference is
					// the boolean after the group: false here and true in the alarm case.
					result = this.dataFactory.newStatusData(theStatusURI, aStatusProperty.getId(),
							aStatusProperty.getName(), aStatusProperty.getDescription(), aStatusProperty.getStates(),
							parentURI, aStatusProperty.getGroup(), false, debouncer, setDuration, clearDuration, aStatusProperty, 
							aStatusProperty.isEnableStateAllowed(), 
							aStatusProperty.isDefaultEnabled(), true, false);						

					aParentProbingData.addStatusData(result);
						
					break;

				case 41: // text status
					result = this.buildTextStatusData(theStatusURI, aStatusProperty, parentURI);
					aParentProbingData.addStatusData(result);
					break;

				case 45: // threshold status
					final ThresholdStatusProperty thresholdProperty = (ThresholdStatusProperty) aStatusProperty;
					ProbingProperty inProp = null;

					// For a threshold that is not data driven, the input property must already be
					// set on the threshold. newStatusMapper does this from the parent data group
					// before calling this method.
					if (!thresholdProperty.isDataDriven()) {
						inProp = thresholdProperty.getInputProperty();
						assert inProp != null : "[buildStatusData] parent URI " + parentURI + " is missing mandatory input property model value argument";
					}

					final ThresholdStatusData threshold = this.dataFactory.newThresholdStatusData(theStatusURI,
							aStatusProperty.getId(), aStatusProperty.getName(), aStatusProperty.getDescription(),
							thresholdProperty.getInput(), thresholdProperty.getMask(),
							thresholdProperty.getComparatorObject(), thresholdProperty.getLimit(), parentURI,
							aStatusProperty.getGroup(), debouncer, setDuration, clearDuration, thresholdProperty.getUnit(), aStatusProperty, 
							aStatusProperty.isEnableStateAllowed(), 
							aStatusProperty.isDefaultEnabled(), true, false
							);
					
					result = threshold;
					aParentProbingData.addStatusData(result);
					// The threshold's calibration bounds are copied from the input property's min
					// and max, so the limit is calibrated over the same range as the measured
					// input. Data-driven thresholds have no input property and skip this step.
					if (!thresholdProperty.isDataDriven()) {
						final PrimitiveCalibration calibration = (PrimitiveCalibration) threshold
								.getThresholdCalibration();
						calibration.setMax(inProp.getMax());
						calibration.setMin(inProp.getMin());

					}
					break;

				case 46: // detected status
					result = this.dataFactory.newDetectedStatusData(theStatusURI, aStatusProperty.getId(),
							aStatusProperty.getName(), aStatusProperty.getDescription(), aStatusProperty.getStates(),
							parentURI, debouncer, setDuration, clearDuration, aStatusProperty, aStatusProperty.getGroup(), 
							aStatusProperty.isEnableStateAllowed(), 
							aStatusProperty.isDefaultEnabled(), true, false);
					
					aParentProbingData.addStatusData(result);
					break;

				case 47: // alarm status
					result = this.dataFactory.newStatusData(theStatusURI, aStatusProperty.getId(),
							aStatusProperty.getName(), aStatusProperty.getDescription(), aStatusProperty.getStates(),
							parentURI, aStatusProperty.getGroup(), true, debouncer, setDuration, clearDuration, aStatusProperty, 
							aStatusProperty.isEnableStateAllowed(), 
							aStatusProperty.isDefaultEnabled(), true, false);
					
					aParentProbingData.addStatusData(result);
					break;
				
				
				// A category outside the five handled here raises an unchecked exception that the
				// DataException catch below does not convert.
				default:
					throw new IllegalArgumentException("Missing case or invalid value for status category type: "
							+ aStatusProperty.getPropertyCategory().getName());
			}
		} catch (DataException e) {
			throw new DataFactoryException("Unable to add status '" + theStatusURI + "' to parent " + parentURI);
		}
		return result;
	}

	private PrimitiveCalibration newPrimitiveCalibration(URINode aParentURI, CalibrationProperty aCalibrationProperty) {
		assert aParentURI != null : "[newPrimitiveCalibrationData] is missing mandatory parent URI argument";
		
		assert aCalibrationProperty != null : "[newPrimitiveCalibrationData] parent URI " + aParentURI
				+ " is missing mandatory calibration property value argument";

		// The calibration URI is built by string concatenation with "#", not through the
		// URIEncoder. Parent "x/card" and id "gain" give "x/card#gain".
		final URINode calibrationURI = URITreeNode.create(aParentURI.toString() + "#" + aCalibrationProperty.getId());
		try {
			// The type is resolved from the property's type through PrimitivePropertyType.getEnum.
			// Min, max and initial value are then set in that order on the new calibration.
			final PrimitiveCalibration aCalibration = this.dataFactory.newPrimitiveCalibration(calibrationURI,
					aCalibrationProperty.getId(), aCalibrationProperty.getName(), aCalibrationProperty.getDescription(),
					PrimitivePropertyType.getEnum(aCalibrationProperty.getType()), null, aParentURI, null, null, null, 
					aCalibrationProperty);
			
			
			aCalibration.setMin(aCalibrationProperty.getMin());
			aCalibration.setMax(aCalibrationProperty.getMax());
			aCalibration.setValue(aCalibrationProperty.getInitial());
			
			return aCalibration;
		} catch (DataFactoryException e) {
			// A factory failure becomes an unchecked IllegalArgumentException, so
			// buildAllProperties and its callers see it as a runtime exception and not as a
			// DataFactoryException.
			throw new IllegalArgumentException("Unable to create calibration with URI=" + calibrationURI);
		}
	}

	/**
	 * Builds the status data, picks a mapper class, registers the mapper and attaches it to the
	 * parent mapper. Data-driven statuses are tried as textual, then DTVCC, then threshold, then
	 * generic. Other statuses are tried as threshold, then textual, then debounced, then plain.
	 * Generated classes are tried only when a model is given and the parent group is a probing
	 * Entity.
	 */
	public StatusMapper newStatusMapper(String theParentOID, URINode aParentURI, StatusProperty aStatusProperty,
			int aParentIndex, ProbingData aParentProbing, DeviceModel theModel) throws DataFactoryException {
		StatusMapper result = null;
		assert aParentURI != null : "[buildStatusPropertyMapper] is missing mandatory parent URI argument";

		assert theParentOID != null : "[buildStatusPropertyMapper] parent URI " + aParentURI
				+ " is missing mandatory parent OID argument";

		assert aStatusProperty != null : "[buildStatusPropertyMapper] parent URI " + aParentURI
				+ " is missing mandatory threshold model value argument";

		assert aParentProbing != null : "[buildStatusPropertyMapper] parent URI " + aParentURI
				+ " is missing mandatory parent data argument";

		// The OID is the parent OID plus the property id, so two statuses with the same id under
		// one parent share an OID.
		final String propertyOID = this.encodeOID(theParentOID, aStatusProperty.getId());
		// The registry is checked only so that a duplicate OID can be logged. The new mapper is
		// passed to put below either way.
		if (log.isWarnEnabled()) {
			Mapper mapper = this.findMapper(propertyOID);
			if (log.isWarnEnabled() && mapper != null) {
				String msg = "Found an existing status mapper with OID '" + propertyOID + "' - overriding it";
				log.warn(msg);
			}
		}

		// The parent mapper is found through the parent probing data's URI, so the parent must
		// already be registered. Otherwise parentMapper is null and getModel below throws a
		// NullPointerException.
		DataMapper parentMapper = (DataMapper) this.get(aParentProbing.getURI());
		// The mapper index is the parent index plus the status offset. A parent at 200 and an
		// offset of 4 give 204.
		final int idx = aParentIndex + aStatusProperty.getOffset();

		try {
			final DataGroup parentDataGroup = (DataGroup) parentMapper.getModel();
			if (aStatusProperty.isThreshold() && !aStatusProperty.isDataDriven()) {
				// The input property is found in the parent group by the threshold's input id and
				// stored on the threshold property before its data and mapper are built.
				final ThresholdStatusProperty threshold = (ThresholdStatusProperty) aStatusProperty;
				threshold.setInputProperty((ProbingProperty) parentDataGroup.getProperty(threshold.getInput()));
			}
			final StatusData statusData = this.buildStatusData(aStatusProperty, aParentProbing);

			// High priority is forced only when the property both declares a priority and sets it
			// to high; otherwise the data keeps its default priority.
			if (aStatusProperty.hasHighPriority() && aStatusProperty.isHighPriority()) {
				statusData.forceHighPriority(true);
			}

			if (aStatusProperty.isDataDriven()) {
				if (aStatusProperty.isTextual()) {
					if (theModel != null && parentDataGroup.isProbing() && parentDataGroup instanceof Entity) {
						result = this.createGeneratedDataDrivenTextMapper(propertyOID, aStatusProperty,
								(Entity) parentDataGroup, idx, statusData, theModel);
					}
					if (result == null) {
						result = new DataDrivenTextStatusMapper(propertyOID, (TextStatusProperty) aStatusProperty, idx, (TextStatusData) statusData);
					}
				} else if (aStatusProperty instanceof DTVCCStatusProperty) {
					
					// DTVCC statuses never try a generated class. They are debounced with a
					// TimeBasedDebouncer only for the time, duration and freeze-duration types;
					// otherwise null is passed.
					TimeBasedDebouncer debouncer = null;					
					if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
							aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
							aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
						debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty.getStatesLookup());
					
					// The service number from the DTVCC property is turned into an int before
					// being handed to the mapper, together with the text-presence flag.
					int service = Integer.valueOf(((DTVCCStatusProperty) aStatusProperty).getService());
					boolean textPresenceStatus = ((DTVCCStatusProperty) aStatusProperty).isTextPresenceStatus();
					
					result = new DTVCCDataDrivenStatusMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData, statusData.getRegistry(), debouncer, service, textPresenceStatus);
					
				} else if (aStatusProperty.isThreshold()){
					if (theModel != null && parentDataGroup.isProbing() && parentDataGroup instanceof Entity) {
						result = this.createGeneratedDataDrivenThresholdStatusMapper(propertyOID,
								(ThresholdStatusProperty)aStatusProperty, (Entity) parentDataGroup, idx, (ThresholdStatusData) statusData, theModel);
					}
					
					// Reached when no model is given, the parent group is not a probing Entity, or
					// the generated class failed to load. The debouncer rule is the same as in the
					// generated loader.
					if (result == null) {						
						TimeBasedDebouncer debouncer = null;						
						if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
							debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty.getStatesLookup());
						
						
						result = new DataDrivenThresholdStatusPropertyMapper(propertyOID, (ThresholdStatusProperty)aStatusProperty, 
								idx, statusData.getURI(), (ThresholdStatusData) statusData,
								this.dataFactory.getStatusRegistry(), debouncer);
					}
					
				} else {
					if (theModel != null && parentDataGroup.isProbing() && parentDataGroup instanceof Entity) {
						result = this.createGeneratedDataDrivenStatusMapper(propertyOID, aStatusProperty,
								(Entity) parentDataGroup, idx, statusData, theModel);
					}
					
					
					if (result == null) {
						TimeBasedDebouncer debouncer = null;					
						if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
									debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty.getStatesLookup());
						
						
						// The generic data-driven fallback. Both this class and the generated one
						// receive the data factory's status registry, not the registry held by the
						// status data.
						result = new DataDrivenStatusPropertyMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData,
								this.dataFactory.getStatusRegistry(), debouncer);
					}
				}
			} else {
				if ( aStatusProperty.isThreshold() ) {
					final ThresholdStatusProperty threshold = (ThresholdStatusProperty) aStatusProperty;
					if (theModel != null && parentDataGroup.isProbing() && parentDataGroup instanceof Entity) {
						result = this.createGeneratedThresholdMapper(propertyOID, threshold, (Entity) parentDataGroup, idx, statusData,
							theModel);
					} 
					
					if (result == null) {
						TimeBasedDebouncer debouncer = null;					
						if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
								aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE) 
							debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty.getStatesLookup());
						
						// Built-in threshold mapper for thresholds that are not data driven. It
						// gets the same debouncer rule and the data factory's status registry.
						result = new ThresholdStatusMapper(propertyOID, 
								(ThresholdStatusProperty) aStatusProperty, idx, 
								statusData.getURI(), (ThresholdStatusData) statusData,
								this.dataFactory.getStatusRegistry(), debouncer);
					}
				} else if ( aStatusProperty.isTextual() ) {
					// Non-data-driven textual statuses never try a generated class.
					result = new TextStatusMapper(propertyOID, (TextStatusProperty) aStatusProperty, idx, (TextStatusData) statusData);
				} else if (aStatusProperty.isDebounced()) {
					// A debounced status gets a TimeBasedDebouncer for the time, duration and
					// freeze-duration types, an IncrementalDebouncer with fixed arguments 30, 10
					// and 1 for the incremental type, and no debouncer otherwise. This is on top
					// of the DURATION or NONE choice that buildStatusData already made for the
					// data.
					if (aStatusProperty.getDebouncerType() == DebouncerType.TIME_BASED_DEBOUNCER_TYPE ||
							aStatusProperty.getDebouncerType() == DebouncerType.DURATION_BASED_DEBOUNCER_TYPE ||
							aStatusProperty.getDebouncerType() == DebouncerType.FREEZE_DURATION_BASED_DEBOUNCER_TYPE){
						TimeBasedDebouncer debouncer = FilterHelper.newTimeBasedDebouncer(aStatusProperty.getStatesLookup());
						result = new TimeBaseDebouncedStatusPropertyMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData, statusData.getRegistry(), debouncer);
					} else if (aStatusProperty.getDebouncerType() == DebouncerType.INC_DEBOUNCER_TYPE ){
						IncrementalDebouncer debouncer = FilterHelper.newIncrementalDebouncer(aStatusProperty.getStatesLookup(), 30, 10, 1);
						result = new DebouncedStatusPropertyMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData, statusData.getRegistry(), debouncer);
					}
					else { 
						log.warn("Status Property Mapper will not be debounced. URI: " + statusData.getURI() + " Degouncer: " + aStatusProperty.getDebouncerType().getType());
						result = new StatusPropertyMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData, statusData.getRegistry());
					}
				} else {
					result = new StatusPropertyMapper(propertyOID, aStatusProperty, idx, statusData.getURI(), statusData, statusData.getRegistry());
				}					

			}
		} catch (DataException e) {
			// Only DataException is converted here. Cast failures and IllegalArgumentException
			// from buildStatusData pass through unchanged.
			throw new DataFactoryException("Unable to create mapper", e);
		}
		
		assert result != null : "The status property mapper could not be created for mapper with OID " + parentMapper.getOID();

		// The mapper is registered before it is attached to the parent, so if addStatusMapper
		// fails the mapper stays in the registry while a DataFactoryException is thrown.
		this.put(result);

		try {
			parentMapper.addStatusMapper(result);
		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to add status mapper '" + result.getURI() + "' to parent '"
					+ parentMapper.getURI());
		}

		return result;
	}

	/**
	 * A state constraint keeps its states lookup. Any other constraint is cast to RangeConstraint
	 * and keeps min, max and initial, so a non-state constraint of another class fails with
	 * ClassCastException.
	 */
	private ConstraintType newConstraintType(Constraint theModel) {
		
		if (theModel.isState()) {
			final StateConstraint c = (StateConstraint) theModel;
			return new StateConstraintType(c.getId(), c.getName(), c.getDescription(), c.getGroup(), c.getStatesLookup());
		} else {
			final RangeConstraint c = (RangeConstraint) theModel;
			return new RangeConstraintType(c.getId(), c.getName(), c.getDescription(), c.getGroup(), c.getMin(), c.getMax(), c.getInitial());
		}
	}
	
	private ConstraintType[] newConstraintTypes(Constraint[] models) {
		
		// The result has the same length and order as the models, and an empty model array gives
		// an empty result.
		final ConstraintType[] result = new ConstraintType[models.length];
		for (int i=0; i<result.length;i++) {
			result[i] = this.newConstraintType(models[i]);
		}
		return result;
	}

	/**
	 * Factory method creating an entity mapper instance from the specified
	 * entity descriptor.
	 * @param theParentOID The OID of the parent of the entity mapper being created
	 * @param aParentURI The URI of the parent of the entity
	 * @param baseIdx The index of the parent of the entity
	 * @param entity The entity descriptor used to instantiate a new entity
	 *        mapper
	 * @param theModel The device model used for generated mappers
	 * @return An entity mapper instance
	 */
	private EntityMapper buildEntityMapper(String theParentOID, URINode aParentURI, int baseIdx, Entity entity, DeviceModel theModel) {
		EntityMapper entityMapper = null;
		try {
			// The absolute index is the base index plus the entity offset. A card at 100 with an
			// entity offset of 16 gives 116, and sub-entities are offset again from that value.
			final int entityIdx = baseIdx + entity.getOffset();
			final URINode entityURI = this.uriEncoder.encodeURIEntityId(aParentURI, entity.getId());
			// The entity's type string selects the data class, which later chooses between
			// generated and interpreted mappers. Only assertions check for an unknown type.
			final DataClassEnum dataType = DataClassEnum.getEnum(entity.getType());
			assert dataType != null : "The data type of entity " + entity.getId() + " can not be null";
			
			
			// The factory result is cast to ProbingData because constraints, ports and the
			// property builders all need the probing form of the entity data.
			ProbingData probingData = (ProbingData)
					this.dataFactory.newEntityData(entityURI, dataType,
							entity.getId(), entity.getName(),
							entity.getDescription(), aParentURI,
							entity.getSignal(),
							entity);
			
			final Constraint[] constraints = entity.getConstraintArray();
			final ConstraintType[] constraintTypes = this.newConstraintTypes(constraints);
					
			probingData.setConstraints(constraintTypes);
			
			// Only entities with a port model are linked to a port. The port data is looked up on
			// the parent card by port id, so the card's ports must already exist. newCardMapper
			// calls buildPorts before buildCardEntities for this reason.
			Port portModel = entity.getEntityPort();
			if (portModel != null) {
				Data parent = this.dataFactory.getDataRegistry().findData(aParentURI);
				// A parent missing from the data registry and a parent that is not card data both
				// stop the build with IllegalStateException.
				if (parent == null) {
					throw new IllegalStateException("The entity with URI " + 
					probingData.getURI() + " has a null entry parent with URI " + aParentURI + " in data registry");
				} else if (!(parent instanceof CardData)) {
					throw new IllegalStateException("The entity with URI " + 
							probingData.getURI() + " has a parent with URI " + aParentURI + " that is not a card");
					
				} else {
					CardData cardData = (CardData) parent;
					PortData portData = (PortData) cardData.getPort(portModel.getId());
					// The port's signal number is overwritten only when the port model declares
					// one; otherwise the port data keeps its value.
					if (portModel.getSignal() != null) {
						portData.setSignalNumber(portModel.getSignal());
					}
					probingData.setPort(portData);
				}
			}
			
			// This call registers the entity mapper, builds its properties and recurses into
			// sub-entities.
			entityMapper = this.newEntityMapper(theParentOID, entity, entityIdx,
					probingData, theModel);
			assert entityMapper != null : "The entity mapper factory returned a null value";
			return entityMapper;
		} catch (DataFactoryException e) {
			// The checked factory exception becomes an unchecked one that keeps the cause.
			// createEntityMapper, newDeviceMapper and buildCardEntities do not catch it.
			throw new IllegalStateException("Unable to create entity mapper: " + e.getMessage(), e);
		}
	}

	/**
	 * Builds the card data and mapper, registers it, then builds ports, properties and statuses,
	 * and then entities and heads, in that order. Afterwards it links property and status mappers
	 * to the timecode of their enclosing video. Every DataFactoryException becomes an
	 * IllegalStateException.
	 */
	public CardMapper newCardMapper(String theParentOID, URINode theSlotURI, int theIdx, Card aCard, String theSlotId, Integer theHardSlotId) {
		CardMapper cardMapper = null;
		try {
			final String cardOID = CardMapper.encodeOID(theParentOID, aCard);
			// The card OID comes from CardMapper.encodeOID, not encodeOID. Creating a second card
			// mapper with the same OID trips this assert when assertions are enabled.
			assert this.getCardMapper(cardOID) == null : "Programming error: The new card mapper was called and should not for OID " + cardOID;
			
			final URINode cardURI = this.uriEncoder.encodeURICardId(theSlotURI, aCard.getId());
			// The device model built from the card's id and versions is also used for the
			// generated class names of the card's own statuses.
			final DeviceModel model = DeviceModel.newModel(aCard.getId(), aCard.getMajorVersion(), aCard.getMinorVersion());
			final CardData cardData = this.dataFactory.newCardData(cardURI, aCard.getId(), aCard.getName(), aCard.getDescription(),
					model, theSlotURI,
					theSlotId, aCard);
			cardData.setHardSlotId(theHardSlotId);
			try {
				cardMapper = new CardMapper(cardOID, aCard, theIdx, cardData);
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create mapper", e);
			}
			// The card is registered before its ports, properties and entities, so children that
			// look the card up by URI can find it.
			this.put(cardMapper);

			this.buildPorts(cardMapper, model);
			this.buildAllProperties(cardMapper, model);

			try {
				this.buildCardEntities(theIdx, aCard, cardMapper);
			} catch (DataMapperException e) {
				throw new DataFactoryException("Unable to build entities for mapper " + cardMapper.getURI(), e);
			}
			
			// Set timestamp source for properties and status
			// The timestamp source is the timecode of the parent video
			final ProbingDataGroup group = cardMapper.getProbingDataGroup();
			// Covers each entity and its direct sub-entity mappers only. Deeper sub-entities are
			// not visited by this loop.
			EntityMapper[] entities = cardMapper.getEntityMapperArray();			  
			for (int i=0; i<entities.length; i++) {
				EntityMapper entityMapper = entities[i];
				List props = entityMapper.getEntityPropertyMappers();
				this.setTimestampDataSource(props);
				this.setTimestampDataSource(entityMapper.getStatusMappers());
				EntityMapper[] sub = entityMapper.getSubMapperArray();
				for (int j=0; j<sub.length; j++) {
					EntityMapper entityMapper2 = sub[j];
					this.setTimestampDataSource(entityMapper2.getStatusMappers());
					props = entityMapper2.getEntityPropertyMappers();
					this.setTimestampDataSource(props);
				}
			}
			for (int i=0; i<entities.length; i++) { 
				cardMapper.getStatusMapperArray();
			}
			 
			// Card-level properties, statuses and calibrations are matched to mappers through the
			// OID card OID plus "." plus property id, because the group lists hold models rather
			// than mappers.
			List<SimpleProbingProperty> properties = group.getSimpleProbingProperties();
			this.setTimestampDataSource(properties, cardOID);

			List<StatusProperty> statuses = group.getStatusProperties();
			this.setTimestampDataSource(statuses, cardOID);

			List<Calibration> calibrations = group.getCalibrations();
			this.setTimestampDataSource(calibrations, cardOID);
		} catch (DataFactoryException e) {
			throw new IllegalStateException("Unable to build a transducer mapper: " + e.getMessage(), e);
		}
		return cardMapper;
	}

	/**
	 * Items that are not Property instances are skipped, as are OIDs with no registered
	 * PropertyMapper. A null list does nothing.
	 */
	private void setTimestampDataSource(List<?> properties, String theParentOID) {
		if (properties != null) {
			for (Object object : properties) {
				if (object instanceof Property) {
					Property property = (Property) object;
					String propertyOID = this.encodeOID(theParentOID, property.getId());
					Mapper mapper = this.findMapper(propertyOID);
					if (mapper instanceof PropertyMapper) {
						this.setTimestampDataSource(mapper);
					} 
				}
			}
		}
	}
	
	/**
	 * Each mapper in the list goes through the single-mapper overload, which ignores anything that
	 * is not a PropertyMapper.
	 */
	private void setTimestampDataSource(List<Mapper> mappers) {
		for (Mapper mapper : mappers) {
			this.setTimestampDataSource(mapper);
		}
	}
	
	/**
	 * Walks up the data's parent chain from a probing property to the nearest video ancestor. If
	 * that video has timecode data, the mapper registered at the timecode's URI becomes the
	 * property mapper's timecode source. The walk stops at the first video even without a
	 * timecode, and a runtime failure such as a wrong mapper class at that URI is logged and also
	 * stops it.
	 */
	private void setTimestampDataSource(Mapper mapper) {
		if (mapper instanceof PropertyMapper) {
			PropertyMapper propertyMapper = (PropertyMapper) mapper;
			Data data = propertyMapper.getData();
			if (data instanceof AbstractProbingPropertyData) {
				Data parent = data.getParent();
				while (parent != null) {
					if (parent.getDataClassEnum().equals(DataClassEnum.VIDEO)) {
						try {
							Timecode timecodeData = ((VideoData) parent).getTimecode();
							if (timecodeData != null) {
								MapperRegistry registry = propertyMapper.getMapperRegistry();
								TimecodeDataMapper timecodeMapper = (TimecodeDataMapper) registry.get(timecodeData.getURI());
								propertyMapper.setTimecodeDataMapper(timecodeMapper);
							}
							break;
						} catch (RuntimeException e) {
							log.warn("cannot obtain timecodedata", e);
							break;
						}
					} else {
						parent = parent.getParent();
					}
				}
			}
		}
	}

	/**
	 * Heads and other devices get different URI encodings, the head from the card URI node and
	 * other devices from its string form. Only heads get a signal number and port data; only other
	 * devices get the device model. Both get the device id before the mapper is built.
	 */
	public DeviceMapper newDeviceMapper(String theParentOID, URINode theCardURI, int theIdx, Device aDevice,
			DeviceModel theModel) {
		DeviceMapper deviceMapper = null;
		try {
			final String deviceOID = this.encodeOID(theParentOID, aDevice.getId());
			URINode uri = null;
			if (DeviceType.HEAD.equals(aDevice.getDeviceType())) {
				uri = this.uriEncoder.encodeURIHeadId(theCardURI, aDevice.getId());
			} else {
				uri = this.uriEncoder.encodeURIDeviceId(theCardURI.toString(), aDevice.getId());
			}
			
			DeviceData deviceData = null;
			if (aDevice.getDeviceType().equals(DeviceType.HEAD)){
				deviceData = this.dataFactory.newHeadData(uri, aDevice.getId(), aDevice.getName(), 
					aDevice.getDescription(), theCardURI, aDevice);
				Head head = (Head) aDevice;
				deviceData.setSignalNumber(head.getSignal());

				// Head ports are attached to the head data, not to the card. A DataException from
				// addPortData becomes a DataFactoryException, which the outer catch turns into
				// IllegalStateException.
				final Port[] ports = aDevice.getPortArray();
				for (Port port : ports) {
					URINode portURI = this.uriEncoder.encodeURIPortId(deviceData.getURI(), port.getId());
					PortData portData = this.dataFactory.newPortData(portURI, port.getId(), port.getName(), port.getDescription(),
							deviceData.getURI(), aDevice);

					try {
						deviceData.addPortData(portData);
					} catch (DataException e) {
						throw new DataFactoryException("Unable to create port with ID " + port.getId()
								+ " for head with URI=" + deviceData.getURI());
					}
				}
			} else {
				deviceData = this.dataFactory.newDeviceData(uri, aDevice.getId(), 
						aDevice.getName(), aDevice.getDescription(), theCardURI, aDevice);
				deviceData.setDeviceModel(theModel);				
			}
			deviceData.setDeviceId(aDevice.getDeviceId());
			
			try {
				// Unlike the card builder, the device's entities are built and attached before the
				// device mapper is registered, and its own properties are built only after that.
				deviceMapper = new DeviceMapper(deviceOID, theIdx, deviceData, aDevice);
				
				Device device = deviceMapper.getDevice();
				Entity[] entities = device.getEntityArray();
				if (entities != null) {
					for (Entity entity : entities) {
						final EntityMapper subMapper = this.buildEntityMapper(deviceMapper.getOID(), 
								deviceMapper.getURI(), deviceMapper.getIndex(), entity, theModel);
						deviceMapper.addEntityMapper(subMapper);
					}
				}
		
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create mapper", e);
			}			
			this.put(deviceMapper);
			this.buildAllProperties(deviceMapper, theModel);
		} catch (DataFactoryException e) {
			// Only the message of the factory exception is kept; the cause is not passed on.
			throw new IllegalStateException("Unable to build a transducer mapper: " + e.getMessage());
		}
		return deviceMapper;
	}

	/**
	 * One port data per port model, each under the card URI and attached to the card data. A
	 * failed attach stops the loop with a DataFactoryException, and ports already added stay
	 * attached.
	 */
	private void buildPorts(CardMapper aMapper, DeviceModel theModel) throws DataFactoryException {
		final Card card = aMapper.getCard();
		final CardData cardData = aMapper.getCardData();
		final Port[] ports = card.getPortArray();
		
		for (Port port : ports) {
			URINode portURI = this.uriEncoder.encodeURIPortId(cardData.getURI(), port.getId());
			PortData portData = this.dataFactory.newPortData(portURI, port.getId(), port.getName(), port.getDescription(),
					cardData.getURI(), card);
			try {
				cardData.addPortData(portData);
			} catch (DataException e) {
				throw new DataFactoryException("Unable to create port with ID " + port.getId()
						+ " for card with URI=" + cardData.getURI());
			}
		}
	}
	
	/**
	 * Builds the children of any registered mapper in a fixed order: simple properties, statuses,
	 * calibrations, controls, then measurements for probing groups and options for device groups.
	 * Each builder registers its own mapper and attaches it to the parent, so return values are
	 * only asserted. Properties and measurements that the parent reports as optimized get no
	 * mapper; statuses are never filtered that way.
	 */
	private void buildAllProperties(DataMapper aParentMapper, DeviceModel theModel) throws DataFactoryException {
		final ProbingDataGroup group = aParentMapper.getProbingDataGroup();
		final ProbingData parentProbing = (ProbingData) aParentMapper.getEntityData();
		final String oid = aParentMapper.getOID();
		final URINode uri = aParentMapper.getURI();
		final int idx = aParentMapper.getIndex();

		// Properties
		List<?> properties = group.getSimpleProbingProperties();
		if (properties != null) {
			final int count = properties.size();
			for (int p = 0; p < count; p++) {
				final SimpleProbingProperty property = (SimpleProbingProperty) properties.get(p);
				if (!aParentMapper.isOptimizedProperty(property.getId())) {
					final EntityPropertyMapper propertyMapper = this.newEntityPropertyMapper(oid, uri, 
							property, idx, parentProbing);
					assert propertyMapper != null;
				}
			}
		}

		// Status
		List<?> statuses = group.getStatusProperties();
		if (statuses != null) {
			final int count = statuses.size();
			for (int p = 0; p < count; p++) {
				final StatusProperty status = (StatusProperty) statuses.get(p);
				// The model passed here is what allows generated status mappers. Callers that pass
				// null, such as the cluster, frame and slot builders, always get built-in status
				// mappers.
				final StatusMapper statusMapper = this.newStatusMapper(oid, uri, status, idx, parentProbing, theModel);
				assert statusMapper != null;
			}
		}


		// Calibrations
		List<?> calibrations = group.getCalibrations();
		if (calibrations != null) {
			for (int i=0; i<calibrations.size(); i++) {
				Object item = calibrations.get(i);
				// List items that are not CalibrationProperty are skipped. The calibration is
				// added to the parent mapper without a mapper of its own.
				if (item instanceof CalibrationProperty) {
					PrimitiveCalibration aCalibration = this.newPrimitiveCalibration(uri, (CalibrationProperty) item);
					aParentMapper.addCalibration(aCalibration);
				}
			}
		}

		// Controls 
		List<?> controls = group.getControls();
		if (controls != null) {
			for (int i=0; i<controls.size(); i++) {
				Object item = controls.get(i);
				// Only these six control property types get a mapper. Any other item in the
				// controls list is skipped.
				if (item instanceof ControlProperty || item instanceof HeadColorSaturationProperty || item instanceof HeadBrightnessContrastGammaProperty ||
						item instanceof AudioOutControlProperty || item instanceof BlackFreezeZoneProperty || item instanceof LoudnessMeasurementCalibrationProperty ){
					ProbingProperty control = (ProbingProperty) controls.get(i);
					final EntityPropertyMapper propertyMapper = this.newEntityPropertyMapper(oid, uri, control, idx, 
							parentProbing);
					assert propertyMapper != null;
				}
			}
		}
		
		// Measurements are built only for probing groups, and options only for device groups,
		// which are cast to Device to read them.
		if ( group.isProbing() ) {
			List<?>	measurements = group.getMeasurements();
			if (measurements != null) {
				final int count = measurements.size();
				for (int i = 0; i < count; i++) {
					final MeasurementProperty measurement = (MeasurementProperty) measurements.get(i);
					if (!aParentMapper.isOptimizedProperty(measurement.getId())) {
						final EntityPropertyMapper propertyMapper = this.newEntityPropertyMapper(oid, uri, 
								measurement, idx, 
								parentProbing);
						assert propertyMapper != null;
					}
				}
			}
		}
		
		if ( group.isDevice() ) {
			Device device = (Device) group;
			Option[] options = device.getOptionsArray();
			if (options != null) {
				for (Option option : options) {
					final EntityPropertyMapper propertyMapper = this.newEntityPropertyMapper(oid, uri, 
							option, idx, 
							parentProbing);
					assert propertyMapper != null;
				}
			}
		}
	}

	/**
	 * The model is rebuilt from the card's id and versions, matching the one newCardMapper built.
	 * Each entity mapper is added to the card mapper and its data to the card data; a
	 * DataException there becomes a DataMapperException with the entity's URI.
	 */
	private void buildCardEntities(int theBaseIdx, Card fromCard, CardMapper toCardMapper) throws DataMapperException {
		CardData cardData = toCardMapper.getCardData();
		DeviceModel model = DeviceModel.newModel(fromCard.getId(), fromCard.getMajorVersion(), 
				fromCard.getMinorVersion());
		
		final String oid = toCardMapper.getOID();
		final URINode uri = toCardMapper.getURI();
		final int index = toCardMapper.getIndex();

		Entity[] entities = fromCard.getEntityArray();
		for (Entity entity : entities) {
			final EntityMapper entityMapper = this.buildEntityMapper(oid, uri, index, entity, model);
			try {
				toCardMapper.addEntityMapper(entityMapper);
				EntityData entityData = entityMapper.getEntityData();
				cardData.addEntityData(entityData);
			} catch (DataException e1) {
				throw new DataMapperException("Unable to notify creation of data with URI="
						+ entityMapper.getData().getURI() + "; " + e1.getMessage());
			}
		}

		Head[] heads = fromCard.getHeadArray();
		for (Head head : heads) {
			// Heads, and the entities newDeviceMapper builds for them, use the card data's device model
			// rather than the rebuilt model.
			DeviceMapper headMapper = this.newDeviceMapper(oid, uri, index, head, cardData.getDeviceModel());
			toCardMapper.addHeadMapper(headMapper);
		}		
	}

	// ### M A N A G E R   F A C T O R Y   I M P L E M E N T A T I O N ###
	public ClusterMapper newClusterMapper(String theEquipmentOID, URINode theEquipmentURI, Cluster theCluster, int theClusterIdx)
			throws DataFactoryException {
		// A null cluster is rejected before any state changes. A non-null cluster is recorded in
		// the equipment configuration even if a later step fails.
		if (theCluster == null) {
			throw new IllegalArgumentException("[newClusterMapper] - missing cluster parameter");
		}
		
		this.equipmentConfiguration.setCluster(theCluster);
		// Encode value
		final URINode theURI = this.uriEncoder.encodeURIClustertId(theEquipmentURI.toString());
		final String clusterOID = this.encodeOID(theEquipmentOID, theCluster.getTag());

		// Build data
		final ClusterData clusterData = this.dataFactory.newClusterData(theURI, theCluster.getId(), 
				theCluster.getName(), theCluster.getDescription(), theCluster);
		ClusterMapper mapper = null;
		try {
			mapper = new ClusterMapper(clusterOID, theClusterIdx, clusterData, theCluster);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper", e);
		}

		this.put(mapper);
		// Built with a null model, so no generated status mappers are tried for cluster statuses.
		this.buildAllProperties(mapper, null);

		// Frames
		List<Mapper> frameMappers = this.buildFrameMappers(clusterOID, theURI, mapper.getIndex(), theCluster.getFrames());
		mapper.setFrameMappers(frameMappers);

		return mapper;
	}
	
	/**
	 * Card update state data is placed with the same URI encoding as frames. The device model
	 * comes from the parent card mapper when the parent OID resolves to one; otherwise it is null
	 * and only built-in status mappers are used.
	 */
	public CardUpdateStateMapper newCardUpdateStateMapper(String theParentOID, URINode theDataURI, Entity theUpdateStateEntity, int theBaseIndex, DeviceModel theModel) throws DataFactoryException {
		if (theUpdateStateEntity == null) {
			throw new IllegalArgumentException("[newDeviceUpdateStateMapper] - missing entity model parameter");
		}
		final int idx = theBaseIndex + theUpdateStateEntity.getOffset();
		
		// Encode value
		final URINode theURI = this.uriEncoder.encodeURIFrameId(theDataURI, theUpdateStateEntity.getId());

		// Build Data
		final CardUpdateStateData data = this.dataFactory.newCardUpdateStateData(theURI, theUpdateStateEntity.getId(), theUpdateStateEntity.getName(), 
				theUpdateStateEntity.getDescription(), theDataURI, theUpdateStateEntity);
		final String oid = this.encodeOID(theParentOID, theUpdateStateEntity.getId());
		IntCardUpdateStateMapper mapper = null;
		try {
			mapper = new IntCardUpdateStateMapper(oid, theUpdateStateEntity, idx, data);
			// Checked only when assertions are enabled: the mapper must report the absolute index,
			// base index plus entity offset, that was passed to it.
			assert mapper.getIndex() == idx: "The index argument supplied to the mapper was not properly setted in it";
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper", e);
		}
		
		this.put(mapper);
		DeviceModel deviceModel = null;
		
		final BufferReader reader = this.get(theParentOID);
		if ((reader != null) && (reader instanceof CardMapper)) {
			final CardMapper cardMapper = (CardMapper) reader;
			deviceModel = cardMapper.getCard().getDeviceModel();
		}
		this.buildAllProperties(mapper, deviceModel);
		return mapper;

	}

	/**
	 * Mirrors the card update state builder for a frame, always with a null model. The error
	 * message reuses the device update state wording.
	 */
	public FrameUpdateStateMapper newFrameUpdateStateMapper(String theParentOID, URINode theDataURI, Frame theFrame, int theBaseIndex) throws DataFactoryException {
		if (theFrame == null) {
			throw new IllegalArgumentException("[newDeviceUpdateStateMapper] - missing entity model parameter");
		}
		final int idx = theBaseIndex + theFrame.getOffset();
		
		// Encode value
		final URINode theURI = this.uriEncoder.encodeURIFrameId(theDataURI, theFrame.getId());

		// Build Data
		final FrameUpdateStateData data = this.dataFactory.newFrameUpdateStateData(theURI, theFrame.getId(), theFrame.getName(), 
				theFrame.getDescription(), theDataURI, theFrame);
		final String oid = this.encodeOID(theParentOID, theFrame.getId());
		FrameUpdateStateMapper mapper = null;
		try {
			mapper = new FrameUpdateStateMapper(oid, theFrame, idx, data);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper", e);
		}
		
		this.put(mapper);
		this.buildAllProperties(mapper, null);
		return mapper;
	}

	public FrameMapper newFrameMapper(String theParentOID, URINode theHeaderURI, Frame theFrame, int theHeaderIndex)
			throws DataFactoryException {
		if (theFrame == null) {
			throw new IllegalArgumentException("[newFrameMapper] - missing frame parameter");
		}
		// The frame index is the header index plus the frame offset. A cluster at 0 with a frame
		// offset of 1000 gives 1000, and each slot offset is added to that value.
		final int idx = theHeaderIndex + theFrame.getOffset();
		
		// Encode value
		final URINode theURI = this.uriEncoder.encodeURIFrameId(theHeaderURI, theFrame.getId());

		// Build Data
		final FrameData frameData = this.dataFactory.newFrameData(theURI, theFrame.getId(), theFrame.getName(), 
				theFrame.getDescription(), theHeaderURI, theFrame);
		// The frame data takes the frame model's device model, even though its properties are
		// built below with a null model.
		frameData.setDeviceModel(theFrame.getDeviceModel());
		final String frameOID = this.encodeOID(theParentOID, theFrame.getId());
		FrameMapper frameMapper = null;
		try {
			frameMapper = new FrameMapper(frameOID, idx, frameData, theFrame);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper", e);
		}
		
		this.put(frameMapper);
		this.buildAllProperties(frameMapper, null);

		// Build slots
		final List<?> slots = theFrame.getSlots();
		int count = slots.size();

		// A frame without slots is logged at error level but is still registered and returned.
		if (count < 1) {
			String msg = "### MAjor: Trying to build slot mappers for frame id '" + theFrame.getId()
					+ "' but there is no slot models in it. Thus, this is a useless DAQ";
			if (log.isErrorEnabled()) {
				log.error(msg);
			}

		}
		for (int s = 0; s < count; s++) {
			final Slot element = (Slot) slots.get(s);
			// Each slot mapper is attached to the frame mapper and its slot data to the frame
			// data, so both trees list the same slots in the same order.
			final SlotMapper slotMapper = this.newSlotMapper(frameMapper.getOID(), frameMapper.getURI(), frameMapper.getIndex(), element);
			frameMapper.addSlotMapper(slotMapper);
			frameData.addSlot(slotMapper.getSlotData());
		}

		return frameMapper;
	}

	public SlotMapper newSlotMapper(String theParentOID, URINode theFrameURI, int theFrameIdx, Slot theSlot)
			throws DataFactoryException {
		// The slot index is the frame index plus the slot offset.
		final int idx = theFrameIdx + theSlot.getOffset();

		// Create uri
		final Integer logicalId = theSlot.getLogicalId() - 1;
		
		final URINode slotURI = this.uriEncoder.encodeURISlotId(theFrameURI, logicalId.toString());

		final SlotData slotData = this.dataFactory.newSlotData(slotURI, theSlot.getId(), theSlot.getName(), 
				theSlot.getDescription(), theFrameURI, theSlot);
		slotData.setLogicalId(theSlot.getLogicalId());
		slotData.setHardId(theSlot.getHardId());
		slotData.setNumber(theSlot.getNumber());
		slotData.setSupportedCardDeviceModels(theSlot.getCardTypes());
		// Slot data is always forced to high priority, unlike statuses, which are forced only when
		// their model asks for it.
		slotData.forceHighPriority(true);
		slotData.setVirtual(theSlot.isVirtual());
		final URINode hardIdPropURI = this.uriEncoder.encodeURIPropertyId(slotURI, "hardId");
		// A read-only integer property holding the slot's hardware id is created under the slot
		// URI and given that value. No mapper is made for it here.
		final ProbingPrimitivePropertyData hardIdProp = this.dataFactory.newProbingPrimitivePropertyData(hardIdPropURI, "hardId",
				"hardware identifier",
				"Hardware slot internal identifier", PrimitivePropertyType.INTEGER, null, slotURI, DataCategories.PROPERTY, null, null, theSlot);
		hardIdProp.setValue(theSlot.getHardId());

		SlotMapper slotMapper = null;
		final String slotOID = this.encodeOID(theParentOID, theSlot.getId());
		try {
			// The slot mapper receives this factory, which is how it can reach the registry and
			// builders later.
			slotMapper = new SlotMapper(slotOID, slotURI, idx, theSlot, slotData, this);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create mapper", e);
		}
		this.put(slotMapper);
		// The slot mapper is activated right after it is registered and before its properties are
		// built.
		slotMapper.activate();

		this.buildAllProperties(slotMapper, null);

		return slotMapper;
	}

	/**
	 * Every frame is built against the same header OID, URI and index, so frames are told apart
	 * only by their ids and offsets. An empty list is logged at error level and yields an empty
	 * list.
	 */
	private List<Mapper> buildFrameMappers(String theParentOID, URINode theHeaderURI, int theHeaderIdx, List<?> theFrames) throws DataFactoryException {
		List<Mapper> result = new ArrayList<Mapper>();
		int count = theFrames.size();
		
		if (count < 1) {
			String msg = "### Major: Trying to build frame mappers for parent OID '" + theParentOID
					+ "' but there is no frames models in supplied list. Thus, this is a useless DAQ";
			if (log.isErrorEnabled()) {
				log.error(msg);
			}
		}
		
		for (int f = 0; f < count; f++) {
			Frame frame = (Frame) theFrames.get(f);
			final Mapper mapper = this.newFrameMapper(theParentOID, theHeaderURI, frame, theHeaderIdx);
			result.add(mapper);
		}
		return result;
	}
	
	/**
	 * The only synchronized method here. Textual models are sent to the status path instead, which
	 * requires them to be StatusProperty. Otherwise the data is built in one of two ways: as an
	 * option, state or primitive property, or as one of six control kinds with a writer factory.
	 * The mapper is then registered and attached to the parent mapper found by the parent entity's
	 * URI.
	 */
	public synchronized EntityPropertyMapper newEntityPropertyMapper(String theParentOID, URINode aParentURI, 
			ProbingProperty aProperty, int aParentOffset, EntityData aParentEntity ) throws DataFactoryException {
		
		assert aProperty != null : "[newEntityPropertyMapper] parent URI " + aParentURI + " does not have a modelProperty value argument";
		
		// Handle special case for textual properties
		if (aProperty.isTextual()) {
			// The null model means textual properties never try a generated class. The result is a
			// TextStatusMapper, registered as a status of the parent and not as an entity
			// property.
			return this.newTextStatusMapper(theParentOID, aParentURI, (StatusProperty) aProperty,
					aParentOffset, (ProbingData) aParentEntity, null);
		}
		
		// The parent is found through the parent entity data's URI, so it must already be
		// registered.
		final DataMapper parentMapper = (DataMapper) this.get(aParentEntity.getURI());
		// Check that the property is not an optimized property (no mapper assigned)
		assert !parentMapper.isOptimizedProperty(aProperty.getId()) : 
			"Trying to create an entity property mapper for model id '" + aProperty.getId() + "' for entity with URI " + parentMapper.getURI();

		final URINode theURI = this.uriEncoder.encodeURIPropertyId(aParentURI, aProperty.getId());

		final Object propData;
		// Of the non-control properties, only options and calibrations get this factory's writer
		// factory. Others are created with a null writer factory.
		if ( aProperty.isControl() == false ) {
			WriterFactory wf = null; 
			if(aProperty.isOption() || aProperty.isCalibration()) {
				wf = writerFactory;
			}
			if (aProperty.isOption()) {
				propData = this.dataFactory.newOptionData(theURI, aProperty.getId(),
	
						aProperty.getName(), aProperty.getDescription(),
						aProperty.getStatesLookup(), aParentURI,
						wf, aProperty.getGroup(),
						((Option) aProperty).getCode(), 
						((Option) aProperty).isDynamicCode(), aProperty);
				
				final 
				Option op = (Option) aProperty;
				final OptionData option = (OptionData) propData;
				// Device and register ids are copied from the option model onto its data after
				// creation, because the factory call does not take them.
				option.setDeviceId(op.getDeviceId());
				option.setRegisterId(op.getRegisterId());
				
			} else if (aProperty.hasStates()) {
	
				propData = this.dataFactory.newStatePropertyData(theURI, aProperty.getId(), aProperty.getName(),
								aProperty.getDescription(),
								aProperty.getStatesLookup(), aParentURI,
								aProperty.getPropertyCategory(), 
								wf, aProperty.getGroup(), aProperty);
	
			} else {
				propData = this.dataFactory.newProbingPrimitivePropertyData(theURI, aProperty.getId(), aProperty.getName(),
						aProperty.getDescription(), aProperty.getPrimitiveType(), aProperty.getFormat(),
						aParentURI, aProperty.getPropertyCategory(), wf, 
						aProperty.getGroup(), aProperty);
			}
		} else {
			Control samControl = (Control) aProperty;
			// The local variable hides the writerFactory field, which is why the field is read
			// through this below.
			Object writerFactory;
			if (samControl.getWriterFactory() != null) {
				// A control naming a writer factory key is resolved through the shared selector.
				// An unknown key falls back to NullWriterFactory with a warning, and a control
				// with no key uses this factory's own writer factory.
				writerFactory = factorySelector.getWriterFactory(samControl.getWriterFactory());
				if (writerFactory == null) {
					if (log.isWarnEnabled()) {
						log.warn("Unable to get a writer factory with key: " + samControl.getWriterFactory() + 
						" using the null writer factory to avoid stopping app");
					}
					writerFactory = NullWriterFactory.getInstance();
				}
			} else {
				writerFactory = this.writerFactory;
			}
			
			Object controlData = null;
			if ( aProperty instanceof ControlProperty ) {
				ControlProperty controlProp = (ControlProperty) aProperty;
				if (aProperty.hasStates()) {
					// A state control takes its initial value boxed as an Integer. A primitive
					// control takes it as a Double, or null when the model has no initial value.
					controlData = this.dataFactory.newStateControl(theURI, aProperty.getId(), 
							aProperty.getName(), aProperty.getDescription(),  
							aProperty.getStatesLookup(), aParentURI, (WriterFactory) writerFactory, aProperty.getGroup(), 
							new Integer (controlProp.getInitial()), aProperty);
				} else {
					if (!controlProp.hasInitial()) {
						log.info("control property " + theURI + " has no initial value");
					}
					controlData = this.dataFactory.newPrimitiveControl(theURI, aProperty.getId(), 
							aProperty.getName(), aProperty.getDescription(), 
							aProperty.getPrimitiveType(), aProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, 
							aProperty.getGroup(), controlProp.hasInitial() ? new Double (controlProp.getInitial()) : null, aProperty); 
				
				}
				// The control register Id is mandatory
				assert controlProp.getRegisterId() != null : 
					"Missing mandatory register Id is control with URI=" + ((com.briberia.monako.data.Control) controlData).getURI();

				// Fall back to the parent's device Id when the control has none
				Short deviceId = controlProp.getDeviceId();
				if (deviceId == null) {
					// A control without its own device id takes the device id of the parent entity
					// data, which must implement Probing for this cast.
					deviceId = ((Probing)aParentEntity).getDeviceId();
				}
				assert deviceId != null : "Missing mandatory device Id is control with URI=" + ((com.briberia.monako.data.Control) controlData).getURI();
				
				((com.briberia.monako.data.Control) controlData).setRegisterId(controlProp.getRegisterId());
				((com.briberia.monako.data.Control) controlData).setDeviceId(deviceId);
			} else if (aProperty instanceof HeadColorSaturationProperty){
				HeadColorSaturationProperty headColorSaturationProperty = (HeadColorSaturationProperty) aProperty;
				controlData = this.dataFactory.newHeadColorSaturationControl(theURI, aProperty.getId(), 
						aProperty.getName(), aProperty.getDescription(),  aProperty.getPrimitiveType(),
						aProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, aProperty.getGroup(), (byte) headColorSaturationProperty.getInitial(), aProperty);
			} else if (aProperty instanceof HeadBrightnessContrastGammaProperty){
				HeadBrightnessContrastGammaProperty headBrightnessContrastGammaProperty = (HeadBrightnessContrastGammaProperty) aProperty;
				controlData = this.dataFactory.newHeadBrightnessContrastGammaControl(theURI, aProperty.getId(), 
						aProperty.getName(), aProperty.getDescription(),  aProperty.getPrimitiveType(),
						aProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, aProperty.getGroup(), (byte) headBrightnessContrastGammaProperty.getInitial(), aProperty);
			} else if (aProperty instanceof LoudnessMeasurementCalibrationProperty){
				LoudnessMeasurementCalibrationProperty loudnessProperty = (LoudnessMeasurementCalibrationProperty) aProperty;
				controlData = this.dataFactory.newLoudnessMeasurementCalibrationControl(theURI, aProperty.getId(), 
						aProperty.getName(), aProperty.getDescription(),  aProperty.getPrimitiveType(),
						aProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, aProperty.getGroup(), 
						 loudnessProperty.getMode(), loudnessProperty.getInputVideoNb(), loudnessProperty.getProbeNb(), aProperty);
			} else if (aProperty instanceof AudioOutControlProperty){
				// Audio output controls always start from the byte value 0, not from a model
				// initial value.
				controlData = this.dataFactory.newAudioOutControl(theURI, aProperty.getId(), 
						aProperty.getName(), aProperty.getDescription(),  aProperty.getPrimitiveType(),
						aProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, aProperty.getGroup(), (byte)0, aProperty);
			} else if (aProperty instanceof BlackFreezeZoneProperty){
				BlackFreezeZoneProperty zoneProperty = (BlackFreezeZoneProperty) aProperty;
				// Black and freeze initial values come from the zone's two sub-properties,
				// narrowed to short, together with input number, video format, start and stop.
				controlData = this.dataFactory.newBlackFreezeZoneControl(theURI, zoneProperty.getId(), 
							zoneProperty.getName(), zoneProperty.getDescription(),  zoneProperty.getPrimitiveType(),
							zoneProperty.getFormat(), aParentURI, (WriterFactory) writerFactory, zoneProperty.getGroup(), zoneProperty.getInputNo(),
							zoneProperty.getVideoFormat(),
							(short)zoneProperty.getBlackProperty().getInitial(), 
							(short)zoneProperty.getFreezeProperty().getInitial(),
							zoneProperty.getStart(),
							zoneProperty.getStop(), zoneProperty);
			}
			propData = controlData;
		}

		final String propertyOID = this.encodeOID(theParentOID, aProperty.getId());
		// The property index is the parent offset plus the property offset. An entity at 116 with
		// a property offset of 2 gives 118.
		final int idx = aParentOffset + aProperty.getOffset();
		EntityPropertyMapper mapper;
		try {
			mapper = new EntityPropertyMapper(propertyOID, aProperty, idx, (EntityPropertyData) propData);
		} catch (DataException e) {
			throw new DataFactoryException("Unable to create entity property mapper", e);
		}

		// As with statuses, the mapper is registered before it is attached, so a failed attach
		// leaves it in the registry while a DataFactoryException is thrown.
		this.put(mapper);
		try {
			parentMapper.addEntityPropertyMapper(mapper);
		} catch (DataMapperException e) {
			throw new DataFactoryException("Unable to add entity mapper '" + mapper.getURI() + "' to parent '"
					+ parentMapper.getURI() + "'");
		}

		return mapper;
	}

	public StatusPropertyMapper newStatusPropertyMapper(String theParentOID, URINode aParentURI, 
			StatusProperty aProperty, int aParentIndex, ProbingData aParent, 
			DeviceModel theModel) throws DataFactoryException {
		
		// A typed entry point for newStatusMapper. The cast fails with ClassCastException if the
		// class that newStatusMapper chose is not a StatusPropertyMapper.
		StatusPropertyMapper mapper = (StatusPropertyMapper) this.newStatusMapper(theParentOID, aParentURI, aProperty, aParentIndex, aParent, theModel);
		return mapper;
	}
	
	public TextStatusMapper newTextStatusMapper(String theParentOID, URINode aParentURI, 
			StatusProperty aProperty, int aParentIndex, ProbingData aParent, 
			DeviceModel theModel) throws DataFactoryException {
		
		// Same as above for textual statuses. The cast fails if newStatusMapper did not produce a
		// TextStatusMapper.
		TextStatusMapper mapper = (TextStatusMapper) this.newStatusMapper(theParentOID, aParentURI, aProperty, aParentIndex, aParent, theModel);
		return mapper;
	}
	
	public ThresholdStatusMapper newThresholdStatusMapper(String theParentOID, URINode aParentURI, ThresholdStatusProperty aThreshold, int aParentIndex, ProbingData aParent, 
			DeviceModel theModel) throws DataFactoryException {
		
		// Same as above for thresholds. The cast fails if the chosen class is not a
		// ThresholdStatusMapper.
		ThresholdStatusMapper mapper = (ThresholdStatusMapper)  this.newStatusMapper(theParentOID, aParentURI, aThreshold, aParentIndex, aParent, theModel);
		return mapper;
	}

	public StatusPropertyMapper newDetectedStatusPropertyMapper(String theParentOID, URINode aParentURI, 
			DetectedStatusProperty aProperty, int aParentIndex, ProbingData aParent, 
			DeviceModel theModel) throws DataFactoryException {
		
		// Detected statuses go through the same selection as any other status, with the result
		// cast to StatusPropertyMapper.
		StatusPropertyMapper mapper = (StatusPropertyMapper) this.newStatusMapper(theParentOID, aParentURI, aProperty, aParentIndex, aParent, theModel);
		return mapper;
	}


	/**
	 * The data factory registered for the system URI given to the constructor.
	 */
	public DataFactory getDataFactory() {
		return this.dataFactory;
	}

	public URIEncoder getUriEncoder() {
		return this.uriEncoder;
	}

	public WriterFactory getWriterFactory() {
		return this.writerFactory;
	}
	
	/**
	 * Descriptors come from the data factory this class uses to create data.
	 */
	public DataDescriptorFactory getDescriptorFactory() {
		return this.dataFactory.getDataDescriptorFactory();
	}

	/**
	 * Holds the equipment set by the constructor and the cluster recorded by newClusterMapper.
	 */
	public ActiveEquipmentConfiguration getEquipmentConfiguration() {
		return equipmentConfiguration;
	}

	public Equipment getEquipment() {
		return this.equipmentConfiguration.getEquipment();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#activateMapping(java.lang.String)
	 */
	public void activateMapping(String theOID) {
		// This method and the listener, activation and data-modification-task methods below
		// forward to the LocalMapperRegistry with no extra logic.
		this.mapperRegistry.activateMapping(theOID);		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#activateMapping(com.briberia.commons.util.URINode)
	 */
	public void activateMapping(URINode theURI) {
		this.mapperRegistry.activateMapping(theURI);
		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#deactivateMapping(com.briberia.commons.util.URINode)
	 */
	public void deactivateMapping(URINode theURI) {
		this.mapperRegistry.deactivateMapping(theURI);		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#countBulkDataListeners()
	 */
	public int countBulkDataListeners() {
		return this.mapperRegistry.countBulkDataListeners();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#countBulkStatusListeners()
	 */
	public int countBulkStatusListeners() {
		return this.mapperRegistry.countBulkStatusListeners();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#deactivateAll()
	 */
	public void deactivateAll() {
		this.mapperRegistry.deactivateAll();		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#deactivateMapping(java.lang.String)
	 */
	public void deactivateMapping(String theOID) {
		this.mapperRegistry.deactivateMapping(theOID);
	}

	@Override
	public boolean equals(Object obj) {
		// True for this same object, or whenever the wrapped registry's equals accepts the
		// argument. hashCode uses the same registry, so equal objects give the same hash.
		return this == obj || this.mapperRegistry.equals(obj);
	}

	@Override
	public int hashCode() {
		return this.mapperRegistry.hashCode();
	}

	/**
	 * Looking up by OID goes through findMapper, so the result is cast to Mapper.
	 */
	public BufferReader get(String theOID) {
		return this.findMapper(theOID);
	}
	
	public Mapper findMapper(String theOID) {
		// The registry result is cast to Mapper, so a registered reader that is not a Mapper would
		// fail here with ClassCastException.
		return (Mapper) this.mapperRegistry.get(theOID);
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#get(com.briberia.commons.util.URINode)
	 */
	public BufferReader get(URINode theDataURI) {
		// URI lookups return whatever reader is registered for that data URI. The builders rely on
		// this to find a parent mapper from its data.
		return this.mapperRegistry.get(theDataURI);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getActivatedArray()
	 */
	public BufferReader[] getActivatedArray() {
		return this.mapperRegistry.getActivatedArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getActivatedCount()
	 */
	public int getActivatedCount() {
		return this.mapperRegistry.getActivatedCount();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getBufferReaderArray()
	 */
	public BufferReader[] getBufferReaderArray() {
		return this.mapperRegistry.getBufferReaderArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getCardMapper(java.lang.String)
	 */
	public CardMapper getCardMapper(String theOID) {
		return this.mapperRegistry.getCardMapper(theOID);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getCardMapperArray()
	 */
	public CardMapper[] getCardMapperArray() {
		return this.mapperRegistry.getCardMapperArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getClusterArray()
	 */
	public ClusterMapper[] getClusterArray() {
		return this.mapperRegistry.getClusterArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getMapperArray()
	 */
	public Mapper[] getMapperArray() {
		return this.mapperRegistry.getMapperArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getSlotMapperArray()
	 */
	public SlotMapper[] getSlotMapperArray() {
		return this.mapperRegistry.getSlotMapperArray();
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getSlotMapper(java.lang.Integer)
	 */
	public SlotMapper getSlotMapper(Integer aHardId) {
		return this.mapperRegistry.getSlotMapper(aHardId);
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#isPlugged(java.lang.Integer)
	 */
	public boolean isPlugged(Integer aHardId) {
		return this.mapperRegistry.isPlugged(aHardId);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getStatusArray()
	 */
	public StatusMapper[] getStatusArray() {
		return this.mapperRegistry.getStatusArray();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#getTotalMappersCount()
	 */
	public int getTotalMappersCount() {
		return this.mapperRegistry.getTotalMappersCount();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#isActive(java.lang.String)
	 */
	public boolean isActive(String theOID) {
		return this.mapperRegistry.isActive(theOID);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#isActive(com.briberia.commons.util.URINode)
	 */
	public boolean isActive(URINode theURI) {
		return this.mapperRegistry.isActive(theURI);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#put(com.briberia.monako.map.BufferReader)
	 */
	public void put(BufferReader theBufferReader) {
		// Every builder in this class registers its mappers through this method, so they all end
		// up in the one LocalMapperRegistry.
		this.mapperRegistry.put(theBufferReader);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#remove(java.lang.String)
	 */
	public void remove(String theOID) {
		this.mapperRegistry.remove(theOID);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#values()
	 */
	public Collection values() {
		return this.mapperRegistry.values();
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.MapperRegistry#addDataModificationTask(java.lang.Runnable)
	 */
	public void addDataModificationTask(Runnable task) {
		this.mapperRegistry.addDataModificationTask(task);		
	}

	/**
	 * @see com.briberia.monako.map.MapperRegistry#executeDataModificationTasks()
	 */
	public void executeDataModificationTasks() {
		this.mapperRegistry.executeDataModificationTasks();
		
	}

	/**
	 * @see com.briberia.monako.map.MapperRegistry#countDataModificationTasks()
	 */
	public int countDataModificationTasks() {
		return this.mapperRegistry.countDataModificationTasks();
	}

	/**
	 * No transient buffer is kept. The setter ignores its argument and the getter below always
	 * returns null.
	 */
	public void setTransientByteBuffer(ByteBuffer byteBuffer) { }

	public ByteBuffer getTransientByteBuffer() {
		return null;
	}
}
