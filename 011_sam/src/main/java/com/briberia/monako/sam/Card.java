/*
 * Models a card device with an optional maximum card absence count. Its XML read takes the
 * maxCardAbsenceCount attribute first and then lets DEVICE_XML_FORMAT read the common device
 * attributes. The card reports the CARD device type and the single data type name "CardData", and
 * it registers itself with an Equipment through addCard.
 */
package com.briberia.monako.sam;

import com.briberia.monako.data.DeviceType;

import java.util.Arrays;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public final class Card extends Device implements XMLSerializable {
    
    protected static final XMLFormat<Card> CARD_XML_FORMAT = new XMLFormat<Card>(Card.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, Card card) throws XMLStreamException {
    		// A null default lets a missing attribute leave the field null rather than zero.
    		String maxAbsenceCount = xml.getAttribute("maxCardAbsenceCount", (String) null);
    		if ( maxAbsenceCount != null ) {
    			// Integer.valueOf throws NumberFormatException on non-numeric text such as "five",
    			// and that exception leaves read unchecked.
    			card.setMaxCardAbsenceCount(Integer.valueOf(maxAbsenceCount));
    		}
    		
            DEVICE_XML_FORMAT.read(xml, card); 
        }

    	@Override
        public void write(Card card, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };
    
    /** The data type name */
    public static final String DATA_TYPE_NAME = "CardData";
    /** The data type name list */
    public static final String [] DATA_TYPE_NAMES = {DATA_TYPE_NAME};
    /** The data type name list */
    public static final List<String> DATA_TYPE_LIST = Arrays.asList(DATA_TYPE_NAMES);
    /**
     * Null until the attribute is read or a value is set.
     */
    private Integer maxCardAbsenceCount;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.CARD;
    }
    
	@Override
    public String getType() {
        return DATA_TYPE_NAME;
    }

    @Override
    public String [] getValidTypeNames() {
        // Returns the shared static array, so a caller that writes into it changes the names seen
        // by every Card.
        return DATA_TYPE_NAMES;
    }

    @Override
    public List<String> getValidTypeNamesList() {
        // Builds a new fixed-size list view over the shared array on each call, instead of reusing
        // DATA_TYPE_LIST.
        return Arrays.asList(DATA_TYPE_NAMES);
    }

/**
     * {@inheritDoc}
     */
    @Override
    public void visit(Equipment v) {
        v.addCard(this);
    }

	/**
	 * @return the maxCardAbsenceCount
	 */
	public Integer getMaxCardAbsenceCount() {
		return maxCardAbsenceCount;
	}

	/**
	 * @param maxCardAbsenceCount the maxCardAbsenceCount to set
	 */
	public void setMaxCardAbsenceCount(Integer maxCardAbsenceCount) {
		this.maxCardAbsenceCount = maxCardAbsenceCount;
	}

	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		// The device part is nested four spaces deeper than the header, while the closing line
		// carries no indent. With indent "" the output reads "com.briberia.monako.sam.Card { ",
		// then the device text, then "} //com.briberia.monako.sam.Card".
		String tab = indent + "    ";
		result.append(indent);
		result.append(Card.class.getName());
		result.append(" { ");
		result.append(newLine);
		result.append(super.toString(tab));
		result.append(newLine);
		result.append("} //");
		result.append(Card.class.getName());
		return result.toString();
	}

}
