/*
 * Key for a logical source node, identified by a suite number together with a source id; two keys
 * match only when both numbers agree.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public class LogicalSourceNodeKey extends AbstractNodeKey {

    private final int suiteNumber;
    private final int sourceId;

    /**
     * Package-private; built through NodeKeyFactory.getLogicalSourceNodeKey, which takes the suite
     * first and the source id second.
     */
    LogicalSourceNodeKey(int suiteNumber, int sourceId) {
        super(NodeKey.NodeType.LogicalSource);
        this.sourceId = sourceId;
        this.suiteNumber = suiteNumber;
    }

    public int getSuiteNumber() {
        return suiteNumber;
    }

    public int getSourceId() {
        return sourceId;
    }

    @Override
    public int hashCode() {
        return getSourceId() & getSuiteNumber() << 16;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The same source id in different suites gives different keys, e.g. (suite 1, source 5) is
        // not equal to (suite 2, source 5).
        if (obj instanceof LogicalSourceNodeKey && ((LogicalSourceNodeKey) obj).getSuiteNumber() == getSuiteNumber() && ((LogicalSourceNodeKey) obj).getSourceId() == getSourceId()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("      NodeType:" + getNodeType() + "\n");
        str.append("      SuiteNumber:" + getSuiteNumber() + "\n");
        str.append("      SourceId:" + getSourceId() + "\n");
        return str.toString();
    }

    @Override
    public String getUriFragment() {
        // Example: suite 3, source 7 gives SUITE_3_LOG_SRC_7.
        return "SUITE_" + getSuiteNumber() + "_LOG_SRC_" + getSourceId();
    }
}
