/*
 * Marker interface that joins the JMX NotificationListener with the MBeanConnectorListener
 * contract fixed to Gpi1501MBean, and adds no members of its own.
 */
package com.briberia.medit.persistence;

import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.commons.management.MBeanConnectorListener;

import javax.management.NotificationListener;

public interface Gpi1501ConnectorListener extends NotificationListener, MBeanConnectorListener<Gpi1501MBean>{

}
