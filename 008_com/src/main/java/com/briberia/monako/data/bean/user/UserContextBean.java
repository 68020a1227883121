/*
 * Stores a user as a bean: a credential, an all-rooms access flag, an audio output, a list of
 * per-room preferences and a list of per-room permissions. Its XML format runs the inherited bean
 * format first, then writes three attributes, then the nested RoomPreferences and Permission
 * elements. When read, these elements may come in any order. Each add method looks up an entry
 * with the same non-null room uuid and drops it before appending the new entry.
 */
package com.briberia.monako.data.bean.user;

import com.briberia.monako.data.bean.AbstractBean;

import java.util.ArrayList;
import java.util.List;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A user: the credential, the rooms the user may access, the preferences of the user
 * in each room and the audio output of the user. Stored under the user's uid as its
 * friendly name.
 */
public class UserContextBean extends AbstractBean {

    private static final long serialVersionUID = 1L;

    protected static final XMLFormat<UserContextBean> USER_XML_FORMAT = new XMLFormat<UserContextBean>(UserContextBean.class) {
        @Override
        public void read(InputElement xml, UserContextBean user) throws XMLStreamException {
            // The parent format runs first, and all attributes are read before the child loop,
            // because Javolution needs attributes read before nested elements.
            XML_FORMAT.read(xml, user);
            user.setCredential(xml.getAttribute("credential", (String) null));
            user.setAllRoomsAccess(xml.getAttribute("allRoomsAccess", false));
            user.setAudioOut(xml.getAttribute("audioOut", (String) null));
            while (xml.hasNext()) {
                // getNext picks the format from the element itself, so a child of any other class
                // is consumed and ignored.
                Object element = xml.getNext();
                if (element instanceof RoomPreferences) {
                    user.addRoomPreferences((RoomPreferences) element);
                } else if (element instanceof Permission) {
                    user.addRoomAccess((Permission) element);
                }
            }
        }

        @Override
        public void write(UserContextBean user, OutputElement xml) throws XMLStreamException {
            // Writes all preferences before all permissions. Read accepts the two kinds in either
            // order.
            XML_FORMAT.write(user, xml);
            xml.setAttribute("credential", user.getCredential());
            xml.setAttribute("allRoomsAccess", user.isAllRoomsAccess());
            xml.setAttribute("audioOut", user.getAudioOut());
            for (RoomPreferences preferences : user.roomPreferences) {
                xml.add(preferences);
            }
            for (Permission permission : user.roomAccesses) {
                xml.add(permission);
            }
        }
    };

    private String credential;
    private boolean allRoomsAccess;
    private String audioOut;
    private final List<RoomPreferences> roomPreferences = new ArrayList<RoomPreferences>();
    private final List<Permission> roomAccesses = new ArrayList<Permission>();

    public String getCredential() {
        return credential;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public boolean isAllRoomsAccess() {
        return allRoomsAccess;
    }

    public void setAllRoomsAccess(boolean allRoomsAccess) {
        this.allRoomsAccess = allRoomsAccess;
    }

    public String getAudioOut() {
        return audioOut;
    }

    public void setAudioOut(String audioOut) {
        this.audioOut = audioOut;
    }

    /**
     * @return the preferences of this user in the room, or null.
     */
    public RoomPreferences lookupPreferences(String aRoomUuid) {
        for (RoomPreferences preferences : roomPreferences) {
            // A null room uuid never matches, so the lookup returns null, and addRoomPreferences
            // then appends without replacing anything.
            if (aRoomUuid != null && aRoomUuid.equals(preferences.getRoomUuid())) {
                return preferences;
            }
        }
        return null;
    }

    /**
     * Sets the preferences of this user in their room, in place of those there were.
     */
    public void addRoomPreferences(RoomPreferences thePreferences) {
        // Throws NullPointerException when thePreferences is null, since its room uuid is read
        // first.
        RoomPreferences old = lookupPreferences(thePreferences.getRoomUuid());
        if (old != null) {
            roomPreferences.remove(old);
        }
        // The new entry goes to the end, so replacing an entry moves that room's preferences after
        // the others.
        roomPreferences.add(thePreferences);
    }

    /**
     * @return the permission of this user on the room, or null.
     */
    public Permission lookupRoomAccess(String aRoomUuid) {
        for (Permission permission : roomAccesses) {
            if (aRoomUuid != null && aRoomUuid.equals(permission.getRoomUuid())) {
                return permission;
            }
        }
        return null;
    }

    public void addRoomAccess(Permission aPermission) {
        // Same replace-then-append rule as addRoomPreferences, keyed on the permission's room
        // uuid.
        Permission old = lookupRoomAccess(aPermission.getRoomUuid());
        if (old != null) {
            roomAccesses.remove(old);
        }
        roomAccesses.add(aPermission);
    }
}
