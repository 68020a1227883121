/*
 * A probing property read from the buffer that reads only the common probing attributes and adds
 * none of its own. It reports the MEASUREMENT category.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A measured value of the buffer (a level, a count).
 */
public class MeasurementProperty extends AbstractProbingProperty implements XMLSerializable
{
	protected static final XMLFormat<MeasurementProperty> MEASUREMENT_XML_FORMAT = new XMLFormat<MeasurementProperty>(MeasurementProperty.class)
	{
		@Override
		public void read(InputElement xml, MeasurementProperty measurement) throws XMLStreamException
		{
			PROBING_PROPERTY_XML_FORMAT.read(xml, measurement);
		}

		@Override
		public void write(MeasurementProperty measurement, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.MEASUREMENT;
	}

	@Override
	public boolean isMeasurement()
	{
		// The property always answers true here, so it reads as a measurement.
		return true;
	}
}
