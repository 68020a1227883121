package com.briberia.monako.data.bean.device;

/**
 * A property of a device or card bean: the UID of the property, the id of its model,
 * its type and its value.
 */
public interface Property {

    String getModelId();

    void setModelId(String theModelId);

    String getUID();

    void setUID(String theUID);

    String getType();

    void setType(String theType);

    String getValue();

    void setValue(String theValue);

    /**
     * @return the tag of this kind of property.
     */
    String tag();
}
