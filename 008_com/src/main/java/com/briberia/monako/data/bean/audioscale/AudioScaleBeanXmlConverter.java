/*
 * Turns an AudioScaleBean into XML text and back with Betwixt. The constructor registers BeanUtils
 * converters for the ballistic, unit and type values in the static ConvertUtils registry, and
 * reading uses that registry to turn attribute text into those values. toXmlString and parse set
 * up the introspector in the same way: primitives are written as attributes, id mapping is off,
 * the binding strategy treats the three audio value types as primitives, and the element name
 * mapper renames elements. Both sides must keep the same settings for parse to read back what
 * toXmlString writes.
 */
package com.briberia.monako.data.bean.audioscale;

import com.briberia.monako.data.AudioBallistic;
import com.briberia.monako.data.AudioType;
import com.briberia.monako.data.AudioUnit;
import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanReader;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;

/**
 * Converts a {@link AudioScaleBean} Bean to and from its
 * XML form using Apache Commons Betwixt.
 */
public final class AudioScaleBeanXmlConverter 
											extends AbstractBeanXmlConverter 
											implements XmlBeanConverter {

	/**
	 * Commons Logging logger.
	 */
    private static final Log log = LogFactory.getLog(AudioScaleBeanXmlConverter.class);

    //=========================================================================
    //Public Methods
    //=========================================================================
    
    /**
     * Registers the converters for the audio ballistic, unit and type values.
     */
    public AudioScaleBeanXmlConverter() {
        // ConvertUtils keeps one registry for the whole process, so each new instance registers
        // these classes again and replaces any converter registered for them before. The
        // converters have no default value, so text they cannot read makes conversion throw.
        ConvertUtils.register(new AudioBallisticConverter(), AudioBallistic.class);
		ConvertUtils.register(new AudioUnitConverter(), AudioUnit.class);
		ConvertUtils.register(new AudioTypeConverter(), AudioType.class);
    }

	/**
	 * Writes the specified bean as XML.
	 * 
	 * @return the XML representation of the bean as a String.
	 */
	@Override
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// This check runs only when assertions are enabled.
		assert(aBean instanceof AudioScaleBean) : "The bean must be an AudioScaleBean";
	    String result = null;
	    StringWriter outputWriter = new StringWriter();
	    if (withXmlDeclaration) {
	    	// The declaration goes into the buffer before the bean is written, so it stays at the
	    	// very start of the result.
	    	outputWriter.write("<?xml version=\"1.0\"?>\n");
	    }
	    BeanWriter writer = getBeanWriter(outputWriter);
	    XMLIntrospector introspector = writer.getXMLIntrospector();
	    // Properties bound as primitives, including the three audio value types, become attributes
	    // rather than child elements.
	    introspector.getConfiguration().setAttributesForPrimitives( true );
	    // Turns off Betwixt's id and idref attributes, so each object is written out in full.
	    writer.getBindingConfiguration().setMapIDs( false );
	    introspector.getConfiguration().setTypeBindingStrategy(AudioScaleTypeBindingStrategy.getInstance());
	    introspector.getConfiguration().setElementNameMapper(AudioScaleElementNameMapper.getInstance());
	    try {
	        // "scale" is the root element name, the same name the name mapper gives AudioScaleBean
	        // when parse registers it.
	        writer.write("scale", aBean);
	        result = outputWriter.toString();
	    } catch (IntrospectionException e) {
	        // The three checked failures are rethrown as IllegalArgumentException with only the
	        // message, without the original exception as cause.
	        throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
	    } catch (IOException e) {
	        throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		} catch (SAXException e) {
			throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + e.getMessage());
		}
	    return result;
	}

	/**
	 * Parses and returns the specified XML String representation of a Bean object.
	 * 
	 * @param aXmlString The Bean as an XML String.
	 * @return The parsed bean.
	 * @throws XmlParserException When operation fails.
	 */
	public Bean parse(String aXmlString) throws XmlParserException {
	    AudioScaleBean result = null;
	    try {
	        StringReader inputReader = new StringReader(aXmlString);
	        // A new reader is built on every call, so no reader state is shared between parses.
	        BeanReader reader = new BeanReader();
	        // Configure the reader
	        XMLIntrospector introspector = reader.getXMLIntrospector();
		    introspector.getConfiguration().setAttributesForPrimitives( true );
		    // These settings must match those in toXmlString.
		    reader.getBindingConfiguration().setMapIDs( false );
		    introspector.getConfiguration().setTypeBindingStrategy(AudioScaleTypeBindingStrategy.getInstance());
		    introspector.getConfiguration().setElementNameMapper(AudioScaleElementNameMapper.getInstance());
	        // Register the beans classes
	        try {
				// Registering the classes is what lets the reader map their elements to objects.
				// If introspection fails, the error is only logged, and parsing goes on with the
				// classes registered before the failure.
				reader.registerBeanClass(AudioScaleBean.class);
				reader.registerBeanClass(ZoneColor.class);
				reader.registerBeanClass(ZoneLimit.class);
				reader.registerBeanClass(DynamicTablePoint.class);
				reader.registerBeanClass(Tick.class);
				reader.registerBeanClass(Label.class);
				
			} catch (IntrospectionException ex) {
				log.error(ex);
			}
	        // Parse the String
	        result = (AudioScaleBean) reader.parse(inputReader);
			// Clear the reader
			reader.clear();
	        // A null result is reported as XmlParserException instead of being returned.
	        if (result == null) {
	            throw new XmlParserException("parse - Cannot parse the String to a Bean.");
	        } 
	    } catch (IOException ex) {
	        // IO and SAX failures are wrapped with their cause kept. The XmlParserException thrown
	        // for a null result is not caught by these handlers.
	        throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
	    } catch (SAXException ex) {
	        throw new XmlParserException("parse - Cannot parse the bean.", ex);
	    }
	    return result;
	}
	
}
