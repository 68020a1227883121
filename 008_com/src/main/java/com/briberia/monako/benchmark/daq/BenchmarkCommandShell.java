package com.briberia.monako.benchmark.daq;

import java.net.URL;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

/**
 * Runs the DAQ benchmark in the foreground as an interactive command shell.
 */
public class BenchmarkCommandShell extends AbstractBenchmarkEngine {

  /**
   * The main constructor that initialize the DAQ Simulation.
   */
  public BenchmarkCommandShell(String[] args) {
    super(args);
  }

  /**
   * This is a call back from parent to bind data.
   */
  protected void bind() {
    bindGeneric();
  }

  /**
   * Main entry point.
   */
  public static void main(String[] args) {
    // Set up the log4j information
    URL url = Loader.getResource("log4j_benchmark.properties");
    System.out.println(url);
    // Logging is configured before construction, so the engine's messages use this setup.
    PropertyConfigurator.configure(url);

    BenchmarkCommandShell sim = new BenchmarkCommandShell(args);
    sim.executeForeground();
    // Ends the JVM once the foreground loop returns, even if other non-daemon threads are still
    // running.
    System.exit(0);
  }

}
