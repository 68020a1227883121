/*
 * Request packet that wraps one Suite. Its format writes that suite as the only nested element,
 * and its reader fills in nothing. toString prints the packet name and then the suite.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class TallySubscriptionRequest extends AbstractPacket{

    /**
     * Must be set before toString is called, because toString calls suite.toString() directly; the
     * writer adds whatever value is held here.
     */
    private Suite suite;


    protected static final XMLFormat<TallySubscriptionRequest> TALLY_SUBSRIPTION_REQUEST_XML_FORMAT = new XMLFormat<TallySubscriptionRequest>(TallySubscriptionRequest.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, TallySubscriptionRequest tallySubscriptReq) throws XMLStreamException {
              
        }

        @Override
        public void write(TallySubscriptionRequest tallySubscriptReq, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
            //Write the elements with the xml
            xml.add(tallySubscriptReq.getSuite());

        }
    };



    public TallySubscriptionRequest(){

    }

    public Suite getSuite() {
        return suite;
    }

    public void setSuite(Suite suite) {
        this.suite = suite;
    }

    public String getPacketName(){
        return "TallySubscription-Request Packet";
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(this.getPacketName()+"\n");
        str.append(suite.toString());

        return str.toString();
    }
}
