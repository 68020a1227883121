/*
 * Holds one output entry read from XML: a name, three integer attributes and the text of each
 * nested Input element, kept in document order. The static format fills a fresh Output through the
 * setters and the live inputs list. toString renders the result as lines for logs. OutputTally
 * gathers these entries while reading its children.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class Output implements XMLSerializable{

    /**
     * Marks an integer attribute that is absent from the XML, and outNum, suite and logSrc start
     * at this value.
     */
    private static final int UNDEFINED = -1;
    private String name = "";
    private int outNum = UNDEFINED;
    private int suite = UNDEFINED;
    private int logSrc = UNDEFINED;
    /**
     * Starts empty, and the reader appends to it through getInputs, so a list given to setInputs
     * beforehand is the one that gets filled.
     */
    private List<String> inputs = new ArrayList<>();

    /**
     * Javolution format for Output elements; its read treats every child as an Input element and
     * keeps only that element's text.
     */
    protected static final XMLFormat<Output> OUTPUT_XML_FORMAT = new XMLFormat<Output>(Output.class) {
        @SuppressWarnings("rawtypes")
        public void read(javolution.xml.XMLFormat.InputElement xml, Output output) throws XMLStreamException {
            // All attributes are read before the child loop, since Javolution expects attributes
            // to be read before nested elements are consumed; a missing Name gives "".
            output.setName(xml.getAttribute("Name", ""));

            // A missing attribute yields UNDEFINED, so an element with only OutNum="3" gives
            // outNum 3, suite -1 and logSrc -1.
            output.setOutNum(xml.getAttribute("OutNum",UNDEFINED));
            output.setSuite(xml.getAttribute("Suite",UNDEFINED));
            output.setLogSrc(xml.getAttribute("LogSrc",UNDEFINED));

            // Loops until no child is left, and each Input's text is appended, so repeated inputs
            // are kept as separate entries.
            while(xml.hasNext()){
                StringHolder stringHolder = xml.get("Input", StringHolder.class);
                output.getInputs().add(stringHolder.getText());
            }
        }
        public void write(Output output, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOutNum() {
        return outNum;
    }

    public void setOutNum(int outNum) {
        this.outNum = outNum;
    }

    public int getSuite() {
        return suite;
    }

    public void setSuite(int suite) {
        this.suite = suite;
    }

    public int getLogSrc() {
        return logSrc;
    }

    public void setLogSrc(int logSrc) {
        this.logSrc = logSrc;
    }

    public List<String> getInputs() {
        return inputs;
    }

    public void setInputs(List<String> inputs) {
        this.inputs = inputs;
    }


    public String toString(){
        StringBuilder str = new StringBuilder();        
        str.append("Output: \n");
        str.append("   OutNum:"+getOutNum()+"\n");
         str.append("   Name:"+getName()+"\n");
         str.append("   Suite:"+getSuite()+"\n");
         str.append("   LogSrc:"+getLogSrc()+"\n");

         // Input lines carry no indentation, unlike the attribute lines, so an input CAM1 prints
         // as "Input:CAM1".
         for(String input: inputs)
         {
             str.append("Input:");
             str.append(input+"\n");
         }
        return str.toString();

    }


}
