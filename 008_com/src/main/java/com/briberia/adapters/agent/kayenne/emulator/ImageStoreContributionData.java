/*
 * Supplies a constant 10-int image store block headed 0xFA, 0xF1, built anew on each getData call.
 */
package com.briberia.adapters.agent.kayenne.emulator;

public class ImageStoreContributionData {
    
    public int[] getData() {
        
        // fixed image store contribution
        
        int[] imageStore = {0xFA, 0xF1, 0x0F, 0x0F, 0x0F, 0x0F, 0x0F, 0x0F, 0x00, 0x00};      
        return imageStore;
        
    }
    
}
