/*
 * Converts an ImageBean to and from XML text with Commons Betwixt, apart from the Javolution
 * format defined in the bean itself. toXmlString can prepend an XML declaration, takes a writer
 * from the base class, sets it to write primitive properties as attributes without id mapping, and
 * writes the bean under the "image" tag. parse sets the same options on a new reader and registers
 * ImageBean under that tag along with BinaryHolder. Both sides must keep these settings alike, or
 * parse will not read what toXmlString writes.
 */
package com.briberia.monako.data.bean.image;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BinaryHolder;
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
 * Converter custom XML parser for the ImageBean.
 */
public final class ImageBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {
	private static final Log log = LogFactory.getLog(ImageBeanXmlConverter.class);

	/**
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#toXmlString(com.briberia.monako.data.bean.Bean,
	 *      boolean)
	 *
	 */
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// The assert runs only when assertions are enabled; otherwise any bean is written under
		// the "image" tag.
		assert (aBean instanceof ImageBean) : "The bean must be a ImageBean";

		String result = null;
		StringWriter outputWriter = new StringWriter();
		if (withXmlDeclaration) {
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		}

		BeanWriter writer = getBeanWriter(outputWriter);

		// Write primitive properties as attributes
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives(true);
		// Keeps Betwixt from adding id attributes; parse turns the same option off so that both
		// sides agree on the element layout.
		writer.getBindingConfiguration().setMapIDs(false);

		try {
			writer.write(ImageBean.IMAGE_TAG, aBean);

			// Taken from the StringWriter, so the result also holds the declaration written above
			// when one was asked for.
			result = outputWriter.toString();
		} catch (IntrospectionException e) {
			// Each checked writer failure becomes an unchecked IllegalArgumentException that
			// carries only the message text, not the cause.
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
		ImageBean bean = null;
		// A null xml makes the StringReader constructor throw NullPointerException before any
		// parsing starts.
		StringReader sreader = new StringReader(xml);

		try {
			BeanReader reader = new BeanReader();
			// Refuse DOCTYPE declarations so no external entities get resolved
			try {
				// If the feature cannot be set, the failure is only logged and parsing goes on.
				reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException | SAXException e) {
				log.warn("Cannot disable DOCTYPE declarations", e);
			}
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);
			reader.getBindingConfiguration().setMapIDs(false);
			try {
				// Mapping the "image" tag to ImageBean is what makes an "image" root element come
				// back as an ImageBean for the cast below; a failed registration is only logged.
				reader.registerBeanClass(ImageBean.IMAGE_TAG, ImageBean.class);
				reader.registerBeanClass(BinaryHolder.class);
			} catch (IntrospectionException e) {
				log.error("Cannot create ImageBeanXmlConverter", e);
			}
			bean = (ImageBean) reader.parse(sreader);
			reader.clear();

			// A null parse result is reported as XmlParserException, so callers never get null
			// back.
			if (null == bean) {
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");
			}
		} catch (IOException ex) {
			// I/O and SAX failures are wrapped with their cause kept, unlike the write side.
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex) {
			throw new XmlParserException("parse - Cannot parse the bean.", ex);
		}
		return bean;
	}
}
