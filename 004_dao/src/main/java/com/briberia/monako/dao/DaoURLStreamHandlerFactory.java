package com.briberia.monako.dao;

import com.briberia.monako.dao.url.protocol.miranda.data.access.Handler;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Gives the handler of bean URLs; other protocols are left to the JVM.
 */
public class DaoURLStreamHandlerFactory implements URLStreamHandlerFactory {

    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (DaoUrlEncoder.PROTOCOL.equals(protocol)) {
            return new Handler();
        }
        return null;
    }
}
