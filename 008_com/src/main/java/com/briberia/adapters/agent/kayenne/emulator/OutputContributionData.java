/*
 * Holds one 12-int output contribution block: a two-int header with the block ID in the low nibble
 * of the second entry, two on-air sequence mode values, then the sources of outputs 1 to 8. As
 * with the ME block, it is filled either by copying received data or with defaults. It is read
 * through bounded single-entry access or a copy of the array.
 */
package com.briberia.adapters.agent.kayenne.emulator;

public class OutputContributionData {
    
    private int[] m_OutputData;
    
    public static int Mode_Onair_Seq_1 = 2;
    
    public static int Mode_Onair_Seq_2 = 3;
    
    public static int Output_1_Source = 4;
    public static int Output_2_Source = 5;
    public static int Output_3_Source = 6;
    public static int Output_4_Source = 7;
    public static int Output_5_Source = 8;
    public static int Output_6_Source = 9;
    public static int Output_7_Source = 10;
    public static int Output_8_Source = 11;
    
    
    
    public OutputContributionData(int[] data, int blockID) {
        m_OutputData = new int[12];
        // Data is copied only at exactly 12 entries, and the header is then rewritten from
        // blockID.
        if (data.length == m_OutputData.length) {
            System.arraycopy(data, 0, m_OutputData, 0, data.length);
        }
        m_OutputData[0] = 0xFB;
        m_OutputData[1] = 0xF0 + blockID;
    }
    
    public OutputContributionData(int blockID) {
        m_OutputData = new int[12];
        m_OutputData[0] = 0xF8;
        m_OutputData[1] = 0xF0 + blockID;
        
        for (int i=2; i< m_OutputData.length; i++) {
            m_OutputData[i] = 0;
        }
        // By default output n is fed by source n, and both mode values are 0.
        m_OutputData[Output_1_Source] = 1;
        m_OutputData[Output_2_Source] = 2;
        m_OutputData[Output_3_Source] = 3;
        m_OutputData[Output_4_Source] = 4;
        m_OutputData[Output_5_Source] = 5;
        m_OutputData[Output_6_Source] = 6;
        m_OutputData[Output_7_Source] = 7;
        m_OutputData[Output_8_Source] = 8;
    }
    
    public int getDataAtIndex(int index) {
        // Positions 2 to 11 only; anything else returns -1.
        if ((1 < index) && (index < m_OutputData.length)) {
            return m_OutputData[index];
        }
        else {
            return -1;
        }
    }
    
    int getBlockID() {
        return m_OutputData[1] & 0x0F;
    }
    
    public int[] getData() {
        int[] dataCopy = new int[m_OutputData.length];
        System.arraycopy(m_OutputData, 0, dataCopy, 0, m_OutputData.length);
        return dataCopy;
    }
    
}
