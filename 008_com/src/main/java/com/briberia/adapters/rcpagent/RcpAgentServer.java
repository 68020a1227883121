/*
 * Accepts TCP connections on a bound address and port, configures each socket and hands it to a
 * new EventsDispatcherWorkerThread. The workers are kept in a list that run, resetRoomInfo and
 * stopThreads use while holding its monitor. start binds with a backlog of one and starts the
 * accept thread; stop clears running and closes the server socket, so accept fails, and run's
 * finally block closes sockets and stops every worker.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.security.SecurityProviderMBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class RcpAgentServer implements Runnable {
    private static final Log log = LogFactory.getLog(RcpAgentServer.class);
	
	boolean running = false;
	private ServerSocket serverSocket;
    private Vroom vroom;
    private Socket  socket;
    /**
     * Dead workers are pruned on each accept and the whole list is replaced when workers are
     * stopped.
     */
    private List<EventsDispatcherWorkerThread> eventThreads = new ArrayList<EventsDispatcherWorkerThread>();

    // the agent handler main thread
    private Thread thread = null;
   	private InetAddress bindAddress;
    
    /** security manager */
	private SecurityProviderMBean sec;
	
	/**
	 * Used when the three-argument constructor is chosen.
	 */
	private int port = RCPProtocol.tcpPort; // default port

	/**
	 * Conctructor
	 */
	public RcpAgentServer(SecurityProviderMBean sec, Vroom vroom, InetAddress bindAddress, int port) {
		this.sec = sec;
		this.vroom = vroom;
		this.bindAddress = bindAddress;
		this.port = port;
	}
	
	/**
	 * Conctructor using default port
	 */
	public RcpAgentServer(SecurityProviderMBean sec, Vroom vroom, InetAddress bindAddress) {
		this.sec = sec;
		this.vroom = vroom;
		this.bindAddress = bindAddress;
	}

	public void start () throws IOException {
		if (!isRunning()) {
			// The server socket is created once; address reuse must be set before bind to take
			// effect.
			if (serverSocket == null) {
				try {
					serverSocket = new ServerSocket();
					serverSocket.setReuseAddress(true);
					SocketAddress so = new InetSocketAddress(bindAddress,port);
					// Backlog of one: at most one pending connection waits while the loop sets up
					// the previous one.
					serverSocket.bind(so, 1);
				} catch (IOException e1) {
                    log.fatal("cannot start RCP service. cannot create server socket on port " + port);
                    log.fatal("Cannot start RCP agent");
					throw e1;
				}
			}
			setRunning(true);
			thread = new Thread(this);
			thread.setName("RCP Agent Connection Server "+serverSocket.getLocalSocketAddress());
			thread.start();
		}
	}	




	public void stop() {
		if (isRunning()) {
			setRunning(false);

			// Set to null before closing, so the accept error in run sees null and ends quietly
			// instead of logging a fatal error.
			ServerSocket s = serverSocket;
			serverSocket = null;
			
	    	try {
	    		if (s != null) s.close();
	        } catch (IOException e) {
	        }
	        s = null;
		}		
	}
	
	/**
	 * IP type-of-service low-delay bit.
	 */
	static final int IPTOS_LOWDELAY = 0x10;

	public void run() {
		try {
	        while (isRunning ()) {
				try {
					ServerSocket ss = serverSocket;
					// stop may already have cleared the field between loop checks.
					if (ss == null) return;
					socket = ss.accept(); //socket handler
				} catch (IOException e1) {
					// An accept error while the server socket is still set is not a shutdown, so
					// it is logged as fatal and the loop ends.
					if (serverSocket != null) {
						log.fatal("cannot accept RCP connection on port "+port);
						setRunning(false);
					}
					return;
				}

				log.debug("RCP agent accepted connection from " + socket.getRemoteSocketAddress());

				// configure the socket and start the worker thread
				
				try {
					socket.setKeepAlive(true);
					socket.setTcpNoDelay(true);
					// this traffic class could change TCP performance for the better on some WANs
					socket.setTrafficClass(IPTOS_LOWDELAY);
				} catch (SocketException e) {					
					log.error("cannot set setSoTimeout on socket", e);
				}
								
				EventsDispatcherWorkerThread eventHandlerThread = new EventsDispatcherWorkerThread(sec, socket, vroom);

				synchronized(eventThreads) {
					// Walks backwards so each removal does not shift entries not yet checked.
					for (int i = eventThreads.size() - 1; i >= 0; i--) {
						if (!eventThreads.get(i).isAlive()) eventThreads.remove(i);
					}
					eventThreads.add(eventHandlerThread);
				}
				eventHandlerThread.start();
				
				Thread.yield();
	        }     
		} finally {
			// Closes the most recently accepted socket, which the newest worker also holds.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
				}
				socket = null;
			}
			if (serverSocket != null) {
				try {
					serverSocket.close();
				} catch (IOException e1) {
				}
				serverSocket = null;
			}

			// Runs on every exit path, including an accept failure, so no worker outlives the
			// accept loop.
			stopThreads();
		}
    }
	

	private void stopThreads() {
		synchronized(eventThreads) {
			for (int i=0; i < eventThreads.size() ; i++) {
				EventsDispatcherWorkerThread eht = eventThreads.get(i);
				eht.stopThread();			
			}
			// A fresh list replaces the old one instead of clearing it.
			eventThreads = new ArrayList<EventsDispatcherWorkerThread>();
		}
	}
	
	private void stopThreads(Socket socket) {
		if (socket == null) return;
		
		InetAddress address = socket.getInetAddress();
		if (address == null) return;
		
		// count the other threads that have the same IP address as the socket
		int count = 0;
		log.debug("stoping threads on: "+ address);
		synchronized(eventThreads) {
			for (int i=0; i < eventThreads.size() ; i++) {
				EventsDispatcherWorkerThread eht = eventThreads.get(i);
				if (address.equals(eht.getInetAddress())) {
					if (socket != eht.getSocket()) count++;
				}
			}
		}
		log.debug("stoping "+count+" threads on: "+ address);
	}

	
	
	/**
	 * @return Returns the running.
	 */
	private boolean isRunning() {
		return running;
	}
	/**
	 * @param running The running to set.
	 */
	private void setRunning(boolean running) {
		this.running = running;
	}
	
	public void waitExit() {
		if(thread != null) {
			try {
				thread.join();
			} catch(InterruptedException e) {
			}
		}
	}

	/**
	 * Force refresh of room info for all event threads
	 */
	public void resetRoomInfo() {
		// Holding the list monitor keeps the accept loop from adding or pruning workers during the
		// iteration.
		synchronized(eventThreads) {
			for(EventsDispatcherWorkerThread workerThread: eventThreads) {
				workerThread.resetRoomInfo();
			}
		}
	}
}
