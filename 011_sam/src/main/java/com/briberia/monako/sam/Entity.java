package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * An entity of a device: a group of probing properties and statuses of one data type (the type
 * names a {@link DataClassEnum}, e.g. "AudioData"), at an offset from its device.
 * <p>
 * XML attributes: type, dynamic (the entity comes and goes while the card runs), prototype (the id of an {@link EntityPrototype} of the equipment whose
 * properties the entity takes, unless it declares its own of the same id), signal, port, deviceId, fifoBasedMapper, fifoEndianness (BIG or LITTLE),
 * usingCalibrationProfile, audioEntityIgnoreDetectedStatus, resettable, then those of
 * {@link AbstractProbingDataGroup}. Children: properties, statuses, calibrations, options and
 * sub-entities.
 * </p>
 */
public class Entity extends AbstractProbingDataGroup implements XMLSerializable
{
	protected static final XMLFormat<Entity> ENTITY_XML_FORMAT = new XMLFormat<Entity>(Entity.class)
	{
		@Override
		public void read(InputElement xml, Entity entity) throws XMLStreamException
		{
			entity.setType(xml.getAttribute("type", (String) null));
			entity.setSignal(xml.getAttribute("signal", 1));
			entity.setPort(xml.getAttribute("port", (String) null));
			String deviceId = xml.getAttribute("deviceId", (String) null);
			if (deviceId != null)
				entity.setDeviceId(Short.valueOf(deviceId));
			entity.setFifoBasedMapper(xml.getAttribute("fifoBasedMapper", false));
			entity.setFifoEndianness("LITTLE".equalsIgnoreCase(xml.getAttribute("fifoEndianness", "BIG"))
					? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
			entity.setUsingCalibrationProfile(xml.getAttribute("usingCalibrationProfile", false));
			entity.setAudioEntityIgnoreDetectedStatus(xml.getAttribute("audioEntityIgnoreDetectedStatus", false));
			entity.setResettable(xml.getAttribute("resettable", true));
			entity.setPrototypeId(xml.getAttribute("prototype", (String) null));
			entity.setDynamic(xml.getAttribute("dynamic", false));
			PROBING_DATA_GROUP_XML_FORMAT.read(xml, entity);
		}

		@Override
		public void write(Entity entity, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private String type;
	private int signal = 1;
	private String port;
	private Short deviceId;
	private boolean fifoBasedMapper;
	private ByteOrder fifoEndianness = ByteOrder.BIG_ENDIAN;
	private boolean usingCalibrationProfile;
	private boolean audioEntityIgnoreDetectedStatus;
	private boolean resettable = true;
	private Device device;
	private String prototypeId;
	private boolean dynamic;
	private EntityPrototype prototype;
	private final List<SubEntity> subEntities = new ArrayList<SubEntity>();
	private final List<Option> options = new ArrayList<Option>();

	@Override
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public DataClassEnum getDataType()
	{
		return DataClassEnum.getEnum(type);
	}

	@Override
	public String[] getValidTypeNames()
	{
		return new String[] { type };
	}

	@Override
	public List<String> getValidTypeNamesList()
	{
		return Arrays.asList(getValidTypeNames());
	}

	/** @return the signal number (input, channel) the entity describes, from 1 */
	public int getSignal()
	{
		return signal;
	}

	public void setSignal(int signal)
	{
		this.signal = signal;
	}

	/** @return the id of the device port the entity belongs to, or null */
	public String getPort()
	{
		return port;
	}

	public void setPort(String port)
	{
		this.port = port;
	}

	/** @return the port of the device named by {@link #getPort()}, or null */
	public Port getEntityPort()
	{
		if (port == null)
			return null;
		Device owner = getDevice();
		return owner == null ? null : owner.getPort(port);
	}

	/** @return the device holding this entity (for a sub-entity, its parent's device) */
	public Device getDevice()
	{
		return device;
	}

	void setDevice(Device device)
	{
		this.device = device;
	}

	public Short getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Short deviceId)
	{
		this.deviceId = deviceId;
	}

	public boolean isFifoBasedMapper()
	{
		return fifoBasedMapper;
	}

	public void setFifoBasedMapper(boolean fifoBasedMapper)
	{
		this.fifoBasedMapper = fifoBasedMapper;
	}

	public ByteOrder getFifoEndianness()
	{
		return fifoEndianness;
	}

	public void setFifoEndianness(ByteOrder fifoEndianness)
	{
		this.fifoEndianness = fifoEndianness;
	}

	public boolean isUsingCalibrationProfile()
	{
		return usingCalibrationProfile;
	}

	public void setUsingCalibrationProfile(boolean usingCalibrationProfile)
	{
		this.usingCalibrationProfile = usingCalibrationProfile;
	}

	public boolean isAudioEntityIgnoreDetectedStatus()
	{
		return audioEntityIgnoreDetectedStatus;
	}

	public void setAudioEntityIgnoreDetectedStatus(boolean audioEntityIgnoreDetectedStatus)
	{
		this.audioEntityIgnoreDetectedStatus = audioEntityIgnoreDetectedStatus;
	}

	public boolean isResettable()
	{
		return resettable;
	}

	public void setResettable(boolean resettable)
	{
		this.resettable = resettable;
	}

	public boolean isDynamic()
	{
		return dynamic;
	}

	public void setDynamic(boolean dynamic)
	{
		this.dynamic = dynamic;
	}

	public String getPrototypeId()
	{
		return prototypeId;
	}

	public void setPrototypeId(String prototypeId)
	{
		this.prototypeId = prototypeId;
	}

	public EntityPrototype getPrototype()
	{
		return prototype;
	}

	public void setPrototype(EntityPrototype prototype)
	{
		this.prototype = prototype;
	}

	/** @return the property of the entity, or else of its prototype, or null */
	@Override
	public Property getProperty(String theId)
	{
		Property property = super.getProperty(theId);
		if (property == null && prototype != null)
			property = prototype.getProperty(theId);
		return property;
	}

	/** @return the properties of the entity and those of its prototype it does not redeclare */
	@Override
	public List<Property> getProperties()
	{
		List<Property> result = super.getProperties();
		if (prototype != null)
		{
			for (Property property : prototype.getProperties())
			{
				if (super.getProperty(property.getId()) == null)
					result.add(property);
			}
		}
		return result;
	}

	@Override
	public Property[] getPropertyArray()
	{
		List<Property> properties = getProperties();
		return properties.toArray(new Property[properties.size()]);
	}

	/** @return true for an entity held by a device, false for a sub-entity */
	public boolean isParent()
	{
		return true;
	}

	public void addSubEntity(SubEntity subEntity)
	{
		subEntity.setParent(this);
		subEntities.add(subEntity);
	}

	public List<SubEntity> getSubEntities()
	{
		return subEntities;
	}

	public void addOption(Option option)
	{
		options.add(option);
	}

	public Option[] getOptionsArray()
	{
		return options.toArray(new Option[options.size()]);
	}

	/** @return the probing properties of the entity */
	public List<Property> getAllProbingProperties()
	{
		return new ArrayList<Property>(getProbingProperties());
	}

	/** @return the probing properties that are not statuses */
	public List<Property> getEntityProperties()
	{
		List<Property> result = new ArrayList<Property>();
		for (ProbingProperty property : getProbingProperties())
		{
			if (!property.isStatus())
				result.add(property);
		}
		return result;
	}

	@Override
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer(super.toString(indent));
		for (SubEntity subEntity : subEntities)
		{
			result.append(subEntity.toString(indent + "    "));
		}
		return result.toString();
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}

	@Override
	public void visit(Device v)
	{
		setDevice(v);
		v.addEntity(this);
	}

	@Override
	public void visit(Frame v)
	{
		visit((Device) v);
	}

	@Override
	public void visit(Cluster v)
	{
		visit((Device) v);
	}
}
