/*
 * Binds one VPE input element from its attributes alone: Name becomes name and LogSrc the logical
 * source id. No children are read, and write emits nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * One input of a VPE in a VPEInputContribution: &lt;Input Name="A" LogSrc="n"/&gt;, the logical
 * source it takes.
 */
public class Input implements XMLSerializable {

    private String name = "";
    /**
     * The LogSrc attribute's value; -1 when that attribute is absent.
     */
    private int id = -1;

    protected static final XMLFormat<Input> INPUT_XML_FORMAT = new XMLFormat<Input>(Input.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, Input input) throws XMLStreamException {
            // An absent Name yields the empty string, so name is not null after reading.
            input.setName(xml.getAttribute("Name", ""));
            input.setId(xml.getAttribute("LogSrc", -1));
        }

        @Override
        public void write(Input input, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String toString() {
        return "Input " + name + " LogSrc " + id + "\n";
    }
}
