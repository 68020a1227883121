package com.briberia.monako.update.manager;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.commons.timer.DebouncingTimer;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.update.device.FPGAProgramData;
import com.briberia.monako.update.device.FPGAProgramJobData;
import com.briberia.monako.update.device.LiveupThread;
import com.briberia.monako.update.device.UpdateBlackBox;
import com.briberia.monako.update.device.UpdateBlackBoxThreaded;
import com.briberia.monako.update.manager.client.UpdateDashboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FirmwareAutoUpdateManager {

	private static final Log log = LogFactory.getLog(FirmwareAutoUpdateManager.class);
	
	// 5sec delay before starting to check/upgrade the cards firmware
	private static final long DEBOUNCING_TIME = 5000; 
	
	// This timer will be used to delay the execution of the card checking thread.
	private DebouncingTimer updateDebouncingTimer = new DebouncingTimer(new FirmwareUpdateDelayTask(), DEBOUNCING_TIME);

	// The Firmware update is run by a Thread. It will sit in a wait state until a card presence change is triggered.
	private FirmwareUpdateThread firmwareUpdateThread = new FirmwareUpdateThread();
				
	// The update dashboard proxy to the real UpdateDashboard process.
	private final UpdateDashboardProxy updateDashboardProxy;
	
	// Firmware package file names.
	private final String[] normalPacFileNames;
	
	// Safemode package file names.
	private final String[] safemodePacFileNames;
	
	// Current local slot number, adjusted depending on the frame id.
	private final int currentSlot;
	
	// A timestamp marking the last card presence state change.
	private volatile long lastCardStateChange;
	
	public FirmwareAutoUpdateManager(UpdateDashboardProxy updateDashboardProxy)
	{
		this.updateDashboardProxy = updateDashboardProxy;
		
		this.normalPacFileNames = UpdateHelper.getFiles("/usr/local/k3/fw_packages");
		this.safemodePacFileNames = UpdateHelper.getFiles("/usr/local/k3/dotpac_factory");
		
		// Get our slot id
		int slot = NativeSupport.getOurSlotId();
		
		// On frame ids 5 and 7, our slotNumber is always 1
		if (NativeSupport.getOurFrameId() == 5 ||
				NativeSupport.getOurFrameId() == 7)
		{
			slot = 1;
		}
		// This value is compared with job slot numbers to decide whether the system must reboot
		// after an upgrade.
		currentSlot = slot;
		
		// Publish the local slot number as a system property
		System.setProperty("com.briberia.liveupdate.slotNumber", "" + this.currentSlot);
		
		// The thread starts right away but blocks in join() until the dashboard registers.
		this.firmwareUpdateThread.start();
	}
	
	// This method is called when a card presence state change occurs (card added).
	public synchronized void cardAdded(int slotNumber) {

		// Skip firmware checks on development systems.
		if (NativeInfo.isDevelopmentSystem())
			return;
		
		// The timestamp is stored before rescheduling so the update thread can tell, after taking
		// the lock, whether this change is less than DEBOUNCING_TIME old.
		this.lastCardStateChange = System.currentTimeMillis();
		this.updateDebouncingTimer.delayExecution();
	}
	
	// This method is called when a card presence state change occurs (card removed).
	public synchronized void cardRemoved(int slotNumber) {

		// Skip firmware checks on development systems.
		if (NativeInfo.isDevelopmentSystem())
			return;
		
		this.lastCardStateChange = System.currentTimeMillis();
		this.updateDebouncingTimer.delayExecution();
	}

	// Internal flag to keep track if we have to re-trigger a card/firmware check.
	private boolean checkFirmware = false;
	
	// This class is scheduled to run on a DebouncingTimer
	// It will simply notify the FirmwareUpdateThread Thread that
	// it can start checking if an automatic update is needed.
	private class FirmwareUpdateDelayTask extends TimerTask 
	{
		public void run() {
			synchronized (firmwareUpdateThread) {
				firmwareUpdateThread.notifyAll();
				// The flag is set while holding the monitor, so a notify that arrives when nobody
				// is waiting still triggers a check on the thread's next pass.
				checkFirmware = true;
			}
		}
	}
	
	// This Thread will sit waiting for a signal marking a possible card presence change.
	// It will then check if a Firmware upgrade is needed and can proceed.
	private class FirmwareUpdateThread extends Thread 
	{
		public FirmwareUpdateThread() 
		{
			super("FirmwareUpdateThread");
		}
		
		public void run()
		{
			for (;;)	
			{
				// Wait until the UpdateDashboard is registered with the proxy.
				updateDashboardProxy.join();
				
				// Wait until a card presence change is detected.
				try {
					// The flag is read and cleared under the same monitor the timer task uses, so
					// a signal sent while this thread is busy with an update is not lost: the next
					// pass skips the wait and checks at once.
					synchronized (firmwareUpdateThread) {
						if (!checkFirmware)
							firmwareUpdateThread.wait();
						checkFirmware = false;
					}
				} catch (InterruptedException ie) {
					log.error("Error in FirmwareUpdateThread", ie);
				}
				
				// These are declared outside the try because the finally block and the reboot
				// check read them.
				UpdateBlackBox update = null;
				boolean needToReleaseLock = false;
				boolean rebootCurrentSlot = false;
				// Every continue below still runs the finally block, so the lock is released and
				// the black box cleaned up on each early exit.
				try {
					log.debug("FW update check triggered, will check legacy card presence on Expansion frame.");
					try {
						update = new UpdateBlackBox();
						
						// Take a snapshot of the current card presence state from Shared Memory.
						Set<Integer> sharedMemoryCardPresence = update.getCardPresence();
						
						// This and the duplicate-IP check run before the lock is taken, so either
						// one aborts the pass without blocking other updaters.
						boolean legacyKXOPresent = checkLegacyKXOCardPresenceInFrameB(sharedMemoryCardPresence);
						if (legacyKXOPresent)
						{
							log.warn("Legacy (<3.00) KXO are present in FrameB. We cannot proceed with Firmware upgrade.");
							// The message is rendered as HTML, so '<' is written as an entity.
							updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Firmware upgrade cannot proceed until legacy KXO (&lt;3.00) are removed from frame B.");
							continue;
						}
					} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
						log.fatal("Aborting FW update, error detecting card presence from frame B.", e);
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Card presence from frame B could not be verified.");
						continue;
					}
					
					log.debug("Will check for duplicate ips.");
					try {
						DuplicateIPManager.checkDuplicateIpInFrame();
					} catch (DuplicateIPManager.DuplicateIpException e) {
						log.fatal("Aborting FW update, some KXO have a duplicate ip.");
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Duplicate Ip has been detected. We cannot continue checking the Firmware version.");
						continue;
					}
					
					log.debug("FW update check triggered, will acquire lock.");
					
					// Try to acquire the Firmware update lock
					needToReleaseLock = true;
					// The flag is set before the call, so the finally block calls release even if
					// the acquire throws.
					UpdateLockManager.getUpdateLockManager().acquireFWUpdateLock("FirmwareAutoUpdateManager");
					log.debug("FW update, lock acquired.");
					// Reset the Dashboard state
					updateDashboardProxy.clearGlobalMessage();
					// Messages set by the pre-lock checks stay visible only when those checks
					// abort. Otherwise they are wiped here.
					updateDashboardProxy.clearAllSlot();
					
					// Enters a critical section
					synchronized (firmwareUpdateThread) {
						
						// Check if checkFirmware is true, OR if the last card state change happened less than DEBOUNCING_TIME ago.
						if (checkFirmware || System.currentTimeMillis() - lastCardStateChange < DEBOUNCING_TIME) 
						{
							// A card changed while the lock was being taken. For example, a change
							// stamped 3000 ms before this point gives 3000 < 5000, so this pass is
							// dropped and the timer is rescheduled to run a fresh check later.
							log.debug("FW update, card presence state has changed since we took the lock. Will wait a bit.");
							updateDebouncingTimer.delayExecution();
							continue;
						}

						// Current card presence is OK, we can proceed with the Firmware update check.
					}
					
					// We need a new BlackBox everytime
					update.cleanup();
					update = null;
					update = new UpdateBlackBox();
					
					// Check which cards need a firmware upgrade.
					@SuppressWarnings("unchecked")
					ArrayList<FPGAProgramJobData> jobs = update.doCheck(normalPacFileNames, false, false, null);
					
					// Null means the check itself failed, as opposed to an empty job list.
					if (jobs == null) 
					{
						log.fatal("Aborting FW update, update.doCheck returned null jobs.");
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "The current firmware version could not be verified.");
						continue;
					}
					
					boolean fwUpgradeFiltered;
					try {
						// Take a snapshot of the current card presence state from Shared Memory.
						Set<Integer> sharedMemoryCardPresence = update.getCardPresence();
						
						// Filtering happens before counting, so slots removed here get no "Upgrade
						// needed" message and cannot set currentSlotUpdated.
						fwUpgradeFiltered = filterJobsForLegacyCardsInFrameB(jobs, sharedMemoryCardPresence);
					} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
						log.fatal("Aborting FW update, error detecting card presence from frame B.", e);
						updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "Card presence from frame B could not be verified.");
						continue;
					}
					
					if (log.isInfoEnabled())
						log.info("FW update, " + jobs.size() + " jobs.");

					// Let's see if there are slots needing upgrade
					// 1st loop over the jobs.
					boolean updateNeeded = false;
					// Set when any remaining slot to upgrade is the local slot. The reboot then
					// happens at the end of the pass.
					boolean currentSlotUpdated = false;
					for (int i = 0; i < jobs.size(); ++i) 
					{
						// Get the job associated with this package file.
						FPGAProgramJobData job = jobs.get(i);
						for (int j = 0; j < job.progData.size(); ++j) 
						{
							// If we end up here, it means that the check job associated with job has found a slot needing upgrade.
							final FPGAProgramData card = job.progData.get(j);
							// The package number is shown in hex, e.g. 300 becomes "0x12c".
							updateDashboardProxy.setSlotMessage(card.slotNumber, "Upgrade needed to 0x" + Integer.toHexString(job.headData.packageNumber));
							updateNeeded = true;
							log.warn("FW update needed on slot " + card.slotNumber);
							
							// Check if current slot will be upgraded, if yes cards will have to be rebooted once the upgrade is completed.
							if (card.slotNumber == currentSlot)
								currentSlotUpdated = true;
						}
					}
					
					if (updateNeeded) { // Firmware upgrade needed

						log.debug("FW update asking for confirmation.");
						updateDashboardProxy.setGlobalMessage("Upgrade needed on the system", "A firmware upgrade is needed. Note that upgrading the firmware can take up to 25 minutes and cards will be rebooted afterward.<br><br>The following cards will be upgraded:");
						// On refusal nothing is started. Only another card presence change
						// triggers a new check.
						if (!updateDashboardProxy.notifyOfUpgrade())
						{
							log.warn("FW update denied. The firmware is not up to date with the current software version.");
							updateDashboardProxy.upgradeAborted();
							updateDashboardProxy.clearAllSlot();
							updateDashboardProxy.setGlobalMessage(red("WARNING: System is not up to date"), red("Firmware is not up to date.") + "<br>It is recommended to upgrade the firmware as soon as possible.<br>Re-insert any card into the system to trigger another firmware verification.");
							continue;
						} else
							log.warn("FW update starting.");
						
						updateDashboardProxy.setGlobalMessage("<table><tr>" + UpdateDashboard.waitImg + "<td>&nbsp;Upgrade in progress...</td></tr></table>", "A firmware upgrade is in progress: " + red("Do not reboot the system") + "<br><br>Note that upgrading the firmware can take up to 25 minutes and cards will be automatically rebooted afterward.");
						// Start the upgrade, one thread per job
						for (int i = 0; i < jobs.size(); ++i) 
						{
							final FPGAProgramJobData job = jobs.get(i);
							job.done = false;
							final LiveupThread t = new LiveupThread(job, update, updateDashboardProxy);
							t.start();
						}
						
						// We start the upgrade, jobs will be filled/work in progress/completed when done.
						while (true) {
							
							// Polled every 2 s. An interrupt leaves the loop early, but every job
							// is still completed below.
							if (UpdateBlackBoxThreaded.areWeFinished(jobs)) {
								boolean success = UpdateBlackBoxThreaded.isSucessfull(jobs);
								final String msg = "Upgrade " + (success ? "ended successfully." : "FAILED.");
								if (log.isWarnEnabled())
									log.warn(msg);
								updateDashboardProxy.setGlobalMessage(msg);
								break;
							}
							// We re-check if we're finished every 2s.
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								break;
							}
						}
						
						if (jobs != null) {
							for (int i = 0; i < jobs.size(); ++i) {
								FPGAProgramJobData job = jobs.get(i);
								update.complete(job);
							}
						}
	
						// Wait 10 sec before finishing
						try {
							// The final result message stays on screen for 10 s before the dialog
							// may be hidden.
							Thread.sleep(10000);
						} catch (InterruptedException e) {
						}
						
						// Close dialog
						if (!fwUpgradeFiltered)
							updateDashboardProxy.setVisible(false);

						// At the end of the Firmware upgrade, if current slot is involved, we must reboot the system.
						if (currentSlotUpdated)
							rebootCurrentSlot = true;
					} 
					else 
					{
						// A safemode check runs only when no firmware upgrade was needed, so one
						// pass never upgrades both.
						log.info("No firmware upgrade needed, will check safemodes.");
						
						// We need a new BlackBox everytime.
						update.cleanup();
						update = null;
						update = new UpdateBlackBox();
						
						// We didn't need a Firmware upgrade, so now let's check for safemode updates.
						jobs = update.doCheck(safemodePacFileNames, false, false, null);

						if (jobs == null) 
						{
							log.fatal("Aborting Safemode update, update.doCheck returned null jobs.");
							updateDashboardProxy.setGlobalMessage(red("Error during safemode upgrade."), "The current safemode version could not be verified.");
							continue;
						}

						boolean safemodeUpgradeFiltered;
						try {
							// Take a snapshot of the current card presence state from Shared Memory.
							Set<Integer> sharedMemoryCardPresence = update.getCardPresence();

							safemodeUpgradeFiltered = filterJobsForLegacyCardsInFrameB(jobs, sharedMemoryCardPresence);
						} catch (FrameBPhysicalCardPresenceManager.UnknownPresenceStateException e) {
							log.fatal("Aborting Safemode update, error detecting card presence from frame B.", e);
							updateDashboardProxy.setGlobalMessage(red("Error during safemode upgrade."), "Card presence from frame B could not be verified.");
							continue;
						}
						
						if (log.isInfoEnabled())
							log.info("Safemode update, " + jobs.size() + " jobs.");

						// Let's see if there are slots needing upgrade
						// 1st loop over the jobs.
						updateNeeded = false;
						currentSlotUpdated = false;
						for (int i = 0; i < jobs.size(); ++i) 
						{
							// Get the job associated with this package file.
							FPGAProgramJobData job = jobs.get(i);
							
							for (int j = 0; j < job.progData.size(); ++j) 
							{
								// If we end up here, it means that the check job associated with job has found a slot needing upgrade.
								final FPGAProgramData card = job.progData.get(j);
								updateDashboardProxy.setSlotMessage(card.slotNumber, "Upgrade needed to 0x" + Integer.toHexString(job.headData.packageNumber));
								updateNeeded = true;
								log.warn("Safemode update needed on slot " + card.slotNumber);
								
								// Check if current slot will be upgraded, if yes cards will have to be rebooted once the upgrade is completed.
								if (card.slotNumber == currentSlot)
									currentSlotUpdated = true;
							}
						}
						
						// Nothing to do. The dialog is hidden only when no slot was filtered in
						// either check.
						if (!updateNeeded) {
							// Everything is up to date and no dialog was shown...
							log.info("Safemode is up to date");
							
							// Hide the dialog only if it's not supposed to show up.
							if (!fwUpgradeFiltered && !safemodeUpgradeFiltered) {
								updateDashboardProxy.clearAllSlot();
								updateDashboardProxy.clearGlobalMessage();
								updateDashboardProxy.setVisible(false);
								log.info("No safemode upgrade needed.");
							}
							continue;
						}
						
						log.debug("Safemode update asking for confirmation.");
						updateDashboardProxy.setGlobalMessage("Upgrade needed on the system", "A safemode upgrade is needed. Note that upgrading the safemode can take up to 5 minutes and cards will be rebooted afterward.<br><br>The following cards will be upgraded:");
						if (!updateDashboardProxy.notifyOfUpgrade()) {
							log.warn("Safemode update denied. The safemode is not up to date with the current software version.");
							updateDashboardProxy.upgradeAborted();
							updateDashboardProxy.clearAllSlot();
							updateDashboardProxy.setGlobalMessage(red("WARNING: System is not up to date"), red("Safemode is not up to date.") + "<br>It is recommended to upgrade the safemode as soon as possible.<br>Re-insert any card into the system to trigger another safemode verification.");
							continue;
						} else
							log.warn("Safemode update starting.");
						
						updateDashboardProxy.setGlobalMessage("<table><tr>" + UpdateDashboard.waitImg + "<td>&nbsp;Upgrade in progress...</td></tr></table>", "A safemode upgrade is in progress: " + red("Do not reboot the system") + "<br><br>Note that upgrading the safemode can take up to 5 minutes and cards will be automatically rebooted afterward.");

						// Start the upgrade, one thread per job
						for (int i = 0; i < jobs.size(); ++i) 
						{
							final FPGAProgramJobData job = jobs.get(i);
							job.done = false;
							final LiveupThread t = new LiveupThread(job, update, updateDashboardProxy);
							t.start();
						}
						
						// We start the upgrade, jobs will be filled/work in progress/completed when done.
						while (true) {
							
							if (UpdateBlackBoxThreaded.areWeFinished(jobs)) {
								boolean success = UpdateBlackBoxThreaded.isSucessfull(jobs);
								final String msg = "Upgrade " + (success ? "ended successfully." : "FAILED.");
								if (log.isWarnEnabled())
									log.warn(msg);
								updateDashboardProxy.setGlobalMessage(msg);
								break;
							}
							// We re-check if we're finished every 2s.
							try {
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								break;
							}
						}
						
						if (jobs != null) {
							for (int i = 0; i < jobs.size(); ++i) {
								FPGAProgramJobData job = jobs.get(i);
								update.complete(job);
							}
						}
						
						// Wait 10 sec before finishing
						try {
							Thread.sleep(10000);
						} catch (InterruptedException e) {}

						// Hide the dialog if it's not supposed to show up.
						if (!fwUpgradeFiltered && !safemodeUpgradeFiltered)
							updateDashboardProxy.setVisible(false);
						
						// At the end of the Firmware upgrade, if current slot is involved, we must reboot the system.
						if (currentSlotUpdated)
							rebootCurrentSlot = true;
					}
				} catch (Exception ex) {
					// Any other failure ends this pass. The next card presence change retriggers a
					// check.
					log.warn("Could not complete a FirmwareUpgrade. Will retry on next frame card state change.", ex);
					
					updateDashboardProxy.setGlobalMessage(red("Error during firmware upgrade."), "The current firmware version could not be verified.");
						
				} finally {
					log.info("Firmware auto-update check/update ended.");
					
					// Release the Firmware update lock.
					if (needToReleaseLock) {
						UpdateLockManager.getUpdateLockManager().releaseFWUpdateLock("FirmwareAutoUpdateManager");
						log.debug("FW Update, lock released");
					}
					
					if (update != null) {
						update.cleanup();
					}
				}
				// The reboot is checked only after the finally block, so the lock is released and
				// the black box cleaned up before init is asked to go to runlevel 6. This reboots
				// the whole system, not just one card.
				if (rebootCurrentSlot) {
					log.info("Reboot current slot");
					ProcessUtil.loadProcess("/sbin/init 6", "kod");
				}
			}
		}
		
		/**
		 * The text is not escaped. Callers pass HTML-ready text, e.g. "&lt;3.00".
		 */
		private String red(String s) {
			return "<b><FONT color=\"red\">" + s + "</FONT></b>";
		}
	}

	/**
	 * Removes from the jobs the slots of Expansion frame (frame B) cards that
	 * are physically present but missing from the Shared Memory card presence,
	 * together with the matching frame A slot (hardSlotID - 16).
	 * @param jobs
	 * @param sharedMemoryCardPresence
	 * @return true if any job was filtered
	 * @throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException
	 */
	private boolean filterJobsForLegacyCardsInFrameB(
			ArrayList<FPGAProgramJobData> jobs, Set<Integer> sharedMemoryCardPresence)
			throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException {

		boolean jobFiltered = false;
		
		Set<Integer> frameBPhysicalPresence = FrameBPhysicalCardPresenceManager.getElectricalPresences();
		for (int hardSlotID : frameBPhysicalPresence) 
		{
			if (!sharedMemoryCardPresence.contains(hardSlotID))
			{
				// A frame B slot pairs with the frame A slot 16 lower, e.g. 26 with 10. Both are
				// removed from every job, and both get a dashboard message.
				updateDashboardProxy.setSlotMessage(hardSlotID - 16, "Cannot upgrade card in this slot (if any). Please remove card from " + UpdateDashboard.getSlotPrefix("3", hardSlotID ) + ".");
				updateDashboardProxy.setSlotMessage(hardSlotID, "Cannot upgrade card in this slot. Move card to frame A or swap with card in Frame A.<br>Upgrade will proceed after current upgrade.");
				
				for (FPGAProgramJobData job : jobs) {	
					
					for (Iterator<FPGAProgramData> slots = job.progData.iterator() ; slots.hasNext() ;)	 
					{
						FPGAProgramData jobSlot = slots.next();
						
						if ((jobSlot.slotNumber == hardSlotID) ||
							(jobSlot.slotNumber == hardSlotID - 16))
						{
							// Removal goes through the iterator so the walk over progData stays
							// valid after an entry is dropped.
							slots.remove();
							jobFiltered = true;
						}
					}
				}
			}
		}
		// True only when a job entry was actually removed. A missing card that no job references
		// still gets messages but leaves this false.
		return jobFiltered;
	}

	/**
	 * Compares the physical card presence in Frame B with the Shared Memory
	 * card presence for the KXO slots. A KXO slot that is physically present
	 * but missing from Shared Memory is flagged on the dashboard.
	 * 
	 * @param sharedMemoryCardPresence
	 * @return true if at least one such KXO was found
	 * @throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException
	 */
	private boolean checkLegacyKXOCardPresenceInFrameB(Set<Integer> sharedMemoryCardPresence) throws FrameBPhysicalCardPresenceManager.UnknownPresenceStateException {
	
		boolean legacyKXOPresent = false;
		
		Set<Integer> frameBPhysicalPresence = FrameBPhysicalCardPresenceManager.getElectricalPresences();
		for (int hardSlotID : frameBPhysicalPresence) 
		{
			// 26-29 are the slots 10-13 plus 16, matching the frame A/B pairing used in the
			// filter.
			if ((hardSlotID >= 10 && hardSlotID <= 13) || 
					(hardSlotID >= 26 && hardSlotID <= 29)) // KXO slots
			{
				if (!sharedMemoryCardPresence.contains(hardSlotID)) 
				{
					// physical presence is not what we should be expecting from SharedMemory
					updateDashboardProxy.setSlotMessage(hardSlotID, "Cannot continue the upgrade until card in this slot is moved to frame A.");
					legacyKXOPresent = true;
				}
			}
		}
		return legacyKXOPresent;
	}
}
