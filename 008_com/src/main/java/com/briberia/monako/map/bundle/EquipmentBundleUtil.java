/*
 * Holds only the file name of the slot/logical id properties bundle; the private constructor
 * blocks instances.
 */
package com.briberia.monako.map.bundle;

public abstract class EquipmentBundleUtil {
    public static final String LOGICAL_SLOTID_BUNDLE_FILE_NAME = "slot_logicalid_bundle.properties";

    private EquipmentBundleUtil()
    {
    }
}
