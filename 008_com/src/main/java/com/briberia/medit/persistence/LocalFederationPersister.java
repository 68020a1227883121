/*
 * Implements FederationPersister for a standalone database. The federation-level calls return
 * constant answers or do nothing, and the bean-level calls write or delete directly through
 * DAOUtils. Frame identity comes from system properties: getFrameName normalizes the system-name
 * property, isLocalFrame compares a normalized target against it, and getFrameIp and
 * getHeadsOfFrame answer only for local frames. Nothing is cached here; reload and reinitialize
 * both clear the DAO factory's cache.
 */
package com.briberia.medit.persistence;

import com.briberia.medit.persistence.dao.DAOUtils;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.sam.catalog.Entry;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The federation persister of the editor's own database: one frame, not federated, not connected
 * to any frame (offline). Every bean is saved to and deleted from the local database; the frame
 * name is the system name of this machine (com.briberia.executive.systemname), and its address
 * com.briberia.executive.machine.inetaddress.
 */
public class LocalFederationPersister implements FederationPersister {

    private static final Logger logger = Logger.getLogger(LocalFederationPersister.class);

    public void reload() {
        reinitialize();
    }

    public void reinitialize() {
        // Clears the shared DAO cache so that later reads go back to the database.
        DAOManager.getFactory().clearDAOCache();
    }

    /** A single-frame database takes no other frame. */
    public boolean addNewFrameToFederation(Entry entry) {
        return false;
    }

    public String getFrameName(String resourceNode) {
        // The resource node is ignored because every node belongs to the single local frame.
        return getFrameName();
    }

    public String getFrameName() {
        return normalizeFrameName(System.getProperty("com.briberia.executive.systemname"));
    }

    public boolean isLocalFrame(String target) {
        String name = normalizeFrameName(target);
        // A null, empty or blank target counts as local, as does one equal to the system name
        // after trimming. For example, " host1 " is local when the property is "host1".
        return name.length() == 0 || name.equals(getFrameName());
    }

    public String normalizeFrameName(String frameName) {
        // Maps null to the empty string and trims whitespace, so callers can compare names without
        // null checks.
        return frameName == null ? "" : frameName.trim();
    }

    public String getFrameIp(String frameName) {
        // Returns null for any frame that is not local. For the local frame it returns the address
        // property, which is itself null when unset.
        return isLocalFrame(frameName) ? System.getProperty("com.briberia.executive.machine.inetaddress") : null;
    }

    public void updateHeadsWithFrameName(RoomBean room) {
        // Stamps every head of the room with the local frame name, overwriting the name it had.
        for (HeadBean head : room.getHeads()) {
            head.setFrameName(getFrameName());
        }
    }

    public void saveFederation() {
    }

    public void saveBean(Bean bean) throws PersisterException {
        DAOUtils.writeBean(bean);
    }

    public void saveDisplayZones(List<FullscreenZoneBean> displayZones, RoomBean roomBean) throws PersisterException {
        // The room argument is not used and each zone is written separately. If one write throws,
        // the loop stops with the earlier zones already saved.
        for (FullscreenZoneBean zone : displayZones) {
            DAOUtils.writeBean(zone);
        }
    }

    public void tryToSaveBean(Bean bean) throws PersisterException {
        // Identical to saveBean in this persister.
        DAOUtils.writeBean(bean);
    }

    public void tryToDeleteBean(Bean bean) throws PersisterException {
        DAOUtils.delete(bean);
    }

    public void deleteBean(Bean bean) throws PersisterException {
        DAOUtils.delete(bean);
    }

    /** All layouts of the one frame are in the local database already. */
    public void synchronizeLayouts(String frameName, Set<Integer> layoutIds) throws PersisterException {
    }

    public void saveLayoutBeanRemote(Bean layout, Set<Integer> oldLayoutIds) throws PersisterException {
        // The old layout ids are ignored; the layout is written locally like any other bean.
        DAOUtils.writeBean(layout);
    }

    public void saveLayoutBean(Bean layout, Set<Integer> oldLayoutSingleHeads) throws PersisterException {
        DAOUtils.writeBean(layout);
    }

    public void createNewEmptyLayout(String frameName, MultiHeadLayoutBean layout, String layoutName) throws PersisterException {
        // The name is set on the bean before the write so that it is stored with it; frameName is
        // not used.
        layout.setFriendlyName(layoutName);
        DAOUtils.writeBean(layout);
    }

    public Set<HeadBean> getHeadsOfFrame(RoomBean room, String frameName) {
        // Always returns a new set. It holds the room's heads when the frame is local (a null or
        // blank name counts as local) and is empty otherwise.
        Set<HeadBean> heads = new HashSet<HeadBean>();
        if (isLocalFrame(frameName)) {
            heads.addAll(room.getHeads());
        }
        return heads;
    }

    public boolean isFederated() {
        return false;
    }

    public boolean isFederated(String frameName) {
        return false;
    }

    public boolean isOffline() {
        return true;
    }

    public boolean isFederationBeanModified() {
        return false;
    }

    /** A database without federation information matches any frame. */
    public boolean validateDBExport(String frameName) {
        return true;
    }

    public void doUpdateFederation(String frameName, String iControlVersion, String ip, List<String> beans,
            Map<String, String> beansType) throws Exception {
        // Only logs; the bean list and type map are never read.
        logger.info("not federated: no federation information to replace for " + frameName + " (" + ip + ")");
    }

    public boolean isClusterEditable() {
        return false;
    }
}
