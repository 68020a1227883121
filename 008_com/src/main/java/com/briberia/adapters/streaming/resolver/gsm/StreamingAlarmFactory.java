/*
 * Creates and keeps GSM alarms for the statuses of dynamic DAQ entities that are bound to streams,
 * and sends alarms for other statuses to the inherited adapter behaviour. init first loads status
 * prototypes from every dynamic entity in the DAQ equipment tree, then registers for stream
 * activation and bean DAO events. An added bean becomes a stream descriptor. The descriptor picks
 * a DAQ entity prototype by slot and streaming type, and one alarm is built per status prototype.
 * Descriptors and alarms go to GSM, and the descriptors are recorded per bean UUID so that removal
 * can withdraw them. Bean and activation work runs as tasks on the plugin's alarm publisher.
 * statusDynamicEntity's monitor guards both prototype maps.
 */
package com.briberia.adapters.streaming.resolver.gsm;

import com.briberia.adapter.gsmplugin.daq.GSMAlarmFactoryKX;
import com.briberia.adapter.gsmplugin.daq.util.AlarmPathProvider;
import com.briberia.adapter.gsmplugin.daq.util.PathProvider;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.adapters.streaming.resolver.StreamActivationListener;
import com.briberia.adapters.streaming.resolver.StreamingResolverManager;
import com.briberia.adapters.streaming.resolver.data.DaqEntity;
import com.briberia.adapters.streaming.resolver.data.StreamingTypes;
import com.briberia.adapters.streaming.resolver.descriptor.ElementaryStreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.ProgramSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.StreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.descriptor.TransportStreamSourceDescriptor;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverDoNotExist;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverException;
import com.briberia.adapters.streaming.resolver.exceptions.StreamingResolverUnsupported;
import com.briberia.adapters.streaming.resolver.registry.DaqEntityRegistry;
import com.briberia.adapters.streaming.resolver.uri.StreamingPathHelper;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriFactory;
import com.briberia.adapters.streaming.resolver.uri.StreamingUriHelper;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Cluster;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.TextStatus;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.streaming.ElementaryStreamBean;
import com.briberia.monako.data.bean.streaming.ProgramBean;
import com.briberia.monako.data.bean.streaming.StreamSourceBean;
import com.briberia.monako.data.bean.streaming.configbean.NetworkStreamConfigBean;
import com.briberia.monako.data.bean.streaming.nmos.NmosStreamSourceBean;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.StatusProperty;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Alarm factory for the streaming alarms handled by the StreamResolver.
 * Provides alarms for the statuses of dynamic DAQ entities mapped to streams.
 */
public class StreamingAlarmFactory extends GSMAlarmFactoryKX implements StreamActivationListener {
	private static final Log log = LogFactory.getLog(StreamingAlarmFactory.class);

	/**
	 * Maps each status prototype's DAQ URI to the URI of the dynamic entity that owns it. It is
	 * filled only by setDynamicEntityStatuses, and a key's presence is what makes a status count
	 * as handled here. Its monitor also guards dynamicEntityStatuses.
	 */
	private final Map<URINode, URINode> statusDynamicEntity = new HashMap<URINode, URINode>();
	/**
	 * Status prototypes keyed by dynamic entity URI. They are looked up by an entity prototype's
	 * DAQ URI whenever alarms for a stream are built or revalidated.
	 */
	private final Map<URINode, List<Status>> dynamicEntityStatuses = new HashMap<URINode, List<Status>>();

	/**
	 * Holds the four mediators created by init, one per bean type this factory listens to.
	 */
	private final List<DAOListenerMediator<? extends Bean>> mediators = new ArrayList<DAOListenerMediator<? extends Bean>>();

	/**
	 * Alarm descriptors recorded per bean UUID, both newly created ones and ones already
	 * registered, so beanRemovedHandler can withdraw all of them together. It is guarded by its
	 * own monitor.
	 */
	private final Map<String, List<AlarmDescriptor>> streamingAlarmDescriptors = new HashMap<String, List<AlarmDescriptor>>();

	/**
	 * Resolves the alarm and device URIs built below; if resolution throws URISyntaxException, the
	 * unresolved node is used.
	 */
	private final UriResolver uriResolver = new UriResolver(new String[] { "miranda.streaming" });

	/**
	 * Only passes the provider and DAQ bridge to the superclass; prototypes and listeners are set
	 * up by init, not here.
	 */
	public StreamingAlarmFactory(EmbeddedStreamingProvider embeddedStreamingProvider, DAQBridge daq) {
		super(embeddedStreamingProvider, daq);
	}

	/**
	 * Prototypes are loaded before any listener is registered, so the handlers called by streams
	 * and beans already find entries in dynamicEntityStatuses; a handler that finds no prototypes
	 * only logs and sends nothing.
	 */
	public void init() {
		initHandledStatuses();

		StreamingResolverManager.getInstance().addStreamActivationListener(this);

		// These three mediators forward added, updated, removed and content-changed events, while
		// the network config mediator forwards only updates.
		mediators.add(initDaoMediator(BeanClassEnum.STREAM_SOURCE_BEAN));
		mediators.add(initDaoMediator(BeanClassEnum.PROGRAM_BEAN));
		mediators.add(initDaoMediator(BeanClassEnum.ELEMENTARY_STREAM_BEAN));
		mediators.add(initDaoNetworkConfigBeanMediator());
	}

	/**
	 * Blocks the caller, polling every 250 ms, until the DAQ reports all slots full. It then walks
	 * cluster, frames, slots and cards to every entity data item and stores status prototypes for
	 * each one whose SAM context is a dynamic Entity. A DAQException anywhere is rethrown
	 * unchecked.
	 */
	private void initHandledStatuses() {
		// Start retrieving Data from DAQ
		Equipment equipment;
		try {
			equipment = daq.getEquipmentData();

			// Waiting for the daq slots to be full
			while (!daq.isFull()) {
				try {
					log.debug("Waiting for slots to be full.");
					Thread.sleep(250);
				} catch (InterruptedException e) {
					// An interrupt ends loading with nothing stored, so afterwards no status
					// counts as handled and every status follows the superclass behaviour.
					return;
				}
			}

			log.info("Slots are all full.");
			// Traversing the Equipment to get all the Equipment's Card
			Cluster cluster = equipment.getCluster();
			Frame[] frames = cluster.getFrameArray();
			for (Frame frame : frames) {
				Slot[] slots = frame.getSlotArray();
				for (Slot slot : slots) {
					Card card = slot.getCard();
					// for each Card, iterate on it to get its Entity Data
					EntityData[] entities = card.getEntityDataArray();
					for (EntityData entity : entities) {
						DataDescriptor descriptor = daq.getDataDescriptor(entity.getURI());

						Object samModel = descriptor.getSamContext();
						// Entities that are not dynamic, and contexts that are not an Entity, are
						// skipped; their statuses stay with the adapter behaviour.
						if (samModel instanceof Entity) {
							if (((Entity) samModel).isDynamic()) {
								/**
								 * Managing dynamic entity on the given slot
								 */
								List<Data> statuses = new ArrayList<Data>();
								// The plugin receives an empty list and returns the list to use,
								// which may include non-Status data that setDynamicEntityStatuses
								// filters out.
								statuses = this.getPlugin().getStatusData(entity, statuses);

								// Mapping of statuses to their associated DAQ
								// Entities
								// Storing of dynamic entity statuses prototypes
								setDynamicEntityStatuses(entity, statuses);
							}
						}
					}
				}
			}

		} catch (DAQException e) {
			throw new UndeclaredThrowableException(e);
		}
	}

	/**
	 * Builds the alarm for one status prototype of one stream and returns null when no alarm URI
	 * can be built, for example when the owning entity is not in the registry. A descriptor cached
	 * in alarmDescriptors under the alarm URI is reused; otherwise one is built from the
	 * prototype's data descriptor and cached.
	 */
	private Alarm createAlarm(StreamSourceDescriptor descriptor, Status statusPrototype) {
		AlarmImpl al = null;

		final URINode dataURI = statusPrototype.getURI();

		URINode alarmURI = getAlarmURI(descriptor, statusPrototype);
		if (alarmURI != null) {
			try {
				long currentTime = System.currentTimeMillis();

				// The DAQ data-ready timestamp is used as the alarm time when it is positive;
				// otherwise the current time taken just above is used.
				long lastDAQTimestamp = daq.getDataReadyStatus().getTimestamp();

				URI uri = alarmURI.toURI();
				AlarmDescriptorImpl desc = (AlarmDescriptorImpl) alarmDescriptors.get(alarmURI);

				if (desc == null) {
					DataDescriptor dataDesc = daq.getDataDescriptor(dataURI);

					if (dataDesc == null) {
						throw new RuntimeException("Null DataDescriptor for uri '" + dataURI + "'");
					}

					String[] pathArray;
					String name = statusPrototype.getFriendlyName();
					Object context = dataDesc.getSamContext();
					if (context == null) {
						log.error("Context is null " + statusPrototype);
					}
					StatusProperty statusProperty = (StatusProperty) context;
					pathArray = null;
					String[] sortedPathArray = null;
					AlarmPathProvider.PathObject pathObj = null;
					if (statusProperty != null) {
						// The path is only computed for visible status properties; otherwise
						// pathArray stays null and the name stays the prototype's friendly name.
						if (statusProperty.isVisible() && statusProperty.isStatus()) {
							PathProvider provider = new StreamingPrototypePathProvider(this, descriptor);
							pathObj = AlarmPathProvider.getInstance().getPathArray(provider, dataDesc);
							String[] pathAndName = pathObj.getPathList().toArray(
									new String[pathObj.getPathList().size()]);
							// The last path entry is the alarm name and the rest is the path. For
							// a path list [A, B, C], the name is C and the path is [A, B]. The
							// sort key list is split the same way, and its last entry becomes the
							// descriptor's sort key.
							name = pathAndName[pathAndName.length - 1];
							pathArray = (String[]) ArrayUtils.subarray(pathAndName, 0, pathAndName.length - 1);

							sortedPathArray = (String[]) ArrayUtils.subarray(pathObj.getSortKeyList().toArray(
									new String[0]), 0, pathObj.getSortKeyList().size() - 1);
						}
					} else {
						log.error("StatusProperty is null " + statusPrototype);
					}

					// The type is 4 for textual prototypes and 1 otherwise, and 0x10 is ORed in
					// when logging is disabled for the URI. A textual alarm with logging off
					// therefore gets 0x14.
					int type = (statusPrototype.isTextual()) ? 4 : 1;
					if (!getPlugin().getAlarmConfigHandler().isLogEnabled(uri)) {
						type |= 0x10;
					}

					// The device URI comes from the stream descriptor through
					// getDevURI(descriptor), not from the DAQ status.
					desc = new AlarmDescriptorImpl(uri, name, pathArray, getDevClass(), getDevURI(descriptor).toURI(),
							type);

					if (pathObj != null) {
						desc.setSortKey(pathObj.getSortKeyList().get(pathObj.getSortKeyList().size() - 1));
						desc.setSortPath(sortedPathArray);
					}
					// Caching the descriptor lets later calls reuse it and lets isRegistered
					// report the alarm as present.
					alarmDescriptors.put(alarmURI, desc);
				} else {
					log.debug("createAlarm-Descriptor is already present.");
				}

				// The current value is read from the DAQ entity now bound to the stream. Without
				// one, the alarm gets state -4 and the current time instead of the DAQ state and
				// timestamp.
				Status currentStatus = getAlarmStatus(descriptor, statusPrototype);
				if (currentStatus != null) {
					if (lastDAQTimestamp <= 0) {
						lastDAQTimestamp = currentTime;
					}

					al = new AlarmImpl(desc, (byte) -3, currentStatus.getStatusState().getValue(),
							lastDAQTimestamp);
					if (currentStatus.isTextual()) {
						// Text is copied only for textual statuses, which are cast to TextStatus
						// to read it.
						al.setText(((TextStatus) currentStatus).getText());
					}
				} else {
					al = new AlarmImpl(desc, (byte) -3, (byte) -4, currentTime);
				}
			} catch (DAQException dex) {
				log.error(dex);
				// A DAQException becomes a RuntimeException that names the prototype's data URI.
				throw new RuntimeException("Exception while creating alarm for data uri '" + dataURI + "'", dex);
			}
		}
		return al;
	}

	/**
	 * Creates a mediator for one bean type whose listener forwards all four DAO events to the
	 * public handlers below.
	 */
	private <T extends Bean> DAOListenerMediator<T> initDaoMediator(BeanClassEnum<T> beanClassEnum) {
		DAOListenerMediator<T> mediator = new DAOListenerMediator<T>(beanClassEnum);
		mediator.addDAOListener(new DAOListener<T>() {

			public void daoContentChanged() {
				daoContentChangedHandler();
			}

			public void beanUpdated(T bean) {
				beanUpdatedHandler(bean);
			}

			public void beanRemoved(String beanUuid) {
				beanRemovedHandler(beanUuid);
			}

			public void beanAdded(T bean) {
				beanAddedHandler(bean);
			}
		}, true);
		return mediator;
	}

	/**
	 * Only updates are forwarded; beanUpdatedHandler turns such an update into a remove and re-add
	 * of the linked stream source bean.
	 */
	private DAOListenerMediator<NetworkStreamConfigBean> initDaoNetworkConfigBeanMediator() {
		DAOListenerMediator<NetworkStreamConfigBean> mediator = new DAOListenerMediator<NetworkStreamConfigBean>(
				BeanClassEnum.NETWORK_STREAM_CONFIG_BEAN);
		mediator.addDAOListener(new DAOListener<NetworkStreamConfigBean>() {

			public void daoContentChanged() {
				// not interested
			}

			public void beanUpdated(NetworkStreamConfigBean bean) {
				beanUpdatedHandler(bean);
			}

			public void beanRemoved(String beanUuid) {
				// not interested
			}

			public void beanAdded(NetworkStreamConfigBean bean) {
				// not interested
			}
		}, true);
		return mediator;
	}

	/**
	 * The URI and descriptor are resolved on the calling thread, and any failure, or a URI of no
	 * known stream kind, ends handling silently. Alarm building and GSM calls run later on the
	 * alarm publisher.
	 */
	public void beanAddedHandler(Bean bean) {
		final String beanUuid = bean.getUUID();

		if (log.isDebugEnabled()) {
			log.debug("beanAdded-called for UUID: " + beanUuid + " type: " + bean.getBeanType());
		}

		final String uri;

		try {
			// Any exception from URI creation drops the event without logging.
			uri = StreamingUriFactory.getInstance().createUri(bean, null);
		} catch (Exception e) {
			return;
		}

		final StreamSourceDescriptor streamDescriptor;
		try {
			streamDescriptor = getStreamDescriptorFromURI(uri);

			if (streamDescriptor == null) {
				return;
			}
		} catch (StreamingResolverException e) {
			return;
		}

		getPlugin().getAlarmPublisher().submit(new Runnable() {
			public void run() {
				try {
					StreamingTypes.StreamingType streamType = streamDescriptor.getStreamingType();

					if (streamType == null) {
						return;
					}

					// The prototype is chosen by the stream's slot and streaming type, and its DAQ
					// URI is the key for the status prototypes.
					DaqEntity entityPrototype = DaqEntityRegistry.getInstance().getDaqEntityPrototype(
							streamDescriptor.getSlotId(), streamType);

					if (entityPrototype != null) {
						List<Status> statusesPrototypes;

						synchronized (statusDynamicEntity) {
							statusesPrototypes = dynamicEntityStatuses.get(entityPrototype.getDaqUri());
						}

						if (statusesPrototypes != null) {
							List<AlarmDescriptor> descriptorToAdd = new ArrayList<AlarmDescriptor>();
							List<AlarmDescriptor> descriptorAlreadyAdded = new ArrayList<AlarmDescriptor>();
							ArrayList<Alarm> alList = new ArrayList<Alarm>();

							for (Status statusPrototype : statusesPrototypes) {
								URINode statusURI = getAlarmURI(streamDescriptor, statusPrototype);

								// An alarm whose URI already has a cached descriptor is not
								// rebuilt. Its existing descriptor is still recorded under this
								// bean, so removing the bean withdraws it too.
								if (!isRegistered(statusURI)) {

									Alarm alm = createAlarm(streamDescriptor, statusPrototype);

									if (alm != null) {
										if (log.isDebugEnabled()) {
											log.debug("beanAdded-created alarm with URI: "
													+ alm.getDescriptor().getURI());
										}
										descriptorToAdd.add(alm.getDescriptor());
										alList.add(alm);
									} else {
										log.debug("beanAdded-Alarm is null.");
									}

								} else {
									if (log.isDebugEnabled()) {
										log.debug("beanAdded-Descriptor is already present for: " + statusURI);
									}
									descriptorAlreadyAdded.add(alarmDescriptors.get(statusURI));
								}
							}

							long timestamp = System.currentTimeMillis();

							if (log.isDebugEnabled()) {
								for (AlarmDescriptor alarmDescriptor : descriptorToAdd) {
									log.debug("beanAdded-adding Descriptors to GSM for URI: " + alarmDescriptor.getURI()
											+ " with timestamp: " + timestamp);
								}
							}
							// Descriptors are submitted to GSM before the alarms that reference
							// them. All new descriptors share one timestamp, while each alarm
							// carries its own.
							getPlugin().getGsm().addAlarmDescriptors(
									descriptorToAdd.toArray(new AlarmDescriptor[descriptorToAdd.size()]),
									getPlugin(), timestamp);

							if (log.isDebugEnabled()) {
								for (Alarm alarm : alList) {
									log.debug("beanAdded-dispatching alarms for URI: " + alarm.getDescriptor().getURI()
											+ " with status " + alarm.getState() + " and timestamp "
											+ alarm.getTimestamp());
								}
							}
							getPlugin().getGsm().dispatchAlarms(alList.toArray(new Alarm[alList.size()]), getPlugin());

							// Descriptors are appended to any list already recorded for this UUID
							// rather than replacing it.
							synchronized (streamingAlarmDescriptors) {
								List<AlarmDescriptor> descriptors = streamingAlarmDescriptors.get(beanUuid);
								if (descriptors == null) {
									descriptors = new ArrayList<AlarmDescriptor>();
									streamingAlarmDescriptors.put(beanUuid, descriptors);
								}
								descriptors.addAll(descriptorToAdd);
								descriptors.addAll(descriptorAlreadyAdded);
							}
						} else {
							log.debug("beanAdded-No status prototype for: " + entityPrototype.getDaqUri());
						}
					} else {
						log.debug("beanAdded-No DaqEntity for slot: " + streamDescriptor.getSlotId()
								+ " and stream type: " + streamType);
					}
				} catch (GSMServer.PluginNotOwnerException e) {
					// A PluginNotOwnerException is only logged at info; nothing is recorded under
					// the bean in that case.
					log.info("Problem dispatching streaming alarms to gsm.", e);
				}
			}
		});
	}

	/**
	 * A program bean whose source is an NMOS stream source has each of its elementary streams
	 * removed and re-added. A network config bean has its source bean removed and re-added.
	 * Updates to other bean types are ignored. In each pair, the removal task is submitted to the
	 * publisher before the addition's task.
	 */
	public void beanUpdatedHandler(Bean bean) {
		if (bean instanceof ProgramBean) {
			StreamSourceBean sourceBean = StreamingUriHelper.getStreamSourceBeanFromProgramBean((ProgramBean) bean);
			if ((Object) sourceBean instanceof NmosStreamSourceBean) {
				List<ElementaryStreamBean> esBeans = StreamingUriHelper.getElementaryStreamBeansForProgram(bean
						.getUUID());

				for (ElementaryStreamBean esBean : esBeans) {
					// remove and re-add to force an update
					beanRemovedHandler(esBean.getUUID());
					beanAddedHandler(esBean);
				}
			}
		} else if (bean instanceof NetworkStreamConfigBean) {
			StreamSourceBean sourceBean = StreamingUriHelper
					.getSourceBeanFromNetworkConfigBean((NetworkStreamConfigBean) bean);

			if (sourceBean != null) {
				// remove and re-add to force an update
				beanRemovedHandler(sourceBean.getUUID());
				beanAddedHandler(sourceBean);
			}
		}
	}

	/**
	 * On the alarm publisher, takes every descriptor recorded for the UUID and removes them from
	 * GSM. It also drops them from alarmDescriptors, so a later add rebuilds them instead of
	 * treating them as registered. An unknown UUID does nothing.
	 */
	public void beanRemovedHandler(final String uuid) {
		getPlugin().getAlarmPublisher().submit(new Runnable() {
			public void run() {
				synchronized (streamingAlarmDescriptors) {
					if (log.isDebugEnabled()) {
						log.debug("beanRemoved called for UUID: " + uuid);
					}
					List<AlarmDescriptor> esAlarmDescriptors = streamingAlarmDescriptors.remove(uuid);
					if (esAlarmDescriptors != null) {
						long timestamp = System.currentTimeMillis();

						if (log.isDebugEnabled()) {
							log.debug("beanRemoved-Removing descriptors: " + Arrays.toString(esAlarmDescriptors.toArray())
									+ " and timestamp: " + timestamp);
						}
						getPlugin().getGsm().removeAlarmDescriptors(
								esAlarmDescriptors.toArray(new AlarmDescriptor[esAlarmDescriptors.size()]), getPlugin(),
								timestamp);
						synchronized (alarmDescriptors) {
							for (AlarmDescriptor desc : esAlarmDescriptors) {
								// The key is rebuilt from the descriptor URI and has to match the
								// alarm URI node the descriptor was cached under in createAlarm.
								alarmDescriptors.remove(URITreeNode.create(desc.getURI()));
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Withdraws the alarms of every recorded bean and re-adds none. The keys are copied under the
	 * lock first, because the removal tasks change the map.
	 */
	public void daoContentChangedHandler() {
		String[] uuids;

		synchronized (streamingAlarmDescriptors) {
			uuids = streamingAlarmDescriptors.keySet().toArray(new String[streamingAlarmDescriptors.size()]);
		}

		for (String uuid : uuids) {
			beanRemovedHandler(uuid);
		}
	}

	/**
	 * Activation and deactivation both trigger the same revalidation of the stream's alarms.
	 */
	public void streamActivated(StreamSourceDescriptor descriptor) {
		validateStreamStatuses(descriptor);
	}

	public void streamDeactivated(StreamSourceDescriptor descriptor) {
		validateStreamStatuses(descriptor);
	}

	/**
	 * Like the alarm building in beanAddedHandler, but only for alarm URIs that are already
	 * registered. Alarms are rebuilt with their cached descriptors to pick up the current DAQ
	 * state or text, then dispatched. No descriptors are added or recorded, and a null descriptor
	 * is ignored.
	 */
	private void validateStreamStatuses(final StreamSourceDescriptor descriptor) {
		if (descriptor != null) {
			getPlugin().getAlarmPublisher().submit(new Runnable() {
				public void run() {
					try {
						StreamingTypes.StreamingType streamType = descriptor.getStreamingType();

						if (streamType == null) {
							return;
						}

						DaqEntity entityPrototype = DaqEntityRegistry.getInstance().getDaqEntityPrototype(
								descriptor.getSlotId(), streamType);

						if (entityPrototype != null) {
							List<Status> statusesPrototypes;

							synchronized (statusDynamicEntity) {
								statusesPrototypes = dynamicEntityStatuses.get(entityPrototype.getDaqUri());
							}

							if (statusesPrototypes != null) {
								ArrayList<Alarm> alList = new ArrayList<Alarm>();

								for (Status statusPrototype : statusesPrototypes) {
									URINode statusURI = getAlarmURI(descriptor, statusPrototype);

									if (isRegistered(statusURI)) {

										Alarm alm = createAlarm(descriptor, statusPrototype);

										if (alm != null) {
											alList.add(alm);
										}
									}
								}

								if (log.isDebugEnabled()) {
									for (Alarm alarm : alList) {
										log.debug("validateStreamStatuses - dispatching alarms for URI: "
												+ alarm.getDescriptor().getURI() + " with status " + alarm.getState()
												+ (StringUtils.isEmpty(alarm.getText()) ? "" : " and text '"
														+ alarm.getText() + "'") + " and timestamp "
												+ alarm.getTimestamp());
									}
								}
								getPlugin().getGsm().dispatchAlarms(alList.toArray(new Alarm[alList.size()]), getPlugin());
							} else {
								log.debug("validateStreamStatuses - No status prototype for: "
										+ entityPrototype.getDaqUri());
							}
						} else {
							log.debug("validateStreamStatuses - No DaqEntity for slot: " + descriptor.getSlotId()
									+ " and stream type: " + streamType);
						}
					} catch (GSMServer.PluginNotOwnerException e) {
						log.info("validateStreamStatuses - Problem dispatching streaming alarms to gsm.", e);
					}
				}
			});
		}
	}

	/**
	 * @param daqDynamicEntity the DaqEntity
	 * @param dataList the statuses of the DaqEntity
	 */
	private void setDynamicEntityStatuses(com.briberia.monako.data.Entity daqDynamicEntity, List<Data> dataList) {
		// Only Status items are kept and mapped to the entity. A second call for the same entity
		// replaces its prototype list, but reverse entries for dropped statuses stay in
		// statusDynamicEntity.
		synchronized (statusDynamicEntity) {
			URINode daqDynamicEntityUri = daqDynamicEntity.getURI();
			List<Status> statuses = new ArrayList<Status>();

			for (Data data : dataList) {
				if (data instanceof Status) {
					statusDynamicEntity.put(data.getURI(), daqDynamicEntityUri);
					statuses.add((Status) data);
				}
			}
			this.dynamicEntityStatuses.put(daqDynamicEntityUri, statuses);
		}
	}

	/**
	 * Check if the status is handled by this StreamingAlarmFactory
	 * @param status the status to verify
	 * @return true if handled
	 */
	private boolean isHandled(final Data status) {
		// A status is handled when its URI was recorded as a prototype by initHandledStatuses,
		// whatever the entity's current binding.
		synchronized (statusDynamicEntity) {
			return statusDynamicEntity.containsKey(status.getURI());
		}
	}

	@Override
	public boolean shouldRemoveAlarm(Status data) {
		boolean returnValue = false;

		// For handled statuses this always answers false, whether or not the entity is currently
		// bound to a stream.
		if (isHandled(data)) {
			// Status/alarm is handled by StreamingFactory:
			// return false to avoid adaptor behavior alarm removal
			returnValue = false;
		} else {
			returnValue = super.shouldRemoveAlarm(data);
		}

		return returnValue;
	}

	/**
	 * Check the status if associated to a Daq Entity which is mapped to a stream status.
	 * @param status the status to verify
	 * @return true of the status is mapped, false otherwise.
	 */
	private boolean isDataMapped(final Data status) {
		// The entity is found through the owning dynamic entity URI and counts as mapped when the
		// registry reports it is not free; an unknown entity logs a warning and returns false.
		URINode dynamicEntityURI;

		synchronized (statusDynamicEntity) {
			dynamicEntityURI = statusDynamicEntity.get(status.getURI());
		}

		DaqEntity entity = DaqEntityRegistry.getInstance().retrieveDaqEntity(dynamicEntityURI);
		if (entity == null) {
			log.warn("isDataMapped - The DaqEntity associated to Status [" + status.getURI() + "] cannot be found. "
					+ "Did you checked that this status is handled by the StreamingAlarmFactory?");
			return false;
		}

		/**
		 * The DaqEntity is mapped to a stream status if it is not free
		 */
		return !DaqEntityRegistry.getInstance().isFree(entity);
	}

	@Override
	protected URINode getAlarmURI(Status status) {
		if (isHandled(status)) {
			// Status is handled by this factory
			if (isDataMapped(status)) {
				URINode daqStatusURI = status.getURI();
				URINode dynamicEntityUri;

				synchronized (statusDynamicEntity) {
					dynamicEntityUri = statusDynamicEntity.get(daqStatusURI);
				}

				DaqEntity entity = DaqEntityRegistry.getInstance().retrieveDaqEntity(dynamicEntityUri);
				if (entity != null) {
					return getAlarmURI(entity.getStreamingSourceDescriptor(), status);
				}
				log.warn("getAlarmURI - daqEntity isn't found for " + dynamicEntityUri);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("getAlarmURI - status data isn't mapped for " + status);
				}
			}
			return null;
		}

		if (log.isDebugEnabled()) {
			log.debug("getAlarmURI - status isn't handled " + status);
		}
		// No specific behavior implemented for those status, using adaptor
		// behavior
		return super.getAlarmURI(status);
	}

	/**
	 * Builds the alarm URI from the stream uri and the status part of the DAQ status uri.
	 * @param descriptor streamDescriptor
	 * @param statusPrototype one of the status prototypes created for this stream
	 * @return URINode for this alarm
	 */
	private URINode getAlarmURI(StreamSourceDescriptor descriptor, Status statusPrototype) {
		// The alarm URI is the stream's normalized URI plus the part of the status URI after the
		// entity URI. With entity "a/b" and status "a/b/c/d", StringUtils.difference yields
		// "/c/d", and a stream URI "s/x" gives "s/x/c/d" before resolution. Null is returned when
		// the entity is not registered.
		URINode daqStatusURI = statusPrototype.getURI();
		URINode dynamicEntityUri;

		synchronized (statusDynamicEntity) {
			dynamicEntityUri = statusDynamicEntity.get(daqStatusURI);
		}

		DaqEntity entity = DaqEntityRegistry.getInstance().retrieveDaqEntity(dynamicEntityUri);
		if (entity != null) {
			String streamUri = descriptor.getNormalizedUri();
			String alarmUriEnd = StringUtils.difference(dynamicEntityUri.getURIString(), daqStatusURI.getURIString());

			URINode uriNode = URITreeNode.create(streamUri + alarmUriEnd);
			URINode uri;

			try {
				uri = uriResolver.getResolvedURI(uriNode.toURI());
			} catch (URISyntaxException e) {
				log.warn("Could not resolve the alarm uri '" + uriNode + "'. Return the unresolved one.", e);
				uri = uriNode;
			}

			return uri;
		}
		log.warn("getAlarmURI - daqEntity isn't found for " + dynamicEntityUri);
		return null;
	}

	/**
	 * Retrieve the current alarm status.
	 * @param descriptor the stream descriptor
	 * @param statusPrototype the prototype of the status
	 * @return the correct status or null if none was found
	 */
	private Status getAlarmStatus(StreamSourceDescriptor descriptor, Status statusPrototype) {

		// The prototype belongs to one dynamic entity, but the live value is read from the entity
		// now bound to the descriptor. The same suffix is moved across: with suffix "/c/d" and
		// bound entity "e/f", it reads "e/f/c/d". Only probing data is returned; otherwise the
		// result is null.
		final URINode daqStatusURI = statusPrototype.getURI();
		URINode dynamicEntityUri;

		synchronized (statusDynamicEntity) {
			dynamicEntityUri = statusDynamicEntity.get(daqStatusURI);
		}

		if (dynamicEntityUri != null) {
			String daqUri = dynamicEntityUri.getURIString();
			String alarmUriEnd = StringUtils.difference(daqUri, daqStatusURI.getURIString());

			DaqEntity statusEntity = DaqEntityRegistry.getInstance().peekDaqEntity(descriptor);
			if (statusEntity != null) {
				URINode uriNode = URITreeNode.create(statusEntity.getDaqUri().toString() + alarmUriEnd);

				Data daqData = daq.getCurrentData(uriNode);
				if (daqData.isProbingData()) {
					log.debug("getAlarmStatus-Found status: " + daqData);
					return (Status) daqData;
				}
				log.debug("getAlarmStatus-DaqData is not probing data: " + daqData);
			} else {
				log.debug("getAlarmStatus-No DAQ Entity for " + descriptor + " and status " + dynamicEntityUri);
			}
		}

		return null;
	}

	/**
	 * Checks an alarms registration by checking its presence in the alarmDescriptors.
	 * @param alarmURI alarm uri
	 * @return true if an alarm with this uri is registered
	 */
	private boolean isRegistered(URINode alarmURI) {
		// Presence is checked in the inherited alarmDescriptors map, which createAlarm fills and
		// beanRemovedHandler clears.
		return (alarmDescriptors.get(alarmURI) != null);
	}

	/**
	 * Returns the path for the alarms related to the daqDynamicEntity uri.
	 * @param daqDynamicEntityURI the uri of the daq dynamic entity
	 * @return the path for the alarms related to the daqDynamicEntity uri.
	 */
	public String getStreamPath(URINode daqDynamicEntityURI) {
		// Uses the stream the entity is bound to and returns an empty string when the entity is
		// not registered.
		DaqEntity entity = DaqEntityRegistry.getInstance().retrieveDaqEntity(daqDynamicEntityURI);
		if (entity != null) {
			String streamUri = entity.getStreamingSourceDescriptor().getNormalizedUri();
			return StreamingPathHelper.getInstance().getStreamPath(streamUri);
		}
		return "";
	}

	/**
	 * Returns the path for the alarms related to the stream source descriptor.
	 * @param descriptor the stream source descriptor
	 * @return the path for the alarms related to the stream source descriptor.
	 */
	public String getStreamPath(StreamSourceDescriptor descriptor) {
		// A null descriptor yields an empty string rather than an exception.
		if (descriptor != null) {
			String streamUri = descriptor.getNormalizedUri();
			return StreamingPathHelper.getInstance().getStreamPath(streamUri);
		}
		return "";
	}

	/**
	 * Streaming devices are identified by their streaming source uri (which a resolved uri).
	 */
	@Override
	protected URINode getDevURI(Status data) {
		// In case we can handle this status
		if (isHandled(data) && isDataMapped(data)) {
			// Retrieve the linked daqDynamicEntity
			URINode daqStatusURI = data.getURI();
			URINode dynamicEntityUri;

			synchronized (statusDynamicEntity) {
				dynamicEntityUri = statusDynamicEntity.get(daqStatusURI);
			}

			DaqEntity entity = DaqEntityRegistry.getInstance().retrieveDaqEntity(dynamicEntityUri);
			if (entity != null) {
				return getDevURI(entity.getStreamingSourceDescriptor());
			}
		}

		// Use adapter behavior
		return super.getDevURI(data);
	}

	private URINode getDevURI(StreamSourceDescriptor descriptor) {
		// The normalized stream URI is reduced to its stream source part before resolution.
		// Elementary streams and programs of one source therefore share a device URI.
		String streamUri = descriptor.getNormalizedUri();
		streamUri = StreamingUriHelper.getStreamSourceUri(streamUri);

		URINode uriNode = URITreeNode.create(streamUri);
		URINode uri;

		try {
			uri = uriResolver.getResolvedURI(uriNode.toURI());
		} catch (URISyntaxException e) {
			log.warn("Could not resolve the stream source uri '" + uriNode + "'. Return the unresolved one.", e);
			uri = uriNode;
		}

		return uri;
	}

	private StreamSourceDescriptor getStreamDescriptorFromURI(String uri) throws StreamingResolverDoNotExist,
			StreamingResolverUnsupported {
		// The checks run in this order and the first match decides; a URI matching none gives
		// null, which beanAddedHandler treats as "ignore".
		if (StreamingUriHelper.isElementaryStreamUri(uri)) {
			return ElementaryStreamSourceDescriptor.createElementaryStreamSourceDescriptor(uri);
		} else if (StreamingUriHelper.isProgramUri(uri)) {
			return ProgramSourceDescriptor.createProgramSourceDescriptor(uri);
		} else if (StreamingUriHelper.isStreamSourceUri(uri)) {
			return TransportStreamSourceDescriptor.createTransportStreamSourceDescriptor(uri);
		}

		return null;
	}
}
