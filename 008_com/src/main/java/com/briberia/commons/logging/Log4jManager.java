/*
 * Log4jManager exposes log4j logger control through the LogManagerMBean operations. It lists
 * current loggers, reads their effective levels, and sets levels on every logger whose name
 * matches a pattern where '*' is a wildcard. getInstance builds the single instance lazily, and
 * building it runs the LogManagerAbstract constructor, which registers the MBean and applies
 * stored levels. persistLoggerLevel also records each changed level in the inherited
 * dynamicConfigContent map and rewrites the .dyn file. Dynamic logger operations go to
 * DynamicLoggerRegistry and filter its entries by their active flag or by the name of their static
 * logger.
 */
package com.briberia.commons.logging;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

public class Log4jManager extends LogManagerAbstract {

    /**
     * The superclass builds system property names from this value, such as 'log4j.configuration'
     * and 'log4j.configuration.commonlevels'.
     */
    private static final String LOGGER_TYPE = "log4j";
    public static final String MBEAN_NAME = LogManagerMBean.MBEAN_BASE_NAME + ":name=Log4jManager";
    private static Log4jManager instance;

    private Log4jManager() {
    }

    public static Log4jManager getInstance() {
        if (instance == null) {
            instance = new Log4jManager();
        }

        return instance;
    }

    @Override
    protected String getLoggerType() {
        // The superclass constructor calls this before this class's instance fields are set, so
        // returning a static constant keeps the result valid at that point.
        return LOGGER_TYPE;
    }

    @Override
    protected String getMBeanName() {
        return MBEAN_NAME;
    }

    @Override
    protected void setLoggerLevelNoRegex(final String aLoggerName, final String aLevelName) {
        // The name is used as given, with no pattern conversion, for lines read from configuration
        // files; Level.toLevel falls back to DEBUG for an unrecognised level name.
        LogManager.getLogger(aLoggerName).setLevel(Level.toLevel(aLevelName));
    }

    @Override
    public void enableDynamicLogger(final String loggerName) {
        DynamicLogger logger = DynamicLoggerRegistry.getInstance().getDynamicLogger(loggerName);

        // An unknown name is ignored without any error.
        if (logger != null) {
            logger.activateDynamicLog();
        }
    }

    @Override
    public void enableDynamicLogger(final String loggerName, final String levelName) {
        enableDynamicLogger(loggerName);
        // setLoggerLevel treats the name as a pattern and throws IllegalArgumentException if no
        // current log4j logger matches, even though the dynamic logger was already activated.
        setLoggerLevel(loggerName, levelName);
    }

    @Override
    public String[] getDynamicLoggerNames() {
        Collection<String> dynamicLoggers = DynamicLoggerRegistry.getInstance().getDynamicLoggerNames();

        return dynamicLoggers.toArray(new String[dynamicLoggers.size()]);
    }

    @Override
    public String[] getEnabledDynamicLoggerNames() {
        List<String> enabledLoggers = new ArrayList<String>();

        // check every dynamicLogger
        for (DynamicLogger logger : DynamicLoggerRegistry.getInstance().getDynamicLoggers()) {
            if (logger.isActive()) {
                enabledLoggers.add(logger.getName());
            }
        }

        return enabledLoggers.toArray(new String[enabledLoggers.size()]);
    }

    @Override
    public String[] getAvailableDynamicLogger(final String staticLoggerName) {
        List<String> availableLoggers = new ArrayList<String>();

        // check every dynamicLogger
        for (DynamicLogger logger : DynamicLoggerRegistry.getInstance().getDynamicLoggers()){
            // This compares exact names; there is no pattern matching here.
            if (logger.getStaticLogger().getName().equals(staticLoggerName)){
                availableLoggers.add(logger.getName());
            }
        }
        return availableLoggers.toArray(new String[availableLoggers.size()]);
    }

    @Override
    public String[] getEnabledDynamicLogger(final String staticLoggerName) {
        List<String> availableLoggers = new ArrayList<String>();

        // check every dynamicLogger
        for (DynamicLogger logger : DynamicLoggerRegistry.getInstance().getDynamicLoggers()){
            if (logger.isActive() && logger.getStaticLogger().getName().equals(staticLoggerName)){
                availableLoggers.add(logger.getName());
            }
        }
        return availableLoggers.toArray(new String[availableLoggers.size()]);
    }

    private List<Logger> getLoggers(final String aLoggerNameRegex) {

        String regex = aLoggerNameRegex;
        // Dots are escaped before '*' becomes '.*', because the reverse order would escape the dot
        // of '.*'. Example: 'com.app.*' becomes 'com\.app\..*', which matches 'com.app.db' but not
        // 'comXapp.db'.
        regex = regex.replaceAll("\\.", "\\\\.");
        regex = regex.replaceAll("\\*", ".*");

        List<Logger> loggersMatching = new ArrayList<Logger>();

        Enumeration<?> loggers = LogManager.getCurrentLoggers();
        while (loggers.hasMoreElements()) {
            Logger logger = (Logger) loggers.nextElement();
            if (logger.getName().matches(regex)) {
                loggersMatching.add(logger);
            }
        }

        return loggersMatching;
    }

    @Override
    public void setLoggerLevel(final String aLoggerNameRegex, final String aLevelName) {

        String regex = aLoggerNameRegex;
        regex = regex.replaceAll("\\.", "\\\\.");
        regex = regex.replaceAll("\\*", ".*");

        boolean loggerFound = false;

        Enumeration<?> loggers = LogManager.getCurrentLoggers();
        while (loggers.hasMoreElements()) {
            Logger logger = (Logger) loggers.nextElement();
            // String.matches must match the whole name, so a pattern with no '*', such as
            // 'com.app', selects only that exact logger.
            if (logger.getName().matches(regex)) {
                logger.setLevel(Level.toLevel(aLevelName));
                loggerFound = true;
            }
        }

        if (!loggerFound) {
            // The message shows the converted regex, not the pattern the caller passed.
            throw new IllegalArgumentException("No logger match '" + regex + "' regex.");
        }
    }

    @Override
    public void persistLoggerLevel(final String aLoggerNameRegex, final String aLevelName) {

        Level level = Level.toLevel(aLevelName);

        // When nothing matches, the map stays unchanged but the file is still rewritten; unlike
        // setLoggerLevel, this does not throw.
        List<Logger> loggers = getLoggers(aLoggerNameRegex);

        for (int x = 0; x < loggers.size(); x++) {
            Logger logger = loggers.get(x);
            logger.setLevel(level);
            // Each matched logger is stored under its own concrete name, not under the pattern,
            // and the level text is kept exactly as given.
            dynamicConfigContent.put(logger.getName(), aLevelName);
        }

        try {
            this.saveDynamicLoggerLevel();
        } catch (IOException e) {
            // The IOException is rethrown as an unchecked exception that carries only its message.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public String getLoggerLevel(final String aLoggerName) {

        // Checking the existing names first avoids LogManager.getLogger, which would create the
        // logger on demand; an unknown name gets a message string instead of an exception.
        if (ArrayUtils.contains(getLoggerNames(), aLoggerName)) {
            Logger logger = LogManager.getLogger(aLoggerName);

            Level level = logger.getLevel();

            // move up in tree if not currently set
            while (level == null) {
                // This climbs to the parent until one has an explicit level, which gives the
                // effective level. For example, 'com.app.db' with no level of its own reports the
                // level of 'com.app' or of a higher ancestor.
                logger = (Logger) logger.getParent();
                level = logger.getLevel();
            }
            return level.toString();
        } else {
            return "The logger doesn't exists.";
        }
    }

    @Override
    public String[] getLoggerNames() {
        Enumeration<?> loggers = LogManager.getCurrentLoggers();
        List<String> loggerNames = new ArrayList<String>();
        while (loggers.hasMoreElements()) {
            Logger logger = (Logger) loggers.nextElement();
            loggerNames.add(logger.getName());
        }

        // sort alphabetically
        Collections.sort(loggerNames, Collator.getInstance());

        return loggerNames.toArray(new String[loggerNames.size()]);
    }
}
