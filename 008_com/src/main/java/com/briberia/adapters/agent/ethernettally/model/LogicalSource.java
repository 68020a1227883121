/*
 * Graph node that draws from a video source key, a patch source key and a VPE output key, which
 * the registry resolves into its immediate contributors. Changing the video or patch source keeps
 * LabelHandler's engineering-source reference map in step. Setting the OLED name queues the
 * engineering sources behind those keys for an OLED label resend. It never takes tally itself and
 * keeps the inherited lack of label support.
 */
package com.briberia.adapters.agent.ethernettally.model;

import com.briberia.adapters.agent.ethernettally.ETPCore;
import com.briberia.adapters.agent.ethernettally.model.key.EngineeringSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.LogicalSourceNodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.NodeKey;
import com.briberia.adapters.agent.ethernettally.model.key.VPEOutputNodeKey;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

public class LogicalSource extends AbstractNode<LogicalSourceNodeKey> {

    public static enum LogicalSourceType {
        Defined,
        Fixed
    }

    private LogicalSourceType sourceType;
    /**
     * Stored as a key, so the registry is consulted on every contributor walk. Only an engineering
     * source key takes part in OLED label references.
     */
    private NodeKey videoSource;
    private NodeKey patchSource;
    private VPEOutputNodeKey vpeOutputSource;
    private String panelName;
    private String oledName;
    private String menuName;


    public LogicalSource(ETPCore etpCore, LogicalSourceNodeKey nodeKey) {
        super(etpCore, nodeKey);
    }

    @Override
    protected List<Node<? extends NodeKey>> getImmediateContributors() {
        // Order is video, patch, then VPE output; any slot for which the registry returns null is
        // left out.
        List<Node<? extends NodeKey>> contributors = new ArrayList<Node<? extends NodeKey>>();
        Node<? extends NodeKey> videoSourceNode = getNodeRegistry().peekNode(videoSource);
        if (videoSourceNode != null) {
            contributors.add(videoSourceNode);
        }
        Node<? extends NodeKey> patchSourceNode = getNodeRegistry().peekNode(patchSource);
        if (patchSourceNode != null) {
            contributors.add(patchSourceNode);
        }
        VPEOutput vpeOutputSourceNode = getNodeRegistry().peekNode(vpeOutputSource);
        if (vpeOutputSourceNode != null) {
            contributors.add(vpeOutputSourceNode);
        }
        return contributors;
    }

    public LogicalSourceType getSourcetype() {
        return sourceType;
    }

    public void setSourceType(LogicalSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public NodeKey getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(NodeKey videoSource) {
        // Null-safe comparison, so references change only when the key really changes. Example:
        // moving from engineering source E1 to E2 removes E1's reference and adds E2's, queuing
        // both OLED labels. Moving from E1 to a non-engineering key only removes.
        if (!ObjectUtils.equals(videoSource, this.videoSource)) {
            if (this.videoSource != null && this.videoSource.getNodeType() == NodeKey.NodeType.EngineeringSource) {
                getETPCore().getLabelHandler().removeEngineeringSourceNodeReference((EngineeringSourceNodeKey) this.videoSource, getNodeKey());
            }
            if (videoSource != null && videoSource.getNodeType() == NodeKey.NodeType.EngineeringSource) {
                getETPCore().getLabelHandler().addEngineeringSourceNodeReference((EngineeringSourceNodeKey) videoSource, getNodeKey());
            }
        }
        this.videoSource = videoSource;
    }

    public NodeKey getPatchSource() {
        return patchSource;
    }

    public void setPatchSource(NodeKey patchSource) {
        // Same bookkeeping as for the video source, applied to the patch slot.
        if (!ObjectUtils.equals(patchSource, this.patchSource)) {
            if (this.patchSource != null && this.patchSource.getNodeType()  == NodeKey.NodeType.EngineeringSource) {
                getETPCore().getLabelHandler().removeEngineeringSourceNodeReference((EngineeringSourceNodeKey) this.patchSource, getNodeKey());
            }
            if (patchSource != null && patchSource.getNodeType() == NodeKey.NodeType.EngineeringSource) {
                getETPCore().getLabelHandler().addEngineeringSourceNodeReference((EngineeringSourceNodeKey) patchSource, getNodeKey());
            }
        }
        this.patchSource = patchSource;
    }

    public NodeKey getVpeOutputSource() {
        return vpeOutputSource;
    }

    /**
     * Not tracked in the label references; it matters only as a contributor.
     */
    public void setVpeOutputSource(VPEOutputNodeKey vpeOutputSource) {
        this.vpeOutputSource = vpeOutputSource;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getOledName() {
        return oledName;
    }

    /**
     * Unlike setName, this queues an update even when the value is unchanged. It affects only the
     * engineering sources in the current video and patch slots.
     */
    public void setOledName(String oledName) {
        this.oledName = oledName;
        getETPCore().getLabelHandler().updateOledName(this);
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
        public boolean isTallySupported() {
            return false;
        }

    @Override
    public String toString() {
            // Prints the referenced keys rather than the resolved nodes, so no registry lookup is
            // needed.
            StringBuilder str = new StringBuilder();
            str.append("\n  LogicalSource \n");
            str.append(super.toString());
            str.append("    SourceType:" + getSourcetype() + "\n");
            str.append("    Name:" + getName() + "\n");
            str.append("    PanelName:" + getPanelName() + "\n");
            str.append("    OledName:" + getOledName() + "\n");
            str.append("    MenuName:" + getMenuName() + "\n");
            str.append("    VideoSource:\n");
            if (videoSource != null) {
                str.append(videoSource);
            }
            str.append("    PatchSource:\n");
            if (patchSource != null) {
                str.append(patchSource);
            }
            str.append("    VPEOutputSource:\n");
            if (vpeOutputSource != null) {
                str.append(vpeOutputSource);
            }
            return str.toString();
        }
}
