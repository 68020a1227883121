/*
 * Runs one programming job on its own thread, programming the job's slots in list order through
 * the black box and posting a message for each slot before and after. A slot that fails does not
 * stop the others.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.update.logging.UpdateLogger;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Programs the cards of one job, one after the other, and reports each slot to the logger.
 */
public class LiveupThread extends Thread {

	private static final Log log = LogFactory.getLog(LiveupThread.class);

	private final FPGAProgramJobData job;
	private final UpdateBlackBox blackBox;
	private final UpdateLogger logger;

	public LiveupThread(FPGAProgramJobData job, UpdateBlackBox blackBox, UpdateLogger logger) {
		super("Liveup " + job.headData.fileName);
		this.job = job;
		this.blackBox = blackBox;
		this.logger = logger;
	}

	public void run() {
		boolean success = true;
		try {
			for (FPGAProgramData card : job.progData) {
				// For example, package number 300 is shown as 0x12c.
				String number = "0x" + Integer.toHexString(job.headData.packageNumber);
				logger.setSlotMessage(card.slotNumber, "Upgrading to " + number + "...");
				try {
					blackBox.program(card.slotNumber, job.headData);
					logger.setSlotMessage(card.slotNumber, "Upgraded to " + number + ".");
				} catch (Exception e) {
					log.error("Could not program slot " + card.slotNumber, e);
					logger.setSlotMessage(card.slotNumber, "Upgrade to " + number + " FAILED.");
					success = false;
				}
			}
		} finally {
			// success is written before the volatile done, so a caller that sees done as true also
			// reads the final success. The finally block sets both even if the logger throws.
			job.success = success;
			job.done = true;
		}
	}
}
