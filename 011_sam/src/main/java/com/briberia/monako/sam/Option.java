package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A hardware or software option of a device, read from the buffer like a probing property.
 * XML attributes: deviceId, registerId, code (the option code), dynamicCode, then those of {@link AbstractProbingProperty}.
 */
public class Option extends AbstractProbingProperty implements XMLSerializable
{
	protected static final XMLFormat<Option> OPTION_XML_FORMAT = new XMLFormat<Option>(Option.class)
	{
		@Override
		public void read(InputElement xml, Option option) throws XMLStreamException
		{
			String id = xml.getAttribute("deviceId", (String) null);
			if (id != null)
				option.setDeviceId(Short.valueOf(id));
			id = xml.getAttribute("registerId", (String) null);
			if (id != null)
				option.setRegisterId(Short.valueOf(id));
			option.setCode(xml.getAttribute("code", (String) null));
			option.setDynamicCode(xml.getAttribute("dynamicCode", false));
			PROBING_PROPERTY_XML_FORMAT.read(xml, option);
		}

		@Override
		public void write(Option option, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private Short deviceId;
	private Short registerId;
	private String code;
	private boolean dynamicCode;

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	/** @return true when the option code may change while the card runs */
	public boolean isDynamicCode()
	{
		return dynamicCode;
	}

	public void setDynamicCode(boolean dynamicCode)
	{
		this.dynamicCode = dynamicCode;
	}

	public Short getDeviceId()
	{
		return deviceId;
	}

	public void setDeviceId(Short deviceId)
	{
		this.deviceId = deviceId;
	}

	public Short getRegisterId()
	{
		return registerId;
	}

	public void setRegisterId(Short registerId)
	{
		this.registerId = registerId;
	}

	@Override
	public boolean isOption()
	{
		return true;
	}

	@Override
	public void visit(Device v)
	{
		v.addOption(this);
	}

	@Override
	public void visit(Entity v)
	{
		v.addOption(this);
	}
}
