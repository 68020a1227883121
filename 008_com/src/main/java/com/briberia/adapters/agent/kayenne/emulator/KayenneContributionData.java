/*
 * Keeps the emulator's whole contribution state and turns it into int messages: five ME blocks,
 * six output blocks, one EDPM block, a fixed image store block and the source-name records. The
 * update methods replace a block wholesale and set a per-block modified flag. getAllData emits
 * everything between the markers 0xFD 0xF1 and 0xFD 0xF2. getLatestUpdatedData emits only the
 * flagged ME, output and source-name blocks before the closing marker. Flags stay set until
 * resetUpdateInfo clears them, so a delta is repeated by each later call until then.
 */
package com.briberia.adapters.agent.kayenne.emulator;

import java.util.ArrayList;

public class KayenneContributionData {
    
    /**
     * Slot i holds ME i+1; the parallel flag array marks slots changed since the last
     * resetUpdateInfo.
     */
    private MEContributionData m_MEContribution[] = new MEContributionData[5];
    private boolean[] m_MEModified = new boolean[5];
    private OutputContributionData m_OutputContribution[] = new OutputContributionData[6];
    private boolean[] m_OutuputModified = new boolean[6];
    private EDPMContributionData eDPM = new EDPMContributionData();
    private SourceNames sourceNames = new SourceNames();
    private boolean[] m_SourceNameModified = new boolean[146];
    private ImageStoreContributionData imgStoreContribution = new ImageStoreContributionData();
    
    public KayenneContributionData() { 
        //ME contribution init
        for (int i = 1; i<=m_MEContribution.length; i++) {
            // Each default block is passed through updateMEContribution, which re-derives its slot
            // from the header nibble and rebuilds it through the array-copying constructor.
            m_MEContribution[i-1] = new MEContributionData(i);
            updateMEContribution(m_MEContribution[i-1].getData());
        }
        //Output contribution init
        for (int i = 1; i<=m_OutputContribution.length; i++) {
            m_OutputContribution[i-1] = new OutputContributionData(i);
            updateOutputContribution(m_OutputContribution[i-1].getData());
        }
        // Clears the flags set by the default updates above, so a new object reports no changes.
        resetUpdateInfo();
    }
    
    
    public void updateMEContribution(int[] data) {
        // The ME number is the low nibble of the second entry, e.g. 0xF3 gives 3 and slot 2; a
        // nibble of 0 or above 5 indexes outside the array and throws.
        int index = data[1] & 0x0F;
        // If data is not exactly 41 ints, its body is dropped and only the header is rebuilt.
        MEContributionData tempData = new MEContributionData(data, index);
        m_MEContribution[index-1] = tempData;
        m_MEModified[index-1] = true;
    }

    public void updateEDPMContribution(int[] data) {
        // Replaces the EDPM block without setting any flag, so it reaches getAllData but never
        // getLatestUpdatedData.
        eDPM = new EDPMContributionData(data);
    }
    
    /**
     * Lookup is 1-based; indices outside 1 to 5 give null rather than throwing.
     */
    public MEContributionData getMEContributionDataByMEIndex(int index) {
        if (1 <= index && index <= m_MEContribution.length) {
            return m_MEContribution[index-1];
        }
        else {
            return null;
        }
    }
    
    public void updateOutputContribution(int[] data) {
        // Uses the same nibble rule as ME blocks, valid for block IDs 1 to 6; data that is not
        // exactly 12 ints keeps only the header.
        int index = data[1] & 0x0F;
        OutputContributionData tempData = new OutputContributionData(data, index);
        m_OutputContribution[index-1] = tempData;
        m_OutuputModified[index-1] = true;
    }
    
    public OutputContributionData getOutputContributionData(int blockID) {
        if (1 <= blockID  && blockID <= m_OutputContribution.length ) {
            return m_OutputContribution[blockID - 1];
        }
        else {
            return null;
        }
    }
    
    public String getSourceNameAtIndex(int selectedSourceNameIndex) {
        return sourceNames.getSourceNameAtIndex(selectedSourceNameIndex);
    }
    
    void updateSourceNameAtIndex(int selectedSourceNameIndex, String text) {
        sourceNames.setSourceNameAtIndex(selectedSourceNameIndex, text);
        // Marks the record so that the next getLatestUpdatedData emits its 21 ints.
        m_SourceNameModified[selectedSourceNameIndex] = true ;
    }
    
    
    /**
     * Builds the full message in a fixed order: start marker, five 41-int ME blocks, the 14-int
     * EDPM, the 10-int image store, six 12-int output blocks, 147 name records of 21 ints, then
     * the end marker. With these sizes that is 2+205+14+10+72+3087+2 = 3392 ints; the flags are
     * neither read nor cleared.
     */
    public int[] getAllData() {
        ArrayList messageData = new ArrayList();
        //add start of contributions
        int[] init = {0xFD , 0xF1};
        messageData.add(new Integer(init[0]));
        messageData.add(new Integer(init[1]));
        //add the ME contributions
        for (int i = 0; i < m_MEContribution.length; i++) {
            int[] tempData = m_MEContribution[i].getData();
            for (int j = 0; j < tempData.length; j++) {
                messageData.add(new Integer(tempData[j]));
            }
        }
        //add eDPMcontribution
        int[] eDPMData = eDPM.getData();
        for (int j = 0; j < eDPMData.length; j++) {
            messageData.add(new Integer(eDPMData[j]));
        }
        
        //add image store contribution
        int[] imgStore = imgStoreContribution.getData();
        for (int j = 0; j < imgStore.length; j++) {
            messageData.add(new Integer(imgStore[j]));
        }

        //add output contributions
        for (int i = 0; i < m_OutputContribution.length; i++) {
            int[] tempData = m_OutputContribution[i].getData();
            for (int j = 0; j < tempData.length; j++) {
                messageData.add(new Integer(tempData[j]));
            }
        }
        
        //add the source names
        int[] sourceNameData = sourceNames.getData();
        for (int j = 0; j < sourceNameData.length; j++) {
            messageData.add(new Integer(sourceNameData[j]));
        }
        
        //add stop of contribition	
        int[] consistent = { 0xFD , 0xF2 };		
        messageData.add(new Integer(consistent[0]));
        messageData.add(new Integer(consistent[1]));
        
        int[] data = new int[messageData.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = ((Integer) messageData.get(i)).intValue();
        }
        return data;
    }

    
    /**
     * Emits only flagged blocks, in ME, output, source-name order, with no start marker; EDPM and
     * image store are never included. With nothing flagged the result is just 0xFD, 0xF2, and the
     * flags are left set.
     */
    public int[] getLatestUpdatedData() {
        ArrayList messageData = new ArrayList();

        //add the ME contributions
        for (int i = 0; i < m_MEContribution.length; i++) {
            int[] tempData = m_MEContribution[i].getData();
            for (int j = 0; j < tempData.length; j++) {
                if (m_MEModified[i]) {
                    messageData.add(new Integer(tempData[j]));
                }
            }
        }
        //add output contributions
        for (int i = 0; i < m_OutputContribution.length; i++) {
            int[] tempData = m_OutputContribution[i].getData();
            for (int j = 0; j < tempData.length; j++) {
                if (m_OutuputModified[i]) {
                    messageData.add(new Integer(tempData[j]));
                }
            }
        }
        //add the source names
        for (int i = 0; i < m_SourceNameModified.length; i++) {
            if (m_SourceNameModified[i]) {
                int[] sourceNameData = sourceNames.getData(i);
                for (int j = 0; j < sourceNameData.length; j++) {
                    messageData.add(new Integer(sourceNameData[j]));
                }
            }
        }

        //add stop of contribition	
        int[] consistent = { 0xFD , 0xF2 };		
        messageData.add(new Integer(consistent[0]));
        messageData.add(new Integer(consistent[1]));
        
        int[] data = new int[messageData.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = ((Integer) messageData.get(i)).intValue();
        }
        return data;    
    }

    
    public void resetUpdateInfo() {
        for (int i = 0; i < m_MEModified.length; i++) {
            m_MEModified[i] = false;
        }
        for (int i = 0; i < m_OutuputModified.length; i++) {
            m_OutuputModified[i] = false;
        }   
        for (int i = 0; i < m_SourceNameModified.length; i++) {
            m_SourceNameModified[i] = false;
        }   
    }
}
