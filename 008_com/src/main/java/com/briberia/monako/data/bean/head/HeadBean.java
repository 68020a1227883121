package com.briberia.monako.data.bean.head;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.lang.NativeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A display head, made of up to three cascaded layer heads, with its position, dimension, rotation and output settings.
 */
public final class HeadBean implements Serializable {

    private static final long serialVersionUID = 7790919439416462944L;

    public static final int DISPLAY_HEAD_INDEX = 0;

    public static final int LAYER_2_HEAD_INDEX = 1;

    public static final int LAYER_3_HEAD_INDEX = 2;

    public static final int MAX_CASCADE_HEAD_COUNT = 3;

    public static final int UNASSIGNED_SLOT_NUMBER = -1;

    public static final int UNASSIGNED_HEAD_NUMBER = -1;

    public static final int UNASSIGNED_LOGICAL_ID = -1;
    
    /**
     * Used to represent a physical head that can be assigned to a single frame
     * (slot,number) pair. An HeadBean allows representation of a simple physical
     * head as well as a cascaded group of up to three heads.
     */
    public class LayerHead implements Serializable {

        private static final long serialVersionUID = 7527261568204099786L;

        /**
         * Constructor.
         */
        private LayerHead() {
            super();

            // Field initializers run right after super(), so this hash covers the unassigned
            // defaults. Every setter recomputes it, so a field added to equals must also go into
            // computeHashCode, and its setter must call it.
            this.computeHashCode();
        }

        /**
         * head number.
         */
        private int headNumber = UNASSIGNED_HEAD_NUMBER;

        /**
         * slot number.
         */
        private int slotNumber = UNASSIGNED_SLOT_NUMBER;

        /**
         * frame name.
         */
        private String frameName = "";

        /**
         * hashcode.
         */
        private transient int hashCode;

        /**
         * Gets the head physical number (slot/number) used by this head.
         *
         * @return The assigned head number.
         */
        public int getHeadNumber() {
            return this.headNumber;
        }

        /**
         * Gets the slot number which the head is plugged into.
         *
         * @return The slot number.
         */
        public int getSlotNumber() {
            return this.slotNumber;
        }

        /**
         * Gets the name of the frame on which the head is assigned.
         *
         * @return The name of the frame on which the head is assigned.
         */
        public String getFrameName() {
            return this.frameName;
        }

        /**
         * Sets the name of the frame on which the head is assigned.
         *
         * @param frameName The name of the frame on which the head is assigned.
         */
        public void setFrameName(final String frameName) {
            this.frameName = frameName;
            this.computeHashCode();
        }

        /**
         * Sets the slot number which the head is plugged into.
         *
         * @param slotNumber The slot number.
         */
        public void setSlotNumber(final int slotNumber) {
            this.slotNumber = slotNumber;
            this.computeHashCode();
            HeadBean.this.headID = null;
        }

        /**
         * Sets the head physical number (slot/number) used by this head.
         *
         * @param headNumber The head number.
         */
        public void setHeadNumber(final int headNumber) {
            this.headNumber = headNumber;
            this.computeHashCode();
            HeadBean.this.headID = null;
        }

        /**
         * @return The head bean this layer head belongs to.
         */
        public HeadBean getHeadBean() {
            return HeadBean.this;
        }

        /**
         * Returns if the head belongs to the local frame.
         *
         * @return True if the head belongs to the local frame, otherwise false.
         */
        public boolean isLocalFrame() {
            // An empty or null frame name counts as local.
            return HeadBean.isLocalFrame(this.frameName);
        }

        /**
         * @return The head id.
         */
        public Integer getHeadId() {
            return HeadBean.getHeadID(this.slotNumber, this.headNumber);
        }

        /**
         * Returns if the head is assigned.
         *
         * @return True if the head is assigned, otherwise false.
         */
        public boolean isAssigned() {
            // A layer counts as assigned only when both slot and head are set. A half-set layer is
            // treated as unassigned by toString, layer counting and every lookup.
            return this.slotNumber != UNASSIGNED_SLOT_NUMBER && this.headNumber != UNASSIGNED_HEAD_NUMBER;
        }

        /**
         * Compares the slot, head number and frame name of this layer head with another one.
         */
        public boolean equals(final LayerHead headLayer) {
            if (headLayer == this) {
                return true;
            }

            if (headLayer == null) {
                return false;
            }

            // slot
            if (headLayer.slotNumber != this.slotNumber) {
                return false;
            }

            // head number
            if (headLayer.headNumber != this.headNumber) {
                return false;
            }

            // check frame name
            if (!StringUtils.equals(headLayer.frameName, this.frameName)) {
                return false;
            }

            return true;
        }

        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(final Object object) {
            return object instanceof LayerHead && this.equals((LayerHead) object);
        }

        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            return this.hashCode;
        }

        /**
         * Computes the hashcode value.
         */
        private void computeHashCode() {
            // Hashes the same three fields that equals(LayerHead) compares, so equal layers hash
            // alike as long as they are changed only through the setters.
            this.hashCode = new HashCodeBuilder().append(this.frameName).append(this.slotNumber).append(this.headNumber).toHashCode();
        }

        /* (non-Javadoc)
         * @see java.lang.Object#clone()
         */
        @Override
        protected Object clone() {
            final LayerHead clone = new LayerHead();

            clone.headNumber = this.headNumber;
            clone.slotNumber = this.slotNumber;
            clone.frameName = this.frameName;
            clone.computeHashCode();

            return clone;
        }

        /*
         * (non-Javadoc)
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            final StringBuffer buffer = new StringBuffer();
            if (this.isAssigned()) {
                buffer.append("[FrameName=").append(this.frameName).append(", SlotNumber=").append(this.slotNumber).
                        append(", HeadNumber=").append(this.headNumber).append("]");
            } else {
                buffer.append("[Unassigned]");
            }
            return buffer.toString();
        }
    }

    /**
     * The layer heads, in layer order.
     */
    private final List<LayerHead> layers = new ArrayList<LayerHead>(MAX_CASCADE_HEAD_COUNT);

    /**
     * The head ID, computed lazily from the display layer's slot and head numbers.
     */
    private Integer headID = null;

    /**
     * An integer number associated to this head.
     */
    private int logicalID = UNASSIGNED_LOGICAL_ID;

    /**
     * The name set by the user to identify this head.
     */
    private String friendlyName;

    /**
     * Rotation. Available values are NO_ROTATION, CW_ROTATION, CCW_ROTATION.
     */
    private String rotation = NO_ROTATION;

    /**
     * Rotation needing no rotation.
     */
    public static final String NO_ROTATION = "normal";

    /**
     * Rotation value for clockwise rotation.
     */
    public static final String CW_ROTATION = "90 degree clockwise";

    /**
     * Rotation value for counterclockwise rotation.
     */
    public static final String CCW_ROTATION = "90 degree counterclockwise";

    /**
     * UUID of the associated resolution settings. Default value is empty string.
     */
    private String resolutionSettingsUuid = "";

    /**
     * The position of the head on the desktop.
     */
    protected RealCoordinates position;

    /**
     * The dimension of the head on the desktop.
     */
    private RealCoordinates dimension;

    /**
     * Flag indicating that the dashboard may be displayed on this head.
     */
    private boolean allowDashboard = true;

    /**
     * Flag indicating if Automatic Resolution Detection ( aka ARD ) is enabled.
     */
    private boolean automaticResolutionDetection = false;

    /**
     * The SDI resolution. For the list of possible values, refer to {@link SdiResolution}.
     */
    private String sdiResolution = SdiResolution.SDI_1080p.getName();

    /**
     * The SDI display mode. For the list of possible values, refer to {@link SdiDisplayMode}.
     */
    private String sdiDisplayMode = SdiDisplayMode.KeepAspectRatio.getName();

    /** Default Processing Delay */
    private byte processingDelay = ProcessingDelay.LOW_LATENCY.getId();

    /** Default Transfer Function */
    private byte hdrTransferFunction = HDRMode.SDR_TV.getHdrTransferFunction();

    /** Default Color Gamut */
    private byte hdrColorGamut = HDRMode.SDR_TV.getHdrColorGamut();

    /** Default Diffuse White */
    private short hdrDiffuseWhite = HDRDiffuseWhite.DEFAULT_VALUE;


    /**
     * Constructor.
     */
    public HeadBean() {
        super();

        // fill up the list
        for (int i = 0; i < MAX_CASCADE_HEAD_COUNT; i++) {
            this.layers.add(new LayerHead());
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The new HeadBean's own three layers are replaced below by copies. Position, dimension
        // and rotation must be non-null here, or a NullPointerException is thrown.
        final HeadBean clone = new HeadBean();

        clone.resolutionSettingsUuid = new String(this.resolutionSettingsUuid);
        clone.position = new RealCoordinates(this.position.getX(), this.position.getY());
        clone.dimension = new RealCoordinates(this.dimension.getX(), this.dimension.getY());
        for (int i = 0; i < MAX_CASCADE_HEAD_COUNT; i++) {
            clone.layers.set(i, (LayerHead) this.layers.get(i).clone());
        }
        clone.headID = this.headID;
        clone.logicalID = this.logicalID;
        clone.friendlyName = this.friendlyName;
        clone.rotation = new String(this.rotation);
        clone.allowDashboard = this.allowDashboard;
        clone.automaticResolutionDetection = this.automaticResolutionDetection;
        clone.sdiResolution = this.sdiResolution;
        clone.sdiDisplayMode = this.sdiDisplayMode;
        clone.processingDelay = this.processingDelay;
        clone.hdrColorGamut = this.hdrColorGamut;
        clone.hdrTransferFunction = this.hdrTransferFunction;
        clone.hdrDiffuseWhite = this.hdrDiffuseWhite;
        return clone;
    }

    /**
     * Gets the composed value of the head.
     *
     * @return The head's ID
     *
     * @deprecated Do not use.
     */
    @Deprecated
    public String getId() {
        // Display layer frame name, a dot, then the head ID; an unassigned head ends in "-1".
        return this.getFrameName() + "." + this.getHeadID();
    }

    /**
     * Gets the head id.
     *
     * @return The head ID composed by the slot Number and the head Number. Will return -1 if the slotNumber or the headNumber is not
     * assigned.
     */
    public Integer getHeadID() {
        // Computed from the display layer on the first call after any slot or head number change
        // and then kept in the field. Clone
        // copies the kept value as it stands, including null.
        if (this.headID == null) {
            this.headID = HeadBean.getHeadID(this.getSlotNumber(), this.getHeadNumber());
        }

        return this.headID;
    }

    /**
     * Gets the head id for the given parameters.
     *
     * @param slotNumber The slot number.
     * @param headNumber The head number.
     *
     * @return The head ID composed by the slot Number and the head Number. Will return -1 if the slotNumber or the headNumber is not
     *         assigned.
     */
    public static Integer getHeadID(final int slotNumber, final int headNumber) {
        // If either part is unassigned the result is -1, whatever the other part holds. This
        // equals UNASSIGNED_HEAD_NUMBER, so callers test the result against that constant.
        if (slotNumber == UNASSIGNED_SLOT_NUMBER || headNumber == UNASSIGNED_HEAD_NUMBER) {
            return UNASSIGNED_HEAD_NUMBER;
        } else {
            // The ID packs the slot and head number as 2 * slot + head, so slot 3, head 1 gives 7.
            // IDs stay distinct only while the head number is 0 or 1: slot 3, head 2 gives 8, the
            // same as slot 4, head 0.
            return new Integer(2 * slotNumber + headNumber);
        }
    }

    /**
     * Return the dimension depending on the head's rotation value.
     * <br>
     * Here are the two cases:
     * <ul>
     * <li>If the head is rotated, the dimension will have its coordinates inverted (X becomes Y)</li>
     * <li>In all other cases, the dimension returned is the one from the unmodified headBean (this)</li>
     * </ul>
     *
     * @return the dimension rotated if 90° CW or CCW
     */
    public RealCoordinates getRotDimension() {

        RealCoordinates dim = null;

        // Rotated heads swap width and height, so 1920 x 1080 becomes 1080 x 1920. A null
        // dimension gives null either way.
        if (this.isRotated()) {
            if (this.getDimension() == null) {
                return null;
            }
            final RealCoordinates dimTemp = this.getDimension();
            dim = new RealCoordinates(dimTemp.getY(), dimTemp.getX());
        } else {
            dim = this.getDimension();
        }

        return dim;
    }

    /**
     * Sets the rotation.
     *
     * @param rotation The rotation to set.
     */
    public void setRotation(final String rotation) {
        this.rotation = rotation;
    }

    /**
     * Gets the rotation.
     *
     * @return The rotation.
     */
    public String getRotation() {
        return this.rotation;
    }

    /**
     * Gets the frame name.
     *
     * @return The frame name.
     */
    public String getFrameName() {
        return this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).getFrameName();
    }

    /**
     * Sets the frame name.
     *
     * @param frameName The frame name to set.
     */
    public void setFrameName(final String frameName) {
        this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).setFrameName(frameName);
    }

    /**
     * Gets the layer 2 frame name.
     *
     * @return the name of the frame on which the layer 2 head is assigned
     */
    public String getLayer2FrameName() {
        return this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).getFrameName();
    }

    /**
     * Sets the layer 2 frame name.
     *
     * @param frameName The name of the frame on which the layer 2 head is assigned
     */
    public void setLayer2FrameName(final String frameName) {
        this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).setFrameName(frameName);
    }

    /**
     * Gets the layer 3 frame name.
     *
     * @return the name of the frame on which the layer 3 head is assigned
     */
    public String getLayer3FrameName() {
        return this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).getFrameName();
    }

    /**
     * Sets the layer 3 frame name.
     *
     * @param frameName The name of the frame on which the layer 3 head is assigned
     */
    public void setLayer3FrameName(final String frameName) {
        this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).setFrameName(frameName);
    }

    /**
     * Gets the slot number.
     *
     * @return The slotNumber.
     */
    public int getSlotNumber() {
        return this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).getSlotNumber();
    }

    /**
     * Sets the slot number.
     *
     * @param slotNumber The slotNumber to set.
     */
    public void setSlotNumber(final int slotNumber) {
        this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).setSlotNumber(slotNumber);
    }

    /**
     * Gets the layer 2 slot number.
     *
     * @return the slotNumber.
     */
    public int getLayer2SlotNumber() {
        return this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).getSlotNumber();
    }

    /**
     * Sets the layer 2 slot number.
     *
     * @param slotNumber the slotNumber to set.
     */
    public void setLayer2SlotNumber(final int slotNumber) {
        this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).setSlotNumber(slotNumber);
    }

    /**
     * Gets the layer 3 slot number.
     *
     * @return the slotNumber.
     */
    public int getLayer3SlotNumber() {
        return this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).getSlotNumber();
    }

    /**
     * Sets the layer 3 slot number.
     *
     * @param slotNumber the slotNumber to set.
     */
    public void setLayer3SlotNumber(final int slotNumber) {
        this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).setSlotNumber(slotNumber);
    }

    /**
     * Gets the head number.
     *
     * @return The headNumber.
     */
    public int getHeadNumber() {
        return this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).getHeadNumber();
    }

    /**
     * Sets the head number.
     *
     * @param headNumber The headNumber to set.
     */
    public void setHeadNumber(final int headNumber) {
        this.layers.get(HeadBean.DISPLAY_HEAD_INDEX).setHeadNumber(headNumber);
    }

    /**
     * Gets the layer 2 head number.
     *
     * @return the headNumber.
     */
    public int getLayer2HeadNumber() {
        return this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).getHeadNumber();
    }

    /**
     * Sets the layer 2 head number.
     *
     * @param headNumber the headNumber to set.
     */
    public void setLayer2HeadNumber(final int headNumber) {
        this.layers.get(HeadBean.LAYER_2_HEAD_INDEX).setHeadNumber(headNumber);
    }

    /**
     * Gets the layer 3 head number.
     *
     * @return the headNumber.
     */
    public int getLayer3HeadNumber() {
        return this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).getHeadNumber();
    }

    /**
     * Sets the layer 3 head number.
     *
     * @param headNumber the headNumber to set.
     */
    public void setLayer3HeadNumber(final int headNumber) {
        this.layers.get(HeadBean.LAYER_3_HEAD_INDEX).setHeadNumber(headNumber);
    }

    /**
     * Checks if the specified layer is assigned to anything or not.
     *
     * @param layerIndex the index of the layer to check
     *
     * @return true if the layer is assigned to something, false otherwise
     */
    public boolean isAssigned(final int layerIndex) {
        // Any out-of-range index, negative included, yields false instead of throwing.
        try {
            return this.layers.get(layerIndex).isAssigned();
        } catch (final IndexOutOfBoundsException e) {
            return false;
        }
    }

    /**
     * @return The position.
     */
    public RealCoordinates getPosition() {
        return this.position;
    }

    /**
     * @param position The position to set.
     */
    public void setPosition(final RealCoordinates position) {
        this.position = position;
    }

    /**
     * @param logicalID the logicalID to set
     */
    public void setLogicalID(final int logicalID) {
        this.logicalID = logicalID;
    }

    /**
     * @return the logicalID
     */
    public int getLogicalID() {
        return this.logicalID;
    }

    /**
     * @return resolutionUuid The associated resolution UUID.
     */
    public String getResolutionSettingsUuid() {
        return this.resolutionSettingsUuid;
    }

    /**
     * @param resolutionUuid The requested resolution uuid.
     */
    public void setResolutionSettingsUuid(final String resolutionUuid) {
        this.resolutionSettingsUuid = resolutionUuid;
    }

    /**
     * @return The dimension.
     */
    public RealCoordinates getDimension() {
        return this.dimension;
    }

    /**
     * @param dimension The dimension to set.
     */
    public void setDimension(final RealCoordinates dimension) {
        this.dimension = dimension;
    }

    /**
     * Returns if the head is rotated or not.
     *
     * @return True if the head is rotated, otherwise false.
     */
    public boolean isRotated() {
        // Anything other than exactly "normal" counts as rotated, including strings that match no
        // rotation constant. The rotation must not be null.
        return !this.rotation.equals(HeadBean.NO_ROTATION);
    }

    /**
     * Compare this to another head.
     *
     * @param object The other head.
     *
     * @return True if they are equal, otherwise false.
     */
    @Override
    public boolean equals(final Object object) {
        // Compares the layers, resolution UUID, rotation, dimension, position, flags, SDI,
        // processing delay and HDR settings. The head ID, logical ID and friendly name are not
        // compared, so two heads differing only in name are equal. This head's resolution UUID and
        // rotation must be non-null.
        if (this == object) {
            return true;
        }

        if (!(object instanceof HeadBean)) {
            return false;
        }

        final HeadBean other = (HeadBean) object;

        // check layers
        for (int i = 0; i < MAX_CASCADE_HEAD_COUNT; i++) {
            if (!this.layers.get(i).equals(other.layers.get(i))) {
                return false;
            }
        }

        // Resolution settings UUID
        if (!this.resolutionSettingsUuid.equals(other.resolutionSettingsUuid)) {
            return false;
        }

        // Rotation
        if (!this.rotation.equals(other.rotation)) {
            return false;
        }

        // dimension
        if (this.dimension == null ^ other.dimension == null) {
            return false;
        }
        if (this.dimension != null && other.dimension != null && !this.dimension.equals(other.dimension)) {
            return false;
        }

        if (this.position == null ^ other.position == null) {
            return false;
        }

        if (this.position != null && other.position != null && !this.position.equals(other.position)) {
            return false;
        }

        if (this.allowDashboard != other.allowDashboard) {
            return false;
        }

        if (this.automaticResolutionDetection != other.automaticResolutionDetection) {
            return false;
        }

        // Null-tolerant in both directions: two nulls are equal, and a null against a value is
        // not.
        if (this.sdiResolution != null && !this.sdiResolution.equals(other.sdiResolution) || other.sdiResolution != null
                && !other.sdiResolution.equals(this.sdiResolution)) {
            return false;
        }

        if (this.sdiDisplayMode != null && !this.sdiDisplayMode.equals(other.sdiDisplayMode) || other.sdiDisplayMode != null
                && !other.sdiDisplayMode.equals(this.sdiDisplayMode)) {
            return false;
        }

        if (this.processingDelay != other.processingDelay) {
            return false;
        }

        if (this.hdrTransferFunction != other.hdrTransferFunction) {
            return false;
        }

        if (this.hdrColorGamut != other.hdrColorGamut) {
            return false;
        }

        if (this.hdrDiffuseWhite != other.hdrDiffuseWhite) {
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Hashes only the layers, which equals always compares.
        return this.layers.hashCode();
    }

    /**
     * Returns if the given frame name is the local frame name.
     *
     * @param frameName The frame name to check.
     *
     * @return True if the given frame name is the local frame name, otherwise false.
     */
    public static boolean isLocalFrame(final String frameName) {
        // Null and empty names both count as the local frame. Any other name must match
        // NativeInfo.getFrameName() exactly, case included.
        if (StringUtils.isEmpty(frameName)) {
            return true;
        } else {
            return StringUtils.equals(frameName, NativeInfo.getFrameName());
        }
    }

    /**
     * Gets the user's personal head's name.
     * @return The name of the head set by the user.
     */
    public String getFriendlyName() {
        return this.friendlyName;
    }

    /**
     * Sets the user's personal head's name.
     * @param name The name of the head set by the user.
     */
    public void setFriendlyName(final String name) {
        this.friendlyName = name;
    }

    /**
     * Sets whether the dashboard should be allowed to be displayed on this head.
     *
     * @param allowDashboard true if the dashboard should be displayed on this head
     */
    public void setAllowDashboard(final boolean allowDashboard){
        this.allowDashboard = allowDashboard;
    }

    /**
     * @return true if the dashboard displays on this head
     */
    public boolean isAllowDashboard() {
        return this.allowDashboard;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final StringBuffer buffer = new StringBuffer();

        buffer.append("HeadBean: ");

        // find the index of the last assigned layer
        final int lastAssignedIndex = this.getLastAssignedIndex();

        // add info about all assigned layers
        for (int i = 0; i <= lastAssignedIndex; i++) {
            final LayerHead layerHead = this.layers.get(i);
            if (i > 0) {
                buffer.append("<--");
            }
            buffer.append(layerHead.toString());
        }

        return buffer.toString();
    }

    /**
     * Returns the index of the highest assigned layer index.
     *
     * @return The index of the highest assigned layer index.
     */
    private int getLastAssignedIndex() {
        // Stays -1 when no layer is assigned, so toString prints only "HeadBean: ".
        int lastAssignedIndex = -1;
        for (int i = 0; i < MAX_CASCADE_HEAD_COUNT; i++) {
            if (this.layers.get(i).isAssigned()) {
                lastAssignedIndex = i;
            }
        }

        return lastAssignedIndex;
    }

    /**
     * Sets the Automatic Resolution Detection flag to the given value.
     *
     * @param automaticResolutionDetection The ARD flag.
     */
    public void setAutomaticResolutionDetection(final boolean automaticResolutionDetection) {
        this.automaticResolutionDetection = automaticResolutionDetection;
    }

    /**
     * Reads the value of the Automatic Resolution Detection flag.
     *
     * @return The current ARD flag.
     */
    public boolean isAutomaticResolutionDetection() {
        return this.automaticResolutionDetection;
    }

    /**
     * Returns the currently used SDI resolution.
     *
     * @return The current SDI resolution.
     */
    public String getSdiRes() {
        return this.sdiResolution;
    }

    /**
     * Sets the SDI resolution.
     *
     * @param sdiRes The SDI resolution to set.
     */
    public void setSdiRes(final String sdiRes) {
        this.sdiResolution = sdiRes;
    }

    /**
     * Returns the current SDI display mode.
     *
     * @return The current SDI display mode.
     */
    public String getSdiDisplayMode() {
        return this.sdiDisplayMode;
    }

    /**
     * Sets the SDI display mode.
     *
     * @param sdiDisplayMode The SDI display mode to set.
     */
    public void setSdiDisplayMode(final String sdiDisplayMode) {
        this.sdiDisplayMode = sdiDisplayMode;
    }

    /**
     * Get the layer by its index.
     *
     * @param index The index of the layer
     *
     * @return the head for that layer. Null if index is out of bound.
     */
    public LayerHead getLayerHead(final int index) {
        // Any out-of-range index, negative included, yields null instead of throwing.
        try {
            return this.layers.get(index);
        } catch (final IndexOutOfBoundsException e) {
            return null;
        }
    }

    /**
     * Lists the layers : they are sorted in layer order : renderer layer (0), cascade layer 2 (1), cascade layer 3 (2).
     *
     * @return the list of all layers, even those not assigned
     */
    public List<LayerHead> listLayerHeads() {
        // A read-only view over the live list. Setters called on the returned layers still change
        // this head.
        return Collections.unmodifiableList(this.layers);
    }

    /**
     * Tells if the id/frameName pair is last layer for the Head.
     *
     * @param id The head ID.
     * @param frameName The frame name.
     *
     * @return true if the pair is the last layer, false otherwise.
     */
    public boolean checkIfLastLayer(final Integer id, final String frameName) {

        // Every assigned layer is visited. A match sets both flags, and any assigned layer after
        // it that does not match clears lastHeadOfDisplay. With layers 0 and 1 assigned, a match
        // on layer 0 gives false and a match on layer 1 gives true.
        boolean headFound = false;
        // Assign by default lastLayer to true.
        boolean lastHeadOfDisplay = true;
        // Check if the head/frame name is in the display
        for (final LayerHead layerHead : this.listLayerHeads()) {
            if (layerHead.isAssigned()) {
                // If the frame name is empty, then assume the local frame name.
                boolean sameFrameName = StringUtils.equals(frameName, layerHead.getFrameName())
                                        || (StringUtils.isEmpty(layerHead.getFrameName())
                                            && StringUtils.equals(frameName, NativeInfo.getFrameName()));
                // Compare Head & frame name
                if (sameFrameName && layerHead.getHeadId().equals(id)) {
                    headFound = true;
                    lastHeadOfDisplay = true;
                } else {
                    // This head have other layer after, so this one is not the last
                    lastHeadOfDisplay = false;
                }
            }
        }

        return headFound && lastHeadOfDisplay;
    }

    /**
     * Tells if the id/frameName pair is first layer for the Head.
     *
     * @param id The head ID.
     * @param frameName The frame name.
     *
     * @return true if the pair is the first layer, false otherwise.
     */
    public boolean checkIfFirstLayer(final Integer id, final String frameName) {

        // Check if the head/frame name is in the display
        for (final LayerHead layerHead : this.listLayerHeads()) {
            // Only the first assigned layer is examined, since both branches return on it. A match
            // on any later layer is never reached.
            if (layerHead.isAssigned()) {
                // If the frame name is empty, then assume the local frame name.
                boolean sameFrameName = StringUtils.equals(frameName, layerHead.getFrameName())
                                        || (StringUtils.isEmpty(layerHead.getFrameName())
                                            && StringUtils.equals(frameName, NativeInfo.getFrameName()));
                // Compare Head & frame name
                if (sameFrameName && layerHead.getHeadId().equals(id)) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        // Reached only when no layer is assigned.
        return false;
    }

    /**
     * @return whether or not it is cascaded
     */
    public boolean isCascade() {
        // Cascaded means more than one assigned layer, wherever the layers sit, so layers 0 and 2
        // with 1 empty still count.
        return this.computeLayerCount() > 1;
    }

    /**
     * @return the number of layers of cascade
     */
    public int computeLayerCount() {
        // Counts assigned layers anywhere in the list; they need not be contiguous.
        int count = 0;
        for (final LayerHead layerHead : this.listLayerHeads()) {
            if (layerHead.isAssigned()) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param id the head ID
     * @param frameName the name of the frame the head is in
     * @return if an assigned layer head matches these values, given the possible conflict between null frame name and local
     *         frame name
     */
    public boolean checkIfContains(final Integer id, final String frameName) {
        return this.getLayerId(id, frameName) != HeadBean.UNASSIGNED_HEAD_NUMBER;
    }

    /**
     * @param id the head ID
     * @param frameName the name of the frame the head is in
     * @return the id of the layer that matches these values, given the possible conflict between null frame name and local
     *         frame name, UNASSIGNED_HEAD_NUMBER otherwise
     */
    public int getLayerId(final Integer id, final String frameName) {
        // Only assigned layers advance the counter, so the result is the position among assigned
        // layers, not the list index. With layers 0 and 2 assigned, a match on layer 2 returns 1.
        int layerId = 0;
        for (final LayerHead layerHead : this.listLayerHeads()) {
            if (layerHead.isAssigned()) {
                // If the frame name is empty, then assume the local frame name.
                boolean sameFrameName = StringUtils.equals(frameName, layerHead.getFrameName())
                                        || (StringUtils.isEmpty(layerHead.getFrameName())
                                            && StringUtils.equals(frameName, NativeInfo.getFrameName()));
                // Compare Head & frame name
                if (sameFrameName && layerHead.getHeadId().equals(id)) {
                    return layerId;
                } else {
                    layerId++;
                }
            }
        }
        // Couldn't be found
        return HeadBean.UNASSIGNED_HEAD_NUMBER;
    }

    /**
     * Sets the processing delay.
     *
     * @param processingDelay The processing delay to set.
     */
    public void setProcessingDelay(final byte processingDelay) {
        this.processingDelay = processingDelay;
    }

    /**
     * @return the processingDelay
     */
    public byte getProcessingDelay() {
        return this.processingDelay;
    }

    public void setHdrTransferFunction(final byte function) {
        this.hdrTransferFunction = function;
    }

    public byte getHdrTransferFunction() {
        return this.hdrTransferFunction;
    }

    public void setHdrColorGamut(final byte gamut) {
        this.hdrColorGamut = gamut;
    }

    public byte getHdrColorGamut() {
        return this.hdrColorGamut;
    }

    public void setHdrDiffuseWhite(final short diffuseWhite) {
        this.hdrDiffuseWhite = diffuseWhite;
    }

    public short getHdrDiffuseWhite() {
        return this.hdrDiffuseWhite;
    }

}
