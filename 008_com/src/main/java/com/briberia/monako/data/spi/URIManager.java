package com.briberia.monako.data.spi;

import com.briberia.monako.data.spi.local.LocalURIEncoder;

/**
 * Gives the URI encoder of the data.
 */
public final class URIManager
{
    private URIManager()
    {
    }

    public static URIEncoder getURIEncoder()
    {
        return LocalURIEncoder.getInstance();
    }
}
