package com.briberia.monako.daq.spi.local;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQManagement;
import com.briberia.monako.daq.spi.DAQManagementMBean;
import com.briberia.monako.daq.spi.DAQPacing;
import com.briberia.monako.daq.spi.DAQStateData;
import com.briberia.monako.daq.spi.DAQStatesEnum;
import com.briberia.monako.daq.spi.DAQStatistics;
import com.briberia.monako.daq.spi.DataReadyStatus;
import com.briberia.monako.daq.spi.SubSamplingTest;
import com.briberia.monako.daq.spi.SubSamplingTestMBean;
import com.briberia.monako.daq.spi.event.DataReaderHandler;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.ProbingProperty;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.bean.equipmentlayout.ClusterLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.DeviceModelBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBeanXmlConverter;
import com.briberia.monako.data.bean.equipmentlayout.FrameLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.SlotLayoutBean;
import com.briberia.monako.data.bean.profile.ProfileBean;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.descriptor.DataDescriptorFactory;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;
import com.briberia.monako.generic.calibration.CalibrationDispatcherMBean;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorException;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.map.BufferReader;
import com.briberia.monako.map.DataMapper;
import com.briberia.monako.map.Mapper;
import com.briberia.monako.map.basic.CardMapper;
import com.briberia.monako.map.basic.ClusterMapper;
import com.briberia.monako.map.basic.FrameMapper;
import com.briberia.monako.map.basic.SlotMapper;
import com.briberia.monako.map.spi.DataMapperBuilder;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.BufferUnderflowException;
import org.apache.commons.collections.buffer.BlockingBuffer;
import org.apache.commons.collections.buffer.CircularFifoBuffer;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The LocalDAQBridge provides the mechanisms to get all data changes from the
 * DAQ system. A consumer of this class should basically bind a listener to the
 * bridge and to every data that should be processed. This bridge will provide
 * some mechanisms to attach a listener to one or all data. The binding can be
 * done using URI's (Uniform Resource Identifier). These URI are based on the
 * equipment model and implements parents - children relation between data. The
 * DAQ bridge provides the LocalDAQ implementation of each data model interface
 * and it provides to the specialist consumer and efficient way to handle the
 * live data dynamic of the DAQ.
 * 
 * @see com.briberia.monako.data.spi.DataFactory
 * @see com.briberia.monako.data.spi.DataRegistry
 * @see com.briberia.monako.data.spi.StatusRegistry
 * @see com.briberia.monako.daq.spi.DAQBridge
 */
public final class LocalDAQBridge implements DAQBridge, Runnable {

	private static Log log = LogFactory.getLog(LocalDAQBridge.class);

	/**
	 * The current state for this DAQ instance.
	 */
	private DAQStatesEnum state = DAQStatesEnum.UNKNOWN;

	/**
	 * Used to lock the current state.
	 */
	private Object stateLock = new Object();

	/**
	 * The data of the current DAQ state.
	 */
	private LocalDAQStateData stateData = null;

	/**
	 * The data_ready status among the statusses
	 */
	private StatusData dataReadyStatus;

	/**
	 * The reference to the current working thread.
	 */
	private volatile Thread DAQThread = null;

	/**
	 * The data descriptor factory.
	 */
	private DataDescriptorFactory descriptorFactory = null;

	/**
	 * The URI related to the current DAQ.
	 */
	private URINode systemURI;

	/**
	 * The creation time
	 */
	private long creationTime = 0L;

	/**
	 * The time when the DAQ started to initialize
	 */
	private long initializingTime;

	/**
	 * The time when the initialization was completed
	 */
	private long initializedTime;

	/**
	 * The time when the DAQ started
	 */
	private long startTime;

	/**
	 * The time when the DAQ entered the running state
	 */
	private long runningTime;

	/**
	 * The stop time
	 */
	private long stopTime;

	/**
	 * The time when the DAQ opened the konnector
	 */
	private long connectTime = 0L;

	/**
	 * Time when an error occurs
	 */
	private long errorTime;

	/**
	 * The last error message.
	 */
	private String errorMessage = "";

	/**
	 * The sampling time in millis.
	 */
	private static final int SAMPLING_TIME = 33;

	/**
	 * The name used by the current DAQ.
	 */
	public static final String DAQ_NAME = DAQBridge.class.getName();

	/**
	 * The equipment used by this DAQ instance.
	 */
	private Equipment equipment;

	/**
	 * The mapper builder for this DAQ
	 */
	private DataMapperBuilder mapperBuilder;

	/**
	 * The cluster mapper.
	 */
	private ClusterMapper clusterMapper;

	/**
	 * The data factory for the current DAQ.
	 */
	private DataFactory dataFactory;

	/**
	 * The data registry for the current DAQ.
	 */
	private DataRegistry dataRegistry;

	/**
	 * The status registry for the current DAQ.
	 */
	private StatusRegistry statusRegistry;

	/**
	 * The Konnector.
	 */
	private Konnector konnector = null;

	/**
	 * The DAQ Shared memory listener.
	 */
	private LocalKonnectorListener konnectorListener = null;

	/**
	 * Used to bind listener to URI that are not yet in their respective
	 * registry.
	 */
	private ToBindHandler toBindHandler = new ToBindHandler();

	/**
	 * Data reader handler
	 */
	private DataReaderHandler dataReaderHandler = null;

	/**
	 * The statistics for this DAQ.
	 */
	private LocalDAQStatistics statistics = new LocalDAQStatistics();

	/**
	 * Single listeners waiting to be bound to their URI's.
	 */
	private Map<URINode, List<DataListener>> toBindSingleListeners = new Hashtable<URINode, List<DataListener>>();

	/**
	 * Data that needs to be activated for mapping later on.
	 */
	private Hashtable<URINode, List<Object>> toActivate = new Hashtable<URINode, List<Object>>();

	/**
	 * The time when was plugged the last card.
	 */
	private long lastCardPlugTime = 0L;

	/**
	 * A card slot hardware id that has recently been plugged.
	 */
	private int lastCardPlugSlotHardId = -1;

	/**
	 * The local authority to use in order to compute URI's.
	 */
	private final String localAuthority;

	/**
	 * The buffer that is fed with card change events. Each time a card is going
	 * to be plugged or unplugged, the LocalKonnectorListener will place the URI
	 * of the card mapper that is going to be plugged or unplugged.
	 */
	private Buffer cardChangeBuffer = BlockingBuffer.decorate(new CircularFifoBuffer(50));

	/**
	 * The current pacing level.
	 */
	private volatile DAQPacing pacing = DAQPacing.normal;

	/**
	 * Default constructor.
	 */
	public LocalDAQBridge() {

		this.localAuthority = NativeInfo.getLocalAuthority();
		try {
			// The system URI has the scheme miranda.monako.daq, the local authority and no path.
			// isValid compares data URIs against it.
			this.systemURI = URITreeNode.create((new java.net.URI("miranda.monako.daq", localAuthority, null, null)));
		}
		catch (URISyntaxException ex) {
			// A host name that cannot form a URI makes construction fail.
			throw new IllegalArgumentException("The System URI cannot be Created with hostname:" + localAuthority
					+ " cause: " + ex.getMessage());
		}

		creationTime = System.currentTimeMillis();

		// Registration problems are only logged, so construction still succeeds without the
		// MBeans.
		initializeDAQManagement();

		if (log.isDebugEnabled()) {
			log.debug("DAQ created");
		}
	}

	/**
	 * Takes care of initalizing the MBean for this DAQ.
	 */
	protected void initializeDAQManagement() {

		final DAQManagement daqMBean = new DAQManagement(this);
		try {
			MBeanUtils.registerMBean(daqMBean, DAQManagementMBean.MBEAN_NAME, DAQManagementMBean.class);

			// The same management bean is also exposed as the calibration dispatcher, but only
			// when running headless.
			if (NativeInfo.isHeadless()) {
				MBeanUtils.registerMBean(daqMBean, CalibrationDispatcherMBean.MBEAN_NAME,
						CalibrationDispatcherMBean.class);
			}
			MBeanUtils.registerMBean(new SubSamplingTest(), SubSamplingTestMBean.MBEAN_NAME,
					SubSamplingTestMBean.class);
		}
		catch (Exception e) {
			if (log.isWarnEnabled()) {
				log.warn("getDAQBridge.<cinit> - Failed to register MBean '" + DAQManagementMBean.MBEAN_NAME + "': "
						+ e.getMessage());
			}
		}
	}

	/**
	 * Used to initialize the DAQ.
	 */
	private void initialize() throws DAQException {

		updateState(DAQStatesEnum.INITIALIZING);

		log.debug("Connecting DAQ ....");

		// Opening the konnector.
		initKonnector();

		log.debug("DAQ Connected ....");

		int frameId = getFrameModelId();

		try {
			equipment = SystemAbstractModelManager.getInstance().retrieveFrameEquipment("" + frameId);
		}
		catch (ParserException e2) {
			throw new IllegalArgumentException("Unable to parse frame id " + frameId + ": " + e2.getMessage());
		}

		log.debug("DAQ got equipment ....");

		initRemoteSharedMemoryDescriptor(equipment);

		// The factory obtained here is both given to the mapper builder and made the selector's
		// default.
		WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();

		mapperBuilder = new DataMapperBuilder(systemURI, equipment, writerFactory);

		WriterFactorySelector.getInstance().setDefaultFactory(writerFactory);

		// A failed mapper build is fatal. The state becomes ERROR, the message goes to stderr and
		// the log, and DAQException is thrown.
		try {
			clusterMapper = mapperBuilder.build();
		}
		catch (IllegalStateException e) {
			updateState(DAQStatesEnum.ERROR);
			errorMessage = "FATAL: DAQ is unable to build base mappers so it will not do anything usefulle -  "
					+ e.getMessage();
			System.err.println(errorMessage);
			throw new DAQException(errorMessage);
		}

		log.debug("DAQ got clusterMapper ....");

		this.dataFactory = mapperBuilder.getDataFactory();
		this.dataRegistry = mapperBuilder.getDataFactory().getDataRegistry();
		this.statusRegistry = mapperBuilder.getDataFactory().getStatusRegistry();
		this.descriptorFactory = mapperBuilder.getDescriptorFactory();

		log.debug("DAQ data and status registry created ....");

		// The state data is built only after the registries exist because it is registered in the
		// data registry. It copies the current INITIALIZING state here.
		URINode daqStateDataURI = URITreeNode.create(systemURI.toString() + "/DAQStateData");
		stateData = new LocalDAQStateData(daqStateDataURI, dataRegistry);
		stateData.setState(state);

		URINode daqStatusURI = URITreeNode.create(systemURI.toString() + "/DAQStatus");
		// The data-ready status is added to the status registry, so it can be found and bound like
		// any other status. Its timestamp is the reference the getData methods compare against.
		dataReadyStatus = new DataReadyStatus(daqStatusURI, "DAQStatus", "DAQ Status", statusRegistry, clusterMapper
				.getEntityData());
		statusRegistry.putData(dataReadyStatus);

		log.debug("Registering DAQ Konnector listener ....");

		dataReaderHandler = new DataReaderHandler(mapperBuilder.getMapperRegistry());

		try {
			konnectorListener = new LocalKonnectorListener(dataReadyStatus, mapperBuilder, statistics, cardChangeBuffer);
			konnectorListener.addRawDataListener(dataReaderHandler);
		}
		catch (Exception e) {
			String msg = "Unable to register listener to Konnector: " + e.getMessage();
			onError(msg);
			throw new IllegalStateException(msg);
		}

		// Reaching INITIALIZED sets initializedTime, which every isDAQInitialized check depends
		// on.
		updateState(DAQStatesEnum.INITIALIZED);

		if (log.isDebugEnabled()) {
			log.debug("DAQ initialized");
		}
	}

	/**
	 * Returns the frame model id for this equipment.
	 * 
	 * @return the frame model id for this equipment.
	 */
	public int getFrameModelId() {

		// Only valid after initKonnector has set the konnector.
		return konnector.getFrameModelId();
	}

	/**
	 * Used to set the current DAQ state (Thread safe).
	 * 
	 * @param theNewState
	 *            the new state value.
	 */
	private void updateState(DAQStatesEnum theNewState) {

		// The inequality test runs outside the lock. The state, stateData and notifyAll are
		// updated together inside it, so a thread waiting in start() sees the new state and
		// stateData in step.
		if (state.equals(theNewState) == false) {
			synchronized (stateLock) {
				state = theNewState;
				// stateData is null until initialize() creates it after the registries exist.
				// Transitions before that point are copied into it when it is built.
				if (stateData != null) {
					stateData.setState(state);
				}
				stateLock.notifyAll();
			}

			// Each timestamp records the latest entry into its state. initializedTime is never
			// cleared, so isDAQInitialized stays true after a stop.
			long stamp = System.currentTimeMillis();

			if (state.equals(DAQStatesEnum.STARTING)) {
				startTime = stamp;
			}
			else if (state.equals(DAQStatesEnum.STOPPED)) {
				stopTime = stamp;
			}
			else if (state.equals(DAQStatesEnum.INITIALIZING)) {
				initializingTime = stamp;
			}
			else if (state.equals(DAQStatesEnum.INITIALIZED)) {
				initializedTime = stamp;
			}
			else if (state.equals(DAQStatesEnum.RUNNING)) {
				runningTime = stamp;
			}
			else if (state.equals(DAQStatesEnum.ERROR)) {
				errorTime = stamp;
			}
		}
	}

	/**
	 * Handle error Set the last error message and log it as error.
	 * 
	 * @param theMessage
	 *            the message to log
	 */
	private void onError(String theMessage) {

		updateState(DAQStatesEnum.ERROR);
		errorMessage = theMessage;
		log.error(theMessage);
	}

	/**
	 * Returns the identifying equipment name.
	 * 
	 * @return the identifying equipment name.
	 */
	public String getEquipmentName() {

		return equipment.getName();
	}

	/**
	 * Returns the system uri for this DAQ bridge.
	 * 
	 * @return the system uri for this DAQ bridge.
	 */
	public URINode getSystemURI() {

		return systemURI;
	}

	/**
	 * Used to check if some listeners are waiting for their mappers to be
	 * created to be binded. This method is called each time a card change event
	 * is received.
	 */
	private void checkToBindListeners() {

		try {
			if (toBindSingleListeners.isEmpty() == false) {
				// The keys are copied first because bindListener can call toBind, which puts a new
				// entry into the same map while it is being walked.
				Object[] uris = toBindSingleListeners.keySet().toArray();
				for (int i = 0; i < uris.length; i++) {
					URINode uri = (URINode) uris[i];
					// The entry is removed before binding. A URI whose data is still missing is
					// re-queued by bindListener into a fresh list under the same key, and that
					// list waits for the next card change event.
					List<DataListener> waiting = toBindSingleListeners.remove(uri);
					if (waiting != null) {
						synchronized (waiting) {
							Iterator<DataListener> it = waiting.iterator();
							while (it.hasNext()) {
								bindListener(it.next(), uri);
								it.remove();
							}
						}
					}
				}
			}
		}
		catch (DAQException e) {
			String msg = "Unable to bind waiting listeners: " + e.getMessage();
			onError(msg);
			updateState(DAQStatesEnum.ERROR);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * Check if some data that is in the 'to activate list' needs to be
	 * activated. This is called when a card change event is received.
	 */
	private void checkToActivate() {

		try {
			if (toActivate.isEmpty() == false) {

				// The keys are snapshotted because activate can call putInToActivate, which adds
				// entries to the table during the loop.
				URINode[] uris = toActivate.keySet().toArray(new URINode[toActivate.size()]);

				List<Data> activatedStatuses = new ArrayList<Data>();
				List<Data> activatedData = new ArrayList<Data>();
				Data data = null;

				for (int i = 0; i < uris.length; i++) {
					URINode element = uris[i];

					// The list is taken out of the table before its consumers are retried. A
					// consumer that still cannot be activated lands in a new list under the same
					// URI rather than in the one being iterated.
					List<Object> consumers = toActivate.remove(element);
					Iterator<Object> it = consumers.iterator();
					while (it.hasNext()) {
						Object consumer = it.next();
						// Each consumer is removed from the old list before activate runs, so it
						// is never held in both the old list and the re-queued one.
						it.remove();
						URINode uri = activate(element, consumer);
						if (isActive(uri)) {
							data = dataFactory.getData(uri);
							if (data != null) {
								if (data instanceof Status) {
									activatedStatuses.add(data);
								}
								else {
									activatedData.add(data);
								}
							}
							else {
								if (log.isErrorEnabled()) {
									log.error("Major programming error: Tried to get a data with URI " + uri
											+ " but the registry did not find one");
								}
							}
						}
					}
				}

				activatedStatuses = null;
				activatedData = null;
			}
		}
		catch (DAQException e) {
			String msg = "Unable to activate waiting set: " + e.getMessage();
			onError(msg);
			updateState(DAQStatesEnum.ERROR);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * The DAQ working thread.
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#start()
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		// initializedTime is set only when the state becomes INITIALIZED, so this holds only after
		// initialize() has finished.
		assert this.initializedTime > 0L : "Tryning to run the DAQ while the init sequence was not completed";

		try {
			// The callback must be registered before the state becomes RUNNING. If registration
			// fails, onError moves the state to ERROR, which wakes start() so that it stops
			// waiting.
			if (konnector != null && konnectorListener != null) {
				konnector.registerCallback(konnectorListener);
			}
			else {
				throw new IllegalStateException(
						"run - The konnector and / or the konnector listener where not properly initialized before starting the DAQ");
			}
		}
		catch (Exception e) {
			String msg = "run - Can not register listener to konnector: " + e.getMessage();
			onError(msg);
			return;
		}

		final Thread myThread = Thread.currentThread();

		// This transition is what start() waits for on stateLock.
		updateState(DAQStatesEnum.RUNNING);
		URINode cardChangedURI = null;

		// stop() clears DAQThread and interrupts this thread, and this check is the only exit from
		// the loop. The interrupt ends a wait in remove() or in the sleep below, so the loop leaves
		// without waiting for the next card change event.
		while (DAQThread == myThread) {

			// Blocks until a card change event is available or stop() interrupts the wait.
			try {
				cardChangedURI = (URINode) cardChangeBuffer.remove();
			}
			catch (BufferUnderflowException e) {
				continue;
			}
			if (log.isDebugEnabled()) {
				log
						.debug("A card change event occured with " + cardChangedURI
								+ " - checking for listeners waiting to be binded or activated");
			}

			lastCardPlugTime = System.currentTimeMillis();
			final BufferReader reader = mapperBuilder.getMapperRegistry().get(cardChangedURI);
			// -999 marks a change event whose mapper is not a CardMapper or has no hard slot id.
			// -1 is the value before any event.
			lastCardPlugSlotHardId = -999;

			if (reader instanceof CardMapper) {
				CardMapper mapper = ((CardMapper) reader);
				Integer id = mapper.getHardSlotId();
				if (id != null) {
					lastCardPlugSlotHardId = id.intValue();
				}
			}

			// Binding runs before activation. Each pass retries every waiting listener and
			// consumer, not only those tied to the card that changed.
			checkToBindListeners();
			checkToActivate();

			toBindHandler.resetCardEventOccurence();

			if (log.isDebugEnabled()) {
				log.debug("Completed the bind or activate check after a card change event occured");
			}

			// Sleeping SAMPLING_TIME (33 ms) after each event caps this loop at roughly 30 card
			// change passes per second. Events arriving meanwhile queue in the buffer, which holds
			// at most 50 URIs; a circular FIFO drops its oldest entry when it is full.
			try {
				// Put this thread to sleep...
				Thread.sleep(LocalDAQBridge.SAMPLING_TIME);
			}
			catch (InterruptedException e) {
				// Ignore
			}
		}
		log.warn("Stopping DAQ...");
		updateState(DAQStatesEnum.STOPPING);

		// The callback is unregistered before the konnector is closed, so the listener is detached
		// before the connection goes away. The closed konnector is dropped, so that a later start()
		// opens it again.
		try {
			// Close the konnector
			if (konnector != null) {
				if (konnectorListener != null) {
					konnector.unregisterCallback(konnectorListener);
				}
				konnector.close();
				konnector = null;
			}
		}
		catch (Exception e) {
			String msg = "run - Unable to properly close Konnector: " + e.getMessage();
			onError(msg);
		}

		updateState(DAQStatesEnum.STOPPED);

		log.debug("DAQ stopped....");
	}

	/**
	 * Used to initialize the konnector object.
	 */
	private void initKonnector() {

		if (konnector == null) {
			// The konnector is opened once per run. Later calls reuse it until run() closes it.
			konnector = KonnectorFactoryImpl.getKonnector();
			try {
				konnector.open();
			}
			catch (Exception e) {
				String msg = "initKonnector - Can not open konnector: " + e.getMessage();
				onError(msg);
				throw new IllegalStateException(msg);
			}
			catch (Error e) {
				String msg = "initKonnector - Can not open konnector: " + e.getMessage();
				onError(msg);
				throw new IllegalStateException(msg);
			}
		}
		// The connect time is refreshed on every call, including when the konnector already
		// existed.
		this.connectTime = System.currentTimeMillis();
	}

	/**
	 * Used to reset the remote shared memory descriptor from the slots of the
	 * given equipment.
	 * 
	 * @param equipment
	 *            the current equipment for this context.
	 */
	private void initRemoteSharedMemoryDescriptor(Equipment equipment) {

		// Requires an open konnector and an equipment. Each slot contributes its logical id,
		// number, hard id, ip, offset and buffer size, and the cluster buffer size goes with the
		// list.
		if (konnector != null && equipment != null) {
			List<Slot> slots = equipment.getCluster().getAllSlots();
			List<RemoteDescriptorInfo> infos = new ArrayList<RemoteDescriptorInfo>(slots.size());
			Iterator<Slot> it = slots.iterator();
			while (it.hasNext()) {
				Slot slot = it.next();
				infos.add(new RemoteDescriptorInfo(slot.getLogicalId().toString(), slot.getNumber(),
						slot.getHardId().intValue(), slot.getIp(), slot.getOffset(), slot.getBufferSize(), 0, 0, false,
						slot.isVirtual(), slot.getFifoPort()));
			}

			RemoteDescriptor.getInstance().resetInfo(equipment.getCluster().getBufferSize(), infos);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#start()
	 */
	public void start() throws DAQException {

		// Only the first call while DAQThread is null initializes and starts. After stop() clears
		// DAQThread, a later call runs initialize() again.
		if (DAQThread == null) {

			initialize();

			assert this.initializedTime > 0L : "Tha DAQ is not yet initialized - unable to start it";

			log.debug("Starting DAQ ....");

			updateState(DAQStatesEnum.STARTING);

			DAQThread = new Thread(this, DAQ_NAME);
			DAQThread.start();

			final int MAX_WAIT_TIME = 30000;

			// The thread waits once, up to 30000 ms (30 s). Any state change wakes it, including
			// ERROR, so the check below can fail well before the timeout.
			synchronized (stateLock) {
				if (isDAQRunning() == false) {
					try {
						stateLock.wait(MAX_WAIT_TIME);
					}
					catch (InterruptedException e) {
					}
				}
			}

			// A startup that did not reach RUNNING is only logged. start() still returns normally
			// with DAQThread set, so a second start() call does nothing.
			if (isDAQRunning() == false) {
				log.fatal("start - Startup process exeeded " + MAX_WAIT_TIME + " milli-sec");
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllCalibrations()
	 */
	public Calibration[] getAllCalibrations() {

		if (isDAQInitialized()) {
			return dataRegistry.getCalibrationArray();
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllControls()
	 */
	public Control[] getAllControls() {

		if (isDAQInitialized()) {
			return dataRegistry.getControlArray();
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllDiagnostics()
	 */
	public Status[] getAllDiagnostics() {

		List<Status> diagnostics = new ArrayList<Status>(50);
		Data[] allStatuses = statusRegistry.getDataArray();
		for (int i = 0; i < allStatuses.length; i++) {
			Data data = allStatuses[i];

			// Every entry of the status registry is assumed to be a Status.
			if (((Status) data).isDiagnosticStatus()) {
				diagnostics.add((Status) data);
			}
		}
		return diagnostics.toArray(new Status[diagnostics.size()]);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getControls(Integer)
	 */
	public Control[] getControls(final Integer theHardSlotId) {

		final List<Control> found = new ArrayList<Control>();
		// A null id or an unplugged slot yields an empty array, never null.
		if (theHardSlotId != null) {
			if (mapperBuilder.getMapperRegistry().isPlugged(theHardSlotId.intValue())) {
				final Control[] candidates = dataRegistry.getControlArray();
				Integer slotId;
				for (int i = 0; i < candidates.length; i++) {
					final Control candidate = candidates[i];

					if (candidate != null) {
						slotId = candidate.getHardSlotId();
						if (theHardSlotId.equals(slotId)) {
							found.add(candidate);
						}
					}
					else {
						if (log.isWarnEnabled()) {
							log
									.warn("Found a null candidate in control array for card with slot HW id="
											+ theHardSlotId);
						}
					}
				}
			}
			else {
				if (log.isWarnEnabled()) {
					log.warn("Tried to retrieve controls from un-plugged card in slot with HW id=" + theHardSlotId);
				}
			}
		}
		else {
			if (log.isWarnEnabled()) {
				log.warn("Tried to retrieve controls with a null HW slot id");
			}
		}

		return found.toArray(new Control[found.size()]);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getControl(com.briberia.commons.util.URINode)
	 */
	public Control getControl(URINode theURI) {

		if (isDAQInitialized() && theURI != null) {
			Control control = dataRegistry.getControl(theURI);
			return control;
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getCalibrations(Integer)
	 */
	public Calibration[] getCalibrations(final Integer theHardSlotId) {

		final List<Calibration> found = new ArrayList<Calibration>();

		if (theHardSlotId != null) {
			// A null id or an unplugged slot yields an empty array, never null.
			if (mapperBuilder.getMapperRegistry().isPlugged(theHardSlotId.intValue())) {
				final Calibration[] candidates = dataRegistry.getCalibrationArray();
				Integer slotId;
				for (int i = 0; i < candidates.length; i++) {
					final Calibration candidate = candidates[i];

					if (candidate != null) {
						slotId = candidate.getHardSlotId();
						if (theHardSlotId.equals(slotId)) {
							found.add(candidate);
						}
					}
					else {
						if (log.isWarnEnabled()) {
							log
									.warn("Found a null candidate in calibration array for card with slot HW id="
											+ theHardSlotId);
						}
					}
				}
			}
			else {
				if (log.isWarnEnabled()) {
					log.warn("Tried to retrieve calibrations from un-plugged card in slot with HW id=" + theHardSlotId);
				}
			}
		}
		else {
			if (log.isWarnEnabled()) {
				log.warn("Tried to retrieve calibrations with a null HW slot id");
			}
		}
		return found.toArray(new Calibration[found.size()]);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getCalibration(com.briberia.monako.data.descriptor.DataDescriptor)
	 */
	public Calibration getCalibration(DataDescriptor theDescriptor) {

		if (isDAQInitialized() && theDescriptor != null) {
			return getCalibration(theDescriptor.getURI());
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getCalibration(com.briberia.commons.util.URINode)
	 */
	public Calibration getCalibration(URINode theDataURI) {

		if (isDAQInitialized() && theDataURI != null) {
			return dataRegistry.getCalibration(theDataURI);
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getCalibration(java.lang.String)
	 * @exception DAQException
	 *                Throws the fully identifier does not match a calibration data,
	 *                i.e., the retrieved value from the data registry is not a
	 *                calibration object.
	 */
	public Calibration getCalibration(String theFullyQualifiedId) throws DAQException {

		// Null is returned when the DAQ is not initialized, the id is blank, or no descriptor
		// matches.
		Calibration result = null;
		if (isDAQInitialized() && StringUtils.isNotBlank(theFullyQualifiedId)) {
			DataDescriptor desc = descriptorFactory.getDescriptor(theFullyQualifiedId);
			if (desc != null) {
				Data value = dataRegistry.getData(desc.getURI());
				// A descriptor whose URI has no data also ends here, because null is not a
				// Calibration.
				if (value instanceof Calibration) {
					result = (Calibration) value;
				}
				else {
					throw new DAQException("The fully qualified identifier '" + theFullyQualifiedId
							+ "' did not return a calibration data");
				}
			}
		}
		return result;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#setCalibration(String, double, String)
	 * @see com.briberia.monako.data.entity.PrimitivePropertyData#setValue(double)
	 * @see com.briberia.monako.data.entity.PrimitivePropertyData#setUnit(String)
	 */
	public void setCalibration(String theFullyQualifiedId, double value, String unit) throws DAQException {

		if (isDAQInitialized() == false) {
			throw new DAQException("Setting calibrations requires an initialized DAQ - current state is "
					+ state.toString());
		}

		Calibration calibration = getCalibration(theFullyQualifiedId);

		if (calibration != null) {
			if (calibration.isPrimitive()) {
				PrimitivePropertyData prop = ((PrimitivePropertyData) calibration);
				prop.setValue(value);
				prop.setUnit(unit);
				// After a new value, the owning status or probing data is flagged as not
				// recalibrated.
				if (calibration.getParent() instanceof StatusData) {
					StatusData status = ((StatusData) calibration.getParent());
					status.setRecalibrated(false);
				}
				else if (calibration.getParent() instanceof ProbingData) {
					ProbingData status = ((ProbingData) calibration.getParent());
					status.setRecalibrated(false);
				}
			}
			else if (calibration.isState()) {
				StatePropertyData prop = (StatePropertyData) calibration;
				// State calibrations take the value truncated to an int index; for example 2.7
				// selects state 2.
				prop.setCurrentState(prop.getState((int) value));
				if (calibration.getParent() instanceof StatusData) {
					StatusData status = ((StatusData) calibration.getParent());
					status.setRecalibrated(false);
				}
				else if (calibration.getParent() instanceof ProbingData) {
					ProbingData status = ((ProbingData) calibration.getParent());
					status.setRecalibrated(false);
				}
			}
			else {
				log.error("Non primitive or state calibrations are not supported yet");
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#stop()
	 */
	public void stop() {

		log.debug("Stopping DAQ ....");
		final Thread thread = DAQThread;
		DAQThread = null;
		if (thread != null) {
			thread.interrupt();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDescriptors()
	 */
	public DataDescriptor[] getDescriptors() {

		if (isDAQInitialized()) {
			return descriptorFactory.getDescriptors();
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDataDescriptor(com.briberia.commons.util.URINode)
	 */
	public DataDescriptor getDataDescriptor(URINode theDataURI) {

		if (isDAQInitialized()) {
			return descriptorFactory.getDescriptor(theDataURI);
		}
		else {
			log.fatal("DataDescriptor requested before DAQ init '" + theDataURI + "'");
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDataDescriptor(java.lang.String)
	 */
	public DataDescriptor getDataDescriptor(String theFullyQualifiedId) {

		if (isDAQInitialized()) {
			return descriptorFactory.getDescriptor(theFullyQualifiedId);
		}
		else {
			log.fatal("DataDescriptor requested before DAQ init '" + theFullyQualifiedId + "'");
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#retrieveDescriptors(com.briberia.monako.data.DataClassEnum)
	 */
	public DataDescriptor[] retrieveDescriptors(DataClassEnum theDataClass) {

		if (isDAQInitialized() && theDataClass != null) {
			ArrayList<DataDescriptor> values = new ArrayList<DataDescriptor>();
			DataDescriptor[] descriptors = descriptorFactory.getDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				DataDescriptor desc = descriptors[i];
				// A descriptor matches when its opposite object type is the class or a subtype of
				// the class for the requested data class.
				if (theDataClass.getDataClass().isAssignableFrom(desc.getOppositeObjectType())) {
					values.add(desc);
				}
			}
			return values.toArray(new DataDescriptor[values.size()]);
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAudioDescriptors()
	 */
	public DataDescriptor[] getAudioDescriptors() {

		return retrieveDescriptors(DataClassEnum.AUDIO);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getSlotDescriptors()
	 */
	public DataDescriptor[] getSlotDescriptors() {

		return retrieveDescriptors(DataClassEnum.SLOT);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getXPointDescriptors()
	 */
	public DataDescriptor[] getXPointDescriptors() {

		return retrieveDescriptors(DataClassEnum.X_POINT);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getVideoDescriptors()
	 */
	public DataDescriptor[] getVideoDescriptors() {

		return retrieveDescriptors(DataClassEnum.VIDEO);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getStatusDescriptors()
	 */
	public DataDescriptor[] getStatusDescriptors() {

		return retrieveDescriptors(DataClassEnum.STATUS);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getSelfDiagDescriptors()
	 */
	public DataDescriptor[] getSelfDiagDescriptors() {

		return retrieveDescriptors(DataClassEnum.SELF_DIAG);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllData(DataDescriptor[])
	 */
	public synchronized Data[] getAllData(DataDescriptor[] theDescriptors) {

		if (isDAQInitialized()) {
			// The result array keeps the descriptor order. An entry is null when no data is found
			// for that descriptor.
			Data[] values = new Data[theDescriptors.length];
			for (int i = 0; i < theDescriptors.length; i++) {
				DataDescriptor descriptor = theDescriptors[i];
				values[i] = getData(descriptor.getURI());
			}
			return values;
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllData()
	 */
	public synchronized Data[] getAllData() {

		if (isDAQInitialized()) {
			Data[] registered = dataRegistry.getDataArray();
			Data[] values = new Data[registered.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = getData(registered[i].getURI());
			}
			return values;
		}
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getData(DataListener,
	 *      URINode)
	 */
	public Data getData(DataListener theListener, URINode theURI) {

		Data data = null;
		if (isDAQInitialized() && theURI != null) {

			data = dataRegistry.getData(theURI);
			if (data == null) {
				data = statusRegistry.getData(theURI);
			}

			if (data != null) {

				boolean updateData = false;

				// Probing data that is not itself a property is refreshed when its state is
				// unknown.
				if (data.isProbingData() && !data.isProbingProperty()) {
					if (((ProbingData) data).isUnknown()) {
						if (log.isDebugEnabled()) {
							log.debug("Requesting update - Got an unknown state for data with URI=" + data.getURI());
						}
						updateData = true;
					}
				}

				// For probing properties, only statuses at LEVEL_UNKNOWN force a refresh.
				if (data.isProbingProperty()) {
					ProbingProperty p = (ProbingProperty) data;

					if (p.isStatus()) {
						Status s = (Status) data;

						if (StatusState.LEVEL_UNKNOWN.equals(s.getStatusState())) {
							if (log.isDebugEnabled()) {
								log.debug("Requesting update - Got an unknown state for status with URI="
										+ data.getURI());
							}
							updateData = true;
						}
					}
				}

				// Any data whose timestamp differs from the data-ready status timestamp, or whose
				// state is unknown, is not returned. The method then returns null and passes the
				// URI and listener to the data reader handler instead.
				if (data.getTimestamp() != dataReadyStatus.getTimestamp()) {
					updateData = true;
				}

				if (updateData) {
					data = null;
					dataReaderHandler.put(theURI, theListener);
				}
			}
		}

		return data;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getData(com.briberia.commons.util.URINode)
	 */
	public Data getData(URINode theURI) {

		Data data = null;
		if (isDAQInitialized() && theURI != null) {
			data = getCurrentData(theURI);
			if (data != null) {

				boolean updateData = false;

				if (data.isProbingData() && !data.isProbingProperty()) {
					if (((ProbingData) data).isUnknown()) {
						if (log.isDebugEnabled()) {
							log.debug("Requesting update - Got an unknown state for data with URI=" + data.getURI());
						}
						updateData = true;
					}
				}

				if (data.isProbingProperty()) {
					ProbingProperty p = (ProbingProperty) data;

					if (p.isStatus()) {
						Status s = (Status) data;

						if (StatusState.LEVEL_UNKNOWN.equals(s.getStatusState())) {
							if (log.isDebugEnabled()) {
								log.debug("Requesting update - Got an unknown state for status with URI="
										+ data.getURI());
							}
							updateData = true;
						}
					}
				}

				if (data.getTimestamp() != dataReadyStatus.getTimestamp()) {
					updateData = true;
				}

				// When a refresh is needed, the value is read through a loopback listener. If that
				// yields null, the registry value found above is returned unchanged.
				if (updateData) {
					final LocalDataLoopbackListener loopback = new LocalDataLoopbackListener(dataReaderHandler);
					if (log.isDebugEnabled()) {
						log.debug("getData(" + theURI + ") with LocalDataLoopbackListener");
					}
					final Data loopbackData = loopback.getData(theURI);
					if (loopbackData != null) {
						data = loopbackData;
					}
				}
			}
		}
		return data;
	}

	/**
	 * Returns the data currently held by the data or status registry for the
	 * given URI.
	 */
	public Data getCurrentData(URINode theURI) {

		Data data = dataRegistry.getData(theURI);

		if (data == null) {
			data = statusRegistry.getData(theURI);
		}

		return data;
	}

	/**
	 * Returns the data registered for the URI of the given descriptor.
	 */
	public Data getData(DataDescriptor theDescriptor) {

		if (theDescriptor == null) {
			return null;
		}
		else if (theDescriptor.getURI() == null) {
			return null;
		}

		if (isDAQInitialized()) {
			return dataRegistry.getData(theDescriptor.getURI());
		}
		return null;
	}

	/**
	 * Used to check if a given identifier is valid for this DAQ.
	 * 
	 * @param theId
	 *            the slot hardware id to check
	 * @return a boolean being <code>true</code> if the hardware id is valid for
	 *         this DAQ.
	 */
	private boolean isHardwareIdValid(int theId) {

		boolean result = false;
		// Every slot-class entry is assumed to be a Slot with a non-null hard id.
		Data[] slots = dataRegistry.getDataArray(DataClassEnum.SLOT);
		for (int i = 0; i < slots.length; i++) {
			Data element = slots[i];

			com.briberia.monako.data.Slot slot = (com.briberia.monako.data.Slot) element;

			if (slot.getHardId().intValue() == theId) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Retrieves the Slot data for a specified slot id.
	 * 
	 * @param theHardwareId
	 *            the hardware slot identifier.
	 * @return the Slot data for a specified slot id.
	 */
	public com.briberia.monako.data.Slot getSlotData(int theHardwareId) {

		com.briberia.monako.data.Slot result = null;
		if (isDAQInitialized()) {
			Data[] slots = dataRegistry.getDataArray(DataClassEnum.SLOT);

			// The assertion scans the slots a second time and runs only when assertions are
			// enabled.
			assert isHardwareIdValid(theHardwareId) : "Invalid hardware identifier for this DAQ: " + theHardwareId;

			for (int i = 0; i < slots.length; i++) {
				Data element = slots[i];
				com.briberia.monako.data.Slot slot = (com.briberia.monako.data.Slot) element;

				if (slot.getHardId().intValue() == theHardwareId) {
					result = slot;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllData(DataClassEnum)
	 */
	public Data[] getAllData(final DataClassEnum dataClass) {

		if (isDAQInitialized() == false) {
			return null;
		}

		return dataRegistry.getDataArray(dataClass);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getAllStatuses()
	 */
	public Status[] getAllStatuses() {

		if (isDAQInitialized()) {
			return statusRegistry.getStatusArray();
		}

		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getActiveStatuses
	 */
	public Status[] getActiveStatuses() {

		final List<Data> result = new ArrayList<Data>();

		// Only readers that are Mappers and whose data is a Status are collected.
		final BufferReader[] activeReaders = mapperBuilder.getMapperRegistry().getActivatedArray();

		Mapper mapper;
		Data data;
		for (int i = 0, cnt = activeReaders.length; i < cnt; i++) {

			if (activeReaders[i] instanceof Mapper) {
				mapper = (Mapper) activeReaders[i];
				data = mapper.getData();
				if (data instanceof Status) {
					result.add(data);
				}
			}
		}

		return result.toArray(new Status[result.size()]);
	}

	public URINode[] getActiveStatusURIs() {

		final List<URINode> result = new ArrayList<URINode>();

		// Same filter as getActiveStatuses, returning URIs instead of statuses.
		final BufferReader[] activeReaders = mapperBuilder.getMapperRegistry().getActivatedArray();

		Mapper mapper;
		Data data;
		for (int i = 0, cnt = activeReaders.length; i < cnt; i++) {

			if (activeReaders[i] instanceof Mapper) {
				mapper = (Mapper) activeReaders[i];
				data = mapper.getData();
				if (data instanceof Status) {
					result.add(data.getURI());
				}
			}
		}

		return result.toArray(new URINode[result.size()]);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDataReadyStatus()
	 */
	public Status getDataReadyStatus() {

		return dataReadyStatus;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getStateData()
	 */
	public DAQStateData getStateData() {

		return stateData;
	}

	/**
	 * Bind a single listener and provide a way of staying in synch with the card
	 * loading state.
	 */
	private void toBind(DataListener theDataListener, URINode theDataURI) {

		List<DataListener> waiting = toBindSingleListeners.get(theDataURI);
		if (waiting == null) {
			// The list is synchronized because it may be read and changed from several threads.
			waiting = Collections.synchronizedList(new ArrayList<DataListener>());
			toBindSingleListeners.put(theDataURI, waiting);
		}

		// A listener is queued at most once per URI. Each list is synchronized because
		// checkToBindListeners locks and drains it on the DAQ thread.
		if (waiting.contains(theDataListener) == false) {
			if (log.isDebugEnabled()) {
				log.debug("Data with URI '" + theDataURI
						+ "' is valid but resources is not in registry; will be binded later");
			}
			waiting.add(theDataListener);
		}
	}

	/**
	 * Removes a listener from the bind single listener hashtable. This can be
	 * called when a consumer decides to unbind its listener before the initial
	 * data was binded.
	 * 
	 * @param theDataListener
	 *            the data listener
	 * @param theDataURI
	 *            the data URI
	 */
	private void removeFromToBind(DataListener theDataListener, URINode theDataURI) {

		if (toBindSingleListeners.get(theDataURI) != null) {
			List<DataListener> waiting = toBindSingleListeners.get(theDataURI);
			if (waiting != null && waiting.contains(theDataListener)) {
				waiting.remove(theDataListener);
			}
		}
	}

	/**
	 * Checks that the given data URI belongs to this DAQ system URI.
	 * 
	 * @throws DAQException
	 *             if the URI is not valid and error logging is enabled.
	 */
	private boolean isValid(URINode theDataURI) throws DAQException {

		final java.net.URI currentSystemURI = systemURI.toURI();
		final java.net.URI dataURI = theDataURI.toURI();

		// relativize returns the system URI unchanged unless the data URI has the same scheme and
		// authority and its path is a prefix of the system path. The result is therefore true for
		// any URI with the matching scheme except those prefix cases, including the system URI
		// itself.
		java.net.URI relative = dataURI.relativize(currentSystemURI);
		boolean result = relative.equals(currentSystemURI) && currentSystemURI.getScheme().equals(dataURI.getScheme());

		// The exception is thrown only when error logging is enabled. With error logging off, an
		// invalid URI just yields false.
		if (log.isErrorEnabled() && result == false) {

			final String msg = "Invalid URI scheme ;" + dataURI.getScheme() + "'; expecting '"
					+ currentSystemURI.getScheme() + "'";

			if (log.isErrorEnabled()) {
				log.error(msg);
			}

			throw new DAQException(msg);
		}

		return result;
	}

	/**
	 * Checks if the specified URI is active in the mapper registry.
	 * 
	 * @param theURI
	 *            The data URI (can be <code>null</code> in which case the
	 *            return value will be <code>false</code>).
	 * @return boolean true if the specified URI is a key contained in the active
	 *         buffer reader map.
	 */
	public boolean isActive(URINode theURI) {

		boolean result = false;
		// False before initialize() has created the mapper builder, as well as for a null URI.
		if (theURI != null && mapperBuilder != null && mapperBuilder.getMapperRegistry() != null) {
			result = mapperBuilder.getMapperRegistry().isActive(theURI);
		}
		return result;
	}

	/**
	 * Puts back in the to activate hashtable.
	 */
	private void putInToActivate(URINode uri, Object aConsumerReference) {

		List<Object> consumers = toActivate.get(uri);
		if (consumers == null) {
			// Unlike the to-bind list, the same consumer can be queued more than once for a URI.
			consumers = Collections.synchronizedList(new ArrayList<Object>());
			toActivate.put(uri, consumers);
		}

		consumers.add(aConsumerReference);
	}

	/**
	 * Called from the 'deactivate' command.
	 */
	private void removeFromToActivate(URINode uri, Object aConsumerReference) {

		List<Object> consumers = toActivate.get(uri);
		if (consumers != null && consumers.isEmpty() == false) {
			// Only the first matching entry is removed when a consumer was queued more than once.
			if (consumers.contains(aConsumerReference)) {
				boolean done = consumers.remove(aConsumerReference);
				assert done : "Could not remove a consumer reference associated to URI " + uri;
			}
		}
	}

	/**
	 * Activates the data with the given URI for the given consumer, or puts it
	 * in the 'to activate' list when it cannot be activated yet.
	 */
	public URINode activate(URINode theDataURI, Object aConsumerReference) throws DAQException {

		assert theDataURI != null : "activate - The data URI argument is null";
		assert aConsumerReference != null : "activate - The consumer reference argument is null";

		isValid(theDataURI);

		if (log.isDebugEnabled()) {
			log.debug("Trying to activate data with URI=" + theDataURI);
		}

		if (isDAQInitialized()) {
			Data value = dataRegistry.getData(theDataURI);
			if (value == null) {
				value = statusRegistry.getData(theDataURI);
			}

			if (value != null) {
				// Only probing data has a reader to activate. For other registered data, nothing
				// is done and the URI is still returned.
				if (value.isProbingData()) {
					BufferReader reader = mapperBuilder.getMapperRegistry().get(value.getURI());
					if (reader != null) {

						boolean active = reader.activate(aConsumerReference);
						// A reader that refuses activation keeps the consumer in the to-activate
						// list, to be retried on the next card change event.
						if (active == false) {

							if (log.isWarnEnabled()) {
								log.warn("The data URI '" + theDataURI
										+ "' is not yet binded to a listener - putting it in a 'to activate' list.");
							}

							putInToActivate(theDataURI, aConsumerReference);
						}
						else {
							if (log.isWarnEnabled() && isActive(theDataURI) == false) {
								String msg = "Programming error: The data with URI " + theDataURI
										+ " was suppose to be activated but never got into the proper state in the mapper registry";
								log.warn(msg);
							}
						}
					}
				}
			}
			else {
				if (log.isDebugEnabled()) {
					log
							.debug("The data URI '"
									+ theDataURI
									+ "' has a valid relative part but the data is not yet in the registry - putting in 'to-activate' list");
				}
				putInToActivate(theDataURI, aConsumerReference);
			}
		}
		else {

			if (log.isDebugEnabled()) {
				log.debug("The data URI '" + theDataURI
						+ "' has a valid relative part but the DAQ is not initialized - putting in 'to-activate' list");
			}

			putInToActivate(theDataURI, aConsumerReference);
		}

		// The returned URI is always the one passed in. checkToActivate relies on this to look the
		// data up after activation.
		return theDataURI;
	}

	/**
	 * Deactivates the data with the given URI for the given consumer.
	 */
	public URINode deactivate(URINode uri, Object theConsumerReference) throws DAQException {

		assert uri != null : "deactivate - The data URI argument is null";
		assert theConsumerReference != null : "deactivate - The consumer reference argument is null";

		if (log.isDebugEnabled()) {
			log.debug("Deactivating '" + uri + "'");
		}

		isValid(uri);

		if (isDAQInitialized()) {
			Data value = dataRegistry.getData(uri);
			if (value == null) {
				value = statusRegistry.getData(uri);
			}
			if (value != null) {
				if (value.isProbingData()) {
					BufferReader reader = mapperBuilder.getMapperRegistry().get(value.getURI());
					if (reader != null) {

						// The consumer leaves the to-activate list before the reader is
						// deactivated, so a later card change event cannot activate it again.
						removeFromToActivate(uri, theConsumerReference);

						boolean success = reader.deactivate(theConsumerReference);

						// A false result leaves the reader active. This is only logged.
						if (log.isDebugEnabled() && success == false) {
							log.debug("Could not deactivate data with URI " + uri
									+ " - There is probably still a single listener on it");
						}
					}
				}
			}
			else {
				if (log.isDebugEnabled()) {
					log
							.debug("The data URI '"
									+ uri
									+ "' has a valid relative part but the data is not yet in the registry - putting in waiting list");
				}
				removeFromToActivate(uri, theConsumerReference);
			}
		}
		else {
			removeFromToActivate(uri, theConsumerReference);
		}

		return uri;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#bindListener(com.briberia.monako.data.DataListener,
	 *      URINode)
	 */
	public void bindListener(DataListener theListener, URINode uri) throws DAQException {

		assert theListener != null : "bindListener - The listener argument is null";
		assert uri != null : "bindListener - The data URI argument is null";

		isValid(uri);

		if (log.isDebugEnabled()) {
			log.debug("Trying to bind listener for data with URI=" + uri);
		}

		if (isDAQInitialized()) {

			// The data registry is searched first and the status registry only on a miss. A URI
			// present in both is bound in the data registry only.
			Data value = dataRegistry.getData(uri);
			if (value != null) {
				dataRegistry.bindListener(value.getURI(), theListener);
			}
			else {
				value = statusRegistry.getData(uri);
				if (value != null) {
					statusRegistry.bindListener(value.getURI(), theListener);
				}
			}

			// An unknown URI is not an error. The listener waits in the to-bind list and is
			// retried on each card change event.
			if (value == null) {
				if (log.isDebugEnabled()) {
					log.debug("The data URI '" + uri
							+ "' has a valid relative part but the data is not yet in the registry - putting in waiting list");
				}
				toBind(theListener, uri);
			}
			else if (value.isProbingData()) {
				Mapper mapper = (Mapper) mapperBuilder.getMapperRegistry().get(value.getURI());
				if (mapper != null) {
					Data data = mapper.getData();
					ProbingData pd = null;
					// For a property, the closest ProbingData ancestor decides the slot. A plain
					// probing data is its own reference.
					if (data.isProbingProperty()) {
						// Looks up the closest probing data ancestor of the property.
						Data parent = data.getParent();
						while (parent != null) {
							if (parent instanceof ProbingData) {
								pd = (ProbingData) parent;
								break;
							}
							parent = parent.getParent();
						}
					}
					else {
						pd = (ProbingData) data;
					}

					Integer slotId = pd.getHardSlotId();
					// The mapper is activated only when the probing data sits on a hard slot.
					// Without one, the listener is bound but nothing is activated.
					if (slotId != null) {
						mapper.activate();
					}
				}
				else {
					log.debug("A data value exist for URI " + value.getURI() + " but no mapper");
					// Data with no mapper is marked valid directly, since no reader will ever
					// refresh it.
					value.setValid(true);
				}
			}
		}
		else {
			toBind(theListener, uri);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#unbindListener(com.briberia.monako.data.DataListener,
	 *      URINode)
	 */
	public void unbindListener(DataListener theListener, URINode uri) {

		if (theListener == null) {
			return;
		}

		if (uri == null) {
			return;
		}

		if (isDAQInitialized()) {
			if (log.isDebugEnabled()) {
				log.debug("Trying to unbind listener for data with URI=" + uri);
			}

			Data value = dataRegistry.getData(uri);
			if (value != null) {
				dataRegistry.unbindListener(value.getURI(), theListener);

				// The reader is deactivated only once the last listener on the data is gone.
				if (value.countListeners() < 1) {
					BufferReader reader = mapperBuilder.getMapperRegistry().get(uri);
					if (reader != null) {
						reader.deactivate();
					}
				}
			}
			else {
				value = statusRegistry.getData(uri);
				if (value != null) {
					statusRegistry.unbindListener(value.getURI(), theListener);

					if (value.countListeners() < 1) {
						BufferReader reader = mapperBuilder.getMapperRegistry().get(uri);
						if (reader != null) {
							reader.deactivate();
						}
					}
				}
			}

			// The listener is also dropped from the waiting list in case it was queued before its
			// data existed.
			removeFromToBind(theListener, uri);
		}
		else {
			removeFromToBind(theListener, uri);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getStatistics()
	 */
	public DAQStatistics getStatistics() {

		return statistics;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#bindBulkDataListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void bindBulkDataListener(BulkDataListener theBulkListener) {

		assert this.initializedTime > 0L : "The DAQ is not yet initialized";
		assert theBulkListener != null : "Missing mandatory bulk listener argument";

		dataRegistry.bindBulkListener(theBulkListener);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#bindDiagnosticsListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void bindDiagnosticsListener(BulkDataListener theBulkListener) {

		assert this.initializedTime > 0L : "The DAQ is not yet initialized";
		assert theBulkListener != null : "Missing mandatory bulk listener argument";

		statusRegistry.bindDiagnosticsListener(theBulkListener);

		if (log.isDebugEnabled()) {
			log.debug("Binded diagnostic listener");
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#unbindDiagnosticsListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void unbindDiagnosticsListener(BulkDataListener theBulkListener) {

		if (isDAQInitialized() && theBulkListener != null) {
			statusRegistry.unbindDiagnosticsListener(theBulkListener);

			if (log.isDebugEnabled()) {
				log.debug("Unbounded diagnostic listener");
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#bindBulkStatusListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void bindBulkStatusListener(BulkDataListener theBulkStatusListener) {

		assert this.initializedTime > 0L : "The DAQ is not yet initialized";
		assert theBulkStatusListener != null : "Missing mandatory bulk listener argument";

		statusRegistry.bindBulkListener(theBulkStatusListener);

		// A newly bound bulk status listener is handed the currently active statuses once, so it
		// starts from their current states. This happens only when at least one active status
		// exists.
		if (mapperBuilder.getMapperRegistry().getActivatedCount() > 0) {
			log.debug("bindBulkStatusListener - checking for statuses initial states");
			BufferReader[] activateds = mapperBuilder.getMapperRegistry().getActivatedArray();

			BufferReader reader;
			List<Data> statuses = new ArrayList<Data>();
			for (int i = 0, cnt = activateds.length; i < cnt; i++) {
				reader = activateds[i];
				if (reader instanceof Mapper) {
					Data data = ((Mapper) reader).getData();
					if (data instanceof Status) {
						statuses.add(data);
					}
				}
			}

			if (statuses.size() > 0) {
				log.debug("bindBulkStatusListener - calling handler for statuses initial states");
				Status[] activeStatuses = statuses.toArray(new Status[statuses.size()]);
				theBulkStatusListener.handle(activeStatuses);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#unbindBulkDataListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void unbindBulkDataListener(BulkDataListener theBulkListener) {

		if (isDAQInitialized() && theBulkListener != null) {
			dataRegistry.unbindBulkListener(theBulkListener);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#unbindBulkStatusListener(com.briberia.monako.data.BulkDataListener)
	 */
	public void unbindBulkStatusListener(BulkDataListener theBulkStatusListener) {

		if (isDAQInitialized() && theBulkStatusListener != null) {
			statusRegistry.unbindBulkListener(theBulkStatusListener);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#isDAQInitialized()
	 */
	public boolean isDAQInitialized() {

		// Set once by the INITIALIZED transition and never cleared.
		return this.initializedTime > 0L;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#isDAQRunning()
	 */
	public boolean isDAQRunning() {

		// Returns true whenever the state is RUNNING. The init and connection checks below are
		// only logged.
		if (state.equals(DAQStatesEnum.RUNNING)) {
			if (log.isErrorEnabled()) {
				if (isDAQInitialized() == false) {
					log.error("Initialization sequence problem - the DAQ state is running but it is not initialized");
				}
				if (isConnected() == false) {
					log.error("Connection sequence problem - the DAQ state is running but it is not connected");
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns <code>true</code> if the DAQ is connected (connected).
	 * 
	 * @return the connected state.
	 */
	public boolean isConnected() {

		// connectTime is set by initKonnector even when the konnector was already open.
		return connectTime > 0L;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#isDAQStopped()
	 */
	public boolean isDAQStopped() {

		return state.equals(DAQStatesEnum.STOPPED);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDAQState()
	 */
	public DAQStatesEnum getDAQState() {

		return state;
	}

	/**
	 * Deletes all listeners in the given registry.
	 * 
	 * @param theRegistry
	 *            the registry from which all listeners must be removed.
	 */
	private void deleteListeners(Registry theRegistry) {

		Data[] values = theRegistry.getDataArray();
		Data observed;
		for (int i = 0; i < values.length; i++) {
			observed = values[i];
			DataListener[] listeners = observed.getListeners();
			// The listener array is fetched once per data before unbinding, so removals do not
			// disturb the loop.
			for (int j = 0; j < listeners.length; j++) {
				theRegistry.unbindListener(observed.getURI(), listeners[j]);
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#deleteListeners()
	 */
	public void deleteListeners() {

		if (isDAQInitialized()) {
			// Mappers are deactivated before listeners are removed from both registries.
			mapperBuilder.getMapperRegistry().deactivateAll();
			deleteListeners(dataRegistry);
			deleteListeners(statusRegistry);
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#countToActivateData()
	 */
	public int countToActivateData() {

		return toActivate.size();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#countToBindListeners()
	 */
	public int countToBindListeners() {

		return toBindSingleListeners.size();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getMapperBuilder()
	 */
	public DataMapperBuilder getMapperBuilder() {

		return mapperBuilder;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getDescriptorFactory()
	 */
	public DataDescriptorFactory getDescriptorFactory() {

		return descriptorFactory;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getState()
	 */
	public DAQStatesEnum getState() {

		return state;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getCreationTime()
	 */
	public long getCreationTime() {

		return creationTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getInitializedTime()
	 */
	public long getInitializedTime() {

		return initializedTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getInitializingTime()
	 */
	public long getInitializingTime() {

		return initializingTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getStartTime()
	 */
	public long getStartTime() {

		return startTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getRunningTime()
	 */
	public long getRunningTime() {

		return runningTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getStopTime()
	 */
	public long getStopTime() {

		return stopTime;
	}

	/**
	 * Returns the konnector listener associated to this DAQ.
	 * 
	 * @return the konnector listener associated to this DAQ.
	 */
	public LocalKonnectorListener getKonnectorListener() {

		return konnectorListener;
	}

	/**
	 * Returns the status registry which contains all Status instances.
	 * 
	 * @return the status registry which contains all Status instances.
	 */
	public StatusRegistry getStatusRegistry() {

		return statusRegistry;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getErrorTime()
	 */
	public long getErrorTime() {

		return errorTime;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getErrorMessage()
	 */
	public String getErrorMessage() {

		return errorMessage;
	}

	public EquipmentLayoutBean getEquipmentLayoutBean() {

		EquipmentLayoutBean equipmentLayout = null;
		// Null is returned until the DAQ is both initialized and connected.
		if (isDAQInitialized() && isConnected()) {
			equipmentLayout = new EquipmentLayoutBean();
			equipmentLayout.setUri(getSystemURI().toString());
			DeviceModelBean equipmentModel = new DeviceModelBean();
			equipmentModel.setId(this.equipment.getId());
			equipmentModel.setMajorVersion(this.equipment.getMajorVersion());
			equipmentModel.setMinorVersion(this.equipment.getMinorVersion());
			equipmentLayout.setDeviceModel(equipmentModel);
			ClusterMapper clusterMapper = getMapperBuilder().getClusterMapper();
			ClusterLayoutBean clusterLayout = new ClusterLayoutBean();
			clusterLayout.setUri(clusterMapper.getURI().toString());
			equipmentLayout.setClusterLayout(clusterLayout);
			FrameMapper[] frameMappers = clusterMapper.getFrameMapperArray();
			for (FrameMapper element : frameMappers) {
				FrameLayoutBean frameLayout = new FrameLayoutBean();
				frameLayout.setId(element.getFrame().getId());
				clusterLayout.addFrameLayout(frameLayout);
				SlotMapper[] slotMappers = element.getSlotMapperArray();
				for (SlotMapper slotMapper : slotMappers) {
					SlotData slot = (SlotData) slotMapper.getData();
					SlotLayoutBean slotLayout = new SlotLayoutBean();
					// Card model fields are filled in only for slots with a card present.
					slotLayout.setNumber(Integer.toString(slot.getNumber()));
					if (slot.isCardPresent()) {
						DeviceModel cardModel = slot.getDeviceModel();
						DeviceModelBean modelBean = new DeviceModelBean();
						modelBean.setId(cardModel.getId());
						modelBean.setMajorVersion(Integer.toString(cardModel.getVersion().getMajor()));
						modelBean.setMinorVersion(Integer.toString(cardModel.getVersion().getMinor()));
						slotLayout.setCardModel(modelBean);
					}
					frameLayout.addSlotLayout(slotLayout);
				}
			}
		}
		return equipmentLayout;
	}

	public String getXmlLayout() {

		// An empty string is returned when there is no layout.
		String result = "";
		if (isDAQInitialized()) {
			EquipmentLayoutBean equipmentLayout = this.getEquipmentLayoutBean();
			if (equipmentLayout != null) {
				result = EquipmentLayoutBeanXmlConverter.getInstance().toXmlString(equipmentLayout);
			}
		}
		return result;
	}

	/**
	 * Dump a single frame as a snapshot.
	 * 
	 * @param aFile
	 *            the file name to dump; null or blank causes the request to be
	 *            ignored.
	 */
	public void snapByteBuffer(String aFile) throws DAQException {

		// A blank name is logged and ignored. Nothing is dumped unless the DAQ is connected.
		if (StringUtils.isBlank(aFile)) {
			log
					.error("snapByteBuffer - Missing mandatory file name - Since it is a debug tool, ignoring request to avoid crashing the DAQ");
		}
		else {
			if (isConnected()) {
				try {
					this.konnector.dumpBuffer(aFile);
				}
				catch (KonnectorException e) {
					throw new DAQException(e.getMessage());
				}
			}
		}
	}

	/**
	 * Used to dump frames into file based on a given count.
	 * 
	 * @param aFileName
	 *            the file to fill with data for the multi snapshot.
	 * @param frames
	 *            the number of frames to dump ( snapshots ). 0 or negative values
	 *            will lead to a single snapshot.
	 */
	public void snapByteBuffer(String aFileName, int frames) throws DAQException {

		if (StringUtils.isBlank(aFileName)) {
			log
					.error("snapByteBuffer - Missing mandatory file name - Since it is a debug tool, ignoring request to avoid crashing the DAQ");
		}
		else {
			if (isConnected()) {

				// 0 or negative counts become a single frame; for example, -3 dumps 1 frame.
				if (frames <= 0) {
					frames = 1;
				}

				try {
					this.konnector.multiDumpBuffer(aFileName, frames);
				}
				catch (KonnectorException e) {
					throw new DAQException(e.getMessage());
				}
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.monako.daq.spi.DAQBridge#getWriter()
	 */
	public Writer getWriter() {

		// Null is returned when the DAQ is not connected or the builder has no writer factory.
		if (isConnected()) {
			if (mapperBuilder.getWriterFactory() != null) {
				return mapperBuilder.getWriterFactory().newWriter();
			}
			return null;
		}

		return null;
	}

	/**
	 * Returns the equipment data from the equipment registry.
	 * 
	 * @throws DAQException
	 *             if the DAQ was not started.
	 * @return the equipment data from the equipment registry.
	 */
	public com.briberia.monako.data.Equipment getEquipmentData() throws DAQException {
		// Throws instead of returning null, unlike most accessors here.
		if (this.initializedTime > 0L) {
			return mapperBuilder.getEquipmentData();
		}
		throw new DAQException("DAQ not initialized - could be that it was not started at all");
	}

	/**
	 * Returns the Equipment instance built from the SAM data.
	 * 
	 * @return the Equipment instance built from the SAM data.
	 */
	public Equipment getEquipment() {
		return equipment;
	}

	/**
	 * Returns the number of plugged card.
	 * 
	 * @return the number of plugged card.
	 */
	public int getPluggedCardCount() {
		int result = 0;

		if (isDAQInitialized()) {
			ClusterMapper cm = mapperBuilder.getClusterMapper();
			FrameMapper[] frameMappers = cm.getFrameMapperArray();
			for (FrameMapper element : frameMappers) {
				SlotMapper[] slotMappers = element.getSlotMapperArray();
				for (SlotMapper element2 : slotMappers) {
					if (element2.isPlugged()) {
						result++;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns a description of the plugged cards.
	 * 
	 * @return a description of the plugged cards.
	 */
	public String getPluggedCardInfo() {
		StringBuffer buffer = new StringBuffer("");

		if (isDAQInitialized()) {
			ClusterMapper cm = mapperBuilder.getClusterMapper();
			FrameMapper[] frameMappers = cm.getFrameMapperArray();
			for (FrameMapper element : frameMappers) {
				buffer.append("frame ");
				buffer.append(element.getFrame().getId());
				buffer.append(" [");
				SlotMapper[] slotMappers = element.getSlotMapperArray();
				for (SlotMapper element2 : slotMappers) {
					if (element2.isPlugged()) {
						CardMapper cardMap = element2.getCardMapper();
						buffer.append(" slot ");
						buffer.append(element2.getSlot().getId());
						buffer.append(":");
						buffer.append(cardMap.getCard().getId());
					}
				}
				buffer.append(" ]");
			}
		}

		return buffer.toString();
	}

	/**
	 * Returns the number of element in the Single Listeners buffer.
	 * 
	 * @return the number of element in the Single Listeners buffer.
	 * @see #toBind
	 */
	public int getSingleListenerWaitingCount() {
		if (toBindSingleListeners != null) {
			return toBindSingleListeners.size();
		}
		return 0;
	}

	/**
	 * Returns the number of element in the toActivate buffer.
	 * 
	 * @return the number of element in the toActivatebuffer.
	 * @see #activate
	 */
	public int getToActivateCount() {
		if (toActivate != null) {
			return toActivate.size();
		}
		return 0;
	}

	/**
	 * True if all slot are plugged.
	 * 
	 * @return check if all available slots are plugged.
	 */
	public final boolean isFull() {
		boolean result = false;

		if (isDAQInitialized()) {
			Data[] slots = dataRegistry.getDataArray(DataClassEnum.SLOT);
			int plugged = 0;
			for (int i = 0; i < slots.length; i++) {
				Data element = slots[i];
				if (((com.briberia.monako.data.Slot) element).isCardPresent()) {
					plugged++;
				}
			}
			// With zero slots, plugged and slots.length are both 0, so the result is true.
			result = plugged == slots.length;
		}

		return result;
	}

	/**
	 * Check if a given slot is plugged.
	 * 
	 * @param hardSlotId
	 *            the slot to check
	 * @return true if plugged, false else.
	 */
	public final boolean isPlugged(int hardSlotId) {
		boolean result = false;

		if (isDAQInitialized()) {
			Data[] slots = dataRegistry.getDataArray(DataClassEnum.SLOT);
			for (int i = 0; i < slots.length; i++) {
				Data element = slots[i];
				com.briberia.monako.data.Slot slot = (com.briberia.monako.data.Slot) element;
				// A slot matches only when its hard id equals the argument and a card is present.
				if (slot.getHardSlotId().intValue() == hardSlotId && slot.isCardPresent()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Simple helper method to remove the need to call unboxing before calling the
	 * isPlugged(int) method if the hardSlotId argument is an Integer object
	 * instead of a primitive int value.
	 * 
	 * @param hardSlotId
	 *            The slot hard id
	 * @return boolean <code>true</code> if the slot is plugged with a card
	 */
	public boolean isPlugged(Integer hardSlotId) {
		assert hardSlotId != null : "Missing mandatory hard slot id object argument";

		return isPlugged(hardSlotId.intValue());
	}

	/**
	 * Check if a given property URI points to a optimized property.
	 * 
	 * @param uri
	 *            the property URI to check
	 * @return true if optimized, false else.
	 * @assert The DAQ needs to be initialized - Mandatory URI argument.
	 */
	public final boolean isOptimizedProperty(URINode uri) {
		assert this.initializedTime > 0L : "DAQ not yet initialized";
		assert uri != null : "Missing mandatory data URI argument";

		boolean result = false;
		DataDescriptor desc = getDataDescriptor(uri);
		// Status properties are never optimized, and non-properties are rejected below.
		if (desc.isStatusProperty()) {
			return false;
		}

		if (desc.isEntityProperty()) {
			DataDescriptor parent = desc.getParent();
			Data entity = getData(parent);
			// Only a DataMapper can answer for a property. Any other reader gives false.
			BufferReader reader = getMapperBuilder().getMapperRegistry().get(entity.getURI());
			if (reader instanceof DataMapper) {
				DataMapper mapper = (DataMapper) reader;
				Data prop = getData(desc);
				result = mapper.isOptimizedProperty(prop.getId());
			}
			return result;
		}

		throw new IllegalArgumentException("This URI is not a property: " + uri);
	}

	public ClusterMapper getClusterMapper() {
		return clusterMapper;
	}

	public URINode[] getToActivates() {
		// Returns a snapshot of the URIs still waiting to be activated.
		return toActivate.keySet().toArray(new URINode[toActivate.size()]);
	}

	public URINode[] getToBind() {
		// Returns a snapshot of the URIs that still have waiting listeners.
		return toBindSingleListeners.keySet().toArray(
				new URINode[toBindSingleListeners.keySet().size()]);
	}

	public final int getLastCardPlugSlotHardId() {
		return lastCardPlugSlotHardId;
	}

	public final long getLastCardPlugTime() {
		return this.lastCardPlugTime;
	}

	/**
	 * Sets the pacing level of this DAQ.
	 */
	public void setPacing(DAQPacing thePacing) {
		log.info("DAQ pacing changed from " + pacing + " to " + thePacing);
		this.pacing = thePacing;
	}

	/**
	 * Applies the root item of the given profile to the data at the given URI; a null profile
	 * resets the data to its defaults.
	 */
	public void applyProfile(URINode theURI, ProfileBean theProfile) {
		final Data data = getCurrentData(theURI);
		if (data == null) {
			log.warn("applyProfile - no data for URI " + theURI);
			return;
		}
		data.applyProfile(theProfile == null ? null : theProfile.getProfileRoot());
	}
}
