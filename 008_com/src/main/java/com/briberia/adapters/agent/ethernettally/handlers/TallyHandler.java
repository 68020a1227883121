/*
 * Tracks one tally number and sends only what changed between notification rounds. During a round,
 * setTallyOn collects the nodes that should be on, and setTallyOff queues nodes for an explicit
 * off. notifyTallies compares the new on-set with the previous round's on-set by tally URI. It
 * dispatches offs before ons and then makes the new set current.
 */
package com.briberia.adapters.agent.ethernettally.handlers;

import com.briberia.adapters.agent.ethernettally.ETPUriGenerator;
import com.briberia.adapters.agent.ethernettally.EthernetTallyProtocolAgent;
import com.briberia.adapters.agent.ethernettally.model.Node;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.commons.lang.ServiceException;

import java.util.HashMap;
import java.util.Map;

public class TallyHandler {
    private final int tallyNumber;
    private final EthernetTallyProtocolAgent agent;

    /**
     * On-set of the last completed round. It is swapped with newTallyOnNodes at the end of each
     * round, so the two maps are reused.
     */
    private Map<String, Node<? extends NodeKey>> currentTallyOnNodes = new HashMap<String, Node<? extends NodeKey>>();
    private Map<String, Node<? extends NodeKey>> newTallyOnNodes = new HashMap<String, Node<? extends NodeKey>>();
    /**
     * Nodes to send an off for once, whatever the previous state. Entries that are also set on in
     * this round are dropped before dispatch.
     */
    private final Map<String, Node<? extends NodeKey>> tallyToInitialize = new HashMap<String, Node<? extends NodeKey>>();

    public TallyHandler(EthernetTallyProtocolAgent agent, int tallyNumber) {
        this.tallyNumber = tallyNumber;
        this.agent = agent;
    }

    public void setTallyOn(Node<? extends NodeKey> node) {
        String tallyUri = ETPUriGenerator.getTallyUri(agent.getBaseURI(), node.getNodeKey(), tallyNumber);
        newTallyOnNodes.put(tallyUri, node);
    }

    public void setTallyOff(Node<? extends NodeKey> node) {
        String nodeUri = ETPUriGenerator.getTallyUri(agent.getBaseURI(), node.getNodeKey(), tallyNumber);
        tallyToInitialize.put(nodeUri, node);
    }

    /**
     * With the current set forgotten, the next notifyTallies resends on for every node that is
     * still on, and sends no offs.
     */
    public void clearCurrentState() {
        currentTallyOnNodes.clear();
    }

    public void notifyTallies() throws ServiceException {
        Map<String, Node<? extends NodeKey>> talliesToOn = new HashMap<String, Node<? extends NodeKey>>(newTallyOnNodes);
        // Example: current {a, b}, new {b, c}. talliesToOn is {c} and talliesToOff is {a}.
        // Unchanged b gets nothing.
        talliesToOn.keySet().removeAll(currentTallyOnNodes.keySet());

        Map<String, Node<? extends NodeKey>> talliesToOff = new HashMap<String, Node<? extends NodeKey>>(currentTallyOnNodes);
        talliesToOff.keySet().removeAll(newTallyOnNodes.keySet());

        // A node that is both queued for off and set on in this round ends up only on.
        tallyToInitialize.keySet().removeAll(newTallyOnNodes.keySet());

        // status 10 turns a tally off, 30 turns it on
        for (String uri : talliesToOff.keySet()) {
            Node<? extends NodeKey> node = talliesToOff.get(uri);
            if (node.isTallySupported()) {
                agent.dispatchStatus(uri, ETPUriGenerator.getTallyName(tallyNumber), ETPUriGenerator.getPath(node), (byte) 10);
            }
        }

        // A URI that is also in talliesToOff receives a second off here.
        for (String uri : tallyToInitialize.keySet()) {
            Node<? extends NodeKey> node = tallyToInitialize.get(uri);
            if (node.isTallySupported()) {
                agent.dispatchStatus(uri, ETPUriGenerator.getTallyName(tallyNumber), ETPUriGenerator.getPath(node), (byte) 10);
            }
        }

        for (String uri : talliesToOn.keySet()) {
            Node<? extends NodeKey> node = talliesToOn.get(uri);
            if (node.isTallySupported()) {
                agent.dispatchStatus(uri, ETPUriGenerator.getTallyName(tallyNumber), ETPUriGenerator.getPath(node), (byte) 30);
            }
        }

        // Reached only if every dispatch succeeded. If a dispatch throws, the collected on-set and
        // queued offs are kept for the next call. The old current map becomes the next new map and
        // is emptied.
        Map<String, Node<? extends NodeKey>> tmpList = currentTallyOnNodes;
        currentTallyOnNodes = newTallyOnNodes;
        newTallyOnNodes = tmpList;
        newTallyOnNodes.clear();
        tallyToInitialize.clear();
    }

}
