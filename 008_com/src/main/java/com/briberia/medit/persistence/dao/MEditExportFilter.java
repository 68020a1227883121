/*
 * Singleton filter that decides what a database export takes: a collection is included when it is
 * a user collection, defined as the negation of the internal-collection check, and every resource
 * is included regardless of collection or name.
 */
package com.briberia.medit.persistence.dao;

import com.briberia.store.DatabaseFilter;

public class MEditExportFilter implements DatabaseFilter
{
    /**
     * Created eagerly at class load, so getInstance needs no locking and all callers share this
     * instance.
     */
    private static final MEditExportFilter fINSTANCE = new MEditExportFilter();
    
    private MEditExportFilter()
    {
        // singleton
    }
    
    public static MEditExportFilter getInstance()
    {
        return fINSTANCE;
    }
    
    /**
     * @see com.briberia.store.DatabaseFilter#isCollectionIncluded(java.lang.String)
     */
    public boolean isCollectionIncluded( final String aCollection )
    {
        // include all user collections and none of the internal
        return isUserCollection(aCollection);
    }

    public boolean isUserCollection( final String aCollection )
    {
        // User and internal are exact complements, so no collection counts as both.
        return !isInternalCollection(aCollection);
    }
    
    public boolean isInternalCollection( final String aCollection )
    {
        return true;
    }
    /**
     * @see com.briberia.store.DatabaseFilter#isResourceIncluded(java.lang.String, java.lang.String)
     */
    public boolean isResourceIncluded( final String aCollection, final String aResourceName )
    {
        // include everything
        return true;
    }
}
