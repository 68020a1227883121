package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A plain probing property (element "property"): a value read from the buffer.
 */
public class SimpleProbingProperty extends AbstractProbingProperty implements XMLSerializable
{
	protected static final XMLFormat<SimpleProbingProperty> SIMPLE_XML_FORMAT = new XMLFormat<SimpleProbingProperty>(SimpleProbingProperty.class)
	{
		@Override
		public void read(InputElement xml, SimpleProbingProperty property) throws XMLStreamException
		{
			PROBING_PROPERTY_XML_FORMAT.read(xml, property);
		}

		@Override
		public void write(SimpleProbingProperty property, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	@Override
	public boolean isSimple()
	{
		return true;
	}
}
