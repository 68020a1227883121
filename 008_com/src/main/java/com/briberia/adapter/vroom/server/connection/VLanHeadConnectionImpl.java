/*
 * Connects to a head through a locally installed proxy and exposes a proxy instance as a JMX MBean
 * named after the head's slot and head number. The constructor registers the MBean right away when
 * getHeadProxyMBean() already returns a value. Otherwise the object listens on the heads manager
 * and retries in changed(). resetProxies() undoes both the registration and the listening.
 */
package com.briberia.adapter.vroom.server.connection;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.proxy.mbeans.LocalHeadInvocationHandler;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.data.bean.head.HeadBean;

import org.apache.log4j.Logger;

/**
 * headconnection implementation for heads accessible by a locally installed proxy
 * 
 */
public class VLanHeadConnectionImpl extends HeadConnectionImpl implements HeadConnectionListener {

    private static final Logger log = Logger.getLogger(VLanHeadConnectionImpl.class);

    private final HeadProxyMBean proxyMBean;
    private final String proxyInstanceMBeanName;

    /**
     * @param layerHead head identification
     * @param connectionInfo connection information
     * @param headsManager heads manager to listen to while the proxy is not available
     */
    public VLanHeadConnectionImpl(final HeadBean.LayerHead layerHead, final ConnectionInfo connectionInfo, final HeadsManager headsManager) {
        super(layerHead, connectionInfo, headsManager);

        // create local proxy
        this.proxyMBean = LocalHeadInvocationHandler.createProxyInstance(this);
        this.proxyInstanceMBeanName = LocalHeadInvocationHandler.getProxyInstanceMBeanName(layerHead.getSlotNumber(), layerHead.getHeadNumber());
        
        if (getHeadProxyMBean() != null) {
            // great, proxy is alive
            registerMBean();
        }
        else {
            // Without this listener the MBean would never be registered if the proxy only comes up
            // after construction.
            headsManager.addHeadConnectionListener(this);
        }
    }
    
    private void registerMBean() {
        try {
            // Guards against duplicate registration, since changed() may fire again after the
            // MBean is already registered.
            if (!MBeanUtils.isRegistered(this.proxyInstanceMBeanName)) {
                MBeanUtils.registerMBean(this.proxyMBean, this.proxyInstanceMBeanName, HeadProxyMBean.class);
            }
        } catch (Exception e) {
            log.error("Could not register MBean for HeadProxy " + this.proxyInstanceMBeanName, e);
        }
    }

    @Override
    public synchronized void resetProxies() {
        super.resetProxies();
        try {
            // Both steps share one try block, so if unregistering throws, the listener is left
            // attached to the heads manager.
            MBeanUtils.unregisterMBean(this.proxyInstanceMBeanName);
            headsManager.removeHeadConnectionListener(this);
        } catch (Exception e) {
            log.error("Could not unregister MBean for HeadProxy " + this.proxyInstanceMBeanName, e);
        }

    }

    @Override
    public String toString() {
        return super.toString() + " proxyInstanceMBeanName: " + this.proxyInstanceMBeanName;
    }

    /**
     * Called by the heads manager; it does nothing while the proxy is still unavailable, and the
     * listener stays attached after registering.
     */
    public void changed() {
        if (getHeadProxyMBean() != null) {
            // great, proxy is alive
            registerMBean();
        }
    }
}
