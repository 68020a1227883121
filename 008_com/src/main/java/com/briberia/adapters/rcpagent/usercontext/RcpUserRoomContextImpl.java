/*
 * Answers the room context contract by reading and writing string preferences on the wrapped
 * UserRoomContext. No value is cached here; every getter asks the wrapped context again on each
 * call, so saved changes show up at once.
 */
package com.briberia.adapters.rcpagent.usercontext;

import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.generic.RealCoordinates;

import java.util.HashMap;
import java.util.Map;

public class RcpUserRoomContextImpl implements RcpUserRoomContext
{
    // ///////////////////////////////////////////////////////////////////////////
    //
    // M E M B E R
    //
    // ///////////////////////////////////////////////////////////////////////////

    // ROOM PREFERENCES
    protected Map preferences = new HashMap();

    private UserRoomContext uc;

    // ///////////////////////////////////////////////////////////////////////////
    //
    // C O N S T R U C T O R S
    //
    // ///////////////////////////////////////////////////////////////////////////

    public RcpUserRoomContextImpl(UserRoomContext uc)
    {
        this.uc = uc;
    }

    public String getKeyboardMapping()
    {
    	// When no keyboardMapping preference is stored, a fixed layout file name is returned
    	// instead, so this getter never returns null.
    	String ret = uc.lookupPreference("keyboardMapping");
    	if (ret==null)
    	{
    		ret = "unitedstatesamericainternational.klc";
    	}
        return ret;
    }

    public String getPresetLayoutUrl(int index)
    {
        // Reads the same key that savePresetLink writes, for example index 3 looks up
        // "MultiHeadLayoutBean.3".
        return uc.lookupPreference(PRESET_ID_PREFIX + index);
    }

    protected static final String LAST_MOUSE_X_POSITION = "lastMousePositionX";

    protected static final String LAST_MOUSE_Y_POSITION = "lastMousePositionY";

    protected static final String LAYOUT_NAME_SEPARATOR = ".";

    public RealCoordinates getLastMousePosition()
    {
        String xs = uc.lookupPreference(LAST_MOUSE_X_POSITION);
        String ys = uc.lookupPreference(LAST_MOUSE_Y_POSITION);
        // Both coordinates must be stored; if either one is missing, or either one fails
        // Integer.parseInt, null is returned rather than a partial position.
        if (xs == null || ys == null)
        {
            // no prefs !
            return null;
        }
        try
        {
            return new RealCoordinates(Integer.parseInt(xs), Integer
                    .parseInt(ys));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    public void savePresetLink(int presetIndex, String layoutUrl)
    {
        uc.savePreference(PRESET_ID_PREFIX + presetIndex, layoutUrl, true, "Preset");
    }

    public void saveLastMousePosition(RealCoordinates position)
    {
        // A null position is ignored, so the last saved coordinates stay in place.
        if (position == null)
        {
            return;
        }
        // Each coordinate is stored as its string form, which getLastMousePosition later parses
        // back with Integer.parseInt.
        uc.savePreference(LAST_MOUSE_X_POSITION, ("" + position.getX()),
                false);
        uc.savePreference(LAST_MOUSE_Y_POSITION, ("" + position.getY()),
                false);
    }

    public String generateUserSpecificLayoutUrl(String layoutUrl,
            int layoutIndex)
    {
        // no user specific presets used here
        return null;
    }

    public String getPresetFullScreen()
    {
        return uc.lookupPreference(FULL_SCREEN_ZONE_UID);
    }

    public String getUserUid()
    {
        return uc.getUserUid();
    }

	public String getAudioOutUri() {	
		return uc.lookupPreference("audioOut");	
	}
}
