/*
 * Runs a USB software update on the card in the current slot of an AXO frame. It reads its
 * settings from system properties and exits with status 1 if the root path or slot number is
 * missing or the frame model is not "6". It then deploys the update client, takes the general
 * update lock, checks the installed version, asks the dashboard to confirm unless the upgrade is
 * forced, and runs and joins the software update. Every path that leaves the first locked block
 * releases the lock and exits with 0, except success. On success it stops the outer script, waits
 * for reboot, takes the lock again, and either reboots the card itself or exits with 36.
 */
package com.briberia.monako.update.manager;

import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Top level application for AXO USB update.
 * Provides the user with an interface over the {@link UpdateDashboard}.
 *
 */
public class AXOUSBUpdateManager {
	
	/**
	 * Name of the system property that holds the update root path; its value is handed to
	 * AXOCardInfo.
	 */
	public static final String UPDATE_ROOT_PATH = "com.briberia.monako.update.rootPath";

	private static final Log log = LogFactory.getLog(AXOUSBUpdateManager.class);

	public static void main(String[] args) {
		String rootPath = System.getProperty(UPDATE_ROOT_PATH);
		if(rootPath==null) {
			System.err.println(UPDATE_ROOT_PATH+" not set.");
			System.exit(1);
		}
		
		String frameID = System.getProperty("com.briberia.monako.konnector.FrameModelId");
		if(frameID==null) {
			throw new RuntimeException("Could not get frameID. Is 'com.briberia.monako.konnector.FrameModelId' set?");
		} 
		if(!frameID.equals("6")) {
			System.err.println("AXOUSBUpdateManager can only be started on AXO board (frame model 6), whereas the current frame model is " + frameID);
			System.exit(1);
		} 
		
		String slotVal = System.getProperty("com.briberia.liveupdate.slotNumber");
		if(slotVal==null) {
			System.err.println("com.briberia.liveupdate.slotNumber not set.");
			System.exit(1);			
		} 
		// Throws NumberFormatException if the property is not a decimal integer.
		int currentSlot = Integer.parseInt(slotVal);
		String newKXSVersion = System.getProperty("com.briberia.monako.update.newKXSVersion"); 
		boolean forcedUpgrade = false;
		// Only a first argument of exactly "forced" skips the version check outcome and the user
		// confirmation.
		if (args.length > 0 && args[0].equals("forced")) {
			forcedUpgrade = true;
		}

		if(log.isDebugEnabled())
			log.debug("AXOUSBUpdateManager started with root path '"+rootPath+"' and KXS version '"+newKXSVersion+"'");
		
		UpdateDashboardProxy dashboard = new UpdateDashboardProxy(8087, 75000);

		boolean upgradeNeeded = false;
		
		AXOCardInfo card = new AXOCardInfo(currentSlot, rootPath, dashboard);

		try {
			// Errors are only logged so the run goes on; the matching joinDeployUpdateClient is
			// called once the lock is held.
			card.deployUpdateClient();
		} catch (CardInfo.OperationFailed e) {
			log.error("Error on slot "+card.getSlot(), e);
		} 
		
		int exitValue = 0;
		boolean reboot = false;
		
		boolean exitInFinally = true;
		try {
			UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLock(
					"AXOUSBUpdateManager");
		} catch (UpdateLockManager.LockNotAvailable e1) {
			log.fatal("Could not get general update lock");
			// Returns before either try/finally, so no lock is released and no System.exit is
			// called here.
			return;
		}
		try {
			try {
				card.joinDeployUpdateClient();
				if(card.isCardPresent())
					dashboard.addCard(card.getHostname());
			} catch (CardInfo.OperationFailed e) {
				log.error("Error on slot "+card.getSlot(), e);
			}
			
			dashboard.join();	
						
			// first, verify if a software upgrade is needed
			
			dashboard.setGlobalMessage( "<table><tr>" + UpdateDashboard.waitImg + 
					"<td>&nbsp;Verifying software version...</td></tr></table>", 
					"Verifying if current software version is '"+newKXSVersion+"'<br>"+
					"This should take less than one minute, please do not remove the USB stick."
			);
			
			card.startSoftwareCheck(newKXSVersion);
			
			// An absent card never counts as needing an upgrade.
			if(card.isCardPresent() && card.isSoftwareUpdateNeeded())
				upgradeNeeded = true;
			
			// The return below still runs the finally block, which releases the lock and exits
			// with status 0 once the message has shown for 10 seconds.
			if(!upgradeNeeded && !forcedUpgrade) {
				log.info("The system is up to date.");
				dashboard.setGlobalMessage("The system is up to date.");
				try {Thread.sleep(10000);} catch (InterruptedException e1) {}
				dashboard.setVisible(false);
				return;  
			} else {
				// A forced upgrade goes on even when no dashboard is connected.
				if(!dashboard.hasDashboards() && !forcedUpgrade) {
					log.fatal("Could not connect to any dashboards, aborting update");
					
					return;
				}
				
				dashboard.clearAllSlot();
				dashboard.setGlobalMessage( "Upgrade needed on the system", 
						"Your system needs to be upgraded:");
									
				if(card.isUpgradeNeeded()||forcedUpgrade)
					dashboard.setSlotMessage(card.getSlot(), 
							"<td>will be upgraded to:</td>"+card.getDetailedUpgradeString());		
								
				if(!forcedUpgrade){
					// A false answer, meaning the user declined, ends the run through the finally
					// block with status 0.
					if(!dashboard.notifyOfUpgrade()) {
						dashboard.upgradeAborted();
						dashboard.setVisible(false);
						log.warn("Upgrade aborted by client");
						
						
						return;
					}
				}
				dashboard.clearAllSlot();
				dashboard.setGlobalMessage(  
						"Software upgrade in progress, please wait.&nbsp;"+
						red("DO NOT REMOVE USB DRIVE."), 
						"Upgrading software to <b>"+newKXSVersion+"</b>");
			
				boolean softwareUpdateFailed = false;
				
		        // The join below uses the same condition, so it is tried even after updateSoftware
		        // failed; a failure in either step sets the flag.
		        if (card.isCardPresent() && (forcedUpgrade || card.isSoftwareUpdateNeeded())) {
		            try {
		                log.info("Updating software on slot "+card.getSlot());
		                card.updateSoftware();
		            } catch (CardInfo.OperationFailed e) {
		            	softwareUpdateFailed = true;
		                log.error("Updating software on slot "+card.getSlot()+" failed.");
		                dashboard.setSlotMessage(card.getSlot(),
		                        red("Software upgrade failed."));
		            }
		        }
		
		        if (card.isCardPresent() && (forcedUpgrade || card.isSoftwareUpdateNeeded())) {
		            try {
		                card.joinSoftwareUpdate();
		            } catch (CardInfo.OperationFailed e) {
		            	softwareUpdateFailed = true;
		                log.error("Updating software on slot "+card.getSlot()+" failed.");
		                dashboard.setSlotMessage(card.getSlot(), 
		                		red("Software upgrade failed."));
		            }
		        }
		        
		        // After a failure the message stays for 10 seconds, then the finally block exits
		        // with exitValue, which is still 0.
		        if(softwareUpdateFailed) {
					dashboard.setGlobalMessage(
						red("Upgrade failed"), 
						red("A software upgrade could not be successfully completed") + ", see below:"
					);
					try {Thread.sleep(10000);} catch (InterruptedException e1) {}
				
					return; 
				}

				log.warn("Upgraded finished, ending the script to release resources...");
				dashboard.clearAllSlot();
		        dashboard.setGlobalMessage("Upgrade completed successfully.");
				// True only if the stop script could be started and waited for, so the card
				// reboots itself later only in that case.
				reboot = endOuterScript();
		        // With this false, the finally block only releases the lock, and control falls
		        // through to the second pass.
		        exitInFinally = false; // the exit happens after the second pass below
			}
		} finally {
			UpdateLockManager.getUpdateLockManager().releaseUpdateLock("AXOUSBUpdateManager");	
			if(exitInFinally) 
				System.exit(exitValue);
		}
		// Reacquire the general update lock before rebooting the current card.
		// endOuterScript should have performed a stop.
		
		dashboard.waitForReboot();

		try {
			UpdateLockManager.getUpdateLockManager().checkAndAcquireUpdateLock(
					"AXOUSBUpdateManager - pass 2");
		} catch (UpdateLockManager.LockNotAvailable e1) {
			log.fatal("Could not get general update lock");
			return;
		}
		
		try {
			// When reboot is false, no reboot is attempted here and the process exits with 36
			// instead of 0.
			if (card.isRebootNeeded()) {
		        log.warn("Rebooting current card.");
		        dashboard.setSlotMessage(card.getSlot(), "Upgrade completed successfully, rebooting...");
		        if(reboot) {
		        	try {
						card.reboot();
					} catch (CardInfo.OperationFailed e) {
						log.warn("Could not reboot our own card, and it is too late to delegate this to our script.", e);
					}
		        } else {
					exitValue = 36;
		        }
			}

			dashboard.clearAllSlot();
			dashboard.clearGlobalMessage();
			dashboard.setVisible(false);
		} finally {
			UpdateLockManager.getUpdateLockManager().releaseUpdateLock("AXOUSBUpdateManager - pass 2");
			// Exits with 0 or 36, whether or not the block above threw.
			System.exit(exitValue);
		}
							
	}
	
	/**
	 * Wraps the text in bold red HTML for the dashboard messages.
	 */
	private static String red(String s) {
		return "<b><FONT color=\"red\">"+s+"</FONT></b>";
	}
	
	/**
	 * Calls the axoupdate.sh script with "stop", then waits a few seconds.
	 * @return false if the script could not be called, true otherwise
	 */
	private static boolean endOuterScript() {
		// Finds axoupdate.sh on the system class path and runs it with "stop", discarding its
		// output and ignoring its exit code; waitFor blocks until it ends. The 5-second sleep runs
		// on every path, and an interrupt during it is ignored.
		boolean rebootOwn = true;
		try {
			URL url = ClassLoader.getSystemClassLoader().getResource(
				"axoupdate.sh");
			Process axoupdate = new ProcessBuilder(url.getFile(), "stop").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			axoupdate.waitFor();
		} catch (InterruptedException e) {
			log.warn("Could not call stop on our axoupdate script.", e);
			rebootOwn = false;
		} catch (IOException e) {
			log.warn("Could not call stop on our axoupdate script.", e);
			rebootOwn = false;
		}

		try {Thread.sleep(5000);} catch (InterruptedException e) {} 
		
		return rebootOwn;
	}

}
