/*
 * Converts a ResolutionSettingsBean to and from XML whose root element is "resolution". Writing
 * uses the Betwixt BeanWriter supplied by the base class, set so that primitive properties become
 * attributes and no id attributes are added. Parsing uses a fresh Digester that creates one bean
 * at the root element and copies that element's attributes onto its properties.
 */
package com.briberia.monako.data.bean.head;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.betwixt.BindingConfiguration;
import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public final class ResolutionSettingsBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter {

    /**
     * Root element name used by both directions, so parse only builds a bean from documents whose
     * root carries this name.
     */
    private static final String TOP_LEVEL_NAME = "resolution";

    @Override
    public String toXmlString(final Bean aBean, final boolean withXmlDeclaration) {
        // Checked only when assertions are enabled; otherwise any bean is written under the same
        // root name.
        assert aBean instanceof ResolutionSettingsBean : "The bean must be an ResolutionSettingsBean";

        String result = null;

        final StringWriter outputWriter = new StringWriter();

        // The declaration goes into the StringWriter before the BeanWriter uses it, so it precedes
        // the root element.
        if (withXmlDeclaration) {
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }

        final BeanWriter writer = getBeanWriter(outputWriter);

        final XMLIntrospector introspector = writer.getXMLIntrospector();

        // Primitive properties become attributes of the root element, the form that
        // addSetProperties in parse reads back.
        introspector.getConfiguration().setAttributesForPrimitives(true);

        final BindingConfiguration binding = writer.getBindingConfiguration();
        // Stops Betwixt from adding id and idref attributes to the output.
        binding.setMapIDs(false);

        // Each of the three checked failures is rethrown as an unchecked IllegalArgumentException
        // that carries only the original message.
        try {
            writer.write(TOP_LEVEL_NAME, aBean);
            result = outputWriter.toString();
        } catch (final IntrospectionException e) {
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: "
                    + e.getMessage());
        } catch (final IOException e) {
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: "
                    + e.getMessage());
        } catch (final SAXException e) {
            throw new IllegalArgumentException("toXmlString - Unable to transform the bean into XML: "
                    + e.getMessage());
        }

        return result;
    }

    public Bean parse(final String xml) throws XmlParserException {

        final StringReader sreader = new StringReader(xml);

        try {

            final Digester      parser = new Digester();
            parser.setValidating(false);
            // Do not resolve external entities in the parsed document
            try {
                // Disabling both entity features keeps the parser from loading external entity
                // content; a parser that rejects them makes parse fail with XmlParserException.
                parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final ParserConfigurationException ex) {
                throw new XmlParserException("parse - Cannot configure the parser.", ex);
            }

            Class C                   = ResolutionSettingsBean.class;
            String TAG                = TOP_LEVEL_NAME;
            // Only the root element has rules, so nested elements create nothing and set no
            // properties.
            parser.addObjectCreate(TAG, C);
            parser.addSetProperties(TAG);

            // Digester returns the first object it pushed; if the root name differs from
            // TOP_LEVEL_NAME nothing is created and the result is null, handled below.
            final ResolutionSettingsBean bean   =  (ResolutionSettingsBean) parser.parse(sreader);
            parser.clear();

            if (bean == null) {
                throw new XmlParserException("parse - Cannot parse the String to a Bean.");
            }

            return bean;

        } catch (final IOException ex) {
            throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
        } catch (final SAXException ex) {
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        }

    }


}
