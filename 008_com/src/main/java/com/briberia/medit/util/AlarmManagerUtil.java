package com.briberia.medit.util;

import com.briberia.adapter.gsmservice.util.KxDiscoveryUtil;
import com.briberia.medit.persistence.dao.DAOGateway;

import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * Class used to manage the availability of Alarm Manager related utils, like
 * virtual alarms and global actions.
 * 
 * 
 */
public class AlarmManagerUtil {

    /**
     * Shared by all static methods of this class.
     */
    private static Logger log = Logger.getLogger(AlarmManagerUtil.class);

    /** Declares if schedules and global actions are supported. */
    private static boolean supportSchedule = true;

    /**
     * Check if we are operating in offline or remote mode, and return true if
     * virtual alarm actions are available.
     * 
     * @return True if at least one kx is available.
     */
    public static boolean isScheduleEditionAvailable() {
        // The support flag is checked first, so turning it off hides schedule edition even when
        // offline.
        if (!supportSchedule) {
            return false;
        }
        
        // Let's see if there is any available KX
        if (DAOGateway.isRemotelyConnected()) {
            // Remote mode: schedule edition is available only when discovery returns a local GSM
            // service item.
            ServiceItem si = KxDiscoveryUtil.getInstance().getLocalGsmServiceItem();
            if (si != null) {
                return true;
            } else {
                // Guarded so the long message is only built when debug logging is on.
                if (log.isDebugEnabled()) {
                    log.debug("Virtual alarm edition is not available on " + DAOGateway.getRemoteKxIp()
                          + " KX. This is most probably because the frame was not "
                          + "updated with the most recent software or the "
                          + "GSMService is not started yet.");
                }
            }
            // Connected but no GSM service found means schedule edition is unavailable.
            return false;
        } else {
            // When offline, always return true
            return true;
        }
    }

    /**
     * Static flag shared by every caller; it starts as true.
     */
    public static void setSupportSchedule(boolean support) {
        supportSchedule = support;
    }
    
    /**
     * Declares if global actions are available.
     * 
     * @return True if remotely connected and a GSM service is available.
     */
    public static boolean isGlobalActionsAvailable() {
        // In offline mode, this feature is not available
        if (DAOGateway.isRemotelyConnected()) {
            // Unlike schedule edition, offline mode gives false here and only a found GSM service
            // gives true.
            ServiceItem si = KxDiscoveryUtil.getInstance().getLocalGsmServiceItem();
            return (si != null);
        } else {
            return false;
        }
    }
    
    
    
}
