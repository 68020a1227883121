package com.briberia.monako.sam;

import com.briberia.monako.data.DataCategories;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A status grouped under the "detected" tag. It reports itself through isDetected and the DETECTED
 * category.
 */
public class DetectedStatusProperty extends StatusProperty implements XMLSerializable {
    
    protected static final XMLFormat<DetectedStatusProperty> DETECTED_XML_FORMAT = new XMLFormat<DetectedStatusProperty>(DetectedStatusProperty.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, DetectedStatusProperty detected) throws XMLStreamException {
            STATUS_XML_FORMAT.read(xml, detected); 
        }

    	@Override
        public void write(DetectedStatusProperty detected, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };


    /** The tag for detected statuses group from the MC-XML file  */
    public static final String TAG = "detected";
    
    /** 
     * The category name for detected statuses group from the MC-XML file. 
     * It identifies the detectetd statuses as a group of data model elements.
     */
    public static final DataCategories CATEGORY = DataCategories.DETECTED;
    
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public DataCategories getPropertyCategory() {
        // Must stay in step with the CATEGORY constant above.
        return DataCategories.DETECTED;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public boolean isDetected() {
        return true;
    }

    public String toString() {
        return toString("    ");
    }
    
    /**
     * Output starts with an empty line. The parent's fields are nested four spaces deeper, and the
     * closing brace sits at the given indent.
     */
    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        String level1 = indent + "    ";
        
        result.append(newLine);
        result.append(indent);
        result.append(DetectedStatusProperty.class.getName());
        result.append(" {");
        result.append(newLine);
        
        result.append( super.toString(level1) );
        
        result.append(indent);
        result.append("} //");
        result.append(DetectedStatusProperty.class.getName());
        result.append(newLine);
        
        return result.toString();
    }
  
    /**
     * 
     * @param v is the AbstractProbingDataGroup that is adding this property
     */
    public void visit(AbstractProbingDataGroup v) {
        // Each visit overload hands this status to the matching container's addDetected, not to a
        // general status or property add.
        v.addDetected(this);    
    }
    
    /**
     * 
     * @param v is the Device that is adding this property
     */
    public void visit(Device v) {
        v.addDetected(this);
    }

    /**
     * 
     * @param v is the EntityPrototype that is adding this property
     */
    public void visit(EntityPrototype v) {
        v.addDetected(this);
    }

    /**
     * 
     * @param v is the Entity that is adding this property
     */
    public void visit(Entity v) {
        v.addDetected(this);
    }
}
