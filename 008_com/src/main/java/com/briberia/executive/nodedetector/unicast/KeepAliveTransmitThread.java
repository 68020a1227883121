/*
 * Sends the same beacon datagram to each address in a fixed list once per keep-alive interval,
 * from a socket on a free local port. Before each round it increments the beacon age while the
 * network validator reports the network up, resets it to 0 otherwise, and publishes that age to
 * the node set. After the round and a timed wait, it asks the node set to drop inactive nodes. The
 * loop ends when the node set's allowedToRun flag clears, and the socket is closed after that.
 */
package com.briberia.executive.nodedetector.unicast;

import com.briberia.executive.masterdiscovery.NetworkValidator;
import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.NodeSet;
import com.briberia.executive.nodedetector.Transmitter;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class KeepAliveTransmitThread extends Thread implements Transmitter
{
	private DatagramSocket socket;
	private final int 	keepAliveInterval;
	private BeaconPacket packet = null;
	private int frameReferenceId = 0;
	private NodeSet nodeSet = null;
   private static final String THREAD_NAME="KeepAliveTransmitThread";
	private InetAddress[] inetAddresses = new InetAddress[0]; 
   private int                    port;
   private InetAddress localAddress;
   

   private int slotNumber;
   private Object waitObject=new Object();
	
	public KeepAliveTransmitThread(int port,int frameReferenceId,int slotNumber, int keepAliveInterval, NodeSet nodeSet, InetAddress[] inetAddresses)
	{
		socket = null;
		this.port=port;
		this.keepAliveInterval = keepAliveInterval;
		this.frameReferenceId = frameReferenceId;
		this.nodeSet = nodeSet;
		this.inetAddresses = inetAddresses;
		this.setName(THREAD_NAME);
		this.slotNumber = slotNumber;
		try
      {
         // If the local host name cannot be resolved, this stays null and getInetAddress returns
         // null.
         this.localAddress = InetAddress.getLocalHost();
      }
      catch (UnknownHostException e)
      {
      }
		
	}

	public void run()
	{
		packet = new BeaconPacket(port);
		
		
		try
		{
			this.socket = new DatagramSocket();
			// IP type-of-service bits for the beacon datagrams
			socket.setTrafficClass(20);
			
			
			packet.initialize(frameReferenceId,slotNumber);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			// A failure in packet initialization after the socket exists still lets the loop run
			// with the packet as constructed.
			if (socket == null)
			{
				return;
			}
		}
		
		
		while (nodeSet.isAllowedToRun())
		{
		   if (NetworkValidator.getInstance().isNetworkUp()) {
		      packet.incrementAge();
		   } else {
		      // A round with the network down sets the age to 0, so the age sent never carries
		      // over a period without network.
		      packet.setAge(0);
		   }
			nodeSet.setLocalAge(packet.getAge());
			emitKeepAlive();
			
         synchronized (waitObject)
         {
            try
               
            {
               // waitObject is private and nothing in this class notifies it, so this acts as a
               // timed pause of keepAliveInterval milliseconds; an interrupt only cuts it short.
               waitObject.wait(keepAliveInterval);
            }
            catch (InterruptedException e)
            {
            }
         }

			nodeSet.removeInactive(keepAliveInterval, this);
		}
		socket.close();

	}

	void emitKeepAlive()
	{
		// The master state is refreshed once per round, before any send, so every address in one
		// round receives the same value.
		packet.setMaster(nodeSet.getMasterState());
		

		// With an empty address list nothing is sent, but the loop keeps running and still ages
		// and prunes.
		for (InetAddress inetAddresse : inetAddresses) {
			emitKeepAlive(inetAddresse);
		}
		   
	}
	
	
	/* (non-Javadoc)
    * @see com.briberia.executive.nodedetector.Transmitter#emitKeepAlive(java.net.InetAddress)
    */
   public void emitKeepAlive(InetAddress ia)
   {
      try
      {
         // The single datagram is re-addressed for each target. An I/O error is dropped, so the
         // remaining addresses are still tried.
         packet.getDatagram().setAddress(ia);
         socket.send(packet.getDatagram());
      }
      catch (IOException e)
      {
         
         
      }

   }

   public InetAddress getInetAddress()
   {
      return localAddress;
   }
}
