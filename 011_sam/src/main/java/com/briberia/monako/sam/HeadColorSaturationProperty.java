package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A control of the card (element "headcolorsaturation"), sent with its own command.
 */
public class HeadColorSaturationProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<HeadColorSaturationProperty> XML_FORMAT = new XMLFormat<HeadColorSaturationProperty>(HeadColorSaturationProperty.class)
	{
		@Override
		public void read(InputElement xml, HeadColorSaturationProperty control) throws XMLStreamException
		{
			CONTROL_XML_FORMAT.read(xml, control);
		}

		@Override
		public void write(HeadColorSaturationProperty control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};
}
