/*
 * Copies a child process's output into a writer on a daemon thread until the stream ends, decoding
 * bytes with the platform default charset. Each chunk is written under the writer's lock, so
 * chunks from copiers sharing one writer do not interleave.
 */
package com.briberia.commons.process;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A thread that copies a process's output stream into a writer until the stream ends.
 */
public class CopyThread extends Thread {

	private static final Log log = LogFactory.getLog(CopyThread.class);

	private final InputStream in;

	private final Writer out;

	public CopyThread(InputStream in, Writer out) {
		super("CopyThread");
		setDaemon(true);
		this.in = in;
		this.out = out;
	}

	@Override
	public void run() {
		Reader reader = new InputStreamReader(in);
		char[] buf = new char[4096];
		try {
			int n;
			while ((n = reader.read(buf)) != -1) {
				synchronized (out) {
					out.write(buf, 0, n);
				}
			}
			out.flush();
		} catch (IOException e) {
			// A failed read or write ends the copy without a flush and is logged only at debug
			// level.
			log.debug("copy ended", e);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// nothing more to read
			}
		}
	}
}
