/*
 * Holds one black/freeze zone control for a card input. It keeps a black level, a freeze level and
 * a start/stop pixel and line rectangle for zone 1, all starting from the defaults given at
 * construction. Each setter stores a value and flags the object changed only when the value
 * differs, and initialize pushes the defaults back through those setters. getPseudoCodeTemplate
 * builds a SetBlackFreezeZone command addressed to the resolved hard slot, carrying the input
 * number and video format, with all four zones filled from the defaults rather than from the
 * current zone 1 fields.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetBlackFreezeZone;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

import java.awt.Point;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BlackFreezeZoneControlImpl extends AbstractProbingPropertyData implements BlackFreezeZoneControl 
{
	private static Log log = LogFactory.getLog(BlackFreezeZoneControlImpl.class);
	
	private final Writer writer;
	
	/**
	 * Input number and video format are fixed at construction and copied unchanged into every
	 * command built by getPseudoCodeTemplate.
	 */
	private final byte inputNo;
	private final byte videoFormat;
	/**
	 * Defaults never change after construction; both the command template and initialize read
	 * them.
	 */
	private final short defaultBlackValue;
	private final short defaultFreezeValue;
	private final Point defaultPoint1Value;
	private final Point defaultPoint2Value;
	
	/**
	 * Current zone 1 values, seeded from the defaults and changed only through the setters below.
	 */
	private short zone1Black;
	private short zone1Freeze;
	private short zone1HPixStart;
	private short zone1VLnStart;
	private short zone1HPixStop;
	private short zone1VLnStop;
	
	public BlackFreezeZoneControlImpl(URINode aURI, String theId, String aFriendlyName, PrimitivePropertyType theType, String theFormat, 
			Writer theWriter, Registry theRegistry, String theGroup, Entity theParent, byte inputNo, byte videoFormat,
			short theDefaultBlackValue, short theDefaultFreezeValue, Point theDefaultPoint1Value,
			Point theDefaultStopValue)
	{
		// The writer is checked only by an assert, so with assertions disabled a null writer is
		// stored as is.
		super(aURI, DataClassEnum.BLACK_FREEZE_ZONE_PROPERTY, DataCategories.CONTROL, theId, aFriendlyName, 
				theRegistry, theGroup, theParent);
		assert theWriter != null : "Missing mandatory writer argument";
		this.writer = theWriter;
		this.defaultFreezeValue = theDefaultFreezeValue;
		this.defaultBlackValue = theDefaultBlackValue;
		this.defaultPoint1Value = theDefaultPoint1Value;
		this.defaultPoint2Value = theDefaultStopValue;
		this.zone1Black = this.defaultBlackValue;
		this.zone1Freeze = this.defaultFreezeValue;
		// Point.getX and getY return doubles that are cast to short, so a coordinate above 32767
		// wraps, for example 40000 becomes -25536.
		this.zone1HPixStart = (short) defaultPoint1Value.getX();
		this.zone1VLnStart = (short) defaultPoint1Value.getY();
		this.zone1HPixStop = (short) defaultPoint2Value.getX();
		this.zone1VLnStop = (short) defaultPoint2Value.getY();
		this.videoFormat = videoFormat;
		this.inputNo = inputNo;		
	}

	public short getZone1Black() {return zone1Black;}
	public void setZone1Black(final short zone1Black) 
	{
		// setChanged fires only on a real change, so setting the same value twice leaves the
		// change flag alone.
		if(this.zone1Black != zone1Black) {this.zone1Black = zone1Black; setChanged();}
	}

	public short getZone1Freeze() {return zone1Freeze;}
	public void setZone1Freeze(final short zone1Freeze) 
	{
		if(this.zone1Freeze != zone1Freeze) {this.zone1Freeze = zone1Freeze; setChanged();}
	}

	public short getZone1HPixStart() {return zone1HPixStart;}
	public void setZone1HPixStart(final short zone1HPixStart) 
	{
		if(this.zone1HPixStart != zone1HPixStart) {this.zone1HPixStart = zone1HPixStart; setChanged();}
	}

	public short getZone1VLnStart() {return zone1VLnStart;}
	public void setZone1VLnStart(final short zone1VLnStart) 
	{
		if(this.zone1VLnStart != zone1VLnStart) {this.zone1VLnStart = zone1VLnStart; setChanged();}
	}

	public short getZone1HPixStop() {return zone1HPixStop;}
	public void setZone1HPixStop(final short zone1HPixStop) 
	{
		if(this.zone1HPixStop != zone1HPixStop) {this.zone1HPixStop = zone1HPixStop; setChanged();}
	}

	public short getZone1VLnStop() {return zone1VLnStop;}
	public void setZone1VLnStop(final short zone1VLnStop) 
	{
		if(this.zone1VLnStop != zone1VLnStop) {this.zone1VLnStop = zone1VLnStop; setChanged();}
	}
	
	public Writer getWriter() {return writer;}
	public void setRegisterId(final Short theRegisterId) {}
	public Short getDeviceId() {return null;}
	public void setDeviceId(final Short theDeviceId) {}
	public Short getRegisterId(){return null;}

	public Integer getHardSlotId() {return ControlUtil.resolveHardSlotId(this);}

	/**
	 * Failures are split: a factory failure becomes an UnwriteableException, while a failure while
	 * filling the command, including a null hard slot id, is caught below and rethrown as a
	 * DataException naming this control's URI.
	 */
	public PCode getPseudoCodeTemplate() throws DataException 
	{
		//Get the set_black_freeze_zone opCodes
		SetBlackFreezeZone pcode;
		try 
		{
			pcode = (SetBlackFreezeZone) PCodeFactory.getInstance().newPCode(SetBlackFreezeZone.class);
		}
		catch(InvalidCommandClassInterface e)
		{
			throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
		}
		try
		{
			// byteValue keeps only the low 8 bits of the slot id, so a slot id of 200 is sent as
			// -56.
			pcode.setDestinationSlotId(getHardSlotId().byteValue());
			pcode.setInputNo(inputNo);
			pcode.setVideoFormat(videoFormat);
			pcode.setZone1Black(this.defaultBlackValue);
			pcode.setZone1Freeze(this.defaultFreezeValue);
			pcode.setZone1HPixStart((short) this.defaultPoint1Value.getX());
			pcode.setZone1VLnStart((short) this.defaultPoint1Value.getY());
			pcode.setZone1HPixStop((short) this.defaultPoint2Value.getX());
			pcode.setZone1VLnStop((short) this.defaultPoint2Value.getY());
			// Zones 2 to 4 receive the same default black, freeze and rectangle values as zone 1.
			pcode.setZone2Black(this.defaultBlackValue);
			pcode.setZone2Freeze(this.defaultFreezeValue);
			pcode.setZone2HPixStart((short) this.defaultPoint1Value.getX());
			pcode.setZone2VLnStart((short) this.defaultPoint1Value.getY());
			pcode.setZone2HPixStop((short) this.defaultPoint2Value.getX());
			pcode.setZone2VLnStop((short) this.defaultPoint2Value.getY());			pcode.setZone3Black(this.defaultBlackValue);
			pcode.setZone3Freeze(this.defaultFreezeValue);
			pcode.setZone3HPixStart((short) this.defaultPoint1Value.getX());
			pcode.setZone3VLnStart((short) this.defaultPoint1Value.getY());
			pcode.setZone3HPixStop((short) this.defaultPoint2Value.getX());
			pcode.setZone3VLnStop((short) this.defaultPoint2Value.getY());			pcode.setZone4Black(this.defaultBlackValue);
			pcode.setZone4Freeze(this.defaultFreezeValue);
			pcode.setZone4HPixStart((short) this.defaultPoint1Value.getX());
			pcode.setZone4VLnStart((short) this.defaultPoint1Value.getY());
			pcode.setZone4HPixStop((short) this.defaultPoint2Value.getX());
			pcode.setZone4VLnStop((short) this.defaultPoint2Value.getY());	
			return pcode;
		}
		catch (Exception e) 
		{
			throw new DataException("Unable to create Set_Black_Freeze_Zone command for control with URI " + getURI() + 
					"; " + e.getMessage());
		}
	}

	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException 
	{
		// Always throws UnsupportedOperationException, which is unchecked, instead of the declared
		// DataException.
		throw new UnsupportedOperationException("Programming error: This is a deprecated method");
	}

	public boolean isResetable() 
	{
		return true;
	}

	/**
	 * Routes each default through its setter, so only fields that currently differ from their
	 * defaults raise the change flag.
	 */
	public void initialize() 
	{
		setZone1Black(this.defaultBlackValue);
		setZone1Freeze(this.defaultFreezeValue);
		setZone1HPixStart((short) this.defaultPoint1Value.getX());
		setZone1VLnStart((short) this.defaultPoint1Value.getY());
		setZone1HPixStop((short) this.defaultPoint2Value.getX());
		setZone1VLnStop((short) this.defaultPoint2Value.getY());
	}
	
	public void reset() throws UnwriteableException
	{				
	}
}
