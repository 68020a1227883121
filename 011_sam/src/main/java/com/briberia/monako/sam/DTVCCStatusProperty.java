package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status tied to a DTVCC service key, plus a flag for whether that service carries text.
 */
public class DTVCCStatusProperty extends StatusProperty implements XMLSerializable {
    
    protected static final XMLFormat<DTVCCStatusProperty> DTVCC_XML_FORMAT = new XMLFormat<DTVCCStatusProperty>(DTVCCStatusProperty.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, DTVCCStatusProperty status) throws XMLStreamException {
    		String service;
    		boolean textPresenceStatus;

	        // Missing attributes fall back to the constructor's defaults: an empty service and no
	        // text present.
	        service = xml.getAttribute("service", ""); 	        
	        status.setService(service);
	        
	        textPresenceStatus = xml.getAttribute("textPresenceStatus", false);
            status.setTextPresenceStatus(textPresenceStatus);        

            STATUS_XML_FORMAT.read(xml, status); 
        }

    	@Override
        public void write(DTVCCStatusProperty status, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };

    /** The DTVCC key */
	protected String service;
	/** 
	 * The state key that says the service has text or does not has 
	 */
	protected boolean textPresenceStatus;
	
	public DTVCCStatusProperty() {
		service = "";
		textPresenceStatus = false;
	}
	
	/**
	 * 
	 * @return the service
	 */
	public String getService() {
		return service;
	}
	/**
	 * 
	 * @return the textPresenceStatus
	 */
	public boolean isTextPresenceStatus() {
		return textPresenceStatus;
	}
	/**
	 * 
	 * @param service the service to set
	 */
	public void setService(final String service) {
		this.service = service;
	}
	/**
	 * 
	 * @param textPresenceStatus the textPresenceStatus to set
	 */
	public void setTextPresenceStatus(final boolean textPresenceStatus) {
		this.textPresenceStatus = textPresenceStatus;
	}
	/**
	 * @return <strong>true</strong> will be returned 
	 * if this status has a driving data section 
	 * @see com.briberia.monako.sam.StatusProperty#isDataDriven()
	 */
	public boolean isDataDriven() {
		// Always true for this type, whatever service or flag it holds.
		return true;
	}
}
