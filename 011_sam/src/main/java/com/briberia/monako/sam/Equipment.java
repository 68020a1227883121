package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The root of a model file: a frame file holds the cluster of a frame model, a card file the
 * cards of one card id. XML attributes: majorVersion, minorVersion, then those of
 * {@link AbstractModel}. Children: cluster, card, device, router, prototype, ruleSet.
 */
public class Equipment extends AbstractModel implements XMLSerializable
{
	protected static final XMLFormat<Equipment> EQUIPMENT_XML_FORMAT = new XMLFormat<Equipment>(Equipment.class)
	{
		@Override
		public void read(InputElement xml, Equipment equipment) throws XMLStreamException
		{
			equipment.setMajorVersion(xml.getAttribute("majorVersion", 0));
			equipment.setMinorVersion(xml.getAttribute("minorVersion", 0));
			MODEL_XML_FORMAT.read(xml, equipment);
		}

		@Override
		public void write(Equipment equipment, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private int majorVersion;
	private int minorVersion;
	private Cluster cluster;
	private final List<Card> cards = new ArrayList<Card>();
	private final List<Device> devices = new ArrayList<Device>();
	private final List<EntityPrototype> prototypes = new ArrayList<EntityPrototype>();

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

	public Cluster getCluster()
	{
		return cluster;
	}

	public void setCluster(Cluster cluster)
	{
		this.cluster = cluster;
	}

	public void addCard(Card card)
	{
		resolvePrototypes(card);
		cards.add(card);
	}

	/** Links the entities of the device (and of its heads) to the prototypes they name. */
	private void resolvePrototypes(Device device)
	{
		for (Entity entity : device.getEntities())
		{
			resolvePrototype(entity);
			for (SubEntity sub : entity.getSubEntities())
				resolvePrototype(sub);
		}
		for (Head head : device.getHeads())
			resolvePrototypes(head);
	}

	private void resolvePrototype(Entity entity)
	{
		if (entity.getPrototypeId() == null)
			return;
		EntityPrototype prototype = null;
		for (EntityPrototype declared : entity.getDevice() == null ? new EntityPrototype[0] : entity.getDevice().getPrototypeArray())
		{
			if (declared.getId().equals(entity.getPrototypeId()))
				prototype = declared;
		}
		if (prototype == null)
			prototype = getPrototype(entity.getPrototypeId());
		if (prototype == null)
			throw new IllegalStateException("Entity '" + entity.getId() + "' names the unknown prototype '" + entity.getPrototypeId() + "'");
		entity.setPrototype(prototype);
	}

	/** @return the prototype with the given id, or null */
	public EntityPrototype getPrototype(String id)
	{
		for (EntityPrototype prototype : prototypes)
		{
			if (prototype.getId().equals(id))
				return prototype;
		}
		return null;
	}

	public List<Card> getCards()
	{
		return cards;
	}

	/** @return the card with the given id and version, or null */
	public Card getCard(String id, int major, int minor)
	{
		for (Card card : cards)
		{
			if (card.getId().equals(id) && card.getMajorVersion() == major && card.getMinorVersion() == minor)
				return card;
		}
		return null;
	}

	public void addDevice(Device device)
	{
		resolvePrototypes(device);
		devices.add(device);
	}

	public List<Device> getDevices()
	{
		return devices;
	}

	public void addPrototype(EntityPrototype prototype)
	{
		prototypes.add(prototype);
	}

	public List<EntityPrototype> getPrototypes()
	{
		return prototypes;
	}

	@Override
	public String toString(String indent)
	{
		StringBuffer result = new StringBuffer(super.toString(indent));
		if (cluster != null)
			result.append(cluster.toString(indent + "    "));
		for (Card card : cards)
		{
			result.append(card.toString(indent + "    "));
		}
		return result.toString();
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}
}
