package com.briberia.monako.sam.catalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Catalog is an entity that contains the available players offered by the library, organized by hardware type.
 * 
 */
public final class Catalog {

    public static final String TAG_NAME = "catalog";
    /**
     * The value used as identifier to flag that the player entry identifier hasn't been assigned.
     */
    public static final String UNDEFINED_ENTRY_ID = Integer.toString(-1);

    /**
     *  Ordered list that contains a hardware objects associated to each hardware type.
     */
    private List<Hardware> hardwares = new ArrayList<Hardware>();

    /**
     * Map the entries included into each Hardware, using its id attribute as key.
     */
    private Map<String, Entry> entries = new HashMap<String, Entry>();

    // ----------------------------------------------------------------------------

    /*
     * (non-Javadoc)
     * @see com.briberia.monako.sam.catalog.Entry#getTag()
     */
    public String getTag() {
        return TAG_NAME;
    }

    // ----------------------------------------------------------------------------

    /**
     * Validates that the catalogs doesn't already contain a hardware with the same code tag.
     * 
     * @param aTag is the code to search.
     * @throws DuplicateIdentifierException if two hardwares with the same tag are found.
     */
    private void checkDuplicateHardwareType(String aTag) throws DuplicateIdentifierException {
        // A null tag skips the check. Each stored hardware must return a non-null tag for equals
        // to be called on it.
        if (aTag != null) {
            int count = hardwares.size();
            for (int i = 0; i < count; i++) {
                Hardware hw = hardwares.get(i);
                if (hw.getTag().equals(aTag))
                    throw new DuplicateIdentifierException();
            }
        }
    }

    /**
     * Validates and adds a list of entries to the current catalog.
     * 
     * Only an entry will be added if the identifier is not already contained in the catalog.
     * 
     * @param theEntries is a list of valid entries.
     * @throws DuplicateIdentifierException if two entries with the same identifier are found in the catalog.
     */
    private void addEntries(List<Entry> theEntries) throws DuplicateIdentifierException {
        // A null list adds nothing. HashMap accepts a null key, so one entry with a null id is
        // stored and a second is treated as a duplicate.
        if (theEntries != null) {
            int count = theEntries.size();
            for (int i = 0; i < count; i++) {
                Entry entry = theEntries.get(i);
                String id = entry.getId();
                
                // Also rejects an id that repeats within the same list.
                if (entries.containsKey(id)) {
                    // Drop the entries of this list that were already stored.
                    for (int j = 0; j < i; j++)
                        entries.remove((theEntries.get(j)).getId());
                    throw new DuplicateIdentifierException("Duplicate entry id=" + id);
                } else
                    entries.put(id, entry);
            }
        }
    }

    /**
     * Returns the PlayerEntry object containing all the available information associated with the unique identifier.
     * 
     * @param theId is the unique identifier of an entry
     * @return the PlayerEntry object associated with this unique identifier, or null if a player is not defined
     */
    public Entry getEntry(String theId) {
        // Returns null for an unknown id.
        return entries.get(theId);
    }

    /**
     * Adds a new Hardware object to the catalog.
     * 
     * TODO Hardware types or names starting with "." or containing "/" or "\" are invalid.
     * 
     * @param aHardware is the entity to add to the catalog.
     * @throws DuplicateIdentifierException if two entries with the same identifier are found in the catalog.
     */
    public void addHardware(Hardware aHardware)
            throws DuplicateIdentifierException {

        // A null hardware is ignored.
        if (aHardware != null) {
            checkDuplicateHardwareType(aHardware.getTag());
            // Note that can throw DuplicateIdentifierException so
            // no more data to be modify after this

            try {
                // Note that can throw DuplicateIdentifierException so
                // no more data to be modify after this
                addEntries(aHardware.getEntries());  
                // The hardware is linked and listed only after all its entry ids are accepted.
                aHardware.setCatalog(this);
                hardwares.add(aHardware);
            } catch (DuplicateIdentifierException e) {
                // Rethrown with the hardware tag in the message and the original exception kept as
                // the cause.
                throw new DuplicateIdentifierException(
                        "Found a duplicated entry id in hardware "+aHardware.getTag(),e);
            }
        }
    }

    /**
     * Gets the whole list of hardwares that are contained into the catalog.
     * 
     * @return The hardware list.
     */
    public List<Hardware> getHardwares() {
        // Returns the live list, not a copy.
        return this.hardwares;
    }
}
