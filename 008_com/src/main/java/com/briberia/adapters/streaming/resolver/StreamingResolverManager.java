/*
 * Implements the data service for streaming URIs as one singleton. Each bind, unbind and
 * fallback-fetch request first strips any alias from the URI and is then posted to the
 * StreamingResolverEventDispatcher as a StreamingResolverBindEvent rather than acted on here.
 * Construction creates and registers the TransportStreamResolutionManager, subscribes to stream
 * activation events, wires DAO mediators for four bean classes that repost DAO changes as events,
 * and exposes the manager as an MBean. Current values are read directly from an active
 * StreamSourceDescriptor in the registry. Activation events are fanned out to registered
 * StreamActivationListeners, and the package-private synchronous variants block until their event
 * is consumed.
 */
package com.briberia.adapters.streaming.resolver;

import com.briberia.adapters.generic.KxUriResolverHandler;
import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptorRegistry;
import com.briberia.adapters.streaming.resolver.event.StreamActivationEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverBindEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverBindEvent.BindEventType;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverDAOEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEvent;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventDispatcher;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventListener;
import com.briberia.adapters.streaming.resolver.event.StreamingResolverEventType;
import com.briberia.adapters.streaming.resolver.manager.TransportStreamResolutionManager;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * StreamingResolverManager manages bindings / subscriptions to MPEG streaming
 * data source URIs.
 * 
 */
public class StreamingResolverManager implements DataServiceInterface,
		StreamingResolverEventListener, StreamingResolverManagerMBean {
	private static final Logger log = Logger
			.getLogger(StreamingResolverManager.class);
	/**
	 * Created eagerly when the class loads, so the constructor's registrations run on first use of
	 * the class.
	 */
	private static final StreamingResolverManager instance = new StreamingResolverManager();
	/**
	 * Adding and removing are synchronized by the list itself; processEvent holds the list's lock
	 * explicitly while iterating, as synchronized lists require.
	 */
	private final List<StreamActivationListener> streamActivationListeners = Collections
			.synchronizedList(new ArrayList<StreamActivationListener>());
	private final TransportStreamResolutionManager tsResolutionManager;
	private final List<DAOListenerMediator<? extends Bean>> mediators = new ArrayList<DAOListenerMediator<? extends Bean>>();
	/**
	 * Used only by unresolveUri to strip aliases.
	 */
	private final KxUriResolverHandler resolver = new KxUriResolverHandler();

	/**
	 * Singleton retrieval method.
	 * 
	 * @return StreamingResolverManager instance
	 */
	public static final StreamingResolverManager getInstance() {
		return instance;
	}

	/**
	 * Private singleton constructor.
	 */
	private StreamingResolverManager() {
		tsResolutionManager = new TransportStreamResolutionManager();
		tsResolutionManager.register();
		// This subscription is what routes activation events to processEvent.
		StreamingResolverEventDispatcher.getInstance().addEventListener(
				StreamingResolverEventType.STREAM_ACTIVATION_EVENT, this);
		// Only STREAM_SOURCE_BEAN passes true, so only its whole-content changes become UPDATEALL
		// events. The other three classes post only per-bean add, update and delete events.
		mediators.add(initDaoMediator(BeanClassEnum.STREAM_SOURCE_BEAN, true));
		mediators.add(initDaoMediator(
				BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN, false));
		mediators.add(initDaoMediator(BeanClassEnum.PROGRAM_BEAN, false));
		mediators.add(initDaoMediator(BeanClassEnum.ELEMENTARY_STREAM_BEAN,
				false));
		// Runs last; its failures are logged, not thrown, so the manager still works without the
		// MBean.
		registerMBean();
	}

	private void registerMBean() {
		try {
			// An existing registration under the same name is removed first, so registering
			// replaces it instead of colliding.
			if (MBeanUtils.isRegistered(StreamingResolverManagerMBean.MBEAN_NAME)) {
				MBeanUtils
						.unregisterMBean(StreamingResolverManagerMBean.MBEAN_NAME);
			}
			MBeanUtils
					.registerMBean(this,
							StreamingResolverManagerMBean.MBEAN_NAME,
							StreamingResolverManagerMBean.class);
			log.debug("MBean registred: "
					+ StreamingResolverManagerMBean.MBEAN_NAME);
		} catch (Exception e) {
			log.error("Unable to register StreamingResolverManager MBean.", e);
		}
	}

	/**
	 * @see com.briberia.adapters.streaming.resolver.StreamingResolverManagerMBean#retrieveCurrentState()
	 */
	public String retrieveCurrentState() {
		// An empty indent makes the description start at the left margin.
		return tsResolutionManager.getDescription("");
	}

	/*
	 * Creates a DAO mediator for the given bean class that forwards DAO
	 * changes as events to the StreamingResolverEventDispatcher.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Bean> DAOListenerMediator<T> initDaoMediator(
			final BeanClassEnum<T> beanClassEnum,
			final boolean sendDaoContentChange) {
		DAOListenerMediator<T> mediator = new DAOListenerMediator<T>(
				beanClassEnum);
		mediator.addDAOListener(new DAOListener<T>() {
			@Override
			public void daoContentChanged() {
				// sendDaoContentChange is captured per mediator, so each bean class keeps the
				// choice it was created with.
				if (sendDaoContentChange) {
					StreamingResolverDAOEvent<T> event = StreamingResolverDAOEvent
							.createDAOUpdateAllEvent(beanClassEnum);
					StreamingResolverEventDispatcher.getInstance().postEvent(
							event);
				}
			}

			public void beanUpdated(T bean) {
				StreamingResolverDAOEvent<T> event = StreamingResolverDAOEvent
						.createDAOUpdateEvent(beanClassEnum, bean);
				StreamingResolverEventDispatcher.getInstance().postEvent(event);
			}

			public void beanRemoved(String beanUuid) {
				StreamingResolverDAOEvent<T> event = StreamingResolverDAOEvent
						.createDAODeleteEvent(beanClassEnum, beanUuid);
				StreamingResolverEventDispatcher.getInstance().postEvent(event);
			}

			public void beanAdded(T bean) {
				StreamingResolverDAOEvent<T> event = StreamingResolverDAOEvent
						.createDAOAddEvent(beanClassEnum, bean);
				StreamingResolverEventDispatcher.getInstance().postEvent(event);
			}

		}, false);
		return mediator;
	}

	/**
	 * Adds a stream activation listener.
	 * 
	 * @param listener
	 *            {@link StreamActivationListener} to be added.
	 */
	public void addStreamActivationListener(StreamActivationListener listener) {
		// Duplicates are allowed, so a listener added twice is notified twice per event.
		streamActivationListeners.add(listener);
	}

	/**
	 * Removes a stream activation listener.
	 * 
	 * @param listener
	 *            {@link StreamActivationListener} to be removed.
	 */
	public void removeStreamActivationListener(
			StreamActivationListener listener) {
		// Removes one occurrence only, so a listener added twice needs two removals.
		streamActivationListeners.remove(listener);
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#bindListener(com.briberia.commons.util.URINode,
	 *      com.briberia.monako.data.DataListener, DataClassEnum)
	 */
	@Override
	public void bindListener(final URINode uri, final DataListener listener,
			final DataClassEnum dataClass) throws DataServiceException {
		// A null result, from a null URI or a resolver failure, drops the request after the
		// failure has been logged.
		URINode unresolvedUri = unresolveUri(uri);
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.BIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
		}
	}

	/**
	 * Blocking variant of bindListener(): posts the bind event and waits
	 * until it has been consumed.
	 */
	void bindListenerSynchronous(final URINode uri, final DataListener listener,
			final DataClassEnum dataClass) throws DataServiceException {
		URINode unresolvedUri = unresolveUri(uri);
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.BIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
			// Blocks the caller after posting, using the event object as the monitor, until it
			// reports consumed or the thread is interrupted.
			waitForEventConsumption(bindEvent);
		}
	}

	/**
	 * Waits until the given bind event has been consumed; stops waiting if
	 * the thread is interrupted.
	 */
	private void waitForEventConsumption(StreamingResolverBindEvent bindEvent) {
		if (bindEvent == null) {
			return;
		}
		// The loop re-checks isConsumed after every wake-up, so a spurious wake-up does not end
		// the wait early.
		synchronized (bindEvent) {
			while (!bindEvent.isConsumed()) {
				try {
					bindEvent.wait();
				} catch (InterruptedException e) {
					// Restores the interrupt flag for the caller and stops waiting, even if the
					// event was not yet consumed.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#unBindListener(com.briberia.commons.util.URINode,
	 *      com.briberia.monako.data.DataListener)
	 */
	@Override
	public void unBindListener(final URINode uri, final DataListener listener)
			throws DataServiceException {
		URINode unresolvedUri = unresolveUri(uri);
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.UNBIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
		}
	}

	/**
	 * See bindListenerSynchronous() javadoc.
	 * 
	 */
	void unBindListenerSynchronous(final URINode uri,
			final DataListener listener) throws DataServiceException {
		URINode unresolvedUri = unresolveUri(uri);
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.UNBIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
			waitForEventConsumption(bindEvent);
		}
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#getCurrentData(com.briberia.commons.util.URINode)
	 */
	@Override
	public Data getCurrentData(URINode uri) {
		return getData(uri);
	}

	/**
	 * Internal retrieve data method for current device entity data state.
	 * 
	 * @param subUri
	 *            URI to the desired subProperty
	 * @return {@link Data}
	 */
	public Data getData(URINode subUri) {
		// Returns null unless the unresolved URI names an active stream source. The URI fragment
		// selects a property and the sub-entity id selects a sub-entity, and getBindData picks the
		// combination.
		Data ret = null;
		URINode unresolvedUri = unresolveUri(subUri);
		if (unresolvedUri != null) {
			StreamSourceDescriptor descriptor = StreamSourceDescriptorRegistry
					.getInstance().peekStreamSourceDescriptor(
							unresolvedUri.toString());
			// The registry is keyed by the string form of the unresolved URI, and an inactive
			// descriptor is treated as having no data.
			if (descriptor != null && descriptor.isActive()) {
				EntityData data = descriptor.getDaqEntity().getEntityData();
				String propertyId = StreamingUriHelper
						.getFragmentFromUri(unresolvedUri.getURIString());
				String subEntityId = StreamingUriHelper
						.getSubEntityIdFromUri(unresolvedUri.getURIString());
				ret = getBindData(data, subEntityId, propertyId);
			}
		}
		return ret;
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(
	 *      com.briberia.commons.util.URINode,
	 *      com.briberia.monako.data.DataClassEnum)
	 */
	@Deprecated
	@Override
	public Data getData(URINode uri, DataClassEnum dataClassEnum) {
		// The data class is ignored, so this answers exactly like getData(uri).
		return getData(uri);
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#getData(com.briberia.monako.data.DataListener,
	 *      com.briberia.commons.util.URINode)
	 */
	@Override
	public Data getData(DataListener listener, URINode uri) {
		// A current value is returned at once. Only when there is none is a bind event posted for
		// the listener, and null is returned to the caller.
		Data ret = getData(uri);
		// Example: if getData found a value, unresolvedUri stays null and nothing is posted.
		URINode unresolvedUri = (ret == null) ? unresolveUri(uri) : null;
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener, true);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.BIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
		}
		return ret;
	}

	/**
	 * See bindListenerSynchronous() javadoc.
	 * 
	 */
	Data getDataSynchronous(DataListener listener, URINode uri) {
		// try get data from local cache first
		Data ret = getData(uri);
		// Same as getData(listener, uri), except that the caller waits for the bind event to be
		// consumed; the result is still null when there was no current value.
		URINode unresolvedUri = (ret == null) ? unresolveUri(uri) : null;
		if (unresolvedUri != null) {
			BindInfo bindInfo = new BindInfo(unresolvedUri, listener, true);
			StreamingResolverBindEvent bindEvent = new StreamingResolverBindEvent(
					BindEventType.BIND_EVENT, bindInfo);
			StreamingResolverEventDispatcher.getInstance()
					.postEvent(bindEvent);
			waitForEventConsumption(bindEvent);
		}
		return ret;
	}

	/**
	 * Four cases: no sub-entity id and no property returns the whole entity; no sub-entity id with
	 * a property returns that property. A matching sub-entity id returns the sub-entity or its
	 * property, and no match returns null.
	 */
	private Data getBindData(EntityData data, String subEntityId,
			String propertyId) {

		if (subEntityId == null) {
			// in this case there is no sub property/entity in the uri
			if (propertyId == null) {
				return data;
			} else {
				return data.getEntityPropertyData(propertyId);
			}
		}

		// if uri has subId
		EntityData[] subEntities = data.getSubEntityDataArray();
		for (EntityData entData : subEntities) {
			// The first sub-entity with an equal id wins, and later ones with the same id are
			// never reached.
			if (entData.getId().equals(subEntityId)) {
				if (propertyId == null) {
					return entData;
				} else {
					return entData.getEntityPropertyData(propertyId);
				}
			}
		}
		return null;
	}

	/**
	 * @see com.briberia.monako.dsi.spi.DataServiceInterface#isUriSupported(com.briberia.commons.util.URINode)
	 */
	@Override
	public boolean isUriSupported(URINode uri) {
		// True only if the unresolved URI yields an elementary stream type; an unresolvable URI is
		// unsupported.
		uri = unresolveUri(uri);
		if (uri != null) {
			return StreamingUriHelper.getElementaryStreamTypeFromUri(uri
					.getURIString()) != null;
		} else {
			return false;
		}

	}

	/**
	 * @see com.briberia.adapters.streaming.resolver.StreamingResolverManagerMBean#hasListeners()
	 */
	public boolean hasListeners() {
		return tsResolutionManager.hasListeners();
	}

	/**
	 * @see com.briberia.adapters.streaming.resolver.event.StreamingResolverEventListener#processEvent(com.briberia.adapters.streaming.resolver.event.StreamingResolverEvent)
	 */
	@Override
	public void processEvent(StreamingResolverEvent event) {
		// Other event types are ignored, and the cast relies on the event type matching the event
		// class.
		if (event.getEventType() == StreamingResolverEventType.STREAM_ACTIVATION_EVENT) {
			StreamActivationEvent streamActivationEvent = (StreamActivationEvent) event;
			// A listener must not add or remove activation listeners inside its callback, because
			// that would change the list during this iteration.
			synchronized (streamActivationListeners) {
				for (StreamActivationListener listener : streamActivationListeners) {
					// An activation type that is neither ACTIVATE nor DEACTIVATE notifies no one.
					if (streamActivationEvent.getActivationType() == StreamActivationEvent.StreamActivationType.ACTIVATE) {
						listener.streamActivated(streamActivationEvent
								.getStreamSourceDescriptor());
					} else if (streamActivationEvent.getActivationType() == StreamActivationEvent.StreamActivationType.DEACTIVATE) {
						listener.streamDeactivated(streamActivationEvent
								.getStreamSourceDescriptor());
					}
				}
			}
		}
	}

	/**
	 *
	 * Tries to get the unresolved version of the URI, meaning that it removed
	 * any alias that might have resulted in resolving the uri Ex.
	 * kx://mycoretracks/Channel1 -> kx://daq/Channel3/Channel1
	 *
	 * @param uri
	 * @return the unresolved version of uri
	 */
	private URINode unresolveUri(URINode uri) {
		URINode unresolvedUri = null;
		if (uri != null) {
			try {
				// Any exception, including one from toURI, is logged and turned into null, which
				// every caller here treats as nothing to do.
				unresolvedUri = resolver.getUnresolvedURI(uri.toURI());
			} catch (Exception e) {
				log.error(
						"Unable to bind to URI: " + uri
								+ " due to resolving exception.", e);
			}
		}
		return unresolvedUri;
	}

}
