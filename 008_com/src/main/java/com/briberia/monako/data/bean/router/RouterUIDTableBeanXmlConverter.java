/*
 * Converts the RouterUIDTableBean singleton, together with its list of RouterUIDTableEntryBean
 * entries, to and from XML with Betwixt under the root element router-UID-table. toXmlString and
 * parse configure their writer and reader identically: primitives become attributes and no IDs are
 * mapped. This keeps the output of one readable by the other. Unlike the single-entry converter,
 * parse registers two classes, the table and its entry type.
 */
package com.briberia.monako.data.bean.router;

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
 * Implementation to parsing a RouterUIDTableBean from/to a XML String.
 * 
 */
public final class RouterUIDTableBeanXmlConverter extends
		AbstractBeanXmlConverter implements XmlBeanConverter {
	
	 /**
     * Logger.
     */
    private static final Log log = LogFactory.getLog( RouterUIDTableBeanXmlConverter.class );
    

	
	/**
	 * XML tag of the router UID table.
	 */
	public static final String ROUTER_UID_TABLE_TAG = "router-UID-table" ;

	/**
	 * @param aBean
	 * @param withXmlDeclaration
	 * @return XML String
	 */
	public String toXmlString( Bean aBean, boolean withXmlDeclaration ) {
		// Enforced only with assertions enabled; with them off, any Bean is written under the
		// table tag.
		assert( aBean instanceof RouterUIDTableBean ) 
			: "The bean must be a RouterUIDTableBean";
		String result = null;
		
		StringWriter outputWriter = new StringWriter();
		// Written first so the declaration precedes the table element in the result.
		if ( withXmlDeclaration ) {
			outputWriter.write( "<?xml version=\"1.0\"?>\n" );
		}
		BeanWriter writer = getBeanWriter( outputWriter );
		XMLIntrospector introspector = writer.getXMLIntrospector();
        // Primitive properties of the table and its entries are written as attributes; the reader
        // in parse uses the same setting.
        introspector.getConfiguration().setAttributesForPrimitives( true );
        // No id or idref attributes are emitted, matching the reader configuration in parse.
        writer.getBindingConfiguration().setMapIDs( false );

		try {			
			writer.write( ROUTER_UID_TABLE_TAG, aBean );
			// The buffer holds the optional declaration followed by the table element and its
			// entries.
			result = outputWriter.toString();
		} catch ( IntrospectionException e ) {
			// The checked exception's message is copied into the unchecked exception that is
			// thrown.
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: " +
					e.getMessage() );
		} catch ( IOException e ) {
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: " +
					e.getMessage() );
		} catch ( SAXException e ) {
			throw new IllegalArgumentException(
					"toXmlString - Unable to transform the bean into XML: " +
					e.getMessage() );	
		}
		return result;
	}

	
	/*
	 * @return RouterUIDTableBean
	 * 
	 * @see XmlBeanConverter#parse( java.lang.String )
	 */
	public Bean parse( String aXmlString ) throws XmlParserException {
		RouterUIDTableBean result = null;
		StringReader inputReader;

		try {
			// A null aXmlString fails here with NullPointerException, which is not caught below.
			inputReader = new StringReader( aXmlString );
			BeanReader reader = new BeanReader();
			try {
				// no DOCTYPE, so no external entities are resolved
				reader.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
			} catch ( ParserConfigurationException | SAXException ex ) {
				// An unsupported feature is only logged as a warning, and parsing continues with
				// the parser's defaults.
				log.warn( ex );
			}
			XMLIntrospector introspector = reader.getXMLIntrospector();
	        introspector.getConfiguration().setAttributesForPrimitives( true );
			reader.getBindingConfiguration().setMapIDs( false );
			try {
				// The root tag maps to the table class, while the entry class is registered under
				// its default element name so the nested entries can be bound as
				// RouterUIDTableEntryBean objects.
				reader.registerBeanClass( ROUTER_UID_TABLE_TAG, RouterUIDTableBean.class );
			    reader.registerBeanClass( RouterUIDTableEntryBean.class );
			} catch ( IntrospectionException ex ) {
				// A registration failure is only logged; the null check below still stops an empty
				// result.
				log.error( ex );
			}
			result = (RouterUIDTableBean) reader.parse( inputReader );
			// Clears the reader's state from this parse.
			reader.clear();
			// A null result becomes an XmlParserException, so parse returns either a table or an
			// exception.
			if ( result == null ) {
				throw new XmlParserException(
						"parse - Cannot parse the String to a Bean." );
			}
		} catch ( IOException ex ) {
			throw new XmlParserException(
					"parse - An i/o error occured while parsing the bean.", ex );
		} catch ( SAXException ex ) {
			throw new XmlParserException( "parse - Cannot parse the bean.", ex );
		}
		return result;
	}
}
