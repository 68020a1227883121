/*
 * Manages the layouts, fullscreen layouts and messages of the rooms on a vroom server, exposed as
 * a JMX MBean that also sends notifications. Most requests first resolve a room through the Vroom
 * instance and read bean metadata through DAOs. They then start one thread per assigned layer
 * head, call that head's HeadProxyMBean, and join every thread before returning. After a room-wide
 * load, the new current layout URL is sent to the LayoutManagerMBean of each federated frame,
 * whose saveCurrentLayoutUrl stores it in the room bean and broadcasts a notification. An
 * in-memory map holds the headless layout active in each fullscreen zone; showFullscreen writes it
 * and hideFullscreen clears it.
 */
package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.data.LayoutNode;
import com.briberia.adapter.vroom.message.Message;
import com.briberia.adapter.vroom.message.Result;
import com.briberia.adapter.vroom.message.ThrowableResult;
import com.briberia.adapter.vroom.proxy.FullscreenZoneInfo;
import com.briberia.adapter.vroom.proxy.FullscreenZoneInfo.NonOverlappingException;
import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapter.vroom.server.VroomFactory;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DaoUrlEncoder;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanHelper;
import com.briberia.monako.data.bean.channel.ChannelBean;
import com.briberia.monako.data.bean.channel.ChannelItemBean;
import com.briberia.monako.data.bean.channel.LevelBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.HeadBean.LayerHead;
import com.briberia.monako.data.bean.layout.HeadLessLayoutBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.room.FullscreenZoneBean;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.data.bean.user.RoomPreferences;

import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LayoutManager extends NotificationBroadcasterSupport implements LayoutManagerMBean {

    /**
     * General class logger; load timings go to the separate named logger below.
     */
    private static final Log log = LogFactory.getLog(LayoutManager.class);
    
    /**
     * Named logger "LoadLayoutPerformance" that gets one info line per finished load request with
     * its elapsed milliseconds, so timing output can be routed apart from the class log.
     */
    private static final Log loadLayoutPerformanceLogger = LogFactory.getLog("LoadLayoutPerformance");

    /** the path separator */
    private static final String PATH_SEPARATOR = "/";

    /**
     * Optional prefix on a color value; setVideoBorderColor strips it before matching, so
     * "data:,#00ff00" is handled as "#00ff00".
     */
    private static final String STATIC_DATA_PREFIX = "data:,"; 

    /**
     * Three comma-separated groups of one to three digits, with whitespace allowed after each
     * comma and at the end; it is applied with matches(), so the whole string must fit. "255, 0,0"
     * gives groups 255, 0 and 0, and "300,0,0" also matches but is rejected later by Color.
     */
    private static final Pattern RGB_COLOR_PATTERN = Pattern.compile("(\\d{1,3}+),\\s*(\\d{1,3}+),\\s*(\\d{1,3}+)\\s*");
    /**
     * A '#' followed by exactly six hex digits, such as "#ff0000"; because matches() is used,
     * three-digit forms and trailing text do not match.
     */
    private static final Pattern JS_COLOR_PATTERN = Pattern.compile("#([a-fA-F0-9]{6})");


    /** the vroom server that should be managed by this manager. */
    private Vroom vroom;

    /** the single allowed instance of this manager. */
    private static LayoutManagerMBean fINSTANCE;

    /**
     * DAOs looked up once in the constructor; a field stays null if its lookup failed there.
     */
    private BeanDAO<MultiHeadLayoutBean> daoLayout;
    private BeanDAO<RoomBean> daoRoom;
    private BeanDAO<FullscreenZoneBean> daoFullscreenZone;
    private BeanDAO<HeadLessLayoutBean> daoHeadlessLayout;

    /** Mapping that tells which fullscreen layout is active in which fullscreen area. */
    private Map<String, URL> activeFullScreenLayouts = new HashMap<String,URL>();

    /**
     * Private, so instances come only from getInstance. DAO lookup failures are logged, not
     * thrown, and the corresponding DAO fields are left null.
     */
    private LayoutManager(Vroom vroom) {
        this.vroom = vroom;

        try {
            daoRoom = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
            daoLayout = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);
            daoFullscreenZone = DAOManager.getFactory()
                .getBeanDAO(BeanClassEnum.FULLSCREEN_ZONE);
            daoHeadlessLayout = DAOManager.getFactory()
                .getBeanDAO(BeanClassEnum.HEADLESS_LAYOUT);
        } catch (DAOException ex) {
            log.error("cannot retrieve a dao", ex);
        } catch (DAOManagerException ex) {
            log.error("cannot retrieve a dao", ex);
        }
    }

    /**
     * Creates the instance lazily on the first call, bound to the vroom manager that VroomFactory
     * returns at that moment; synchronized so that concurrent first callers all get the same
     * instance.
     */
    public synchronized static LayoutManagerMBean getInstance() {
        if (fINSTANCE == null) {
            fINSTANCE = new LayoutManager(VroomFactory.getInstance().getVroomManager());
        }

        return fINSTANCE;
    }

    /**
     * Builds a folder tree of every layout bean. The root is named after the LAYOUT bean class,
     * each path element becomes a folder node that is found or created under the current node, and
     * the layout itself becomes a leaf that carries its UUID and description. Returns null if the
     * DAO cannot be obtained, and otherwise returns the tree built so far even when a DAO call
     * fails.
     */
    public static LayoutNode retrieveLayoutDescriptors() {
        BeanDAO<MultiHeadLayoutBean> layoutDao;
        LayoutNode rootNode = null;

        try {
        	layoutDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LAYOUT);

            rootNode = new LayoutNode(BeanClassEnum.LAYOUT.getName(), null, null);

            List<DAOEntityInfo> layoutBeanInfos = layoutDao.getAllXmlBeanMetaInfo();

            for (DAOEntityInfo layoutInfo : layoutBeanInfos) {

                LayoutNode newNode = new LayoutNode(layoutInfo.getFriendlyName(), layoutInfo.getUuid(),
                        layoutInfo.getDescription());

                // Each element descends one folder level; an empty array puts the layout directly
                // under the root.
                String[] pathElements = BeanHelper.convertPath(layoutInfo.getPath());

                LayoutNode folder, current = rootNode;

                for (String pathElement : pathElements) {
                    folder = current.getFolderChild(pathElement);

                    // The existing folder is looked up before a new one is created, so layouts
                    // with the same path share one folder node instead of getting duplicate
                    // siblings.
                    if (folder == null) {
                        folder = new LayoutNode(pathElement);
                        current.addChild(folder);
                    }

                    current = folder;
                }

                current.addChild(newNode);
            }
        } catch (DAOException ex) {
            log.error("retrieveLayoutDescriptors - Problem accessing our DAOs.", ex);
        } catch (DAOManagerException ex) {
        	log.error("retrieveLayoutDescriptors - Cannot retrieve the DAOManager.", ex);
		}

        return rootNode;
    }

    //--------------------------------------- Common ----------------------------------

	public void loadLayoutByName(String layoutName, String roomUuid) throws VroomException {
		// Turns a "path/name" string into a layout URL, then runs the room-wide load with its
		// external form.
		URL layoutUrl = extractLayoutUrl(layoutName);
		loadLayout(layoutUrl.toExternalForm(), roomUuid);
	}

	/**
	 * Per-head variant: the name is resolved the same way, then the layout is loaded only on the
	 * head with headId in frameName.
	 */
	public void loadLayoutByName(String layoutName, String roomUuid, int headId, String frameName ) throws VroomException {
		URL layoutUrl = extractLayoutUrl(layoutName);
		loadLayout(layoutUrl.toExternalForm(), roomUuid, headId, frameName);
	}

	/**
	 * Splits layoutName at its last '/', looks up the matching layout UUIDs and encodes the first
	 * one as a DAO URL. "lobby/day" gives path "/lobby" and name "day"; "day" and "/day" both give
	 * "/" and "day"; with a trailing slash, as in "lobby/", the whole string "lobby/" is the name
	 * under "/". NotFoundException becomes VroomException code 1 and other DAO errors become code
	 * 0. When several layouts match, a warning is logged and the first UUID is used.
	 */
	private URL extractLayoutUrl(String layoutName) throws VroomException {
		String friendlyName; 
		String path;

		// extract friendly name and path
		
		int i = layoutName.lastIndexOf(PATH_SEPARATOR);
		if (i == -1 || (i+1) == layoutName.length()) {
			path = PATH_SEPARATOR;
			friendlyName = layoutName;
		} else {
			path = layoutName.substring(0, i);
			if (!path.startsWith(PATH_SEPARATOR)) {
				path = PATH_SEPARATOR + path;
			}
			friendlyName = layoutName.substring(i + 1);
		}

        // clear the DAO cache before looking up the layout UUID
        
		String[] uuids ;
		try {
			// The DAO cache is cleared so the UUID lookup does not depend on cached entries; if
			// clearing fails, only a warning is logged and the lookup still runs.
			daoLayout.clearDAOCache();
        } catch (Exception e) {
            log.warn("Could not clear current session : " + e.getMessage());
        }
        
		try {
			uuids = daoLayout.getUUIDs(path, friendlyName);
		} catch (NotFoundException e) {
			throw new VroomException("not found", e, 1);
		} catch (DAOException e) {
			throw new VroomException("internal error - dao", e, 0);
		}

		if (uuids.length > 1) {
			log.warn("More than one layout with same path/name: " + layoutName);
		}
        
		java.net.URL layoutUrl;
    	try {
            layoutUrl = DaoUrlEncoder.getInstance().encodeBeanUrl(BeanClassEnum.LAYOUT, uuids[0]);
		} catch (MalformedURLException e) {
			throw new VroomException("internal error - daoUrlEncoder", e, 0);
		}
		
		return layoutUrl;
	}

    //-------------------------------------- Layouts ----------------------------------

    public void loadLayout(String layoutUrl, String roomUuid) throws VroomException {
    	if (   log.isDebugEnabled() )
    		log.debug("Load layout " + layoutUrl + " in room " + roomUuid);
    	
		// Start time for the elapsed milliseconds reported at the end.
		long s = System.currentTimeMillis();
        Room room = vroom.getRoom(roomUuid);
        // The mapping check runs before the null-room check. A layout not stored under "/" +
        // roomUuid therefore fails first, even for an unknown room. The returned metadata supplies
        // the friendly name for the timing log.
        DAOEntityInfo layoutInfo = checkLayoutMapping(layoutUrl, roomUuid);

        if(room == null) {
            throw new VroomException(1);
        }

		Map<String, String> frameIps = FederationServer.getInstance().getIps();
		for (String name : frameIps.keySet()) {
			FederationServer.getInstance().getRemoteLayoutManagerMBean(name);
		}
		
		// Broadcast LOADING_LAYOUT_NOTIFICATION on fullFrame
		String roomUUID = roomUuid; 
		// Listeners get "loadingLayout" before any head starts loading.
		broadcastLoadingLayout(roomUUID, layoutUrl);
		
		List<Thread> loadThreads = new ArrayList<Thread>();
		
		// These hold the last assigned layer head in iteration order, and that head is later asked
		// for the resulting current layout. If no layer head is assigned, that later lookup uses
		// -1 and an empty frame name.
		int lastHeadId = -1;
		String lastFrameName = ""; 
		
		for(HeadBean head : room.getHeads()) {
			for (LayerHead layerHead : head.listLayerHeads()) {
				if (layerHead.isAssigned()) {
					final String currentFrameName = layerHead.getFrameName();
					final int currentSlotNumber = layerHead.getSlotNumber();
					final int currentHeadNumber = layerHead.getHeadNumber();
					// Head ID derived from this layer head's slot and head numbers; it is used
					// only in the thread name and in the last-head tracking.
					final int currentHeadId = HeadBean.getHeadID(currentSlotNumber, currentHeadNumber);
					
					// remember the last assigned head
					lastHeadId = currentHeadId;
					lastFrameName = currentFrameName; 
					
					// One thread per assigned layer head, so all heads load in parallel. The
					// values are copied into final locals because an anonymous class can only read
					// final locals from the enclosing method.
					Thread thread = new Thread("Load "+ layoutUrl + " on head "+currentHeadId+ " on frame: "+ currentFrameName + " thread" ) { 
						@Override
						public void run() {
							dispatchLoadLayout(currentFrameName , currentSlotNumber, currentHeadNumber, layoutUrl);
						}
					};

					thread.start();
					
					loadThreads.add(thread);
				}
			}
		}
		
		// Now wait for all these to complete before we return anything...
		for (Thread t : loadThreads) {
			try {
				// Joining every thread means the method returns only after each head's load call
				// has returned or failed. An interrupt during a join is ignored, and the remaining
				// threads are still joined.
				t.join();
			} catch (InterruptedException ex) {
			}
		}
		
		// XXX: simply use the current layout of the last head since the URL is expected to be the 
		// same on all heads and should become the new current layout
		String currentLayoutUrl = layoutUrl;
		// The requested URL is kept as the fallback when this head has no connection or proxy or
		// its query throws. The resulting value is then sent to every frame through
		// dispatchCurrentLayoutUrlChange.
		HeadConnection connection = vroom.getHeadConnection(lastHeadId, lastFrameName);
		if (connection != null) {
			HeadProxyMBean headProxy = connection.getHeadProxyMBean();
			if (headProxy != null) {
				try {
					currentLayoutUrl = headProxy.getCurrentLayout();
				} catch (Exception e) {
					log.error("failed to get current layout on headID: " + lastHeadId + " of frame: "+ lastFrameName, e);
				}
			} else {
				log.error("failed to reach head: " + lastHeadId + " of frame: "+ lastFrameName);
			}
		} else {
			log.warn("Skipping head " + lastHeadId + " on frame: "+ lastFrameName + " since the HeadsManager does not have a connection to it.");
		}
		
		// Notify all frames of the new current layout Url
		dispatchCurrentLayoutUrlChange(roomUuid, currentLayoutUrl);
		
		// Logged only when no exception was thrown earlier in the method.
		loadLayoutPerformanceLogger.info("Requested load layout " + layoutInfo.getFriendlyName() 
			+ " in room " + room.getFriendlyName() + " in " + (System.currentTimeMillis() - s) + " ms.");
	}
    
    /**
     * Per-head load. It defaults frameName to the local frame, finds the first room head whose
     * frame name and head ID both match, and loads the layout on that head's assigned layer heads
     * in parallel threads that are joined before it returns. Unlike the room-wide load, it sends
     * no loadingLayout notification and does not update the room's current layout URL. When no
     * head matches, only a warning is logged.
     */
    public void loadLayout(String layoutUrl, String roomUuid, int headId, String frameName) throws VroomException {
    	if (log.isDebugEnabled())
    		log.debug("Load layout " + layoutUrl + " in room " + roomUuid+ " frame="+ frameName+ " headId="+ headId);
    	
		long s = System.currentTimeMillis();
        Room room = vroom.getRoom(roomUuid);
        DAOEntityInfo layoutInfo = checkLayoutMapping(layoutUrl, roomUuid);

        // Fail if can't find room
        if(room == null) {
            throw new VroomException(1);
        }
        
        // Default to the local frame
        if (frameName == null)
        	frameName = NativeInfo.getFrameName();
        
        boolean matchFound = false;
		for(HeadBean currentHead : room.getHeads()) {
			// StringUtils.equals treats two nulls as equal. The break after the first match means
			// at most one head is served.
			if ( StringUtils.equals(currentHead.getFrameName(), frameName) && currentHead.getHeadID() == headId) {         			
				matchFound = true;
				
				List<Thread> loadThreads = new ArrayList<Thread>();
		          
				for (LayerHead layerHead : currentHead.listLayerHeads()) {
					if (layerHead.isAssigned()) {
						final String currentFrameName = layerHead.getFrameName();
						final int currentSlotNumber = layerHead.getSlotNumber();
						final int currentHeadNumber = layerHead.getHeadNumber();
						final int currentHeadId = HeadBean.getHeadID(currentSlotNumber, currentHeadNumber);
						Thread thread = new Thread("Load "+ layoutUrl + " on head "+currentHeadId+ " on frame: "+ currentFrameName + " thread" ) { 
							@Override
							public void run() {
								dispatchLoadLayout(currentFrameName , currentSlotNumber, currentHeadNumber, layoutUrl);
							}
						};
			
						thread.start();
					
						loadThreads.add(thread);
					}
				}
				
				// Now wait for all these to complete before we return anything
		        for (Thread thread : loadThreads) {
		        	try {
		        		thread.join();
		        	} catch (InterruptedException ex) {
		        	}
		        }
		        
				// Timing is logged only when a matching head was found.
				loadLayoutPerformanceLogger.info("Requested load layout " + layoutInfo.getFriendlyName() 
						+ " in room " + room.getFriendlyName() + " for head ID " + headId + " in " + (System.currentTimeMillis() - s) + " ms.");

				break; 
			}
		}
		
		if ( !matchFound )
			log.warn("Head ID: "+headId+" of frame: "+frameName +" is not part of room with UUID: " + roomUuid);
	}
    
    // Dispatch Load Layout to a single head
    private void dispatchLoadLayout(final String frameName, final int slotNumber, final int headNumber, final String layoutUrl) {
    	
    	// Converts slot and head numbers into the head ID used to look up the connection.
    	final int currentHeadId = HeadBean.getHeadID(slotNumber, headNumber);
    	
    	dispatchLoadLayout(frameName, currentHeadId, layoutUrl);
    }
    
    /**
     * Sends one load request to one head. Every failure is logged and swallowed: no connection, no
     * proxy, or an exception from loadHeadLayout. This way one head cannot stop the parallel loads
     * on the others.
     */
    private void dispatchLoadLayout(final String frameName, final Integer headId, final String layoutUrl) {
    	if(log.isDebugEnabled())
    		log.debug("dispatchLoadLayout frameName=" + frameName + " headId=" + headId + " layoutUrl=" + layoutUrl);
    	
    	HeadConnection con = vroom.getHeadConnection(headId, frameName);
        if (con != null) {
	      	HeadProxyMBean proxy = con.getHeadProxyMBean();
	
	        if (proxy != null) {
	            try {
	                proxy.loadHeadLayout(layoutUrl);
	            } catch (Exception e) {
	                log.error("failed to load layout: " + layoutUrl + " on headID: " + headId + " on frame: "+ frameName, e);
	            }
	        } else {
	            log.error("failed to reach head: " + headId + " on frame: "+ frameName);
	        }
        } else {
            log.warn("Skipping head " + headId + " on frame: "+ frameName + " since the HeadsManager does not have a connection to it.");
        }

    }
    
    // Notify all frames of current layout Url
    private void dispatchCurrentLayoutUrlChange(String roomUUID, String newLayoutUrl) {
		// Sends the new URL to the LayoutManagerMBean of each frame name in
		// FederationServer.getIps(), one frame after another. A null MBean or an exception is
		// logged, and the loop continues with the next frame.
		Map<String, String> frameIps = FederationServer.getInstance().getIps();
		for (String name : frameIps.keySet()) {
			LayoutManagerMBean mbean = FederationServer.getInstance().getRemoteLayoutManagerMBean(name);
			if (mbean != null) {

				try {
					mbean.saveCurrentLayoutUrl(roomUUID, newLayoutUrl);
				} catch (Exception e) {
					log.error("Failed to save current layout change to " + name + " : Exception while saving", e);
				}
			} else {
				log.error("Failed to save current layout change to " + name + " : FederationServer returned a null LayoutManagerMBean");
			}
		}
    }

    /* (non-Javadoc)
     * @see com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean#saveCurrentLayoutUrl(java.lang.String, java.lang.String)
     */
    
    public void saveCurrentLayoutUrl(String roomUUID, String layoutUrl) {
		// Save current room URL
		Room room = vroom.getRoom(roomUUID);
		// Target of dispatchCurrentLayoutUrlChange on each frame. The room bean is written through
		// daoRoom only when the URL actually changed, but layoutNameChanged is broadcast either
		// way. An unknown room is logged and ignored.
		if(room != null) {
			String currentLayoutUrl = room.getCurrentLayoutUrl();
			if (!StringUtils.equals(currentLayoutUrl, layoutUrl) ) {
				room.setCurrentLayoutUrl(layoutUrl);
		
                try {
                    // The cast requires vroom to return a RoomBean. If the cast or the update
                    // fails, the error is caught and logged, and the in-memory room keeps the new
                    // URL set just above.
                    this.daoRoom.update((RoomBean)room);
                } catch (Exception e) {
                    log.error("cannot update currentLayoutUrl in bean", e);
                }
            }

            // Broadcast Notification on changed layout Url
            broadcastCurrentLayoutNameChanged(roomUUID, layoutUrl);
            
		} else {
			log.error("Room bean not found, could not save current layout. BeanUUID: " + roomUUID + " LayoutUrl: " + layoutUrl);
		}
	}
    
    /**
     * Decodes the layout UUID from its URL and requires the layout's stored path to equal "/" +
     * roomUuid. For room "r1", a layout at "/r1" passes, while one at "/r2" throws VroomException
     * code 1. Not-found, DAO and malformed-URL errors are all rethrown as VroomException. The
     * metadata is returned so callers can log its friendly name.
     */
    private DAOEntityInfo checkLayoutMapping(String layoutUrl, String roomUuid) throws VroomException {
        try {
            String uuid = DaoUrlEncoder.getInstance().decodeUuid(new URL(layoutUrl));
            DAOEntityInfo beanInfo = daoLayout.getXmlBeanMetaInfo(uuid);
            String roomPath = PATH_SEPARATOR + roomUuid;
            if(!roomPath.equals(beanInfo.getPath())) {
                throw new VroomException("checkLayoutMapping - The specified layout '" + layoutUrl
                    + "' is not associated with the specified room '" + roomUuid + "'.", 1);
            }
            return beanInfo;
        } catch (NotFoundException e) {
            throw new VroomException("Layout not found '" + layoutUrl + "'", e);
        } catch (DAOException e) {
            throw new VroomException("Cannot get layout '" + layoutUrl + "'", e);
        } catch (MalformedURLException e) {
            throw new VroomException("Cannot get layout '" + layoutUrl + "'", e);
        }
    }

    /**
     * Sets the current URL on the in-memory room and broadcasts layoutNameChanged; unlike
     * saveCurrentLayoutUrl, it makes no DAO update.
     */
    public synchronized void saveLayout(String layoutUrl, String roomUuid) {
        Room room = vroom.getRoom(roomUuid);
        room.setCurrentLayoutUrl(layoutUrl);

        // Broadcast Notification on changed layout Url
        broadcastCurrentLayoutNameChanged(roomUuid, layoutUrl);
    }
    
    public String retreiveLayout(String layoutUrl) {
    	return null;
    }

    /**
     * Lists the layouts stored under "/" + roomUuid as qualified names. A separator is added to
     * the path when missing, then the friendly name follows, so path "/r1" and name "Day" give
     * "/r1/Day". NotFoundException returns an empty array without logging; other DAO errors are
     * logged first.
     */
    public String[] getLayoutList(String roomUuid) {
        try {
            // get root layout entries
            String roomPath = PATH_SEPARATOR + roomUuid;
            String[] layoutUUIDs = daoLayout.getUUIDs(roomPath);
            String[] list = new String[layoutUUIDs.length];
            for(int i=0; i<list.length; i++) {
                DAOEntityInfo layoutInfo = daoLayout.getXmlBeanMetaInfo(layoutUUIDs[i]);
                String path = layoutInfo.getPath();
                if (!path.endsWith(PATH_SEPARATOR)) {
                    path = path + PATH_SEPARATOR;
                }
                list[i] = path + layoutInfo.getFriendlyName();
            }
            return list;
        } catch (DAOException e) {
            log.error("Cannot get layout list", e);
        } catch (NotFoundException e) {
            // fall through...
        }
        
        return new String[0];
    }

    /**
     * Lists every headless layout as "zoneName/layoutName". A layout's path is "/" + its zone
     * UUID, so substring(1) recovers the UUID, and layouts whose zone is missing are skipped.
     * Arrays.copyOf trims the array to the filled count, so three layouts with one missing zone
     * give a two-element array.
     */
    public String[] getFullScreenLayoutList() {
        try {
            List<DAOEntityInfo> layouts = daoHeadlessLayout.getAllXmlBeanMetaInfo();
            String[] list = new String[layouts.size()];
            int i = 0;
            for (DAOEntityInfo daoEntityInfo : layouts) {
                String zoneUUID = daoEntityInfo.getPath().substring(1);
                try {
                    String zoneName = daoFullscreenZone.getXmlBeanMetaInfo(zoneUUID).getFriendlyName();
                    list[i++] = zoneName + PATH_SEPARATOR + daoEntityInfo.getFriendlyName();
                } catch (NotFoundException e) {
                    // Ignore this fullscreenZone.
                }
            }
            
            return Arrays.copyOf(list, i);
        } catch (DAOException e) {
            log.error("Cannot get layout list", e);
        } 
        
        return new String[0];
    }

    /**
     * Lists the headless layouts stored under "/" + zoneUUID, each as "zoneName/layoutName". Any
     * exception, including an unknown zone, is logged and returns an empty array, and entries
     * already built are dropped.
     */
    public String[] getFullScreenLayoutListFromZone(String zoneUUID) {
        try {

            String zoneName = daoFullscreenZone.getXmlBeanMetaInfo(zoneUUID).getFriendlyName();
            
            String[] uuids = daoHeadlessLayout.getUUIDs(PATH_SEPARATOR + zoneUUID);
            String[] list = new String[uuids.length];
            for(int i=0; i<list.length; i++) {
            	DAOEntityInfo daoEntityInfo = daoHeadlessLayout.getXmlBeanMetaInfo(uuids[i]);
            	String fullZoneName = daoEntityInfo.getPath().substring(1);

                // This lookup throws NotFoundException when the layout's zone bean is missing, and
                // the catch below then turns the whole call into an empty result.
                daoFullscreenZone.getXmlBeanMetaInfo(fullZoneName);

                list[i] = zoneName + PATH_SEPARATOR + daoEntityInfo.getFriendlyName();
            }
            return list;
        } catch (Exception e) {
            log.error("Cannot get layout list", e);
        } 
        
        return new String[0];
    }

    /**
     * Collects "zoneName/layoutName" for every zone stored under "/" + roomUUID. If the zones
     * cannot be listed, it returns an empty array. A zone whose metadata or layouts cannot be read
     * is skipped without logging, and entries added before that failure are kept.
     */
    public String[] getFullScreenLayoutListFromRoom(String roomUUID) {
        List<String> layouts = new ArrayList<String>();

        // Get the zones.
        String[] zoneUUIDs;
        try {
            zoneUUIDs = daoFullscreenZone.getUUIDs(PATH_SEPARATOR + roomUUID);
        } catch (Exception e) {
            log.error("Cannot get layout list", e);
            return new String[0];
            
        }
        
        for (String zoneUUID : zoneUUIDs) {
            try {
                String zoneName = daoFullscreenZone.getXmlBeanMetaInfo(zoneUUID).getFriendlyName();

                // Get the layouts for this zone.
                String[] layoutsUuids;
                try {
                    layoutsUuids = daoHeadlessLayout.getUUIDs(PATH_SEPARATOR + zoneUUID);

                    for (String layoutsUuid : layoutsUuids) {
                        DAOEntityInfo daoEntityInfo = daoHeadlessLayout.getXmlBeanMetaInfo(layoutsUuid);
                        layouts.add(zoneName + PATH_SEPARATOR + daoEntityInfo.getFriendlyName());
                    }
                } catch (Exception e) {
                    // Nothing to do, just no layout for this zone
                }
            } catch (Exception e1) {
                // Nothing to do, the specified UUID is not a zone.
            }
        }
        
        return layouts.toArray(new String[layouts.size()]);
    }

    /**
     * Returns the qualified "path/name" of the room's current layout, or "" when the room has
     * none; an unknown room throws code 1.
     */
    public String getCurrentLayoutName(String roomUuid) throws VroomException {
        Room room = vroom.getRoom(roomUuid);
        if(room == null) {
            throw new VroomException(1);
        }

        String layoutUrl = room.getCurrentLayoutUrl();
        if(layoutUrl != null) {
            return getQualifiedName(layoutUrl);
        } else {
            return "";
        }
    }
    
    /**
     * Same room check, but returns the raw URL, which may be null.
     */
    public String getCurrentLayoutUrl(String roomUuid) throws VroomException {
        Room room = vroom.getRoom(roomUuid);
        if(room == null) {
            throw new VroomException(1);
        }

        String layoutUrl = room.getCurrentLayoutUrl();
        return layoutUrl;
    }

    /**
     * Reads the zone's entry in activeFullScreenLayouts. The map is keyed only by zone UUID, so
     * the room is checked for existence only. A zone with no active layout throws code 1, and the
     * name is resolved through the headless layout DAO.
     */
    public String getCurrentFullScreenLayoutName(String roomUuid, String fullScreenZoneUUID) throws VroomException {
        Room room = vroom.getRoom(roomUuid);
        if(room == null) {
            throw new VroomException(1);
        }

        URL activeFullScreenLayout = activeFullScreenLayouts.get(fullScreenZoneUUID);
        if(activeFullScreenLayout == null) {
            throw new VroomException(1);
        }

        return getQualifiedName(activeFullScreenLayout, daoHeadlessLayout);
    }
    
    /**
     * Decodes the UUID from url, reads its metadata from the given DAO, and joins path and
     * friendly name with exactly one separator. Path "/abc" or "/abc/" with name "Main" both give
     * "/abc/Main". DAO failures become VroomException code 0.
     */
    private String getQualifiedName(URL url, BeanDAO<?> layoutDao) throws VroomException {
        try {
            String layoutUuid = DaoUrlEncoder.getInstance().decodeUuid(url);
            DAOEntityInfo layoutInfo = layoutDao.getXmlBeanMetaInfo(layoutUuid);
            String path = layoutInfo.getPath();
            if (!path.endsWith(PATH_SEPARATOR)) {
                path = path + PATH_SEPARATOR;
            }
            return path + layoutInfo.getFriendlyName();
        } catch (NotFoundException e) {
            throw new VroomException("internal error", e, 0);
        } catch (DAOException e) {
            throw new VroomException("internal error", e, 0);
        }
    }
    
    /**
     * Parses the string URL and resolves it with the regular layout DAO; a malformed string
     * becomes code 0.
     */
    private String getQualifiedName(String layoutUrl) throws VroomException {
        try {
            URL url = new URL(layoutUrl);
            return getQualifiedName(url, daoLayout);
        } catch (MalformedURLException e) {
            throw new VroomException("internal error", e, 0);
        }
    }

    // Broadcast Notifications to heads
    // --------------------------------
    public synchronized void broadcastCurrentLayoutNameChanged(String roomUuid, String layoutUrl) {
        // Type "layoutNameChanged", source the string "LayoutManager", sequence number always 0,
        // message the room UUID, user data the layout URL. Listeners tell the three notification
        // kinds apart by type and read the URL from the user data.
        Notification notification = new Notification("layoutNameChanged",
                "LayoutManager", 0, roomUuid);
        notification.setUserData(layoutUrl);
        this.sendNotification(notification);
    }

    public synchronized void broadcastLoadingLayout(String roomUuid, String layoutUrl) {
        // Same shape with type "loadingLayout"; the room-wide load sends it before any head
        // starts.
        Notification notification = new Notification("loadingLayout",
                "LayoutManager", 0, roomUuid);
        notification.setUserData(layoutUrl);
        this.sendNotification(notification);
    }

    public synchronized void currentLayoutChangedNotification(String roomUuid, String layoutUrl) {
        // Same shape with type "layoutContentChanged".
        Notification notification = new Notification("layoutContentChanged",
                "LayoutManager", 0, roomUuid);
        notification.setUserData(layoutUrl);
        this.sendNotification(notification);
    }
    

    
    //-------------------------------------- ShowFullscreen ----------------------------------

    public String showFullscreen(String aUserUid, URI aChannelURI, String roomUUID) throws VroomException {
        // Looks up the user's context in the room, where preference slot 1 of the FULLSCREEN_ZONE
        // and HEADLESS_LAYOUT kinds names the zone UUID and the layout URL. A missing context
        // throws; a missing zone or layout preference logs a warning and returns null instead.
        UserRoomContext context;
        try {
            context = SecurityProviderFactory.getInstance().getUserRoomContext(aUserUid, roomUUID);
        } catch (NotFoundException ex) {
            throw new VroomException("No preference has been found for user '" + aUserUid + "' in the room '" + roomUUID + "'", ex);
        }
        
        Room room = vroom.getRoom(roomUUID);
        if (room == null) {
            throw new VroomException("showFullscreen - The Room '" + roomUUID + "' does not exists.", 1);
        } 

        String fsZoneUid = RoomPreferences.preferenceUidfactory(BeanClassEnum.FULLSCREEN_ZONE, 1);
        String layoutUid = RoomPreferences.preferenceUidfactory(BeanClassEnum.HEADLESS_LAYOUT, 1);
        
        String fullscreenZoneUUID = context.lookupPreference(fsZoneUid);
        if (fullscreenZoneUUID == null) {
            log.warn("User '" + aUserUid + "' requested a fullscreen " + 
                "but has no fullscreen zone assigned for room '" + room.getFriendlyName() + "'");
            
            return null;
        }

        String fullscreenLayout = context.lookupPreference(layoutUid);
        if (fullscreenLayout == null) {
            log.warn("User '" + aUserUid + "' requested a fullscreen " + 
                "but has no fullscreen layout assigned for room '" + room.getFriendlyName() + "'");
            
            return null;
        }

        // and show fullscreen
        try {
            // The preference stores the layout as a URL string; an invalid string becomes a
            // VroomException.
            return showFullscreen(room, new URL(fullscreenLayout), fullscreenZoneUUID, aChannelURI);
        } catch (MalformedURLException ex1) {
            throw new VroomException("The layout '" + fullscreenLayout + "' is not a valid URL. The fullscreen cannot be laoded.");
        }
    }

    /**
     * Variant for callers that already know the layout URL and the zone; only the room is checked
     * here.
     */
    public String showFullscreen(URL fullscreenLayoutUrl, String fullscreenZoneUUID, URI aChannelURI, String roomUUID) throws VroomException {
        Room room = vroom.getRoom(roomUUID);
        if (room == null) {
            throw new VroomException("showFullscreen - The Room '" + roomUUID + "' does not exists.", 1);
        } 
        
        return showFullscreen(room, fullscreenLayoutUrl, fullscreenZoneUUID, aChannelURI);        
    }

	/**
	 * Shows the layout in a fullscreen zone on every assigned head of the room, in parallel. The
	 * zone bean is fetched first, so an unknown zone throws before any thread starts. Because both
	 * this method and hideFullscreen are synchronized on this instance, a show and a hide never
	 * overlap.
	 */
	private synchronized String showFullscreen(final Room room, final URL fullscreenLayoutUrl, final String fullscreenZoneUUID, final URI aChannelURI) throws VroomException {
		try {
			final FullscreenZoneBean fsBean = daoFullscreenZone.retrieve(fullscreenZoneUUID);

			List<Thread> headThreads = new ArrayList<Thread>();
			for (final HeadBean head : room.getHeads()) {
				for (final LayerHead layerHead : head.listLayerHeads()) {
					if (!layerHead.isAssigned() ) {
						// Skip this LayerHead if it is not assigned.
						continue;
					}
					
					Thread t = new Thread("Show fullscreen on head "+ layerHead.getHeadId() + " on frame: "+ layerHead.getFrameName()+ " Thread") {
						@Override
						public void run() {
							HeadConnection con = vroom.getHeadConnection(layerHead);
							if (con != null) {
								try {
                                    HeadProxyMBean proxy = con.getHeadProxyMBean();
                                    if (proxy != null) {
                                        // Building FullscreenZoneInfo from the zone bean, the head
                                        // bean and the live head info can throw
                                        // NonOverlappingException. Those heads are skipped while
                                        // the others still show the layout, and a missing
                                        // connection or proxy is skipped silently.
                                        FullscreenZoneInfo info = new FullscreenZoneInfo(fsBean, head, proxy.getHeadInfo());
                                        proxy.showFullscreen(info, fullscreenLayoutUrl, aChannelURI);
                                    }
                                } catch (NonOverlappingException ex) {
                                    // ignore this particular error, there is nothing we can do about it.
                                }
							}
						}
					};
					t.start();
					headThreads.add(t);
				}
			}

			for (Thread t : headThreads) {
				try {
					t.join();
				} catch (InterruptedException ex) {
					// something is wrong but don't known what to do with it.
				}
			}
			
	        // The zone is recorded only after all head threads have finished, so
	        // getCurrentFullScreenLayoutName reports a completed request. The zone UUID is
	        // returned as the handle to pass to hideFullscreen.
	        activeFullScreenLayouts.put(fullscreenZoneUUID, fullscreenLayoutUrl);
	        return fullscreenZoneUUID;
	        
		} catch (DAOException ex) {
			throw new VroomException("Error getting FullscreenZoneBean with UUID '" + fullscreenZoneUUID + "' in the room '" + room.getUUID() + "'", ex);
		} catch (NotFoundException ex) {
            throw new VroomException("No FullscreenZoneBean with UUID '" + fullscreenZoneUUID + "' found in the room '" + room.getUUID() + "'", ex);
		}
	}
	
	/**
	 * Hides the zone on every assigned head of the room in parallel, then removes the zone's
	 * active layout. A missing zone bean throws before any thread starts and leaves the map
	 * unchanged.
	 */
	public synchronized void hideFullscreen(String fullscreenZoneUUID, String roomUUID) throws VroomException {
		try {
			final FullscreenZoneBean fsBean = daoFullscreenZone.retrieve(fullscreenZoneUUID);

			Room room = vroom.getRoom(roomUUID);
			List<Thread> headThreads = new ArrayList<Thread>();
			for (final HeadBean head : room.getHeads()) {
				for (final LayerHead layerHead	 : head.listLayerHeads()) {
					if (!layerHead.isAssigned() ) {
						// Skip this LayerHead if it is not assigned.
						continue;
					}
					
					Thread t = new Thread("Hide fullscreen on head "+ layerHead.getHeadId() + " on frame: "+ layerHead.getFrameName()+ " Thread") {
						@Override
						public void run() {
							HeadConnection con = vroom.getHeadConnection(layerHead);
							if (con != null) {
								try {
	                                HeadProxyMBean proxy = con.getHeadProxyMBean();
	                                if (proxy != null) {
	                                    HeadInfo info = proxy.getHeadInfo();
	                                    // only hide on heads that overlap the zone
	                                    new FullscreenZoneInfo(fsBean, head, info);
	                                    // Reached only when the FullscreenZoneInfo constructor
	                                    // above did not throw; the object itself is not kept.
	                                    proxy.hideFullscreen(fullscreenZoneUUID);
	                                }
	                            } catch (NonOverlappingException ex) {
	                                // ignore this particular error, there is nothing we can do about it.
	                            }
							}
						}
					};
					t.start();
					headThreads.add(t);
				}
			}

			for (Thread t : headThreads) {
				try {
					t.join();
				} catch (InterruptedException ex) {
					// something is wrong but don't known what to do with it.
				}
			}
		}
		catch (NotFoundException ex) {
			throw new VroomException("hideFullscreen - Cannot find the FullscreenZoneBean '" + fullscreenZoneUUID + "'");
		}
		catch (DAOException ex) {
			throw new VroomException("hideFullscreen - Cannot find the FullscreenZoneBean '" + fullscreenZoneUUID + "'");
		}
		
		// Removed only after every thread is joined; an exception above skips this removal.
		activeFullScreenLayouts.remove(fullscreenZoneUUID);
	}

    //-------------------------------------- Dummy ----------------------------------

    public LayoutNode getLayoutDescriptors() {
        // Builds a fresh tree on every call through the static builder.
        return retrieveLayoutDescriptors();
    }

    public boolean test() {
        return true;
    }

    //-------------------------------------- Messages ----------------------------------

    public Result dispatchMessageToHead(Message message, int headId) {
        // Uses the local frame name; returns null when no connection exists.
        HeadConnection con = vroom.getHeadConnection(headId, NativeInfo.getFrameName());
        if (con != null) {
            return dispatchMessageToHead(message, con);
        } else {
            log.warn("Skipping head " + headId + " since the HeadsManager does not have a connection to it.");
        }
        return null;
    }
    
    public Result dispatchMessageToHead(Message message, int headId, String frameName) {
        HeadConnection con = vroom.getHeadConnection(headId, frameName);
        if (con != null) {
            return dispatchMessageToHead(message, con);
        } else {
            log.warn("Skipping head " + headId + " since the HeadsManager does not have a connection to it.");
        }
        return null;
    }

    /**
     * Sends the message to every assigned layer head of the room at once, one
     * DispatchMessageToHeadTask each, then joins all tasks and keeps the non-null results. Results
     * come in head order, then layer-head order, not in completion order. An unknown room throws
     * IllegalArgumentException.
     */
    public List<Result> dispatchMessageToRoom(Message message, String roomUUID) {
        Room room = vroom.getRoom(roomUUID);
        if (room == null) {
            throw new IllegalArgumentException();
        }
        
        List<HeadBean> heads = room.getHeads();
        List<DispatchMessageToHeadTask> tasks = new ArrayList<DispatchMessageToHeadTask>();
        
        for (HeadBean head : heads) {
            for (LayerHead layerHead : head.listLayerHeads()) {
                if(layerHead != null && layerHead.isAssigned()) {
                    DispatchMessageToHeadTask task = new DispatchMessageToHeadTask(message, layerHead);
                    tasks.add(task);
                    task.start();
                }
            }
        }
        
        List<Result> results = new ArrayList<Result>();
        for (DispatchMessageToHeadTask task : tasks) {
            try {
                // After the join, the task's result is settled. If the wait is interrupted,
                // whatever result is present is still read.
                task.join();
            } catch (InterruptedException e) {
                // Fall through.
            }

            if (task.getResult() != null) {
                results.add(task.getResult());
            }
        }

        return results;
    }

    /**
     * Thread that carries one message to one layer head and keeps the returned Result. It goes
     * through the headId/frameName overload, so a head without a connection leaves the result
     * null.
     */
    private class DispatchMessageToHeadTask extends Thread {
        private final Message message;
        private final LayerHead layerHead;
        private Result result;

        public DispatchMessageToHeadTask(Message message, LayerHead layerHead) {
            this.message = message;
            this.layerHead = layerHead;
        }

        @Override
        public void run() {
            result = LayoutManager.this.dispatchMessageToHead(message, layerHead.getHeadId(), layerHead.getFrameName());
        }
        
        /**
         * Read by the dispatching thread after join, which already orders the write in run before
         * this read.
         */
        public synchronized Result getResult() {
            return result;
        }
    }
    
    /**
     * Sends the message to every head connection vroom holds, one after another, while holding the
     * collection's lock. Unlike dispatchMessageToRoom, null results are added too, so the list has
     * one entry per connection.
     */
    public List<Result> dispatchMessageToFrame(Message message) {
        Collection<HeadConnection> connections = vroom.getHeadConnections();
        List<Result> results = new ArrayList<Result>();
        synchronized (connections) {
            for (Iterator<HeadConnection> it = connections.iterator(); it.hasNext();) {
                HeadConnection headConnection = it.next();
                results.add(dispatchMessageToHead(message, headConnection));
            }
        }
        return results;
    }

    /**
     * Calls handleMessage on the head's proxy. An exception is wrapped in a ThrowableResult so
     * callers still get a result, and every non-null result is stamped with the source head ID and
     * frame name. A null connection or null proxy returns null.
     */
    private Result dispatchMessageToHead(Message message, HeadConnection con) {
        Result result = null;

        if (con != null) {
            HeadProxyMBean proxy = con.getHeadProxyMBean();
            if (proxy != null) {
                try {
                    result = proxy.handleMessage(message);
                } catch (Exception e) {
                    result = new ThrowableResult(e);
                    log.warn("failed send message on headID: " + con.getLayerHead().getHeadId() + " on frame: "+ con.getLayerHead().getFrameName(), e);
                }
                if(result != null) {
                	result.setSourceHeadId(con.getLayerHead().getHeadId());
                	result.setSourceFrameName(con.getLayerHead().getFrameName());
                }
            } else {
                log.warn("connection lost on headID: " + con.getLayerHead().getHeadId() + " on frame: "+ con.getLayerHead().getFrameName());
            }
        }
        return result;
    }

    public void poke(){};

    /**
     * Gets the color from configuration. The level name gives a level ID, the channel name gives a
     * ChannelBean, and the channel's item for that level holds the color string passed to the
     * three-string overload. Any failed step logs a warning and returns without contacting a head.
     */
    public void setVideoBorderColor(String widgetName, String channelName, String colorLevelName, String roomUUID) {
    	if (channelName == null || colorLevelName == null) {
    		log.warn("setVideoBorderColor - One of the parameters is null. channelName=" + channelName
    				+ " colorLevelName=" + colorLevelName);
    		return;
    	}
    	
    	// Get the level ID for specified level name.
    	String levelId ;
    	try {
    		levelId = getLevelIdForName(colorLevelName);
    	} catch (Exception e) {
    		log.warn("setVideoBorderColor - there isn't a channel level named: '" + colorLevelName + "'");
    		return;
    	}
    	
    	// Get the channel for specified channel name
    	ChannelBean channelBean;
    	try {
    		channelBean = getChannelForName(channelName);
    	} catch (Exception e) {
    		log.warn("setVideoBorderColor - no channel named: '" + channelName + "'");
    		return;
    	}
    	
    	// Extract the color
    	ChannelItemBean colorChannelItem = channelBean.getChannelItem(levelId);
    	if (colorChannelItem == null) {
    		log.warn("setVideoBorderColor - the channel: '" + channelName + "' doesn't contain a configuration for level: '" 
    				+ colorLevelName + "'");
    		return ;
    	}

    	String colorString = colorChannelItem.getValue();
		if (StringUtils.isEmpty(colorString)) {
			log.warn("setVideoBorderColor - the color isn't configured in level: '" 
					+ colorLevelName + "' of channel: '" + channelName + "'");
    		return ;
		}
		
		setVideoBorderColor(widgetName, colorString, roomUUID);
    }
    
    /**
     * Set color of border of video widget with name <code>widgetName</code>.
     * @param widgetName name of the video widget's border to set color.
     * @param colorString color in one of the supported formats:<br/>
     * <ul><li>HTML format, i.e. #ff0000</li>
     * <li>3 integers having a range of 0 to 255 separated by a comma, i.e 255,0,0.</li></ul>
     * @param roomUUID UUID of the room in which to find the widget
     */
	public void setVideoBorderColor(String widgetName, String colorString, String roomUUID) {
		// Checks the inputs, strips the prefix, parses the color, then tries heads until one proxy
		// reports success.
		if (widgetName == null || colorString == null || roomUUID == null) {
    		log.warn("setVideoBorderColor - One of the parameters is null. " 
            		+ " widgetName=" + widgetName
            		+ " color=" + colorString 
            		+ " roomUUID=" + roomUUID);
    		return;
    	}
		
		Room room = vroom.getRoom(roomUUID);
        if (room == null) {
        	log.warn("setVideoBorderColor - couldn't get the room for UUID: '" + roomUUID + "'");
    		return;
    	} 

        // Sometimes the data string is prefixed by "data:,", which needs to be removed
        // before matching it with the appropriate color format pattern.
		if (colorString.startsWith(STATIC_DATA_PREFIX)) {
		    colorString = colorString.substring(STATIC_DATA_PREFIX.length());
		}

        Matcher rgbMatcher = RGB_COLOR_PATTERN.matcher(colorString);
		Matcher jsMatcher = JS_COLOR_PATTERN.matcher(colorString);
		
		Color color;
		// "12,34,56" gives Color(12,34,56). Values above 255 pass the pattern, but Color throws,
		// and that is caught here.
		if (rgbMatcher.matches()) {
			int r = Integer.parseInt(rgbMatcher.group(1));
			int g = Integer.parseInt(rgbMatcher.group(2));
			int b = Integer.parseInt(rgbMatcher.group(3));
			
			try {
				color = new Color(r,g,b);
			} catch (IllegalArgumentException e) {
				log.warn("setVideoBorderColor - Unable to generate color because one of the parameters is " +
						"outside the range 0-255." + "[" + e.getMessage() + "]");
	    		return;
			}
		} else if (jsMatcher.matches()) {
			// Parses the six hex digits as one int: "#ff0000" gives 16711680, which Color(int)
			// reads as red 255, green 0, blue 0.
			int rgb = Integer.parseInt(jsMatcher.group(1), 16);
			color = new Color(rgb);
		} else {
			log.warn("setVideoBorderColor - '" + colorString + "' does not match one of the supported color formats.");
    		return;
		}

		// Scanning stops at the first proxy whose setVideoBorderColor returns true, and both loops
		// check the flag so the scan ends at once. Heads without a connection are passed over
		// silently.
		boolean monitorFound = false;
		for(HeadBean head : room.getHeads()) {
		    if (monitorFound) {
		        break;
		    }
		    for (LayerHead layerHead : head.listLayerHeads()) {
                if (monitorFound) {
                    break;
                }
		        HeadConnection con = vroom.getHeadConnection(layerHead);
		        if (con != null ) {
		            HeadProxyMBean proxy = con.getHeadProxyMBean();
		            if (proxy != null ) {
		                monitorFound = proxy.setVideoBorderColor(widgetName, color);
		            }
		            else {
		                log.error("setVideoBorderColor - Cannot set border color of '" + widgetName + "' on Head: " + head.getId() + " Lost connection to head proxy.");
		            }
		        }
		    }
        }
		
		if (!monitorFound) {
			log.warn("setVideoBorderColor - Didn't find a valid widget with name: '" + widgetName + "' in room UUID: '" + roomUUID + "'");
    		return;
		}
	}
	
	// Helper methods
	
	private String getLevelIdForName(String colorLevelName) throws IllegalArgumentException, DAOException, NotFoundException {
		// Finds the LEVEL bean by friendly name, retrieves it and returns its level ID; DAO and
		// not-found errors go to the caller, which logs them.
		if (colorLevelName == null) {
			throw new IllegalArgumentException("colorLevelName cannot be null.");
		}
		BeanDAO<LevelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.LEVEL);
		String uuid = dao.getUUIDForFriendlyName(colorLevelName);
		LevelBean levelBean = dao.retrieve(uuid);
		return levelBean.retrieveLevelId();
	}
	
	/**
	 * Splits channelName at its last '/' as extractLayoutUrl does, then ensures a leading slash:
	 * "news/main" gives path "/news" and name "main", and "news/" gives "/" and "news/". When
	 * several channels match, a warning is logged and the first UUID is retrieved.
	 */
	private ChannelBean getChannelForName(String channelName) throws IllegalArgumentException, DAOException, NotFoundException {
		if (channelName == null) {
			throw new IllegalArgumentException("channelName cannot be null.");
		}
		
		BeanDAO<ChannelBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.CHANNEL);
		
		String friendlyName; 
		String path;

		// extract friendly name and path
		int i = channelName.lastIndexOf('/');
		if (i == -1 || (i+1) == channelName.length()) {
			path = "/";
			friendlyName = channelName;
		} else {
			path = channelName.substring(0, i);
			friendlyName = channelName.substring(i + 1);
		}

		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		
		String[] uuids = dao.getUUIDs(path, friendlyName);

		if (uuids.length > 1) {
			log.warn("getChannelForName - More than one channel with same path/name: " + channelName);
		}

		return dao.retrieve(uuids[0]);
	}
}
