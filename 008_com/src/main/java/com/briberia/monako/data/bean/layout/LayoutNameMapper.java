/*
 * Maps bean type and property names to XML element and attribute names for Betwixt, using a fixed
 * table of three renames and falling back to Betwixt's default mapper for any other name. One
 * shared instance is created on first request and is used by the converter for both element and
 * attribute naming.
 */
package com.briberia.monako.data.bean.layout;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.betwixt.strategy.DefaultNameMapper;
import org.apache.commons.betwixt.strategy.NameMapper;

public final class LayoutNameMapper implements NameMapper {

    public static final NameMapper DEFAULT_MAPPER = new DefaultNameMapper();

    private static LayoutNameMapper instance;

    private Map lookup = new HashMap();
    
    private LayoutNameMapper() {
        lookup.put("MultiHeadLayoutBean", "layout");
        lookup.put("singleHeadLayout", "head");
        lookup.put("headId", "id");
    }

    public static LayoutNameMapper getInstance() {
        if (instance == null)
            instance = new LayoutNameMapper();
        return instance;
    }

    public String mapTypeToElementName(String typeName) {
        if (typeName == null) {
            return null;
        }
        // A table hit wins, so "headId" becomes "id", while an unlisted name such as "smilLayout"
        // is handed to the default mapper.
        String result = (String) lookup.get(typeName);
        if (result == null) {
            result = DEFAULT_MAPPER.mapTypeToElementName(typeName);
        }
        return result;
    }
}
