package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.router.config.RouterConfigUtil;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.configurator.proxy.ConfigProxy_RI;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Name;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The router agent's configuration service for the router configurator, registered with the Jini
 * lookup service of the frame (-DRegisterRouterServiceWithJINI=true). The configurator gets a
 * KXConfigProxy whose RMI backend is this object: it reads the frame's router configuration and
 * saves the one it is given through the agent.
 */
public class KxConfigService implements ConfigProxy_RI {

    private static final Log log = LogFactory.getLog(KxConfigService.class);

    private final RouterAgent agent;
    private JoinManager joinManager;
    private LookupDiscoveryManager discoveryManager;

    public KxConfigService(RouterAgent agent) {
        this.agent = agent;
    }

    /**
     * Exports the backend and joins the lookup service at the host's address.
     */
    public void init(String hostIP, String hostName) throws RemoteException {
        ConfigProxy_RI backend = (ConfigProxy_RI) UnicastRemoteObject.exportObject(this, 0);
        KXConfigProxy proxy = new KXConfigProxy(backend);
        try {
            discoveryManager = new LookupDiscoveryManager(new String[0],
                new LookupLocator[] { new LookupLocator("jini://" + hostIP) }, null);
            joinManager = new JoinManager(proxy, new Entry[] { new Name(hostName) },
                (net.jini.lookup.ServiceIDListener) null, discoveryManager, null);
            log.info("Router config service registered with Jini at " + hostIP);
        } catch (IOException e) {
            throw new RemoteException("Cannot register the router config service with Jini", e);
        }
    }

    public void stop() {
        if (joinManager != null) {
            joinManager.terminate();
            joinManager = null;
        }
        if (discoveryManager != null) {
            discoveryManager.terminate();
            discoveryManager = null;
        }
        try {
            UnicastRemoteObject.unexportObject(this, true);
        } catch (RemoteException e) {
            log.debug("stop - " + e);
        }
    }

    public RouterManagerData getRouterManagerData() throws RemoteException {
        return RouterConfigUtil.getFrameConfig();
    }

    public void setRouterManagerData(RouterManagerData data) throws RemoteException {
        agent.save(data);
    }
}
