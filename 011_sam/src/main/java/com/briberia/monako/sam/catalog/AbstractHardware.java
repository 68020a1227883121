package com.briberia.monako.sam.catalog;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Base class that contains a set of PlayerEntries associated to a tag.
 * 
 */
public class AbstractHardware implements Hardware {

    private final String tag;

    /**
     * Holds entries in insertion order. getEntries returns this same list, so changes made by
     * callers affect this hardware.
     */
    private List entries = new ArrayList();
    
    /**
     * The Catalog object where the hardware entries belong
     */
    private Catalog catalog;

    /**
     * Creates an Abstract Hardware with the given tag name.
     * 
     * @param aTag a valid tag name.
     */
    public AbstractHardware(String aTag) {
        this.tag = aTag;
    }

    // ---------------------------------------------------------------------------
    
    /**
     * Returns the tag name of this {@link Hardware} instance.
     * 
     * @return the tag name of this {@link Hardware} instance
     */
    public String getTag() {
        return this.tag;
    }

    // ---------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.sam.catalog.Hardware#addEntry(com.briberia.monako.sam.catalog.Entry)
     */
    public void addEntry(Entry aEntry) throws DuplicateIdentifierException {
        // A null entry is ignored silently.
        if (aEntry != null) {
            // A blank id is caught only when assertions are enabled. Ids that repeat across the
            // catalog are rejected by Catalog.addHardware for the entries present at that point.
            assert StringUtils.isNotBlank(aEntry.getId()): "The entry identifier can not be blanck";
            entries.add(aEntry);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.sam.catalog.Hardware#removeEntry(com.briberia.monako. sam.catalog.Entry)
     */
    public void removeEntry(Entry aEntry) {
        // AbstractEntry does not override equals, so this removes by identity. The Catalog's id
        // map is left as it is.
        if (aEntry != null)
            entries.remove(aEntry);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.monako.sam.catalog.Hardware#getEntries()
     */
    public List getEntries() {
        return this.entries;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        // The tag appears both as the prefix and as the tag attribute.
        buffer.append(this.tag);
        buffer.append(" [ ");
        buffer.append("tag='");
        buffer.append(this.tag);
        buffer.append("' ");

        buffer.append("]");
        return buffer.toString();
    }

    public Catalog getCatalog() {
        return catalog;
    }

    /**
     * Called by Catalog.addHardware once all of this hardware's entry ids have been accepted.
     */
    public void setCatalog(Catalog catalog) {
        this.catalog = catalog;
    }
}
