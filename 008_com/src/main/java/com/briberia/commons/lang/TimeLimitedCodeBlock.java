package com.briberia.commons.lang;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Run some code for a maximum amount of time (end on timeout) limit.
 *
 */
public class TimeLimitedCodeBlock {

	/**
	 * Can hook into this to get the output of the actual worker thread.
	 *
	 */
	public static interface ThreadStackConsumer {
		public void consumeThreadStack(StackTraceElement[] stackTrace);
	}

	/**
	 * Records the worker thread so the waiting thread can sample its stack. It is volatile because
	 * it is written on the worker and read by the caller.
	 */
	private static class DumpableCallable<V> implements Callable<V> {

		private volatile Thread executorThread;
		private final Callable<V> wrappedCallable;

		public DumpableCallable(Callable<V> callabletoWrap) {
			wrappedCallable = callabletoWrap;
		}

		@Override
		public V call() throws Exception {
			executorThread = Thread.currentThread();
			return wrappedCallable.call();
		}

		public StackTraceElement[] getThreadStack() {
			if (executorThread!=null) return executorThread.getStackTrace();
			// Empty until the task has started, for example while it is still queued behind
			// another task.
			return new StackTraceElement[]{};
		}

	}

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * This MUST be called when this instance is expected to go out of scope, otherwise there will be a thread leak!
	 */
	public void dispose() {
		// Does not interrupt a running task; the worker thread ends once queued work completes.
		executor.shutdown();
	}

	/**
	 * Run runnable's run method, limited to a certain amount of time before terminating it (forcefully).
	 *
	 * @param runnable to be executed
	 * @param timeout amount of time before it is terminated
	 * @param timeUnit unit of time
	 * @throws Exception anything
	 */
	public void runWithTimeout(final Runnable runnable, final long timeout, final TimeUnit timeUnit) throws Exception {
		runWithTimeout(runnable,timeout,timeUnit,null);
	}

	public void runWithTimeout(final Runnable runnable,
							   final long timeout,
                               final TimeUnit timeUnit,
							   final ThreadStackConsumer threadStrackConsumer) throws Exception {
        runWithTimeout(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                runnable.run();
                return null;
            }
        }, timeout, timeUnit, threadStrackConsumer);
    }

	/**
	 * Run callable's call method, limited to a certain amount of time before terminating it (forcefully).
	 *
	 * @param callable to be executed
	 * @param timeout amount of time before it is terminated
	 * @param timeUnit unit of time
	 * @throws Exception anything
	 */
	public <T> T runWithTimeout(final Callable<T> callable, final long timeout, final TimeUnit timeUnit,
			final ThreadStackConsumer threadStrackConsumer) throws Exception {

		final DumpableCallable<T> wrappedCallable = new DumpableCallable<>(callable);
		final Future<T> future = executor.submit(wrappedCallable);

		// With a consumer, a timeout never ends the wait. The consumer receives a stack snapshot
		// every timeout period and waiting resumes until the task finishes.
		while (true) {

			try {
				return future.get(timeout, timeUnit);

			} catch (final TimeoutException e) {
				if (threadStrackConsumer != null) {
					threadStrackConsumer.consumeThreadStack(wrappedCallable.getThreadStack());
				} else {
					// Interrupts the worker; a task that ignores interruption keeps running and
					// holds the single thread, delaying later submissions.
					future.cancel(true);
					throw e;
				}
			} catch (final ExecutionException e) {

				// Unwraps the task's own failure for the caller. A Throwable that is neither Error
				// nor Exception is wrapped in IllegalStateException.
				final Throwable t = e.getCause();
				if (t instanceof Error) {
					throw (Error) t;
				} else if (t instanceof Exception) {
					throw (Exception) t;
				} else {
					throw new IllegalStateException(t);
				}
			}
		}
	}

}
