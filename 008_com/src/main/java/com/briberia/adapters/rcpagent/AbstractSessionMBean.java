/*
 * Management view of a running session: its user, room and remote address.
 */
package com.briberia.adapters.rcpagent;

import java.net.InetAddress;

public interface AbstractSessionMBean {
    public String getUser();
    public String getRoom();
    public InetAddress getRcpAddress();
}
