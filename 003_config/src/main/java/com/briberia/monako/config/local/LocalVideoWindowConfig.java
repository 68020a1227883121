/*
 * Holds one hardware video window's settings as two command pcodes, a layout pcode and an
 * attributes pcode, and sends them through a Writer. Each setter compares the new value with the
 * one already held, writes it into the matching pcode only on change, and sets that pcode's
 * modified flag. applyWindowLayout and applyWindowAttributes each send their pcode only while its
 * flag is set, and clear the flag after a successful execute. Callers can therefore make any
 * number of setter calls and then apply once. Most getters read straight from the pcodes;
 * cropping, sandbox size and widget bound are also kept as fields so they can be compared.
 */
package com.briberia.monako.config.local;

import com.briberia.monako.command.dictionary.SetWindowAttributes;
import com.briberia.monako.command.dictionary.SetWindowLayout;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.DeinterlacerModeEnum;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.data.decoder.Cropping;
import com.briberia.monako.data.spi.Writer;

import java.awt.Dimension;
import java.awt.Rectangle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalVideoWindowConfig extends LocalWindowConfig implements VideoWindowConfig {
    /**
     * Logger.
     */
    private static final Log log = LogFactory.getLog(LocalVideoWindowConfig.class);

    /**
     * Rectangle instance for the scaler to be placed in the sandbox
     */
    private Rectangle widgetBound;

    /**
     * Size of the scaler's sandbox
     */
    private Dimension sandboxDimension;

    /**
     * Cropping on input
     */
    private Cropping cropping;

    /**
     * true if windowLayoutPCode need to be sent to hardware.
     */
    private boolean windowLayoutPCodeModified;

    /**
     * Hold the new setWindowLayout pcode parameters.
     */
    private final SetWindowLayout windowLayoutPCode;

    /**
     * true if windowAttributesPCode need to be sent to hardware.
     */
    private boolean windowAttributesPCodeModified;

    /**
     * Hold the new window attributes pcode parameters.
     */
    private final SetWindowAttributes windowAttributesPCode;

    /**
     * The command sender.
     */
    private final Writer writer;

    /**
     * Creates both pcodes from the factory, stamps the window id and head number into them and
     * loads the reset defaults. It then sends only the attributes pcode. The layout pcode stays
     * flagged until the owner calls applyWindowLayout. AXOScalerPool builds its eight scalers this
     * way, with ids 0 to 7.
     */
    public LocalVideoWindowConfig(final Writer aWriter,
                                  final byte headNumber, final byte aId) {
        super(aWriter, headNumber, aId);
        writer = aWriter;
        try {
            windowLayoutPCode = (SetWindowLayout) PCodeFactory.getInstance().newPCode(SetWindowLayout.class);
            // The flags start true, so the first apply sends each pcode even when no setter
            // changed a value.
            windowLayoutPCodeModified = true;
            windowAttributesPCode  = (SetWindowAttributes) PCodeFactory.getInstance().newPCode(SetWindowAttributes.class);
            windowAttributesPCodeModified = true;
        } catch (InvalidCommandClassInterface ex) {
            // Must not happen
            throw new RuntimeException();
        }
        windowLayoutPCode.setId_no(aId);
        windowAttributesPCode.setId_no(aId);
        setHeadNumber(headNumber);
        // reset runs after the id and head are stored. Its setters flag a pcode only when a
        // default differs from what the pcode already holds.
        reset();
        applyWindowAttributes();
    }

    public WindowConfigType getWindowConfigType() {
        return WindowConfigType.VIDEO_WINDOW_CFG;
    }

    /**
     * Keeps the superclass head number and both pcodes in step. It flags both pcodes on every
     * call, even when the head is unchanged.
     */
    public void setHeadNumber(byte headNumber) {
        super.setHeadNumber(headNumber);
        windowLayoutPCode.setHead_no(headNumber);
        windowLayoutPCodeModified = true;
        windowAttributesPCode.setHead_no(headNumber);
        windowAttributesPCodeModified = true;
    }

    /**
     * Restores defaults through the setters, so a pcode is flagged only where a value actually
     * changes. On the first reset the cropping, sandbox and widget fields are still null, so their
     * setters store the empty values without comparing. The defaults are a deinterlacer factor of
     * 1024, automatic mode and both cut-off frequencies at 4; every other attribute is zero or
     * false.
     */
    public void reset() {
        super.reset();
        setVideoCropping(new Cropping());
        setSandboxDimension(new Dimension());
        setWidgetBound(new Rectangle());
        setHideAtLost(false);
        setDeinterlacerFactor(1024);
        setDeinterlacerMode(DeinterlacerModeEnum.AUTOMATIC);
        setDynamicRange((byte) 0);
        setKillChroma(false);
        setDetailEnhancer((byte) 0);
        setHCutOffFrequency((byte) 4);
        setVCutOffFrequency((byte) 4);
    }

    /**
     * The head is read from the layout pcode; setHeadNumber keeps it equal to the attributes
     * pcode's head.
     */
    public int getHeadId() {
        return windowLayoutPCode.getHead_no();
    }

    public int getId() {
        return windowLayoutPCode.getUnsignedId_no();
    }

    public int getSlotId() {
        return windowLayoutPCode.getSource_slot_id();
    }

    /**
     * aSlotId is narrowed to a byte when it is stored in the layout pcode.
     */
    protected synchronized void setSlotId(final int aSlotId) {
        if (getSlotId() == aSlotId)
            return;
        windowLayoutPCode.setSource_slot_id((byte) aSlotId);
        windowLayoutPCodeModified = true;
    }

    public Cropping getVideoCropping() {
        return cropping;
    }

    /**
     * aVideoCropping must be non-null, because it is cloned. Each edge is scaled by 512 and
     * truncated to a short. A left edge of 0.25 becomes 128, and 0.3 becomes 153 (153.6
     * truncated).
     */
    public synchronized void setVideoCropping(final Cropping aVideoCropping) {
        if ((getVideoCropping() != null) &&
            (getVideoCropping().equals(aVideoCropping))) {
            return;
        }
        cropping = (Cropping) aVideoCropping.clone();
        windowLayoutPCode.setIn_h_crop_start((short) (aVideoCropping.getLeft() * 512.0F));
        windowLayoutPCode.setIn_h_crop_end((short) (aVideoCropping.getRight() * 512.0F));
        windowLayoutPCode.setIn_v_crop_start((short) (aVideoCropping.getTop() * 512.0F));
        windowLayoutPCode.setIn_v_crop_end((short) (aVideoCropping.getBottom() * 512.0F));
        windowLayoutPCodeModified = true;
    }

    public int getPortId() {
        return windowLayoutPCode.getInput_no();
    }

    protected synchronized void setPortId(final int aPortId) {
        if (getPortId() == aPortId)
            return;
        windowLayoutPCode.setInput_no((byte) aPortId);
        windowLayoutPCodeModified = true;
    }

    /**
     * Stores a copy of the bound in videoBound and writes its position and size into the layout
     * pcode as shorts. aWindowBound must be non-null. Values outside the short range wrap: an x of
     * 40000 is sent as -25536.
     */
    public synchronized void setVideoBound(final Rectangle aWindowBound) {
        if ((getVideoBound() != null) &&
            (getVideoBound().equals(aWindowBound))) {
            return;
        }

        videoBound = new Rectangle(aWindowBound);
        windowLayoutPCode.setOut_h_position((short) aWindowBound.x);
        windowLayoutPCode.setOut_v_position((short) aWindowBound.y);
        windowLayoutPCode.setOut_h_dimension((short) aWindowBound.width);
        windowLayoutPCode.setOut_v_dimension((short) aWindowBound.height);
        windowLayoutPCodeModified = true;
    }

    public int getDeinterlacerFactor() {
        return windowLayoutPCode.getDe_interlace_factor();
    }

    /**
     * reset gives this factor a default of 1024; the value is narrowed to a short when stored.
     */
    public synchronized void setDeinterlacerFactor(final int aDeinterlacerFactor) {
        if (getDeinterlacerFactor() == aDeinterlacerFactor) {
            return;
        }
        windowLayoutPCode.setDe_interlace_factor((short) aDeinterlacerFactor);
        windowLayoutPCodeModified = true;
    }

    public DeinterlacerModeEnum getDeinterlacerMode() {
        // The mode is stored as the pcode's raw value and mapped back through
        // DeinterlacerModeEnum.getEnum. The setter's equality test therefore compares enum
        // constants.
        return DeinterlacerModeEnum.getEnum(windowLayoutPCode.getDe_interlace());
    }

    public synchronized void setDeinterlacerMode(final DeinterlacerModeEnum aDeinterlacerMode) {
        if (getDeinterlacerMode() == aDeinterlacerMode)
            return;

        windowLayoutPCode.setDe_interlace(aDeinterlacerMode.getValue());
        windowLayoutPCodeModified = true;
    }

    /**
     * Returns true whenever the layout was flagged, including when execute throws. After a throw
     * the flag stays set, so the next call sends the pcode again.
     */
    public synchronized boolean applyWindowLayout() {
        final boolean needToSendPCode = windowLayoutPCodeModified;

        if (!needToSendPCode)
            return false;

        try {
            if (windowLayoutPCodeModified) {
                writer.execute(windowLayoutPCode.getClonedBinary());
                windowLayoutPCodeModified = false;
            }
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
        return true;
    }

    /**
     * Follows the same rule as applyWindowLayout, for the attributes pcode. A true result means a
     * send was attempted, and a failed send leaves the flag set so the pcode is sent again.
     */
    public synchronized boolean applyWindowAttributes() {
        if (!windowAttributesPCodeModified)
            return false;

        try {
            writer.execute(windowAttributesPCode.getClonedBinary());
            windowAttributesPCodeModified = false;
        } catch (CommandExecutorException e) {
            log.error("Cannot set window attributes", e);
        }
        return true;
    }

    /**
     * Dynamic range, chroma kill, detail enhancer and both cut-off frequencies belong to the
     * attributes pcode. They reach the hardware only through applyWindowAttributes.
     */
    public synchronized void setDynamicRange(final byte aRange) {
        if (getDynamicRange() == aRange)
            return;

        windowAttributesPCode.setFull_dynamic_range(aRange);
        windowAttributesPCodeModified = true;
    }

    public byte getDynamicRange() {
        return windowAttributesPCode.getFull_dynamic_range();
    }

    public synchronized void setKillChroma(boolean aKill) {
        if (isKillChroma() == aKill)
            return;

        // The flag is sent as byte 1 or 0. isKillChroma treats only exactly 1 as true.
        windowAttributesPCode.setKill_chroma(aKill ? (byte) 1 : (byte) 0);
        windowAttributesPCodeModified = true;
    }

    public boolean isKillChroma() {
        return windowAttributesPCode.getKill_chroma() == 1;
    }

    public synchronized void setDetailEnhancer(byte aDetailEnhancer) {
        if (getDetailEnhancer() == aDetailEnhancer) {
            return;
        }
        windowAttributesPCode.setDetail_enhancer(aDetailEnhancer);
        windowAttributesPCodeModified = true;
    }

    public byte getDetailEnhancer() {
        return windowAttributesPCode.getDetail_enhancer();
    }

    public synchronized void setHCutOffFrequency(byte aHfreq) {
        if (getHCutOffFrequency() == aHfreq) {
            return;
        }
        windowAttributesPCode.setH_cutoff_freq(aHfreq);
        windowAttributesPCodeModified = true;
    }

    public byte getHCutOffFrequency() {
        return windowAttributesPCode.getH_cutoff_freq();
    }

    public synchronized void setVCutOffFrequency(byte aVfreq) {
        if (getVCutOffFrequency() == aVfreq) {
            return;
        }
        windowAttributesPCode.setV_cutoff_freq(aVfreq);
        windowAttributesPCodeModified = true;
    }

    public byte getVCutOffFrequency() {
        return windowAttributesPCode.getV_cutoff_freq();
    }

    public Dimension getSandboxDimension() {
        return sandboxDimension;
    }

    public Rectangle getWidgetBound() {
        return widgetBound;
    }

    /**
     * Keeps a copy of the size and writes its width and height into the layout pcode as shorts.
     * dimension must be non-null.
     */
    public synchronized void setSandboxDimension(final Dimension dimension) {
        if ((getSandboxDimension() != null) &&
                (getSandboxDimension().equals(dimension))) {
            return;
        }

        sandboxDimension = new Dimension(dimension);
        windowLayoutPCode.setSandbox_h_dimension((short) sandboxDimension.width);
        windowLayoutPCode.setSandbox_v_dimension((short) sandboxDimension.height);
        windowLayoutPCodeModified = true;
    }

    /**
     * Follows the same pattern for the widget rectangle. A copy is kept for comparison and for
     * getWidgetBound, and the position and size are narrowed to shorts in the layout pcode.
     */
    public synchronized void setWidgetBound(final Rectangle bound) {
        if ((getWidgetBound() != null) &&
                (getWidgetBound().equals(bound))) {
            return;
        }

        widgetBound = new Rectangle(bound);
        windowLayoutPCode.setWidget_h_position((short) widgetBound.x);
        windowLayoutPCode.setWidget_v_position((short) widgetBound.y);
        windowLayoutPCode.setWidget_h_dimension((short) widgetBound.width);
        windowLayoutPCode.setWidget_v_dimension((short) widgetBound.height);
        windowLayoutPCodeModified = true;
    }

    public boolean isHideAtLost() {
        return windowAttributesPCode.isHideAtLost();
    }

    /**
     * Hide-at-lost lives in the attributes pcode, so applyWindowAttributes sends it, not
     * applyWindowLayout.
     */
    public synchronized void setHideAtLost(boolean hideAtLost) {
        if (isHideAtLost() == hideAtLost) {
            return;
        }
        windowAttributesPCode.setHideAtLost(hideAtLost);
        windowAttributesPCodeModified = true;

    }

    /**
     * Like the other setters, this marks the layout modified. The mode reaches the hardware
     * with the next applyWindowLayout.
     */
    public synchronized void setStereoMode(SetWindowLayout.StereoMode stereoMode) {
        // There is no equality check here, so setting the current mode again still flags the
        // layout to be resent.
        windowLayoutPCode.setStereoMode(stereoMode);
        windowLayoutPCodeModified = true;
    }

    public SetWindowLayout.StereoMode getStereoMode() {
        return windowLayoutPCode.getStereoMode();
    }
}
