/*
 * Builds and sends the SetXPoint command that routes an input to one output of a crosspoint.
 * getPseudoCodeTemplate fills in the destination slot, the output id and the configured default
 * input device and input. changeInput then overwrites the two input bytes with the requested ones
 * and hands the command to the writer. The current input device and input are kept separately:
 * setDeviceId and setRegisterId set them, they are read back as Shorts, and changeInput never
 * updates them.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.XPointControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * XPointControl
 */
public class XPointControlImpl extends AbstractProbingPropertyData implements XPointControl 
{

	private static Log log  = LogFactory.getLog(XPointControlImpl.class);
	/**
	 * setOutputId can change this after construction, and each template built afterwards carries
	 * the new value.
	 */
	private int outputId;
	private int inputDeviceId;
	private int inputId;
	private Integer defInputDeviceId;
	private Integer defInputId;
	private final Writer writer;
	/**
	 * Constructor
	 * 
	 * @param theURI - The URI of the DAQ node where this pcode is sent
	 * @param id - the id of the control
	 * @param theOutput - The output Id
	 * @param theDefInputDeviceId - The default input device id 
	 * @param theDefInputId - The default input id
	 */
	public XPointControlImpl (URINode theURI, String id, 
			String friendlyName, 
			int theOutput,
			Integer theDefInputDeviceId,
			Integer theDefInputId,
			Writer theWriter,
			Registry theRegistry,
			String theGroup,
			Data theParent)
	{
		super (theURI, DataClassEnum.X_POINT_CONTROL_PROPERTY,
				DataCategories.CONTROL, 
				id, 
				friendlyName,
				theRegistry,
				theGroup, 
				theParent);
		
		writer = theWriter;
		outputId = theOutput;
		defInputDeviceId =  theDefInputDeviceId;
		defInputId =  theDefInputId;
	}

	/**
	 * Change the input to be the one specified
	 * 
	 * @param theInputDeviceId
	 * @param theInputId
	 * @throws DataException
	 */
	public void changeInput (int theInputDeviceId, int theInputId) throws DataException
	{
		SetXPoint pcode;
		try
		{
			// Any failure here, including a DataException from building the template, is logged
			// and rethrown as UnwriteableException, so callers get one exception type for both
			// build and write failures.
			pcode = (SetXPoint) getPseudoCodeTemplate ();
			// The byte casts keep only the low eight bits, so an id of 300 is sent as 44.
			pcode.setInput_device_ID ((byte) theInputDeviceId);
			pcode.setInput_ID ((byte) theInputId);
		}
		catch (Exception e)
		{
			String msg = "Unable to build the pcode command value: " + e.getMessage();
			log.error (msg);
			throw new UnwriteableException (msg);
		}
		try
		{
			writer.write (pcode);
		}
		catch (WriterException e)
		{
			// The message includes the command's command-line form, so the failed command can be
			// identified.
			throw new UnwriteableException ("Unable to write pcode " + pcode.toCommandLineString () + ": " + e.getMessage ());
		}
	}
	
	/**
	 * @return Returns the inputDeviceId.
	 */
	public int getInputDeviceId() {
		return inputDeviceId;
	}
	
	/**
	 * @return Returns the inputId.
	 */
	public int getInputId() {
		return inputId;
	}
	
	/**
	 * @return Returns the output id
	 */
	public int getOutputId ()
	{
		return outputId;
	}
	
	public void setOutputId (int theOutputId)
	{
		outputId = theOutputId;
	}

	public Short getDeviceId() {
		return new Short ((short)getInputDeviceId());
	}

	public final Integer getHardSlotId() {
		return ControlUtil.resolveHardSlotId (this);
	}

	public PCode getPseudoCodeTemplate() throws DataException 
	{
		SetXPoint pcode;
		try {
			pcode  =  (SetXPoint) PCodeFactory.getInstance().newPCode (SetXPoint.class);
		} catch (InvalidCommandClassInterface e) {
			throw new UnwriteableException ("Unable to create opcode_id: " + e.getMessage());
		}
		try {
			// If the hard slot id resolves to null, byteValue throws NullPointerException; the
			// catch below wraps it in a DataException that names this control's URI.
			pcode.setDestinationSlotId (getHardSlotId ().byteValue ());
			pcode.setOutput_ID ((byte)outputId);
			
			// When no default is configured, -1 is sent in place of a real input device or input
			// id.
			if (defInputDeviceId  !=  null)
			{
				pcode.setInput_device_ID ((byte) defInputDeviceId.intValue ());
			}
			else
			{
				pcode.setInput_device_ID ((byte) -1);
			}
			if (defInputId  !=  null)
			{
				pcode.setInput_ID ((byte) defInputId.intValue ());
			}
			else
			{
				pcode.setInput_ID ((byte) -1);
			}
		} catch (Exception e) {
			throw  new  DataException ("Unable to create opcode_id command for control with URI " + getURI () + "; " + e.getMessage());
		}
		return  pcode;
	}

	public Short getRegisterId() {
		return new Short ((short)getInputId());
	}
	
	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException
	{
		// This control offers no register-based template; its commands come only from
		// getPseudoCodeTemplate.
		throw new UnsupportedOperationException ("Programming error: This is a deprecated method");
	}
	
	public Writer getWriter ()
	{
		return writer;
	}
	
	/**
	 * Does nothing, which matches isResetable returning false.
	 */
	public void reset () throws UnwriteableException
	{}

	public boolean isResetable() 
	{
		return false;
	}

	public void setDeviceId(Short theDeviceId) 
	{
		// The generic device id is stored as the input device id, and setRegisterId stores the
		// register id as the input id; a null argument throws NullPointerException when intValue
		// is called.
		inputDeviceId  = theDeviceId.intValue ();
	}

	public void setRegisterId(Short theRegisterId) 
	{
		inputId = theRegisterId.intValue ();
	}
}
