package com.briberia.adapters.streaming.resolver.manager;

import com.briberia.adapters.streaming.resolver.Describable;
import com.briberia.adapters.streaming.resolver.data.BindInfo;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactory;
import com.briberia.monako.data.bean.Bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Example of pattern implementation for subclasses:
 * 
 * <pre>
 * &lt;code&gt;
 * <p>
 * public class ElementaryStreamResolutionManager extends AbstractStreamResolutionManager&lt;ElementaryStreamSourceDescriptor&gt; {
 * 
 * 	protected String getStreamUri(String bindInfoUri) {
 * 		return StreamingUriHelper.getESUriFromAlarmUri(bindInfoUri);
 * 	}
 * 
 * 	protected ElementaryStreamSourceDescriptor createStreamSourceDescriptor(String streamUri) {
 * 		ElementaryStreamSourceDescriptor result = null;
 * 		ElementaryStreamSourceDescriptor descriptor = StreamSourceDescriptorHelper.createElementaryStreamSourceDescriptor(streamUri);
 * 		if (descriptor != null) {
 * 			Descriptors descriptors = descriptor.getDescriptors();
 * 			if (descriptors.size() > 0) {
 * 				result = descriptor;
 * 			}
 * 		}
 * 		return result;
 * 	}
 * 
 * 	protected void disposeStreamSourceDescriptor(ElementaryStreamSourceDescriptor descriptor) {
 * 		descriptor.unregisterListeners();
 * 	}
 * }
 * </code>
 * </pre>
 * 
 */
public abstract class AbstractStreamResolutionManager<T extends StreamSourceDescriptor> implements StreamResolutionManager, Describable {
	private static final Log log = LogFactory.getLog(AbstractStreamResolutionManager.class);

	/**
	 * No method here locks these maps, so calls must come from one thread or be serialized by the
	 * caller. Bind infos whose stream has no descriptor yet are keyed by stream URI, and emptied
	 * sets are removed.
	 */
	private final Map<String, Set<BindInfo>> waitingForStreamMap = new HashMap<String, Set<BindInfo>>();
	/**
	 * Several stream URIs may map to equal descriptors. Removal therefore scans every entry with
	 * equals instead of deleting a single key.
	 */
	private final Map<String, T> streamSourceDescriptorUriMap = new HashMap<String, T>(); // URI = Bean + UUID
	/**
	 * Reverse index used to revalidate on bean update or delete. bind and unbind keep it in step
	 * with the URI map.
	 */
	private final Map<String, Set<T>> streamSourceDescriptorUuidMap = new HashMap<String, Set<T>>(); // UUID only

	/**
	 * Add a {@link BindInfo} to the waiting list for the stream.
	 * 
	 * @param waitingBindInfo {@link BindInfo} to add to the waiting list.
	 */
	public void addWaitingBindInfo(BindInfo waitingBindInfo) {
		String bindInfoUri = waitingBindInfo.getUri().getURIString();
		String streamUri = getStreamUri(bindInfoUri);
		Set<BindInfo> waitingForStreamSet = waitingForStreamMap.get(streamUri);
		if (waitingForStreamSet == null) {
			waitingForStreamSet = new HashSet<BindInfo>();
			waitingForStreamMap.put(streamUri, waitingForStreamSet);
		}
		// HashSet: adding an equal bind info twice keeps one entry.
		waitingForStreamSet.add(waitingBindInfo);
	}

	/**
	 * Remove a {@link BindInfo} to the waiting list for the stream.
	 * 
	 * @param noMoreWaitingBindInfo {@link BindInfo} to be removed from the waiting list.
	 * @return true if BindInfo successfully removed
	 */
	public boolean removeWaitingBindInfo(BindInfo noMoreWaitingBindInfo) {
		// True only if this bind info was parked. unbind uses that to return early, because a
		// parked bind info was never bound.
		boolean removed = false;
		String bindInfoUri = noMoreWaitingBindInfo.getUri().getURIString();
		String streamUri = getStreamUri(bindInfoUri);
		Set<BindInfo> waitingForStreamSet = waitingForStreamMap.get(streamUri);
		if (waitingForStreamSet != null) {
			removed = waitingForStreamSet.remove(noMoreWaitingBindInfo);
			if (waitingForStreamSet.isEmpty()) {
				waitingForStreamMap.remove(streamUri);
			}
		}
		return removed;
	}

	/**
	 * Remove the waiting list associated with {@link StreamSourceDescriptor} for a specific stream URI.
	 * 
	 * @param streamUri stream URI to use as lookup for removal
	 * @return List of {@link BindInfo} removed
	 */
	public Set<BindInfo> removeWaitingBindInfos(String streamUri) {
		// Returns null, not an empty set, when nothing waits for the stream.
		return waitingForStreamMap.remove(streamUri);
	}

	/**
	 * Bind information into this resolution mechanism for live feeds. The purpose of binding is to have this resolution mechanism interact with other resolution
	 * mechanisms.
	 * 
	 * @param bindInfo {@link BindInfo} providing stream URI and listeners
	 */
	@Override
	public void bind(BindInfo bindInfo) {
		if (log.isDebugEnabled()) {
			log.debug("bind - " + bindInfo + " on " + this);
		}
		String bindInfoUri = bindInfo.getUri().getURIString();
		// Unsupported URIs are ignored without an exception; only a debug message is logged.
		if (!isUriSupported(bindInfoUri)) {
			if (log.isDebugEnabled()) {
				log.debug("bind - " + bindInfo + " can't be processed by " + this);
			}

		} else {
			String streamUri = getStreamUri(bindInfoUri);
			T descriptor = streamSourceDescriptorUriMap.get(streamUri);
			if (descriptor == null) {
				// Create a new StreamSourceDescriptor
				descriptor = createStreamSourceDescriptor(streamUri);
				// No descriptor can be built yet. The bind info is parked until
				// processBeanAddEvent sees a bean that yields this stream URI.
				if (descriptor == null) {
					if (log.isDebugEnabled()) {
						log.debug("Adding to waiting BindInfos: " + bindInfo + " on " + getClass().getSimpleName());
					}
					addWaitingBindInfo(bindInfo);
					return;
				} else {
					// Add to the maps
					streamSourceDescriptorUriMap.put(streamUri, descriptor);
					String streamBeanUuid = descriptor.getBeanUuid();
					Set<T> uuidDescriptors = streamSourceDescriptorUuidMap.get(streamBeanUuid);
					if (uuidDescriptors == null) {
						uuidDescriptors = new HashSet<T>(1);
						streamSourceDescriptorUuidMap.put(streamBeanUuid, uuidDescriptors);
					}
					uuidDescriptors.add(descriptor);
				}
			}
			// Runs for new and existing descriptors alike, so later bind infos for the same stream
			// share one descriptor.
			descriptor.bind(bindInfo);
		}
	}

	/**
	 * Unbind previous bound information.
	 * 
	 * @param bindInfo {@link BindInfo} providing stream URI and listeners
	 */
	public void unbind(BindInfo bindInfo, boolean callDataLoss) {
		if (log.isDebugEnabled()) {
			log.debug("unbind - " + bindInfo + " from " + this);
		}
		// A parked bind info never reached a descriptor, so no listener received data and there is
		// nothing to report as lost.
		if (removeWaitingBindInfo(bindInfo)) {
			// Do NOT call data loss
			return;
		}

		String bindInfoUri = bindInfo.getUri().getURIString();
		if (!isUriSupported(bindInfoUri)) {
			if (log.isDebugEnabled()) {
				log.debug("unbind - " + bindInfo + " can't be processed by " + this);
			}
		} else {
			String streamUri = getStreamUri(bindInfoUri);
			final T descriptor = streamSourceDescriptorUriMap.get(streamUri);
			if (descriptor != null) {
				descriptor.unbind(bindInfo, callDataLoss);
				// The descriptor is dropped only with its last listener. It goes from every URI
				// key holding an equal descriptor, then from the UUID index.
				if (!descriptor.hasListeners()) {
					// No more listeners, clean up
					disposeStreamSourceDescriptor(descriptor);
					// The iterator's remove is used so the map can shrink during the scan without
					// ConcurrentModificationException.
					for (Iterator<String> iterator = streamSourceDescriptorUriMap.keySet().iterator(); iterator.hasNext();) {
						String descriptorUri = iterator.next();
						T descriptorToCheck = streamSourceDescriptorUriMap.get(descriptorUri);
						if (descriptor.equals(descriptorToCheck)) {
							iterator.remove();
						}
					}

					Set<T> uuidDescriptors = streamSourceDescriptorUuidMap.get(descriptor.getBeanUuid());
					if (uuidDescriptors != null) {
						uuidDescriptors.remove(descriptor);
						if (uuidDescriptors.isEmpty()) {
							streamSourceDescriptorUuidMap.remove(descriptor.getBeanUuid());
						}
					}
				}
			} else {
				log.warn("unbind<" + this.getClass().getSimpleName() + "> - Trying to unbind BindInfo which was never binded.  " + bindInfo);
			}
		}
	}

	/**
	 * Process the added Bean in order to validate data binding, if applicable.
	 * 
	 * @param addedBean Bean added
	 */
	public void processBeanAddEvent(Bean addedBean) {
		// A bean can yield several stream URIs, and each is checked. Parked sets are removed
		// before binding, so a bind that still fails parks its info in a fresh set, not the one
		// being iterated.
		Set<String> possibleStreamUris = StreamingUriFactory.getInstance().createAllUriFromBean(addedBean);
		for (String streamUri : possibleStreamUris) {
			Set<BindInfo> waitingBindInfos = removeWaitingBindInfos(streamUri);
			if (waitingBindInfos != null) {
				// Bind pending waiting BindInfo
				for (BindInfo waitingBindInfo : waitingBindInfos) {
					bind(waitingBindInfo);
				}
			}
		}
	}

	/**
	 * Process the deleted Bean in order to validate data binding, if applicable.
	 * 
	 * @param deletedBeanUuid {@link String} UUID of Bean deleted
	 */
	public void processBeanDeleteEvent(String deletedBeanUuid) {
		// Every bind info on the bean's descriptors is unbound with data loss, then rebound.
		// Rebinding parks it if no descriptor can be built any more.
		validateBindInfoForBean(deletedBeanUuid, true);
	}

	/**
	 * Process the update Bean event in order to validate data binding, if applicable.
	 * 
	 * @param updatedBean {@link Bean} updated
	 */
	public void processBeanUpdateEvent(Bean updatedBean) {
		// Validate that new changes do not affect currently binded URIs

		this.validateBindInfoForBean(updatedBean.getUUID());

		// Then process the added Bean in case changes should then get binded
		this.processBeanAddEvent(updatedBean);
	}

	/**
	 * Validate the handled beans for this manager
	 */
	protected void validateHandledBeans() {
		// Copy needed: validation unbinds and rebinds, which changes the live UUID key set.
		Set<String> beanUuids = new HashSet<String>(this.getStreamSourceBeanUuids());
		for (String beanUuid : beanUuids) {
			validateBindInfoForBean(beanUuid);
		}
	}

	/**
	 * Validate StreamSourceDescriptors for a Bean UUID and ensure they have correct mapping
	 * 
	 * @param beanUuidToValidate Bean UUID to validate
	 */
	private void validateBindInfoForBean(String beanUuidToValidate) {
		this.validateBindInfoForBean(beanUuidToValidate, false);
	}

	/**
	 * Validate StreamSourceDescriptors for a Bean UUID and ensure they have correct mapping
	 * 
	 * @param beanUuidToValidate Bean UUID to validate
	 * @param beanDeleted flag if bean was deleted
	 */
	private void validateBindInfoForBean(String beanUuidToValidate, boolean beanDeleted) {
		// Null when no descriptor uses this bean; then nothing happens.
		Set<T> currentDescriptors = getStreamSourceDescriptors(beanUuidToValidate);
		if (currentDescriptors != null) {
			if (log.isDebugEnabled()) {
				log.debug("validateBindInfoForBean<" + this.getClass().getSimpleName() + "> - " + Arrays.toString(currentDescriptors.toArray()));
			}

			List<BindInfo> updatedBindInfos = new ArrayList<BindInfo>();
			// Validate that all Descriptors are still pointing to the same object (may have changed locally and not put in the local Java instance
			for (T currentDescriptor : currentDescriptors) {
				// Check every BindInfo to see if the map is still pointing to the same stream source descriptor
				List<BindInfo> attachedBindInfos = currentDescriptor.getBindInfos();
				if (attachedBindInfos != null) {
					for (BindInfo bindInfo : attachedBindInfos) {
						// Check the mapped descriptor
						String bindInfoUri = bindInfo.getUri().getURIString();
						String streamUri = getStreamUri(bindInfoUri);
						// If bean was deleted, definitively remove all BindInfo
						if (beanDeleted || !currentDescriptor.equals(createStreamSourceDescriptor(streamUri))) {
							updatedBindInfos.add(bindInfo);

							if (log.isDebugEnabled()) {
								log.debug("validateBindInfoForBean<" + this.getClass().getSimpleName() + "> - Need to update BindInfo: " + bindInfo);
							}
						} else if (log.isDebugEnabled()) {
							log.debug("validateBindInfoForBean<" + this.getClass().getSimpleName() + "> - Do not need to update BindInfo: " + bindInfo);
						}
					}
				}
			}
			// Then remove and recreate the corrupted descriptors and bind them (this could hurt). For now we guarantee consistency
			if (!updatedBindInfos.isEmpty()) {
				// Unbind the multiple BindInfos and call data loss if necessary
				for (BindInfo bindInfo : updatedBindInfos) {
					// Unbind everything first, so descriptors left without listeners are disposed
					// before bind creates replacements.
					unbind(bindInfo, true);
				}
				// Clean up current StreamSourceDescriptor leftover
				for (T descriptor : currentDescriptors) {
					List<BindInfo> activeBindInfos = descriptor.getBindInfos();
					Set<String> streamUris = new HashSet<String>();
					for (BindInfo bindInfo : activeBindInfos) {
						String bindInfoUri = bindInfo.getUri().getURIString();
						String streamUri = getStreamUri(bindInfoUri);
						streamUris.add(streamUri);
					}
					// Clean up old mapping that are not part of current BindInfos
					for (Iterator<Map.Entry<String, T>> iterator = streamSourceDescriptorUriMap.entrySet().iterator(); iterator.hasNext();) {
						Map.Entry<String, T> mapping = iterator.next();
						if (descriptor.equals(mapping.getValue()) && !streamUris.contains(mapping.getKey())) {
							iterator.remove();
						}
					}
				}

				// Rebind the BindInfos on the new StreamSourceDescriptors
				for (BindInfo bindInfo : updatedBindInfos) {
					// bind either builds a fresh descriptor or parks the bind info in the waiting
					// list.
					bind(bindInfo);
				}
			}
		}
	}

	/**
	 * Retrieve {@link StreamSourceDescriptor} for a source Bean UUID.
	 * 
	 * @param streamUuid Bean UUID to use as the key for lookup
	 * @return Set of {@link StreamSourceDescriptor} instances for source Bean UUID.
	 */
	protected Set<T> getStreamSourceDescriptors(String streamUuid) {
		return this.streamSourceDescriptorUuidMap.get(streamUuid);
	}

	/**
	 * Check if a bean UUID is being handled by this class
	 * 
	 * @param beanUuid UUID of the bean to check
	 * @return true if the bean is currently being handled or false if it is not
	 */
	protected boolean isHandlingBean(String beanUuid) {
		return this.streamSourceDescriptorUuidMap.containsKey(beanUuid);
	}

	/**
	 * Retrieve Set of Bean UUID handled by this manager
	 * 
	 * @return Set of Bean UUID of the handled beans
	 */
	protected Set<String> getStreamSourceBeanUuids() {
		// Live key set. Iterating it while binding or unbinding can throw
		// ConcurrentModificationException, hence the copy in validateHandledBeans.
		return this.streamSourceDescriptorUuidMap.keySet();
	}

	@Override
	public boolean hasListeners() {
		// Parked bind infos do not count; only descriptors with listeners make this true.
		boolean result = false;
		for (T descriptor : this.streamSourceDescriptorUriMap.values()) {
			if (descriptor.hasListeners()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Extract the stream URI used for resolution from the bind information URI.
	 * 
	 * @param bindInfoUri {@link String} URI extracted from the bind information
	 * @return {@link String} URI used for resolution
	 */
	protected abstract String getStreamUri(String bindInfoUri);

	/**
	 * Create a stream source descriptor for stream URI. Can return <code>null</code> if no {@link Descriptor} could be processed for {@link StreamSourceDescriptor}
	 * creation.
	 * 
	 * @param streamUri {@link String} URI used to create the {@link StreamSourceDescriptor} on
	 * @return {@link StreamSourceDescriptor} successfully created or <code>null</code> if no {@link Descriptor} matched for this {@link StreamSourceDescriptor}
	 */
	protected abstract T createStreamSourceDescriptor(String streamUri);

	/**
	 * Dispose the {@link StreamSourceDescriptor} by unregistered all the listeners from the {@link Descriptor} instances list used in it.
	 * 
	 * @param descriptor {@link StreamSourceDescriptor} to dispose
	 */
	protected abstract void disposeStreamSourceDescriptor(T descriptor);

	/**
	 * Print complete description of StreamResolutionManager
	 * 
	 * @param indent indentation to use in the text result
	 * @return {@link String} text result representing the object
	 */
	@Override
	public String getDescription(String indent) {
		StringBuffer description = new StringBuffer();

		description.append(indent);
		description.append(this.toString());
		description.append(LINE_SEPARATOR);

		// Each nested level adds three spaces. With an empty indent the header sits at column 0,
		// section titles at 3 and their entries at 6.
		indent += "   ";
		description.append(indent).append("Waiting list: ");
		description.append(LINE_SEPARATOR);
		description.append(getWaitingMapDescription(indent + "   "));

		description.append(indent).append("Descriptors: ");
		description.append(LINE_SEPARATOR);
		description.append(getDescriptorsDescription(indent + "   "));

		return description.toString();
	}

	/**
	 * Print description of root stream URI map
	 * 
	 * @param indent indentation to use in the text result
	 * @return {@link String} text result representing the object
	 */
	private String getWaitingMapDescription(String indent) {
		StringBuffer description = new StringBuffer();

		for (Map.Entry<String, Set<BindInfo>> waitingEntry : waitingForStreamMap.entrySet()) {
			description.append(indent);
			description.append(waitingEntry.getKey()).append(LINE_SEPARATOR);
			for (BindInfo setValue : waitingEntry.getValue()) {
				description.append(setValue.getDescription(indent + "   "));

			}
		}
		return description.toString();
	}

	/**
	 * Print description of all known descriptors and references
	 * 
	 * @param indent indentation to use in the text result
	 * @return {@link String} text result representing the object
	 */
	private String getDescriptorsDescription(String indent) {
		StringBuffer description = new StringBuffer();

		// Perform a swap between both maps
		Map<T, Set<String>> descriptorsMap = new HashMap<T, Set<String>>();
		// Inverting URI to descriptor lets each descriptor print once, after all of its URIs.
		// Equal descriptors share one entry.
		for (Map.Entry<String, T> mapEntry : streamSourceDescriptorUriMap.entrySet()) {
			T descriptor = mapEntry.getValue();
			Set<String> uris = descriptorsMap.get(descriptor);
			if (uris == null) {
				uris = new HashSet<String>();
				descriptorsMap.put(descriptor, uris);
			}
			uris.add(mapEntry.getKey());
		}

		for (Map.Entry<T, Set<String>> descriptorEntry : descriptorsMap.entrySet()) {
			for (String uri : descriptorEntry.getValue()) {
				description.append(indent).append(uri);
				description.append(LINE_SEPARATOR);
			}

			// Description of descriptor
			description.append(descriptorEntry.getKey().getDescription(indent));
		}

		return description.toString();
	}
}
