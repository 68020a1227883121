/*
 * Adapts the singleton RCP agent to Serviceable, forwarding start, stop and reload to it; the
 * delegate is fetched once when this object is built.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;

public class RcpAgent implements Serviceable {

    private final Serviceable agent;

    public RcpAgent(){
        this.agent = RcpAgentFactory.getInstance();
    }

    public void start(String[] arg0) throws ServiceException {
        agent.start(arg0);
    }

    public void stop() {
        if ( null != agent){
            agent.stop();
        }
    }

    public void reload(String[] args) throws ServiceException {
        agent.reload(args);
    }
}
