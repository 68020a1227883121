/*
 * Describes a router device: XML reading is handed entirely to the device format, writing emits
 * nothing, and the device type, type name and valid type names are fixed constants.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A router device of the equipment.
 */
public class Router extends Device implements XMLSerializable
{
	protected static final XMLFormat<Router> ROUTER_XML_FORMAT = new XMLFormat<Router>(Router.class)
	{
		@Override
		public void read(InputElement xml, Router router) throws XMLStreamException
		{
			// A router reads no attributes of its own, so the device format reads them all.
			DEVICE_XML_FORMAT.read(xml, router);
		}

		@Override
		public void write(Router router, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	public static final String DATA_TYPE_NAME = "RouterData";
	public static final String[] DATA_TYPE_NAMES = { DATA_TYPE_NAME };

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.ROUTER;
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
}
