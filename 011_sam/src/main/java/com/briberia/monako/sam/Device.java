/*
 * Models a device read from XML. The format reads the version attributes and an optional device
 * id, then passes on to the probing data group format for the offset and the rest. Entities,
 * ports, options, prototypes and heads each sit in their own list, filled by add calls and exposed
 * as the live list, an array copy or, for entities and ports, a lookup by id. The device reports
 * one fixed data type name and joins an Equipment through the visitor.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A device: a probing data group with its own model version, holding entities, ports, options
 * and heads.
 * <p>
 * XML attributes: majorVersion, minorVersion, deviceId, then those of
 * {@link AbstractProbingDataGroup}. Children: prototype, entity, port, option, head and properties.
 * </p>
 */
public class Device extends AbstractProbingDataGroup implements XMLSerializable
{
	protected static final XMLFormat<Device> DEVICE_XML_FORMAT = new XMLFormat<Device>(Device.class)
	{
		@Override
		public void read(InputElement xml, Device device) throws XMLStreamException
		{
			device.setMajorVersion(xml.getAttribute("majorVersion", 0));
			device.setMinorVersion(xml.getAttribute("minorVersion", 0));
			// The id is read as a string so that an absent attribute stays null instead of 0;
			// Short.valueOf throws NumberFormatException for text that is not a number or lies
			// outside the short range, such as 40000.
			String deviceId = xml.getAttribute("deviceId", (String) null);
			if (deviceId != null)
				device.setDeviceId(Short.valueOf(deviceId));
			PROBING_DATA_GROUP_XML_FORMAT.read(xml, device);
		}

		@Override
		public void write(Device device, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	/** The data type name */
	public static final String DATA_TYPE_NAME = "DeviceData";
	/** The data type names */
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	private int majorVersion;
	private int minorVersion;
	/**
	 * Boxed, so null can mean that no device id was declared.
	 */
	private Short deviceId;
	private final List<Entity> entities = new ArrayList<Entity>();
	private final List<Port> ports = new ArrayList<Port>();
	private final List<Option> options = new ArrayList<Option>();
	private final List<Head> heads = new ArrayList<Head>();
	private final List<EntityPrototype> prototypes = new ArrayList<EntityPrototype>();

	public DeviceType getDeviceType()
	{
		return DeviceType.DEVICE;
	}

	@Override
	public boolean isDevice()
	{
		return true;
	}

	public DeviceModel getDeviceModel()
	{
		// The model key combines the device id with both version numbers, so two versions of one
		// device give different models.
		return DeviceModel.newModel(getId(), majorVersion, minorVersion);
	}

	public int getMajorVersion()
	{
		return majorVersion;
	}

	public void setMajorVersion(int majorVersion)
	{
		this.majorVersion = majorVersion;
	}

	public int getMinorVersion()
	{
		return minorVersion;
	}

	public void setMinorVersion(int minorVersion)
	{
		this.minorVersion = minorVersion;
	}

	public Short getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Short deviceId)
	{
		this.deviceId = deviceId;
	}

	public void addEntity(Entity entity)
	{
		entities.add(entity);
	}

	public List<Entity> getEntities()
	{
		// Returns the internal list itself, so changes made through it change the device; the
		// array getters return copies instead.
		return entities;
	}

	public Entity[] getEntityArray()
	{
		return entities.toArray(new Entity[entities.size()]);
	}

	/** @return the entity with the given id, or null */
	public Entity getEntity(String id)
	{
		for (Entity entity : entities)
		{
			// A linear search that returns the first match when ids repeat; a null argument
			// matches nothing, but an entity with a null id throws NullPointerException.
			if (entity.getId().equals(id))
				return entity;
		}
		return null;
	}

	public void addPort(Port port)
	{
		ports.add(port);
	}

	public List<Port> getPorts()
	{
		return ports;
	}

	public Port[] getPortArray()
	{
		return ports.toArray(new Port[ports.size()]);
	}

	/** @return the port with the given id, or null */
	public Port getPort(String id)
	{
		for (Port port : ports)
		{
			if (port.getId().equals(id))
				return port;
		}
		return null;
	}

	public void addOption(Option option)
	{
		options.add(option);
	}

	public List<Option> getOptions()
	{
		return options;
	}

	public Option[] getOptionsArray()
	{
		return options.toArray(new Option[options.size()]);
	}

	public void addPrototype(EntityPrototype prototype)
	{
		prototypes.add(prototype);
	}

	/** @return the entity prototypes declared in the device */
	public EntityPrototype[] getPrototypeArray()
	{
		return prototypes.toArray(new EntityPrototype[prototypes.size()]);
	}

	public void addHead(Head head)
	{
		heads.add(head);
	}

	public List<Head> getHeads()
	{
		return heads;
	}

	public Head[] getHeadArray()
	{
		return heads.toArray(new Head[heads.size()]);
	}

	@Override
	public DataClassEnum getDataType()
	{
		// getType always returns DATA_TYPE_NAME, so every device maps to the same enum constant.
		return DataClassEnum.getEnum(getType());
	}

	@Override
	public String getType()
	{
		return DATA_TYPE_NAME;
	}

	@Override
	public String[] getValidTypeNames()
	{
		return DATA_TYPE_NAMES;
	}

	@Override
	public List<String> getValidTypeNamesList()
	{
		// The list is fixed-size and backed by DATA_TYPE_NAMES, so add or remove throws
		// UnsupportedOperationException.
		return Arrays.asList(getValidTypeNames());
	}

	@Override
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer(super.toString(indent));
		// Only entities are appended, each indented four spaces deeper; ports, options and heads
		// are left out of the text.
		for (Entity entity : entities)
		{
			result.append(entity.toString(indent + "    "));
		}
		return result.toString();
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}

	/**
	 * Visitor callback: the device registers itself with the equipment, just as properties add
	 * themselves to the group that holds them.
	 */
	@Override
	public void visit(Equipment v)
	{
		v.addDevice(this);
	}
}
