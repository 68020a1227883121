package com.briberia.monako.sam.spi;

import com.briberia.monako.sam.catalog.CardEntry;
import com.briberia.monako.sam.catalog.DeviceEntry;
import com.briberia.monako.sam.catalog.FrameEntry;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 *  Little helper class to maintain the directory listing of the available
 *   entities under a given JAR filesystem path.
 * </p>
 */
final class Devices
{
	/** Log channel available to this class */
	private static Log log = LogFactory.getLog(Devices.class);
	
	// ----------------------------------------------------------------------------
	// Statics
	// ----------------------------------------------------------------------------
	
	/** The JAR protocol string */
	public static final String JAR_PROTOCOL = "jar";
	
	/** All supported FileSystem protocols */
	public static final String[] SUPPORTED_PROTOCOLS = {JAR_PROTOCOL};
	
	/** the same content as {@link #SUPPORTED_PROTOCOLS} but more suitable with checks */
	public static final List SUPPORTED_PROTOCOLS_LIST = Arrays.asList(SUPPORTED_PROTOCOLS);
	
	/** The path separator character */
	public static final String PATH_SEPARATOR = "/";
	
	/** The type separator string inside a filename of a prototype XML */
	public static final String TYPE_SEPARATOR = ".";
	
	/** The separator around the numerical device id inside a filename of a prototype XML */
	public static final String DEVICE_NUMERICAL_ID_SEPARATOR = "_";
	
	// ----------------------------------------------------------------------------
    // Attributes
    // ----------------------------------------------------------------------------
	
	/** The URL of the JAR deployment */
	private final URL url;
	
	/** The "virtual" path under which all entities are being found */
	private final String path;
	
	/** The file name extension for the XML files */
	private final String fileType;
	
	/** The "virtual" path under which all frames are being found */
	private final String framePath;
	
	/** The "virtual" path under which all cards are being found */
	private final String cardPath;
	
	/** The "virtual" path under which all devices are being found */
	private final String devicePath;
	
	/** The catalog string */
	private final String catalog;
	
	/** The collection of all file names found under $(path) */
	private final List entries = new ArrayList();
	
	/** The collection of all frame file names found under $(path) */
	private final List frames = new ArrayList();
	
	/** The collection of all card file names found under $(path) */
	private final List cards = new ArrayList();
	
	/** The collection of all device file names found under $(path) */
	private final List devices = new ArrayList();

    // ----------------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------------

	/**
	 * Provides access to a deployment. The URL must point to a JAR file system,
	 * From where the entities are loaded. The path needs to point to a
	 * subcollection of a tree structure exposed by the jar file.
	 * 
	 * @param theURL The URL of the deployment, must be a JAR filesystem
	 * @param theCatalogName The name of the catalog loaded from this deployment
	 * @param thePath The path under that the device data lies in the URL
	 * @param theFileType The file name extension of the devices in this catalog
	 */
	public Devices (URL theURL, String theCatalogName, String thePath, String theFileType) {
		// The assert runs only with -ea enabled. Without it, a non-jar URL is still rejected below
		// by the connection type check.
		assert(SUPPORTED_PROTOCOLS_LIST.contains(theURL.getProtocol())): "The property " +
			"file URL is not compliant to a supported protocol - wrong value is '" + 
			theURL.getProtocol() + "'";
		// The path is normalized to end with "/" so that type names and prefixes join cleanly:
		// "models" becomes "models/". A null path becomes "", meaning the jar root.
		if (thePath == null)
		    path = "";
		else if (thePath.endsWith(PATH_SEPARATOR))
		    path = thePath;
		else
		    path = thePath + PATH_SEPARATOR;
		// The file type gets a leading dot: "xml" becomes ".xml". A null type becomes "", which
		// every name ends with, so no entry is filtered by extension.
		if (theFileType == null)
		    fileType = "";
		else if (theFileType.startsWith(TYPE_SEPARATOR))
		    fileType = theFileType;
		else
		    fileType = TYPE_SEPARATOR + theFileType;
		catalog = theCatalogName;
		// The type paths carry no trailing separator and are compared with startsWith. Any entry
		// whose name begins with path plus the type name counts as that type, whether it is in a
		// subdirectory or not.
		this.framePath = path + FrameEntry.DEVICE_TYPE.getName();
		this.cardPath = path + CardEntry.DEVICE_TYPE.getName();
		this.devicePath = path + DeviceEntry.DEVICE_TYPE.getName();
		this.url = theURL;
		try {
		    final URLConnection connection = url.openConnection();
		    if (!(connection instanceof JarURLConnection))
		        throw new IllegalArgumentException(
		                "Got wrong type of URL connection; expecting a jar type");
            final JarFile jarFile = ((JarURLConnection) connection).getJarFile();
            this.loadEntries(jarFile);
		}
		catch (IOException e) {
			// Any I/O failure while opening the jar aborts construction as
			// IllegalArgumentException, keeping only the original message.
			throw new IllegalArgumentException("Unable to open connection with URL=" + url +
					"; cause: " + e.getMessage());
		}
	}

    // ----------------------------------------------------------------------------
    // Instance methods
    // ----------------------------------------------------------------------------

	/** Initializes the entries */
	@SuppressWarnings("unchecked")
    private final void loadEntries(JarFile jarFile) {
		String entry;
		Enumeration jarEntries = jarFile.entries();
		while (jarEntries.hasMoreElements()) {
			final JarEntry jarEntry = (JarEntry) jarEntries.nextElement();
			if (jarEntry.isDirectory()) continue;
			entry = jarEntry.getName();
			// Catalog files under the path are skipped so they are never classified as frames,
			// cards or devices.
			if (entry.startsWith(path + "equipment-catalog")) continue;
			if (entries.contains(entry)) continue;
			// Entries outside the path or with another extension are ignored silently. Only
			// entries inside the path with an unknown type are logged.
			if (entry.startsWith(path) && entry.endsWith(fileType)) {
				// The checks run in order frame, card, device. If one type path is a prefix of
				// another, the first match wins.
				if (entry.startsWith(framePath)) {
					frames.add(entry);
				} 
				else if (entry.startsWith(cardPath)) {
					cards.add(entry);
				} 
				else if (entry.startsWith(devicePath)) {
					devices.add(entry);
				} 
				else if (log.isErrorEnabled()) {
				    log.error("Found an unknown type entry in model resource " +
				            "file: " + entry);
				}
			}
		}

		// put all together
		entries.addAll(frames);
		// entries holds all frames first, then cards, then devices, and findFileNames returns its
		// matches in that order.
		entries.addAll(cards);
		entries.addAll(devices);

		jarEntries = null;
	}
	
    // ----------------------------------------------------------------------------
    // Accessors
    // ----------------------------------------------------------------------------

	/**
	 * Retrieves all entry names that match the given device type tag and
	 * device id.
	 * 
	 * @param theDeviceTypeTag The type of the devices to seek
	 * @param theDeviceId The device Id
	 * @return The collection of matching names, possibly empty
	 */
	final String[] findFileNames (String theDeviceTypeTag, int theDeviceId) 
	{
	    // For example, with path "models/", tag "card" and id 12, the prefix is "models/card_12_".
	    // The trailing "_" keeps id 12 from matching "models/card_123_x.xml".
	    final String criterion = path + theDeviceTypeTag + DEVICE_NUMERICAL_ID_SEPARATOR + 
			    theDeviceId + DEVICE_NUMERICAL_ID_SEPARATOR;
		final List found = new ArrayList();
		String entry;
		for (int i = 0, count = entries.size(); i < count; i++) {
			entry = (String) entries.get(i);
			if (entry.startsWith(criterion)) {
				found.add(entry);
			}
		}
		// When nothing matches, the result is an empty array, never null.
		return (String []) found.toArray(new String[found.size()]);
	}
	
	/** @see #cardPath */
	final String getCardPath() {
		return cardPath;
	}

	/** @see #cards */
	final List getCards() {
		// These getters return the internal lists themselves, so changes made by callers alter
		// this object's listing.
		return cards;
	}
	
	/** @see #devices */
	final List getDevices() {
		return devices;
	}

	/** @see #entries */
	final List getEntries() {
		return entries;
	}

	/** @see #framePath */
	final String getFramePath() {
		return framePath;
	}

	/** @see #frames */
	final List getFrames() {
		return frames;
	}

	/** @see #path */
	final String getPath() {
		return path;
	}

	/** @see #url */
	final URL getUrl() {
		return url;
	}
	
	/** @see #fileType */
	String getFileType() {
		return fileType;
	}
	
	/** @see #catalog */
	String getCatalog() {
		return catalog;
	}
}
