/*
 * Runs real shell commands through ProcessUtil.loadProcess and checks the exit status it returns.
 * The commands' output is either captured into writers or drained. The tests check how a large
 * output, a missing command and a pending interrupt are handled.
 */
package com.briberia.commons.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.junit.Test;

/**
 * External commands run by ProcessUtil: their exit status, and their output drained or captured.
 */
public class ProcessUtilTest {

	@Test
	public void bothStreamsAreCapturedAndTheStatusReturned() throws Exception {
		StringWriter out = new StringWriter();
		StringWriter err = new StringWriter();
		// The script writes one line to each stream and exits with 3; both writers get exactly
		// their own stream's text.
		int status = ProcessUtil.loadProcess(new String[] { "sh", "-c", "echo out; echo err >&2; exit 3" }, out, err);
		assertEquals(3, status);
		assertEquals("out\n", out.toString());
		assertEquals("err\n", err.toString());
	}

	@Test
	public void drainedCommandDoesNotBlockOnALargeOutput() {
		// Each stream gets 200000 lines, far more than a pipe buffer holds, so the command
		// finishes with 0 only if both streams are read while it runs.
		assertEquals(0, ProcessUtil.loadProcess(new String[] { "sh", "-c", "seq 1 200000; seq 1 200000 >&2" }, "seq"));
		// A command that cannot be started returns 1 rather than throwing.
		assertEquals(1, ProcessUtil.loadProcess("/nonexistent/command", "missing"));
	}

	@Test
	public void interruptedWaitReturnsOneAndKeepsTheInterrupt() {
		// The interrupt is set before the call, so the wait for sleep is interrupted; the call
		// returns 1 and leaves the flag set.
		Thread.currentThread().interrupt();
		assertEquals(1, ProcessUtil.loadProcess("sleep 2", "sleep"));
		// Thread.interrupted also clears the flag, so later tests on this thread are not
		// disturbed.
		assertTrue(Thread.interrupted());
	}
}
