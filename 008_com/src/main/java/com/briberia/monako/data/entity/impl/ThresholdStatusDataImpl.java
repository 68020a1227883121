package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Compare;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DurationDebouncingValue;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.ThresholdStatus;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;

import org.apache.commons.lang.StringUtils;

/**
 * Cette implémentation d'une donnée "superviseur" a la particularité de 
 * contenir un seuil qui est une donnée de calibrage supplémentaire.
 * 
 */
public final class ThresholdStatusDataImpl extends AbstractStatusDataImpl implements ThresholdStatusData {

    /**
     * Threshold data (hardware calibration)
     */
    private PrimitiveCalibration threshold;
    /**
     *  Univoc input data identifier
     */
    private final String inputId;
    /**
     *  Mask applied to the input data
     */
    private final String inputMask;
    /**
     * Compare value (Equal, Greater, Inferior)
     */
    private final Compare comparator;
    /**
     * Threshold value of the status when no calibration are
     * set.
     */
    private int defaultThresholdValue = 0;
    /**
     * Threshold value unit when no calibration
     */
    private String defaultUnit = "";
    
    /** 
     * ThresholdStatusDataImpl constructor
     * @param theURI URINode of the entity
     * @param theId Id of the data
     * @param aFriendlyName data friendly name
     * @param theRegistry registry of the data
     * @param theInputId input refered by the status
     * @param theInputMask input mask by the status
     * @param theComparator status filter
     * @param theThreshold status default threshold level (unused)
     * @param theGroup group to which the threshold status is attached
     * @param theParent parent of the threshold status
     * @param defaultSetDuration default debouncing duration before setting the status
     * @param defaultClearDuration default debouncing duration before clearing the status
     * @param theDiagnostic Set or unset the diagnostic flag on the data.
     * diagnostic used to enable/disable supervision using this data
     * @param theXadminVisible visibility status in Xadmin data browser
     */
    public ThresholdStatusDataImpl(URINode theURI, String theId, String aFriendlyName, 
            Registry theRegistry, String theInputId, String theInputMask,
            Compare theComparator, int theThreshold, String theGroup, Data theParent, DurationDebouncingValue defaultSetDuration,
            DurationDebouncingValue defaultClearDuration, boolean theDiagnostic,
            boolean theXadminVisible) {
          
        // The constructor does not store theThreshold. The threshold is defaultThresholdValue (0)
        // until a "threshold" calibration is added or setDefaultThresholdValue is called.
        super(theURI, DataClassEnum.THRESHOLD_STATUS, theId, aFriendlyName,
                ThresholdStatus.STATES, theRegistry, theGroup, theParent, defaultSetDuration,
                defaultClearDuration, theDiagnostic, theXadminVisible);
        this.inputId = theInputId;
        this.inputMask = theInputMask;
        this.comparator = theComparator;
    }

    /**
     * Get runtime calibration reference.
     * @return calibration reference or null if no threshold calibration was added.
     */
    public final Calibration getThresholdCalibration() {
        return this.threshold;
    }

    /**
     * Indicates if this data is a detection status one. 
     * @return true if it is a detection status, false otherwise.
     */
    @Override
    public final boolean isDetectedStatus() {
        return false;
    }
    
    /** 
     * This method is redefined here to keep a reference to the
     * threshold calibration when it is added.
     * { @inheritDoc }
     */
    @Override
    public final void addCalibration(Calibration theCalibration) throws DataException {
        // The calibration is registered by super first. If super throws DataException, the
        // threshold reference is left unchanged.
        super.addCalibration(theCalibration);
        
        // The id must not be null. A calibration with id "threshold" must be a
        // PrimitiveCalibration; otherwise the cast throws after super has already added it.
        if (theCalibration.getId().equals("threshold")) {
            this.threshold = (PrimitiveCalibration) theCalibration;
        }
    }
    /**
     * Set default threshold value.
     * @param theThreshold threshold value when no calibration.
     */
    public final void setDefaultThresholdValue(int theThreshold) {
        // Updates the calibration and the fallback together, so getThreshold returns the same
        // value whether or not a calibration is attached. A calibration added later keeps its own
        // value; the default is not pushed into it.
        if (this.threshold != null) {
            this.threshold.setValue(theThreshold);
        }
        this.defaultThresholdValue = theThreshold;
    }
    
    /**
     * Set default threshold unit.
     * @param theUnit unit value when no calibration.
     */
    public void setDefaultThresholdUnit(String theUnit) {
        // Same rule as setDefaultThresholdValue, applied to the unit.
        if (this.threshold != null) {
            this.threshold.setUnit(theUnit);
        }
        this.defaultUnit = theUnit;
    }
    
    /**
     * Get input data identifier.
     * @return the inputId
     */
    public final String getInputId() {
        return inputId;
    }

    /**
     * Get threshold.
     * @return the threshold value.   
     */
    public final int getThreshold() {        
        // Precedence is profile value, then calibration, then default. For example, with a profile
        // value of 5 and a calibration value of 3, this returns 5; with no profile it returns 3.
        if (profileThreshold != null) {
            return profileThreshold.getValue();
        } else if (threshold != null) {
            return threshold.getValue().intValue();
        }
        return defaultThresholdValue;
    }
    
    /**
     * Get threshold unit.
     * @return the threshold unit.   
     */
    public final String getUnit() {        
        // Uses the same precedence as getThreshold, so the unit matches the source of the returned
        // value.
        if (profileThreshold != null) {
            return profileThreshold.getUnits();            
        } else if (threshold != null) {
            return threshold.getUnit();
        }
        return defaultUnit;
    }
    
    /**
     * @return the comparator
     */
    public final Compare getComparator() {
        return comparator;
    }
    
  

    /**
     * Indicate if the status is a THRESHOLD status.
     * @return true if it is a threshold status.
     */
    @Override
    public final boolean isThresholdStatus() {
        return true;
    }
    
    /**
     *  Profil associé au threshold status
     */
    private ProfileValue profileThreshold;
    
    @Override
    public void applyProfile(ProfileItem theProfile) {
        // A null profile clears the override, so getThreshold and getUnit fall back to the
        // calibration or the default.
        super.applyProfile(theProfile);
        if (theProfile == null) {
            this.profileThreshold = null;   
        } else {
            this.profileThreshold = theProfile.getProfileValue("threshold");
        }
    }

    /**
     * String representation using the default indent.
     * { @inheritDoc }
     */
    @Override
    public String toString() {
        return toString("    ");
    }
    

    /**
     * { @inheritDoc }
     */
    @Override
    public String toString(String ident) {
        
        // A null, empty or whitespace-only indent becomes "".
        String theIdent = StringUtils.isBlank(ident) ? "" : ident;
        
        StringBuffer result = new StringBuffer(theIdent);
        result.append(ThresholdStatusData.class.getName());
        result.append(" {");
        result.append(" uri="); result.append(getURI());
        result.append(" id="); result.append(getId());
        if (getState() != null) {
            result.append(" state='"); result.append(getState().getName()); result.append("'");          
        } else {
            result.append(" !!! Missing state !!!");
        }
        if (hasChanged()) {
            result.append(" changed=true");                   
        } else {
            result.append(" changed=false");                   
        }
        
        result.append(" boolean result := ( ");
        result.append(inputId);
        // The mask is printed only when it is not blank.
        if (StringUtils.isNotBlank(inputMask)) {
            result.append(" & "); result.append(inputMask);
        }
        // comparator is dereferenced here, so it must not be null.
        result.append(" "); result.append(comparator.getTag()); result.append(" ");
        // Prints the threshold actually used, as returned by getThreshold().
        result.append(getThreshold());
        result.append(" )");  
        return result.toString();
    }
}
