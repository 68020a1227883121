/*
 * Holds one 14-int EDPM contribution block. Entries 2 to 13 are the source and contribution values
 * named by the constants, in four groups of three. Both constructors put the header 0xF9, 0xF1 in
 * entries 0 and 1.
 */
package com.briberia.adapters.agent.kayenne.emulator;

public class EDPMContributionData {
        
    private int data[] = new int[14];
    
    public static final short INPUT_1_A_SOURCE = 2;
    public static final short INPUT_1_B_SOURCE = 3;
    public static final short OUTPUT_1_A_CONTRIBUTION = 4;

    public static final short INPUT_2_A_SOURCE = 5;
    public static final short INPUT_2_B_SOURCE = 6;
    public static final short OUTPUT_2_A_CONTRIBUTION = 7;
    
    public static final short INPUT_3_A_SOURCE = 8;
    public static final short INPUT_3_B_SOURCE = 9;
    public static final short OUTPUT_3_A_CONTRIBUTION = 10;

    public static final short INPUT_4_A_SOURCE = 11;
    public static final short INPUT_4_B_SOURCE = 12;
    public static final short OUTPUT_4_A_CONTRIBUTION = 13;
    
    public EDPMContributionData(){        
        data[0] = 0xF9;
        data[1] = 0xF1;
    }
    
    public EDPMContributionData(int[] newData) {
        // Takes only the first 14 entries of newData; a shorter array makes System.arraycopy
        // throw, and extra entries are ignored.
        System.arraycopy(newData, 0, data, 0, data.length);
        data[0] = 0xF9;
        data[1] = 0xF1;
    }
    
    public int[] getData() {
        // Returns the live array, not a copy, so a caller's writes change this block.
        return data;
    }
}
