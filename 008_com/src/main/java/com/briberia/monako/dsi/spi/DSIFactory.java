/*
 * Abstraction that supplies the DataServiceInterface which hands Data to clients.
 */
package com.briberia.monako.dsi.spi;

public interface DSIFactory {
    public DataServiceInterface getDataService();
}
