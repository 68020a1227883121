/*
 * Applies head resolutions on KX hardware by running apply-resolution.sh once per head with the
 * head number, rotation and mode from X11HeadInfo, and records each command in a per-head file.
 * configUpdated picks the heads: all of them on the first update, later only changed heads, each
 * wrapped in a stop and start of its head service. saveConfigToHW pushes the system properties
 * file to the card with kxoutil.
 */
package com.briberia.adapter.vroom.proxy.mbeans.wallcontrol;

import com.briberia.adapter.vroom.ServicesManager;
import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.adapter.vroom.server.mbeans.XAdmin;
import com.briberia.commons.process.ProcessUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * KX Specific implementation of the wall control service.
 *
 */
public class KXWallControlService extends AbstractLinuxWallControlService {

    private static final Log log = LogFactory.getLog(KXWallControlService.class);
    
    /**
     * System property naming the base path for saved commands, with the head number appended; the
     * default is /etc/X11/lastConfig.
     */
    private static final String XORG_CURRENT_RESOLUTION_FILE = "com.briberia.adapter.vroom.lastX11Config";
    

    protected void resizeX11screens(List<X11HeadInfo> activeConfig) {
        for (X11HeadInfo x11Head: activeConfig) {
            resizeX(x11Head);
        }
    }
    
    /**
     * Maps degrees to xrandr names: 90 gives left, 270 gives right, and anything else, 0 and 180
     * included, gives normal; a non-numeric rotation throws NumberFormatException.
     */
    private String getXrandrRotation(X11HeadInfo display) {
    	String x11Rotation = display.getX11Rotation();
    	int rotationDegree = Integer.parseInt(x11Rotation);
    	
    	String xrandrRotation;
    	switch(rotationDegree) {
    	case 90:
    		xrandrRotation = "left";
    		break;
    	case 270:
    		xrandrRotation = "right";
    		break;
    	default:
    		xrandrRotation = "normal";
    	}
    	
    	return xrandrRotation;
    }
    
    private void resizeX(X11HeadInfo display){
        log.debug("resizeX(" + display + ")");
        try{
             
            // Head numbers are zero-based here but one-based for the script, so head 0 becomes
            // --head 1.
            String cmd = "apply-resolution.sh --head "+(display.getHeadNumber()+1)+" --rotate "+getXrandrRotation(display)+" --mode "+display.getMode();
            log.debug("resizeX on headNumber: "+display.getHeadNumber()+" executed : "+cmd);
            // A non-zero exit is only logged; the command is still saved below.
            if (ProcessUtil.loadProcess(cmd,"apply-resolution.sh")!=0){
                log.warn("failed native execution. [" + cmd + "]");
            }
            saveCurrentResolution(cmd, display.getHeadNumber());
            
        } catch (ArrayIndexOutOfBoundsException e) {
            log.error("headnumber is out of range " + display.getHeadNumber()); 
        }
    }
    
    private void saveCurrentResolution(String config,int headNumber) {
    	String fileName = System.getProperty(XORG_CURRENT_RESOLUTION_FILE,"/etc/X11/lastConfig");
    	
		try {
			// One file per head: head 2 with the default base writes /etc/X11/lastConfig2,
			// replacing the previous command.
			BufferedWriter out = new BufferedWriter(new FileWriter(fileName+headNumber));
			out.write(config);
			out.close();
		} catch (IOException e) {
			log.warn("cannot save current X11 settings.");
		}	
    }

    
    public void configUpdated(List<X11HeadInfo> previousConfig,List<X11HeadInfo> activeConfig) {
    	
        // On the first update every head is resized without stopping its service.
        if (previousConfig == null) {
            resizeX11screens(activeConfig);
        } else {
        	
            log.debug("head config change");

            for (int headNumber = 0 ; headNumber < activeConfig.size() ; headNumber++) {
                X11HeadInfo head = activeConfig.get(headNumber);
                X11HeadInfo previousHead = previousConfig.get(headNumber);
                // Changed heads are stopped before the resize and started after it; previousConfig
                // must be at least as long as activeConfig.
                if (!head.equals(previousHead)) {
                    stopHead(headNumber);
                    resizeX(head);
                    startHead(headNumber);
                }
            }
        }
    }
    

    
    
    public void saveConfigToHW() throws VroomException, IOException {

        String fileName = System.getProperty("com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
        if (fileName == null) {
            log.error("No node configuration file. Is com.briberia.executive.KXSYSTEM_PROPERTIES_FILE defined?");
            throw new IOException("Configuration file is not specified through property " +
                    "com.briberia.executive.KXSYSTEM_PROPERTIES_FILE");
        }
        
        String kxSystemPropertyLocationAbsolutePath = new File(fileName).getAbsolutePath();
        int slot = ServicesManager.getInstance().getOurSlot();

        String synchIPToHWCommand;
        //use the -l option when we are not on master and not in frame A
        if(!ServicesManager.getInstance().isMaster() && !XAdmin.isSlotInFrameA(slot)){
        	synchIPToHWCommand = "/bin/kxoutil -l -C " + kxSystemPropertyLocationAbsolutePath + "";
        }else{
        	 synchIPToHWCommand = "/bin/kxoutil -C " + kxSystemPropertyLocationAbsolutePath + "";
        }

        // A non-zero exit becomes a VroomException, so callers of updateSystemConfig see the
        // failure.
        int ret = ProcessUtil.loadProcess(synchIPToHWCommand, synchIPToHWCommand);

        if (ret != 0) { 
            log.error("failed native execution '" + synchIPToHWCommand + "' returned " + ret);
            throw new VroomException("Cannot synch IP config to hardware.");
        }
        log.info("card config updated with " + synchIPToHWCommand);

    }
    
    
    public void resetNetworkConfig() {
    	// do nothing here.
    }
    
    
    public void resetCardParameters() {
    	// do nothing here.
    }
 
 
}
