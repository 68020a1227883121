package com.briberia.icontrol.tools;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.AppenderSkeleton;
import org.junit.Test;

/**
 * The executive's start sends what its services print to the log; the tally thread's queue.
 */
public class ToolsTest {

	@Test
	public void printedLinesGoToTheLog() {
		final StringBuilder logged = new StringBuilder();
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
		} finally {
			Logger.getRootLogger().removeAppender(appender);
			System.setOut(out);
			System.setErr(err);
		}
		assertEquals("STDOUT INFO hello\nSTDERR ERROR bad\n", logged.toString());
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
