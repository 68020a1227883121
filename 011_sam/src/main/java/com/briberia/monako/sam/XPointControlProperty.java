package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A control of the card (element "control" of a cross-point), sent with its own command.
 */
public class XPointControlProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<XPointControlProperty> XML_FORMAT = new XMLFormat<XPointControlProperty>(XPointControlProperty.class)
	{
		@Override
		public void read(InputElement xml, XPointControlProperty control) throws XMLStreamException
		{
			CONTROL_XML_FORMAT.read(xml, control);
		}

		@Override
		public void write(XPointControlProperty control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};
}
