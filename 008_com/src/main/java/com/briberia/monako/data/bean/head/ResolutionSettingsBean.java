/*
 * Holds one display timing as blanking and sync edge positions per axis, plus an optional second
 * set of VGA edges, a refresh frequency code, a sync polarity and an interlace flag. Width,
 * height, porches, sync widths and totals are not stored. The getters derive them from the edges,
 * and the matching setters write back one edge relative to another, so the order of setter calls
 * matters. Each VGA getter returns its own field unless it is 0, in which case it falls back to
 * the main edge. clone, equals and the Javolution XML format all work on the raw fields, and the
 * format writes extra derived attributes that read never uses.
 */
package com.briberia.monako.data.bean.head;

import com.briberia.monako.data.bean.AbstractBean;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * Any new field must be added by hand to clone, equals, read and write, because each lists the
 * fields one by one; a field left out of one of them is silently dropped or ignored there.
 */
public final class ResolutionSettingsBean extends AbstractBean implements XMLSerializable {
    private static final long serialVersionUID = 2760056781054279164L;
    /**
     * Stores the first blanked pixel of a line, which is also the active width: getWidth,
     * getHorizontalActive and getHorizontalBlankStart all return it.
     */
    private short horizontalBlankStart;
    private short horizontalSyncStart;
    private short horizontalSyncEnd;
    /**
     * Stores the end of horizontal blanking, which the class treats as the total line length;
     * getHorizontalTotal returns it and setHorizontalTotal does nothing.
     */
    private short horizontalBlankEnd;
    private short verticalBlankStart;
    private short verticalSyncStart;
    private short verticalSyncEnd;
    private short verticalBlankEnd;
    /**
     * The vga fields are overrides where 0 means unset. They are kept raw here and resolved only
     * in their getters, so a stored 0 never reaches callers.
     */
    private short vgaHorizontalBlankStart;
    private short vgaHorizontalSyncStart;
    private short vgaHorizontalSyncEnd;
    private short vgaHorizontalBlankEnd;
    private short vgaVerticalBlankStart;
    private short vgaVerticalSyncStart;
    private short vgaVerticalSyncEnd;
    private short vgaVerticalBlankEnd;
    /**
     * A raw short that getPixelClock either resolves through Frequency.getFrequency or, when that
     * returns null, divides by 100.
     */
    private short frequency;
    /**
     * The default MinusMinus matches what read gives for a missing syncPolarity attribute, since
     * the default 0 maps back to MinusMinus.
     */
    private SyncPolarity syncPolarity = SyncPolarity.MinusMinus;
    private boolean interlace = false;

    /**
     * @return the height
     */
    public int getHeight() {
        return verticalBlankStart;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return horizontalBlankStart;
    }

    /**
     * Each constant carries a byte code from 0 to 3. write stores that code in the syncPolarity
     * attribute, and valueOf maps it back.
     */
    public enum SyncPolarity {
        MinusMinus(0),
        PlusMinus(1),
        MinusPlus(2),
        PlusPlus(3)
        ;
        private final byte value;

        SyncPolarity(int value) {
            this.value = (byte) value;
        }

        public byte getValue() {
            return value;
        }

        /**
         * Searches the four constants in order, comparing each widened byte code to value. Any
         * value without a match, such as 4 or -1, gives null instead of an exception. This
         * overload takes a short, so it is separate from the enum's built-in valueOf(String).
         */
        public static SyncPolarity valueOf(short value) {
            for (SyncPolarity potentialValue : SyncPolarity.values()) {
                if (potentialValue.getValue() == value) {
                    return potentialValue;
                }
            }
            return null;
        }
    }

    /**
     * @return the frequency
     */
    public short getFrequency() {
        return frequency;
    }

    /**
     * @param frequency the frequency to set
     */
    public void setFrequency(short frequency) {
        this.frequency = frequency;
    }

    /**
     * @return the horizontalActive
     */
    public short getHorizontalActive() {
        return horizontalBlankStart;
    }

    /**
     * @param horizontalActive the horizontalActive to set
     */
    public void setHorizontalActive(short horizontalActive) {
        this.setHorizontalBlankStart(horizontalActive);
    }

    /**
     * @return the horizontalBlankEnd
     */
    public short getHorizontalBlankEnd() {
        return horizontalBlankEnd;
    }

    /**
     * @param horizontalBlankEnd the horizontalBlankEnd to set
     */
    public void setHorizontalBlankEnd(short horizontalBlankEnd) {
        this.horizontalBlankEnd = horizontalBlankEnd;
    }

    /**
     * @return the horizontalSync
     */
    public short getHorizontalSync() {
        // Sync width is end minus start; with start 656 and end 752 it gives 96. The result is
        // cast to short, so it is negative if the end lies before the start.
        return (short) (getHorizontalSyncEnd() - getHorizontalSyncStart());
    }

    /**
     * @param horizontalSync the horizontalSync to set
     */
    public void setHorizontalSync(short horizontalSync) {
        // Moves only the sync end and keeps the current start, so set the front porch first;
        // otherwise the width is measured from the old start. The short cast wraps on overflow, so
        // 30000 plus 5000 stores -30536.
        setHorizontalSyncEnd((short) (horizontalSync + getHorizontalSyncStart()));
    }

    /**
     * @return the horizontalFrontPorch
     */
    public short getHorizontalFrontPorch() {
        // Front porch is the gap from blank start to sync start; 656 minus 640 gives 16.
        return (short) (getHorizontalSyncStart() - getHorizontalBlankStart());
    }

    /**
     * @param horizontalFrontPorch the horizontalFrontPorch to set
     */
    public void setHorizontalFrontPorch(short horizontalFrontPorch) {
        // Places sync start relative to the current blank start. Changing blank start afterwards
        // leaves sync start where it is, so the front porch changes and the sync does not move
        // with it.
        setHorizontalSyncStart((short) (horizontalFrontPorch + getHorizontalBlankStart()));
    }

    /**
     * @return the horizontalBackPorch
     */
    public short getHorizontalBackPorch() {
        // Back porch runs from sync end to blank end, which is also the total; 800 minus 752 gives
        // 48.
        return (short) (getHorizontalBlankEnd() - getHorizontalSyncEnd());
    }

    /**
     * @param horizontalBackPorch the horizontalBackPorch to set
     */
    public void setHorizontalBackPorch(short horizontalBackPorch) {
        // Sets the total indirectly, because blank end becomes sync end plus back porch. Call this
        // after setHorizontalSync, since a later sync change alters the back porch instead of the
        // total.
        setHorizontalBlankEnd((short) (horizontalBackPorch + getHorizontalSyncEnd()));
    }

    /**
     * @return the horizontalBlankStart
     */
    public short getHorizontalBlankStart() {
        return horizontalBlankStart;
    }

    /**
     * @param horizontalBlankStart the horizontalBlankStart to set
     */
    public void setHorizontalBlankStart(short horizontalBlankStart) {
        this.horizontalBlankStart = horizontalBlankStart;
    }

    /**
     * @return the horizontalSyncEnd
     */
    public short getHorizontalSyncEnd() {
        return horizontalSyncEnd;
    }

    /**
     * @param horizontalSyncEnd the horizontalSyncEnd to set
     */
    public void setHorizontalSyncEnd(short horizontalSyncEnd) {
        this.horizontalSyncEnd = horizontalSyncEnd;
    }

    /**
     * @return the syncPolarity
     */
    public SyncPolarity getSyncPolarity() {
        return syncPolarity;
    }

    /**
     * @param polarity the syncPolarity to set
     */
    public void setSyncPolarity(SyncPolarity polarity) {
        this.syncPolarity = polarity;
    }

    /**
     * @return the horizontalSyncStart
     */
    public short getHorizontalSyncStart() {
        return horizontalSyncStart;
    }

    /**
     * @param horizontalSyncStart the horizontalSyncStart to set
     */
    public void setHorizontalSyncStart(short horizontalSyncStart) {
        this.horizontalSyncStart = horizontalSyncStart;
    }

    /**
     * @return the horizontalTotal
     */
    public short getHorizontalTotal() {
        // Same field as getHorizontalBlankEnd. With the example edges the total is 800: active
        // 640, plus porches 16 and 48, plus sync 96.
        return horizontalBlankEnd;
    }

    /**
     * @param total ignored; the horizontalTotal is the horizontalBlankEnd
     */
    public void setHorizontalTotal(short total) {
    }

    /**
     * @return the pixelClock
     */
    public int getPixelClock() {
        // Frequency.getFrequency turns the stored code into a known frequency when it recognises
        // it; null sends the code down the fallback path.
        final Frequency frequency = Frequency.getFrequency(getFrequency());
        float frequencyValue = 0f;
        if (frequency == null) {
            // The fallback reads the stored short as hundredths, so 6000 becomes 60.0.
            frequencyValue = getFrequency() / 100f;
        } else {
            frequencyValue = frequency.getFloatingPointValue();
        }
        // Multiplies the horizontal total, the vertical total and the refresh value in float, then
        // truncates to int. Totals of 800 and 525 at 60.0 give 25200000. A zero total gives 0.
        return (int) ((float) getHorizontalTotal() * getVerticalTotal() * frequencyValue);
    }

    /**
     * @param pixelClock ignored; the pixelClock is computed from the totals and the frequency
     */
    public void setPixelClock(int pixelClock) {
    }

    /**
     * @return the verticalActive
     */
    public short getVerticalActive() {
        return verticalBlankStart;
    }

    /**
     * @param verticalActive the verticalActive to set
     */
    public void setVerticalActive(short verticalActive) {
        this.setVerticalBlankStart(verticalActive);
    }

    /**
     * @return the verticalBlankEnd
     */
    public short getVerticalBlankEnd() {
        return verticalBlankEnd;
    }

    /**
     * @param verticalBlankEnd the verticalBlankEnd to set
     */
    public void setVerticalBlankEnd(short verticalBlankEnd) {
        this.verticalBlankEnd = verticalBlankEnd;
    }

    /**
     * @return the verticalBlankStart
     */
    public short getVerticalBlankStart() {
        return verticalBlankStart;
    }

    /**
     * @param verticalBlankStart the verticalBlankStart to set
     */
    public void setVerticalBlankStart(short verticalBlankStart) {
        this.verticalBlankStart = verticalBlankStart;
    }

    /**
     * @return the verticalSyncEnd
     */
    public short getVerticalSyncEnd() {
        return verticalSyncEnd;
    }

    /**
     * @param verticalSyncEnd the verticalSyncEnd to set
     */
    public void setVerticalSyncEnd(short verticalSyncEnd) {
        this.verticalSyncEnd = verticalSyncEnd;
    }

    /**
     * @return the verticalSync
     */
    public short getVerticalSync() {
        // Vertical counterpart of getHorizontalSync, counted in lines instead of pixels.
        return (short) (getVerticalSyncEnd() - getVerticalSyncStart());
    }

    /**
     * @param verticalSync the verticalSync to set
     */
    public void setVerticalSync(short verticalSync) {
        // Like setHorizontalSync, this moves only the sync end, so set the vertical front porch
        // before it.
        setVerticalSyncEnd((short) (verticalSync + getVerticalSyncStart()));
    }

    /**
     * @return the verticalFrontPorch
     */
    public short getVerticalFrontPorch() {
        return (short) (getVerticalSyncStart() - getVerticalBlankStart());
    }

    /**
     * @param verticalFrontPorch the verticalFrontPorch to set
     */
    public void setVerticalFrontPorch(short verticalFrontPorch) {
        // Sync start is placed relative to the current vertical blank start, so set the active
        // height first.
        setVerticalSyncStart((short) (verticalFrontPorch + getVerticalBlankStart()));
    }

    /**
     * @return the verticalBackPorch
     */
    public short getVerticalBackPorch() {
        return (short) (getVerticalBlankEnd() - getVerticalSyncEnd());
    }

    /**
     * @param verticalBackPorch the verticalBackPorch to set
     */
    public void setVerticalBackPorch(short verticalBackPorch) {
        // The vertical total is set through here, because blank end equals sync end plus back
        // porch; set it last among the vertical edges.
        setVerticalBlankEnd((short) (verticalBackPorch + getVerticalSyncEnd()));
    }

    /**
     * @return the verticalSyncStart
     */
    public short getVerticalSyncStart() {
        return verticalSyncStart;
    }

    /**
     * @param verticalSyncStart the verticalSyncStart to set
     */
    public void setVerticalSyncStart(short verticalSyncStart) {
        this.verticalSyncStart = verticalSyncStart;
    }

    /**
     * @return the verticalTotal
     */
    public short getVerticalTotal() {
        // Same field as getVerticalBlankEnd; setVerticalTotal cannot change it.
        return verticalBlankEnd;
    }

    /**
     * @param total ignored; the verticalTotal is the verticalBlankEnd
     */
    public void setVerticalTotal(short total) {
    }

    /**
     * @return the interlace
     */
    public boolean isInterlace() {
        return interlace;
    }

    /**
     * @param interlace the interlace to set
     */
    public void setInterlace(boolean interlace) {
        this.interlace = interlace;
    }

    /**
     * @return the vgaHorizontalBlankEnd
     */
    public short getVgaHorizontalBlankEnd() {
        // Returns the override if it is nonzero, else the main edge. Setting an override to 0
        // therefore clears it, and a real value of 0 cannot be stored as an override. The other
        // seven vga getters follow the same rule.
        return vgaHorizontalBlankEnd != 0 ? vgaHorizontalBlankEnd : getHorizontalBlankEnd();
    }

    /**
     * @param vgaHorizontalBlankEnd the vgaHorizontalBlankEnd to set
     */
    public void setVgaHorizontalBlankEnd(short vgaHorizontalBlankEnd) {
        this.vgaHorizontalBlankEnd = vgaHorizontalBlankEnd;
    }

    /**
     * @return the vgaHorizontalBlankStart
     */
    public short getVgaHorizontalBlankStart() {
        return vgaHorizontalBlankStart != 0 ? vgaHorizontalBlankStart : getHorizontalBlankStart();
    }

    /**
     * @param vgaHorizontalBlankStart the vgaHorizontalBlankStart to set
     */
    public void setVgaHorizontalBlankStart(short vgaHorizontalBlankStart) {
        this.vgaHorizontalBlankStart = vgaHorizontalBlankStart;
    }

    /**
     * @return the vgaHorizontalSyncEnd
     */
    public short getVgaHorizontalSyncEnd() {
        return vgaHorizontalSyncEnd != 0 ? vgaHorizontalSyncEnd : getHorizontalSyncEnd();
    }

    /**
     * @param vgaHorizontalSyncEnd the vgaHorizontalSyncEnd to set
     */
    public void setVgaHorizontalSyncEnd(short vgaHorizontalSyncEnd) {
        this.vgaHorizontalSyncEnd = vgaHorizontalSyncEnd;
    }

    /**
     * @return the vgaHorizontalSyncStart
     */
    public short getVgaHorizontalSyncStart() {
        return vgaHorizontalSyncStart != 0 ? vgaHorizontalSyncStart : getHorizontalSyncStart();
    }

    /**
     * @param vgaHorizontalSyncStart the vgaHorizontalSyncStart to set
     */
    public void setVgaHorizontalSyncStart(short vgaHorizontalSyncStart) {
        this.vgaHorizontalSyncStart = vgaHorizontalSyncStart;
    }

    /**
     * @return the vgaVerticalBlankEnd
     */
    public short getVgaVerticalBlankEnd() {
        return vgaVerticalBlankEnd != 0 ? vgaVerticalBlankEnd : getVerticalBlankEnd();
    }

    /**
     * @param vgaVerticalBlankEnd the vgaVerticalBlankEnd to set
     */
    public void setVgaVerticalBlankEnd(short vgaVerticalBlankEnd) {
        this.vgaVerticalBlankEnd = vgaVerticalBlankEnd;
    }

    /**
     * @return the vgaVerticalBlankStart
     */
    public short getVgaVerticalBlankStart() {
        return vgaVerticalBlankStart != 0 ? vgaVerticalBlankStart : getVerticalBlankStart();
    }

    /**
     * @param vgaVerticalBlankStart the vgaVerticalBlankStart to set
     */
    public void setVgaVerticalBlankStart(short vgaVerticalBlankStart) {
        this.vgaVerticalBlankStart = vgaVerticalBlankStart;
    }

    /**
     * @return the vgaVerticalSyncEnd
     */
    public short getVgaVerticalSyncEnd() {
        return vgaVerticalSyncEnd != 0 ? vgaVerticalSyncEnd : getVerticalSyncEnd();
    }

    /**
     * @param vgaVerticalSyncEnd the vgaVerticalSyncEnd to set
     */
    public void setVgaVerticalSyncEnd(short vgaVerticalSyncEnd) {
        this.vgaVerticalSyncEnd = vgaVerticalSyncEnd;
    }

    /**
     * @return the vgaVerticalSyncStart
     */
    public short getVgaVerticalSyncStart() {
        return vgaVerticalSyncStart != 0 ? vgaVerticalSyncStart : getVerticalSyncStart();
    }

    /**
     * @param vgaVerticalSyncStart the vgaVerticalSyncStart to set
     */
    public void setVgaVerticalSyncStart(short vgaVerticalSyncStart) {
        this.vgaVerticalSyncStart = vgaVerticalSyncStart;
    }

    /* (non-Javadoc)
      * @see java.lang.Object#clone()
      */
    @Override
    public Object clone() {
        // Builds a fresh instance and copies the fields directly. It reads the raw vga fields, so
        // unset overrides stay 0 in the copy instead of taking the resolved main values.
        final ResolutionSettingsBean clone = new ResolutionSettingsBean();
        clone.horizontalBlankStart = horizontalBlankStart;
        clone.horizontalSyncStart = horizontalSyncStart;
        clone.horizontalSyncEnd = horizontalSyncEnd;
        clone.horizontalBlankEnd = horizontalBlankEnd;
        clone.verticalBlankStart = verticalBlankStart;
        clone.verticalSyncStart = verticalSyncStart;
        clone.verticalSyncEnd = verticalSyncEnd;
        clone.verticalBlankEnd = verticalBlankEnd;
        clone.vgaHorizontalBlankStart = vgaHorizontalBlankStart;
        clone.vgaHorizontalSyncStart = vgaHorizontalSyncStart;
        clone.vgaHorizontalSyncEnd = vgaHorizontalSyncEnd;
        clone.vgaHorizontalBlankEnd = vgaHorizontalBlankEnd;
        clone.vgaVerticalBlankStart = vgaVerticalBlankStart;
        clone.vgaVerticalSyncStart = vgaVerticalSyncStart;
        clone.vgaVerticalSyncEnd = vgaVerticalSyncEnd;
        clone.vgaVerticalBlankEnd = vgaVerticalBlankEnd;
        clone.frequency = frequency;
        clone.syncPolarity = syncPolarity;
        clone.interlace = interlace;
        // The base bean metadata is copied through the inherited accessors, so the copy keeps the
        // same UUID and read-only flag as the source.
        clone.setXmlVersion(getXmlVersion());
        clone.setLastModifiedTime(getLastModifiedTime());
        clone.setCreatedTime(getCreatedTime());
        clone.setVersion(getVersion());
        clone.setUUID(getUUID());
        clone.setFriendlyName(getFriendlyName());
        clone.setPath(getPath());
        clone.setDescription(getDescription());
        clone.setBeanType(getBeanType());
        clone.setReadOnly(isReadOnly());
        return clone;
    }

    /* (non-Javadoc)
      * @see java.lang.Object#equals(java.lang.Object)
      */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ResolutionSettingsBean)) {
            return false;
        }
        final ResolutionSettingsBean r = (ResolutionSettingsBean) o;
        // Compares the raw vga fields. A bean whose override equals the main edge therefore
        // differs from one whose override is 0, even though their getters return the same value.
        // super.equals is evaluated only after every local field matches.
        final boolean eq = r.horizontalBlankStart == horizontalBlankStart &&
            r.horizontalSyncStart == horizontalSyncStart &&
            r.horizontalSyncEnd == horizontalSyncEnd &&
            r.horizontalBlankEnd == horizontalBlankEnd &&
            r.verticalBlankStart == verticalBlankStart &&
            r.verticalSyncStart == verticalSyncStart &&
            r.verticalSyncEnd == verticalSyncEnd &&
            r.verticalBlankEnd == verticalBlankEnd &&
            r.vgaHorizontalBlankStart == vgaHorizontalBlankStart &&
            r.vgaHorizontalSyncStart == vgaHorizontalSyncStart &&
            r.vgaHorizontalSyncEnd == vgaHorizontalSyncEnd &&
            r.vgaHorizontalBlankEnd == vgaHorizontalBlankEnd &&
            r.vgaVerticalBlankStart == vgaVerticalBlankStart &&
            r.vgaVerticalSyncStart == vgaVerticalSyncStart &&
            r.vgaVerticalSyncEnd == vgaVerticalSyncEnd &&
            r.vgaVerticalBlankEnd == vgaVerticalBlankEnd &&
            r.frequency == frequency &&
            r.syncPolarity == syncPolarity &&
            r.interlace == interlace &&
            super.equals(o);
        return eq;
    }

    protected static final XMLFormat<ResolutionSettingsBean> RESOLUTION_SETTTNGS_XML_FORMAT = new XMLFormat<ResolutionSettingsBean>(ResolutionSettingsBean.class) {
        @Override
        public void read(InputElement xml, ResolutionSettingsBean bean) throws XMLStreamException {
            // XML_FORMAT runs first on the same element and bean, before this class's attributes
            // are read.
            XML_FORMAT.read(xml, bean);
            // dunno is the default for any missing numeric attribute, so absent edges read as 0
            // and absent vga edges become unset overrides.
            final short dunno = 0;
            bean.setFrequency(xml.getAttribute("frequency", dunno));
            // The polarity code goes through SyncPolarity.valueOf, so an unknown code stores null
            // here and does not raise an error.
            bean.setSyncPolarity(SyncPolarity.valueOf(xml.getAttribute("syncPolarity", dunno)));
            bean.setInterlace(xml.getAttribute("interlace", false));
            // Edges are set through the plain setters, not the porch setters, so the order of
            // these reads does not matter. Derived attributes such as horizontalActive and
            // pixelClock are never read back.
            bean.setHorizontalBlankStart(xml.getAttribute("horizontalBlankStart", dunno));
            bean.setHorizontalBlankEnd(xml.getAttribute("horizontalBlankEnd", dunno));
            bean.setHorizontalSyncStart(xml.getAttribute("horizontalSyncStart", dunno));
            bean.setHorizontalSyncEnd(xml.getAttribute("horizontalSyncEnd", dunno));
            bean.setVerticalBlankStart(xml.getAttribute("verticalBlankStart", dunno));
            bean.setVerticalBlankEnd(xml.getAttribute("verticalBlankEnd", dunno));
            bean.setVerticalSyncStart(xml.getAttribute("verticalSyncStart", dunno));
            bean.setVerticalSyncEnd(xml.getAttribute("verticalSyncEnd", dunno));
            bean.setVgaHorizontalBlankStart(xml.getAttribute("vgaHorizontalBlankStart", dunno));
            bean.setVgaHorizontalBlankEnd(xml.getAttribute("vgaHorizontalBlankEnd", dunno));
            bean.setVgaHorizontalSyncStart(xml.getAttribute("vgaHorizontalSyncStart", dunno));
            bean.setVgaHorizontalSyncEnd(xml.getAttribute("vgaHorizontalSyncEnd", dunno));
            bean.setVgaVerticalBlankStart(xml.getAttribute("vgaVerticalBlankStart", dunno));
            bean.setVgaVerticalBlankEnd(xml.getAttribute("vgaVerticalBlankEnd", dunno));
            bean.setVgaVerticalSyncStart(xml.getAttribute("vgaVerticalSyncStart", dunno));
            bean.setVgaVerticalSyncEnd(xml.getAttribute("vgaVerticalSyncEnd", dunno));
        }

        @Override
        public void write(ResolutionSettingsBean bean, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(bean, xml);
            // Writes the stored frequency code, not the resolved value that getPixelClock uses.
            xml.setAttribute("frequency", bean.getFrequency());
            // Stores the byte code of the current polarity, taken from getValue.
            xml.setAttribute("syncPolarity", bean.getSyncPolarity().getValue());
            xml.setAttribute("interlace", bean.isInterlace());
            xml.setAttribute("horizontalBlankStart", bean.getHorizontalBlankStart());
            xml.setAttribute("horizontalBlankEnd", bean.getHorizontalBlankEnd());
            xml.setAttribute("horizontalSyncStart", bean.getHorizontalSyncStart());
            xml.setAttribute("horizontalSyncEnd", bean.getHorizontalSyncEnd());
            xml.setAttribute("verticalBlankStart", bean.getVerticalBlankStart());
            xml.setAttribute("verticalBlankEnd", bean.getVerticalBlankEnd());
            xml.setAttribute("verticalSyncStart", bean.getVerticalSyncStart());
            xml.setAttribute("verticalSyncEnd", bean.getVerticalSyncEnd());
            // Writes the raw VGA fields, not the resolved values. An unset VGA field is saved as 0
            // and still falls back to the main timing when read.
            xml.setAttribute("vgaHorizontalBlankStart", bean.vgaHorizontalBlankStart);
            xml.setAttribute("vgaHorizontalBlankEnd", bean.vgaHorizontalBlankEnd);
            xml.setAttribute("vgaHorizontalSyncStart", bean.vgaHorizontalSyncStart);
            xml.setAttribute("vgaHorizontalSyncEnd", bean.vgaHorizontalSyncEnd);
            xml.setAttribute("vgaVerticalBlankStart", bean.vgaVerticalBlankStart);
            xml.setAttribute("vgaVerticalBlankEnd", bean.vgaVerticalBlankEnd);
            xml.setAttribute("vgaVerticalSyncStart", bean.vgaVerticalSyncStart);
            xml.setAttribute("vgaVerticalSyncEnd", bean.vgaVerticalSyncEnd);
            // These derived values are written for output only. read ignores them, and on reading,
            // the active sizes and totals come back from the blank start and blank end attributes.
            xml.setAttribute("horizontalActive", bean.getHorizontalActive());
            xml.setAttribute("horizontalTotal", bean.getHorizontalTotal());
            xml.setAttribute("verticalActive", bean.getVerticalActive());
            xml.setAttribute("verticalTotal", bean.getVerticalTotal());
            // pixelClock is computed at write time from the same totals and frequency being
            // written alongside it.
            xml.setAttribute("pixelClock", bean.getPixelClock());
        }
    };
}
