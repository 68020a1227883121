package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.bean.profile.ProfileItem;

import java.util.TimeZone;

/**
 * Data nodes link upward through getParent and are addressed by getURI. Each carries a category, a
 * timestamp, a time zone and a validity flag.
 */
public interface Data extends ObservableData
{
    Data getParent();

    void setParent(Data aParent);

    boolean isDisabled();

    boolean isEnabled();

    public URINode getURI();

    public DataClassEnum getDataClassEnum();

    public DataClassEnum getDataClass();

    public String getId();

    public String getGroup();

    public String getFriendlyName();

    public DataCategories getDataCategory();

    long getTimestamp();

    void setTimestamp(long theTimeStamp);

    public TimeZone getTimeZone();

    boolean isProbingData();

    boolean isProbingProperty();

    boolean isEntity();

    boolean isEntityProperty();

    String toString(String theTimeStampFormat);

    /**
     * The incoming snmp update data may have value out of range. 
     * This is used to identify such "bad/incorrect" data. 
     */
    boolean isValid();

    /**
     * Use this to set incoming snmp data as invalid.
     */
    void setValid(boolean valid);

    /**
     * Returns true if entity property is not forbidden to modify.  
     */
    boolean isXAdminVisible();

    /**
     * Support to setup data and configure it  
     * during entity (DataClass) create/update
     * by Profile.        
     *  
     */
    void applyProfile(ProfileItem profile);
}
