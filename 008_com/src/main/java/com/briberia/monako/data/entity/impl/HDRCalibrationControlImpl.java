/*
 * Models an HDR calibration control for one input of a card. It keeps a writer and an input
 * number, and builds a SetInputHDR pseudo-code template from that input number and the hardware
 * slot id resolved by ControlUtil. The register id and device id accessors keep nothing,
 * getSetDeviceRegisterTemplate always throws, and reset does nothing while isResetable returns
 * true.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetInputHDR;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.HDRCalibrationControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

public class HDRCalibrationControlImpl extends AbstractProbingPropertyData
		implements HDRCalibrationControl {

	private final Writer writer;
	private final byte inputNumber;

	public HDRCalibrationControlImpl(URINode aURI, String theId,
			String aFriendlyName, PrimitivePropertyType theType,
			String theFormat, Writer theWriter, Registry theRegistry,
			String theGroup, byte inputNumber, Entity theParent) {
		super(aURI, DataClassEnum.HDR_CALIBRATION_PROPERTY,
				DataCategories.CONTROL, theId, aFriendlyName, theRegistry,
				theGroup, theParent);
		// The writer is mandatory but is checked only by an assertion, so with assertions off a
		// null writer is stored as given.
		assert theWriter != null : "Missing mandatory writer argument";
		this.writer = theWriter;
		// Copied into every pseudo-code template this control builds.
		this.inputNumber = inputNumber;
	}

	public void reset() throws UnwriteableException {

	}

	public boolean isResetable() {
		return true;
	}

	public Writer getWriter() {
		return this.writer;
	}

	public byte getInputNumber() {
		return this.inputNumber;
	}

	public Integer getHardSlotId() {
		return ControlUtil.resolveHardSlotId(this);
	}

	/**
	 * Register and device ids are not kept: both setters ignore their argument and both getters
	 * return null.
	 */
	public void setRegisterId(Short theRegisterId) {
	}

	public Short getRegisterId() {
		return null;
	}

	public void setDeviceId(Short theDeviceId) {
	}

	public Short getDeviceId() {
		return null;
	}

	/**
	 * Not supported; always throws UnsupportedOperationException.
	 */
	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException {
        throw new UnsupportedOperationException("Programming error: This is a deprecated method");
	}

	public PCode getPseudoCodeTemplate() throws DataException {
        SetInputHDR pcode = null;

        try
        {
           // A fresh template is made on each call. A factory failure is rethrown as
           // UnwriteableException carrying the cause's message.
           pcode = (SetInputHDR)PCodeFactory.
               getInstance().newPCode(SetInputHDR.class);
           pcode.setInputNumber(this.inputNumber);
        }
        catch (InvalidCommandClassInterface e)
        {
            throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
        }

        try
        {
           // The slot id is narrowed to a byte with byteValue. Any failure here, including a
           // NullPointerException when getHardSlotId returns null, is wrapped in a DataException
           // naming this control's URI.
           pcode.setDestinationSlotId(this.getHardSlotId().byteValue());
        }
        catch (Exception e)
        {
            throw new DataException("Unable to create SET_INPUT_HDR command for " +
                                                   "control with URI " +
                                                   this.getURI() + "; " + e.getMessage());
        }

        return pcode;
	}

	/**
	 * Gathers all property values in a single string
	 */
	public String toString() {
		return toString("    ");
	}

	public String toString(String indent) {
		StringBuffer result = new StringBuffer();
		final String newLine = System.getProperty("line.separator");
		// The superclass part is indented three spaces deeper than this class's opening line.
		String level1 = indent + "   ";

		result.append(newLine);
		result.append(indent);
		result.append(this.getClass().getName());
		result.append(" {");
		result.append(super.toString(level1));
		result.append("'");
		result.append(newLine);
		result.append(indent);
		result.append("} //");
		result.append(this.getClass().getName());
		result.append(newLine);
		return result.toString();
	}
}
