package com.briberia.adapters.agent.zodiak.emulator;

/**
 * One external DPM contribution block of the switcher's tally stream: the 0xF9 header, the block
 * id in the low nibble of the second byte, then for each of the 4 DPM channels its A source, its B
 * source and its output contribution. The default block routes source 1 to every input with no
 * contribution.
 */
public class ExternalDPMContributionData {

    private final int[] data = new int[14];

    public ExternalDPMContributionData(int blockID) {
        data[0] = 0xF9;
        data[1] = 0xF0 + blockID;
        for (int channel = 0; channel < 4; channel++) {
            data[2 + 3 * channel] = 1;
            data[3 + 3 * channel] = 1;
        }
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this block.
     */
    public int[] getData() {
        return data;
    }
}
