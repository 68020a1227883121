/*
 * Implements DataListener with both callbacks empty, so data updates and data-loss events are
 * ignored.
 */
package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

public final class DummyListener implements DataListener
{

    @Override
    public void handle(final Data theData, final Object theArgument)
    {
    }

    @Override
    public void handleDataLoss(final URINode theDataName)
    {
    }

}
