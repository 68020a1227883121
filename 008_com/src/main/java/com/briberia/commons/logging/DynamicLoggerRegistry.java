package com.briberia.commons.logging;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * The DynamicLoggerRegistry class allows to store and returns all dynamic loggers created.
 *
 */
public class DynamicLoggerRegistry {

  /**
   * Private constructor to avoid instantiating this class.
   */
  private DynamicLoggerRegistry() {
  }

  /**
   * Private class that handle the instantiation of the singleton.
   */
  private static class DynamicLoggerRegistryHolder {

    /**
     * The only instance of this class.
     */
    private static final DynamicLoggerRegistry INSTANCE = new DynamicLoggerRegistry();
  }

  /**
   * Holder idiom: the instance is created on the first call, and JVM class initialization makes
   * that creation thread-safe.
   */
  public static DynamicLoggerRegistry getInstance() {
    return DynamicLoggerRegistryHolder.INSTANCE;
  }

  /**
   * Map of generated loggers and their name.
   */
  private WeakHashMap<DynamicLogger, String> dynamicLoggers = new WeakHashMap<DynamicLogger, String>();

  /**
   * Gets the dynamic logger corresponding to the given static logger and stream name. If no dynamic logger already exist corresponding
   * to the parameters, a new instances will be created. The list of loggers in the DynamicLoggerRegistry instance is updated.
   *
   * @param staticLog  the static logger associate to the dynamic logger.
   * @param streamName the stream name which will be use to generate the dynamic logger name.
   * @return the dynamic logger instance matching the given parameters.
   */
  public synchronized DynamicLogger createDynamicLogger(Logger staticLog, String streamName) {
    // Lookup is by the resulting name, not by the parameters. Streams "a.b" and "a_b" on one
    // static logger both give "x.a_b" and share one instance. Keys are weak, so a logger no caller
    // still references can drop out. A later call then creates a fresh, inactive instance.
    DynamicLogger dynamicLogger = getDynamicLogger(DynamicLogger.getDynamicLoggerName(staticLog, streamName));
    if (dynamicLogger == null) {
      dynamicLogger = new DynamicLogger(staticLog, streamName);
      dynamicLoggers.put(dynamicLogger, dynamicLogger.getName());
    }
    return dynamicLogger;
  }

  /**
   * Gets the dynamic logger corresponding to the given static logger. If no
   * dynamic logger already exist corresponding to the parameters, a new instances will be created. The list of loggers in the
   * DynamicLoggerRegistry instance is updated.
   *
   * @param staticLog the static logger associate to the dynamic logger.
   * @return the dynamic logger instance matching the given parameters.
   */
  public synchronized DynamicLogger createDynamicLogger(Logger staticLog) {
    // The bare static name is looked up, so any registered logger with that exact name is
    // returned.
    DynamicLogger dynamicLogger = getDynamicLogger(staticLog.getName());
    if (dynamicLogger == null) {
      dynamicLogger = new DynamicLogger(staticLog);
      dynamicLoggers.put(dynamicLogger, dynamicLogger.getName());
    }
    return dynamicLogger;
  }

  /**
   * Gets an existing dynamic logger instance corresponding to the given name.
   *
   * @param loggerName the name of the logger to search.
   * @return the dynamic logger instance or <code>null</code> if none match the given name.
   */
  synchronized DynamicLogger getDynamicLogger(String loggerName) {
    // This is a linear scan over all live entries, so its cost grows with the number of registered
    // loggers.
    for (DynamicLogger logger : dynamicLoggers.keySet()) {
      if (logger != null && logger.getName().equals(loggerName)) {
        return logger;
      }
    }
    return null;
  }

  /**
   * Returns all dynamicLoggers.
   *
   * @return all dynamicLoggers
   */
  synchronized Set<DynamicLogger> getDynamicLoggers() {
    // Copies are returned so callers can iterate without holding the registry lock, and entries
    // dropped from the weak map do not affect them.
    return new HashSet<DynamicLogger>(dynamicLoggers.keySet());
  }

  /**
   * Returns the list of all dynamicLoggers names.
   *
   * @return the dynamicLoggers names.
   */
  synchronized Collection<String> getDynamicLoggerNames() {
    return new ArrayList<String>(dynamicLoggers.values());
  }

  /**
   * Cleans the list.
   */
  synchronized void clear() {
    dynamicLoggers.clear();
  }

}
