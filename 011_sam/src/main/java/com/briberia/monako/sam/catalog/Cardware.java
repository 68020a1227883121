package com.briberia.monako.sam.catalog;

/**
 * Cardware entity that contains a set of entries that describes the data players offered by the vendor.
 */
public final class Cardware extends AbstractHardware {

    /**
     * Tag must be unique within a Catalog; adding a second Cardware throws
     * DuplicateIdentifierException.
     */
    public static final String TAG_NAME = "cardware";

    public Cardware() {
        super(TAG_NAME);
    }
}
