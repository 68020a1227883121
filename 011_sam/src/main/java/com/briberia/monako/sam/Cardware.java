/*
 * Groups card types into a cardware model that belongs to a frame. Types are appended through
 * addCardType, which the CardType visit method calls, and are held in insertion order. Lookups,
 * arrays and text output all read that one list. Its XML read passes to MODEL_XML_FORMAT, and
 * accept and visit carry out the visitor double dispatch with SamVisitor and Frame.
 */
package com.briberia.monako.sam;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Cardware extends AbstractModel implements Model, XMLSerializable {
    
    protected static final XMLFormat<Cardware> CARDWARE_XML_FORMAT = new XMLFormat<Cardware>(Cardware.class) {

    	@Override
        public void read(XMLFormat.InputElement xml, Cardware cardware) throws XMLStreamException {
    		MODEL_XML_FORMAT.read(xml, cardware); 
        }

    	@Override
        public void write(Cardware cardware, XMLFormat.OutputElement xml) throws XMLStreamException {
            // not used
        }
    };

    /**
     * Allows duplicates and null entries, since addCardType adds without checks.
     */
    private List<CardType> cardTypes;
    
	public Cardware() {
	    super();
	    cardTypes = new ArrayList<CardType>();
	}
	
	public void addCardType(CardType theType) {
	    cardTypes.add(theType);
	}
	
	/**
	 * 
	 * @return an array of all CardType instances.
	 */
	public CardType [] getCardTypeArray() {
	    CardType [] result;
	    // Copies into an array sized exactly to the list, so later changes to the list do not
	    // reach the returned array.
	    result = cardTypes.toArray( new CardType[ cardTypes.size()] );
	    return result;
	}
	
	/**
	 * @param theType - Is the CardType instance searched for.
	 * @return true if the given CardType instance was contained 
	 * in CardType list, else false. 
	 */
	public boolean containsCardType(CardType theType) {
	    if ( theType == null) return false;
        // List.contains uses CardType.equals, so a different instance with the same id string
        // counts as contained.
        return cardTypes.contains(theType);
	}

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return toString("    ");
    }

    public String toString(String indent) {
        StringBuffer result = new StringBuffer();
        String newLine = System.getProperty("line.separator");
        
        result.append(indent);
        result.append(Cardware.class.getName());
        result.append(" { ");
              
        // The constructor always sets the list, so this check only matters if a subclass or
        // another path clears it.
        if ( cardTypes != null) {
            result.append(" cardTypes=[");
            for (int i = 0; i < cardTypes.size(); i++) {
                // CardType.toString() prefixes four spaces. For ids 1 and 2 this yields "
                // cardTypes=[    id=1,     id=2]".
                result.append( cardTypes.get(i).toString() );
                if ( i+1 < cardTypes.size() ) {
                    result.append(", ");
                }
            }
            result.append("]");
        }
        
        result.append("} // ");
        result.append(Cardware.class.getName());
        result.append(newLine);
        
        return result.toString();
    }
    
    /**
     * 
     * @return A list of CardType instances if any found, empty 
     * list otherwise.
     */
    public List<CardType> getCardTypes( ) {
        // Returns the live list, so any change a caller makes goes straight into this cardware.
        return cardTypes;
    }

    public void accept(SamVisitor v) {
        // Lets the visitor choose its Cardware-specific overload.
        v.visit(this);
    }

    public void visit(Frame v) {
        v.addCardware(this);
    }

}
