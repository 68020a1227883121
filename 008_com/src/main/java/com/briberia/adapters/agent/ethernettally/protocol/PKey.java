/*
 * Binds a patch key reference from two attributes, the id and the source kind. It has no children,
 * and write emits nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.protocol.Packet.SType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * The patch key source of a logical source: &lt;PKey Id="n" SType="Eng|Log"/&gt;.
 */
public class PKey implements XMLSerializable {

    private int id = -1;
    /**
     * Null when the SType attribute is absent or names no SType constant, ignoring case and
     * surrounding spaces.
     */
    private SType sType;

    protected static final XMLFormat<PKey> PKEY_XML_FORMAT = new XMLFormat<PKey>(PKey.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, PKey key) throws XMLStreamException {
            // -1 marks an absent Id attribute, matching the field's default.
            key.setId(xml.getAttribute("Id", -1));
            key.setSType(SourceRef.sType(xml.getAttribute("SType", "")));
        }

        @Override
        public void write(PKey key, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SType getSType() {
        return sType;
    }

    public void setSType(SType sType) {
        this.sType = sType;
    }

    /**
     * Prints the kind before the id, for example "PKey null 5" when SType was not recognised.
     */
    public String toString() {
        return "PKey " + sType + " " + id;
    }
}
