/*
 * Represents a card type identified by its string id, which must also parse as an integer.
 * Ordering and equality use only the id string. The hash depends on both the parsed number and the
 * string, so any hash use needs a numeric id. A Cardware collects instances through visit.
 */
package com.briberia.monako.sam;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class CardType extends AbstractModel implements Model, Comparable<CardType>, XMLSerializable {
    
    protected static final XMLFormat<CardType> CARD_TYPE_XML_FORMAT = new XMLFormat<CardType>(CardType.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, CardType type) throws XMLStreamException {
    		MODEL_XML_FORMAT.read(xml, type); 
        }

    	@Override
        public void write(CardType type, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };
    
    public static final int UNDEFINED_NUM_ID = -1;
	
	/**
	 * Default constructor
	 */
	public CardType() {
	    // "?" does not parse, so getNumericalId and hashCode throw NumberFormatException until a
	    // numeric id is set.
	    setId("?");
	}
	
	public int getNumericalId() {
	    return Integer.parseInt(getId());
	}
	
    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(CardType other) {
        // Compares the strings, not the numbers, so "10" sorts before "9".
        return getId().compareTo(other.getId());
    }

	public boolean equals(Object obj) {
		// Requires the exact same class, so a subclass instance is never equal to a plain
		// CardType.
		if ( obj == null || !obj.getClass().equals(this.getClass()) ) {
			return false;
		} 
		return this.compareTo((CardType) obj) == 0;
	}

	public int hashCode() {
		// For id "3" the result is (25+3)*31 + "3".hashCode() = 868 + 51 = 919.
		return (25 + getNumericalId()) * 31 + getId().hashCode();
	}
	
    public String toString() {
        return toString("    ");
    }

    public String toString(String indent) {
    	return indent + "id=" + getId();
    }

    public void visit(Cardware v) {
        v.addCardType(this);
    }

}
