package com.briberia.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Java version gates (MEdit refuses a VM older than 1.5; the platform MBeans need 1.5).
 */
public class VMVersionComparatorTest {

	@Test
	public void versionsCompareNumberByNumber() {
		assertTrue(VMVersionComparator.getInstance().compare("1.5") > 0);
		assertTrue(new VMVersionComparator("1.4.2_19").compare("1.5") < 0);
		assertEquals(0, new VMVersionComparator("1.5").compare("1.5.0"));
		assertTrue(new VMVersionComparator("1.10").compare("1.9") > 0);
		assertTrue(new VMVersionComparator("17").compare("1.8") > 0);
	}
}
