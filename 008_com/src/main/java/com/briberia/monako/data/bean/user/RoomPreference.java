/*
 * Holds one user preference in a room as a uid, a value, a type and an editable flag. Its
 * Javolution XML format maps the four fields to attributes of the same names. Equality and hash
 * code use only the uid, which lets RoomPreferences replace a preference by removing its equal
 * before adding the new one.
 */
package com.briberia.monako.data.bean.user;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A preference of a user in a room. Two preferences are equal when they have the same uid.
 */
public class RoomPreference implements Preference, Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    protected static final XMLFormat<RoomPreference> XML_FORMAT = new XMLFormat<RoomPreference>(RoomPreference.class) {
        @Override
        public void read(InputElement xml, RoomPreference preference) throws XMLStreamException {
            preference.setUid(xml.getAttribute("uid", (String) null));
            preference.setValue(xml.getAttribute("value", (String) null));
            preference.setType(xml.getAttribute("type", (String) null));
            // A missing editable attribute reads as false, and a missing string attribute reads as
            // null.
            preference.setEditable(xml.getAttribute("editable", false));
        }

        @Override
        public void write(RoomPreference preference, OutputElement xml) throws XMLStreamException {
            xml.setAttribute("uid", preference.getUid());
            xml.setAttribute("value", preference.getValue());
            xml.setAttribute("type", preference.getType());
            xml.setAttribute("editable", preference.isEditable());
        }
    };

    private String uid;
    private String value;
    private String type;
    private boolean editable;

    public RoomPreference() {
    }

    public RoomPreference(String uid, String value, String type, boolean editable) {
        this.uid = uid;
        this.value = value;
        this.type = type;
        this.editable = editable;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public RoomPreference clone() {
        // Copies the four fields into a new object. The strings are immutable, so sharing them
        // keeps the copy independent of the original.
        return new RoomPreference(uid, value, type, editable);
    }

    @Override
    public boolean equals(Object obj) {
        // An object that is not a RoomPreference, including null, is unequal. Value, type and
        // editable are ignored, so two preferences with uid "a" and different values are equal.
        if (!(obj instanceof RoomPreference)) {
            return false;
        }
        String other = ((RoomPreference) obj).uid;
        return uid == null ? other == null : uid.equals(other);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0, which matches equals, where two null uids are equal.
        return uid == null ? 0 : uid.hashCode();
    }
}
