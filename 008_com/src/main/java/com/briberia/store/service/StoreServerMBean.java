package com.briberia.store.service;

import com.briberia.store.StoreException;

/**
 * Management interface of the frame's store server (database replication between the frame
 * nodes).
 */
public interface StoreServerMBean {

    String MBEAN_NAME = "com.briberia.store:name=StoreServer";

    void createResource(String collectionLocation, String name, String xml) throws StoreException;

    void storeResource(String collectionLocation, String content, String type, String id) throws StoreException;

    void storeResource(String storeCollection, byte[] bs, String resourceType, String id) throws StoreException;

    void createId(String storeCollection) throws StoreException;

    void setMetaData(String storeCollection, String name, String meta) throws StoreException;

    void removeCollection(String path, String name) throws StoreException;

    void createCollection(String collectionLocation, String collectionName, String configuration) throws StoreException;

    void removeResource(String storeCollection, String resourceType, String id) throws StoreException;

    /** Adds the node at that address to the replication. */
    void join(String rootCollection) throws StoreException;

    /** Detaches the node at that address from the replication. */
    void leave(String address);

    int getVersion();

    String[] getBackEnds();
}
