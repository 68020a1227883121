package com.briberia.icontrol.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.AppenderSkeleton;
import org.junit.Test;

/**
 * The executive's start sends what its services print to the log; the tally thread's queue.
 */
public class ToolsTest {

	@Test
	public void printedLinesGoToTheLog() throws Exception {
		final StringBuffer logged = new StringBuffer();
		AppenderSkeleton appender = new AppenderSkeleton() {
			protected void append(LoggingEvent e) {
				logged.append(e.getLoggerName()).append(' ').append(e.getLevel()).append(' ')
						.append(e.getRenderedMessage()).append('\n');
			}

			public void close() {
			}

			public boolean requiresLayout() {
				return false;
			}
		};
		PrintStream out = System.out;
		PrintStream err = System.err;
		Logger.getRootLogger().addAppender(appender);
		try {
			Log4JHelper.redirectStandardOutputs();
			System.out.println("hello");
			System.err.print("bad\n");
			// the logging thread logs them
			for (int i = 0; i < 100 && logged.toString().split("\n").length < 2; i++) {
				Thread.sleep(100);
			}
		} finally {
			Logger.getRootLogger().removeAppender(appender);
			System.setOut(out);
			System.setErr(err);
			allowRedirectAgain();
		}
		assertEquals("STDOUT INFO hello\nSTDERR ERROR bad\n", logged.toString());
	}

	@Test
	public void printingWhileAConsoleAppenderLogsDoesNotDeadlock() throws Exception {
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		ConsoleAppender appender = new ConsoleAppender();
		appender.setLayout(new SimpleLayout());
		Logger.getRootLogger().addAppender(appender);
		try {
			System.setOut(new PrintStream(console, true));
			Log4JHelper.redirectStandardOutputs();
			// as a reloaded configuration does: the console appender now writes to the redirected System.out
			appender.activateOptions();
			Thread printing = new Thread() {
				public void run() {
					for (int i = 0; i < 1000; i++) {
						System.out.println("printed " + i);
					}
				}
			};
			Thread logging = new Thread() {
				public void run() {
					for (int i = 0; i < 1000; i++) {
						Logger.getLogger(ToolsTest.class).info("logged " + i);
					}
				}
			};
			printing.start();
			logging.start();
			printing.join(10000);
			logging.join(10000);
			assertFalse("printing and logging threads deadlocked", printing.isAlive() || logging.isAlive());
			// the lines still on their way to the log reach it before the next case
			System.out.println("end");
			for (int i = 0; i < 100 && !console.toString().contains("INFO - end"); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
			System.setErr(err);
			allowRedirectAgain();
		}
		// not in finally: a deadlocked thread holds the root logger
		Logger.getRootLogger().removeAppender(appender);
	}

	/** redirectStandardOutputs is done once per JVM; each case redirects afresh. */
	private static void allowRedirectAgain() throws Exception {
		Field redirected = Log4JHelper.class.getDeclaredField("redirected");
		redirected.setAccessible(true);
		redirected.setBoolean(null, false);
	}

	@Test(expected = MTQueue.Closed.class, timeout = 5000)
	public void closingTheQueueWakesItsConsumer() throws Exception {
		final MTQueue queue = new MTQueue();
		queue.send("a");
		assertEquals("a", queue.get());
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				queue.close();
			}
		}.start();
		queue.get();
	}
}
