/*
 * Runs a two-node master/slave election for this machine's slot and moves a shared machine IP
 * alias to whichever side becomes master. main parses options, fills the static timeouts, builds
 * the server, calls init, registers it as an MBean and starts an idle thread that keeps the
 * process alive. After that, the node set's addNode/updateNode/removeNode callbacks, the JMX force
 * operations, the inactivity timer and network-state callbacks drive the work, and each changes
 * localMasterState only through setMasterState while holding masterStateUpdateLock. Adding or
 * removing a peer, and an update that changes the local state, each emit a JMX notification
 * carrying the peer's address and slot. GRACE_PERIOD and INITIAL_TIMEOUT_MS are assigned only in
 * main, so they stay zero if the class is used without it.
 */
package com.briberia.executive.masterdiscovery;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.nodedetector.NodeSet;
import com.briberia.executive.service.util.IPAliasUtil;
import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MasterDiscoveryServer extends NotificationEmitterSupport implements MasterObserver, MasterDiscoveryServerMBean, Runnable {
	private static Log log = LogFactory.getLog(MasterDiscoveryServer.class);

	/**
	 * Fallback for GRACE_PERIOD when the system property
	 * executive.masterdiscovery.DEFAULT_GRACE_PERIOD is absent.
	 */
	private static final int DEFAULT_GRACE_PERIOD = 30;
	public static final int INVALID_SLOT_NUMBER = -1;

	/**
	 * Largest absolute age difference that still counts as equal age, in whatever units
	 * Node.getAge returns; at exactly this difference the slot numbers decide.
	 */
	private static int GRACE_PERIOD;

	/**
	 * Set in main to timeperiod times allowed missing keep-alives: 500 * 20 = 10000 ms with the
	 * defaults. It is armed when the local node first appears.
	 */
	private static int INITIAL_TIMEOUT_MS;
	private static final int MASTER_LOST_TIMEOUT_MS = 100000; // 100 seconds

	private static ObjectName mBeanName;
	private static MBeanServer mBeanServer;

	private InetAddress[] nodeAddresses;
	private InetAddress localInetAddress;
	private InetAddress machineInetAddress;

	private final int localSlotNumber;
	/**
	 * Slot of the peer currently known. It is set before computeMasterState runs, so that a change
	 * to SLAVE records the peer as masterSlot. It is reset to INVALID_SLOT_NUMBER after the peer
	 * is removed.
	 */
	private volatile int remoteSlotNumber = INVALID_SLOT_NUMBER;

	private volatile NodeSet nodeSet;
	/**
	 * If this fires while the state is UNKNOWN or SLAVE, timeout() promotes this node to master.
	 */
	private final InactivityTimer inactivityTimer = new InactivityTimer(this);

	/**
	 * Incremented once per notification; only touched while masterStateUpdateLock is held.
	 */
	private long notificationSequenceNumber = 0;

	private volatile MasterState localMasterState = MasterState.UNKNOWN;
	private volatile MasterState remoteMasterState = MasterState.UNKNOWN;
	/**
	 * localSlotSmaller and ageState hold the inputs of the most recent election and are read back
	 * only in the debug logs.
	 */
	private volatile boolean localSlotSmaller = false;

	private volatile AgeState ageState = AgeState.EQUAL;

	private static String configuredEthInterfaceName = NativeInfo.getSystemEthInterfaceName();
	/**
	 * Slot of the node that currently holds master according to localMasterState;
	 * INVALID_SLOT_NUMBER while UNKNOWN.
	 */
	private volatile int masterSlot = INVALID_SLOT_NUMBER;

	private InetAddress machineInetAddressMask;

	// internal lock implementation
	private final Object masterStateUpdateLock = new Object();

	public MasterDiscoveryServer(final int slotNumber, final InetAddress machineInetAddressMask, final InetAddress machineInetAddress, final InetAddress localInetAddress, final List<InetAddress> adresses) {
		this.localSlotNumber = slotNumber;
		this.machineInetAddress = machineInetAddress;
		this.localInetAddress = localInetAddress;
		this.machineInetAddressMask = machineInetAddressMask;

		// Publishes the shared machine address as a JVM system property at construction time.
		System.setProperty("com.briberia.executive.machine.inetaddress", this.machineInetAddress.getHostAddress());

		// An empty peer list makes init treat this as a single-node setup.
		nodeAddresses = adresses.toArray(new InetAddress[0]);
	}

	private int getInt(final InetAddress addr) {
		ByteBuffer bb = ByteBuffer.allocate(4);
		assert(addr.getAddress().length == 4);
		bb.put(addr.getAddress());

		// Uses an absolute read at index 0 because put has already moved the buffer position to 4.
		return bb.getInt(0);
	}

	/**
	 * With no peers, the node becomes master at once and uses an empty node set. Otherwise the
	 * server registers as observer before nodeSet.init, so no callback is lost, and then starts
	 * the shared NetworkValidator polling thread.
	 */
	private void init() {
		if (nodeAddresses.length == 0) {
			log.debug("init() - single node config. Master");
			synchronized (masterStateUpdateLock) {
				setMasterState(MasterState.MASTER);
			}
			// nodeSet is assigned after setMasterState, which is why setMasterState checks it for
			// null.
			nodeSet = new EmptyNodeSet();
		} else {
			System.setProperty("executive.nodedetector.removeOnOldStyleDelay", "true");

			nodeSet = new MasterDiscoveryNodeSet(localInetAddress, machineInetAddress);
			nodeSet.registerObserver(this);
			// Passes the shared machine address as a packed int, together with the local slot and
			// the peer list.
			nodeSet.init(getInt(machineInetAddress), localSlotNumber, nodeAddresses);

			// add network validator
			NetworkValidator.getInstance().start();
			NetworkValidator.getInstance().registerObserver(this);

			log.debug("init() - multi node config.");
		}
	}

	/**
	 * Callers must hold masterStateUpdateLock. Setting the current state again returns early, so
	 * alias changes and database notifications happen only on real transitions. MASTER adds the
	 * alias, SLAVE removes it, and UNKNOWN only clears masterSlot and leaves any alias in place.
	 */
	private void setMasterState(MasterState state) {
		if (log.isDebugEnabled()) {
			log.debug("setMasterState " + this.localMasterState + " -> " + state);
		}

		// nothing to change...skip
		if (localMasterState.equals(state)) {
			return;
		}

		switch (state) {
			case MASTER: {
					masterSlot = localSlotNumber;
					IPAliasUtil.addIPAliasing(machineInetAddress.getHostAddress(), machineInetAddressMask.getHostAddress(), configuredEthInterfaceName);
					IPAliasUtil.notifyDB("MasterDiscoveryService -> Master");
				}
				break;
			case SLAVE: {
					// The caller must set remoteSlotNumber first. forceSlave with no peer known
					// leaves masterSlot at INVALID_SLOT_NUMBER.
					masterSlot = remoteSlotNumber;
					IPAliasUtil.removeIPAliasing(configuredEthInterfaceName);
					IPAliasUtil.notifyDB("MasterDiscoveryService -> Slave");
				}
				break;
			case UNKNOWN: {
					masterSlot = INVALID_SLOT_NUMBER;
				}
				break;
		}
		this.localMasterState = state;

		// notify nodeSet of the new state
		if (nodeSet != null) {
			nodeSet.setMasterState(state);
		}
	}

	/**
	 * JMX operations that override the election; once a peer is seen, the forced state is kept as
	 * long as the peer reports a different, known state.
	 */
	public void forceMaster() {
		synchronized (masterStateUpdateLock) {
			setMasterState(MasterState.MASTER);
		}
	}

	public void forceSlave() {
		synchronized (masterStateUpdateLock) {
			setMasterState(MasterState.SLAVE);
		}
	}

	public void forceUnknown() {
		synchronized (masterStateUpdateLock) {
			setMasterState(MasterState.UNKNOWN);
		}
	}

	/**
	 * This method compares MasterState from all 3 sources (age state, local and remote MasterState)
	 * and selects MasterState,where:
	 * Selection of MasterState is based on the value of MasterState if it is not UNKNOWN in all 3 sources (where local MasterState is priority).
	 * If MasterState is equal, than Older blade becomes Master, and younger Slave, when blades are of
	 * equal age (within Grace period), than the blade with smaller slot number becomes master.
	 * 
	 * @param node node which update has caused state change
	 * @return acceptable state for the local blade after processing master election
	 */
	private MasterState computeMasterState(final Node node) {
		// The lock is reentrant, and addNode and updateNode already hold it when they call this
		// method.
		synchronized (masterStateUpdateLock) {
			this.remoteMasterState = node.getMasterState();
			this.localSlotSmaller = (this.localSlotNumber < node.getSlotNumber());

			// Example with GRACE_PERIOD 30: local age 100 and peer age 60 give a difference of 40,
			// which is LOCAL_IS_OLDER. Ages 100 and 80 give a difference of 20, which is EQUAL, so
			// the slot numbers decide.
			int ageDiff = (nodeSet.getLocalAge() - node.getAge());
			if (Math.abs(ageDiff) <= GRACE_PERIOD) {
				this.ageState = AgeState.EQUAL;
			} else if (ageDiff > 0) {
				this.ageState = AgeState.LOCAL_IS_OLDER;
			} else {
				this.ageState = AgeState.LOCAL_IS_YOUNGER;
			}

			if (log.isDebugEnabled()) {
				log.debug("computeMaster() IN" + " local state: " + localMasterState + " remote state: " + remoteMasterState + " ageState: " + ageState + " localSlotSmaller: " + localSlotSmaller);
			}

			// if one of the states is unknown, use other state (if possible) or
			// compute the masterState using ageState and localSlotSmaller
			if (localMasterState.equals(MasterState.UNKNOWN) || remoteMasterState.equals(MasterState.UNKNOWN)) {
				if (!localMasterState.equals(MasterState.UNKNOWN)) {
					if (log.isDebugEnabled()) {
						log.debug("computeMaster() OUT 3" + " local state: " + localMasterState + " remote state: " + remoteMasterState + " ageState: " + ageState + " localSlotSmaller: " + localSlotSmaller);
					}
					return localMasterState;
				} else if (remoteMasterState.equals(MasterState.MASTER)) {
					setMasterState(MasterState.SLAVE);
				} else if (remoteMasterState.equals(MasterState.SLAVE)) {
					setMasterState(MasterState.MASTER);
				} else {
					// both remote and local are unknown. Compute the state
					MasterState state = resolveMasterState(ageState, localSlotSmaller);
					setMasterState(state);
				}
				if (log.isDebugEnabled()) {
					log.debug("computeMaster() OUT 4" + " local state: " + localMasterState + " remote state: " + remoteMasterState + " ageState: " + ageState + " localSlotSmaller: " + localSlotSmaller);
				}
			} else {
				// neither local nor remote is UNKNOWN
				// if local and remote are different - keep the local one
				if (!localMasterState.equals(remoteMasterState)) {
					if (log.isDebugEnabled()) {
						log.debug("computeMaster() OUT 1" + " local state: " + localMasterState + " remote state: " + remoteMasterState + " ageState: " + ageState + " localSlotSmaller: " + localSlotSmaller);
					}
					return localMasterState;
				}
				// both are the same
				if (localMasterState.equals(MasterState.MASTER) && remoteMasterState.equals(MasterState.MASTER)) {
					log.fatal("both local and remote are master !!!. Remote IP address: " + node.getInetAddress());
				} else {
					log.fatal("both local and remote are slave. Remote IP address: " + node.getInetAddress());
				}

				// When both report the same role, the conflict is settled by age and then slot,
				// just as when both are unknown.
				MasterState state = resolveMasterState(ageState, localSlotSmaller);
				setMasterState(state);

				if (log.isDebugEnabled()) {
					log.debug("computeMaster() OUT 2" + " local state: " + localMasterState + " remote state: " + remoteMasterState + " ageState: " + ageState + " localSlotSmaller: " + localSlotSmaller);
				}
			}
		}

		return localMasterState;
	}

	/**
	 * The older node becomes master. Within the grace period, the smaller slot becomes master.
	 * Equal slots give SLAVE, because localSlotSmaller is then false.
	 */
	private MasterState resolveMasterState(AgeState ageState, boolean localSlotSmaller) {
		MasterState result = MasterState.UNKNOWN;

		switch (ageState) {
			case EQUAL: {
					if (localSlotSmaller) {
						result = MasterState.MASTER;
					} else {
						result = MasterState.SLAVE;
					}
				}
				break;
			case LOCAL_IS_OLDER:
				result = MasterState.MASTER;
				break;
			case LOCAL_IS_YOUNGER:
				result = MasterState.SLAVE;
				break;
		}

		if (log.isDebugEnabled()) {
			log.debug("resolveMasterState(ageState: " + ageState + " , localSlotSmaller: " + localSlotSmaller + ") -> " + result);
		}

		return result;
	}

	/**
	 * The local node's own add only arms the initial timer. If no peer is added before it expires,
	 * timeout() promotes this node. Adding a peer cancels that timer and runs the election. An ADD
	 * notification is sent even when the state is unchanged.
	 */
	public void addNode(final Node node) {
		if (log.isDebugEnabled()) {
			log.debug("addNode: " + node);
		}
		if (node.getInetAddress().equals(localInetAddress)) {
			if (log.isDebugEnabled()) {
				log.debug("addNode: ignoring local node");
			}
			// start does nothing while an earlier task is still pending.
			updateTimer(INITIAL_TIMEOUT_MS);
			return;
		}

		cancelTimer();

		// local variables visible within the lock scope
		MasterState state;

		synchronized (masterStateUpdateLock) {
			remoteSlotNumber = node.getSlotNumber();
			state = computeMasterState(node);

			// local is master, send arping
			if (state == MasterState.MASTER) {
				// Arping is sent whenever the result is MASTER, including when this node was
				// already master.
				IPAliasUtil.sendArping(machineInetAddress.getHostAddress(), configuredEthInterfaceName);
			}

			notifyMasterChanged(MasterDiscoveryServerMBean.ADD_TAG, node);
		}
	}

	/**
	 * Unlike addNode, this leaves the timer alone. The old state is captured under the lock so
	 * that a notification is sent only when this update changed the local state.
	 */
	public void updateNode(final Node node) {
		if (log.isDebugEnabled()) {
			log.debug("updateNode: " + node);
		}
		
		if (node.getInetAddress().equals(localInetAddress)) {
			if (log.isDebugEnabled()) {
				log.debug("updateNode: ignoring local node");
			}
			return;
		}

		// local variables visible within the lock scope
		MasterState oldState;
		MasterState state;

		synchronized (masterStateUpdateLock) {
			oldState = localMasterState;
			remoteSlotNumber = node.getSlotNumber();
			state = computeMasterState(node);

			// local is master, send arping
			if (state == MasterState.MASTER) {
				IPAliasUtil.sendArping(machineInetAddress.getHostAddress(), configuredEthInterfaceName);
			}

			// notify only on state change
			if (!oldState.equals(localMasterState)) {
				notifyMasterChanged(MasterDiscoveryServerMBean.UPDATE_TAG, node);
			}
		}
	}

	/**
	 * On peer loss, the link is checked synchronously. If it is up, this node promotes itself to
	 * master. If it is down, the current state is kept, since the loss may be local. The REMOVE
	 * notification is always sent. It reports the node's own slot, so resetting remoteSlotNumber
	 * afterwards does not affect it.
	 */
	public void removeNode(final Node node) {
		if (log.isDebugEnabled()) {
			log.debug("removeNode: " + node);
		}
		if (node.getInetAddress().equals(localInetAddress)) {
			log.fatal("local node removed!!!");

			if (log.isDebugEnabled()) {
				log.debug("removeNode: ignoring local node");
			}
			return;
		}

		synchronized (masterStateUpdateLock) {
			// revalidate can call back into updateNetworkState on this same thread, which takes
			// masterStateUpdateLock again; this works because the lock is reentrant.
			NetworkValidator.getInstance().revalidate();
			if (NetworkValidator.getInstance().isNetworkUp()) {
				// adjust the state to MASTER
				if (log.isDebugEnabled()) {
					log.debug("Peer is gone while network is up, promote to master");
				}
				this.setMasterState(MasterState.MASTER);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("Peer is gone while network is down. Stay " + localMasterState + " but notify that a node was removed");
				}
			}

			notifyMasterChanged(MasterDiscoveryServerMBean.REMOVE_TAG, node);
			remoteSlotNumber = INVALID_SLOT_NUMBER;
		}
	}

	/**
	 * The tag becomes the notification type, the peer's host address becomes the message, and the
	 * peer's slot becomes the user data, boxed as an Integer. Callers hold masterStateUpdateLock,
	 * which keeps the sequence numbers unique.
	 */
	private void notifyMasterChanged(final String tag, final Node node) {
		log.debug("notifyMasterChanged. Sending notification");
		final Notification notification = new Notification(tag, "MasterDiscovery", notificationSequenceNumber++, node.getInetAddress().getHostAddress());
		notification.setUserData(node.getSlotNumber());
		sendNotification(notification);
	}

	/**
	 * One-shot timer backed by a one-thread scheduler; at most one task is pending, tracked by
	 * futureTask.
	 */
	private static class InactivityTimer implements Runnable {
		private final MasterDiscoveryServer server;
		private volatile Future<?> futureTask;
		private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

		/**
		 * Constructor
		 * 
		 * @param server
		 *            The server notified on timeout.
		 */
		public InactivityTimer(final MasterDiscoveryServer server) {
			this.server = server;
		}

		@Override
		public void run() {
			server.timeout();
		}

		/**
		 * Starts the timer unless it is already running
		 * 
		 * @param timeout
		 *            The timeout in milliseconds
		 */
		public void start(final int timeout) {
			if (futureTask == null) {
				// All starts share one single-thread scheduler.
				futureTask = scheduler.schedule(this, timeout, TimeUnit.MILLISECONDS);
			}
		}

		/**
		 * Cancels the timer, if it is running.
		 */
		public void cancel() {
			if (futureTask != null) {
				// cancel(false) does not interrupt a timeout() that is already running. After a
				// task has fired, futureTask stays non-null, so start does nothing until cancel is
				// called.
				futureTask.cancel(false);
				futureTask = null;
			}
		}
	}

	private void cancelTimer() {
		inactivityTimer.cancel();
	}

	private void updateTimer(final int timeout) {
		inactivityTimer.start(timeout);
	}

	/**
	 * The expiry of either the initial timer or the network timer lands here. A node that is
	 * already master stays master.
	 */
	public void timeout() {
		if (log.isDebugEnabled()) {
			log.debug("timeout");
		}

		synchronized (masterStateUpdateLock) {
			// we timed-out toggle master
			if (getMasterState().equals(MasterState.UNKNOWN) || getMasterState().equals(MasterState.SLAVE)) {
				setMasterState(MasterState.MASTER);
			}
		}
	}

	/**
	 * Hard and logical slot numbers map one-to-one, so slot 3 maps to 3 in both directions.
	 */
	public int mapHardSlotToLogical(final int hardSlotId) {
		return hardSlotId;
	}

	public int mapLogicalSlotToHard(final int logicalSlotId) {
		return logicalSlotId;
	}

	public String getMasterStateName() {
		return this.localMasterState.name();
	}

	public MasterState getMasterState() {
		return this.localMasterState;
	}

	/**
	 * Throws a plain Exception while the state is UNKNOWN.
	 */
	public boolean isMaster() throws Exception {
		MasterState state = this.getMasterState();
		switch (state) {
			case MASTER: {
					return true;
				}
			case SLAVE: {
					return false;
				}
			default: {
					throw new Exception();
				}
		}
	}

	/**
	 * nodeSet is null until init has run.
	 */
	public Node[] getNodes() {
		return nodeSet.getNodes();
	}

	public int getMasterSlot() {
		return masterSlot;
	}

	/**
	 * Required by Pokable; it has no effect here.
	 */
	public void poke() {
	}

	/**
	 * Registers at most once per process, on the first MBeanServer found. It does not create a
	 * server if none exists, and registration errors are only logged.
	 */
	private static void registerMBean(final MasterDiscoveryServerMBean masterDiscovery, final String name) {
		if (mBeanName != null) {
			return;
		}
		
		final ArrayList<MBeanServer> servers = MBeanServerFactory.findMBeanServer(null);
		if (servers.isEmpty()) {
			return;
		}
		mBeanServer = servers.get(0);
		
		try {
			mBeanName = new ObjectName(name);
			mBeanServer.registerMBean(masterDiscovery, mBeanName);
		} catch (Exception e) {
			log.error("Could not register MBean", e);
		}
	}

	/**
	 * Clears mBeanName so a later registerMBean call can register again.
	 */
	private void unregisterMBean() throws InstanceNotFoundException, MBeanRegistrationException {
		if (mBeanName == null) {
			return;
		}
		mBeanServer.unregisterMBean(mBeanName);
		mBeanName = null;
	}

	/**
	 * -l gives the local IP, -v the shared machine IP, -m its mask and -s the slot. Any remaining
	 * arguments are peer addresses.
	 */
	public static void main(final String[] args) throws UnknownHostException {
		log.info("***********************************");
		log.info("* Starting Master Discovery");

		// Each option letter in the spec is followed by a colon, so every option takes an
		// argument.
		final GetOpt opt = new GetOpt(args, "l:v:s:m:");

		int optChar = 0;
		String localIPAddress = null;
		String frameIPAddress = null;
		String frameIPMask = null;
		Integer slotNumber = null;

		while (true) {
			try {
				optChar = opt.getNextOption();
			} catch (final Exception ex) {
				log.error("Invalid command line option", ex);
				System.err.println("usage: -s localSlotNumber -l localIP -v vroomIP -m vroomIPMask [remoteIP1 remoteIP2 ...]");
				return;
			}
			if (optChar == -1) {
				break;
			}

			switch (optChar) {
				case 'l':
					localIPAddress = opt.getOptionArg();
					log.info("* Local IP: " + localIPAddress);
					break;
				case 'v':
					frameIPAddress = opt.getOptionArg();
					log.info("* Frame IP: " + frameIPAddress);
					break;
				case 's':
					// A non-numeric value throws NumberFormatException out of main.
					slotNumber = Integer.parseInt(opt.getOptionArg());
					log.info("* Slot Number: " + slotNumber);
					break;
				case 'm':
					frameIPMask = opt.getOptionArg();
					log.info("* Frame IP Mask: " + frameIPMask);
					break;
			}
		}
		log.info("***********************************");

		final List<InetAddress> adresses = new ArrayList<InetAddress>();
		final String[] cmdArgs = opt.getCmdArgs();
		for (final String cmdArg : cmdArgs) {
			// Peer names are resolved before the mandatory options are checked; an unresolvable
			// name throws UnknownHostException out of main.
			adresses.add(InetAddress.getByName(cmdArg));
		}

		// validate mandatory arguments
		if (localIPAddress == null || frameIPAddress == null || frameIPMask == null) {
			System.err.println("usage: -s localSlotNumber -l localIP -v vroomIP -m vroomIPMask [remoteIP1 remoteIP2 ...]");
			return;
		}

		if (slotNumber == null) {
			// Falls back to the system property when -s is not given.
			slotNumber = Integer.getInteger("com.briberia.executive.slotnumber");
		}
		
		if (slotNumber == null) {
			System.err.println("Invalid slot number. use -Dcom.briberia.executive.slotnumber or -s option");
			return;
		}

		// set some default values
		if (System.getProperty("com.briberia.executive.nodeset.allowedmissingkeepalives") == null) {
			System.setProperty("com.briberia.executive.nodeset.allowedmissingkeepalives", "20");
		}

		if (System.getProperty("com.briberia.executive.nodeset.timeperiod") == null) {
			System.setProperty("com.briberia.executive.nodeset.timeperiod", "500");
		}

		GRACE_PERIOD = Integer.getInteger("executive.masterdiscovery.DEFAULT_GRACE_PERIOD", DEFAULT_GRACE_PERIOD);

		final int timePeriod = Integer.getInteger("com.briberia.executive.nodeset.timeperiod", 500);
		final int allowedKissingKeepAlive = Integer.getInteger("com.briberia.executive.nodeset.allowedmissingkeepalives", 20);
		// With the defaults, 500 * 20 = 10000 ms.
		INITIAL_TIMEOUT_MS = timePeriod * allowedKissingKeepAlive;

		final MasterDiscoveryServer masterDiscovery = new MasterDiscoveryServer(slotNumber, InetAddress.getByName(frameIPMask), InetAddress.getByName(frameIPAddress), InetAddress.getByName(localIPAddress), adresses);
		// init must run before the MBean is exposed, because getNodes reads nodeSet.
		masterDiscovery.init();

		registerMBean(masterDiscovery, MasterDiscoveryServerMBean.MBEAN_NAME);

		// The work happens in callbacks; this thread only keeps the process alive.
		final Thread thread = new Thread(masterDiscovery);
		thread.setName("MasterDiscovery");
		thread.start();
	}

	/**
	 * Sleeps forever, ignoring interrupts, so the loop never ends.
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(100000);
			} catch (final InterruptedException ex) {
			}
		}
	}

	/**
	 * Link up arms a 100-second timer, or keeps a timer that is already pending; link down cancels
	 * it. If the timer fires while this node is SLAVE or UNKNOWN, it becomes master. Among the
	 * shown callbacks, only addNode cancels the timer.
	 */
	public void updateNetworkState(boolean isNetworkUp) {
		synchronized (masterStateUpdateLock) {
			if (isNetworkUp) {
				updateTimer(MASTER_LOST_TIMEOUT_MS);
			} else {
				cancelTimer();
			}
		}
	}
}
