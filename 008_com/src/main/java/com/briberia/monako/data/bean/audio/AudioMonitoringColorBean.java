/*
 * Stores the monitoring color of one audio output, keyed by its URI, and serializes both as
 * attributes through a javolution format. Colors are converted to and from CSS text with
 * CSS2ColorConverter. Read and write each run the shared base format first, then handle the color
 * and outputUri attributes. A new instance and an element with missing attributes both end up with
 * DEFAULT_COLOR and an empty URI.
 */
package com.briberia.monako.data.bean.audio;

import com.briberia.commons.converter.CSS2ColorConverter;
import com.briberia.monako.data.bean.AbstractBean;

import java.awt.Color;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * This bean represents the audio monitoring color of an audio output,
 * identified by its URI.
 */
public class AudioMonitoringColorBean extends AbstractBean implements XMLSerializable {
    private static final long serialVersionUID = -808390938977506004L;
    
    /**
     * DEFAULT_COLOR is declared further down, but it is static and so is initialized before any
     * instance field uses it.
     */
    private Color color = DEFAULT_COLOR;
    private String outputUri = "";
    
    private static final String COLOR_TAG = "color";
    public static final String OUTPUT_URI_TAG = "outputUri";
    
    /** The default color. */
    public static final Color DEFAULT_COLOR = new Color(74, 74, 210);
    
    protected static final XMLFormat<AudioMonitoringColorBean> AUDIO_MONITORING_XML_FORMAT = new XMLFormat<AudioMonitoringColorBean>(
            AudioMonitoringColorBean.class) {
        
        @Override
        public void read(InputElement xml, AudioMonitoringColorBean bean) throws XMLStreamException {
            XML_FORMAT.read(xml, bean);
            
            // When the attribute is missing, DEFAULT_COLOR is turned into text and parsed back, so
            // the result is the color (74, 74, 210).
            bean.setColorAsText(xml.getAttribute(COLOR_TAG, CSS2ColorConverter.colorToText(AudioMonitoringColorBean.DEFAULT_COLOR)));
            // A missing attribute gives the empty string, which matches the field's initial value.
            bean.setOutputUri(xml.getAttribute(OUTPUT_URI_TAG, ""));
        }
        
        @Override
        public void write(AudioMonitoringColorBean bean, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(bean, xml);
            // The color is written as CSS text through the private helper, which is the same
            // format the read path parses.
            xml.setAttribute(COLOR_TAG, bean.getColorAsString());
            xml.setAttribute(OUTPUT_URI_TAG, bean.getOutputUri());
        }
    };
    
    /**
     * Return the color configured for the I/O.
     * 
     * @return the color.
     */
    public Color getColor() {
        return color;
    }
    
    /**
     * Set the audio monitoring color for the current output.
     * 
     * @param color
     *            the color
     */
    public void setColor(final Color color) {
        this.color = color;
    }
    
    /**
     * A null uri is stored as given, with no check.
     */
    public void setOutputUri(final String uri) {
        this.outputUri = uri;
    }
    
    public String getOutputUri() {
        return this.outputUri;
    }
    
    /**
     * This helper and setColorAsText are private and are called only by the nested XML format.
     */
    private String getColorAsString() {
        return CSS2ColorConverter.colorToText(color);
    }
    
    private void setColorAsText(final String color) {
        this.color = CSS2ColorConverter.textToColor(color);
    }
}
