package com.briberia.monako.data.spi.local;

import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;

import java.util.Hashtable;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalWriterFactory implements WriterFactory {

	/** Logger utility */
	private static Log log = LogFactory.getLog(LocalWriterFactory.class);

	private static LocalWriterFactory instance;

	/** The single writer instance that come with this factory */
	private Writer writer = null;

	/**
	 * A resource bundle containing the list of writer classes, referenced using
	 * a key
	 */
	private static ResourceBundle writerBundle = null;

	/**
	 * To keep track of the use writers. Keys are the name of the writer keys,
	 * and values the associated Writer instances. This cache allows using a
	 * same writer for multiple sends.
	 */
	private static Map writerCache = new Hashtable();

	/** Designated singleton constructor */
	private LocalWriterFactory() {
	}

	/**
	 * Get the single command processing factory instance. This instance defines
	 * the way the writers are to be created.
	 * 
	 * @return the instance of this factory object
	 */
	public static LocalWriterFactory getInstance() {
		// The bundle is looked up once, on first call. If it is missing, writerBundle stays null,
		// and newWriter(String) then always returns null.
		if (instance == null) {
			instance = new LocalWriterFactory();

			try {
				writerBundle = ResourceBundle
						.getBundle("miranda-monako-data-writer-bundle");
			} catch (MissingResourceException e) {
				writerBundle = null;
			}
		}

		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.WriterFactory#newWriter()
	 */
	public Writer newWriter() {
		// One writer is shared by every caller of this factory. A failed creation leaves it null,
		// so the next call tries again.
		if (this.writer == null) {
			try {
				this.writer = new LocalWriter();
			} catch (Exception e) {
				final String msg = "Unable to create local writer: "
						+ e.getMessage();
				log.error(msg, e);
				throw new IllegalStateException(msg);
			} catch (Error e) {
				final String msg = "Got an error while creating the local writer: "
						+ e.getMessage();
				log.error(msg, e);
				throw new IllegalStateException(msg);
			}
		}
		return this.writer;
	}

	private synchronized Writer createKeyedWriter(String aWriterKey) {
		Writer result = new NullWriter();

		if (aWriterKey != null && writerBundle != null) {
			// An unknown key makes getString throw MissingResourceException, which leaves the
			// NullWriter stub as the result.
			final String name;
			try {
				name = writerBundle.getString(aWriterKey);
			} catch (MissingResourceException e) {
				if (log.isErrorEnabled()) {
					log.error("Unable to find writer key " + aWriterKey
							+ ". Using a default stub", e);
				}
				return result;
			}
			try {
				Class clazz = Class.forName(name);
				try {
					// Any creation failure that is caught leaves the NullWriter stub as the
					// result.
					result = (Writer) clazz.newInstance();
				} catch (IllegalAccessException e) {
					if (log.isErrorEnabled()) {
						log.error("Unable to create writer class with name "
								+ name + ". Using a default stub", e);
					}
				}
			} catch (ClassNotFoundException e) {
				if (log.isErrorEnabled()) {
					log.error("Unable to find writer class with name " + name
							+ ". Using a default stub", e);
				}
			} catch (InstantiationException e) {
				if (log.isErrorEnabled()) {
					log.error("Unable to create writer class with name " + name
							+ ". Using a default stub", e);
				}
			}
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.monako.data.spi.WriterFactory#newWriter(java.lang.String)
	 */
	public Writer newWriter(String aWriterKey) {
		Writer result = null;

		// Returns null when the key is null or the bundle is missing.
		if (aWriterKey != null && writerBundle != null) {
			Object o = writerCache.get(aWriterKey);
			if (o != null) {
				result = (Writer) o;
			} else {
				result = createKeyedWriter(aWriterKey);
				if (result != null) {
					// Whatever was created, including the NullWriter stub, is cached per key, so a
					// failed key is not retried.
					writerCache.put(aWriterKey, result);
				}
			}
		}

		return result;
	}
}
