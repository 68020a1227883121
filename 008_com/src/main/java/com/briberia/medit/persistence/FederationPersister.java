package com.briberia.medit.persistence;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.sam.catalog.Entry;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence for a federation of frames. Beans are saved to the collection of the frame their
 * heads belong to, and federation membership is saved for the next session.
 * FederationPersisterManager holds the single instance.
 */
public interface FederationPersister{
    /**
     * Reload the persister and the federation frame names
     */
    public void reload();
    
    /**
     * Clear and reinitialize DAO declared beans to current persistency support
     */
    public void reinitialize();

    /**
     * Adds the given frame to the current federation members.
     * 
     * @param entry the entry of the frame to add
     */
    public boolean addNewFrameToFederation(Entry entry);

    /**
     * Retrieves the frame name to which the given node belongs. Let beans know
     * to which system their resourceNode is connected, which permits to save
     * them on the good collection.
     * 
     * @param resourceNode the resource node
     * @return the frame name of the given node
     */
    public String getFrameName(String resourceNode);

    /**
     * @return the local frame name
     */
    public String getFrameName();
    
    /**
     * @return true if a frame name is local
     */
    public boolean isLocalFrame(String target);
    
    /**
     * Normalize frame name if not empty
     * 
     * @param frameName the frame name to normalize
     * 
     * @return the normalized frame name
     */
    public String normalizeFrameName(String frameName);
    
    /**
     * Retrieve the frame IP associated to the given frame name
     * 
     * @param frameName the frame name
     * 
     * @return the frame IP
     */
    public String getFrameIp(String frameName);
    
    /** the method updates the list of the given Room's heads with the
     *  frame names
     *  
     * @param room the room whose list of heads is to be updated
     */
    public void updateHeadsWithFrameName(RoomBean room);   
    
    /**
     * Save federation frame in order to retrieve it on next session
     */
    public void saveFederation();
    

	/**
	 * Save bean to dao according to room heads frame name.
	 * 
	 * @param bean
	 */
	public void saveBean(final Bean bean) throws PersisterException;
    /**
     * Save the displayZones with only the heads that are connected to the local opened iControl session.
     * @param displayZones
     * @param roomBean
     * @throws PersisterException
     */
    public void saveDisplayZones(final List<FullscreenZoneBean> displayZones, final RoomBean roomBean) throws PersisterException;
    
    /**
     * Save variant separate from saveBean. Failures surface as PersisterException.
     */
    public void tryToSaveBean(Bean bean) throws PersisterException;

    /**
     * Delete variant separate from deleteBean. Failures surface as PersisterException.
     */
    public void tryToDeleteBean(Bean bean) throws PersisterException;

    /**
     * Delete bean given the room heads frames names.
     * @param bean
     */
    public void deleteBean(Bean bean) throws PersisterException;
    
    /**
     * Synchronize layouts removing layouts in dao that aren't in layoutIds given.
     * @param frameName
     * @param layoutIds
     */
    public void synchronizeLayouts(String frameName, Set<Integer> layoutIds) throws PersisterException;
    
    /**
     * save layout bean according to the layout bean visible in the session.
     * @param layout
     * @param oldLayoutIds
     * @throws PersisterException
     */
    public void saveLayoutBeanRemote(Bean layout, Set<Integer> oldLayoutIds) throws PersisterException;

    /**
     * Save layout sheets to their DAOs and update it heads with the name of the frame.
     * @param layout
     * @param oldLayoutSingleHeads
     * @throws PersisterException
     */
    public void saveLayoutBean(Bean layout, Set<Integer> oldLayoutSingleHeads) throws PersisterException;
    
    /***********************************************************************************************
     * Remote persistence level for Layouts/Headset Layouts structure                              *
     ***********************************************************************************************/    
    /**
     * Create a new empty layout on the given frame.
     * @param frameName
     * @param layout
     * @param layoutName
     * @throws PersisterException
     */
    public void createNewEmptyLayout(String frameName, MultiHeadLayoutBean layout, String layoutName) throws PersisterException;
    
    /**
     * get only heads of added on the room.
     * @param room
     * @param frameName
     * @return the heads of the room belonging to the given frame
     */
    public Set<HeadBean> getHeadsOfFrame(RoomBean room, String frameName);
    
    /**
     * Did this frame belongs to a federation? either it has a name or local layouts
     * prevent to be replaced
     * @return false if it's a standalone frame, true otherwise
     */
    public boolean isFederated();
    
    /**
     * Return if the given frame name belongs to a federation.
     */
    public boolean isFederated(String frameName);
    
    /**
     * Return false if this federation is sync with persistency, true otherwise
     */
    public boolean isOffline();
    
    /**
     * Tells if the federation bean has been modified since last time it has been saved
     */
    public boolean isFederationBeanModified();
    
    /**
     * Check exported DB following the frame matching the given frame name. 
     *
     * @param frameName the frame name we want to checked DB
     * @return false if federation informations aren't matching, true otherwise
     */
    public boolean validateDBExport(final String frameName);
    
    /**
     * Replace Frame federation informations in the DB we have connected to.
     * 
     * @param frameName the frame name we have imported
     * @param iControlVersion the iControl version we have imported
     * @param ip the frame IP we have imported
     * @param beans list of beans to be copied into the current iControl session
     * @param beansType correspondence table between bean id and bean type
     * 
     */
    public void doUpdateFederation(
    		final String frameName, 
    		final String iControlVersion, 
    		final String ip, 
    		final List<String> beans, 
    		final Map<String, String> beansType) throws Exception;

    /**
     * Depending on persistence level, true if the cluster structure can be change.
     */
    public boolean isClusterEditable();
}
