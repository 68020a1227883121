/*
 * Base for node keys holding the fixed node kind; each subclass must supply its own equals and
 * hashCode so keys behave in hash-based collections.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public abstract class AbstractNodeKey implements NodeKey {

    private final NodeKey.NodeType nodeType;

    /**
     * Package-private, so only key classes in this package can extend it.
     */
    AbstractNodeKey(NodeKey.NodeType nodeType) {
        this.nodeType = nodeType;
    }

    public NodeKey.NodeType getNodeType() {
        return nodeType;
    }

    @Override
    public abstract boolean equals(Object obj);

    @Override
    public abstract int hashCode();

    @Override
    public String toString() {
        return nodeType.name();
    }
}
