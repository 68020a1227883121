/*
 * LogManagerAbstract holds the startup and persistence logic shared by logger managers and leaves
 * level changes and dynamic logger queries to subclasses. Its constructor registers the instance
 * as an MBean. It then applies levels from an optional classpath resource named by a system
 * property, then applies levels from a '.dyn' file beside the logger configuration file, so the
 * file's entries override the common ones. Entries read from the '.dyn' file fill
 * dynamicConfigContent, which subclasses extend and saveDynamicLoggerLevel writes back in the same
 * name=level format.
 */
package com.briberia.commons.logging;

import com.briberia.commons.management.MBeanUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Only log4j is currently supported.
 */
abstract class LogManagerAbstract implements LogManagerMBean {

    private static final Log log = LogFactory.getLog(LogManagerAbstract.class);
    /**
     * This stays null unless the logger configuration resolves to a file: URL; while it is null,
     * saveDynamicLoggerLevel writes nothing.
     */
    private File dynamicConfig;
    /**
     * Maps logger name to level text and holds only entries from the .dyn file plus later
     * persisted changes, never the common levels.
     */
    protected Map<String, String> dynamicConfigContent = new Hashtable<String, String>();

    protected LogManagerAbstract() {

        // register the MBEAN
        try {
            // Failures are only logged, so construction continues and levels still load without a
            // registered MBean. getMBeanName and getLoggerType are subclass methods, and they are
            // called here during this constructor.
            MBeanUtils.registerMBean(this, this.getMBeanName(), LogManagerMBean.class);
        } catch (NotCompliantMBeanException ex) {
            log.error("Cannot instanciate our LogManagerMBean!", ex);
        } catch (InstanceAlreadyExistsException ex) {
            log.error("The LogManagerMBean already Exists", ex);
        } catch (MBeanRegistrationException ex) {
            log.error("Problem occured while registering our LogManagerMBean", ex);
        } catch (MalformedObjectNameException ex) {
            log.error("The name of our LogManagerMBean is not valid!", ex);
        }

        // For Log4jManager the property is 'log4j.configuration.commonlevels', and its value is a
        // classpath resource path; when the property is unset, this step is skipped.
        String commonLoggerConfig = System.getProperty(this.getLoggerType() + ".configuration.commonlevels");
        if (commonLoggerConfig != null) {
            InputStream in = getClass().getClassLoader().getResourceAsStream(commonLoggerConfig);
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    String s;
                    while ((s = reader.readLine()) != null) {
                        // Blank lines and lines that start with '#' are skipped.
                        if (s.trim().length() > 0 && !s.startsWith("#")) {
                            String[] parts = splitLogConfig(s);
                            setLoggerLevelNoRegex(parts[0], parts[1]);
                        }
                    }
                } catch (Exception e) {
                    // Any failure stops reading the remaining lines, and the levels already
                    // applied stay set.
                    log.error("Error while loading common logger levels", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                        log.error("Error while closing common logger levels", e);
                    }
                }
            } else {
                log.error("Cannot load common logger levels since '" + commonLoggerConfig + "' cannot be found.");
            }
        }

        try {
            // log4j lookup in path...
            String loggerConfig = System.getProperty(this.getLoggerType() + ".configuration", this.getLoggerType() + ".properties");
            URL loggerConfigLocation = getClass().getClassLoader().getResource(loggerConfig);
            if (loggerConfigLocation != null && StringUtils.isNotBlank(loggerConfigLocation.toString())) {

                // Only support reading or writing to file; fails on jar
                dynamicConfig = null;
                URI locationUri = loggerConfigLocation.toURI();
                String uriScheme = locationUri.getScheme();
                // A resource inside a jar has a scheme other than 'file', so no .dyn file is used
                // and nothing can be persisted.
                if (uriScheme.compareTo("file") == 0) {
                    File configFile = new File(locationUri);
                    // Example: /opt/conf/log4j.properties gives /opt/conf/log4j.properties.dyn.
                    dynamicConfig = new File(configFile.getAbsolutePath() + ".dyn");
                }

                // A missing .dyn file only means nothing has been persisted yet; the first save
                // creates it.
                if (dynamicConfig != null && dynamicConfig.exists()) {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new FileReader(dynamicConfig));
                        String s;
                        while ((s = reader.readLine()) != null) {
                            if (s.trim().length() > 0 && !s.startsWith("#")) {
                                String[] parts = splitLogConfig(s);
                                // These lines are applied after the common levels, so an entry
                                // here overrides a common entry for the same logger.
                                setLoggerLevelNoRegex(parts[0], parts[1]);

                                // load the content
                                dynamicConfigContent.put(parts[0], parts[1]);
                            }
                        }
                    } catch (Exception e) {
                        log.error("Error while loading dynamic loggers levels", e);
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                log.error("Error while closing dynamic loggers levels", e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error("Cannot load dynamic logger levels", e);
        }
    }

    //
    // save the log in dynamic config file
    //
    public void saveDynamicLoggerLevel() throws IOException {
        // The whole file is rewritten from dynamicConfigContent, so comment lines in the file read
        // at startup are dropped, and entry order follows Hashtable iteration, which is
        // unspecified.
        if (dynamicConfig != null) {
            // Delete existing file and start from clean state.
            dynamicConfig.delete();

            FileWriter writer = new FileWriter(dynamicConfig);
            Iterator<Map.Entry<String, String>> iterator = dynamicConfigContent.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                writer.write(entry.getKey() + "=" + entry.getValue() + "\n");
            }
            writer.flush();
            writer.close();
        }
    }

    private String[] splitLogConfig(final String configurationLine) {
        // The line is split at the last '=', so 'a=b=INFO' gives the name 'a=b' and the level
        // 'INFO'. Without any '=', commons-lang returns the whole line as the name and an empty
        // level, which Level.toLevel in Log4jManager turns into DEBUG.
        String[] splitConfiguration = new String[2];

        // Split at the last '=' sign into logger name and level
        splitConfiguration[0] = StringUtils.substringBeforeLast(configurationLine, "=");
        splitConfiguration[1] = StringUtils.substringAfterLast(configurationLine, "=");

        return splitConfiguration;
    }

    // Implementation
    // -----------------------------------------------------------------------
    protected abstract String getMBeanName();

    protected abstract String getLoggerType();

    /**
     * This applies one exact name, unlike the pattern-based setLoggerLevel, and is used for lines
     * from both configuration files.
     */
    protected abstract void setLoggerLevelNoRegex(String aLoggerName, String aLevelName);

    // Dynamic loggers
    // -----------------------------------------------------------------------
    public abstract void enableDynamicLogger(final String loggerName);

    public abstract void enableDynamicLogger(final String loggerName, final String levelName);

    public abstract String[] getDynamicLoggerNames();

    public abstract String[] getEnabledDynamicLoggerNames();

    public abstract String[] getAvailableDynamicLogger(final String staticLoggerName);

    public abstract String[] getEnabledDynamicLogger(final String staticLoggerName);
}
