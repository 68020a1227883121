/*
 * Turns an AudioBoxBean into XML with commons-betwixt and parses XML back through AudioBoxParser.
 * toXmlString can write an XML declaration into a StringWriter first. A BeanWriter then appends an
 * "audiobox" root element built by introspecting the bean. Each of the three checked exceptions
 * from betwixt is rethrown as an IllegalArgumentException that carries only the message.
 */
package com.briberia.monako.data.bean.audiobox;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanWriter;
import org.xml.sax.SAXException;

/**
 * A simple implementation for a Converter which takes an AudioBoxBean and converts it into an appropriate
 * xml-string.
 * 
 */
public final class AudioBoxBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {
    
    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.bean.AbstractBeanXmlConverter#toXmlString(com.briberia.monako.data.bean.Bean) .
     */
    @Override
    public String toXmlString(Bean aBean) {
        // The one-argument form always includes the XML declaration.
        return toXmlString(aBean, true);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.bean.AbstractBeanXmlConverter#toXmlString(com.briberia.monako.data.bean.Bean, boolean)
     */
    @Override
    public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
        // The assertion is checked only when assertions are enabled. Without them, any Bean is
        // introspected and written under the audiobox root.
        assert aBean instanceof AudioBoxBean : "The bean must be an AudioBoxBean";
        String result = null;
        StringWriter outputWriter = new StringWriter();
        
        if (withXmlDeclaration) {
            // The declaration is written before the BeanWriter appends anything, so it comes ahead
            // of the root element.
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }
        
        BeanWriter writer = new BeanWriter(outputWriter);
        XMLIntrospector introspector = writer.getXMLIntrospector();
        // Properties of simple type become attributes of their element, which is the form the
        // parser's addSetProperties rules copy back onto the bean.
        introspector.getConfiguration().setAttributesForPrimitives(true);
        
        // Turning off ID mapping keeps betwixt from adding id or idref attributes. Any object that
        // appears more than once is written out in full.
        writer.getBindingConfiguration().setMapIDs(false);
        // The prettyPrintEnabled flag comes from AbstractBeanXmlConverter and only changes layout,
        // not content.
        if (prettyPrintEnabled) {
            writer.enablePrettyPrint();
        }
        
        try {
            // The root name "audiobox" matches the root pattern that AudioBoxParser registers.
            writer.write("audiobox", aBean);
            result = outputWriter.toString();
        } catch (IntrospectionException e) {
            // Only the message of the original exception is kept. Its stack trace is not attached
            // as the cause.
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage()); }   // NOSONAR
        catch (IOException e) { // NOSONAR
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage()); }   // NOSONAR
catch (SAXException e) { // NOSONAR
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
        }
        
        return result;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.data.bean.AbstractBeanXmlConverter#parse(java.lang.String)
     */
    public Bean parse(String aXmlString) throws XmlParserException {
        // Each call builds a new parser, so no Digester state is shared between calls.
        AudioBoxParser parser = new AudioBoxParser();
        return parser.processConfiguration(aXmlString);
    }
    
}
