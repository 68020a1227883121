package com.briberia.adapters.agent.routercard.driver;

import com.briberia.commons.management.Pokable;
import com.briberia.monako.command.spi.CommandProcessor;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>InternalRouterManagerMBean is the MBean interface that exposes the functionality of its 
 * InternalRouterManager implementation class to the KXO24 and KXO02 router drivers.</p>
 */
public interface InternalRouterManagerMBean extends NotificationEmitter, Pokable, CommandProcessor
{   
	/** the bean class name to be used by server and client */
	public final static String MBEAN_NAME = ClassUtils.getPackageName(InternalRouterManagerMBean.class) + ":name=InternalRouterManager";
	
	/**
	 * Make a crosspoint connection between the given source and destination.
	 * @param src the source
	 * @param dst the destination
	 * @throws CrosspointFailedException if the crosspoint could not be set up
	 */
	void connect(Source src, Destination dst) throws CrosspointFailedException;
	
    /**
     * Makes a crosspoint connection.
     *
     * @param sourceCardSlotID index of source cardSlot
     * @param sourcePort       index of source port
     * @param destCardSlotID   index of dest cardSlot
     * @param destPort         index of dest port
     * @throws CrosspointFailedException if the crosspoint could not be set up
     */
    void connect(int sourceCardSlotID, int sourcePort,int destCardSlotID, int destPort) throws CrosspointFailedException;

    /**
     * Get the current map of the router.
     * @return the current map
     */
    Crosspoint[] getCrosspoints();
    
    /**
     * Get the current crosspoint for the given destination
     * @param dest the destination
     * @return the current crosspoint
     */
    Crosspoint getCrosspoint(Destination dest);
}
