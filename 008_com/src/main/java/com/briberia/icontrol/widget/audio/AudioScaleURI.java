package com.briberia.icontrol.widget.audio;

import java.io.Serializable;

/**
 * Reference to an audio scale bean by its URI string; two references are equal when their URIs
 * are.
 */
public class AudioScaleURI implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String uri;

    public AudioScaleURI(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AudioScaleURI))
            return false;
        String other = ((AudioScaleURI) o).uri;
        return uri == null ? other == null : uri.equals(other);
    }

    @Override
    public int hashCode() {
        return uri == null ? 0 : uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
