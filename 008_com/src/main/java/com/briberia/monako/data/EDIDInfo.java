package com.briberia.monako.data;

/**
 * Keys and labels for EDID timing properties. The TAG and ID strings are property keys, and the
 * NAME and DESC strings are display text. The getters are documented for the CTA EDID version
 * only.
 */
public interface EDIDInfo
{

    public static final String PRESENCE_TAG = "edidPresence";

    // General props
    // SUBEntity : timingDetails containing these info
    public static final String PIXEL_CLOCK_TAG = "pixelClock";
    /**
     * Each tag is the getter name without its get or is prefix, for example "hActive" for
     * getHActive.
     */
    public static final String H_ACTIVE_TAG = "hActive";
    public static final String H_BLANKING_TAG = "hBlanking";
    public static final String H_SYNC_OFFSET_TAG = "hSyncOffset";
    public static final String H_SYNC_WIDTH_TAG = "hSyncWidth";
    public static final String V_ACTIVE_TAG = "vActive";
    public static final String V_BLANKING_TAG = "vBlanking";
    public static final String V_SYNC_OFFSET_TAG = "vSyncOffset";
    public static final String V_SYNC_WIDTH_TAG = "vSyncWidth";
    public static final String SYNC_POLARITY_TAG = "syncPolarity";
    public static final String INTERLACED_TAG = "interlaced";

    /**
     * These are the eleven timing-detail properties read from the timingDetails sub-entity, in a
     * fixed order.
     */
    public static final String[] NORMALIZED_PROPS =
    { PIXEL_CLOCK_TAG, H_ACTIVE_TAG, H_BLANKING_TAG, H_SYNC_OFFSET_TAG, H_SYNC_WIDTH_TAG, V_ACTIVE_TAG, V_BLANKING_TAG, V_SYNC_OFFSET_TAG,
            V_SYNC_WIDTH_TAG, SYNC_POLARITY_TAG, INTERLACED_TAG };

    /**
     * Frequency
     */
    public static final String FREQUENCY_NAME = "frequency";
    /**
     * NAME and ID are the same string here. Only DESC differs, by its capital letter.
     */
    public static final String FREQUENCY_ID = "frequency";
    public static final String FREQUENCY_DESC = "Frequency";

    /**
     * Horizontal
     */
    public static final String H_ACTIVE_NAME = "Horizontal active";
    public static final String H_BLANK_END_NAME = "Horizontal blank end";
    public static final String H_BLANK_START_NAME = "Horizontal blank start";
    public static final String H_SYNC_END_NAME = "Horizontal sync end";
    public static final String H_SYNC_START_NAME = "Horizontal sync start";
    public static final String H_TOTAL_NAME = "Horizontal total";

    /**
     * H_ACTIVE_ID has the same value as H_ACTIVE_TAG, so a lookup by either key reaches the same
     * property.
     */
    public static final String H_ACTIVE_ID = "hActive";
    public static final String H_BLANK_END_ID = "hBlankEnd";
    public static final String H_BLANK_START_ID = "hBlankStart";
    public static final String H_SYNC_END_ID = "hSyncEnd";
    public static final String H_SYNC_START_ID = "hSyncStart";
    public static final String H_TOTAL_ID = "hTotal";

    /**
     * Each DESC string equals the matching NAME string.
     */
    public static final String H_ACTIVE_DESC = "Horizontal active";
    public static final String H_BLANK_END_DESC = "Horizontal blank end";
    public static final String H_BLANK_START_DESC = "Horizontal blank start";
    public static final String H_SYNC_END_DESC = "Horizontal sync end";
    public static final String H_SYNC_START_DESC = "Horizontal sync start";
    public static final String H_TOTAL_DESC = "Horizontal total";

    /**
     * Vertical
     */
    public static final String V_ACTIVE_NAME = "Vertical active";
    public static final String V_BLANK_END_NAME = "Vertical blank end";
    public static final String V_BLANK_START_NAME = "Vertical blank start";
    public static final String V_SYNC_END_NAME = "Vertical sync end";
    public static final String V_SYNC_START_NAME = "Vertical sync start";
    public static final String V_TOTAL_NAME = "Vertical total";

    /**
     * V_ACTIVE_ID has the same value as V_ACTIVE_TAG.
     */
    public static final String V_ACTIVE_ID = "vActive";
    public static final String V_BLANK_END_ID = "vBlankEnd";
    public static final String V_BLANK_START_ID = "vBlankStart";
    public static final String V_SYNC_END_ID = "vSyncEnd";
    public static final String V_SYNC_START_ID = "vSyncStart";
    public static final String V_TOTAL_ID = "vTotal";

    public static final String V_ACTIVE_DESC = "Vertical active";
    public static final String V_BLANK_END_DESC = "Vertical blank end";
    public static final String V_BLANK_START_DESC = "Vertical blank start";
    public static final String V_SYNC_END_DESC = "Vertical sync end";
    public static final String V_SYNC_START_DESC = "Vertical sync start";
    public static final String V_TOTAL_DESC = "Vertical total";

    /**
     * Only frequency and the horizontal IDs are listed here; no vertical ID appears. "hActive" is
     * in both this array and NORMALIZED_PROPS.
     */
    public static final String[] DERIVED_PROPS =
    { FREQUENCY_ID, H_ACTIVE_ID, H_BLANK_END_ID, H_BLANK_START_ID, H_SYNC_END_ID, H_SYNC_START_ID, H_TOTAL_ID };

    /**
     * Returns the Sync Polarity for the CTA EDID version only
     */
    public abstract int getSyncPolarity();

    /**
     * Returns the Interlaced for the CTA EDID version only
     */
    public abstract boolean isInterlaced();

    /**
     * Returns the Pixel Clock in ps for the CTA EDID version only
     */
    public abstract int getPixelClock();

    /**
     * Returns the H Blank End in ps for the CTA EDID version only
     */
    public abstract int getHBlankEnd();

    /**
     * Returns the H Blank Start in ps for the CTA EDID version only
     */
    public abstract int getHBlankStart();

    /**
     * Returns the H Sync End in ps for the CTA EDID version only
     */
    public abstract int getHSyncEnd();

    /**
     * Returns the H Sync Start in ps for the CTA EDID version only
     */
    public abstract int getHSyncStart();

    /**
     * Returns the H Total in ps for the CTA EDID version only
     */
    public abstract int getHTotal();

    /**
     * Returns the H Active parameter in ps for the CTA EDID version only
     */
    public abstract int getHActive();

    /**
     * Returns the H blanking parameter in ps for the CTA EDID version only
     */
    public abstract int getHBlanking();

    /**
     * Returns the H sync offset parameter in ps for the CTA EDID version only
     */
    public abstract int getHSyncOffset();

    /**
     * Returns the H sync width parameter in ps for the CTA EDID version only
     */
    public abstract int getHSyncWidth();

    /**
     * Returns the V Blank End in ps for the CTA EDID version only
     */
    public abstract int getVBlankEnd();

    /**
     * Returns the V Blank Start in ps for the CTA EDID version only
     */
    public abstract int getVBlankStart();

    /**
     * Returns the V Sync End in ps for the CTA EDID version only
     */
    public abstract int getVSyncEnd();

    /**
     * Returns the V Sync Start in ps for the CTA EDID version only
     */
    public abstract int getVSyncStart();

    /**
     * Returns the V Total in ps for the CTA EDID version only
     */
    public abstract int getVTotal();

    /**
     * Returns the V Active parameter in ps for the CTA EDID version only
     */
    public abstract int getVActive();

    /**
     * Returns the V blanking parameter in ps for the CTA EDID version only
     */
    public abstract int getVBlanking();

    /**
     * Returns the V sync offset parameter in ps for the CTA EDID version only
     */
    public abstract int getVSyncOffset();

    /**
     * Returns the V sync width parameter in ps for the CTA EDID version only
     */
    public abstract int getVSyncWidth();

    /**
     * Returns the Frequency in Hz for the CTA EDID version only
     */
    public abstract double getFrequency();

}
