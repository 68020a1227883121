/*
 * Runs the server DAOs against a fresh PostgreSQL database named dao_frame on the local server.
 * beanLifeCycle takes a room through create, lookup by path, update, lookup by name, a
 * where-clause query and delete, while a listener bound to its uuid records each bean it is sent.
 * waitFor polls because these notifications arrive later than the calls that cause them.
 * rulesOfTheStore checks that a duplicate name is refused and that a missing uuid is not found. It
 * also checks that deleting a stream source removes the program placed under the source's uuid and
 * that program's stream, while a program under another path stays.
 */
package com.briberia.monako.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.monako.dao.constraints.DataConstraintErrorEnum;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Beans on a frame: server DAOs over PostgreSQL.
 */
public class FrameBeanDAOTest {

    @BeforeClass
    public static void database() throws Exception {
        StoreTestSupport.usePostgres("dao_frame");
    }

    /**
     * Every room shares the path /rooms, so getUUID by path finds it and two rooms with the same
     * name collide.
     */
    private static RoomBean room(String name) {
        RoomBean room = new RoomBean();
        room.setFriendlyName(name);
        room.setPath("/rooms");
        return room;
    }

    /** Create, read by uuid and by path, update, find by a where clause, list, delete; a bean listener hears each change. */
    @Test
    public void beanLifeCycle() throws Exception {
        BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        String uuid = dao.create(room("Studio A")).getUUID();
        assertEquals(uuid, dao.getUUID("/rooms", "Studio A"));
        final List<Bean> heard = new Vector<Bean>();
        dao.bindListener(uuid, new BeanListener() {
            public void update(Bean newBean) {
                heard.add(newBean);
            }
        });
        RoomBean read = dao.retrieve(uuid);
        // The server DAO starts a new bean at version 1, and the update raises it to 2.
        assertEquals(1, read.getVersion());
        read.setFriendlyName("Studio B");
        dao.update(read);
        assertEquals(2, dao.retrieve(uuid).getVersion());
        assertEquals(uuid, dao.getUUIDForFriendlyName("Studio B"));
        // The argument is an SQL where clause, with the name in single quotes.
        RoomBean[] found = dao.executeSqlQuery("friendlyName = 'Studio B'");
        assertEquals(uuid, found[0].getUUID());
        // The listener must hear the renamed bean before the delete.
        waitFor(heard, "Studio B");
        dao.delete(uuid);
        assertFalse(Arrays.asList(dao.listUUID()).contains(uuid));
        // On delete the listener is handed null, so the last entry heard must be null.
        waitFor(heard, null);
    }

    /** The frame's listeners hear the changes through the database's change log, a little later. */
    private static void waitFor(List<Bean> heard, String name) throws InterruptedException {
        Bean last = null;
        // Polls up to 50 times at 200 ms, about 10 s in all, and looks only at the latest entry.
        for (int i = 0; i < 50; i++) {
            last = heard.get(heard.size() - 1);
            // A null name waits for a null entry, which a delete sends; any other name waits for a
            // bean with that friendly name.
            if (name == null ? last == null : last != null && name.equals(last.getFriendlyName())) {
                return;
            }
            Thread.sleep(200);
        }
        fail("heard " + heard);
    }

    /** A duplicate name is refused, a stream source takes its programs and streams along, a missing uuid is not found. */
    @Test
    public void rulesOfTheStore() throws Exception {
        BeanDAO<RoomBean> rooms = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
        rooms.create(room("Control"));
        try {
            // The same name under the same path must fail with a DUPLICATE error.
            rooms.create(room("Control"));
            fail("duplicate name accepted");
        } catch (DataConstraintException e) {
            assertEquals(DataConstraintErrorEnum.DUPLICATE, e.getError());
        }
        try {
            rooms.retrieve("no-such-uuid");
            fail("missing bean found");
        } catch (NotFoundException e) {
            // expected
        }

        BeanDAO<StreamSourceBean> sources = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
        BeanDAO<ProgramBean> programs = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROGRAM_BEAN);
        BeanDAO<ElementaryStreamBean> streams = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ELEMENTARY_STREAM_BEAN);
        StreamSourceBean source = new StreamSourceBean();
        source.setFriendlyName("Source 1");
        String sourceUuid = sources.create(source).getUUID();
        ProgramBean program = new ProgramBean();
        program.setFriendlyName("P1");
        // Setting a program's path to "/" plus the source's uuid places it under that source; the
        // stream is placed under the program the same way.
        program.setPath("/" + sourceUuid);
        String programUuid = programs.create(program).getUUID();
        ElementaryStreamBean stream = new ElementaryStreamBean();
        stream.setFriendlyName("ES1");
        stream.setPath("/" + programUuid);
        streams.create(stream);
        ProgramBean other = new ProgramBean();
        other.setFriendlyName("P2");
        // P2 lives under another path, so it is not tied to the source.
        other.setPath("/elsewhere");
        programs.create(other);

        // Deleting the source also removes P1 and its stream, so only P2 is left.
        sources.delete(sourceUuid);
        assertEquals(1, programs.getAllBeans().size());
        assertEquals("P2", programs.getAllBeans().get(0).getFriendlyName());
        assertTrue(streams.getAllBeans().isEmpty());
    }
}
