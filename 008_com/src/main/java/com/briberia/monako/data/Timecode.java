package com.briberia.monako.data;

/**
 * Main Timecode interface.
 * This data holds information about a timecode (single timecode)
 */


public interface Timecode extends Time, Probing {
  /**
   * Implementations must satisfy both the Time and the Probing contracts.
   */
  public boolean isDropFrame() ;
  public int getFrame() ;
  public long getValue() ;
  public boolean isInitialValue() ;
  public String getFramelessTimecode() ;
  public String getFrameTimecode() ;
}
