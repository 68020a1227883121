/*
 * Reads and writes the frame's network settings (system name, frame-rate flag, frame address,
 * mask, gateway, link mode and output card addresses) through an XAdminMBean. The MBean is a local
 * instance when /tmp/nomaster exists at construction; otherwise it is a remote one reached by an
 * MBeanConnector on port 8086 of the frame IP. Getters fetch the machine config array and read
 * element 0. Setters fetch it, change element 0 and write the whole array back, with apply and
 * forceApply as separate calls. Card display names come from a properties resource read once when
 * the class loads.
 */
package com.briberia.adapter.vroom.config;

import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.exceptions.InvalidIPException;
import com.briberia.adapter.vroom.server.mbeans.LocalXAdmin;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation the ConfigurationFacade
 */
public class ConfigurationFacadeImpl implements ConfigurationFacade {
    /** Logger */
    private static final Log log = LogFactory.getLog(ConfigurationFacadeImpl.class);
	/**
	 * Default wait, in milliseconds (5000), for the remote MBean to appear; every public accessor
	 * goes through getXAdminMBean() and so can block for up to this long.
	 */
	private static final int CONNECTION_TIMEOUT = 5 * 1000;

	/**
	 * Exactly one of localXAdmin and xadminConnector is non-null; the constructor fixes the choice
	 * and getXAdminMBean relies on it.
	 */
	private final XAdminMBean localXAdmin;
	private final String frameIp;
    private final MBeanConnector<XAdminMBean> xadminConnector;

    /**
     * Skipped by the duplicate check, and returned by getOutputCardIp(String) when no card has the
     * requested hard id.
     */
    private static final String UNCONFIGURED_IP = "0.0.0.0";

    /**
     * Keys have the form frame<model>.slot<hardId>; if reading fails with an IOException, the
     * error is logged, the table stays empty and getOutputCardName falls back to generated names.
     */
    private static final Properties cardNames = new Properties();

    static {
    	InputStream in = null;
    	try {
    		in = ConfigurationFacadeImpl.class.getResourceAsStream("CardName.properties");
    		cardNames.load(in);
    	} catch (IOException e) {
    		log.error("Unable to load card names.", e);
    	} finally {
    		if (in != null) {
    			try {
    				in.close();
    			} catch (IOException e) {
    				log.error("Unable to close card names resource.", e);
    			}
    		}
    	}
    }

    /**
     * Default Constructor
     */
    public ConfigurationFacadeImpl() {
    	this(NativeInfo.getFrameIPAddress());
    }

    public ConfigurationFacadeImpl(String machineIP) {
    	frameIp = machineIP;

        // The file is only checked here, so creating or deleting it later has no effect on an
        // existing instance.
        File nomaster = new File("/tmp/nomaster");

        if (nomaster.exists()) {
        	localXAdmin = new LocalXAdmin();
        	xadminConnector = null;
        } else {
        	localXAdmin = null;
        	// The listener wakes threads blocked in getXAdminMBean as soon as the connector finds
        	// the remote MBean.
        	xadminConnector = new MBeanConnector<XAdminMBean>(frameIp, "8086", XAdminMBean.MBEAN_NAME, XAdminMBean.class) ;
    		xadminConnector.addMBeanConnectorListener(new ConnectorListener()) ;
        }
    }

    /**
     * getXAdminMBean also calls this, so callers need not call it first; it does nothing in local
     * mode.
     */
    public void init() {
    	if (xadminConnector != null)
    		xadminConnector.start() ;
    }

    /**
     * Does nothing in local mode, where there is no connector.
     */
    public void cleanup() {
    	if (xadminConnector != null)
    		xadminConnector.abort();
    }

    public boolean isReady() {
    	// In remote mode this can block for the full connection timeout before it returns false.
    	try {
    		getXAdminMBean();
    		return true;
    	} catch(Exception e) {
    		return false;
    	}
    }

    private XAdminMBean getXAdminMBean() throws Exception {
    	return getXAdminMBean(CONNECTION_TIMEOUT);
    }

    /**
     * The local MBean is returned at once. Otherwise the connector is started and the MBean
     * returned if already present; if not, the thread waits on the connector's monitor until
     * mbeanFound calls notifyAll or the timeout expires, checks once more, and throws if the MBean
     * is still missing.
     */
    private XAdminMBean getXAdminMBean(long timeout) throws Exception {

    	if (localXAdmin != null)
    		return localXAdmin;

    	init();

    	XAdminMBean xadmin = xadminConnector.getMBean();

    	if (xadmin != null)
    		return xadmin;

    	synchronized (xadminConnector) {
    		// wait requires holding the connector's monitor, the same lock mbeanFound takes; the
    		// second getMBean call covers a wake-up, a timeout or a spurious return alike.
    		xadminConnector.wait(timeout);
    	}

    	xadmin = xadminConnector.getMBean();
    	if (xadmin != null)
    		return xadmin;

    	throw new Exception("MBean not available.");
    }

    private class ConnectorListener implements MBeanConnectorListener<XAdminMBean> {
    	/**
    	 * Nothing is done on loss; a later call simply sees whatever getMBean returns then.
    	 */
    	public void mbeanLost() {
    	}

    	public void mbeanFound(XAdminMBean mbean) {
    		synchronized (xadminConnector) {
    			// Wakes every thread waiting in getXAdminMBean so each re-reads the MBean.
    			xadminConnector.notifyAll() ;
    		}
    	}
    }

	public String getSystemName() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].getSystemName();
	}

	public void setSystemName(String systemName)  throws Exception {
		// Trimming applies only to the emptiness test; the length limit counts the untrimmed text,
		// so "ABCDEFGH" passes, "ABCDEFGHI" fails and "   " fails.
		if (systemName.trim().length() == 0) {
			throw new Exception("The system name can't be empty.");
		}
		if (systemName.length() > 8) {
			throw new Exception("The system name can't be longer than 8 characters.");
		}
		// only characters from space (0x20) to '|' (0x7c) are accepted, except '{' (0x7b)
		for (char c : systemName.toCharArray()) {
			// For example, '}' (0x7d), '~' (0x7e), tabs and any non-ASCII character are rejected.
			if ((c < 0x20) || (c > 0x7c) || (c == 0x7b)) {
				throw new Exception("The system name contains invalid characters: " + c);
			}
		}
		//no exception thrown thus valid
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		network[0].setSystemName(systemName);
		getXAdminMBean().setMachineConfig(network);
	}

	public boolean isSystemFrameRate50Hz() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].isSystemFrameRate50Hz();
	}

	public void setSystemFrameRate50Hz(boolean enabled) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		network[0].setSystemFrameRate50Hz(enabled);
		getXAdminMBean().setMachineConfig(network);
	}

	public String getFrameIpAddress() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].getSystemAddress().getIpAddress().getIPString();
	}

	public void setFrameIpAddress(String ip) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		frameInterface.setIpAddress(new IPv4Address(ip));
		getXAdminMBean().setMachineConfig(network);
		
		// With exactly one output card, card 0 is given the frame's address too, through a second
		// setMachineConfig; checkForDuplicateIP skips its check in that case.
		if (getOutputCardCount() == 1) {
			setOutputCardIp(0, ip);
		}
	}

	public String getNetworkMask() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].getSystemAddress().getNetworkMask().getIPString();
	}

	public void setNetworkMask(String mask) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();

		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		frameInterface.setNetworkMask(new IPv4Address(mask));
			
		getXAdminMBean().setMachineConfig(network);
	}

	public String getNetworkGateway() throws Exception {
		IPv4Address gatewayAddr = getXAdminMBean().getMachineConfig()[0].getSystemAddress().getGatewayAddress();
		// A missing gateway is returned as an empty string, and setNetworkGateway turns a blank
		// string back into null, so the two round-trip.
		return gatewayAddr == null ? "" : gatewayAddr.getIPString(); 
	}

	public void setNetworkGateway(String gateway) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();

		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		// isBlank covers null, empty and whitespace-only input, all of which clear the gateway.
		IPv4Address gatewayAddr = StringUtils.isBlank(gateway) ? null : new IPv4Address(gateway);  
		frameInterface.setGatewayAddress(gatewayAddr);
			
		getXAdminMBean().setMachineConfig(network);
	}

	public List<InetInterfaceLinkMode> getSupportedLinkModes() throws Exception {

		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		return frameInterface.getSupportedLinkModes();
	}

	public boolean isUse100MbHalfDuplex() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].isUse100MbHalfDuplex();
	}

	public InetInterfaceLinkMode getConfiguredLinkMode() throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		return frameInterface.getConfiguredLinkMode();
	}
	
    public void setConfiguredLinkMode(InetInterfaceLinkMode configuredLinkMode) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		InetInterfaceConfigBean frameInterface = network[0].getSystemAddress();
		frameInterface.setConfiguredLinkMode(configuredLinkMode);
		getXAdminMBean().setMachineConfig(network);
    }

    public void setUse100MbHalfDuplex(boolean enabled) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		network[0].setUse100MbHalfDuplex(enabled);
		getXAdminMBean().setMachineConfig(network);
	}

	public int getOutputCardCount() throws Exception {
		// Passes false, while getConfiguredOutputCardCount passes true; the loops in this class
		// index cards 0 to count-1 using this count.
		return getXAdminMBean().getMachineConfig()[0].getOutputCardCount(false);
	}

	public String getOutputCardIp(int id) throws Exception {
		// id indexes the interface array directly, so an id at or past its length throws
		// ArrayIndexOutOfBoundsException.
		return getXAdminMBean().getMachineConfig()[0].getInetInterfaceConfigs()[id].getIpAddress().toString();
	}

	public String getOutputCardName(int id) throws Exception {
		NetworkConfigBean network = getXAdminMBean().getMachineConfig()[0];
		String frameModelId = network.getFrameModel().getModelId();

		// The interface name serves as the hard id; for example, model "A" and hard id "3" look up
		// "frameA.slot3", and if that key is absent the result is "Frame A card 3".
		String hardId = network.getInetInterfaceConfigs()[id].getName();

		String cardName = cardNames.getProperty("frame" + frameModelId + ".slot" + hardId);
		if (cardName == null) {
			return "Frame " + frameModelId + " card " + hardId;
		}

		return cardName;
	}

	public String getOutputCardHardId(int id) throws Exception {
		NetworkConfigBean network = getXAdminMBean().getMachineConfig()[0];

		String hardId = network.getInetInterfaceConfigs()[id].getName();

		return hardId;
	}

    public void setOutputCardIp(int id, String ip) throws Exception {
		NetworkConfigBean[] network = getXAdminMBean().getMachineConfig();
		network[0].getInetInterfaceConfigs()[id].setIpAddress(new IPv4Address(ip));
		getXAdminMBean().setMachineConfig(network);
    }

	public boolean isChanged() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].isChanged();
	}

	public void applyChanges() throws Exception {
		getXAdminMBean().apply();
	}

	public void forceApplyChanges() throws Exception {
		getXAdminMBean().apply(true);
	}

	public String getProperty(String property, String defaultValue) throws Exception {
		return getXAdminMBean().getProperty(property, defaultValue);
	}

	public void updateFederation(String oldFrameName, String newFrameName,
			String newIpAddress, boolean asynchrone) throws Exception {
		getXAdminMBean().updateFederation(oldFrameName, newFrameName, newIpAddress, asynchrone);
	}

	public void reloadConfigurations() throws Exception {
		getXAdminMBean().reloadConfigurations();
	}
	
	/**
	 * Validates the output cards IP address. Loops through all cards and throws an exception
	 * if ip address is the same as another address used. 
	 * @throws InvalidIPException
	 */
	public void checkForDuplicateIP() throws Exception, InvalidIPException {
		int configuredOutputCardCount = getConfiguredOutputCardCount();
		// The check runs only when the configured count exceeds 1; with a single card, that card
		// may share the frame address as set by setFrameIpAddress.
		if(configuredOutputCardCount > 1) {
			int outputCardCount = getOutputCardCount();
			for (int id = 0; id < outputCardCount; id++) {
				String cardIP = getOutputCardIp(id);
				if(cardIP != null && StringUtils.isNotEmpty(cardIP) && !cardIP.equals(UNCONFIGURED_IP)) {
					if(StringUtils.equals(cardIP, getFrameIpAddress())) {
						throw new InvalidIPException("Duplicate IP address. The frame IP address " + cardIP + " cannot be used as the card IP address.");
					}
					for (int x = id+1; x < outputCardCount; x++) {
						if(StringUtils.equals(cardIP, getOutputCardIp(x))) {
							throw new InvalidIPException("Duplicate IP address for " + cardIP + ". An IP address can only be used once.");
						}
					}
				}
			}
		}
	}
	
	public int getConfiguredOutputCardCount() throws Exception {
		return getXAdminMBean().getMachineConfig()[0].getOutputCardCount(true);
	}
	
	public String getOutputCardIp(String hardId) throws Exception {
		String outputCardIP = UNCONFIGURED_IP;

		// An unknown hard id is logged and answered with UNCONFIGURED_IP instead of an exception.
		int outputCardId = getOutputCardIdByHardId(hardId);
		if(outputCardId != -1) {
			outputCardIP = getOutputCardIp(outputCardId);
		} else {
			log.error("getOutputCardIp - Cannot find output card IP for hard id  " + hardId);
		}
		
		return outputCardIP;
	}
	
	public void setOutputCardIp(String hardId, String ip) throws Exception {
		int outputCardId = getOutputCardIdByHardId(hardId);
		// For an unknown hard id the error is logged and nothing changes; the caller gets no
		// exception.
		if(outputCardId != -1) {
			setOutputCardIp(outputCardId, ip);
		} else {
			log.error("setOutputCardIp - Cannot set output card IP " + ip + " for hard id " + hardId);
		}
	}

	public int getOutputCardIdByHardId(String hardId) throws Exception {
		int outputCardId = -1;
	
    	int outputCardCount = getOutputCardCount();
    	// Linear search in which the first match wins; the result is -1 when nothing matches,
    	// including when there are no cards, and StringUtils.equals tolerates a null name.
    	for (int id = 0; id < outputCardCount; id++) {
    		if(StringUtils.equals(getOutputCardHardId(id), hardId)) {
    			outputCardId = id;
    			break;
    		}
    	}
    	
    	return outputCardId;
	}
	
	public void setOutputCardIpForHardId(int hardId, String ip) throws Exception {
		// The int is turned into its decimal text, for example 7 into "7", to match interface
		// names.
		setOutputCardIp(Integer.toString(hardId), ip);		
	}
	
	public String getOutputCardIpForHardId(int hardId) throws Exception {
		return getOutputCardIp(Integer.toString(hardId));
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Any exception stops the appending and is logged, and the partial text built so far is
		// returned, so toString does not propagate these failures.
		try {
			sb.append("frame ip address:").append(getFrameIpAddress()).append(" ");
			sb.append("netmask:").append(getNetworkMask()).append(" ");
			sb.append("default gw:").append(getNetworkGateway()).append(" ");
			sb.append("link mode:").append(getConfiguredLinkMode().getFriendlyName()).append(" ");
			
			int outputCardCount = getOutputCardCount();
			for (int id = 0; id < outputCardCount; id++) {
				sb.append(getOutputCardName(id)).append("ip address:").append(getOutputCardIp(id)).append(" ");
			}
		} catch(Exception e) {
			log.error("Cannot generate string.", e);
		}
		
		return sb.toString();
	} 
	
}
