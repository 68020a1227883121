/*
 * Keeps the set of peer nodes in the same frame, built from received beacon packets and keyed by
 * sender address, and tells registered observers when nodes are added, change master state or are
 * removed. updateNode receives each beacon, and at init the local node's own packet. It drops
 * packets from another frame IP and packets that reuse our slot number from another address, then
 * inserts or refreshes the matching Node. Each removeInactiveNodes pass ages every entry, removes
 * the stale ones under the hosts lock and sends keep-alives. Add and remove callbacks run after
 * that lock is released, and subclasses supply the keep-alive sending, the local-beacon choice and
 * which beacon changes matter.
 */
package com.briberia.executive.nodedetector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.executive.masterdiscovery.MasterState;
import com.briberia.executive.masterdiscovery.NetworkValidator;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractNodeSet implements NodeSet {

    private static Log log = LogFactory.getLog(AbstractNodeSet.class);

    /**
     * Guarded by synchronized(hosts) in updateNode, removeInactiveNodes, getNodes, shutdown and
     * registerObserver; getInetAddress reads it without that lock.
     */
    protected Map<InetAddress, Node> hosts = new HashMap<InetAddress, Node>();

    /**
     * Reused by each removeInactiveNodes call. It is cleared at the start, filled while the hosts
     * lock is held, then read again after the lock is released to notify observers.
     */
    @SuppressWarnings("unchecked")
    private final LinkedList<Node> removalList = new LinkedList();

    /**
     * Starts false. This class only reads it, through isAllowedToRun.
     */
    protected boolean allowedToRun = false;
    private List<MasterObserver> observers = Collections.synchronizedList(new ArrayList<MasterObserver>());

    private InetAddress localAddress;
    /**
     * This machine's IPv4 address packed into a big-endian int. Beacons whose frame IP differs are
     * ignored.
     */
    private int machineIP;
    /**
     * Set by init. Any beacon from another address that carries this slot number is rejected.
     */
    private int ourSlotNumber;

    /**
     * Bounded below by 2 in the constructor. A node is removed once its missed count goes above
     * this value.
     */
    protected int allowedMissingKeepAlives = DEFAULT_ALLOWED_MISSING_KEEP_ALIVES;
    protected int timePeriod = DEFAULT_KEEP_ALIVE_TIME_PERIOD;
    protected long initTime = 0;
    /**
     * Window after initTime in which per-beacon debug lines are written. Once it has passed, those
     * lines are suppressed.
     */
    protected int DEFAULT_LOG_BACKOFF_DURATION_MS = 300000;		// 5 minutes

    /**
     * Only stored and returned here.
     */
    private int localAge = 0;
    private MasterState masterState;

    /**
     * Copied from the local node's entry during removeInactiveNodes. Nodes iterated before the
     * local entry in the same pass therefore see the value from the previous pass.
     */
    private int localCount = 0; // periods since we last heard from ourselves

    /**
     * Read once from the subclass hook at construction time.
     */
    private final boolean localBeaconUsed;


    /**
     * Called for every non-local node in each removeInactiveNodes pass while the hosts lock is
     * held.
     */
    protected abstract void legacyTransmitKeepAlive(Transmitter keepAliveTransmitThread, InetAddress remoteHost);
    protected abstract boolean isLocalBeaconUsed();
    /**
     * Consulted only for nodes already known and not local. When it returns true, the packet's
     * master state is copied into the node and observers receive updateNode.
     */
    protected abstract boolean isNodeChangeOfInterest(Node node, BeaconPacket packet);

    public AbstractNodeSet(InetAddress inetAddress, InetAddress machineInetAddress) {
        localAddress = inetAddress;
        ByteBuffer b = ByteBuffer.allocate(4);
        b.put(machineInetAddress.getAddress());
        machineIP = b.getInt(0);

        // Read as a system property and raised to at least 2. When unset it is 20, and a property
        // value of 1 becomes 2.
        allowedMissingKeepAlives = Integer.getInteger(ALLOWED_MISSING_KEEP_ALIVE_PROP_NAME, DEFAULT_ALLOWED_MISSING_KEEP_ALIVES);
        if (allowedMissingKeepAlives < 2) {
        	allowedMissingKeepAlives = 2;
        }
        
        // Never below the default of 500, so a property value of 200 becomes 500. Here it is only
        // used in a log message.
        timePeriod = Integer.getInteger(TIMEPERIOD_BETWEEN_KEEPALIVE_PROP_NAME, DEFAULT_KEEP_ALIVE_TIME_PERIOD);
        if (timePeriod < DEFAULT_KEEP_ALIVE_TIME_PERIOD) {
        	timePeriod = DEFAULT_KEEP_ALIVE_TIME_PERIOD;
        }

        masterState = MasterState.UNKNOWN;

        // The abstract hook runs inside the base constructor, before the subclass constructor body
        // has run.
        localBeaconUsed = isLocalBeaconUsed();
    }

    /**
     * Records our slot, sets initTime only on the first init, and inserts the local node through
     * updateNode. If initialize throws, the failure is only logged and the packet is still passed
     * on. The packet's frame IP comes from the machine-address system property, so the local node
     * is added only when that address matches machineInetAddress.
     */
    public void init(int masterReferenceId, int slotNumber) {
    	ourSlotNumber=slotNumber;
    	log.debug("init1");

        if (initTime == 0) {
        	initTime = System.currentTimeMillis();
        }

        BeaconPacket localPacket = new BeaconPacket();
        try {
            localPacket.initialize(masterReferenceId, slotNumber);
        } catch (Exception e) {
        	log.fatal("cannot initialise node detector", e);
        }
        updateNode(localAddress, true, localPacket);
    }

    /**
     * Behaves the same as the two-argument init. The address array is not used here.
     */
    public void init(int masterReferenceId, int slotNumber, InetAddress[] inetAddresses) {
    	ourSlotNumber=slotNumber;
    	log.debug("init2");
        if (initTime == 0) {
        	initTime = System.currentTimeMillis();
        }

        BeaconPacket localPacket = new BeaconPacket();
        try {
            localPacket.initialize(masterReferenceId, slotNumber);
        } catch (Exception e) {
        	log.fatal("cannot initialise node detector", e);
        }
        updateNode(localAddress, true, localPacket);
    }

    /**
     * Empties the map without notifying any observer.
     */
    @Override
    public void shutdown() {
        synchronized (hosts) {
            hosts.clear();
        }
    }

    // Called for each beacon received, and for the local node on init
	protected void updateNode(InetAddress remoteHost, boolean active, BeaconPacket packet) {
		   // ignore stuff from other frames
		if (packet.getFrameIP() != machineIP) {
			// The debug line is written only during the backoff window that follows the first
			// init.
			if (log.isDebugEnabled() && System.currentTimeMillis() < initTime + DEFAULT_LOG_BACKOFF_DURATION_MS) {
				log.debug("ignoring beacon from frame IP: " + packet.getFrameIPString());
			}
			return;
		}

		// Compares textual addresses. Our own init packet passes because its address equals
		// localAddress, while another card claiming our slot is dropped.
		if (!remoteHost.getHostAddress().equals(localAddress.getHostAddress()) && packet.getSlotNumber() == ourSlotNumber) {
            if (!NativeInfo.isDevelopmentSystem()) { // no warning on a development system
                log.warn("Card with same frameID and same slotId detected, will ignore." +
                        " Remote " + remoteHost.getHostAddress() +
                        " local " + localAddress.getHostAddress());
            }
			return;
		}

		Node newNode = null;

		if (log.isDebugEnabled() && System.currentTimeMillis() < initTime + DEFAULT_LOG_BACKOFF_DURATION_MS) {
			log.debug("updateNode(" + remoteHost.getHostAddress() + ", " + active + ", " + packet);
		}

		synchronized (hosts) {
			// Looked up by InetAddress equality, so each address holds at most one Node.
			Node node = hosts.get(remoteHost);

			if (node == null) {
				    // This is a new host as far as we're concerned
				log.info("new node detected " + remoteHost.getHostAddress());
				log.debug("new node detected " + packet.toString());

				// The constructor sets the new node's missed count to 0.
				node = new Node(remoteHost);


                node.setFrameReferenceId(packet.getFrameReferenceId());
                node.setSlotNumber(packet.getSlotNumber());
                node.setAge(packet.getAge());
                node.setMaster(packet.getMaster());
				log.debug("       node detected and added to list " + remoteHost.getHostAddress() + " " + packet.toString());
				hosts.put(remoteHost, node);
				// Remembered so that addNode callbacks can run after the hosts lock is released.
				newNode = node;


			} else {

                // Already seen this host but need to check if it has changed or not

            	// set the age variable
                node.setAge (packet.getAge());

                // Node seen again, reset its missed count
                node.updateCount();

                // Determine if we want to observe changes observed in this beacon packet
                if (!node.getInetAddress().equals(localAddress) && isNodeChangeOfInterest(node, packet)) {
                    // Observers receive updateNode here while the hosts lock is still held. The
                    // local node never takes this path.
                    node.setMaster(packet.getMaster());

				    synchronized (observers) {
					    for (MasterObserver observer : observers) {
					      if (observer != null) {
					          if (log.isInfoEnabled())
					              log.info("updateNode: remote masterState changed");
						      observer.updateNode(node);
						      continue;
					      }
					    }
				    }
                }
			}
		}
		// Runs for every beacon that gets past the frame and slot checks, not only when something
		// changes.
		NetworkValidator.getInstance().revalidate();
		// Add notifications go to every non-null observer, outside the hosts lock. A null entry is
		// skipped and logged.
		if (newNode!=null){ 
			Node node = newNode;
			synchronized (observers) {
				for (MasterObserver observer : observers) {
				  if (observer != null) {
	                    if (log.isInfoEnabled())
	                        log.info("updateNode: node added. InetAddress " + node.getInetAddress().getHostAddress() + " slot " + node.getSlotNumber());

				      observer.addNode(node);
				      continue;
				  }

                  if (log.isInfoEnabled())
                      log.info("updateNode: no observer for node added. InetAddress " + node.getInetAddress().getHostAddress() + " slot " + node.getSlotNumber());

                }
			}
		}
	}

	
    /**
     * Each call raises every node's missed count by one. With the default threshold of 20, a node
     * last reset by a beacon is removed on the 21st pass without one, because 21 > 20.
     */
    protected void removeInactiveNodes(Transmitter keepAliveTransmitThread) {
        // Drops the nodes left over from the previous call.
        removalList.clear();
        
        synchronized (hosts) {
        
        	Iterator<InetAddress> hostsIterator = hosts.keySet().iterator();
	    	
	    	while (hostsIterator.hasNext()) {

	    			// Retrieve the Node corresponding to this host
	    		InetAddress remoteHost = hostsIterator.next();
	    		Node node = hosts.get(remoteHost);
	    		// Only checked when assertions are enabled.
	    		assert(node != null);

	    			// Increment the counter every time this method is called
	    		node.increaseCount();

	    		// The local node is counted but is never removed and never sent a keep-alive.
	    		if (remoteHost.equals(localAddress)) {
	    			localCount = node.getLastSeen();
	    			continue;
	    		}

	    			// With a local beacon, a node is only removed while we still hear ourselves;
	    			// otherwise the missed keep-alive threshold alone decides
	    		if (localBeaconUsed) {
	    			// localCount <= 1 means our own beacon arrived since the last pass. For
	    			// example, if the local beacon is missed for two passes, localCount is 2 and
	    			// no node is removed, however stale it is.
	    			if (node.getLastSeen() > allowedMissingKeepAlives && localCount <= 1) {
        				if (log.isInfoEnabled()) {
        					log.info("detected obsolete node . " + node.getSlotNumber()  + " since last seen: " + node.getLastSeen() +
        							" interval " + timePeriod + " compared to local: " +  localCount);
        				}
        				removalList.add(node);
                    }
                }
	            else if (node.getLastSeen() > allowedMissingKeepAlives) {
        			if (log.isInfoEnabled()) {
        				log.info("slot: " + node.getSlotNumber() + " allowed delay of "+allowedMissingKeepAlives+" count exceeded. Actual count is " +  node.getLastSeen());
                    }
                	removalList.add(node);
               }

	    			// Send a keep-alive to this node
	            legacyTransmitKeepAlive(keepAliveTransmitThread, node.getInetAddress());
	        }


	    	// Removal waits until iteration has finished, because removing from the map during
	    	// keySet iteration would throw ConcurrentModificationException.
	    	if (!removalList.isEmpty()) {
	    		Iterator<Node> removeIterator = removalList.iterator();

	    		while (removeIterator.hasNext()) {
	    			Node node = removeIterator.next();

	    			log.debug("removing node from our list " +node.toString());

	    			hosts.remove(node.getInetAddress());
	    			if (log.isDebugEnabled())
	    				log.debug("removing node " + node.getInetAddress().toString());
	    		}
	    		// Runs only when at least one node was removed.
	    		NetworkValidator.getInstance().revalidate();
	        }
        }

        // Each removed node is reported to each non-null observer after the hosts lock is
        // released.
        if (!removalList.isEmpty()) {
            Iterator<Node> removeIterator = removalList.iterator();

            while (removeIterator.hasNext()) {
                Node node = removeIterator.next();

                synchronized (observers) {
                    for (MasterObserver observer : observers) {
                      if (observer != null) {
                          if (log.isInfoEnabled())
                              log.info("node removed. InetAddress " + node.getInetAddress().getHostAddress() + " slot " + node.getSlotNumber());
                          observer.removeNode(node);
                          continue;
                      }
                      log.warn("removed node update with NO observer " + node.toString());
                    }
                }
            }
        }
    }

    /**
     * Adds the observer once, then replays a snapshot of the current nodes to this observer only:
     * the local node first, then all the others. The replay also happens when the observer was
     * already registered, so registering again repeats the addNode calls.
     */
    public void registerObserver(final MasterObserver observer) {
        assert(observer != null);
    	log.debug("registerObserver");

		if (!observers.contains(observer)) {
			observers.add(observer);
		}

		// The snapshot is taken under the hosts lock, and the replay runs without it.
		Node[] nodes = getNodes();

		for (Node node : nodes) {
			if (node.getInetAddress().equals(localAddress)) {
				log.info("registerObserver added node " + node.toString());
                observer.addNode(node);
			}
		}

		for (Node node : nodes) {
			if (!node.getInetAddress().equals(localAddress)) {
                log.info("registerObserver added node " + node.toString());
                observer.addNode(node);
			}
		}

	}

	/**
	 * Returns the first node found with the slot, in hash order, or null when no node has that
	 * slot.
	 */
	public InetAddress getInetAddress(int hardSlotId) {
		Node[] nodes = hosts.values().toArray(new Node[0]);

		for (Node node : nodes) {
			if (node.getSlotNumber() == hardSlotId) {
				return node.getInetAddress();
			}

		}

		return null;
	}

	public InetAddress[] getInetAddresses() {
		return hosts.keySet().toArray(new InetAddress[0]);
	}

	public boolean isAllowedToRun() {
		return allowedToRun;
	}

	/**
	 * Does nothing here. Removal happens through removeInactiveNodes.
	 */
	@Override
	public void removeInactive(final int delay, Transmitter keepAliveTransmitThread) {
	}

	/**
	 * Only stored. updateNode does not consult it.
	 */
	public void setMasterState(MasterState state) {
		masterState = state;
	}

	public MasterState getMasterState(){
		return masterState;
	}

	public int getLocalAge() {
		return localAge;
	}

	public void setLocalAge(int localAge) {
		this.localAge = localAge;
	}

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public Node[] getNodes() {
        synchronized (hosts) {
            return hosts.values().toArray(new Node[0]);
        }
    }
}
