package com.briberia.monako.data;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.mutable.MutableByte;

/**
 * Exact meaning of a certain byte value received from a device. For instance:
 * {@code (byte)1 -> StatusState.LEVEL_ERROR}.
 */
public class StatusState implements State {
  
  /**
   * Pending state value.
   */
  public static final byte PENDING_VALUE               = -4;
  public static final String PENDING_TAG                = "pending";
  /**
   * Unspecified state value.
   */
  public static final byte UNSPECIFIED_VALUE           = 0;
  public static final String UNSPECIFIED_TAG                = "unspecified";
  
  /**
   * Communication error state value.
   * May be used alternatively to {@link #LEVEL_UNKNOWN}.
   */
	
  public static final byte NON_EXISTENT_VALUE         = -3;
  public static final String NON_EXISTENT_TAG              = "non_existent";

  /**
   * Value transmitting the dynamically configurable level.
   */
  public static final byte LEVEL_PASSTHROUGH_VALUE     = -2;
  public static final String LEVEL_PASSTHROUGH_TAG         = "passthrough";

  /**
   * Value disabling alarm generation.
   */
  public static final byte LEVEL_DISABLED_VALUE     = -1;
  public static final String LEVEL_DISABLED_TAG        = "disabled";

  /**
   * Normal state value.
   */
  public static final byte LEVEL_NORMAL_VALUE          = 10;
  public static final String LEVEL_NORMAL_TAG               = "normal";

  /**
   * Minor state value.
   */
  @Deprecated
  public static final byte LEVEL_WARNING_VALUE         = 20;
  @Deprecated
  public static final String LEVEL_WARNING_TAG              = "warning";

  /**
   * Minor state value.
   */
  public static final byte LEVEL_MINOR_VALUE         = 20;
  public static final String LEVEL_MINOR_TAG              = "minor";

  /**
   * Major state value.
   */
  public static final byte LEVEL_MAJOR_VALUE         = 25;
  public static final String LEVEL_MAJOR_TAG              = "major";

  /**
   * Error state value.
   */
  @Deprecated
  public static final byte LEVEL_ERROR_VALUE           = 30;
  @Deprecated
  public static final String LEVEL_ERROR_TAG                = "error";
  
  /**
   * Critical state value.
   */
  public static final byte LEVEL_CRITICAL_VALUE           = 30;
  public static final String LEVEL_CRITICAL_TAG                = "critical";

  /**
   * Unknown state value.
   * This has the highest code.
   */
  public static final byte LEVEL_UNKNOWN_VALUE         = 40;
  public static final String LEVEL_UNKNOWN_TAG              = "unknown";

  /**
   * A sub alarm that's part of an alarm bundle is missing.
   */
  public static final byte LEVEL_MISSING_SUB_ALARM_VALUE   = 33;
  public static final String LEVEL_MISSING_SUB_ALARM_TAG        = "missing_sub_alarm";

  /**
   * The device reports an alarm that's unknown to this profile instance.
   * The most likely cause is that a new version was delivered asynchronously
   * before the upgraded profile could be configured.
   */
  public static final byte LEVEL_MISSING_RECONFIG_VALUE = 35;
  public static final String LEVEL_MISSING_RECONFIG_TAG      = "missin_reconfig";

  /**
   * This is a special composite status state indicating that a
   * particular implementation or representation does not handle
   * a particular value or group of values. The most likely use
   * of this status is in compiling a list of visually acceptable
   * StatusState values such as for a color key.
   */
  public static final byte LEVEL_ANY_VALUE             = -99;
  public static final String LEVEL_ANY_TAG                  = "any";

  /**
   * Separator between a state (String) and its description (String) in a state table string.
   * Example: "0 normal,1 warning,2 error" :<br>
   * <ul>
   * <li>STATE SEPARATOR= ","</li>
   * <li>VALUE SEPARATOR = " "</li>
   * </ul>
   */
  public static final String VALUE_SEPARATOR = " ";
  /**
   * Separator between value/state entries in a state table string.
   * Example: "0 normal,1 warning,2 error" :<br/>
   * <ul>
   * <li>STATE SEPARATOR= ","</li>
   * <li>VALUE SEPARATOR = " "</li>
   * </ul>
   */
  public static final String STATE_SEPARATOR = ",";

  /**
   * Value of this status state.
   * DO NOT EDIT THIS FIELD!
   */

	private String name;
  private final MutableByte value     = new MutableByte();
  private static Map nameLookup         = null;
  private static volatile StatusState[] lookupArray      = null;

  private static int minValue         = 0;
  private static int maxValue         = 0;

  /**
   * Value: {@value #PENDING_VALUE}
   */
  public static final StatusState PENDING     = new StatusState(PENDING_TAG, PENDING_VALUE);
  /**
   * Value: {@value #NON_EXISTENT_VALUE}
   */
  public static final StatusState NON_EXISTENT                  = new StatusState(NON_EXISTENT_TAG, NON_EXISTENT_VALUE);
  /**
   * Value: {@value #LEVEL_PASSTHROUGH_VALUE}
   */
  public static final StatusState LEVEL_PASSTROUGH              = new StatusState(LEVEL_PASSTHROUGH_TAG, LEVEL_PASSTHROUGH_VALUE);
  /**
   * Value: {@value #LEVEL_DISABLED_VALUE}
   */
  public static final StatusState LEVEL_DISABLED                = new StatusState(LEVEL_DISABLED_TAG, LEVEL_DISABLED_VALUE);
  /**
   * Value: {@value #UNSPECIFIED_VALUE}
   */
  public static final StatusState UNSPECIFIED       = new StatusState(UNSPECIFIED_TAG, UNSPECIFIED_VALUE);
  /**
   * Value: {@value #LEVEL_NORMAL_VALUE}
   */
  public static final StatusState LEVEL_NORMAL                  = new StatusState(LEVEL_NORMAL_TAG, LEVEL_NORMAL_VALUE);
  /**
   * Value: {@value #LEVEL_WARNING_VALUE}
   */
  @Deprecated
  public static final StatusState LEVEL_WARNING                 = new StatusState(LEVEL_WARNING_TAG, LEVEL_MINOR_VALUE);
  /**
   * Value: {@value #LEVEL_MINOR_VALUE}
   */
  public static final StatusState LEVEL_MINOR                  = new StatusState(LEVEL_MINOR_TAG, LEVEL_WARNING_VALUE);
  /**
   * Value: {@value #LEVEL_MAJOR_VALUE}
   */
  public static final StatusState LEVEL_MAJOR                  = new StatusState(LEVEL_MAJOR_TAG, LEVEL_MAJOR_VALUE);
  /**
   * Value: {@value #LEVEL_ERROR_VALUE}
   */
  @Deprecated
  public static final StatusState LEVEL_ERROR                 = new StatusState(LEVEL_ERROR_TAG, LEVEL_ERROR_VALUE);
  /**
   * Value: {@value #LEVEL_CRITICAL_VALUE}
   */
  public static final StatusState LEVEL_CRITICAL                 = new StatusState(LEVEL_CRITICAL_TAG, LEVEL_CRITICAL_VALUE);
  /**
   * Value: {@value #LEVEL_UNKNOWN_VALUE}
   */
  public static final StatusState LEVEL_UNKNOWN                 = new StatusState(LEVEL_UNKNOWN_TAG, LEVEL_UNKNOWN_VALUE);
  /**
   * Value: {@value #LEVEL_MISSING_SUB_ALARM_VALUE}
   */
  public static final StatusState LEVEL_MISSING_SUB_ALARM       = new StatusState(LEVEL_MISSING_SUB_ALARM_TAG, LEVEL_MISSING_SUB_ALARM_VALUE);
  /**
   * Value: {@value #LEVEL_MISSING_RECONFIG_VALUE}
   */
  public static final StatusState LEVEL_MISSING_RECONFIG = new StatusState(LEVEL_MISSING_RECONFIG_TAG, LEVEL_MISSING_RECONFIG_VALUE);
  public static final StatusState LEVEL_ANY               = new StatusState(LEVEL_ANY_TAG,  LEVEL_ANY_VALUE);
  /**
   * Value: 63
   */
  public static final StatusState INVALID                 = new StatusState("invalid",(byte)63);

  /**
   * Private basic constructor.
   * 
   * @param theName the name of this status state
   * @param theValue the value of this status
   */
  private StatusState(String theName, byte theValue) {
  	
    value.setValue(theValue);
    name = theName;

    if(nameLookup == null) {
      nameLookup = new Hashtable();
    }
    nameLookup.put(name, this);

    minValue = Math.min(minValue, value.byteValue());
    maxValue = Math.max(maxValue, value.byteValue());
  }

  /**
   * Returns the short code value of this status state.
   * @return The code corresponding to this status state.
   */
  public byte value() {
    return value.byteValue();
  }

  /**
   * Returns the name corresponding to the short code value of this status.
   * @return This status state alarm name.
   */
  public String name() {
    return name;
  }

  public static int getMaxValues() {
  	return nameLookup.values().size();
  }

  /**
   * Returns the (english) name for this status state.
   * 
   * @return the (english) name for this status state.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the key for this status state.
   *
   * @return the key for this status state.
   */
  public byte getKey() {
    return getValue();
  }

  /**
   * Returns the key for this status state.
   *
   * @return the key for this status state (an implementation of Number).
   */
  public Number getKeyNumber() {
    return value;
  }

  /**
   * Returns the value for this status state.
   * 
   * @return the value for this status state.
   */
  public byte getValue() {
    return value.byteValue();
  }

  /**
   * Retrieves a StatusState with the given a tag, using a String identifier.
   * @param aTag A state tag.
   * @return The corresponding state or null.
   */
  public static StatusState getStatusState(String aTag) {
  	if(aTag == null) return null;
  	return (StatusState)nameLookup.get(aTag);
  }

  /**
   * Retrieves a StatusState instance from its byte id.
   * * @param aState A state byte id.
   * @return The corresponding state.
   * @throw IllegalArgumentException if aState is outside the range of known state values
   */
  public static StatusState getStatusState(byte aState) {
    StatusState result = null;

    if((aState < minValue )||
       (aState > maxValue)) {
      throw new IllegalArgumentException("[getAlarmStatus] - the state value parameter '"+aState+"' is out of bound.");
    }

    if(lookupArray == null) {
      StatusState[] tmpArray = new StatusState[nameLookup.values().size()];
      Iterator iter = nameLookup.values().iterator();
      int count = 0;

      while(iter.hasNext()) {
        StatusState tmpStatus = (StatusState)iter.next();
        tmpArray[count] = tmpStatus;
        count++;
      }
      lookupArray = tmpArray;
    }

    for(StatusState element : lookupArray) {
      if(element.value.byteValue() == aState && element != LEVEL_WARNING && element != LEVEL_ERROR) {
        result = element;
        break;
      }
    }
    return result;
  }

  /**
   * Decodes a Status state table string into an array of StatusState instances.
   * Example: "0 normal,1 missing,2 external mismatch"
   * @param theStates A state table string like "0 normal,1 warning,2 error".
   * @return An array containing as many StatusState instances as indicated in the state table string,
   * 				with null where a key wasn't specified.
   * @throws IllegalArgumentException If the state table string is invalid.
   */
  public static StatusState[] parseStates(String theStates) throws IllegalArgumentException {
  	String[] stateTokens = StringUtils.split(theStates, STATE_SEPARATOR);
  	StatusState[] result = new StatusState[stateTokens.length];
  	
  	for(String stateToken : stateTokens) {
  		int startIndex = 0;
  		int spaceIndex;
  		while((spaceIndex = stateToken.indexOf(VALUE_SEPARATOR, startIndex)) == startIndex) {
  			// There can sometimes be a wrong space.
  			++startIndex;
  		}
  		if(spaceIndex == -1) {
        throw new IllegalArgumentException("Invalid state, no space found '"+stateToken+"'");
  		}
  		String skey = stateToken.substring(startIndex, spaceIndex);
  		String tag = stateToken.substring(spaceIndex+1);
  		short key = Short.parseShort(skey);
  		if(key >= result.length) {
  			throw new IllegalArgumentException("[parseStates] - state key exceeds maximum allowed: "+result.length);
  		}
  		StatusState status = getStatusState(tag);
  		result[key] = status;
  	}
  	
  	return result;
  }
  
  /**
   * Tells if the given state array contains at least one non-null element.
   * @param states The StatusState array to check.
   * @return Whether or not states contains at least one element.
   */
  public static boolean containsNonNullStates(StatusState[] states) {
  	boolean result = false;
  	for(StatusState state : states) {
  		if(state != null) {
  			result = true;
  			break;
  		}
  	}
  	return result;
  }
  
  /**
   * @see Object#toString()
   */
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append(value);
    result.append(VALUE_SEPARATOR);
    result.append(name);
    return result.toString();
  }
}
