package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A connector of a device. XML attributes: signal, connectorType, direction, physical (the name of
 * the physical connector).
 */
public class Port extends AbstractModel implements XMLSerializable
{
	protected static final XMLFormat<Port> PORT_XML_FORMAT = new XMLFormat<Port>(Port.class)
	{
		@Override
		public void read(InputElement xml, Port port) throws XMLStreamException
		{
			String signal = xml.getAttribute("signal", (String) null);
			if (signal != null)
				port.setSignal(Integer.valueOf(signal.trim()));
			port.setConnectorType(xml.getAttribute("connectorType", (String) null));
			port.setDirection(xml.getAttribute("direction", (String) null));
			port.setPhysical(xml.getAttribute("physical", (String) null));
			MODEL_XML_FORMAT.read(xml, port);
		}

		@Override
		public void write(Port port, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private Integer signal;
	private String connectorType;
	private String direction;
	private String physical;

	public String getPhysical()
	{
		return physical;
	}

	public void setPhysical(String physical)
	{
		this.physical = physical;
	}

	/** @return the signal number carried by the port, or null when not set */
	public Integer getSignal()
	{
		return signal;
	}

	public void setSignal(Integer signal)
	{
		this.signal = signal;
	}

	public String getConnectorType()
	{
		return connectorType;
	}

	public void setConnectorType(String connectorType)
	{
		this.connectorType = connectorType;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	@Override
	public void visit(Device v)
	{
		v.addPort(this);
	}
}
