/*
 * A loudness probe control. It reads three byte attributes, each defaulting to 0, and then the
 * common control attributes. There are getters but no setters, so these values come only from the
 * XML.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The control of a loudness probe (element "leqCalibration"). XML attributes: inputVideoNb,
 * probeNb, mode, then those of {@link AbstractControl}.
 */
public class LoudnessMeasurementCalibrationProperty extends AbstractControl implements XMLSerializable
{
	protected static final XMLFormat<LoudnessMeasurementCalibrationProperty> XML_FORMAT = new XMLFormat<LoudnessMeasurementCalibrationProperty>(LoudnessMeasurementCalibrationProperty.class)
	{
		@Override
		public void read(InputElement xml, LoudnessMeasurementCalibrationProperty control) throws XMLStreamException
		{
			// The cast narrows the int attribute to a byte, so values above 127 wrap around: 200
			// becomes -56. The same applies to probeNb and mode.
			control.inputVideoNb = (byte) xml.getAttribute("inputVideoNb", 0);
			control.probeNb = (byte) xml.getAttribute("probeNb", 0);
			control.mode = (byte) xml.getAttribute("mode", 0);
			CONTROL_XML_FORMAT.read(xml, control);
		}

		@Override
		public void write(LoudnessMeasurementCalibrationProperty control, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private byte inputVideoNb;
	private byte probeNb;
	private byte mode;

	public byte getInputVideoNb()
	{
		return inputVideoNb;
	}

	public byte getProbeNb()
	{
		return probeNb;
	}

	public byte getMode()
	{
		return mode;
	}
}
