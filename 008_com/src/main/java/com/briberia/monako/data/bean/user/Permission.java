/*
 * Holds whether a user may access one room, as a room uuid and a boolean. Its Javolution XML
 * format maps both fields to the attributes roomUuid and access, and UserContextBean reads and
 * writes permissions as nested elements through it.
 */
package com.briberia.monako.data.bean.user;

import java.io.Serializable;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * Whether a user may access a room.
 */
public class Permission implements Serializable {

    private static final long serialVersionUID = 1L;

    protected static final XMLFormat<Permission> XML_FORMAT = new XMLFormat<Permission>(Permission.class) {
        @Override
        public void read(InputElement xml, Permission permission) throws XMLStreamException {
            permission.setRoomUuid(xml.getAttribute("roomUuid", (String) null));
            // A missing access attribute reads as false, and a missing roomUuid reads as null.
            permission.setAccess(xml.getAttribute("access", false));
        }

        @Override
        public void write(Permission permission, OutputElement xml) throws XMLStreamException {
            xml.setAttribute("roomUuid", permission.getRoomUuid());
            xml.setAttribute("access", permission.isAccess());
        }
    };

    private String roomUuid;
    private boolean access;

    public Permission() {
    }

    public String getRoomUuid() {
        return roomUuid;
    }

    public void setRoomUuid(String roomUuid) {
        this.roomUuid = roomUuid;
    }

    public boolean isAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
