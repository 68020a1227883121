/*
 * JMX management interface for the election server: it reports the local state and the master
 * slot, lists nodes, lets an operator force a state, and emits notifications whose type is one of
 * the three tags.
 */
package com.briberia.executive.masterdiscovery;

import com.briberia.commons.management.Pokable;
import com.briberia.executive.nodedetector.Node;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface MasterDiscoveryServerMBean extends NotificationEmitter, Pokable {
    /**
     * This resolves to "com.briberia.executive.masterdiscovery:name=MasterDiscoveryServer".
     */
    static final String MBEAN_NAME = ClassUtils.getPackageName(MasterDiscoveryServerMBean.class) + ":name=MasterDiscoveryServer";

    /**
     * Used as notification types: add for every peer add, update only when the local state
     * changed, remove for every peer removal.
     */
    static final String ADD_TAG = "add"; 
    static final String REMOVE_TAG = "remove";
    static final String UPDATE_TAG = "update";

    String getMasterStateName();
    boolean isMaster() throws Exception;
    int getMasterSlot();

	Node[] getNodes();
	
	void forceMaster();
	void forceSlave();
	void forceUnknown();
}
