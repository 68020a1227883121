/*
 * Key for an output node, identified only by its output number; hash, equality and URI fragment
 * all come from that number.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public class OutputNodeKey extends AbstractNodeKey {

    private final int outputNumber;

    /**
     * Package-private; obtain instances from NodeKeyFactory.getOutputNodeKey.
     */
    OutputNodeKey(int outputNumber) {
        super(NodeKey.NodeType.Output);
        this.outputNumber = outputNumber;
    }

    public int getOutputNumber() {
        return outputNumber;
    }

    @Override
    public int hashCode() {
        // The number itself is the hash, so equal keys always hash alike.
        return getOutputNumber();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof OutputNodeKey && ((OutputNodeKey) obj).getOutputNumber() == getOutputNumber()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("      NodeType:" + getNodeType() + "\n");
        str.append("      OutputNumber:" + getOutputNumber() + "\n");
        return str.toString();
    }

    @Override
    public String getUriFragment() {
        // Example: output 4 gives OUTPUT_4.
        return "OUTPUT_" + getOutputNumber();
    }
}
