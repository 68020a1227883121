package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status carrying a text, either decoded from the buffer or chosen from its state table.
 */
public class TextStatusProperty extends StatusProperty implements XMLSerializable
{
	protected static final XMLFormat<TextStatusProperty> TEXT_XML_FORMAT = new XMLFormat<TextStatusProperty>(TextStatusProperty.class)
	{
		@Override
		public void read(InputElement xml, TextStatusProperty text) throws XMLStreamException
		{
			STATUS_XML_FORMAT.read(xml, text);
		}

		@Override
		public void write(TextStatusProperty text, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.TEXTUAL;
	}

	@Override
	public boolean isTextual()
	{
		return true;
	}
}
