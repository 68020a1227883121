package com.briberia.medit.util.kxgateway;

import com.briberia.adapters.gateway.commands.GetParameterInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Talks to a frame's command gateway over TCP (port com.briberia.adapters.gateway.port, one
 * command a line, one answer line each): "GetParameterInfo key" and "GetSystemProperty key". The
 * no-argument instance talks to the frame at com.briberia.executive.machine.inetaddress. A
 * frame that does not answer gives false and null.
 */
public class KxGatewayImpl implements KxGatewayInterface {

    public static final String PORT_KEY = "com.briberia.adapters.gateway.port";

    public static final int DEFAULT_CONNECT_TIMEOUT = 3000;
    public static final int DEFAULT_READ_TIMEOUT = 3000;

    private final String ip;
    private final int connectTimeout;
    private final int readTimeout;

    private KxGatewayImpl(String ip, int connectTimeout, int readTimeout) {
        this.ip = ip;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static KxGatewayInterface getInstance() {
        return getInstance(System.getProperty("com.briberia.executive.machine.inetaddress"));
    }

    public static KxGatewayInterface getInstance(String ip) {
        return getInstance(ip, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static KxGatewayInterface getInstance(String ip, int connectTimeout, int readTimeout) {
        return new KxGatewayImpl(ip, connectTimeout, readTimeout);
    }

    private Socket open() throws IOException {
        String port = System.getProperty(PORT_KEY);
        if (ip == null || port == null)
            throw new IOException("no gateway address");
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress(ip, Integer.parseInt(port)), connectTimeout);
        socket.setSoTimeout(readTimeout);
        return socket;
    }

    public boolean connect() {
        try {
            open().close();
            return true;
        } catch (IOException e) {
            return false;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isAvailable() {
        return connect();
    }

    /** Sends one command and returns its answer line; null on any failure. */
    private String ask(String command) {
        try {
            Socket socket = open();
            try {
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                out.print(command + "\n");
                out.flush();
                return in.readLine();
            } finally {
                socket.close();
            }
        } catch (IOException e) {
            return null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getSystemProperty(String key) {
        return ask("GetSystemProperty " + key);
    }

    public String getParameterInfo(String key) {
        return ask("GetParameterInfo " + key);
    }

    public String getFrameName() {
        return getParameterInfo(GetParameterInfo.keys.systemName.name());
    }
}
