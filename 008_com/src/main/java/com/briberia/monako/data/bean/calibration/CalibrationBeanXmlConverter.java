package com.briberia.monako.data.bean.calibration;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BinaryHolder;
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
 * Handle the XML Conversion of a {@link CalibrationBean} to an XML String and vice versa
 */
public final class CalibrationBeanXmlConverter extends AbstractBeanXmlConverter
		implements XmlBeanConverter {

	private static final Log log = LogFactory
			.getLog(CalibrationBeanXmlConverter.class);
	public static final String CALIBRATION_TAG = "calibration";

	/**
	 * Creates a String which contains the xml representation of the aBean
	 * parameter. If there is an error, an IllegalArgumentException is thrown.
	 * 
	 * @param aBean the Bean to transform
	 * @param withXmlDeclaration a boolean passed by the caller to indicate if an
	 *        xml declaration should be included in the returned String
	 */
	public String toXmlString(Bean aBean, boolean withXmlDeclaration) {
		// This check runs only with assertions enabled. Without them, any bean is written under
		// the calibration tag.
		assert aBean instanceof CalibrationBean : "The bean must be a CalibrationBean";

		String result = null;
		StringWriter outputWriter = new StringWriter();
		if (withXmlDeclaration) {
			// The declaration goes into the writer before any bean content. With false, only the
			// element is returned.
			outputWriter.write("<?xml version=\"1.0\"?>\n");
		}

		BeanWriter writer = getBeanWriter(outputWriter);

		// XML DESCRIPTION AS ATTRIBUTES
		// Using getXMLIntrospector to configure the mapping of a property of
		// the bean to an xml attribute or element
		XMLIntrospector introspector = writer.getXMLIntrospector();
		// Primitive properties such as type and slot become attributes. parse sets the same option
		// so each side reads the other's output.
		introspector.getConfiguration().setAttributesForPrimitives(true);

		// XML ID
		// Don't use the ID generator to create new uids
		writer.getBindingConfiguration().setMapIDs(false);

		try {
			// The root element name must equal the name registered in parse, or parsing returns
			// null.
			writer.write(CALIBRATION_TAG, aBean);

			result = outputWriter.toString();

		} catch (IntrospectionException e) {
			// Checked failures become unchecked IllegalArgumentException. Only the message is
			// kept, not the cause.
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

	/**
	 * Returns the Bean corresponding to the given xml string, or throws an
	 * exception if anything goes wrong
	 * 
	 * @param aXmlString the xmlText to parse
	 * @return the Bean resulting from the xml parsing
	 */
	public Bean parse(String aXmlString) throws XmlParserException {
		CalibrationBean result = null;

		try {
			StringReader inputReader = new StringReader(aXmlString);
			BeanReader reader = new BeanReader();

			// XML DESCRIPTION AS ATTRIBUTES
			// Using getXMLIntrospector to configure the mapping of a property
			// of the bean to an xml attribute or element
			XMLIntrospector introspector = reader.getXMLIntrospector();
			introspector.getConfiguration().setAttributesForPrimitives(true);

			// XML ID
			// Don't use the ID generator to create new uids
			reader.getBindingConfiguration().setMapIDs(false);

			try {
				// A registration failure is only logged. Parsing still runs, and an unmatched root
				// then shows up as the null result below.
				reader.registerBeanClass(CALIBRATION_TAG, CalibrationBean.class);
				// Registered so the pcode child element maps back to a BinaryHolder.
				reader.registerBeanClass(BinaryHolder.class);
			} catch (IntrospectionException ex) {
				log.error(ex);
			}

			result = (CalibrationBean) reader.parse(inputReader);
			// Drops the reader's parse state once the result has been taken.
			reader.clear();

			// Null means no registered class matched the root element.
			if (result == null) {
				throw new XmlParserException(
						"parse - Cannot parse the String to a Bean.");
			}
		} catch (IOException ex) {
			throw new XmlParserException(
					"parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex) {
			throw new XmlParserException(
					"parse - Cannot parse the bean.", ex);
		}
		return result;
	}

}
