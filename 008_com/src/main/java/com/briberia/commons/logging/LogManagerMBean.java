/*
 * LogManagerMBean lists the operations exposed over JMX for reading and changing logger levels at
 * runtime and for activating dynamic loggers.
 */
package com.briberia.commons.logging;

import org.apache.commons.lang.ClassUtils;

public interface LogManagerMBean {

    /**
     * The base is the package name, so Log4jManager registers as
     * "com.briberia.commons.logging:name=Log4jManager".
     */
    public static final String MBEAN_BASE_NAME = ClassUtils.getPackageName(LogManagerMBean.class);

    /**
     * In Log4jManager the name accepts '*' as a wildcard; persistLoggerLevel also stores the
     * result so it is applied at later startups.
     */
    public void setLoggerLevel(String aLoggerNameRegex, String aLevelName);

    public void persistLoggerLevel(String aLoggerNameRegex, String aLevelName);

    public void enableDynamicLogger(final String loggerName);

    public void enableDynamicLogger(final String loggerName, final String levelName);

    public String[] getDynamicLoggerNames();

    public String[] getEnabledDynamicLoggerNames();

    public String[] getAvailableDynamicLogger(final String staticLoggerName);

    public String[] getEnabledDynamicLogger(final String staticLoggerName);

    public String getLoggerLevel(String aLoggerName);

    public String[] getLoggerNames();
}
