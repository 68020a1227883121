package com.briberia.store;

/**
 * Decides how the beans of an imported database join the store.
 */
public interface MergeStrategy {

    void beginMerge() throws MergeConflict;

    void mergeResource(String collection, String resourceUID, String resourceContent) throws MergeConflict, MergeError;

    void completeMerge() throws MergeConflict;
}
