package com.briberia.commons.logging;

import com.briberia.commons.library.NativeLoader;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class exposes the log4cxx API for java.
 *
 */
public class Log4cxxManager extends LogManagerAbstract {

  /**
   * The type of the loggers handled by this manager.
   */
  private static final String LOGGER_TYPE = "log4cxx";

  private static final Log log = LogFactory.getLog(Log4cxxManager.class);

  public static final String MBEAN_NAME = LogManagerMBean.MBEAN_BASE_NAME + ":name=Log4cxxManager";

  private static Log4cxxManager instance;

  /**
   * Private constructor to avoid instantiating this class.
   */
  private Log4cxxManager() {
  }

  /**
   * Returns the only instance of this class.
   */
  public static Log4cxxManager getInstance() {
    if (instance == null) {
      instance = new Log4cxxManager();
    }
    return instance;
  }

  /**
   * Initializes the referenced class to use the native declared function.
   *
   * @param configPath : configuration file path.
   * @return true if class has been initialized, false otherwise.
   * @note Implemented in native code.
   */
  private static native boolean initClass(String configPath);

  /**
   * Returns a list of all the loggers names in the logging tree.
   *
   * @return the list of logger objects.
   * @note Implemented in native code.
   */
  public static native String[] getNativeLoggers();

  /**
   * Sets the given logger's level using the given level.
   *<br><b>Warning: this operation is never persistent.</b>
   *
   * @param loggerName The name of the logger to which apply the new level.
   * @param levelName  the level to be set.
   *
   * @note Implemented in native code.
   */
  public static native void setNativeLoggerLevel(String loggerName, String levelName);

  /**
   * Returns the current level of the given logger.
   *
   * @param loggerName the name of the logger
   * @return The level of the logger, null if the logger does not exist
   * @note Implemented in native code.
   */
  public static native String getNativeLoggerLevel(String loggerName);

  /**
   * Returns the list of all dynamic loggers.
   *
   * @return The list of dynamic loggers.
   * @note Implemented in native code.
   */
  public static native String[] getNativeDynamicLoggerNames();
  
  /**
   * Returns the list of enabled dynamic loggers.
   *
   * @return The list of dynamic loggers enabled.
   * @note Implemented in native code.
   */
  public static native String[] getNativeEnabledDynamicLoggerNames();

  /**
   * Declares a new dynamic logger of the given static logger.
   * When a dynamic logger is declared, a logger is automatically created for a static logger concatenated with the postfix and its level.
   *
   * @param staticLoggerName the static logger name for which a new dynamic logger must be declared.
   * @note Implemented in native code.
   */
  public static native void nativeEnableDynamicLogger(String staticLoggerName);
  
  /**
   * Returns a list of the postfix available.
   * When a dynamic logger is available, a logger is automatically created for a static logger concatenated with the postfix.
   * 
   * @param staticLoggerName The name of the static logger to which the postfix must be returned.
   * @note Implemented in native code.
   */
  public static native String[] getNativeAvailableDynamicLogger(String staticLoggerName);
  
  /**
   * Returns a list of the enabled dynamic logger for a static logger. The postfix list is return.
   * @param staticLoggerName The static logger name for which the list of enabled dynamic loggers must be return.
   * @note Implemented in native code.
   */
  public static native String[] getNativeEnabledDynamicLogger(String staticLoggerName);

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getLoggerType() {
    return LOGGER_TYPE;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected String getMBeanName() {
    return MBEAN_NAME;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void setLoggerLevelNoRegex(String aLoggerName, String aLevelName) {
    setNativeLoggerLevel(aLoggerName, aLevelName);
  }

  /**
   * Find all loggers name using the given regex in parameter.
   *
   * @param aLoggerNameRegex the regex to use.
   * @return a list of the loggers names.
   */
  private List<String> getLoggerNames(String aLoggerNameRegex) {
    // Dots are matched literally and '*' matches any sequence
    String regex = aLoggerNameRegex;
    // Dots are escaped and "*" becomes ".*", while other regex characters keep their meaning. For
    // example, "app.*" becomes "app\..*": it matches "app.io" but not "appxio". matches() needs
    // the whole name to match, so "app" does not select "app.io".
    regex = regex.replaceAll("\\.", "\\\\.");
    regex = regex.replaceAll("\\*", ".*");

    List<String> loggersMatching = new ArrayList<String>();
    // Calling any native method throws UnsatisfiedLinkError if the static block could not load the
    // library.
    String[] loggerNames = getNativeLoggers();

    for (String loggerName : loggerNames) {
      if (loggerName.matches(regex)) {
        loggersMatching.add(loggerName);
      }
    }
    return loggersMatching;
  }

  /**
   * Dynamically modifies the log level of one or more loggers.
   *
   * @param aLoggerNameRegex Regex or name of the logger(s) to modify.
   * @param aLevelName       Name of the log level to set.
   */
  public void setLoggerLevel(String aLoggerNameRegex, String aLevelName) {
    boolean loggerFound = false;

    List<String> loggerNames = getLoggerNames(aLoggerNameRegex);

    for (String loggerName : loggerNames) {

      setLoggerLevelNoRegex(loggerName, aLevelName);

      loggerFound = true;
    }

    // This throws only when nothing matched, so in that case no level was changed.
    if (!loggerFound) {

      throw new IllegalArgumentException("No logger match '" + aLoggerNameRegex + "' regex.");
    }
  }

  /**
   * Modifies the log level of one or more loggers and saves it in the dynamic configuration.
   *
   * @param aLoggerNameRegex Regex or name of the logger(s) to modify.
   * @param aLevelName       Name of the log level to set.
   */
  public void persistLoggerLevel(String aLoggerNameRegex, String aLevelName) {

    // Unlike setLoggerLevel, no match is not an error. The configuration is saved even when
    // nothing was added.
    List<String> loggerNames = getLoggerNames(aLoggerNameRegex);

    for (String loggerName : loggerNames) {
      setNativeLoggerLevel(loggerName, aLevelName);

      dynamicConfigContent.put(loggerName, aLevelName);
    }

    try {
      saveDynamicLoggerLevel();
    } catch (IOException e) {
      // The IOException reaches callers as an IllegalArgumentException carrying only its message.
      throw new IllegalArgumentException(e.getMessage());
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void enableDynamicLogger(String loggerName) {
    nativeEnableDynamicLogger(loggerName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void enableDynamicLogger(String loggerName, String levelName) {
    // Enabling must come first. It creates the dynamic loggers, and setLoggerLevel throws when no
    // name matches. loggerName is treated as a pattern here, with dots literal and "*" as a
    // wildcard.
    nativeEnableDynamicLogger(loggerName);
    setLoggerLevel(loggerName, levelName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getDynamicLoggerNames() {
    return getNativeDynamicLoggerNames();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getEnabledDynamicLoggerNames() {
    return getNativeEnabledDynamicLoggerNames();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getAvailableDynamicLogger(String staticLoggerName) {
    return getNativeAvailableDynamicLogger(staticLoggerName);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String[] getEnabledDynamicLogger(String staticloggerName) {
    return getNativeEnabledDynamicLogger(staticloggerName);
  }

  /**
   * {@inheritDoc}
   */
  public String getLoggerLevel(String aLoggerName) {
    return getNativeLoggerLevel(aLoggerName);
  }

  /**
   * {@inheritDoc}
   */
  public String[] getLoggerNames() {
    return getNativeLoggers();
  }

  /**
   * Not implemented for log4cxx: returns an array holding a single null element.
   */
  public String[] getDynamicLoggerNames(String loggerName) {
    // The returned array has length 1 and holds a single null element.
    return new String[1];
  }

  /**
   * The name of the LoggerConfigurator.so or LoggerConfigurator.dll.
   */
  private static final String LIBRARY_NAME = "LoggerConfigurator";

  /**
   * state if the library LoggerConfigurator was loaded.
   */
  private static boolean isLoaded = false;

  static {
    // Static initializers run once, in textual order, so isLoaded is still false at this point.
    if (!isLoaded) {
      try {
        // Trying to load the JNI library
        NativeLoader.loadLibrary(LIBRARY_NAME);
        isLoaded = true;
      } catch (Throwable e) {
        log.error("<clinit> - LIBRARY " + LIBRARY_NAME + " NOT FOUND:" + e);
        System.out.println("<clinit> - LIBRARY " + LIBRARY_NAME + " NOT FOUND:" + e);
        log.error("<clinit> - java.library.path=" + System.getProperty("java.library.path"));
        log.error(e.toString());
      }
    }

    if (isLoaded) {
      // Checking for Log4cxx configuration and enable it if found
      String log4cxxConfig = System.getProperty("log4cxx.configuration", "log4cxx.properties");
      URL loggerConfigLocation = Log4cxxManager.class.getClassLoader().getResource(log4cxxConfig);

      if (loggerConfigLocation != null && StringUtils.isNotBlank(loggerConfigLocation.toString())) {

        try {

          // File(URI) accepts only file: URIs. A configuration inside a jar gives a jar: URL, so
          // it throws IllegalArgumentException, caught below, and log4cxx stays uninitialized.
          File log4cxxConfigFile = new File(loggerConfigLocation.toURI());

          if (log4cxxConfigFile.exists()) {

            String absolutePath = log4cxxConfigFile.getAbsolutePath();
            log.info("<clinit> - Log4cxx initialized with configuration : " + absolutePath);
            // A false result is only logged; class initialization still completes.
            if (!initClass(absolutePath)) {
              log.info("<clinit> - library \"" + LIBRARY_NAME + "\" initialisation failed");
            }

          } else {
            log.warn("<clinit> - Could not find the " + log4cxxConfig + " file on the filesystem. Log4cxx will not be initialized.");
          }

        } catch (IllegalArgumentException ex) {
          log.warn("<clinit> - Could not access the " + log4cxxConfig + " file on the filesystem. Log4cxx will not be initialized.");
        } catch (URISyntaxException ex) {
          log.warn("<clinit> - Could not convert the configuration file location [" + loggerConfigLocation + "] to a File object. Log4cxx will not be initialized.");
        }
      }
    }
  }
}
