/*
 * Gives every control the same XML reading and classification. The format sets the writer and
 * writerFactory attributes on the control, then hands the same element to the probing-property
 * format for the remaining attributes. The overrides place every control in the control category
 * and flag it as a control and a calibration.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Base class of the controls: calibrations written to the card through a writer.
 * XML attributes: writer, writerFactory, then those of {@link AbstractProbingProperty}.
 */
public abstract class AbstractControl extends AbstractProbingProperty implements Control, XMLSerializable
{
	/**
	 * Subclass formats call this one after their own attributes; AudioOutControlProperty delegates
	 * straight to it.
	 */
	protected static final XMLFormat<AbstractControl> CONTROL_XML_FORMAT = new XMLFormat<AbstractControl>(AbstractControl.class)
	{
		@Override
		public void read(InputElement xml, AbstractControl control) throws XMLStreamException
		{
			// A missing attribute leaves the field null; the cast on the null default selects the
			// String overload of getAttribute.
			control.setWriter(xml.getAttribute("writer", (String) null));
			control.setWriterFactory(xml.getAttribute("writerFactory", (String) null));
			PROBING_PROPERTY_XML_FORMAT.read(xml, control);
		}

		// Writing does nothing, so a control is only ever read from XML here.
		@Override
		public void write(AbstractControl control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private String writer;
	private String writerFactory;

	@Override
	public DataCategories getPropertyCategory()
	{
		return DataCategories.CONTROL;
	}

	@Override
	public boolean isControl()
	{
		return true;
	}

	@Override
	public boolean isCalibration()
	{
		return true;
	}

	public String getWriter()
	{
		return writer;
	}

	public void setWriter(String writer)
	{
		this.writer = writer;
	}

	public String getWriterFactory()
	{
		return writerFactory;
	}

	public void setWriterFactory(String writerFactory)
	{
		this.writerFactory = writerFactory;
	}
}
