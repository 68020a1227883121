/*
 * Keeps a map from audio monitoring outputs to their chosen inputs, turns each choice into a
 * SetAudioMonitoringSource command sent through a calibration MBean, and holds a volume controller
 * per output. start() rebuilds crosspoints and volumes from stored calibration beans, then
 * registers this object as an MBean. assignAudioOut either hands router URIs to the input manager
 * or resolves the input directly in assignAudioOutRouterResolved. When source or destination data
 * is missing, that method binds a data listener so handle() can replay the crosspoint later.
 * Cascade heads on other frames are updated by queued events, and incoming events are replayed on
 * a thread pool.
 */
package com.briberia.adapters.agent.audioout;

import com.briberia.adapters.agent.audioout.AudioSourceImpl.AudioSourceType;
import com.briberia.adapters.agent.audioout.cascade.CascadeAudioEvent;
import com.briberia.adapters.agent.audioout.cascade.CascadeAudioEventDispatcher;
import com.briberia.adapters.agent.audioout.cascade.CascadeAudioHelper;
import com.briberia.adapters.agent.calibration.CalibrationMBean;
import com.briberia.adapters.cascade.CascadeConfiguration;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.Priority;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.adapters.security.SecurityProviderFactory;
import com.briberia.adapters.security.SecurityProviderMBean;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterSupport;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.dictionary.util.SlotIdUtilFactory;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Port;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.calibration.CalibrationBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.user.UserContextBean;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.HeadData;
import com.briberia.monako.data.entity.PortData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reports output mapping changes as JMX notifications, listens to the data service for late
 * sources and ports, and follows the calibration connector so getCalibrationMBean can wait for it.
 */
public class AudioOutManager
		extends
			NotificationEmitterSupport
		implements
			AudioOutManagerMBean,
			DataListener,
			CalibrationDispatcher,
			MBeanConnectorListener<CalibrationMBean> {
	private static final Log log = LogFactory.getLog(AudioOutManager.class);
	/**
	 * System property read with Boolean.getBoolean; when it is "true", an embedded source other
	 * than the first audio signal is refused in assignAudioOutRouterResolved.
	 */
	private static final String RESTRICT_SOURCE_KEY = "com.briberia.adapters.agent.audioout.embedLevel1Only";
	private DataServiceInterface dsi;
	private BeanDAO<UserContextBean> userDao;
	/**
	 * Crosspoints keyed by output URI, at most one per output; updateCurrentXpoint changes an
	 * entry in place rather than replacing it.
	 */
	private Map<String, AudioXpoint> xpoints = new HashMap<String, AudioXpoint>();
	/**
	 * Volume controllers keyed by output URI; they are created in start from stored volume beans,
	 * in assignAudioOutRouterResolved, or in handle when a port shows up.
	 */
	private Map<String, VolumeControler> volumeControl = new HashMap<String, VolumeControler>();
	/**
	 * URIs this object is bound to as a data listener; key and value are the same, so the map acts
	 * as a set and each URI is bound once; guarded by synchronizing on the map itself.
	 */
	private Map<String, String> listenerUris = new HashMap<String, String>();
	private SecurityProviderMBean sec;
	/**
	 * Sequence number of the AttributeChangeNotification; post-incremented, so the first
	 * notification carries 0.
	 */
	private long xpointSeq = 0;
	private MBeanConnector<CalibrationMBean> calibrationConnector;
	/**
	 * Used only for the wait/notify handoff between getCalibrationMBean and mbeanFound.
	 */
	private Object lock = new Object();

	// KXO Routing Destinations
	private final Map<String, KXDestination> destinations = Collections
			.synchronizedMap(new HashMap<String, KXDestination>());

	/**
	 * Sets no fields; start() must run before any method that uses dsi, userDao, sec or the
	 * calibration connector.
	 */
	protected AudioOutManager() {
	}

	protected synchronized void start() throws ServiceException {
		String frameIp = System.getProperty("com.briberia.executive.machine.inetaddress");
		calibrationConnector = new MBeanConnector<CalibrationMBean>(frameIp,
				"8084", CalibrationMBean.MBEAN_NAME, CalibrationMBean.class);
		// The listener is added before start() so an mbeanFound callback raised as the connector
		// connects reaches this object.
		calibrationConnector.addMBeanConnectorListener(this);
		calibrationConnector.start();
		// A failure here ends start with a ServiceException, leaving the connector started above
		// running.
		try {
			userDao = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.USER_CONTEXT);
			dsi = DSIManager.getDSIFactory().getDataService();
			sec = SecurityProviderFactory.getInstance();
		} catch (DAOException e) {
			throw new ServiceException(e);
		} catch (DAOManagerException e) {
			throw new ServiceException(e);
		}

		// Failures to get the calibration DAO are only logged, so the manager still registers,
		// with empty crosspoint and volume maps.
		try {
			BeanDAO<CalibrationBean> calibrationDao = DAOManager.getFactory()
					.getBeanDAO(BeanClassEnum.CALIBRATION);

			// First get the audio source setup
			// Rainbow skips the audio routing setup
			if (!NativeInfo.isRainbow()) {
				// Selects beans whose UUID starts with SET_AUDIO_MONITORING_SOURCE and ends with
				// an underscore plus the current output card id; '!' is the declared escape, so
				// that underscore is literal rather than the SQL one-character wildcard.
				List<CalibrationBean> audioMonBeans = calibrationDao
						.getAllBeans("AND UUID like 'SET_AUDIO_MONITORING_SOURCE%!_"
								+ NativeInfo.getCurrentOutputCardId()
								+ "' escape '!'");
				for (CalibrationBean calibration : audioMonBeans) {
					byte[] pcodeBytes = calibration.getPcode()
							.getBinaryData();
					try {
						PCode[] pcodes = PCodeHelper.reverseBinary(ByteBuffer
								.wrap(pcodeBytes));
						for (PCode pcode : pcodes) {
							// Each pcode decoded from these beans is treated as a
							// SetAudioMonitoringSource.
							SetAudioMonitoringSource audioSourcePCode = (SetAudioMonitoringSource) pcode;
							int destinationSlotId = audioSourcePCode
									.getDestinationSlotId();
							// The hardware slot id is turned into a logical one so it can be
							// compared with the UUID's slot segment and passed to
							// getOutputPortURI.
							int logicalSlotId = SlotIdUtilFactory
									.getSlotIdUtil().getLogicalSlotId(
											destinationSlotId);
							// Ensure that this is a SET_AUDIO_MONITORING_SOURCE
							// PCODE
							if (calibration.getUUID().startsWith(
									"SET_AUDIO_MONITORING_SOURCE."
											+ logicalSlotId + ".")) {
								String outputURI = getOutputPortURI(
										logicalSlotId,
										audioSourcePCode.getHead_no());
								String inputURI = getAudioInputURI(
										audioSourcePCode.getSource_type(),
										audioSourcePCode.getSource_slot_id(),
										audioSourcePCode.getSource_video_id(),
										audioSourcePCode.getSource_aes_id());
								// Only the in-memory crosspoint is rebuilt: no pcode is sent and
								// no audio source is attached, so getAudioOutData returns null for
								// it until a later assignment.
								updateCurrentXpoint(inputURI, outputURI);
							}
						}
					} catch (UnknownOpcodeException e) {
						// A bean that cannot be decoded is logged and skipped; the other beans are
						// still processed.
						log.error(e);
					} catch (ParsingErrorException e) {
						log.error(e);
					}
				}
			}

			// Now get the volume setup
			List<CalibrationBean> audioVolumeBeans = calibrationDao
					.getAllBeans("AND UUID like 'SET_DEVICE_REGISTER.%.15_.4!_"
							+ NativeInfo.getCurrentOutputCardId()
							+ "' escape '!'");
			// The pattern needs a third segment of 15 followed by any one character, then ".4", a
			// literal underscore and the card id.
			for (CalibrationBean calibration : audioVolumeBeans) {
				byte[] pcodeBytes = calibration.getPcode().getBinaryData();
				try {
					PCode[] pcodes = PCodeHelper.reverseBinary(ByteBuffer
							.wrap(pcodeBytes));
					for (PCode pcode : pcodes) {
						SetDeviceRegister audioVolumePCode = (SetDeviceRegister) pcode;
						int destinationSlotId = audioVolumePCode
								.getDestinationSlotId();
						int logicalSlotId = SlotIdUtilFactory.getSlotIdUtil()
								.getLogicalSlotId(destinationSlotId);
						// The head number is the register's device id minus 150; for example
						// device 152 gives head 2, used for both the output URI and the
						// controller.
						int destinationHeadId = audioVolumePCode.getDeviceId() - 150;
						if (calibration.getUUID().startsWith(
								"SET_DEVICE_REGISTER." + logicalSlotId + ".")) {
							String outputURI = getOutputPortURI(logicalSlotId,
									destinationHeadId);
							int volume = audioVolumePCode.getValue();
							// Beans for the same output share one controller, so when several
							// match, the last one processed sets the volume.
							VolumeControler vol = volumeControl.get(outputURI);
							if (vol == null) {
								vol = new VolumeControlerImpl(
										destinationSlotId,
										destinationHeadId,
										NativeInfo.getCurrentOutputCardId(),
										this);
								volumeControl.put(outputURI, vol);
							}
							// Applies the stored register value as this output's volume.
							vol.setVolume(volume);
						}
					}
				} catch (UnknownOpcodeException e) {
					log.error(e);
				} catch (ParsingErrorException e) {
					log.error(e);
				}
			}
		} catch (DAOException e) {
			log.warn("Cannot get the CalibrationDAO - The "
					+ "AudioOutManager will "
					+ "not be synchronized with the HW.", e);
		} catch (DAOManagerException e) {
			log.warn("Cannot get the CalibrationDAO - The "
					+ "AudioOutManager will "
					+ "not be synchronized with the HW.", e);
		}

		// A registration failure is only logged; start still returns normally.
		try {
			// register
			MBeanUtils.registerMBean(this,
					AudioOutManagerMBean.MBEAN_NAME,
					AudioOutManagerMBean.class);
		} catch (Exception e) {
			log.error("Cannot register the AudioOutManagerMBean", e);
		}
	}

	/**
	 * The logical slot is 1-based while the URI uses a 0-based index, and an index above 16 goes
	 * under "slave". Example: logical slot 5, port 2 gives
	 * ".../data/master/4/card/head:2/port:Analog%20AES%20Audio%20Out"; logical slot 18 gives
	 * "slave/17".
	 */
	private String getOutputPortURI(int outputLogicalSlotId,
			int audioMonitoringPort) {
		String frameId = "master";
		if ((outputLogicalSlotId - 1) > 16) {
			frameId = "slave";
		}
		String outputPort = "miranda.monako.daq://local"
				+ "/data/" + frameId + "/" + (outputLogicalSlotId - 1) + "/card"
				+ "/head:" + audioMonitoringPort + "/port:Analog%20AES%20Audio%20Out";
		return outputPort;
	}
	/**
	 * Inverts the pcode fields back into a source URI. For type 0, an aes id below 128 gives
	 * av(video+1)/ea(aes+1), so video 0 and aes 2 give "av1/ea3"; aes 130 gives "au3". Type 1
	 * gives the head's CascadeAudioIn port. Any other type leaves the URI ending at "card/".
	 */
	private String getAudioInputURI(int type, int slot, int video, int aes) {
		String frameId = "master";
		if ((slot - 1) > 16) {
			frameId = "slave";
		}
		String inputURI = "miranda.monako.daq://local" + "/data"
				+ "/" + frameId + "/" + (slot - 1) + "/card" + "/";
		if (type == 0) {
			if (aes < 128) {
				inputURI += "av" + (video + 1) + "/" + "ea" + (aes + 1);
			} else {
				inputURI += "au" + ((aes + 1) - 128);
			}
		} else if (type == 1) {
			inputURI += "head:" + (video) + "/port:"
					+ "CascadeAudioIn";
		}
		return inputURI;
	}

	/**
	 * Both stop and start are synchronized on this object, so no other synchronized method runs
	 * between them.
	 */
	protected synchronized void reload() throws ServiceException {
		this.stop();
		this.start();
	}

	/**
	 * After this, calibrationConnector is null, so getCalibrationMBean returns null and
	 * dispatchCalibration throws until start runs again.
	 */
	protected synchronized void stop() {
		calibrationConnector.removeMBeanConnectorListener(this);
		calibrationConnector.abort();
		calibrationConnector = null;
                
		// If unregistering throws, the following clearListenerList call is skipped and only the
		// error is logged.
		try {
			MBeanUtils.unregisterMBean(AudioOutManagerMBean.MBEAN_NAME);

                        clearListenerList();
		} catch (Exception e) {
			log.error("Cannot unregister our AudioOutManager MBean", e);
		}
	};

	/**
	 * Public entry point: the output is first detached from the input manager, then bound to a
	 * router source or assigned directly. A null input means default routing.
	 */
	public synchronized void assignAudioOut(String inputURI, String outputURI)
			throws ServiceException {

		if (StringUtils.isEmpty(outputURI)) {
			throw new ServiceException("outputURI is undefined");
		}

		// Unbind any input manager destinations
		KXDestination destination = destinations.get(outputURI);
		// One destination object per output is reused, so the removeDestination below removes the
		// same object an earlier call added.
		if (null == destination) {
			destination = new AudioOutDestination(outputURI);
			destinations.put(outputURI, destination);
		}
		// Done before either branch, so any earlier router binding for this output is dropped even
		// when the new input is a plain URI.
		InputManagerClient.getInstance().removeDestination(destination);

		// Rebind with Input Router
		boolean isRouterUri = inputURI != null
				&& inputURI
						.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
		if (isRouterUri) {
			try {
				// Bind with the router
				destination.setRequestedRouterUri(inputURI);
				InputManagerClient.getInstance().addDestination(destination);
			} catch (RouterSource.InvalidRouterURIException e) {
				// The output stays unbound here, since its earlier binding was already removed
				// above.
				log.error("Invalid router uri.", e);
			}
		} else {
			// Assign directly
			assignAudioOutRouterResolved(inputURI, outputURI, true, true);
		}
	}

	/**
	 * Resolves the source data, sends the pcode to the destination's card, emits a notification
	 * when the recorded input changes, then updates cascade heads. reset and forward are passed
	 * straight to routeSignalInCascade.
	 */
	private synchronized void assignAudioOutRouterResolved(String inputURI,
			String outputURI, boolean reset, boolean forward) throws ServiceException {
		if (StringUtils.isEmpty(outputURI)) {
			throw new ServiceException("outputURI is undefined");
		}

		// save current inputURI in order to fire notification at end
		String oldInputURI = xpoints.get(outputURI) == null ? null : xpoints
				.get(outputURI).getInputUri();

		if (log.isDebugEnabled()) {
			log.debug("assignAudioOut( " + inputURI + " , " + outputURI
					+ " ) - Old InputUri = " + oldInputURI);
		}

		// The crosspoint records the requested input before anything is resolved, so when this
		// method returns early for missing data, handle() can still replay it.
		AudioXpoint currentXpoint = updateCurrentXpoint(inputURI, outputURI);

		// Defaults kept by any branch that does not overwrite them; for example an audio whose
		// parent is not a VIDEO keeps videoSignal 255.
		int videoSignal = 255;
		int sourceHardSlotId = 0;
		AudioSourceType sourceType = AudioSourceType.AUDIO_DISCRET;
		int audioSignal = 255;
		byte audioSourceType = 0; // 0 for embedded
		String streamingURI = "";

		// Only streaming inputs keep their URI in the audio source; every other input stores an
		// empty string.
		if (inputURI != null && inputURI.startsWith("miranda.streaming")) {
			sourceType = AudioSourceType.STREAMING;
			streamingURI = inputURI;
		}

		// Default routing selects the first embedded signal of slot 0. The pcode source type is 1
		// when NativeInfo.isAXO() is true, where the video signal is later set to the destination
		// head.
		if (inputURI == null) { // the default routing
			videoSignal = 0;
			sourceType = AudioSourceType.EMBEDDED;
			audioSignal = 0;
			sourceHardSlotId = 0;
			if (NativeInfo.isAXO()) {
				audioSourceType = 1;
			} else {
				audioSourceType = 0;
			}
		} else {

			URINode sourceUri = URITreeNode.create(inputURI);

			Data sourceData = null;
			// A lookup failure is handled the same way as data that does not exist.
			try {
				sourceData = dsi.getData(sourceUri);
			} catch (DataServiceException e) {
				// ignore and set data to null
			}

			if (sourceData == null) {
				if (log.isDebugEnabled()) {
					log.debug("Source data not found: " + inputURI);
				}
				// If data was not available register a listener
				// for the event data is available
				synchronized (listenerUris) {
					// The AUDIO listener is bound once per input URI. If binding fails, the URI is
					// not recorded, so a later call tries again. The return sends no pcode.
					if (listenerUris.get(inputURI) == null) {
						try {
							dsi.bindListener(sourceUri, this,
									DataClassEnum.AUDIO);
						} catch (DataServiceException e) {
							throw new ServiceException("Data not found for uri '" + sourceUri + "'");
						}
						listenerUris.put(inputURI, inputURI);
					}
				}
				return;
			} else {

				audioSourceType = 0; // 0 for embedded
				// 10, 20 and 110 are the class values handle() labels AUDIO, VIDEO and PORT.
				int audioType = sourceData.getDataClassEnum().getValue();

				if (audioType == 10 || audioType == 20) {
					// audio or video
					Audio audio;
					switch (audioType) {
					case 10:
						audio = (Audio) sourceData;

						// For an audio under a video, the video's signal number becomes the video
						// id of the pcode.
						Data parent = sourceData.getParent();
						if (parent.getDataClassEnum().equals(
								DataClassEnum.VIDEO)) {
							com.briberia.monako.data.Video video = (com.briberia.monako.data.Video) parent;
							videoSignal = video.getSignalNumber();
						}
						break;

					case 20:
						com.briberia.monako.data.Video video = (com.briberia.monako.data.Video) sourceData;
						videoSignal = video.getSignalNumber();
						// Selecting a video routes its audio number 1.
						audio = video.getAudioData(1);
						break;

					default:
						throw new ServiceException("Invalid source type: "
								+ sourceData.getDataClassEnum().getName());
					}

					// The input becomes the resolved audio URI, so picking a video records its
					// audio child; this value is what the second updateCurrentXpoint stores and
					// what the notification compares.
					inputURI = audio.getURI().toString();
					// Signal numbers are 1-based while the pcode field is 0-based; signal 1
					// becomes 0.
					audioSignal = audio.getSignalNumber() - 1;
					if (audio.getParent().getDataClassEnum()
							.equals(DataClassEnum.VIDEO)) {
						sourceType = AudioSourceType.EMBEDDED;
						// With the restriction property set, only embedded signal 0 passes; by
						// this point the crosspoint already holds the requested input.
						if (audioSignal != 0
								&& Boolean
										.getBoolean(RESTRICT_SOURCE_KEY)) {
							throw new ServiceException(
									"Invalid audio level selected. Only level 1 permitted");
						}
					}

					sourceHardSlotId = audio.getHardSlotId();

				} else if (audioType == 110) {
					// A PORT source is external (type 1), and its video id carries the 0-based
					// number of the port's head.
					audioSourceType = 1;
					Port port = (Port) sourceData;
					sourceHardSlotId = port.getHardSlotId();
					Data headData = port.getParent();
					if (!headData.getDataClassEnum()
							.equals(DataClassEnum.HEAD)) {
						throw new ServiceException(
								"PORT's parent is not a HEAD. '" + inputURI
										+ "'");
					}

					HeadData head = (HeadData) headData;
					videoSignal = head.getSignalNumber() - 1;
					sourceType = AudioSourceType.AUDIO_DISCRET;

				} else {
					throw new ServiceException("Invalid source type: "
							+ sourceData.getDataClassEnum().getName());
				}
			}
		}

		// An existing AudioSource is reused and updated in place, so getAudioOutData returns the
		// same object.
		AudioSource audioSource = currentXpoint.getAudioSource();
		if (audioSource == null) {
			audioSource = new AudioSourceImpl();
		}
		audioSource.setType(sourceType);
		audioSource.setURI(streamingURI);
		audioSource.setAudioSignal(audioSignal);
		audioSource.setVideoSignal(videoSignal);
		audioSource.setSourceHardSlotId(sourceHardSlotId);
		currentXpoint.setAudioSource(audioSource);

		// send CalibrationPCode
		// update xpoint map
		URINode destinationUri = URITreeNode.create(outputURI);
		Data destinationData;
		try {
			destinationData = dsi.getData(destinationUri);
		} catch (DataServiceException e) {
			destinationData = null;
		}

		// Stores the resolved input URI, which for a video source differs from the one recorded at
		// the start.
		currentXpoint = updateCurrentXpoint(inputURI, outputURI);

		if (destinationData == null) {
			if (log.isDebugEnabled()) {
				log.debug("Destination data not found: " + outputURI);
			}
			// If the data is not found we will register a listener
			// waiting for the destination data to become available.
			synchronized (listenerUris) {
				// The PORT listener is bound once per output. The return leaves the pcode unsent
				// until handle() sees the port.
				if (listenerUris.get(outputURI) == null) {
					try {
						dsi.bindListener(destinationUri, this, DataClassEnum.PORT);
					} catch (DataServiceException e) {
						throw new ServiceException("Data not found for uri '" + destinationUri + "'");
					}
					listenerUris.put(outputURI, outputURI);
				}
			}
			return;
		}

		// Walks PORT to HEAD to CARD to SLOT; any other parent class throws with the URI and the
		// class found.
		if (destinationData.getDataClassEnum().equals(DataClassEnum.PORT)) {
			PortData port = (PortData) destinationData;
			int destinationSlotId = port.getHardSlotId();

			Data headData = port.getParent();
			if (headData.getDataClassEnum().equals(DataClassEnum.HEAD)) {
				HeadData head = (HeadData) headData;
				// The head number is 0-based; head signal 3 gives head 2, which goes into the
				// pcode and the cascade head id.
				int destinationHeadNumber = head.getSignalNumber() - 1;
				String destinationCardId = head.getParent().getId();

				Data cardData = head.getParent();
				if (cardData.getDataClassEnum().equals(DataClassEnum.CARD)) {
					CardData card = (CardData) cardData;

					Data slotData = card.getParent();
					if (slotData.getDataClassEnum().equals(DataClassEnum.SLOT)) {
						SlotData slot = (SlotData) slotData;

						int destinationSlotNumber = slot.getLogicalId();

						// On AXO the default routing uses the destination head as video id, so
						// head 2 gets video 2.
						if (NativeInfo.isAXO()) {
							if (inputURI == null) {
								videoSignal = destinationHeadNumber;
							}
						}

						VolumeControler volume = volumeControl
								.get(outputURI);
						// The controller is created when missing so that later changeVolume and
						// getVolume calls for this output find it.
						if (volume == null) {
							volumeControl.put(
									outputURI,
									new VolumeControlerImpl(
											destinationSlotId,
											destinationHeadNumber,
											destinationCardId, this));
						}
						SetAudioMonitoringSource pcode = (SetAudioMonitoringSource) PCodeFactory
								.getInstance().newPCode(
										SetAudioMonitoringSource.class);

						// Narrowing casts keep the low 8 bits, so the default 255 is sent as the
						// byte -1 with the same bit pattern.
						pcode.setDestinationSlotId((byte) destinationSlotId);
						pcode.setHead_no((byte) destinationHeadNumber);
						pcode.setSource_slot_id((byte) sourceHardSlotId);
						pcode.setSource_type(audioSourceType);
						int aesId = audioSignal;
						// Internal non-embedded sources (discrete or streaming) are offset by 128;
						// audio signal 2 is sent as 130, which getAudioInputURI decodes as "au3".
						if (audioSourceType == 0
								&& sourceType != AudioSourceType.EMBEDDED) {
							// non-embedded internal sources are offset by 128
							aesId += 128;
						}
						pcode.setSource_video_id((byte) videoSignal);
						pcode.setSource_aes_id((short) aesId);
						pcode.setKXO_to_router1_enabled((byte) 0);
						pcode.setKXO_to_router2_enabled((byte) 0);
						pcode.setKXO_tone_pulsed((byte) 0);
						if (log.isDebugEnabled()) {
							String type = audioSourceType == 1 ? "External"
									: sourceType == AudioSourceType.EMBEDDED ? "embedded"
											: "SDTI";
							log.debug("Sending SetAudioMonitoringSource. KXO slot "
									+ destinationSlotId
									+ " head "
									+ destinationHeadNumber
									+ " source slot "
									+ sourceHardSlotId
									+ " type "
									+ type
									+ " video "
									+ videoSignal + " aes " + audioSignal);
						}

						// This call can block until the calibration MBean is found, while this
						// object's monitor is held.
						dispatchCalibration(pcode.getBinary().array(),
								destinationCardId);

						// mark whether the audio source of the volume
						// controller is valid
						if (volume != null) {
							// The valid flag is false only for default routing when
							// NativeInfo.isKaleidoX() is true.
							if (inputURI == null
									&& NativeInfo.isKaleidoX()) {
								volume.setAudioSourceValid(false);
							} else {
								volume.setAudioSourceValid(true);
							}
						}

						// Null-safe comparison of the recorded input with the new one, so
						// assigning the same input again sends no notification.
						if (!StringUtils.equals(inputURI, oldInputURI)) {
							// send notification
							if (log.isDebugEnabled()) {
								log.debug("Sending Audio Monitoring JMX Notification for output '"
										+ outputURI
										+ "' old input '"
										+ oldInputURI
										+ "' new input '"
										+ inputURI
										+ "'");
							}
							Notification notif = new AttributeChangeNotification(
									MBEAN_NAME, xpointSeq++,
									System.currentTimeMillis(),
									"Audio Output Monitoring change",
									"OutputMapping", outputURI, oldInputURI,
									inputURI);
							sendNotification(notif);
						}

						// Audio cascade: the routing of the head here will define
						// the input at which the successive heads are assigned
						routeSignalInCascade(destinationSlotNumber, destinationHeadNumber, reset, forward);

					} else {
						throw new ServiceException(
								"CARD'S parent is not a SLOT. '" + destinationUri
										+ "' type=" + slotData.getDataClassEnum());
					}
				} else {
					throw new ServiceException(
							"HEAD's parent is not a CARD. '" + destinationUri
									+ "' type=" + cardData.getDataClassEnum());
				}
			} else {
				throw new ServiceException("PORT's parent is not a HEAD. '"
						+ destinationUri + "' type=" + headData.getDataClassEnum());
			}
		} else {
			throw new ServiceException("Destination is not a PORT. '"
					+ destinationUri + "' type="
					+ destinationData.getDataClassEnum());
		}
	}

	public void unassignAudioOut(String outputURI) throws ServiceException {
		// Passes null, which takes the direct branch and applies default routing.
		assignAudioOut(null, outputURI);
	}

	public void routeSignalInCascade(int slotNumber, int headNumber, boolean reset,
			boolean forward) {
		// The head id is built from this frame's logical slot and 0-based head number; a head
		// missing from the cascade configuration or not in a cascade ends the method.
		int headId = HeadBean.getHeadID(slotNumber, headNumber);
		HeadBean display = CascadeConfiguration.getInstance().getHeadBean(headId);

		if (display == null || !display.isCascade()) {
			// The head is not cascade
			return;
		}

		boolean foundCurrentHead = false;

		// Reverse iterate the layerHeads to make first the last frame
		List<HeadBean.LayerHead> layerHeads = new ArrayList<HeadBean.LayerHead>(display.listLayerHeads());
		// Reversed list, first to last: skip unassigned heads; send RESET to each assigned head
		// before the local current head; send SET to the first assigned head after it, then stop.
		// For [A,B,Cur,D,E], E and D are reset, B is set, and A is untouched. If the current head
		// is never found, every assigned head is reset.
		Collections.reverse(layerHeads);
		for (HeadBean.LayerHead layerHead : layerHeads) {
			if (!layerHead.isAssigned()) {
				continue;
			}

			if (layerHead.isLocalFrame() && layerHead.getHeadId().intValue() == headId) {
				// Found the current Head
				foundCurrentHead = true;
				continue;
			}

			if (!foundCurrentHead) {
				if (reset) {
					// Still not arrived to the current head, reset it
					String frameIp = CascadeConfiguration.getInstance().getFrameIp(layerHead.getFrameName());
					// A frame with no known IP address gets no event. Each event carries this
					// frame's slot and head, not those of the target head.
					if (frameIp != null) {
						CascadeAudioEventDispatcher
							.getCascadeAudioEventDispatcher(frameIp)
							.add(new CascadeAudioEvent(CascadeAudioEvent.EventType.RESET, slotNumber, headNumber));
					}
				}
			} else {
				if (forward) {
					// This is the next head after the current output: set the input
					String frameIp = CascadeConfiguration.getInstance().getFrameIp(layerHead.getFrameName());
					if (frameIp != null) {
						CascadeAudioEventDispatcher
							.getCascadeAudioEventDispatcher(frameIp)
							.add(new CascadeAudioEvent(CascadeAudioEvent.EventType.SET, slotNumber, headNumber));
					}
				}
				break; // Last link in the chain
			}
		}
	}

	public void handleCascadeAudioEvent(final CascadeAudioEvent event) {
		// Runs on a pool thread, so the dispatcher is not blocked by the assignment or by a wait
		// for the calibration MBean.
		ThreadPool.start(new Runnable() {
			public void run() {
				if (log.isDebugEnabled()) {
					log.debug("Processing cascade event: " + event);
				}

				switch (event.getEventType()) {
					// Set the input source for the cascade
					case SET:
						assignCascadeAudioInput(event.getSlotNumber(), event.getHeadNumber(), true);
					break;
					// Reset without forwarding to the next head
					case RESET:
						// RESET reassigns the same input without forwarding to the next head.
						assignCascadeAudioInput(event.getSlotNumber(), event.getHeadNumber(), false);
					break;
				default:
					log.error("Unknown event type: "
							+ event.getEventType());
					break;
				}
			}
		}, "AssignCascadeAudio");
	}

	/**
	 * URIs come from CascadeAudioHelper; if either is undefined, the method logs and returns
	 * without assigning.
	 */
	private void assignCascadeAudioInput(int slotNumber, int headNumber, boolean isSetEvent) {

		String outputUri = CascadeAudioHelper.getOutputUri(slotNumber,
				headNumber);
		if (outputUri == null) {
			log.error("The output URI is not defined.");
			return;
		}
		String inputUri = CascadeAudioHelper.getInputUri(slotNumber,
				headNumber);
		if (inputUri == null) {
			log.error("The input URI is not defined.");
			return;
		}

		try {
			// reset is always false, so a received event never resets heads in turn; only SET
			// forwards to the next head. Errors are logged because no caller on the pool thread
			// would see them.
			boolean reset = false;
			boolean forward = isSetEvent;
			assignAudioOutRouterResolved(inputUri, outputUri, reset, forward);
		} catch (ServiceException e) {
			log.error("Unable to set cascade audio: slot=" + slotNumber + ", headNumber=" + headNumber, e);
		}
	}

	public int changeVolume(boolean relative, String outputURI, int value)
			throws ServiceException {
		// A null or unknown output returns 0 without throwing, unlike getVolume. Otherwise the
		// result is the controller's volume after the change.
		int volume = 0;
		if (outputURI == null) {
			return volume; // nothing to do
		}

		VolumeControler vc = volumeControl.get(outputURI);

		if (vc == null) {
			return volume;
		}

		vc.setVolume(relative, value);

		volume = vc.getVolume();

		return volume;
	}

	public int getVolume(String outputURI) throws ServiceException {
		if (outputURI == null) {
			throw new ServiceException("invalid argument: null outputURI");
		}
		VolumeControler vc = volumeControl.get(outputURI);
		if (vc == null) {
			throw new ServiceException("unknown state");
		}

		int volume = vc.getVolume();
		return volume;
	}

	public String getOutputUriForUserInRoom(String userUid, String roomUUID) {
		String outputUri = null;
		try {
			// The room preference "audioOut" comes first; if it is null or the lookup throws, the
			// user context bean's audio output is used, and a failure there yields null.
			UserRoomContext urc = sec.getUserRoomContext(userUid, roomUUID);
			outputUri = urc.lookupPreference("audioOut");

			if (outputUri == null) {
				String userUuid = userDao.getUUID("/", userUid);
				UserContextBean uc = userDao.retrieve(userUuid);
				outputUri = uc.getAudioOut();
			}
		} catch (Exception e) {
			try {
				String userUuid = userDao.getUUID("/", userUid);
				UserContextBean uc = userDao.retrieve(userUuid);
				outputUri = uc.getAudioOut();
			} catch (Exception e1) {
				outputUri = null;
			}
		}
		return outputUri;
	};

	private AudioXpoint updateCurrentXpoint(String inputURI,
			String outputURI) {
		// Changes an existing crosspoint in place, so callers holding it, like currentXpoint in
		// assignAudioOutRouterResolved, see the new URIs.
		AudioXpoint current = xpoints.get(outputURI);
		if (current == null) {
			current = new AudioXpointImpl(inputURI, outputURI);
			xpoints.put(outputURI, current);
		} else {
			current.setInputUri(inputURI);
			current.setOutputUri(outputURI);
		}
		return current;
	}

	//
	// implements DataListener
	//
	public synchronized void handle(Data data, Object context) {

		// Disabled data is ignored. AUDIO falls through to VIDEO, which replays every crosspoint,
		// because the new data may be the source of any of them. PORT replays only the crosspoint
		// keyed by that port's URI.
		if (data.isDisabled()) {
			return;
		}

		String uri = data.getURI().toString();

		switch (data.getDataClassEnum().getValue()) {
		case 10: // AUDIO:

		case 20: // VIDEO:
			for(Map.Entry<String, AudioXpoint> entry: xpoints.entrySet() ) {
				AudioXpoint xpoint = entry.getValue();
				assignAudioOut(xpoint, data.getURI());
			}
			break;

		case 110: // PORT:
			AudioXpoint xpoint = xpoints.get(uri);
			VolumeControler volume = volumeControl.get(uri);
			// Builds the missing volume controller from the port's head, the same way as
			// assignAudioOutRouterResolved, so volume calls work for this output.
			if (volume == null) {
				PortData port = (PortData) data;
				int destinationSlotId = port.getHardSlotId();

				Data parentData = port.getParent();
				if (!parentData.getDataClassEnum()
						.equals(DataClassEnum.HEAD)) {
					log.warn("invalid data port");
					return;
				}
				HeadData head = (HeadData) parentData;
				int destinationHeadId = head.getSignalNumber() - 1;
				String destinationCardId = head.getParent().getId();

				volumeControl
						.put(uri,
								new VolumeControlerImpl(
										destinationSlotId,
										destinationHeadId,
										destinationCardId, this));
			}

			// The crosspoint may be null, and then only the listener is unbound.
			assignAudioOut(xpoint, data.getURI());
			break;
		}
	}

	public void handleDataLoss(URINode uri) {
	}

	private synchronized void assignAudioOut(AudioXpoint xpoint, URINode uri) {
		if (xpoint != null) {
			try {
				// Goes through the public assignAudioOut, so a recorded router URI is bound to the
				// input manager again.
				assignAudioOut(xpoint.getInputUri(), xpoint.getOutputUri());
			} catch (ServiceException e) {
				log.error("cannot assign audioOut", e);
			}
		}

		// unbind listener
		synchronized (listenerUris) {
			try {
				// Removing the URI from listenerUris lets a later lookup failure bind it again;
				// the unbind runs even when the reassignment failed.
				dsi.unBindListener(uri, this);
				listenerUris.remove(uri.toString());
			} catch (DataServiceException e) {
				log.warn("could not unregister URI " + uri, e);
			}
		}
	};

	//
	// implements CalibrationDispatcher
	//
	public void dispatchCalibration(byte[] pcode, String cardId)
			throws ServiceException {
		// A null MBean, after stop or an interrupted wait, becomes a ServiceException for the
		// caller.
		CalibrationMBean mbean = getCalibrationMBean();
		if (mbean == null) {
			throw new ServiceException("Calibration MBean not available");
		}
		mbean.dispatchCalibration(pcode, cardId);
	}

	/**
	 * Blocks on lock, with no timeout, until mbeanFound() notifies. Callers may hold this object's
	 * monitor, so waiting on a separate lock lets mbeanFound run without it. An interrupt ends the
	 * wait with the thread's interrupt flag set again, and the result may still be null. Null is also returned once stop() has cleared
	 * the connector.
	 */
	private CalibrationMBean getCalibrationMBean() throws ServiceException {
		if (calibrationConnector != null) {
			// The check and wait happen under the same lock that mbeanFound notifies on, so a
			// notify cannot slip in between them.
			synchronized (lock) {
				CalibrationMBean mbean = calibrationConnector.getMBean();
				if (mbean == null) {
					// the connector is trying to connect. Wait until
					// it notifies us that the MBean was found
					try {
						lock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
					// Read again after waking; it may still be null when the wait ended by
					// interrupt.
					mbean = calibrationConnector.getMBean();
				}
				return mbean;
			}
		} else {
			log
					.error("getCalibrationMBean - calibrationConnector is null!"
							+ " Cannot return a calibrationMBean.");
			return null;
		}
	}


	//
	// implements AudioOutManagerMBean
	//
	public AudioSource getAudioOutData(String userUid, String roomUUID)
			throws ServiceException {
		String outputUri = getOutputUriForUserInRoom(userUid, roomUUID);
		// A blank output URI is an error, while an output with no crosspoint returns null.
		if (StringUtils.isBlank(outputUri)) {
			throw new ServiceException("outputUri not found for user " + userUid);
		}
		AudioXpoint xpoint = xpoints.get(outputUri);
		if (xpoint == null) {
			return null;
		}
		// May be null for a crosspoint rebuilt by start or recorded by an assignment that returned
		// early.
		return xpoint.getAudioSource();
	}

	public void setMode(VolumeControler.Mode mode, String outputUri) {
		// An unknown output is ignored without error.
		VolumeControler volume = volumeControl.get(outputUri);
		if (volume != null) {
			volume.setMode(mode);
		}
	}

	public VolumeControler.Mode getMode(String outputUri) {
		VolumeControler.Mode mode = null;
		// Null when no controller exists for the output.
		VolumeControler volume = volumeControl.get(outputUri);
		if (volume != null) {
			mode = volume.getMode();
		}
		return mode;
	}

	public synchronized Map<String, String> getCurrentAudioMonitoringMapping() {
		// Returns a copy, so later assignments are not reflected in it; values can be null for
		// default routing.
		Map<String, String> mapping = new HashMap<String, String>();
		for (String output : xpoints.keySet()) {
			mapping.put(output, xpoints.get(output).getInputUri());
		}
		return mapping;
	}

	public void poke() {
	}



	public void mbeanFound(CalibrationMBean mbean) {
		// Wakes every thread waiting in getCalibrationMBean; a null MBean is only logged, and
		// waiters keep waiting.
		if (mbean != null) {
			// Someone is waiting the calibration MBean
			synchronized(lock) {
		    	lock.notifyAll();
		    }
		} else {
			log
			.warn("mbeanFound - Found a null CalibrationMBean ?!");
		}
	}

	public void mbeanLost() {
	}



	/**
	 * Receives the input manager's router callbacks for one output and applies them with reset and
	 * forward both true.
	 */
	public class AudioOutDestination extends KXDestination {

		private final String outputURI;

		public AudioOutDestination(String outputURI) {
			this.outputURI = outputURI;
		}

		@Override
		public void onInputAssigned(String requestedURI, String resolvedURI) {
			try {
				// The resolved URI, not the router URI, becomes the crosspoint input.
				assignAudioOutRouterResolved(resolvedURI, outputURI, true, true);
			} catch (ServiceException e) {
				log.error("Unable to assign source to audio out: outputURI=" + outputURI
						+ " requestedUri=" + requestedURI + " resolvedURI=" +resolvedURI, e);
			}
		}

		@Override
		public void onInputUnassigned(String requestedURI) {
			try {
				// Losing the router source falls back to default routing for this output.
				assignAudioOutRouterResolved(null, outputURI, true, true);
			} catch (ServiceException e) {
				log.error("Unable to unassign source to audio out: outputURI=" + outputURI
						+ " requestedUri=" + requestedURI, e);
			}
		}

		@Override
		public void onError(ErrorStatus errorStatus) {
		}

		@Override
		public Priority getPriority() {
			// Registered with the input manager at low priority.
			return Priority.LOW;
		}

	}

}
