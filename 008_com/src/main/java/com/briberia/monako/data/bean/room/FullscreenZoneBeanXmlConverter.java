/*
 * Turns a FullscreenZoneBean into XML and back with Betwixt. toXmlString writes it under
 * FullscreenZoneBean.TAG with primitive properties as attributes and no ID mapping. parse sets up
 * a BeanReader with the same two settings and the class registrations it needs, so XML written by
 * one side is read by the other. Output failures become IllegalArgumentException, and input
 * failures become XmlParserException.
 */
package com.briberia.monako.data.bean.room;

import com.briberia.commons.generic.RealCoordinates;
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

public final class FullscreenZoneBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

    private static final Log log = LogFactory.getLog(FullscreenZoneBeanXmlConverter.class);

	@Override
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// Checked only when assertions are enabled; otherwise any bean reaches the writer.
		assert (aBean instanceof FullscreenZoneBean) : "The bean must be a FullscreenZoneBean";
		
		String result = null;
		StringWriter outputWriter = new StringWriter();
		
		if (withXmlDeclaration) {
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }

		BeanWriter writer = getBeanWriter( outputWriter );
		// write primitive properties as attributes
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives( true );
		
		// Without ID mapping Betwixt writes no id or idref attributes, matching the reader's
		// setting in parse.
		writer.getBindingConfiguration().setMapIDs( false );
		
		try {
			writer.write( FullscreenZoneBean.TAG, aBean);
			
			result = outputWriter.toString();
		} catch (IntrospectionException e) {
			// Only the message of the cause is kept in the new exception.
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		
		return result;
	}

	public Bean parse(String xml) throws XmlParserException {
		FullscreenZoneBean bean = null;
		StringReader sreader = new StringReader( xml );
		try {
			BeanReader reader = new BeanReader();
			// do not resolve external entities
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException | SAXException e) {
				// Parsing goes on even if the underlying parser rejects these features; only a
				// warning is logged.
				log.warn("Cannot disable external entities", e);
			}
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives( true );
			reader.getBindingConfiguration().setMapIDs( false );
			
            try {
                // Binds the root element name to FullscreenZoneBean and registers RealCoordinates,
                // the type of position and dimension; an introspection failure is only logged, and
                // parsing still runs.
                reader.registerBeanClass(FullscreenZoneBean.TAG, FullscreenZoneBean.class);
                reader.registerBeanClass(RealCoordinates.class);
            } catch (IntrospectionException e) {
                log.error("Cannot create FullscreenZoneBeanXmlConverter", e);
            }
			
			// The cast expects the root to map to FullscreenZoneBean; reader.clear() afterwards
			// drops the reader's parse state.
			bean = (FullscreenZoneBean) reader.parse( sreader );
			reader.clear();
			// A document yielding no root object is reported as XmlParserException, like an I/O or
			// SAX failure.
			if (bean == null) {
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");
			}
		} catch (IOException ex) {
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex) {
			throw new XmlParserException("parse - Cannot parse the bean.", ex);
		}
		return bean;
	}

}
