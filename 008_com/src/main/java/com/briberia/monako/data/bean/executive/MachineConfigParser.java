package com.briberia.monako.data.bean.executive;

import com.briberia.monako.data.bean.XmlParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * MachineConfigParser can parse an XML configuration string to a 
 * MachineConfigBean data.
 *
 */
public class MachineConfigParser
{
	private final Digester parser;

	/**
	 * Constructor. This constructor will setup the parser.
	 */
	public MachineConfigParser()
	{
		parser = new Digester();
		parser.setValidating(false);
		try
		{
			// Do not resolve external entities or DTDs
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException | SAXNotRecognizedException | SAXNotSupportedException e)
		{
			// The underlying parser does not support these features; keep its defaults
		}
		
		// The root tag must match the element name the converter writes.
		Class C = MachineConfigBean.class;
		String TAG = "machine-config";

		// Creates a MachineConfigBean when the root element is reached, then copies each attribute
		// onto the setter of the same name.
		parser.addObjectCreate(TAG, C);
		parser.addSetProperties(TAG);
	}

	/**
	 * Parse a XML string to get a MachineConfigBean.
	 * <p><strong>Note: This method will <em>clear</em> the parser and thus CANNOT BE USED IN MULTI-THREADING.</strong></p>
	 * @param xml The XML string to be parsed.
	 * @return The configuration bean.
	 * @throws XmlParserException If any error occurs, it may be because of an ill-formed xml.
	 */
	public MachineConfigBean processConfiguration(String xml) throws XmlParserException
	{
		final StringReader sreader = new StringReader(xml);
		// Resets the Digester's object stack left over from a previous parse so each call starts
		// empty.
		parser.clear();
		try
		{
			final MachineConfigBean bean = (MachineConfigBean)parser.parse(sreader);
			// Digester returns null when no rule fired, for example when the root element has a
			// different name.
			if (bean == null)
				throw new XmlParserException("parse - Cannot parse the String to a Bean.");

			return bean;
		}
		catch (IOException ex)
		{
			throw new XmlParserException("parse - An i/o error occured while parsing the bean.", ex);
		}
		catch (SAXException ex)
		{
			throw new XmlParserException("parse - Cannot parse the bean.", ex);
		}
	}
	
	/**
	 * Unlike the String variant, the File and URL variants print the error and return null, so
	 * callers must check for null.
	 */
	public MachineConfigBean processConfiguration(File file) 
	{
		parser.clear();
		try
		{
			final MachineConfigBean bean = (MachineConfigBean)parser.parse(file);
			return bean;
		}
		catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public MachineConfigBean processConfiguration(URL url) 
	{
		parser.clear();
		// A null url throws NullPointerException here, before parsing starts.
		try (InputStream in = url.openStream())
		{
			final MachineConfigBean bean = (MachineConfigBean)parser.parse(in);
			return bean;
		}
		catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}
}
