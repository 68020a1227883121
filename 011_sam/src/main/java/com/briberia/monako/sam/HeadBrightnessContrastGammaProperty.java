package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A control of the card (element "headBCG"), sent with its own command.
 */
public class HeadBrightnessContrastGammaProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<HeadBrightnessContrastGammaProperty> XML_FORMAT = new XMLFormat<HeadBrightnessContrastGammaProperty>(HeadBrightnessContrastGammaProperty.class)
	{
		@Override
		public void read(InputElement xml, HeadBrightnessContrastGammaProperty control) throws XMLStreamException
		{
			CONTROL_XML_FORMAT.read(xml, control);
		}

		@Override
		public void write(HeadBrightnessContrastGammaProperty control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};
}
