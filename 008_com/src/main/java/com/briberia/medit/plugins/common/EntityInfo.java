package com.briberia.medit.plugins.common;

import java.io.Serializable;
import java.net.URI;

/**
 * An entity dragged from a tree of the editor onto a widget: its URI and friendly name.
 */
public class EntityInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final URI uri;

    private final String friendlyName;

    public EntityInfo(URI uri, String friendlyName) {
        this.uri = uri;
        this.friendlyName = friendlyName;
    }

    public URI getUri() {
        return uri;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
