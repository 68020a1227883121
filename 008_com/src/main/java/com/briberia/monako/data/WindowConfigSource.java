package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

public interface WindowConfigSource {

  /**
   * The slot id is a boxed Integer while the signal number is a primitive int; only the slot id
   * can carry null.
   */
  public URINode getURI();
  
  /**
   * Returns the hard slot id of the source this object represents.
   * @return The hard slot id of the source this object represents.
   */
  public Integer getHardSlotId();

  /**
   * Returns the signal connector number for this audio or video source.
   * @return The signal connector number of the source this object represents.
   */
  public int getSignalNumber();
}
