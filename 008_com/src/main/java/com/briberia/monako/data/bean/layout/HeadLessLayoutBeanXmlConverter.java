/*
 * Converts a HeadLessLayoutBean to and from XML text with Commons Betwixt. Writing can start with
 * an XML declaration and uses a base-class writer set to put primitives in attributes and skip id
 * mapping, with "headlessLayout" as the root tag. Parsing builds a new reader with the same two
 * options, maps that root tag to HeadLessLayoutBean and registers StringHolder, so the text
 * property can be read back. These settings must stay in step on both sides, or parse will no
 * longer read what toXmlString writes.
 */
package com.briberia.monako.data.bean.layout;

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

/**
 * Converter custom XML parser for the HeadLessLayoutBean.
 */
public final class HeadLessLayoutBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {
	private static final Log log = LogFactory.getLog(HeadLessLayoutBeanXmlConverter.class);

	/**
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#toXmlString(com.briberia.monako.data.bean.Bean,
	 *      boolean)
	 *
	 */
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// Checked only when assertions are enabled; without them any bean is written under the
		// layout tag.
		assert (aBean instanceof HeadLessLayoutBean) : "The bean must be a HeadLessLayoutBean";

		String result = null;
		StringWriter outputWriter = new StringWriter();
		if (withXmlDeclaration) {
			// Written to the writer before the bean, so the declaration ends up at the start of
			// the returned string.
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		}

		BeanWriter writer = getBeanWriter(outputWriter);

		// Write primitive properties as attributes
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives(true);
		// The reader in parse turns this option off too; changing only one side breaks round
		// trips.
		writer.getBindingConfiguration().setMapIDs(false);

		try {
			writer.write(HeadLessLayoutBean.HEADLESSLAYOUT_TAG, aBean);

			result = outputWriter.toString();
		} catch (IntrospectionException e) {
			// The three checked failures are turned into IllegalArgumentException with the message
			// only; the cause is dropped.
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}

		return result;
	}

	/**
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#parse(java.lang.String)
	 */
	public Bean parse(String xml) throws XmlParserException {
		HeadLessLayoutBean bean = null;
		// Passing null here throws NullPointerException from the StringReader constructor, outside
		// the wrapped exceptions.
		StringReader sreader = new StringReader(xml);

		try {
			BeanReader reader = new BeanReader();
			// Refuse DOCTYPE declarations so no external entities get resolved
			try {
				// When the parser does not accept this feature, the failure is only logged and
				// parsing continues.
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException | SAXException e) {
				log.warn("Cannot disable DOCTYPE declarations", e);
			}
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);
			reader.getBindingConfiguration().setMapIDs(false);
			try {
				// This tag mapping is what lets the cast below succeed for a "headlessLayout"
				// root; if registering fails, it is only logged.
				reader.registerBeanClass(HeadLessLayoutBean.HEADLESSLAYOUT_TAG, HeadLessLayoutBean.class);
				reader.registerBeanClass(StringHolder.class);
			} catch (IntrospectionException e) {
				log.error("Cannot create HeadLessLayoutBeanXmlConverter", e);
			}
			bean = (HeadLessLayoutBean) reader.parse(sreader);
			reader.clear();

			// Turns a null result into an exception, so a successful call always returns a bean.
			if (null == bean) {
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");
			}
		} catch (IOException ex) {
			// Unlike the write side, read failures keep their cause in the XmlParserException.
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex) {
			throw new XmlParserException("parse - Cannot parse the bean.", ex);
		}
		return bean;
	}
}
