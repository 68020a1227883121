/*
 * Single RCP agent instance: init resolves the machine address from a system property, starts two
 * UDP query servers (one on a joined multicast socket, one on udpportRx at the machine address)
 * and the TCP connection server, registers a management MBean and subscribes to room and
 * resolution DAO changes and HeadsManager notifications. Those events call resetRoomInfo on the
 * TCP server so its workers refresh room data. stop undoes each step with null checks, so init can
 * call it to clean up after a failure at any step. The counter methods forward to RcpManagement,
 * which the query servers reach through RcpAgentFactory.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.server.VroomFactory;
import com.briberia.adapter.vroom.server.VroomServer;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.net.NetInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.room.RoomBean;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.log4j.Logger;

public class RcpAgentImpl extends AbstractAgent 
	implements RcpServiceable, Observer, NotificationListener {
	private static final Logger log = Logger.getLogger(RcpAgentImpl.class);
	/**
	 * Set true only as init's last step, so reload and handleNotification never touch a TCP server
	 * that was not started.
	 */
	protected boolean started;

	/**
	 * the instance holding vroom
	 */
	private VroomServer vroom;

	/**
	 * the UDP servers handling incoming queries
	 */
	private QueryMulticastServerThread queryServer;
	/**
	 * Second query server, bound to the machine address on udpportRx rather than the multicast
	 * group.
	 */
	private QueryMulticastServerThread queryServer2;

	
	/** 
	 * the handler TCP connection for EM/RCP 
	 * */
	private RcpAgentServer rcpAgentServer;

	/** 
	* the IP address of the machine 
	*/
	private InetAddress machineInetAddress;
	/**
	 * security manager
	 */
	private SecurityProviderMBean sec;
	/**
	 * notifications unified mbean
	 */
	private RcpManagement mgt;
	
	/** 
	 * The bean dao for  room
	 * */
	private BeanDAO<RoomBean> roomDao;
	
	/** 
	 * The bean dao for resolutions and codecs
	 * */
	private BeanDAO<ResolutionSettingsBean> resDao;
	
	/**
	 * the class instance
	 */
	private static final RcpServiceable fINSTANCE = new RcpAgentImpl();

	/**
	 * Constructors
	 */
	private RcpAgentImpl() {
		// Created in the constructor, so counter calls work even before init.
		mgt = new RcpManagement(this);
	}

	public static RcpServiceable getInstance() {
		return fINSTANCE;
	}

	/* (non-Javadoc)
	 * Start the agent.
	 * @see com.briberia.adapters.agent.spi.AbstractAgent#start(java.lang.String[])
	 */
	synchronized public void start(String arg[]) throws ServiceException {
		super.start(arg);
	}
	/**
	 * Init the agent.
	 * @param params
	 * @throws ServiceException
	 */
	synchronized public void init(Map params) throws ServiceException {
		log.info("trying to start RcpAgentImpl new impl");
		try {
			
			// initialise the IP address:
			String machineAddr = System.getProperty("com.briberia.executive.machine.inetaddress");
			// A missing property aborts init; the catch below calls stop and rethrows it wrapped
			// in a new ServiceException.
			if (machineAddr == null) throw new ServiceException("no com.briberia.executive.machine.inetaddress defined");
			machineInetAddress = InetAddress.getByName(machineAddr);
						
			log.debug("machineAddr "+machineAddr );
			log.debug("machineInetAddress "+machineInetAddress );			
			
			vroom = VroomFactory.getInstance().getVroomManager();
			sec = SecurityProviderFactory.getInstance();
			// If joining the group fails, the socket is already closed and the exception reaches
			// the catch below.
			DatagramSocket socket = registerMulticast();
			queryServer = new QueryMulticastServerThread(sec, vroom, socket, machineInetAddress);
			// run the UDP multicast server
			queryServer.start ();
			// run the secondary UDP query server
			socket = new DatagramSocket(RCPProtocol.udpportRx, machineInetAddress);
			queryServer2 = new QueryMulticastServerThread(sec, vroom, socket, machineInetAddress);
			queryServer2.start();
			// run the TCP connection server
			rcpAgentServer = new RcpAgentServer(sec, vroom, machineInetAddress);
			rcpAgentServer.start();
			// MBean registration failure is only logged; the agent still starts without it.
			try {
				MBeanUtils.registerMBean(mgt ,RcpManagementMBean.MBEAN_NAME, RcpManagementMBean.class);
			} catch (Exception e) {
				log.warn("could not register "+RcpManagementMBean.MBEAN_NAME);
			}
			resDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
			roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
			// Listeners are bound after the TCP server exists, so update has a server whose room
			// info it can reset.
			resDao.bindDAOListener(this);
			roomDao.bindDAOListener(this);
			HeadsManager.getInstance().addNotificationListener(this, null, null);
			started = true;
			log.info("Rcp agent started new impl");
		} catch (Exception ex) {
			// Undoes whatever steps finished before the failure; stop null-checks each one.
			stop();
			log.fatal("Cannot start RCP agent",ex);
			throw new ServiceException(ex);
		} 
	}

	/* (non-Javadoc)
	 * Stop the agent.
	 * @see com.briberia.adapters.agent.spi.AbstractAgent#stop()
	 */
	synchronized public void stop() {		
		// Each field is set to null after stopping, so a second stop, or the one called from init,
		// does nothing twice.
		if (queryServer != null) {
			queryServer.stop();
			queryServer = null;
		}
		if (queryServer2 != null) {
			queryServer2.stop();
			queryServer2 = null;
		}
		if (rcpAgentServer != null) {
			rcpAgentServer.stop();
			rcpAgentServer = null;
		}
		started = false;
		try {
			// Errors are ignored, which covers the case where registration failed or init never
			// reached it.
			MBeanUtils.unregisterMBean(RcpManagementMBean.MBEAN_NAME);
		} catch (Exception e) {
		}
		if (resDao != null) {
			resDao.unbindDAOListener(this);
		}
		if (roomDao != null) {
			roomDao.unbindDAOListener(this);
		}
		try {
			// Throws when init failed before adding the listener; that case is logged and stop
			// goes on.
			HeadsManager.getInstance().removeNotificationListener(this);
		} catch (ListenerNotFoundException e) {
			log.info("stop - Canot unregister from the HeadsManager, since we were not registered.", e);
		}
		super.stop();
	}

	private MulticastSocket registerMulticast() throws IOException {
		// determine "Master NIC"
		NetworkInterface networkInterface = NetInfo.getMasterNetworkInterface ();

		MulticastSocket socket;

		// The group is joined on the master network interface when NetInfo finds one, else on the
		// system default interface.
		if (networkInterface != null) {
			// register multicast only on Master NIC
			InetSocketAddress group = new InetSocketAddress("230.8.8.9",
					                                        RCPProtocol.mcastPort);
			
			// Bound to mcastPort on all local addresses; group membership decides which multicast
			// traffic arrives.
			socket = new MulticastSocket(RCPProtocol.mcastPort);
			log.debug("using master interface: "+networkInterface);
			log.debug("group: "+group);
			log.debug("socket: "+socket);
			try {
				socket.joinGroup(
						group, 
					networkInterface
				);
			} catch (IOException e) {
				// Closed before rethrowing, so the port is not held by a socket nobody will use.
				socket.close();
				throw e;
			}
			log.debug("socket.joinGroup OK");
		} else {
			// multicast on "Default" NIC when we cannot determine the Master NIC
			socket = new MulticastSocket(RCPProtocol.mcastPort);
			log.warn("could not determine master network interface. Using default interface to register multicast group");
			try {
				InetAddress group = InetAddress.getByName("230.8.8.9");
				socket.joinGroup(group);
			} catch (IOException e) {
				socket.close();
				throw e;
			}
		}
		return socket;
	}

	/* (non-Javadoc)
	 * Reload the agent.
	 * @see com.briberia.commons.lang.Serviceable#reload(java.lang.String[])
	 */
	public void reload(String[] arg) throws ServiceException {
		// Reload only refreshes room info in the TCP workers; servers and sockets are left as they
		// are.
		if (started) {
			rcpAgentServer.resetRoomInfo();
		}
	}

	// *******************************************************************
	//              the RCP management retranslators
	// *******************************************************************
	public void incrementSessionCount() {
		// The counter methods below all delegate to the management MBean.
		mgt.incrementSessionCount();
	}
	public void decrementSessionCount() {
		mgt.decrementSessionCount();
	}
	public void incrementQueryRoomsCount() {
		mgt.incrementQueryRoomsCount();
	}
	public void incrementQueryPositionsCount() {
		mgt.incrementQueryPositionsCount();
	}
	public void setLastLoginReply(String reply) {
		mgt.setLastLoginReply(reply);
	}
	
	public void incrementTcpHandlerCount() {
		mgt.incrementTcpHandlerCount();
	}
	
	public void decrementTcpHandlerCount() {
		mgt.decrementTcpHandlerCount();
	}

	public void update(Observable o, Object arg) {
		log.debug("Received notification from the database, reseting room info");
		// Local copy because update is not synchronized and stop may set the field to null
		// meanwhile.
		RcpAgentServer server = rcpAgentServer;
		if (server != null) server.resetRoomInfo();
	}

	public void handleNotification(Notification notification, Object handback) {
		log.debug("Received notification from MBean: "+notification);
		// Guarded by started, so notifications before init finishes, or after stop, are ignored.
		if (started) rcpAgentServer.resetRoomInfo();
	}
}
