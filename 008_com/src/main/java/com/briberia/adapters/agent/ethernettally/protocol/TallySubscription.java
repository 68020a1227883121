/*
 * Lists the suites that a tally subscription covers. Its reader builds every child element, casts
 * each to Suite and appends it in document order. toString prints the packet name followed by the
 * text of each suite.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class TallySubscription extends AbstractPacket {

    /**
     * Starts empty, and the reader appends through getSuites, so any list set here must accept
     * additions.
     */
    private List<Suite> suites = new ArrayList<>();

    protected static final XMLFormat<TallySubscription> TALLY_SUBSCRIPTION_XML_FORMAT = new XMLFormat<TallySubscription>(TallySubscription.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, TallySubscription tallySubscription) throws XMLStreamException {
            // Each child must come back as a Suite; any other element class makes the cast throw
            // ClassCastException and ends the read.
            while (xml.hasNext()){
                tallySubscription.getSuites().add((Suite)xml.getNext());
            }
        }

        @Override
        public void write(TallySubscription tallySubscription, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }

    };

    public TallySubscription() {
    }

    public List<Suite> getSuites() {
        return suites;
    }

    public void setSuites(List<Suite> suites) {
        this.suites = suites;
    }


    /**
     *  returns the Packet Name
     */
    public String getPacketName(){
         return "TallySubscription Packet";
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(this.getPacketName()+"\n");
        for (Suite suite:suites)
        {
          str.append(suite.toString());
        }
        return str.toString();
    }

}
