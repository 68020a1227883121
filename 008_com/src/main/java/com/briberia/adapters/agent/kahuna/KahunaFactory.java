/*
 * Supplies Kahuna-specific contributions to the shared model: ME contributions are
 * KahunaMEContribution objects with 28-byte messages, and still stores are GrabStoreContribution
 * objects with 20-byte messages.
 */
package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.core.KalypsoFactory;
import com.briberia.adapters.agent.kalypso.core.MEContribution;
import com.briberia.adapters.agent.kalypso.core.StillStoreContribution;

/**
 * KahunaFactory is an implementation of DataFactory for specific needs of
 * the Kahuna.
 */
public class KahunaFactory extends KalypsoFactory {

  public KahunaFactory() {
    super();
  }

  /**
   * Each call builds a new instance for the given block ID and caches nothing.
   */
  public MEContribution createMEContribution(final int iBlockID) {
    return new KahunaMEContribution(iBlockID);
  }

  public StillStoreContribution createStillStoreContribution(final int iBlockID) {
    return new GrabStoreContribution(iBlockID);
  }  
}
