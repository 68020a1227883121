package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.core.StillStoreContribution;

/**
 * A StillStoreContribution contains means to contribute to grabstores.
 */
public class GrabStoreContribution extends StillStoreContribution {

  private final static int GS_MESSAGE_SIZE = 20;

  /**
   * Constructs a new GrabStoreContribution instance.
   */
  public GrabStoreContribution(final int iBlockID) {
    // Grab stores are decoded with a fixed message size of 20, passed to the still-store base.
    super(iBlockID, GS_MESSAGE_SIZE);
  }
}
