/*
 * Key for one input of a named VPE within a suite, identified by suite number, VPE name and input
 * name together. Equality compares the names exactly, with case and nulls taken into account,
 * while the URI fragment upper-cases them.
 */
package com.briberia.adapters.agent.ethernettally.model.key;

import org.apache.commons.lang.StringUtils;

public class VPEInputNodeKey extends AbstractNodeKey {

    private final int suiteNumber;
    private final String vpeName;
    private final String inputName;

    VPEInputNodeKey(int suiteNumber, String vpeName, String inputName) {
        super(NodeKey.NodeType.VPEInput);
        this.suiteNumber = suiteNumber;
        this.vpeName = vpeName;
        this.inputName = inputName;
    }

    public int getSuiteNumber() {
        return suiteNumber;
    }

    public String getVpeName() {
        return vpeName;
    }

    public String getInputName() {
        return inputName;
    }

    @Override
    public int hashCode() {
        // Concatenating both names and the suite gives equal keys equal hashes; unequal keys can
        // still collide, e.g. ("A", "BC", 1) and ("AB", "C", 1) both hash "ABC1", and equals then
        // separates them.
        String idString = getVpeName() + getInputName() + getSuiteNumber();
        return idString.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // StringUtils.equals treats two null names as equal and a null and a non-null name as
        // different, so keys built with absent names still compare.
        if (obj instanceof VPEInputNodeKey && ((VPEInputNodeKey) obj).getSuiteNumber() == getSuiteNumber() && StringUtils.equals(((VPEInputNodeKey) obj).getVpeName(), getVpeName()) && StringUtils.equals(((VPEInputNodeKey) obj).getInputName(), getInputName())) {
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
        str.append("      InputName:" + getInputName() + "\n");
        return str.toString();
    }

    @Override
    public String getUriFragment() {
        // Example: suite 2, VPE "Main", input "key1" gives SUITE_2_VPE_MAIN_INPUT_KEY1; both names
        // must be non-null here because toUpperCase is called on them.
        return "SUITE_" + getSuiteNumber() + "_VPE_" + getVpeName().toUpperCase() + "_INPUT_" + getInputName().toUpperCase();
    }
}
