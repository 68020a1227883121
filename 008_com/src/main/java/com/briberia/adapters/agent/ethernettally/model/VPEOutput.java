/*
 * VPE output node whose contributors are the VPE inputs whose keys were added to it, kept in
 * insertion order. Unlike the logical-source lookups in the other node classes, these keys go
 * through getNode, so resolving contributors creates and registers any VPE input not yet known.
 * Its path adds suite, VPE and output names.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEInputNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEOutputNodeKey;

import java.util.ArrayList;
import java.util.List;

public class VPEOutput extends AbstractNode<VPEOutputNodeKey> {

    /**
     * Keeps insertion order and accepts duplicates, so an input added twice appears twice among
     * the contributors.
     */
    private final List<VPEInputNodeKey> inputs = new ArrayList<VPEInputNodeKey>();

    public VPEOutput(ETPCore etpCore, VPEOutputNodeKey nodeId) {
        super(etpCore, nodeId);
    }

    @Override
    protected List<Node<? extends NodeKey>> getImmediateContributors() {

        List<Node<? extends NodeKey>> contributors = new ArrayList<Node<? extends NodeKey>>();

        // Resolved through the generic lookup so that null keys yield no node
        for (NodeKey vpeInputId : inputs) {
            // For a non-null key this always returns a node, registering a new VPEInput if needed,
            // so the null check only filters out null keys.
            Node<? extends NodeKey> inputNode = getNodeRegistry().getNode(vpeInputId);
            if (inputNode != null) {
                contributors.add(inputNode);
            }
        }

        return contributors;
    }

    public void clearInputs() {
        inputs.clear();
    }

    public void addInput(VPEInputNodeKey vpeInputId) {
        inputs.add(vpeInputId);
    }

    public List<VPEInputNodeKey> getInputs() {
        // Live list, so callers can change the inputs through it.
        return inputs;
    }

    @Override
    public List<String> getPath() {

        List<String> path = super.getPath();

        VPEOutputNodeKey vpeOutputId = getNodeKey();
        // Example: suite 3, VPE "V1", output "Out1" appends "Suite 3", "V1" and "Out1" after the
        // inherited entries.
        path.add("Suite " + vpeOutputId.getSuiteNumber());
        path.add(vpeOutputId.getVpeName());
        path.add(vpeOutputId.getOutputName());

        return path;
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();
        str.append("\n  VPEOutput \n");
        str.append(super.toString());

        for (NodeKey vpeInput : getInputs()) {
            str.append("    Input:\n" + vpeInput);
        }

        return str.toString();
    }
}
