package com.briberia.monako.sam;

import com.briberia.monako.data.DataClassEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A named pattern of properties for an entity type, declared once at the equipment level.
 * XML attribute: type, then those of {@link AbstractProbingDataGroup}.
 */
public class EntityPrototype extends AbstractProbingDataGroup implements XMLSerializable
{
	protected static final XMLFormat<EntityPrototype> PROTOTYPE_XML_FORMAT = new XMLFormat<EntityPrototype>(EntityPrototype.class)
	{
		@Override
		public void read(InputElement xml, EntityPrototype prototype) throws XMLStreamException
		{
			prototype.setType(xml.getAttribute("type", (String) null));
			PROBING_DATA_GROUP_XML_FORMAT.read(xml, prototype);
		}

		@Override
		public void write(EntityPrototype prototype, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private String type;
	private final List<SubEntity> subEntities = new ArrayList<SubEntity>();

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

	/** @return the sub-entities of the prototype */
	public List<SubEntity> getSubEntities()
	{
		return subEntities;
	}

	public void addSubEntity(SubEntity subEntity)
	{
		subEntities.add(subEntity);
	}

	/** @return the probing properties of the prototype */
	public List<Property> getAllProbingProperties()
	{
		return new ArrayList<Property>(getProbingProperties());
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}

	@Override
	public void visit(Equipment v)
	{
		v.addPrototype(this);
	}

	@Override
	public void visit(Device v)
	{
		v.addPrototype(this);
	}
}
