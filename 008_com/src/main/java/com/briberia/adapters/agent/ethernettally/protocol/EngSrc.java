/*
 * Binds one engineering source element to a plain bean. The XML format reads the Id attribute,
 * then walks the children, dispatches on each child's bound type and fills the matching field.
 * Write emits nothing.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import com.briberia.adapters.agent.ethernettally.protocol.Packet.SrcType;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * One engineering source of an EngineeringSourceMap:
 * &lt;EngSrc Id="n"&gt;&lt;Name/&gt;&lt;Type&gt;Def|Fix&lt;/Type&gt;&lt;BNC_V/&gt;&lt;BNC_K/&gt;&lt;KType/&gt;&lt;/EngSrc&gt;.
 * A missing BNC is -1.
 */
public class EngSrc implements XMLSerializable {

    /**
     * -1 stays when the Id attribute is absent; the two BNC fields use the same marker when their
     * child is absent or not a number.
     */
    private int id = -1;
    private String name = "";
    /**
     * Null when no Type child is read or its text matches no SrcType name, ignoring case and
     * surrounding spaces.
     */
    private SrcType type;
    private int bncV = -1;
    private int bncK = -1;
    private String kType;

    protected static final XMLFormat<EngSrc> ENG_SRC_XML_FORMAT = new XMLFormat<EngSrc>(EngSrc.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml, EngSrc src) throws XMLStreamException {
            src.setId(xml.getAttribute("Id", -1));
            // Children may come in any order; unknown types are skipped, and a repeated child
            // overwrites the earlier value.
            while (xml.hasNext()) {
                Object element = xml.getNext();
                if (element instanceof Name) {
                    src.setName(((Name) element).getText());
                } else if (element instanceof Type) {
                    src.setType(SourceRef.srcType(((Type) element).getText()));
                } else if (element instanceof BncV) {
                    // Text " 12 " gives 12 after trimming; "x", empty or null text makes toInt
                    // catch the failure and return -1.
                    src.setBncV(SourceRef.toInt((BncV) element, -1));
                } else if (element instanceof BncK) {
                    src.setBncK(SourceRef.toInt((BncK) element, -1));
                } else if (element instanceof KType) {
                    src.setKType(((KType) element).getText());
                }
            }
        }

        @Override
        public void write(EngSrc src, javolution.xml.XMLFormat.OutputElement xml) throws XMLStreamException {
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

    public SrcType getType() {
        return type;
    }

    public void setType(SrcType type) {
        this.type = type;
    }

    public int getBncV() {
        return bncV;
    }

    public void setBncV(int bncV) {
        this.bncV = bncV;
    }

    public int getBncK() {
        return bncK;
    }

    public void setBncK(int bncK) {
        this.bncK = bncK;
    }

    public String getKType() {
        return kType;
    }

    public void setKType(String kType) {
        this.kType = kType;
    }

    public String toString() {
        return "EngSrc " + id + " " + name + " " + type + " BNC_V " + bncV + " BNC_K " + bncK + "\n";
    }
}
