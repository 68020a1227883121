/*
 * Checks frame model lookups through FrameModelFactory against the shipped model data: a model
 * with slots answers per-slot and system-wide settings, a model with no slots answers with empty
 * arrays, empty lists and nulls, and an unknown id yields no model.
 */
package com.briberia.monako.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * Frame model settings: found per model, per slot or for every card, empty when not set.
 */
public class FrameModelTest {

	@Test
	public void settingsComeFromTheModelThenTheSlotThenEveryCard() {
		FrameModel fr7 = FrameModelFactory.getModel("2");
		assertEquals("2", fr7.getModelId());
		assertArrayEquals(new int[] { 1, 2, 3 }, fr7.getSlotNumbers());
		// The card list for slot 2 must match in order as well as content, since List equality
		// compares element by element.
		assertEquals(Arrays.asList(InetConfigProperties.IP_ADDRESS, InetConfigProperties.NETWORK_MASK),
				fr7.getCardConfigurableNetworkProperties(2));
		assertTrue(fr7.getSystemDisplayableNetworkProperties().contains(InetConfigProperties.DEFAULT_GATEWAY));
		assertEquals(FrameModel.CardType.INPUT, fr7.getCardType(1));
		assertFalse(fr7.isProbeSupported(FrameModel.Probe.CPU));

		FrameModel fr4 = FrameModelFactory.getModel("0");
		assertEquals(0, fr4.getSlotNumbers().length);
		assertTrue(fr4.getSystemConfigurableNetworkProperties().isEmpty());
		assertNull(fr4.getNetworkInterfaceName(1));
		// An id with no model comes back as null rather than an exception.
		assertNull(FrameModelFactory.getModel("99"));
	}
}
