/*
 * Fixes the Kahuna sizes of the shared contribution model: six output and four ME contributions,
 * one still store, two external-processing contributions and 129 source names, all passed to the
 * base with the given factory.
 */
package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.DataFactory;

/**
 * Properties instance specific to Kahuna
 */
public class KahunaContributionData extends ContributionData {

  private final static int NB_OUTPUT_CONTRIBUTION = 6;

  private final static int NB_ME_CONTRIBUTION = 4;

  private final static int NM_SOURCE_NAME = 129;

  private final static int NB_STILLSTORE = 1;

  private final static int NB_EXTERNAL_PROCESSING_CONTRIBUTION = 2;
  
  /**
   * @param dataFactory
   */
  public KahunaContributionData(final DataFactory dataFactory) {
    // The argument order follows the base constructor, so the source-name count sits between the
    // output and ME counts rather than in field order.
    super(dataFactory, NB_OUTPUT_CONTRIBUTION, NM_SOURCE_NAME, NB_ME_CONTRIBUTION,
        NB_STILLSTORE, NB_EXTERNAL_PROCESSING_CONTRIBUTION);
  }
}
