/*
 * Stores SCTE-104 monitoring state for one probed signal: a presence byte, four received-status
 * bytes, the text fields of the last decoded messages, five loss or reception timeouts and an
 * insertion line. Every timeout is read through getTimeout. That method prefers a profile value
 * installed by applyProfile and otherwise falls back to the calibration value, which is kept in
 * milliseconds after setCalibrationsDefaultValues or a timeout setter has scaled seconds by 1000.
 * Because the profile is consulted on each read, calibration defaults and profiles can be applied
 * in either order, and clearing the profile restores the calibration values without reloading
 * them. The insertion line comes only from calibration.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.bean.profile.ProfileItem;
import com.briberia.monako.data.bean.profile.ProfileValue;
import com.briberia.monako.data.entity.AbstractProbingData;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.Writer;

import java.util.Map;

/**
 * Implements the Scte104 data.
 * 
 */
public final class Scte104DataImpl extends AbstractProbingData implements Scte104Data
{
    /**
     * Each of the five timeout keys is looked up both in the defaults map of
     * setCalibrationsDefaultValues and in the profile of applyProfile, so renaming one changes
     * what both sources must provide.
     */
    private static final String SCTE104_LOSS_TIMEOUT_CALIBRATION = "scte104LossTimeout";
    private static final String SPLICE_RECEIVED_TIMEOUT_CALIBRATION = "spliceReceivedTimeout";
    private static final String SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION = "spliceNullTimeout";
    private static final String TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION = "timeSignalTimeout";
    private static final String UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION = "unsupportedTimeout";
    /**
     * Read only from the calibration defaults map; applyProfile never looks this key up, so a
     * profile cannot change the insertion line.
     */
    private static final String INSERTION_LINE_CALIBRATION = "insertionLine";
    
    /**
     * In milliseconds, matching the scaled field values: 120000 is what
     * setSpliceReceivedTimeout(120) would store.
     */
    private static final int DEFAULT_SPLICE_RECEIVED_TIMEOUT = 120000;

    /**
     * Starting value in milliseconds for the other four timeouts, equal to what a setter given 60
     * seconds stores.
     */
    private static final int DEFAULT_TIMEOUT = 60000;

    /**
     * Status bytes are stored and returned exactly as given; no other method here reads or changes
     * them, and their setters do not call setChanged.
     */
    private byte scte104Presence = 0;
    private byte spliceReceivedStatus = 0;
    private byte spliceNullReceivedStatus = 0;
    private byte timeSignalReceivedStatus = 0;
    private byte unsupportedReceivedStatus = 0;
    /**
     * The message fields below hold the last values set, unchanged, and are null until first set.
     */
    private String timestampType;
    private String timestampMessage;
    private String spliceInsertMessage;
    private String direction;
    private String eventId;
    private String pid;
    private String preroll;
    private String unsupportedCommandMessageHex;
    private String unsupportedCommandMessageAscii;
    private String providerAvailID;
    private String lastDTMFSequenceReceived;
    private String segmentationDescriptorMessage;
    /**
     * Calibration timeouts in milliseconds; the public setters take seconds and multiply by 1000,
     * while the getters may return a profile override instead of these fields.
     */
    private int scte104LossTimeout = DEFAULT_TIMEOUT;
    private int spliceReceivedTimeout = DEFAULT_SPLICE_RECEIVED_TIMEOUT;
    private int spliceNullReceivedTimeout = DEFAULT_TIMEOUT;
    private int timeSignalReceivedTimeout = DEFAULT_TIMEOUT;
    private int unsupportedReceivedTimeout = DEFAULT_TIMEOUT;
    /**
     * Profile overrides installed by applyProfile; null means no override, so the matching getter
     * falls back to its calibration field.
     */
    private ProfileValue profileScte104LossTimeout;
    private ProfileValue profileSpliceReceivedTimeout;
    private ProfileValue profileSpliceNullReceivedTimeout;
    private ProfileValue profileTimeSignalReceivedTimeout;
    private ProfileValue profileUnsupportedReceivedTimeout;
    /**
     * Stored insertion line: 0 when unset or set to 0, otherwise the user value plus 8.
     */
    private int lineNumber = 0;

    /**
       * Constructor with parent node.
       * 
       * @param aURI -
       * @param theId -
       * @param aFriendlyName -
       * @param theWriter
       * @param theRegistry -
       */
    public Scte104DataImpl(URINode aURI, String theId, String aFriendlyName, Writer theWriter, DataRegistry theRegistry)
    {
        // No normalized properties and no group are passed to the base class for this data class.
        super(aURI, DataClassEnum.SCTE104, theId, aFriendlyName, null, theWriter, theRegistry, null);
    }

    /**
       * {@inheritDoc}
       */
    public byte getScte104Presence()
    {
        return this.scte104Presence;
    }

    /**
       * {@inheritDoc}
       */
    public byte getSpliceReceivedStatus()
    {
        return this.spliceReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public byte getSpliceNullReceivedStatus()
    {
        return this.spliceNullReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public byte getTimeSignalReceivedStatus()
    {
        return this.timeSignalReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public byte getUnsupportedReceivedStatus()
    {
        return this.unsupportedReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public void setScte104Presence( byte state )
    {
        this.scte104Presence = state;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceReceivedStatus( byte spliceReceivedStatus )
    {
        this.spliceReceivedStatus = spliceReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceNullReceivedStatus( byte spliceNullReceivedStatus )
    {
        this.spliceNullReceivedStatus = spliceNullReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public void setTimeSignalReceivedStatus( byte timeSignalStatus )
    {
        this.timeSignalReceivedStatus = timeSignalStatus;
    }

    /**
       * {@inheritDoc}
       */
    public void setUnsupportedReceivedStatus( byte unsupportedReceivedStatus )
    {
        this.unsupportedReceivedStatus = unsupportedReceivedStatus;
    }

    /**
       * {@inheritDoc}
       */
    public int getScte104LossTimeout()
    {
        // Each timeout getter pairs one profile field with one calibration field; keep the pairs
        // aligned when adding a timeout.
        return this.getTimeout(this.profileScte104LossTimeout,this.scte104LossTimeout);
    }

    /**
       * {@inheritDoc}
       */
    public int getSpliceReceivedTimeout()
    {
        return this.getTimeout(this.profileSpliceReceivedTimeout, this.spliceReceivedTimeout);
    }

    /**
       * {@inheritDoc}
       */
    public int getSpliceNullTimeout()
    {
        return this.getTimeout(this.profileSpliceNullReceivedTimeout, this.spliceNullReceivedTimeout);
    }

    /**
       * {@inheritDoc}
       */
    public int getTimeSignalTimeout()
    {
        return this.getTimeout(this.profileTimeSignalReceivedTimeout, this.timeSignalReceivedTimeout);
    }

    /**
       * {@inheritDoc}
       */
    public int getUnsupportedTimeout()
    {
        return this.getTimeout(this.profileUnsupportedReceivedTimeout, this.unsupportedReceivedTimeout);
    }
    
    /**
     * Resolves a timeout in milliseconds, using the profile value when one is set.
     */
    private int getTimeout( ProfileValue profileTimeout, int currentTimeout )
    {
        // Start from the calibration value, already in milliseconds, so an absent profile value
        // changes nothing.
        int timeout = currentTimeout;
        if (profileTimeout != null)
        {
            // The profile value replaces the calibration value and is then scaled by its unit.
            timeout = profileTimeout.getValue();
            if(profileTimeout.getUnits().equals("min"))
            {
                // Minutes to milliseconds: a profile value of 2 min gives 2 * 1000 * 60 = 120000.
                timeout = timeout * 1000 * 60;
            } 
            else if(profileTimeout.getUnits().equals("sec"))
            {
                // Seconds to milliseconds: 45 sec gives 45000. Any unit other than min or sec
                // leaves the profile value unscaled.
                timeout = timeout * 1000;
            }
        }
        return timeout;
    }

    /**
       * {@inheritDoc}
       */
    public void setScte104LossTimeout( int scte104LossTimeout )
    {
        // Input is seconds, so 60 is stored as 60000. A profile value for this key still takes
        // precedence in the getter.
        this.scte104LossTimeout = (scte104LossTimeout * 1000);
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceReceivedTimeout( int spliceReceivedTimeout )
    {
        this.spliceReceivedTimeout = (spliceReceivedTimeout * 1000);
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceNullTimeout( int spliceNullReceivedTimeout )
    {
        this.spliceNullReceivedTimeout = spliceNullReceivedTimeout * 1000;
    }

    /**
       * {@inheritDoc}
       */
    public void setTimeSignalTimeout( int timeSignalReceivedTimeout )
    {
        this.timeSignalReceivedTimeout = timeSignalReceivedTimeout * 1000;
    }

    /**
       * {@inheritDoc}
       */
    public void setUnsupportedTimeout( int unsupportedCommandReceivedTimeout )
    {
        this.unsupportedReceivedTimeout = unsupportedCommandReceivedTimeout * 1000;
    }

    /**
       * {@inheritDoc}
       */
    public String getSpliceInsertMessage()
    {
        return this.spliceInsertMessage;
    }

    /**
       * {@inheritDoc}
       */
    public String getPreroll()
    {
        return this.preroll;
    }

    /**
       * {@inheritDoc}
       */
    public String getSpliceInsertDirection()
    {
        return this.direction;
    }

    /**
       * {@inheritDoc}
       */
    public String getSpliceInsertEventID()
    {
        return this.eventId;
    }

    /**
       * {@inheritDoc}
       */
    public String getSpliceInsertPID()
    {
        return this.pid;
    }
    
    /**
     * Gets the timestamp type
     * 
     * @return The timestamp type
     */
    public String getTimestampType()
    {
        return this.timestampType;
    }
    
    /**
     * Gets the timestamp message
     * 
     * @return The timestamp message
     */
    public String getTimestampMessage()
    {
        return this.timestampMessage;
    }

    /**
       * {@inheritDoc}
       */
    public String getUnsupportedCommandMessageHex()
    {
        return this.unsupportedCommandMessageHex;
    }

    /**
       * {@inheritDoc}
       */
    public String getUnsupportedCommandMessageAscii()
    {
        return this.unsupportedCommandMessageAscii;
    }

    /**
       * {@inheritDoc}
       */
    public String getProviderAvailID()
    {
        return this.providerAvailID;
    }

    /**
       * {@inheritDoc}
       */
    public String getLastDTMFSequenceReceived()
    {
        return this.lastDTMFSequenceReceived;
    }

    /**
       * {@inheritDoc}
       */
    public String getSegmentationDescriptorMessage()
    {
        return this.segmentationDescriptorMessage;
    }
    
    /**
     * Sets the timestamp type
     * 
     * @param timestampType The timestamp type
     */
    public void setTimestampType(String timestampType)
    {
        this.timestampType = timestampType;
    }
    
    /**
     * Sets the timestamp message
     * 
     * @param timestampMessage The timestamp message
     */
    public void setTimestampMessage(String timestampMessage)
    {
        this.timestampMessage = timestampMessage;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceInsertMessage( String spliceInsertMessage )
    {
        this.spliceInsertMessage = spliceInsertMessage;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceInsertDirection( String direction )
    {
        this.direction = direction;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceInsertEventID( String eventId )
    {
        this.eventId = eventId;
    }

    /**
       * {@inheritDoc}
       */
    public void setSpliceInsertPID( String pid )
    {
        this.pid = pid;
    }

    /**
       * {@inheritDoc}
       */
    public void setPreroll( String spliceTime )
    {
        this.preroll = spliceTime;
    }

    /**
       * {@inheritDoc}
       */
    public void setUnsupportedCommandMessageHex( String unsupportedCommandMessage )
    {
        this.unsupportedCommandMessageHex = unsupportedCommandMessage;
    }

    /**
       * {@inheritDoc}
       */
    public void setUnsupportedCommandMessageAscii( String unsupportedCommandMessage )
    {
        this.unsupportedCommandMessageAscii = unsupportedCommandMessage;
    }

    /**
       * {@inheritDoc}
       */
    public void setProviderAvailID( String providerAvailId )
    {
        this.providerAvailID = providerAvailId;
    }

    /**
       * {@inheritDoc}
       */
    public void setLastDTMFSequenceReceived( String lastDtmfReceived )
    {
        this.lastDTMFSequenceReceived = lastDtmfReceived;
    }

    /**
       * {@inheritDoc}
       */
    public void setSegmentationDescriptorMessage( String segmentationDescriptorMessage )
    {
        this.segmentationDescriptorMessage = segmentationDescriptorMessage;
    }

    /**
     * {@inheritDoc}
     */
    public int getInsertionLine()
    {
        return this.lineNumber;
    }

    /**
     * {@inheritDoc}
     */
    public void setInsertionLine( int userInput )
    {
        // Reset first so that an input of 0 stores 0 rather than 8.
        this.lineNumber = 0;
        if (userInput != 0)
        {
            // Offset by 8: a user value of 5 is stored and returned as 13. Negative values are
            // offset the same way, so -8 stores 0.
            this.lineNumber = userInput+8;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setCalibrationsDefaultValues( Map<String, Integer> defaultValues )
    {
        
        // Only keys present in the map are applied; absent keys keep the current value, either the
        // class default or an earlier calibration. Timeout values are given in seconds and scaled
        // by the setters.
        if (defaultValues.containsKey(SCTE104_LOSS_TIMEOUT_CALIBRATION))
        {
            this.setScte104LossTimeout( defaultValues.get(SCTE104_LOSS_TIMEOUT_CALIBRATION));
        } 
        if (defaultValues.containsKey(SPLICE_RECEIVED_TIMEOUT_CALIBRATION))
        {
            this.setSpliceReceivedTimeout( defaultValues.get(SPLICE_RECEIVED_TIMEOUT_CALIBRATION));
        }
        if (defaultValues.containsKey(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION))
        {
            this.setSpliceNullTimeout( defaultValues.get(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION));
        }
        if (defaultValues.containsKey(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION))
        {
            this.setTimeSignalTimeout( defaultValues.get(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION));
        }
        if (defaultValues.containsKey(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION))
        {
            this.setUnsupportedTimeout( defaultValues.get(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION));
        }
        if (defaultValues.containsKey(INSERTION_LINE_CALIBRATION))
        {
            // Goes through setInsertionLine, so a calibration value of 0 stores 0 and any other
            // value is offset by 8.
            this.setInsertionLine( defaultValues.get(INSERTION_LINE_CALIBRATION));
        }
    }

    /**
     * Applies the profile calibrations.
     */
    @Override
    public void applyProfile( ProfileItem profile )
    {
        // The base class handles the profile first; the five overrides below are then refreshed
        // together.
        super.applyProfile(profile);
        if ( profile == null )
        {
            // With no profile, every override is cleared and each getter returns its calibration
            // value again.
            this.profileScte104LossTimeout = null;
            this.profileSpliceReceivedTimeout = null;
            this.profileSpliceNullReceivedTimeout = null;
            this.profileTimeSignalReceivedTimeout = null;
            this.profileUnsupportedReceivedTimeout = null;
        }
        else
        {
            // Each override is replaced, not merged: if the new profile yields null for a key,
            // that timeout returns to its calibration value even when an earlier profile had set
            // it.
            this.profileScte104LossTimeout = profile.getProfileValue(SCTE104_LOSS_TIMEOUT_CALIBRATION);
            this.profileSpliceReceivedTimeout = profile.getProfileValue(SPLICE_RECEIVED_TIMEOUT_CALIBRATION);
            this.profileSpliceNullReceivedTimeout = profile.getProfileValue(SPLICE_NULL_RECEIVED_TIMEOUT_CALIBRATION);
            this.profileTimeSignalReceivedTimeout = profile.getProfileValue(TIME_SIGNAL_RECEIVED_TIMEOUT_CALIBRATION);
            this.profileUnsupportedReceivedTimeout = profile.getProfileValue(UNSUPPORTED_RECEIVED_TIMEOUT_CALIBRATION);
        }
    }
}
