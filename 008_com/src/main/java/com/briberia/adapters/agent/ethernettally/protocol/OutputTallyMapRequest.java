/*
 * Request packet with no content: its reader sets nothing, and it is known only by its class and
 * its name. toString gives the same text as getPacketName, so logs show only
 * "OutputTallyMap-Request Packet".
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class OutputTallyMapRequest extends AbstractPacket{

    protected static final XMLFormat<OutputTallyMapRequest> OUTPUT_TALLY_MAP_REQUEST_XML_FORMAT = new XMLFormat<OutputTallyMapRequest>(OutputTallyMapRequest.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, OutputTallyMapRequest outputTallyMapReq) throws XMLStreamException {
            //No elements in the OutputTallyMap-Request 

        }

        @Override
        public void write(OutputTallyMapRequest outputTallyMapReq, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }
    };

    public OutputTallyMapRequest(){
        /*This packet is just a tag and no data*/

    }

    public String getPacketName(){
        return "OutputTallyMap-Request Packet";
    }

    public String toString() {
        return getPacketName();
    }
}
