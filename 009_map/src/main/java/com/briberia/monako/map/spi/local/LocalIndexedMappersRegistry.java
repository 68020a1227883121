package com.briberia.monako.map.spi.local;

import com.briberia.commons.util.PrimitiveLongMap;
import com.briberia.commons.util.URINode;
import com.briberia.monako.map.IndexedMappers;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.SimpleIndexedMappers;
import com.briberia.monako.map.spi.IndexedMappersRegistry;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * local implementation for IndexedMapperRegistry.
 */
  public final class LocalIndexedMappersRegistry implements IndexedMappersRegistry {

    private static Log log = LogFactory.getLog( LocalIndexedMappersRegistry.class );

    /**
     * Groups keyed by index. Every group here is also in registry exactly once, because
     * getIndexedMappers adds it to both. Groups are never removed, even when they become empty.
     */
    private final PrimitiveLongMap lookup = new PrimitiveLongMap();

    /**
     * All the indexed mappers instances, kept in a list to iterate over them.
     */
    private final List registry = new ArrayList();

    /**
     * All the inserted mappers, keyed by their URI.
     */
    private final Map singleMappers = new Hashtable();


     /**
      * Must use this constructor.
      *
      * @param theMapperRegistry not used.
      */
    public LocalIndexedMappersRegistry( MapperRegistry theMapperRegistry ) {
        super();
    }

    /**
     * @param theIndex is the groupid for the mapping group whose indexed mappers already exist or are going to be created and
     * added to the local list  registry.
     * @return the indexed managers associated with the given groupid if it exists. if there are no indexed mappers already associated with
     * the given groupid, a new instance is created and registered with that groupid. A new instance is ready to be used to store all the mappers that are associated
     * with the given groupid.
     */
    public IndexedMappers getIndexedMappers( final int theIndex ) {
        IndexedMappers result = ( IndexedMappers ) this.lookup.get( theIndex );
        if ( result == null ) {
            // Create and insert the indexed mapper
            result = new SimpleIndexedMappers( theIndex );
            // Both structures are updated together. The lookup gives access by index, and the list
            // gives the iteration order used by activateAllMappers and deactivateAll.
            this.lookup.put( theIndex, result );
            this.registry.add( result );
        }
        return result;
    }

    /**
     * Insert the given mapper (must be a non null status mapper). To be available for processing indexed mappers must be activated via the
     * {@link com.briberia.monako.map.spi.IndexedMappersRegistry#activate activate} method.
     * <b>Note:</b> this method only logs a warning and returns null if the given argument is null.
     * @param aMapper the mapper to index.
     * @return the indexed mapper that was created and used to add the given mapper also created if it did not exist.
     * @throws IllegalArgumentException if you trying to insert a non status mapper. Other type of mapper are not supported by this registry.
     */
    public IndexedMappers insert( final PropertyMapper aMapper ) {
        // The assertion only fires with -ea. Without it, a null argument falls through to the
        // warning and a null return.
        assert ( aMapper != null ) : "insert - The property mapper argument should not be null";
        if ( aMapper != null ) {
            // A non-status mapper throws IllegalArgumentException before any group is created for
            // its index.
            if ( aMapper.isStatus() ) {
                // Insert mapper in the map structure.
                IndexedMappers indexed = getIndexedMappers( aMapper.getIndex() );
                indexed.addPropertyMapper( aMapper );

                // Insert mapper in the universal list by URI.
                singleMappers.put( aMapper.getURI(), aMapper );

                return indexed;
            } else {
                // Only status mappers are indexed.
                throw new IllegalArgumentException( "insert - Only status mappers are supported by this indexed mapper registry" );
            }
        } else {
            if ( log.isWarnEnabled() ) {
                log.warn( "insert - Trying to insert a null property mapper - This is a bug in the client application - returning null" );
            }
            return null;
        }
    }

    /**
	 * Removes the given mapper form the internal managed data structure.If the argument has not been previously added this method is a no-operation. <b>Note: This method does nothing if the argument is null</b>.
     * @param aMapper The mapper to remove
	 */
    public void remove( PropertyMapper aMapper ) {
        assert( aMapper != null ) : "remove - The property mapper argument should not be null";
        // A null argument is ignored without a warning, unlike insert.
        if ( aMapper != null ) {
            // Remove the mapper from the structure
            IndexedMappers indexed = ( IndexedMappers ) this.lookup.get( aMapper.getIndex() );
            if ( indexed != null ) {
                indexed.removePropertyMapper( aMapper );
                
                // Remove this mapper from the universal list
                singleMappers.remove( aMapper.getURI() );
            }
        }
    }

    /**
     * Activates all the indexed mappers (only status mappers).
     */
    public void activateAllMappers() {
        // The size is read once, so groups added during the loop are not visited.
        int count = this.registry.size();
        for ( int i = 0; i < count; i++ ) {
            IndexedMappers indexed =( IndexedMappers ) this.registry.get( i );
            indexed.activateAll();
        }
    }

    /**
     * Deactivates all mappers of all the indexed mappers, and the indexed mappers themselves.
     */
    public void deactivateAll() {
        int count = this.registry.size();
        for ( int i = 0; i < count; i++ ) {
            IndexedMappers indexed =( IndexedMappers ) this.registry.get( i );
            // Each group's mappers are deactivated before the group itself.
            indexed.deactivateAll();
            indexed.deactivate();
        }
    }

  /**
	 * Verifies if the given Mapper is active, by asking the indexed mappers of its index
	 * about the mapper URI.
	 * 
     * @param theMapper The mapper to verify its activation state.
	 * @return a boolean indicating if the mapper is active on not.
	 */
    public boolean isActive( PropertyMapper theMapper ) {
        assert theMapper != null: "isActive - The property mapper argument should not be null";
        if ( theMapper != null ) {
            int index = theMapper.getIndex();
            // An unknown index answers false without creating a group.
            IndexedMappers indexed = ( IndexedMappers ) this.lookup.get( index );
            if ( indexed == null ) {
                return false;
            } else {
                return indexed.isActive( theMapper.getURI() );
            }
        } else {
            if ( log.isWarnEnabled() ) {
                log.warn( "isActive - Trying to verify if a null mapper is active - this is a bug in client application - need investigation: enable assertion" );
            }
            return false;
        }
    }

  /**
   * activates the mapper given: the mapper is inserted first, then the indexed mapper activates the mapper URI.
	 * @param aMapper The mapper to ativate.
	 */
    public void activate( PropertyMapper aMapper ) {
        assert aMapper != null: "activate - The property mapper argument should not be null";
        if ( aMapper != null ) {
            assert aMapper.isStatus() : "activate - Invalid property mapper argument; only status mappers are indexed";
            assert aMapper.getURI() != null : "activate - Missing mandatory URI in property mapper argument";

            // The mapper is inserted before its URI is activated, so it is in both its group and
            // the URI map. Without -ea, a non-status mapper reaches insert and throws
            // IllegalArgumentException there.
            IndexedMappers indexed = insert( aMapper );
            indexed.activate( aMapper.getURI() );
        } else {
            if ( log.isWarnEnabled() ) {
                log.warn( "activate - Trying to activate a null mapper - this is a bug in client application - need investigation: enable assertion" );
            }
        }
        
    }

    /**
	 * Deactivates the URI of the given mapper in the indexed mappers of its index, creating them if they do not exist yet.
	 * @param aMapper The mapper to deactivate.
	 */
    public void deactivate( PropertyMapper aMapper ) {
        assert ( aMapper != null ) : "activate - The property mapper argument should not be null";
        if ( aMapper != null ) {
            assert aMapper.isStatus() : "deactivate - Invalid property mapper argument; only status mappers are indexed";
            assert aMapper.getURI() != null : "deactivate - Missing mandatory URI in property mapper argument";

            // Unlike remove and isActive, this creates an empty group for an unseen index. It does
            // not insert the mapper.
            IndexedMappers indexed = getIndexedMappers( aMapper.getIndex() );
            indexed.deactivate( aMapper.getURI() );
        } else {
            if ( log.isWarnEnabled() ) {
                log.warn( "deactivate - Trying to deactivate a null mapper - this is a bug in client application - need investigation: enable assertion" );
            }
        }
    }

    /**
     * @return the number of mappers stored by URI.
     */
    public int getSingleMappersCount() {
        return singleMappers.size();
    }

    /**
     * @return all the mappers stored by URI.
     */
    public Mapper[] getSingleMappers() {
        // The order follows Hashtable iteration and is unspecified.
        return ( Mapper[] ) singleMappers.values().toArray( new Mapper[ singleMappers.values().size() ] );
    }

    /**
     * @return all the URIs of the mappers stored in this registry.
     */
    public URINode[] getSingleMappersURIs() {
        // Storing into a URINode array throws ArrayStoreException unless every key, that is every
        // getURI() value, is a URINode.
        return ( URINode[] ) singleMappers.keySet().toArray( new URINode[ singleMappers.keySet().size() ] );
    }

}
