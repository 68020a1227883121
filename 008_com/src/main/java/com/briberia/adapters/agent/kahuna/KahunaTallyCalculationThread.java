/*
 * Extends the base tally thread's handling of ME contribution changes: after the base step, each
 * changed ME has its utility 3 and utility 4 sources written into the core's nodes. KahunaAgent
 * builds and starts this thread and then hands it to the parser.
 */
package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.KalypsoAgent;
import com.briberia.adapters.agent.kalypso.core.KalypsoCore;
import com.briberia.adapters.agent.kalypso.core.MEContribution;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;
import com.briberia.icontrol.service.ParameterException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Tally calculation thread for the Kahuna.
 */
public class KahunaTallyCalculationThread extends TallyCalculationTread {

  private static final Log log = LogFactory.getLog(KahunaTallyCalculationThread.class);
  
  public KahunaTallyCalculationThread(final KalypsoAgent agent, final KalypsoCore core) {
    super(agent, core);
  }

  /** Values of MEContribution's instances particular to Kahuna */
  public boolean initMEContributionChanges(final MEContribution[] iMEContribution)
      throws ParameterException {
    // The base result is discarded, so the value returned depends only on the loop below.
    super.initMEContributionChanges(iMEContribution);
    MEContribution[] lMEContributionList = iMEContribution;
    MEContribution lMEContribution = null;
    final KalypsoCore lKalypsoCore = mKalypsoCore;
    int lSourceID = 0;
    short lj = 0;
    boolean lchanged = false;
    for (int i=0; i < lMEContributionList.length; i++) {
      lMEContribution = lMEContributionList[i];
      // Grab store rules: when an ME changed, refresh its U3 and U4 sources
      if (lMEContribution.isChanged()) {
        lchanged = true;
        // The ME at index i owns six node ids, 93+6i to 98+6i, so index 1 covers 99 to 104. Each
        // id serves both as the ME id to decode and as the node to set.
        for (int j = 93 + (6 * i); j <= 98 + (6 * i); j++) {
          lj = (short) j;
          // U3
          lSourceID = lMEContribution.getMeContributionSourceID(lj, 20012);
          lKalypsoCore.setNodeChild(j, lSourceID, 20012);
          // U4
          lSourceID = lMEContribution.getMeContributionSourceID(lj, 20013);
          lKalypsoCore.setNodeChild(j, lSourceID, 20013);
        }
      }
    }
    // This is true when any ME reported a change, whatever values were written.
    return lchanged;
  }
}
