/*
 * String filters, set from a string, an array or a DOM Document, that test single strings or
 * collections of strings.
 */
package com.briberia.medit.gui.utilities;

import java.util.Collection;
import java.util.Set;

import org.w3c.dom.Document;

public interface TreeFilter {
    boolean allows(String string);

    boolean allows(Collection<String> pCollection);

    void setFilter(String p_filter);

    void setFilter(Document p_doc);

    Set<String> getFilters();
    
    void setFilters(String[] p_filters);

    void resetFilters();
}
