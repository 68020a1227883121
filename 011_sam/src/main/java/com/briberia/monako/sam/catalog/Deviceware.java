package com.briberia.monako.sam.catalog;

/**
 * Deviceware entity that contains a set of entries that describes the data players offered by the vendor.
 */
public class Deviceware extends AbstractHardware {
    
    /**
     * Tag must be unique within a Catalog; adding a second Deviceware throws
     * DuplicateIdentifierException.
     */
    public static final String TAG_NAME = "deviceware";
    
    public Deviceware() {
        super(TAG_NAME);
    }
}
