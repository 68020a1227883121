/*
 * Keeps one node object per key for each of five node kinds, each in its own HashMap, and hands
 * them to the node classes, which call back into it to turn their contributor keys into nodes.
 * Lookups come in two forms: peekNode only reads a map and returns null for an unknown key, while
 * getNode creates and stores a node bound to the shared core on first request, so later calls with
 * an equal key return that same instance. The generic NodeKey overloads dispatch on getNodeType to
 * the typed overloads. The clear methods drop map entries in bulk or by suite and VPE, and
 * clearNodeContributorsCache asks every registered node to reset its contributors. The maps have
 * no synchronisation of their own.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.OutputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEInputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEOutputNodeKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class NodeRegistry {

    /**
     * Core handed to every node this registry creates, and exposed through getETPCore.
     */
    private final ETPCore core;
    /**
     * Each map holds at most one node per key, as judged by the key's equals and hashCode; the
     * getNode overloads fill them and the clear methods empty them.
     */
    private final Map<OutputNodeKey, Output> outputNodes = new HashMap<>();
    private final Map<EngineeringSourceNodeKey, EngineeringSource> engineeringSourceNodes = new HashMap<>();
    private final Map<LogicalSourceNodeKey, LogicalSource> logicalSourceNodes = new HashMap<>();
    private final Map<VPEInputNodeKey, VPEInput> vpeInputNodes = new HashMap<>();
    private final Map<VPEOutputNodeKey, VPEOutput> vpeOutputNodes = new HashMap<>();

    public NodeRegistry(ETPCore core) {
        this.core = core;
    }

    /**
     * Read-only counterpart of getNode(NodeKey): a null key or a key with no stored node gives
     * null, and no entry is ever added. The key is cast according to the type it reports, so a key
     * whose getNodeType does not match its class fails with ClassCastException.
     */
    public Node<? extends NodeKey> peekNode(NodeKey nodeKey) {
        if (nodeKey != null) {

            switch (nodeKey.getNodeType()) {
                case Output:
                    return peekNode((OutputNodeKey) nodeKey);
                case EngineeringSource:
                    return peekNode((EngineeringSourceNodeKey) nodeKey);
                case LogicalSource:
                    return peekNode((LogicalSourceNodeKey) nodeKey);
                case VPEInput:
                    return peekNode((VPEInputNodeKey) nodeKey);
                case VPEOutput:
                    return peekNode((VPEOutputNodeKey) nodeKey);
                default:
                    // Reached for any node type that has no case above.
                    throw new IllegalArgumentException("NodeKey passed has an unknown type [" + nodeKey.getNodeType() + "]. Fix the code.");
            }
        }
        return null;
    }

    /**
     * Like peekNode(NodeKey) but creates the node when absent, so any non-null key of a listed
     * type yields a node; only a null key gives null.
     */
    public Node<? extends NodeKey> getNode(NodeKey nodeKey) {
        if (nodeKey != null) {

            switch (nodeKey.getNodeType()) {
                case Output:
                    return getNode((OutputNodeKey) nodeKey);
                case EngineeringSource:
                    return getNode((EngineeringSourceNodeKey) nodeKey);
                case LogicalSource:
                    return getNode((LogicalSourceNodeKey) nodeKey);
                case VPEInput:
                    return getNode((VPEInputNodeKey) nodeKey);
                case VPEOutput:
                    return getNode((VPEOutputNodeKey) nodeKey);
                default:
                    throw new IllegalArgumentException("NodeKey passed has an unknown type [" + nodeKey.getNodeType() + "]. Fix the code.");
            }
        }
        return null;
    }

    /**
     * Causes the contributors of all nodes to be re-calculated.
     */
    public void clearNodeContributorsCache() {
        // All five maps are walked, so nodes of every kind reset their contributors, not only
        // those whose links changed.
        for (Output node : outputNodes.values()) {
            node.clearContributorsCache();
        }
        for (LogicalSource node : logicalSourceNodes.values()) {
            node.clearContributorsCache();
        }
        for (EngineeringSource node : engineeringSourceNodes.values()) {
            node.clearContributorsCache();
        }
        for (VPEInput node : vpeInputNodes.values()) {
            node.clearContributorsCache();
        }
        for (VPEOutput node : vpeOutputNodes.values()) {
            node.clearContributorsCache();
        }
    }

    /**
     * Removes all entries in the engineering source cache.
     */
    public void clearEngineeringSourceNodes() {
        // Only the map entries go; node objects already held elsewhere are untouched, and a later
        // getNode with the same key builds a new instance.
        engineeringSourceNodes.clear();
    }

    /**
     * Removes all entries in the logical source cache.
     */
    public void clearLogicalSourceNodes() {
        logicalSourceNodes.clear();
    }

    /**
     * Removes entries in the logical source cache for a given suite.
     * @param suiteNumber Suite to remove entries for.
     */
    public void clearLogicalSourceNodes(int suiteNumber) {

        // An explicit iterator is used because iter.remove is how entries can be deleted from a
        // HashMap while walking it without ConcurrentModificationException. Example: with keys for
        // suites 1, 2 and 2, suiteNumber 2 leaves only the suite 1 entry.
        Iterator iter = logicalSourceNodes.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry mapEntry = (Map.Entry) iter.next();

            LogicalSourceNodeKey key = (LogicalSourceNodeKey) mapEntry.getKey();
            if (key.getSuiteNumber() == suiteNumber) {
                iter.remove();
            }
        }
    }

    /**
     * Removes all entries in the VPE input cache.
     */
    public void clearVpeInputNodes() {
        vpeInputNodes.clear();
    }

    /**
     * Removes entries in the VPE input cache for a given suite and optional VPE.
     * @param suiteNumber Suite to remove entries for.
     * @param vpeName Optional VPE to remove entries for or all VPEs if left blank.
     */
    public void clearVpeInputNodes(int suiteNumber, String vpeName) {

        // Example: with suite 1 entries for VPE names "A" and "B", vpeName "A" removes only the
        // "A" entry, while null, "" or "  " removes both, since isBlank treats whitespace-only
        // text as blank; entries of other suites always stay.
        Iterator iter = vpeInputNodes.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry mapEntry = (Map.Entry) iter.next();

            VPEInputNodeKey key = (VPEInputNodeKey) mapEntry.getKey();
            if (key.getSuiteNumber() == suiteNumber) {
                if (StringUtils.isBlank(vpeName)) {
                    iter.remove();
                }
                else if (StringUtils.equals(key.getVpeName(), vpeName)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Removes all entries in the VPE output cache.
     */
    public void clearVpeOutputNodes() {
        vpeOutputNodes.clear();
    }

    /**
     * Removes entries in the VPE output cache for a given suite and optional VPE.
     * @param suiteNumber Suite to remove entries for.
     * @param vpeName Optional VPE to remove entries for or all VPEs if left blank.
     */
    public void clearVpeOutputNodes(int suiteNumber, String vpeName) {

        // Same matching rules as clearVpeInputNodes, applied to VPE output keys.
        Iterator iter = vpeOutputNodes.entrySet().iterator();
        while (iter.hasNext()) {

            Map.Entry mapEntry = (Map.Entry) iter.next();

            VPEOutputNodeKey key = (VPEOutputNodeKey) mapEntry.getKey();
            if (key.getSuiteNumber() == suiteNumber) {
                if (StringUtils.isBlank(vpeName)) {
                    iter.remove();
                }
                else if (StringUtils.equals(key.getVpeName(), vpeName)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Removes all entries in the output cache.
     */
    public void clearOutputNodes() {
        outputNodes.clear();
    }

    /**
     * The typed peek overloads are plain map reads: an unregistered key returns null and nothing
     * is created.
     */
    public Output peekNode(OutputNodeKey nodeKey) {
        return outputNodes.get(nodeKey);
    }

    public EngineeringSource peekNode(EngineeringSourceNodeKey nodeKey) {
        return engineeringSourceNodes.get(nodeKey);
    }

    public LogicalSource peekNode(LogicalSourceNodeKey nodeKey) {
        return logicalSourceNodes.get(nodeKey);
    }

    public VPEInput peekNode(VPEInputNodeKey nodeKey) {
        return vpeInputNodes.get(nodeKey);
    }

    public VPEOutput peekNode(VPEOutputNodeKey nodeKey) {
        return vpeOutputNodes.get(nodeKey);
    }

    /**
     * Builds the node with the shared core and this key on first request and stores it, so every
     * later call with an equal key returns the stored instance; the other typed getNode overloads
     * follow the same pattern.
     */
    public Output getNode(OutputNodeKey nodeKey) {

        Output node = outputNodes.get(nodeKey);
        if (node == null) {
            node = new Output(core, nodeKey);
            outputNodes.put(nodeKey, node);
        }

        return node;
    }

    public EngineeringSource getNode(EngineeringSourceNodeKey nodeKey) {

        EngineeringSource node = engineeringSourceNodes.get(nodeKey);
        if (node == null) {
            node = new EngineeringSource(core, nodeKey);
            engineeringSourceNodes.put(nodeKey, node);
        }

        return node;
    }

    public LogicalSource getNode(LogicalSourceNodeKey nodeKey) {

        LogicalSource node = logicalSourceNodes.get(nodeKey);
        if (node == null) {
            node = new LogicalSource(core, nodeKey);
            logicalSourceNodes.put(nodeKey, node);
        }

        return node;
    }

    public VPEInput getNode(VPEInputNodeKey nodeKey) {

        VPEInput node = vpeInputNodes.get(nodeKey);
        if (node == null) {
            node = new VPEInput(core, nodeKey);
            vpeInputNodes.put(nodeKey, node);
        }

        return node;
    }

    public VPEOutput getNode(VPEOutputNodeKey nodeKey) {

        VPEOutput node = vpeOutputNodes.get(nodeKey);
        if (node == null) {
            node = new VPEOutput(core, nodeKey);
            vpeOutputNodes.put(nodeKey, node);
        }

        return node;
    }

    /**
     * The map getters return the live maps, not copies, so any change a caller makes acts directly
     * on the registry.
     */
    public Map<OutputNodeKey, Output> getOutputNodes() {
        return outputNodes;
    }

    public Map<EngineeringSourceNodeKey, EngineeringSource> getEngineeringSourceNodes() {
        return engineeringSourceNodes;
    }

    public Map<LogicalSourceNodeKey, LogicalSource> getLogicalSourceNodes() {
        return logicalSourceNodes;
    }

    public Map<VPEInputNodeKey, VPEInput> getVpeInputNodes() {
        return vpeInputNodes;
    }

    public Map<VPEOutputNodeKey, VPEOutput> getVpeOutputNodes() {
        return vpeOutputNodes;
    }

    public ETPCore getETPCore() {
        return core;
    }
}
