/*
 * A display head of a card. It reads its signal number before the device attributes and reports
 * DeviceType.HEAD with the fixed data type "HeadData". Visiting a device adds the head to that
 * device as a head.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A display head of a card. XML attribute: signal (the head number, from 1).
 */
public class Head extends Device implements XMLSerializable
{
	protected static final XMLFormat<Head> HEAD_XML_FORMAT = new XMLFormat<Head>(Head.class)
	{
		@Override
		public void read(InputElement xml, Head head) throws XMLStreamException
		{
			// A missing signal attribute gives 1, the same value as the field's default, so a head
			// built without XML has the same signal.
			head.setSignal(xml.getAttribute("signal", 1));
			DEVICE_XML_FORMAT.read(xml, head);
		}

		@Override
		public void write(Head head, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	public static final String DATA_TYPE_NAME = "HeadData";
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	private int signal = 1;

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.HEAD;
	}

	public int getSignal()
	{
		return signal;
	}

	public void setSignal(int signal)
	{
		this.signal = signal;
	}

	@Override
	public String getType()
	{
		return DATA_TYPE_NAME;
	}

	@Override
	public String[] getValidTypeNames()
	{
		return DATA_TYPE_NAMES;
	}

	@Override
	public void visit(Device v)
	{
		// The head is added through addHead, so it is kept apart from the device's entities.
		v.addHead(this);
	}
}
