package com.briberia.monako.sam.catalog;

/**
 * Frameware entity that contains a set of entries that describes the frame players offered by the vendor.
 */
public class Frameware extends AbstractHardware {
    
    /**
     * Tag must be unique within a Catalog; adding a second Frameware throws
     * DuplicateIdentifierException.
     */
    public static final String TAG_NAME = "frameware";
    
    public Frameware() {
        super(TAG_NAME);
    }
}
