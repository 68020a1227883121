/*
 * A JVM shutdown hook thread: when run, it closes each session the given gateway command response
 * handler reports. It touches the handler only in run, not when the hook is built.
 */
package com.briberia.adapters.agent.snmp.handlers.gateway;

import com.briberia.adapters.agent.snmp.handlers.ProcessGatewayCommandResponseHandler;
import com.briberia.adapters.gateway.util.GatewaySession;

import java.util.Collection;
import java.util.Iterator;

public class GatewayHandlerShutdownHook extends Thread
{
    private ProcessGatewayCommandResponseHandler handler;
    
    public GatewayHandlerShutdownHook(final String name,final ProcessGatewayCommandResponseHandler handler)
    {
        super(name);
        this.handler = handler;
    }
    
    public void run()
    {
        Collection<GatewaySession> sessions = handler.getSessions();
        Iterator iter = sessions.iterator();
        while( iter.hasNext() )
        {
            GatewaySession session = (GatewaySession)iter.next();
            // An exception thrown by one close ends run, so later sessions in the collection are
            // left open.
            session.close();
        }
    }
}
