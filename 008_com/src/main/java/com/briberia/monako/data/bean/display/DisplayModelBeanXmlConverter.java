/*
 * Converts a DisplayModelBean to XML text and back using Betwixt, with DisplayModelNameMapper
 * naming the bean class displayModel, the same name written as the root element. toXmlString takes
 * a writer from the base class over a StringWriter and returns that buffer's text. parse
 * configures a BeanReader the same way, registers the classes it may meet, and returns the object
 * it reads. Both directions put primitive properties in attributes and switch off ID mapping, so
 * these settings must change together or what one side writes the other cannot read.
 */
package com.briberia.monako.data.bean.display;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.awt.Dimension;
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
 * Converts a DisplayModelBean to XML and back.
 */
public final class DisplayModelBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

	/*
	 * --------------------------------------------------------------------- |
	 * Constants | ---------------------------------------------------------------------
	 */

	private static final Log log = LogFactory.getLog( DisplayModelBeanXmlConverter.class );

	/*
	 * --------------------------------------------------------------------- |
	 * Methods | ---------------------------------------------------------------------
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toXmlString( Bean aBean ) {

		// The single-argument form always asks for the XML declaration.
		return toXmlString( aBean, true );
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toXmlString( Bean aBean, boolean withXmlDeclaration ) {

		// Checked only when assertions are enabled; otherwise any Bean reaches the writer.
		assert ( aBean instanceof DisplayModelBean ) : "The bean must be a DisplayModelBean";
		String result = null;
		StringWriter outputWriter = new StringWriter();
		if ( withXmlDeclaration ) {
			// Written into the buffer before any bean output, so the declaration comes ahead of
			// the root element.
			outputWriter.write( "<?xml version=\"1.0\"?>\n" );
		}

		BeanWriter writer = getBeanWriter( outputWriter );
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives( true );
		// No id or idref attributes are generated, which matches the reader configuration in
		// parse.
		writer.getBindingConfiguration().setMapIDs( false );

		writer.getXMLIntrospector().getConfiguration().setElementNameMapper( DisplayModelNameMapper.getInstance());

		try {
			writer.write( "displayModel", aBean );
			result = outputWriter.toString();
		} catch ( IntrospectionException e ) {
			// Each of the three failures becomes an unchecked exception that carries only the
			// message text; the original exception is not attached.
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		} catch ( IOException e ) {
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		} catch ( SAXException e ) {
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Bean parse( String xml ) throws XmlParserException {

		DisplayModelBean bean = null;
		StringReader sreader = new StringReader( xml );
		try {
			BeanReader reader = new BeanReader();

			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives( true );
			reader.getBindingConfiguration().setMapIDs( false );

			// The mapper must be installed before registerBeanClass below, because registration
			// introspects the class and takes its element name from the configured mapper.
			reader.getXMLIntrospector().getConfiguration().setElementNameMapper( DisplayModelNameMapper.getInstance());
			try {
				reader.registerBeanClass( DisplayModelBean.class );
				reader.registerBeanClass( Dimension.class );
			} catch ( IntrospectionException ex ) {
				// A registration failure is only logged, and parsing still runs with whatever was
				// registered.
				log.error( ex );
			}
			// The cast expects the root element to be read as a DisplayModelBean.
			bean = (DisplayModelBean) reader.parse( sreader );
			
			reader.clear();

			// A document whose root matches no registered element yields null, which is reported
			// as XmlParserException.
			if ( bean == null ) { throw new XmlParserException( "parse - Cannot parse the String to a Bean." ); }
		} catch ( IOException ex ) {
			throw new XmlParserException( "parse - An i/o error occured while parsing the bean.", ex );
		} catch ( SAXException ex ) {
			throw new XmlParserException( "parse - Cannot parse the bean.", ex );
		}

		return bean;
	}
}
