/*
 * Holds one ME contribution block of 41 ints. It starts with a header of 0xF8 and 0xF0 plus the ME
 * number, then the source, key and bus contribution values at the positions named by the static
 * fields, ending with the logical ME assignment at 40. One constructor copies a complete block
 * from received data; the other builds defaults. Readers get single entries or a copy of the whole
 * array, and no shown method writes the array after construction.
 */
package com.briberia.adapters.agent.kayenne.emulator;

public class MEContributionData {
    
    private int[] m_MEData;
    
    /**
     * Positions into the 41-int block; they are plain public static ints, so assigning one
     * elsewhere moves where every instance reads and writes.
     */
    public static int A_Source_Index = 2;
    public static int Keyer_Fill_Buses_In_Use_Index = 3;

    public static int B_Source_Index = 4;
    public static int Keyer_Cut_Buses_In_Use_Index = 5;

    public static int U1_Source_Index = 6;
    public static int PGM_A_Key_Contribution_Index = 7;
    public static int PGM_A_Bus_Contribution_Index = 8;

    public static int U2_Source_Index = 9;
    public static int PGM_B_Key_Contribution_Index = 10;
    public static int PGM_B_Bus_Contribution_Index = 11;

    public static int Key_1_Fill_Source_Index = 12;
    public static int PGM_C_Key_Contribution_Index = 13;
    public static int PGM_C_Bus_Contribution_Index = 14;

    public static int Key_1_Cut_Source_Index = 15;
    public static int PGM_D_Key_Contribution_Index = 16;
    public static int PGM_D_Bus_Contribution_Index = 17;

    public static int Key_2_Fill_Source_Index = 18;
    public static int LAP_A_Key_Contribution_Index = 19;
    public static int LAP_A_Bus_Contribution_Index = 20;

    public static int Key_2_Cut_Source_Index = 21;
    public static int LAP_B_Key_Contribution_Index = 22;
    public static int LAP_B_Bus_Contribution_Index = 23;

    public static int Key_3_Fill_Source_Index = 24;
    public static int LAP_C_Key_Contribution_Index = 25;
    public static int LAP_C_Bus_Contribution_Index = 26;

    public static int Key_3_Cut_Source_Index = 27;
    public static int LAP_D_Key_Contribution_Index = 28;
    public static int LAP_D_Bus_Contribution_Index = 29;

    public static int Key_4_Fill_Source_Index = 30;
    public static int PVW_A_Key_Contribution_Index = 31;
    public static int PVW_A_Bus_Contribution_Index = 32;

    public static int Key_4_Cut_Source_Index = 33;
    public static int PVW_2_Key_Contribution_Index = 34;
    public static int PVW_2_Bus_Contribution_Index = 35;

    public static int Key_5_Fill_Source_Index = 36;
    public static int Key_5_Cut_Source_Index = 37;
    public static int Key_6_Fill_Source_Index = 38;
    public static int Key_6_Cut_Source_Index = 39;

    public static int Logical_ME_Assigment_Index = 40;
    
    
    
    /**
     * ME_Data is copied only when it has exactly 41 entries; otherwise the body stays zero,
     * including the logical ME assignment. The header is written after the copy, so ME_Index
     * overrides whatever data[0] and data[1] held.
     */
    public MEContributionData(int[] ME_Data, int ME_Index) {
        m_MEData = new int[41];
        if (ME_Data.length == m_MEData.length) {
            System.arraycopy(ME_Data, 0, m_MEData, 0, ME_Data.length);
        }
        m_MEData[0] = 0xF8;
        m_MEData[1] = 0xF0 + ME_Index;
    }
    
    public MEContributionData(int ME_Index) {
        m_MEData = new int[41];
        m_MEData[0] = 0xF8;
        m_MEData[1] = 0xF0 + ME_Index;
        
        for (int i=2; i< m_MEData.length; i++) {
            m_MEData[i] = 0;
        }
        
        // ME 1 to 4 get 0x10 with their number in the low nibble, e.g. ME 2 gives 0x12; any other
        // index, such as 5, gets plain 0x10.
        if ((1 <= ME_Index) && (ME_Index < 5)) {
            m_MEData[Logical_ME_Assigment_Index] = 0x10 | ME_Index;
        }
        else {
            m_MEData[Logical_ME_Assigment_Index] = 0x10;
        }
        
        // Every A, B, U1, U2 and key fill or cut source defaults to source 1, while the
        // contribution entries stay 0.
        m_MEData[A_Source_Index] = 1;
        m_MEData[B_Source_Index] = 1;
        m_MEData[U1_Source_Index] = 1;
        m_MEData[U2_Source_Index] = 1;
        
        m_MEData[Key_1_Fill_Source_Index] = 1;
        m_MEData[Key_2_Fill_Source_Index] = 1;
        m_MEData[Key_3_Fill_Source_Index] = 1;
        m_MEData[Key_4_Fill_Source_Index] = 1;
        m_MEData[Key_5_Fill_Source_Index] = 1;
        m_MEData[Key_6_Fill_Source_Index] = 1;

        m_MEData[Key_1_Cut_Source_Index] = 1;
        m_MEData[Key_2_Cut_Source_Index] = 1;
        m_MEData[Key_3_Cut_Source_Index] = 1;
        m_MEData[Key_4_Cut_Source_Index] = 1;
        m_MEData[Key_5_Cut_Source_Index] = 1;
        m_MEData[Key_6_Cut_Source_Index] = 1;
    }
    
    public int getDataAtIndex(int index) {
        // Only body positions 2 to 40 are readable; header positions and out-of-range indices both
        // return -1.
        if ((1 < index) && (index < m_MEData.length)) {
            return m_MEData[index];
        }
        else {
            return -1;
        }
    }
    
    int getMEIndex() {
        // Recovers the number from the header's low nibble, e.g. 0xF5 gives 5.
        return m_MEData[1] & 0x0F;
    }
    
    public int[] getData() {
        int[] dataCopy = new int[m_MEData.length];
        System.arraycopy(m_MEData, 0, dataCopy, 0, m_MEData.length);
        return dataCopy;
    }
    
}
