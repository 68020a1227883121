/*
 * Represents a control property that may carry a register id and a device id, both short values.
 * Its XML read first parses the optional registerId and deviceId attributes and then passes the
 * remaining attributes to CONTROL_XML_FORMAT. toString prints the id together with both values,
 * and it prints an absent value as empty quotes.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class ControlProperty extends AbstractControl implements XMLSerializable {
    
    protected static final XMLFormat<ControlProperty> CONTROL_PROP_XML_FORMAT = new XMLFormat<ControlProperty>(ControlProperty.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, ControlProperty control) throws XMLStreamException {
    		String id;
    		// The same local variable is reused for both attributes, and a missing attribute
    		// leaves the matching field untouched.
    		id = xml.getAttribute("registerId", (String) null);
			if ( id != null ) {
				// Short.valueOf throws NumberFormatException for non-numeric text or for values
				// outside -32768..32767, such as "40000".
				control.setRegisterId(Short.valueOf(id));
			}
    		id = xml.getAttribute("deviceId", (String) null);
			if ( id != null ) {
				control.setDeviceId(Short.valueOf(id));
			}
    		// Runs after the two ids have been set, so any values it reads are applied on top of
    		// them.
    		CONTROL_XML_FORMAT.read(xml, control); 
        }

    	@Override
        public void write(ControlProperty control, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };
    
    /**
     * Register id read from the xml attribute
     */
    private Short registerId;
    
    /**
     * Device id read from the xml attribute
     */
    private Short deviceId = null;
    
    /**
     * @return the registerId
     */
    public Short getRegisterId() {
        return registerId;
    }

    /**
     * @param registerId the registerId to set
     */
    public void setRegisterId(Short registerId) {
        this.registerId = registerId;
    }
    
    /**
     * @return the deviceId
     */
    public Short getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(Short deviceId) {
        this.deviceId = deviceId;
    }
    


    /**
     * {@inheritDoc}
     */
	@Override
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        
        // generates an empty line before writing element messages 
        result.append(newLine);
        // With id "c1", deviceId 3 and no registerId, the body line reads " id=c1; deviceId='3',
        // registerId=''".
        result.append(indent);
        result.append(ControlProperty.class.getName());
        result.append(" {");
        result.append(newLine);
        result.append(indent);
        
        result.append(" id=");
        result.append(getId());
        result.append(";");
        
        result.append(" deviceId='");
        if ( deviceId != null ) {
            result.append(deviceId);
        }
        result.append("'");
        
        result.append(", registerId='");
        if ( registerId != null ) {
            result.append(registerId);
        }
        result.append("'");        
        
        result.append(newLine);
        // The closing brace is written without the indent, so it always starts at the left margin.
        result.append("} //");
        result.append(ControlProperty.class.getName());
        result.append(newLine);
        
        return result.toString();
    }
}
