package com.briberia.adapters.agent.ethernettally.model.key;

import org.apache.commons.lang.StringUtils;

/**
 * Key for one output of a named VPE within a suite, identified by suite number, VPE name and
 * output name together. Equality compares the names exactly, with case and nulls taken into
 * account, while the URI fragment upper-cases them.
 */
public class VPEOutputNodeKey extends AbstractNodeKey {

    private final int suiteNumber;
    private final String vpeName;
    private final String outputName;

    /**
     * Package-private; built through NodeKeyFactory.getVPEOutputNodeKey with the arguments in the
     * same order.
     */
    VPEOutputNodeKey(int suiteNumber, String vpeName, String outputName) {
        super(NodeKey.NodeType.VPEOutput);
        this.suiteNumber = suiteNumber;
        this.vpeName = vpeName;
        this.outputName = outputName;
    }

    public int getSuiteNumber() {
        return suiteNumber;
    }

    public String getVpeName() {
        return vpeName;
    }

    public String getOutputName() {
        return outputName;
    }

    @Override
    public int hashCode() {
        // Equal keys give equal strings and so equal hashes; different keys may share one, e.g.
        // ("X", "Y1", 2) and ("XY", "1", 2) both hash "XY12", and equals tells them apart.
        String idString = getVpeName() + getOutputName() + getSuiteNumber();
        return idString.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null name matches only another null name, since StringUtils.equals is null-safe.
        if (obj instanceof VPEOutputNodeKey && ((VPEOutputNodeKey) obj).getSuiteNumber() == getSuiteNumber() && StringUtils.equals(((VPEOutputNodeKey) obj).getVpeName(), getVpeName()) && StringUtils.equals(((VPEOutputNodeKey) obj).getOutputName(), getOutputName())) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append("      NodeType:" + getNodeType() + "\n");
        str.append("      SuiteNumber:" + getSuiteNumber() + "\n");
        str.append("      VPEName:" + getVpeName() + "\n");
        str.append("      OutputName:" + getOutputName() + "\n");
        return str.toString();
    }

    @Override
    public String getUriFragment() {
        // Example: suite 1, VPE "Aux", output "pgm" gives SUITE_1_VPE_AUX_OUTPUT_PGM; both names
        // must be non-null because toUpperCase is called on them.
        return "SUITE_" + getSuiteNumber() + "_VPE_" + getVpeName().toUpperCase() + "_OUTPUT_" + getOutputName().toUpperCase();
    }
}
