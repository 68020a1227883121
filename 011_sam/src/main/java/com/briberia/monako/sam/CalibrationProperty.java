/*
 * Holds a calibration property whose extra state is one optional status object, which may also act
 * as its threshold. Its XML format fills instances by passing all reading to PROPERTY_XML_FORMAT,
 * and its write method produces no output. Equality and hashing use only the inherited descriptive
 * fields and leave the status out. The visit overloads let model containers collect the instance
 * by calling addCalibration on it.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class CalibrationProperty extends AbstractProperty implements Calibration, XMLSerializable {
    
    private static final long serialVersionUID = -5540780817934792088L;
    
    /**
     * Reading adds nothing of its own. Every attribute comes from the shared property format, so
     * new calibration attributes would need reading here before that call.
     */
    protected static final XMLFormat<CalibrationProperty> CALIBRATION_XML_FORMAT = new XMLFormat<CalibrationProperty>(CalibrationProperty.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, CalibrationProperty calibration) throws XMLStreamException {
    		PROPERTY_XML_FORMAT.read(xml, calibration); 
        }

    	@Override
        public void write(CalibrationProperty calibration, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };
    
    /**
     * Stays null after the no-argument constructor. setThreshold, setStatus and the one-argument
     * constructor all write this same field.
     */
    private StatusProperty status;
    
    public CalibrationProperty() {
    }

    public CalibrationProperty(StatusProperty theStatus) {
        status = theStatus;
    }
    
    public final ThresholdStatusProperty getThreshold() {
        // Returns null when the status is null or is not a threshold. The cast expects any status
        // that reports isThreshold true to be a ThresholdStatusProperty, otherwise it throws
        // ClassCastException.
        if (hasThreshold() ) {
            return (ThresholdStatusProperty) status;
        }
        return null;
    }
    
    public final void setThreshold(ThresholdStatusProperty threshold) {
        // Replaces any status already held, exactly as setStatus does, because both share one
        // field.
        status = threshold;
    }
    
    public final boolean hasThreshold() {
        return status != null && status.isThreshold();
    }
    
    public boolean isCalibration() {
        return true;
    }

    /**
     * @return the status
     */
    public StatusProperty getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(StatusProperty status) {
        this.status = status;
    }
    
    public int hashCode() {
        // 17 is the seed and 37 the multiplier. The fields hashed are a subset of those equals
        // compares (isApplyAllVisible is compared but not hashed), so equal objects still produce
        // equal hashes.
        HashCodeBuilder hsb = new HashCodeBuilder(17, 37);
           hsb.append(getId()).append(getName()).append(getDescription())
                   .append(getMin()).append(getMax()).append(getInitial())
                   .append(getGroup()).append(getUnit()).append(isVisible())
                   .append(getApplyAllGroup()).append(getPath()).append(getXEditCategory());
           return hsb.toHashCode();
    }
    
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rejects null and accepts subclasses.
        if ( !(o instanceof CalibrationProperty) ) return false;
        
        CalibrationProperty c = (CalibrationProperty) o;
    
        // Check for value equality
        if ( !StringUtils.equals(c.getId(),getId()) ) return false;
        // StringUtils.equals treats two nulls as equal, so two calibrations that both lack a name
        // match.
        if ( !StringUtils.equals(c.getName(),getName()) ) return false;
        if ( !StringUtils.equals(c.getDescription(),getDescription()) ) return false;
        if ( c.getMin() != getMin() ) return false;
        if ( c.getMax() != getMax() ) return false;
        if ( c.getInitial() != getInitial() ) return false;
        if ( !StringUtils.equals(c.getGroup(),getGroup()) ) return false;
        if ( !StringUtils.equals(c.getUnit(),getUnit()) ) return false;
        if ( c.isVisible() != isVisible() ) return false;
        if ( !StringUtils.equals(c.getApplyAllGroup(),getApplyAllGroup()) ) return false;
        if ( c.isApplyAllVisible() != isApplyAllVisible() ) return false;
        // status is never compared, so two calibrations that differ only in status are equal.
        if ( !StringUtils.equals(c.getPath(),getPath()) ) return false;
        if ( !StringUtils.equals(c.getXEditCategory(),getXEditCategory()) ) return false;
        
        return true;
    }

    public void visit(AbstractProbingDataGroup v) {
        // Each overload hands this instance to the container it receives.
        v.addCalibration(this);
    }

    public void visit(Entity v) {
        v.addCalibration(this);
    }

    public void visit(EntityPrototype v) {
        v.addCalibration(this);
    }

    public void visit(Device v) {
        v.addCalibration(this);
    }
}
