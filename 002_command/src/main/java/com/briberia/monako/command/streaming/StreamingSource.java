package com.briberia.monako.command.streaming;

import java.io.Serializable;

import org.json.simple.JSONObject;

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
     * The source as a JSON object (protocol, address, port...).
     *
     * @return JSON object
     */
    public JSONObject getJSONObject();

    /**
     * Scheme of the source URL, with its "://".
     *
     * @return scheme string
     */
    public String getStreamSourceScheme();

    /**
     * Canonical form of the source.
     *
     * @return canonical string
     */
    public String toString();
}
