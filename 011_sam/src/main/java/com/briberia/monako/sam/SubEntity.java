package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * An entity nested in another one; its offset is relative to its parent entity.
 */
public class SubEntity extends Entity implements XMLSerializable
{
	protected static final XMLFormat<SubEntity> SUB_ENTITY_XML_FORMAT = new XMLFormat<SubEntity>(SubEntity.class)
	{
		@Override
		public void read(InputElement xml, SubEntity subEntity) throws XMLStreamException
		{
			ENTITY_XML_FORMAT.read(xml, subEntity);
		}

		@Override
		public void write(SubEntity subEntity, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private Entity parent;

	public Entity getParent()
	{
		return parent;
	}

	void setParent(Entity parent)
	{
		this.parent = parent;
	}

	@Override
	public boolean isParent()
	{
		return false;
	}

	@Override
	public Device getDevice()
	{
		return parent == null ? null : parent.getDevice();
	}

	/** @return the probing properties of this sub-entity followed by those of its parent */
	@Override
	public List<Property> getAllProbingProperties()
	{
		List<Property> result = new ArrayList<Property>(getProbingProperties());
		if (parent != null)
			result.addAll(parent.getProbingProperties());
		return result;
	}

	@Override
	public void visit(Entity v)
	{
		v.addSubEntity(this);
	}

	@Override
	public void visit(EntityPrototype v)
	{
		setParent(null);
		v.addSubEntity(this);
	}
}
