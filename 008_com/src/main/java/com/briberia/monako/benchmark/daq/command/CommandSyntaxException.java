package com.briberia.monako.benchmark.daq.command;

/**
 * Simple holder for the Shell Benchmark Shell Command specific exception.
 * 
 * 
 */
public class CommandSyntaxException extends Exception {

  /**
   * Exception constructor.
   */
  public CommandSyntaxException() {
    super();
  }

  /**
   * Exception constructor.
   */
  public CommandSyntaxException(String message) {
    super(message);
  }

  /**
   * Exception constructor.
   */
  public CommandSyntaxException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Exception constructor.
   */
  public CommandSyntaxException(Throwable cause) {
    super(cause);
  }

}
