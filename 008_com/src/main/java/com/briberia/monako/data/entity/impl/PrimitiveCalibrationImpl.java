package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.entity.PrimitiveCalibration;

import org.apache.commons.lang.mutable.MutableDouble;

/**
 * Data that represent the user value.
 * <P>
 * This implementation doesn't explicitly handle the entity toString since it's
 * <code>AbstractCalibration</code>'s responsabilty.
 * 
 * 
 */
public final class PrimitiveCalibrationImpl extends AbstractCalibration implements PrimitiveCalibration {

	/**
	 * The primitive type of this calibration.
	 * 
	 */
	private final PrimitivePropertyType type;

	/**
	 * The value this primitive is representing.
	 * 
	 */
	private final MutableDouble value = new MutableDouble();

	/**
	 * The optional additional string value to format the final value.
	 * 
	 */
	private final String format;

	/**
	 * The unit of this Calibration
	 * 
	 */
	private String unit;

	/**
	 * Normal constructor.
	 * 
	 * @param aURI
	 *            an authoritative URI that identifies the entity
	 * @param theId
	 *            the id
	 * @param aFriendlyName
	 *            the friendly name
	 * @param theType
	 *            the type of this primitive
	 * @param theFormat
	 *            an optional format for the value
	 * @param group
	 *            an optional group
	 * @param theParent
	 *            tne parent if any
	 * @param theUnit
	 *            an optional unit
	 */
	public PrimitiveCalibrationImpl(URINode aURI, String theId,
			String aFriendlyName, PrimitivePropertyType theType,
			String theFormat, String group,
			Data theParent,
			String theUnit) {
		super(aURI, theId, aFriendlyName,group, theParent);
		this.type = theType;
		this.format = theFormat;
		this.unit = theUnit;
	}

	/**
	 * Returns the string representation of this primitive value.
	 * 
	 * @return a formated string
	 */
	public String format() {
		// The live value holder is passed together with the optional format string.
		return PrimitivePropertyType.format(type, value, format);
	}

	/**
	 * Indicate whether or not this is a primitive calibratio.
	 * 
	 * @return <code>true</code> 
	 */
	@Override
	public final boolean isPrimitive() {
		return true;
	}

	/**
	 * Returns the stored value as a number.
	 * 
	 * @return the value as a <code>Number</code>
	 */
	public final Number getValue() {
		// Returns the internal MutableDouble itself, so a later setValue changes what the caller
		// holds.
		return this.value;
	}

	/**
	 * Set the new value for this entity.
	 * 
	 * @param aValue
	 *            the new value
	 */
	public final void setValue(final Number aValue) {
		// A null argument throws NullPointerException.
		setValue(aValue.doubleValue());
	}

	/**
	 * Set the new value for this entity.
	 * 
	 * @param aValue
	 *            the new value
	 */
	public final void setValue(final double aValue) {
		// The initial value is 0.0, so setValue(0) on a new instance marks nothing. NaN never
		// equals itself, so setting NaN always marks the entity changed.
		if (aValue != value.doubleValue()) {
			this.value.setValue(aValue);
			this.setChanged();
		}
	}

	/**
	 * Set the new unit
	 * 
	 * @param aUnit
	 *            the new unit
	 */
	public void setUnit(String aUnit) {

		boolean hasChanged = false;

		// The comparison is null-aware. Null to null and "dB" to "dB" are no change; null to "dB"
		// or the reverse is a change.
		if (aUnit == null) {
			if (unit != null) {
				hasChanged = true;
			}
		} else if (!aUnit.equals(unit)) {
			hasChanged = true;
		}

		if (hasChanged) {
			this.unit = aUnit;
			this.setChanged();
		}
	}

	/**
	 * Returns the unit used, if any.
	 * 
	 * @see com.briberia.monako.data.entity.PrimitiveCalibration#getUnit()
	 */
	public String getUnit() {
		return unit;
	}

	/**
	 * Returns the underlying primitive type of this entity.
	 * 
	 * @return the primitive type
	 */
	public final PrimitivePropertyType getType() {
		return this.type;
	}

	/**
	 * Does not call super, so nothing from the profile reaches this calibration.
	 */
	@Override
	public void applyProfile(ProfileItem profile) {
		// the profile value is not applied to this calibration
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
