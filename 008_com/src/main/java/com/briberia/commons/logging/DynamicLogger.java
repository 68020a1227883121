package com.briberia.commons.logging;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * The DynamicLogger class is the implementation of a dynamic log which name is determined by the concatenation of a static logger name
 * and a stream name. All dynamic loggers are listed in the DynamicLoggerRegistry instance.
 */
public class DynamicLogger {

  /**
   * Static logger associated to this dynamic logger.
   */
  private final Logger staticLogger;

  /**
   * Dynamic logger associated to this dynamic logger.
   */
  private Logger dynamicLogger;

  /**
   * Current name of this dynamic logger.
   */
  private final String name;

  /**
   * Stream name used in the concatenated name.
   */
  private String streamName;

  /**
   * Constructs a dynamic logger with a static logger name and a stream name.
   *
   * @param staticLog  the static logger instance.
   * @param streamName the stream name.
   */
  DynamicLogger(Logger staticLog, String streamName) {
    // The stream name is kept in formatted form. For static logger "app.io" and stream "cam.1",
    // streamName is "cam_1" and name is "app.io.cam_1".
    this.staticLogger = staticLog;
    this.streamName = formatStreamName(streamName);
    // Because dots in the stream are replaced, the stream adds exactly one level to the log4j
    // name. The dynamic logger is therefore a direct child of the static one and inherits its
    // effective level.
    this.name = getDynamicLoggerName(staticLog, streamName);
  }

  /**
   * Constructs a dynamic logger with a static logger name.
   *
   * @param staticLog the static logger instance.
   */
  DynamicLogger(Logger staticLog) {
    this.staticLogger = staticLog;
    // Without a stream, the name equals the static logger's name, so activation returns that same
    // log4j logger. Until activation, messages are prefixed with " - " only.
    this.streamName = "";
    this.name = staticLog.getName();
  }

  /**
   * Returns a dynamic logger name that would be created with the given static logger and stream name.
   *
   * @param staticLog  the static logger instance.
   * @param streamName the stream name.
   * @return the dynamic logger name.
   */
  public static String getDynamicLoggerName(Logger staticLog, String streamName) {
    return staticLog.getName() + "." + formatStreamName(streamName);
  }

  /**
   * Formats the stream name by replacing the dots with underscores.
   *
   * @param streamName the stream name.
   * @return the formatted stream name.
   */
  private static String formatStreamName(String streamName) {
    // A null stream name stays null. In getDynamicLoggerName it is then concatenated as the text
    // "null", e.g. "app.io.null".
    return StringUtils.replace(streamName, ".", "_");
  }

  /**
   * Returns the dynamic logger name.
   *
   * @return the name.
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the stream name.
   *
   * @return the stream name.
   */
  String getStreamName() {
    return streamName;
  }

  /**
   * States if the dynamic logger is active or not.
   *
   * @return <code>true</code> if the dynamic logger is active (the dynamic logger instance is created), <code>false</code> otherwise.
   */
  public boolean isActive() {
    return dynamicLogger != null;
  }

  /**
   * Returns the static logger (used or not to construct the dynamic logger name).
   *
   * @return the static logger.
   */
  public Logger getStaticLogger() {
    return staticLogger;
  }

  /**
   * Creates the dynamic logger instance, unless it already exists.
   */
  public void activateDynamicLog() {
    // Activation is one way. This class has no method that resets dynamicLogger, and repeated
    // calls leave the instance unchanged.
    if (dynamicLogger == null) {
      dynamicLogger = Logger.getLogger(name);
    }
  }

  /**
   * Returns the dynamic logger instance if it is active or the static logger otherwise.
   *
   * @return a logger object.
   */
  private Logger getCurrentLogger() {
    // Until activateDynamicLog is called, every message goes to the static logger.
    return dynamicLogger != null ? dynamicLogger : staticLogger;
  }

  /**
   * Formats the message if the dynamic logger is not active, allowing to add the stream name in the static log.
   *
   * @param message the initial message to log.
   * @return the formatted message, or the initial message.
   */
  private Object getFormattedMessage(Object message) {
    // The prefix is added only while the static logger is in use, so its lines still show the
    // stream, e.g. "cam_1 - started". Once active, the logger name itself carries the stream.
    if (isActive()) {
      return message;
    } else {
      return streamName + " - " + message;
    }
  }

  /**
   * Use the current logger instance to log into it an error message and an exception.
   *
   * @param message the initial message to log.
   * @param t       the throwable to log.
   */
  public void error(Object message, Throwable t) {
    // Every logging method resolves the logger per call, so messages switch to the dynamic logger
    // as soon as it is activated.
    Logger logger = getCurrentLogger();
    logger.error(getFormattedMessage(message), t);
  }

  /**
   * Use the current logger instance to log into it an error message.
   *
   * @param message the initial message to log.
   */
  public void error(Object message) {
    Logger logger = getCurrentLogger();
    logger.error(getFormattedMessage(message));
  }

  /**
   * Use the current logger instance to log into it a fatal message and an exception.
   *
   * @param message the initial message to log.
   * @param t       the throwable to log.
   */
  public void fatal(Object message, Throwable t) {
    Logger logger = getCurrentLogger();
    logger.fatal(getFormattedMessage(message), t);
  }

  /**
   * Use the current logger instance to log into it a fatal message.
   *
   * @param message the initial message to log.
   */
  public void fatal(Object message) {
    Logger logger = getCurrentLogger();
    logger.fatal(getFormattedMessage(message));
  }

  /**
   * Use the current logger instance to log into it an info message and an exception.
   *
   * @param message the initial message to log.
   * @param t       the throwable to log.
   */
  public void info(Object message, Throwable t) {
    Logger logger = getCurrentLogger();
    logger.info(getFormattedMessage(message), t);
  }

  /**
   * Use the current logger instance to log into it an info message.
   *
   * @param message the initial message to log.
   */
  public void info(Object message) {
    Logger logger = getCurrentLogger();
    logger.info(getFormattedMessage(message));
  }

  /**
   * Use the current logger instance to log into it a debug message and an exception.
   *
   * @param message the initial message to log.
   * @param t       the throwable to log.
   */
  public void debug(Object message, Throwable t) {
    Logger logger = getCurrentLogger();
    logger.debug(getFormattedMessage(message), t);
  }

  /**
   * Use the current logger instance to log into it a debug message.
   *
   * @param message the initial message to log.
   */
  public void debug(Object message) {
    Logger logger = getCurrentLogger();
    logger.debug(getFormattedMessage(message));
  }

  /**
   * Use the current logger instance to log into it a warn message and an exception.
   *
   * @param message the initial message to log.
   * @param t       the throwable to log.
   */
  public void warn(Object message, Throwable t) {
    Logger logger = getCurrentLogger();
    logger.warn(getFormattedMessage(message), t);
  }

  /**
   * Use the current logger instance to log into it a warn message.
   *
   * @param message the initial message to log.
   */
  public void warn(Object message) {
    Logger logger = getCurrentLogger();
    logger.warn(getFormattedMessage(message));
  }

  /**
   * Check if the current logger debug level is enabled or not.
   *
   * @return true if the current logger debug level is enabled, false otherwise.
   */
  public boolean isDebugEnabled() {
    // The answer reflects the logger in use at call time, so it can change after activation.
    Logger logger = getCurrentLogger();
    return logger.isDebugEnabled();
  }

  /**
   * Check if the current logger info level is enabled or not.
   *
   * @return true if the current logger info level is enabled, false otherwise.
   */
  public boolean isInfoEnabled() {
    Logger logger = getCurrentLogger();
    return logger.isInfoEnabled();
  }
}
