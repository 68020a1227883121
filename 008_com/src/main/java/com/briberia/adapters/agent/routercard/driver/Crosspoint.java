package com.briberia.adapters.agent.routercard.driver;

import java.io.Serializable;

/**
 * One crosspoint of the frame's internal router: the source selected on a destination. It travels
 * over JMX (getCrosspoints, CrosspointChangeNotification), so it is serializable.
 */
public class Crosspoint implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Source source;
    private final Destination destination;

    public Crosspoint(final Source source, final Destination destination)
    {
        this.source = source;
        this.destination = destination;
    }

    public Source getSource()
    {
        return source;
    }

    public void setSource(final Source source)
    {
        this.source = source;
    }

    public Destination getDestination()
    {
        return destination;
    }

    public String toString()
    {
        return source + " -> " + destination;
    }
}
