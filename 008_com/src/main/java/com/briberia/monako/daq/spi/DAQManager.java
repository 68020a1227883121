package com.briberia.monako.daq.spi;

import com.briberia.monako.daq.spi.local.LocalDAQFactory;

/**
 * Gives access to the <code>DAQFactory</code>.
 */
public final class DAQManager
{
    // Fields

    /**
     * the factory.
     */
    private static DAQFactory factory;

    // Constructor

    /**
     * Prevents instanciation.
     */
    private DAQManager()
    {
    }

    // Accessors

    public static DAQFactory getDAQFactory()
    {
        // The factory is resolved on first use and kept. Later calls return the same
        // LocalDAQFactory instance.
        if (factory == null)
        {
            factory = LocalDAQFactory.getInstance();
        }

        return factory;
    }

}
