/*
 * The only public way to build node keys, since every key constructor is package-private; each
 * call returns a new instance, so callers must compare keys with equals rather than ==.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

public class NodeKeyFactory {

    public static EngineeringSourceNodeKey getEngineeringSourceNodeKey(int sourceId) {
        return new EngineeringSourceNodeKey(sourceId);
    }

    public static LogicalSourceNodeKey getLogicalSourceNodeKey(int suiteNumber, int sourceId) {
        return new LogicalSourceNodeKey(suiteNumber, sourceId);
    }

    /**
     * Arguments pass straight through in the same order, with the suite number first.
     */
    public static VPEOutputNodeKey getVPEOutputNodeKey(int suiteNumber, String vpeName, String outputName) {
        return new VPEOutputNodeKey(suiteNumber, vpeName, outputName);
    }

    public static VPEInputNodeKey getVPEInputNodeKey(int suiteNumber, String vpeName, String intputName) {
        return new VPEInputNodeKey(suiteNumber, vpeName, intputName);
    }

    public static OutputNodeKey getOutputNodeKey(int outputNumber) {
        return new OutputNodeKey(outputNumber);
    }
}
