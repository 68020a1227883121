package com.briberia.adapters.inputmanager;

import com.briberia.adapters.inputmanager.thread.Task;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.inputmanager.InputManagerBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manager for the InputManagerBean.
 */
public class InputManagerCacheManager {
	
	/**
	 * Log facility.
	 */
	private static final Log log = LogFactory.getLog(InputManagerCacheManager.class);
	
	/**
	 * Saves the state as soon as possible, optimized.
	 */
	private class SaveTask extends Task {
		
		/**
		 * Set by save() and cleared by run(); volatile so the check after the pause sees saves
		 * made during it.
		 */
		private volatile boolean somethingToSave = false;

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void run() {
			taskStarted();
			
			while (shouldRun()) {
				synchronized (this) {
					// Skips waiting when a save arrived during the previous write, so that request
					// is not lost.
					if (!somethingToSave) {
						log.debug("SaveTask: Waiting for new data...");
						try {
							wait();
						} catch (InterruptedException e) {
						}
						log.debug("SaveTask: Awaken.");
					}
					// Cleared before the pause, so any save() during the pause marks the data
					// unstable.
					somethingToSave = false;
				}
				
				log.debug("SaveTask: Sleeping one second to see if the data is stable...");
				try {
					// Debounce: saves at 0 ms and 600 ms give one write near 2000 ms, once a full
					// second has passed with no change.
					Thread.sleep(1000); // sleep for one second
				} catch (InterruptedException e) {
				}
				
				// The loop then finds the flag set, skips the wait and pauses again.
				if (somethingToSave) {
					log.debug("SaveTask: Going to sleep again, the data is not stable.");
					continue;
				}
				
				log.debug("SaveTask: The data is stable.");
				synchronized (inputManagerBean) {
					log.debug("SaveTask: Saving InputManager bean...");
					saveCache();
				}
			}
			
			taskStopped();
		}

		/**
		 * Performs a save as soon as possible.
		 */
		public synchronized void save() {
			// Called on every save; the task is started here, on first use, and not in the
			// constructor.
			start();
			somethingToSave = true;
			notifyAll();
		}
	}
	/**
	 * The bean in which the actual data is hold.
	 */
	private InputManagerBean inputManagerBean;
	
	/**
	 * The DAO for the InputManagerBean.
	 */
	private BeanDAO<InputManagerBean> inputManagerBeanDAO;
	
	/**
	 * Save task.
	 */
	private SaveTask saveTask = new SaveTask();
	
	/**
	 * Returns a singleton instance of the manager.
	 * @return a singleton instance.
	 */
	private static InputManagerCacheManager getInstance() {
		return inputManagerCacheManager;
	}
	
	/**
	 * Unique object of this class.
	 */
	private static InputManagerCacheManager inputManagerCacheManager = new InputManagerCacheManager();
	
	/**
	 * Private constructor.
	 */
	private InputManagerCacheManager() {
		// Runs during class initialization, so the first static call loads the bean through the
		// DAO.
		loadCache();
	}
	
	/**
	 * Loads the bean related to the InputManager.
	 */
	private void loadCache() {
		inputManagerBeanDAO = DAOManager.getFactory().getBeanDAO(BeanClassEnum.INPUT_MANAGER_BEAN);
		// The key "InputManager" names the single stored record, here and in saveCache.
		if (inputManagerBeanDAO.exists("InputManager")) {
			log.debug("Loading the InputManager bean...");
			try {
				inputManagerBean = inputManagerBeanDAO.retrieve("InputManager");
				log.debug("InputManager bean loaded: " + inputManagerBean.toString());
			} catch (Exception e) {
				log.error("Unable to load the InputManager bean.", e);
			}
		} else {
			log.debug("The InputManager bean doesn't exist.");
		}

		// Reached both when no record exists and when loading failed; the new bean is written at
		// once.
		if (inputManagerBean == null) {
			log.debug("The InputManager bean will be created.");
			inputManagerBean = new InputManagerBean();
			// Written directly, since the save task has not been started yet.
			saveCache();
		}
	}
	
	/**
	 * Saves the bean (to retrieve later).
	 */
	private void saveCache() {
		try {
			// Chooses create or update by whether the record exists; failures are only logged, and
			// the next save tries again.
			if (inputManagerBeanDAO.exists("InputManager")) {
				inputManagerBeanDAO.update(inputManagerBean);
				log.debug("SaveTask: Bean saved.");
			} else {
				inputManagerBeanDAO.create(inputManagerBean);
				log.debug("SaveTask: Bean created.");
			}			
		} catch (Exception e) {
			log.error("Unable to save the InputManager bean.", e);
		}
	}
	
	/**
	 * Sets the assigned input for the passed input/router/level/source.
	 * @param resId the resource id on which the assignment has been done.
	 * @param routerName the router name.
	 * @param levelId the level id.
	 * @param sourceId the source id.
	 */
	public static void setCachedAssignment(String resId, String routerName, int levelId, int sourceId) {
		getInstance().inputManagerBean.setAssignment(resId, routerName, levelId, sourceId);
		// The bean changes at once; the stored copy is written later by the save task, as in the
		// clear methods below.
		getInstance().saveTask.save();
	}
	
	/**
	 * Clear the input cache.
	 * @param resId the resource id on which the assignment has been done.
	 */
	public static void clearInputCache(String resId) {
		getInstance().inputManagerBean.clearInputCache(resId);
		getInstance().saveTask.save();
	}
	
	/**
	 * Clear the router cache.
	 * @param routerName the router name.
	 */
	public static void clearRouterCache(String routerName) {
		getInstance().inputManagerBean.clearRouterCache(routerName);
		getInstance().saveTask.save();
	}
	
	/**
	 * Clear the router-level cache.
	 * @param routerName the router name.
	 * @param levelId the level id.
	 */
	public static void clearRouterLevelCache(String routerName, int levelId) {
		getInstance().inputManagerBean.clearRouterLevelCache(routerName, levelId);
		getInstance().saveTask.save();
	}
	
	/**
	 * Gets the cached assigned input resid for the passed routers with the passed router name, level id, and source id.
	 * @param routerName the router name.
	 * @param levelId the level id.
	 * @param sourceId the source id.
	 * @return the input resource id assigned to the passed router/level/source.
	 */
	public static String getCachedInputAssignment(String routerName, int levelId, int sourceId) {
		return getInstance().inputManagerBean.getInputAssignment(routerName, levelId, sourceId);
	}
	
}
