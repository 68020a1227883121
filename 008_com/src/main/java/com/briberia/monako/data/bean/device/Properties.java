package com.briberia.monako.data.bean.device;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 Class Properties.
 Represents a set of properties composing a device.

 */
public final class Properties {

    /** List of property. */
    private List properties = new ArrayList();

    /**
     * Creates a new Properties instance.
     */
    public Properties() {
    }

    /**
     * Get the list of properties.
     *
     * @return The list of properties.
     */
    public List getProperties() {
        // Returns the live list. Entries added through it skip the UID checks in addProperty.
        return properties;
    }

    /**
     * Gets a property given its UID.
     *
     * @param theUID The property UID.
     * @return A Property object.
     */
    private Property getProperty(final String theUID) {

        Property result = null;

        // A blank UID matches nothing and skips the scan.
        if (StringUtils.isNotBlank(theUID)) {

            Property prop = null;

            int count = properties.size();

            for (int i = 0; i < count; i++) {

                prop = (Property) properties.get(i);

                // Stored UIDs are non-blank when added through addProperty, so this call has a
                // value to compare.
                if (prop.getUID().equals(theUID)) {
                    result = prop;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Adds a property.
     *
     * @param theProperty The property to add
     */
    public void addProperty(final Property theProperty) {

        // A null property is ignored without error.
        if (theProperty != null) {

            if (StringUtils.isBlank(theProperty.getUID())) {
                throw new IllegalArgumentException("addProperty - "
                                   + "Missing mandatory UID attribute in property argument");
            }

            if (properties == null) {
                properties = new ArrayList();
            }

            Property prop = getProperty(theProperty.getUID());

            // Duplicates are rejected by UID alone. The entry already stored is kept.
            if (prop != null) {
                throw new IllegalArgumentException("addProperty - A property with UID '"
                    + prop.getUID() + "' already exist in the list");
            }

            properties.add(theProperty);
        }
    }

    /**
     * Removes a property.
     *
     * @param aProperty The property to remove.
     */
    public void removeProperty(final Property aProperty) {

        if (aProperty != null) {

            if (StringUtils.isBlank(aProperty.getUID())) {
                throw new IllegalArgumentException("removeProperty - "
                    + "Missing mandatory UID attribute in property argument");
            }

            Property prop = getProperty(aProperty.getUID());

            if (prop != null) {
                // Removes the stored entry with the same UID, which may be a different object from
                // the argument.
                properties.remove(prop);
            }
        }
    }

    /**
     * Are Properties equal.
     *@param o Object to compare.
     * @return True if equal otherwise false.
     */
    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof Properties)) {
            return false;
        }

        Properties p = (Properties) o;

        // The comparison depends on order: the same properties in another order are not equal.
        if (p.properties.size() != properties.size()) {
            return false;
        }

        for (int x = 0; x < properties.size(); x++) {

            Property p1 = (Property) properties.get(x);
            Property p2 = (Property) p.properties.get(x);

            // UIDs are not compared. A null model ID, type or value on an entry of this list
            // throws NullPointerException.
            if (!p1.getModelId().equals(p2.getModelId())
                    || !p1.getType().equals(p2.getType())
                    || !p1.getValue().equals(p2.getValue())) {
                return false;
            }
        }


        return true;
    }

    /**
     * Hash code consistent with equals.
     * @return The hash code.
     */
    @Override
    public int hashCode() {

        int result = 17;

        for (int x = 0; x < properties.size(); x++) {

            Property p1 = (Property) properties.get(x);

            result = 31 * result + hashOf(p1.getModelId());
            result = 31 * result + hashOf(p1.getType());
            result = 31 * result + hashOf(p1.getValue());
        }

        return result;
    }

    /**
     * Null-safe hash of a value.
     * @param o The value.
     * @return Its hash code, or 0 when null.
     */
    private static int hashOf(final Object o) {
        return o == null ? 0 : o.hashCode();
    }
}
