package com.briberia.common.util;

import java.net.InetAddress;

/**
 * The text form of a path in the lookup service's trees: its parts each followed by the separator
 * "!@#$" (as in "Logical sorting!@#$Managers!@#$"). The network path of a host is its name, then
 * its address.
 */
public class GeneralPathRep
{
    /** ends each part of a path */
    private static final String SEPARATOR = "!@#$";

    private final String path;

    /**
     * @param anAddress the host, with its name
     */
    public GeneralPathRep(final InetAddress anAddress)
    {
        this.path = anAddress.getHostName() + SEPARATOR + anAddress.getHostAddress() + SEPARATOR;
    }

    @Override
    public String toString()
    {
        return this.path;
    }
}
