package com.briberia.monako.sam.catalog;

import java.util.List;

/**
 * Groups the entries of one hardware type under a tag that must be unique within its Catalog.
 */
public interface Hardware {

    public String getTag();
    
    /**
     * Gets the catalog associated with this hardware
     * 
     * @return the catalog object
     */
    public Catalog getCatalog();
    
    /**
     * Associates this hardware to a catalog.
     * @param catalog
     */
    public void setCatalog(Catalog catalog);

    public void addEntry(Entry aEntry) throws DuplicateIdentifierException;

    public void removeEntry(Entry aEntry);

    /**
     * AbstractHardware returns its live list, so changes made through it affect the hardware.
     */
    public List<Entry> getEntries();
}
