/*
 * Converts a LevelBean to and from an XML string with Betwixt. Both directions give the
 * introspector the same settings: primitive properties become attributes, IDs are not mapped, and
 * LevelNameMapper names the LevelBean type "level". Output written by toXmlString can therefore be
 * read back by parse. parse also registers LevelBean with the reader and turns a null or failed
 * result into XmlParserException.
 */
package com.briberia.monako.data.bean.channel;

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

/**
 * LevelBeanXmlConverter
 * <p/>
 * Handle transformation to and from XML for a LevelBean.
 * 
 *
 */
public final class LevelBeanXmlConverter extends AbstractBeanXmlConverter implements
		XmlBeanConverter
{

	/**
	 * Log the LevelBeanXmlConverter.
	 */
	private static final Log log = LogFactory.getLog(LevelBeanXmlConverter.class);

	/**
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#toXmlString(com.briberia.monako.data.bean.Bean,boolean)
	 */
	public String toXmlString(Bean aBean, boolean withXmlDeclaration)
	{
		// The assert runs only when assertions are enabled, so callers must pass a LevelBean
		// themselves.
		assert (aBean instanceof LevelBean) : "The bean must be a LevelBean";
		String result = null;
		StringWriter outputWriter = new StringWriter();
		// The declaration goes into the StringWriter before the bean, so it heads the returned
		// string.
		if (withXmlDeclaration)
			outputWriter.write("<?xml version=\"1.0\"?>\n");

		BeanWriter writer = getBeanWriter(outputWriter);

		// This output format has all primitive properties as attributes, and IDs are not mapped.
		XMLIntrospector introspector = writer.getXMLIntrospector();
		// These settings must match the ones in parse, or parse would not read back what this
		// method writes.
		introspector.getConfiguration().setAttributesForPrimitives(true);
		writer.getBindingConfiguration().setMapIDs(false);

		writer.getXMLIntrospector().getConfiguration().setElementNameMapper(
				LevelNameMapper.getInstance());

		try
		{
			// The root element name "level" matches the mapper entry for the LevelBean type.
			writer.write("level", aBean);
			result = outputWriter.toString();
			return result;
		} catch (IntrospectionException e)
		{
                    // Each checked failure becomes an IllegalArgumentException that keeps only the
                    // message of the cause.
                    throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (IOException e)
		{
                    throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (SAXException e)
		{
                    throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}

	}


	/**
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#parse(java.lang.String)
	 */
	public Bean parse(String xml) throws XmlParserException
	{
		LevelBean bean = null;
		StringReader sreader = new StringReader(xml);
		try
		{
			BeanReader reader = new BeanReader();

			// Do not resolve external entities
			try
			{
				// If a feature cannot be set, the error is only logged and parsing goes ahead.
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ex)
			{
				log.error(ex);
			} catch (SAXException ex)
			{
				log.error(ex);
			}

			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);
			reader.getBindingConfiguration().setMapIDs(false);

			reader.getXMLIntrospector().getConfiguration().setElementNameMapper(
					LevelNameMapper.getInstance());
			try
			{
				// If registration throws, the error is logged and parse still runs.
				reader.registerBeanClass(LevelBean.class);
			} catch (IntrospectionException ex)
			{
				log.error(ex);
			}

			bean = (LevelBean) reader.parse(sreader);

			reader.clear();
			// A null result, such as a document with no element bound to LevelBean, is reported as
			// XmlParserException.
			if (bean == null)
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");
			return bean;

		} catch (IOException ex)
		{
			// Unlike toXmlString, the cause is kept in the thrown exception.
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex)
		{
			throw new XmlParserException("parse - Cannot parse the bean.", ex);
		}

	}

}
