package com.briberia.monako.data.bean.font;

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
 * The FontBeanXmlConverter used to convert a given FontBean to XML, or to parse its XML representation into a bean.
 */
public final class FontBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

    /** Apache Commons Logging. **/
    private static final Log log = LogFactory.getLog(FontBeanXmlConverter.class);
    
    /** The attribute's XML tag */
    public static final String TAG = "font";

    /**
     * Converts a Font bean into an XML String, with or without an XML declaration.
     * 
     * @param aBean A FontBean.
     * @param isXmlDeclarationNeeded (boolean): Tells whether a declaration (e.g. <?xml version="1.0" ?>) is needed.
     * @throws IllegalArgumentException An unchecked exception that indicates an error.
     * @return A String containing the XML representation of the font, with or without an XML declaration.
     */
    @Override
    public String toXmlString(final Bean aBean, final boolean isXmlDeclarationNeeded) {

        // Check the consistency of the operation
        assert aBean instanceof FontBean : "The bean must be a FontBean"; //$NON-NLS-1$

        // The type check above runs only when assertions are enabled; otherwise any bean is
        // written under the font tag.
        String r = null;

        // Start with the xml declaration if requested
        final StringWriter outputWriter = new StringWriter();

        if(isXmlDeclarationNeeded) {
            // The declaration goes into the buffer before the bean writer is attached, so it comes
            // first in the output.
            outputWriter.write("<?xml version=\"1.0\"?>\n"); //$NON-NLS-1$
        }

        // Get our bean writer
        final BeanWriter writer = getBeanWriter(outputWriter);
		// These two options must match the ones set in parse, or a written font will not read back
		// the same way.
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives(true);
		writer.getBindingConfiguration().setMapIDs(false);

        try {
        	
	        // Write the bean and return the result
	        writer.write(TAG, aBean);
		
        	// The result includes the declaration when one was requested, because both share the
        	// same buffer.
        	r = outputWriter.toString();
        	
        } catch (final IntrospectionException error) {

            // All three checked failures become IllegalArgumentException with only the message
            // kept; the cause is not attached.
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + error.getMessage()); //$NON-NLS-1$

        } catch (final IOException error) {

            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + error.getMessage()); //$NON-NLS-1$

        } catch (final SAXException error) {

            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: " + error.getMessage()); //$NON-NLS-1$

        }

        // Return the resulting string
        return r;
    }

    /**
     * Creates a FontBean from its XML definition.
     * 
     * @param aXmlString (String): An XML Definition of a FontBean.
     * @throws XmlParserException A catchable exception when there's an error during the XML parsing.
     * @return a Bean that is actually a FontBean, unpacked from the XML file.
     */
    public Bean parse(final String aXmlString) throws XmlParserException {

        FontBean r = null;

        // A null string fails in the StringReader constructor with NullPointerException, before
        // any parsing starts.
        try {

            // Get a reader and parse the bean
            final StringReader inputReader = new StringReader(aXmlString);
            // A new reader is built on every call, so registration and options never carry over
            // between parses.
            final BeanReader reader = new BeanReader();
    		XMLIntrospector introspector = reader.getXMLIntrospector();
    		introspector.getConfiguration().setAttributesForPrimitives(true);
    		reader.getBindingConfiguration().setMapIDs(false);

            try {
                // Discover the class that handles this type of bean
                reader.registerBeanClass(TAG, FontBean.class);
            } catch(final IntrospectionException e) {             
                // A registration failure is only logged, and parsing still goes ahead.
                log.error(e);
            }
            
            // Parse the file
            r = (FontBean) reader.parse(inputReader);
            reader.clear();

            // A null result becomes an XmlParserException, so this method never returns null.
            if (r == null) {
                throw new XmlParserException("parse - Cannot parse the String to a Bean."); //$NON-NLS-1$
            }


        } catch (final IOException error) {

            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", error); //$NON-NLS-1$

        } catch (final SAXException error) {

            throw new XmlParserException("parse - Cannot parse the bean.", error); //$NON-NLS-1$

        }

        return r;
    }
}
