/*
 * Coordinates the frames of a federation (cluster) from a lazily created singleton. It checks
 * readiness in two ways: remote frames through one ConfigurationFacade per IP address, and output
 * cards through one WallControlService JMX connection per address. Both are held in synchronized
 * maps where each entry is created on first use and kept for the life of the singleton. It also
 * spreads a frame rename or IP change: updateSystemInfo calls updateFederation on each remote
 * frame's facade and then on the local one, and doUpdateFederation rewrites the local federation
 * bean and, only when the name changed, the room beans and then the layouts of affected cascade
 * displays.
 */
package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.config.ConfigurationFacadeImpl;
import com.briberia.adapter.vroom.data.IPv4Address;
import com.briberia.adapter.vroom.data.InetInterfaceConfigBean;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlService;
import com.briberia.adapter.vroom.proxy.mbeans.WallControlServiceMBean;
import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.monako.dao.AlreadyExistException;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.dao.ReadOnlyException;
import com.briberia.monako.dao.constraints.DataConstraintException;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.federation.FederationBean;
import com.briberia.monako.data.bean.federation.FrameBean;
import com.briberia.monako.data.bean.head.HeadBean;
import com.briberia.monako.data.bean.layout.MultiHeadLayoutBean;
import com.briberia.monako.data.bean.layout.SingleHeadLayout;
import com.briberia.monako.data.bean.room.RoomBean;
import com.briberia.monako.resources.FrameModel;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class XAdminFederationManager {
	/**
	 * Static so the nested WallControlServiceConnection class can log through the same logger.
	 */
	private static Log log = LogFactory.getLog(XAdminFederationManager.class);

	private static XAdminFederationManager instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized XAdminFederationManager getInstance() {
		if (instance == null)
			instance = new XAdminFederationManager();
		return instance;
	}

	/**
	 * One facade per frame IP address, initialised once and reused by every later readiness check
	 * or update call.
	 */
	private final Map<String, ConfigurationFacade> configurations = Collections
			.synchronizedMap(new HashMap<String, ConfigurationFacade>());

	/**
	 * One connection per card address; because each connection's timeout window starts when it is
	 * built, reusing a cached one does not restart the wait.
	 */
	private final Map<String, WallControlServiceConnection> wallControlServices = Collections
			.synchronizedMap(new HashMap<String, WallControlServiceConnection>());

	private ConfigurationFacade getConfigurationFacade(String ipAddress) {
		// The whole check-then-create runs under the map's lock, because synchronizedMap only
		// guards single calls; without it two threads could each build and init a facade for the
		// same address.
		synchronized (configurations) {
			ConfigurationFacade configuration = configurations.get(ipAddress);

			if (configuration == null) {
				configuration = new ConfigurationFacadeImpl(ipAddress);
				configuration.init();

				configurations.put(ipAddress, configuration);
			}

			return configuration;
		}
	}

	private WallControlServiceConnection getWallControlServiceConnector(
			String address) {
		// Same check-then-create locking as for the facades, so each address gets a single
		// connector thread.
		synchronized (wallControlServices) {
			WallControlServiceConnection connection = wallControlServices
					.get(address);
			if (connection == null) {
				connection = new WallControlServiceConnection(address);
				wallControlServices.put(address, connection);
			}

			return connection;
		}
	}

	/**
	 * Returns true when there is no federation bean or no cluster configuration, and false as soon
	 * as any frame's facade is not ready, any remote frame's database cannot be read, or the local
	 * DAO fails.
	 */
	public boolean areAllFramesReady() {
		String localFrameName = NativeInfo.getFrameName();
		try {
			FederationBean localFederationBean = getFederationBean(null);
			// Not in a cluster
			if (localFederationBean == null)
				return true;

			// Create all to make the connections occur in the background
			for (FrameBean frame : localFederationBean.getFrames()) {
				getConfigurationFacade(frame.getIpAddress());
			}

			// Test the connection with remote frames.
			for (FrameBean frame : localFederationBean.getFrames()) {
				String remoteFrameName = frame.getName();
				String remoteIPAddress = frame.getIpAddress();

				// Is XAdmin MBean alive
				if (!getConfigurationFacade(remoteIPAddress).isReady()) {
					log.error("areAllFramesOnline: frame " + remoteFrameName
							+ " XAdmin MBean is not responding.");
					return false;
				}

				// The local frame's facade is still checked above, but its database is skipped
				// here because it was already read locally at the start.
				if (StringUtils.equals(remoteFrameName, localFrameName))
					continue;

				// Is the DB alive
				try {
					// The bean itself is discarded; only whether the remote read throws matters.
					getFederationBean(remoteIPAddress);
				} catch (Exception e) {
					log.error("areAllFramesOnline: frame " + remoteFrameName
							+ " DB is not responding.");
					return false;
				}
			}

			return true;
		} catch (NotFoundException e) {
			log.error("areAllFramesOnline: No cluster configuration.");
			return true;

		} catch (DAOException e) {
			log
					.error("areAllFramesOnline: local DAO error.", e);
			return false;
		}
	}

	public boolean areCardsReadyForIpUpdate(
			KxSystemProperties oldKxSystemProperties,
			KxSystemProperties newKxSystemProperties) {
		// The check applies only when NativeInfo reports an AXO2 platform; elsewhere no card needs
		// to be online.
		if (!NativeInfo.isAXO2())
			return true;

		InetInterfaceConfigBean[] oldConfigs = oldKxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs();
		InetInterfaceConfigBean[] newConfigs = newKxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs();

		Set<IPv4Address> requiredSystemIps = new HashSet<IPv4Address>();

		// Old and new interface entries are paired by index up to the shorter array, and the card
		// type is taken from the old entry only.
		for (int i = 0; i < oldConfigs.length && i < newConfigs.length; i++) {
			if (oldConfigs[i].getCardType() == FrameModel.CardType.OUTPUT) {
				IPv4Address oldIp = oldConfigs[i].getIpAddress();
				IPv4Address newIp = newConfigs[i].getIpAddress();

				// An address counts as unset when it is null or its text is exactly 0.0.0.0.
				boolean oldIpIsZero = oldIp == null
						|| oldIp.getIPString().equals("0.0.0.0");
				boolean newIpIsZero = newIp == null
						|| newIp.getIPString().equals("0.0.0.0");

				if (oldIpIsZero && newIpIsZero) {
					// A card that stays offline isn't required to be
					// online to perform the update
				} else if (oldIpIsZero && !newIpIsZero) {
					requiredSystemIps.add(newIp);
				} else if (!oldIpIsZero && newIpIsZero) {
					requiredSystemIps.add(oldIp);
				} else if (!oldIpIsZero && !newIpIsZero) {
					// The card is being replaced so only the old card
					// is required.
					requiredSystemIps.add(oldIp);
				}
			}
		}

		// The set removes duplicate addresses, and building every connection before any is polled
		// lets their two-second windows overlap. With three cards the worst wait is then about two
		// seconds rather than six.
		for (IPv4Address ip : requiredSystemIps) {
			getWallControlServiceConnector(ip.getIPString());
		}

		for (IPv4Address ip : requiredSystemIps) {
			if (!getWallControlServiceConnector(ip.getIPString())
					.isWallControlServicePresent()) {
				log.error("areCardsReadyForIpUpdate: card "
						+ ip.getIPString()
						+ " WallControlService MBean is not responding.");
				return false;
			}
		}

		return true;
	}

	/**
	 * Looks only at output cards whose address goes from unset to set. It throws VroomException
	 * when the other system that the card answers for reports more than one output card and does
	 * not claim this card, or claims it under a different frame.
	 */
	public void checkIfCardAddedIsAvailable(
			KxSystemProperties oldKxSystemProperties,
			KxSystemProperties newKxSystemProperties) throws VroomException {
		if (!NativeInfo.isAXO2())
			return;

		InetInterfaceConfigBean[] oldConfigs = oldKxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs();
		InetInterfaceConfigBean[] newConfigs = newKxSystemProperties
				.getMachineConfig().getInetInterfaceConfigs();

		for (int i = 0; i < oldConfigs.length && i < newConfigs.length; i++) {
			if (oldConfigs[i].getCardType() == FrameModel.CardType.OUTPUT) {
				IPv4Address oldIp = oldConfigs[i].getIpAddress();
				IPv4Address newIp = newConfigs[i].getIpAddress();

				// Here an unset address is detected by a numeric value of zero rather than by its
				// text.
				boolean oldIpIsZero = oldIp == null || oldIp.getIP() == 0;
				boolean newIpIsZero = newIp == null || newIp.getIP() == 0;

				if (oldIpIsZero && !newIpIsZero) {
					WallControlServiceConnection wallConnection = getWallControlServiceConnector(newIp
							.getIPString());

					// A card that does not answer within its connection window is passed over
					// without an exception.
					if (wallConnection.isWallControlServicePresent()) {
						String otherSystemIpAddress = newIp.getIPString();
						try {
							// Asks the card which frame it belongs to; the initial value, the
							// card's own address, is used only in the log message if the call
							// fails, and the card is then skipped.
							otherSystemIpAddress = wallConnection
									.getFrameIpAddress();
						} catch (Exception e) {
							log
									.error(
											"checkIfCardAddedIsAvailable - Could not get the frame IP address for "
													+ otherSystemIpAddress, e);
							continue;
						}

						ConfigurationFacade otherSystemConf = getConfigurationFacade(otherSystemIpAddress);

						// If the other system's facade is not ready, the card is accepted without
						// further checks.
						if (otherSystemConf.isReady()) {
							boolean valid = true;
							try {
								int otherSystemCardCount = otherSystemConf
										.getConfiguredOutputCardCount();
								// A count of 0 or 1 skips the checks and leaves valid true.
								// Example: the other system reports 3 cards and this frame's new
								// address equals the one the card returned, so the card passes
								// only if one of the 3 listed IPs equals its address.
								if (otherSystemCardCount > 1) {
									IPv4Address frameIp = newKxSystemProperties
											.getMachineConfig().getSystemAddress()
											.getIpAddress();
									if (frameIp == null
											|| frameIp.getIPString().equals(
													otherSystemIpAddress)) {
										boolean cardFound = false;
										for (int x = 0; x < otherSystemCardCount; x++) {
											if (otherSystemConf
													.getOutputCardIp(x)
													.equals(
															newIp
																	.getIPString())) {
												cardFound = true;
												break;
											}
										}
										if (!cardFound)
											valid = false;
									} else
										valid = false;
								}
							} catch (Exception e) {
								log
										.error(
												"checkIfCardAddedIsAvailable - An error occured when checking the availability of output card IP "
														+ newIp.getIPString(), e);
							}
							if (!valid)
								throw new VroomException(
										"The card at IP address "
												+ newIp.getIPString()
												+ " belongs to another system.");
						}
					}
				}
			}
		}
	}

	// /////////////////////////////////////////////////////////////////
	// ////////// BEANS COMMUNICATION ///////////////////////////////
	// ///////////////////////////////////////////////////////////////

	private FederationBean getFederationBean(String ipAddress)
			throws DAOException, NotFoundException {
		final BeanDAO<FederationBean> federationDAO;
		// A null or empty address selects the local DAO; any other value selects the DAO of the
		// frame at that address.
		if (StringUtils.isEmpty(ipAddress))
			federationDAO = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.FEDERATION_BEAN);
		else
			federationDAO = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.FEDERATION_BEAN, ipAddress);

		// The federation is stored as a single bean under this fixed identifier.
		final FederationBean federationBean = federationDAO
				.retrieve("FederationBeanSingleton");

		return federationBean;
	}

	private void setFederationBean(FederationBean federationBean,
			String ipAddress) throws DAOException, ReadOnlyException,
			DataConstraintException, AlreadyExistException {
		final BeanDAO<FederationBean> federationDAO;
		if (StringUtils.isEmpty(ipAddress))
			federationDAO = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.FEDERATION_BEAN);
		else
			federationDAO = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.FEDERATION_BEAN, ipAddress);

		// Acts as an upsert: an update of a bean that does not exist yet falls back to create.
		try {
			federationDAO.update(federationBean);
		} catch (NotFoundException e) {
			// The bean doesn't exist yet, so create it.
			federationDAO.create(federationBean);
		}
	}

	/**
	 * Remote frames are updated first and the local frame last. A failure on one frame is logged
	 * and the others still run, so frames can end up out of step.
	 */
	public void updateSystemInfo(String newFrameName, String ipAddress) {
		String oldFrameName = NativeInfo.getFrameName();
		try {
			FederationBean localFederationBean = getFederationBean(null);
			// No cluster configured
			if (localFederationBean == null) {
				log.info("The frame is not in cluster. Nothing to update here.");
				return;
			}

			// Update remote frames
			for (FrameBean frame : localFederationBean.getFrames()) {
				// The local frame is recognised by its current (old) name, read before any rename
				// takes effect.
				boolean isLocalFrame = StringUtils.equals(oldFrameName, frame
						.getName());
				// Don't update myself locally
				if (isLocalFrame)
					continue;

				try {
					log.info("Updating remote frame with the changes: "
							+ frame.getIpAddress());
					// Remote frames get true as the last argument and the local frame, further
					// down, gets false.
					getConfigurationFacade(frame.getIpAddress())
							.updateFederation(oldFrameName, newFrameName,
									ipAddress, true);
				} catch (Exception e) {
					log.error("Can't call the remote update of the frame.");
				}
			}

			// Update the local frame
			try {
				log.info("Updating local frame with the changes.");
				getConfigurationFacade(NativeInfo.getFrameIPAddress())
						.updateFederation(oldFrameName, newFrameName,
								ipAddress, false);
			} catch (Exception e) {
				log.error("Can't call the local update of the frame.", e);
			}
		} catch (NotFoundException e) {
			log
					.info("There is no federation bean to update.");
		} catch (Exception e) {
			log
					.error("Unable to update federation beans.", e);
		}
	}

	/**
	 * In both modes any exception from the update is logged and not rethrown. In asynchronous mode
	 * the caller returns before the update has finished.
	 */
	public void updateFederation(final String oldFrameName,
			final String newFrameName, final String newIpAddress,
			boolean asynchrone) throws Exception {
		if (!asynchrone) {
			try {
				log.info("Will update the changes locally synchronously.");
				doUpdateFederation(oldFrameName, newFrameName, newIpAddress);
			} catch (Exception e) {
				log.error("Unable to update the federation.", e);
				// TODO: how do we handle this?
			}
		} else {
			log.info("Will update the changes locally asynchronously.");
			new Thread() {
				public void run() {
					// Names the worker thread so its log lines can be told apart.
					Thread.currentThread().setName("updateFederation");
					try {
						doUpdateFederation(oldFrameName, newFrameName,
								newIpAddress);
					} catch (Exception e) {
						log
								.error(
										"Unable to update the federation.", e);
						// TODO: how do we handle this?
					}
				};
			}.start();
		}
	}

	private void doUpdateFederation(String oldFrameName, String newFrameName,
			String newIpAddress) throws Exception {
		// A null new name means only the IP address changes, so nameChanged below is false and
		// rooms and layouts are left alone.
		if (newFrameName == null)
			newFrameName = oldFrameName;

		log.info("Updating the changes locally.");
		updateFederationBean(oldFrameName, newFrameName, newIpAddress);

		boolean nameChanged = !StringUtils
				.equals(oldFrameName, newFrameName);
		// Rooms must be rewritten first, because updateLayouts only looks at the rooms returned
		// here, whose layer heads already carry the new name.
		if (nameChanged) {
			Map<String, RoomBean> modifiedRooms = updateRoomBeans(oldFrameName,
					newFrameName);

			updateLayouts(oldFrameName, newFrameName, modifiedRooms);
		}
	}

	// These update the local federation bean
	private void updateFederationBean(String oldFrameName, String newFrameName,
			String newIpAddress) throws Exception {
		try {
			FederationBean localFederationBean = getFederationBean(null);
			// The frame is removed, changed and added back rather than edited in place. A frame
			// name that is not in the federation aborts the update with an exception.
			FrameBean frameBean = localFederationBean.removeFrame(oldFrameName);
			if (frameBean == null) {
				String message = "The frame " + oldFrameName
						+ " is not in our federation.";
				log.error(message);
				throw new Exception(message);
			}
			frameBean.setName(newFrameName);
			if (newIpAddress != null)
				frameBean.setIpAddress(newIpAddress);
			localFederationBean.addFrame(frameBean);

			// A write failure is logged and rethrown unchanged, so the room and layout steps never
			// run.
			try {
				setFederationBean(localFederationBean, null);
			} catch (Exception e) {
				log
						.error("Unable to write the federation bean.", e);
				throw e;
			}
		} catch (IllegalArgumentException e) {
			log
					.error("Unable to update the federation bean.", e);
			throw new Exception(e.getMessage(), e);
		} catch (DAOException e) {
			log.error("Unable to read the federation bean.", e);
			throw e;
		} catch (NotFoundException e) {
			log.error("The federation bean is not found on the current frame.");
			throw e;
		}
	}

	// Update all rooms locally that are assigned to the modified frame.
	private Map<String, RoomBean> updateRoomBeans(String oldFrameName,
			String newFrameName) throws Exception {
		log.info("Updating the room beans.");
		Map<String, RoomBean> modifiedRooms = new HashMap<String, RoomBean>();
		BeanDAO<RoomBean> roomDao;
		List<RoomBean> rooms;
		try {
			roomDao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.ROOM);
			rooms = roomDao.getAllBeans();
		} catch (Exception e) {
			log.error("Unable to load the room beans.", e);
			throw e;
		}
		for (RoomBean room : rooms) {
			boolean modified = false;
			for (HeadBean head : room.getHeads()) {
				for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {
					// Unassigned layer heads carry no frame name to rewrite.
					if (!layerHead.isAssigned())
						continue;

					if (!StringUtils.equals(layerHead.getFrameName(),
							oldFrameName))
						continue;

					// Modify the room bean
					layerHead.setFrameName(newFrameName);
					modified = true;
				}
			}
			if (modified) {
				try {
					roomDao.update(room);
					log.info("Room " + room.getFriendlyName() + " updated.");
				} catch (Exception e) {
					log.error("Unable to update room", e);
					throw e;
				}
				modifiedRooms.put(room.getUUID(), room);
			}
		}
		return modifiedRooms;
	}

	private void updateLayouts(String oldFrameName, String newFrameName,
			Map<String, RoomBean> modifiedRooms) throws Exception {
		log.info("Updating the layouts.");
		String localFrameName = NativeInfo.getFrameName();
		// True when the renamed frame is this one, which widens which cascade displays must be
		// updated.
		boolean isLocalModification = StringUtils.equals(oldFrameName,
				localFrameName);

		// Get the list of all displays we need to modify in cascade. If the
		// others change it is not our problem
		Map<String, Set<Integer>> singleHeadLayoutsToUpdate = new HashMap<String, Set<Integer>>();
		// A cascade display is selected when an assigned layer head now has the new name and
		// either another head is on this frame or this frame is the one renamed. Example: this
		// frame is A and heads are on A and the renamed frame C, so it is selected; with heads
		// only on C and A not renamed, it is skipped.
		for (RoomBean room : modifiedRooms.values()) {
			for (HeadBean head : room.getHeads()) {
				if (head.isCascade()) {
					log.info("Display is in cascade: room="
							+ room.getFriendlyName() + " display="
							+ head.getLogicalID());
					boolean containsLocalHead = false;
					boolean containsModifiedHead = false;
					for (HeadBean.LayerHead layerHead : head.listLayerHeads()) {
						if (layerHead.isAssigned()) {
							if (StringUtils.equals(layerHead.getFrameName(),
									localFrameName))
								containsLocalHead = true;
							if (StringUtils.equals(layerHead.getFrameName(),
									newFrameName))
								containsModifiedHead = true;
						}
					}
					if (containsModifiedHead
							&& (containsLocalHead || isLocalModification)) {
						// The key "/" + room UUID (for example "/r1") is both the path used to
						// look up layout UUIDs and the value later matched against each layout's
						// getPath().
						String layoutPath = "/" + room.getUUID();
						Set<Integer> logicalIds = singleHeadLayoutsToUpdate
								.get(layoutPath);
						if (logicalIds == null) {
							logicalIds = new HashSet<Integer>();
							singleHeadLayoutsToUpdate.put(layoutPath,
									logicalIds);
						}
						logicalIds.add(head.getLogicalID());
						log.info("Found display to update: room="
								+ room.getFriendlyName() + " display="
								+ head.getLogicalID());
					} else {
						log.info("Doesn't need to be updated: room="
								+ room.getFriendlyName() + " display="
								+ head.getLogicalID());
					}
				} else {
					log.info("Display is NOT in cascade: room="
							+ room.getFriendlyName() + " display="
							+ head.getLogicalID());
				}
			}
		}

		// Get the list of all layouts that refer to those rooms
		List<String> layoutsToModify = new ArrayList<String>();
		BeanDAO<MultiHeadLayoutBean> layoutDao;
		try {
			layoutDao = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.LAYOUT);
			for (String path : singleHeadLayoutsToUpdate.keySet()) {
				log.debug("Getting layout UUID list: path=" + path);
				try {
					// A failed lookup for one room is logged and the other rooms still proceed;
					// only failing to get the DAO itself aborts.
					String[] layoutsToModifyForThisRoom = layoutDao
							.getUUIDs(path);
					layoutsToModify.addAll(Arrays
							.asList(layoutsToModifyForThisRoom));
					log.info("Layout UUID list: path=" + path + " list="
							+ layoutsToModifyForThisRoom);
				} catch (Exception e) {
					log.error("Unable to get the list of layouts for room: "
							+ path, e);
				}
			}
		} catch (Exception e) {
			log.error("Unable to load the layout bean list.", e);
			throw e;
		}

		// Modify the layouts
		for (String layoutToModify : layoutsToModify) {
			MultiHeadLayoutBean multiHeadLayout;
			try {
				multiHeadLayout = layoutDao.retrieve(layoutToModify);
			} catch (Exception e) {
				log.error("Unable to load layout: UUID=" + layoutToModify, e);
				continue;
			}
			log.info("Modifying layout " + multiHeadLayout.getFriendlyName());
			String path = multiHeadLayout.getPath();
			// The layout's own path selects the display IDs gathered for its room, so only those
			// displays' SMIL is rewritten.
			Set<Integer> logicalIdsToBeModified = singleHeadLayoutsToUpdate
					.get(path);
			for (int logicalId : logicalIdsToBeModified) {
				SingleHeadLayout singleHeadLayout = multiHeadLayout
						.getSingleHeadLayoutByLogicalId(logicalId);
				// A display ID with no matching single-head layout is logged and skipped, and the
				// rest of the layout is still saved.
				if (singleHeadLayout != null) {
					String smil = singleHeadLayout.getSmilLayout();
					String updatedSmil = updateSmil(oldFrameName, newFrameName,
							smil);
					singleHeadLayout.setSmilLayout(updatedSmil);
				} else {
					log
							.error("Missing part of the layout: layoutUUID="
									+ layoutToModify + " logicalId="
									+ logicalId);
				}
			}
			// Finally update this layout
			try {
				// A save failure is logged and the loop moves on, so some layouts may be updated
				// while others are not.
				layoutDao.update(multiHeadLayout);
			} catch (Exception e) {
				log.error("Unable to save layout: UUID=" + layoutToModify, e);
			}
		}
	}

	/**
	 * Performs two literal replacements. Pattern.quote and Matcher.quoteReplacement make frame
	 * names containing regex characters or $ match and insert as plain text.
	 */
	private String updateSmil(String oldFrameName, String newFrameName,
			String smil) {
		if (smil == null)
			return null;

		String searchFor = Pattern
				.quote("channelURI=\"miranda.monako.data.channel://"
						+ oldFrameName + "/");
		String replaceWith = "channelURI=\"miranda.monako.data.channel://"
				+ newFrameName + "/";

		smil = smil.replaceAll(searchFor, Matcher.quoteReplacement(replaceWith));

		searchFor = Pattern.quote("frameReference=\"" + oldFrameName + "\"");
		replaceWith = "frameReference=\"" + newFrameName + "\"";

		smil = smil.replaceAll(searchFor, Matcher.quoteReplacement(replaceWith));

		return smil;
	}

	// ////////////////////////////////////////////////////////////////////
	// HELPER CLASS

	private static class WallControlServiceConnection {
		// Time in milliseconds to wait for the MBean to become available
		private static final int CONNECTION_TIMEOUT = 2000;

		/**
		 * The connector is started in the constructor, and the deadline is fixed at creation time
		 * plus CONNECTION_TIMEOUT.
		 */
		private final MBeanConnector<WallControlServiceMBean> connector;
		private final long expiration;

		public WallControlServiceConnection(String address) {
			String wallControlServiceUrl = WallControlService
					.buildWallControlJmxUrl(address);

			JMXServiceURL jmxUrl = null;

			// A malformed URL is only logged; the connector is still built and started with a null
			// URL.
			try {
				jmxUrl = new JMXServiceURL(wallControlServiceUrl);
			} catch (MalformedURLException e) {
				log.warn(
						"Cannot create the JMXServiceURL for WallControlService on "
								+ address, e);
			}

			this.connector = new MBeanConnector<WallControlServiceMBean>(
					jmxUrl, WallControlServiceMBean.MBEAN_NAME,
					WallControlServiceMBean.class);
			connector.start();
			// Because the deadline is set once per connection, a cached connection older than two
			// seconds checks for the MBean once and does not wait.
			this.expiration = System.currentTimeMillis() + CONNECTION_TIMEOUT;
		}

		public boolean isWallControlServicePresent() {
			WallControlServiceMBean mbean;

			// Polls until the MBean appears or the deadline passes, each wait lasting half the
			// remaining time: with 2000 ms left it waits 1000, then about 500, then about 250. A
			// notify on the connector can end a wait early, and an interrupt restores the flag and
			// stops polling.
			while ((mbean = connector.getMBean()) == null
					&& System.currentTimeMillis() < expiration) {
				synchronized (connector) {
					try {
						long timeout = (expiration - System
								.currentTimeMillis()) / 2;
						if (timeout > 0)
							connector.wait(timeout);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
				}
			}

			return mbean != null;
		}

		public String getFrameIpAddress() throws Exception {
			// Does not wait for the MBean; callers check presence first, and any exception here,
			// including one from a null MBean, is caught by checkIfCardAddedIsAvailable.
			WallControlServiceMBean mbean = connector.getMBean();
			return mbean.getFrameIpAddress();
		}

	}
}
