/*
 * Exposes an entity's properties by URI, by name, as an array, as a collection or as a bare
 * number, along with nested sub-entities and a signal number.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.EntityPropertyData;

import java.util.Collection;

public interface Entity extends Data
{

    public static final int UNDEFINED_SIGNAL_NUMBER = -1;
    public static final String DATA_READY_TAG = "dataReady";

    public int getSignalNumber();

    public EntityProperty[] getPropertyArray();

    public Collection<EntityPropertyData> getPropertyCollection();

    /**
     * Lookups go by full URINode here or by plain name below; getPropertyValue returns only the
     * value, as a Number.
     */
    public EntityProperty getProperty(URINode thePropertyURI);

    public EntityProperty getProperty(String aPropertyName);

    public Number getPropertyValue(String aPropertyName);

    public Entity[] getSubEntityArray();

    public boolean isPropertySupported(String thePropertyName);

    public boolean isNormalizedProperty(String aPropertyName);

    /** whether this entity was generated as a sub-entity property */
    public boolean isEntityProperty();
}
