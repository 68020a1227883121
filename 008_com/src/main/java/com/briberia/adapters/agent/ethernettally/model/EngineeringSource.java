/*
 * Leaf graph node for an input. It has no contributors, and its tally and label support depend on
 * its source type and BNC numbers. Its path is one element built from the name for fixed sources
 * and from the source id otherwise.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;

import java.util.Collections;
import java.util.List;

public class EngineeringSource extends AbstractNode<EngineeringSourceNodeKey> {

    /**
     * Marks a BNC field with no assignment; both BNC fields start with it.
     */
    public static final int UNDEFINED_SOURCE = -1;

    public static enum EngineeringSourceType {
        Defined,
        Fixed
    }

    /**
     * Null until set, and null counts as not Fixed in the checks below.
     */
    private EngineeringSourceType sourceType;
    private int bncVideo = UNDEFINED_SOURCE;
    private int bncKey = UNDEFINED_SOURCE;

    public EngineeringSource(ETPCore etpCore, EngineeringSourceNodeKey nodeKey) {
        super(etpCore, nodeKey);
    }


    @Override
    protected List<Node<? extends NodeKey>> getImmediateContributors() {
        // Contributor walks stop here with an empty list.
        return Collections.emptyList();
    }

    public EngineeringSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(EngineeringSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public int getBncKey() {
        return bncKey;
    }

    public void setBncKey(int bncKey) {
        this.bncKey = bncKey;
    }

    public int getBncVideo() {
        return bncVideo;
    }

    public void setBncVideo(int bncVideo) {
        this.bncVideo = bncVideo;
    }

    @Override
    public boolean isTallySupported() {
        // Example: Fixed → true; Defined with bncVideo 3 → true; Defined with both BNC fields at
        // -1 → false.
        if (getSourceType() == EngineeringSourceType.Fixed || getBncVideo() != UNDEFINED_SOURCE || getBncKey() != UNDEFINED_SOURCE) {
            return true;
        }
        return false;
    }

    @Override
    public List<String> getPath() {
        List<String> path = super.getPath();
        String pathElement = "Input ";
        if (getSourceType() == EngineeringSourceType.Fixed) {
            pathElement += getName();
        } else {
            pathElement += getNodeKey().getSourceId();
        }
        path.add(pathElement);
        return path;
    }

    @Override
    public boolean isLabelSupported() {
        // Label support follows tally support, so only fixed or BNC-assigned sources get name and
        // OLED labels.
        return isTallySupported();
    }

    @Override
    public String toString() {
            StringBuilder str = new StringBuilder();
            str.append("\n  EngineeringSource \n");
            str.append(super.toString());
            str.append("    SourceType:" + getSourceType() + "\n");
            str.append("    bncVideo:" + getBncVideo() + "\n");
            str.append("    bncKey:" + getBncKey() + "\n");

            return str.toString();
        }

}
