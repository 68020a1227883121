/*
 * Tracks which stream sources are active and queues their URIs for channel creation on a
 * background task. activate and deactivate add or remove a source's UUID in a synchronized set.
 * For an HLS master, they first cascade to its profile variants, found by a path of "/" plus the
 * master UUID. The first activation registers the shared program DAO listener and the last
 * deactivation removes it. The listener queues a program-number-relative URI for each new program
 * of an active source. UpdateTask takes queued URIs one at a time, asks the channel provider
 * factory to create channels, and stops once the queue is empty.
 */
package com.briberia.adapters.channelprovider;

import com.briberia.adapters.channelcreationagent.ChannelCreationAgent;
import com.briberia.adapters.channelupdater.Task;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactory;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.StreamingUriRelativityConfigBean;
import com.briberia.monako.data.bean.streaming.hls.HlsMasterStreamSourceBean;
import com.briberia.monako.data.bean.streaming.hls.HlsProfileStreamSourceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The Class ProgramChannelCreationAgent is used to create channels for active stream sources and for
 * the programs added to them.
 */
public class ProgramChannelCreationAgent extends ProgramChannelCreationAgentOwner implements ChannelCreationAgent {

	/** Logger. */
	private static final Log log = LogFactory.getLog(ProgramChannelCreationAgent.class);

	/** The stream source that are active */
	private final Set<String> activeStreamSource = Collections.synchronizedSet(new HashSet<String>());

	/** The DAO listener mediator. */
	private final DAOListenerMediator<ProgramBean> daoListenerMediator = new DAOListenerMediator<ProgramBean>(BeanClassEnum.PROGRAM_BEAN);

	/** The program listener. */
	private final ProgramListener programListener = new ProgramListener();

	/** The update task */
	private final UpdateTask updateTask = new UpdateTask();

	/**
	 * {@inheritDoc}
	 */
	public void activate(String elementUri) {
		log.debug("Activated " + elementUri);

		// URIs that yield no stream source UUID are ignored, so nothing is queued or registered
		// for them.
		String streamSourceUuid = StreamingUriHelper.getSourceUuidFromUri(elementUri);
		if (streamSourceUuid == null) {
			return;
		}
		
		StreamSourceBean streamSourceBean = StreamingUriHelper.getStreamSourceBean(elementUri);
		// Each HLS profile child of a master is activated recursively before the master itself. A
		// failure on one variant is logged and the other variants are still processed.
		if (streamSourceBean instanceof HlsMasterStreamSourceBean) {
			// also activate all variants
    		BeanDAO<StreamSourceBean> streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
    		List<Bean> streamSourceBeansToActivate = new ArrayList<Bean>();         
    		
        	streamSourceBeansToActivate.addAll(streamSourceDao.getAllBeans("and path = '/"+streamSourceBean.getUUID()+"'"));    

        	for (Bean bean : streamSourceBeansToActivate) {
        		if (bean instanceof HlsProfileStreamSourceBean) {
	                try {
	                	String uri = StreamingUriFactory.getInstance().createUri((HlsProfileStreamSourceBean) bean);
	                	activate(uri);
	                } catch (Exception e) {
	                	log.error("Unable to activate variant of stream source " + streamSourceUuid, e);
	                }
        		}
	        }
			
		}
		
		// The add and the size check run under the set's own lock, so two concurrent activations
		// cannot both see size 1. Only a newly added UUID queues channels; activating the same
		// source twice does nothing the second time.
		synchronized (activeStreamSource) {
			if (activeStreamSource.add(streamSourceUuid)) {

				// Size 1 right after an add means this is the first active source. For example,
				// activating A and then B registers the listener only when A is added.
				if (activeStreamSource.size() == 1) {
					daoListenerMediator.addDAOListener(programListener, false);
					if (log.isDebugEnabled()) {
						log.debug("Added Program DAO listener.");
					}
				}

				// create channels
				updateTask.addUriToCreate(elementUri);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void deactivate(String elementUri) {
		log.debug("Deactivated " + elementUri);

		String streamSourceUuid = StreamingUriHelper.getSourceUuidFromUri(elementUri);
		if (streamSourceUuid == null) {
			return;
		}
		
		StreamSourceBean streamSourceBean = StreamingUriHelper.getStreamSourceBean(elementUri);
		// Mirrors activate: each HLS profile child is deactivated recursively, and a failure on
		// one variant is only logged.
		if (streamSourceBean instanceof HlsMasterStreamSourceBean) {
			// also deactivate all variants
    		BeanDAO<StreamSourceBean> streamSourceDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.STREAM_SOURCE_BEAN);
    		List<Bean> streamSourceBeansToActivate = new ArrayList<Bean>();         
    		
        	streamSourceBeansToActivate.addAll(streamSourceDao.getAllBeans("and path = '/"+streamSourceBean.getUUID()+"'"));    

        	for (Bean bean : streamSourceBeansToActivate) {
        		if (bean instanceof HlsProfileStreamSourceBean) {
	                try {
	                	String uri = StreamingUriFactory.getInstance().createUri((HlsProfileStreamSourceBean) bean);
	                	deactivate(uri);
	                } catch (Exception e) {
	                	log.error("Unable to deactivate variant of stream source " + streamSourceUuid, e);
	                }
        		}
	        }
			
		}
		
		synchronized (activeStreamSource) {
			// The listener is removed only when a UUID that was actually present is removed and
			// the set becomes empty. Deactivating an unknown source therefore never removes it.
			if (activeStreamSource.remove(streamSourceUuid)) {
				// the listener is shared by all active stream sources
				if (activeStreamSource.isEmpty()) {
					daoListenerMediator.removeDAOListener(programListener);
					if (log.isDebugEnabled()) {
						log.debug("Removed Program DAO listener.");
					}
				}
			}
		}

		// stop create channels
		updateTask.removeUriToCreate(elementUri);
	}

	/**
	 * Listens for new programs and queues channel creation for those belonging to an active stream source.
	 */
	private class ProgramListener implements DAOListener<ProgramBean> {

		/**
		 * {@inheritDoc}
		 */
		public void beanAdded(ProgramBean programBean) {

			String streamSourceUuid;
			String relativeProgramUri;
			
			// Null beans and programs without a stream source are skipped.
			if (programBean == null) {
				return;
			}
			
			streamSourceUuid = programBean.getStreamSource();
			if (streamSourceUuid == null) {
				return;
			}
			
			// Only programs of a source that is currently in the active set get channels.
			if (activeStreamSource.contains(streamSourceUuid)) {
				
				try {
					// The URI is made relative by program number; if it cannot be built, the
					// program is skipped.
					relativeProgramUri = StreamingUriFactory.getInstance().createUri(programBean, StreamingUriRelativityConfigBean.ProgramRelativity.PROGRAM_NUMBER);
				} catch (Exception e) {
					log.error("Unable to create URI for program bean.", e);
					return;
				}

				try {
					updateTask.addUriToCreate(relativeProgramUri);
				} catch (Exception e) {
					log.error("Unable to create channel for new program.", e);
				}
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void beanUpdated(ProgramBean programBean) {
			// nothing to do here.
		}

		/**
		 * {@inheritDoc}
		 */
		public void beanRemoved(String uuid) {
			// nothing to do here.
		}

		/**
		 * {@inheritDoc}
		 */
		public void daoContentChanged() {
			// nothing to do here.
		}
	}
	
	/**
	 * The task that creates the channels for the queued URIs
	 */
	private static class UpdateTask extends Task {
		/**
		 * FIFO queue guarded by the task's monitor. It holds no duplicates because addUriToCreate
		 * checks for them first.
		 */
		private final List<String> urisToCreate = new ArrayList<String>();
		
		public void run() {
			taskStarted();
			while(shouldRun()) {
				String uri = null;
				// Only the removal is done under the lock, so createChannels runs without blocking
				// addUriToCreate or removeUriToCreate.
				synchronized(this) {
					if (!urisToCreate.isEmpty()) {
						uri = urisToCreate.remove(0);
					}
				}
				if (uri != null) {
					try {
						if (log.isDebugEnabled()) {
							log.debug("Creating channels for: "+uri);
						}
						ChannelProviderFactory.getInstance().createChannels(uri, null);
					} catch (Exception e) {
						log.error("Unable to create channels for URI:"+uri, e);
					}
				}
				// The emptiness check and stop() happen under the same lock that addUriToCreate
				// uses, so an add cannot interleave between them.
				synchronized(this) {
					if (urisToCreate.isEmpty()) {
						stop();
					}
				}
			}
			taskStopped();
		}
		
		public void addUriToCreate(String uri) {
			synchronized(this) {
				// A URI that is already queued is not added a second time.
				if (urisToCreate.contains(uri)) {
					if (log.isDebugEnabled()) {
						log.debug("Already in the list: "+uri);
					}
					return;
				}
				if (log.isDebugEnabled()) {
					log.debug("Adding channels to create: "+uri);
				}
				urisToCreate.add(uri);
				// Each newly queued URI calls start() so that the run loop is started to take it.
				start();
			}
		}

		public void removeUriToCreate(String uri) {
			synchronized(this) {
				// Removes the first equal entry only; a URI that run has already taken off the
				// queue is unaffected.
				urisToCreate.remove(uri);
			}
		}
		
		public String getName() {
			return "ProgramChannelCreationAgent";
		}
		
		public Log getLog() {
			return log;
		}
	}

}
