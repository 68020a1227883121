/*
 * Sends one beacon datagram to the multicast group per keep-alive interval while the node set
 * allows it to run, and drives the node set's upkeep between sends. Each pass sends, then sleeps
 * for whatever is left of the interval. It then increases the beacon age, publishes it to the node
 * set as the local age and asks the node set to drop inactive nodes. The packet is built once in
 * run and reused for every send; the age is the only field changed here.
 */
package com.briberia.executive.nodedetector.multicast;

import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.Transmitter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KeepAliveTransmitThread extends Thread implements Transmitter
{
  
   protected static Log      log = LogFactory.getLog(KeepAliveTransmitThread.class);
   private MulticastSocket mcastSock = null;
   private final int                    keepAliveInterval;
   private InetAddress            group=null;
   private BeaconPacket               packet = null;
   private int                    frameReferenceId;
   private MulticastNodeSet            nodeSet = null;
   private static final String THREAD_NAME="KeepAliveTransmitThread";
   
   private int                    port;
   

   private int slotNumber;
   
   KeepAliveTransmitThread(MulticastSocket mcastSock, InetAddress group,int port, int frameReferenceId,int slotNumber, int keepAliveInterval, MulticastNodeSet nodeSet)
   {
      this.mcastSock=mcastSock;
      this.group=group;
      this.port = port;
      this.keepAliveInterval = keepAliveInterval;
      this.frameReferenceId = frameReferenceId;
      this.nodeSet = nodeSet;
      this.setName(THREAD_NAME);
      this.slotNumber = slotNumber;
   }
   
  
   public void run()
   {
      packet = new BeaconPacket(group, port);
      long nextTransmit = 0;
      
      try
      {
         // If initialization throws, the stack trace is printed and the loop still starts with the
         // packet as constructed.
         packet.initialize(frameReferenceId, slotNumber);
      }
      catch (Exception e1)
      {
         e1.printStackTrace();
      }
      
      while (nodeSet.isAllowedToRun())
      {
         // The deadline is taken before sending, so time spent in emitKeepAlive counts against the
         // interval. With a 1000 ms interval and a 30 ms send, the sleep is 970 ms.
         nextTransmit = System.currentTimeMillis() + keepAliveInterval;

         emitKeepAlive();

         try
         {
            long delay = nextTransmit - System.currentTimeMillis();
            // A delay of zero or less means the send took at least a whole interval. The thread
            // then logs an underrun and goes straight on without sleeping.
            if ((delay > 0) && (delay <= keepAliveInterval))
            {
               Thread.sleep(delay); // sleep until next session interval
               // expires
            }
            else
            {
               log.warn("underrun "+ delay);
               
            }
            // If the sleep is interrupted, the catch below skips these two steps, so the age does
            // not grow on that pass.
            packet.incrementAge();
            nodeSet.setLocalAge(packet.getAge());

         }
         catch (InterruptedException e)
         {
         }

         // Called once per pass, so inactive nodes are checked about once per keep-alive interval.
         nodeSet.removeInactive(this);
      }

     
   }


   /**
    * Socket and other I/O errors are logged and dropped, so one failed send does not stop the
    * thread; the next pass tries again.
    */
   void emitKeepAlive()
   {
      try
      {
            mcastSock.send(packet.getDatagram());
            if(log.isDebugEnabled()){
              log.debug("send multicast keepalive. Len "+packet.getDatagram().getLength() + " dest "+packet.getDatagram().getSocketAddress().toString());
            }
         
      }
      catch (SocketException e)
      {
         if( log.isWarnEnabled()) {
          log.warn("SocketException",e);
          log.warn("dest inet address "+packet.getDatagram().getAddress().getHostAddress());
         }
      
         e.printStackTrace();
      }
      catch (IOException e)
      {
         if( log.isWarnEnabled()) {
          log.warn("IOException",e);
          log.warn("dest inet address "+packet.getDatagram().getAddress().getHostAddress());
         }
         
      }
   }

   
   /* (non-Javadoc)
    * @see com.briberia.executive.nodedetector.Transmitter#emitKeepAlive(java.net.InetAddress)
    */
   public void emitKeepAlive(InetAddress remoteAddress)
   {
      //we are not using unicast :-)
   }
   
   
}
