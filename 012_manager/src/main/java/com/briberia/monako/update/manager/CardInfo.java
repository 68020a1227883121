package com.briberia.monako.update.manager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One card of the frame as an update sees it: its slot, its host, and the long steps of its
 * update, each started in a thread of its own and joined later.
 */
public abstract class CardInfo {

	private static final Log log = LogFactory.getLog(CardInfo.class);

	/** A step of the update failed on this card. */
	public static class OperationFailed extends Exception {
		private static final long serialVersionUID = 1L;

		public OperationFailed(String message) {
			super(message);
		}

		public OperationFailed(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/** A step run in a thread; its failure is kept for the join. */
	protected abstract static class Step extends Thread {
		private OperationFailed failure;

		protected Step(String name) {
			super(name);
		}

		protected abstract void step() throws OperationFailed;

		public final void run() {
			try {
				step();
			} catch (OperationFailed e) {
				failure = e;
			} catch (RuntimeException e) {
				failure = new OperationFailed(getName() + " failed", e);
			}
		}

		/** Waits for the step; throws its failure. A step never started counts as done. */
		public static void join(Step step) throws OperationFailed {
			if (step == null)
				return;
			try {
				step.join();
			} catch (InterruptedException e) {
				throw new OperationFailed(step.getName() + " interrupted", e);
			}
			if (step.failure != null)
				throw step.failure;
		}
	}

	private final int slot;

	protected CardInfo(int slot) {
		this.slot = slot;
	}

	public int getSlot() {
		return slot;
	}

	public abstract String getHostname();

	public abstract boolean isCardPresent();

	/**
	 * Runs a script found on the class path with the given arguments and waits for it.
	 * @throws OperationFailed if the script is missing, cannot run or exits with another code than 0
	 */
	protected static void runScript(String script, String... args) throws OperationFailed {
		URL url = ClassLoader.getSystemClassLoader().getResource(script);
		if (url == null)
			throw new OperationFailed("No script " + script + " on the class path");
		String[] command = new String[args.length + 1];
		command[0] = url.getFile();
		System.arraycopy(args, 0, command, 1, args.length);
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			int ret;
			try {
				process.getOutputStream().close();
				InputStream out = process.getInputStream();
				byte[] buffer = new byte[4096];
				while (out.read(buffer) != -1)
					;
				ret = process.waitFor();
			} finally {
				process.getOutputStream().close();
				process.getInputStream().close();
				process.getErrorStream().close();
			}
			if (ret != 0)
				throw new OperationFailed(script + " returned " + ret);
			log.debug(script + " done");
		} catch (IOException e) {
			throw new OperationFailed("Could not run " + script, e);
		} catch (InterruptedException e) {
			throw new OperationFailed("Interrupted while running " + script, e);
		}
	}
}
