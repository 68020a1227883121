/*
 * Converts MultiHeadLayoutBean to and from XML text with Apache Commons Betwixt. Writing and
 * reading apply the same introspection settings (primitives as attributes, no ID mapping,
 * unwrapped collections and LayoutNameMapper for names), so output from toXmlString maps back
 * through parse; changing one side without the other breaks that round trip. Failures surface as
 * IllegalArgumentException when writing and XmlParserException when reading.
 */
package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

public final class MultiHeadLayoutBeanXmlConverter 
	extends AbstractBeanXmlConverter implements XmlBeanConverter {
	
    private static final Log log = LogFactory.getLog(MultiHeadLayoutBeanXmlConverter.class);

    public MultiHeadLayoutBeanXmlConverter() {
    }

    public String toXmlString( Bean aBean, boolean withXmlDeclaration ) {
        // Asserts run only when enabled; otherwise any bean is written under the layout tag.
        assert ( aBean instanceof MultiHeadLayoutBean ) : "The bean must be a MultiHeadLayoutBean";
        String result = null;

        StringWriter outputWriter = new StringWriter();
        // The declaration is written by hand into the same buffer before Betwixt appends the body.
        if ( withXmlDeclaration ) {
            outputWriter.write( "<?xml version=\"1.0\"?>\n" );
        }

        BeanWriter writer = getBeanWriter( outputWriter );
        XMLIntrospector introspector = writer.getXMLIntrospector();
        // Primitives such as headId become attributes, which LayoutNameMapper renames, e.g. headId
        // to id.
        introspector.getConfiguration().setAttributesForPrimitives(true);
        writer.getBindingConfiguration().setMapIDs(false);
        // Without wrapping, each head appears directly under the root instead of inside a
        // collection element.
        writer.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
        writer.getXMLIntrospector().getConfiguration().setElementNameMapper(LayoutNameMapper.getInstance());
        writer.getXMLIntrospector().getConfiguration().setAttributeNameMapper(LayoutNameMapper.getInstance());

        try {
            // The root element name is passed explicitly, matching the name the mapper gives the
            // MultiHeadLayoutBean type.
            writer.write(MultiHeadLayoutBean.BEAN_TAG, aBean);
            result = outputWriter.toString();
        } catch ( IntrospectionException e ) {
            // Only the cause's message is kept; the original exception is not attached.
            throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: "+ e.getMessage() );
        } catch ( IOException e ) {
            throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: "+ e.getMessage() );
        } catch ( SAXException e ) {
            throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: "+ e.getMessage() );
        }
        return result;
    }

    public Bean parse(String xml) throws XmlParserException
    {
        MultiHeadLayoutBean bean = null;
        StringReader sreader = new StringReader(xml);
        try {
            BeanReader reader = new BeanReader();
            // Do not resolve external entities
            try {
                // Failing to set these features is only logged, and parsing then continues with
                // the parser's defaults.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch ( ParserConfigurationException | SAXException ex ) {
                log.error( ex );
            }
            XMLIntrospector introspector = reader.getXMLIntrospector();
            introspector.getConfiguration().setAttributesForPrimitives(true);
            reader.getBindingConfiguration().setMapIDs(false);
            reader.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
            reader.getXMLIntrospector().getConfiguration().setElementNameMapper(LayoutNameMapper.getInstance());
            reader.getXMLIntrospector().getConfiguration().setAttributeNameMapper(LayoutNameMapper.getInstance());
            try {
                // Both classes are registered so the root and the nested head elements each bind
                // to a bean; registration failure is only logged.
                reader.registerBeanClass(MultiHeadLayoutBean.class);
                reader.registerBeanClass(SingleHeadLayout.class);
            } catch ( IntrospectionException ex ) {
                log.error( ex );
            }

            bean = (MultiHeadLayoutBean)reader.parse( sreader );
            // clear is called after the result is taken, and a null result is then reported as a
            // parse failure.
            reader.clear();
            if ( bean == null ) {
                throw new XmlParserException( "parse - Cannot parse the String to a Bean." );
            }
        } catch ( IOException ex ) {
            throw new XmlParserException( "parse - An i/o error occured while parsing the bean.", ex );
        } catch ( SAXException ex ) {
            throw new XmlParserException( "parse - Cannot parse the bean.", ex );
        }
        return bean;
    }

}
