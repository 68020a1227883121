/*
 * An immutable, serializable pair of a channel URI and its friendly name, carried by a drag.
 */
package com.briberia.medit.plugins.common;

import java.io.Serializable;
import java.net.URI;

/**
 * A channel dragged onto a widget: the channel's URI and friendly name.
 */
public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final URI uri;

    private final String friendlyName;

    public ChannelInfo(URI uri, String friendlyName) {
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
        // Returns only the friendly name, so lists and trees that show the object display it; it
        // is null if the object was built with a null name.
        return friendlyName;
    }
}
