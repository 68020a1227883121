/*
 * Writes an EquipmentLayoutBean tree to XML with Betwixt and reads it back with Commons Digester.
 * toXmlString names elements through EquipmentLayoutNameMapper and writes primitive properties as
 * attributes. parse declares one rule set per element path: each matching element creates a bean,
 * its attributes fill that bean's properties, and the finished child is handed to its parent
 * through a setter or add method. The Digester patterns must therefore match the tags the mapper
 * produces, for example equipment-layout/cluster-layout/frame-layouts/frame-layout. After parsing,
 * an obsolete id on the top-level device model is rewritten.
 */
package com.briberia.monako.data.bean.equipmentlayout;

import com.briberia.monako.data.bean.AbstractBeanXmlConverter;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.XmlBeanConverter;
import com.briberia.monako.data.bean.XmlParserException;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.commons.betwixt.XMLIntrospector;
import org.apache.commons.betwixt.io.BeanWriter;
import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * <p>
 * EquipmentLayoutBeanXmlConverter
 * </p>
 * <p>
 * Description:  used to convert the equipment layout bean to an 
 *                      xml, or vice-versa
 * </p>
 */
public final class EquipmentLayoutBeanXmlConverter extends AbstractBeanXmlConverter implements XmlBeanConverter
{
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T A N T S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	
	public static final String INVALID_OLD_KX_ID          = "KX";
	/**
	 * Replacement for INVALID_OLD_KX_ID, applied in parse.
	 */
	public static final String VALID_GENERIC_KX_ID        = "KXFR7";
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    S T A T I C        F I E L D S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	private static EquipmentLayoutBeanXmlConverter instance;
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    C O N S T R U C T O R S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */
	
	public static EquipmentLayoutBeanXmlConverter getInstance()
	{
		// Created on the first call; later calls return the same object.
		if ( instance == null )
		{
			instance = new EquipmentLayoutBeanXmlConverter();
		}
		return instance;
	}
	
	/*
	 **************************************************************************************
	 **************************************************************************************
	 ***
	 ***    M E T H O D S
	 ***
	 **************************************************************************************
	 **************************************************************************************
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toXmlString( Bean aBean, boolean withXmlDeclaration )
	{
		String result = null;
		StringWriter outputWriter = new StringWriter();

		if (withXmlDeclaration) 
		{
			// Single-quoted and without a trailing newline, so the root element follows on the
			// same line.
			outputWriter.write("<?xml version='1.0' ?>");
		}
		
		BeanWriter writer = getBeanWriter( outputWriter );
		XMLIntrospector introspector = writer.getXMLIntrospector();
		introspector.getConfiguration().setAttributesForPrimitives( true );
		writer.getBindingConfiguration().setMapIDs( false );
		// Installs the mapper whose tags the Digester patterns in parse expect, for example
		// frame-layout for FrameLayoutBean.
		introspector.getConfiguration().setElementNameMapper( EquipmentLayoutNameMapper.getInstance());

		try
		{
			// The root name written here is the pattern matched by the first rule in parse.
			writer.write( "equipment-layout", aBean );
			result = outputWriter.toString();
		}
		catch ( IntrospectionException e )
		{
			// Each failure becomes an IllegalArgumentException with only the message; the cause is
			// not attached.
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		}
		catch ( IOException e )
		{
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		}
		catch ( SAXException e )
		{
			throw new IllegalArgumentException( "toXmlString - Unable to transform the bean into XML: " + e.getMessage() );
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public Bean parse(String aXmlString) throws XmlParserException
	{
		EquipmentLayoutBean result = null;
		StringReader reader;
		reader = new StringReader(aXmlString);
		try
		{
			Digester parser = new Digester();
			// No DTD or schema check is made; only malformed XML surfaces as SAXException.
			parser.setValidating( false );
			
			String current_pattern = "equipment-layout";
			// The root bean is built with its no-argument constructor, which presets UUID, path
			// and friendly name; addSetProperties then overwrites any of these that appear as
			// attributes.
			parser.addObjectCreate( current_pattern, EquipmentLayoutBean.class );
			parser.addSetProperties( current_pattern );
			
			current_pattern = "equipment-layout/device-model";
			parser.addObjectCreate( current_pattern, DeviceModelBean.class );
			parser.addSetProperties( current_pattern );
			// When the element closes, setDeviceModel is called on the object beneath it on the
			// Digester stack, here the EquipmentLayoutBean.
			parser.addSetNext( current_pattern, "setDeviceModel", DeviceModelBean.class.getName());
			
			current_pattern = "equipment-layout/cluster-layout";
			parser.addObjectCreate( current_pattern, ClusterLayoutBean.class );
			parser.addSetProperties( current_pattern );
			parser.addSetNext( current_pattern, "setClusterLayout", ClusterLayoutBean.class.getName());
			
			// The frame-layouts wrapper has no rule and creates no object, so each frame-layout is
			// added directly to the ClusterLayoutBean beneath it on the stack.
			current_pattern = "equipment-layout/cluster-layout/frame-layouts/frame-layout";
			parser.addObjectCreate( current_pattern, FrameLayoutBean.class );
			parser.addSetProperties( current_pattern );
			parser.addSetNext( current_pattern, "addFrameLayout", FrameLayoutBean.class.getName());
			
			// Same DeviceModelBean rules as at the top level, but setDeviceModel now lands on the
			// enclosing FrameLayoutBean.
			current_pattern = "equipment-layout/cluster-layout/frame-layouts/frame-layout/device-model";
			parser.addObjectCreate( current_pattern, DeviceModelBean.class );
			parser.addSetProperties( current_pattern );
			parser.addSetNext( current_pattern, "setDeviceModel", DeviceModelBean.class.getName());
			
			current_pattern = "equipment-layout/cluster-layout/frame-layouts/frame-layout/slot-layouts/slot-layout";
			parser.addObjectCreate( current_pattern, SlotLayoutBean.class );
			parser.addSetProperties( current_pattern );
			parser.addSetNext( current_pattern, "addSlotLayout", SlotLayoutBean.class.getName());
			
			// A card-model element is also read as a DeviceModelBean and passed to the enclosing
			// SlotLayoutBean through setCardModel.
			current_pattern = "equipment-layout/cluster-layout/frame-layouts/frame-layout/slot-layouts/slot-layout/card-model";
			parser.addObjectCreate( current_pattern, DeviceModelBean.class );
			parser.addSetProperties( current_pattern );
			parser.addSetNext( current_pattern, "setCardModel", DeviceModelBean.class.getName());

			// Digester returns the first object it created, so a document whose root is not
			// equipment-layout yields null.
			result = (EquipmentLayoutBean) parser.parse(reader);
			
			// A device model with the old id KX is converted to the generic KXFR7.
			DeviceModelBean dm = result != null ? result.getDeviceModel() : null;
			// Only the top-level device model is checked, and equals is case-sensitive: id KX
			// becomes KXFR7, while kx, KXFR7, or a frame's device model with id KX stay unchanged.
			if (dm != null && INVALID_OLD_KX_ID.equals(result.getDeviceModel().getId()))
			{
				result.getDeviceModel().setId(VALID_GENERIC_KX_ID);
			}
			
			// Empties the Digester's object stacks once the result has been taken.
			parser.clear();

		} catch (IOException ex)
		{
			throw new XmlParserException(
					"parse - An i/o error occured while parsing the bean.", ex);
		} catch (SAXException ex)
		{
			throw new XmlParserException(
					"parse - Cannot parse the bean.", ex);
		}
		
		// Checked after the catch blocks, so an unmatched root gives this message rather than an
		// I/O or SAX one.
		if (result == null) 
				throw new XmlParserException( "parse - Cannot parse the String to a Bean.");
		
		return result;
	}
	
	
}
