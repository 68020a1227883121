/*
 * Converts WidgetBean instances to and from XML strings through Betwixt. The writer and the reader
 * are set up the same way: primitive properties become attributes and ID mapping is off, so the
 * XML written here can be parsed back. toXmlString can put an XML declaration first and turns
 * Betwixt failures into IllegalArgumentException. parse registers WidgetBean under its widget tag,
 * plus BinaryHolder, reads one bean and turns failures into XmlParserException. Every call makes
 * its own reader or writer, so no parsing state is shared between calls.
 */
package com.briberia.monako.data.bean.widget;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BinaryHolder;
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
 * Converter to marshall/unmarshall WidgetBeans instances.
 */
public final class WidgetBeanXmlConverter extends AbstractBeanXmlConverter
        implements XmlBeanConverter {

    /**
     * Used only to report a class registration failure in parse.
     */
    private static final Log log = LogFactory
            .getLog(WidgetBeanXmlConverter.class);
    

	/**
     * @see com.briberia.monako.data.bean.XmlBeanConverter#toXmlString(com.briberia.monako.data.bean.Bean,
     *      boolean)
     */
    public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
        // Checked only when assertions are enabled. Otherwise any Bean is written under the widget
        // tag.
        assert aBean instanceof WidgetBean : "The bean must be a WidgetBean";
        String result = null;
        StringWriter outputWriter = new StringWriter();
        if (withXmlDeclaration) {
            outputWriter.write("<?xml version=\"1.0\"?>\n");
        }
        BeanWriter writer = getBeanWriter(outputWriter);
        BeanWriter xmlBeanWriter = writer;

        XMLIntrospector i = xmlBeanWriter.getXMLIntrospector();
        // Must match the reader setting in parse, or primitives written as attributes would not be
        // read back.
        i.getConfiguration().setAttributesForPrimitives(true);
        // Keeps Betwixt id/idref attributes out of the output, the same as on the parse side.
        xmlBeanWriter.getBindingConfiguration().setMapIDs(false);
        try {
            xmlBeanWriter.write(WidgetBean.WIDGET_TAG,
                    aBean);
            // Each of the three checked failures below becomes an unchecked
            // IllegalArgumentException, so this method returns either the XML text or throws.
            result = outputWriter.toString();
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException(
                    "toXmlString - Unable to transform the bean into XML: "
                            + e.getMessage());
        } catch (IOException e) {
            throw new IllegalArgumentException(
                    "toXmlString - Unable to transform the bean into XML: "
                            + e.getMessage());
        } catch (SAXException e) {
            throw new IllegalArgumentException(
                    "toXmlString - Unable to transform the bean into XML: "
                            + e.getMessage());
        }
        return result;
    }

    // @see com.briberia.monako.data.bean.XmlBeanConverter#parse(java.lang.String)
    public Bean parse(String xml) throws XmlParserException {

        WidgetBean bean = null;

        StringReader sreader = new StringReader(xml);
        try {
            BeanReader reader = new BeanReader();
            // Do not resolve external entities while parsing.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            XMLIntrospector i = reader.getXMLIntrospector();
            i.getConfiguration().setAttributesForPrimitives(true);
            reader.getBindingConfiguration().setMapIDs(false);
            try {
                reader.registerBeanClass(WidgetBean.WIDGET_TAG,
                        WidgetBean.class);
                // Needed so the nested "binary" element is built as a BinaryHolder.
                reader.registerBeanClass(BinaryHolder.class);
            } catch (IntrospectionException e) {
                // Parsing still goes ahead after this. If no bean comes back, the null check below
                // reports it.
                log.error("Cannot create WidgetBeanXmlConverter", e);
            }

            bean = (WidgetBean) reader.parse(sreader);
            reader.clear();
        } catch (IOException ex) {
            throw new XmlParserException(
                    "parse - An i/o error occured while parsing the bean.", ex);
        } catch (SAXException ex) {
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        } catch (ParserConfigurationException ex) {
            throw new XmlParserException("parse - Cannot parse the bean.", ex);
        }
        // Callers get either a WidgetBean or an XmlParserException, never null.
        if (bean == null) {
            throw new XmlParserException(
                    "parse - Cannot parse the String to a Bean.");
        }
        return bean;

    }

}
