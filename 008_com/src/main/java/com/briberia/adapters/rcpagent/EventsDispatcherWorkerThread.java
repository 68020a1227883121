/*
 * Serves one RCP TCP connection outside a session: run reads packets under a 12-second read
 * timeout and keeps the link alive. It accepts only a position login request as the next complete
 * packet and closes the connection on anything else. processLogin checks room, user, access
 * permission and password, then replies with a status code. On success it sends a fresh UDP port
 * and runs a session on this same thread and socket. The thread field doubles as a stop flag that
 * stopThread clears. run's finally closes the connection and balances the factory's handler count.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapters.rcpagent.packets.LoginRequestPacket;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacket;
import com.briberia.adapters.rcpagent.packets.RcpPacketTcpImpl;
import com.briberia.adapters.rcpagent.packets.RcpWriterImpl;
import com.briberia.adapters.rcpagent.usercontext.RcpUserRoomContext;
import com.briberia.adapters.rcpagent.utils.RoomName;
import com.briberia.adapters.rcpagent.utils.SystemName;
import com.briberia.adapters.security.ActionEnum;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.adapters.security.Util;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.Room;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.security.PrivilegedAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class EventsDispatcherWorkerThread extends Thread {

  private static final Log log = LogFactory.getLog(EventsDispatcherWorkerThread.class);

  /**
   * Stop flag: run loops only while this equals the running thread; stopThread and the closing
   * paths set it to null.
   */
  private volatile Thread thread = this;

  private Vroom vroom;

  private volatile Socket socket = null;

  private volatile InputStream inputStream = null;

  private RcpWriterImpl rcpWriter;

  private RcpUserRoomContext context;

  private SecurityProviderMBean sec;

  private long lastSeen;

    private UserRoomContext uc;

  /**
   * Non-null only while processLogin is running a session, so resetRoomInfo can reach it from
   * another thread.
   */
  private PrivilegedAction activeSession;

  public EventsDispatcherWorkerThread(SecurityProviderMBean sec, Socket socket, Vroom vroom) {
    this.sec = sec;
    this.socket = socket;
    this.vroom = vroom;
    log.debug("new EventsDispatcherWorkerThread");

    if (socket != null){
        setName("RCPEventHandler (tcp) for " + socket.getInetAddress().getHostAddress() + ":" + socket.getPort());
    }
    else{
        setName("RCPEventHandler (tcp)");
    }

    rcpWriter = new RcpWriterImpl(socket);


  }

  public void run() {
     Thread myThread = Thread.currentThread();

    try {
        log.debug("ENTER NEW SESSION: "+ myThread);
        RcpAgentFactory.getInstance().incrementTcpHandlerCount();

        // Makes fill throw SocketTimeoutException every 12000 ms of silence, so idle time can be
        // checked against lastSeen.
        socket.setSoTimeout(12000);

        RcpPacketTcpImpl packet = new RcpPacketTcpImpl();
        inputStream = socket.getInputStream();

        lastSeen = System.currentTimeMillis();

      while (thread == myThread) {

        while(socket.isConnected())
        {

          // recieve message
            try {
            while (!packet.fill(inputStream)) {
                lastSeen = System.currentTimeMillis();
                // empty stream
                Thread.sleep(5);

                // reply
                rcpWriter.sendKeepAlive();
                log.debug("got rcp keepalive 1");

            }
            }catch (SocketTimeoutException e) {
                if (log.isDebugEnabled()) {
                    log.debug("socket timeout 1. socket connected: " + socket.isConnected());
                }
            // close connection if RCP does not reply to
            // RcpKeepAlives
            long timeDelta = System.currentTimeMillis() - lastSeen;

            // Example: with no data since lastSeen, the timeout near 12000 ms passes, and the one
            // near 24000 ms exceeds 18000 ms and closes the socket.
            if (timeDelta > 18000L)
            {
                if (log.isWarnEnabled()) {
                    log.warn("RCP not responding to keep-alives.");
                }
                socket.close();
            }

            // Returning here still runs the finally cleanup and handler-count decrement.
            if(socket.isClosed() || !socket.isConnected())
                return;

            if(log.isDebugEnabled()){log.debug("socket timeout. socket connected: " + socket.isConnected());}

          // A timeout on a live socket just retries the read; only a complete packet reaches the
          // break below.
          continue;
          }
          break;
        }




          switch (packet.getOpcode()) {

            // position login request
            case RCPProtocol.POSITION_LOGIN_REQUEST:

              log.debug("got position login request (event dispatch)");
              // processLogin returns the login request that ended a session, or null after a
              // failed login or a session ending otherwise, so repeated logins on one connection
              // are handled in turn.
              for (RcpPacket p = packet; p != null; p = processLogin(p))
              {
              }

              // After a failed login the connection stays open: a keep-alive is sent and the outer
              // loop waits for another login request.
              if(socket.isClosed() || !socket.isConnected())
              {
                try{socket.close();}catch (Exception e){}

                socket = null;
                thread = null;
                return;
              }
                Thread.sleep(5);

                // reply
                rcpWriter.sendKeepAlive();
              break;
            default:

              // Before a successful login, any opcode other than a position login request closes
              // the connection.
              log.warn("unexpected data received from RCP2. RCP2 not logged in. Closing connection. Opcode (decimal)"+packet.getOpcode());
              socket.close();
              socket = null;
              thread = null;
              return;
        }

      }

    } catch (IOException e) {
        log.debug("IOException received, exiting", e);


    } catch (Exception e) {
        log.debug("Exception received, exiting",e);

    } finally {
        log.debug("EXIT NEW SESSION: "+ myThread);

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
        inputStream = null;
        socket = null;
      }

      rcpWriter = null;

      // Balances the increment at the start of run.
      RcpAgentFactory.getInstance().decrementTcpHandlerCount();

    }

    thread = null;
  }

  /**
   * Validates one login request and, on success, runs the session until it ends. Replies use code
   * 1 for an unknown room, 2 for an unknown user or missing RCPACCESS permission, 3 for a bad
   * password and 0 with a UDP port for success.
   */
  private RcpPacket processLogin(RcpPacket packet) throws IOException {

    LoginRequestPacket loginRequest = new LoginRequestPacket(packet.getBuffer());
    String troomName = loginRequest.getRoomName();
    String userUid = loginRequest.getUserUid();
    String password = loginRequest.getPassword();

    Room troom = null;

    troomName = SystemName.normalizeRoomName(troomName);

    String systemName = SystemName.getSystemName();
    String hisSystem = RoomName.extractSystemPart(troomName);
    String roomName = RoomName.removeSystemPart(troomName);

    // The room is looked up only when the system part of the normalised name matches this system;
    // otherwise troom stays null and code 1 is sent.
    if (systemName.equals(hisSystem))
          troom = vroom.lookupRoomByShortName(roomName);

      if (troom == null) {
        log.info("RCPaccess is not allowed for unknown room " + troomName);
          rcpWriter.loginReply( (byte) 1);
          RcpAgentFactory.getInstance().setLastLoginReply("POSITION_LOGIN_STATUS_UNKNOWN_ROOM");

        return null;
      }
      try {

          uc = sec.getUserRoomContext(userUid,troom.getUUID());

      } catch (NotFoundException ex) {

        log.info("RCPaccess is not allowed for unknown user " + userUid);
          rcpWriter.loginReply( (byte) 2);
          RcpAgentFactory.getInstance().setLastLoginReply("POSITION_LOGIN_STATUS_UNKNOWN_POSITION");

        return null;
      }

      boolean accessGranted = uc.isPermitted(ActionEnum.RCPACCESS,null);

      if(accessGranted == true){

          log.info("RCPaccess is allowed for user: " + userUid + " in room: " + troomName);
        // The MIME decoder tolerates line breaks in the Base64 text. The bytes are cut at the
        // first zero, e.g. 'a','b',0,0 gives "ab", which is then checked through its
        // encodeToMD5String form.
        byte[] ca = java.util.Base64.getMimeDecoder().decode(password);
        // the decoded password ends at the first zero byte
        int i = 0;
        while(( i < ca.length) && (ca[i] != 0))
            i++;
        password = new String(ca,0,i);
        if(!uc.isPermitted(ActionEnum.LOGIN, Util.encodeToMD5String(password))){
            log.info("RCPaccess logging failed (invalid password) for " + userUid);
            rcpWriter.loginReply((byte) 3);
            RcpAgentFactory.getInstance().setLastLoginReply("POSITION_LOGIN_STATUS_INVALID_PASSWORD");

            return null;
        }
      }
      else{
          log.info("RCPaccess is not allowed for " + userUid);

          rcpWriter.loginReply( (byte) 2);
          RcpAgentFactory.getInstance().setLastLoginReply("POSITION_LOGIN_STATUS_UNKNOWN_POSITION 2");

          return null;
      }

    // send RCP2 login packet with port to use for receiving RcpEvents
    DatagramSocket udpRxSocket = new DatagramSocket();

    boolean replySent = false;
    try {
      rcpWriter.loginReply((byte) 0, udpRxSocket.getLocalPort());
      replySent = true;
    } finally {
      if (!replySent) {
        udpRxSocket.close();
      }
    }
      RcpAgentFactory.getInstance().setLastLoginReply("POSITION_LOGIN_STATUS_OK");
      log.debug("setLastLoginReply(POSITION_LOGIN_STATUS_OK");

      // create a session
      AbstractSession action = null;
      String name = null;

              action = SessionFactory.getInstance(ActionEnum.RCPUPDATEACCESS);
              action.init(vroom, roomName, socket, uc, rcpWriter, udpRxSocket);

      // Registration is keyed by remote host and port; on failure name is left null so the error
      // path skips unregistering.
      if(action instanceof Session){
          try {
              name = SessionMBean.MBEAN_NAME_PREFIX + socket.getInetAddress().getHostAddress() + "." + socket.getPort();
              MBeanUtils.registerMBean(action,
                                       name,
                                       AbstractSessionMBean.class);
          }
          catch (Exception ex) {
              log.warn("could not register " + SessionMBean.MBEAN_NAME_PREFIX +" . Session already active with this RCP");
              name = null;
          }
      }


      // Incremented before run and decremented on both the exception and normal paths below.
      RcpAgentFactory.getInstance().incrementSessionCount();
      RcpPacket p;
      try {
          activeSession = action;
        // Blocks this thread until the session ends; the result is the next login request or null.
        p = (RcpPacket) action.run();
          activeSession = null;
      }
      catch (Exception ioe) {
        log.debug("session.run() returned with exception", ioe);
        // A warning is logged unless the cause's class is exactly IOException.
        if ( (ioe.getCause() == null) ||
            ( ( (ioe.getCause().getClass() != IOException.class))))
          log.warn("unexpected exception", ioe);

        RcpAgentFactory.getInstance().decrementSessionCount();

            try
            {
                if(name != null) {
                    MBeanUtils.unregisterMBean(name);
                    name = null;
                }
            }
            catch (Exception ex1) {
                log.warn("could not unregister " + SessionMBean.MBEAN_NAME_PREFIX);
                log.debug("1 could not unregister " + name, ex1);
            }

          log.debug("returning null 1");
        return null;
      }

        RcpAgentFactory.getInstance().decrementSessionCount();


      //Unregister

        try{
            // Failures are only logged, so the packet is still returned.
            MBeanUtils.unregisterMBean(name);
        }
        catch (Exception ex1) {
                log.warn("could not unregister " + SessionMBean.MBEAN_NAME_PREFIX);
                log.debug("2 could not unregister " + name, ex1);
            }

        log.debug("returning " + p);
      return p;

  }

  /**
   * Clears the stop flag, closes the input stream to break a blocked read, and interrupts to wake
   * a sleep.
   */
  public void stopThread() {
    log.debug("stoping this thread: "+thread);
    thread = null;

      try {
           InputStream is = inputStream;
           inputStream = null;

           if(is != null)
           {
               is.close();
               is = null;
           }
         }
      catch(IOException e){

      }
    this.interrupt();
  }

  public void resetRoomInfo(){

      // Forwarded only while a Session is running.
      if (activeSession != null && activeSession instanceof Session){
          ((Session)activeSession).resetRoomInfo();
      }

  }

  public InetAddress getInetAddress(){

      InetAddress adr = null;

      // Returns null once the socket has been cleared.
      if (socket != null)
          adr = socket.getInetAddress();

      return adr;
  }

    public Socket getSocket(){

        return  socket;
    }
}
