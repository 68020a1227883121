package com.briberia.adapters.agent.snmp.parsers;

import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanWriter;
import org.xml.sax.SAXException;

/** AbstractXmlConverter to provide common functionality for MIB XmlConverters. */
public class AbstractXmlConverter {
  /** tag type. */
  private String type;

  /** parser object. */
  private AbstractParser parser;

  /** XMLConverter Ctor. */
  public AbstractXmlConverter(final String type, final AbstractParser parser) {
    // type is the root element name used when writing; parsing goes through parser alone.
    this.type = type;
    this.parser = parser;
  }

  /**
   * @param aBean is the data structure to transform into an XML string. Cannot be null.
   * @return String is an XML string representation of the specified data structure.
   * @throws IllegalArgumentException if an error occured trying to transform the data structure
   *     into an XML string.
   */
  public String toXmlString(final Object aBean) {
    // Same as toXmlString(aBean, true), so the output starts with the xml declaration line.
    return toXmlString(aBean, true);
  }

  /**
   * @param aBean is the data structure to transform into an XML string. Cannot be null.
   * @param leadingXmlDeclaration is true to prefix the xml declaration.
   * @return String is an XML string representation of the specified data structure.
   * @throws IllegalArgumentException if an error occured trying to transform the data structure
   *     into an XML string.
   */
  public String toXmlString(final Object aBean, final boolean leadingXmlDeclaration) {
    String result = null;
    final StringWriter outputWriter = new StringWriter();

    // Written before BeanWriter wraps the writer, so the declaration comes first.
    if (leadingXmlDeclaration) {
      outputWriter.write("<?xml version=\"1.0\"?>\n");
    }

    final BeanWriter writer = new BeanWriter(outputWriter);

    final XMLIntrospector introspector = writer.getXMLIntrospector();
    // Simple properties are written as attributes, which is the form addSetProperties in the
    // parsers reads back.
    introspector.getConfiguration().setAttributesForPrimitives(true);
    // No id/idref attributes are added, so the output carries only bean properties.
    writer.getBindingConfiguration().setMapIDs(false);

    try {
      // Each checked failure below becomes an IllegalArgumentException that keeps only the
      // message.
      writer.write(type, aBean);
      result = outputWriter.toString();
    } catch (IntrospectionException e) {
      throw new IllegalArgumentException(
          "toXmlString - Unable to transform the bean into XML: " + e.getMessage()
      );
    } catch (IOException e) {
      throw new IllegalArgumentException(
          "toXmlString - Unable to transform the bean into XML: " + e.getMessage()
      );
    } catch (SAXException e) {
      throw new IllegalArgumentException(
          "toXmlString - Unable to transform the bean into XML: " + e.getMessage()
      );
    }

    return result;
  }

  /**
   * This parse call is a wrapper to invoke the configuration processor whose responsibility is to
   * unmarshall the xml into the data structure.
   *
   * <p>The contract for the parse call dictates that it should never return null.
   *
   * @param aXmlString is the xml to unmarshall.
   * @return Object is the object structure unmarshalled from the xml.
   * @throws XmlParserException if an error occured parsing the xml.
   */
  public Object parse(final String aXmlString) throws XmlParserException {
    final Object result = parser.processConfiguration(aXmlString);
    return result;
  }

  /**
   * This parse call is a wrapper to invoke the configuration processor whose responsibility is to
   * unmarshall the xml into the data structure.
   *
   * <p>The contract for the parse call dictates that it should never return null.
   *
   * @param reader is the xml to unmarshall.
   * @return Object is the object structure unmarshalled from the xml.
   * @throws XmlParserException if an error occured parsing the xml.
   */
  public Object parse(final Reader reader) throws XmlParserException {
    final Object result = parser.processConfiguration(reader);
    return result;
  }
}
