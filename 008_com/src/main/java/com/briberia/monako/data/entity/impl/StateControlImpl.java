/*
 * Models a writable control whose value is sent to a device register by building a
 * SetDeviceRegister pseudo-code and passing it to the Writer given at construction. The string,
 * State and key forms of changeState each end in changeState(int), which writes only on a change
 * of key or on the first write and records the key only after the writer succeeds. A default
 * value, when given, makes the control resetable and is the value placed in the template. The
 * device id comes from an explicit setting or else from a probing parent, and applyProfile sends a
 * profile "value" or falls back to the default.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.StateControl;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Concrete implementation of a StateControl.
 * 
 * @see StateControl
 */
public class StateControlImpl extends StatePropertyDataImpl 
		implements StatePropertyData, StateControl {
	private static Log log = LogFactory.getLog(StateControlImpl.class);
	private Short registerId;
	private Short deviceId;
	private final Writer writer;
	/**
	 * Set only after a successful write, so the first changeState goes to the device even when its
	 * key equals currentValue.
	 */
	private boolean pcodeWritten = false;
	/**
	 * Stays 0 when no default is given, so the template then carries 0 while reset refuses to run.
	 */
	private int defValue = 0;
	/**
	 * True exactly when a default value was passed to the constructor; it decides whether reset
	 * writes or throws.
	 */
	private final boolean resetable;
	/**
	 * Last key written by changeState. It starts at the default when one is given, otherwise at 0,
	 * and is used only to skip repeated writes.
	 */
	private int currentValue = 0;
	
	/**
	 *  Constructor.
	 *  @param theWriter must not be <code>null</code>, assertion
	 * */
	public StateControlImpl(
			URINode aURI
			,String theId
			,String aFriendlyName
			,State[] theValidStates
			,Writer theWriter
			,Registry theRegistry
			,String theGroup
			,Data theParent
			,Integer theDefaultValue
	) {
		super(aURI
				,theId
				,aFriendlyName
				,theValidStates
				,DataCategories.CONTROL
				,theRegistry
				,theGroup
				,theParent);
		assert theWriter!=null: "Missing mandatory writer";
		writer = theWriter;
		// A null default leaves currentValue and defValue at 0 and makes the control
		// non-resetable.
		if(theDefaultValue!=null){
			defValue = theDefaultValue;
			currentValue=defValue;
			resetable = true;
		} else {
			resetable = false;
		}
	}  
	
	/**
	 * Each call builds a fresh SetDeviceRegister from the factory and fills it with the slot,
	 * register, device id and the default value, so callers may change the value without touching
	 * later templates.
	 */
	public PCode getPseudoCodeTemplate()
			throws DataException
	{
		final SetDeviceRegister pcode; 
		try {
			pcode = (SetDeviceRegister)PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
		} catch (InvalidCommandClassInterface e) {
			// A factory failure is reported as UnwriteableException, while any failure in filling
			// the fields below becomes a plain DataException.
			throw new UnwriteableException("Unable to create opcode_id: "+e.getMessage());
		}
		try {
			// The resolved slot id is narrowed to a byte, so only its low eight bits reach the
			// command.
			pcode.setDestinationSlotId(getHardSlotId().byteValue());
			pcode.setRegisterId(registerId);
			pcode.setDeviceId(getDeviceId());
			pcode.setValue(defValue);
			return pcode;
		} catch (Exception e) {
			throw new DataException("Unable to create SET_DEVICE_REGISTER command for control with URI "+getURI()+"; "+e.getMessage());
		}
	}

	public SetDeviceRegister getSetDeviceRegisterTemplate()
			throws DataException
	{
		// The pseudo code template is always a SetDeviceRegister command
		return (SetDeviceRegister)getPseudoCodeTemplate();
	}
	
	public int getDefaultValue(){
		return defValue;
	}
	/**
	 * Writes the default through changeState(int), so it is skipped when the default is already
	 * the last key written.
	 */
	public void reset() throws UnwriteableException{
		if(resetable){
			changeState(defValue);
		}else{
			throw new UnwriteableException("No default value exist for control with URI="+getURI());
		}
	}
	public boolean isResetable(){
		return resetable;
	}
	@Override
	public boolean isControl() {
		return true;
	}
	@Override
	public boolean isCalibration(){
		return true;
	}
	@Override
	public boolean isControleable(){
		return getWriter()!=null;
	}
	public void changeState(State theState)
	throws UnwriteableException {
	// An invalid State raises IllegalArgumentException here, while the key form only checks
	// validity with an assertion.
	if (isValid(theState)) {
		changeState(theState.getKey());
	} else {
		throw new IllegalArgumentException("Invalid state argument "+theState);
	}
}
	public void changeState(int theOrdinalKey)
	throws UnwriteableException, IllegalArgumentException {
		assert isValid(theOrdinalKey): "Invalid state key argument "+theOrdinalKey+" for control with URI "+getURI();
			// write only when the value changes or when nothing has been written yet
			if(theOrdinalKey!=currentValue || !pcodeWritten){
				final SetDeviceRegister pcode;
				try {
					pcode = getSetDeviceRegisterTemplate();
					// Replaces the default that the template was filled with.
					pcode.setValue(theOrdinalKey);
				} catch (Exception e){
					String msg = "Unable to build the pcode command value: "+e.getMessage();
					log.error(msg);
					throw new UnwriteableException(msg);
				}
				try {
					writer.write(pcode);
					// Both fields are updated only after write returns, so a WriterException
					// leaves the previous key in place and a retry of the same key writes again.
					pcodeWritten = true;
					currentValue = theOrdinalKey;
				} catch (WriterException e) {
					throw new UnwriteableException("Unable to write pcode "+pcode.toCommandLineString(),e);
				}
			}
	}

	public void changeState(String theLiteral)
			throws UnwriteableException, IllegalArgumentException {
		// The literal is resolved against the valid states and the found state's key goes to the
		// key form of changeState.
		State state = getState(theLiteral);
		if (state!=null) {
			changeState(state.getKey());
		} else {
			throw new IllegalArgumentException("Invalid state literal argument "+theLiteral);
		}
	}
	public void setRegisterId(Short theRegisterId) {
		registerId = theRegisterId;
	}
	public Short getRegisterId() {
		return registerId;
	}
	public Writer getWriter() {
		return writer;
	}
	/**
	 * An explicitly set device id takes precedence over the one inherited from a probing parent;
	 * with neither, null is returned and ends up in the template.
	 */
	public Short getDeviceId() {
		if(deviceId!=null){
			return deviceId;
		} else if (getParent().isProbingData()){
			ProbingData probing = (ProbingData)getParent();
			return probing.getDeviceId();
		} else {
			return null;
		}
	}
	public void setDeviceId(Short deviceId) {
		this.deviceId = deviceId;
	}
	@Override
	public String toString(){
		return toString("    ");
	}
	/**
	 * Nests the superclass output three spaces deeper and prints empty quotes for a device or
	 * register id that is not set.
	 */
	@Override
	public String toString(String indent){
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String level1 = indent+"   ";
		result.append(newLine);
		result.append(indent);
		result.append(this.getClass().getName());
		result.append(" {");
		result.append(super.toString(level1));		
		result.append(indent);
		result.append(" deviceId='");
		if(deviceId!=null){
			result.append(deviceId);
		}
		result.append("'");
		result.append(", registerId='");
		if(registerId!=null){
			result.append(registerId);
		}
		result.append("'");
		result.append(newLine);
		result.append(indent);	
		result.append("} //");
		result.append(this.getClass().getName());
		result.append(newLine);
		return result.toString();
	}

	public final Integer getHardSlotId() {
		// Slot resolution is delegated to ControlUtil with this control.
		return ControlUtil.resolveHardSlotId(this);
	}

	
	@Override
	public void applyProfile(ProfileItem profile) {
		super.applyProfile(profile);
		if(profile!=null) {
			final ProfileValue value = profile.getProfileValue("value");
			if(value!=null) {
				try {
					changeState(value.getValue());
					return;
				} catch (Exception e) {
					log.error("Exception occured while sending the pcode for "+getURI().getURIString(),e);
				}
			}
		}
		if (resetable) {
			try {
				reset();
			} catch (UnwriteableException e) {
				log.error("Could not reset pcode for "+getURI().getURIString(),e);
			}
		}
	}

 

}
