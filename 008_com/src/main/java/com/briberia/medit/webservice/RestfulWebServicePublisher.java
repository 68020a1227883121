package com.briberia.medit.webservice;

import com.jgraph.editor.JGraphEditorResources;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.log4j.Logger;

/**
 * Publishes the editor's web service on this machine (port com.briberia.medit.webservice.port,
 * default 8087): GET /medit/version answers the editor's version.
 */
public class RestfulWebServicePublisher {

    public static final String PORT_KEY = "com.briberia.medit.webservice.port";

    private static final Logger logger = Logger.getLogger(RestfulWebServicePublisher.class);

    private HttpServer server;

    public RestfulWebServicePublisher() {
        int port = Integer.getInteger(PORT_KEY, 8087);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/medit/version", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    String version = String.valueOf(JGraphEditorResources.getString("version"));
                    byte[] body = version.getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
            logger.info("Web service published on port " + port);
        } catch (IOException e) {
            logger.error("Could not publish the web service on port " + port, e);
        }
    }
}
