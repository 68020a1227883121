/*
 * Converts a DeviceNetworkBean to XML under a device-network root element and reads it back with
 * Betwixt. Writer and reader both put primitive properties in attributes and disable ID mapping,
 * so what one writes the other can read. parse registers the bean class under the same
 * DEVICE_NETWORK_TAG that toXmlString writes, plus LinkBean for the items of the link list. No
 * custom name mapper is installed here, so other element names come from Betwixt's default naming.
 */
package com.briberia.monako.data.bean.equipmentlayout;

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
 * <p>
 * DeviceNetworkBeanXmlConverter
 * </p>
 * <p>
 * Description: converts the device network bean to xml and brings it back to a java object
 * </p>
 */
public final class DeviceNetworkBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter
{

	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T A N T S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	private static final Log log = LogFactory.getLog( DeviceNetworkBeanXmlConverter.class );
	
	/**
	 * Root element name used both when writing and when registering the class for reading, so the
	 * two directions stay in step.
	 */
	public static final String DEVICE_NETWORK_TAG = "device-network";


	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toXmlString( Bean aBean, boolean withXmlDeclaration )
	{
		// Checked only when assertions are enabled.
		assert (aBean instanceof DeviceNetworkBean) : "The bean must be a DeviceNetworkBean";
		String result = null;
		StringWriter outputWriter = new StringWriter();

		try
		{
			BeanWriter writer = getBeanWriter( outputWriter );
			XMLIntrospector introspector = writer.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives( true );
			writer.getBindingConfiguration().setMapIDs( false );

			if ( withXmlDeclaration )
			{
				// Written into the buffer before writer.write, so it precedes the root element.
				outputWriter.write( "<?xml version=\"1.0\"?>\n" );
			}

			writer.write( DEVICE_NETWORK_TAG, aBean );
			
			result = outputWriter.toString();
		} catch ( IntrospectionException e )
		{
			// Each failure becomes an IllegalArgumentException holding only the message; the cause
			// is not attached.
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		} catch ( IOException e )
		{
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		} catch ( SAXException e )
		{
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		}

		return result;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public Bean parse( String aXmlString ) throws XmlParserException
	{
		DeviceNetworkBean result = null;
		try
		{
			StringReader inputReader = new StringReader( aXmlString );
			BeanReader reader = new BeanReader();
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives( true );
			reader.getBindingConfiguration().setMapIDs( false );
			try
			{
				// Registering under an explicit name binds device-network to this class regardless
				// of how the name mapper would name it.
				reader.registerBeanClass( DEVICE_NETWORK_TAG, DeviceNetworkBean.class );
				reader.registerBeanClass( LinkBean.class );
			} catch ( IntrospectionException ex )
			{
				// Registration failures are logged, not thrown, and parsing still runs.
				log.error( ex );
			}

				result = (DeviceNetworkBean) reader.parse( inputReader );
				reader.clear();

			// A document whose root is not a registered element gives null, which becomes an
			// XmlParserException.
			if ( result == null )
				throw new XmlParserException( "parse - Cannot parse the String to a Bean." );
		} catch ( IOException ex )
		{
			throw new XmlParserException( "parse - An i/o error occured while parsing the bean.", ex );
		} catch ( SAXException ex )
		{
			throw new XmlParserException( "parse - Cannot parse the bean.", ex );
		}

		return result;
	}
}
