/*
 * Tests a system's DataFactory and the registries behind it. Creating an entity registers it in
 * the data registry and links it to its parent by URI. A status that is changed and queued with
 * update reaches both the URI-bound listener and the bulk listener on notifyListeners. A second
 * request for the same time URI returns the first instance. Removing a descriptor by URI empties
 * both the URI lookup and the qualified-id lookup.
 */
package com.briberia.monako.data.spi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TimeData;
import com.briberia.monako.data.spi.local.NullWriterFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The data factory of a system creates entities; a changed status put in the status
 * registry reaches the listener bound to its URI and the bulk listener.
 */
public class DataFactoryTest
{
    /**
     * JUnit 4 creates a new instance for each test method, so these lists start empty in every
     * test.
     */
    private final List<Data> handled = new ArrayList<Data>();
    private final List<Data[]> batches = new ArrayList<Data[]>();

    @Test
    public void factoryCreatesEntitiesAndRegistryNotifiesListeners() throws Exception
    {
        URINode system = URITreeNode.create("test.monako.daq://factory");
        DataManagerFactory.addWriterFactory(system, NullWriterFactory.getInstance());
        DataFactory factory = DataManagerFactory.getDataFactory(system);

        URINode slotURI = URITreeNode.create("test.monako.daq://factory/frame/1/slot/3");
        SlotData slot = factory.newSlotData(slotURI, "3", "Slot 3", "a slot", system, null);
        // newSlotData registers the slot in the system's data registry under its URI, and the
        // registry returns that same object.
        assertSame(slot, DataManagerFactory.getDataRegistry(system).getData(slotURI));

        URINode statusURI = slotURI.createChild("/cardPresent");
        // The parent is passed as a URI, and getParent resolves it to the slot object registered
        // above.
        StatusData status = factory.newStatusData(statusURI, "cardPresent", "Card present", "presence",
                Status.DEFAULT_STATES, slotURI, "generic", false, DataFactory.Debouncer.NONE, null, null,
                null, false, false, true, false);
        assertSame(slot, status.getParent());

        StatusRegistry registry = DataManagerFactory.getStatusRegistry(system);
        registry.bindListener(statusURI, new DataListener() {
            public void handle(Data data, Object previousState) {
                handled.add(data);
            }

            public void handleDataLoss(URINode dataURINode) {
            }
        });
        registry.bindBulkListener(new BulkDataListener() {
            public void handle(Data[] theChangedData) {
                batches.add(theChangedData);
            }
        });
        // Delivers anything already queued, then drops what the listeners collected, so the
        // asserts below count only the change made afterwards.
        registry.notifyListeners();
        handled.clear();
        batches.clear();

        // The state change alone notifies no one. update queues the status and notifyListeners
        // delivers it in one batch.
        status.updateState(StatusState.LEVEL_ERROR);
        registry.update(status);
        registry.notifyListeners();

        assertEquals(1, batches.size());
        assertSame(status, batches.get(0)[0]);
        assertTrue(handled.contains(status));
        assertEquals(StatusState.LEVEL_ERROR, registry.getStatus(statusURI).getStatusState());
        assertNotNull(factory.getDataDescriptorFactory());
    }

    @Test
    public void secondTimeDataRequestReturnsRegisteredData() throws Exception
    {
        URINode system = URITreeNode.create("test.monako.daq://factorytime");
        DataManagerFactory.addWriterFactory(system, NullWriterFactory.getInstance());
        DataFactory factory = DataManagerFactory.getDataFactory(system);

        URINode timeURI = URITreeNode.create("test.monako.daq://factorytime/frame/1/time");
        TimeData first = factory.newTimeData(timeURI, "time", "Time", "time", system, null);
        // Same URI again, so the registered instance comes back instead of a new one.
        assertSame(first, factory.newTimeData(timeURI, "time", "Time", "time", system, null));
    }

    @Test
    public void removedDescriptorIsGoneFromBothLookups() throws Exception
    {
        URINode system = URITreeNode.create("test.monako.daq://factoryremove");
        DataManagerFactory.addWriterFactory(system, NullWriterFactory.getInstance());
        URINode slotURI = URITreeNode.create("test.monako.daq://factoryremove/frame/1/slot/4");
        DataManagerFactory.getDataFactory(system).newSlotData(slotURI, "removedSlot", "Slot 4", "a slot", system, null);
        DataDescriptorFactory descriptors = DataDescriptorFactory.getInstance();
        // The qualified id is read from the descriptor that creating the slot produced.
        String qid = descriptors.getDescriptor(slotURI).getFullyQualifiedId();
        assertNotNull(descriptors.getDescriptor(qid));

        // Removal by URI must also drop the entry looked up by qualified id.
        descriptors.removeDescriptor(slotURI);

        assertNull(descriptors.getDescriptor(slotURI));
        assertNull(descriptors.getDescriptor(qid));
    }
}
