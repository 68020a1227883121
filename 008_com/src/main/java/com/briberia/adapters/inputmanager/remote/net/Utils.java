/*
 * Helpers that build and parse socket ids of the form host-address:port, and that find a local
 * address to use. The ids built here are the ones the managers pass to ConnectionStatusListener,
 * and getIpAddressFromSocketId takes the address back out of such an id.
 */
package com.briberia.adapters.inputmanager.remote.net;

import com.briberia.executive.NativeSupport;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Utils {

    private static final Log log = LogFactory.getLog(Utils.class);

    /**
     * Names the peer end of the socket, so the server side gets the connecting client's address
     * and port.
     */
    public static String getRemoteSocketId(Socket socket) {
        InetAddress address = socket.getInetAddress();
        int port = socket.getPort();
        //It is assumed that host and port make the socket id
        String socketId = address.getHostAddress() + ":" + port;
        return socketId;
    }

    /**
     * Names this end of the socket, so a client gets its own address and the ephemeral port the
     * system assigned.
     */
    public static String getLocalSocketId(Socket socket) {
        InetAddress address = socket.getLocalAddress();
        int port = socket.getLocalPort();
        //It is assumed that host and port make the socket id
        String socketId = address.getHostAddress() + ":" + port;
        return socketId;
    }

    public static String getIpAddressFromSocketId(String socketId) {
        if (socketId == null)
            return null;
        Matcher matcher = Pattern.compile("([^:]+):\\d+").matcher(socketId);
        if (!matcher.matches()) {
            log.error("Invalid socket id format.");
            return null;
        }
        String ip = matcher.group(1);
        return ip;
    }

    public static String getKxoIpAddress() {
        try {
            int hardSlotId = NativeSupport.getOurSlotId();
            return InetAddress.getByName("kxslot" + hardSlotId).getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Unable to resolve KXO address.", e);
        }
        try {
            String localHostAddress = InetAddress.getLocalHost().getHostAddress();
            log.error("Using localhost address instead: " + localHostAddress);
            return localHostAddress;
        } catch (UnknownHostException e) {
            log.error("Unknown local host address.", e);
            String localHostAddress = "127.0.0.1";
            log.error("Using loopback address instead: " + localHostAddress);
            return localHostAddress;
        }
    }

}
