package com.briberia.monako.data.types.dolby;

/**
 * Maps a speaker location to an input slot index, with -1 meaning none. lfePresence lets a stream
 * without LFE hide that slot.
 */
public interface AC3Channel {  
  /**
   * Defines value for non-assigned input channel identifier.
   * 
   * To be used with {@link #getInputChannel(boolean, int, AudioChannelSpaceLocation)} methods
   */
  public static final int CHANNEL_UNASSIGNED = -1;
  
  
  
  public int getInputChannel(boolean lfePresence, int programId, AudioChannelSpaceLocation location);
  
  public ChannelAssignment getInputChannelAssignment(int inputChannelId, boolean lfePresence);
}
