/*
 * Carries an output tally map. Its reader walks the child elements, taking a Type element as the
 * packet type and collecting each Output in order. Children of any other class are read and then
 * dropped. process hands the filled packet to ETPCore through setOutputTallyMap.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class OutputTally extends AbstractPacket {

    /**
     * Stays null until a Type element is read, and remains null if the XML has none.
     */
    private PacketType type;
    private List<Output> outputs = new ArrayList<>();

    protected static final XMLFormat<OutputTally> OUTPUT_TALLY_XML_FORMAT = new XMLFormat<OutputTally>(
            OutputTally.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml,
                OutputTally outputTally) throws XMLStreamException {


            

            // getNext lets each child be built by its own format, and the result is then sorted by
            // class.
            while (xml.hasNext()){

                Object inputElement = xml.getNext();
                if(inputElement instanceof Type){
                    // valueOf accepts only the exact text Full or Update, and any other text, even
                    // with spaces, throws IllegalArgumentException. A later Type replaces an
                    // earlier one.
                    outputTally.setType(PacketType.valueOf(((Type)inputElement).getText()));
                }else if (inputElement instanceof Output){
                    outputTally.getOutputs().add((Output)inputElement);
                }
            }

        }

        @Override
        public void write(OutputTally outputTally, javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {

        }

    };

    public OutputTally() {
    }

    public PacketType getType() {
        return type;
    }

    public void setType(PacketType type) {
        this.type = type;
    }

    public List<Output> getOutputs() {
        return outputs;
    }

    public void setOutputs(List<Output> outputs) {
        this.outputs = outputs;
    }

    public String getPacketName(){
        return "OutputTally Packet";
    }

    /**
     * Passes this packet itself, so the core holds the same outputs list the reader filled.
     */
    public void process(ETPCore core){
        core.setOutputTallyMap(this);
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(this.getPacketName()+"\n");
        str.append("   Type:"+getType()+"\n");
        for (Output output:outputs)
        {
            str.append(output);
        }
        return str.toString();
    }
}
