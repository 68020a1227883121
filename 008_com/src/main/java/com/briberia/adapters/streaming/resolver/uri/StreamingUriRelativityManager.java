/*
 * Holds one cached relativity configuration bean that decides how streaming URIs refer to
 * programs, elementary streams, descriptors and transport streams. The first getInstance loads the
 * bean through the DAO layer and registers a listener, so any DAO content change reloads the cache
 * through init. Getters read only the cache. Setters change the cached bean and then write it
 * back, updating it or creating it if it is not stored yet. All public instance methods
 * synchronize on the singleton, so reads, writes and reloads run one at a time.
 */
package com.briberia.adapters.streaming.resolver.uri;

import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean;

import org.apache.log4j.Logger;

/**
 * Helper class to manage the settings of the streaming URI.
 * This is a singleton.
 *
 */
public class StreamingUriRelativityManager {
   
   private static final Logger log = Logger.getLogger(StreamingUriRelativityManager.class);
   
   private final DAOListenerMediator<StreamingUriRelativityConfigBean> daoListenerMediator = 
			  new DAOListenerMediator<StreamingUriRelativityConfigBean>(BeanClassEnum.STREAMING_URI_RELATIVITY_CONFIG_BEAN);
   private StreamingUriRelativityConfigBean configurationBean;
   
   private static StreamingUriRelativityManager instance;
   
   /**
    * The bean is loaded before the listener is registered, so the cache is filled before the first
    * reload can happen.
    */
   private StreamingUriRelativityManager() {
      configurationBean = this.getUriRelativityConfig();
      
      daoListenerMediator.addDAOListener(new StreamingUriRelativityConfigListener(), true);
   }
   
   public static synchronized StreamingUriRelativityManager getInstance() {
      if ( instance == null ) {
         instance = new StreamingUriRelativityManager();
      }
      
      return instance;
   }
   
   public synchronized void init() {
      configurationBean = getUriRelativityConfig();
   }
   
   public synchronized StreamingUriRelativityConfigBean.ProgramRelativity getProgramRelativity() {
      return configurationBean.getProgramRelativity();
   }
   
   public synchronized StreamingUriRelativityConfigBean.ElementaryStreamRelativity getElementaryStreamRelativity() {
      return configurationBean.getElementaryStreamRelativity();
   }
   
   public synchronized StreamingUriRelativityConfigBean.DescriptorRelativity getDescriptorRelativity() { 
      return configurationBean.getDescriptorRelativity(); 
   }

  public synchronized StreamingUriRelativityConfigBean.TransportStreamRelativity getTransportStreamRelativity(){ 
    return configurationBean.getTransportStreamRelativity(); 
  }

   
   /**
    * Each setter persists the whole cached bean, not only the changed field.
    */
   public synchronized void setProgramRelativity( StreamingUriRelativityConfigBean.ProgramRelativity pgmRelativity ) {
      configurationBean.setProgramRelativity(pgmRelativity);
      setUriRelativityConfig();
   }
   
   public synchronized void setElementaryStreamRelativity( StreamingUriRelativityConfigBean.ElementaryStreamRelativity esRelativity ) {
      configurationBean.setElementaryStreamRelativity(esRelativity);
      setUriRelativityConfig();
   }
   
   public synchronized void setDescriptorRelativity( StreamingUriRelativityConfigBean.DescriptorRelativity descriptorRelativity ) {
      configurationBean.setDescriptorRelativity(descriptorRelativity);
      setUriRelativityConfig();
   }

   /**
    * Reads the bean stored under the fixed key "StreamingUriRelativityConfigBean". If it is not
    * found, a new default bean is stored and returned. On any other failure, the default is
    * returned without being stored, and the error is only logged.
    */
   private StreamingUriRelativityConfigBean getUriRelativityConfig() {
      
      StreamingUriRelativityConfigBean configurationBean = new StreamingUriRelativityConfigBean();
		
		BeanDAO<StreamingUriRelativityConfigBean> relativityConfigDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAMING_URI_RELATIVITY_CONFIG_BEAN);
		try {
			configurationBean = relativityConfigDao.retrieve("StreamingUriRelativityConfigBean");
		} catch (NotFoundException e) {
			try {
				relativityConfigDao.create(configurationBean);
			} catch (Exception e1) {
				log.error("Cannot create the StreamingUriRelativityConfigBean.", e1);
			}
		}catch (Exception e){
		    log.error("Cannot retrieve the StreamingUriRelativityConfigBean.", e);
		}
      
		return configurationBean;
   }
   
   /**
    * Tries update first and falls back to create when the stored bean is missing. Failures are
    * logged and not rethrown, so the cache can differ from storage.
    */
   private void setUriRelativityConfig() {
      if (configurationBean != null) {
			BeanDAO<StreamingUriRelativityConfigBean> relativityConfigDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAMING_URI_RELATIVITY_CONFIG_BEAN);
			
			try {
				relativityConfigDao.update(configurationBean);
			} catch (NotFoundException e) {
				try {
					relativityConfigDao.create(configurationBean);
				} catch (Exception e1) {
					log.error("Cannot create the StreamingUriRelativityConfigBean.", e1);
				}
			} catch (Exception e) {
				log.error("Couldn't update the StreamingUriRelativityConfigBean.", e);
			}
      } 
   }
	
	/**
	 * Only daoContentChanged does anything: it reloads the cache from storage. The added, removed
	 * and updated callbacks are ignored.
	 */
	private class StreamingUriRelativityConfigListener implements DAOListener<StreamingUriRelativityConfigBean> {
		
		public void beanAdded(StreamingUriRelativityConfigBean configBean) {}

		public void beanRemoved(String uuid) {}

		public void beanUpdated(StreamingUriRelativityConfigBean configBean) {}
		
      public void daoContentChanged() {
         init();
      }		
	}
}
