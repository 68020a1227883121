package com.briberia.adapters.inputmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.adapters.inputmanager.remote.InputManagerServerMBean;
import com.briberia.adapters.inputmanager.thread.Task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The input manager of this frame, started as a service beside the router agent of the
 * master, gives a destination asking for a router source the frame's one tie-line (the router output
 * cabled to the first video input), gives the next destination the no-free-tie-line error, and hands
 * the tie-line on when the first destination is removed; the client reaches it over TCP and JMX.
 */
public class InputManagerServiceTest {

	/** A client-side destination that records what the input manager tells it. */
	private static class Destination extends KXDestination {
		private static final long serialVersionUID = 1L;
		final BlockingQueue<String> told = new LinkedBlockingQueue<String>();

		Destination(int source) throws Exception {
			setRequestedRouterUri("agent.9000://local/Studio/level0/source" + source + "/video");
		}

		public void onInputAssigned(String requestedUri, String kxInput) {
			told.add(kxInput);
		}

		public void onInputUnassigned(String requestedUri) {
			told.add("unassigned");
		}

		public void onError(ErrorStatus errorStatus) {
			if (errorStatus != null) {
				told.add(errorStatus.name());
			}
		}

		public boolean isErrorListener() {
			return true;
		}
	}

	@Test
	public void theTieLineGoesToOneDestinationAtATime() throws Exception {
		TieLineFrame frame = new TieLineFrame("input_manager");
		String input = frame.input;
		try {
			// a process of this frame using the input manager: its client, over TCP and JMX
			InputManagerClient client = InputManagerClient.getInstance();
			Destination first = new Destination(3);
			client.addDestination(first);
			assertEquals(input, first.told.poll(60, TimeUnit.SECONDS));
			InputManagerServerMBean remote = client.getInputManager();
			assertTrue(remote.isInputAssigned(input));
			assertEquals(2, remote.getAssignedRouterSource(input).getLogicalRouterSourceId());
			assertTrue(remote.isRouterOutputAssigned("Studio", 0, 0));

			Destination second = new Destination(4);
			client.addDestination(second);
			assertEquals(KXDestination.ErrorStatus.NO_KX_TIE_LINE_AVAILABLE.name(), second.told.poll(30, TimeUnit.SECONDS));

			client.removeDestination(first);
			assertEquals(input, second.told.poll(30, TimeUnit.SECONDS));
			assertEquals(3, remote.getAssignedRouterSource(input).getLogicalRouterSourceId());
			client.removeDestination(second);
			for (long end = System.currentTimeMillis() + 20000; remote.isInputAssigned(input)
					&& System.currentTimeMillis() < end; Thread.sleep(100)) {
			}
			assertFalse(remote.isInputAssigned(input));
		} finally {
			frame.close();
		}
	}

	@Test
	public void aTaskStartedAgainOutlivesItsStoppedThread() throws Exception {
		// stop() then start(), as the senders and updaters do: the old thread ends only afterwards
		final CountDownLatch oldMayEnd = new CountDownLatch(1);
		final CountDownLatch ended = new CountDownLatch(1);
		Task task = new Task() {
			public void run() {
				taskStarted();
				while (shouldRun()) {
					synchronized (this) {
						try {
							wait(20);
						} catch (InterruptedException e) {
						}
					}
				}
				try {
					oldMayEnd.await();
				} catch (InterruptedException e) {
				}
				taskStopped();
				ended.countDown();
			}
		};
		task.start();
		task.stop();
		task.start();
		oldMayEnd.countDown();
		assertTrue(ended.await(5, TimeUnit.SECONDS));
		Thread.sleep(200);
		assertTrue(task.isRunning());
		task.stop();
	}
}
