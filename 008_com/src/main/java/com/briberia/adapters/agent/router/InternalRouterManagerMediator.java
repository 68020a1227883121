/*
 * Frees an output on a router card through the InternalRouterManagerMBean, reached over JMX. One
 * instance is created when the class loads. Its constructor starts an MBeanConnector to that MBean
 * on the frame's IP address at port 8084. Each call fetches the MBean from the connector at call
 * time, so requests fail with false until the connector has found it. The card overload first
 * turns the card's URI into a slot number with LocalURIDecoder.
 */
package com.briberia.adapters.agent.router;

import com.briberia.adapters.agent.routercard.driver.CrosspointFailedException;
import com.briberia.adapters.agent.routercard.driver.InternalRouterManagerMBean;
import com.briberia.adapters.agent.routercard.equipment.KXORouterRuntimeEquipment;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.monako.data.spi.local.LocalURIDecoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InternalRouterManagerMediator {
    
    private static final Log log = LogFactory.getLog(InternalRouterManagerMediator.class);
    
    private static final InternalRouterManagerMediator instance = new InternalRouterManagerMediator();
    
    private final MBeanConnector<InternalRouterManagerMBean> InternalRouterManagerConnector;
    
    public static InternalRouterManagerMediator getInstance() {
        return instance;
    }
    
    private InternalRouterManagerMediator() {
        
        InternalRouterManagerConnector = new MBeanConnector<InternalRouterManagerMBean>(
                NativeInfo.getFrameIPAddress(), Integer.toString(8084),
                InternalRouterManagerMBean.MBEAN_NAME, InternalRouterManagerMBean.class);
        InternalRouterManagerConnector.start();
        
    }
    
    public boolean setDestinationFree(KXORouterRuntimeEquipment kxoRouterEquipment, int outputNo) {
        
        int routerCardSlotNumber=getRouterCardSlotNumber(kxoRouterEquipment);
        
        return setDestinationFree(routerCardSlotNumber,outputNo);
    }
    
    public boolean setDestinationFree(int routerCardSlotNumber,int outputNumber) {
        
        InternalRouterManagerMBean internalRouterManagerMBean = 
            InternalRouterManagerConnector.getMBean();
        if (internalRouterManagerMBean != null) {
            try {
                log.debug("Setting destination free: routerCardSlotNumber="+routerCardSlotNumber+" outputNumber="+outputNumber);
                // connect is given -1 for its first two arguments and the card slot and output for
                // the last two. Any exception is logged and reported as false, so callers never
                // see it.
                internalRouterManagerMBean.connect(-1, -1, routerCardSlotNumber, outputNumber);
                return true;
            } catch(CrosspointFailedException e) {
                log.error("Unable to setDestinationFree: output=" + outputNumber, e);
                return false;               
            } catch (Exception e) {
                log.error("Unable to setDestinationFree: output=" + outputNumber ,e);
                return false;
            }
        } else {
            // Reached while the connector has not yet located the MBean, for example before its
            // first connection.
            log.warn("Unable to setDestinationFree: internalRouterManagerMBean not found.");
            return false;
        }
        
    }

    // returns the router card slot number of kxo router card
    public int getRouterCardSlotNumber(KXORouterRuntimeEquipment kxoRouterEquipment){
        
        // The slot number comes from the card's URI alone, so the card must carry a URI that
        // LocalURIDecoder can decode.
        String cardUri = kxoRouterEquipment.getUri();
        int routerCardSlot = LocalURIDecoder.getInstance().decodeSlotNumber(cardUri);
        
        return routerCardSlot;
    }
    
}
