package com.briberia.monako.command.streaming;

import java.io.Serializable;

/**
 * Streaming source
 */
public interface StreamingSource extends Serializable {

    /**
     * Create legacy URL
     *
     * @return URL string
     */
    public String getLegacyUrl();

    /**
     * Canonical form of the source.
     *
     * @return canonical string
     */
    public String toString();
}
