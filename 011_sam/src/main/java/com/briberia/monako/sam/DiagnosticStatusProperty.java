package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status reporting the health of the card itself rather than of its signals.
 */
public class DiagnosticStatusProperty extends StatusProperty implements XMLSerializable
{
	protected static final XMLFormat<DiagnosticStatusProperty> DIAGNOSTIC_XML_FORMAT = new XMLFormat<DiagnosticStatusProperty>(DiagnosticStatusProperty.class)
	{
		@Override
		public void read(InputElement xml, DiagnosticStatusProperty diagnostic) throws XMLStreamException
		{
			STATUS_XML_FORMAT.read(xml, diagnostic);
		}

		@Override
		public void write(DiagnosticStatusProperty diagnostic, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.DIAGNOSTIC;
	}
}
