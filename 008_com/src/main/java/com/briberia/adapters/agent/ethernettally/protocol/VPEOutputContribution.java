/*
 * Carries the VPE output contributions for one suite. The reader takes the Suite attribute, then
 * walks the children, turning a Type element into the packet type and collecting each VPE in
 * order. process hands the filled packet to ETPCore through setVpeOutputContribution. toString
 * lists the suite, the type and every VPE.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.ETPCore;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class VPEOutputContribution extends AbstractPacket {

    /**
     * Stored in suite when the Suite attribute is missing, so -1 means no suite was given.
     */
    private static final int UNDEFINED = -1;
    /**
     * Stays null until a Type element is read.
     */
    private PacketType type;
    private int suite = UNDEFINED;
    private List<VPE> vpeList = new ArrayList<>();

    protected static final XMLFormat<VPEOutputContribution> VPE_OUTPUT_CONTRIBUTION_XML_FORMAT = new XMLFormat<VPEOutputContribution>(
            VPEOutputContribution.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml,
                VPEOutputContribution vpeOutputcontrib) throws XMLStreamException {


            // Read before the child loop because Javolution expects attributes to come before
            // nested elements are consumed; for example, Suite="5" gives 5 and no attribute gives
            // -1.
            vpeOutputcontrib.setSuite(xml.getAttribute("Suite", UNDEFINED));

            while (xml.hasNext()){

                // Elements that are neither Type nor VPE are built and then ignored.
                Object inputElement = xml.getNext();
                if(inputElement instanceof Type){
                    // The text must be exactly Full or Update, and other text throws
                    // IllegalArgumentException. A later Type overwrites an earlier one.
                    vpeOutputcontrib.setType(PacketType.valueOf(((Type)inputElement).getText()));
                }else if (inputElement instanceof VPE){
                    vpeOutputcontrib.getVpeList().add((VPE)inputElement);
                }
            }

        }

        @Override
        public void write(VPEOutputContribution vpeOutputcontrib, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {

        }

    };

    public VPEOutputContribution() {
    }

    public PacketType getType() {
        return type;
    }

    public void setType(PacketType type) {
        this.type = type;
    }

    public int getSuite() {
        return suite;
    }

    public void setSuite(int suite) {
        this.suite = suite;
    }

    public List<VPE> getVpeList() {
        return vpeList;
    }

    public void setVpeList(List<VPE> vpeList) {
        this.vpeList = vpeList;
    }

    public String getPacketName(){
        return "VPEOutputContribution Packet";
    }

    public void process(ETPCore core){
        core.setVpeOutputContribution(this);
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(this.getPacketName()+"\n");
        str.append("   Suite:"+getSuite()+"\n");
        str.append("   Type:"+getType()+"\n");
        for (VPE vpe:vpeList)
        {
            str.append(vpe);
        }
        return str.toString();
    }
}
