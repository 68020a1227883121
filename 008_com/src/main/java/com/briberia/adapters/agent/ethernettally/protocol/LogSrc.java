/*
 * Binds one logical source element. Read takes the Id attribute, then walks the children and
 * stores each by its bound type: string holders as text, Type as a SrcType, and PKey and VSrc as
 * the parsed objects themselves. Write emits nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.protocol.Packet.SrcType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * One logical source of a LogicalSourceMap: &lt;LogSrc Id="n"&gt; with the children Name, Panel,
 * OLED, Menu, Type (Def|Fix), PKey, VSrc, VPE_ID and OUT_ID, each optional.
 */
public class LogSrc implements XMLSerializable {

    /**
     * -1 until an Id attribute is read.
     */
    private int id = -1;
    /**
     * The four labels start empty and stay non-null unless a child's text is null; type, pKey,
     * vSrc, vpeId and outId stay null when their child is absent.
     */
    private String name = "";
    private String panel = "";
    private String oled = "";
    private String menu = "";
    private SrcType type;
    private PKey pKey;
    private VSrc vSrc;
    /**
     * VPE_ID and OUT_ID are kept as raw text, not parsed as numbers as EngSrc does with its BNC
     * values.
     */
    private String vpeId;
    private String outId;

    protected static final XMLFormat<LogSrc> LOG_SRC_XML_FORMAT = new XMLFormat<LogSrc>(LogSrc.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, LogSrc src) throws XMLStreamException {
            src.setId(xml.getAttribute("Id", -1));
            // Children are matched by type, so order does not matter; unknown children are skipped
            // and a repeated child replaces the earlier value.
            while (xml.hasNext()) {
                Object element = xml.getNext();
                if (element instanceof Name) {
                    src.setName(((Name) element).getText());
                } else if (element instanceof Panel) {
                    src.setPanel(((Panel) element).getText());
                } else if (element instanceof Oled) {
                    src.setOled(((Oled) element).getText());
                } else if (element instanceof Menu) {
                    src.setMenu(((Menu) element).getText());
                } else if (element instanceof Type) {
                    // Text matching no SrcType name, ignoring case and surrounding spaces, gives
                    // null rather than an error.
                    src.setType(SourceRef.srcType(((Type) element).getText()));
                } else if (element instanceof PKey) {
                    // PKey and VSrc are stored as the objects their own formats built, so their Id
                    // and SType come from those formats.
                    src.setPKey((PKey) element);
                } else if (element instanceof VSrc) {
                    src.setVSrc((VSrc) element);
                } else if (element instanceof VpeId) {
                    src.setVpeId(((VpeId) element).getText());
                } else if (element instanceof OutId) {
                    src.setOutId(((OutId) element).getText());
                }
            }
        }

        @Override
        public void write(LogSrc src, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPanel() {
        return panel;
    }

    public void setPanel(String panel) {
        this.panel = panel;
    }

    public String getOled() {
        return oled;
    }

    public void setOled(String oled) {
        this.oled = oled;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public SrcType getType() {
        return type;
    }

    public void setType(SrcType type) {
        this.type = type;
    }

    public PKey getPKey() {
        return pKey;
    }

    public void setPKey(PKey pKey) {
        this.pKey = pKey;
    }

    public VSrc getVSrc() {
        return vSrc;
    }

    public void setVSrc(VSrc vSrc) {
        this.vSrc = vSrc;
    }

    public String getVpeId() {
        return vpeId;
    }

    public void setVpeId(String vpeId) {
        this.vpeId = vpeId;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    /**
     * Omits panel, oled and menu; the trailing newline prints a list of sources one per line.
     */
    public String toString() {
        return "LogSrc " + id + " " + name + " " + type + " " + pKey + " " + vSrc + " VPE_ID " + vpeId + " OUT_ID "
                + outId + "\n";
    }
}
