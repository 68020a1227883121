/*
 * Converts a RouterConfigBean to and from XML with Commons Betwixt under the router-config root
 * element. toXmlString and parse share the same introspection settings, so text from one reads
 * back through the other. Parse also registers StringHolder so the nested text can be bound.
 * Failures come back as IllegalArgumentException when writing and as XmlParserException when
 * parsing.
 */
package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.StringHolder;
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


public final class RouterConfigBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {


	    /** Logger */
	    private static final Log log = LogFactory.getLog(RouterConfigBeanXmlConverter.class);	

	    //  ===========================================================
	    // Methods
	    //  -----------------------------------------------------------

		public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
			// Only enforced with assertions enabled; otherwise any Bean reaches the writer.
			assert aBean instanceof RouterConfigBean : "The bean must be a RouterConfigBean";
	        
	        String result = null;
	        StringWriter outputWriter = new StringWriter();
			// The declaration goes into the buffer first, so it precedes the root element.
			if (withXmlDeclaration) {
			    outputWriter.write("<?xml version=\"1.0\"?>\n");
			}
	        BeanWriter writer = getBeanWriter(outputWriter);
	        XMLIntrospector introspector = writer.getXMLIntrospector();
	        // Primitives such as the two logical IDs are written as attributes, no id attributes
	        // are generated, and collection items are not wrapped in an extra element.
	        introspector.getConfiguration().setAttributesForPrimitives(true);
	        writer.getBindingConfiguration().setMapIDs(false);
	        writer.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
	        
	        try {
	            writer.write(RouterConfigBean.BEAN_TAG, aBean);
	    		result = outputWriter.toString();
	        } catch (IntrospectionException e) {
	            // Each checked failure becomes an unchecked IllegalArgumentException carrying only
	            // the original message.
	            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
	        } catch (IOException e) {
	            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
	        } catch (SAXException e) {
	            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
	        }
	        
	        return result;
		}

	    public Bean parse(String xml) throws XmlParserException {
	        RouterConfigBean bean = null;
	        StringReader sreader = new StringReader(xml);
	        try {
	            BeanReader reader = new BeanReader();
	            // do not resolve external entities in the parsed document
	            try {
	                // Turns off resolving of external entities; a parser that refuses is only
	                // logged, and parsing continues with its defaults.
	                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	            } catch (ParserConfigurationException e) {
	                log.warn("Cannot disable external entities", e);
	            } catch (SAXException e) {
	                log.warn("Cannot disable external entities", e);
	            }
	            XMLIntrospector introspector = reader.getXMLIntrospector();
	            // These settings must match the ones in toXmlString, or the text it writes would
	            // not bind back to the same properties.
	            introspector.getConfiguration().setAttributesForPrimitives(true);
	            reader.getBindingConfiguration().setMapIDs(false);
	            reader.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);
	            try {
	                // Maps the root element to the bean class and registers StringHolder for the
	                // text property; a failure is only logged, and a null parse result then raises
	                // XmlParserException.
	                reader.registerBeanClass(RouterConfigBean.BEAN_TAG, RouterConfigBean.class);
	                reader.registerBeanClass(StringHolder.class);	                
	                
	            } catch (IntrospectionException e) {
	                log.error("Cannot create RouterConfigBeanXmlConverter", e);
	            }
	            bean = (RouterConfigBean) reader.parse(sreader);
	            reader.clear();
	            if (bean == null) {
	                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
	            }
	        } catch (IOException ex) {
	            // I/O failures and malformed XML both surface as XmlParserException with the cause
	            // attached.
	            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
	        } catch (SAXException ex) {
	            throw new XmlParserException("parse - Cannot parse the bean.", ex);
	        }
	        return bean;
	    }

		
}
