package com.briberia.adapters.agent.snmp.parsers;

import com.briberia.monako.data.bean.XmlParserException;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Base for Digester-based parsers. Subclasses register their patterns on parser in their
 * constructors. One instance must not run two parses at once, because both would share this
 * digester.
 */
public class AbstractParser {

  /** The digester parser object. */
  protected final Digester parser = new Digester();

  /**
   * Parses the specified xml string and uses the parser to transform that into a data structure.
   *
   * <p>The contract of this method requires that it never returns a null object.
   *
   * @param xmlString is the string to transform into a data structure. Cannot be null.
   * @return Object that is the data structure that resulted from parsing the xml string.
   * @throws XmlParserException if an error occured while parsing.
   */
  public Object processConfiguration(final String xmlString) throws XmlParserException {
    Object result = null;
    // A null xmlString fails here with NullPointerException.
    final Reader sreader = new StringReader(xmlString);

    result = processConfiguration(sreader);
    return result;
  }

  /**
   * Parses the xml read from the specified reader and uses the parser to transform that into a
   * data structure.
   *
   * <p>The contract of this method requires that it never returns a null object.
   *
   * @param sreader is the reader supplying the xml to transform into a data structure.
   * @return Object that is the data structure that resulted from parsing the xml.
   * @throws XmlParserException if an error occured while parsing.
   */
  public Object processConfiguration(final Reader sreader) throws XmlParserException {

    // reset the existing parser
    parser.clear();

    // clear() above drops stack state left by an earlier or failed parse but keeps the registered
    // rules.
    try {
      final Object object = parser.parse(sreader);
      // Null means no object-create rule matched, for example when the root element differs from
      // the registered root pattern.
      if (object == null) {
        throw new XmlParserException(
            "parse - Cannot parse the String to a Bean."
        );
      }
      return object;
    } catch (IOException ex) {
      throw new XmlParserException(
          "parse - An i/o error occured while parsing the bean.", ex
      );
    } catch (SAXException ex) {
      throw new XmlParserException("parse - Cannot parse the bean.", ex);
    }
  }
}
