package com.briberia.monako.data.bean.channel;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Handle the XML Conversion of a {@link ChannelBean} to an XML String and vice versa
 */
public final class ChannelBeanXmlConverter extends AbstractBeanXmlConverter
		implements XmlBeanConverter {

	private static final Log log = LogFactory.getLog(ChannelBeanXmlConverter.class);


	/**
	 * Creates a String which contains the xml representation of the aBean
	 * parameter. If there is an error, an IllegalArgumentException is thrown.
	 * 
	 * @param aBean the Bean to transform
	 * @param withXmlDeclaration a boolean passed by the caller to indicate if an
	 *        xml declaration should be included in the returned String
	 */
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// This check runs only with assertions enabled. Without them, any bean is written under
		// the "channel" root.
		assert aBean instanceof ChannelBean : "The bean must be an ChannelBean";

		String result = null;
		StringWriter outputWriter = new StringWriter();
		if (withXmlDeclaration) {
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		}

		BeanWriter writer = getBeanWriter(outputWriter);

		// XML DESCRIPTION AS ATTRIBUTES
		// Using getXMLIntrospector to configure the mapping of a property of
		// the bean to an xml attribute or element
		XMLIntrospector introspector = writer.getXMLIntrospector();
		// Primitive properties such as template become attributes. parse sets the same option.
		introspector.getConfiguration().setAttributesForPrimitives(true);

		// XML ID
		// Don't use the ID generator to create new uids
		writer.getBindingConfiguration().setMapIDs(false);
		
		// Map the channel types to their element names
		writer.getXMLIntrospector().getConfiguration().setElementNameMapper(ChannelNameMapper.getInstance());

		try {
			// The root name matches the mapper's name for ChannelBean, which is what lets parse
			// find the class.
			writer.write ("channel", aBean);

			result = outputWriter.toString();

		} catch (IntrospectionException e) {
			// Checked failures become unchecked IllegalArgumentException, keeping only the
			// message.
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: "
							+ e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: "
							+ e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: "
							+ e.getMessage());
		}
		return result;
	}

	/**
	 * Returns the Bean corresponding to the given xml string, or throws an
	 * exception if anything goes wrong
	 * @param xml the xmlText to parse
	 * @return the Bean resulting from the xml parsing
	 * @throws XmlParserException if anything goes wrong
	 */
	public Bean parse(String xml) throws XmlParserException {
		ChannelBean bean = null;
		// Created outside the try, so a null xml fails here with NullPointerException rather than
		// XmlParserException.
		StringReader sreader = new StringReader(xml);

		try {
			BeanReader reader = new BeanReader();

			// XML DESCRIPTION AS ATTRIBUTES
			// Using getXMLIntrospector to configure the mapping of a property
			// of the bean to an xml attribute or element
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);

			// XML ID
			// Don't use the ID generator to create new uids
			reader.getBindingConfiguration().setMapIDs(false);

			// Map the channel types to their element names
			reader.getXMLIntrospector().getConfiguration().setElementNameMapper(ChannelNameMapper.getInstance());

			// A registration failure is only logged. An unmatched root then shows up as the null
			// result below.
			try {
				reader.registerBeanClass(ChannelBean.class);
				reader.registerBeanClass(ChannelItemBean.class);
			} catch (IntrospectionException e) {
				log.error(e);
			}
			bean = (ChannelBean)reader.parse(sreader);
			// Drops the reader's parse state once the result has been taken.
			reader.clear();
			if (bean == null) {
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");
			}
		} catch (IOException e) {
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", e);
		} catch (SAXException e) {
			throw new XmlParserException("parse - Cannot parse the bean.", e);
		}
		return bean;
	}

}
