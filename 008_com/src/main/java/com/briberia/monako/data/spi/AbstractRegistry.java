package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.entity.StatusData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Registry of data objects. The data objects can be added, removed and queried
 * through the registry. Data objects are keyed by their URI. Controls,
 * calibrations and slots are additionally kept in their own maps.
 */
public class AbstractRegistry implements Registry {

    /** Define the logger instance */
    private static Log log = LogFactory.getLog( AbstractRegistry.class );

    /**
     * Only the initial capacity of dataMap. The registry keeps growing past it.
     */
    public static final int MAX_CACHE_INITIAL_SIZE = 10000;

    private static final String INVALID_CACHE_TYPE_ERROR_MSG = "The acquired data with URI <{0}> already exist in the cache but is of a different type";

    /** The fixed entityURI parameter value to the Card entity */
    public static final String CARD_URI_TAG = "/card";

    /**
     * The listeners that are notified with all changed data.
     */
    private Set<BulkDataListener> bulkListeners = new HashSet<BulkDataListener>();

    /**
     * Only stored and returned here. This class never calls the factory itself.
     */
    private DataFactory factory;

    /** The map with changed data */
    private Map<URINode, Data> changedData = new Hashtable<URINode, Data>();

    /**
     * Cached array of all data, regenerated after the data map has changed.
     */
    private volatile Data[] dataArray = null;

    /**
     * The map with all data, keyed by the data URI.
     */
    private Map<URINode, Data> dataMap = new Hashtable<URINode, Data>( MAX_CACHE_INITIAL_SIZE );

    /**
     * The map with all calibration data. Makes it possible to handle
     * calibrations independently.
     */
    private Map<URINode, Calibration> calibrations = new Hashtable<URINode, Calibration>();

    /**
     * The map with all control data. Makes it possible to manipulate controls
     * independently.
     */
    private Map<URINode, Control> controls = new Hashtable<URINode, Control>();

    /**
     * The map with all slot data. Makes it possible to manipulate slots
     * independently.
     */
    private Map<URINode, Slot> slots = new Hashtable<URINode, Slot>();

    /** The listeners waiting for their first notification */
    private final List<NewDataListener> newListeners = new LinkedList<NewDataListener>();

    /**
     * Returns the current data factory.
     * 
     * @return the current data factory in use by this repository.
     */
    public DataFactory getDataFactory() {
        return factory;
    }

    /**
     * Adds a data factory to the repository.
     * 
     * @param aFactory
     *            The data factory to add to the repository.
     */
    public void setDataFactory( DataFactory aFactory ) {
        // Checked only with assertions enabled, otherwise a null is stored.
        assert aFactory != null : "Missing mandatory factory argument";
        factory = aFactory;
    }

    /**
     * Returns a calibration from the repository with the defined URI.
     * 
     * @param theURI
     *            The URI of the calibration to return.
     * @return the calibration with the defined URI or 'null' if it does not
     *         exist.
     */
    public Calibration getCalibration( URINode theURI ) {
        if ( theURI == null ) {
            return null;
        }

        return calibrations.get( theURI );
    }

    /**
     * Returns the calibration values in the registry.
     * 
     * @return the calibrations in the registry.
     */
    public Calibration[] getCalibrationArray() {
        // Returns a new array on each call, so changes to it do not affect the registry.
        return calibrations.values().toArray( new Calibration[calibrations.values().size()] );
    }

    /**
     * Adds a calibration to the repository. This is done automatically by the
     * 'putData' method.
     * 
     * @param theCalibration
     *            The calibration to add to the repository.
     */
    public void putCalibration( Calibration theCalibration ) {
        assert theCalibration != null : "putCalibration - The parameter argument can not be null";
        assert theCalibration.getURI() != null : "putCalibration - The parameter URI is undefined";

        // The calibration map is written before the dataMap check. So when putData runs it finds
        // the calibration already present and does not call back here. The same order holds in
        // putControl and putSlot.
        calibrations.put( theCalibration.getURI(), theCalibration );

        // add it to data set also if not already there
        if ( dataMap.get( theCalibration.getURI() ) == null ) {
            putData( theCalibration );
        }
    }

    /**
     * Adds a slot to the repository. This is done automatically by the
     * 'putData' method.
     * 
     * @param aSlot
     *            The slot to add to the repository.
     */
    public void putSlot( Slot aSlot ) {
        assert aSlot != null : "putSlot - The slot argument can not be null";
        assert aSlot.getURI() != null : "putSlot - The slot URI is undefined";

        slots.put( aSlot.getURI(), aSlot );

        if ( dataMap.get( aSlot.getURI() ) == null ) {
            putData( aSlot );
        }
    }

    /**
     * Returns a control from the repository with the defined URI.
     * 
     * @param theURI
     *            The URI of the control to return.
     * @return the control with the defined URI or 'null' if it does not exist.
     */
    public Control getControl( URINode theURI ) {
        if ( theURI == null ) {
            return null;
        }

        return controls.get( theURI );
    }

    /**
     * Returns the control data in the registry.
     * 
     * @return the controls in the registry.
     */
    public Control[] getControlArray() {
        return controls.values().toArray( new Control[controls.values().size()] );
    }

    /**
     * Adds a control value to the repository. This is done automatically by the
     * 'putData' method.
     * 
     * @param theControl
     *            The control to add to the repository.
     */
    public void putControl( Control theControl ) {
        assert theControl != null : "putControl(Control) - The parameter argument can not be null";
        assert theControl.getURI() != null : "putControl(Control) - The parameter URI is undefined";

        controls.put( theControl.getURI(), theControl );

        if ( dataMap.get( theControl.getURI() ) == null ) {
            putData( theControl );
        }
    }

    /**
     * Adds a BulkDataListener to the registry. Bulk listeners are called with
     * all changed data each time the listeners are notified.
     * 
     * @param theBulkListener
     *            The BulkDataListener instance to add.
     */
    public final void bindBulkListener( BulkDataListener theBulkListener ) {
        if ( log.isInfoEnabled() ) {
            log.info( "bindBulkListener - Binding with bulk listener" );
        }

        synchronized ( bulkListeners ) {
            // A set, so binding the same listener twice keeps one entry and one notification per
            // round.
            bulkListeners.add( theBulkListener );
        }

    }

    /**
     * Returns the number of BulkDataListeners binded to the container.
     * 
     * @return the number of BulkDataListeners.
     * @see #bindBulkListener(BulkDataListener)
     */
    public int countBulkListeners() {
        synchronized ( bulkListeners ) {
            return bulkListeners.size();
        }
    }

    /*
     * A listener bound to a data that still has to receive its first
     * notification once the data is valid.
     */
    private class NewDataListener {

        private final DataListener theListener;

        private final Data data;

        public NewDataListener( DataListener theListener, Data data ) {
            this.theListener = theListener;
            this.data = data;
        }

        /**
         * Returns true once the data is valid, even if the handler threw. A failing listener is
         * therefore logged and not retried. False keeps it pending. The handler gets null as its
         * second argument.
         */
        public boolean notifyListener() {
            if ( data.isValid() ) {
                // test if the data has been initialized
                try {
                    theListener.handle( data, null );
                } catch ( Exception e ) {
                    log.error( "Failed to complete the New Data Listener data notification", e );
                }

                return true;
            } else
                return false;
        }

    }

    /**
     * Bind a dataListener to the container. The dataListener will be notified
     * when data matching the URI is changed.
     * 
     * @param theURI
     *            URI for the data to register the listener for.
     * @param theListener
     *            The listener to bind to the data identified by the specified
     *            URI.
     */
    public final void bindListener( URINode theURI, DataListener theListener ) {
        // Errors are logged, not thrown. A URI not yet in the registry makes getData return null,
        // and the call fails with only a log entry.
        try {
            if ( theURI == null )
                throw new Exception( "The URI can't be null." );

            if ( theListener == null )
                throw new Exception( "The listener can't be null." );

            Data data = getData( theURI );

            // The listener is registered on the data and also queued. This gives it one first
            // notification once the data is valid, even if the data never changes.
            data.addListener( theListener );

            synchronized ( newListeners ) {
                newListeners.add( new NewDataListener( theListener, data ) );
            }

        } catch ( Exception e ) {
            log.error( "bindListener", e );

        }

    }

    public final void unbindListener( URINode theURI, DataListener theListener ) {

        // A null URI throws NullPointerException here, since Hashtable rejects null keys.
        final Data data = getData( theURI );

        if ( log.isDebugEnabled() && data != null ) {
            if ( data instanceof StatusData )
                log.debug( "Unbinding listener to status URI: " + theURI );
            else {
                log.debug( "Unbinding listener to URI: " + theURI + ". Data class is: " + data.getDataClassEnum().getName() );
            }
        }

        // Look for a match in the listeners
        synchronized ( newListeners ) {
            // Matches by identity and removes only the first pending entry for this data and
            // listener pair.
            for ( final Iterator<NewDataListener> iter = newListeners.iterator(); iter.hasNext(); ) {
                final NewDataListener newDataListener = iter.next();
                if ( newDataListener.data == data && newDataListener.theListener == theListener ) {
                    iter.remove();
                    break;
                }
            }
        }

        if ( data != null ) {
            data.removeListener( theListener );
        } else {
            log.warn( "Cannot unbind listener to '" + theURI + "' since the data object could not be found." );
        }
    }

    /**
     * Clears the data map and the cached data array.
     */
    public final void clear() {
        // The control, calibration and slot maps are left as they are.
        dataMap.clear();
        dataArray = null;

    }

    /**
     * Looks up data in the registry.
     * 
     * @param aURI
     *            The data URI to return data for.
     * @return The data that has the defined URI, or NULL if not in the
     *         registry.
     */
    public final Data findData( URINode aURI ) {
        if ( aURI == null ) {
            return null;
        }

        return dataMap.get( aURI );
    }

    /**
     * Returns data from the registry; the URI must already exist in the
     * registry else it will not be found.
     * 
     * @param theURI
     * @return data, null if not exists
     */
    public final Data getData( URINode theURI ) {
        // Unlike findData, a null URI throws NullPointerException because Hashtable rejects null
        // keys.
        return dataMap.get( theURI );
    }

    /**
     * Returns a number of data instances from the registry based on the
     * DataClassEnum specified.
     * 
     * @param theDataClass
     *            The DataClassEnum specifying the type of data to be returned.
     * @return A list of data entities with the same DataClassEnum type.
     */
    public final Data[] getDataArray( DataClassEnum theDataClass ) {
        // Never returns null; no match yields an empty array. Classes are compared by identity.
        Data[] buffer = getDataArray();
        List<Data> foundList = new ArrayList<Data>();

        if ( buffer != null ) {
            for ( Data data : buffer ) {
                if ( data.getDataClassEnum() == theDataClass ) {
                    foundList.add( data );
                }
            }
        }

        return foundList.toArray( new Data[foundList.size()] );
    }

    /**
     * Returns a number of data instances from the registry based on the
     * class specified.
     * 
     * @param theDataClass
     *            The class specifying the type of data to be returned.
     * @return A list of data entities with the matching DataClassEnum type, or
     *         null if the class has no DataClassEnum.
     */
    public final Data[] getDataArray( Class theDataClass ) {
        // Returns null, not an empty array, when the class is null or has no DataClassEnum.
        Data[] result = null;
        if ( theDataClass != null ) {
            DataClassEnum dc = DataClassEnum.getEnum( theDataClass );
            if ( dc != null ) {
                result = getDataArray( dc );
            }
        }

        return result;
    }

    /**
     * Returns a list of all data in the repository.
     * 
     * @return The list of all data in the repository.
     */
    public final Data[] getDataArray() {
        // The cached array itself is returned and shared by all callers. It is rebuilt only after
        // putData, removeData or clear reset it.
        synchronized ( dataMap ) {
            Data[] result = dataArray;
            if ( result == null ) {
                result = dataMap.values().toArray( new Data[dataMap.values().size()] );
                dataArray = result;
            }

            return result;
        }
    }

    /**
     * Returns the number of changed data entries waiting for notification.
     * 
     * @return The number of entries in the map of changed data.
     */
    public final int countChanged() {
        synchronized ( changedData ) {
            return changedData.size();
        }
    }

    /**
     * Notify the listeners for the changed data
     */
    public void notifyListeners() {
        Data[] changed;
        // The changed map is copied and cleared under the lock, so updates arriving during
        // notification are queued for the next call.
        synchronized ( changedData ) {
            final Collection<Data> changedDataValues = changedData.values();
            changed = changedDataValues.toArray( new Data[changedDataValues.size()] );
            changedData.clear();
        }
        // both the registired bulk listeners and the listeners
        // are notified with the changed data
        if ( changed.length > 0 ) {
            // notify the bulk listeners
            synchronized ( bulkListeners ) {
                // Called only when at least one data changed. The lock is held while handlers run.
                // A handler that binds or unbinds a bulk listener on the same thread modifies the
                // set mid-iteration and throws ConcurrentModificationException. Other threads wait
                // until the round ends.
                for ( BulkDataListener bulkListener : bulkListeners ) {
                    bulkListener.handle( changed );
                }
            }
        }

        List<NewDataListener> newListenersCopy;

        // Pending first notifications are retried on every call, even when nothing changed.
        // Listeners bound during the loop go into the cleared list and wait for the next call.
        synchronized ( newListeners ) {
            newListenersCopy = new LinkedList<NewDataListener>( newListeners );
            newListeners.clear();
        }

        for ( final NewDataListener newListener : newListenersCopy ) {
            if ( !newListener.notifyListener() ) {
                // The data is not valid yet; keep the listener for the next
                // notification.
                synchronized ( newListeners ) {
                    newListeners.add( newListener );
                }
            }
        }

        // Per-data listeners run after the bulk and first-time notifications. Each data's
        // listeners run before its changed state is cleared.
        for ( Data element : changed ) {
            element.notifyListeners();

            element.clearChanged();
        }
    }

    /**
     * Add all data in an array to the repository.
     * 
     * @param aDataArray
     *            The array of data construct to add to the repository.
     */
    public final void putAllData( Data[] aDataArray ) {
        // A null array throws NullPointerException. Later entries with the same URI replace
        // earlier ones.
        for ( Data data : aDataArray ) {
            putData( data );
        }
    }

    /**
     * Add data to the repository.
     * 
     * @param aData
     *            <br>
     *            The data to add to the repository.
     */
    public void putData( Data aData ) {

        // A null argument throws NullPointerException even with assertions disabled.
        assert aData.getURI() != null : "The data URI can not be 'null'";

        // Replaces any entry with the same URI. The cached array is reset so the next getDataArray
        // sees the change.
        dataMap.put( aData.getURI(), aData );

        // indicate that it is necessary to regenerate the data array
        dataArray = null;

        // A typed map is filled only when it has no entry for the URI. An existing control,
        // calibration or slot under this URI stays in its map while dataMap holds the new object.
        // Because dataMap is written first, the typed put does not call back into putData.
        if ( aData instanceof Control ) {
            if ( controls.get( aData.getURI() ) == null ) {
                putControl( (Control) aData );
            }
        } else if ( aData instanceof Calibration ) {
            if ( calibrations.get( aData.getURI() ) == null ) {
                putCalibration( (Calibration) aData );
            }
        } else if ( aData instanceof Slot ) {
            if ( slots.get( aData.getURI() ) == null ) {
                putSlot( (Slot) aData );
            }
        }
    }

    /**
     * Remove a data from the repository.
     * 
     * @param aURI
     *            <br>
     *            The URI of the data to remove from the repository.
     */
    public void removeData( URINode aURI ) {

        // A URI not in the registry still resets the cached array; data is then null and no typed
        // map changes.
        Data data = dataMap.remove( aURI );
        // indicate that it is necessary to regenerate the data array
        dataArray = null;

        if ( data instanceof Control ) {
            controls.remove( aURI );
        } else if ( data instanceof Calibration ) {
            calibrations.remove( aURI );
        } else if ( data instanceof Slot ) {
            slots.remove( aURI );
        }
    }

    /**
     * Adds a given Data object as a changed data instance. The Data instance is
     * however only place into the map if it conforms with the behaviour
     * defiend in <code>hasChanged</code>
     */
    public void update( Data theData ) {

        // Only data whose hasChanged is true is queued. Entries are keyed by URI, so several
        // updates before notifyListeners collapse to one entry holding the last object.
        synchronized ( changedData ) {
            if ( theData.hasChanged() ) {
                changedData.put( theData.getURI(), theData );
            }
        }
    }

    /**
     * Method used to un-bind the registered BulkDataListener from the
     * repository.
     * 
     * @param theBulkListener
     *            The BulkDataListener instance to un-register.
     */
    public final void unbindBulkListener( BulkDataListener theBulkListener ) {
        synchronized ( bulkListeners ) {
            bulkListeners.remove( theBulkListener );
        }
    }

    /**
     * Returns data from the registry with the defined URI. This method is
     * basically like the <code>findData</code> method, but with a
     * DataClassEnum to check the type of the entry found.
     * 
     * @param aURI
     *            The URI of the data entity to return.
     * @param aDataClass
     *            The DataClassEnum of the data to be returned.
     * @return the data entity with the given URI, or null if it is not in the
     *         registry.
     * @throws DataFactoryException
     *             thrown if the data is found in the registry, but with a
     *             different DataClassEnum than the one specified.
     */
    public final Data findData( URINode aURI, DataClassEnum aDataClass ) throws DataFactoryException {
        if ( aURI == null ) {
            return null;
        }

        // A null class skips the type check.
        if ( aDataClass == null ) {
            return getData( aURI );
        }

        Data result = getData( aURI );
        if ( result == null ) {
            // The URI does not exist in the registry
            return null;
        }

        // check the DataClassEnum
        if ( aDataClass == result.getDataClassEnum() ) {
            return result;
        }

        // Data found under another DataClassEnum is an error, not a null return.
        throw new DataFactoryException( newInvalidCacheTypeErrorMessage( aURI ) );
    }

    /**
     * Instantiates an error message for invalid data type.
     * 
     * @param aURI
     *            URI associated with the error.
     * @return The asked message string.
     */
    protected static String newInvalidCacheTypeErrorMessage( URINode aURI ) {
        // The URI fills the {0} placeholder of the message, so aURI must not be null.
        Object[] arguments = {aURI.toString()};

        String msg = MessageFormat.format( AbstractRegistry.INVALID_CACHE_TYPE_ERROR_MSG, arguments );

        return msg;
    }

    /**
     * Returns the number of data elements in the registry.
     * 
     * @return the number of elements in the registry.
     */
    public final int getDataSize() {
        return dataMap.size();
    }

}
