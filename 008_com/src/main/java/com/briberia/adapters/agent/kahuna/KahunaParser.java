package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.KalypsoParser;
import com.briberia.adapters.agent.kalypso.core.ContributionData;
import com.briberia.adapters.agent.kalypso.core.TallyCalculationTread;

/**
 * Parses messages to KalypsoFactory instances. The format of the binary message
 * is one byte of message code, then a variable number of one-, two-, or
 * three-byte values.
 */

public class KahunaParser extends KalypsoParser {

  public KahunaParser(final TallyCalculationTread mTallyCalculationTread, final boolean mTimeOutCheck,
      final int baudrate, final ContributionData contributionData) {
    super(mTallyCalculationTread, mTimeOutCheck, baudrate, contributionData);
  }

  /**
   * Returns the length of each specific message
   */
  protected int messageLengh(final int iMessageCode) {
    // Only codes 8 to 13 have a length. Any other code returns the negative value -8, so it cannot
    // be read as a length.
    switch (iMessageCode) {
      case 8:
        return 27;
      case 9:
        return 21;
      case 10:
        return 19;
      case 11:
        return 10;
      case 12:
        return 19;
      case 13:
        return 1;
      default:
        // unknown message code
        return -8;
    }
  }
}
