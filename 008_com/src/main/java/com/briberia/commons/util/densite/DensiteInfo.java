/*
 * Converts between card slot numbers and Densite addresses.
 */
package com.briberia.commons.util.densite;

/**
 * Static Densite addressing information.
 */
public class DensiteInfo {

    public static final int CONTROLLER_SLOT_NUMBER = 21;

    public static int getSlotNumberFromDensiteAddress(int densiteAddress) {
        // Keeps the low five bits, so address 0x95 (149), which is what slot 21 maps to below,
        // gives back slot 21.
        return densiteAddress & 31;
    }

    public static int getDensiteAddressFromSlotNumber(int slotNumber) {
        if (slotNumber < CONTROLLER_SLOT_NUMBER) {
            return slotNumber;
        } else {
            return slotNumber | 0x80;
        }
    }
}
