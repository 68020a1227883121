package com.briberia.monako.data;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javolution.util.FastMap;

/**
 * NOTE: currently final but if some model-specific behavior needed
 * can be derived, however the lookup methods (i.e. newModel(),get())
 * must be adjusted accordingly...  
 */
public final class DeviceModel implements Comparable<DeviceModel>
{
    /**
     * The XML tag for device model
     */
    public static final String TAG = "device-model";
    
    public static final String UNDEFINED_ID = "?";
    /**
     * UNDEFINED is built directly, so it is in neither the cache nor versionsLookup.
     */
    public static final DeviceModel UNDEFINED = new DeviceModel(UNDEFINED_ID, Version.UNDEFINED);

    private final String  id; // card ID
    private final Version version;
    private final int hashcode;
    private final static ArrayList<DeviceModel> cache = new ArrayList<DeviceModel>();
    private final static Map<String,Set<Version>> versionsLookup = new FastMap<String,Set<Version>>();
    
    /**
     * A <code>null</code> id or version is replaced by the undefined one.
     */
    private DeviceModel(final String theId, final Version aVersion)
    {
        if(aVersion == null)
        {
            this.version = Version.UNDEFINED;
        } else
        {
            this.version = aVersion;
        }
        
        if(theId == null)
        {
            this.id = UNDEFINED_ID;
        }else
        {
            this.id = theId;
        }

        // The hash is fixed at construction from id and version; both fields are final, so it
        // stays valid.
        this.hashcode = (29 + id.hashCode()) * 31 + version.hashCode();
    }

    /**
     * Returns the cached model for given id and version, creating and registering it if missing.
     * @param theId non null id
     * @param aVersion non null version
     */
    public static synchronized DeviceModel newModel(final String theId, final Version aVersion)
    {
        assert theId != null : "The id argument can not be null";
        assert aVersion != null : "The version argument can not be null";

        // Models are interned: a second call with an equal id and version returns the cached
        // instance.
        DeviceModel result = DeviceModel.get(theId, aVersion);
        if(result == null)
        {
            result = new DeviceModel(theId, aVersion);
            synchronized(cache)
            {
                cache.add(result);
            }
            synchronized (versionsLookup)
            {
                Set<Version> versions = versionsLookup.get(theId);
                if(versions == null)
                {
                    versions = new TreeSet<Version>();
                    versionsLookup.put(theId,versions);
                    // When an id is first registered, the undefined version is added too, so
                    // countPreviousVersions includes the root. For example, registering id "x" at
                    // one version gives a set of two.
                    if(!Version.UNDEFINED.equals(aVersion))
                    {
                        versions.add(Version.UNDEFINED);
                    }
                }
                versions.add(aVersion);
            }
        }
        return result;
    }

    /**
     * Convenient method that accepts major and minor versions instead of Version object.
     */
    @Deprecated
    public static DeviceModel newModel(final String theId, final int theMajorVersion, final int theMinorVersion)
    {
        // The int overloads narrow to short, so values beyond the short range wrap, for example
        // 65537 becomes 1.
        return DeviceModel.newModel(theId, (short)theMajorVersion, (short)theMinorVersion);
    }

    /**
     * Convenient method that accepts major and minor versions instead of Version object.
     */
    public static DeviceModel newModel(final String theId, final short theMajorVersion, final short theMinorVersion)
    {
        return DeviceModel.newModel(theId, Version.newVersion(theMajorVersion, theMinorVersion));
    }
    
    public String getId()
    {
        return id;
    }

    public Version getVersion()
    {
        return version;
    }

    /**
     * Returns the cached model with given id and version, or <code>null</code> if none.
     */
    public static DeviceModel get(final String theId, final Version aVersion)
    {
        // A linear scan under the cache lock. A null id returns null.
        if(theId == null) return null;
        synchronized(cache)
        {
            DeviceModel result = null;
            for(final DeviceModel item : cache)
            {
                if(item.compareTo(theId,aVersion) == 0)
                {
                    result = item;
                    break;
                }
            }
            return result;
        }
    }
    
    @Deprecated
    public static DeviceModel get(final String theId, final int aMajorVersion, final int aMinorVersion)
    {
    	return get(theId, (short)aMajorVersion, (short)aMinorVersion);
    }

    /**
     * Convenient method that accepts major and minor versions instead of Version object.
     */
    public static DeviceModel get(final String theId, final short aMajorVersion, final short aMinorVersion)
    {
        assert theId != null : "Missing mandatory id argument";
        DeviceModel result = null;

        final Version version = Version.newVersion(aMajorVersion, aMinorVersion);
        result = DeviceModel.get(theId, version);

    	return result;
    }
    
    /**
     * Returns root model, that is model with undefined version. 
     */
    public DeviceModel getRootModel()
    {
        // Returns null unless newModel was called for this id with Version.UNDEFINED.
        return DeviceModel.get(id, Version.UNDEFINED);
    }

    /**
     * Returns model with previous version than current DeviceModel. 
     */
    public DeviceModel getPreviousModelVersion(int aMajorVersion, int aMinorVersion)
    {
        return getPreviousModelVersion(Version.newVersion(aMajorVersion, aMinorVersion));
    }

    /**
     * Returns model with previous version than current DeviceModel. 
     */
    public DeviceModel getPreviousModelVersion()
    {
        return getPreviousModelVersion(version);
    }

    /**
     * Returns number of previous versions including root version if any. 
     */
    public int countPreviousVersions()
    {
        // Requires the id to have been registered through newModel; otherwise the lookup yields
        // null and size() throws.
        synchronized (versionsLookup)
        {
            Set<Version> versions = versionsLookup.get(id);
            return versions.size();
        }
    }

    /**
     * Returns model with previous version than given  
     */
    public DeviceModel getPreviousModelVersion(Version theCurrentVersion)
    {
        synchronized (versionsLookup)
        {
            Set<Version> set = versionsLookup.get(id);
            Version[] versions = set == null ? new Version[0] : set.toArray(new Version[set.size()]); 
            // TreeSet order is Version.compareTo order. The scan runs from the last element down,
            // stops before index 0, and takes the first version that compares as exactly -1 to the
            // given one.
            for(int i=versions.length-1; i>0; i--)
            {
                final Version v = versions[i];
                if(v.compareTo(theCurrentVersion) == -1)
                {
                    return DeviceModel.get(id, v);
                }
            }
        }
        // With no earlier version found, it falls back to the root model, which may be null if not
        // cached.
        return DeviceModel.get(id, Version.UNDEFINED);
    }

	/**
	 * @see Comparable#compareTo(T)
	 */
	public int compareTo(DeviceModel model)
	{
	    if(model == null)
	    {
	        // A null argument throws instead of being treated as unequal.
	        throw new NullPointerException("DeviceModel.compareTo(Object) - null argument");
	    }
	    return compareTo(model.id,model.version); 
 	}

   /**
    * 
    * @param theId never null
    * @param aVersion never null
	*/
	public int compareTo(final String theId, final Version aVersion)
	{
	    // Orders by id first, then by version.
	    int idCompared = id.compareTo(theId);
	    if(idCompared == 0)
	    {
	        return version.compareTo(aVersion);
	    }
	    return idCompared; 
	}
	
    public boolean equals(Object obj)
    {
        if (obj instanceof DeviceModel )
        {
	        // Equality matches compareTo, so equal id and version means equal models.
	        return (compareTo((DeviceModel) obj) == 0);
	    }
        return false;
    }
	
    public int hashCode()
    {
    	return hashcode;
    }

    public String toString()
    {
        // Format is "m", the id, "_", then the version, for example "mx_" followed by the version
        // text.
        StringBuffer result = new StringBuffer();
        result.append("m");
        result.append(id);
        result.append("_");
        result.append(version);
        return result.toString();
    }
}
