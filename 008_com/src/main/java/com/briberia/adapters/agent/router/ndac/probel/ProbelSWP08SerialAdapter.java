/*
 * Serial router adapter whose only override builds a new SWP08 protocol parser for each worker
 * from the inherited command handler, passing no matrix or level IDs.
 */
package com.briberia.adapters.agent.router.ndac.probel;

import com.briberia.adapters.agent.router.ndac.RouterSerialAdapter;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08ProtocolParser;
import com.briberia.icontrol.socket.ClientWorkerInterface;
import com.briberia.icontrol.socket.ProtocolParser;

public class ProbelSWP08SerialAdapter extends RouterSerialAdapter {

    @Override
    protected ProtocolParser getProtocolParser(ClientWorkerInterface worker) {
        return new ProbelSWP08ProtocolParser(
                routerCommandHandler, worker);
    }
}
