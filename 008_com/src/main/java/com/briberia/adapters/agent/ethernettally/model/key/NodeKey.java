/*
 * Contract for keys that name a tally node by its kind and turn it into a URI fragment.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public interface NodeKey {

    public enum NodeType {
        Output, EngineeringSource, LogicalSource, VPEOutput, VPEInput
    }

    NodeType getNodeType();

    boolean equals(Object obj);

    String getUriFragment();
}
