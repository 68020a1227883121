/*
 * Follows one layer head over JMX. The constructor starts a connector to the head proxy MBean at
 * the connection info's JMX URL and listens to it, so each find or loss calls
 * notifyHeadConnectionListeners on the heads manager. Alarm dispatcher and DAQ management
 * connectors are created on first request under this object's lock. resetProxies aborts and drops
 * those two, so the next request starts new ones, while closeEventConnection touches only the head
 * proxy connector.
 */
package com.briberia.adapter.vroom.server.connection;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.mbeans.HeadsManager;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;

import org.apache.log4j.Logger;

/**
 * A head reached over JMX at the URL of its connection info: a connector follows its head proxy
 * MBean (reconnecting when it is lost) and tells the heads manager each time it is found or lost.
 */
public class HeadConnectionImpl implements HeadConnection, MBeanConnectorListener<HeadProxyMBean> {

    private static final Logger log = Logger.getLogger(HeadConnectionImpl.class);

    /** How long a call waits for the connector it has just started to reach the head (the connector's retry period). */
    private static final long CONNECT_TIMEOUT = 5000;

    protected final HeadsManager headsManager;
    private final HeadBean.LayerHead layerHead;
    private final ConnectionInfo connectionInfo;
    private final MBeanConnector<HeadProxyMBean> headProxyConnector;
    /**
     * Null until the first getAlarmDispatcher call and again after resetProxies; it is guarded by
     * this object's lock, like daqManagementConnector.
     */
    private MBeanConnector<AlarmDispatcherMBean> alarmDispatcherConnector;
    private MBeanConnector<DAQManagementMBean> daqManagementConnector;

    public HeadConnectionImpl(final HeadBean.LayerHead layerHead, final ConnectionInfo connectionInfo, final HeadsManager headsManager) {
        this.layerHead = layerHead;
        this.connectionInfo = connectionInfo;
        this.headsManager = headsManager;
        this.headProxyConnector = new MBeanConnector<HeadProxyMBean>(connectionInfo.getJmxUrl(), connectionInfo.getHeadProxyMBeanName(), HeadProxyMBean.class);
        // The listener is added before start, so a find reported as soon as the connector starts
        // still reaches the heads manager.
        this.headProxyConnector.addMBeanConnectorListener(this);
        this.headProxyConnector.start();
    }

    public HeadBean.LayerHead getLayerHead() {
        return layerHead;
    }

    public HeadProxyMBean getHeadProxyMBean() {
        // Does not wait: the result is null while the head proxy is not reached.
        return headProxyConnector.getMBean();
    }

    public synchronized AlarmDispatcher getAlarmDispatcher() {
        // True only on the call that creates the connector, so only that call may wait in reached;
        // later calls return the MBean at once or throw.
        final boolean started = alarmDispatcherConnector == null;
        if (started) {
            alarmDispatcherConnector = new MBeanConnector<AlarmDispatcherMBean>(connectionInfo.getJmxUrl(), AlarmDispatcherMBean.MBEAN_NAME, AlarmDispatcherMBean.class);
            alarmDispatcherConnector.start();
        }
        return reached(alarmDispatcherConnector, started);
    }

    public synchronized DAQManagementMBean getDAQManagement() {
        final boolean started = daqManagementConnector == null;
        if (started) {
            daqManagementConnector = new MBeanConnector<DAQManagementMBean>(connectionInfo.getJmxUrl(), DAQManagementMBean.MBEAN_NAME, DAQManagementMBean.class);
            daqManagementConnector.start();
        }
        return reached(daqManagementConnector, started);
    }

    /**
     * The connector's MBean; a connector just started is given its first connection (it notifies
     * itself when it finds the MBean). A head that can't be reached fails as a call to it does.
     */
    private <T> T reached(final MBeanConnector<T> connector, final boolean started) {
        // Waiting on the connector's own monitor works because the connector notifies itself on a
        // find. The wait lasts at most CONNECT_TIMEOUT (5000 ms), and an interrupt ends it early
        // with the flag set again.
        synchronized (connector) {
            if (started && connector.getMBean() == null) {
                try {
                    connector.wait(CONNECT_TIMEOUT);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        // Read again after the wait. When the MBean is still null, this throws an unchecked
        // UndeclaredThrowableException that wraps an IOException naming the JMX URL.
        final T mbean = connector.getMBean();
        if (mbean == null) {
            throw new UndeclaredThrowableException(new IOException("head not reachable: " + connectionInfo.getJmxUrl()));
        }
        return mbean;
    }

    public String getFrameIPAddress() {
        // Null when the connection info has no RCP events socket address; otherwise the address is
        // returned as host address text.
        return connectionInfo.getRcpEventsSocketAddress() == null ? null : connectionInfo.getRcpEventsSocketAddress().getHostAddress();
    }

    public void closeEventConnection() {
        // The listener is removed before abort, so any loss the abort reports no longer reaches
        // the heads manager.
        headProxyConnector.removeMBeanConnectorListener(this);
        headProxyConnector.abort();
    }

    public synchronized void resetProxies() {
        if (alarmDispatcherConnector != null) {
            alarmDispatcherConnector.abort();
            alarmDispatcherConnector = null;
        }
        if (daqManagementConnector != null) {
            daqManagementConnector.abort();
            daqManagementConnector = null;
        }
    }

    public void mbeanFound(final HeadProxyMBean mbean) {
        log.debug("head proxy found: " + this);
        // Found and lost give the same notification, so listeners have to ask the connection for
        // its state.
        headsManager.notifyHeadConnectionListeners();
    }

    public void mbeanLost() {
        log.debug("head proxy lost: " + this);
        headsManager.notifyHeadConnectionListeners();
    }

    @Override
    public String toString() {
        return "HeadConnection " + layerHead + " " + connectionInfo;
    }
}
