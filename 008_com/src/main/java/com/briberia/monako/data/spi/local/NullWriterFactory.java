package com.briberia.monako.data.spi.local;

import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;

/**
 * This implementation of a WriterFactory doesn't create any Writer; creates a "null writer" that does nothing.
 *
 */
public class NullWriterFactory implements WriterFactory {
	
    /** The singleton instance.*/
    private static NullWriterFactory instance;
	
	/** 
	 * The null writer's singleton. Will be returned on each newWriter() call.
	 */
	private static final Writer NULL_WRITER = new NullWriter();
	
    /** Designated singleton constructor */
    private NullWriterFactory() {		
    }

	/**
     * Get the single command processing factory instance. This instance defines the way the writers are to be created.
     * 
     * @return
     *  the instance of this factory object
     */
    public static NullWriterFactory getInstance() {
		if (instance == null) {
			instance = new NullWriterFactory();
		}

		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.WriterFactory#newWriter()
	 */
	public Writer newWriter() {
		// Every caller gets the same shared NullWriter.
		return NULL_WRITER;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.data.spi.WriterFactory#newWriter(java.lang.String)
	 */
	public Writer newWriter(String aWriterKey) {
		// This always throws. When WriterFactorySelector falls back to this factory as the
		// default, keyed writer requests made on it fail.
		throw new UnsupportedOperationException("newWriter(String) is not supported on a " +
				"NullWriterFactory; only newWriter()");
	}

}
