package com.briberia.monako.data;

/**
 * A listener bound to a registry that receives, in one call, all the data changed
 * since the previous notification.
 */
public interface BulkDataListener
{
    void handle(Data[] theChangedData);
}
