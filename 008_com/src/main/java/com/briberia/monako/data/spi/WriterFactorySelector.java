package com.briberia.monako.data.spi;

import com.briberia.monako.data.spi.local.LocalWriterFactory;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The main class used to create writers. This class holds a map of writer
 * factories and allows the user to access those writers based on a string key.
 * This map is loaded from the properties
 * {@value #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME}. Any command may then be
 * instantiated as follows:
 * <p>
 * <code>WriterFactorySelector.getInstance().getWriterFactory(NAME).newWriter()
 *        .write(pcode)</code>
 * <p>
 * where <code>NAME</code> is the writer factory name as defined in
 * {@value #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME}
 * 
 */
public class WriterFactorySelector {

    private static Log log = LogFactory.getLog(WriterFactorySelector.class);

    public static final String WRITER_FACTORY_RESOURCE_BUNDLE = "miranda-monako-data-writer-factory";
    public static final String WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME = "miranda-monako-data-writer-factory.properties";

    /**
     * The key of the default writer factory, looked up both as a system
     * property and in the {@value #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME}
     * resource bundle. The system property, if set, wins over the bundle.
     */
    public static final String DEFAULT_FACTORY_KEY = "com.briberia.monako.data.writer.factory.default";

    /** The singleton on this instance */
    private static WriterFactorySelector instance;

    /**
     * The property bundle from {@link #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME}
     * from which we loaded the writer factories
     */
    private static ResourceBundle bundle;

    /**
     * The default writer factory. Instanciating this is done by following those
     * steps:
     * <ul>
     * <li>look for a system property named {@value #DEFAULT_FACTORY_KEY}
     * giving the fully qualified class name of the factory. The factory is
     * instanciated using {@link #loadFactory(String)}. This value always wins.
     * </li>
     * <li>if {@link #bundle} is not null, look for the DEFAULT_FACTORY_KEY
     * property. If it is set, instantiate the factory as described previously;
     * otherwise, go to step 3...</li>
     * <li>create a new {@link LocalWriterFactory}; if one could not be created,
     * create a {@link NullWriterFactory}</li>
     * </ul>
     * <p>
     * If the default writer is changed programmatically, this initialization is
     * bypassed.
     */
    private WriterFactory defaultFactory;

    /** A map of all available writer factories */
    private Map factories = new Hashtable(1);

    /* singleton private constructor */
    private WriterFactorySelector() {

        // This local shadows the field and holds the fallback default. It is installed only at the
        // end, and only if the bundle did not set a default. The system property value is kept so
        // the bundle's default entry is ignored when the property is given.
        WriterFactory defaultFactory = null;
        String envFactoryValue = System.getProperty(DEFAULT_FACTORY_KEY);
        // A blank property counts as unset. A class name that cannot be loaded still yields a
        // factory, because loadFactory falls back to the null factory. That case is the reason for
        // the warning.
        if (StringUtils.isNotBlank(envFactoryValue)) {
            defaultFactory = loadFactory(envFactoryValue);
            if (defaultFactory == NullWriterFactory.getInstance()) {
                log.warn("The 'null' writer factory is now the default one - commands are then not sent to devices");
            }
        } else {
            // Any exception from creating the local factory downgrades the default to the null
            // factory, so the selector is still built.
            try {
                defaultFactory = LocalWriterFactory.getInstance();
            } catch (Exception e) {
                if (log.isWarnEnabled()) {
                    log.warn("Unable to use the local default factory - using the 'null' one; problem is: "
                            + e.getMessage());
                }
                defaultFactory = NullWriterFactory.getInstance();
            }
        }

        try {
            // The bundle is read only when the properties file can be located. Otherwise bundle
            // stays null and factories ends up holding only the default entry.
            URL url = ConfigurationUtils
                    .locate(WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME);
            if (url != null) {
                bundle = ResourceBundle
                        .getBundle(WRITER_FACTORY_RESOURCE_BUNDLE);

                if (log.isInfoEnabled()) {
                    log.info("Loading writer factories from bundle " + url);
                }

                // Every key is loaded eagerly, so each class named in the bundle is instantiated
                // here even if it is never requested. A failed entry is stored as the null factory
                // under its key.
                for (Enumeration keys = bundle.getKeys(); keys
                        .hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    String value = bundle.getString(key);
                    WriterFactory factory = loadFactory(value);
                    factories.put(key, factory);

                    // The bundle's default entry becomes the default only when no system property
                    // was given. The entry is stored under its key either way, and the final step
                    // then overwrites it with the property's factory.
                    if (key.equals(DEFAULT_FACTORY_KEY)
                            && StringUtils.isBlank(envFactoryValue)) {
                        setDefaultFactory(factory);
                    }
                }

                if (log.isInfoEnabled()) {
                    log
                            .info("Finished loading writer factories from bundle "
                                    + WRITER_FACTORY_RESOURCE_BUNDLE);
                }
            }
        } catch (MissingResourceException e) {
            // This is no big deal
            bundle = null;
        }

        // The field is still null here when the bundle was absent, when it had no default key, or
        // when the system property was set. The fallback then becomes the default and is
        // registered under DEFAULT_FACTORY_KEY.
        if (this.defaultFactory == null) {
            setDefaultFactory(defaultFactory);
        }
    }

    /**
     * Retrieve this singleton instance
     * 
     * @return the only instance of this class
     */
    public static WriterFactorySelector getInstance() {
        // The instance is created on first call. System properties and the bundle are read at that
        // moment, so later property changes have no effect.
        if (instance == null) {
            instance = new WriterFactorySelector();
        }
        return instance;
    }

    /**
     * Sets the default factory for this handler. When getWriterFactory() is
     * called without parameters, this factory will be used.
     * 
     * @param aDefaultFactory the default factory to use, overriding any
     *            previously defined one from
     *            {@value #WRITER_FACTORY_RESOURCE_BUNDLE} or the system properties.
     */
    public void setDefaultFactory(final WriterFactory aDefaultFactory) {
        // The warning fires only when an existing, different factory is replaced. Setting the same
        // instance again is silent.
        if (defaultFactory != null && defaultFactory != aDefaultFactory
                && log.isWarnEnabled()) {
            log
                    .warn("Overriding the resource bundle default value factory ["
                            + defaultFactory + "] by " + aDefaultFactory);
        }

        // The default is also stored in factories under DEFAULT_FACTORY_KEY, so a keyed lookup
        // with that key returns it. Passing null clears both.
        if (aDefaultFactory != null) {
            defaultFactory = aDefaultFactory;
            factories.put(DEFAULT_FACTORY_KEY, aDefaultFactory);
        } else {
            defaultFactory = null;
            factories.remove(DEFAULT_FACTORY_KEY);
        }
    }

    /**
     * @return the default writer factory
     * @see #defaultFactory
     */
    public WriterFactory getWriterFactory() {
        return defaultFactory;
    }

    /**
     * Retrieve the writer factory associated with the given key as defined in
     * the {@value #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME} resource bundle.
     * 
     * @param aFactoryKey The key as defined in
     *            {@value #WRITER_FACTORY_RESOURCE_BUNDLE_FULL_NAME}
     * @return The matching writer, or <code>null</code> if no such key could be
     *         found in the properties.
     */
    public WriterFactory getWriterFactory(final String aFactoryKey) {
        // A null key returns null, as does any key that was not loaded. The check matters because
        // Hashtable.get throws on a null key.
        if (aFactoryKey != null) {
            return (WriterFactory) factories.get(aFactoryKey);
        }
        return null;
    }

    /**
     * Loads a factory instance from a class name. The class is first
     * instantiated by calling the empty constructor. If that constructor is not
     * accessible, this method falls back to the static "getInstance()" method.
     * 
     * @param aFactoryClassName the class of the factory to use
     * @return the factory instance, or {@link NullWriterFactory#getInstance} if
     *         none could be created.
     */
    private static WriterFactory loadFactory(final String aFactoryClassName) {
        // The result starts as the null factory, so a blank class name and every handled failure
        // return it rather than null.
        WriterFactory result = NullWriterFactory.getInstance();

        if (StringUtils.isNotBlank(aFactoryClassName)) {
            try {
                Class clazz = Class.forName(aFactoryClassName);

                try {
                    // This needs an accessible no-argument constructor. A class that does not
                    // implement WriterFactory fails this cast with a ClassCastException, which is
                    // not caught here.
                    result = (WriterFactory) clazz.newInstance();
                } catch (IllegalAccessException e) {
                    // Possibly a singleton pattern
                    try {
                        // Only a getInstance() declared on the class itself is found, not an
                        // inherited one. It is invoked with a null target, so it has to be static.
                        Method getInstanceMethod = clazz.getDeclaredMethod(
                                "getInstance", null);
                        try {
                            result = (WriterFactory) getInstanceMethod
                                    .invoke(null, null);
                        } catch (ClassCastException e1) {
                            // Each reflective failure is rethrown as InstantiationException so the
                            // outer catch logs it and keeps the null factory.
                            throw new InstantiationException(
                                    "Unable to use the getInstance() singleton pattern (not returning an object with the right interface): "
                                            + e1.getMessage());
                        } catch (IllegalArgumentException e1) {
                            throw new InstantiationException(
                                    "Unable to use the getInstance() singleton pattern: "
                                            + e1.getMessage());
                        } catch (IllegalAccessException e1) {
                            throw new InstantiationException(
                                    "Unable to use the getInstance() singleton pattern: "
                                            + e1.getMessage());
                        } catch (InvocationTargetException e1) {
                            throw new InstantiationException(
                                    "Unable to use the getInstance() singleton pattern: "
                                            + e1.getMessage());
                        }
                    } catch (SecurityException e1) {
                        throw new InstantiationException(
                                "Got a security exception: " + e1.getMessage());
                    } catch (NoSuchMethodException e1) {
                        throw new InstantiationException(
                                "Unable to use the singleton getInstance() pattern: "
                                        + e1.getMessage());
                    }
                }
            } catch (ClassNotFoundException e) {
                // Lookup and creation failures are logged and swallowed. Callers can spot the
                // fallback only by comparing against NullWriterFactory.getInstance(), as the
                // constructor does.
                if (log.isErrorEnabled()) {
                    log.error("Unable to find writer class with name "
                            + aFactoryClassName + ". Using a default stub", e);
                }
            } catch (InstantiationException e) {
                if (log.isErrorEnabled()) {
                    log.error("Unable to create writer class with name "
                            + aFactoryClassName + ". Using a default stub", e);
                }
            }
        }

        return result;
    }
}
