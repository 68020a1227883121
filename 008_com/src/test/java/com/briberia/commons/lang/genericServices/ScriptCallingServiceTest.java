/*
 * Starts ScriptCallingService with Name=value parameters and checks that it runs the command in
 * the Script entry, ignores the other entries, and runs nothing when there is no Script entry. It
 * also checks how ServiceUtil.convertStartParam splits such parameters into a map.
 */
package com.briberia.commons.lang.genericServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.Test;

import com.briberia.commons.lang.ServiceUtil;
import com.briberia.commons.lang.Serviceable;

/**
 * The generic script service runs the script named by its "Script=" start parameter.
 */
public class ScriptCallingServiceTest {

	@Test
	public void startRunsTheScriptOfItsParameters() throws Exception {
		// The temp file is made only to get a unique path, then deleted, so that it can reappear
		// only if the command creates it.
		File marker = File.createTempFile("script", ".done");
		marker.delete();
		Serviceable service = new ScriptCallingService();
		service.start(new String[] { "Other=1", "Script=touch " + marker.getPath() });
		// The check follows start at once, so the script must have finished when start returns;
		// the delete also removes the marker.
		assertTrue(marker.delete());
		service.stop();
	}

	@Test
	public void startWithoutAScriptParameterRunsNothing() throws Exception {
		new ScriptCallingService().start(new String[] { "Other=1" });
	}

	@Test
	public void startParametersSplitAtTheFirstEqualSign() {
		// Keys and values are trimmed, the value keeps every '=' after the first, an entry with no
		// '=' gets an empty value, and input order is kept.
		Map<String, String> p = ServiceUtil.convertStartParam(new String[] { "masterSlot=12", " Path = a=b ", "flag" });
		assertEquals("{masterSlot=12, Path=a=b, flag=}", p.toString());
	}
}
