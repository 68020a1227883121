/*
 * Key for an engineering source node, identified only by its integer source id; equality, hash and
 * URI fragment all come from that id.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public class EngineeringSourceNodeKey extends AbstractNodeKey {

    private final int sourceId;

    /**
     * Package-private; other packages get instances through
     * NodeKeyFactory.getEngineeringSourceNodeKey.
     */
    EngineeringSourceNodeKey(int sourceId) {
        super(NodeKey.NodeType.EngineeringSource);
        this.sourceId = sourceId;
    }

    public int getSourceId() {
        return sourceId;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, so keys with equal ids always hash alike.
        return getSourceId();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof EngineeringSourceNodeKey && ((EngineeringSourceNodeKey) obj).getSourceId() == getSourceId()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("      NodeType:" + getNodeType() +"\n");
        str.append("      SourceId:" + getSourceId() +"\n");
        return str.toString();
    }

    @Override
    public String getUriFragment() {
        // Example: source id 12 gives ENG_SRC_12.
        return "ENG_SRC_" + getSourceId();
    }
}
