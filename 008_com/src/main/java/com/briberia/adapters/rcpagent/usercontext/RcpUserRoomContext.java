/*
 * Declares what a session can learn and store about one user in a room: preset layout links by
 * index, keyboard mapping, last mouse position, full-screen preset and audio output.
 */
package com.briberia.adapters.rcpagent.usercontext;

import com.briberia.commons.generic.RealCoordinates;

/**
 * Use this interface to retrieve info regarding a user in a given session.
 * <p>
 */
public interface RcpUserRoomContext 
{

    /**
     * Preset keys are this prefix followed by the preset index, so index 2 maps to
     * "MultiHeadLayoutBean.2".
     */
    public static final String PRESET_ID_PREFIX = "MultiHeadLayoutBean.";
    
    public static final String FULL_SCREEN_ZONE_UID = "FullscreenZoneBean";

    public String getUserUid();

    public void savePresetLink(int presetIndex, String layoutUrl);

    public String getKeyboardMapping();

    public String getPresetLayoutUrl(int index);

    public RealCoordinates getLastMousePosition();

    public void saveLastMousePosition(RealCoordinates position);

    public String generateUserSpecificLayoutUrl(String layoutUrl,
            int layoutIndex);

    public String getPresetFullScreen();

	public String getAudioOutUri();
    
}
