/*
 * Binds one VPE element. Read takes Name and Acquired from attributes, then appends each Input or
 * Output child to its list in document order, so one class serves both input and output
 * contributions. Write emits nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * One VPE of a VPE input or output contribution: &lt;VPE Name="A" Acquired="true"&gt; with Input
 * children (input map) or Output children (output map).
 */
public class VPE implements XMLSerializable {

    private String name = "";
    /**
     * False when the Acquired attribute is absent.
     */
    private boolean acquired;
    /**
     * The lists are created with the object and have no setters; the getters return them live,
     * which is how read fills them.
     */
    private List<Input> inputs = new ArrayList<Input>();
    private List<Output> outputs = new ArrayList<Output>();

    protected static final XMLFormat<VPE> VPE_XML_FORMAT = new XMLFormat<VPE>(VPE.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, VPE vpe) throws XMLStreamException {
            vpe.setName(xml.getAttribute("Name", ""));
            vpe.setAcquired(xml.getAttribute("Acquired", false));
            while (xml.hasNext()) {
                Object element = xml.getNext();
                // Other child types are skipped; a VPE carrying both Inputs and Outputs keeps both
                // lists.
                if (element instanceof Input) {
                    vpe.getInputs().add((Input) element);
                } else if (element instanceof Output) {
                    vpe.getOutputs().add((Output) element);
                }
            }
        }

        @Override
        public void write(VPE vpe, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }

    public List<Input> getInputs() {
        return inputs;
    }

    public List<Output> getOutputs() {
        return outputs;
    }

    public String toString() {
        return "VPE " + name + " acquired " + acquired + " " + inputs + " " + outputs + "\n";
    }
}
