/*
 * Stands in for the wall control service on non-Linux development hosts: hardware, time and
 * network calls do nothing or only log, and link-mode queries return null or fixed answers. Only
 * configUpdated acts, stopping and starting each head whose settings changed, without touching any
 * display resolution.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DummyWallControlService extends AbstractWallControlService {

    private static final Log log = LogFactory.getLog(DummyWallControlService.class);

    public void start( String[] args ) throws ServiceException {
        log.warn("WallControlService started on non linux system!. No resolution changes will be done");
        super.start(args);
    }

    public void kyagb(String salt){
    }

    public void reboot() {
        log.warn("rebootFrame - rebootFrame called on dev system.  Nothing to do.");
    }

    public void shutdown() {
        log.warn("shutdownFrame - shutdownFrame called on dev system.  Nothing to do.");
    }
    
    public void setTime(String time) {
    }
    
    public void setTimeZone(String timeZone) {
    }
    
    public void saveConfigToHW() throws VroomException, IOException {
    }
    
    /**
     * Does nothing on the first update, when previousConfig is null; later the lists are compared
     * by index, so previousConfig must hold at least as many heads as activeConfig or get throws
     * IndexOutOfBoundsException.
     */
    public void configUpdated(List<X11HeadInfo> previousConfig,List<X11HeadInfo> activeConfig) {

        log.debug("head config change");

        if (previousConfig != null) {
            for (int headNumber = 0 ; headNumber < activeConfig.size() ; headNumber++) {
                X11HeadInfo head = activeConfig.get(headNumber);
                X11HeadInfo previousHead = previousConfig.get(headNumber);
                // A head is restarted if it reports that a resize is needed or differs from its
                // previous entry; the restart is a stop then a start, not restartHead's reload.
                if (head.isResizeNeeded(previousHead) || !head.equals(previousHead)) {
                    stopHead(headNumber);
                    startHead(headNumber);
                }
            }
        }

    }
    
    public InetInterfaceLinkMode getDetectedLinkMode(String interfaceName) {
        log.warn("getDetectedLinkMode - called on dev system, returning null.");
        return null;
    }
    
    public InetInterfaceLinkMode getConfiguredLinkMode(String interfaceName) {
        log.warn("getConfiguredLinkMode - called on dev system, returning null.");
        return null;
    }
    
    public List<InetInterfaceLinkMode> getSupportedLinkModes(String interfaceName) {
        log.warn("getSupportedLinkModes - called on dev system, returning null.");
        return null;
    }

    /**
     * With false here the base class's getSupportedLinkModes would list no modes, though this
     * class also overrides that method.
     */
    public boolean shouldLinkModeBeAvailable(InetInterfaceLinkMode linkMode) {
        log.warn("shouldLinkModeBeAvailable - called on dev system, returning false.");
        return false;
    }

    public boolean getInterfaceActive(String interfaceName) {
        log.warn("getInterfaceActive - called on dev system, returning true.");
        return true;
    }
    
	public void resetNetworkConfig() {
		// do nothing on dev machines
	}

	public void resetCardParameters() {
		// do nothing on dev machines
	}


}
