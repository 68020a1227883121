package com.briberia.monako.data;

import javolution.util.FastList;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Data holder class for probe version values.
 * All instances of this class are immutable.
 */
public final class Version implements Comparable {
  /**
   * The default major version is <code>0</code>.
   * This value indicates an undefined version.
   * @see #UNDEFINED_PACKED
   */
  public static final short UNDEFINED_MAJOR = 0;

  /**
   * The default minor version is <code>0</code>.
   * This default value indicates an undefined version.
   * @see #UNDEFINED_PACKED
  */
  public static final short UNDEFINED_MINOR = 0;

  /**
   * The packed version for undefined major and undefined minor version is <code>0</code>.
   * @see #UNDEFINED_MAJOR
   * @see #UNDEFINED_MINOR
   */
  public static final int UNDEFINED_PACKED = encodePackedVersion(UNDEFINED_MAJOR, UNDEFINED_MINOR);

  /**
   * An object instance representing a version that has not yet been supplied.
   */
  public static final Version UNDEFINED = new Version(UNDEFINED_PACKED);
 
  /**
   * The stored packed version representation.
   * The packed version is composed with as follows:
   * <ul>
   * <li> : Major Version - the first 16 of the packed version</li>
   * <li> : Minor Version - the last 16 bits of the packed version</li>
   * </ul>
   */
  private final int packedVersion;
  
  /**
   * This is the same number as packedVersion, so objects that equals() treats as equal always
   * share a hash.
   */
  private final int hashcode;
  
  /** The list of all made Version instances for caching. */
  private static FastList cache = new FastList();
  
  /**
   * Class constructor for a started up version value.
   *
   * @param aMajor the major number of this new version.
   * @param aMinor the minor number of this new version.
   */
  private Version(short aMajor, short aMinor) {
    // Major and minor go through encodePackedVersion, so the same packing rules apply.
    this(encodePackedVersion(aMajor, aMinor));
  }

  /**
   * Class constructor for a startup version values.
   * Generally, the packedVersion value is received from the attached probe.
   *
   * @param aPackedVersion the packed version representation of the version
   * @see #UNDEFINED
   */
  private Version(int aPackedVersion) {
    packedVersion = aPackedVersion;
    // Precomputed once; the instance never changes after construction.
    hashcode = aPackedVersion;
  }
  
  /**
   * Retrieves a Version instance with the given values.
   * If the version doesn't exist yet, it is created and stored in the cache list.
   * @param aMajor The major version number.
   * @param aMinor The minor version number.
   * @return An immutable Version instance.
   */
  public static Version newVersion(short aMajor, short aMinor) {
  	// A miss comes back as the UNDEFINED sentinel. For 0_0 the packed value is 0 as well, but
  	// UNDEFINED itself is never cached, so a separate 0_0 instance is created: equal to UNDEFINED
  	// but not the same object.
  	Version result = Version.get(encodePackedVersion(aMajor, aMinor));
  	if(result == UNDEFINED) {
  		result = new Version(aMajor, aMinor);
    	// The cache only grows; each packed value is added once through the newVersion methods.
    	cache.add(result);
  	}
    return result;
  }

  /**
   * Retrieves a Version instance with the given values.
   * If the version doesn't exist yet, it is created and stored in the cache list.
   * @param aMajor The major version number.
   * @param aMinor The minor version number.
   * @return An immutable Version instance.
   */
  public static Version newVersion(int aMajor, int aMinor) {
  	// The casts keep the low 16 bits, so for example 65537 becomes 1 and 40000 becomes -25536.
  	return newVersion((short)aMajor, (short)aMinor);
  }
  
  /**
   * Retrieves a Version instance with the given values.
   * If the version doesn't exist yet, it is created and stored in the cache list.
   * @param aPackedVersion The packed version.
   * @return An immutable Version instance.
   */
  public static Version newVersion(int aPackedVersion) {
  	// Same sentinel rule as newVersion(short, short): newVersion(0) also caches its own 0_0
  	// instance.
  	Version result = Version.get(aPackedVersion);
  	if(result == UNDEFINED) {
  		result = new Version(aPackedVersion);
    	cache.add(result);
  	}
    return result;
  }

  
  
  /**
   * Extracts and decodes the major version from the packed version.
   *
   * @param packedVersion the packed probe version
   * @return the decoded major version
   * @see #encodePackedVersion(short, short)
   * @see #decodeMinorVersion(int)
   * @see #newVersion(short, short)
   */
  public static short decodeMajorVersion(int packedVersion) {
    // The unsigned shift drops the minor half. For example, 131077 (0x00020005) gives major 2.
    int result = packedVersion >>> 16;
    return (short)result;
  }

  /**
   * Extracts and decodes the minor version from the packed version.
   *
   * @param packedVersion the packed probe version
   * @return the decoded minor version
   * @see #encodePackedVersion(short, short)
   * @see #newVersion(short, short)
   */
  public static short decodeMinorVersion(int packedVersion) {
    // Keeps the low 16 bits; the cast to short turns 0xFFFF into -1.
    int result = packedVersion & 0xFFFF;
    return (short)result;
  }

  /**
   * Encodes a packed version.
   * @param major
   * @param minor
   * @return the packed version
   * @see #decodeMajorVersion(int)
   * @see #decodeMinorVersion(int)
   * @see #newVersion(short, short)
   */
  public static int encodePackedVersion(short major, short minor) {
  	// The minor is sign-extended before the addition, so only minors 0..32767 round-trip through
  	// decode. For example, (2, 5) gives 131072 + 5 = 131077.
  	return (major << 16) + minor;
  }
  
  /**
   * Retrieves a Version instance for the given major and minor values.
   * @param aMajor
   * @param aMinor
   * @return A  Version instance having the right major and minor values,
   * or {@link #UNDEFINED} if no such object exists yet.
   */
  public static Version get(short aMajor, short aMinor) {
  	return Version.get(Version.encodePackedVersion(aMajor, aMinor));
  }
  
  /**
   * Retrieves a Version instance for the given major and minor values.
   * @param aMajor
   * @param aMinor
   * @return A  Version instance having the right major and minor values,
   * or {@link #UNDEFINED} if no such object exists yet.
   */
  public static Version get(int aMajor, int aMinor) {
  	// The same truncation to 16 bits as newVersion(int, int).
  	return Version.get((short)aMajor, (short)aMinor);
  }
  
  /**
   * Retrieves a Version instance for the given packed version.
   * @param packed The packed version.
   * @return A Version instance having the right packed version value,
   * or {@link #UNDEFINED} if no such object exists yet.
   */
  public static Version get(int packed) {
  	// Stays UNDEFINED when nothing matches, so callers compare against UNDEFINED rather than null.
  	Version result = Version.UNDEFINED;
  	// head() and tail() are FastList sentinel nodes; the loop visits only the stored entries
  	// between them.
  	FastList.Node n = cache.head(), end = cache.tail();
  	// This is a linear scan, so the cost grows with the number of distinct versions ever created;
  	// the first match wins.
  	while((n = n.getNext()) != end) {
  		Version item = (Version)n.getValue();
  		if(item.packedVersion == packed) {
  			result = item;
  			break;
  		}
  	}

  	return result;
  }
  
  /**
   * The major version.
   *
   * @return the major version
   * @see #getMinor()
   */
  public short getMajor() {
    // Decoded on each call; only the packed form is stored.
    return decodeMajorVersion(packedVersion);
  }

  /**
   * The minor version.
   *
   * @return the minor version
   * @see #getMajor()
   */
  public short getMinor() {
  	return decodeMinorVersion(packedVersion);
  }

  /**
   * The packed version representation.
   * The packed version is <code>(major_version << 16) + minor_version</code>
   * and fits in an <code>int</code> value.
   *
   * @return the packed version representation
   * @see #getMajor()
   * @see #getMinor()
   * @see #newVersion(int)
   */
  public int getPackedVersion() {
    return packedVersion;
  }

  /**
   * Comparison with undefined version does work.
   *
   * @param arg0 a <code>Version</code> event
   * @return the value <code>0</code> if this object is equal to the argument;
   *         a number <code>> 0</code> if this object is greater than the argument;
   *         a number <code>< 0</code> if this object is lower than the argument.
   */
  public int compareTo(Object arg0) {
    // A null argument throws NullPointerException; an argument of any other type fails the cast
    // with ClassCastException.
    if (arg0 != null) {
      Version version0 = (Version)arg0;
      return this.compareTo(version0.packedVersion);
    }
    else {
        throw new NullPointerException("Version.compareTo(Object) got a null argument object");
    }
  }

  /**
   * Compares this Version instance with the parent version numbers.
   *
   * @param major the upstream <code>major</code> version number for the compare
   * @param minor the upstream <code>minor</code>> version number for the compare
   * @return the value <code>0</code> if this object is equal to the argument;
   *         a number <code>> 0</code> if this object is greater than the argument;
   *         a number <code>< 0</code> if this object is lower than the argument.
   */
  public int compareTo(short major, short minor) {
    // Packing first makes the order major then minor within the packing range.
    int packed = encodePackedVersion(major, minor);
    return compareTo(packed);
  }

  /**
   * Compares this Version instance with the parent version numbers.
   *
   * @param major the upstream <code>major</code> version number for the compare
   * @param minor the upstream <code>minor</code>> version number for the compare
   * @return the value <code>0</code> if this object is equal to the argument;
   *         a number <code>> 0</code> if this object is greater than the argument;
   *         a number <code>< 0</code> if this object is lower than the argument.
   */
  public int compareTo(int major, int minor) {
  	// The int arguments are cut to 16 bits before comparing.
  	return compareTo((short)major, (short)minor);
  }
  
  /**
   * Compares this Version instance with the parent version numbers.
   *
   * @param packed the packed version to compare with this one.
   * @return the value <code>0</code> if this object is equal to the argument;
   *         a number <code>> 0</code> if this object is greater than the argument;
   *         a number <code>< 0</code> if this object is lower than the argument.
   */
  public int compareTo(int packed) {
    // This is a signed int comparison, so majors above 32767 pack to negative values and sort
    // below major 0.
    return NumberUtils.compare(this.packedVersion, packed);
  }
  
  public boolean equals(Object arg0) {
    // Only an exact Version class passes; this check keeps compareTo from receiving other types.
    if ((arg0 != null) && (arg0.getClass().equals(getClass()))) {
      // Equality is by packed value, so two distinct instances with the same numbers are equal.
      return compareTo(arg0) == 0;
    }
    else {
        return false;
    }
  }

  /**
   * Conforms to equals() behavior.
   * @return the hash code
   */
  public int hashCode() {
    return hashcode;
  }

  /**
   * A string representation of this object.
   * @return a string representation of this object
   */

  public String toString()  {
  	// Prints major and minor joined by an underscore, for example 2_5.
  	final StringBuffer result = new StringBuffer();
  	result.append(Version.decodeMajorVersion(packedVersion));
  	result.append("_");
  	result.append(Version.decodeMinorVersion(packedVersion));
  	return result.toString();
  }
}
