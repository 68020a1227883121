/*
 * Turns a MachineConfigBean into XML with a Betwixt BeanWriter and back into a bean through
 * MachineConfigParser. On writing, simple properties become attributes of a "machine-config"
 * element. That is the element and attribute form the parser maps back onto the bean's setters.
 * Any Betwixt failure is rethrown as IllegalArgumentException, while parse failures surface as
 * XmlParserException.
 */
package com.briberia.monako.data.bean.executive;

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
 * MachineConfigBeanXmlConverter convert a MachineConfigBean into a XML string.
 *
 */
public class MachineConfigBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter
{
	@Override
	public String toXmlString(Bean aBean)
	{
		// The one-argument form always writes the XML declaration first.
		return toXmlString(aBean, true);
	}
	/**
	 * Convert the bean to a XML string.
	 * @param aBean The bean to be converted.
	 * @param withXmlDeclaration Whether the XML declaration is written first.
	 * @return The XML string (<em>not pretty formatted !</em>).
	 */
	@Override
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) 
	{
		// This check runs only with assertions enabled; otherwise any Bean is handed to Betwixt.
		assert aBean instanceof MachineConfigBean:"The bean must be an RoomSetBean";

		String result = null;
		final StringWriter outputWriter = new StringWriter();
		if (withXmlDeclaration)
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		final BeanWriter writer = getBeanWriter(outputWriter);

		final XMLIntrospector introspector = writer.getXMLIntrospector();
		// Properties come out as attributes, for example <machine-config machineInetAddress="..."
		// systemName="..."/>. These are what the parser's addSetProperties reads back.
		introspector.getConfiguration().setAttributesForPrimitives(true);
		// Turning off ID mapping keeps Betwixt's id/idref attributes out of the output.
		writer.getBindingConfiguration().setMapIDs(false);
		
		try	{
			writer.write("machine-config", aBean);
			result = outputWriter.toString();
		}
		catch (IntrospectionException e)
		{
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		catch (SAXException e)
		{
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.data.bean.XmlBeanConverter#parse(java.lang.String)
	 */
	public Bean parse(final String aXmlString) throws XmlParserException
	{
		// A new parser is built for each call because processConfiguration clears its Digester and
		// must not be shared across threads.
		final MachineConfigParser parser = new MachineConfigParser();
		return parser.processConfiguration(aXmlString);
	}
}
