/*
 * Converts CardBean objects to and from XML with Commons Betwixt, using the MAPPING string.
 * MAPPING names the root element card, wraps the property list in a properties element filled one
 * entry at a time through Properties.addProperty, and maps the control and calibration property
 * beans to control and parameter elements. toXmlString and parse each build their own Betwixt
 * writer or reader, apply the same two settings and register MAPPING before doing any work, so
 * text written by one can be read back by the other. Nothing is kept between calls apart from the
 * logger and the constants.
 */
package com.briberia.monako.data.bean.device;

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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Class CardBeanXmlConverter.
 * Utility class to convert <code>CardBean</code> into XML and vice-versa.
 *
 */
public class CardBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

    /** Logger. */
    private static Log log = LogFactory.getLog(CardBeanXmlConverter.class);

    /** The Betwixt XML mapping file. */
    public static final String MAPPING = "<betwixt-config>"
        + "<class name='" + CardBean.class.getName() + "'>"
        + "<element name='" + "card" + "'> "
        + "<addDefaults/> "
        + "</element> "
        + "</class> "
        + "<class name='" + Properties.class.getName() + "'>"
        + "<element name='" + "properties" + "'> "
        + "<element property='properties' updater='" + "addProperty" + "'/>"
        + "</element> "
        + "</class> "
        + "<class name='" + CalibrationPropertyBean.class.getName() + "'> "
        + "<element name='" + "parameter" + "'> "
        + "<addDefaults/> "
        + "</element> "
        + "</class> "
        + "<class name='" + ControlPropertyBean.class.getName() + "'> "
        + "<element name='" + "control" + "'> "
        + "<addDefaults/> "
        + "</element> "
        + "</class> "
        + "</betwixt-config>";
    /**
     * Default constructor.
     */
    public CardBeanXmlConverter() {
        super();
    }

    /**
     * Serialize <code>CardBean</code> into XML.
     *
     * @param aBean The bean to serialize.
     * @param withXmlDeclaration Whether to prepend the XML declaration.
     * @return the XML representation of the bean.
     * @throws IllegalArgumentException If some argument is not correct.
     */
    @Override
    public String toXmlString(final Bean aBean, final boolean withXmlDeclaration) {
        // Checked only when assertions are enabled; otherwise any Bean goes on to the writer and
        // is written under the card root element.
        assert (aBean instanceof CardBean) : "The bean must be a CardBean";

        String result = null;

        StringWriter outputWriter = new StringWriter();
        // The declaration goes into the buffer before the writer writes anything, so it comes
        // first in the returned string; with false the result starts at the card element.
        if (withXmlDeclaration) {
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }
        BeanWriter writer = getBeanWriter(outputWriter);

        XMLIntrospector introspector = writer.getXMLIntrospector();
        // Primitive and String properties become attributes instead of child elements; parse sets
        // the same flag so the reader looks for values where the writer put them.
        introspector.getConfiguration().setAttributesForPrimitives(true);
        // With ID mapping off, Betwixt adds no id or idref attributes; parse turns it off as well.
        writer.getBindingConfiguration().setMapIDs(false);

        try {
            // Registering the mapping before writing makes the element names from MAPPING apply
            // instead of the default names Betwixt derives from the classes.
            writer.getXMLIntrospector().register(new InputSource(new StringReader(MAPPING)));
        } catch (IntrospectionException e) {
            // Each failure here is logged and rethrown unchecked with only the original message
            // text; the exception itself is not attached as a cause.
            String msg = "Programming error: Unable to load mapping rules";
            log.error(msg, e);
            throw new IllegalArgumentException(msg + ":" + e.getMessage());
        } catch (IOException e) {
            String msg = "Programming error: Unable to load mapping rules";
            log.error(msg, e);
            throw new IllegalArgumentException(msg + ":" + e.getMessage());
        } catch (SAXException e) {
            String msg = "Programming error: Unable to load mapping rules";
            log.error(msg, e);
            throw new IllegalArgumentException(msg + ":" + e.getMessage());
        }

        try {
            // The root element is named by CardBean.TAG, which matches the element MAPPING gives
            // CardBean, so parse can recognise the output.
            writer.write(CardBean.TAG, aBean);
            result = outputWriter.toString();
        } catch (IntrospectionException e) {
            // Write failures are not logged; the caller sees an IllegalArgumentException carrying
            // only the message.
            throw new IllegalArgumentException("toXmlString - "
                + "Unable to transform the bean into XML: " + e.getMessage());
        } catch (IOException e) {
            throw new IllegalArgumentException("toXmlString - "
                + "Unable to transform the bean into XML: " + e.getMessage());
        } catch (SAXException e) {
            throw new IllegalArgumentException("toXmlString - "
                + "Unable to transform the bean into XML: " + e.getMessage());
        }
        return result;
    }

    /**
     * Create the bean given his XML representation.
     *
     * @param xmlString XML representation of the bean.
     * @return The new <code>CardBean</code> bean.
     * @throws XmlParserException If a given argument is
     *         incorrect, or during the parsing of the XML bean.
     */
    public Bean parse(final String xmlString) throws XmlParserException {
        // Typed as DeviceBean because the parsed root is cast to that superclass of CardBean.
        DeviceBean bean = null;

        // A null xmlString makes this constructor throw NullPointerException before any parsing
        // starts.
        StringReader sreader = new StringReader(xmlString);

        try {
            BeanReader reader = new BeanReader();

            // Do not resolve external entities in the parsed document
            try {
                // If the parser rejects either feature, only a warning is logged and parsing goes
                // on with the parser's default entity handling.
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ex) {
                log.warn("parse - Unable to disable external entities", ex);
            } catch (SAXException ex) {
                log.warn("parse - Unable to disable external entities", ex);
            }

            XMLIntrospector introspector = reader.getXMLIntrospector();
            introspector.getConfiguration().setAttributesForPrimitives(true);
            reader.getBindingConfiguration().setMapIDs(false);

            try {
                // This must come before registerBeanClass below so that those classes are
                // introspected with the element names from MAPPING; entries inside properties then
                // go through addProperty, which rejects a blank or repeated UID.
                reader.getXMLIntrospector().register(new InputSource(new StringReader(MAPPING)));
            } catch (IntrospectionException e) {
                String msg = "Programming error: Unable to load mapping rules";
                log.error(msg, e);
                throw new IllegalArgumentException(msg + ":" + e.getMessage());
            } catch (IOException e) {
                String msg = "Programming error: Unable to load mapping rules";
                log.error(msg, e);
                throw new IllegalArgumentException(msg + ":" + e.getMessage());
            } catch (SAXException e) {
                String msg = "Programming error: Unable to load mapping rules";
                log.error(msg, e);
                throw new IllegalArgumentException(msg + ":" + e.getMessage());
            }

            try {
                // All three calls share one try block, so the first introspection failure is only
                // logged and skips the registrations after it.
                reader.registerBeanClass(CardBean.class);
                reader.registerBeanClass(ControlPropertyBean.class);
                reader.registerBeanClass(CalibrationPropertyBean.class);
            } catch (IntrospectionException ex) {
                log.error(ex);
            }


            // Betwixt returns the object built for the root element, or null when that element
            // matched no registered class; a CardBean comes back typed as DeviceBean.
            bean = (DeviceBean) reader.parse(sreader);
            reader.clear();

            // A null result becomes a checked XmlParserException instead of being returned.
            if (bean == null) {
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }
        } catch (IOException ex) {
            // I/O and SAX errors are wrapped with their cause kept, unlike the mapping failures
            // above, which escape as IllegalArgumentException.
            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
        } catch (SAXException ex) {
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        }

        return bean;
    }
}
