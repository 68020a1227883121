package com.briberia.monako.benchmark.daq.command;

/**
 * Simple holder for the Shell Benchmark Shell Command specific exception.
 * 
 * 
 */
public class CommandExecuteException extends Exception {

  /**
   * Default serial version.
   */
  static final long serialVersionUID = 1630360091166264343L;

  /**
   * Exception constructor.
   */
  public CommandExecuteException() {
    super();
  }

  /**
   * Exception constructor.
   */
  public CommandExecuteException(String message) {
    super(message);
  }

  /**
   * Exception constructor.
   */
  public CommandExecuteException(String message, Throwable cause) {
    // Keeps the cause; the commands here only pass message text, so the original stack trace is
    // not kept.
    super(message, cause);
  }

  /**
   * Exception constructor.
   */
  public CommandExecuteException(Throwable cause) {
    super(cause);
  }

}
