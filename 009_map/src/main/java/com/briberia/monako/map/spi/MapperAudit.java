/*
 * Serves management counts from the mapper, data and status registries and the descriptor factory,
 * and writes plain-text dumps of mappers to a named file. The constructor stores the four
 * collaborators and resets the static maxCount from a system property. Both dump methods do the
 * same steps: open the file, log its canonical path, write one line per buffer reader, then flush,
 * close and check for write errors. Failures to open or finish the file are logged as warnings and
 * rethrown as UndeclaredThrowableException, which keeps the checked IOException out of the MBean
 * methods. maxCount is static, so every instance and its getter and setter share one value.
 */
package com.briberia.monako.map.spi;

import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.DebouncedStatusPropertyMapper;
import com.briberia.monako.map.basic.TimeBaseDebouncedStatusPropertyMapper;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.ProbingProperty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The MBean implementation for Mapper objects. This implementation use the mapper registry to get real
 * number of activated objects and so on.
 *
 */
public final class MapperAudit implements MapperAuditMBean {
	
	/**
	 * Used for maxCount when the system property below is absent or is not a valid integer.
	 */
	private static final int DEFAULT_SUB_SAMPLING_VALUE = 30;
	
	// System property overriding the default maxCount value
	private static final String SUB_SAMPLING_VALUE_KEY ="com.briberia.monako.map.spi.MapperAudit.maxCount";

	private static Log log = LogFactory.getLog( MapperAudit.class );
	
	private final MapperRegistry mapperRegistry;
	private final DataRegistry dataRegistry;
	private final DataDescriptorFactory descriptorsFactory;
	private final StatusRegistry statusRegistry;

	/**
	 * Static and volatile, so a value set through any instance is seen by all threads and
	 * instances; each new instance overwrites it in its constructor.
	 */
	public static volatile int maxCount = DEFAULT_SUB_SAMPLING_VALUE;

	/** MapperAudit creation should be done using this constructor. */
	public MapperAudit( MapperRegistry aMapperRegistry, DataRegistry theDataRegistry, StatusRegistry theStatusRegistry, DataDescriptorFactory theDescriptorsFactory ) {
		super();
		mapperRegistry = aMapperRegistry;
		dataRegistry = theDataRegistry;
		statusRegistry = theStatusRegistry;
		descriptorsFactory = theDescriptorsFactory;
		
		// For example, with -D...maxCount=50 this gives 50, and with the property unset or
		// non-numeric it gives 30; any earlier setMaxCount value is lost.
		maxCount = Integer.getInteger(SUB_SAMPLING_VALUE_KEY, DEFAULT_SUB_SAMPLING_VALUE);
	}

	public int getActiveMappersCount() {
		return mapperRegistry.getActivatedCount();
	}

	public int getTotalMappersCount() {
		return mapperRegistry.getTotalMappersCount();
	}

	public int getTotalDataEntityCount() {
		return dataRegistry.getEntityDataCount();
	}

	public int getTotalStatusCount() {
		return statusRegistry.getDataSize();
	}

	public int getTotalDataDescriptorsCount() {
		return descriptorsFactory.getAllDescriptors().length;
	}

	public void dumpActiveMappers( String aFile ) {
		// Null, empty or whitespace-only names return without opening any file.
		if ( StringUtils.isBlank( aFile ) ) {
			return;
		}
		PrintStream out = null;
		FileOutputStream outputStream = null;
		File outFile = new File( aFile );

		try {
			outputStream = new FileOutputStream( outFile );
		} catch ( FileNotFoundException e1 ) {
			final String msg = "Unable to dump active mappers information in file '" + aFile + "': " + e1.getMessage();

			if ( log.isWarnEnabled() ) {
				log.warn( msg );
			}
			// The FileNotFoundException is kept as the cause, so management clients can still see
			// why opening failed.
			throw new UndeclaredThrowableException( e1, msg );
		}
		out = new PrintStream( outputStream );
		
		// Failing to resolve the canonical path only costs the log line; the dump still goes
		// ahead.
		try { 
			if ( log.isInfoEnabled() ) {
				log.info( "Dumping descriptors in file " + outFile.getCanonicalFile() );
			}
		} catch( IOException e1 ) {
			final String msg = "Unable to get canonical form of file '" + aFile + "': " + e1.getMessage();
			
			if ( log.isWarnEnabled() ) {
				log.warn( msg );
			}
		}
		
		int highPriorityCount = 0;
		// Readers that are not Mapper instances are written as their OID alone, with no index,
		// URI, priority or date.
		BufferReader[] readers = mapperRegistry.getActivatedArray();
		for ( int i = 0; i < readers.length; i++ ) {
			String info = readers[i].getOID();
			if ( readers[i] instanceof Mapper ) {
				Mapper mapper = ( Mapper ) readers[i];
				if ( mapper instanceof DebouncedStatusPropertyMapper ) {
					info += "; (incr-debouncer)";	
				} else if ( mapper instanceof TimeBaseDebouncedStatusPropertyMapper ) {
					info += getTimeBasedDebouncerInfo( ( TimeBaseDebouncedStatusPropertyMapper ) mapper );
					
				}
				
				String priority = "";
				if ( mapper.isHighPriority() ) {
					priority = "; high priority ";
					highPriorityCount++;
				} else {
					priority = "; low priority ";
				}
				
				// For example, index 7, OID "x", an incremental debouncer, URI "u" and high
				// priority give "7; x; (incr-debouncer); u; high priority ; " followed by the data
				// timestamp as a Date.
				info = mapper.getIndex() + "; " + info + "; " + mapper.getURI() + priority + "; " + new Date( mapper.getData().getTimestamp() );
			}
			out.println( info );
		}
		// highPriorityCount covers only Mapper readers, while the total below counts every
		// activated reader.
		out.println( "highPriorityCount: " + highPriorityCount );
        out.println( "total Count: " + readers.length );
		out.println();
		try {
		    if ( outputStream != null ) {
			    outputStream.flush();
			    outputStream.close();
		    }
		    // PrintStream records write failures instead of throwing, so checkError is the only
		    // way to turn them into an IOException here.
		    if ( out.checkError() ) {
			    throw new IOException( "error while writing lines" );
		    }
		} catch ( IOException e ) {
		    final String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage();

				if ( log.isWarnEnabled() ) {
			    log.warn( msg );
		    }
		    throw new UndeclaredThrowableException( e, msg );
		}
	}

	public void dumpMappers( String aFile ) {
		if ( StringUtils.isBlank( aFile ) ) {
			return;
		}
		PrintStream out = null;
		FileOutputStream outputStream = null;
		File outFile = new File( aFile );
		
		try {
			outputStream = new FileOutputStream( outFile );
		} catch ( FileNotFoundException e1 ) {
			final String msg = "Unable to dump active mappers information in file '" + aFile + "': " + e1.getMessage();

			if ( log.isWarnEnabled() ) {
				log.warn( msg );
			}
			throw new UndeclaredThrowableException( e1, msg );
		}
		out = new PrintStream( outputStream );
		
		try { 
			if ( log.isInfoEnabled() ) {
				log.info( "Dumping descriptors in file " + outFile.getCanonicalFile() );
			}
		} catch( IOException e1 ) {
			final String msg = "Unable to get canonical form of file '" + aFile + "': " + e1.getMessage();
			
			if ( log.isWarnEnabled() ) {
				log.warn( msg );
			}
		}
		
		// Lists every registered buffer reader, not only the activated ones.
		BufferReader readers[] = mapperRegistry.getBufferReaderArray();
		for ( int i = 0; i < readers.length; i++ ) {
			String oid = readers[i].getOID();
			String info = oid + "...";
			if ( readers[i] instanceof Mapper ) {
				Mapper mapper = ( Mapper ) readers[i];
				String mask = " ";
				Model model = mapper.getModel();
		    // The cast to ProbingProperty depends on the model being both probing and a property;
		    // any other model keeps a single space as its mask.
		    if ( model.isProbing() && model.isProperty() ) {
		    	ProbingProperty prop = ( ProbingProperty ) model;
		    	mask = "[" + prop.getMask() + "]";
		    }
		    // For example, index 7, mask "m", URI "u" and OID "x" give "7 - URI=[m]u; " then the
		    // date, then "; OID=x".
		    info = mapper.getIndex() + " - URI=" + mask + mapper.getURI() + "; " + new Date( mapper.getData().getTimestamp() ) + "; OID=" + oid;
		    
		    if ( mapper instanceof DebouncedStatusPropertyMapper ) {
		      info += "; (incr-debouncer)";	
		    } else if ( mapper instanceof TimeBaseDebouncedStatusPropertyMapper ) {
		   	  info += getTimeBasedDebouncerInfo( ( TimeBaseDebouncedStatusPropertyMapper ) mapper );
		    }
		   }
		  out.println( info );
		}
		out.println();
		try {
		  if ( outputStream != null ) {
		    outputStream.flush();
		    outputStream.close();
	    }
		  // Same error check as in dumpActiveMappers: write failures are only visible through
		  // checkError.
		  if ( out.checkError() ) {
		    throw new IOException( "error while writing lines" );
		  }
		} catch ( IOException e ) {
		  final String msg = "Unable to flush and close outputstream for file '" + aFile + "': " + e.getMessage();
		
		  if ( log.isWarnEnabled() ) {
			  log.warn( msg );
		  }
		  throw new UndeclaredThrowableException( e, msg );
		}
	}
	
	public int getMaxCount() {
		return maxCount;
	}
	
	/**
	 * Changes the shared static value for all instances until the next constructor call resets it
	 * from the system property.
	 */
	public void setMaxCount( int theMaxCount ) {
		maxCount = theMaxCount;
	}
	
	/**
	 * Wraps the debouncer's own description as "; (...)" so it matches the incremental debouncer
	 * suffix format.
	 */
	private String getTimeBasedDebouncerInfo( TimeBaseDebouncedStatusPropertyMapper mapper ) {
		return "; (" + mapper.getDebouncerInfo() + ")";
	}
}
