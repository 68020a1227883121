package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A control of the card (element "audioOutControl"), sent with its own command.
 */
public class AudioOutControlProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<AudioOutControlProperty> XML_FORMAT = new XMLFormat<AudioOutControlProperty>(AudioOutControlProperty.class)
	{
		@Override
		public void read(InputElement xml, AudioOutControlProperty control) throws XMLStreamException
		{
			CONTROL_XML_FORMAT.read(xml, control);
		}

		@Override
		public void write(AudioOutControlProperty control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};
}
