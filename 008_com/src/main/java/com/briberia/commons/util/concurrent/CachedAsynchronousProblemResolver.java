/*
 * Resolves each distinct problem once on a fixed pool of daemon threads and hands the same Future
 * to every later request for that problem. Subclasses supply doResolve, which the worker threads
 * call through ProblemResolver. Futures are stored in a LeastRecentlyUsedCache created with
 * maxCacheSize, so a problem dropped from it is resolved again on its next request.
 */
package com.briberia.commons.util.concurrent;

import com.briberia.commons.util.collection.LeastRecentlyUsedCache;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public abstract class CachedAsynchronousProblemResolver<Problem, Solution> {

	private final Map<Problem, Future<Solution>> cachedResults;

	private final ExecutorService executor;

	private int threadCount = 0;

	/**
	 * @param maxThreadCount
	 *            the number of worker threads to use for the resolver.
	 */
	public CachedAsynchronousProblemResolver(int maxCacheSize, int maxThreadCount, final String threadName) {
		if (threadName == null)
			throw new NullPointerException("threadName may not be null.");
		this.executor = Executors.newFixedThreadPool(maxThreadCount, new ThreadFactory() {
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable);
				// Only the pool's factory touches threadCount, so threads are named like name-1,
				// name-2.
				thread.setName(threadName + "-" + (++threadCount));
				thread.setDaemon(true);
				return thread;
			}
		});
		this.cachedResults = new LeastRecentlyUsedCache<Problem, Future<Solution>>(maxCacheSize);
	}
	
	protected abstract Solution doResolve(Problem problem);

	/**
	 * Stops the worker threads once already submitted problems have finished.
	 */
	public void shutdown() {
		executor.shutdown();
	}

	/**
	 * Synchronized so that two callers with an equal problem can't both miss the cache and submit
	 * twice. A Future that ends in failure stays cached like any other.
	 */
	public synchronized Future<Solution> resolve(Problem problem) {
		Future<Solution> solution = cachedResults.get(problem);
		if (solution == null) {
			solution = executor.submit(new ProblemResolver(problem));
			cachedResults.put(problem, solution);
		}
		return solution;
	}

	private class ProblemResolver implements Callable<Solution> {
		private final Problem problem;

		public ProblemResolver(Problem problem) {
			this.problem = problem;
		}

		public Solution call() throws Exception {
			return doResolve(problem);
		}
	}

}
