/*
 * Keeps an in-memory registry of BufferReader objects keyed by OID, with side tables for slot,
 * card, cluster and status mappers, a URI table for Mapper instances, and a set of activated
 * entries. put files a reader into the main table, its kind table and the URI table. remove
 * cascades through the child mappers of entities, cards and devices before dropping the entry
 * itself. Each table has a cached array that mutators reset to null and the array getters rebuild
 * from the table on demand. The registry also queues Runnable data-modification tasks until
 * executeDataModificationTasks drains them, and holds a transient ByteBuffer for callers to share.
 */
package com.briberia.monako.map.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.DataMapper;
import com.briberia.monako.map.EntityMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.DeviceMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;
import com.briberia.monako.map.basic.StatusPropertyMapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalMapperRegistry implements MapperRegistry
{
    private static Log log = LogFactory.getLog(LocalMapperRegistry.class);

    /**
     * Holds every registered BufferReader by OID, Mapper or not; get(String), values, the reader
     * array and the total count all read from it.
     */
    private final Map registry = new Hashtable();
    /**
     * Cached snapshot of the URI table's values; null means the next getMapperArray call rebuilds
     * it.
     */
    private Mapper[] mapperArray;
    private BufferReader[] readerArray;
    /**
     * Maps a mapper's URI to the mapper; only readers that are Mapper instances are entered here.
     */
    private final Map uriLookup = new Hashtable();

    private final Map statuses = new Hashtable();
    private StatusMapper[] statusArray;

    private final Map clusters = new Hashtable();
    private ClusterMapper[] clusterArray = null;

    private final Map cards = new Hashtable();
    private CardMapper[] cardArray = null;

    private final Map slots = new Hashtable();
    private SlotMapper[] slotArray = null;


    /**
     * Subset of registry entries marked active, keyed by OID; its cache activatedArray is rebuilt
     * only when null, so every change to this map must reset it.
     */
    private final Map activated = new Hashtable();
    private BufferReader[] activatedArray;

    private final DataFactory dataFactory;

    /**
     * Guarded by synchronizing on the list itself, so tasks can be added from other threads while
     * another thread drains them.
     */
    private final List<Runnable> dataModificationTasks = new ArrayList<Runnable>();

    private ByteBuffer rawByteBuffer = null;


    public LocalMapperRegistry(DataFactory dataFactory)
    {
        // The check runs only when assertions are enabled; otherwise a null factory is stored and
        // first touched by the bulk-listener count methods.
        assert dataFactory != null : "Missing mandatory data factory argument";

        this.dataFactory = dataFactory;
    }



    /**
     * A null reader is ignored. The kind checks run slot, card, cluster, status, so a reader
     * matching several of these types goes only into the first matching table.
     */
    public final void put(BufferReader theBufferReader)
    {
        if(theBufferReader == null)
        {
            return;
        }

        if(theBufferReader instanceof SlotMapper)
        {
            slots.put(theBufferReader.getOID(), theBufferReader);
            slotArray = null;
        }
        else if(theBufferReader instanceof CardMapper)
        {
            cards.put(theBufferReader.getOID(), theBufferReader);
            cardArray = null;
        }
        else if(theBufferReader instanceof ClusterMapper)
        {
            clusters.put(theBufferReader.getOID(), theBufferReader);
            clusterArray = null;
        }
        else if(theBufferReader instanceof StatusMapper)
        {
            statuses.put(theBufferReader.getOID(), theBufferReader);
            statusArray = null;
        }

        // A reader with an existing OID replaces the old entry. The old URI entry is dropped only
        // if the URI table still points at that old object, so another mapper that took the same
        // URI is left alone.
        Object previous = registry.put(theBufferReader.getOID(), theBufferReader);
        readerArray = null;

        if(previous instanceof Mapper && this.uriLookup.get(((Mapper) previous).getURI()) == previous)
        {
            this.uriLookup.remove(((Mapper) previous).getURI());
            mapperArray = null;
        }

        // Keep a pointer back to the registry
        theBufferReader.setMapperRegistry(this);

        // Add to the URI lookup table
        if(theBufferReader instanceof Mapper)
        {
            // Entered after the old URI was removed, so replacing a mapper with one of the same
            // URI u leaves u pointing to the new mapper: u is removed, then put back for the new
            // one.
            Mapper mapper = (Mapper) theBufferReader;
            this.uriLookup.put(mapper.getURI(), theBufferReader);
            mapperArray = null;
        }
    }


    /**
     * Removes, by OID, each sub-entity (recursing into it), each detected status-property mapper,
     * each status mapper and each entity property mapper of the parent. The getters must return
     * arrays, empty when there are no children. A removable sub is cascaded once inside remove and
     * again here; the second pass meets OIDs already gone, which remove ignores.
     */
    private final void removeChilds(DataMapper parent)
    {
        if(parent instanceof EntityMapper)
        {
            EntityMapper entity = (EntityMapper) parent;
            EntityMapper[] subs = entity.getSubMapperArray();

            for(int i = 0; i < subs.length; i++)
            {
                EntityMapper sub = subs[i];
                this.remove(sub.getOID());
                // Recursing here also reaches the children of a sub whose removeable() is false,
                // which remove itself would skip.
                removeChilds(sub);
            }

            StatusPropertyMapper[] detecteds = entity.getDetectedMappers();

            for(int i = 0; i < detecteds.length; i++)
            {
                StatusPropertyMapper mapper = detecteds[i];
                this.remove(mapper.getOID());
            }
        }


        StatusMapper[] statuses = parent.getStatusMapperArray();

        for(int i = 0; i < statuses.length; i++)
        {
            StatusMapper mapper = statuses[i];
            this.remove(mapper.getOID());
        }

        PropertyMapper[] props = parent.getEntityPropertyMapperArray();

        for(int i = 0; i < props.length; i++)
        {
            PropertyMapper mapper = props[i];
            this.remove(mapper.getOID());
        }
    }


    /**
     * Clears the card table entry, removes each head device by OID, then treats the card as a
     * device so its entity mappers and children go too.
     */
    private final void removeCard(CardMapper mapper)
    {
        this.cards.remove(mapper.getOID());
        cardArray = null;

        DeviceMapper[] heads = mapper.getHeadMapperArray();

        for(int i = 0; i < heads.length; i++)
        {
            this.remove(heads[i].getOID());
        }
        removeDevice(mapper);
    }



    /**
     * Each entity mapper goes through remove and so cascades through its own children before the
     * device's direct status and property mappers are removed.
     */
    private final void removeDevice(DeviceMapper mapper)
    {
        EntityMapper[] entities = mapper.getEntityMapperArray();

        for(int i = 0; i < entities.length; i++)
        {
            this.remove(entities[i].getOID());
        }

        removeChilds(mapper);
    }



    private final void removeEntity(EntityMapper mapper)
    {
        removeChilds(mapper);
    }


    /**
     * Unknown OIDs and mappers whose removeable() is false are ignored without notice. The
     * children are removed before this mapper's own registry and URI entries, so it stays findable
     * during the cascade.
     */
    public final void remove(String theOID)
    {
        assert theOID != null : "remove - Trying to remove with a 'null' OID argument";

        if(theOID != null)
        {
            Mapper mapper = (Mapper) this.registry.get(theOID);

            if(mapper != null && mapper.removeable())
            {
                if(this.activated.containsKey(theOID))
                {
                    this.activated.remove(theOID);
                    this.activatedArray = null;
                }

                // Card is tested before Device because removeCard also clears the card table and
                // head devices before running the device cascade; a card matched as a plain device
                // would skip those steps.
                if(mapper instanceof EntityMapper)
                {
                    removeEntity((EntityMapper)mapper);
                }
                else if(mapper instanceof CardMapper)
                {
                    removeCard((CardMapper)mapper);
                }
                else if(mapper instanceof DeviceMapper)
                {
                    removeDevice((DeviceMapper)mapper);
                }


                // Status, slot and cluster entries are cleared here; the card entry is cleared
                // inside removeCard.
                if(this.statuses.containsKey(theOID))
                {
                    this.statuses.remove(theOID);
                    statusArray = null;
                }

                if(this.slots.remove(theOID) != null)
                {
                    slotArray = null;
                }

                if(this.clusters.remove(theOID) != null)
                {
                    clusterArray = null;
                }

                // The URI entry is removed by this mapper's URI without the ownership check that
                // put makes.
                this.uriLookup.remove(mapper.getURI());
                this.registry.remove(theOID);
                this.readerArray = null;
                this.mapperArray = null;
            }
        }
        else
        {
            // Reached only with assertions disabled, since the assertion above rejects null first.
            if(log.isWarnEnabled())
            {
                log.warn("remove(String) - The OID is null so we are returning null - this is a bug in the application calling this method");
            }
        }
    }



    public final BufferReader get(String theOID)
    {
        if(theOID != null)
        {
            // Any registered BufferReader is returned, whether or not it is a Mapper.
            return (BufferReader) this.registry.get(theOID);
        }

        if(log.isWarnEnabled())
        {
            log.warn("get(String) - The OID is null so we are returning null - this is a bug in the application calling this method");
        }
        return null;
    }


    /**
     * Returns the Hashtable's live values view, so later put and remove calls show through it.
     */
    public final Collection values()
    {
        return this.registry.values();
    }


    /**
     * Looks only in the URI table, so readers that are not Mapper instances cannot be found by
     * URI.
     */
    public final BufferReader get(URINode theDataURI)
    {
        if(theDataURI != null)
        {
            return (Mapper) this.uriLookup.get(theDataURI);
        }
        if(log.isWarnEnabled())
        {
            log.warn("get(URI) - The OID is null so we are returning null - this is a bug in the application calling this method");
        }
        return null;
    }



    /**
     * We keep this method synchronized so we don't have multiple threads trying to create the mapper array -
     * Not an expensive operation though since its only performed when the mapper registry has been updated.
     *
     * Note: "|| mapperArray.length != uriLookup.values().size())" is in here just to make sure a mapper is in effect removed
     *       the run - some mappers are not removed in the remove() method so we just need these arguments to ensure they
     *       remain up to date...
     *
     * @return Mapper[]
     */
    public final synchronized Mapper[] getMapperArray()
    {
        // The size comparison also rebuilds the cache when the table changed without the field
        // being reset.
        if(mapperArray == null || mapperArray.length != uriLookup.values().size())
        {
            mapperArray = (Mapper[]) uriLookup.values().toArray(new Mapper[uriLookup.values().size()]);
        }
        return mapperArray;
    }


    public BufferReader[] getBufferReaderArray()
    {
        if(readerArray == null || readerArray.length != registry.values().size())
        {
            readerArray = (BufferReader[]) registry.values().toArray(new BufferReader[registry.values().size()]);
        }
        return readerArray;
    }


    public final ClusterMapper[] getClusterArray()
    {
        if(clusterArray == null || clusterArray.length != clusters.values().size())
        {
            clusterArray = (ClusterMapper[]) clusters.values().toArray(new ClusterMapper[clusters.values().size()]);
        }
        return clusterArray;
    }



    public final SlotMapper[] getSlotMapperArray()
    {
        if(slotArray == null || slotArray.length != slots.values().size())
        {
            slotArray = (SlotMapper[]) slots.values().toArray(new SlotMapper[slots.values().size()]);
        }
        return slotArray;
    }



    /**
     * Scans the slot snapshot and returns the first slot whose hard id equals the argument, or
     * null for a null argument or no match. Hashtable order is unspecified, so with duplicate hard
     * ids the one returned is not fixed.
     */
    public SlotMapper getSlotMapper(Integer aHardId)
    {
        SlotMapper result = null;
        if(aHardId != null)
        {
            SlotMapper[] sm = this.getSlotMapperArray();
            if(sm != null)
            {
                for(int i=0;i<sm.length;i++)
                {
                    SlotMapper mapper = sm[i];
                    Integer hwId = mapper.getHardSlotId();
                    if(aHardId.equals(hwId))
                    {
                        result = mapper;
                        break;
                    }
                }
            }
        }
        return result;
    }



    /**
     * An unknown hard id counts as not plugged.
     */
    public boolean isPlugged(Integer aHardId)
    {
        boolean plugged = false;
        SlotMapper mapper = this.getSlotMapper(aHardId);
        if(mapper != null)
        {
            plugged = mapper.isPlugged();
        }
        return plugged;
    }




    public final StatusMapper[] getStatusArray()
    {
        if(statusArray == null || statusArray.length != statuses.values().size())
        {
            statusArray = (StatusMapper[]) statuses.values().toArray(new StatusMapper[statuses.values().size()]);
        }
        return statusArray;
    }



    /**
     * An unregistered OID throws IllegalArgumentException; activating the same OID twice just
     * replaces the entry.
     */
    public final void activateMapping(String theOID)
    {
        assert theOID != null : "activateMapping - The OID argument can not be null";
        if(theOID != null)
        {
            BufferReader bufferReader = (BufferReader) registry.get(theOID);
            if(bufferReader == null)
            {
                throw new IllegalArgumentException("activateMapping - Trying to activate a mapper that is not in the current registry");
            }
            this.activated.put(theOID, bufferReader);
            this.activatedArray = null;
        }
    }


    /**
     * The URI must be registered: a missing entry leaves mapper null and getOID throws
     * NullPointerException.
     */
    public void activateMapping(URINode theURI)
    {
        assert theURI != null : "Missing mandatory URI argument";

        Mapper mapper = (Mapper) this.uriLookup.get(theURI);
        final String oid = mapper.getOID();
        this.activateMapping(oid);
    }


    /**
     * Same precondition as activateMapping(URINode): an unknown URI ends in NullPointerException.
     */
    public void deactivateMapping(URINode theURI)
    {
        assert theURI != null : "Missing mandatory URI argument";

        Mapper mapper = (Mapper) this.uriLookup.get(theURI);
        this.deactivateMapping(mapper.getOID());
    }


    /**
     * Unregistered OIDs are ignored, so entries removed through remove, which clears activation
     * first, need no deactivation.
     */
    public final void deactivateMapping(String theOID)
    {
        assert theOID != null : "deactivateMapping - The OID argument can not be null";
        if(theOID != null)
        {
            BufferReader entry = (BufferReader) this.registry.get(theOID);
            if(entry != null)
            {
                this.activated.remove(theOID);
                this.activatedArray = null;
            }
        }
    }

    
    /**
     * Unlike the other array getters there is no size check, so correctness depends on every
     * change to activated resetting this field.
     */
    public final BufferReader [] getActivatedArray()
    {
        if(activatedArray == null)
        {
            activatedArray = (BufferReader[]) activated.values().toArray(new BufferReader[activated.values().size()]);
        }
        return activatedArray;
    }

    /**
     * Iterates over the snapshot array; deactivateMapping resets the cached field, but this local
     * array stays intact, so the loop is not disturbed by its own removals.
     */
    public final void deactivateAll()
    {
        BufferReader[] readers = this.getActivatedArray();
        if(readers != null)
        {
            for(int i=0;i<readers.length;i++)
            {
                BufferReader reader = readers[i];
                this.deactivateMapping(reader.getOID());
            }
        }
    }


    /**
     * Unregistered OIDs report false without consulting the activated table.
     */
    public final boolean isActive(String theOID)
    {
        assert theOID != null : "isActive - The OID argument can not be null";

        Mapper mapper = (Mapper) registry.get(theOID);
        if(mapper == null)
        {
            return false;
        }
        return activated.containsKey(theOID);
    }


    public boolean isActive(URINode theURI)
    {
        assert theURI != null : "Missing mandatory URI argument";

        Mapper mapper = (Mapper) this.uriLookup.get(theURI);
        if(mapper != null)
        {
            return this.isActive(mapper.getOID());
        }
        return false;
    }

    
    /**
     * The cast assumes the OID names a card mapper; any other reader under that OID raises
     * ClassCastException.
     */
    public final CardMapper getCardMapper(String theOID)
    {
        assert theOID != null : "getCardMapper - The OID argument can not be null";
        if(theOID != null)
        {
            Object value = this.get(theOID);
            if(value != null)
            {
                return (CardMapper) value;
            }
            return null;
        }

        if(log.isWarnEnabled())
        {
            log.warn("getCardMapper - The OID is null so we are returning null - this is a bug in the application calling this method");
        }
        return null;
    }


    public final CardMapper[] getCardMapperArray()
    {
        if(cardArray == null || cardArray.length != cards.values().size())
        {
            cardArray = (CardMapper[]) cards.values().toArray(new CardMapper[cards.values().size()]);
        }
        return cardArray;
    }


    public final int  getActivatedCount()
    {
        return activated.values().size();
    }


    public final int  getTotalMappersCount()
    {
        return registry.values().size();
    }


    /**
     * Both counts delegate to the data factory's registries and do not depend on this registry's
     * contents.
     */
    public int countBulkDataListeners()
    {
        return dataFactory.getDataRegistry().countBulkListeners();
    }


    public int countBulkStatusListeners()
    {
        return dataFactory.getStatusRegistry().countBulkListeners();
    }


    /**
     * Tasks are only queued here; nothing runs until executeDataModificationTasks is called.
     */
    public void addDataModificationTask(Runnable theTask)
    {
        synchronized (dataModificationTasks)
        {
            dataModificationTasks.add(theTask);
        }
    }


    /**
     * The queue is copied and cleared under the lock, then tasks run outside it, so a task can
     * queue new tasks without blocking; those run on the next call.
     */
    public void executeDataModificationTasks()
    {
        Runnable[] tasks;
        synchronized (dataModificationTasks)
        {
            tasks = dataModificationTasks.toArray(new Runnable[dataModificationTasks.size()]);
            dataModificationTasks.clear();
        }

        for(Runnable task : tasks)
        {
            try
            {
                task.run();
            }
            catch(Exception e)
            {
                log.error("Failed to perform data modification task ", e);
            }
        }

    }


    /**
     * Reads the size under the same lock used by add and drain.
     */
    public int countDataModificationTasks()
    {
        int size;
        synchronized (dataModificationTasks)
        {
            size = dataModificationTasks.size();
        }
        return size;
    }


    /**
     * Stored by reference with no copy or position change; callers share the same buffer state.
     */
    public void setTransientByteBuffer(ByteBuffer byteBuffer)
    {
        this.rawByteBuffer =  byteBuffer;
    }


    public ByteBuffer getTransientByteBuffer()
    {
        return this.rawByteBuffer;
    }


}
