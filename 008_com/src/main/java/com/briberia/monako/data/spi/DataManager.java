package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;

/**
 * Gives the data factory and the URI encoder of one system.
 */
public interface DataManager
{
    DataFactory getDataFactory();

    URINode getSystemURI();

    URIEncoder getURIEncoder();
}
