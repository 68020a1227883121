/*
 * Declares the per-head properties that the editor keeps in its XML model and edits: identity,
 * placement, physical size, resolution and signal settings, each as a get/set pair that
 * implementations must store. The string constants give the key for each property, and most of
 * them equal the JavaBeans property name of a matching accessor, such as "headInfo2" for
 * setHeadInfo2. The default layout resolution is 1280 by 1024.
 */
package com.briberia.medit.graph;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.medit.data.ResolutionSettingsUUID;
import com.briberia.medit.plugins.common.HeadInfo;
import com.briberia.medit.util.MEditDimension;
import com.briberia.monako.data.bean.head.HDRDiffuseWhite;
import com.briberia.monako.data.bean.head.HDRMode;
import com.briberia.monako.data.bean.head.ProcessingDelay;
import com.briberia.monako.data.bean.head.SdiDisplayMode;
import com.briberia.monako.data.bean.head.SdiResolution;
import com.briberia.monako.data.types.AspectRatio;

import java.util.List;

/**
 * Head interface that defines all specific property that will
 * be managed by the editor. Add your own property GET and SET methods for
 * the ones you want to be contained in the XML model and edited by the editor.
 */

public interface MEditHeadInterface extends JGraphPadBusinessObjectFactory {
    /** Default resolution for MEdit layouts */
    public static final int DEFAULT_HORIZONTAL_RESOLUTION =1280;
    /** Default resolution for MEdit layouts */
    public static final int DEFAULT_VERTICAL_RESOLUTION = 1024;

    /**
     * No getter or setter here has the property name "rotation"; the only related method is
     * getRotationName below.
     */
    public static final String ROTATION_TAG="rotation";

    public static final String POSITION_TAG = "position";

    public static final String HEADINFO_TAG = "headInfo";

    public static final String HEADINFO2_TAG = "headInfo2";

    public static final String HEADINFO3_TAG = "headInfo3";

    public static final String LOGICAL_ID = "logicalID";

    /**
     * This key has the same value "name" as NAME_TAG, so both constants address one property.
     */
    public static final String FRIENDLYNAME_TAG = "name";

    public static final String WIDTH_TAG = "width";

    public static final String HEIGHT_TAG = "height";

    public static final String DIAGONAL_TAG = "diagonal";

    public static final String ASPECT_RATIO_TAG = "aspectRatio";

    public static final String RESOLUTION_SETTINGS_UUID_TAG = "resolutionSettingsUUID";

    public static final String NAME_TAG = "name";

    public static final String LIBRARYICONURI_TAG = "libraryIconUri";

    public static final String MANUFACTURER_TAG = "manufacturer";

    public static final String MODELNAME_TAG = "modelName";

    public static final String ALLOW_DASHBOARD = "allowDashboard";

    public static final String AUTOMATIC_RESOLUTION_TAG = "automaticResolutionDetection";

    /**
     * The key is the short form "sdiRes", which matches the JavaBeans property name of getSdiRes
     * and setSdiRes rather than the constant's own name.
     */
    public static final String SDI_RESOLUTION = "sdiRes";

    public static final String SDI_DISPLAYMODE ="sdiDisplayMode";

    public static final String HDR_MODE = "HDRMode";

    public static final String HDR_DIFFUSE_WHITE = "HDRDiffuseWhite";

    public static final String PROCESSING_DELAY = "processingDelay";

    /**
     * "Display" is not the property name of any accessor in this interface.
     */
    public static final String DISPLAY_FRIENDLY_NAME = "Display";

    void setLibraryIconUri(String libraryIconUri);

    String getLibraryIconUri();

    String getName();

    void setName(String name);

    String getModelName();

    void setModelName(String modelName);

    String getManufacturer();

    void setManufacturer(String manufacturer);

    ResolutionSettingsUUID getResolutionSettingsUUID();

    void setResolutionSettingsUUID(ResolutionSettingsUUID resolutionSettingsUUID);

    RealCoordinates getPosition();

    void setPosition(RealCoordinates position);

    /**
     * There are three separate HeadInfo slots, each with its own key and accessor pair.
     */
    void setHeadInfo(HeadInfo headInfo);

    HeadInfo getHeadInfo();

    void setHeadInfo2(HeadInfo headInfo2);

    HeadInfo getHeadInfo2();

    void setHeadInfo3(HeadInfo headInfo3);

    HeadInfo getHeadInfo3();

    /**
     * This returns a list rather than one HeadInfo, and the interface itself does not tie the
     * list's contents to the three numbered slots.
     */
    List<HeadInfo> getHeadInfos();

    int getHorizontalResolution();

    void setHorizontalResolution(int horizontalResolution);

    int getVerticalResolution();

    void setVerticalResolution(int verticalResolution);

    /**
     * The logical ID is a boxed Integer, so unlike the int resolutions it can be null.
     */
    Integer getLogicalID();

    void setLogicalID(Integer logicalID);

    AspectRatio getAspectRatio();

    void setAspectRatio(AspectRatio aspectRatio);

    MEditDimension getDiagonal();

    void setDiagonal(MEditDimension diagonal);

    MEditDimension getWidth();
    /**
     * Width and height each have a plain getter and a rotated getter but only one setter, so the
     * rotated value can't be set through this interface.
     */
    MEditDimension getRotatedWidth();

    void setWidth(MEditDimension width);

    MEditDimension getHeight();
    MEditDimension getRotatedHeight();

    void setHeight(MEditDimension height);

    /**
     * The boolean properties use is-getters, so JavaBeans introspection names them
     * "allowDashboard" and "automaticResolutionDetection", which matches their keys.
     */
    void setAllowDashboard(boolean allowDashboard);

    boolean isAllowDashboard();

    void setAutomaticResolutionDetection(boolean automaticResolutionDetection);

    boolean isAutomaticResolutionDetection();

    SdiResolution getSdiRes();

    void setSdiRes(SdiResolution sdiRes);

    SdiDisplayMode getSdiDisplayMode();

    void setSdiDisplayMode(SdiDisplayMode sdiDisplayMode);

    /**
     * With JavaBeans decapitalization, a name whose first two letters are capitals keeps its case,
     * so getHDRMode maps to "HDRMode", the same as HDR_MODE.
     */
    HDRMode getHDRMode();
    void setHDRMode(HDRMode HDRMode);

    HDRDiffuseWhite getHDRDiffuseWhite();
    void setHDRDiffuseWhite(HDRDiffuseWhite hdrDiffuseWhite);
    List<String> getFrameNames();

    boolean isCascade();

    /**
     * @return the name of this head, used to determine rotation
     */
    public String getRotationName();

    void setProcessingDelay(ProcessingDelay processingDelay);

    ProcessingDelay getProcessingDelay();
}
