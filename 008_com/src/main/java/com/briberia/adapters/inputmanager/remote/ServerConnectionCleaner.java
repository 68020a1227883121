package com.briberia.adapters.inputmanager.remote;

import com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener;
import com.briberia.adapters.inputmanager.remote.net.Utils;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.adapters.vroom.config.ConfigurationFacadeFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Cleans up the input manager state for closed socket connections.
 * Local connections, connections from unknown clients and connections from missing KXO cards
 * are cleaned immediately. Connections from a present KXO card are kept pending until the card
 * is removed or a new connection from the same address is opened.
 */
public class ServerConnectionCleaner implements ConnectionStatusListener {

    /** Logger. */
    private static final Log log = LogFactory.getLog(ServerConnectionCleaner.class);
    
    /** 
     * Value used to specify that there is no card at the specified slot/hardId. 
     * It is returned when no hard id can be resolved for an address.
     */
    private static final int NO_CARD = -1;

    /** Card presence status for each card slot (each hard id).*/
    private final Map<Integer, Boolean> cardPresence = 
        Collections.synchronizedMap(new HashMap<Integer, Boolean>());

    /** Socket to be cleaned at next card removal or unknown card removal. */
    private final List<String> socketIdPendingForCleanup = Collections
            .synchronizedList(new ArrayList<String>());

    /** Keep track of how many kxinput-kxoutput active connections there are for each ip address of the kxoutput card. */
    private final Map<String, Integer> activeConnectionCountByIp = 
        Collections.synchronizedMap(new HashMap<String, Integer>());
    
    /** The configuration. */
    private ConfigurationFacade configuration;

    /** Singleton instance.*/
    private static ServerConnectionCleaner serverConnectionCleaner;

    /**
     * Building the singleton also initialises the configuration facade.
     */
    private ServerConnectionCleaner() {
        init();
    }

    /**
     * Gets the single instance of ServerConnectionCleaner.
     * 
     * @return single instance of ServerConnectionCleaner
     */
    public static synchronized ServerConnectionCleaner getInstance() {
        if(serverConnectionCleaner == null) {
            serverConnectionCleaner = new ServerConnectionCleaner();
        }
        return serverConnectionCleaner;
    }
    
    private void init() {
        this.configuration = ConfigurationFacadeFactory.getInstance();
        this.configuration.init();
    }

    /**
     * Set the card present status.
     * 
     * @param hardId card hard id
     * @param cardPresent if true the card is present
     */
    public void setCardPresence(int hardId, boolean cardPresent) {
        log.debug("Receiving card presence status:" +
                " hardId=" + hardId +
                " cardPresence=" + cardPresent);
        // Presence is recorded even if the configuration is not ready. Later checks at connection
        // open or close can then use it.
        this.cardPresence.put(hardId, cardPresent);
        // If the card is plugged do nothing
        if (cardPresent) {
            return;
        }
        // If the configuration is not ready do nothing
        if (!this.configuration.isReady()) {
            return;
        }
        // If we have some pending sockets for cleanup we can clean them right now.
        String ip = getAddressForHardId(hardId);
        // Iterating a Collections.synchronizedList needs the list's own lock held by hand.
        synchronized (socketIdPendingForCleanup) {
            Iterator<String> pendingSocketIds = this.socketIdPendingForCleanup.iterator();
            while (pendingSocketIds.hasNext()) {
                String currentSocketId = pendingSocketIds.next();
                String currentIp = Utils.getIpAddressFromSocketId(currentSocketId);

                if (StringUtils.equals(currentIp, ip)) {
                    log.info("Card removed: Cleaning connection from removed KXO card client" +
                            " currentIp=" + ip +
                            " hardId=" + hardId);
                    InputManagerServer.getInstance().onConnectionClose(currentSocketId); 

                    pendingSocketIds.remove();
                    continue;
                }
                // Other pending sockets are rechecked too. Those from an unconfigured address or
                // an absent card are cleaned now.
                int currentHardId = getHardIdForAddess(currentIp);

                if(currentHardId == NO_CARD || !isCardPresent(currentHardId)) {
                    log.info("Card removed: Cleaning connection from unknown client" +
                            " socketId=" + currentSocketId);
                    InputManagerServer.getInstance().onConnectionClose(currentSocketId);
                    pendingSocketIds.remove();
                }
            }
        }
    }

    /**
     * Check if the card is present.
     * 
     * @param hardId hard id of the card
     * 
     * @return true, if is card present
     */
    public boolean isCardPresent(int hardId) {
        // A hard id never reported counts as absent.
        if (!this.cardPresence.containsKey(hardId)) {
            return false;
        }
        return this.cardPresence.get(hardId);
    }

    /**
     * Gets the hard id for address.
     * 
     * @param ip the ip address
     * 
     * @return the hard id for address
     */
    private int getHardIdForAddess(String ip) {
        try {
            // A null IP never matches a card.
            if(ip == null) {
                return NO_CARD;
            }
            // Linear scan of the configured output cards. The first card whose IP matches wins.
            int kxoCardCount = this.configuration.getOutputCardCount();
            for(int id=0; id<kxoCardCount; id++) {
                String currentIp = this.configuration.getOutputCardIp(id);
                log.debug("KXO IP addres:" +
                        " index=" + id +
                        " IP=" + currentIp);
                if(StringUtils.equals(ip, currentIp)) {
                    String hardId = this.configuration.getOutputCardHardId(id);
                    log.debug("HardId for KXO at address: IP=:" + ip +
                            " hardId=" + hardId);
                    return Integer.parseInt(hardId);
                }
            }
        } catch (Exception e) {
            log.error("Unable to resolve the hard id for IP: " + ip, e);
        }
        return NO_CARD;
    }

    /**
     * Gets the address for hard id.
     * 
     * @param hardId the hard id
     * 
     * @return the address for hard id
     */
    private String getAddressForHardId(int hardId) {
        try {
            int kxoCardCount = this.configuration.getOutputCardCount();
            for (int id = 0; id < kxoCardCount; id++) {
                // A non-numeric hard id at any index ends the scan with null, even if a later card
                // would match.
                int currentHardId = Integer.parseInt(this.configuration.getOutputCardHardId(id));

                log.debug("HardID for KXO at index:" +
                        " index=:" + id +
                        " hardId=" + currentHardId);

                if (currentHardId == hardId) {
                    return this.configuration.getOutputCardIp(id);
                }
            }
        } catch (Exception e) {
            log.error("Unable to resolve the IP for hardId: " + hardId, e);
        }
        return null;
    }
    
    /**
     * (non-Javadoc)
     * @see com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener#onConnectionOpen(java.lang.String)
     */
    public void onConnectionOpen(final String socketId) {
        log.debug("Connection open" +
                " socketId=" + socketId);
        // notify the input server
        InputManagerServer.getInstance().onConnectionOpen(socketId);
        
        // increment the counter of active connections for each ip address
        String ip = Utils.getIpAddressFromSocketId(socketId);
        synchronized (socketIdPendingForCleanup) {
            // Counted before the pending scan, so the count reflects this new connection.
            incrementActiveConnectionCount(ip);
            // check for sockets pending for cleanup
            Iterator<String> pendingSocketIds = this.socketIdPendingForCleanup.iterator();
            while (pendingSocketIds.hasNext()) {
                String currentSocketId = pendingSocketIds.next();
                String currentIp = Utils.getIpAddressFromSocketId(currentSocketId);
                // A new connection from the same address supersedes the old pending socket.
                if (StringUtils.equals(currentIp, ip)) {
                    log.info("Cleaning old connection from KXO card" +
                            " socketId=" + currentSocketId);
                    // clean the old connection
                    InputManagerServer.getInstance().onConnectionClose(currentSocketId); 
                    pendingSocketIds.remove();
                    continue;
                }
                // clean connections that are from kxo card not present or which doesn't exist
                int currentHardId = getHardIdForAddess(currentIp);
                if(currentHardId == NO_CARD || !isCardPresent(currentHardId)) {
                    log.info("Cleaning connection from unknown client" +
                            " socketId=" + currentSocketId);
                    InputManagerServer.getInstance().onConnectionClose(currentSocketId);
                    pendingSocketIds.remove();
                }
            }
        }
    }
    
    /**
     * (non-Javadoc)
     * @see com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener#onConnectionClose(java.lang.String)
     */
    public void onConnectionClose(final String socketId) {
        log.debug("Connection closed" +
                " socketId=" + socketId);
        // A socket whose id yields no IP is neither counted down nor forwarded to the server here.
        String ip = Utils.getIpAddressFromSocketId(socketId);
        if(ip==null) {
            return;
        }
        
        synchronized (socketIdPendingForCleanup) {
            // Counted down first, so the check below sees only the other connections still open from
            // this IP.
            decrementActiveConnectionCount(ip);
            
            // false means the socket is kept pending for a later card removal or a new connection.
            if(!cleanupConnectionIfNotCorrespondingToAPresentKXO(socketId)) {
                socketIdPendingForCleanup.add(socketId);
            }
        }
    }

    /**
     * Returns true when the socket was cleaned now or has no IP, and false when it must wait. The
     * order of checks decides which log message and path apply.
     */
    private boolean cleanupConnectionIfNotCorrespondingToAPresentKXO(String socketId) {
        String ip = Utils.getIpAddressFromSocketId(socketId);
        if (ip == null) {
            return true;
        }
        // If the socket connection is local clean it on the server
        if (this.isLocalIPAddress(ip)) {
            log.info("Cleaning local connection" +
                    " ip=" + ip);
            InputManagerServer.getInstance().onConnectionClose(socketId);
            return true;
        }

        int hardId = getHardIdForAddess(ip);
        if (hardId == NO_CARD) {
            log.info("Cleaning connection from unknown client" +
                    " ip=" + ip);
            InputManagerServer.getInstance().onConnectionClose(socketId);
            return true;
        }
        if ( !isCardPresent(hardId) ) {
            log.info("Cleaning connection from missing KXO card client" +
                    " ip=" + ip +
                    " hardId=" + hardId);
            InputManagerServer.getInstance().onConnectionClose(socketId);
            return true;
        }
        
        // After the decrement, a count of 1 or more means another connection from this IP is still
        // open. Example: two open, one closes, count is 1, so the old one is cleaned at once.
        if ( getActiveConnectionCount(ip) >= 1 ) {
            log.info("Cleaning old connection (new connection detected for this card)" +
                    " from KXO card client" +
                    " socketId=" + socketId +
                    " hardId=" + hardId);
            InputManagerServer.getInstance().onConnectionClose(socketId);
            return true;
        }
        
        // Kept until the card is removed or a new connection arrives from this IP.
        log.info("Delaying cleanup" +
                " for socketId=" + socketId +
                " hardId=" + hardId +
                " the card is still present and it has no new connection.");
        return false;
    }
    
    /**
     * Compares against every address of every interface. getByName may resolve a host name. Any
     * exception counts as not local.
     */
    private boolean isLocalIPAddress(final String ipAddress) {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress.equals(InetAddress.getByName(ipAddress))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            log.error("Unable to resolve if the IP address is local or not: " + ipAddress, e);
        }
        return false;
    }
    
    /**
     * Gets the active connection count for a kxo card specified by the client ip address.
     * 
     * @return the active connection count
     */
    public int getActiveConnectionCount(final String ip) {
        // An IP with no entry counts as 0.
        Integer countObject = activeConnectionCountByIp.get(ip);
        int count = countObject == null ? 0 : countObject.intValue();
        return count;
    }
    
    /**
     * Increments the active connection count for a kxo card specified by the client ip address.
     */
    public void incrementActiveConnectionCount(final String ip) {
        // The read, increment and write must happen under the map's lock. The synchronized map
        // only makes single calls atomic.
        synchronized (activeConnectionCountByIp) {
            int count = getActiveConnectionCount(ip);
            count = count + 1;
            activeConnectionCountByIp.put(ip, count);
        }
    }
    
    /**
     * Decrements the active connection count for a kxo card specified by the client ip address.
     */
    public void decrementActiveConnectionCount(final String ip) {
        synchronized (activeConnectionCountByIp) {
            int count = getActiveConnectionCount(ip);
            count = count - 1;
            // Zero or negative counts are never stored: the entry is removed, so a count going
            // from 1 to 0 deletes it.
            if (count <= 0) {
                activeConnectionCountByIp.remove(ip);
            } else {
                activeConnectionCountByIp.put(ip, count);
            }
        }
    }
    
}
