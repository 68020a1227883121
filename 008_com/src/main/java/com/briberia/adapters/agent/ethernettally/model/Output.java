/*
 * Output node that names at most one logical source as its only contributor, resolving that key
 * through the registry without creating nodes. It supports labels but not tally, and extends the
 * inherited path with its output number.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.OutputNodeKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Output extends AbstractNode<OutputNodeKey> implements Node<OutputNodeKey> {

    private LogicalSourceNodeKey logicalSource;

    public Output(ETPCore etpCore, OutputNodeKey nodeId) {
        super(etpCore, nodeId);
    }

    public NodeKey getLogicalSource() {
        return logicalSource;
    }

    public void setLogicalSource(LogicalSourceNodeKey logicalSource) {
        this.logicalSource = logicalSource;
    }

    @Override
    protected List<Node<? extends NodeKey>> getImmediateContributors() {

        // logicalSource is typed LogicalSourceNodeKey, so this binds at compile time to the direct
        // map-read overload; a key that was never registered gives null.
        Node<? extends NodeKey> logicalSourceNode = getNodeRegistry().peekNode(logicalSource);

        if (logicalSourceNode == null) {
            // The shared immutable empty list is returned here, so callers must not add to the
            // result.
            return Collections.emptyList();
        }

        ArrayList<Node<? extends NodeKey>> contributors = new ArrayList<Node<? extends NodeKey>>();
        contributors.add(logicalSourceNode);

        return contributors;
    }

    @Override
    public boolean isTallySupported() {
        return false;
    }

    @Override
    public boolean isLabelSupported() {
        return true;
    }

    @Override
    public List<String> getPath() {
        // The inherited list is appended to in place, so it must be mutable; for output number 5
        // the last element becomes "Output 5".
        List<String> path = super.getPath();
        path.add("Output " + getNodeKey().getOutputNumber());
        return path;
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();
        str.append("\n  Output \n");
        str.append(super.toString());
        // A logical source key that was never set prints as "null".
        str.append("    LogicalSource:\n" + getLogicalSource());

        return str.toString();
    }
}
