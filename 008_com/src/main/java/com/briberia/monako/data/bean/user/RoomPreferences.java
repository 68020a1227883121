package com.briberia.monako.data.bean.user;

import com.briberia.monako.data.bean.BeanClassEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * The preferences of a user in one room (or the default preferences of a room).
 * A preference added with the uid of one already there replaces it.
 */
public class RoomPreferences implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    protected static final XMLFormat<RoomPreferences> XML_FORMAT = new XMLFormat<RoomPreferences>(RoomPreferences.class) {
        @Override
        public void read(InputElement xml, RoomPreferences preferences) throws XMLStreamException {
            preferences.setRoomUuid(xml.getAttribute("roomUuid", (String) null));
            while (xml.hasNext()) {
                preferences.addPreference(xml.<RoomPreference> get("preference", RoomPreference.class));
            }
        }

        @Override
        public void write(RoomPreferences preferences, OutputElement xml) throws XMLStreamException {
            xml.setAttribute("roomUuid", preferences.getRoomUuid());
            for (RoomPreference preference : preferences.getPreferences()) {
                xml.add(preference, "preference", RoomPreference.class);
            }
        }
    };

    private String roomUuid;
    private List<RoomPreference> preferences = new ArrayList<RoomPreference>();

    /**
     * @return the uid of the preference that holds the bean of this type at this index,
     *         for example "FullscreenZoneBean.1".
     */
    public static String preferenceUidfactory(BeanClassEnum aBeanType, int anIndex) {
        return aBeanType.getName() + "." + anIndex;
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public void setRoomUuid(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    public List<RoomPreference> getPreferences() {
        return preferences;
    }

    public void addPreference(RoomPreference aPreference) {
        preferences.remove(aPreference);
        preferences.add(aPreference);
    }

    public void removePreference(RoomPreference aPreference) {
        preferences.remove(aPreference);
    }

    /**
     * @return the preference with this uid, or null.
     */
    public Preference lookupPreference(String aUid) {
        for (RoomPreference preference : preferences) {
            if (aUid != null && aUid.equals(preference.getUid())) {
                return preference;
            }
        }
        return null;
    }

    @Override
    public RoomPreferences clone() {
        RoomPreferences copy = new RoomPreferences();
        copy.roomUuid = roomUuid;
        for (RoomPreference preference : preferences) {
            copy.preferences.add(preference.clone());
        }
        return copy;
    }
}
