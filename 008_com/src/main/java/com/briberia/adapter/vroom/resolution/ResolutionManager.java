package com.briberia.adapter.vroom.resolution;

import com.briberia.adapter.vroom.proxy.mbeans.EDIDDetection;
import com.briberia.adapter.vroom.proxy.mbeans.EDIDDetectionMBean;
import com.briberia.adapter.vroom.proxy.mbeans.X11HeadInfo;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.commons.observer.AbstractSubject;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOEntityInfo;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.dao.DAONode;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.head.ResolutionSettingsBean;
import com.briberia.monako.data.bean.head.SdiDisplayMode;
import com.briberia.monako.data.bean.head.SdiResolution;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.store.hibernatedb.event.DatabaseEvent;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a process-wide singleton. Database events and EDID notifications make it rebuild the
 * per-head X11 configuration, and observers are notified only when that configuration differs from
 * the previous one.
 */
public class ResolutionManager
   extends AbstractSubject
   implements Observer, NotificationListener, MBeanConnectorListener<EDIDDetectionMBean> {
   private static final Log log = LogFactory.getLog(ResolutionManager.class);
   private BeanDAO<ResolutionSettingsBean>    resDao;
   private BeanDAO<RoomBean>                  roomDao;
   private int                                ourLogicalSlotNumber;
   private static ResolutionSettingsBean      defaultResolutioSetting;
   private static final String DEFAULT_RESOLUTION_UUID_KEY = "com.briberia.kaleido.app.defaultResolutionUuid";
   private List<X11HeadInfo> activeConfig = new ArrayList<X11HeadInfo>(2);
   /**
    * This is created during class initialization, so log must stay declared above it: the
    * constructor's catch block uses log.
    */
   private static final ResolutionManager fINSTANCE = new ResolutionManager();
   private NotificationEmitterMBeanConnector<EDIDDetectionMBean> edidDetectionMBeanConnector;

   private boolean logWarnForKIPCascade = false;

   // maximum heads per KXO
   private static final int MAX_HEADS_PER_KXO = 2;

   private ResolutionManager() {
      // Any exception here skips the remaining steps. A missing or non-numeric slot property
      // leaves the EDID connector null, the slot number 0, and activeConfig an empty list, so the
      // head-indexed setters and getters then throw "head number out of range".
      try {
         resDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
         roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
         resDao.bindDAOListener(this);
         roomDao.bindDAOListener(this);
         String slotNumberString = System.getProperty("com.briberia.executive.slotnumber");
         ourLogicalSlotNumber = Integer.parseInt(slotNumberString);

         // initialize the EDID detection mbean connector
         edidDetectionMBeanConnector = new NotificationEmitterMBeanConnector<EDIDDetectionMBean>(
            "127.0.0.1", "8084", EDIDDetectionMBean.MBEAN_NAME, EDIDDetectionMBean.class);
         edidDetectionMBeanConnector.start();
         edidDetectionMBeanConnector.addNotificationListener(this);
         edidDetectionMBeanConnector.addMBeanConnectorListener(this);

         // This is the baseline that updateActiveConfig compares against.
         activeConfig = getX11Config();
      } catch (Exception e) {
         // instance of this will be created from a static ctx - cannot throw exception to caller
         log.error("", e);
      }
   }

   public static ResolutionManager getInstance() {
      return fINSTANCE;
   }

   /**
    * return the detected resolution settings following hot plug event, or null if the
    * EDID detection connector is not available.
    */
   private String getDetectedResolutionSettingsUUID(int headNumber) {

      String detectedResolutionUUID = null;

      if (edidDetectionMBeanConnector!=null) {
         EDIDDetectionMBean bean = edidDetectionMBeanConnector.getMBean();

         if (bean!=null) {
            // ask directly the MBean interface
            detectedResolutionUUID = bean.getDetectedResolutionSettingsUUID(headNumber);

            log.debug("detectedResolutionUUID for head "+headNumber+" is "+detectedResolutionUUID);
         } else {
            // use the last detected resolution uuid as we cannot ask directly the MBean interface
            detectedResolutionUUID = EDIDDetection.getLastDetectedResolutionUUID(headNumber);

            log.debug("lastDetectedResolutionUUID for head " + headNumber +
               " is " + detectedResolutionUUID);
         }
      }

      return detectedResolutionUUID;
   }

   /**
    * The returned list always has MAX_HEADS_PER_KXO entries, prefilled with defaults that carry no
    * room UUID and no HeadBean. An entry is replaced only for a head assigned on this logical slot
    * in the local frame. If several rooms assign the same head number, the last one visited wins,
    * and set() needs the head number in 0..MAX_HEADS_PER_KXO-1.
    */
   private synchronized List<X11HeadInfo> getX11Config() {
		List<X11HeadInfo> x11Heads = new ArrayList<X11HeadInfo>(2);
		for (int i=0; i<MAX_HEADS_PER_KXO; i++) {
			x11Heads.add(i, new X11HeadInfo(i, false, getDefaultResolutionSettings(),
					"normal", null, SdiResolution.SDI_1080p.getName(), SdiDisplayMode.KeepAspectRatio.getName(), null));
		}

		log.debug("getX11Config()"); 
		// for each room check if any heads are assigned to this AXO.  if they are then need to configure a head on X11
		try {
			
			DAONode root = roomDao.getRootNode();
			DAONode[] child = root.getChildren();
			for (DAONode node : child) {
				String uuid=node.getUUID();
				 RoomBean room;
				try {
					 room = roomDao.retrieve(uuid);
				} catch (NotFoundException e) {
					log.warn("corrupt database - room not found. Will use default resolutions. Room: " + uuid);
					continue;
				}

				for (HeadBean headBean : room.getHeads()) {
					// if this head is assigned on any layer with this slot then need to support it
					for (HeadBean.LayerHead layerHead : headBean.listLayerHeads()) {
						if (!layerHead.isAssigned()) {
							continue;
						}

						int slotNumber=layerHead.getSlotNumber();
						int headNumber=layerHead.getHeadNumber();
						if (slotNumber != ourLogicalSlotNumber) {
							continue;
						}

						if ( !layerHead.isLocalFrame()) {
							continue;
						}
						// using this head
						ResolutionSettingsBean settings = null;
						// get resolution
						if (headBean.isAutomaticResolutionDetection()) {
						   // using automatic resolution detection. First, try getting resolution
						   // from the detected uuid on this head.
							String detectedResolutionUuid=getDetectedResolutionSettingsUUID(headNumber);
							// the UUID might be an empty string if the detected resolution hasn't yet been found
							if (detectedResolutionUuid!=null) {
								try {
									settings = resDao.retrieve(detectedResolutionUuid);
								} catch (NotFoundException e) {
									log.warn("getX11Config - Cannot retrieve the detected resolution settings.", e);
									// we'll try again below
									settings = null;
								}
							}
	
						}
						// if there was no detected resolution, use the one specified
						// in the room config instead
						if (settings==null) {
							// This is reached when detection is off, nothing was detected, or the
							// detected UUID is not in the database.
							try {
								settings = resDao.retrieve(headBean.getResolutionSettingsUuid());
							} catch (NotFoundException e) {
								log.warn("corrupt database - resolution not found. Will use default resolutions");
								settings = getDefaultResolutionSettings();
							}
						}

						String rotation = headBean.getRotation();
						// On AXO, the room's rotation is ignored.
						if (NativeInfo.isAXO()) {
							rotation = "normal";
						}
						
						String sdiRes = headBean.getSdiRes();
						// For cascaded heads on Rainbow, 1080i is replaced by 1080p. This method
						// runs on every database or EDID event, so only the first computation
						// warns; later ones log at debug level.
						if (headBean.isCascade() && NativeInfo.isRainbow()) {
							if (sdiRes.contentEquals(SdiResolution.SDI_1080i.getName())) {
								if (logWarnForKIPCascade == false) {
									log.warn("getX11Config() - HEAD "+headBean.getHeadNumber()+", using cascade, disabling interlaced for KIP");
								}
								else {
									log.debug("getX11Config() - HEAD "+headBean.getHeadNumber()+", using cascade, disabling interlaced for KIP");									
								}
								sdiRes = SdiResolution.SDI_1080p.getName();
							}
						}

						X11HeadInfo headInfo = new X11HeadInfo(headNumber, headBean.isRotated(),
								(ResolutionSettingsBean) settings.clone(), rotation, uuid, sdiRes, 
								headBean.getSdiDisplayMode(), headBean);

						x11Heads.set(headNumber, headInfo);
	
						log.debug("X11 ActiveConfig = " + headInfo);
					}
				}				
			}
			
		} catch (DAOException e1) {
			log.error("corrupt database - room not found. Will use default resolutions", e1);
		}
		
		// This is set after the first full computation, so later calls log the cascade message at
		// debug level.
		logWarnForKIPCascade = true;
		return x11Heads;
	}

	public void update(Observable o, Object arg) {
		if (log.isDebugEnabled()) {
			log.debug("resolution or room update");
			// The event list is only read for debug output. Every update triggers a full
			// recomputation regardless of its contents.
			List<DatabaseEvent> events = (List<DatabaseEvent>)arg;
			for (DatabaseEvent event : events) {
				log.debug("got event type: " + event.getOptype() + " bean type: " + event.getBeanType() + " uuid: " + event.getUuid());
			}
		}
		
		updateActiveConfig();
	}

	private synchronized void updateActiveConfig() {
		List<X11HeadInfo> previousConfig = activeConfig;
		activeConfig = getX11Config();
		// This relies on list and X11HeadInfo equality. An unchanged configuration produces no
		// observer notification.
		if (activeConfig.equals(previousConfig)) {
			log.debug("no head config change");
			return ;
		}

		log.debug("head config change");
		setChanged();
		notifyObservers();
	}

	/**
	 * The default is looked up in this order: the system property, then the DAO lookup by friendly
	 * name under "/", then a fixed UUID. If retrieval fails, an in-memory 1920x1080 bean is built.
	 * The result is cached for the life of the process and never reloaded, and lookup errors are
	 * swallowed.
	 */
	public static ResolutionSettingsBean getDefaultResolutionSettings() {
		if (defaultResolutioSetting == null) {
			try {
	            BeanDAO<ResolutionSettingsBean> resolutionDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.RESOLUTION);
	            String uuid = System.getProperty(DEFAULT_RESOLUTION_UUID_KEY); 
	            if (uuid == null) {
	            	try {
						uuid = resolutionDAO.getUUID("/", "1920x1080 @60Hz (HDTV)"); 
					} catch (NotFoundException e) {
						uuid = "9016b92b-cdbe-11db-ae68-a122768fdba0";
					} 
	            }
				try {
					defaultResolutioSetting = resolutionDAO.retrieve(uuid);
				} catch (NotFoundException e) {
				}
			} catch (DAOException e1) {
			} catch (DAOManagerException e1) {
			}
        }
		
        // make sure there is a resolution to return!!
        if (defaultResolutioSetting == null) {
	        defaultResolutioSetting = new ResolutionSettingsBean();
	        defaultResolutioSetting.setFrequency((short)5994);
	        defaultResolutioSetting.setHorizontalActive((short)1920);
	        defaultResolutioSetting.setVerticalActive((short)1080);
        }
        
		return  defaultResolutioSetting;
	}

	/**
	 * This recomputes the configuration from the database on every call and does not update the
	 * cached activeConfig.
	 */
	public List<X11HeadInfo> getActiveConfig() {
		return getX11Config();
	}

	public void handleNotification(Notification notification, Object handback) {
      log.debug("handleNotification - EDID detected resolution has changed.");

      // An EDID detected resolution might have changed following intialization of the heads
      // or following a hot-unplug / plug actions so update all head resolutions
      updateActiveConfig();
   }

   public void mbeanFound(EDIDDetectionMBean mbean) {
      log.debug("mbeanFound - EDIDDetection found, update active config.");
      // update active config as there might be updated resolution already detected
      // if EDIDDetection restarted in the meantime
      updateActiveConfig();
   }

   /**
    * The configuration is not recomputed here, so heads keep the resolutions from the last
    * computation.
    */
   public void mbeanLost() {
      // don't do anything, we will keep the last detected resolution
   }


   // internal API

   /* KEEP */
	public void setResolutionFromFriendlyName(int headNumber, String newFriendlyName, SdiResolution scanFormat) throws DAOException, NotFoundException {
		String newResolutionSettingsUuid = resDao.getUUIDForFriendlyName(newFriendlyName);
		setResolution(headNumber, newResolutionSettingsUuid, scanFormat);
	}

	/* KEEP */
	public void setResolutionFromFriendlyName(int headNumber, String newFriendlyName) throws DAOException, NotFoundException {
		setResolutionFromFriendlyName(headNumber, newFriendlyName, null);
	}

	/* KEEP */
	public void setResolution(int headNumber, String newResolutionSettingsUuid, SdiResolution scanFormat) {
		// Only the upper bound is checked, and it is checked against the cached configuration.
		if (headNumber>=activeConfig.size()) {
			throw new IllegalArgumentException("head number out of range");
		}

		// Unassigned heads carry a null room UUID from getX11Config.
		X11HeadInfo config = activeConfig.get(headNumber);

		BeanDAO<RoomBean> dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
		RoomBean roomBean;
		try {
			roomBean = dao.retrieve(config.getRoomUuid());
		} catch (Exception e) {
			log.error("cannot set resolution. invalid room uuid: " +config.getRoomUuid(), e);
			return;
		}

		// find head record
		int headID = HeadBean.getHeadID(ourLogicalSlotNumber, headNumber);
		HeadBean headBean = roomBean.getHeadFromAnyLayer(headID, NativeInfo.getFrameName());

		// A null or empty UUID switches the head to automatic detection and leaves its stored
		// resolution UUID untouched.
		if (StringUtils.isEmpty(newResolutionSettingsUuid)) {
			headBean.setAutomaticResolutionDetection(true);
		}
		else {
			headBean.setAutomaticResolutionDetection(false);
			headBean.setResolutionSettingsUuid(newResolutionSettingsUuid);
		}

		// A null scan format leaves the stored SDI resolution as it is.
		if (scanFormat != null) {
			headBean.setSdiRes(scanFormat.getName());
		}

		try {
			// activeConfig is not changed here. The DAO listener calls update() when the room
			// change is stored.
			dao.update(roomBean);
		} catch (Exception e) {
			log.error("cannot set resolution.", e);
			return;
		}

		// refresh of active heads config will be triggered when db returns event
	}

	/* KEEP */
	public void setResolution(int headNumber, String newResolutionSettingsUuid) {
		setResolution(headNumber, newResolutionSettingsUuid, null);
	}

	/* KEEP */
	public String getResolutionFriendlyName(int headNumber) {
		if (headNumber>=activeConfig.size()) {
			throw new IllegalArgumentException("head number out of range");
		}

		X11HeadInfo config = activeConfig.get(headNumber);

		return config.getResolutionSettings().getFriendlyName();
	}

	/* KEEP */
	public SdiResolution getScanFormat(int headNumber) {
		if (headNumber>=activeConfig.size()) {
			throw new IllegalArgumentException("head number out of range");
		}

		X11HeadInfo config = activeConfig.get(headNumber);

		return config.getSdiResolution();
	}

	/* KEEP */
	public List<String> getResolutionsFriendlyNames() {
		List<String> result = new ArrayList<String>();
		List<DAOEntityInfo> info = resDao.getAllXmlBeanMetaInfo();
		for (DAOEntityInfo entityInfo : info) {
			result.add(entityInfo.getFriendlyName());
		}

		return result;
	}

	/* KEEP */
	/**
	 * return the friendly name of the detected resolution following hot plug
	 * event or null if not yet detected.
	 */
	public String getDetectedResolutionFriendly(int headNumber) {

	   String result = null;

	   // Any failure, including the case where nothing has been detected yet, results in null.
	   try {
         // get UUID of detected resolution
         String detectedResolutionUuid = getDetectedResolutionSettingsUUID(headNumber);

         // get friendly name of detected resolution
         ResolutionSettingsBean settings = resDao.retrieve(detectedResolutionUuid);
         result = settings.getFriendlyName();

      } catch (Throwable t) {
      }

      return result;
	}

	/**
	 * KEEP
	 * Return true if the head resolution should be automatic.
   */
   public boolean isAutomaticResolutionDetection(int headNumber) {
      try {
         // This reads a freshly computed configuration rather than the cached one. Failures are
         // rethrown unchecked.
         X11HeadInfo config = getActiveConfig().get(headNumber);

         if (config.getHeadBean() == null) {
            return false;
         }

         return config.getHeadBean().isAutomaticResolutionDetection();
      } catch(Exception e) {
         // should not happen
         throw new UndeclaredThrowableException(e);
      }
   }

   /**
    * KEEP
    * Set the automatic resolution detection property for this head
    */
   public void setAutomaticResolutionDetection(int headNumber, boolean automaticResolutionDetection) {
      try {
         X11HeadInfo config = getActiveConfig().get(headNumber);

         // update head configuration
         RoomBean room = roomDao.retrieve(config.getRoomUuid());
         room.getHeadFromAnyLayer(HeadBean.getHeadID(ourLogicalSlotNumber, headNumber),
            NativeInfo.getFrameName()).setAutomaticResolutionDetection(automaticResolutionDetection);
         roomDao.update(room);

      } catch(Exception e) {
         // should not happen
         throw new UndeclaredThrowableException(e);
      }
   }

   /**
    * KEEP
    * Returns the resolution currently configured on the head or null if no head
    * configuration is assigned to it.
    */
   public ResolutionSettingsBean getHeadResolutionSettings(int headNumber) {

      // This reads a fresh configuration. Defaults have no HeadBean, so unassigned heads return
      // null.
      X11HeadInfo config = getActiveConfig().get(headNumber);

      // no head configuration assigned to this head
      if (config.getHeadBean() == null) {
         return null;
      }

      return config.getResolutionSettings();

   }

   /**
    * KEEP
    * Return the logical slot number of this frame
    */
   public int getOurLogicalSlotNumber() {
      return ourLogicalSlotNumber;
   }
}
