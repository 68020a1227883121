package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.core.MEContribution;
import com.briberia.icontrol.service.ParameterException;

/**
 * A MEContribution instance contains means to decode Kahuna part of macro
 * instruction sent by the controller on the serial line. Addjust length of
 * message to 28 with Kahuna specific.
 */

public class KahunaMEContribution extends MEContribution {

  /**
   * Field indices passed to getField. They are read only through the Kahuna-specific U3/U4 lookups
   * below.
   */
  public static final short OUTPUT_CONTRIBUTION = 24;

  public static final short UTILITY_3_SOURCE = 25;

  public static final short LOOKAHEAD_CONTRIBUTION = 26;

  public static final short UTILITY_4_SOURCE = 27;

  /**
   * Bit masks for the OUTPUT_CONTRIBUTION field. U3 uses the even bits and U4 the odd bits, one
   * pair per output 1 to 4.
   */
  public static final short UTIL3_OUTPUT1 = 1;

  public static final short UTIL4_OUTPUT1 = 2;

  public static final short UTIL3_OUTPUT2 = 4;

  public static final short UTIL4_OUTPUT2 = 8;

  public static final short UTIL3_OUTPUT3 = 16;

  public static final short UTIL4_OUTPUT3 = 32;

  public static final short UTIL3_OUTPUT4 = 64;

  public static final short UTIL4_OUTPUT4 = 128;

  /**
   * Same bit layout, for the LOOKAHEAD_CONTRIBUTION field.
   */
  public static final short UTIL3_LAP1 = 1;

  public static final short UTIL4_LAP1 = 2;

  public static final short UTIL3_LAP2 = 4;

  public static final short UTIL4_LAP2 = 8;

  public static final short UTIL3_LAP3 = 16;

  public static final short UTIL4_LAP3 = 32;

  public static final short UTIL3_LAP4 = 64;

  public static final short UTIL4_LAP4 = 128;

  public static final int KAHUNA_MESSAGE_SIZE = 28;

  /**
   * Constructor.
   */
  public KahunaMEContribution(final int iBlockID) {
    super(iBlockID, KAHUNA_MESSAGE_SIZE);
  }

  /**
   * Returns the specified source ID of the ME.
   * 
   * @param iMEID the ME ID
   * @param iSource source identification number
   * @return sourceID
   */
  public short getMeContributionSourceID(final short iMEID, final int iSource)
      throws ParameterException {
    final short lField = getMEcontributionBitfield(iMEID);
    // Codes 20000 to 11 decode the bitfield. 20012 and 20013 pass the ME's contribution bus
    // instead. Any other code returns 0.
    switch (iSource) {
      case 20000: // background A
        return getBckASourceID(lField);
      case 20001: // background B
        return getBckBSourceID(lField);
      case 20002: // utility 1
        return getUtil1SourceID(lField);
      case 20003: // utility 2
        return getUtil2SourceID(lField);
      case 20004: // key 1 fill
        return getKey1FillSourceID(lField);
      case 20005: // key 2 fill
        return getKey2FillSourceID(lField);
      case 20006: // key 3 fill
        return getKey3FillSourceID(lField);
      case 20007: // key 4 fill
        return getKey4FillSourceID(lField);
      case 20008: // key 1 cut
        return getKey1CutSourceID(lField);
      case 20009: // key 2 cut
        return getKey2CutSourceID(lField);
      case 20010: // key 3 cut
        return getKey3CutSourceID(lField);
      case 20011: // key 4 cut
        return getKey4CutSourceID(lField);
      case 20012: // utility 3
        return getUtil3SourceID(getIndexOfMEContributionSourceID(iMEID));
      case 20013: // utility 4
        return getUtil4SourceID(getIndexOfMEContributionSourceID(iMEID));
      default:
        return 0;
    }
  }

  /**
   * Returns the source ID in use for U3 on windows in the composite.
   * 
   * @param contributionBus value of the field MEContributionBus
   */
  public short getUtil3SourceID(final short contributionBus) throws ParameterException {
    // -1 means U3 is not on air on this bus, or the bus is not 4, 6, 8 or 10. It differs from the
    // 0 returned for unknown codes.
    short lSourceID = -1;
    // check for onair
    final short outputContribution = getField(OUTPUT_CONTRIBUTION);
    // Buses 4, 6, 8 and 10 map to outputs 1 to 4. Comparing the masked value to the mask is a
    // single-bit test. For example, a field of 5 puts U3 on air for buses 4 and 6.
    if (contributionBus == 4) {
      if ((outputContribution & UTIL3_OUTPUT1) == UTIL3_OUTPUT1)
        lSourceID = getField(UTILITY_3_SOURCE);
    } else if (contributionBus == 6) {
      if ((outputContribution & UTIL3_OUTPUT2) == UTIL3_OUTPUT2)
        lSourceID = getField(UTILITY_3_SOURCE);
    } else if (contributionBus == 8) {
      if ((outputContribution & UTIL3_OUTPUT3) == UTIL3_OUTPUT3)
        lSourceID = getField(UTILITY_3_SOURCE);
    } else if (contributionBus == 10) {
      if ((outputContribution & UTIL3_OUTPUT4) == UTIL3_OUTPUT4)
        lSourceID = getField(UTILITY_3_SOURCE);
    }
    return lSourceID;
  }

  /**
   * Returns the source ID in use for U4 on windows in the composite.
   * 
   * @param contributionBus value of the field MEContributionBus
   */
  public short getUtil4SourceID(final short contributionBus) throws ParameterException {
    // Same as the U3 case, on the odd bits. For example, a field of 10 (2 + 8) puts U4 on air for
    // buses 4 and 6.
    short lSourceID = -1;
    // check for onair
    final short outputContribution = getField(OUTPUT_CONTRIBUTION);
    if (contributionBus == 4) {
      if ((outputContribution & UTIL4_OUTPUT1) == UTIL4_OUTPUT1)
        lSourceID = getField(UTILITY_4_SOURCE);
    } else if (contributionBus == 6) {
      if ((outputContribution & UTIL4_OUTPUT2) == UTIL4_OUTPUT2)
        lSourceID = getField(UTILITY_4_SOURCE);
    } else if (contributionBus == 8) {
      if ((outputContribution & UTIL4_OUTPUT3) == UTIL4_OUTPUT3)
        lSourceID = getField(UTILITY_4_SOURCE);
    } else if (contributionBus == 10) {
      if ((outputContribution & UTIL4_OUTPUT4) == UTIL4_OUTPUT4)
        lSourceID = getField(UTILITY_4_SOURCE);
    }
    return lSourceID;
  }
}
