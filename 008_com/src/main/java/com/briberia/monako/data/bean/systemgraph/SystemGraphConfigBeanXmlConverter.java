package com.briberia.monako.data.bean.systemgraph;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.StringHolder;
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

public final class SystemGraphConfigBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

	private static final Log log = LogFactory.getLog(SystemGraphConfigBeanXmlConverter.class);

	@Override
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// This check only runs with assertions enabled; otherwise any Bean reaches the writer.
		assert (aBean instanceof SystemGraphConfigBean) : "The bean must be a SystemGraphConfigBean";

		String result = null;

		StringWriter outputWriter = new StringWriter();

		if (withXmlDeclaration) {
			// The declaration goes into the buffer before the BeanWriter writes, so it comes
			// before the root element.
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		}

		BeanWriter writer = getBeanWriter(outputWriter);

		// write primitive properties as attributes instead of elements
		XMLIntrospector introspector = writer.getXMLIntrospector();
		// These three settings must match the ones in parse, or the output will not read back.
		introspector.getConfiguration().setAttributesForPrimitives(true);

		// We don't use mapping id
		writer.getBindingConfiguration().setMapIDs(false);

		// We don't want to wrap collections inside an enclosing element
		writer.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);

		try	{
			// write the xml data for the bean
			writer.write(SystemGraphConfigBean.BEAN_TAG, aBean);
			result = outputWriter.toString();
		}
		catch (IntrospectionException e) {
			// The cause is dropped and only its message is kept in the unchecked exception.
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		catch (IOException e) {
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		catch (SAXException e) {
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}

		return result;
	}

	public Bean parse(String xml) throws XmlParserException
	{
		SystemGraphConfigBean bean = null;
		// A null xml fails here with NullPointerException rather than XmlParserException.
		StringReader sreader = new StringReader(xml);
		try	{
			// better get a BeanReader explicitly
			// than use BeanReader.parse(xml, ...) as it wouldn't allow to register its mappings
			final BeanReader reader = new BeanReader();

			// primitive properties are read from attributes instead of elements
			final XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);

			// We don't use mapping id
			reader.getBindingConfiguration().setMapIDs(false);

			// We don't want to wrap collections inside an enclosing element
			reader.getXMLIntrospector().getConfiguration().setWrapCollectionsInElement(false);

			// Set the rules for xml Beans2 parsing
			try	{
				reader.registerBeanClass(SystemGraphConfigBean.BEAN_TAG, SystemGraphConfigBean.class);
				reader.registerBeanClass(StringHolder.class);
			} catch (IntrospectionException e) {
				// A registration failure is only logged and parsing continues; an unmatched root
				// then leaves bean null, which is reported below.
				log.error("Cannot create SystemGraphConfigBeanXmlConverter", e);
			}
			// If the root maps to another class, the cast throws ClassCastException.
			bean = (SystemGraphConfigBean)reader.parse(sreader);
			reader.clear();
		} catch (IOException e) {
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", e);
		} catch (SAXException e) {
			throw new XmlParserException("parse - Cannot parse the bean.", e);
		}

		// The reader returns null when no registered root element matched.
		if( bean == null) {
			throw new XmlParserException("parse - Cannot parse the String to a Bean.");
		}

		return bean;
	}
}
