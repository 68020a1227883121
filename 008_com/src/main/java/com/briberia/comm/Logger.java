/*
 * Writes levelled log lines to standard output, each prefixed with the level and logger name. The
 * threshold is read once per instance from the system property Logger.<name>, and a message prints
 * only when its level is at or above it. The Throwable variants also print the stack trace to
 * standard output.
 */
package com.briberia.comm;

public class Logger {

	private static final int DEBUG = 1, INFO = 2, WARN = 3, ERROR = 4, FATAL = 5;

	private final String loggername;

	private int logLevel;

	public Logger(String loggername) {
		this.loggername = loggername;
		// With the default 4 only error and fatal print, 1 enables everything and 6 silences all.
		// A non-numeric value makes parseInt throw NumberFormatException.
		this.logLevel = Integer.parseInt(System.getProperty("Logger." + loggername, "4"));
	}

	public boolean isDebugEnabled() {
		return logLevel <= DEBUG;
	}

	public void debug(String s) {
		if (logLevel <= DEBUG) {
			System.out.println("DEBUG [" + loggername + "] " + s);
		}
	}

	public void info(String s) {
		if (logLevel <= INFO) {
			System.out.println("INFO [" + loggername + "] " + s);
		}
	}

	public boolean isInfoEnabled() {
		return logLevel <= INFO;
	}

	public void warn(String s) {
		if (logLevel <= WARN) {
			System.out.println("WARN [" + loggername + "] " + s);
		}
	}

	public void warn(String s, Throwable e) {
		if (logLevel <= WARN) {
			System.out.println("WARN [" + loggername + "] " + s);
			e.printStackTrace(System.out);
		}
	}

	public void error(String s) {
		if (logLevel <= ERROR) {
			System.out.println("ERROR [" + loggername + "] " + s);
		}
	}

	public void error(String s, Throwable e) {
		if (logLevel <= ERROR) {
			System.out.println("ERROR [" + loggername + "] " + s);
			e.printStackTrace(System.out);
		}
	}

	public void fatal(String s) {
		if (logLevel <= FATAL) {
			System.out.println("FATAL [" + loggername + "] " + s);
		}
	}

	public void fatal(String s, Throwable e) {
		if (logLevel <= FATAL) {
			System.out.println("FATAL [" + loggername + "] " + s);
			e.printStackTrace(System.out);
		}
	}
}
