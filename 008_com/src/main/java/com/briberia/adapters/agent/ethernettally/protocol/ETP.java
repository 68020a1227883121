/*
 * Wraps one Packet for Javolution XML binding: the format's read takes the first nested element as
 * the packet, and write emits the packet as the only child.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The &lt;ETP&gt; envelope around one packet sent to the switcher.
 */
public class ETP implements XMLSerializable {

    private Packet packet;

    /**
     * The format is built for ETP.class, so Javolution applies it whenever an ETP element is
     * bound.
     */
    protected static final XMLFormat<ETP> ETP_XML_FORMAT = new XMLFormat<ETP>(ETP.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, ETP etp) throws XMLStreamException {
            // Reads at most one child and casts it to Packet; with no child the packet stays null.
            if (xml.hasNext()) {
                etp.setPacket((Packet) xml.getNext());
            }
        }

        @Override
        public void write(ETP etp, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
            xml.add(etp.getPacket());
        }
    };

    public ETP() {
    }

    public ETP(Packet packet) {
        this.packet = packet;
    }

    public Packet getPacket() {
        return packet;
    }

    public void setPacket(Packet packet) {
        this.packet = packet;
    }

    public String toString() {
        return "ETP " + packet;
    }
}
