/*
 * Defines a fixed set of named, integer-valued data categories on top of commons-lang ValuedEnum,
 * with each constant registered when the class loads. Each predicate compares this instance with
 * one constant, except isStatus, which accepts either STATUS or THRESHOLD. isSimple tests for
 * PROPERTY.
 */
package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

public class DataCategories extends ValuedEnum
{
    /**
     * The values are not consecutive, so code must use these constants rather than assume a dense
     * range. For example, TEXTUAL is 41, right after STATUS at 40, and the next value is 45.
     */
    public static final int  USER_VALUE 			= 0;
    public static final int  PROPERTY_VALUE 		= 10;
    public static final int  CONSTRAINT_VALUE 		= 15;
    public static final int  MEASUREMENT_VALUE 		= 20;
    public static final int  CALIBRATION_VALUE 		= 30;
    public static final int  CONTROL_VALUE 			= 35;
    public static final int  STATUS_VALUE 			= 40;
    public static final int  TEXTUAL_VALUE 			= 41;
    public static final int  THRESHOLD_VALUE 		= 45;
    public static final int  DETECTED_VALUE 		= 46;
    public static final int  DIAGNOSTIC_VALUE 		= 47;
    public static final int  ENTITY_VALUE 			= 50;
    
    /**
     * These names are the keys for ValuedEnum's name-based lookup and must stay unique within this
     * class, since commons-lang rejects a duplicate enum name.
     */
    public static final String USER_NAME 			= "user";
    public static final String PROPERTY_NAME 		= "property";
    public static final String CONSTRAINT_NAME 		= "constraint";
    public static final String MEASUREMENT_NAME	 	= "measurement";
    public static final String CALIBRATION_NAME 	= "calibration";
    public static final String CONTROL_NAME 		= "control";
    public static final String STATUS_NAME 			= "status";
    public static final String TEXTUAL_NAME 		= "textual";
    public static final String DIAGNOSTIC_NAME 		= "diagnostic";
    public static final String DETECTED_NAME 		= "detected";
    public static final String THRESHOLD_NAME 		= "threshold";
    public static final String ENTITY_NAME 			= "entity";
    
	/**
	 * Constructing a constant registers it with ValuedEnum, so these static fields form the
	 * complete set, and the private constructor keeps outside code from adding more.
	 */
	public static final DataCategories USER 		= new DataCategories(USER_NAME, USER_VALUE);
	public static final DataCategories PROPERTY 	= new DataCategories(PROPERTY_NAME, PROPERTY_VALUE);
	public static final DataCategories CONSTRAINT 	= new DataCategories(CONSTRAINT_NAME, CONSTRAINT_VALUE);
	public static final DataCategories MEASUREMENT 	= new DataCategories(MEASUREMENT_NAME, MEASUREMENT_VALUE);
	public static final DataCategories CONTROL 		= new DataCategories(CONTROL_NAME, CONTROL_VALUE);
	public static final DataCategories CALIBRATION 	= new DataCategories(CALIBRATION_NAME, CALIBRATION_VALUE);
	public static final DataCategories STATUS 		= new DataCategories(STATUS_NAME, STATUS_VALUE);
	public static final DataCategories TEXTUAL 		= new DataCategories(TEXTUAL_NAME, TEXTUAL_VALUE);
	public static final DataCategories THRESHOLD 	= new DataCategories(THRESHOLD_NAME, THRESHOLD_VALUE);
	public static final DataCategories DETECTED 	= new DataCategories(DETECTED_NAME, DETECTED_VALUE);
	public static final DataCategories DIAGNOSTIC 	= new DataCategories(DIAGNOSTIC_NAME, DIAGNOSTIC_VALUE);
	public static final DataCategories ENTITY 		= new DataCategories(ENTITY_NAME, ENTITY_VALUE);
    
	private DataCategories(String name, int value)
	{
    	super(name, value);
	}
	
	public boolean isControl()
	{
		return equals(CONTROL);
	}
	
	public boolean isCalibration()
	{
		return equals(CALIBRATION);
	}
	
	public boolean isMeasurement()
	{
		return equals(MEASUREMENT);
	}
	
	/**
	 * Only PROPERTY counts as simple; other categories such as CONSTRAINT or USER return false.
	 */
	public boolean isSimple()
	{
		return equals(PROPERTY);
	}
	
	public boolean isStatus()
	{
		// Returns true for both STATUS and THRESHOLD, so a threshold category also reads as a
		// status, while isThreshold matches THRESHOLD alone.
		return equals(STATUS) || equals(THRESHOLD);
	}
	
	public boolean isEntity()
	{
		return equals(ENTITY);
	}
	
	public boolean isThreshold()
	{
		return equals(THRESHOLD);
	}
        
    public boolean isTexttual()
    {
        return equals(TEXTUAL);
    }
        
    public boolean isDetected()
    {
        return equals(DETECTED);
    }
    
    public boolean isDiagnostic()
    {
        return equals(DIAGNOSTIC);
    }

    public boolean isUser()
    {
        return equals(USER);
    }
}
