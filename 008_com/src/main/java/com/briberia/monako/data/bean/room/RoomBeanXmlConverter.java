/*
 * Converts a RoomBean to XML with Betwixt and back through RoomParser. toXmlString writes a room
 * root element with primitive properties as attributes, no ID mapping and every localFrame
 * attribute left out. parse builds the RoomBean with a new RoomParser on each call, then lets
 * validateHeadPosition shift overlapping heads apart.
 */
package com.briberia.monako.data.bean.room;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringWriter;

import org.apache.commons.betwixt.AttributeDescriptor;
import org.apache.commons.betwixt.ElementDescriptor;
import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.betwixt.strategy.ValueSuppressionStrategy;
import org.xml.sax.SAXException;

public final class RoomBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

	@Override
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		assert (aBean instanceof RoomBean) : "The bean must be an RoomBean";
		
		String result = null;
		StringWriter outputWriter = new StringWriter();
		
		if (withXmlDeclaration) {
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }

		BeanWriter writer = getBeanWriter( outputWriter );
		// write primitive properties as attributes
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives( true );
		
		writer.getBindingConfiguration().setMapIDs( false );
		writer.getBindingConfiguration().setValueSuppressionStrategy(
				new ValueSuppressionStrategy() {
					@Override
					public boolean suppressAttribute(AttributeDescriptor attributeDescriptor, String value) {
						// localFrame is dropped wherever it occurs; every other attribute and
						// every element follows Betwixt's default suppression rule.
						if (attributeDescriptor.getQualifiedName().equals("localFrame")) {
							return true;
						} else {
							return DEFAULT.suppressAttribute(attributeDescriptor, value);
						}
					}
					@Override
					public boolean suppressElement(ElementDescriptor element, String namespaceUri, String localName, String qualifiedName, Object value) {
						return DEFAULT.suppressElement(element, namespaceUri, localName, qualifiedName, value);
					}
				});
		
		try {
			// The root name room is the root path that RoomParser's rules expect.
			writer.write( "room", aBean );
			
			result = outputWriter.toString();
		} catch (IntrospectionException e) {
			// Checked exceptions become IllegalArgumentException carrying only the cause's
			// message.
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (IOException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
		
		return result;
	}

	public Bean parse(String aXmlString) throws XmlParserException {
	    RoomParser parser = new RoomParser();
	    // processConfiguration throws XmlParserException instead of returning null;
	    // validateHeadPosition can move heads, so the returned positions may differ from those in
	    // the XML.
	    RoomBean result = parser.processConfiguration(aXmlString);
	    if (result != null) {
	        result.validateHeadPosition();
	    }
        return result;
	}

}
