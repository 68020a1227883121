package com.briberia.monako.data.types.dolby;

import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.C;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.L;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.LFE;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Le;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Ls;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.R;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Re;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Rs;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.S;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.CA;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.NONE;

/**
 * Defines the possible <b>output speaker channel assignments</b> for AAC.
 */  
public enum AACSpeakerMapping
{
    /**
     * The ordinal is the AAC speaker mapping id used by getChannelLineupById, so constants must
     * not be reordered or inserted. Each constant passes exactly 8 slot entries, and the slot
     * index is the channel number returned by getInputChannel.
     */
    AAC_MAPPING_0("N/A",                                // undefined configuration
            NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE),
    
    AAC_MAPPING_1("1",
            CA(0, C), NONE, NONE, NONE, NONE, NONE, NONE, NONE),
            
    AAC_MAPPING_2("2",
            CA(0, L), CA(0, R), NONE, NONE, NONE, NONE, NONE, NONE),
            
    AAC_MAPPING_3("3",
            CA(0, C), CA(0, L), CA(0, R), NONE, NONE, NONE, NONE, NONE),
        
    AAC_MAPPING_4("4",
            CA(0, C), CA(0, L), CA(0, R), CA(0, S), NONE, NONE, NONE, NONE),
        
    AAC_MAPPING_5("5",
            CA(0, C), CA(0, L), CA(0, R), CA(0, Ls), CA(0, Rs), NONE, NONE, NONE),
        
    AAC_MAPPING_6("5.1",
            CA(0, C), CA(0, L), CA(0, R), CA(0, Ls), CA(0, Rs), CA(0, LFE), NONE, NONE),
        
    /**
     * Only this lineup fills all 8 slots.
     */
    AAC_MAPPING_7("7.1",
            CA(0, C), CA(0, L), CA(0, R), CA(0, Le), CA(0, Re), CA(0, Ls), CA(0, Rs), CA(0, LFE))
                
                    ;
    
    /**
     * Defines value for non-assigned input channel identifier.
     * To be used with {@link #getInputChannel} methods
     */                    
    public static final int CHANNEL_UNASSIGNED = -1;
    
    /**
     * Defines number of elements in the output channel assignment array,
     * that allows to dedicate one input channel to an output channel.
     */
    public static final int OUTPUT_CHANNEL_ASSIGNMENT_COUNT = 8;
    
    /**
     * Holds a brief description of the channel lineup.
     */
    private final String description;
    
    /*
     * This array contains an output channel assignment for all
     * physically existent output channels of the corresponding speaker configuration.
     * Order of elements in the array reflects the order of output channels
     * to which input signals may be assigned.
     */
    private final ChannelAssignment[] outputChannelAssignment;
    
    /**
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Creates a new channel assignment entry with predefined input signal lineup.
     * 
     * @param description description of the channel lineup
     * @param outputChannelAssignment input channels assignment for output channels
     */
    private AACSpeakerMapping(String description, ChannelAssignment... outputChannelAssignment)
    {
        // These checks run only when assertions are enabled. Otherwise a lineup with fewer than 8
        // entries would make getInputChannelAssignment index past the array.
        assert outputChannelAssignment != null;
        assert outputChannelAssignment.length == AACSpeakerMapping.OUTPUT_CHANNEL_ASSIGNMENT_COUNT;
        
        this.description = description;
        this.outputChannelAssignment = outputChannelAssignment;
    }  
    
    /**
     * Looks up a channel lineup by its ordinal id.
     * 
     * @param speakerMapping ordinal number of the channel lineup
     * @return corresponding channel lineup or <code>null</code>, if the speakerMapping id is invalid
     */
    public static AACSpeakerMapping getChannelLineupById(int speakerMapping)
    {
        // Valid ids run from 0 to values().length - 1, so 8 returns null with 8 constants.
        if (speakerMapping < 0) return null;
        if (speakerMapping >= AACSpeakerMapping.values().length) return null;
        return AACSpeakerMapping.values()[speakerMapping];       
    }
    
    /**
     * Resolves the input audio channel id for a speaker location.
     * 
     * @param speakerMapping AAC speaker mapping id
     * @param programId program id
     * @param location speaker channel location
     * @return the input channel id
     * or {@link #CHANNEL_UNASSIGNED} if no channel is assigned to the requested location.
     */
    public static int getInputChannel(int speakerMapping, int programId, AudioChannelSpaceLocation location)
    {
        // An unknown mapping id gives CHANNEL_UNASSIGNED rather than an exception.
        AACSpeakerMapping channelLineup = getChannelLineupById(speakerMapping);
        
        if (channelLineup == null) return CHANNEL_UNASSIGNED;
        
        return channelLineup.getInputChannel(programId, location);
    }
    
    /**
     * Resolves the input audio channel id for a speaker location.
     * 
     * @param programId program id
     * @param location speaker channel location
     * @return the input channel id
     * or {@link #CHANNEL_UNASSIGNED} if no channel is assigned to the requested location.
     */
    public int getInputChannel(int programId, AudioChannelSpaceLocation location)
    {        
        // The first matching slot wins. Example: AAC_MAPPING_6, program 0, LFE returns 5. Every
        // entry uses program 0, so any other programId returns CHANNEL_UNASSIGNED.
        for (int iChannel = 0; iChannel < outputChannelAssignment.length; iChannel++)
        {
            ChannelAssignment channelAssignment = outputChannelAssignment[iChannel];
            
            // Null slots are skipped. NONE entries go through the comparison like any other entry.
            if (null == channelAssignment) continue;
            
            if (channelAssignment.getProgramId() == programId && channelAssignment.getAudioChannelSpaceLocation() == location)
            {
                return iChannel;
            }
        }

        return CHANNEL_UNASSIGNED;
    }
    
    
    /**
     * Looks up a channel assignment correspondent to an input signal.
     * 
     * @param inputChannelId identifier of the input channel to retrieve information about
     * @return corresponding entry of the input channel or <code>null</code> in case of error 
     * such as input Id is out of range
     */
    public ChannelAssignment getInputChannelAssignment(int inputChannelId)
    {
        // The bound is the constant 8, which matches the array length only while the constructor's
        // length rule holds.
        if (inputChannelId < 0) return null;
        if (inputChannelId >= AACSpeakerMapping.OUTPUT_CHANNEL_ASSIGNMENT_COUNT) return null;
        
        return outputChannelAssignment[inputChannelId];
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return getDescription();
    }
}
