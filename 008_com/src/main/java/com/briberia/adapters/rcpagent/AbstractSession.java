/*
 * Runs one logged-in RCP session over an already accepted TCP socket, as a PrivilegedAction whose
 * run is the whole session lifetime. init must store the collaborators first. run then opens the
 * socket streams, calls the subclass hooks initialisePreLogin and initialisePostLogin, and loops
 * reading packets, passing each to processPacket and answering with a keep-alive. A new position
 * login request ends the loop and is returned with the socket left open. Every other exit closes
 * the socket, and every exit closes the UDP receive socket and calls finalise.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacketTcp;
import com.briberia.adapters.rcpagent.packets.RcpPacketTcpImpl;
import com.briberia.adapters.security.UserRoomContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.PrivilegedAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSession implements PrivilegedAction, AbstractSessionMBean {
    private static final Log log = LogFactory.getLog(AbstractSession.class);

    protected Vroom vroom;

    protected  Socket socket;

    protected String roomName;

    protected RcpWriter rcpWriter;

    protected UserRoomContext uc;

    /**
     * Millisecond timestamp of the last loop pass or complete read; run compares it with the
     * current time whenever a read times out.
     */
    private long lastSeen;

    protected InputStream inputStream;

    protected  OutputStream outputStream;

    /**
     * Owned by the session after init: run's finally closes it even when the TCP connection is
     * kept open, because each new login opens its own.
     */
    private DatagramSocket udpRxSocket;


    /**
     * Must be called before run, which dereferences socket and rcpWriter without checks.
     */
    public void init (Vroom vroom, String roomName, Socket socket, UserRoomContext uc, RcpWriter rcpWriter, DatagramSocket udpRxSocket)
    {
        this.vroom = vroom;
        this.roomName = roomName;
        this.socket = socket;
        this.uc = uc;
        this.rcpWriter = rcpWriter;
        this.udpRxSocket = udpRxSocket;
    }

    /**
     * Runs before initialisePostLogin on every run; run ignores the returned int.
     */
    public abstract int  initialisePreLogin(DatagramSocket udpSocket) throws SocketException;

    public abstract void initialisePostLogin() throws Exception;

    public final Object run() {

        // Set only when a login request is handed back, so the finally block does not close the
        // socket the caller keeps using.
        boolean leaveConnectionOpen = false;

        try {
            RcpPacketTcpImpl packet = new RcpPacketTcpImpl();

            try {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();

            } catch (IOException e2) {
                packet = null;
                return null;
            }

            initialisePreLogin( udpRxSocket);

            initialisePostLogin();

            // The outer loop picks up one packet per pass; the inner loop retries reads until fill
            // reports a complete packet, then breaks.
            while (!socket.isClosed()) {

                setLastSeen();
                while (socket.isConnected()) {
                    // recieve message
                    try {
                        while (!packet.fill(inputStream)) {

                            // empty stream
                            Thread.sleep(5);
                            // reply

                            rcpWriter.sendKeepAlive();
                            log.debug("got rcp keepalive");
                            setLastSeen();

                            rcpWriter.sendKeepAlive();
                        }
                        setLastSeen();
                        break; //received full packet
                    } catch (SocketTimeoutException e) {
                        // close connection if RCP does not reply to
                        // RcpKeepAlives
                        long timeDelta = System.currentTimeMillis() - lastSeen;

                        // With the 12000 ms read timeout set on this socket by the dispatcher,
                        // about the fourth consecutive silent timeout reaches 48000 ms and ends
                        // the session.
                        if (timeDelta >= 48000L) {

                            if (log.isWarnEnabled()) {

                                log.warn("RCP not responding to keep-alives.");
                            }

                            return null;
                        }
                    }

                }

                // Handles the packet only when the socket still reports connected after the read
                // loop.
                if(socket.isConnected())
                {
                    switch (packet.getOpcode()) {

                        // position login request
                        case RCPProtocol.POSITION_LOGIN_REQUEST:
                            log.debug("got position login request (session)");
                            // A re-login is passed up to the caller, which processes it on the
                            // same socket, so the connection must survive the finally block.
                            leaveConnectionOpen = true;
                            return packet;

                        default:

                                if (log.isDebugEnabled()) {
                                    log.debug("RCP opcode 0x" +
                                              packet.getOpcodeAsHexString());
                                }

                                // A false result ends the session, and the finally block closes
                                // the socket.
                                if (!processPacket(packet, socket)) {

                                    log.error(
                                        "RCP received invalid data closing session");
                                    return null;
                                }
                                Thread.sleep(5);
                                // reply
                                rcpWriter.sendKeepAlive();

                    }
                }

            }

        } catch (Exception e) {
             if (log.isDebugEnabled()) {
                log.debug("closing rcp session " + e);
            }

            // Any exception from the hooks, reads or processPacket ends the session with no packet
            // returned.
            return null;
        } finally {
            if (!leaveConnectionOpen) {

              try {
                if (inputStream != null) {
                  inputStream.close();
                  inputStream = null;
                }
                if (socket != null) {
                  socket.close();
                  socket = null;
                }
              } catch (IOException ioe) {
              }
            }


            if (udpRxSocket != null) {
              udpRxSocket.close();
              udpRxSocket = null;
            }

            if (log.isDebugEnabled()) {
                log.debug("closing rcp session");
            }

            // Reached on every exit path, including the early return when the streams cannot be
            // opened.
            finalise();
        }

        return null;

    }

    public abstract void finalise();

    public abstract boolean processPacket(RcpPacketTcp packet, Socket socket) throws Exception;

    public void setLastSeen() {
        lastSeen = System.currentTimeMillis();
    }

    //mbean
    public String getUser()
    {
        // Requires init to have set uc.
        return uc.getUserUid();
    }

    //mbean
    public String getRoom()
    {
        return roomName;
    }

    //mbean
    public InetAddress getRcpAddress(){
        // Reads the socket field, which run's finally and stop set to null.
        return socket.getInetAddress();
    }

    /**
     * Called from another thread: closing the socket makes a blocked read in run throw, so the
     * session ends through its catch and finally.
     */
    public void stop()
    {
        log.warn("STOPPPP");
        try {
            // Works on a local copy so the field being set to null concurrently cannot cause a
            // close on null.
            Socket s = socket;
            if (s != null) {
                s.close();
            }
            socket = null;
        } catch (IOException e) {

        }
    }
}
