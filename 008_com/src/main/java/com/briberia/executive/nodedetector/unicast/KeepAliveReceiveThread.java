/*
 * Binds a datagram socket to the given port inside run and records each valid beacon whose frame
 * reference id matches this node's as an active node. A fixed 1000 ms receive timeout makes the
 * loop recheck the node set's allowedToRun flag at least once a second. The socket is closed when
 * the loop ends.
 */
package com.briberia.executive.nodedetector.unicast;

import com.briberia.executive.nodedetector.BeaconPacket;
import com.briberia.executive.nodedetector.NodeSet;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class KeepAliveReceiveThread extends Thread
{
	private DatagramSocket socket = null;
	private int 			frameReferenceId = 0;
	private NodeSet 		nodeSet = null;
	private BeaconPacket 	packet = null;
   private static final String THREAD_NAME="KeepAliveReceiveThread";
   
   private int port=0;
	
	public KeepAliveReceiveThread(int port, int frameReferenceId, int keepAliveInterval, NodeSet nodeSet)
	{
      this.port = port;
		this.frameReferenceId = frameReferenceId;
		this.nodeSet = nodeSet;
		
		this.setName(THREAD_NAME);
		
	}

	public void run()
	{
		packet = new BeaconPacket();
		
		
		try
      {
         socket = new DatagramSocket(port);
         if (socket != null)
         {
            socket.setSoTimeout(1000);
         }
      }
      catch (SocketException e1)
      {
         e1.printStackTrace();
         // If the socket could not be created there is nothing to listen on, so the thread ends at
         // once.
         if (socket == null)
         {
            return;
         }
      }
		

		try
		{
			while (nodeSet.isAllowedToRun())
			{
				try
				{
					socket.receive(packet.getDatagram());
				}
				catch (IOException e)
				{
					// Every I/O error, timeouts included, just restarts the loop, so receive
					// failures never end the thread; only the run flag does.
					continue;
				}

				InetAddress receivedPacketRemoteAddress = packet.getDatagram()
						.getAddress();

				if ( !packet.isValid())
					continue;

				// check if the detected node is running on the same master
				int id = packet.getFrameReferenceId();

				// Beacons carrying a different frame reference id are ignored.
				if (id != frameReferenceId)
				{

					continue;
				}

				nodeSet.update(receivedPacketRemoteAddress, true, packet);

			}
		}
		finally
		{
			if (socket != null)
			{
				if( socket.isConnected())
				{
					socket.disconnect();
				}
				if (!socket.isClosed())
				{
					socket.close();
				}
			}
		}
	}

}
