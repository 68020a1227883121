package com.briberia.monako.benchmark.daq;

import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

/**
 * Runs the DAQ benchmark in the background.
 */
public final class BatchDAQBenchmark extends AbstractBenchmarkEngine {

  /**
   * The logger is created when the class loads, which is before main configures log4j.
   */
  private static Log log = LogFactory.getLog(BatchDAQBenchmark.class);

  /**
   * The main constructor that initialize the DAQ Simulation.
   */
  private BatchDAQBenchmark(String[] args) {
    super(args);
    log.debug("Using batch benchmark");
  }

  /**
   * This is a call back from parent to bind data.
   *
   */
  protected void bind() {
    bindGeneric();
  }

  /**
   * Main.
   */
  public static void main(String[] args) {
    // Set up the log4j information
    URL url = Loader.getResource("log4j_benchmark.properties");
    System.out.println(url);
    // Logging is configured before the benchmark is built, because the constructor already logs.
    PropertyConfigurator.configure(url);

    if (args.length > 0) {
      System.out.println(args[0]);
    }

    // The constructor is private, so main is the only place that creates this benchmark.
    BatchDAQBenchmark benchmark = new BatchDAQBenchmark(args);

    benchmark.executeBackground();
  }

}
