package com.briberia.adapters.inputmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.inputmanager.TieLineFrame;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/**
 * The Signal Path Viewer, opened against the frame on this machine, connects to its input
 * manager and shows the frame's tie-line with the router output it stands for.
 */
public class InputManagerApplicationTest {

	@Test
	public void theViewerShowsTheFramesTieLine() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TieLineFrame frame = new TieLineFrame("signal_paths");
		InputManagerApplication viewer = null;
		try {
			viewer = new InputManagerApplication("127.0.0.1");
			InputStatusPanel panel = viewer.panel;
			for (long end = System.currentTimeMillis() + 60000; panel.tableModel.getRowCount() == 0
					&& System.currentTimeMillis() < end; Thread.sleep(200)) {
			}
			assertEquals("Signal Path Viewer", viewer.getTitle());
			assertEquals(1, panel.tableModel.getRowCount());
			assertEquals("Studio", panel.tableModel.getValueAt(0, 0));
			assertEquals(0, panel.tableModel.getValueAt(0, 1));
			assertTrue(panel.connected);
			assertEquals(Boolean.TRUE, panel.tableModel.getValueAt(0, 7));
		} finally {
			if (viewer != null) {
				viewer.dispose();
			}
			frame.close();
		}
	}
}
