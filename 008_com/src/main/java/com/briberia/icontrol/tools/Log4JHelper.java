package com.briberia.icontrol.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j set-up of the programs: configuration of a stand-alone application and redirection of
 * System.out / System.err into the log.
 */
public class Log4JHelper {

	/** The folder of an application's logs, set by configureApplication for its configuration. */
	public static final String APP_DIR_PROPERTY = "com.briberia.icontrol.tools.appdir";

	private static boolean redirected = false;

	private Log4JHelper() {
	}

	/**
	 * Sends what is written to System.out to the logger "STDOUT" (INFO) and what is written to
	 * System.err to the logger "STDERR" (ERROR), line by line. Log4j is configured first, so that its
	 * console appenders keep writing to the real console. Done once per JVM.
	 */
	public static synchronized void redirectStandardOutputs() {
		if (redirected) {
			return;
		}
		configureEx();
		redirected = true;
		System.setOut(new PrintStream(new LoggingStream(Logger.getLogger("STDOUT"), Level.INFO, System.out), true));
		System.setErr(new PrintStream(new LoggingStream(Logger.getLogger("STDERR"), Level.ERROR, System.err), true));
	}

	/**
	 * Configures log4j unless it is configured already: from the file named by the system property
	 * log4j.configuration when that is a file (watched for changes), else by log4j's own default
	 * initialisation (log4j.properties on the class path), else to the console at INFO level.
	 */
	public static synchronized void configureEx() {
		String file = System.getProperty("log4j.configuration");
		if (file != null && new File(file).isFile()) {
			PropertyConfigurator.configureAndWatch(file);
			return;
		}
		if (!LogManager.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
			LogManager.getRootLogger().setLevel(Level.INFO);
		}
	}

	/**
	 * Configures log4j for a desktop application from a configuration resource; the application's
	 * log folder ~/appDir is created and handed to the configuration as ${com.briberia.icontrol.tools.appdir}.
	 *
	 * @param log4jResource class path resource of the log4j properties
	 * @param appDir name of the application's folder in the user's home
	 */
	public static synchronized void configureApplication(String log4jResource, String appDir) {
		File dir = new File(System.getProperty("user.home"), appDir);
		dir.mkdirs();
		System.setProperty(APP_DIR_PROPERTY, dir.getAbsolutePath());
		URL url = Log4JHelper.class.getResource(log4jResource);
		if (url != null) {
			PropertyConfigurator.configure(url);
		} else {
			configureEx();
			Logger.getLogger(Log4JHelper.class).warn("log4j configuration " + log4jResource + " not found");
		}
	}

	/**
	 * Hands each line to the logging thread, which writes it to a logger, so that no log4j lock is taken
	 * under the lock of the PrintStream; what the logging thread writes back to either stream while
	 * logging (a console appender) goes to the original stream.
	 */
	private static class LoggingStream extends OutputStream {

		/** The logging thread, shared by System.out and System.err so that their lines keep their order. */
		private static final ExecutorService logging = Executors.newSingleThreadExecutor(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "standard outputs logging");
				thread.setDaemon(true);
				return thread;
			}
		});

		static {
			// the lines printed before the JVM exits are logged before it halts
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					try {
						logging.submit(new Runnable() {
							public void run() {
							}
						}).get(5, TimeUnit.SECONDS);
					} catch (Exception e) {
					}
				}
			});
		}

		private final Logger logger;
		private final Level level;
		private final PrintStream original;
		private final ByteArrayOutputStream line = new ByteArrayOutputStream();
		private static final ThreadLocal<Boolean> inLog = new ThreadLocal<Boolean>();

		LoggingStream(Logger logger, Level level, PrintStream original) {
			this.logger = logger;
			this.level = level;
			this.original = original;
		}

		@Override
		public synchronized void write(int b) {
			if (Boolean.TRUE.equals(inLog.get())) {
				original.write(b);
				return;
			}
			if (b == '\n') {
				flushLine();
			} else if (b != '\r') {
				line.write(b);
			}
		}

		@Override
		public synchronized void flush() {
			if (Boolean.TRUE.equals(inLog.get())) {
				original.flush();
			}
		}

		private void flushLine() {
			final LoggingEvent event = new LoggingEvent(Logger.class.getName(), logger, level, line.toString(), null);
			event.getThreadName(); // the printing thread's name, not the logging thread's
			line.reset();
			logging.execute(new Runnable() {
				public void run() {
					inLog.set(Boolean.TRUE);
					try {
						if (logger.isEnabledFor(level)) {
							logger.callAppenders(event);
						}
					} finally {
						inLog.set(Boolean.FALSE);
					}
				}
			});
		}
	}
}
