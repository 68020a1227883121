package com.briberia.monako.data.bean;

import javolution.text.CharArray;
import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * This class takes a simple String and makes it suitable to be used by JAVOLUTION XML. {@link XMLFormat}
 * <p/>
 * The String is written and read as the text content of the element.
 */
public class StringHolder {

    /**
     * This Format is used for Serializing/Deserializing the StringHolder class with JAVOLUTION.
     */
    protected static final XMLFormat<StringHolder> STRINGHOLDER_XML_FORMAT = new XMLFormat<StringHolder>(StringHolder.class) {
        // With no text content, the string is left as it was, which is null for a
        // default-constructed holder.
        public void read(InputElement xml, StringHolder holder) throws XMLStreamException {
            CharArray array = null;
            array = xml.getText();
            if (array != null) {
                holder.setString(array.toString());
            }
        }

        public void write(StringHolder holder, OutputElement xml) throws XMLStreamException {
            xml.addText(holder.getString());
        }
    };

    private String string;

    /**
     * @note - Default constructor is specifically provided, as it is required by Javolution for object instantiation.
     */
    public StringHolder() {

    }

    public StringHolder(String string) {
        setString(string);
    }

    /**
     * Get String.
     * 
     * @return String
     */
    public String getString() {
        return string;
    }

    /**
     * Set String.
     */
    public void setString(String string) {
        this.string = string;
    }

    /**
     * Checks for content equivalence.
     */
    public boolean equals(Object obj) {
        // Also rejects null.
        if (!(obj instanceof StringHolder))
            return false;

        StringHolder b = (StringHolder) obj;

        // Two null strings count as equal.
        if (!StringUtils.equals(this.string, b.string)) {
            return false;
        }

        return true;
    }
}
