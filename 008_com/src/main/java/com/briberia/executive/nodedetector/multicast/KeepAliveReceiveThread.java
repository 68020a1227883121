/*
 * Listens on a multicast socket handed in by the node set for beacon datagrams. Each valid beacon
 * whose frame reference id matches this node's is recorded as an active node. The loop runs while
 * the node set's allowedToRun flag holds. A receive timeout equal to the keep-alive interval makes
 * it recheck that flag at least once per interval, even when no traffic arrives. Once started, the
 * thread closes the socket itself when the loop ends.
 */
package com.briberia.executive.nodedetector.multicast;

import com.briberia.executive.nodedetector.BeaconPacket;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KeepAliveReceiveThread extends Thread
{
   private static Log log = LogFactory.getLog(KeepAliveReceiveThread.class);
   private DatagramSocket      socket = null;
   private int                 frameReferenceId = 0;
   private MulticastNodeSet    nodeSet = null;
   private BeaconPacket         packet = null;
   private static final String THREAD_NAME="KeepAliveReceiveThread";

   private int port=0;
   private int keepAliveInterval=0;
   
   KeepAliveReceiveThread(MulticastSocket socket,int port, int frameReferenceId, int keepAliveInterval, MulticastNodeSet nodeSet)
   {
      this.socket = socket;
      this.port = port;
      this.keepAliveInterval = keepAliveInterval;
      this.frameReferenceId = frameReferenceId;
      this.nodeSet = nodeSet;
      this.setName(THREAD_NAME);
   }

   public void run()
   {
      // The same packet object is reused for every receive, so each datagram overwrites the last
      // one.
      packet = new BeaconPacket(port);

      try {
         socket.setSoTimeout(keepAliveInterval);
         while (nodeSet.isAllowedToRun())
         {
        	 
            try {
               // SocketTimeoutException is a subclass of IOException, so it has to be caught
               // first. A timeout just loops back to the flag check, while any other I/O error
               // ends the thread.
               socket.receive(packet.getDatagram());
            } catch (SocketTimeoutException e) {
              continue;
            } catch (IOException e) {
              log.warn("error on receive keep alive",e);
              break;
            }

            InetAddress receivedPacketRemoteAddress = packet.getDatagram().getAddress();

            if (!packet.isValid()) continue;

            // check if the detected node is running on the same master
            int id = packet.getFrameReferenceId();

            // Beacons from nodes with another frame reference id are dropped; for example, a node
            // with id 3 ignores a packet carrying 4.
            if (id != frameReferenceId)
            {
                  continue;
            }

            nodeSet.update(receivedPacketRemoteAddress, true, packet);
         }
      } catch (Exception e) {
        log.error(" unexpected error",e);
      } finally
      {
        
         // This runs on a normal loop exit, after an I/O error and after an unexpected exception,
         // so the socket given at construction is closed whenever the thread stops.
         if (socket != null) {
            if (socket.isConnected())
            {
               socket.disconnect();
            }
            
            if (!socket.isClosed()) {
               
               socket.close();
               
            }
            
         }
         
      }
   }
}
