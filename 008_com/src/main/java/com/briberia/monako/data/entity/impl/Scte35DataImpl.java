/*
 * Holds SCTE-35 state and the calibration values used with it. Decoded message details and status
 * bytes are plain fields that callers fill through setters and read back through getters. Each
 * calibration (a loss timeout, four receive timeouts, and in/out DTMF sequences for eight breaks)
 * has two parts: a plain field, seeded from class constants and changed by its setter or by
 * setCalibrationsDefaultValues, and a ProfileValue reference that applyProfile sets or clears. A
 * calibration getter reads the ProfileValue first when one is present, converts it, and writes the
 * result back into the plain field before returning it. The field therefore keeps the last value a
 * getter returned until a setter changes it.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Map;

public final class Scte35DataImpl extends AbstractProbingData implements Scte35Data {
	/**
	 * Each key name is used in two places: setCalibrationsDefaultValues looks it up in the
	 * defaults map, and applyProfile looks it up in the profile. Renaming a constant changes both
	 * lookups at once.
	 */
	private static final String SCTE35_LOSS_TIMEOUT_CALIBRATION = "scte35LossTimeout";
	
	private static final String DTMF_BREAK1_SEQUENCE_CALIBRATION_OUT = "dtmfBreak1SequenceOut";
	private static final String DTMF_BREAK1_SEQUENCE_CALIBRATION_IN = "dtmfBreak1SequenceIn";
	
	private static final String DTMF_BREAK2_SEQUENCE_CALIBRATION_OUT = "dtmfBreak2SequenceOut";
	private static final String DTMF_BREAK2_SEQUENCE_CALIBRATION_IN = "dtmfBreak2SequenceIn";
	
	private static final String DTMF_BREAK3_SEQUENCE_CALIBRATION_OUT = "dtmfBreak3SequenceOut";
	private static final String DTMF_BREAK3_SEQUENCE_CALIBRATION_IN = "dtmfBreak3SequenceIn";
	
	private static final String DTMF_BREAK4_SEQUENCE_CALIBRATION_OUT = "dtmfBreak4SequenceOut";
	private static final String DTMF_BREAK4_SEQUENCE_CALIBRATION_IN = "dtmfBreak4SequenceIn";
	
	private static final String DTMF_BREAK5_SEQUENCE_CALIBRATION_OUT = "dtmfBreak5SequenceOut";
	private static final String DTMF_BREAK5_SEQUENCE_CALIBRATION_IN = "dtmfBreak5SequenceIn";
	
	private static final String DTMF_BREAK6_SEQUENCE_CALIBRATION_OUT = "dtmfBreak6SequenceOut";
	private static final String DTMF_BREAK6_SEQUENCE_CALIBRATION_IN = "dtmfBreak6SequenceIn";
	
	private static final String DTMF_BREAK7_SEQUENCE_CALIBRATION_OUT = "dtmfBreak7SequenceOut";
	private static final String DTMF_BREAK7_SEQUENCE_CALIBRATION_IN = "dtmfBreak7SequenceIn";
	
	private static final String DTMF_BREAK8_SEQUENCE_CALIBRATION_OUT = "dtmfBreak8SequenceOut";
	private static final String DTMF_BREAK8_SEQUENCE_CALIBRATION_IN = "dtmfBreak8SequenceIn";
	
	private static final String SPLICE_RECEIVED_TIMEOUT_CALIBRATION = "spliceReceivedTimeout";
	private static final String SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION = "spliceNullReceivedTimeout";
	private static final String TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION = "timeSignalReceivedTimeout";
	private static final String UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION = "unsupportedReceivedTimeout";

	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, one hour. Every timeout field holds milliseconds, the unit
	 * the timeout getters return.
	 */
	private static final int DEFAULT_SCTE35_LOSS_TIMEOUT = 60 * 60 * 1000;
	
	/**
	 * Each break's in and out sequence starts from one of these constants.
	 * setCalibrationsDefaultValues also resets a sequence to its constant rather than reading
	 * anything from the map.
	 */
	private static final String DEFAULT_DTMF_BREAK1_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK1_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK2_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK2_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK3_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK3_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK4_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK4_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK5_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK5_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK6_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK6_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK7_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK7_SEQUENCE_IN = "";
	
	private static final String DEFAULT_DTMF_BREAK8_SEQUENCE_OUT = "";
	private static final String DEFAULT_DTMF_BREAK8_SEQUENCE_IN = "";
	
	/**
	 * 2 * 60 * 1000 = 120,000 ms for splice receipt, and 60,000 ms for each of the other three
	 * receive timeouts.
	 */
	private static final int DEFAULT_SPLICE_RECEIVED_TIMEOUT = 2 * 60 * 1000;
	private static final int DEFAULT_SPLICE_NULL_RECEIVED_TIMEOUT = 1 * 60 * 1000;
	private static final int DEFAULT_TIME_SIGNAL_RECEIVED_TIMEOUT = 1 * 60 * 1000;
	private static final int DEFAULT_UNSUPPORTED_RECEIVED_TIMEOUT = 1 * 60 * 1000;


	/**
	 * The decoded message fields start initialized rather than null. Their setters store whatever
	 * they are given, including null, with no checks.
	 */
	private String direction = "";
	private String eventID = "";
	private String programID = "";
	private String spliceInsertMessage = "";
	private String spliceTime = "";
	private String unsupportedMessageHex = "";
	private String unsupportedMessageAscii = "";
	private String providerAvailID = "";
	private String lastDTMFSequence = "";
	private String segmentationDescriptorMessage = "";
	private String splicePtsLocalTime = "";
	private String spliceDuration = "";
	
	/**
	 * All status bytes start at 0. Their setters store any byte the caller passes, with no range
	 * check.
	 */
	private byte scte35MessageEncryptedStatus = 0;
	private byte scte35Presence = 0;
	
	private byte dtmfBreak1Status = 0;
	private byte dtmfBreak2Status = 0;
	private byte dtmfBreak3Status = 0;
	private byte dtmfBreak4Status = 0;
	private byte dtmfBreak5Status = 0;
	private byte dtmfBreak6Status = 0;
	private byte dtmfBreak7Status = 0;
	private byte dtmfBreak8Status = 0;
	
	private byte spliceBreakStatus = 0;
	private byte spliceReceivedStatus = 0;
	private byte spliceNullReceivedStatus = 0;
	private byte timeSignalReceivedStatus = 0;
	private byte unsupportedReceivedStatus = 0;

	/**
	 * Each calibration pairs a plain field with a ProfileValue. While applyProfile has stored a
	 * non-null ProfileValue, the getter uses it and overwrites the plain field with the converted
	 * result.
	 */
	private int scte35LossTimeout = DEFAULT_SCTE35_LOSS_TIMEOUT;
    private ProfileValue profileScte35LossTimeout;
	
	private String dtmfBreak1SequenceOut = DEFAULT_DTMF_BREAK1_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak1SequenceOut;
	private String dtmfBreak1SequenceIn = DEFAULT_DTMF_BREAK1_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak1SequenceIn;
	private String dtmfBreak2SequenceOut = DEFAULT_DTMF_BREAK2_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak2SequenceOut;
	private String dtmfBreak2SequenceIn = DEFAULT_DTMF_BREAK2_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak2SequenceIn;
	private String dtmfBreak3SequenceOut = DEFAULT_DTMF_BREAK3_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak3SequenceOut;
	private String dtmfBreak3SequenceIn = DEFAULT_DTMF_BREAK3_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak3SequenceIn;
	private String dtmfBreak4SequenceOut = DEFAULT_DTMF_BREAK4_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak4SequenceOut;
	private String dtmfBreak4SequenceIn = DEFAULT_DTMF_BREAK4_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak4SequenceIn;
	private String dtmfBreak5SequenceOut = DEFAULT_DTMF_BREAK5_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak5SequenceOut;
	private String dtmfBreak5SequenceIn = DEFAULT_DTMF_BREAK5_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak5SequenceIn;
	private String dtmfBreak6SequenceOut = DEFAULT_DTMF_BREAK6_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak6SequenceOut;
	private String dtmfBreak6SequenceIn = DEFAULT_DTMF_BREAK6_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak6SequenceIn;
	private String dtmfBreak7SequenceOut = DEFAULT_DTMF_BREAK7_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak7SequenceOut;
	private String dtmfBreak7SequenceIn = DEFAULT_DTMF_BREAK7_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak7SequenceIn;
	private String dtmfBreak8SequenceOut = DEFAULT_DTMF_BREAK8_SEQUENCE_OUT;
    private ProfileValue profileDtmfBreak8SequenceOut;
	private String dtmfBreak8SequenceIn = DEFAULT_DTMF_BREAK8_SEQUENCE_IN;
    private ProfileValue profileDtmfBreak8SequenceIn;
	
	private int spliceReceivedTimeout = DEFAULT_SPLICE_RECEIVED_TIMEOUT;
    private ProfileValue profileSpliceReceivedTimeout;
	private int spliceNullReceivedTimeout = DEFAULT_SPLICE_NULL_RECEIVED_TIMEOUT;
    private ProfileValue profileSpliceNullReceivedTimeout;
	private int timeSignalReceivedTimeout = DEFAULT_TIME_SIGNAL_RECEIVED_TIMEOUT;
    private ProfileValue profileTimeSignalReceivedTimeout;
	private int unsupportedReceivedTimeout = DEFAULT_UNSUPPORTED_RECEIVED_TIMEOUT;
    private ProfileValue profileUnsupportedReceivedTimeout;
	

	/**
	 * Fixes the data class to SCTE35 and passes the caller's URI, id, friendly name, writer and
	 * registry up to AbstractProbingData. The two remaining superclass arguments are passed as
	 * null.
	 */
	public Scte35DataImpl(final URINode aURI, final String theId, final String aFriendlyName,
			final Writer aWriter, final DataRegistry theRegistry) {
		super(aURI, DataClassEnum.SCTE35, theId, aFriendlyName, null, aWriter, theRegistry, null);
	}

	/**
	 * The getters from here down to getSegmentationDescriptorMessage return the stored decoded
	 * state as it is. None of them consults the profile.
	 */
	public byte getScte35MessageEncryptedStatus() {
		return scte35MessageEncryptedStatus;
	}
	
	public byte getDtmfBreak1Status() {
		return dtmfBreak1Status;
	}

	public byte getDtmfBreak2Status() {
		return dtmfBreak2Status;
	}

	public byte getDtmfBreak3Status() {
		return dtmfBreak3Status;
	}

	public byte getDtmfBreak4Status() {
		return dtmfBreak4Status;
	}

	public byte getDtmfBreak5Status() {
		return dtmfBreak5Status;
	}

	public byte getDtmfBreak6Status() {
		return dtmfBreak6Status;
	}

	public byte getDtmfBreak7Status() {
		return dtmfBreak7Status;
	}

	public byte getDtmfBreak8Status() {
		return dtmfBreak8Status;
	}

	public byte getSpliceBreakStatus() {
		return spliceBreakStatus;
	}
	
	public byte getSpliceReceivedStatus() {
		return spliceReceivedStatus;
	}

	public String getSpliceInsertDirection() {
		return direction;
	}

	public String getSpliceInsertEventID() {
		return eventID;
	}
	
	public String getSpliceInsertPID() {
		return programID;
	}
	
	public String getSpliceInsertMessage() {
		return spliceInsertMessage;
	}

	public byte getSpliceNullReceivedStatus() {
		return spliceNullReceivedStatus;
	}

	public byte getTimeSignalReceivedStatus() {
		return timeSignalReceivedStatus;
	}

	public String getSpliceTime() {
		return spliceTime;
	}

	public byte getUnsupportedReceivedStatus() {
		return unsupportedReceivedStatus;
	}

	public byte getScte35Presence() {
		return scte35Presence;
	}
	
	public String getUnsupportedCommandMessageHex() {
		return unsupportedMessageHex;
	}
	
	public String getUnsupportedCommandMessageAscii() {
		return unsupportedMessageAscii;
	}

	public String getProviderAvailID() {
		return providerAvailID;
	}

	public String getLastDTMFSequenceReceived() {
		return lastDTMFSequence;
	}

	public String getSegmentationDescriptorMessage() {
		return segmentationDescriptorMessage;
	}
	
	/**
	 * System-wide units are in [ms]
	 */
	public int getScte35LossTimeout() {
		// The profile value takes precedence over the field: its raw number is read and then
		// scaled by its units string. Value 5 with units "min" gives 5 * 60,000 = 300,000 ms.
		// Value 30 with units "sec" gives 30,000 ms. Any other units string leaves the number
		// unscaled, so it is treated as milliseconds.
		if (profileScte35LossTimeout != null) {
			// This overwrites the field on every call, so a value stored through
			// setScte35LossTimeout is replaced while a profile value is present. The converted
			// value also stays in the field after applyProfile(null) clears the reference.
			scte35LossTimeout = profileScte35LossTimeout.getValue();
			// The arithmetic is int: a minutes value above 35,791 exceeds Integer.MAX_VALUE after
			// the multiply and wraps. equals is called on the result of getUnits(), so a null
			// units string throws NullPointerException.
			if (profileScte35LossTimeout.getUnits().equals("min")) {
				scte35LossTimeout *= 60 * 1000;
	        } else if (profileScte35LossTimeout.getUnits().equals("sec")) {
	        	scte35LossTimeout *= 1000;
	        }
	    }
	    return scte35LossTimeout;
	}
	
	public String getDtmfBreak1SequenceOut() {
		// For DTMF sequences, the sequence text comes from the profile value's units string, not
		// its number. As with the timeouts, the result is cached in the field, so a null units
		// string is stored and returned.
		if (profileDtmfBreak1SequenceOut != null) {
			dtmfBreak1SequenceOut = profileDtmfBreak1SequenceOut.getUnits();
	    }
	    return dtmfBreak1SequenceOut;
	}

	public String getDtmfBreak1SequenceIn() {
		if (profileDtmfBreak1SequenceIn != null) {
			dtmfBreak1SequenceIn = profileDtmfBreak1SequenceIn.getUnits();
	    }
	    return dtmfBreak1SequenceIn;
	}

	/**
	 * Breaks 2 to 8 follow the same pattern as break 1. Each is bound only to its own profile
	 * reference and field.
	 */
	public String getDtmfBreak2SequenceOut() {
		if (profileDtmfBreak2SequenceOut != null) {
			dtmfBreak2SequenceOut = profileDtmfBreak2SequenceOut.getUnits();
	    }
	    return dtmfBreak2SequenceOut;
	}
	
	public String getDtmfBreak2SequenceIn() {
		if (profileDtmfBreak2SequenceIn != null) {
			dtmfBreak2SequenceIn = profileDtmfBreak2SequenceIn.getUnits();
	    }
	    return dtmfBreak2SequenceIn;
	}

	public String getDtmfBreak3SequenceOut() {
		if (profileDtmfBreak3SequenceOut != null) {
			dtmfBreak3SequenceOut = profileDtmfBreak3SequenceOut.getUnits();
	    }
	    return dtmfBreak3SequenceOut;
	}

	public String getDtmfBreak3SequenceIn() {
		if (profileDtmfBreak3SequenceIn != null) {
			dtmfBreak3SequenceIn = profileDtmfBreak3SequenceIn.getUnits();
	    }
	    return dtmfBreak3SequenceIn;
	}

	public String getDtmfBreak4SequenceOut() {
		if (profileDtmfBreak4SequenceOut != null) {
			dtmfBreak4SequenceOut = profileDtmfBreak4SequenceOut.getUnits();
	    }
	    return dtmfBreak4SequenceOut;
	}
	
	public String getDtmfBreak4SequenceIn() {
		if (profileDtmfBreak4SequenceIn != null) {
			dtmfBreak4SequenceIn = profileDtmfBreak4SequenceIn.getUnits();
	    }
	    return dtmfBreak4SequenceIn;
	}

	public String getDtmfBreak5SequenceOut() {
		if (profileDtmfBreak5SequenceOut != null) {
			dtmfBreak5SequenceOut = profileDtmfBreak5SequenceOut.getUnits();
	    }
	    return dtmfBreak5SequenceOut;
	}

	public String getDtmfBreak5SequenceIn() {
		if (profileDtmfBreak5SequenceIn != null) {
			dtmfBreak5SequenceIn = profileDtmfBreak5SequenceIn.getUnits();
	    }
	    return dtmfBreak5SequenceIn;
	}

	public String getDtmfBreak6SequenceOut() {
		if (profileDtmfBreak6SequenceOut != null) {
			dtmfBreak6SequenceOut = profileDtmfBreak6SequenceOut.getUnits();
	    }
	    return dtmfBreak6SequenceOut;
	}
	
	public String getDtmfBreak6SequenceIn() {
		if (profileDtmfBreak6SequenceIn != null) {
			dtmfBreak6SequenceIn = profileDtmfBreak6SequenceIn.getUnits();
	    }
	    return dtmfBreak6SequenceIn;
	}

	public String getDtmfBreak7SequenceOut() {
		if (profileDtmfBreak7SequenceOut != null) {
			dtmfBreak7SequenceOut = profileDtmfBreak7SequenceOut.getUnits();
	    }
	    return dtmfBreak7SequenceOut;
	}

	public String getDtmfBreak7SequenceIn() {
		if (profileDtmfBreak7SequenceIn != null) {
			dtmfBreak7SequenceIn = profileDtmfBreak7SequenceIn.getUnits();
	    }
	    return dtmfBreak7SequenceIn;
	}

	public String getDtmfBreak8SequenceOut() {
		if (profileDtmfBreak8SequenceOut != null) {
			dtmfBreak8SequenceOut = profileDtmfBreak8SequenceOut.getUnits();
	    }
	    return dtmfBreak8SequenceOut;
	}
	
	public String getDtmfBreak8SequenceIn() {
		if (profileDtmfBreak8SequenceIn != null) {
			dtmfBreak8SequenceIn = profileDtmfBreak8SequenceIn.getUnits();
	    }
	    return dtmfBreak8SequenceIn;
	}
	
	/**
	 * System-wide units are in [ms]
	 */
	public int getSpliceNullReceivedTimeout() {
		// Same scaling as getScte35LossTimeout: value 2 with units "min" gives 120,000 ms, which
		// is then kept in the field.
		if (profileSpliceNullReceivedTimeout != null) {
        	spliceNullReceivedTimeout = profileSpliceNullReceivedTimeout.getValue();
	        if (profileSpliceNullReceivedTimeout.getUnits().equals("min")) {
	        	spliceNullReceivedTimeout *= 60 * 1000;
	        } else if (profileSpliceNullReceivedTimeout.getUnits().equals("sec")) {
	        	spliceNullReceivedTimeout *= 1000;
		    }
        }
        return spliceNullReceivedTimeout;
	}
	
	public int getSpliceReceivedTimeout() {
		// Same profile-then-field rule. A seconds value above 2,147,483 overflows int once
		// multiplied by 1000.
		if (profileSpliceReceivedTimeout != null) {
			spliceReceivedTimeout = profileSpliceReceivedTimeout.getValue();
	        if (profileSpliceReceivedTimeout.getUnits().equals("min")) {
	        	spliceReceivedTimeout *= 60 * 1000;
	        } else if (profileSpliceReceivedTimeout.getUnits().equals("sec")) {
	        	spliceReceivedTimeout *= 1000;
	        }
	    }
	    return spliceReceivedTimeout;
	}

	/**
	 * System-wide units are in [ms]
	 */
	public int getTimeSignalReceivedTimeout() {
		// Value 45 with units "sec" gives 45,000 ms. With no profile value, the field's current
		// value is returned, which starts at 60,000.
		if (profileTimeSignalReceivedTimeout != null) {
			timeSignalReceivedTimeout = profileTimeSignalReceivedTimeout.getValue();
	        if (profileTimeSignalReceivedTimeout.getUnits().equals("min")) {
	        	timeSignalReceivedTimeout *= 60 * 1000;
	        } else if (profileTimeSignalReceivedTimeout.getUnits().equals("sec")) {
	        	timeSignalReceivedTimeout *= 1000;
	        }
	    }
	    return timeSignalReceivedTimeout;
	}
	
	/**
	 * System-wide units are in [ms]
	 */
	public int getUnsupportedReceivedTimeout() {
		// Same conversion again. Units other than "min" or "sec" pass the number through as
		// milliseconds.
		if (profileUnsupportedReceivedTimeout != null) {
			unsupportedReceivedTimeout = profileUnsupportedReceivedTimeout.getValue();
	        if (profileUnsupportedReceivedTimeout.getUnits().equals("min")) {
		        unsupportedReceivedTimeout *= 60 * 1000;
	        } else if (profileUnsupportedReceivedTimeout.getUnits().equals("sec")) {
	        	unsupportedReceivedTimeout *= 1000;
	        }
	    }
	    return unsupportedReceivedTimeout;
	}
	
	/**
	 * Plain reads of the stored splice time and duration strings, with no conversion.
	 */
	public String getSplicePtsLocalTime() {
		return splicePtsLocalTime;
	}

	public String getSpliceInsertDuration() {
		return spliceDuration;
	}

	// Setters
	public void setScte35MessageEncryptedStatus(byte scte35MessageEncryptedStatus) {
		// Each setter only assigns its argument to the field. Nothing here calls the writer or
		// registry passed to the constructor.
		this.scte35MessageEncryptedStatus = scte35MessageEncryptedStatus;
	}

	public void setDtmfBreak1Status(byte dtmfBreak1Status) {
		this.dtmfBreak1Status = dtmfBreak1Status;
	}

	public void setDtmfBreak2Status(byte dtmfBreak2Status) {
		this.dtmfBreak2Status = dtmfBreak2Status;
	}

	public void setDtmfBreak3Status(byte dtmfBreak3Status) {
		this.dtmfBreak3Status = dtmfBreak3Status;
	}

	public void setDtmfBreak4Status(byte dtmfBreak4Status) {
		this.dtmfBreak4Status = dtmfBreak4Status;
	}

	public void setDtmfBreak5Status(byte dtmfBreak5Status) {
		this.dtmfBreak5Status = dtmfBreak5Status;
	}

	public void setDtmfBreak6Status(byte dtmfBreak6Status) {
		this.dtmfBreak6Status = dtmfBreak6Status;
	}

	public void setDtmfBreak7Status(byte dtmfBreak7Status) {
		this.dtmfBreak7Status = dtmfBreak7Status;
	}

	public void setDtmfBreak8Status(byte dtmfBreak8Status) {
		this.dtmfBreak8Status = dtmfBreak8Status;
	}

	public void setSpliceBreakStatus(byte spliceBreakStatus) {
		this.spliceBreakStatus = spliceBreakStatus;
	}

	public void setSpliceReceivedStatus(byte spliceReceivedStatus) {
		this.spliceReceivedStatus = spliceReceivedStatus;
	}

	public void setSpliceInsertDirection(String direction) {
		this.direction = direction;
	}

	public void setSpliceInsertEventID(String eventID) {
		this.eventID = eventID;
	}
	
	public void setSpliceInsertPID(String programID) {
		this.programID = programID;
	}
	
	public void setSpliceInsertMessage(String spliceInsertMessage) {
		this.spliceInsertMessage = spliceInsertMessage;
	}

	public void setSpliceNullReceivedStatus(byte spliceNullReceivedStatus) {
		this.spliceNullReceivedStatus = spliceNullReceivedStatus;
	}

	public void setTimeSignalReceivedStatus(byte timeSignalReceivedStatus) {
		this.timeSignalReceivedStatus = timeSignalReceivedStatus;
	}

	public void setSpliceTime(String spliceTime) {
		this.spliceTime = spliceTime;
	}

	public void setUnsupportedReceivedStatus(byte unsupportedReceivedStatus) {
		this.unsupportedReceivedStatus = unsupportedReceivedStatus;
	}

	public void setUnsupportedCommandMessageHex(String unsupportedMessageHex) {
		this.unsupportedMessageHex = unsupportedMessageHex;
	}
	
	public void setUnsupportedCommandMessageAscii(String unsupportedMessageAscii) {
		this.unsupportedMessageAscii = unsupportedMessageAscii;
	}
	
	public void setProviderAvailID(String providerAvailID) {
		this.providerAvailID = providerAvailID;
	}

	public void setLastDTMFSequenceReceived(String lastDTMFSequence) {
		this.lastDTMFSequence = lastDTMFSequence;
	}

	public void setSegmentationDescriptorMessage(String segmentationDescriptorMessage) {
		this.segmentationDescriptorMessage = segmentationDescriptorMessage;
	}

	public void setSplicePtsLocalTime(String splicePtsLocalTime) {
		this.splicePtsLocalTime = splicePtsLocalTime;
	}

	public void setSpliceInsertDuration(String spliceDuration) {
		this.spliceDuration = spliceDuration;
	}

	/**
	 * Stores the presence byte as given; getScte35Presence returns it unchanged.
	 */
	public void setScte35Presence(byte state) {
        scte35Presence = state;
	}
	
	/**
	 * Expects milliseconds, the unit the getter returns. A later getScte35LossTimeout call
	 * replaces this value whenever a profile value is applied.
	 */
	public void setScte35LossTimeout(int scte35LossTimeout){
		this.scte35LossTimeout = scte35LossTimeout;
	}
	


	/**
	 * These setters change only the plain field, so the value they store is what the getter
	 * returns only while the matching profile reference is null.
	 */
	public void setDtmfBreak1SequenceOut(String dtmfBreak1SequenceOut){
		this.dtmfBreak1SequenceOut = dtmfBreak1SequenceOut;
	}
	
	public void setDtmfBreak1SequenceIn(String dtmfBreak1SequenceIn){
		this.dtmfBreak1SequenceIn = dtmfBreak1SequenceIn;
	}

	public void setDtmfBreak2SequenceOut(String dtmfBreak2SequenceOut){
		this.dtmfBreak2SequenceOut = dtmfBreak2SequenceOut;
	}
	
	public void setDtmfBreak2SequenceIn(String dtmfBreak2SequenceIn){
		this.dtmfBreak2SequenceIn = dtmfBreak2SequenceIn;
	}

	public void setDtmfBreak3SequenceOut(String dtmfBreak3SequenceOut){
		this.dtmfBreak3SequenceOut = dtmfBreak3SequenceOut;
	}
	
	public void setDtmfBreak3SequenceIn(String dtmfBreak3SequenceIn){
		this.dtmfBreak3SequenceIn = dtmfBreak3SequenceIn;
	}

	public void setDtmfBreak4SequenceOut(String dtmfBreak4SequenceOut){
		this.dtmfBreak4SequenceOut = dtmfBreak4SequenceOut;
	}
	
	public void setDtmfBreak4SequenceIn(String dtmfBreak4SequenceIn){
		this.dtmfBreak4SequenceIn = dtmfBreak4SequenceIn;
	}

	public void setDtmfBreak5SequenceOut(String dtmfBreak5SequenceOut){
		this.dtmfBreak5SequenceOut = dtmfBreak5SequenceOut;
	}
	
	public void setDtmfBreak5SequenceIn(String dtmfBreak5SequenceIn){
		this.dtmfBreak5SequenceIn = dtmfBreak5SequenceIn;
	}

	public void setDtmfBreak6SequenceOut(String dtmfBreak6SequenceOut){
		this.dtmfBreak6SequenceOut = dtmfBreak6SequenceOut;
	}
	
	public void setDtmfBreak6SequenceIn(String dtmfBreak6SequenceIn){
		this.dtmfBreak6SequenceIn = dtmfBreak6SequenceIn;
	}

	public void setDtmfBreak7SequenceOut(String dtmfBreak7SequenceOut){
		this.dtmfBreak7SequenceOut = dtmfBreak7SequenceOut;
	}
	
	public void setDtmfBreak7SequenceIn(String dtmfBreak7SequenceIn){
		this.dtmfBreak7SequenceIn = dtmfBreak7SequenceIn;
	}

	public void setDtmfBreak8SequenceOut(String dtmfBreak8SequenceOut){
		this.dtmfBreak8SequenceOut = dtmfBreak8SequenceOut;
	}
	
	public void setDtmfBreak8SequenceIn(String dtmfBreak8SequenceIn){
		this.dtmfBreak8SequenceIn = dtmfBreak8SequenceIn;
	}
	
	/**
	 * Arguments are milliseconds. Like the loss timeout, each is overwritten by its getter while a
	 * profile value is applied.
	 */
	public void setSpliceReceivedTimeout(int spliceReceivedTimeout){
		this.spliceReceivedTimeout = spliceReceivedTimeout;
	}
	
	public void setSpliceNullReceivedTimeout(int spliceNullReceivedTimeout){
		this.spliceNullReceivedTimeout = spliceNullReceivedTimeout;
	}
	
	public void setTimeSignalReceivedTimeout(int timeSignalReceivedTimeout){
		this.timeSignalReceivedTimeout = timeSignalReceivedTimeout;
	}
	
	public void setUnsupportedReceivedTimeout(int unsupportedReceivedTimeout){
		this.unsupportedReceivedTimeout = unsupportedReceivedTimeout;
	}

    /**
     * Seeds fields from a name-to-number map and leaves untouched any calibration whose key is
     * absent. Loss-timeout values in the map are minutes; the four receive timeouts are seconds. A
     * key that is present but mapped to null throws NullPointerException when the value is
     * unboxed.
     */
    @Override
    public void setCalibrationsDefaultValues(Map<String, Integer> defaultValues) {
        // Set default values for calibration
		if (defaultValues.containsKey(SCTE35_LOSS_TIMEOUT_CALIBRATION)) {
			// Minutes to milliseconds: 60 becomes 3,600,000, the class default. Values above
			// 35,791 wrap past the int range.
			setScte35LossTimeout(defaultValues.get(SCTE35_LOSS_TIMEOUT_CALIBRATION) * 60 * 1000);
        }

		// For DTMF keys only the presence of the key matters. The mapped number is ignored, and
		// the field is reset to its class constant, undoing any earlier setter call.
		if (defaultValues.containsKey(DTMF_BREAK1_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak1SequenceOut(DEFAULT_DTMF_BREAK1_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK1_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak1SequenceIn(DEFAULT_DTMF_BREAK1_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK2_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak2SequenceOut(DEFAULT_DTMF_BREAK2_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK2_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak2SequenceIn(DEFAULT_DTMF_BREAK2_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK3_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak3SequenceOut(DEFAULT_DTMF_BREAK3_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK3_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak3SequenceIn(DEFAULT_DTMF_BREAK3_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK4_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak4SequenceOut(DEFAULT_DTMF_BREAK4_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK4_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak4SequenceIn(DEFAULT_DTMF_BREAK4_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK5_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak5SequenceOut(DEFAULT_DTMF_BREAK5_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK5_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak5SequenceIn(DEFAULT_DTMF_BREAK5_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK6_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak6SequenceOut(DEFAULT_DTMF_BREAK6_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK6_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak6SequenceIn(DEFAULT_DTMF_BREAK6_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK7_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak7SequenceOut(DEFAULT_DTMF_BREAK7_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK7_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak7SequenceIn(DEFAULT_DTMF_BREAK7_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(DTMF_BREAK8_SEQUENCE_CALIBRATION_OUT)) {
			setDtmfBreak8SequenceOut(DEFAULT_DTMF_BREAK8_SEQUENCE_OUT);
        }
		if (defaultValues.containsKey(DTMF_BREAK8_SEQUENCE_CALIBRATION_IN)) {
			setDtmfBreak8SequenceIn(DEFAULT_DTMF_BREAK8_SEQUENCE_IN);
        }

		if (defaultValues.containsKey(SPLICE_RECEIVED_TIMEOUT_CALIBRATION)) {
			// Seconds to milliseconds: 120 becomes 120,000, the class default for this timeout.
			setSpliceReceivedTimeout(defaultValues.get(SPLICE_RECEIVED_TIMEOUT_CALIBRATION) * 1000);
        }

		if (defaultValues.containsKey(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION)) {
			// Seconds again: 60 becomes 60,000.
			setSpliceNullReceivedTimeout(defaultValues.get(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION) * 1000);
        }

		if (defaultValues.containsKey(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION)) {
			// Seconds again, with the same multiply by 1000.
			setTimeSignalReceivedTimeout(defaultValues.get(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION) * 1000);
        }

		if (defaultValues.containsKey(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION)) {
			// Seconds again, with the same multiply by 1000.
			setUnsupportedReceivedTimeout(defaultValues.get(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION) * 1000);
        }	
	}

    @Override
    public void applyProfile(ProfileItem profile) {
        // Passes the profile, including null, to the superclass before the references here are
        // changed.
        super.applyProfile(profile);
        // Clearing every reference makes each getter fall back to its plain field. That field
        // still holds the last converted profile value unless a setter or
        // setCalibrationsDefaultValues has replaced it since.
        if (profile == null) {
            profileScte35LossTimeout = null;
            profileDtmfBreak1SequenceOut = null;
            profileDtmfBreak1SequenceIn = null;
            profileDtmfBreak2SequenceOut = null;
            profileDtmfBreak2SequenceIn = null;
            profileDtmfBreak3SequenceOut = null;
            profileDtmfBreak3SequenceIn = null;
            profileDtmfBreak4SequenceOut = null;
            profileDtmfBreak4SequenceIn = null;
            profileDtmfBreak5SequenceOut = null;
            profileDtmfBreak5SequenceIn = null;
            profileDtmfBreak6SequenceOut = null;
            profileDtmfBreak6SequenceIn = null;
            profileDtmfBreak7SequenceOut = null;
            profileDtmfBreak7SequenceIn = null;
            profileDtmfBreak8SequenceOut = null;
            profileDtmfBreak8SequenceIn = null;
            profileSpliceReceivedTimeout = null;
            profileSpliceNullReceivedTimeout = null;
            profileTimeSignalReceivedTimeout = null;
            profileUnsupportedReceivedTimeout = null;
        } else {
            // Every reference is reassigned from the new profile, so none carries over from a
            // previous profile. A null lookup result makes that getter use its plain field.
            profileScte35LossTimeout = profile.getProfileValue(SCTE35_LOSS_TIMEOUT_CALIBRATION);
            profileDtmfBreak1SequenceOut = profile.getProfileValue(DTMF_BREAK1_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak2SequenceOut = profile.getProfileValue(DTMF_BREAK2_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak3SequenceOut = profile.getProfileValue(DTMF_BREAK3_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak4SequenceOut = profile.getProfileValue(DTMF_BREAK4_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak5SequenceOut = profile.getProfileValue(DTMF_BREAK5_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak6SequenceOut = profile.getProfileValue(DTMF_BREAK6_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak7SequenceOut = profile.getProfileValue(DTMF_BREAK7_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak8SequenceOut = profile.getProfileValue(DTMF_BREAK8_SEQUENCE_CALIBRATION_OUT);
            profileDtmfBreak1SequenceIn = profile.getProfileValue(DTMF_BREAK1_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak2SequenceIn = profile.getProfileValue(DTMF_BREAK2_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak3SequenceIn = profile.getProfileValue(DTMF_BREAK3_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak4SequenceIn = profile.getProfileValue(DTMF_BREAK4_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak5SequenceIn = profile.getProfileValue(DTMF_BREAK5_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak6SequenceIn = profile.getProfileValue(DTMF_BREAK6_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak7SequenceIn = profile.getProfileValue(DTMF_BREAK7_SEQUENCE_CALIBRATION_IN);
            profileDtmfBreak8SequenceIn = profile.getProfileValue(DTMF_BREAK8_SEQUENCE_CALIBRATION_IN);
            profileSpliceReceivedTimeout = profile.getProfileValue(SPLICE_RECEIVED_TIMEOUT_CALIBRATION);
            profileSpliceNullReceivedTimeout = profile.getProfileValue(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION);
            profileTimeSignalReceivedTimeout = profile.getProfileValue(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION);
            profileUnsupportedReceivedTimeout = profile.getProfileValue(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION);
        }
    }
}
