package com.briberia.monako.konnector;

import java.util.List;

/**
 * A connection of a remote host that sends the buffer pieces of one or more slots.
 */
public interface RemoteKonnection {

    /** @return the host name or address of the remote peer */
    String getHostName();

    /** @return the hard ids of the slots whose pieces this connection carries */
    List<Integer> getHardIDs();
}
