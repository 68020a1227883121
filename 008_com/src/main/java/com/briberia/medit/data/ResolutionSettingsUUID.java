/*
 * Wraps the UUID string of a head's resolution settings; instances are compared and hashed by that
 * string.
 */
package com.briberia.medit.data;

import java.io.Serializable;

/**
 * The UUID of a head's resolution settings, as a property of the head in the editor.
 */
public class ResolutionSettingsUUID implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;

    public ResolutionSettingsUUID() {
    }

    public ResolutionSettingsUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
        // String.valueOf turns a null UUID into "null", so two instances with null UUIDs are
        // equal, and hashCode uses the same conversion so it agrees with equals.
        return o instanceof ResolutionSettingsUUID && String.valueOf(uuid).equals(String.valueOf(((ResolutionSettingsUUID) o).uuid));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uuid).hashCode();
    }

    @Override
    public String toString() {
        return uuid == null ? "" : uuid;
    }
}
