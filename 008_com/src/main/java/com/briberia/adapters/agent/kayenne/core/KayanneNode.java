/*
 * A node in a tree of sources, addressed by an internal ID whose numeric range tells its type: ME,
 * EDPM, still store or output. The inherited BasicTreeNode holds the child links, keyed by the
 * KayenneCommon child keys. Each node carries a source name message, which feeds the labels and
 * the change flag, and a current route message that is stored as is. getLabel builds a label in
 * one of four formats. It follows getDefaultChild, which picks one child according to the node's
 * type, and it keeps a set of visited nodes to stop on a loop.
 */
package com.briberia.adapters.agent.kayenne.core;

import com.briberia.icontrol.service.ParameterException;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Information on current route
 */
public class KayanneNode extends BasicTreeNode {

    private static final Log log = LogFactory.getLog(KayanneNode.class);
    // message holding information of the source name 
    private SourceName mSourceNameMsg;
    // message holding information of the current route
    private Object mCurrentMsg;
    // internal ID of node
    private int mInternalId;
    /**
     * This count sets the highest valid ID. With 48 outputs the valid IDs are 0 to 194 (147 + 48 -
     * 1).
     */
    private int numOfPhysicalOutputs = 0;

    public KayanneNode(int iInternalId, int numOfPhysicalOutputs) {
        // The count must be assigned before the check, because the upper bound is computed from
        // this field.
        this.numOfPhysicalOutputs = numOfPhysicalOutputs;
        // The ID range is 0 to 146 plus the output count, inclusive. An ID outside it throws an
        // unchecked RuntimeException, not a ParameterException.
        if ((iInternalId < KayenneCommon.MIN_ID) || (iInternalId > KayenneCommon.convertOutputToOutputId(this.numOfPhysicalOutputs))) {
            throw new RuntimeException("invalid internal id= " + iInternalId);
        } else {
            mInternalId = iInternalId;
        }
    }

    public void setSourceNameMsg(SourceName iSourceNameMsg) {
        mSourceNameMsg = iSourceNameMsg;
        // Only a name message reporting a change sets the inherited flag. An unchanged message
        // never clears a flag that is already set.
        if (iSourceNameMsg.isChanged() == true) {
            mChanged = true;
        }

    }

    /**
     * @return - The Source Name message
     */
    public SourceName getSourceNameMsg() {
        return mSourceNameMsg;
    }

    public void setCurrentMsg(Object iCurrentMsg) {
        // Storing the current message leaves the change flag alone.
        mCurrentMsg = iCurrentMsg;
    }

    /**
     * @return - The source Current message
     */
    public Object getCurrentMsg() {
        return mCurrentMsg;
    }

    /**
     * Get the label of the node 
     * @param iLabelFormat
     * @param oBuf
     * @param iDelimiter
     * @throws ParameterException
     */
    public void getLabel(int iLabelFormat, StringBuffer oBuf, String iDelimiter) throws ParameterException {
        // Each top-level call starts with an empty visit set, so visits from earlier labels never
        // count against this one.
        Set lNodeHistory = new HashSet();
        getLabel(iLabelFormat, oBuf, iDelimiter, lNodeHistory);
    }

    /**
     * Get the label of the node based on its format
     * @param iLabelFormat
     * @param oBuf
     * @param iDelimiter
     * @param iNodeHistory
     * @throws ParameterException
     */
    private void getLabel(int iLabelFormat, StringBuffer oBuf, String iDelimiter, Set iNodeHistory) throws ParameterException {
        // Each node records its hash code on entry. Meeting the same code again throws, so a cycle
        // in the child links cannot recurse forever.
        if (iNodeHistory.contains(new Integer(hashCode()))) {
            throw new ParameterException(" Node already search in - invalid loop detected this=" + this);
        } else {
            iNodeHistory.add(new Integer(hashCode()));
        }

        // This format gives only the default child's name. There is no recursion, and a child
        // without a name message adds nothing.
        if (iLabelFormat == KayenneCommon.PREVIOUS_BACKGROUND_ONLY) {
            KayanneNode lChildNode = getDefaultChild();
            if (lChildNode != null) {
                SourceName lSourceNameMsg = lChildNode.getSourceNameMsg();
                if (lSourceNameMsg != null) {
                    oBuf.append(lSourceNameMsg.getName());
                }
            } else {
                log.warn("current node (" + mInternalId + ") has no child node");
            }

        } else {
            if (iLabelFormat == KayenneCommon.LEAF_BACKGROUND_ONLY) {

                // In this format, a chain that reaches a non-leaf with no default child logs a
                // warning and leaves the buffer unchanged.
                if (isLeaf()) {
                    SourceName lSourceNameMsg = getSourceNameMsg();
                    if (lSourceNameMsg != null) {
                        oBuf.append(lSourceNameMsg.getName());
                    }
                } else {
                    KayanneNode lChildNode = getDefaultChild();
                    if (lChildNode != null) {
                        lChildNode.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);
                    } else {
                        log.warn("current node (" + mInternalId + ") has no child node");
                    }

                }

            } else {
                // The first call (empty buffer) writes the immediate child's name and the
                // delimiter before recursing, unless that child is a leaf. Deeper calls skip this step because the buffer is no
                // longer empty. Only the leaf appends its own name. For output -> ME -> camera,
                // this gives "ME -> camera".
                if (iLabelFormat == KayenneCommon.LEAF_AND_PREVIOUS_BACKGROUND) {
                    KayanneNode lChildNode = getDefaultChild();
                    if (lChildNode != null) {
                        if ((oBuf.length() == 0) && !lChildNode.isLeaf()) {

                            // add the leaf first
                            SourceName lSourceNameMsg = lChildNode.getSourceNameMsg();
                            if (lSourceNameMsg != null) {
                                oBuf.append(lSourceNameMsg.getName());
                            }
                            // then add the delimiter
                            oBuf.append(iDelimiter);
                        }

                        lChildNode.getLabel(iLabelFormat, oBuf, iDelimiter, iNodeHistory);
                    }

                    // Middle nodes below the output's own child add nothing. For example, output
                    // -> ME1 -> ME2 -> camera gives "ME1 -> camera". If the output's child is
                    // itself a leaf, the result is just "camera", with no delimiter.
                    if (isLeaf()) {
                        SourceName lSourceNameMsg = getSourceNameMsg();
                        if (lSourceNameMsg != null) {
                            oBuf.append(lSourceNameMsg.getName());
                        }

                    }

                } else {
                    if (iLabelFormat == KayenneCommon.CURRENT_BACKGROUND) {

                        // This format uses only the node's own name. KayenneCore uses it for input
                        // labels.
                        SourceName lSourceNameMsg = getSourceNameMsg();
                        if (lSourceNameMsg != null) {
                            oBuf.append(lSourceNameMsg.getName());
                        }

                    } else {
                        // Any other format value is logged and then thrown, so callers get a
                        // ParameterException even when the buffer is still empty.
                        log.error("unknown Label format=" + iLabelFormat);
                        throw new ParameterException("unknown Label format=" + iLabelFormat);
                    }

                }
            }

        }

    }

    /**
     * Get the source child node
     * @return - The source child node
     */
    private KayanneNode getDefaultChild() {
        // Nodes matching none of the four types get null: ID 0, external sources 1 to 96, and the
        // unused IDs 135 to 140. These nodes end the label recursion.
        KayanneNode lChildNode = null;
        if (isMeSource() == true) {
            // A is preferred, and B is used only when no A child is set.
            lChildNode = (KayanneNode) getChild(KayenneCommon.A);
            if (lChildNode == null) {
                lChildNode = (KayanneNode) getChild(KayenneCommon.B);
            }
        } else {
            if (isStillStoreSource() == true) {
                // Only INPUT1 is looked at for a still store, so a node with just an INPUT2 child
                // gives null.
                lChildNode = (KayanneNode) getChild(KayenneCommon.INPUT1);
            } else {
                if (isOutputSource() == true) {
                    lChildNode = (KayanneNode) getChild(KayenneCommon.SOURCE);
                } else {
                    if (isEDPMSource() == true) {
                        lChildNode = null;
                        // The keys are scanned in this order, and the first child that is set
                        // wins. For example, with only INPUT2B and INPUT3A set, INPUT2B is chosen.
                        int[] eDPMNodekeys = new int[]{KayenneCommon.INPUT1A,
                                                       KayenneCommon.INPUT1B,
                                                       KayenneCommon.INPUT2A,
                                                       KayenneCommon.INPUT2B,
                                                       KayenneCommon.INPUT3A,
                                                       KayenneCommon.INPUT3B,
                                                       KayenneCommon.INPUT4A,
                                                       KayenneCommon.INPUT4B};
                        int nodeKey = 0;
                        while ((lChildNode == null) && (nodeKey < eDPMNodekeys.length)) {
                            lChildNode = (KayanneNode) getChild(eDPMNodekeys[nodeKey]);
                            nodeKey++;
                        }
                    }
                }
            }
        }
        return lChildNode;
    }

    /**
     * @return - true if the source is ME type
     */
    public boolean isMeSource() {
        boolean lMeSource = false;
        if ((mInternalId >= KayenneCommon.MIN_ME_SOURCE_ID) && (mInternalId <= KayenneCommon.MAX_ME_SOURCE_ID)) {
            lMeSource = true;
        }
        return lMeSource;
    }

    /**
     * @return - true if the source is EDPM type
     */
    public boolean isEDPMSource() {
        boolean lEDPMSource = false;
        if ((mInternalId >= KayenneCommon.MIN_EDPM_SOURCE_ID) && (mInternalId <= KayenneCommon.MAX_EDPM_SOURCE_ID)) {
            lEDPMSource = true;
        }
        return lEDPMSource;
    }

    /**
     * @return - true if the source is Still type
     */
    public boolean isStillStoreSource() {
        boolean lStillSource = false;
        if ((mInternalId >= KayenneCommon.MIN_STILL_STORE_SOURCE_ID) && (mInternalId <= KayenneCommon.MAX_STILL_STORE_SOURCE_ID)) {
            lStillSource = true;
        }
        return lStillSource;
    }

    /**
     * @return - true if the source is Id output type
     */
    public boolean isOutputSource() {
        boolean lOutputSource = false;
        // The upper bound depends on the output count given at construction, unlike the fixed
        // source ranges above.
        if ((mInternalId >= KayenneCommon.MIN_OUTPUT_ID) && (mInternalId <= KayenneCommon.convertOutputToOutputId(this.numOfPhysicalOutputs))) {
            lOutputSource = true;
        }
        return lOutputSource;
    }

    @Override
    public String toString() {
        String lName = null;
        if (mSourceNameMsg != null) {
            lName = mSourceNameMsg.getName();
        }
        // The name shows as "null" when no name message is set. This text appears in the loop
        // error message.
        return " name = " + lName + " super-> " + super.toString();
    }

    /**
     * @return - the node ID
     */
    public int getInternalId() {
        return mInternalId;
    }

    public void setInternalId(int internalId) {
        // Unlike the constructor, this does no range check, and the new ID changes what the
        // is...Source tests report.
        this.mInternalId = internalId;
    }
}
