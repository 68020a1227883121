package com.briberia.monako.data.bean.snmp;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * Bean holding destination target information for SNMP traps.
 */
public class SnmpTrapTargetBean {
	
	/**
	 * A missing host reads as "" rather than the field default of null. A missing port reads as
	 * 162, the standard SNMP trap port.
	 */
	protected static final XMLFormat<SnmpTrapTargetBean> TRAPTARGET_XML_FORMAT = new XMLFormat<SnmpTrapTargetBean>(SnmpTrapTargetBean.class) {
		@Override
		public void read(InputElement xml, SnmpTrapTargetBean bean) throws XMLStreamException {
			// "" and null are different hosts for equals(), so a read bean never matches one built
			// with a null host.
			bean.setTargetHostAddress( xml.getAttribute( "host", ""));
			bean.setTargetPort( xml.getAttribute( "port", 162));
		}
		@Override
		public void write(SnmpTrapTargetBean bean, OutputElement xml)  throws XMLStreamException {
			xml.setAttribute( "host", bean.getTargetHostAddress());
			xml.setAttribute( "port", bean.getTargetPort());
		}
	};

	//-----------------------------------------------------------------------------
	//--->>> ATTRIBUTES
	
	/** Host address to which to send the SNMP traps. */
	private String targetHostAddress = null;

	/** UDP port to which to send the SNMP traps. */
	private int targetPort = 162;
	
	/** Creates an empty bean */
	public SnmpTrapTargetBean() {
	}

	/** Creates a bean with targetHost and targetPort */
	public SnmpTrapTargetBean( String host, int port) {
        // The host and port are stored without validation.
        targetHostAddress = host;
        targetPort = port;
	}
	
	//-----------------------------------------------------------------------------
	// GET-SET
	/**
	 * @return the targetHostAddress
	 */
	public String getTargetHostAddress() {
		return targetHostAddress;
	}
	/**
	 * @param targetHost the targetHostAddress to set
	 */
	public void setTargetHostAddress(String targetHost) {
		this.targetHostAddress = targetHost;
	}
	/**
	 * @return the targetPort
	 */
	public int getTargetPort() {
		return targetPort;
	}
	/**
	 * @param targetPort the targetPort to set
	 */
	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}
	
	//-----------------------------------------------------------------------------
	@Override
	public boolean equals(Object o) {
		// The host comparison is null-safe and case-sensitive, and the port must match exactly.
		// SnmpConfigurationBean relies on this for duplicate checks and removal.
		if (this==o) return true;
		if (!(o instanceof SnmpTrapTargetBean)) return false;
		SnmpTrapTargetBean other = (SnmpTrapTargetBean)o;
		if (!StringUtils.equals( other.getTargetHostAddress(), getTargetHostAddress())) return false;
		if (other.getTargetPort()!=getTargetPort()) return false;
		// Still here ??? All must be OK ....
		return true;
	}

	//-----------------------------------------------------------------------------
	@Override
	public String toString() {
		return "["+getTargetHostAddress()+':'+getTargetPort()+']';
	}
}
