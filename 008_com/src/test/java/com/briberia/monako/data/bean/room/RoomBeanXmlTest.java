/*
 * Round-trips a room through RoomBeanXmlConverter, with one default preference for fullscreen zone
 * 1, and checks that the parsed room is equal. It also checks head lookup by slot and head number,
 * cloning of rooms and meta rooms, and that malformed XML is refused.
 */
package com.briberia.monako.data.bean.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.briberia.commons.generic.RealCoordinates;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.RoomPreference;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.util.Arrays;

import org.junit.Test;

/**
 * A room bean goes to XML through its converter and back equal, with its default
 * preferences; malformed XML gives XmlParserException.
 */
public class RoomBeanXmlTest
{
    /**
     * JUnit builds a new test instance for each test, so each test gets a converter of its own.
     */
    private final RoomBeanXmlConverter converter = new RoomBeanXmlConverter();

    @Test
    public void roomGoesToXmlAndBack() throws Exception
    {
        RoomBean room = new RoomBean();
        room.setFriendlyName("Control room");
        room.setShortName("CR1");
        RoomPreferences preferences = new RoomPreferences();
        // Builds the preference uid from the bean class and index; the assertion below pins it as
        // "FullscreenZoneBean.1".
        String zoneUid = RoomPreferences.preferenceUidfactory(BeanClassEnum.FULLSCREEN_ZONE, 1);
        preferences.addPreference(new RoomPreference(zoneUid, "zone-uuid", "generic", true));
        room.setDefaultRoomPreferences(preferences);

        // The room is parsed back from the converter's own XML string and must equal the original,
        // preferences included.
        RoomBean back = (RoomBean) converter.parse(converter.toXmlString(room, true));

        assertEquals(room, back);
        assertEquals("FullscreenZoneBean.1", zoneUid);
        assertEquals("zone-uuid", back.getDefaultRoomPreferences().lookupPreference(zoneUid).getValue());
    }

    @Test
    public void headIsFoundByItsNewIdAfterAssignment()
    {
        RoomBean room = new RoomBean();
        HeadBean head = new HeadBean();
        room.addHead(head);
        // A head added without numbers is not found under 7. After slot 3 and head 1 are set, the
        // same head object is found under 7, so the lookup goes by the head's current numbers, not
        // those it had when added.
        assertNull(room.getHead(7));
        head.setSlotNumber(3);
        head.setHeadNumber(1);
        assertSame(head, room.getHead(7));
    }

    @Test
    public void roomCloneCopiesAHeadWithNoName()
    {
        RoomBean room = new RoomBean();
        HeadBean head = new HeadBean();
        // Only position and dimension are set, with no name, and the cloned room's first head must
        // still equal the original.
        head.setPosition(new RealCoordinates(0, 0));
        head.setDimension(new RealCoordinates(1920, 1080));
        room.addHead(head);
        assertEquals(head, room.clone().getHeads().get(0));
    }

    @Test
    public void metaRoomCloneKeepsItsRoomInfos()
    {
        MetaRoomBean room = new MetaRoomBean();
        // An empty anonymous RoomInfo is enough, since the test checks only that the clone's room
        // list holds this same object.
        RoomInfo info = new RoomInfo() {
        };
        room.addRoom(info);
        assertEquals(Arrays.asList(info), ((MetaRoom) room.clone()).getRooms());
    }

    @Test(expected = XmlParserException.class)
    public void malformedXmlIsRefused() throws Exception
    {
        // The heads element is never closed, so parsing must end in XmlParserException.
        converter.parse("<room friendlyName='x'><heads>");
    }
}
