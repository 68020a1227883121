/*
 * Base for the single-value text elements in this package. Its format reads an element's character
 * content into text and writes text back as character content. Subtypes such as Type and Model add
 * no state, so each is only a separate class around the same single string.
 */
package com.briberia.adapters.agent.ethernettally.protocol;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

public class StringHolder implements XMLSerializable {
    /**
     * Null until set, and the no-argument constructor leaves it null.
     */
    private String text;

    protected static final XMLFormat<StringHolder> STRING_HOLDER_XML_FORMAT = new XMLFormat<StringHolder>(
            StringHolder.class) {
        @SuppressWarnings("rawtypes")
        @Override
        public void read(javolution.xml.XMLFormat.InputElement xml,
                StringHolder endpoint) throws XMLStreamException {
            // getText returns a Javolution CharArray, which is turned into a String here so the
            // value is kept after the reader moves on.
            endpoint.setText(xml.getText().toString());
        }

        @Override
        public void write(StringHolder endpoint,
                javolution.xml.XMLFormat.OutputElement xml)
                throws XMLStreamException {
            xml.addText(endpoint.getText());
        }

    };

    public StringHolder() {
        super();
    }

    public StringHolder(String text) {
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
