/*
 * Hands out the data collaborators for each system, each kind cached in its own Hashtable keyed by
 * the system URINode. Registries and the URI encoder default lazily to the Local* getInstance()
 * values. getDataFactory combines the encoder, both registries and the writer factory into a
 * LocalDataFactory and caches it. Writer factories have no default, so addWriterFactory must run
 * for a URI before its first getDataFactory or getDataManager call, or an IllegalStateException
 * follows.
 */
package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.local.LocalDataFactory;
import com.briberia.monako.data.spi.local.LocalDataManager;
import com.briberia.monako.data.spi.local.LocalDataRegistry;
import com.briberia.monako.data.spi.local.LocalStatusRegistry;
import com.briberia.monako.data.spi.local.LocalURIEncoder;

import java.util.Hashtable;
import java.util.Map;

/**
 * @see DataManager
 * @see LocalDataManager
 *
 */
public class DataManagerFactory {

	private final static String  NULL_SYSTEM_URI_ERROR = "The system URI parameter can not be 'null'";

	private static Map dataManagers ;
	private static Map dataFactories ;
	private static Map writerFactories ;
	private static Map dataRegistries ;
	private static Map statusRegistries ;
	private static Map uriRegistries ;
	private static Map uriEncoders ;

	static {
		 dataManagers = new Hashtable(1);
		 dataFactories = new Hashtable(1);
		 writerFactories = new Hashtable(1);
		 dataRegistries = new Hashtable(1);
		 statusRegistries = new Hashtable(1);
		 uriRegistries = new Hashtable(1);
		 uriEncoders = new Hashtable(1);
	}

	/**
	 * Returns an instance of a concrete DataManager based  on the given "system URI".
	 * If no DataManager is registered for the given URI, a local DataManager is returned.
	 *
	 * @param systemURI an URI that defines a monako domain
	 * @return a Monako Data Manager instance.
	 */
	public static DataManager getDataManager(URINode systemURI) {

		// The assert runs only with assertions enabled. Otherwise a null systemURI reaches
		// Hashtable.get, which throws NullPointerException.
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);

		DataManager dm = (DataManager)dataManagers.get(systemURI);
		if(dm == null){
			// The new LocalDataManager is returned without being stored, so each miss builds
			// another one, though all of them reuse the cached DataFactory for that URI.
			dm = new LocalDataManager(systemURI, getDataFactory(systemURI));
		}
		return dm;
	}

	public static void addWriterFactory(URINode systemURI, WriterFactory writerFactory){
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		// Replaces any earlier factory for this URI. Hashtable rejects a null writerFactory with
		// NullPointerException.
		writerFactories.put(systemURI,writerFactory);
	}

	/**
	 * Synchronized on the class so that concurrent first calls for one URI create a single
	 * LocalDataFactory. All four collaborators are resolved before construction, so a URI with no
	 * writer factory registered throws here and nothing is cached.
	 */
	public static synchronized DataFactory getDataFactory(URINode systemURI) {
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		DataFactory df = (DataFactory)dataFactories.get(systemURI);
		if(df == null){
			URIEncoder unAlternUriEnc = getURIEncoder(systemURI);
			df = new LocalDataFactory(unAlternUriEnc, getDataRegistry(systemURI), getStatusRegistry(systemURI), getWriterFactory(systemURI));
			dataFactories.put(systemURI, df);
		}
		return df;
	}

	public static WriterFactory getWriterFactory(URINode systemURI) {
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		WriterFactory df = (WriterFactory)writerFactories.get(systemURI);
		if(df == null){
			throw new IllegalStateException("getWriterFactory - missing writer factory for system URI: " + systemURI);
		}
		return df;
	}

	public static DataRegistry getDataRegistry(URINode systemURI) {
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		DataRegistry dr = (DataRegistry)dataRegistries.get(systemURI);
		if(dr == null){
			dr = LocalDataRegistry.getInstance();
			// Stored under the URI, so later calls return this same object rather than calling
			// getInstance() again.
			dataRegistries.put(systemURI, dr);
		}
		return dr;
	}

	public static StatusRegistry getStatusRegistry(URINode systemURI) {
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		StatusRegistry sr = (StatusRegistry)statusRegistries.get(systemURI);
		if(sr == null){
			sr = LocalStatusRegistry.getInstance();
			statusRegistries.put(systemURI, sr);
		}
		return sr;
	}

	public static URIEncoder getURIEncoder(URINode systemURI) {
		assert(systemURI != null) : (NULL_SYSTEM_URI_ERROR);
		URIEncoder unAlternUriEnc = (URIEncoder)uriEncoders.get(systemURI);
		if(unAlternUriEnc == null){
			unAlternUriEnc = LocalURIEncoder.getInstance();
			uriEncoders.put(systemURI, unAlternUriEnc);
		}
		return unAlternUriEnc;

	}

}
