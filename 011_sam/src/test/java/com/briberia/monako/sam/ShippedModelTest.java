/*
 * Checks the shipped frame and card models end to end: walkShippedModel reads them through
 * SystemAbstractModelManager, and plugCards builds, copies and dismantles a physical
 * configuration. Both are public static so runPackaged can call them by name. It calls them
 * directly when the model resources are already inside a jar, or else through a fresh class loader
 * that sees a jar built from them first. The JUnit methods only pick which of the two to run.
 */
package com.briberia.monako.sam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.InvalidCardException;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

/**
 * The shipped model, read as the program reads it: SystemAbstractModelManager finds it only in a
 * jar.
 */
public class ShippedModelTest {

	@Test
	public void loadsTheFrameModelAndItsCards() throws Throwable {
		runPackaged("walkShippedModel");
	}

	@Test
	public void buildsTheHardwareTreeOfAPluggedCard() throws Throwable {
		runPackaged("plugCards");
	}

	public static void walkShippedModel() throws Exception {
		SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();
		Equipment equipment = sam.retrieveFrameEquipment("2");
		assertEquals("KXFR7", equipment.getId());
		// An id with no frame model gives null rather than an exception.
		assertNull(sam.retrieveFrameEquipment("27"));
		Frame frame = equipment.getCluster().getFrames().get(0);
		// Array index 2 holds the slot whose hard id is 3, so here array positions and hard ids
		// differ by one.
		Slot slot = frame.getSlotArray()[2];
		assertEquals(Integer.valueOf(3), slot.getHardId());
		assertEquals("64", slot.getCardType(64).getId());
		assertNull(slot.getCardType(16));
		assertEquals(48 + 11, equipment.getCluster().computeAbsoluteLastIndex());

		List<?> cards = sam.retrieveCards("16");
		assertEquals(1, cards.size());
		Card card = (Card) cards.get(0);
		Entity audio = card.getEntity("au1");
		assertEquals("AudioData", audio.getType());
		ThresholdStatusProperty silence = (ThresholdStatusProperty) audio.getProperty("silenceRight");
		assertEquals("peakRight", silence.getInput());
		assertTrue(silence.getComparatorObject().compare(-70, silence.getLimit()));
		assertEquals(6, audio.getThresholdStatuses().size());
		assertEquals(3, sam.getCatalog().getHardwares().size());
	}

	public static void plugCards() throws Exception {
		EquipmentPhysicalConfiguration config = new EquipmentPhysicalConfiguration("2", "local");
		SlotBlock slot1 = config.findFrame("master").getSlotBlock("slot1");
		assertEquals(16 + 8, slot1.getPropertyIndex("cardId"));
		CardBlock card = config.insertCard("master", "slot1", DeviceModel.newModel("16", 0, 0));
		assertTrue(slot1.isPlugged());
		// card data at the slot's cardOffset, the entity at +16, peakLeft at +1
		assertEquals(256 + 16 + 1, card.getEntityBlock("au1").getPropertyIndex("peakLeft"));
		// Inserting the card also registers a status for its silenceLeft property.
		assertNotNull(config.getRegistry().getStatus(card.getEntityBlock("au1").getProperty("silenceLeft").getURI()));
		try {
			config.insertCard("master", "slot3", DeviceModel.newModel("16", 0, 0));
			fail("slot 3 takes no card 16");
		} catch (InvalidCardException e) {
			// expected
		}
		// a saved layout gives the same cards back
		EquipmentPhysicalConfiguration copy = new EquipmentPhysicalConfiguration(config.getEquipmentLayoutBean());
		// The copy is rebuilt only from the layout bean, so slot1 comes back with card 16 and
		// slot2 stays empty.
		assertEquals("16", copy.findFrame("master").getSlotBlock("slot1").getCardBlock().getCard().getId());
		assertFalse(copy.findFrame("master").getSlotBlock("slot2").isPlugged());

		int nodes = config.getRegistry().retrieveBlockObjects().length;
		config.removeCard("master", "slot1");
		assertFalse(slot1.isPlugged());
		assertTrue(config.getRegistry().retrieveBlockObjects().length < nodes);
		assertNull(config.getRegistry().getBlock(card.getURI()));
	}

	/**
	 * Runs the static method where the model resources come from a jar: as it is when the build
	 * packaged them, else in a class loader that puts a jar of them first.
	 */
	private static void runPackaged(String method) throws Throwable {
		// monako-sam.properties serves as a marker: the protocol of its URL tells whether the
		// resources come from a jar or from a folder.
		URL properties = ShippedModelTest.class.getClassLoader().getResource("monako-sam.properties");
		if ("jar".equals(properties.getProtocol())) {
			try {
				ShippedModelTest.class.getMethod(method).invoke(null);
			} catch (InvocationTargetException e) {
				// Rethrows the test's own failure instead of the reflective wrapper, so JUnit
				// reports the real assertion.
				throw e.getCause();
			}
			return;
		}
		// In a folder layout the properties file sits at the resources root, beside the SAM
		// folder.
		File resources = new File(properties.toURI()).getParentFile();
		File jar = File.createTempFile("sam-model", ".jar");
		jar.deleteOnExit();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		try {
			addEntry(out, resources, new File(resources, "monako-sam.properties"));
			// Only the entries listed directly in SAM are copied, each named by its path relative
			// to the root, e.g. SAM/card_16_0_0.xml.
			for (File file : new File(resources, "SAM").listFiles())
				addEntry(out, resources, file);
		} finally {
			out.close();
		}
		List<URL> urls = new ArrayList<URL>();
		urls.add(jar.toURI().toURL());
		// The jar goes first so its resources win, followed by every class path entry so that the
		// test and production classes load again in the new loader.
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			urls.add(new File(entry).toURI().toURL());
		// With the platform loader as parent, the application class loader is left out.
		// ShippedModelTest and the model manager are therefore defined anew here, with their own
		// static state, rather than delegated to the copies already loaded.
		URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[urls.size()]), ClassLoader.getPlatformClassLoader());
		try {
			loader.loadClass(ShippedModelTest.class.getName()).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		} finally {
			loader.close();
		}
	}

	private static void addEntry(JarOutputStream out, File root, File file) throws Exception {
		out.putNextEntry(new JarEntry(root.toURI().relativize(file.toURI()).getPath()));
		out.write(Files.readAllBytes(file.toPath()));
		out.closeEntry();
	}
}
