package com.briberia.adapter.vroom.server.connection;

import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

/**
 * The frame server's connection to the application of one display head (a layer head of a
 * frame): its head proxy, alarm dispatcher and DAQ management MBeans.
 */
public interface HeadConnection {

    HeadBean.LayerHead getLayerHead();

    /** @return the head's proxy MBean, or null while the head can't be reached */
    HeadProxyMBean getHeadProxyMBean();

    AlarmDispatcher getAlarmDispatcher();

    DAQManagementMBean getDAQManagement();

    /** @return the IP address of the frame the head is reached on */
    String getFrameIPAddress();

    /** Stops following the head (no more reconnection). */
    void closeEventConnection();

    /** Drops the proxies obtained so far. */
    void resetProxies();
}
