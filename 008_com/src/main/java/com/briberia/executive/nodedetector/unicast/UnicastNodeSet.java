/*
 * Runs node detection by sending beacons directly to a given list of addresses. The three-argument
 * init starts one receive thread bound to the fixed port and one transmit thread that sends to
 * every listed address; both share this object. The threads report seen beacons through update and
 * request idle-node removal through removeInactive, each of which delegates to the base class.
 * shutdown clears the run flag and waits for both threads, which close their own sockets.
 */
package com.briberia.executive.nodedetector.unicast;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.nodedetector.AbstractNodeSet;
import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.Transmitter;

import java.net.InetAddress;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class UnicastNodeSet extends AbstractNodeSet
{
   
   private static Log log = LogFactory.getLog(UnicastNodeSet.class);
	
	KeepAliveReceiveThread receiveThread = null;
	KeepAliveTransmitThread transmitThread = null; 
   public  static final int    port=7571;
   
   public UnicastNodeSet(InetAddress localAddress,InetAddress machineInetAddress)
   {
      super(localAddress,machineInetAddress);
   }
	   
   /**
    * Only the base initialization runs here; no threads start, so detection needs the init that
    * takes addresses.
    */
   public void init(int masterReferenceId, int slotNumber)
   {
      super.init(masterReferenceId, slotNumber);
   }

   
   public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses)
   {
      super.init(masterReferenceId, slotNumber,inetAddresses);
      
      if (NativeInfo.isSingleNode()) {
         log.info("single node configuration: not sending beacon presence");
         return;
     }
      
      // Both threads receive timePeriod from the base class. The transmit thread uses it as its
      // send interval, while the receive thread keeps its own fixed one-second timeout.
      receiveThread = new KeepAliveReceiveThread(port,masterReferenceId, timePeriod, this);
		transmitThread = new KeepAliveTransmitThread(port, masterReferenceId, slotNumber, timePeriod, this, inetAddresses);
		// Set before the threads start so that their first isAllowedToRun check passes.
		allowedToRun = true;
		receiveThread.start();
		transmitThread.start();
   }
   
	public void shutdown()
	{
		allowedToRun = false;
		try
		{
			// The joins return once each loop sees the cleared flag: receive times out every
			// second, and transmit waits at most one interval per round.
			if (receiveThread != null)
				receiveThread.join();
			if (transmitThread != null)
				transmitThread.join();
		}
		catch (InterruptedException e)
		{}
		super.shutdown();
	}
	
	public void removeInactive(int keepAliveInterval, Transmitter transmitter)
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
      super.updateNode(remoteHost, active, packet);
	}

   
   public void legacyTransmitKeepAlive(Transmitter transmitter, InetAddress address)
   {
      // When given the unicast KeepAliveTransmitThread, this re-addresses its beacon and sends it
      // to that one address.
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
