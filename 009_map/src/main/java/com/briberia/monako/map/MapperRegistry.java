/*
 * Declares the contract for a system's buffer readers: readers are added with put, found or
 * removed by OID, and also found by data URI, while typed arrays expose the cluster, slot, card
 * and status mappers. Activation calls take either an OID or a URI, and getActivatedArray and
 * getActivatedCount report the activated subset. Data modification tasks are added, counted and
 * executed in separate calls, and a transient byte buffer can be stored and read back.
 */
package com.briberia.monako.map;

import com.briberia.commons.util.URINode;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.basic.StatusMapper;

import java.nio.ByteBuffer;
import java.util.Collection;

/**
 * The registry of all the buffer readers (mappers) of a system, by OID and by data URI, with the
 * list of the activated ones that the read loop runs.
 */
public interface MapperRegistry {

    public void put(BufferReader theBufferReader);

    public void remove(String theOID);

    public BufferReader get(String theOID);

    public BufferReader get(URINode theDataURI);

    public Collection values();

    public Mapper[] getMapperArray();

    public BufferReader[] getBufferReaderArray();

    public ClusterMapper[] getClusterArray();

    public SlotMapper[] getSlotMapperArray();

    /**
     * Slot lookup and isPlugged are keyed by the hardware id as an Integer, not by an OID.
     */
    public SlotMapper getSlotMapper(Integer aHardId);

    public boolean isPlugged(Integer aHardId);

    public StatusMapper[] getStatusArray();

    public void activateMapping(String theOID);

    public void activateMapping(URINode theURI);

    public void deactivateMapping(String theOID);

    public void deactivateMapping(URINode theURI);

    public BufferReader[] getActivatedArray();

    public void deactivateAll();

    public boolean isActive(String theOID);

    public boolean isActive(URINode theURI);

    public CardMapper getCardMapper(String theOID);

    public CardMapper[] getCardMapperArray();

    public int getActivatedCount();

    public int getTotalMappersCount();

    public int countBulkDataListeners();

    public int countBulkStatusListeners();

    public void addDataModificationTask(Runnable theTask);

    public void executeDataModificationTasks();

    public int countDataModificationTasks();

    public void setTransientByteBuffer(ByteBuffer byteBuffer);

    public ByteBuffer getTransientByteBuffer();
}
