package com.briberia.commons.process;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Drains an output stream of a child process, line by line, into the log, so that the child never
 * blocks on a full pipe. Lines of the error stream are logged as warnings, the others at info level,
 * each prefixed by the process's friendly name. Ends at the end of the stream or when its thread is
 * interrupted.
 */
public class FlushStream implements Runnable {

	private static final Log log = LogFactory.getLog(FlushStream.class);

	private final InputStream in;

	private final boolean error;

	private final String friendlyName;

	/**
	 * @param in the stream to drain
	 * @param error whether it is the process's error stream
	 * @param friendlyName the process's name in the log
	 */
	public FlushStream(InputStream in, boolean error, String friendlyName) {
		this.in = in;
		this.error = error;
		this.friendlyName = friendlyName;
	}

	public void run() {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		try {
			String line;
			while (!Thread.currentThread().isInterrupted() && (line = reader.readLine()) != null) {
				if (error) {
					log.warn("[" + friendlyName + "] " + line);
				} else if (log.isInfoEnabled()) {
					log.info("[" + friendlyName + "] " + line);
				}
			}
		} catch (IOException e) {
			log.debug("[" + friendlyName + "] stream closed", e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}
}
