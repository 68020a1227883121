package com.briberia.store;

/**
 * Chooses the collections and beans a database export takes.
 */
public interface DatabaseFilter {

    boolean isCollectionIncluded(String collection);

    boolean isResourceIncluded(String collection, String resourceUUID);
}
