package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status: a probing property whose value is a key of its state table ("0 normal,1 error").
 * XML attributes: those of {@link AbstractProbingProperty}.
 */
public class StatusProperty extends AbstractProbingProperty implements XMLSerializable
{
	protected static final XMLFormat<StatusProperty> STATUS_XML_FORMAT = new XMLFormat<StatusProperty>(StatusProperty.class)
	{
		@Override
		public void read(InputElement xml, StatusProperty status) throws XMLStreamException
		{
			PROBING_PROPERTY_XML_FORMAT.read(xml, status);
		}

		@Override
		public void write(StatusProperty status, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.STATUS;
	}

	/** @return the key of the state with the given name, -1 when the table has none */
	public int getStateKey(String name)
	{
		com.briberia.monako.data.State[] lookup = getStatesLookup();
		if (lookup != null)
		{
			for (int key = 0; key < lookup.length; key++)
			{
				if (lookup[key] != null && lookup[key].getName().equals(name))
					return key;
			}
		}
		return -1;
	}

	@Override
	public boolean isStatus()
	{
		return true;
	}
}
