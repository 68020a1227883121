package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.exception.DataException;

import java.util.Hashtable;
import java.util.Map;

/**
 * Class implementing some of the methods defined by the ProbingPropertyData
 * interface.
 * 
 */
public abstract class AbstractProbingPropertyData extends
		AbstractEntityPropertyData implements ProbingPropertyData {

	/**
	 * Reference to the MONAKO Registry
	 */
	private final Registry registry;
	/**
	 * Map containing the Calibrations
	 */
	private Map<URINode, Calibration> calibrations = null;
	/**
	 * Array containing the Calibrations
	 */
	private Calibration[] calibrationArray;

	/**
	 * Flag indicating whether this ProbingPropertyData has been recalibrated
	 */
	private boolean recalibrated = false;

	/**
	 * timestamp source of this probing data
	 */
	private TimecodeSource timecodeSource; 
	
	/**
	 * XAdmin visibility flag
	 */
	private final boolean xadminVisible;
	
	/**
	 * Constructor for AbstractProbingPropertyData
	 */
	public AbstractProbingPropertyData(URINode aURI, DataClassEnum aDataClass,
			DataCategories theCategory, String theId, String aFriendlyName, 
		Registry theRegistry, String theGroup, Data theParent, boolean xadminVisible) {
		super(aURI, aDataClass, theCategory, theId, aFriendlyName, theGroup,
				theParent);
		registry = theRegistry;
		// The object is handed to the registry before xadminVisible is assigned and before any
		// subclass constructor body runs, so the registry first sees it with those fields still at
		// their defaults.
		registry.putData(this);
		this.xadminVisible = xadminVisible;
	}

	/**
	 * Constructor for AbstractProbingPropertyData in non Xadmin mode
	 */
	public AbstractProbingPropertyData(URINode aURI, 
			DataClassEnum aDataClass,
			DataCategories theCategory, 
			String theId, 
			String aFriendlyName, 
			Registry theRegistry, 
			String theGroup, 
			Data theParent) {
		
		super(aURI, aDataClass, theCategory, theId, aFriendlyName, theGroup,
				theParent);
		registry = theRegistry;
		// Same registration order as the other constructor. Objects built this way are never
		// visible in XAdmin.
		registry.putData(this);
		xadminVisible = false;
	}

	
	// ProbingPropertyData implementation

	/**
	 * @return true, this object is a ProbingPropertyData
	 */
	@Override
	public final boolean isProbingProperty() {
		return true;
	}

	/**
	 * @return true, this object is a probing data
	 */
	@Override
	public boolean isProbingData() {
		return true;
	}

	/**
	 * Adds a calibration range to the calibration
	 * 
	 * @param aCalibration
	 *            the Calibration to add
	 * 
	 */
	public void addCalibration(Calibration aCalibration) throws DataException {
		assert aCalibration != null : "Missing mandatory calibration argument";
		// The parent is set before the calibration is stored. A calibration whose URI is already
		// present replaces the earlier one, since the URI is the map key.
		aCalibration.setParent(this);
		if (calibrations == null) {
			// The map is created on the first add. Until then, lookups return null and
			// getCalibrations returns null rather than an empty array.
			calibrations = new Hashtable<URINode,Calibration>();
		}
		calibrations.put(aCalibration.getURI(), aCalibration);
		// Invalidate the calibration array
		calibrationArray = null;
	}

	/**
	 * Returns the Calibration with the specified identifier.
	 * 
	 * @param theId
	 *            = ID of the requested Calibration
	 * 
	 * @return Calibration the found Calibration
	 */
	public Calibration getCalibration(String theId) {
		Calibration result = null;
		if (calibrations != null && theId != null) {
			// This scans the cached array, so the order follows Hashtable iteration. If two
			// calibrations share an id, which one is returned is not fixed.
			Calibration[] cs = getCalibrations();
			for (int count = 0; count < cs.length; count++) {
				if (cs[count].getId().equals(theId)) {
					result = cs[count];
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the Calibration with the specified URI.
	 * 
	 * @param theURI
	 *            = URI of the requested Calibration
	 * 
	 * @return Calibration the found Calibration
	 */
	public Calibration getCalibration(URINode theURI) {
		Calibration result = null;
		if (calibrations != null && theURI != null) {
			// This is an exact key match on the URI. A null URI, or no calibrations yet, yields
			// null.
			result = calibrations.get(theURI);
		}
		return result;
	}

	/**
	 * Returns the Calibrations
	 * 
	 * @return Calibrations the Calibrations
	 */
	public Calibration[] getCalibrations() {
		// Rebuild only if the array is null
		if (calibrations != null && calibrationArray == null) {
			// The array is rebuilt only after addCalibration clears it. Every caller gets the same
			// array instance until the next add, so writes into it are seen by later callers.
			calibrationArray = calibrations.values().toArray(
					new Calibration[calibrations.values().size()]);
		}
		return calibrationArray;
	}

	/**
	 * @return true if this is a CONTROL property
	 */
	@Override
	public boolean isControl() {
		return dataCategory.isControl();
	}

	/**
	 * @return true if this is a CALIBRATION property
	 */
	public boolean isCalibration() {
		return dataCategory.isCalibration();
	}
	
	/** 
	 * Whenever the ProbingPropertyData is updated 
	 * then its parent will have to be updated also 
	 * and the registry is updated
	 * 
	 */
	@Override
	public void setChanged() {
		super.setChanged();
		// The parent is marked changed before the registry is notified, so the registry update
		// sees a parent that is already flagged.
		if (getParent() != null) {
			getParent().setChanged();
		}

		// The registry is told only if the changed flag is still set after super.setChanged().
		if (hasChanged() && registry != null) {
			registry.update(this);
		}
	}

	/**
	 * Returns the registry for the probing information.
	 * 
	 * @return Registry
	 */
	public Registry getRegistry() {
		return registry;
	}

	/**
	 * @return true if this is a STATUS property
	 */
	public boolean isStatus() {
		return dataCategory.isStatus();
	}

	/**
	 * @return true if this is a SIMPLE property
	 */
	public boolean isSimple() {
		return dataCategory.isSimple();
	}

	/**
	 * @return true if this is a MEASUREMENT property
	 */
	public boolean isMeasurement() {
		return dataCategory.isMeasurement();
	}
	
	/** 
	 * @return true if this property must be visible 
	 *  in XAdmin, false if this property must be invisible in XAdmin
	 */
	@Override
	public boolean isXAdminVisible() {
		return xadminVisible;
	}

	/**
	 * Returns a string representation of this probing property.
	 * 
	 * @return String
	 */
	@Override
	public String toString() {
		return toString("    ");
	}

	/**
	 * Returns a string representation of this probing property.
	 * 
	 * @return String
	 */
	@Override
	public String toString(final String indent) {
		StringBuffer result = new StringBuffer();
		// The platform line separator is used, so the output differs between operating systems.
		final String newLine = System.getProperty("line.separator");
		final String tab = "    ";
		final String level1 = indent + tab;

		result.append(newLine);
		result.append(indent);
		result.append(AbstractProbingPropertyData.class.getName());
		result.append(" {");

		// The superclass fields are printed one tab deeper than this block's braces.
		result.append(super.toString(level1));

		result.append(level1);
		result.append("disabled: ");
		result.append(isDisabled());
		result.append(newLine);
		result.append(indent);
		result.append("} //" + AbstractProbingPropertyData.class.getName());

		result.append(newLine);
		return result.toString();
	}

	/**
	 * This method return true is this probing data have been recalibrated;
	 * 
	 * @return true if the data is recalibrated, false otherwise
	 */
	public final boolean isRecalibrated() {
		return recalibrated;
	}

	/**
	 * This method set if this probing data has been re-calibrated or not
	 * 
	 * @param recalibrated
	 */
	public final void setRecalibrated(boolean recalibrated) {
		this.recalibrated = recalibrated;
	}

	/**
	 * This method return the timecode of the probing data timesource
	 * 
	 * @return the timecode of the probe data time source or 0 if unknown
	 */
	public long getPackedTimecode(){
		// This returns 0 until setTimecodeSource is given a non-null source.
		if ( timecodeSource != null) return timecodeSource.getPackedTimecode();
		return 0;
	}
	
	/**
	 * Set the time source of the probing data
	 * 
	 * @param timecodeSource the new timecode source of the probing data
	 */
	public void setTimecodeSource(TimecodeSource timecodeSource) {
		this.timecodeSource = timecodeSource;
	}	
	
	/**
	 * Applies a profile to this PropertyData
	 */
	public void applyProfile(ProfileItem profile) {
		// By default only resets the recalibrated flag; data applying profiles should override this method
		setRecalibrated(false);
	}
	
}
