/*
 * Request packet with no content: its reader sets nothing, and it is known only by its class and
 * its name. toString gives the same text as getPacketName, "VPEInputMap-Request Packet".
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class VPEInputMapRequest extends AbstractPacket{

    protected static final XMLFormat<VPEInputMapRequest> VPE_INPUT_MAP_REQUEST_XML_FORMAT = new XMLFormat<VPEInputMapRequest>(VPEInputMapRequest.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, VPEInputMapRequest vpeInputMapReq) throws XMLStreamException {
            //No elements in the VPEInputMap-Request 

        }

        @Override
        public void write(VPEInputMapRequest vpeInputMapReq, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }
    };

    public String getPacketName(){
        return "VPEInputMap-Request Packet";
    }

    public String toString() {
        return getPacketName();
    }
}
