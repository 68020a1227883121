/*
 * Request packet with no content: its reader sets nothing, and it is known only by its class and
 * its name. toString gives the same text as getPacketName, "VPEOutputMap-Request Packet".
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class VPEOutputMapRequest extends AbstractPacket{


    protected static final XMLFormat<VPEOutputMapRequest> VPE_OUTPUT_MAP_REQUEST_XML_FORMAT = new XMLFormat<VPEOutputMapRequest>(VPEOutputMapRequest.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, VPEOutputMapRequest vpeOutputMapReq) throws XMLStreamException {
            //No elements in the VPEOutputMap-Request 

        }

        @Override
        public void write(VPEOutputMapRequest vpeOutputMapReq, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }
    };

    
    public String getPacketName(){
        return "VPEOutputMap-Request Packet";
    }

    public String toString() {
        return getPacketName();
    }
}
