/*
 * Packet with no content that asks the ETPCore to send the complete set when it is processed. Its
 * reader sets nothing, so all its meaning comes from the element's class. Its name and its
 * toString text are both "SetComplete Packet", which keeps log lines matching the packet name.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class SetComplete extends AbstractPacket {

    protected static final XMLFormat<SetComplete> SET_COMPLETE_XML_FORMAT = new XMLFormat<SetComplete>(
            SetComplete.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml,
                SetComplete endpointKeyword) throws XMLStreamException {

            //No Elements in SetComplete
            
        }

        @Override
        public void write(SetComplete endpointKeyword,
                javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {

        }

    };

    /**
     *  returns the Packet Name
     */
    public String getPacketName(){
         return "SetComplete Packet";
    }

    public String toString() {
        return getPacketName();
    }
    public void process(ETPCore core){
        //Call the complete set sender
        core.sendCompleteSet();
    }

}
