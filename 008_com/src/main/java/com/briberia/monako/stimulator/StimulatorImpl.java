/*
 * Simulates the hardware side of a shared data buffer. The constructor gets the buffer, either
 * from the local client or as a heap allocation, zeroes it and stamps the magic number. It then
 * builds the equipment configuration from an XML layout or a default catalog and starts a
 * StimulatorThread. Card insertion and removal write slot properties into the buffer, then rebuild
 * the sorted registry arrays that the thread reads. Each tick the thread writes random statuses,
 * sine-driven measurements and generated timecode and caption data, and applies pcodes queued by
 * handle(). It then forces detected statuses to normal, commits queued fake writes, notifies the
 * client and streams the buffer to any connected sockets.
 */
package com.briberia.monako.stimulator;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.recorder.Recorder;
import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.Script;
import com.briberia.monako.command.dictionary.SendIRCommand;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.SmpteTimeUtil;
import com.briberia.monako.data.SmpteYYMMDD;
import com.briberia.monako.data.bean.XmlParserException;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBean;
import com.briberia.monako.data.bean.equipmentlayout.EquipmentLayoutBeanXmlConverter;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EDIDData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.CCWSTPageDataImpl;
import com.briberia.monako.data.entity.impl.CardDiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.ContentAdvisoryDescriptorDataImpl;
import com.briberia.monako.data.entity.impl.DTVCCDataImpl;
import com.briberia.monako.data.entity.impl.DiscoveryDataImpl;
import com.briberia.monako.data.entity.impl.DolbyVancDataImpl;
import com.briberia.monako.data.entity.impl.IRFeedbackDataImpl;
import com.briberia.monako.data.entity.impl.SystemReferenceDataImpl;
import com.briberia.monako.data.entity.impl.VideoAspectRatioDataImpl;
import com.briberia.monako.data.entity.impl.VideoFormatDataImpl;
import com.briberia.monako.data.entity.impl.WSTDataImpl;
import com.briberia.monako.data.exception.OutOfRangeException;
import com.briberia.monako.konnector.KonnectorRemote;
import com.briberia.monako.konnector.LocalClient;
import com.briberia.monako.konnector.LocalClientFactory;
import com.briberia.monako.konnector.PCodeListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;
import com.briberia.monako.stimulator.fifo.FifoPacketServer;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.sam.CardType;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.DetectedStatusProperty;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.MeasurementProperty;
import com.briberia.monako.sam.MetaModelException;
import com.briberia.monako.sam.Model;
import com.briberia.monako.sam.Option;
import com.briberia.monako.sam.ProbingProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.Type;
import com.briberia.monako.sam.catalog.Catalog;
import com.briberia.monako.sam.catalog.Entry;
import com.briberia.monako.sam.catalog.Hardware;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockProperty;
import com.briberia.monako.sam.hat.BlockPropertyComparator;
import com.briberia.monako.sam.hat.CardBlock;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DescriptorComparator;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.InvalidCardException;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SlotBlock;
import com.briberia.monako.sam.hat.spi.EquipmentPhysicalConfiguration;
import com.briberia.monako.sam.hat.spi.local.LocalCardBlock;
import com.briberia.monako.sam.hat.spi.local.LocalInnerBlock;
import com.briberia.monako.sam.hat.spi.local.LocalSlotBlock;
import com.briberia.monako.sam.parser.ParserException;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;
import com.briberia.monako.stimulator.dtvcc.DTVCCDataFileReader;
import com.briberia.monako.stimulator.dtvcc.ServiceDescriptorGenerator;
import com.briberia.monako.stimulator.wst.WSTDataFileReader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.configuration.ConfigurationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Serves both as the Stimulator control surface and as a PCodeListener. The same object receives
 * binary command packets through handle() and offers the start/stop, dump, card, video and
 * connection operations. All reads and writes of property values go through the static shm field,
 * and the stimulator thread is the only place where the queued pcodes are applied.
 */
public class StimulatorImpl implements Stimulator, PCodeListener {

    /**
     * The equipment id to use when loading cards catalog
     */
    private static final String CATALOG_DEFAULT_EQUIPMENT_ID = "2";

    /**
     * The card plugged status.
     * When read by KXS it means the card is plugged.
     */
    private static final int PLUGGED_CARD_STATUS = 1;

    /**
     * The card unplugged status.
     * When read by KXS it means the card is unplugged.
     */
    private static final int UNPLUGGED_CARD_STATUS = 0;

    /**
     * The magic number which is set at index 0 in the shared memory segment (STIM).
     */
    private static final int STIM_MAGIC_NUMBER = 0xFAB4FAB4;

    /** The real magic number which is set at index 0 in the shared memory segment (REAL).*/
    private static final int REAL_MAGIC_NUMBER = 0xCAFECAFE;

    /** The shared memory buffer. */
    private static ByteBuffer shm = null;

    /** The buffer header. */
    private static ByteBuffer packetHeader = null;
    /** The buffer end. */
    private static ByteBuffer packetEnd = null;

    /**
     * Holds per-slot 8-byte headers keyed by slot id, filled by connectSlotToRemote and read by
     * updateMultipleRemote. Each header holds the slot's buffer size in its first int and zero in
     * its second. closeConnection clears this map together with remotes, sendSizes and
     * sendOffsets, so the four maps always carry the same keys.
     */
    private final Map<String, ByteBuffer> packetHeaders = new HashMap<String, ByteBuffer>();

    private static final Log log = LogFactory.getLog(StimulatorImpl.class);

    /**
     * Lock object
     */
    private final Object mutex = new Object();

    /**
     * When true, rebuildDataLists writes the "normal" state key of each eligible detected status
     * into the buffer and records it for the thread to rewrite every tick. When false, detected
     * statuses are only collected, not forced. A change takes effect at the next card insertion or
     * removal, which is when the lists are rebuilt.
     */
    private boolean allDetectedToNormal = true;
    /**
     * Gates the per-tick call to writeDetectedStatusesToNormal. It starts true, so the forced
     * entries are rewritten on every tick from construction on.
     */
    private boolean stimulateDetected = true;
    /**
     * Starts false. startMeasurements turns on writeMeasurements for each tick, and
     * loadShareMemorySnapshot turns it off so that a loaded image is not overwritten by generated
     * values.
     */
    private boolean stimulateMeasurements = false;
    /**
     * Starts false. While it is true, every tick calls writeStatuses, which puts random values
     * into the probing valid statuses.
     */
    private boolean stimulateStatuses = false;

    /**
     * Set by handle() when a packet the decoder rejects starts with byte 30. Nothing in this class
     * clears it, so from then on every tick passes shm to liveUp.fakeLiveUpdateResult.
     */
    private static boolean stimulateLiveUp = false;
    /**
     * Shared by all instances. It is told about card insertion and removal, receives the packets
     * with unknown opcodes, and gets the buffer on each tick while stimulateLiveUp is set.
     */
    private static StimulatorLiveUpdate liveUp = new StimulatorLiveUpdate();

    /** The stimulator thread */
    private StimulatorThread stimulatorThread = null;

    /** The measurements registry */
    private BlockProperty[] measurements = new BlockProperty[0];

    /** The file-based CC Reader. */
    private final RawCCReader ccReader = new RawCCReader();
    /** The file-based WST Reader. */
    private final WSTDataFileReader wstReader = new WSTDataFileReader();
    /** The file-based DTVCC reader. */
    private final DTVCCDataFileReader dtvccReader = new DTVCCDataFileReader();
    /** The file-based service descriptor generator. */
    private final ServiceDescriptorGenerator serviceDescriptorGenerator = new ServiceDescriptorGenerator();

    /** The calibrations registry */
    private BlockProperty[] calibrations = new BlockProperty[0];

    /** The controls registry */
    private BlockProperty[] controls = new BlockProperty[0];

    /** The statuses registry */
    private BlockProperty[] statuses = new BlockProperty[0];

    /** The properties registry */
    private BlockProperty[] properties = new BlockProperty[0];

    /** The options registry */
    private BlockProperty[] options = new BlockProperty[0];

    /** The list of all valid statuses (full status list minus detected statuses). */
    private final ArrayList<BlockProperty> validStatuses = new ArrayList<BlockProperty>();

    /** The list of all detected statuses (full status list minus valid statuses). */
    private final ArrayList<BlockProperty> detectedStatuses = new ArrayList<BlockProperty>();

    /** The list of detected status entries to force to normal. */
    private DetectedStatusEntry[] forceDetectedStatusEntries = new DetectedStatusEntry[0];

    /** The stimulate DTVCC data flag */
    private boolean stimulateDTVCC = false;
    /** The stimulate CC data flag */
    private boolean stimulateCC = false;
    /** The stimulate WST data flag */
    private boolean stimulateWST = false;
    /** The stimulate LTC data flag */
    private boolean stimulateLTC = true;
    /** The stimulate CAD data flag */
    private boolean stimulateCAD = true;

    /**
     * Holds the URIs of detected statuses whose value was set explicitly by turnOnDetection,
     * turnOffDetection or removeForceDetectedEntry. rebuildDataLists does not force these, and
     * writeDetectedStatusesToNormal skips them, so a manual carrier state survives later rebuilds.
     * As a TreeSet without comparator, it relies on URINode's natural ordering to decide
     * membership.
     */
    private final Set<URINode> overridenDetected = new TreeSet<URINode>();

    /**
     * Set once by init, from the layout or from the default catalog. Every frame, slot, card and
     * registry lookup goes through it, so every other method assumes init has completed.
     */
    private EquipmentPhysicalConfiguration config;

    /** The notification delay time in ms */
    private static final int NOTIFY_PERIOD = Integer.getInteger("stimulator.NOTIFY_PERIOD_MS", 33);

    /** The maximum number of tracked samples */
    private static final int STAT_SAMPLES = 120;

    /** The last tick (stimulator overall loop) time in ms */
    private final SamplesTracker tickTime = new SamplesTracker(STAT_SAMPLES);

    /** The last stimulation (registry) time in ms */
    private final SamplesTracker stimulationTime = new SamplesTracker(STAT_SAMPLES);

    /**
     * Start time of the previous tick as returned by MicroTimer. Zero means no tick has run yet,
     * so the first loop records no tick-time sample.
     */
    private double lastTickTime;

    /** Maximum number of statuses in a group of statuses */
    private static final int STATUSES_GROUP_MAX_SIZE = 100;

    /** The statuses grouped in multiple arrays (each group having at most STATUSES_GROUP_MAX_SIZE entries). */
    private BlockProperty[][] statusGroups = new BlockProperty[0][0];

    /**
     * Filled by handle() on whichever thread delivers packets, the client callback or a socket
     * reader. The stimulator thread drains it each tick. The synchronized wrapper makes each add
     * and remove(0) atomic.
     */
    private static List<PCode> pcodesQueue = Collections.synchronizedList(new LinkedList<PCode>());

    /**
     * Single-destination socket, set by connectToRemote or by the ListenThread. While it is
     * connected, each tick sends packetHeader, then sendSize bytes of shm starting at sendOffset,
     * then packetEnd, and per-slot sending is skipped.
     */
    private Socket remote = null;
    /**
     * Per-slot sockets keyed by slot id, used by connectSlotsToRemote and connectSlotToRemote.
     * They are served only when the single remote is not connected. All access is synchronized on
     * the map itself.
     */
    private final Map<String, Socket> remotes = new HashMap<String, Socket>();
    /**
     * Non-null while a listener is running. stopAcceptingConnections clears it before interrupting
     * the thread, so isAcceptingConnections reports false at once.
     */
    private ListenThread listenThread;

    /**
     * Monitor for the handshake between snapsByteBuffer and the thread. The caller sets
     * writeChannel and waits; the thread writes shm, clears the channel and calls notifyAll.
     */
    private final Object writeLock = new Object();
    /**
     * Target of a pending one-shot snapshot. A non-null value means a caller is waiting in
     * snapsByteBuffer for the next tick.
     */
    private FileChannel writeChannel;

    /**
     * Decodes one binary packet with Script.reverseBinary into pcodes and only queues them; the
     * stimulator thread applies them in processPCode, so buffer writes from commands happen on
     * that thread. If the decoder rejects the opcode, a packet whose first byte is 30 goes to
     * liveUp and any other packet is logged in hex. Parse errors are only logged, so a bad packet
     * never stops the caller.
     */
    public void handle(byte[] buf) {
        // ByteBuffer.wrap shares buf without copying, so the same bytes reach reverseBinary and,
        // on failure, liveUp.
        final ByteBuffer bytebuf = ByteBuffer.wrap(buf);

        try {
            final PCode[] pcodes = Script.reverseBinary(bytebuf);

            for (final PCode pcode : pcodes) {
                if (log.isInfoEnabled()) {
                    log.info(pcode.toCommandLineString());
                }
                pcodesQueue.add(pcode);
            }
        } catch (UnknownOpcodeException ex) {
            // Reading buf[0] needs a non-empty packet; the socket reader in readCommands only
            // passes chunks of at least one byte.
            if (buf[0] == 30) {
                stimulateLiveUp = true;
                liveUp.fakeLiveUpdateCommand(bytebuf);
            } else {
                if (log.isInfoEnabled()) {
                    log.info(new StringBuilder().append("Unknown opcode - Got binary '").append(toHex(buf)).append("'")
                            .toString());
                }
            }
        } catch (ParsingErrorException ex) {
            if (log.isInfoEnabled()) {
                log.info(new StringBuilder().append("Parsing error - Got binary '").append(toHex(buf)).append("'")
                        .toString());
            }
        }
    }

    /** Return hex string representation of byte array. */
    private static String toHex(byte[] b) {
        // Builds, for example, "[ 0xA 0xFF ]" from the bytes 0x0A and 0xFF. Digits are not
        // zero-padded, and a null array gives "[ ]".
        StringBuffer result = new StringBuffer("[ ");
        if (b != null) {
            for (byte element : b) {
                result.append("0x");
                // The mask turns the signed byte into 0..255, so the byte -1 prints as FF instead
                // of FFFFFFFF.
                result.append(Integer.toHexString(element & 0xFF).toUpperCase());
                result.append(" ");
            }
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Constructor for the Stimulator object.
     *
     * @throws XmlParserException the xml parser exception
     */
    public StimulatorImpl() throws XmlParserException {
        // A null file name makes init use the default equipment catalog instead of a layout file.
        this(null);
    }

    /**
     * Constructor for the Stimulator object.
     *
     * @param configFileName the config file name
     *
     * @throws XmlParserException the xml parser exception
     */
    public StimulatorImpl(String configFileName) throws XmlParserException {
        // The client must exist before init, because init asks it for the shared buffer.
        kxsInterface = LocalClientFactory.getInstance();
        // init fills shm and config, and the thread started at the end of this constructor reads
        // both, so this call has to come first.
        init(configFileName);
        // Tick time is measured from one tick start to the next. With the default 33 ms period,
        // only intervals stretched by more than 12 ms count as above this threshold.
        tickTime.setMaxThreshold(45);
        try {
            // Any registration failure is logged and does not stop construction.
            MBeanUtils.registerMBean(this, MBEAN_NAME, StimulatorMBean.class);
        } catch (NotCompliantMBeanException eix) {
            log.error("Cannot instanciate our Standard MBean for the stimulator!", eix);
        } catch (InstanceAlreadyExistsException ex) {
            log.error("The Stimulator MBean already Exists", ex);
        } catch (MBeanRegistrationException ex) {
            log.error("Problem occured while registering our Stimulator MBean", ex);
        } catch (MalformedObjectNameException ex) {
            log.error("The name of our Stimulator MBean is not valid!", ex);
        }
        // The anonymous Recorder is not kept in a field. Its dump writes the averages and the
        // above-threshold counts of tickTime and stimulationTime with the current time.
        new Recorder("StimulatorRecorder") {
            public void dump(PrintWriter w) {
                w.println("Statistics at " + System.currentTimeMillis());
                w.println("  Average tick time (ms) = " + tickTime.average());
                w.println("  tick time count above max threshold [" + tickTime.getMaxThreshold() + "] = "
                        + tickTime.getAboveMaxCount());
                w.println("  Average Stimulation time (ms) = " + stimulationTime.average());
                w.println("  Stimulation time count above max threshold [" + stimulationTime.getMaxThreshold() + "] = "
                        + stimulationTime.getAboveMaxCount());
            }
        };

        // start thread
        stimulatorThread = new StimulatorThread();
        // Started last, once the buffer, the configuration and the MBean exist. The loop runs
        // until stop() clears stimulatorThread.
        stimulatorThread.start();
    }

    /* Command queue for fake writes */
    private final List<FakeWriteCommand> writeQ = new ArrayList<FakeWriteCommand>();

    /**
     * Bounce count restored by deactivateCardInsertionBounceIncident and used until
     * activateCardInsertionBounceIncident sets another one.
     */
    private static final int CARD_PRESENCE_DEF_BOUNCE_COUNT = 3;

    /**
     * Representation of a faked write command
     */
    private final class FakeWriteCommand {
        /**
         * Byte offset in shm where array is copied at the next commit.
         */
        int index;
        /**
         * Bytes to copy. fakeWrite stores the caller's backing array rather than a copy, so
         * changes the caller makes before the commit are the ones written.
         */
        byte[] array;
    }

    /**
     * Commit update to the data buffer
     */
    private void commitWriteQueue() {
        // Runs on the stimulator thread each tick, after all generated values are written, so a
        // queued fake write overrides whatever the tick produced at the same bytes. Holding mutex
        // serializes the commit with other code that locks getMutex().
        synchronized (mutex) {
            for (int i = 0; i < writeQ.size(); i++) {
                FakeWriteCommand command = writeQ.get(i);
                // A relative put at an absolute position leaves shm's position after the written
                // bytes. Other relative operations in this class reset the position before use.
                shm.position(command.index);
                shm.put(command.array);
                // Removing by object and stepping i back keeps the loop at index 0, so the queue
                // empties in insertion order. With three commands, i goes 0, -1, 0, -1, 0, -1 and
                // the list ends empty.
                writeQ.remove(command);
                i--;
            }
        }
    }

    /**
     * The Class DetectedStatusEntry.
     */
    private final class DetectedStatusEntry {

        /** The URI of the status. */
        URINode uri;
        /** The index of the status in the buffer. */
        int index;
        /** The key which represent the normal state of the status. */
        int stateKey;
        /** The type of the status. */
        Type type;
        /** The mask of the status. */
        Mask mask;

        /*
         * (non-Javadoc)
         *
         * @see java.lang.Object#toString()
         */
        public String toString() {
            // Lists index, stateKey, type and mask, but not the URI.
            StringBuffer buffer = new StringBuffer();
            buffer.append("DetectedStatusEntry [");
            buffer.append(" index=");
            buffer.append(this.index);
            buffer.append(" stateKey=");
            buffer.append(this.stateKey);
            buffer.append(" type=");
            buffer.append(this.type);
            buffer.append(" mask=");
            buffer.append(this.mask);
            buffer.append("]");
            return buffer.toString();
        }
    }

    /**
     * Size of the heap buffer used when the remote-konnector system property is set. It can be
     * overridden by system property and defaults to 500000 bytes. init rejects a model whose
     * cluster buffer is larger than the buffer actually obtained.
     */
    private static final int MAX_SHARED_MEMORY_SIZE = Integer.getInteger(
            "com.briberia.monako.stimulator.MAX_SHARED_MEMORY_SIZE", 500000);

    /**
     * When true, each newly inserted card's cardPresent property is registered in
     * cardPresenceBouncer. The thread then toggles it every tick until its counter runs out.
     */
    private boolean cardPresenceBounceIncident = false;

    /**
     * Counter given to each newly registered bouncer. Only values 1 to 29 are accepted by
     * activateCardInsertionBounceIncident.
     */
    private int cardPresenceBounceIncidentCount = CARD_PRESENCE_DEF_BOUNCE_COUNT;

    /**
     * Keyed by the URI of the slot's cardPresent property. The thread iterates over a copy of the
     * keys, so it can remove finished entries during its loop.
     */
    private final Map<URINode, CardPresenceBounce> cardPresenceBouncer = new Hashtable<URINode, CardPresenceBounce>();

    /**
     * Number of shm bytes streamed to the single remote each tick. init sets it from the cluster
     * buffer size, and it holds 9216 until then. It is also sent as the 4-byte length handshake
     * when a single-remote connection is made.
     */
    private int sendSize = 9216;
    /**
     * Per-slot byte counts, keyed by slot id, taken from each slot's buffer size.
     */
    private final Map<String, Integer> sendSizes = new HashMap<String, Integer>();
    /**
     * Start offset in shm of the single-remote stream; it stays 0 unless setSendOffset changes it.
     * The offset plus sendSize has to stay within the buffer; otherwise the send throws and
     * updateRemote closes the socket.
     */
    private int sendOffset = 0;
    /**
     * Per-slot start offsets, keyed by slot id, taken from each slot's offset.
     */
    private final Map<String, Integer> sendOffsets = new HashMap<String, Integer>();
    /**
     * Owned by ListenThread. stopAcceptingConnections closes it to unblock accept(), and a null
     * value ends the listen loop.
     */
    private ServerSocket serverSocket;

    /**
     * The Class CardPresenceBounce.
     */
    private final class CardPresenceBounce {

        /** The bounce count. */
        int count = 0;

        /**
         * Instantiates a new card presence bounce.
         *
         * @param count
         *            the count
         */
        CardPresenceBounce(int count) {
            // Keeps the number of ticks this card's presence still has to bounce.
            this.count = count;
        }

        /**
         * Bounce.
         *
         * @return true, if successful
         */
        boolean bounce() {
            // Decrements the counter but never below zero, and reports whether the card should
            // toggle again. Starting from 3, successive calls return true, true, false: two
            // toggles, after which the thread removes the entry and leaves the card plugged.
            this.count = Math.max(0, count - 1);
            return count > 0;
        }
    }

    /**
     * Number of consecutive per-tick dump files requested by snapMultipleByteBuffers. The thread
     * resets it to 0 once that many are written.
     */
    private int maxSnap = 0;

    /**
     * The Class StimulatorThread. The thread which does the stimulation
     */
    private class StimulatorThread extends Thread {

        /** The status data. */
        private int statusData = 0;

        /** The ltc date data. */
        private int[] ltcDateData;

        /** The status group index. */
        private int statusGroupIndex = 0;

        /**
         * Number of the next dump file (0.dmp, 1.dmp, ...). It is reset together with maxSnap once
         * the requested count is written.
         */
        private int snapCount = 0;

        /**
         * Writes each frame's model id once, precomputes a sine table and the LTC date bytes, then
         * loops one tick per NOTIFY_PERIOD until stopped. The order inside a tick matters.
         * Generated statuses and measurements are written first, then queued pcodes, live-update
         * output, forced detected statuses and card bounces. Fake writes are committed last. Only
         * then is the client notified and the buffer sent to sockets or snapshotted, so consumers
         * see all of the tick's writes.
         */
        public final void run() {

            // Frames whose table has a frameModel property get the cluster model id, parsed as a
            // long, before the first tick.
            FrameTable[] frameTables = config.getClusterTable().getFrameTables();
            for (FrameTable frame : frameTables) {
                BlockProperty model = frame.getProperty("frameModel");
                if (model != null) {
                    // Long.parseLong throws NumberFormatException for a non-numeric model id,
                    // which would end the thread before the loop starts.
                    writeProperty(model, Long.parseLong(config.getClusterTable().getModel().getId()));
                }
            }
            Random rand = new Random();
            // generating a sine wave normalized to 0..1
            double measure = Math.toRadians(-90);
            double measureStep = Math.toRadians(5);
            double measureMax = Math.toRadians(360);
            // 360 / 5 gives 72 entries, one full period of the sine.
            int measureCount = (int)Math.rint(measureMax / measureStep);
            log.debug("" + measureCount);
            float[] measureValues = new float[measureCount];
            for (int i = 0; i < measureValues.length; i++) {
                measure += measureStep;
                // The modulo keeps the angle within one period without changing its sine.
                measure = measure % measureMax;
                double value = Math.sin(measure);
                // Maps sine from -1..1 onto 0..1: 0 degrees gives 0.5, 90 degrees gives 1.0 and
                // 270 degrees gives 0.0.
                double normal = (value + 1) / 2;
                measureValues[i] = (float)normal;
            }
            Calendar current = Calendar.getInstance();
            // Encodes the current calendar date through SmpteYYMMDD into a long; its eight
            // low-order bytes become ltcDateData.
            long ltc = SmpteYYMMDD.encodeSmpteYYMMDD(0, SmpteTimeUtil.FeedFrameRate._60Hz_FEED, true, current);
            ltcDateData = new int[8];

            for (int i = 0; i < ltcDateData.length; i++) {
                // Extracts byte i, lowest first. Shift binds tighter than &, so the mask is 0xFF
                // moved to byte i; for ltc = 0x1234, i = 0 gives 0x34 and i = 1 gives 0x12.
                ltcDateData[i] = (int)((ltc & 0xffL << 8 * i) >> 8 * i);
            }

            // Starts at -1 so that the first tick's increment reads entry 0.
            int measureIdx = -1;
            // stop() clears stimulatorThread, so this check ends the loop at the next tick even
            // when the interrupt arrives outside the sleep.
            while (stimulatorThread == Thread.currentThread()) {

                try {

                    // Timer values are taken as milliseconds, matching NOTIFY_PERIOD in the sleep
                    // computation further down.
                    double startTime = MicroTimer.queryTimer();
                    if (lastTickTime != 0d) {
                        tickTime.addSample(startTime - lastTickTime);
                    }
                    lastTickTime = startTime;

                    // A single random int per tick feeds both the status and the measurement
                    // writes.
                    int data = rand.nextInt();

                    if (stimulateStatuses) {
                        // statusGroupIndex cycles through 0..groups-1, one step per tick. With 250
                        // valid statuses there are 3 groups and the index runs 0, 1, 2, 0.
                        writeStatuses(data, statusGroupIndex);
                        // increment index to process next group
                        int lastGroupIndex = Math.max(statusGroups.length - 1, 0);
                        if (statusGroupIndex < lastGroupIndex) {
                            statusGroupIndex++;
                        } else {
                            statusGroupIndex = 0;
                        }
                    }

                    if (stimulateMeasurements) {
                        measureIdx++;
                        // Wraps after 72 ticks, one sine period, which is about 2.4 s at the 33 ms
                        // default.
                        measureIdx %= measureCount;
                        writeMeasurements(measureValues[measureIdx], data);
                    }

                    // Process PCodeQueue
                    while (!pcodesQueue.isEmpty()) {
                        final PCode pcode = pcodesQueue.remove(0);
                        processPCode(pcode);
                    }

                    // Process LiveUp
                    if (stimulateLiveUp) {
                        // Once the flag is set, liveUp works on shm on every tick before the
                        // client is notified.
                        liveUp.fakeLiveUpdateResult(shm);
                    }

                    // Force detected statuses to normal
                    if (stimulateDetected && forceDetectedStatusEntries.length > 0) {
                        // Rewrites the normal state on every tick, so any other write to those
                        // bits lasts at most until the next tick.
                        writeDetectedStatusesToNormal();
                    }

                    // Toggles each registered cardPresent between plugged (1) and unplugged (0)
                    // once per tick while its counter lasts. When the counter runs out, the entry
                    // is removed and the card is left plugged.
                    if (cardPresenceBounceIncident) {
                        // Copies the keys first so that removing entries inside the loop does not
                        // disturb the iteration.
                        final URINode[] uris = cardPresenceBouncer.keySet().toArray(
                                new URINode[cardPresenceBouncer.keySet().size()]);
                        for (URINode uri : uris) {
                            final CardPresenceBounce cp = cardPresenceBouncer.get(uri);
                            if (cp.bounce()) {
                                // readProperty returns the masked value of the property, so the
                                // comparison with 1 sees only the presence bits.
                                final long status = readProperty(uri.toString());
                                if (status == PLUGGED_CARD_STATUS) {
                                    writeProperty(uri, UNPLUGGED_CARD_STATUS);
                                } else {
                                    writeProperty(uri, PLUGGED_CARD_STATUS);
                                }
                            } else {
                                cardPresenceBouncer.remove(uri);
                                writeProperty(uri, PLUGGED_CARD_STATUS);
                                if (log.isInfoEnabled()) {
                                    log.info("Stopped bouncing card with URI = " + uri);
                                }
                            }
                        }
                    }

                    // Commit changes to shm zone (the write queue)
                    commitWriteQueue();

                    // Notify KXS
                    kxsInterface.notifyKXS();

                    // The single remote takes precedence; per-slot sockets are served only when it
                    // is absent or not connected.
                    if (this.isRemoteOutput()) {
                        updateRemote();
                    } else if (this.isMultipleOutputs()) {
                        updateMultipleRemote();
                    }

                    // Serves one pending snapsByteBuffer request. The thread writes the whole
                    // buffer from position 0, closes and clears the channel, then wakes the
                    // waiting caller. On IOException the channel stays set, so the next tick
                    // writes again and the caller keeps waiting.
                    synchronized (writeLock) {
                        if (writeChannel != null) {
                            // Channel writes read from shm's position to its limit, so the
                            // position is reset to 0 first.
                            shm.position(0);
                            try {
                                writeChannel.write(shm);
                                writeChannel.close();
                                writeChannel = null;
                                writeLock.notifyAll();
                            } catch (IOException e) {
                                log.error("Could not write the shared memory contents to disk.", e);
                            }
                        }
                    }

                    // Writes one file per tick, named by the counter, in the working directory. A
                    // request for 3 produces 0.dmp, 1.dmp and 2.dmp on three consecutive ticks,
                    // after which both counters return to 0.
                    if (snapCount < maxSnap) {
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream("" + snapCount + ".dmp");
                            FileChannel snapChannel = fos.getChannel();
                            shm.position(0);
                            snapChannel.write(shm);
                            snapChannel.close();
                            fos.close();
                            fos = null;
                        } catch (Exception e) {
                            log.error(e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    log.error(e);
                                }
                            }
                        }
                        snapCount++;
                        if (snapCount == maxSnap) {
                            snapCount = 0;
                            maxSnap = 0;
                        }
                    }

                    double stopTime = MicroTimer.queryTimer();
                    stimulationTime.addSample(stopTime - startTime);
                    // Sleeps for the rest of the period. A 10 ms stimulation sleeps 23 ms at the
                    // 33 ms default, and a stimulation longer than the period sleeps 0.
                    long timeToSleep = (long)Math.max(0, NOTIFY_PERIOD - (stopTime - startTime));
                    sleep(timeToSleep);
                } catch (InterruptedException ex) {
                    log.debug("Stimulator Thread Interrupted.");
                    break;
                }
            }
            log.warn("Stimulator: thread Stopped!");

        }

        /**
         * A socket that was connected once keeps reporting isConnected, so updateRemote also
         * checks isClosed before writing.
         */
        private boolean isRemoteOutput() {
            if (remote != null && remote.isConnected()) {
                return true;
            }
            return false;
        }

        /**
         * Any registered slot socket counts, connected or not; updateRemote filters out closed or
         * unconnected ones.
         */
        private boolean isMultipleOutputs() {
            if (!remotes.isEmpty()) {
                return true;
            }
            return false;
        }

        /**
         * Uses the single-remote settings: packetHeader built in init, sendOffset, sendSize and
         * the shared trailer.
         */
        private void updateRemote() {
            updateRemote(remote, packetHeader, sendOffset, sendSize, packetEnd);
        }

        /**
         * Holds the remotes lock for the whole send, so closeConnection and new slot connections
         * cannot change the maps mid-iteration. The four maps share keys, so each slot's header,
         * offset and size are looked up by the same slot id.
         */
        private void updateMultipleRemote() {
            synchronized (remotes) {
                for (String key : remotes.keySet()) {
                    updateRemote(remotes.get(key), packetHeaders.get(key), sendOffsets.get(key), sendSizes.get(key),
                            packetEnd);
                }
            }
        }

        /**
         * Sends the header, then size bytes of shm starting at offset, then the trailer. For a
         * direct buffer the whole buffer is copied through a duplicate, which leaves shm's own
         * position untouched; for a heap buffer the backing array is used as it is. Any failure
         * closes the socket, and later ticks skip it because it reports closed.
         */
        private void updateRemote(Socket remoteSocket, ByteBuffer header, int offset, int size, ByteBuffer end) {
            if (remoteSocket != null && remoteSocket.isConnected() && !remoteSocket.isClosed()) {
                try {
                    OutputStream os = remoteSocket.getOutputStream();
                    // array() returns all 8 bytes, since every header is allocated with exactly
                    // that size.
                    os.write(header.array());
                    byte[] ar;
                    if (shm.isDirect()) {
                        ar = new byte[shm.capacity()];
                        ByteBuffer shc = shm.duplicate();
                        shc.position(0);
                        shc.get(ar);
                    } else {
                        ar = shm.array();
                    }
                    // offset plus size must not exceed the buffer length. A slot at offset 4096
                    // with size 1024 sends bytes 4096 to 5119.
                    os.write(ar, offset, size);
                    os.write(end.array());
                    os.flush();
                } catch (Exception e) {
                    log.error("cannot write", e);
                    try {
                        remoteSocket.close();
                    } catch (Exception e1) {
                        log.error("cannot write", e1);
                    }
                    remoteSocket = null;
                }
            }
        }

        /**
         * Timecode digits, advanced once per measurement pass: frames 0..29, seconds and minutes
         * 0..59, hours 0..23.
         */
        int tcFrame = 0;
        int tcSec = 0;
        int tcMin = 0;
        int tcHrs = 0;
        /**
         * Cycles 0..31, one step per measurement pass, and is written into the packet-number
         * fields of caption data.
         */
        int packetNumber = 0;
        /**
         * Starts empty; after each pass the next chunk comes from ccReader.
         */
        byte[] ccData = RawCCReader.EMPTY_BYTE;
        /**
         * The readers are first called when the thread object is built, so the first pass uses
         * data read then. The WST branch skips a null wstData.
         */
        byte[] wstData = wstReader.read();
        /**
         * First DTVCC chunk, read when the thread object is built and replaced after every pass.
         */
        byte[] dtvccData = dtvccReader.read();
        /**
         * First service-descriptor chunk, replaced after every pass like the other data chunks.
         */
        byte[] serviceDescriptorData = serviceDescriptorGenerator.read();

        /**
         * Writes one value into every registered measurement, chosen by the parent descriptor's
         * data class and the property id. The default value is the sine value scaled to the
         * property max, or the raw random int when the max is not positive. WST, DTVCC and CAD
         * byte data are copied in directly. FIFO-based entities get packets through the slot's
         * FifoPacketServer instead of buffer writes. After the pass, the timecode, the packet
         * number and the data chunks advance.
         */
        private void writeMeasurements(float normalizedValue, int randomData) {
            // Locks the array that is current at entry. addMeasurements and rebuildDataLists
            // replace the field, so a later pass locks the new array.
            synchronized (measurements) {
                for (BlockProperty measurement : measurements) {
                    Property prop = measurement.getProperty();
                    String id = prop.getId();
                    boolean writeData = true;
                    int mx = prop.getMax();
                    int data = randomData;
                    // With max 1000 and a normalized value of 0.25 the data is 250; the cast
                    // truncates toward zero.
                    if (mx > 0) {
                        data = (int)(normalizedValue * mx);
                    }

                    BlockObject parent = measurement.getParent();
                    if (parent != null) {
                        Descriptor pd = parent.getDescriptor();
                        if (TimecodeData.class.equals(pd.getDataClass())) {
                            // The digit after "LTC" picks one of eight bytes, and each ORs one
                            // timecode digit into its date byte: units then tens for frames,
                            // seconds, minutes and hours. At 12 seconds, LTC2 gets ltcDateData[2]
                            // | 2 and LTC3 gets ltcDateData[3] | 1.
                            if (id.startsWith("LTC")) {
                                if (isStimulateLTC()) {
                                    switch (Integer.parseInt(id.substring(3, 4))) {
                                    case 0:
                                        data = ltcDateData[0] | (tcFrame % 10);
                                        break;
                                    case 1:
                                        data = ltcDateData[1] | (tcFrame / 10);
                                        break;
                                    case 2:
                                        data = ltcDateData[2] | (tcSec % 10);
                                        break;
                                    case 3:
                                        data = ltcDateData[3] | (tcSec / 10);
                                        break;
                                    case 4:
                                        data = ltcDateData[4] | (tcMin % 10);
                                        break;
                                    case 5:
                                        data = ltcDateData[5] | (tcMin / 10);
                                        break;
                                    case 6:
                                        data = ltcDateData[6] | (tcHrs % 10);
                                        break;
                                    case 7:
                                        data = ltcDateData[7] | (tcHrs / 10);
                                        break;
                                    default:
                                        break;
                                    }
                                } else {
                                    // With LTC stimulation off, the LTC fields are written as 0
                                    // rather than skipped.
                                    data = 0;
                                }
                            }
                        } else if (CCWSTPageDataImpl.class.equals(pd.getDataClass())) {
                            // Here and below, continue skips both the FIFO send and the buffer
                            // write for this measurement.
                            if (!isStimulateCC()) {
                                continue;
                            }
                            // For FIFO-based mappers the caption bytes go out as a CC_608 packet
                            // instead of into shm. The packet goes to the server of the slot that
                            // contains the measurement and is addressed by the signal of the
                            // card's entity block.
                            if (((Entity)parent.getModel()).isFifoBasedMapper()) {
                                writeData = false;
                                Integer hardId = getHardSlotId(measurement);
                                // Both lookups return -1 when no slot or card encloses the
                                // measurement, and the measurement is then skipped.
                                if (hardId == -1) {
                                    continue;
                                }
                                int inputNumber = getInputNumber(measurement);
                                if (inputNumber == -1) {
                                    continue;
                                }
                                FifoPacketServer server = fifoPacketServers.get(hardId);
                                FifoPacket fifoPacket = new FifoPacketImpl(hardId, inputNumber, FifoType.CC_608, ccData);
                                try {
                                    server.sendFifoPacket(fifoPacket);
                                } catch (IOException e) {
                                    log.warn("Unable to send fifo Packet using server: " + server, e);
                                }
                            } else {
                                // Only caption blocks whose qualified id contains "av" are
                                // written.
                                if (!pd.getFullyQualifiedId().contains("av")) {
                                    // not in A/V data - return
                                    continue;
                                }
                                // Each of the four prefixes takes one byte of the current ccData
                                // chunk, sign-extended to int and then masked by overwriteIt.
                                if (id.startsWith("p1f1b1")) {
                                    data = ccData[0];
                                } else if (id.startsWith("p1f1b2")) {
                                    data = ccData[1];
                                } else if (id.startsWith("p1f2b1")) {
                                    data = ccData[2];
                                } else if (id.startsWith("p1f2b2")) {
                                    data = ccData[3];
                                } else if (id.startsWith("packetNumber")) {
                                    data = packetNumber;
                                } else if (id.startsWith("nbValidPacket")) {
                                    // Always 1, because each pass carries one packet.
                                    data = 1;
                                } else {
                                    continue;
                                }
                            }
                        } else if (WSTDataImpl.class.equals(pd.getDataClass())) {
                            // A null WST chunk skips every WST measurement of this pass.
                            if (!isStimulateWST() || wstData == null) {
                                continue;
                            }
                            if (((Entity)parent.getModel()).isFifoBasedMapper()) {
                                writeData = false;
                                Integer hardId = getHardSlotId(measurement);
                                if (hardId == -1) {
                                    continue;
                                }
                                int inputNumber = getInputNumber(measurement);
                                if (inputNumber == -1) {
                                    continue;
                                }
                                FifoPacketServer server = fifoPacketServers.get(hardId);
                                FifoPacket fifoPacket = new FifoPacketImpl(hardId, inputNumber, FifoType.WST_PAGE_A,
                                        wstData);
                                try {
                                    server.sendFifoPacket(fifoPacket);
                                } catch (IOException e) {
                                    log.warn("Unable to send fifo Packet using server: " + server, e);
                                }
                            } else {
                                if (!pd.getFullyQualifiedId().contains("av")) {
                                    // not in A/V data - return
                                    continue;
                                }
                                // The WST chunk goes in as a length byte followed by the data,
                                // starting at the measurement's index. Clearing writeData keeps
                                // the generic masked write from overwriting it.
                                if (id.startsWith("wstData")) {
                                    writeWST(measurement.getDescriptor().getIndex(), wstData);
                                    writeData = false;
                                } else if (id.startsWith("packetNumber")) {
                                    data = packetNumber;
                                } else if (id.startsWith("nbValidPacket")) {
                                    data = 1;
                                } else {
                                    continue;
                                }
                            }
                        } else if (EDIDData.class.equals(pd.getDataClass())) {
                            // Fixed values for each timing field, written through the generic
                            // masked write like any other measurement.
                            if (id.startsWith("pixelClock")) {
                                data = 18495;
                            } else if (id.startsWith("hActive")) {
                                data = 1076912816;
                            } else if (id.startsWith("vActive")) {
                                data = -1338884032;
                            } else if (id.startsWith("hBlanking")) {
                                data = 811774002;
                            } else if (id.startsWith("vBlanking")) {
                                data = 843071680;
                            } else if (id.startsWith("hSyncOffset")) {
                                data = 1086329600;
                            } else if (id.startsWith("vSyncOffset")) {
                                data = 318806066;
                            } else if (id.startsWith("hSyncWidth")) {
                                data = -1072496488;
                            } else if (id.startsWith("vSyncWidth")) {
                                data = 318806066;
                            } else if (id.startsWith("syncPolarity")) {
                                data = 6;
                            } else if (id.startsWith("interlaced")) {
                                data = 0;
                            }
                        } else if (DTVCCDataImpl.class.equals(pd.getDataClass())) {
                            // DTVCC fields are written only for blocks whose qualified id contains
                            // "av", and only while DTVCC stimulation is on.
                            if (!isStimulateDTVCC()) {
                                continue;
                            }
                            if (!pd.getFullyQualifiedId().contains("av")) {
                                // not in A/V data - return
                                continue;
                            }
                            // DTVCC data gets a length byte in front of its bytes; the service
                            // descriptor is copied with no length byte.
                            if (id.startsWith("dtvccDataField")) {
                                writeDtvcc(measurement.getDescriptor().getIndex(), dtvccData);
                                writeData = false;
                            } else if (id.startsWith("serviceDescriptorDataField")) {
                                writeServiceDescriptor(measurement.getDescriptor().getIndex(), serviceDescriptorData);
                                writeData = false;
                            } else if (id.startsWith("packetNumberField")) {
                                data = packetNumber;
                            } else if (id.startsWith("nbValidPacketField")) {
                                data = 1;
                            } else {
                                continue;
                            }
                        } else if (ContentAdvisoryDescriptorDataImpl.class.equals(pd.getDataClass())) {
                            // CAD has two paths: FIFO packets for FIFO-based mappers, and separate
                            // buffer fields otherwise.
                            if (!isStimulateCAD()) {
                                continue;
                            }
                            if (((Entity)parent.getModel()).isFifoBasedMapper()) {
                                // Only the ratingRegionField measurement triggers a packet, so
                                // each card input gets one CAD packet per pass rather than one per
                                // field.
                                if (!id.startsWith("ratingRegionField")) {
                                    // we are not interested with this one
                                    continue;
                                }
                                writeData = false;
                                Integer hardId = getHardSlotId(measurement);
                                if (hardId == -1) {
                                    continue;
                                }
                                int inputNumber = getInputNumber(measurement);
                                if (inputNumber == -1) {
                                    continue;
                                }
                                byte[] descriptor;
                                // Even and odd frame counts alternate between two fixed
                                // descriptors.
                                if (tcFrame % 2 == 0) {
                                    descriptor = new byte[] { 0x01, 0x0a, 0x00, 0x03, 0x01, 0x01, 0x02, 0x01, 0x03,
                                            0x01, 0x04, 0x01 };
                                } else {
                                    descriptor = new byte[] { 0x02, 0x02, 0x00, 0x04 };
                                }

                                FifoPacketServer server = fifoPacketServers.get(hardId);
                                FifoPacket fifoPacket = new FifoPacketImpl(hardId, inputNumber, FifoType.CAD, descriptor);
                                try {
                                    server.sendFifoPacket(fifoPacket);
                                } catch (IOException e) {
                                    log.warn("Unable to send fifo Packet using server: " + server, e);
                                }
                            } else {
                                // Uses the same even/odd alternation in buffer form. The region,
                                // size and descriptor bytes go into separate fields, and
                                // descriptorSizeField matches the number of descriptor bytes
                                // written, 10 or 2.
                                if (tcFrame % 2 == 0) {
                                    if (id.startsWith("ratingRegionField")) {
                                        data = 1;
                                    } else if (id.startsWith("descriptorSizeField")) {
                                        data = 10; // specific only for when there is only 1 rate region in this packet
                                    } else if (id.startsWith("contentAdvisoryDescriptorDataField")) {
                                        byte[] descriptor = new byte[] { 0x00, 0x03, 0x01, 0x01, 0x02, 0x01, 0x03,
                                                0x01, 0x04, 0x01 };
                                        writeIt(measurement.getDescriptor().getIndex(), descriptor, 0, descriptor.length);
                                        writeData = false;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    if (id.startsWith("ratingRegionField")) {
                                        data = 2;
                                    } else if (id.startsWith("descriptorSizeField")) {
                                        data = 2; // specific only for when there is only 1 rate region in this packet
                                    } else if (id.startsWith("contentAdvisoryDescriptorDataField")) {
                                        byte[] descriptor = new byte[] { 0x00, 0x04 };
                                        writeIt(measurement.getDescriptor().getIndex(), descriptor, 0, descriptor.length);
                                        writeData = false;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                        } else if (VideoAspectRatioDataImpl.class.equals(pd.getDataClass())) {
                            // Aspect-ratio, IR-feedback and video-format blocks, and the two data
                            // classes further down that also only continue, are never written by
                            // this pass.
                            continue;
                        } else if (IRFeedbackDataImpl.class.equals(pd.getDataClass())) {
                            continue;
                        } else if (VideoFormatDataImpl.class.equals(pd.getDataClass())) {
                            continue;
                        } else if (AudioData.class.equals(pd.getDataClass())) {
                            // Format, dialnorm, program-config and selection fields of audio data
                            // are skipped, so values set elsewhere stay in place, such as
                            // dolbySelect written by processDolbySelectionEcho. Other audio fields
                            // get the generic value.
                            if (id.startsWith("leftFormat") || id.startsWith("rightFormat") || id.startsWith("dialnorm")
                                    || id.startsWith("programConfig") || id.startsWith("dolbySelect")) {
                                continue;
                            }
                        } else if (DolbyVancDataImpl.class.equals(pd.getDataClass())) {
                            continue;
                        } else if (DiscoveryDataImpl.class.equals(pd.getDataClass())) {
                            // Discovery fields get fixed values; any other field of that class is
                            // skipped.
                            if (id.startsWith("head0Enabled")) {
                                data = 1;
                            } else if (id.startsWith("head1Enabled")) {
                                data = 1;
                            } else if (id.startsWith("head2Enabled")) {
                                data = 1;
                            } else if (id.startsWith("head3Enabled")) {
                                data = 1;
                            } else if (id.startsWith("maxVideoCardCountForFrameType")) {
                                data = 4;
                            } else {
                                continue;
                            }
                        } else if (CardDiscoveryDataImpl.class.equals(pd.getDataClass())) {
                            // Both patterns are compiled on every pass. The qualified id decides
                            // whether the block is an input entry, with head and index numbers, or
                            // an output entry, with one number.
                            Matcher inputCardMatcher = Pattern.compile(".*discoveryHead(\\d+)Index(\\d+)").matcher(
                                    pd.getFullyQualifiedId());
                            Matcher outputCardMatcher = Pattern.compile(".*discoveryOutput(\\d+)").matcher(
                                    pd.getFullyQualifiedId());
                            if (id.startsWith("frameFan")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps2Fan")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps1Fan")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps1Status")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps2Status")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps1Voltage")) {
                                data = 1; // OK
                            } else if (id.startsWith("ps2Voltage")) {
                                data = 1; // OK
                            } else if (id.startsWith("densiteLedStatus")) {
                                data = 0; // OK
                            } else if (id.startsWith("densiteFrameType")) {
                                data = 2;
                            } else if (id.startsWith("buildNumber")) {
                                data = 1;
                            } else if (inputCardMatcher.matches()) {
                                int headId = Integer.parseInt(inputCardMatcher.group(1));
                                int index = Integer.parseInt(inputCardMatcher.group(2));

                                // For each index, read present property on cards to determine if the index should have
                                // data
                                List<Integer> cardPresent = new ArrayList<Integer>();
                                Set<Integer> inputSlots = inputCardPresence.keySet();
                                // firstSlotNumber is the lowest input slot, occupied or not, so
                                // indexes are relative to the first input slot.
                                int firstSlotNumber = Integer.MAX_VALUE;
                                for (Integer slot : inputSlots) {
                                    if (inputCardPresence.get(slot)) {
                                        cardPresent.add(slot);
                                    }
                                    firstSlotNumber = Math.min(firstSlotNumber, slot.intValue());
                                }
                                // Sort the card present number in order to have the good Sdi index
                                Collections.sort(cardPresent);
                                // Get the Sdi index of our card.
                                int configuredSdiIndex = -1;
                                // When index is beyond the present cards, configuredSdiIndex stays
                                // -1, so the slot number field gets 0.
                                if (index < cardPresent.size()) {
                                    configuredSdiIndex = cardPresent.get(cardPresent.size() - 1 - index)
                                            .intValue()
                                            - firstSlotNumber;
                                }

                                if (id.startsWith("dataValid")) {
                                    data = index < cardPresent.size() ? 1 : 0;
                                } else if (id.startsWith("configuredSdiIndex")) {
                                    data = configuredSdiIndex;
                                } else if (id.startsWith("densiteFrameIpAddress")) {
                                    // 10.6.2.x address, the last byte being the slot number
                                    data = 0xa060200 | (configuredSdiIndex + 1);
                                } else if (id.startsWith("densiteFrameSlotNumber")) {
                                    data = configuredSdiIndex + 1;
                                } else if (id.startsWith("headId")) {
                                    data = headId;
                                } else {
                                    continue;
                                }

                            } else if (outputCardMatcher.matches()) {
                                int index = Integer.parseInt(outputCardMatcher.group(1));
                                if (id.startsWith("dataValid")) {
                                    // Output indexes 0 and 1 are valid; the slot number written is
                                    // index + 1.
                                    data = index <= 1 ? 1 : 0; // only two HD/SD cards
                                } else if (id.startsWith("densiteFrameIpAddress")) {
                                    data = 0xa060101; // 10.6.1.1 address
                                } else if (id.startsWith("densiteFrameSlotNumber")) {
                                    data = index + 1;
                                } else {
                                    continue;
                                }
                            } else {
                                continue;
                            }
                        } else if (SystemReferenceDataImpl.class.equals(pd.getDataClass())) {
                            continue;
                        }
                    }
                    // overwriteIt merges the value into only the masked bits of the current buffer
                    // word, so neighbouring properties that share the word keep their bits.
                    if (writeData) {
                        overwriteIt(measurement.getDescriptor().getIndex(), prop.getParsedType(),
                                ((ProbingProperty)prop).getMaskObject(), data);
                    }
                }
            }

            // increment timecode every "frame"
            if (++tcFrame == 30) {
                tcFrame = 0;
                if (++tcSec == 60) {
                    tcSec = 0;
                    if (++tcMin == 60) {
                        tcMin = 0;
                        if (++tcHrs == 24) {
                            tcHrs = 0;
                        }
                    }
                }
            }

            // Keeps the packet number within 0..31.
            packetNumber++;
            packetNumber %= 32;

            // The next chunks are read after the pass, so the values written in a pass come from
            // the previous read.
            ccData = ccReader.read();
            wstData = wstReader.read();
            dtvccData = dtvccReader.read();
            serviceDescriptorData = serviceDescriptorGenerator.read();
        }

        /**
         * Walks up the parents to the object whose parent is a LocalCardBlock, which is the card's
         * entity block, and returns its Entity signal. Returns -1 when no card block encloses the
         * object. The cast assumes that entity block is a LocalInnerBlock.
         */
        private int getInputNumber(BlockObject blockObject) {
            while (blockObject != null) {
                BlockObject parent = blockObject.getParent();
                if (parent instanceof LocalCardBlock) {
                    LocalInnerBlock innerBlock = (LocalInnerBlock)blockObject;
                    return ((Entity)innerBlock.getModel()).getSignal();
                }
                blockObject = parent;
            }
            return -1;
        }

        /**
         * Walks up to the first enclosing LocalSlotBlock and returns its slot's hardware id, or -1
         * when no slot block encloses the object.
         */
        private Integer getHardSlotId(BlockObject blockObject) {
            while (blockObject != null) {
                if (blockObject instanceof LocalSlotBlock) {
                    return ((LocalSlotBlock)blockObject).getSlot().getHardId();
                }
                blockObject = blockObject.getParent();
            }
            return -1;
        }

        /**
         * Write statuses. Writes a random value into every valid probing status.
         *
         * @param data
         *            the random int
         * @param theGroupIdx
         *            the the group index to write
         */
        private void writeStatuses(int data, int theGroupIdx) {
            // Returns early while no groups exist. That happens only before the first
            // rebuildDataLists, since buildStatusGroups always creates at least one group.
            if (statusGroups == null) {
                return;
            }
            if (statusGroups.length < 1) {
                return;
            }

            if (statusData == 0) {
                statusData = -1;
            } else {
                if (statusData == (-1)) {
                    statusData = 0;
                }
            }

            synchronized (validStatuses) {
                for (int i = 0; i < validStatuses.size(); i++) {
                    BlockProperty prop = validStatuses.get(i);
                    StatusProperty status = (StatusProperty)prop.getProperty();
                    // The value is data % interval + min. With min 0, max 3 and data 7 it is 7 % 3
                    // + 0 = 1. When max equals min, the raw random int is used.
                    int interval = status.getMax() - status.getMin();
                    int dataNorm = data;
                    if (interval > 0) {
                        dataNorm = data % interval + status.getMin();
                    }
                    // Only probing statuses are written, and overwriteIt changes only their masked
                    // bits.
                    if (status.isProbing()) {
                        overwriteIt(prop.getDescriptor().getIndex(), status.getParsedType(), status.getMaskObject(),
                                dataNorm);
                    }
                }
            }
        }

        /**
         * Write detected statuses to normal.
         */
        private void writeDetectedStatusesToNormal() {
            // Skips entries nulled by removeForceDetectedEntry and URIs in overridenDetected, so
            // manual overrides stand.
            for (DetectedStatusEntry detected : forceDetectedStatusEntries) {
                if (detected != null && !overridenDetected.contains(detected.uri)) {
                    overwriteIt(detected.index, detected.type, detected.mask, detected.stateKey);
                } else if (log.isDebugEnabled()) {
                    log.debug("Overriden detected status; skipping");
                }
            }
        }

        /**
         * Only SetXPoint and a range of SetDeviceRegister commands change the buffer.
         * SendIRCommand and every other pcode are accepted and ignored.
         */
        private void processPCode(PCode pcode) {
            if (pcode instanceof SetXPoint) {
                processSetXPoint((SetXPoint)pcode);
            } else if (pcode instanceof SetDeviceRegister) {
                SetDeviceRegister sdr = (SetDeviceRegister)pcode;
                // Registers 0xA0..0xAF on device 238 select entity blocks av1..av16; register 0xA0
                // maps to av1 and 0xA3 to av4.
                if (sdr.getDeviceId() == 238 && sdr.getRegistryId() >= 0xA0 && sdr.getRegistryId() < 0xB0) {
                    processDolbySelectionEcho(sdr);
                }
            } else if (pcode instanceof SendIRCommand) {
            }
        }

        /**
         * Echoes a crosspoint into the router card's xpoint block, where output N goes to block
         * xpoint(N+1). Output 0 taking input 5 from slot 12 writes inputDeviceId 12 and inputId 5
         * into xpoint1. An unknown slot is logged and an empty slot is ignored.
         */
        private void processSetXPoint(SetXPoint xpoint) {
            int routerCardSlotID = xpoint.getDestinationSlotId();
            int outputNo = xpoint.getOutput_ID();
            int inputCardSlot = xpoint.getInput_device_ID();
            int inputNo = xpoint.getInput_ID();
            SlotBlock slot = getSlot(routerCardSlotID);
            if (slot == null) {
                log.warn("Could not find slot with ID " + routerCardSlotID);
                return;
            }
            CardBlock card = slot.getCardBlock();
            if (card == null) {
                // no card plugged
                return;
            }

            InnerBlock xpointData = card.getEntityBlock("xpoint" + (outputNo + 1 /* controller offset */));

            writeProperty(xpointData.getProperty("inputDeviceId"), inputCardSlot);
            writeProperty(xpointData.getProperty("inputId"), inputNo);
        }

        /**
         * Writes the command value into the dolbySelect property of sub-block ea1 of the card's av
         * block, chosen by the register number. An unknown slot is logged and an empty slot is
         * ignored.
         */
        private void processDolbySelectionEcho(SetDeviceRegister pcode) {
            int inputCardSlotID = pcode.getDestinationSlotId();
            SlotBlock slot = getSlot(inputCardSlotID);
            if (slot == null) {
                log.warn("Could not find slot with ID " + inputCardSlotID);
                return;
            }
            CardBlock card = slot.getCardBlock();
            if (card == null) {
                // no card plugged
                return;
            }

            InnerBlock videoData = card.getEntityBlock("av" + (pcode.getRegistryId() - 0xA0 + 1/* controller offset */));
            InnerBlock audio = videoData.getSubBlock("ea1");

            writeProperty(audio.getProperty("dolbySelect"), pcode.getValue());
        }

        /**
         * Searches every frame and slot linearly by hardware id and returns null when nothing
         * matches; callers log that case.
         */
        private SlotBlock getSlot(int hardSlotID) {
            FrameTable[] frames = config.getClusterTable().getFrameTables();
            for (FrameTable frame : frames) {
                SlotBlock[] slots = frame.getSlotArray();
                for (SlotBlock slot : slots) {
                    if (slot.getSlot().getHardId().intValue() == hardSlotID) {
                        return slot;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Set allDetectedToNormal
     *
     * @param aValue
     *            set true if allDetectedToNormal
     */
    public void setAllDetectedToNormal(boolean aValue) {
        // Read only by rebuildDataLists, so it applies from the next card insertion or removal.
        allDetectedToNormal = aValue;
    }

    /**
     * Starts the stimulation of measurements.
     */
    public final void startMeasurements() {
        // The thread reads the flag on each tick, so measurement writes start from the next tick.
        stimulateMeasurements = true;
        log.info("Measurements stimulation started.");
    }

    /**
     * Stops the stimulation of measurements.
     */
    public final void stopMeasurements() {
        // The last written measurement values stay in the buffer.
        stimulateMeasurements = false;
        log.info("Measurements stimulation stopped.");
    }

    /**
     * Checks if is measurments stimulation started.
     *
     * @return true if measurements stimulation started
     */
    public final boolean isMeasurementsStarted() {
        return stimulateMeasurements;
    }

    /**
     * Checks if is the detected statuses stimulation started.
     *
     * @return true if statuses stimulation started
     */
    public boolean isDetectedStarted() {
        return stimulateDetected;
    }

    /**
     * Starts the dectedted statuses stimulation.
     */
    public void startDetected() {
        // rebuildDataLists computes the forced entries whether or not this flag is set; the flag
        // only gates the per-tick rewrite.
        stimulateDetected = true;
        log.info("Dectedted Statuses to normal started");
    }

    /**
     * Stops the detected statuses stimulation.
     */
    public void stopDetected() {
        // Values already forced to normal stay in the buffer until something else writes them.
        stimulateDetected = false;
        log.info("Dectedted Statuses to normal stoped");
    }

    /**
     * Starts the stimulation of statuses.
     */
    public final void startStatuses() {
        // Random status writes start from the next tick and cover every probing valid status.
        stimulateStatuses = true;
        log.info("Statuses stimulation started.");
    }

    /**
     * Stops the stimulation of statuses.
     */
    public final void stopStatuses() {
        // The last random status values stay in the buffer.
        stimulateStatuses = false;
        log.info("Statuses stimulation stopped.");
    }

    /**
     * Checks if is statuses stimulation started.
     *
     * @return true if stimulation of statuses is enabled
     */
    public final boolean isStatusesStarted() {
        return stimulateStatuses;
    }

    /**
     * Enable the DTVCC (VANC) stimulation.
     */
    public final void startDTVCC() {
        // Checked per measurement in writeMeasurements, so it has no effect while measurement
        // stimulation is stopped; the same holds for CC, WST, LTC and CAD.
        stimulateDTVCC = true;
    }

    /**
     * Disable the DTVCC (VANC) stimulation.
     */
    public final void stopDTVCC() {
        stimulateDTVCC = false;
    }

    /**
     * Checks if the DTVCC stimulation is enabled.
     *
     * @return true, if the DTVCC stimulation is enabled.
     */
    public final boolean isStimulateDTVCC() {
        return stimulateDTVCC;
    }

    /**
     * Enable the CC (VANC line 21) stimulation.
     */
    public final void startCC() {
        // Covers both the in-buffer caption fields and the CC_608 FIFO packets.
        stimulateCC = true;
    }

    /**
     * Disable the CC (VANC line 21) stimulation.
     */
    public final void stopCC() {
        stimulateCC = false;
    }

    /**
     * Checks if the CC stimulation is enabled.
     *
     * @return true, if the CC stimulation is enabled.
     */
    public final boolean isStimulateCC() {
        return stimulateCC;
    }

    /**
     * Enable the WST stimulation.
     */
    public final void startWST() {
        // Covers both the in-buffer WST fields and the WST FIFO packets.
        stimulateWST = true;
    }

    /**
     * Disable the WST stimulation.
     */
    public final void stopWST() {
        stimulateWST = false;
    }

    /**
     * Checks if the WST stimulation is enabled.
     *
     * @return true, if the WST stimulation is enabled.
     */
    public final boolean isStimulateWST() {
        return stimulateWST;
    }

    /**
     * True if stimulating LTC.
     *
     * @return true, if is stimulate ltc
     */
    public final boolean isStimulateLTC() {
        return stimulateLTC;
    }

    /**
     * Start ltc stimulation.
     */
    public final void startLTC() {
        // On by default. When off, LTC fields are written as 0 rather than left alone.
        stimulateLTC = true;
    }

    /**
     * Stop ltc stimulation.
     */
    public final void stopLTC() {
        // From the next pass the eight LTC bytes are written as 0.
        stimulateLTC = false;
    }

    /**
     * Start CAD stimulation.
     */
    public final void startCAD() {
        // On by default; covers both the FIFO packets and the in-buffer CAD fields.
        stimulateCAD = true;
    }

    /**
     * Stop CAD stimulation.
     */
    public final void stopCAD() {
        stimulateCAD = false;
    }

    /**
     * Checks if the CAD stimulation is enabled.
     *
     * @return true, if the CAD stimulation is enabled.
     */
    public final boolean isStimulateCAD() {
        return stimulateCAD;
    }

    /**
     * Quit.
     */
    public final void quit() {
        // Only the client is told to quit; the stimulator thread keeps running until stop().
        kxsInterface.quit();
    }

    /**
     * Fake write.
     *
     * @param index
     *            the index
     * @param value
     *            the value
     */
    public final void fakeWrite(int index, ByteBuffer value) {
        // Queues bytes that commitWriteQueue writes at index on the next tick. The whole backing
        // array is used regardless of the buffer's position or limit, so value has to be a heap
        // buffer sized exactly to the data; array() throws for a direct buffer.
        FakeWriteCommand command = new FakeWriteCommand();
        command.index = index;
        command.array = value.array();
        writeQ.add(command);
    }

    /**
     * Raw dump.
     *
     * @param start
     *            the start
     * @param end
     *            the end
     * @return the string buffer
     */
    public final StringBuffer rawDump(int start, int end) {
        // Dumps bytes start through end-1 as zero-padded lowercase hex, 16 per line; the bytes
        // 0x0A and 0xFF print as "0x0a 0xff". It leaves shm's position at end.
        StringBuffer sbuf = new StringBuffer("RAW byte dump starting at index " + start + "\n");

        shm.position(start);

        int cnt = 1;
        for (int ind = start; ind < end; ind++) {
            String str = Integer.toHexString(shm.get() & 0xFF);
            if (str.length() == 1) {
                sbuf.append("0x0").append(str).append(" ");
            } else {
                sbuf.append("0x").append(str).append(" ");
            }
            // cnt counts 1..16, so a newline follows every sixteenth byte.
            if (cnt++ == 16) {
                sbuf.append("\n");
                cnt = 1;
            }
        }
        @SuppressWarnings("unused")
        String str = null;

        sbuf.append("\n");
        return sbuf;
    }

    /**
     * Raw dump.
     *
     * @param start
     *            the start
     * @return the string buffer
     */
    public final StringBuffer rawDump(int start) {
        // Always reads 16 bytes from start onto one line, and throws BufferUnderflowException when
        // fewer than 16 remain before the limit.
        StringBuffer sbuf = new StringBuffer("RAW 16 byte dump starting at index " + start + "\n");

        @SuppressWarnings("unused")
        String str = null;
        shm.position(start);
        for (int i = 0; i < 16; i++) {
            str = Integer.toHexString(shm.get() & 0xFF);
            if (str.length() == 1) {
                sbuf.append("0x0").append(str).append(" ");
            } else {
                sbuf.append("0x").append(str).append(" ");
            }
        }
        sbuf.append("\n");
        return sbuf;
    }

    /**
     * Dump the current descriptors on the console.
     */
    public final void dumpDescriptors() {
        // Logs every registry descriptor sorted by buffer index, with the index in decimal; the
        // file variant writes it in hex.
        Registry registry = config.getClusterTable().getRegistry();
        log.info("");
        log.info("----- ALL DESCRIPTORS -----");
        log.info("");
        Descriptor[] sorted = DescriptorComparator.sortByIndex(registry.getDescriptors());
        for (Descriptor element : sorted) {
            log.info("index=" + element.getIndex() + " URI=" + element.getUri());
        }
    }

    /**
     * Dump the current measurements on the console.
     */
    public final void dumpMeasurements() {
        log.info("");
        log.info("----- MEASUREMENTS -----");
        log.info("");
        // Locks the array that is current at entry; dumpIt logs one tab-separated line per
        // property.
        synchronized (measurements) {
            for (BlockProperty measurement : measurements) {
                dumpIt(measurement);
            }
        }
    }

    /**
     * Dump the current calibrations on the console.
     */
    public final void dumpCalibrations() {
        log.info("");
        log.info("----- CALIBRATIONS -----");
        log.info("");
        synchronized (calibrations) {
            for (BlockProperty calibration : calibrations) {
                dumpIt(calibration);
            }
        }
    }

    /**
     * Dump the current controls on the console.
     */
    public final void dumpControls() {
        log.info("");
        log.info("----- CONTROLS -----");
        log.info("");
        // The controls array is iterated without a lock, unlike measurements and calibrations.
        for (BlockProperty control : controls) {
            dumpIt(control);
        }
    }

    /**
     * Get The URI list of statuses
     *
     * @return URINode[]
     */
    public URINode[] getStatusUriArray() {
        // Reflects the statuses array of the last rebuildDataLists, in buffer-index order.
        List<URINode> uriList = new ArrayList<URINode>();
        for (BlockProperty statuse : statuses) {
            uriList.add(statuse.getDescriptor().getUri());
        }
        return uriList.toArray(new URINode[uriList.size()]);
    }

    /**
     * Dump the XML layout in the file provided.
     */
    public void dumpXmlLayout(String aFile) {
        // Unlike most dump methods, a blank name writes nothing instead of logging.
        if (StringUtils.isBlank(aFile)) {
            // We need an output file
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping XML physical layout in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            // Writes the configuration's layout bean as XML, the same text getPhysicalLayout
            // returns. An existing file is overwritten.
            EquipmentLayoutBean bean = this.config.getEquipmentLayoutBean();
            out.println(EquipmentLayoutBeanXmlConverter.getInstance().toXmlString(bean));
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump XML layout for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump XML layout for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the statuses registry
     * param fileName - the status dump file name
     * If the file name is blank - dump to the log
     */
    public final void dumpStatuses(String aFile) {
        // A blank name falls back to logging. Otherwise each status's toString goes to the file,
        // which is overwritten.
        if (StringUtils.isBlank(aFile)) {
            dumpStatuses();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping status registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            for (BlockProperty statuse : statuses) {
                out.println(statuse);
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump statuses for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump statuses for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the controls registry
     * param fileName - the controls dump file name
     * If the file name is blank - dump to the log
     */
    public void dumpControls(String aFile) {
        // A blank name logs the controls; otherwise their toString lines go to the file, which is
        // overwritten.
        if (StringUtils.isBlank(aFile)) {
            dumpControls();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping controls registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            for (BlockProperty control : controls) {
                out.println(control);
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump controls for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump controls for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the calibrations registry
     * param fileName - the calibrations dump file name
     * If the file name is blank - dump to the log
     */
    public void dumpCalibrations(String aFile) {
        // A blank name logs the calibrations; otherwise their toString lines go to the file while
        // the array is locked.
        if (StringUtils.isBlank(aFile)) {
            dumpCalibrations();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping measurements registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            synchronized (calibrations) {
                for (BlockProperty calibration : calibrations) {
                    out.println(calibration);
                }
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump calibrations for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump calibrations for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Scans every block object in the registry and keeps the block properties whose model is a
     * ProbingProperty. The result is sorted with BlockPropertyComparator and built fresh on every
     * call.
     */
    public List<BlockProperty> getProbing() {
        Registry registry = config.getClusterTable().getRegistry();
        BlockObject[] blocks = registry.retrieveBlockObjects();
        List<BlockProperty> bps = new ArrayList<BlockProperty>();
        for (BlockObject block : blocks) {
            if (!block.isBlockProperty()) {
                continue;
            }
            if (block.getModel() instanceof ProbingProperty) {
                bps.add((BlockProperty)block);
            }
        }
        Collections.sort(bps, new BlockPropertyComparator());
        return bps;
    }

    /**
     * Writes one line per probing property that has a type: hex offset, first and last mask bit,
     * type, id and URI. Properties without a type are skipped, and a blank name writes nothing.
     */
    public void dumpProbing(String aFile) {
        if (StringUtils.isBlank(aFile)) {
            // Must have an output file
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping Probing in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            List<BlockProperty> bps = this.getProbing();
            for (Iterator iterator = bps.iterator(); iterator.hasNext();) {
                Object element = iterator.next();
                BlockProperty property = (BlockProperty)element;
                ProbingProperty probing = (ProbingProperty)property.getModel();
                if (probing.getType() == null) {
                    continue;
                }
                out.println("offset=0x" + Integer.toHexString(property.getDescriptor().getIndex()) + "\tfirstBit="
                        + probing.getMaskObject().getFirstBitIndex() + "\tlastBit="
                        + probing.getMaskObject().getLastBitIndex() + "\ttype=" + probing.getType() + "\tid="
                        + probing.getId() + "\tURI=" + property.getDescriptor().getUri());
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump Probing for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump Probing for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the measurements registry
     * param aFile - the measurement dump file name
     * If the file name is blank - dump to the log
     */
    public void dumpMeasurements(String aFile) {
        // A blank name logs the measurements; otherwise their toString lines go to the file while
        // the array is locked.
        if (StringUtils.isBlank(aFile)) {
            dumpMeasurements();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping measurements registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            synchronized (measurements) {
                for (BlockProperty measurement : measurements) {
                    out.println(measurement);
                }
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump measurements for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump measurements for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the properties registry
     * param fileName - the properties dump file name
     * If the file name is blank - dump to the log
     */
    public void dumpProperties(String aFile) {
        // A blank name logs the simple properties; otherwise their toString lines go to the file.
        if (StringUtils.isBlank(aFile)) {
            dumpProperties();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping properties registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            for (BlockProperty propertie : properties) {
                out.println(propertie);
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump properties for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump properties for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the options registry
     * param fileName - the options dump file name
     * If the file name is blank - dump to the log
     */
    public void dumpOptions(String aFile) {
        // A blank name logs the options; otherwise their toString lines go to the file.
        if (StringUtils.isBlank(aFile)) {
            dumpOptions();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping options registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            for (BlockProperty option : options) {
                out.println(option);
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump options for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump options for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the statuses on the console.
     */
    public final void dumpStatuses() {
        // Logs one dumpIt line per status in buffer-index order.
        log.info("");
        log.info("----- STATUSES -----");
        log.info("");
        for (BlockProperty statuse : statuses) {
            dumpIt(statuse);
        }
    }

    /**
     * Dump the properties on the console.
     */
    public final void dumpProperties() {
        // Logs one dumpIt line per simple property.
        log.info("");
        log.info("----- PROPERTIES -----");
        log.info("");
        for (BlockProperty propertie : properties) {
            dumpIt(propertie);
        }
    }

    /**
     * Dump the options on the console.
     */
    public final void dumpOptions() {
        // Logs one dumpIt line per option.
        log.info("");
        log.info("----- OPTIONS -----");
        log.info("");
        for (BlockProperty option : options) {
            dumpIt(option);
        }
    }

    /**
     * Dump the currently connected (simulated) cards on the console.
     */
    public final void dumpCardList() {
        // Logs the card models known to the configuration, then each frame's slots with the
        // plugged card id and versions, or EMPTY. It runs after every card insertion and removal.
        log.info("");
        log.info("----- " + config.getEquipment().getId() + " CARD CATALOG -----");
        Set<DeviceModel> cardModels = config.listCardModels();
        for (DeviceModel cardModel : cardModels) {
            log.info("Card id '" + cardModel.getId() + "' version " + cardModel.getVersion());
        }
        log.info("");
        log.info("----- SLOT LIST -----");
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            log.info("Frame '" + frame.getFrame().getId() + "' :");
            SlotBlock[] slots = frame.getSlotArray();
            for (SlotBlock slot : slots) {
                CardBlock card = slot.getCardBlock();
                if (card == null) {
                    log.info("Slot:" + slot.getSlot().getId() + " is EMPTY");
                } else {
                    log.info("Slot " + slot.getSlot().getId() + "; id=" + card.getCard().getId() + "  major="
                            + card.getCard().getMajorVersion() + " minor=" + card.getCard().getMinorVersion());
                }
            }
        }
    }

    /**
     * Dump the descriptors to a file
     * param fileName - the descriptor dump file name
     * If blank -- dump to the log
     */
    public final void dumpDescriptors(String aFile) {
        // A blank name falls back to the logging variant. A file gets every registry descriptor,
        // sorted by index, with the index in hex.
        if (StringUtils.isBlank(aFile)) {
            dumpDescriptors();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping descriptors in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            Registry registry = config.getClusterTable().getRegistry();
            Descriptor[] sorted = DescriptorComparator.sortByIndex(registry.getDescriptors());
            for (Descriptor element : sorted) {
                out.println("index=0x" + Integer.toHexString(element.getIndex()) + " URI=" + element.getUri());
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump descriptors for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump descriptors for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Dump the URIs to a file
     * param fileName - the properties dump file name
     * If the file name is blank -- dump the properties to the log
     */
    public void dumpURIs(String aFile) {
        // A blank name logs the properties registry instead of URIs. A file receives every
        // descriptor URI of the configuration, one per line.
        if (StringUtils.isBlank(aFile)) {
            dumpProperties();
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping URIs registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            Descriptor[] descriptors = config.getDescriptors();
            for (Descriptor descriptor : descriptors) {
                out.println(descriptor.getUri().toString());
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump URIs for file name: " + aFile + "; cause=" + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump URIs for file name: " + aFile + "; cause=" + e.getMessage());
        }
    }

    /**
     * Get the qualified ID bundle
     * param fileName - the qualified id bundle dump file name
     * If the file name is blank -- nothing is dumped
     */
    public void dumpQualifiedIdBundle(String aFile) {
        // Writes two "key = value" lines per descriptor, <qualified id>.name and <qualified
        // id>.description, with the friendly name standing in for a null description. A descriptor
        // with qualified id x, name Gain and no description gives "x.name = Gain" and
        // "x.description = Gain".
        if (StringUtils.isBlank(aFile)) {
            return;
        }
        try {
            PrintStream out = null;
            FileOutputStream outputStream = null;
            if (aFile != null) {
                File outFile = new File(aFile);
                outputStream = new FileOutputStream(outFile);
                out = new PrintStream(outputStream);
                System.out.println("Dumping URIs registry in file " + outFile.getCanonicalFile());
            } else {
                out = System.out;
            }
            Descriptor[] descriptors = config.getDescriptors();
            for (Descriptor descriptor : descriptors) {
                String n = descriptor.getFriendlyName();
                String name = descriptor.getFullyQualifiedId() + ".name" + " = " + n;
                String d = descriptor.getDescription();
                String desc;
                if (d != null) {
                    desc = descriptor.getFullyQualifiedId() + ".description" + " = " + d;
                } else {
                    desc = descriptor.getFullyQualifiedId() + ".description" + " = " + n;
                }
                out.println(name);
                out.println(desc);
            }
            out.close();
        } catch (FileNotFoundException e) {
            System.err.println("Unable to dump qualified id bundle for file name: " + aFile + "; cause="
                    + e.getMessage());
        } catch (IOException e) {
            System.err.println("Unable to dump qualified id bundle for file name: " + aFile + "; cause="
                    + e.getMessage());
        }
    }

    /**
     * Get the current ByteBuffer handle.
     *
     * @return ByteBuffer
     */
    public ByteBuffer getBuffer() {
        // Returns the shared buffer itself, so callers share its position and limit with this
        // class.
        return shm;
    }

    /**
     * Returns null for an empty name and throws IllegalStateException on an IOException while
     * reading. Lines are joined with "\n".
     */
    private String loadLayout(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        // ConfigurationUtils.locate resolves the name to a URL, so the layout can come from a file
        // path or the classpath.
        URL url = ConfigurationUtils.locate(fileName);
        InputStream in = null;
        try {
            in = url.openStream();
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(isr);
            String inputLine;

            while ((inputLine = reader.readLine()) != null) {
                result.append(inputLine + "\n");
            }
            reader.close();
        } catch (IOException e) {

            throw new IllegalStateException("Unable to load layout file " + fileName, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }
        return result.toString();
    }

    /**
     * Initialize class variables and link to KXS.
     *
     * @param fname
     *            Name of config file (will be loaded from classpath)
     *
     * @throws XmlParserException the xml parser exception
     */
    private void init(String fname) throws XmlParserException {
        // Builds everything the thread needs, in this order: the buffer, zeroing and magic number,
        // the configuration, per-slot presence and FIFO servers, the buffer-size check, the send
        // size and packet framing, the header-size check, and finally the card catalog. Any
        // failure after the buffer step throws and aborts construction.
        Equipment frameEquip = null;
        // With this boolean system property set, the buffer is a heap ByteBuffer of
        // MAX_SHARED_MEMORY_SIZE bytes, and the client's init is not called.
        if (Boolean.getBoolean("com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY")) {
            shm = ByteBuffer.allocate(MAX_SHARED_MEMORY_SIZE);
        } else {
            shm = kxsInterface.init(StimulatorImpl.this, NativeInfo.getSharedMemoryBufferSize());
            if (shm == null) {
                log.error("Constructor: ByteBuffer NULL");
                // A null buffer ends the whole JVM with status -1.
                System.exit(-1);
            }
        }
        log.warn("ByteBuffer size = " + shm.capacity() + " Byte order = " + shm.order());

        int limit = shm.capacity();
        // Zeroes the buffer one int at a time, which assumes the capacity is a multiple of 4. With
        // the 500000 default the last step is at 499996.
        for (int i = 0; i < limit; i += 4) {
            shm.putInt(i, 0);
        }
        // The magic number at offset 0 marks the image as made by the stimulator.
        // loadShareMemorySnapshot accepts this value or the other magic number.
        shm.putInt(0, STIM_MAGIC_NUMBER);

        if (StringUtils.isNotBlank(fname)) {
            String xmlLayout = loadLayout(fname);
            EquipmentLayoutBean bean = (EquipmentLayoutBean)EquipmentLayoutBeanXmlConverter.getInstance().parse(
                    xmlLayout);
            config = new EquipmentPhysicalConfiguration(bean);
        } else {
            // Without a layout file, the configuration comes from catalog equipment id "2" at the
            // fixed local URI.
            config = new EquipmentPhysicalConfiguration(CATALOG_DEFAULT_EQUIPMENT_ID, "miranda.monako.daq://local");
        }
        // Every INPUT slot starts as absent in the presence map. FIFO servers are created once
        // here for slots with a FIFO port and are kept for the object's lifetime.
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            SlotBlock[] slots = frame.getSlotArray();
            for (SlotBlock slotBlock : slots) {
                Slot slot = slotBlock.getSlot();
                updateSlotPresenceMap(slot, false);
                createFifoPacketServer(slot);
            }
        }
        frameEquip = config.getEquipment();
        /** Retrieve size of the shared memory buffer from model. */
        Cluster cluster = frameEquip.getCluster();
        // Rejects a model that needs more than the buffer holds, such as a 600000-byte cluster
        // against the 500000-byte default heap buffer.
        if (cluster.getBufferSize() > shm.capacity()) {
            throw new IllegalStateException(
                    "The model expected buffer size is bigger than the max value of the stimulator ("
                            + cluster.getBufferSize() + " > " + shm.capacity() + ")");
        }

        // sendSize has to be set before initPacketHeaderEnd, which copies it into the header.
        setSendSize(cluster.getBufferSize());

        initPacketHeaderEnd();
        try {
            cluster.checkMemoryHeaderSize();
        } catch (MetaModelException e) {
            throw new IllegalStateException("The share memory header size is invalid: " + cluster.getSize()
                    + ". The last slot index is beyond it.");
        }
        // Runs last and passes each catalog card model to config.findCard; a catalog parse failure
        // aborts construction as XmlParserException.
        loadCardsCatalog(config);
    }

    /**
     * Creates one server per hardware slot id, and only for slots whose FIFO port is not -1.
     * writeMeasurements looks servers up by the same id.
     */
    private void createFifoPacketServer(Slot slot) {
        if (slot == null) {
            return;
        }
        if (slot.getFifoPort() == -1) {
            return;
        }
        fifoPacketServers.put(slot.getHardId(), new FifoPacketServer(slot.getFifoPort()));
    }

    /**
     * Tracks only slots whose name starts with INPUT; the card-discovery branch of
     * writeMeasurements uses the map to number the present input cards.
     */
    private void updateSlotPresenceMap(Slot slot, boolean present) {
        if (slot.getName().startsWith("INPUT")) {
            inputCardPresence.put(slot.getHardId(), present);
        }
    }

    /**
     * The single-remote header carries sendSize in its first int and zero in its second, and the
     * trailer is eight zero bytes. Both are built once in init, so a later setSendSize does not
     * change the header.
     */
    private void initPacketHeaderEnd() {
        packetHeader = ByteBuffer.allocate(8);
        packetHeader.putInt(0, sendSize);
        packetHeader.putInt(4, 0);

        packetEnd = ByteBuffer.allocate(8);
        packetEnd.putInt(0, 0);
        packetEnd.putInt(4, 0);
    }

    /**
     * Walks every hardware group tagged cardware and passes each entry's device model to
     * config.findCard. A ParserException is rethrown as XmlParserException.
     */
    private void loadCardsCatalog(EquipmentPhysicalConfiguration config) throws XmlParserException {
        try {
            final Catalog catalog = SystemAbstractModelManager.getInstance().getCatalogParser().parse();
            final List<Hardware> hardwares = catalog.getHardwares();
            for (int x = 0; x < hardwares.size(); x++) {
                final Hardware hardware = hardwares.get(x);
                if (hardware.getTag().equals("cardware")) {
                    final List<Entry> entries = hardware.getEntries();
                    for (int y = 0; y < entries.size(); y++) {
                        final Entry entry = entries.get(y);
                        config.findCard(entry.getDeviceModel());
                    }
                }
            }
        } catch (ParserException e) {
            throw new XmlParserException(e);
        }
    }

    /**
     * The method recovers array size from parsed type, i.e. byte[64] gives 64. So we do String
     * manipulation: Extract the substring between '[' and ']' and parse the value
     *
     * @param type
     *            parsed type
     *
     * @return the array size
     */
    private static int getArraySize(String type) {
        // "byte[64]" gives 64. Empty brackets or a non-number between them log a warning and give
        // 0, so nothing is written. A literal without brackets throws
        // StringIndexOutOfBoundsException.
        int result = 0;
        String tmp = type.substring(type.indexOf("[") + 1, type.indexOf("]"));
        try {
            result = Integer.parseInt(tmp);
        } catch (NumberFormatException ex) {
            log.warn(ex);
        }
        return result;
    }

    /**
     * Direct memory access to ByteBuffer
     * In this method we keep the read value of the bits which we do not own and keep as well our owned bits
     * to write them into the shared memory.
     *
     * @param index
     *            shared memory index
     * @param type
     *            property type
     * @param mask
     *            bitwise mask
     * @param value
     *            the value to write into the buffer
     */
    private void overwriteIt(int index, Type type, Mask mask, long value) {
        // readIt returns 0 for array types, so array properties are merged against 0 before
        // writeIt fills every element.
        long current = readIt(index, type);
        long data = mask.overwrite(current, value);
        writeIt(index, type, data);
    }

    /**
     * Direct memory access to ByteBuffer
     *
     * @param index
     *            shared memory index
     * @param type
     *            the type
     * @param data
     *            the value to write into the buffer
     */
    private static void writeIt(int index, Type type, long data) {
        try {
            if (!type.isArray()) {
                // Type codes 10, 20, 30 and 40 select 1-, 2-, 4- and 8-byte writes in the buffer's
                // byte order, truncating the value to that width. Any other code writes nothing.
                switch (type.getValue()) {
                case 10:
                    synchronized (shm) {
                        shm.put(index, (byte)data);
                    }
                    break;
                case 20:
                    synchronized (shm) {
                        shm.putShort(index, (short)data);
                    }
                    break;
                case 30:
                    synchronized (shm) {
                        shm.putInt(index, (int)data);
                    }
                    break;
                case 40:
                    synchronized (shm) {
                        shm.putLong(index, data);
                    }
                    break;
                }
            } else {
                // Array types fill every element with the same low bits of data; short[4] at index
                // 100 writes bytes 100 to 107. Other array literals write nothing.
                String literal = type.getLiteral();
                if (literal.startsWith("byte[")) {
                    // byte array
                    int size = getArraySize(literal);
                    synchronized (shm) {
                        for (int s = 0; s < size; s++) {
                            shm.put(index + s, (byte)data);
                        }
                    }
                } else if (literal.startsWith("short[")) {
                    // short array
                    int size = getArraySize(literal);
                    synchronized (shm) {
                        for (int s = 0; s < size; s++) {
                            shm.putShort(index + 2 * s, (short)data);
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // slot offset exception
            throw new IllegalArgumentException("Problem writing value in buffer at index " + index + " for type "
                    + type + " in buffer with capacity=" + shm.capacity() + " bytes");
        }
    }

    /**
     * Direct memory access to ByteBuffer
     *
     * @param destIndex
     *            shared memory index
     * @param data
     *            the bytes to write into the buffer
     * @param srcIndex
     *            the first byte of data to write
     * @param length
     *            the number of bytes to write
     *
     * @throws IllegalArgumentException
     *             if the byte array cannot be written in memory
     */
    private void writeIt(int destIndex, byte[] data, int srcIndex, int length) {
        // Relative put from destIndex, which leaves shm's position after the data. Any runtime
        // failure, including a short source array, becomes IllegalArgumentException.
        try {
            synchronized (shm) {
                shm.position(destIndex);
                shm.put(data, srcIndex, length);
            }
        } catch (RuntimeException e) {
            // slot offset exception
            throw new IllegalArgumentException("Problem writing value in buffer at index " + destIndex
                    + " for type byte[] in buffer with capacity=" + shm.capacity() + " bytes and length=" + length);
        }
    }

    /**
     * Write dtvcc.
     *
     * @param destIndex
     *            the destination index
     * @param data
     *            the data to write
     */
    private void writeDtvcc(int destIndex, byte[] data) {
        // Writes a one-byte length, then the bytes: 40 bytes at index 200 put 40 at 200 and the
        // data at 201 to 240. Only the low 8 bits of the length are stored, so lengths above 255
        // wrap.
        try {
            synchronized (shm) {
                shm.put(destIndex, (byte)data.length);
                writeIt(destIndex + 1, data, 0, data.length);
            }
        } catch (IndexOutOfBoundsException e) {
            // slot offset exception
            throw new IllegalArgumentException("Problem writing value in buffer at index " + destIndex
                    + " for type dtvccData in buffer with capacity=" + shm.capacity() + " bytes");
        }
    }

    /**
     * Write WST.
     *
     * @param destIndex
     *            the destination index
     * @param data
     *            the data
     */
    private void writeWST(int destIndex, byte[] data) {
        // Same layout as writeDtvcc: one length byte, then the data from the next index on.
        try {
            synchronized (shm) {
                shm.put(destIndex, (byte)data.length);
                writeIt(destIndex + 1, data, 0, data.length);
            }
        } catch (IndexOutOfBoundsException e) {
            // slot offset exception
            throw new IllegalArgumentException("Problem writing value in buffer at index " + destIndex
                    + " for type wst in buffer with capacity=" + shm.capacity() + " bytes");
        }
    }

    /**
     * Write service descriptor.
     *
     * @param destIndex
     *            the destination index
     * @param data
     *            the data
     */
    private void writeServiceDescriptor(int destIndex, byte[] data) {
        // Copies the bytes with no length prefix, unlike the DTVCC and WST writers.
        writeIt(destIndex, data, 0, data.length);
    }

    /**
     * Direct memory access to ByteBuffer.
     *
     * @param index
     *            shared memory index
     * @param type
     *            the type
     *
     * @return as long
     */
    private long readIt(int index, Type type) {
        // Mirrors writeIt by type code. Values are sign-extended to long, so a byte 0xFF reads as
        // -1, and array types and unknown codes read 0.
        long result = 0;
        try {
            if (!type.isArray()) {
                switch (type.getValue()) {
                case 10:
                    synchronized (shm) {
                        result = shm.get(index);
                    }
                    break;
                case 20:
                    synchronized (shm) {
                        result = shm.getShort(index);
                    }
                    break;
                case 30:
                    synchronized (shm) {
                        result = shm.getInt(index);
                    }
                    break;
                case 40:
                    synchronized (shm) {
                        result = shm.getLong(index);
                    }
                    break;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // slot offset exception
            throw new IllegalArgumentException("Problem reading value in buffer at index " + index + " for type "
                    + type + " in buffer with capacity=" + shm.capacity() + " bytes");
        }
        return result;
    }

    /**
     * Dump a single card registry item for use by the programmer or tester.
     *
     * @param prop
     *            the property
     */
    private void dumpIt(BlockProperty prop) {
        // Logs the index, the data-group type, the property type and the URI, tab-separated.
        // AudioData lines get a leading *, and types shorter than 8 characters get an extra tab.
        String typ = ((Block)prop.getParent()).getDataGroup().getType();
        StringBuffer buf = new StringBuffer("");
        if (typ == null) {
            typ = "null";
        }
        if (typ.compareTo("AudioData") == 0) {
            buf.append("*");
        }
        buf.append(prop.getDescriptor().getIndex() + "\t" + typ);
        if (typ.length() < 8) {
            buf.append("\t");
        }
        buf.append("\t" + prop.getProperty().getType() + "\t" + prop.getDescriptor().getUri());
        log.info(buf.toString());
    }

    /**
     * Activate the card insertion bounce incident.
     *
     * @param bounces
     *            the bounces
     */
    public void activateCardInsertionBounceIncident(int bounces) {
        // Counts outside 1..29 are ignored and leave the previous setting in place.
        if (bounces > 0 && bounces < 30) {
            cardPresenceBounceIncidentCount = bounces;
            cardPresenceBounceIncident = true;
        }
    }

    /**
     * Deactivate the card insertion bounce incident.
     */
    public void deactivateCardInsertionBounceIncident() {
        // Entries already registered stay in the bouncer map and are not processed while the flag
        // is off; they resume if it is turned on again.
        cardPresenceBounceIncidentCount = CARD_PRESENCE_DEF_BOUNCE_COUNT;
        cardPresenceBounceIncident = false;
    }

    /**
     * Insert all card blocks in this manager into the shared memory.
     */
    public void insertAllCards() {
        // Each frame rebuilds the lists and logs the card list after its own pass.
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            insertAllCards(frame);
        }
    }

    /**
     * Insert all cards for the specified frame
     *
     * @param theFrameId
     *            the the frame id to insert all the cards into
     *
     */
    public void insertAllCards(String theFrameId) {
        // Clears the frame first, so every slot gets a fresh default card.
        removeAllCards(theFrameId);
        FrameTable frame = getFrameTable(theFrameId);
        insertAllCards(frame);
    }

    /**
     * Insert all cards.
     *
     * @param frame
     *            the frame
     */
    public void insertAllCards(FrameTable frame) {
        // Each slot gets the highest-major model of its first allowed card type.
        SlotBlock[] slots = frame.getSlotArray();
        for (SlotBlock slot : slots) {
            CardType cardType = slot.getSlot().getCardTypes().get(0);
            DeviceModel model = getDefaultDeviceModel(cardType.getId());
            insertOneCardWithoutRebuildingDataLists(frame, slot, model);
        }
        dumpCardList();
        // Lists are rebuilt once after the whole frame, not once per card.
        rebuildDataLists();
    }

    /**
     * Inserts routers into the first and then the second frame of the cluster; a cluster with one
     * frame throws ArrayIndexOutOfBoundsException.
     */
    public void testFrameInversion(FrameTable frame) {
        FrameTable[] frames = config.getClusterTable().getFrameTables();
        insertRouters(frames[0]);
        insertRouters(frames[1]);
    }

    /**
     * Inserts only into slots whose first card type id is "32", each with that type's default
     * model.
     */
    public void insertRouters(FrameTable frame) {
        SlotBlock[] slots = frame.getSlotArray();
        for (SlotBlock slot : slots) {
            CardType cardType = slot.getSlot().getCardTypes().get(0);
            DeviceModel model = getDefaultDeviceModel(cardType.getId());
            if (cardType.getId().equals("32")) {
                insertOneCardWithoutRebuildingDataLists(frame, slot, model);
            }
        }
        dumpCardList();
        rebuildDataLists();
    }

    /**
     * Uses the highest major version known for theCardId; getDefaultDeviceModel returns null for
     * an unknown id.
     */
    public void insertCard(String theFrameId, String theSlotId, String theCardId) {
        DeviceModel model = getDefaultDeviceModel(theCardId);
        insertCard(theFrameId, theSlotId, theCardId, model);
    }

    /**
     * Insert the specified card type into the specified slot of the specified frame. If another
     * card model is already inserted in the slot, it is swapped.
     *
     * @param theFrameId
     *            the the frame id to insert the card into
     * @param theSlotId
     *            the slot id of the slot to insert the card into
     * @param theCardId
     *            the id of the card to look for in the catalog
     * @param majorVersion
     *            the major version of the card to look for in the catalog
     */
    public void insertCard(String theFrameId, String theSlotId, String theCardId, short majorVersion) {
        // getDeviceModel returns null when no model matches both the id and the major version.
        DeviceModel model = getDeviceModel(theCardId, majorVersion);
        insertCard(theFrameId, theSlotId, theCardId, model);
    }

    /**
     * Checks the frame, the slot and the card id, then inserts the card and rebuilds the registry
     * lists so the thread picks up its properties.
     */
    public void insertCard(String theFrameId, String theSlotId, String theCardId, DeviceModel model) {
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slot = frame.getSlotBlock(theSlotId);
        if (slot == null) {
            throw new IllegalArgumentException("Invalid slot identifier: " + theSlotId);
        }
        if (StringUtils.isBlank(theCardId)) {
            throw new IllegalArgumentException("Missing mandatory card identifier value");
        }
        insertOneCardWithoutRebuildingDataLists(frame, slot, model);
        dumpCardList();
        rebuildDataLists();
    }

    /**
     * Insert one card.
     *
     * @param frameTable
     *            the frame
     * @param sblk
     *            the slot
     * @param cardModel
     *            the card model
     */
    private void insertOneCardWithoutRebuildingDataLists(FrameTable frameTable, SlotBlock sblk, DeviceModel cardModel) {
        // A different model already in the slot is first removed, and the recursion then sees an
        // empty slot. After config.insertCard the input slot is marked present and a bounce is
        // registered if one is active. Then cardPresent, majorVersion, the card's initial values,
        // cardIndex and cardId are written, and liveUp is told last. cardPresent and majorVersion
        // are required; a missing one throws after the card is already in the configuration.
        Frame frame = frameTable.getFrame();
        Slot slot = sblk.getSlot();
        CardBlock cardBlock;
        try {
            CardBlock current = sblk.getCardBlock();
            if (current != null && !cardModel.equals(current.getCard().getDeviceModel())) {
                // there is already a card inserted
                log
                        .warn("Slot with HW id " + slot.getHardId() + " is already occupied by card with model "
                                + current.getCard().getDeviceModel().toString() + ". Swaping cards ");
                removeOneCardWithoutRebuildingDataLists(frameTable, sblk);
                insertOneCardWithoutRebuildingDataLists(frameTable, sblk, cardModel);
                return;
            }
            // InvalidCardException is rethrown as IllegalStateException carrying its message.
            cardBlock = config.insertCard(frame.getId(), slot.getId(), cardModel);
        } catch (InvalidCardException ex) {
            throw new IllegalStateException("Unable to insert card: " + ex.getMessage());
        }

        log.info("Card " + cardBlock.getDescriptor().getUri() + " inserted");

        updateSlotPresenceMap(slot, true);
        // The slot's card offset is written into its cardIndex property.
        int cardOffset = sblk.getSlot().getCardOffset();
        BlockProperty presentBlock = sblk.getProperty("cardPresent");
        if (presentBlock != null) {
            if (cardPresenceBounceIncident) {
                // Each inserted card gets its own counter, starting from the current incident
                // count.
                cardPresenceBouncer.put(presentBlock.getDescriptor().getUri(), new CardPresenceBounce(
                        cardPresenceBounceIncidentCount));
            }
            writeProperty(presentBlock, PLUGGED_CARD_STATUS);
            BlockProperty majorVersionProp = sblk.getProperty("majorVersion");
            if (majorVersionProp != null) {
                writeProperty(majorVersionProp, cardModel.getVersion().getMajor());
                // Every property of the card and its nested blocks gets its model's initial value
                // before cardIndex and cardId are written.
                initCard(cardBlock);
                BlockProperty cardIndexProp = sblk.getProperty("cardIndex");
                writeProperty(cardIndexProp, cardOffset);
                BlockProperty cardIdProp = sblk.getProperty("cardId");
                // The card id string must parse as a short, such as "32"; otherwise
                // NumberFormatException is thrown.
                writeProperty(cardIdProp, Short.parseShort(cardBlock.getCard().getId()));
                liveUp.cardInserted(slot.getHardId(), cardBlock);
            } else {
                throw new IllegalArgumentException("Missing mandatory major version property in the slot block");
            }
        } else {
            throw new IllegalArgumentException("Missing mandatory card present property in the slot block");
        }
    }

    /**
     * Inits the card with default values.
     *
     * @param card
     *            the card
     */
    private void initCard(CardBlock card) {
        // Initialises the card's own properties, then each entity block and all of its sub-blocks
        // recursively.
        initBlock(card);
        InnerBlock block;
        for (Iterator i = card.getEntityBlocks().values().iterator(); i.hasNext();) {
            block = (InnerBlock)i.next();
            initInnerBlock(block);
        }
    }

    /**
     * Inits the inner block and recursive for subblocks with default values.
     *
     * @param innerBlock
     *            the inner block
     */
    private void initInnerBlock(InnerBlock innerBlock) {
        initBlock(innerBlock);
        for (InnerBlock block : innerBlock.getSubBlockArray()) {
            initInnerBlock(block);
        }
    }

    /**
     * Inits the block with default values.
     *
     * @param block
     *            the block
     */
    private void initBlock(Block block) {
        for (BlockProperty property : block.getProperties()) {
            initProperty(property);
        }
    }

    /**
     * Inits the property with default values.
     *
     * @param property
     *            the property
     */
    private void initProperty(BlockProperty property) {
        // writeProperty skips non-probing and data-driven properties, so only probing,
        // non-data-driven properties receive initial values.
        writeProperty(property, property.getProperty().getInitial());
    }

    /**
     * Picks the model with the highest major version for the id. Among equal majors the first one
     * in the set's iteration order wins. Returns null when none matches.
     */
    public DeviceModel getDefaultDeviceModel(String theCardId) {
        DeviceModel model = null;
        Set<DeviceModel> cardModels = config.listCardModels();
        for (DeviceModel cardModel : cardModels) {
            if (cardModel.getId().equals(theCardId)
                    && (model == null || cardModel.getVersion().getMajor() > model.getVersion().getMajor())) {
                model = cardModel;
            }
        }
        return model;
    }

    /**
     * Returns the first model, in set order, that matches both the id and the major version
     * exactly, or null.
     */
    public DeviceModel getDeviceModel(String theCardId, short majorVersion) {
        Set<DeviceModel> cardModels = config.listCardModels();
        for (DeviceModel cardModel : cardModels) {
            if (cardModel.getId().equals(theCardId) && cardModel.getVersion().getMajor() == majorVersion) {
                return cardModel;
            }
        }
        return null;
    }

    /**
     * Replaces every registry array, sorted by buffer index. When there are no statuses at all,
     * the status lists, groups and forced entries are emptied.
     */
    private void rebuildDataLists() {
        // A detected status that is neither overridden nor directly under a card block goes to
        // detectedStatuses. With allDetectedToNormal, each such status that has a "normal" state
        // is written to normal at once and recorded for per-tick rewriting. Every other status
        // becomes a valid status for random writes. Afterwards the discovery presence entries are
        // dropped from forcing.
        Registry registry = config.getClusterTable().getRegistry();
        controls = BlockPropertyComparator.sortByIndex(registry.retreiveControls());
        calibrations = BlockPropertyComparator.sortByIndex(registry.retreiveCalibrations());
        properties = BlockPropertyComparator.sortByIndex(registry.retreiveSimpleProperties());
        // Locks the old array while the field is replaced; readers that lock after this see the
        // new array.
        synchronized (options) {
            options = BlockPropertyComparator.sortByIndex(registry.retrieveOptions());
        }
        synchronized (measurements) {
            measurements = BlockPropertyComparator.sortByIndex(registry.retreiveMeasurements());
        }
        statuses = BlockPropertyComparator.sortByIndex(registry.retreiveStatuses());
        if (statuses.length > 0) {
            synchronized (validStatuses) {
                synchronized (detectedStatuses) {
                    validStatuses.clear();
                    detectedStatuses.clear();
                    forceDetectedStatusEntries = new DetectedStatusEntry[0];
                    final List<DetectedStatusEntry> detectedEntries = new ArrayList<DetectedStatusEntry>();
                    for (BlockProperty statuse : statuses) {
                        final StatusProperty status = (StatusProperty)statuse.getProperty();
                        // Overridden detected statuses fall into the else branch and become valid
                        // statuses, so if they are probing they also receive random writes while
                        // status stimulation is on.
                        if (status.isDetected() && !overridenDetected.contains(statuse.getDescriptor().getUri())) {
                            // we found a detected status which has not been overriden
                            // wether we override it depends on if all detected are overriden or not

                            // we do not force detected statuses whose parent is a card block
                            BlockObject parentBloc = statuse.getParent();
                            // Detected statuses directly under a card block are left out of both
                            // lists.
                            if (((Block)parentBloc).isCardBlock()) {
                                continue;
                            }

                            detectedStatuses.add(statuse);
                            if (this.allDetectedToNormal) {
                                final int value = status.getStateKey("normal");
                                // A negative key means the status has no "normal" state; such
                                // statuses are logged and not forced.
                                if (value < 0) {
                                    log.warn("Status with URI '" + statuse.getDescriptor().getUri()
                                            + "' does not have a possible 'normal' state"); // has no normal status
                                } else {
                                    final int index = statuse.getDescriptor().getIndex();
                                    overwriteIt(index, status.getParsedType(), status.getMaskObject(), value);
                                    final DetectedStatusEntry entry = new DetectedStatusEntry();
                                    entry.uri = statuse.getDescriptor().getUri();
                                    entry.index = index;
                                    entry.stateKey = value;
                                    entry.type = status.getParsedType();
                                    entry.mask = status.getMaskObject();
                                    detectedEntries.add(entry);
                                }
                            }
                        } else {
                            this.validStatuses.add(statuse);
                        }
                    }
                    this.forceDetectedStatusEntries = detectedEntries
                            .toArray(new DetectedStatusEntry[detectedEntries.size()]);
                    log.info("Detected statuses to process: " + forceDetectedStatusEntries.length);
                }
                // Groups are rebuilt after the valid list is complete, while its lock is still
                // held.
                buildStatusGroups();
            }
        } else {
            synchronized (validStatuses) {
                synchronized (detectedStatuses) {
                    validStatuses.clear();
                    detectedStatuses.clear();
                    forceDetectedStatusEntries = new DetectedStatusEntry[0];
                }
                buildStatusGroups();
            }
        }
        // Runs after every rebuild, because rebuilding recreates the forced entries.
        removeSpecificDetectedEntries();
    }

    private void removeSpecificDetectedEntries() {
        // Covers 4 heads by 8 indexes, 32 fixed URIs. Each URI that has a forced entry gets that
        // entry nulled and is added to overridenDetected, and the next rebuild then treats that
        // status as a valid one.
        for (int head = 0; head < 4; head++) {
            for (int index = 0; index < 8; index++) {
                final String uri = "miranda.monako.daq://local/data/master/0/card/discoveryData/discoveryHead" + head
                        + "Index" + index + "#discovery_presence";
                removeForceDetectedEntry(URITreeNode.create(uri));
            }
        }
    }

    /**
     * Compute the group index given a count and a group max size.
     *
     * @param count
     *
     * @param max
     * @return int
     */
    static int computeGroupIndex(int count, int max) {
        // For a non-negative count this is count / max, e.g. 250 / 100 = 2. The extra 1 applies
        // only when count % max is negative, which needs a negative count.
        return count / max + (count % max < 0 ? 1 : 0);
    }

    /**
     * Builds the status groups with the STATUSES_GROUP_MAX_SIZE max size.
     */
    private final void buildStatusGroups() {
        // Locks the old groups array and then replaces it.
        synchronized (statusGroups) {
            final int lastItemIndex = Math.max(STATUSES_GROUP_MAX_SIZE - 1, 0);
            final int count = validStatuses.size();
            // One group more than the last item's group index. 250 statuses give 3 groups of 100
            // places, 200 give 3 with the last one empty, and 0 give a single empty group.
            final int groups = computeGroupIndex(count, STATUSES_GROUP_MAX_SIZE) + 1;
            statusGroups = new BlockProperty[groups][STATUSES_GROUP_MAX_SIZE];
            int idx = 0;
            for (int i = 0; i < count; i++) {
                final BlockProperty status = validStatuses.get(i);
                // idx cycles 0..99 in step with i % 100, so item i lands in statusGroups[i /
                // 100][i % 100].
                final int groupIdx = computeGroupIndex(i, STATUSES_GROUP_MAX_SIZE);
                try {
                    statusGroups[groupIdx][idx] = status;
                } catch (ArrayIndexOutOfBoundsException e) {
                    log.debug("Wring group idx " + groupIdx + " or item index " + idx);
                    throw e;
                }
                if (idx < lastItemIndex) {
                    idx++;
                } else {
                    idx = 0;
                }
            }
        }
    }

    /**
     * Stimulation time is the work inside a tick, without the sleep.
     */
    public void setStimulationTimeMaxThreshold(double threshold) {
        this.stimulationTime.setMaxThreshold(threshold);
    }

    public double getStimulationTimeMaxThreshold() {
        return this.stimulationTime.getMaxThreshold();
    }

    public int getStimulationTimeAboveMaxCount() {
        return this.stimulationTime.getAboveMaxCount();
    }

    /**
     * Tick time is the start-to-start interval, sleep included.
     */
    public void setTickMaxThreshold(double threshold) {
        this.tickTime.setMaxThreshold(threshold);
    }

    public double getTickMaxThreshold() {
        return this.tickTime.getMaxThreshold();
    }

    public int getTickAboveMaxCount() {
        return this.tickTime.getAboveMaxCount();
    }

    public double getAverageTickTime() {
        return this.tickTime.average();
    }

    public double getAverageStimulationTime() {
        return this.stimulationTime.average();
    }

    /**
     * Write a value to a measurement URI.
     *
     * @param aMeasurementUri
     *            the measurement the measurement to write to
     * @param aNewValue
     *            the new value to set in the property
     */
    public void writeMeasurement(String aMeasurementUri, long aNewValue) {
        // Looks the URI up among measurements only. An unknown URI throws, while a found property
        // that is not a measurement is ignored. The value changes only the masked bits and may be
        // replaced on the thread's next pass while measurement stimulation is on.
        URINode node = URITreeNode.create(aMeasurementUri);
        BlockProperty block = config.getClusterTable().getRegistry().getMeasurement(node);
        if (block != null) {
            Property prop = block.getProperty();
            if (prop.isMeasurement()) {
                overwriteIt(block.getDescriptor().getIndex(), prop.getParsedType(),
                        ((ProbingProperty)prop).getMaskObject(), aNewValue);
            }
        } else {
            throw new IllegalArgumentException("The propertyUri passed does not exists.");
        }
    }

    /**
     * Write a value to a option URI.
     *
     * @param option
     *            the URI of the option to be written
     * @param aNewValue
     *            the new value to set in the option
     */
    public void writeOption(String option, long aNewValue) {
        // Parses the URI string and writes through the URINode variant.
        URINode node = URITreeNode.create(option);
        writeOption(node, aNewValue);
    }

    /**
     * Write a value to a option URI.
     *
     * @param aUri
     *            the URI of the option to be written
     * @param aNewValue
     *            the new value to set in the property
     */
    public void writeOption(URINode aUri, long aNewValue) {
        // Goes through writeProperty, so an option that is not probing or is data-driven is not
        // written, and an unknown URI throws.
        BlockProperty block = config.getClusterTable().getRegistry().getOption(aUri);
        writeProperty(block, aNewValue);
    }

    /**
     * Write a value to a property URI.
     *
     * @param aPropertyUri
     *            the URI of the property to be written
     * @param aNewValue
     *            the new value to set in the property
     */
    public void writeProperty(String aPropertyUri, long aNewValue) {
        // Parses the URI string and writes through the URINode variant.
        URINode node = URITreeNode.create(aPropertyUri);
        writeProperty(node, aNewValue);
    }

    /**
     * Write a value to a property URI.
     *
     * @param aUri
     *            the URI of the property to be written
     * @param aNewValue
     *            the new value to set in the property
     */
    public void writeProperty(URINode aUri, long aNewValue) {
        // Looks the URI up among registry properties; a null result makes writeProperty throw.
        BlockProperty block = config.getClusterTable().getRegistry().getProperty(aUri);
        writeProperty(block, aNewValue);
    }

    /**
     * Write property.
     *
     * @param block
     *            the block
     * @param aNewValue
     *            the a new value
     */
    public void writeProperty(BlockProperty block, long aNewValue) {
        // Central write path for card inserts, pcodes, detection changes and manual writes. Only
        // probing, non-data-driven properties are written, and only their masked bits change. A
        // null block throws IllegalArgumentException.
        if (block != null) {
            Property prop = block.getProperty();
            if ((prop.isProbingProperty() && !prop.isDataDriven())) {
                overwriteIt(block.getDescriptor().getIndex(), prop.getParsedType(),
                        ((ProbingProperty)prop).getMaskObject(), aNewValue);
            }
        } else {
            throw new IllegalArgumentException("The propertyUri passed does not exists.");
        }
    }

    /**
     * Read a value from a measurement URI.
     *
     * @param aMeasurementUri
     *            the measurement URI to read the value from
     *
     * @return long
     */
    public long readMeasurement(String aMeasurementUri) {
        // Reads the raw word and applies the mask. A property at that URI that is not a
        // measurement reads 0.
        URINode node = URITreeNode.create(aMeasurementUri);
        BlockProperty block = config.getClusterTable().getRegistry().getMeasurement(node);
        if (block != null) {
            Property prop = block.getProperty();
            long value = 0;
            if (prop.isMeasurement()) {
                long readValue = readIt(block.getDescriptor().getIndex(), prop.getParsedType());
                value = ((ProbingProperty)prop).getMaskObject().apply(readValue);
            }
            return value;
        } else {
            throw new IllegalArgumentException("The propertyUri passed does not exists.");
        }
    }

    /**
     * Read a value from a property URI.
     *
     * @param aPropertyUri
     *            the property URI to read the value from
     *
     * @return long
     */
    public long readProperty(String aPropertyUri) {
        // Returns 0 for non-probing or data-driven properties without reading the buffer; an
        // unknown URI throws.
        URINode node = URITreeNode.create(aPropertyUri);
        BlockProperty block = config.getClusterTable().getRegistry().getProperty(node);
        if (block != null) {
            Property prop = block.getProperty();
            long value = 0;
            if (prop.isProbingProperty() && !prop.isDataDriven()) {
                long readValue = readIt(block.getDescriptor().getIndex(), prop.getParsedType());
                value = ((ProbingProperty)prop).getMaskObject().apply(readValue);
            }
            return value;
        } else {
            throw new IllegalArgumentException("The propertyUri passed does not exists.");
        }
    }

    /**
     * Read a value from an option URI.
     *
     * @param optionUri
     *            the option URI to read the value from
     *
     * @return long
     */
    public long readOption(String optionUri) {
        // Reads the masked option value; a property at that URI that is not an option reads 0.
        URINode node = URITreeNode.create(optionUri);
        BlockProperty block = config.getClusterTable().getRegistry().getOption(node);
        if (block != null) {
            Property prop = block.getProperty();
            long value = 0;
            if (prop.isOption()) {
                long readValue = readIt(block.getDescriptor().getIndex(), prop.getParsedType());
                value = ((ProbingProperty)prop).getMaskObject().apply(readValue);
            }
            return value;
        } else {
            throw new IllegalArgumentException("The optionUri passed does not exists.");
        }
    }

    /**
     * Load share memory snapshot.
     *
     * @param filename
     *            the filename
     *
     * @throws FileNotFoundException
     *             the file not found exception
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     * @throws SecurityException
     *             the security exception
     */
    public void loadShareMemorySnapshot(String filename) throws FileNotFoundException, IOException, SecurityException {
        // Stops random writes and removes every card first, so neither stimulation nor
        // card-removal writes land on the loaded image. Detected-status forcing is not stopped, so
        // forced entries still rewrite their bits each tick. Nothing is loaded unless the first
        // four bytes match one of the two magic numbers.
        stopMeasurements();
        stopStatuses();
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            removeAllCards(frame);
        }
        FileInputStream fin = new FileInputStream(filename);
        FileChannel fch = fin.getChannel();
        ByteBuffer bb = ByteBuffer.allocate(4);
        fch.read(bb);
        // Reads the first int big-endian, the default order of an allocated ByteBuffer.
        int num = bb.getInt(0);
        if (num != STIM_MAGIC_NUMBER && num != REAL_MAGIC_NUMBER) {
            log.warn("Illegal dump file! got " + Integer.toHexString(num));
            fin.close();
            return;
        }
        fch.position(0);
        shm.position(0);
        // Reads from file offset 0 into shm from position 0, up to the end of the file or the
        // buffer's limit.
        fch.read(shm);
        fin.close();
    }

    /**
     * Dump share memory snapshot.
     *
     * @param filename
     *            the filename
     *
     * @throws Exception
     *             the exception
     */
    public void dumpShareMemorySnapshot(String filename) throws Exception {
        // Writes the entire buffer through a read-only view, starting at position 0. A
        // FileOutputStream opened this way replaces any earlier content of the file.
        File file = new File(filename);
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fin = new FileOutputStream(file);
        FileChannel fch = fin.getChannel();
        // The read-only view shares the content but has its own position, so resetting it to 0
        // does not move shm.
        ByteBuffer bb = shm.asReadOnlyBuffer();
        fch.position(0);
        bb.position(0);
        fch.write(bb);
        fin.close();
    }

    public int getFrameCount() {
        return this.config.getFrameCount();
    }

    /**
     * Unknown frame ids throw IllegalArgumentException, so the public frame methods fail at once
     * on a bad id.
     */
    private FrameTable getFrameTable(String frameID) {
        FrameTable frame = this.config.findFrame(frameID);
        if (frame != null) {
            return frame;
        } else {
            throw new IllegalArgumentException("Invalid frame identifier " + frameID);
        }
    }

    /**
     * Remove all cards from all frames from this manager.
     */
    public void removeAllCards() {
        // Each frame rebuilds the lists and logs the card list after its own removals.
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            removeAllCards(frame);
        }
    }

    /**
     * Remove the cards in the frame referenced by its id.
     *
     * @param theFrameId
     *            the frame id to remove all cards from
     */
    public void removeAllCards(String theFrameId) {
        FrameTable frame = getFrameTable(theFrameId);
        removeAllCards(frame);
    }

    /**
     * Remove all cards from the supplied frame from this manager.
     *
     * @param frame
     *            the frame to remove all cards from
     */
    public void removeAllCards(FrameTable frame) {
        // Removes card by card, then rebuilds the lists once and logs.
        SlotBlock[] slots = frame.getSlotArray();
        for (SlotBlock slot : slots) {
            removeOneCardWithoutRebuildingDataLists(frame, slot);
        }
        rebuildDataLists();
        dumpCardList();
    }

    /**
     * Removes one card, then rebuilds the lists so the registries no longer hold that card's
     * properties.
     */
    public void removeCard(String theFrameId, String theSlotId) {
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        removeOneCardWithoutRebuildingDataLists(frame, slotBlock);
        rebuildDataLists();
        dumpCardList();
    }

    /**
     * Remove the cards in the slot supplied as parameter if found in the given frame.
     *
     * @param frame
     *            the frame
     * @param slot
     *            the slot
     */
    private void removeOneCardWithoutRebuildingDataLists(FrameTable frame, SlotBlock slot) {
        // Empty slots are skipped. For an occupied slot the order is: write unplugged, tell liveUp
        // with the buffer, remove the card from the configuration, then mark the input slot
        // absent. A slot without cardPresent throws, leaving the card in place.
        CardBlock card = slot.getCardBlock();
        if (card == null) {
            return;
        }
        BlockProperty presentBlock = slot.getProperty("cardPresent");
        if (presentBlock != null) {
            writeProperty(presentBlock, UNPLUGGED_CARD_STATUS);
            if (log.isInfoEnabled()) {
                log.info(new StringBuilder().append("card at ").append(slot.getPropertyIndex("cardPresent"))
                        .append(" is cleared!").append(" Stats= ").append(
                        this.statuses.length).append(" Meas= ").append(this.measurements.length).toString());
            }
            liveUp.cardRemoved(slot.getSlot().getHardId(), shm);
            config.removeCard(frame.getFrame().getId(), slot.getSlot().getId());
            updateSlotPresenceMap(slot.getSlot(), false);
        } else {
            throw new IllegalArgumentException("Missing mandatory card present property in the slot block");
        }
    }

    /**
     * Frame master with card 32 in slot 1 and card 40 in slot 3 gives "frame master [ slot 1:32
     * slot 3:40 ]". Frames are concatenated with no separator.
     */
    public String getPluggedCardInfo() {
        StringBuffer buffer = new StringBuffer();
        for (FrameTable frame : config.getClusterTable().getFrameTables()) {
            buffer.append("frame ");
            buffer.append(frame.getFrame().getId());
            buffer.append(" [");
            SlotBlock[] slots = frame.getSlotArray();
            for (SlotBlock slot : slots) {
                if (slot.isPlugged()) {
                    CardBlock card = slot.getCardBlock();
                    buffer.append(" slot ");
                    buffer.append(slot.getSlot().getId());
                    buffer.append(":");
                    buffer.append(card.getCard().getId());
                }
            }
            buffer.append(" ]");
        }
        return buffer.toString();
    }

    public String getPhysicalLayout() {
        return EquipmentLayoutBeanXmlConverter.getInstance().toXmlString(this.config.getEquipmentLayoutBean());
    }

    /**
     * Validate an string input and return a short. Throw an IllegalArgumentException if
     * the parameter is not valid.
     *
     * @param aValue
     *
     * @return short
     */
    private short validateShort(String aValue) throws IllegalArgumentException {
        // "40000" fails the upper bound of 32767, "-40000" fails the lower bound, and "-7" returns
        // -7.
        if (!NumberUtils.isNumber(aValue)) {
            throw new IllegalArgumentException("Invalid value: " + aValue + "; must be a number");
        }
        int majortInt = NumberUtils.toInt(aValue);
        if (majortInt > Short.MAX_VALUE) {
            throw new IllegalArgumentException(new StringBuilder().append("Invalid value: ").append(aValue).append(
                    "; must be lower or equal to ").append(Short.MAX_VALUE).toString());
        }
        if (majortInt < Short.MIN_VALUE) {
            throw new IllegalArgumentException(new StringBuilder().append("Invalid value: ").append(aValue).append(
                    "; must be greater or equal to ").append(Short.MIN_VALUE).toString());
        }
        return (short)majortInt;
    }

    /**
     * Returns "major.minor" read from the slot's version properties, with minor 0 when the slot
     * has no minorVersion, e.g. "3.0". An empty slot gives "Empty slot".
     */
    public String getCardModel(String theFrameId, String theSlotId) {
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            long major = 0;
            long minor = 0;
            BlockProperty majorProp = slotBlock.getProperty("majorVersion");
            if (majorProp == null) {
                throw new IllegalStateException("Mandatory card major version property is missing in slot");
            }
            major = readProperty(majorProp.getDescriptor().getUri().toString());
            BlockProperty minorProp = slotBlock.getProperty("minorVersion");
            if (minorProp != null) {
                minor = readProperty(minorProp.getDescriptor().getUri().toString());
            }
            return "" + major + "." + minor;
        } else {
            return "Empty slot";
        }
    }

    /**
     * Writes the given versions into a plugged slot without changing the card in the
     * configuration. The major is written before the minor is validated, so an invalid minor still
     * leaves the new major in the buffer.
     */
    public void forceCardModel(String theFrameId, String theSlotId, String majorVersion, String minorVersion) {
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            short major = validateShort(majorVersion);
            BlockProperty majorProp = slotBlock.getProperty("majorVersion");
            if (majorProp == null) {
                throw new IllegalStateException("Mandatory card major version property is missing in slot");
            }
            System.out.println("A card major version " + major + " was writen is slot id '" + theSlotId
                    + "' in frame id '" + theFrameId + "'");
            writeProperty(majorProp, major);
            short minor = validateShort(minorVersion);
            BlockProperty minorProp = slotBlock.getProperty("minorVersion");
            if (minorProp != null) {
                System.out.println("A card minor version " + minor + " was writen is slot id '" + theSlotId
                        + "' in frame id '" + theFrameId + "'");
                writeProperty(minorProp, minor);
            } else {
                System.out.println("The slot does not uses a minor version.");
            }
        } else {
            throw new IllegalStateException("There must be a card present in the slot for this method to work");
        }
    }

    /**
     * Writes 0 into cardId of a plugged slot, while the configuration still holds the real card.
     */
    public void forceBadCardId(String theFrameId, String theSlotId) throws IllegalStateException {
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            BlockProperty idProp = slotBlock.getProperty("cardId");
            if (idProp == null) {
                throw new IllegalStateException("Mandatory card id property is missing in slot");
            }
            System.out.println("A bad card id zero was writen is slot id '" + theSlotId + "' in frame id '" + theFrameId
                    + "'");
            writeProperty(idProp, 0);
        } else {
            throw new IllegalStateException("There must be a card present in the slot for this method to work");
        }
    }

    /**
     * commitWriteQueue holds this lock while applying fake writes, so a caller holding it keeps
     * the queue from being committed meanwhile.
     */
    public Object getMutex() {
        return this.mutex;
    }

    /**
     * Absolute single-byte read, with no masking and no locking.
     */
    public byte readRawValue(int theBufferIndex) {
        return shm.get(theBufferIndex);
    }

    /**
     * Absolute single-byte write that keeps the low 8 bits, so 300 stores 44. The thread may
     * overwrite it on its next tick.
     */
    public void writeRawValue(int theBufferIndex, int newValue) {
        shm.put(theBufferIndex, (byte)newValue);
    }

    /**
     * Gets the config.
     *
     * @return the config
     */
    public final EquipmentPhysicalConfiguration getConfig() {
        return config;
    }

    /**
     * Write correct values to make a carrier visible. At the moment, this method will have no
     * effect if the specified card does not have a video input.
     *
     * @param theFrameId
     *            the frame id of the card
     * @param theSlotId
     *            the slot id of the card
     * @param signal
     *            the video signal to connect
     *
     * @return the uri.
     */
    public String connectVideo(String theFrameId, String theSlotId, int signal) {
        // Finds the plugged card's VIDEO entity block with this signal and writes its
        // carrierDetect to the normal state, marking it overridden. It then adds the block's
        // measurements and turns its detected statuses to normal. The result is the block URI when
        // carrierDetect was set, and null when there is no matching block or no normal state.
        if (this.isVideoConnected(theFrameId, theSlotId, signal)) {
            return "already connected";
        }
        String result = null;
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            CardBlock cardBlock = slotBlock.getCardBlock();
            InnerBlock[] entities = cardBlock.getEntityBlockArray();
            for (InnerBlock block : entities) {
                Descriptor desc = block.getDescriptor();
                DataClassEnum type = DataClassEnum.getEnum(desc.getDataClass());
                if (DataClassEnum.VIDEO.equals(type)) {
                    Entity video = (Entity)block.getModel();
                    if (video.getSignal() == signal) {
                        BlockProperty carrierDetect = block.getProperty("carrierDetect");
                        if (carrierDetect != null) {
                            if (turnOnDetection(carrierDetect) != null) {
                                result = desc.getUri().toString();
                            }
                        }
                        this.addMeasurements(block);
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Enable all statuses with options models
     */
    public void enableOptions() {
        // Writes 1 into the masked bits of every option; disableOptions writes 0.
        Property prop;
        synchronized (options) {
            for (BlockProperty option : options) {
                prop = option.getProperty();
                overwriteIt(option.getDescriptor().getIndex(), prop.getParsedType(), ((Option)prop).getMaskObject(), 1);
            }
        }
    }

    /**
     * Disable all statuses with options models
     */
    public void disableOptions() {
        Property prop;
        synchronized (options) {
            for (BlockProperty option : options) {
                prop = option.getProperty();
                overwriteIt(option.getDescriptor().getIndex(), prop.getParsedType(), ((Option)prop).getMaskObject(), 0);
            }
        }
    }

    /**
     * Add all measurements that are part of the inner block.
     *
     * @param block
     *            the inner block that may have sub blocks
     */
    public synchronized void addMeasurements(InnerBlock block) {
        // Adds the measurement properties of the block and its direct sub-blocks, one level deep
        // only, and sets each detected status found there to normal. Measurements already present
        // are appended again, not filtered.
        synchronized (measurements) {
            List<BlockProperty> m = new ArrayList<BlockProperty>();
            CollectionUtils.addAll(m, measurements);
            int before = m.size();
            BlockProperty[] bps = block.getProperties();
            Model model;
            for (BlockProperty bp : bps) {
                model = bp.getModel();
                if (model instanceof MeasurementProperty) {
                    m.add(bp);
                    if (log.isInfoEnabled()) {
                        log.info("Adding measurement " + bp.getDescriptor().getUri());
                    }
                } else if (model instanceof DetectedStatusProperty) {
                    String result = turnOnDetection(bp);
                    if (log.isInfoEnabled() && result != null) {
                        log.info("Turned on detected status " + result);
                    }
                }
            }
            InnerBlock[] subs = block.getSubBlockArray();
            for (InnerBlock sub : subs) {
                BlockProperty[] sbps = sub.getProperties();
                for (BlockProperty sbp : sbps) {
                    model = sbp.getModel();
                    if (model instanceof MeasurementProperty) {
                        m.add(sbp);
                        if (log.isInfoEnabled()) {
                            log.info("Adding measurement " + sbp.getDescriptor().getUri());
                        }
                    } else if (model instanceof DetectedStatusProperty) {
                        String result = turnOnDetection(sbp);
                        if (log.isInfoEnabled() && result != null) {
                            log.info("Turned on detected status " + result);
                        }
                    }
                }
            }
            int after = m.size();

            // The new array replaces the field while the old one is still locked; the thread's
            // next pass locks the new array.
            this.measurements = m.toArray(new BlockProperty[m.size()]);
            if (log.isInfoEnabled()) {
                log.info("Added " + (after - before) + " measurements for block " + block.getURI());
            }
        }
    }

    /**
     * Remove measurements.
     *
     * @param block
     *            the inner block
     */
    public void removeMeasurements(InnerBlock block) {
        // Mirrors addMeasurements. It removes one occurrence of each measurement of the block and
        // its direct sub-blocks, and sets their detected statuses to an error or critical state.
        // Failures are logged, not thrown.
        synchronized (measurements) {
            try {
                List<BlockProperty> m = new ArrayList<BlockProperty>();
                CollectionUtils.addAll(m, measurements);
                int before = m.size();
                BlockProperty[] bps = block.getProperties();
                Model model;
                for (BlockProperty bp : bps) {
                    model = bp.getModel();
                    if (model instanceof MeasurementProperty && m.contains(bp)) {
                        m.remove(bp);
                        if (log.isInfoEnabled()) {
                            log.info("Removing measurement " + bp.getDescriptor().getUri());
                        }
                    } else if (model instanceof DetectedStatusProperty) {
                        String result = turnOffDetection(bp);
                        if (log.isInfoEnabled() && result != null) {
                            log.info("Turned off detected status " + result);
                        }

                    }
                }
                InnerBlock[] subs = block.getSubBlockArray();
                for (InnerBlock sub : subs) {
                    BlockProperty[] sbps = sub.getProperties();
                    for (BlockProperty sbp : sbps) {
                        model = sbp.getModel();
                        if (model instanceof MeasurementProperty && m.contains(sbp)) {
                            m.remove(sbp);
                            if (log.isInfoEnabled()) {
                                log.info("Removing measurement " + sbp.getDescriptor().getUri());
                            }
                        } else if (model instanceof DetectedStatusProperty) {
                            String result = turnOffDetection(sbp);
                            if (log.isInfoEnabled() && result != null) {
                                log.info("Turned off detected status " + result);
                            }

                        }
                    }
                }
                int after = m.size();
                this.measurements = m.toArray(new BlockProperty[m.size()]);
                if (log.isInfoEnabled()) {
                    int removed = before - after;
                    log.info("Removed measurements " + removed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.error("Unable to remove measurements: " + e.getMessage());
            }
        }
    }

    /**
     * Turn off detection.
     *
     * @param detect
     *            the detection status property
     *
     * @return the URI string of the turned off detection
     */
    private String turnOffDetection(BlockProperty detect) {
        // Uses the first state named "critical" or "error" in the lookup order. It marks the URI
        // overridden, so the per-tick forcing skips it, then writes that state's key. Returns null
        // when neither state exists.
        String result = null;

        if (detect != null) {
            Property detectProp = (Property)detect.getModel();
            com.briberia.monako.data.State[] states = detectProp.getStatesLookup();
            for (com.briberia.monako.data.State state : states) {
                String tag = state.getName();
                if (!("critical".equals(tag) || "error".equals(tag))) {
                    continue;
                }
                final URINode uri = detect.getDescriptor().getUri();
                if (!overridenDetected.contains(uri)) {
                    overridenDetected.add(uri);
                }
                removeForceDetectedEntry(uri);
                writeProperty(detect, ((StatusProperty)detectProp).getStateKey(tag));
                result = uri.toString();
                break;
            }
        }
        return result;
    }

    /**
     * Turn on detection.
     *
     * @param detect
     *            the detection property
     *
     * @return String
     */
    private String turnOnDetection(BlockProperty detect) {
        // Writes the "normal" state key and marks the URI overridden, so later rebuilds treat the
        // status as a valid status instead of forcing it. Returns null when no normal state
        // exists.
        String result = null;

        if (detect != null) {
            Property detectProp = (Property)detect.getModel();
            com.briberia.monako.data.State[] states = detectProp.getStatesLookup();
            for (com.briberia.monako.data.State state : states) {
                String tag = state.getName();
                if ("normal".equals(tag)) {
                    final URINode uri = detect.getDescriptor().getUri();
                    if (!overridenDetected.contains(uri)) {
                        overridenDetected.add(uri);
                    }
                    writeProperty(detect, ((StatusProperty)detectProp).getStateKey(tag));
                    result = uri.toString();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Write correct values to remove a carrier. At the moment, this method will have no effect if
     * the specified card does not have a video input.
     *
     * @param theFrameId
     *            the frame id of the card
     * @param theSlotId
     *            the slot id of the card
     * @param signal
     *            the video signal to disconnect
     */
    public String disconnectVideo(String theFrameId, String theSlotId, int signal) {
        // Mirror of connectVideo. It sets carrierDetect to an error or critical state and removes
        // the block's measurements, returning the block URI when carrierDetect was changed.
        if (!this.isVideoConnected(theFrameId, theSlotId, signal)) {
            return "already disconnected";
        }
        String result = null;
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            CardBlock cardBlock = slotBlock.getCardBlock();
            InnerBlock[] entities = cardBlock.getEntityBlockArray();
            for (InnerBlock block : entities) {
                Descriptor desc = block.getDescriptor();
                DataClassEnum type = DataClassEnum.getEnum(desc.getDataClass());
                if (DataClassEnum.VIDEO.equals(type)) {
                    Entity video = (Entity)block.getModel();
                    if (video.getSignal() == signal) {
                        BlockProperty carrierDetect = block.getProperty("carrierDetect");
                        if (carrierDetect != null) {
                            if (turnOffDetection(carrierDetect) != null) {
                                result = desc.getUri().toString();
                            }
                        }
                        removeMeasurements(block);
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * If the defined status has is part of the overidden list do nothing with it else
     *
     * @param theURI
     *            the URI of the status to remove from the detected statuses to be forced to normal
     *
     * @return true, if successful the the status has been overriden
     */
    private boolean removeForceDetectedEntry(URINode theURI) {
        // Returns true at once, changing nothing, when the URI is already overridden. Otherwise it
        // nulls the first forced entry with that URI and records the URI. It returns false when no
        // entry matches, and the URI then stays unrecorded.
        boolean result = this.overridenDetected.contains(theURI);
        if (!result) {
            for (int i = 0; i < this.forceDetectedStatusEntries.length; i++) {
                DetectedStatusEntry entry = this.forceDetectedStatusEntries[i];
                if (entry != null && entry.uri.equals(theURI)) {
                    this.forceDetectedStatusEntries[i] = null;
                    if (!this.overridenDetected.contains(theURI)) {
                        this.overridenDetected.add(theURI);
                    }
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Check correct values to make a carrier visible. At the moment, this method checks carrier
     * detection is OK. It will have no effect if the specified card does not have a video input.
     *
     * @return true if an input of the card is connected
     */
    public boolean isVideoConnected(String theFrameId, String theSlotId, int signal) {
        // True when the matching VIDEO block's carrierDetect reads as the normal state, or when
        // that block has no carrierDetect. False for an empty slot or when no block matches. A
        // value outside the state table becomes IllegalStateException.
        boolean result = false;
        FrameTable frame = getFrameTable(theFrameId);
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        if (slotBlock.isPlugged()) {
            CardBlock cardBlock = slotBlock.getCardBlock();
            InnerBlock[] entities = cardBlock.getEntityBlockArray();
            for (InnerBlock block : entities) {
                Descriptor desc = block.getDescriptor();
                DataClassEnum type = DataClassEnum.getEnum(desc.getDataClass());
                if (DataClassEnum.VIDEO.equals(type)) {
                    Entity video = (Entity)block.getModel();
                    if (video.getSignal() == signal) {
                        BlockProperty carrierDetect = block.getProperty("carrierDetect");
                        if (carrierDetect != null) {
                            long value = this.readProperty(carrierDetect.getDescriptor().getUri().toString());
                            Property detectProp = (Property)carrierDetect.getModel();
                            try {
                                // The masked value is narrowed to short for the state lookup.
                                com.briberia.monako.data.State state = detectProp.getStateProperty((short)value);
                                if ("normal".equals(state.getName())) {
                                    result = true;
                                    break;
                                }
                            } catch (OutOfRangeException e) {
                                throw new IllegalStateException(e.getMessage());
                            }
                        } else {
                            result = true;
                        }
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Stops the stimulator thread.
     */
    public void stop() {
        // Clearing the field first makes the loop condition fail even when the thread is not
        // sleeping, and the interrupt wakes it from the sleep.
        StimulatorThread lv = stimulatorThread;
        stimulatorThread = null;
        lv.interrupt();
        lv = null;
    }

    /**
     * Closes the single remote and all slot sockets, ignoring errors, and clears the four per-slot
     * maps together so they stay keyed alike.
     */
    private synchronized void closeConnection() {
        if (remote != null) {
            try {
                remote.close();
            } catch (Exception e) {
                // silent;
            }
        }

        synchronized (remotes) {
            for (Socket socket : remotes.values()) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e) {
                        // silent;
                    }
                }
            }
            remotes.clear();
            packetHeaders.clear();
            sendSizes.clear();
            sendOffsets.clear();
        }
    }

    /**
     * Replaces any earlier connections with one single remote that receives sendSize bytes per
     * tick.
     */
    public synchronized void connectToRemote(String address) throws Exception {
        closeConnection();
        remote = new Socket();
        this.connectToRemote(remote, address, sendSize);
    }

    private void connectToRemote(Socket socket, String address, int size) throws Exception {
        // Connects to the named host on the fixed connector port with a 5-second timeout; failures
        // go back to the caller.
        InetSocketAddress endPoint = new InetSocketAddress(InetAddress.getByName(address), KonnectorRemote.KONNECTOR_PORT);
        socket.connect(endPoint, 5000);
        ByteBuffer buf = ByteBuffer.allocate(4);
        // The 4-byte handshake gives, big-endian, the number of buffer bytes each frame will
        // carry.
        buf.putInt(0, size);

        OutputStream remoteStream = socket.getOutputStream();
        remoteStream.write(buf.array());
        remoteStream.flush();
        log.warn("conected to remote. Len " + size);
        // A reader thread per connection feeds the pcodes sent by the other end back into
        // handle().
        readCommands(socket);
    }

    /**
     * The remote Konnector's command processor writes the cards' pcodes back on the connection
     * the stimulator sends its frames on; they are handled like those of the in-process Konnector.
     */
    private void readCommands(final Socket socket) {
        // Each chunk returned by read, up to 4096 bytes, is passed to handle() as one packet. The
        // loop ends at end of stream or on an I/O error.
        Thread reader = new Thread("Remote commands " + socket.getRemoteSocketAddress()) {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    InputStream in = socket.getInputStream();
                    for (int n = in.read(buf); n > 0; n = in.read(buf)) {
                        handle(Arrays.copyOf(buf, n));
                    }
                } catch (IOException e) {
                    // the connection is closed
                }
            }
        };
        // A daemon thread, so an open connection does not keep the JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Opens one connection per slot of the master frame, each streaming that slot's own buffer
     * region. A slot with a non-positive size or a negative offset throws and stops the loop,
     * leaving the earlier slots connected.
     */
    public synchronized void connectSlotsToRemote(String address) throws Exception {
        closeConnection();
        FrameTable frame = getFrameTable("master");
        SlotBlock[] slotBlocks = frame.getSlotArray();

        for (SlotBlock slotBlock : slotBlocks) {
            this.connectSlotToRemote(slotBlock, address);
        }
    }

    /**
     * Closes every existing connection first, so only this slot is streamed afterwards.
     */
    public synchronized void connectSlotToRemote(String address, String theSlotId) throws Exception {
        closeConnection();
        FrameTable frame = getFrameTable("master");
        SlotBlock slotBlock = frame.getSlotBlock(theSlotId);
        this.connectSlotToRemote(slotBlock, address);
    }

    /**
     * Connection errors for the slot are logged and the slot is left out; only the size and offset
     * check throws. The slot's entries in all four maps are added under the remotes lock after the
     * handshake, so the thread never sees a socket without its header.
     */
    private void connectSlotToRemote(SlotBlock slotBlock, String address) {

        int newSize = slotBlock.getSlot().getBufferSize();
        int newOffset = slotBlock.getSlot().getOffset();

        // A slot at offset 4096 with 1024 bytes qualifies; a slot with size 0 does not.
        if (newSize > 0 && newOffset >= 0) {
            try {
                Socket slotRemote = new Socket();
                this.connectToRemote(slotRemote, address, newSize);
                synchronized (remotes) {
                    remotes.put(slotBlock.getSlot().getId(), slotRemote);
                    sendSizes.put(slotBlock.getSlot().getId(), newSize);
                    sendOffsets.put(slotBlock.getSlot().getId(), newOffset);

                    ByteBuffer slotPacketHeader = ByteBuffer.allocate(8);
                    slotPacketHeader.putInt(0, newSize);
                    slotPacketHeader.putInt(4, 0);
                    packetHeaders.put(slotBlock.getSlot().getId(), slotPacketHeader);
                }

            } catch (Exception e) {
                log.error("Could not connect slot: " + slotBlock.getSlot().getId(), e);
            }
        } else {
            throw new IllegalArgumentException("Slot " + slotBlock.getSlot().getId()
                    + " cant be used as remote slot. Size: " + newSize + " Offset: " + newOffset);
        }
    }

    public boolean isAcceptingConnections() {
        return this.listenThread != null && this.listenThread.isAlive();
    }

    /**
     * Clears listenThread, interrupts it and closes the server socket so that a blocked accept
     * fails; the listen loop then sees the interrupt and exits.
     */
    public void stopAcceptingConnections() {
        if (this.listenThread != null) {
            ListenThread lt = this.listenThread;
            this.listenThread = null;
            lt.interrupt();
            ServerSocket ss = serverSocket;
            serverSocket = null;
            if (ss != null) {
                try {
                    ss.close();
                } catch (IOException e) {
                    log.error(e);
                }
            }
        }
    }

    /**
     * Stops any earlier listener first, so this method never leaves two listeners running.
     */
    public void startAcceptingConnections() {
        stopAcceptingConnections();
        this.listenThread = new ListenThread();
        this.listenThread.start();
    }

    /**
     * Binds port 5113 with backlog 1 and address reuse. Each accepted socket gets the size
     * handshake and replaces remote. A failed accept sets remote to null. The loop runs while
     * serverSocket is non-null, and ends when stopAcceptingConnections closes it.
     */
    private class ListenThread extends Thread {
        public final void run() {
            // Binds only if no server socket exists yet; a bind failure is logged and the thread
            // ends.
            if (serverSocket == null) {
                try {
                    serverSocket = new ServerSocket();
                    serverSocket.setReuseAddress(true);
                    SocketAddress so = new InetSocketAddress(KonnectorRemote.KONNECTOR_PORT);
                    serverSocket.bind(so, 1);
                    log.info("waiting for connection");
                } catch (IOException e1) {
                    log.error(e1);
                    return;
                }
            }

            while (serverSocket != null) {
                Socket socket = null;
                try {
                    socket = serverSocket.accept();
                    log.warn("accepted from remote");
                } catch (IOException e1) {
                    if (isInterrupted()) {
                        // stopAcceptingConnections closed the socket; the connected remote stays.
                        break;
                    }
                    log.error(e1);
                }
                if (socket != null) {
                    try {
                        ByteBuffer buf = ByteBuffer.allocate(4);
                        // The handshake uses sendSize as it stands when the connection is
                        // accepted.
                        buf.putInt(0, sendSize);

                        OutputStream remoteStream = socket.getOutputStream();
                        remoteStream.write(buf.array());
                        remoteStream.flush();
                        log.warn("conected to remote. Len " + sendSize);
                        readCommands(socket);
                    } catch (IOException e) {
                        log.error(e);
                    }
                }
                // The previous remote is closed only when a new socket has arrived.
                if (socket != null && remote != null) {
                    try {
                        remote.close();
                    } catch (IOException e) {
                        log.error(e);
                    }
                }
                remote = socket;
            }
        }
    }

    public int getSendSize() {
        return sendSize;
    }

    /**
     * Changes how many bytes the single remote receives per tick, but not the header built in init
     * nor handshakes already sent.
     */
    public void setSendSize(int sendSize) {
        this.sendSize = sendSize;
    }

    public int getSendOffset() {
        return sendOffset;
    }

    /**
     * Moves the start of the single-remote stream; offset plus sendSize has to stay within the
     * buffer.
     */
    public void setSendOffset(int sendOffset) {
        this.sendOffset = sendOffset;
    }

    /**
     * Blocks the caller until the stimulator thread has written the whole buffer to the file on
     * its next tick. The thread has to be running, since only it clears writeChannel and calls
     * notifyAll.
     */
    public void snapsByteBuffer(String fileName) {
        try {
            FileOutputStream fos = new FileOutputStream(fileName);
            synchronized (this.writeLock) {
                writeChannel = fos.getChannel();
                // Waiting in a loop keeps a spurious wakeup from returning before the write is
                // done.
                while (writeChannel != null) {
                    writeLock.wait();
                }
            }
            // The thread has already closed the channel; closing fos here releases the stream.
            fos.close();
        } catch (IOException e) {
            log.error(e);
        } catch (InterruptedException e) {
            log.error(e);
        }
    }

    public void snapMultipleByteBuffers(int count) {
        // Starts a run of count per-tick dumps; 0 or a negative count requests none.
        this.maxSnap = count;
    }

    /**
     * Supplies the shared buffer in init and receives the per-tick notification and quit(). The
     * constructor assigns it first.
     */
    private final LocalClient kxsInterface;
    /**
     * Maps the hardware slot id of each INPUT slot to whether a card is plugged. It is updated on
     * insertion and removal and read by the card-discovery branch of writeMeasurements.
     */
    private final Map<Integer, Boolean> inputCardPresence = new HashMap<Integer, Boolean>();

    /**
     * Filled in init for each slot with a FIFO port and looked up by hardware id during
     * measurement passes.
     */
    private final Map<Integer, FifoPacketServer> fifoPacketServers = Collections
            .synchronizedMap(new HashMap<Integer, FifoPacketServer>());
}
