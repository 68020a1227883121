/*
 * VPE input node that takes its single contributor from the logical source key set on it, found
 * with a read-only registry lookup, so an unregistered source yields no contributors. It reports
 * no tally support and keeps the inherited label and path behaviour.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEInputNodeKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VPEInput extends AbstractNode<VPEInputNodeKey> {

    private LogicalSourceNodeKey logicalSource;

    public VPEInput(ETPCore etpCore, VPEInputNodeKey nodeId) {
        super(etpCore, nodeId);
    }

    @Override
    protected List<Node<? extends NodeKey>> getImmediateContributors() {

        // getLogicalSource returns LogicalSourceNodeKey, so the typed peekNode overload is chosen
        // and no logical source node is created here.
        Node<? extends NodeKey> logicalSourceNode = getNodeRegistry().peekNode(getLogicalSource());

        if (logicalSourceNode == null) {
            // Shared immutable empty list, while the non-empty case returns a fresh mutable one;
            // callers must not add to it.
            return Collections.emptyList();
        }

        ArrayList<Node<? extends NodeKey>> contributors = new ArrayList<Node<? extends NodeKey>>();
        contributors.add(logicalSourceNode);

        return contributors;
    }

    public LogicalSourceNodeKey getLogicalSource() {
        return logicalSource;
    }

    public void setLogicalSource(LogicalSourceNodeKey logicalSource) {
        this.logicalSource = logicalSource;
    }

    @Override
    public boolean isTallySupported() {
        return false;
    }

    @Override
    public String toString() {

        StringBuilder str = new StringBuilder();
        str.append("\n  VPEInput \n");
        str.append(super.toString());
        // Appends the key's toString, or "null" when none is set.
        str.append("    LogicalSource:\n" + getLogicalSource());

        return str.toString();
    }
}
