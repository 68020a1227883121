/*
 * Runs node detection over IP multicast. init opens a receiving socket bound to the fixed port and
 * a sending socket on a free port, joins both to the fixed group, and starts one receive thread
 * and one transmit thread that share this object. The threads loop while allowedToRun is true.
 * They report seen beacons through update and trigger idle checks through removeInactive, both of
 * which delegate to the base class. shutdown clears the flag, waits for both threads and closes
 * the sending socket; the receive thread closes the receiving socket itself.
 */
package com.briberia.executive.nodedetector.multicast;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.nodedetector.AbstractNodeSet;
import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.Transmitter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class MulticastNodeSet extends AbstractNodeSet
{
   private static Log log = LogFactory.getLog(MulticastNodeSet.class);
   
   
	KeepAliveReceiveThread  receiveThread = null;
	KeepAliveTransmitThread transmitThread = null; 
	MulticastSocket mcastSock = null;
	private MulticastSocket tsocket;
   
	private static final String mcastAddrName="230.8.8.8";
	public  static final int    port=7572;
	/**
	 * Static and reassigned by every init that gets past the single-node check, so all instances
	 * share the last resolved group address.
	 */
	public static InetAddress   group=null;
	
	private static final int    ip_ttl=64;
   
   public MulticastNodeSet(InetAddress localAddress,InetAddress machineInetAddress)
   {
      super(localAddress,machineInetAddress);
   }
   
   public void init(int masterReferenceId, int slotNumber)
   {
      super.init(masterReferenceId, slotNumber);
      
      // In a single-node setup no sockets or threads are created, and allowedToRun is not set
      // here.
      if (NativeInfo.isSingleNode()) {
          log.info("single node configuration: not sending beacon presence");
          return;
      }
      
      
      
      try{
			// Resolved before any socket is opened, so an UnknownHostException leaves nothing to
			// close.
			group = InetAddress.getByName(mcastAddrName);
			mcastSock=new MulticastSocket(port);
			tsocket=new MulticastSocket();
			
			tsocket.setTimeToLive(ip_ttl);
			mcastSock.setTimeToLive(ip_ttl);
			// The argument of setLoopbackMode means disable, so false asks the platform to keep
			// loopback on and deliver this host's own beacons to mcastSock; the platform may treat
			// this only as a hint.
			mcastSock.setLoopbackMode(false);
			
			if(!mcastSock.getLoopbackMode()){
			}
	
			
			if(log.isDebugEnabled()){
				log.debug("Loopback mode:"+mcastSock.getLoopbackMode());
			}
			
			mcastSock.joinGroup(group);
			tsocket.joinGroup(group);
			
		}catch (UnknownHostException e){
			log.error("UnknownHostException cannot setup receive multicast socket");
			return;
		}catch (IOException e){
			log.error("IOException cannot setup receive multicast socket");
			if (mcastSock != null) {
				mcastSock.close();
			}
			if (tsocket != null) {
				tsocket.close();
			}
			return;
		}
      
      
      // Both threads take timePeriod from the base class as the keep-alive interval; the receive
      // thread also uses it as its socket timeout.
      receiveThread = new KeepAliveReceiveThread(mcastSock,port, masterReferenceId, timePeriod, this);
      transmitThread = new KeepAliveTransmitThread(tsocket, group,port ,masterReferenceId,slotNumber, timePeriod, this);
      // Set before the threads start so that each thread's first isAllowedToRun check passes.
      allowedToRun = true;
      receiveThread.start();
      transmitThread.start();

   }

   public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses)
   {
      super.init(masterReferenceId, slotNumber, inetAddresses);
      // After the base three-argument init, this runs the two-argument path, which calls the base
      // two-argument init as well; the multicast threads are not given the addresses.
      init(masterReferenceId, slotNumber);
   }
   
   public void shutdown()
   {
      allowedToRun = false;
      try
      {
         if (receiveThread != null) {
            // Each thread leaves its loop within about one interval of the flag clearing, because
            // receive times out after one interval and transmit sleeps at most one interval.
            receiveThread.join();
         }
         if (transmitThread != null) {
            transmitThread.join();
         }
      }
      catch (InterruptedException e)
      {
      }
      // Only the sending socket is closed here; the receive thread closes mcastSock in its own
      // finally block.
      if (tsocket != null) {
         tsocket.close();
      }
      super.shutdown();
   }
   
   
   protected void removeInactive(Transmitter transmitter)
   {
      removeInactiveNodes(transmitter);
   }
   /**
    * @param remoteHost
    * @param active
    * @param packet
    */
   public void update(InetAddress remoteHost, boolean active, BeaconPacket packet)
   {
      updateNode(remoteHost, active, packet);
   }

   
   public void legacyTransmitKeepAlive(Transmitter transmitter, InetAddress address)
   {
      transmitter.emitKeepAlive(address);
      
   }
   
   protected boolean isNodeChangeOfInterest(Node node, BeaconPacket packet)
   {
      return false;
   }
   
   protected  boolean isLocalBeaconUsed(){
      return true;
   }

}
