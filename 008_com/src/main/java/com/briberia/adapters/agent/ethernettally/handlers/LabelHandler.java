/*
 * Collects label changes between notification rounds and sends them to the agent in one batch.
 * Name changes are keyed by label URI, so repeated changes to one node collapse into one dispatch.
 * Engineering sources whose OLED label may have changed are queued without duplicates. A reference
 * map from each engineering source to the logical sources that point at it lets
 * notifyUpdatedLabels pick the OLED text. notifyUpdatedLabels empties both queues after
 * dispatching; clearCurrentState drops only the reference map.
 */
package com.briberia.adapters.agent.ethernettally.handlers;

import com.briberia.adapters.agent.ethernettally.ETPUriGenerator;
import com.briberia.adapters.agent.ethernettally.EthernetTallyProtocolAgent;
import com.briberia.adapters.agent.ethernettally.model.EngineeringSource;
import com.briberia.adapters.agent.ethernettally.model.LogicalSource;
import com.briberia.adapters.agent.ethernettally.model.Node;
import com.briberia.adapters.agent.ethernettally.model.NodeRegistry;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.commons.lang.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class LabelHandler {

    private final EthernetTallyProtocolAgent agent;

    /**
     * Pending name labels keyed by label URI; a second update for the same URI replaces the first,
     * so only one dispatch is sent.
     */
    private final Map<String, Node<? extends NodeKey>> updatedNameNodes = new HashMap<String, Node<? extends NodeKey>>();
    /**
     * For each engineering source, the logical sources that use it as video or patch source, kept
     * in insertion order. That order decides whose OLED name wins in notifyUpdatedLabels.
     */
    private final Map<EngineeringSourceNodeKey, List<LogicalSourceNodeKey>> engineeringSourceNodeReferences = new HashMap<EngineeringSourceNodeKey, List<LogicalSourceNodeKey>>();
    /**
     * Engineering sources whose OLED label must be resent. Contains checks keep it free of
     * duplicates, and it is a list so dispatch follows queuing order.
     */
    private final List<EngineeringSourceNodeKey> engineeringSourcesUpdated = new ArrayList<EngineeringSourceNodeKey>();

    public LabelHandler(EthernetTallyProtocolAgent agent) {
        this.agent = agent;
    }

    public void updateName(Node<? extends NodeKey> node) {
        // With no agent there is no base URI to build the key from, so the update is dropped.
        if (agent != null) {
            String nodeUri = ETPUriGenerator.getLabelUri(agent.getBaseURI(), node.getNodeKey());
            updatedNameNodes.put(nodeUri, node);
        }
    }

    /**
     * Queues the engineering sources behind the video and patch keys and ignores keys of other
     * node types. A key that sits in both slots is queued once.
     */
    public void updateOledName(LogicalSource logicalSource) {
        NodeKey key = logicalSource.getVideoSource();
        if (key != null && key.getNodeType() == NodeKey.NodeType.EngineeringSource) {
            EngineeringSourceNodeKey engineeringSourceNodeKey = (EngineeringSourceNodeKey) key;
            if (!engineeringSourcesUpdated.contains(engineeringSourceNodeKey)) {
                engineeringSourcesUpdated.add(engineeringSourceNodeKey);
            }
        }
        key = logicalSource.getPatchSource();
        if (key != null && key.getNodeType() == NodeKey.NodeType.EngineeringSource) {
            EngineeringSourceNodeKey engineeringSourceNodeKey = (EngineeringSourceNodeKey) key;
            if (!engineeringSourcesUpdated.contains(engineeringSourceNodeKey)) {
                engineeringSourcesUpdated.add(engineeringSourceNodeKey);
            }
        }
    }


    /**
     * Queues engSrc only when the pair was actually referenced, so removing an unknown pair does
     * nothing. An emptied list stays in the map.
     */
    public void removeEngineeringSourceNodeReference(EngineeringSourceNodeKey engSrc, LogicalSourceNodeKey logicalSource) {
        List<LogicalSourceNodeKey> logicalSources = engineeringSourceNodeReferences.get(engSrc);
        if (logicalSources != null) {
            boolean present = logicalSources.remove(logicalSource);
            if (present && !engineeringSourcesUpdated.contains(engSrc)) {
                engineeringSourcesUpdated.add(engSrc);
            }
        }
    }

    /**
     * The list is created on first use. A repeated reference is ignored and does not requeue the
     * source.
     */
    public void addEngineeringSourceNodeReference(EngineeringSourceNodeKey engSrc, LogicalSourceNodeKey logicalSource) {
        List<LogicalSourceNodeKey> logicalSources = engineeringSourceNodeReferences.get(engSrc);
        if (logicalSources == null) {
            logicalSources = new ArrayList<LogicalSourceNodeKey>();
            engineeringSourceNodeReferences.put(engSrc, logicalSources);
        }
        if (!logicalSources.contains(logicalSource)) {
            logicalSources.add(logicalSource);
            if (!engineeringSourcesUpdated.contains(engSrc)) {
                engineeringSourcesUpdated.add(engSrc);
            }
        }
    }

    /**
     * Pending queues survive. A source still queued then finds no references and is labelled with
     * its own name.
     */
    public void clearCurrentState() {
        engineeringSourceNodeReferences.clear();
    }


    public void notifyUpdatedLabels() throws ServiceException {
        // Nodes without label support are skipped, but the clear below still discards their
        // pending change.
        for (String uri : updatedNameNodes.keySet()) {
            Node<? extends NodeKey> node = updatedNameNodes.get(uri);
            if (node.isLabelSupported()) {
                agent.dispatchLabel(uri, ETPUriGenerator.getLabelName(node.getNodeKey()), ETPUriGenerator.getPath(node), node.getName());
            }
        }
        updatedNameNodes.clear();

        NodeRegistry registry = agent.getETPCore().getNodeRegistry();
        for (EngineeringSourceNodeKey engineeringSource : engineeringSourcesUpdated) {
            EngineeringSource node = registry.peekNode(engineeringSource);
            // Sources missing from the registry or without label support get no OLED dispatch, and
            // they are dropped from the queue anyway.
            if (node != null && node.isLabelSupported()) {
                List<LogicalSourceNodeKey> logicalSources = engineeringSourceNodeReferences.get(engineeringSource);
                String oledName = node.getName();
                // The first referencing logical source with a non-blank OLED name overrides the source name
                if (logicalSources != null) {
                    // Example: references [A, B], where A's OLED name is blank and B's is "Cam".
                    // The label is "Cam". If both are blank, the engineering source's own name is
                    // kept.
                    for (LogicalSourceNodeKey logicalSource : logicalSources) {
                        LogicalSource logicalSourceNode = registry.peekNode(logicalSource);
                        if (logicalSourceNode != null && StringUtils.isNotBlank(logicalSourceNode.getOledName())) {
                            oledName = logicalSourceNode.getOledName();
                            break;
                        }
                    }
                }
                String uri = ETPUriGenerator.getOledNameUri(agent.getBaseURI(), engineeringSource);
                agent.dispatchLabel(uri, ETPUriGenerator.getOledName(engineeringSource), ETPUriGenerator.getPath(node), oledName);
            }
        }
        engineeringSourcesUpdated.clear();

    }

}
