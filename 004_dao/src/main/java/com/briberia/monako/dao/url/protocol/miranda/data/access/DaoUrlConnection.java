package com.briberia.monako.dao.url.protocol.miranda.data.access;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;

/**
 * Base of the bean URL connections: the subclass's connect() fills {@link #is} and the headers
 * in {@link #properties}.
 */
public abstract class DaoUrlConnection extends URLConnection {

    /**
     * Header fields by lower-case name.
     */
    protected static class Headers extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        public void add(String key, String value) {
            put(key.toLowerCase(), value);
        }
    }

    protected InputStream is;

    protected final Headers properties = new Headers();

    protected DaoUrlConnection(URL url) {
        super(url);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return is;
    }

    @Override
    public String getHeaderField(String name) {
        try {
            connect();
        } catch (IOException e) {
            return null;
        }
        return name == null ? null : properties.get(name.toLowerCase());
    }
}
