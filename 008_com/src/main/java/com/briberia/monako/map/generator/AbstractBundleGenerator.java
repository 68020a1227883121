package com.briberia.monako.map.generator;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InvalidCardException;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for the bundle generators: builds a configuration per frame with cards inserted, and opens
 * the output files.
 */
public abstract class AbstractBundleGenerator
{
	private static Log log = LogFactory.getLog(AbstractBundleGenerator.class);

	/**
	 * Make a configuration for the given frame and insert, in each slot, a card of the first card type the slot accepts.
	 * @param frameId identifier of the frame to create
	 * @return a new configuration with the inserted cards.
	 */
	protected EquipmentPhysicalConfiguration load(String frameId)
	{
		EquipmentPhysicalConfiguration config = new EquipmentPhysicalConfiguration(frameId,"miranda.monako.daq://local");
		ClusterTable clusterTable = config.getClusterTable();
		FrameTable[] frameTables = clusterTable.getFrameTables();
		for (FrameTable frameTable : frameTables) {
			SlotBlock[] slotBlocks = frameTable.getSlotArray();
			if (slotBlocks != null && slotBlocks.length > 0) {
				for (SlotBlock slotBlock : slotBlocks) {
					List<?> cardModels = slotBlock.getSlot().getCardTypes();
					if (cardModels != null && cardModels.size() > 0) {
						// Only the first card type the slot accepts is used. A slot with a null or
						// empty type list is left empty.
						CardType model = (CardType) cardModels.get(0);
						// The model is keyed by the card type's numerical id as a string, with
						// both version numbers set to zero.
						DeviceModel deviceModel = DeviceModel.newModel(Integer.toString(model.getNumericalId()), (short) 0, (short) 0);
						try {
							config.insertCard(frameTable.getFrame().getId(), slotBlock.getSlot().getId(), deviceModel);
						} catch (IllegalArgumentException ex) {
							log.error("Unable to insert card ",ex);
						} catch (InvalidCardException ex) {
							log.error("Unable to insert card ",ex);
						}
					}
				}
			}
		}
		return config;
	}

	protected File createBundleDir(String dest)
	{
		// dest is joined without a separator, so it must be empty or end with one. For example,
		// "out/" gives out/com/briberia/monako/bundles/generated/, and "" gives a path relative to
		// the working directory.
		final String BUNDLE_DIR = dest +"com"+ File.separator + "briberia" + File.separator + "monako" + File.separator + "bundles" + File.separator + "generated" + File.separator;
		File file = new File(BUNDLE_DIR);
		if (!file.isDirectory()) file.mkdirs();
		return file;
	}

	/**
	 * Create a new print stream. Open a new file (<code>dir</code> + <code>separator</code> + <code>fileName</code>), open a new file output stream to write to this file and returns a new print stream to the new file output stream.
	 * @param dir parent directory of the file
	 * @param fileName name of the file
	 * @return a new PrintStream instance.
	 * @throws IOException thrown if a file I/O Exception occurs.
	 */
	protected PrintStream createPrintStream(File dir, String fileName) throws IOException
	{
		File file = new File(dir.getAbsolutePath(),fileName);
		// createNewFile returns false if the file exists. The FileOutputStream below then
		// truncates it, so each run overwrites the bundle.
		file.createNewFile();
		FileOutputStream out = new FileOutputStream(file);
		return new PrintStream(out);
	}

}
