/*
 * Runs one GPI-1501 card agent. init reads the slot number and an IP address mode from the
 * parameter map. It then either starts a Gpi1501Handler against a fixed frame address or, in
 * MASTER_OUTPUT_CARD mode, connects over JMX to a DiscoveryManagerMBean and waits for it to report
 * the frame address. Both discovery callbacks, mbeanFound and the address-change notification,
 * lead into processCardDiscovery, which replaces the handler whenever the reported address differs
 * from the current one. The address, slotNumber and handler fields are shared by init, the
 * callbacks and stop, and stop tears down both the JMX connector and the handler.
 */
package com.briberia.adapters.agent.gpi1501;

import com.briberia.adapters.agent.discovery.DiscoveryManagerMBean;
import com.briberia.adapters.agent.gpi1501.bean.IpAddressMode;
import com.briberia.adapters.agent.gpi1501.handler.Gpi1501Handler;
import com.briberia.adapters.agent.spi.DeviceAgent;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.commons.util.densite.DensiteInfo;
import com.briberia.monako.sam.snapshot.SnapCardDiscovery;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

public class Gpi1501Agent extends DeviceAgent
        implements NotificationListener, MBeanConnectorListener<DiscoveryManagerMBean> {
    
    private static final Logger  log = Logger.getLogger(Gpi1501Agent.class);
    
    public static final String AGENT_ID               = "24000";
    public static final String FRAME_IP_TAG           = "ip";
    public static final String IP_ADDRESS_MODE_TAG    = "ipAddressMode";
    public static final String CARD_SLOT_TAG          = "cardSlotNumber";
    public static final String UNCONFIGURED_ADDRESS = "0.0.0.0";

    /**
     * Created only in MASTER_OUTPUT_CARD mode; it stays null in MANUAL mode, which makes
     * unbindFromDiscovery do nothing.
     */
    private NotificationEmitterMBeanConnector<DiscoveryManagerMBean> connector;

    /**
     * Set by mbeanFound and cleared by mbeanLost; while it is null, fetchMasterCardDiscovery
     * returns null and no address change is processed.
     */
    private DiscoveryManagerMBean discoveryMBean;
    
    private int slotNumber;
    /**
     * Frame address the current handler talks to; it is null before discovery reports one and
     * after stop, so the next reported address always counts as a change.
     */
    private InetAddress address;    
    /**
     * Null until startHandler first runs; a new handler replaces it on each address change rather
     * than the old one being reused.
     */
    private Gpi1501Handler gpi1501Handler;    

    @Override
    public void init(Map params) throws ServiceException {
        super.init(params);

        // The slot number is parsed before the mode, so a missing or non-numeric slot fails init
        // in either mode.
        slotNumber = getSlotNumber(params);            
        IpAddressMode ipAddressMode = getIpAddressMode(params);
        
        switch (ipAddressMode) {
            case MASTER_OUTPUT_CARD: {                
                // No handler starts here; one starts only once discovery supplies an address
                // through mbeanFound or a notification.
                bindToDiscovery();            
                break;
            }
            default: {                                
                address = getInetAddress(params);
                // The comparison is on the textual host address, so only the literal all-zeros
                // IPv4 form is treated as unconfigured.
                if (address.getHostAddress().equals(UNCONFIGURED_ADDRESS)) {
                    // if the address is unconfigured (0.0.0.0) we dont
                    // know what densite frame this card is in so
                    // simply dont start the handler.
                    log.warn("GPI-1501 Agent can't be started, the Densite Controller IP address is unconfigured.");
                    return;
                } 
                startHandler();            
                break;            
            }
        }
    }
    
    @Override
    public void stop() {
        // Unbinding first removes this agent's listeners, so discovery callbacks stop reaching
        // processCardDiscovery before the handler is stopped.
        unbindFromDiscovery();
        stopHandler();

        address = null; 

        super.stop();
    }
    
    private void startHandler() throws ServiceException {
        if (log.isDebugEnabled()) {
            log.debug("Starting Gpi1501Handler for: " + address + "::" + slotNumber);
        }
        // DensiteInfo converts the slot number to a Densite address; nothing here stops an
        // existing handler, so callers must call stopHandler first.
        gpi1501Handler = new Gpi1501Handler(getBaseURI(), address, 
        		DensiteInfo.getDensiteAddressFromSlotNumber(slotNumber), super.getAlarmDispatcher());
    }

    private void stopHandler() {
        if (gpi1501Handler != null) {
            if (log.isDebugEnabled()) {
                log.debug("Stopping Gpi1501Handler for: " + address + "::" + slotNumber);
            }
            gpi1501Handler.stop();
        }
    }
    
    /**
     * Reads cardSlotNumber and parses it as a decimal int, e.g. "3" gives 3; a missing value or
     * text such as "3a" becomes a ServiceException.
     */
    private int getSlotNumber(Map<String, String> params) throws ServiceException {
        String slotNumber = params.get(CARD_SLOT_TAG);        
        if (slotNumber == null) {
            throw new ServiceException("The densite card slot number parameter cannot be null.");
        }
        try {
            return Integer.parseInt(slotNumber);
        } catch (NumberFormatException e) {
            throw new ServiceException("The densite card slot number parameter cannot be parsed to an int.", e);
        }
    }
    
    private InetAddress getInetAddress(Map<String, String> params) throws ServiceException {
        String ip = params.get(FRAME_IP_TAG);        
        if (ip == null) {
            throw new ServiceException("The densite frame ip address parameter cannot be null.");
        }
        try {
            // Accepts a literal IP or a host name; a name that cannot be resolved becomes a
            // ServiceException.
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            throw new ServiceException("The densite frame ip address parameter cannot be resolved as an InetAddress.", e);
        }
    }

    private IpAddressMode getIpAddressMode(final Map<String, String> params) throws ServiceException {
        String ipAddressMode = params.get(IP_ADDRESS_MODE_TAG);
        if (ipAddressMode == null) {
            throw new ServiceException("The ip address mode parameter cannot be null.");
        }
        try {
            // valueOf matches the constant name ("MANUAL" or "MASTER_OUTPUT_CARD"), not the
            // display text from toString, so "Local frame" is rejected.
            return IpAddressMode.valueOf(ipAddressMode);
        } catch (IllegalArgumentException e) {
            throw new ServiceException("Invalid IpAddressMode: " + ipAddressMode);
        }
    }


    /**
     * Binds to the DiscoveryManagerMBean to receive changes in the Densite IP addresses
     */
    private void bindToDiscovery() {
        // The JMX URL points at the frame IP address reported by NativeInfo, with the port string
        // 8086.
        final JMXServiceURL url = MBeanUtils.getURL(
                NativeInfo.getFrameIPAddress(),
                "8086");
        connector = new NotificationEmitterMBeanConnector<DiscoveryManagerMBean>(
                url,
                DiscoveryManagerMBean.MBEAN_NAME,
                DiscoveryManagerMBean.class);
        log.debug("Created a MBeanConnector for: " + url + " " + DiscoveryManagerMBean.MBEAN_NAME);
        connector.start();
        connector.addMBeanConnectorListener(this);
        connector.addNotificationListener(this);
    }

    private void unbindFromDiscovery() {
        if (connector != null) {
            // A ListenerNotFoundException is ignored so that the connector listener is still
            // removed and the connector aborted.
            try { connector.removeNotificationListener(this); }
            catch (ListenerNotFoundException e) {}
            connector.removeMBeanConnectorListener(this);
            connector.abort();
        }
    }

    /*===============================================
      MBeanConnectorListener methods
      ===============================================*/

    public void mbeanFound(DiscoveryManagerMBean mBean) {
        log.debug("Discovered the DiscoveryManagerMBean");
        discoveryMBean = mBean;
        // Fetches at once so the handler starts from the current discovery data without waiting
        // for a change notification.
        fetchAndProcessDiscovery();
    }

    public void mbeanLost() {
        log.debug("Lost the DiscoveryManagerMBean");
        // The running handler and address are kept; only further fetches are blocked until the
        // MBean is found again.
        discoveryMBean = null;        
    }

    /*===============================================
      NotificationListener methods
      ===============================================*/

    public void handleNotification(Notification notification, Object handback) {
        // Other notification types from the DiscoveryManager are ignored.
        if (notification.getType().equals("DENSITE_FRAMES_IP_DISCOVERY_DATA_CHANGED")) {
            fetchAndProcessDiscovery();
        }
    }

    /*===============================================
      private implementation
      ===============================================*/

    private void fetchAndProcessDiscovery() {
        final SnapCardDiscovery cardDiscovery = fetchMasterCardDiscovery();
        if (cardDiscovery != null) {
            processCardDiscovery(cardDiscovery);
        } else {
            log.warn("No SnapDiscovery returned by the DiscoveryManager");
        }
    }

    private SnapCardDiscovery fetchMasterCardDiscovery() {
        if (discoveryMBean != null) {
            // Asks for the discovery data of the local output snap card, which carries the Densite
            // frame IP as a string.
            return discoveryMBean.getLocalOutputSnapCardDiscovery();
        }
        log.warn("Haven't got the DiscoveryMBean yet.");
        return null;
    }

    private void processCardDiscovery(SnapCardDiscovery cardDiscovery) {
        if (cardDiscovery != null) {
            String ipAddress = cardDiscovery.getDensiteFrameIpAddressAsString();
            if (log.isDebugEnabled()) {
                log.debug("Checking for a change of IP address.  current:[" + ((address != null)? address.getHostAddress():null) + "] new:[" + ipAddress + "]");
            }
            if (ipAddress != null) {
                // Restarts only on a new textual address: with address null (first discovery) or a
                // differing string, it stops, resolves and starts, while an equal string leaves
                // the handler running; a null ipAddress is ignored.
                if ((address == null) || !ipAddress.equals(address.getHostAddress())) {
                    log.info("Densite-CPU IP Address change detected.  Disconnecting from: " + address + ".  Connecting to: " + ipAddress + "::" + slotNumber);
                    try {
                        // Both failure types are logged rather than rethrown, so the discovery
                        // callback that called this never sees them.
                        stopHandler();
                        address = InetAddress.getByName(ipAddress);
                        startHandler();
                    } catch (UnknownHostException e) {
                        log.error("Unable to start GPI-1501 handler, the densite frame ip address provided by the Discovery is invalid.  " + ipAddress);
                    } catch (ServiceException e) {
                        log.error("Unable to start GPI-1501 handler.", e);
                    }
                }
            }
        }
    }

}
