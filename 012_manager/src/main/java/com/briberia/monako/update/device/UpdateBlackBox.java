/*
 * Stand-in for the card programmer (the device that reads and writes the firmware flash of the
 * frame's cards over the backplane), which is not on this machine. The cards present are those
 * the DAQ sees; what each card's flash holds is kept as one file a slot, "slot<N>", in the
 * folder that the system property com.briberia.monako.update.device.flashPath names
 * (default /usr/local/k3/flash): the header of the package last programmed there.
 * Programming a card copies the package file there.
 */
package com.briberia.monako.update.device;

import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.update.logging.UpdateLogger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UpdateBlackBox {

	private static final Log log = LogFactory.getLog(UpdateBlackBox.class);

	public static final String FLASH_PATH = "com.briberia.monako.update.device.flashPath";

	private final File flashFolder = new File(System.getProperty(FLASH_PATH, "/usr/local/k3/flash"));

	/** Card model id of each present card, by hard slot id. */
	private Map<Integer, String> cards;

	/** The hard slot ids of the cards present now. */
	public Set<Integer> getCardPresence() throws DAQFactoryException, DAQException {
		return new TreeSet<Integer>(readCards().keySet());
	}

	private Map<Integer, String> readCards() throws DAQFactoryException, DAQException {
		Map<Integer, String> found = new HashMap<Integer, String>();
		DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
		for (Frame frame : daq.getEquipmentData().getCluster().getFrameArray()) {
			for (Slot slot : frame.getSlotArray()) {
				Card card = slot.getCard();
				if (card != null && slot.getHardSlotId() != null)
					found.put(slot.getHardSlotId(), card.getId());
			}
		}
		cards = found;
		return found;
	}

	/**
	 * Checks the packages against the cards present: each package goes to the cards of its card
	 * model whose flash holds another package number (or any, when forced).
	 *
	 * @return one job a package that has cards to program, or null when the check failed
	 */
	public ArrayList<FPGAProgramJobData> doCheck(String[] packageFiles, boolean force, boolean verbose, UpdateLogger logger) {
		ArrayList<FPGAProgramJobData> jobs = new ArrayList<FPGAProgramJobData>();
		try {
			Map<Integer, String> present = cards != null ? cards : readCards();
			for (String packageFile : packageFiles) {
				PackageHeaderData header = PackageHeaderData.read(packageFile);
				FPGAProgramJobData job = new FPGAProgramJobData(header);
				for (Map.Entry<Integer, String> card : new java.util.TreeMap<Integer, String>(present).entrySet()) {
					if (!header.cardId.equals(card.getValue()))
						continue;
					int current = getFlashedPackageNumber(card.getKey());
					if (verbose)
						log.info("Slot " + card.getKey() + " holds package " + current + ", " + packageFile + " is " + header.packageNumber);
					if (force || isUpgradeNeeded(current, header.packageNumber)) {
						job.progData.add(new FPGAProgramData(card.getKey(), current));
						if (logger != null)
							logger.setSlotMessage(card.getKey(), "Upgrade needed to 0x" + Integer.toHexString(header.packageNumber));
					}
				}
				if (!job.progData.isEmpty())
					jobs.add(job);
			}
			return jobs;
		} catch (Exception e) {
			log.error("Package check failed", e);
			return null;
		}
	}

	/** A card needs the package when its flash holds another package number, or none (-1). */
	public static boolean isUpgradeNeeded(int current, int packageNumber) {
		return current != packageNumber;
	}

	/** The package number in a slot's flash, -1 when it holds none that can be read. */
	public int getFlashedPackageNumber(int slot) {
		File flash = new File(flashFolder, "slot" + slot);
		if (!flash.isFile())
			return -1;
		try {
			return PackageHeaderData.read(flash.getPath()).packageNumber;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Writes the package into the slot's flash. */
	public void program(int slot, PackageHeaderData header) throws IOException {
		flashFolder.mkdirs();
		Files.copy(new File(header.fileName).toPath(), new File(flashFolder, "slot" + slot).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}

	/** Ends a job: tells its outcome. */
	public void complete(FPGAProgramJobData job) {
		log.info("Package " + job.headData.fileName + (job.success ? " programmed" : " FAILED") + " on " + job.progData.size() + " card(s)");
	}

	/** Forgets the cards read, so the next check reads them again. */
	public void cleanup() {
		cards = null;
	}
}
