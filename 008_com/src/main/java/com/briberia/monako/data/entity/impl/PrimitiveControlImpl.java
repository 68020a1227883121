package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.PrimitiveControl;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The control implementation which is aimed at 1 to 1 relationship with a card register.
 * 
 */
public class PrimitiveControlImpl extends ProbingPrimitivePropertyDataImpl implements PrimitiveControl {
	/**
	 * Logger.
	 * 
	 */
	private static Log log = LogFactory.getLog(PrimitiveControlImpl.class);

	/**
	 * The register id of the card.
	 * 
	 */
	private Short registerId;

	/**
	 * The card device id.
	 * 
	 */
	private Short deviceId;

	/**
	 * The writer that will collect the value to perform the write.
	 * 
	 */
	private final Writer writer;

	/**
	 * Set by the pcode setter to true when the pcode has been written.
	 */
	private boolean pcodeWritten = false;

	/**
	 * Holds the default value of this control. The default value is immutable.
	 * 
	 */
	private int defValue = 0;

	/**
	 * true if there is a default value, unmutable.
	 * 
	 */
	private final boolean resetable;

	/**
	 * the current value of this control.
	 */
	private int currentValue = 0;
	
	/**
	 * Normal constructor.
	 * 
	 * @param aURI
	 *            an authoritative URI that identifies the xpath
	 * @param theId
	 *            the id
	 * @param aFriendlyName
	 *            the aFriendly name
	 * @param theType
	 *            the type of this primitive
	 * @param theWriter
	 *            the mandatory writer, cannot be null
	 * @param theRegistry
	 *            the registry
	 * @param theParent
	 *            the parent
	 * @param theDefaultValue
	 *            an optional default value. If left to null, no reset is possible.
	 */
	public PrimitiveControlImpl(URINode aURI,
	 String theId,
	 String aFriendlyName,
	 PrimitivePropertyType theType,
	 String theFormat, 
	 Writer theWriter,
	 Registry theRegistry, String theGroup,
	 Entity theParent,
	 final Double theDefaultValue) {
		super(aURI, theId, aFriendlyName, theType,theFormat, DataCategories.CONTROL, theRegistry, theGroup,
				theParent);
		// With assertions disabled, a null writer is accepted. isControleable then returns false
		// and the first write fails.
		assert (theWriter != null) : "Missing mandatory writer argument";

		this.writer = theWriter;

		if (theDefaultValue != null) {
			// The default is truncated to int, so 3.7 becomes 3. Any non-null default, including
			// 0.0, makes the control resetable.
			this.defValue = theDefaultValue.intValue();
			this.resetable = true;
		} else {
			this.resetable = false;
		}
	}

	/**
	 * Builds a SET_DEVICE_REGISTER pcode set with the default value.
	 * 
	 * @return a <code>SET_DEVICE_REGISTER</code> opcode as a SetDeviceRegister type.
	 * @throws DataException
	 *             on dynamic build failure
	 */
	public PCode getPseudoCodeTemplate() throws DataException {
		// Builds a new pcode on every call, so callers may modify the result freely.
		SetDeviceRegister pcode;
		try {
			pcode = (SetDeviceRegister) PCodeFactory.getInstance().newPCode(SetDeviceRegister.class);
		} catch (InvalidCommandClassInterface e) {
			throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
		}

		try {
			// A null slot id throws NullPointerException here, which is wrapped into DataException
			// below. byteValue keeps only the low 8 bits.
			pcode.setDestinationSlotId(this.getHardSlotId().byteValue());
			pcode.setRegisterId(registerId);
			pcode.setDeviceId(getDeviceId());
			pcode.setValue(getDefaultValue());
		} catch (Exception e) {
			throw new DataException("Unable to create SET_DEVICE_REGISTER command for control with URI "
					+ this.getURI(), e);
		}
		return pcode;
	}

	/**
	 * This method will build the set_device_register parameters to configure it but the final value
	 * and return it.
	 * <P>
	 * The final opcode value will be added by the application. The object returned will then be
	 * wrapped by a <code>Transaction</code> instance.
	 * 
	 * @return a <code>SET_DEVICE_REGISTER</code> pcode as an object
	 * @throws DataException
	 *             on dynamic build failure
	 */
	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException {
		return (SetDeviceRegister) getPseudoCodeTemplate();
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.PseudoCode#getDefaultValue()
	 */
	public int getDefaultValue() {
		return defValue;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.PseudoCodeable#reset()
	 */
	public void reset() throws UnwriteableException {
		// Goes through changeValue, so nothing is sent when the default is already the current
		// value and a pcode has been written.
		if (resetable) {
			changeValue(this.defValue);
		} else {
			throw new UnwriteableException("No default value exist for control with URI=" + this.getURI());
		}
	}

	/**
	 * Returns true if this control has a reset value.
	 * 
	 * @return <code>true</code> if a reset value exist
	 */
	public boolean isResetable() {
		return resetable;
	}

	/**
	 * Indicates whether this property is a <code>Calibration</code> or not.
	 * 
	 * @return <code>true</code> if this is a <code>Calibration</code>, false otherwise
	 */
	@Override
	public boolean isCalibration() {
		return true;
	}

	/**
	 * Indicates whether this property is a Control or not.
	 * 
	 * @return <code>true</code> if this is a <code>Control</code>, false otherwise
	 */
	@Override
	public boolean isControl() {
		return true;
	}

	/**
	 * Extend the super class to also indicates whether this control is writeable or not.
	 * 
	 * @see com.briberia.monako.data.entity.ControlCategory#isControleable()
	 */
	public boolean isControleable() {
		return getWriter() != null;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.ControlCategory#getRegisterId()
	 */
	public final Short getRegisterId() {
		return registerId;
	}

	/**
	 * Set the register id of the control
	 * 
	 * @param registerId
	 *            the register id
	 */
	public final void setRegisterId(Short registerId) {
		this.registerId = registerId;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.ControlCategory#getDeviceId()
	 */
	public Short getDeviceId() {
		// An explicitly set device id takes priority. Otherwise the id comes from a probing
		// parent; in all other cases it is null.
		if (deviceId != null) {
			return deviceId;
		}

		if (getParent().isProbingData()) {
			ProbingData probing = (ProbingData) this.getParent();
			// The device Id is included in the probing data
			return probing.getDeviceId();
		}

		return null;
	}

	/**
	 * Set the device id of the control.
	 * 
	 * @param deviceId
	 *            the device id
	 */
	public void setDeviceId(Short deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Writes the new value to the card register if it differs from the current one or if no pcode
	 * has been written yet.
	 * 
	 * @param value
	 *            the new value
	 * @throws UnwriteableException
	 *             if the pcode cannot be built or written
	 */
	public final void changeValue(double value) throws UnwriteableException {
		// The cast truncates toward zero: 2.9 gives 2 and -1.5 gives -1. So 2.1 followed by 2.9
		// sends only one write.
		int intValue = (int) value;
		// The first call always writes, even when the value equals the initial 0, because no pcode
		// has been written yet.
		if (currentValue != intValue || !pcodeWritten) {
			SetDeviceRegister pcode;
			try {
				pcode = getSetDeviceRegisterTemplate();
				pcode.setValue((int) value);
			} catch (Exception e) {
				String msg = "Unable to build the pcode command value: " + e.getMessage();
				log.error(msg);
				throw new UnwriteableException(msg);
			}

			try {
				writer.write(pcode);
				// Set only after a successful write. A failed first write therefore forces the
				// next call to write again.
				pcodeWritten = true;
				// register the new value
				currentValue = intValue;
			} catch (WriterException e) {
				throw new UnwriteableException("Unable to write pcode " + pcode.toCommandLineString() + ": "
						+ e.getMessage());
			}
		}
	}

	public Writer getWriter() {
		return this.writer;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.impl.DataImpl#toString()
	 */
	@Override
	public String toString() {
		return toString("    ");
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.Entity#toString(java.lang.String)
	 */
	@Override
	public String toString(String indent) {
		// A null device or register id prints as empty quotes.
		StringBuffer result = new StringBuffer();
		String newLine = System.getProperty("line.separator");
		String level1 = indent + "   ";

		result.append(newLine);
		result.append(indent);
		result.append(this.getClass().getName());
		result.append(" {");
		result.append(super.toString(level1));
		result.append(indent);
		result.append(" deviceId='");
		if (deviceId != null) {
			result.append(deviceId);
		}
		result.append("'");
		result.append(", registerId='");
		if (registerId != null) {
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

	/**
	 * Returns the hardware slot id resolved for this control.
	 * 
	 * @return the hardware slot id
	 */
	public final Integer getHardSlotId() {
		return ControlUtil.resolveHardSlotId(this);
	}

	/**
	 * Extend the super implementation to send the value over the line.
	 * @param profile <code>ProfileItem</code> 
	 */
	@Override
	public void applyProfile(ProfileItem profile){
		// The profile "value" is sent first and returns on success. If it is missing or sending
		// fails, a resetable control falls back to its default. Errors are logged, not thrown.
		super.applyProfile(profile);
		if (profile != null) {
			ProfileValue value = profile.getProfileValue("value");
			if (value != null) {
				try {
					this.changeValue(value.getValue());
					return;
				} catch (Exception e) {
					log.error("Exception occured while sending the pcode for " + this.getURI().getURIString(), e);
				}
			}
		}
		if (resetable) {
			try {
				reset();
			} catch (UnwriteableException e) {
				log.error("Could not reset pcode for " + this.getURI().getURIString(), e);
			}
		}
	}

	/**
	 * The range of the value, as the model of the calibration gives it.
	 */
	private int min;
	private int max;

	public void setMin(int theMin) {
		this.min = theMin;
	}

	public void setMax(int theMax) {
		this.max = theMax;
	}
}
