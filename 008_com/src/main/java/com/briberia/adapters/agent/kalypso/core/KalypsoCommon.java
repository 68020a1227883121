package com.briberia.adapters.agent.kalypso.core;

import com.briberia.icontrol.service.ParameterException;

public class KalypsoCommon {

    /**
     * findAutoOutputs falls back to output 1 for every tally.
     */
    public static final int DEFAULT_PHYSICAL_PROGRAM_OUTPUT = 1;
    public static final int DEFAULT_PHYSICAL_PREVIEW_OUTPUT = 6;
    // Labeling format
    public static final int PREVIOUS_BACKGROUND_ONLY = 10001;
    public static final int LEAF_BACKGROUND_ONLY = 10002;
    public static final int LEAF_AND_PREVIOUS_BACKGROUND = 10003;
    public static final int CURRENT_BACKGROUND = 10004;
    public static final int MIN_PHYSICAL_OUTPUTS = 1;
    public static final int MAX_PHYSICAL_OUTPUTS = 48;
    // Source ID
    public static final int UNASSIGNED_SOURCE_ID = -1;
    public static final int MIN_ID = UNASSIGNED_SOURCE_ID + 1; // 0
    public static final int MIN_SOURCE_ID = MIN_ID;
    public static final int MIN_EXTERNAL_SOURCE_ID = 1;
    public static final int MAX_EXTERNAL_SOURCE_ID = 96;
    public static final int MIN_ME_SOURCE_ID = 97;
    public static final int MAX_ME_SOURCE_ID = 126;
    /**
     * 127 to 134 equals 0x7F to 0x86, the ids mapped by
     * ExternalProcessContribution.getIndexOfEDPMContribution.
     */
    public static final int MIN_EDPM_SOURCE_ID = 127;
    public static final int MAX_EDPM_SOURCE_ID = 134;
    /**
     * Ids 135 to 140 fall in no type range, so those nodes never get a default child or a valid
     * child key.
     */
    public static final int MIN_STILL_STORE_SOURCE_ID = 141;
    public static final int MAX_STILL_STORE_SOURCE_ID = 146;
    public static final int MAX_SOURCE_ID = MAX_STILL_STORE_SOURCE_ID;
    /**
     * Outputs follow the sources: output 1 is 147, and output 48 is 194.
     */
    public static final int MIN_OUTPUT_ID = 147;
    // ME indexes
    public static final int A = 20000;
    public static final int B = 20001;
    public static final int UTIL1 = 20002;
    public static final int UTIL2 = 20003;
    public static final int KEY1_FILL = 20004;
    public static final int KEY2_FILL = 20005;
    public static final int KEY3_FILL = 20006;
    public static final int KEY4_FILL = 20007;
    public static final int KEY1_CUT = 20008;
    public static final int KEY2_CUT = 20009;
    public static final int KEY3_CUT = 20010;
    public static final int KEY4_CUT = 20011;
    public static final int KEY5_FILL = 20012;
    public static final int KEY5_CUT = 20013;
    public static final int KEY6_FILL = 20014;
    public static final int KEY6_CUT = 20015;
    // Still Store indexes
    public static final int INPUT1 = 30000;
    public static final int INPUT2 = 30001;
    // Output Source index
    public static final int SOURCE = 40000;
    // EDPM indexes 
    public static final int INPUT1A = 50000;
    public static final int INPUT1B = 50001;
    public static final int INPUT2A = 50002;
    public static final int INPUT2B = 50003;
    public static final int INPUT3A = 50004;
    public static final int INPUT3B = 50005;
    public static final int INPUT4A = 50006;
    public static final int INPUT4B = 50007;

    /**
     * Convert a physical output id to an internal id
     */

    public static int convertPhysicalOutputIdToInternalOutputId(int iPhysicalOutputId, int numOfPhysicalOutputs) throws ParameterException { 
        // The upper limit is the configured output count, not MAX_PHYSICAL_OUTPUTS.
        if ((iPhysicalOutputId < MIN_PHYSICAL_OUTPUTS) || (iPhysicalOutputId > numOfPhysicalOutputs)) {
            throw new ParameterException("invalid physical output id= " + iPhysicalOutputId);
        } else {
            return convertOutputToOutputId(iPhysicalOutputId);
        }
    }

    /**
     * @param iOutput
     * @return - Convert output value to output id
     */
    public static int convertOutputToOutputId(int iOutput) {
        // No range check is done here. For example, output 0 gives 146, a still store id.
        return (MIN_OUTPUT_ID + iOutput - 1);
    }

    public static int convertInputIdToInternalInputId(int iInputId) throws ParameterException {
        // Input numbers are used directly as internal ids; only the range 0 to 146 is checked.
        if ((iInputId < MIN_SOURCE_ID) || (iInputId > MAX_SOURCE_ID)) {
            throw new ParameterException("invalid input id= " + iInputId);
        } else {
            return iInputId;
        }

    }

}
