/*
 * Keeps the calibration profile on one DAQ entity in step with the profile that the stream-profile
 * mapping assigns to one stream URI. The constructor gets the DAQ bridge and two DAOs, registers
 * an observer on the mapping DAO and runs bindProfileListener once. Each later ADD, UPDATE,
 * UPDATEALL or DELETE mapping event runs it again. bindProfileListener moves a bean listener from
 * the old profile UUID to the new one, and that listener pushes each updated ProfileBean to the
 * DAQ, with null meaning reset. Both listeners and clean share profileUuid and the cleaned flag
 * under one lock, and clean ends the cycle for good.
 */
package com.briberia.adapters.streaming.resolver;

import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanListener;
import com.briberia.monako.data.bean.profile.ProfileBean;
import com.briberia.monako.data.bean.profile.map.StreamProfileMappingBean;
import com.briberia.store.hibernatedb.event.DatabaseEvent;
import com.briberia.store.hibernatedb.event.DatabaseEventTypeEnum;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StreamingProfileHandler {
	private final Log log = LogFactory.getLog(StreamingProfileHandler.class);
	private final BeanDAO<StreamProfileMappingBean> streamProfileMappingDAO;
	private final BeanDAO<ProfileBean> profileDAO;
	private final DAQBridge daq;
	private final StreamProfileMappingListener streamProfileMappingListener;
	private final ProfileListener profileListener;
	private final String streamUri;
	private final URINode daqEntity;
	/**
	 * UUID whose profile bean was last chosen from the mapping; null means no profile listener is
	 * bound.
	 */
	private String profileUuid = null;
	/**
	 * Guards profileUuid, cleaned and every applyProfile call, so mapping events, profile updates
	 * and clean never interleave.
	 */
	private final Object lock = new Object();
	/**
	 * Set only by clean; once true, bindProfileListener and ProfileListener.update return without
	 * touching the DAQ.
	 */
	private transient boolean cleaned = false;

	public StreamingProfileHandler(String streamUri, URINode daqEntity) {
		try {
			// A failing DAQ factory aborts construction with a RuntimeException, so no handler
			// exists without a bridge.
			daq = DAQManager.getDAQFactory().getDAQBridge();
		} catch (DAQFactoryException e) {
			throw new RuntimeException("DAQ not available to handle calibration profile management", e);
		}
		streamProfileMappingDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_PROFILE_MAPPING);
		profileDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.PROFILE);
		streamProfileMappingListener = new StreamProfileMappingListener();
		profileListener = new ProfileListener();
		this.streamUri = streamUri;
		this.daqEntity = daqEntity;
		// Every field is assigned before the observer is registered, because its callback uses
		// streamUri, daqEntity and profileListener.
		streamProfileMappingDAO.bindDAOListener(streamProfileMappingListener);
		// true makes a stream with no mapped profile reset its entity on start; later events pass
		// false, so an unchanged null mapping does not reset the entity again.
		bindProfileListener(true);
	}
	
	/**
	 * Rereads the singleton mapping bean and, when this stream's profile UUID changed, moves the
	 * profile listener to the new UUID. A null new UUID, a failed bind or a failed retrieval
	 * resets the entity with a null profile.
	 */
	private void bindProfileListener(boolean resetProfileOnNullUuid) {
		synchronized (lock) {
			if (cleaned) {
				return;
			}
			try {
				StreamProfileMappingBean newBean = streamProfileMappingDAO.retrieve("StreamProfileMappingBeanSingleton");
				String newProfileUuid = newBean.getProfileUuid(streamUri);
				// StringUtils.equals treats two nulls as equal. Example: bound to "A" and the
				// mapping now says "B", so this unbinds A, binds B and stores B.
				if (!StringUtils.equals(newProfileUuid, profileUuid)) {
					if (profileUuid != null) {
						profileDAO.unBindListener(profileUuid, profileListener);
					}
					if (newProfileUuid != null) {
						try {
							profileDAO.bindListener(newProfileUuid, profileListener);
						} catch (Exception e) {
							log.warn("Could not bind listener on profile bean with UUID: " + newProfileUuid + 
									" for elementary stream " + streamUri + " profile will be reset");
							daq.applyProfile(daqEntity, null);
						}						
					} else {
						daq.applyProfile(daqEntity, null);
					}
					profileUuid = newProfileUuid;
				} else if (resetProfileOnNullUuid && (profileUuid == null)) {
					daq.applyProfile(daqEntity, null);
				}
			} catch (Exception e) {
				log.warn("Could not retrieve StreamProfileMappingBean, cause: " + e.getMessage());
				if (profileUuid != null) {
					profileDAO.unBindListener(profileUuid, profileListener);
				}
				profileUuid = null;
				daq.applyProfile(daqEntity, null);
			}
		}		
	}
	
	/**
	 * Unregisters both listeners and resets the entity under the lock, then sets cleaned so
	 * callbacks that arrive afterwards do nothing.
	 */
	public void clean() {
		synchronized (lock) {
			streamProfileMappingDAO.unbindDAOListener(streamProfileMappingListener);
			if (profileUuid != null) {
				profileDAO.unBindListener(profileUuid, profileListener);				
			}
			daq.applyProfile(daqEntity, null);
			profileUuid = null;
			cleaned = true;			
		}
	}
	
	private class StreamProfileMappingListener implements Observer {
		public void update (Observable o, Object arg) {
			// The observer expects a Collection of DatabaseEvent; any other argument is ignored.
			if (arg instanceof Collection) {
				@SuppressWarnings("unchecked")
				Collection<DatabaseEvent> events = (Collection<DatabaseEvent>)arg;
				for (DatabaseEvent event : events) {
					if ((event.getOptype() == DatabaseEventTypeEnum.UPDATEALL) || 
							(event.getOptype() == DatabaseEventTypeEnum.ADD) || (event.getOptype() == DatabaseEventTypeEnum.UPDATE) ||
							(event.getOptype() == DatabaseEventTypeEnum.DELETE)) {
						// Runs once for each matching event in the batch, so three updates reread
						// the mapping three times.
						bindProfileListener(false);
					}
				}
			}
		}
	}
	
	private class ProfileListener implements BeanListener {
		/**
		 * Applies the updated profile to the entity; a null bean resets it, and any other bean
		 * type is only logged.
		 */
		public void update(Bean bean) {
			synchronized (lock) {
				if (cleaned) {
					return;
				}
				if (bean instanceof ProfileBean) {
					ProfileBean profileBean = (ProfileBean)bean;
					daq.applyProfile(daqEntity, profileBean);
				} else if (bean == null) {
					daq.applyProfile(daqEntity, null);
				} else {
					log.error("Received update from bean that is not a ProfileBean");
				}				
			}
		}
	}
}
