/*
 * Callback that receives changed data with its previous state, or notice that data at a URI node
 * was lost.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

public interface DataListener
{
    public void handle(Data data, Object previousState);

    void handleDataLoss(URINode dataURINode);
}
