package com.briberia.monako.data.types.dolby;

import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.C;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.L;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.LFE;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Ls;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.R;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.Rs;
import static com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation.S;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.CA;
import static com.briberia.monako.data.types.dolby.ChannelAssignment.NONE;

/**
 * The ordinal is the AC-3 acMode (0–7), so the constant order must not change. Each constant
 * passes exactly 6 slots, and the slot index is the channel number returned.
 */
public enum AC3ChannelLineup implements AC3Channel {
  
  /**
   * Dual mono: slot 0 is program 0 and slot 1 is program 1, both at location L, so programId
   * selects between them.
   */
  ACMODE_0("1+1",
          CA(0, L), CA(1, L), CA(0, LFE), NONE, NONE, NONE),      
          
  ACMODE_1("1/0",
          CA(0, C), CA(0, LFE), NONE, NONE, NONE, NONE),
          
  ACMODE_2("2/0",
          CA(0, L), CA(0, R), CA(0, LFE), NONE, NONE, NONE),
          
  ACMODE_3("3/0",
          CA(0, L), CA(0, C), CA(0, R),  CA(0, LFE), NONE, NONE),

  ACMODE_4("2/1",
          CA(0, L), CA(0, R),  CA(0, S), CA(0, LFE), NONE, NONE),

  ACMODE_5("3/1",
          CA(0, L), CA(0, C), CA(0, R), CA(0, S), CA(0, LFE), NONE),

  ACMODE_6("2/2",
          CA(0, L), CA(0, R),  CA(0, Ls), CA(0, Rs), CA(0, LFE), NONE),

  ACMODE_7("3/2",
          CA(0, L), CA(0, C), CA(0, R), CA(0, Ls), CA(0, Rs), CA(0, LFE));

  
  
  /**
   * Defines number of elements in the output channel assignments array,
   * that allows to dedicate one input channel to an output channel.
   */
  public static final int OUTPUT_CHANNEL_ASSIGNMENT_COUNT = 6;
  
  /**
   * Holds a brief description of the channel lineup.
   */
  private final String description;
  
  /*
   * This array contains an output channel assignment for every physically existent output channel.
   * Order of elements in the array reflects the order of output channels to which input signals may be assigned.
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
  private AC3ChannelLineup(String description, ChannelAssignment... outputChannelAssignment)
  {
      assert outputChannelAssignment != null;
      // Checked only with assertions enabled. A shorter list would break the fixed-bound indexing
      // in getInputChannelAssignment.
      assert outputChannelAssignment.length == OUTPUT_CHANNEL_ASSIGNMENT_COUNT;
      
      this.description = description;
      this.outputChannelAssignment = outputChannelAssignment;
  }  
  
  /**
   * Looks up a channel lineup by its ID (ac mode).
   * 
   * @param acMode ordinal number of the channel lineup
   * @return corresponding channel lineup or <code>null</code> if {@code acMode} is invalid
   */
  public static AC3ChannelLineup getChannelLineupById(int acMode){
      // Valid modes are 0–7, so 8 or any negative value returns null.
      if (acMode < 0) return null;
      if (acMode >= AC3ChannelLineup.values().length) return null;
      return AC3ChannelLineup.values()[acMode];       
  }
  
  /**
   * Resolves the input audio channel id for a speaker location.
   * 
   * @param acMode input lineup id
   * @param lfePresence indicates presence of the LFE channel in the stream
   * @param programId program id
   * @param location speaker channel location
   * @return the input channel id
   * or {@link #CHANNEL_UNASSIGNED} if no channel is assigned to the requested location.
   */
  public static int getInputChannel(int acMode, boolean lfePresence, int programId, AudioChannelSpaceLocation location)
  {
      AC3ChannelLineup channelLineup = getChannelLineupById(acMode);
      
      if (channelLineup == null) return CHANNEL_UNASSIGNED;
      
      return channelLineup.getInputChannel(lfePresence, programId, location);
  }
  
  /**
   * Resolves the input audio channel id for a speaker location.
   * 
   * @param lfePresence indicates presence of the LFE channel in the stream
   * @param programId program id
   * @param location speaker channel location
   * @return the input channel id
   * or {@link #CHANNEL_UNASSIGNED} if no channel is assigned to the requested location.
   */
  public int getInputChannel(boolean lfePresence, int programId, AudioChannelSpaceLocation location)
  {
      for (int iChannel = 0; iChannel < outputChannelAssignment.length; iChannel++)
      {
          ChannelAssignment channelAssignment = outputChannelAssignment[iChannel];
          
          if (null == channelAssignment) continue;
          
          /* NOTE:
           * We turn off the LFE channel completely,
           * if mode selection parameters tells us it's not present in the stream.
           * In other words, if a stream does not have the LFE it will be muted.
           */
          if (location.equals(AudioChannelSpaceLocation.LFE) &&
                  channelAssignment.getAudioChannelSpaceLocation() == location)
          {
              return (lfePresence ? iChannel : CHANNEL_UNASSIGNED);
          }
          
          // Example: ACMODE_7, program 0, Rs returns 4.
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
   * @param lfePresence tells whether the LFE signal is present or not.
   * @return corresponding entry of the input channel or <code>null</code> in case of error 
   * such as input Id is out of range or {@code lfePresence == false} and LFE channel is requested.
   */
  public ChannelAssignment getInputChannelAssignment(int inputChannelId, boolean lfePresence)
  {
      if (inputChannelId < 0) return null;
      // Both bounds use the fixed slot count of 6.
      if (inputChannelId >= AC3ChannelLineup.OUTPUT_CHANNEL_ASSIGNMENT_COUNT) return null;
      
      ChannelAssignment ca = outputChannelAssignment[inputChannelId];
      // Only the LFE slot is hidden when LFE is absent. Example: ACMODE_2 with id 2 and
      // lfePresence false gives null, while ids 0 and 1 still resolve.
      if (!lfePresence && ca != null){
        if (ca.getAudioChannelSpaceLocation() == AudioChannelSpaceLocation.LFE){
          return null;
        }
      }
      
      return ca;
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
