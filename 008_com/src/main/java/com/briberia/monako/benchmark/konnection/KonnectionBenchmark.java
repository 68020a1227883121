/*
 * Runs a command-line benchmark that opens the konnector and feeds its buffer to a benchmark
 * listener built from the card layouts. It then sleeps in one-second cycles until the cycle count
 * is reached, the main thread is interrupted or the process shuts down. The listener's statistics
 * are exposed through JMX getters, and the analysers it holds are printed once after start.
 * startBenchmark must run before any getter, because the statistics field is only set when the
 * listener is first created. Stopping unregisters the listener before closing the konnector.
 */
package com.briberia.monako.benchmark.konnection;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.benchmark.konnection.analyser.CardAnalyser;
import com.briberia.monako.benchmark.konnection.analyser.CardLayouts;
import com.briberia.monako.benchmark.konnection.analyser.KonnectionBenchmarkListener;
import com.briberia.monako.daq.spi.local.LocalDAQStatistics;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Reads the konnection and measures the given performance
 * results.
 * 
 * 
 */
public class KonnectionBenchmark implements KonnectionBenchmarkMBean {
	private static Log log = LogFactory.getLog(KonnectionBenchmark.class);	
	public static final String DEFAULT_CATALOG_ID = "0";
	public static final String DEFAULT_SYSTEM_SCHEME = "miranda.monako.daq";
	/**
	 * Built from the scheme followed by "://local"; it is passed with catalog ID "0" to build the
	 * card layouts.
	 */
	public static final String DEFAULT_SYSTEM_URI = DEFAULT_SYSTEM_SCHEME + "://local";
	/**
	 * Sleep length of one benchmark cycle in main, so -cycles=10 runs for about ten seconds.
	 */
	public static final long MILLI_SECOND_CYCLE_TIME = 1000;
	public static final long BENCHMARK_MAX_MILLI_SECONDS=Long.MAX_VALUE;

	private Konnector konnector = null;
	private KonnectionBenchmarkListener konnectorListener = null;
	private LocalDAQStatistics statistics;

	/**
	 * Instanciate a KonnectionBenchmark and register its MBean
	 */
	public KonnectionBenchmark() {
		try {
			// A failed registration is only logged, so the benchmark still runs without its JMX
			// view.
			MBeanUtils.registerMBean(this, MBEAN_NAME, KonnectionBenchmarkMBean.class);
		} catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("Failed to register MBean '" + MBEAN_NAME, e);
			}
		}
	}

    /**
     * Starts the benchmark
     */
	public void startBenchmark() {
		System.out.println("Starting benchmark...");
		activateKonnection();
	}

    /**
	 * Stops the benchmark
	 */
	public void stopBenchmark() {
		System.out.println("Stopping benchmark...");
		deactivateKonnection();
	}

	/**
	 * Initialise the konnector
	 */
	private void activateKonnection() {
		System.out.println("Activating konnection...");
		ByteBuffer buffer = null;
		// The konnector and listener are created once and reused, so a later start opens the same
		// konnector and keeps accumulating into the same statistics.
		if (konnector == null) {
			konnector = KonnectorFactoryImpl.getKonnector();
		}

		try {
			buffer = konnector.open();
		} catch (Exception e) {
			String msg = "initKonnector - Can not open konnector: " + e.getMessage();
			// Only the cause's message is kept; the original exception is not chained.
			throw new IllegalStateException(msg);
		}

		if (buffer == null) {
			String msg = "initKonnector - Can not get konnector buffer: ";
			throw new IllegalStateException(msg);
		}

		if (konnectorListener == null) {
			Map cardLayouts = null;
			cardLayouts = CardLayouts.build(DEFAULT_CATALOG_ID, DEFAULT_SYSTEM_URI.toString());
			konnectorListener = new KonnectionBenchmarkListener(cardLayouts.values());
			statistics = konnectorListener.getStatistics();
		}

		// The buffer from open is handled once directly, before the listener is registered for
		// later callbacks from the konnector.
		konnectorListener.handle(buffer);
		konnector.registerCallback(konnectorListener);
	}

	/**
	 * Deactivates the Konnector
	 */
	private void deactivateKonnection() {
		System.out.println("Deactivating konnection...");
		if (konnector != null) {
			try {
				if (konnectorListener != null) {
					// The listener is unregistered before close, and a failure in either step is
					// rethrown as IllegalStateException.
					konnector.unregisterCallback(konnectorListener);
				}
				konnector.close();
			} catch (Exception e) {
				String msg = "initKonnector - Can not close konnector: " + e.getMessage();
				throw new IllegalStateException(msg);
			}
		}
	}

	private void dumpAnalysers(String aFile) throws IOException {
		PrintStream out = null;
		FileOutputStream outputStream = null;

		// A null file name prints to standard output, which is left open; a named file is created
		// or overwritten and is closed after the dump.
		if (aFile != null) {
			File outFile = new File(aFile);

			outputStream = new FileOutputStream(outFile);
			out = new PrintStream(outputStream);
			System.out.println("Dumping descriptors in file " + outFile.getCanonicalFile());
		} else {
			out = System.out;
		}

		CardAnalyser[] analysers = konnectorListener.getAnalysers();
		out.println("------------- CardAnalysers[ = " + analysers.length + "]--------------- ");
		for (CardAnalyser analyser : analysers) {
			out.println(analyser);
		}
		out.println();

		if (outputStream != null) {
			outputStream.flush();
			outputStream.close();
		}
	}

    public double getAverageDataExtractionTime() {
        return this.statistics.getDataExtractionAverageTime();
    }

    public double getAverageTickTime() {
        return this.statistics.getAverageTickTime();
    }
    
    public int getDataExtractionTimeAboveMaxCount() {
        return this.statistics.getDataExtractionTimeAboveMaxCount();
    }
    
	public double getDataExtractionTimeMaxThreshold() {
		return this.statistics.getDataExtractionTimeMaxThreshold();
	}
	
    public long getTick() {
        // Truncates the timestamp toward zero, so 1234.9 ms reads as 1234.
        return (long) this.statistics.getTickTimestamp();
    }

    public int getTickAboveMaxCount() {
        return this.statistics.getTickAboveMaxCount();
    }

    public double getTickMaxThreshold() {
        return this.statistics.getTickMaxThreshold();
    }

    public double getTickTimestamp() {
        return this.statistics.getTickTimestamp();
    }
    
    /**
	 * Runs the benchmark; accepts -cycles=N and -out=FILE
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		Long cycles = new Long(Long.MAX_VALUE);
		String file = null;

		for (String arg : args) {
			if (arg.startsWith("-cycles=")) {
				String[] tokens = arg.split("=");
				// Splitting "-cycles=10" on "=" gives the tokens "-cycles" and "10". isNumeric
				// rejects signs and decimals such as "-5" or "1.5", which leaves the default of
				// Long.MAX_VALUE cycles.
				if (tokens.length > 1 && StringUtils.isNotBlank(tokens[1]) && StringUtils.isNumeric(tokens[1])) {
					cycles = new Long(tokens[1]);
				}
			} else if (arg.startsWith("-out=")) {
				String[] tokens = arg.split("=");
				// A blank value is ignored and output goes to standard output.
				if (tokens.length > 1 && StringUtils.isNotBlank(tokens[1])) {
					// With "-out=a=b" the split yields three tokens and only "a" is used as the
					// file name.
					file = tokens[1];
				}
			}
		}

		String msg = "Starting Konnection benchmark for cycles=" + cycles;
		System.out.println(msg);
		log.info(msg);
		
        final KonnectionBenchmark kb = new KonnectionBenchmark();
        kb.startBenchmark();

        try {
            kb.dumpAnalysers(file);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The hook stops the konnection when the JVM is shut down from outside, for example by an
        // interrupt signal, before the cycle count is reached.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                String msg = "Konnection benchmark stopped by shut down hook";
                System.out.println(msg);
                kb.stopBenchmark();
            }
        });

        boolean go = true;
        long cycle = 0;

        do {
            try {
                Thread.sleep(MILLI_SECOND_CYCLE_TIME);
                cycle++;
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop early and leads to the normal stop
                // below.
                go = false;
            }
        } while ((go) && (cycle < cycles));

        System.out.println();
        kb.stopBenchmark();
        msg = "Konnection benchmark stopped";
        System.out.println(msg);
        log.info(msg);
        System.exit(0);
	}
}
