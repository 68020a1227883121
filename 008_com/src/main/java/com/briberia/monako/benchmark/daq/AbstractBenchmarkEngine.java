/*
 * Runs a DAQ benchmark from the command line. The constructor gets the local DAQ bridge, starts it
 * if needed, takes the data, status and mapper registries from its mapper builder, and applies
 * key=value arguments. Either executeForeground, which loops over typed commands, or
 * executeBackground, which sleeps in a bounded loop, calls doSimStart and then doSimStop.
 * doSimStart waits for the DAQ, calls the subclass's bind, starts Konnector update mapping and may
 * run a dump command. doSimStop writes stats, tears down Konnector, stops the DAQ and ends the
 * JVM. bindGeneric fills frameUpdateMappers, which startUpdateMapping later hands to the Konnector
 * callback, so binding has to come first.
 */
package com.briberia.monako.benchmark.daq;

import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.benchmark.daq.command.CommandExecuteException;
import com.briberia.monako.benchmark.daq.command.CommandFactory;
import com.briberia.monako.benchmark.daq.command.CommandSyntaxException;
import com.briberia.monako.benchmark.daq.command.ShellCommands;
import com.briberia.monako.benchmark.daq.stubs.AudioListenerStub;
import com.briberia.monako.benchmark.daq.stubs.BulkStatusListenerStub;
import com.briberia.monako.benchmark.daq.stubs.DataReadyStatusListenerStub;
import com.briberia.monako.benchmark.daq.stubs.DetectedListenerStub;
import com.briberia.monako.benchmark.daq.stubs.DiagnosticsListenerStub;
import com.briberia.monako.benchmark.daq.stubs.FrameUpdateStateListenerStub;
import com.briberia.monako.benchmark.daq.stubs.GpiInputStatusListenerStub;
import com.briberia.monako.benchmark.daq.stubs.PrimitivePropertyListenerStub;
import com.briberia.monako.benchmark.daq.stubs.SlotListenerStub;
import com.briberia.monako.benchmark.daq.stubs.ThresholdListenerStub;
import com.briberia.monako.benchmark.daq.stubs.TimecodeListenerStub;
import com.briberia.monako.benchmark.daq.stubs.UpdateKonnectorListenerStub;
import com.briberia.monako.benchmark.daq.stubs.VideoAspectRatioListenerStub;
import com.briberia.monako.benchmark.daq.stubs.VideoFormattListenerStub;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.daq.spi.local.LocalDAQBridge;
import com.briberia.monako.data.Audio;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Calibration;
import com.briberia.monako.data.Card;
import com.briberia.monako.data.Control;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.Timecode;
import com.briberia.monako.data.Video;
import com.briberia.monako.data.VideoAspectRatio;
import com.briberia.monako.data.VideoFormat;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.DataFactoryException;
import com.briberia.monako.data.spi.DataRegistry;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.spi.local.LocalWriterFactory;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.map.MapperRegistry;
import com.briberia.monako.map.basic.FrameUpdateStateMapper;
import com.briberia.monako.map.spi.BuildFailureException;
import com.briberia.monako.map.spi.ClusterUpdateMapperBuilder;
import com.briberia.monako.map.spi.DataMapperBuilder;
import com.briberia.monako.sam.parser.ParserException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base for benchmark runners: subclasses supply bind(). The bind step may call bindGeneric to size
 * the load from the walls, monitors, videos and audio fields and to attach listener stubs.
 */
public abstract class AbstractBenchmarkEngine {

    ///////////////////////////////////////////////////////////////////////
    ////////////////////////// Benchmark characteristics //////////////////
    ///////////////////////////////////////////////////////////////////////
    public static final String LOGGER_PROPERTY_FILE_NAME = "log4j_benchmark.properties";
    /**
     * Shared by all instances; bindGeneric and the Konnector methods report recoverable problems
     * through it.
     */
    private static Log log = LogFactory.getLog(AbstractBenchmarkEngine.class);

    /**
     * Default for walls, so unless -walls is given the load spans this many walls.
     */
    public static final int MAX_MONITOR_WALL = 2;

    /**
     * Default for monitors per wall; times walls it gives totalMonitors, which caps most listener
     * counts in bindGeneric.
     */
    public static final int MAX_MONITORS = 32;

    public static final int MAX_VIDEOS = 64;

    public static final int MAX_EMBEDDED_AUDIOS = 8;

    public static final int MAX_AUDIOS = 2;

    public static final int MAX_GPI_IN = 10;


    /**
     * Number of walls; -walls can override it in parse, and it is part of the file-name suffix for
     * dump and stats.
     */
    protected int walls = MAX_MONITOR_WALL;

    /**
     * Monitors per wall; -monitors can override it, and it is part of the dump/stats suffix.
     */
    protected int monitors = MAX_MONITORS;

    /**
     * Videos per monitor; only the carrier-detect listener cap uses it, as videos * totalMonitors.
     * It is set by -videos but is not part of the suffix.
     */
    protected int videos = 1;

    /**
     * Upper bound on embedded audios bound per video in bindGeneric; -embeddedAudios can override
     * it.
     */
    protected int embeddedAudios = 4;

    /**
     * Requested count of non-embedded audio listeners; bindGeneric lowers it to the number of
     * audio descriptors when fewer exist.
     */
    public int audios = 2;

    public int gpiInputs = MAX_GPI_IN;

    public int timecodes  = 0;

    ////////////////////////////////////////////////////////////////////
    ///////////////////  DAQ Components ////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    protected DAQBridge daq = null;
    /**
     * Data service that bindGeneric uses for timecode, aspect-ratio, video-format and
     * embedded-audio listeners; the DAQ bridge is used for the rest.
     */
    protected DataServiceInterface dsi = null;
    /**
     * Taken from the local bridge's mapper builder in the constructor, so it is set whenever
     * construction completes.
     */
    protected DataRegistry dataRegistry = null;
    protected StatusRegistry statusRegistry = null;
    protected MapperRegistry mapperRegistry = null;

    ///////////////////////////////////////////////////////////////////////
    ///////////////////// UI components ///////////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    protected long sleepTime = 33;
    /**
     * Limits the executeBackground loop and is decremented by it; -loop sets it. With N the loop
     * sleeps at most N+1 times.
     */
    protected int max_sim_count = 3000;

    /**
     * Set only when this engine itself starts the DAQ. doSimStop reads zero here, together with a
     * stopped DAQ, as a run that never began.
     */
    protected long startTime = 0;
    protected long stopTime = 0;

    /**
     * Activated on the DAQ data-ready status in doSimStart; its count is printed by doSimStop.
     */
    protected DataReadyStatusListenerStub dataReadyListener = new DataReadyStatusListenerStub();

    /**
     * Wraps standard input; readCommand reads one line from it at a time.
     */
    protected BufferedReader keyboard = new BufferedReader(new InputStreamReader(System.in));

    private CommandFactory commandFactory = CommandFactory.getInstance();

    /**
     * Command run by doSimStop before shutdown. parse may change it to "stats <name><suffix>".
     */
    private String writeStatsCommand = "stats";
    /**
     * Stays null unless -dump is given; doSimStart runs it only when it is non-null.
     */
    private String dumpCommand = null;

    ///////////////////////////////////////////////////////////////////////
    ///////////////////// Listeners etc./count ////////////////////////////
    ///////////////////////////////////////////////////////////////////////
    protected int audioObservers;
    /**
     * These counts are filled in by bindGeneric with the number of listeners actually bound of
     * each kind, after the caps are applied.
     */
    protected int videoObservers;
    protected int timecodeObservers;
    protected int wssObservers;
    protected int videoFormatObservers;
    protected int gpiInObservers;

    /**
     * Flag kept for subclasses; bulk listener binding in bindGeneric depends on
     * bulkStatusListenerCount instead.
     */
    protected boolean bulkStatusListenerActivated = true;

    /**
     * Raw arguments, stored before the DAQ is started so that subclasses can read them too.
     */
    protected final String[] commandLineArgs;

    //////////////////////////////////////////////////////////////////
    /////////// Update mapper interface ///////////////////////////////
    //////////////////////////////////////////////////////////////////
    protected List frameUpdateMappers = new ArrayList();
    /**
     * Created in startUpdateMapping over the current frameUpdateMappers list; stopUpdateMapping
     * unregisters this same instance.
     */
    protected UpdateKonnectorListenerStub updateListener;


    //////////////////////////////////////////////////////////////////
    /////////// bulk status interface etc ////////////////////////////
    //////////////////////////////////////////////////////////////////
    protected int bulkStatusListenerCount  = 1;
    /**
     * Receives each bulk status listener that bindGeneric creates, so they stay reachable after
     * binding.
     */
    protected List bulkStatusListeners = new ArrayList(bulkStatusListenerCount);


    //////////////////////////////////////////////////////////////////
    /////////// Konnector/////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////
    protected Konnector konnector;

    /**
     * Order matters: the DAQ is started and the registries are read before parse runs, so
     * arguments only change the load and command settings used later by bindGeneric and doSimStop.
     * A DAQFactoryException or DAQException turns into IllegalStateException, and a bad numeric
     * argument makes parse throw NumberFormatException, which leaves construction unfinished.
     */
    public AbstractBenchmarkEngine(String[] args) {

        this.commandLineArgs = args;

        //Init DAQBridge
        try {
            // The factory decides which bridge is returned; only a LocalDAQBridge gets past the
            // check below.
            daq = DAQManager.getDAQFactory().getDAQBridge();

            // Starts the DAQ only when it is not already running, and records startTime only then.
            if (!daq.isDAQRunning()) {
                startTime = System.currentTimeMillis();
                daq.start();
            }

            // Registry access goes through LocalDAQBridge.getMapperBuilder, so other bridge types
            // are refused.
            if (!(daq instanceof LocalDAQBridge)) {
              throw new UnsupportedOperationException(
                    "AbstractBenchmarkEngine.<cinit> - " +
                    "Works only with the local DAQ bridge: " +
                    LocalDAQBridge.class.getName());
            }

          // Get references for components
          DataMapperBuilder builder = ((LocalDAQBridge) daq).getMapperBuilder();
          // Data and status registries both come from the builder's data factory; the mapper
          // registry comes from the builder itself.
          this.dataRegistry = builder.getDataFactory().getDataRegistry();
          this.statusRegistry = builder.getDataFactory().getStatusRegistry();
          this.mapperRegistry = builder.getMapperRegistry();

        } catch (DAQFactoryException e) {
            // Keeps only the message of the factory failure; the cause is not chained.
            throw new IllegalStateException("AbstractBenchmarkEngine.<init>" +
                    " - unable to instanciate the simulator: " + e.getMessage());
        } catch (DAQException e) {
            throw new IllegalStateException(
                    "AbstractBenchmarkEngine.<init>" +
                    " - unable to get DAQ Mapper builder: " + e.getMessage());
        }

        //init DSI
        dsi = DSIManager.getDSIFactory().getDataService();

        //parsing input arguments
        parse(args);
    }

   
    /**
     * Opens the Konnector and registers a listener stub holding the frameUpdateMappers list built
     * by bindGeneric. Any exception is logged and printed, and the benchmark goes on without
     * update mapping.
     */
    protected void startUpdateMapping() {

        // get reference to Konnector
        konnector = KonnectorFactoryImpl.getKonnector();

        try {
            // A null buffer is only warned about; registration still goes ahead.
            ByteBuffer buffer = konnector.open();
            if (buffer == null) {
                log.warn("Got a null buffer from konnector - already opened?");
            }

            // The stub gets the list reference as it stands now, so bind has to have replaced
            // frameUpdateMappers before this call.
            updateListener = new UpdateKonnectorListenerStub(frameUpdateMappers);
            konnector.registerCallback(updateListener);

        } catch (Exception e1) {
            log.warn("Unable to open konnector for update mappers or register " +
                    "the listener");
            e1.printStackTrace();
        }
    }

    /**
     * Reverses startUpdateMapping: it unregisters the callback before closing the Konnector.
     * Failures, including a Konnector that was never obtained, are logged and printed and do not
     * stop shutdown.
     */
    protected void stopUpdateMapping() {

        try {
            konnector.unregisterCallback(updateListener);
            konnector.close();
        } catch (Exception e1) {
            log.warn("Unable to open konnector for update mappers or register " +
                    "the listener");
            e1.printStackTrace();
        }
    }

    /**
     * Brings the DAQ into a running state and then, in order, activates the data-ready listener,
     * binds, starts update mapping and runs the optional dump. When the DAQ never comes up the
     * process ends with status -1.
     */
    protected void doSimStart() throws DAQException {
        System.out.println("Starting...");

        if (MicroTimer.isHiRes()) {
            System.out.println("Using hi-res micro timer");
        }

 
        // Repeats the constructor's start guard, so a DAQ stopped since construction is restarted
        // and startTime is reset.
        if (!daq.isDAQRunning()) {
             startTime = System.currentTimeMillis();
             daq.start();
         }
       //Wait for the daq to start...
         try {
            // Polls at most 600 times at 10 ms, about 6 seconds, and stops sooner once the DAQ
            // reports running; an interrupt also ends the polling.
            int retries = 600;
            int tries = 0;
            while(!daq.isDAQRunning() && tries++ < retries) {
               Thread.sleep(10);
            }
         } catch (InterruptedException e) {
           //ignore
         }
       try {
           // A fixed 15-second pause that always follows the polling, even when the DAQ is already
           // running.
           Thread.sleep(15000);
       } catch (InterruptedException e) {
           //ignore
       }

         // Only the running state decides between activating the data-ready listener and exiting;
         // the pause above does not change this.
         if (daq.isDAQRunning()) {
             Status dataReady = daq.getDataReadyStatus();
             daq.activate(dataReady.getURI(), dataReadyListener);
             System.out.println("... DAQ running");

         } else {
             System.err.println("... DAQ is NOT running! Can not start the benchmark");
             // Ends the JVM, so bind and update mapping are never reached on this path.
             System.exit(-1);
         }

        System.out.println("Binding...");
        // Must run before startUpdateMapping because it is where frameUpdateMappers gets built.
        bind();

        System.out.println("Starting update mapping...");
        // Konnector setup problems are logged inside this call and do not reach the caller.
        startUpdateMapping();

        try {
            // A failing dump is printed to stderr and startup goes on.
            if (dumpCommand != null) {
                System.out.println("Dumping...");
                interpret(dumpCommand);
            }
        } catch (CommandExecuteException e) {
            System.err.println(e.getMessage());
        }
    }

    /**
     * Writes stats, waits, tears down update mapping, stops the DAQ and prints the data-ready
     * count. It always ends the JVM with status 0, even after the never-started message.
     */
    protected void doSimStop() throws DAQException {
        System.out.println("Stopping...");
        // A DAQ that runs while startTime is zero was started elsewhere, and it still goes through
        // the full shutdown path.
        if (startTime == 0 && !daq.isDAQRunning()) {
            System.err.println("doSimStop is called while the simulation never started");
        } else {
            try {
                // A stats failure is only printed, so shutdown continues.
                interpret(writeStatsCommand);
            } catch (CommandExecuteException e) {
                System.err.println(e.getMessage());
            }
            // onward.. allow time for stats to get done
            try {
                // Gives the stats command 3 seconds before the Konnector and the DAQ go down; an
                // interrupt cuts the wait short.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }

            // Konnector callbacks are removed before daq.stop().
            stopUpdateMapping();
            daq.stop();
            System.out.println("end-of-sim");
            System.out.println("Data ready count=" + dataReadyListener.getCount());
        }
        // Ends the process, so a caller of doSimStop never gets control back.
        System.exit(0);
    }

    /**
     * Sleeps sleepTime ms before each prompt, then reads one line. It returns null at end of input
     * or on an IOException, and executeForeground treats null as the end of the session.
     */
    protected String readCommand() {
        try {
            // An interrupt here only shortens the pause; the read still happens.
            Thread.sleep(sleepTime); // milliseconds
        } catch (InterruptedException e) {
            //ignore
        }
        try {
            System.out.print("Command: ");
            return keyboard.readLine();
        } catch (IOException e) {
            System.err.println("Keyboard reading did not worked: " + e.getMessage());
        }
        return null;
    }

    /**
     * Interpret a command.
     *
     * @param aCommand a command reference.
     * @return the command verb
     * @throws CommandExecuteException
     */
    protected int interpret(String aCommand) throws CommandExecuteException {
        // Both failure kinds are rethrown as CommandExecuteException carrying the original command
        // text. getVerb is reached only after execute succeeds, so command is never null there.
        ShellCommands command = null;
        try {
            // The factory turns the text into a command; an unknown or malformed command comes
            // back as CommandSyntaxException.
            command = commandFactory.newSimCommand(aCommand);
            command.execute();
        } catch (CommandSyntaxException e) {
            throw new CommandExecuteException("[interpret] - " +
                    "Unable to interpret command '" + aCommand + "': "
                    + e.getMessage());
        } catch (CommandExecuteException e) {
            throw new CommandExecuteException(
                    "[interpret] - Unable to interpret command '" + aCommand + "': "
                    + e.getMessage());
        }
        // The verb is the loop signal for executeForeground: zero ends the session.
        return command.getVerb();
    }

    /**
     * Interactive mode: start, read and run commands until a command returns verb 0 or input ends,
     * then stop. A DAQException from start or stop prints its trace and exits with -1.
     */
    protected void executeForeground() {
        try {
            doSimStart();

            String command;
            // Starts at -1 so the loop needs at least one command returning 0 to end on its own.
            // Blank lines and failed commands leave c unchanged.
            int c = -1;
            do {
                try {
                    command = readCommand();
                    // End of input leaves the loop directly, skipping the verb test, but still
                    // reaches doSimStop.
                    if (command == null) {
                        break;
                    }
                    // Blank or whitespace-only lines are skipped without calling the command
                    // factory.
                    if (StringUtils.isNotBlank(command)) {
                        c = interpret(command);
                    }
                } catch (CommandExecuteException e) {
                    System.err.println(e.getMessage());
                }
            } while (c != 0);
            // Also ends the JVM, so control never returns here.
            doSimStop();
        } catch (DAQException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Unattended mode: after start it sleeps in sleepTime steps until the DAQ stops or
     * max_sim_count runs out. With the defaults 3000 and 33 ms that is at most 3001 sleeps, about
     * 99 seconds, before doSimStop.
     */
    protected void executeBackground() {
        try {
            doSimStart();
            try {
                do {
                    // The condition runs after each sleep and decrements max_sim_count only while
                    // the DAQ is running, because of short-circuit evaluation.
                    Thread.sleep(sleepTime);
                } while (daq.isDAQRunning() && max_sim_count-- > 0);
            } catch (InterruptedException e) {
            }
            // Reached after an interrupt as well, since the InterruptedException is swallowed.
            doSimStop();
        } catch (DAQException e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }

    /**
     * Binding of listeners to DAQ and DSI. It's up to the descendants of
     * AbstractBenchmarkEngine to do this job.
     */
    protected abstract void bind();

    /**
     * Binds the listener stubs for one benchmark load and writes per-URI binding lines to
     * Bindings.txt, or to stdout when the file can't be opened. Most listener counts are the
     * smaller of what the DAQ exposes and a cap from walls, monitors, videos, audios or
     * embeddedAudios. DAQ, data or data-service errors exit the JVM with -1, while update-mapper
     * build errors and control reset failures are only logged.
     */
    protected void bindGeneric() {

        PrintStream out = null;
        FileOutputStream outputStream = null;
        // Relative path, so the file lands in the working directory and is overwritten on each
        // run.
        File outFile = new File("Bindings.txt");

        try {
            outputStream = new FileOutputStream(outFile);
            out = new PrintStream(outputStream);
            System.out.println("Dumping bindings in file "
                    + outFile.getCanonicalFile());

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // With the stdout fallback, outputStream stays null, so the close at the end leaves
            // System.out open.
            out = System.out;
        } catch (IOException e1) {
            e1.printStackTrace();
            out = System.out;
        }

        try {
            //Ensure a bindings only when DAQ is running
            if (!daq.isDAQRunning()) {
                // Not one of the caught exception types, so it propagates to the caller of bind.
                throw new IllegalStateException("bindGeneric - Can not bind " +
                  "listeners, The DAQ is not running");
            }

            ////////////////////////////////////////////////////////////////////////
            //////////////// Splash ////////////////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////
            System.out.println("BENCHMARK LOAD: Walls = " + walls);
            System.out.println("BENCHMARK LOAD: Monitors per wall= " + monitors);

            // Example: the defaults of 2 walls and 32 monitors give 64, the cap for timecode, WSS
            // and video-format listeners and for the number of videos scanned for embedded audio.
            int totalMonitors = monitors * walls;

            System.out.println("BENCHMARK LOAD: Videos per monitor= " + videos);
            System.out.println("BENCHMARK LOAD: Embedded Audios per monitor= " + embeddedAudios);
            System.out.println("BENCHMARK LOAD: Non-embedded Audios= " + audios);


            ////////////////////////////////////////////////////////////////////////////
            //////////////// Bind to Card present and Card removed data ////////////////
            ////////////////////////////////////////////////////////////////////////////
            DataDescriptor[] slotDescriptors = daq.getSlotDescriptors();

            int cardPresentStatusCount = 0;
            // One slot listener per slot descriptor, with no cap applied.
            for (int i = 0; i < slotDescriptors.length; i++) {
                DataListener slotListener = new SlotListenerStub();
                daq.bindListener(slotListener, slotDescriptors[i].getURI());
                cardPresentStatusCount++;
            }

            System.out.println("BENCHMARK LOAD: Card present statuses= " + cardPresentStatusCount);


            ////////////////////////////////////////////////////////////////////////////
            //////////////// Bind to GPI IN data  //////////////
            ////////////////////////////////////////////////////////////////////////////
            gpiInObservers = 0;

            DataDescriptor[] descriptors = daq.getDescriptors();
            for (DataDescriptor descriptor : descriptors) {

                // Picks status descriptors whose parent is a GPI line and activates each one. All
                // matches are bound; the count is reported but not capped.
                if (DataClassEnum.STATUS.equals(descriptor.getDataClass())) {
                    DataDescriptor parent = descriptor.getParent();
                    if (DataClassEnum.GPI_LINE.equals(parent.getDataClass())) {
                        DataListener gpiListener = new GpiInputStatusListenerStub();
                        daq.activate(descriptor.getURI(), gpiListener);
                        gpiInObservers++;
                    }
                }
            }

            System.out.println("BENCHMARK LOAD: GPI IN statuses= " + gpiInObservers);


            ////////////////////////////////////////////////////////////////////////////
            //////////////// Non-Embedded Audio //////////////////////////////////////
            ////////////////////////////////////////////////////////////////////////////
            DataDescriptor[] audioDescriptors = daq.getAudioDescriptors();

            // Example: with audios=2 and 5 audio descriptors this gives 2; with 1 descriptor it
            // gives 1.
            audioObservers = Math.min(audioDescriptors.length, audios);
            System.out.println("BENCHMARK LOAD: Non-embedded Audio listeners= " + audioObservers);

            int nonEmbedCount = 0;
            List nonEmbedList = new ArrayList();
            for (DataDescriptor element : audioDescriptors) {
                DataDescriptor parent = element.getParent();
                // Skips audio whose parent's opposite object type is a Video, leaving only
                // non-embedded audio.
                if (!Video.class.isAssignableFrom(parent.getOppositeObjectType())) {
                    Audio audio = (Audio) daq.getData(element);
                    // Only signal numbers up to audioObservers count. With audioObservers 2,
                    // signals 1 and 2 qualify and higher ones are passed over.
                    if (audio.getSignalNumber() <= audioObservers) {
                        nonEmbedList.add(element);
                        nonEmbedCount++;
                        // Stops scanning once enough matching audios have been collected.
                        if (nonEmbedCount >= audioObservers){
                            break;
                        }
                    }
                }
            }

            //process the non-embedded audio list
            DataDescriptor[] nonEmbedArray = (DataDescriptor[]) nonEmbedList.toArray(new DataDescriptor[nonEmbedList.size()]);
            // For each selected audio, its threshold statuses are activated before the audio
            // listener itself is bound.
            for (DataDescriptor element : nonEmbedArray) {
                DataListener nonEmbedListener = new AudioListenerStub(element.getURI());

                Audio nea = (Audio)daq.getData(element.getURI());
                // Only statuses flagged as threshold statuses get a ThresholdListenerStub; the
                // others are left alone.
                Status neas[] = nea.getStatusArray();
                for (Status element2 : neas) {
                    if (element2.isThresholdStatus()) {
                        ThresholdListenerStub neasl = new ThresholdListenerStub();
                        out.println("Binding with threshold status URI " + element2.getURI());
                        daq.activate(element2.getURI(), neasl);
                    }
                }
                // The DAQ bridge binds this listener by descriptor URI; embedded audio further
                // down goes through the DSI instead.
                daq.bindListener(nonEmbedListener, element.getURI());
            }

            ///////////////////////////////////////////////////////////////////////
            //Get the DSI-type data first
            //Build collections for things feeding directly to the monitors
            ///////////////////////////////////////////////////////////////////////
            DataDescriptor[] videoDescriptors = daq.getVideoDescriptors();

            //initialize collections
            List timecodeList = new ArrayList();
            List wssList = new ArrayList();
            List videoFormatList = new ArrayList();
            List carrierDetectList = new ArrayList();

            // One pass over all videos collects the optional timecode, aspect ratio, format and
            // carrier-detect parts, and leaves out each part that is null. List order follows
            // descriptor order, which decides which ones get bound once the caps apply.
            for (DataDescriptor element : videoDescriptors) {
                Video video = (Video)daq.getData(element);

                // Got Timecode?
                Timecode tc = video.getTimecode();
                if (tc != null){
                    timecodeList.add(tc);
                }

                // Got Wide-screen signaling?
                VideoAspectRatio wss = video.getVAR();
                if (wss != null) {
                    wssList.add(wss);
                }

                // Got Video format?
                VideoFormat format = video.getVideoFormat();
                if (format != null) {
                    videoFormatList.add(format);
                }

                // Got carrier detect?
                Status detect = video.getCarrierDetect();
                if (detect != null) {
                    carrierDetectList.add(detect);
                }

                // Got EAS in there?
                Status eas = video.getEAV_SAV_Error();
                // The EAV/SAV error status is only logged; no listener is bound for it.
                if (eas != null) {
                    log.info("Got EAS in video " + video.getURI());
                }
            }

            ///////////////////////////////////////////////////////////////////////
            ///////////////////// Timecode DSI //////////////////////////////
            ///////////////////////////////////////////////////////////////////////
            timecodeObservers = Math.min(timecodeList.size(),
                    totalMonitors);

            // The count is the smaller of the collected timecodes and totalMonitors, so only the
            // first ones in video order are bound.
            System.out.println("BENCHMARK LOAD: Timecode listeners = " + timecodeObservers);

            // Binding goes through the DSI with the data's own class enum, as it does for the WSS
            // and format sections.
            for (int i = 0; i < timecodeObservers; i++) {
                Timecode tc = (Timecode) timecodeList.get(i);
                TimecodeListenerStub tcl = new TimecodeListenerStub();
                out.println("Binding with tiemcode URI " + tc.getURI());
                dsi.bindListener(tc.getURI(), tcl, tc.getDataClassEnum());
            }

            ///////////////////////////////////////////////////////////////////////
            //////////////////////// Video - Detected status   ////////////////
            ///////////////////////////////////////////////////////////////////////
            videoObservers = Math.min(carrierDetectList.size(),
                    videos *  totalMonitors);

            // Capped at videos * totalMonitors. Example: videos=1, walls=2 and monitors=32 allow
            // 64 carrier-detect listeners.
            System.out.println("BENCHMARK LOAD: Video enable listeners = " + videoObservers);

            // Carrier-detect statuses are activated on the DAQ with a DetectedListenerStub, unlike
            // the DSI bindings around them.
            for (int i = 0; i < videoObservers; i++) {

                Status detected = (Status) carrierDetectList.get(i);

                DetectedListenerStub detectListener = new DetectedListenerStub(detected.getURI());

                out.println("Detected video: Binding with URI " + detected.getURI());

                daq.activate(detected.getURI(), detectListener);
            }

            ///////////////////////////////////////////////////////////////////////
            ///////////  VideoAspectRatio  DSI    //////////////////////////////
            ///////////////////////////////////////////////////////////////////////
            wssObservers = Math.min(wssList.size(),  totalMonitors);

            // Same cap rule as for timecodes: the smaller of the collected aspect ratios and
            // totalMonitors.
            System.out.println("BENCHMARK LOAD: Wide-Screen Signal (WSS) listeners = " + wssObservers);

            for (int i = 0; i < wssObservers; i++) {
                VideoAspectRatio var = (VideoAspectRatio) wssList.get(i);
                VideoAspectRatioListenerStub wssl = new VideoAspectRatioListenerStub();
                out.println("Binding with video URI " + var.getURI());
                dsi.bindListener(var.getURI(), wssl, var.getDataClassEnum());
            }


            ///////////////////////////////////////////////////////////////////////
            ///////////  VideoFormat  DSI    //////////////////////////////
            ///////////////////////////////////////////////////////////////////////
            videoFormatObservers = Math.min(videoFormatList.size(),  totalMonitors);

            // The smaller of the collected video formats and totalMonitors.
            System.out.println("BENCHMARK LOAD: Video format listeners = " + videoFormatObservers);

            for (int i = 0; i < videoFormatObservers; i++) {
                VideoFormat vf = (VideoFormat) videoFormatList.get(i);
                VideoFormattListenerStub stub = new VideoFormattListenerStub();
                out.println("Binding with video format URI " + vf.getURI());
                dsi.bindListener(vf.getURI(), stub, vf.getDataClassEnum());
            }

            ///////////////////////////////////////////////////////////////////////
            ////////////////// Embedded audio DSI ///////////////////////////
            ///////////////////////////////////////////////////////////////////////
            int totalEmbedded = 0;

            // Covers the first videos in descriptor order, at most one per monitor.
            int embeddedAudioMonitors = Math.min(videoDescriptors.length, totalMonitors);
            System.out.println("BENCHMARK LOAD: Embedded audio monitors= " + embeddedAudioMonitors);

            for (int i = 0; i < embeddedAudioMonitors; i++) {
                VideoData videoData = (VideoData)daq.getData(videoDescriptors[i].getURI());

                Audio embbeded[] = videoData.getEmbeddedAudios();

                // This local shadows the audios field. Example: embeddedAudios=4 with 8 embedded
                // audios binds 4, and with 2 it binds 2.
                int audios = Math.min(embeddedAudios, embbeded.length);

                for (int e = 0; e < audios; e++) {
                    // Null slots are logged and skipped without counting, so totalEmbedded can
                    // fall short of the cap.
                    if (embbeded[e] == null) {
                        log.warn("Missing emmbedded property data in video data" +
                         "; URI=" + videoData.getURI());
                        continue;
                    }

                    DataListener audioMeter = new AudioListenerStub(embbeded[e].getURI());
                    out.println("Binding with embedded audio URI " + embbeded[e].getURI());
                    dsi.bindListener(embbeded[e].getURI(), audioMeter,
                            embbeded[e].getDataClassEnum());
                    // Counts only successful DSI bindings, for the summary line printed below.
                    totalEmbedded++;
                }
            }

            //quick test for primitive properties...
            DataDescriptor[] all = daq.getDescriptors();
            for (DataDescriptor element : all) {

                // Matches on the URI's string suffix and binds a single-property listener to each
                // descriptor that has it.
                if (element.getURI().toString().endsWith("#aboxip")) {

                    PrimitivePropertyListenerStub listener = new PrimitivePropertyListenerStub();

                    out.println("Binding single property with URI: " + element.getURI());

                    daq.bindListener(listener, element.getURI());
                }
            }

            //activate specific status
            if (bulkStatusListenerCount > 0) {
                // Creates bulkStatusListenerCount bulk listeners, one by default, keeps each one
                // in bulkStatusListeners and binds it on the DAQ.
                for (int b = 0; b < bulkStatusListenerCount; b++) {
                    BulkDataListener bl = new BulkStatusListenerStub();
                    bulkStatusListeners.add(bl);
                    out.println("Binding bulk status listener");
                    daq.bindBulkStatusListener(bl);
                }
            }

            // One diagnostics listener is always bound, whatever the load settings.
            DiagnosticsListenerStub diagnosticListener = new DiagnosticsListenerStub();
            daq.bindDiagnosticsListener(diagnosticListener);


            System.out.println("BENCHMARK LOAD: Total embedded audios = " + totalEmbedded);

            ///////////////////////////////////////////////////////////////////////
            //Setup update mapping
            ///////////////////////////////////////////////////////////////////////
            try {
                LocalWriterFactory writerFactory = LocalWriterFactory.getInstance();
                // Builds the cluster update mappers with the local writer factory; the result
                // replaces frameUpdateMappers that startUpdateMapping later uses.
                ClusterUpdateMapperBuilder updateBuilder  = new ClusterUpdateMapperBuilder(0, writerFactory);

                // When the build throws, frameUpdateMappers keeps its previous value, initially an
                // empty list, and binding goes on.
                frameUpdateMappers = updateBuilder.build(); // returns the list of frame update mappers

                // A null result is warned about, and the size printed below falls back to 0.
                if (frameUpdateMappers == null) {
                    log.warn("No update mappers created...  This is abnormal");
                } else {
                    // bind to frame update state for all created update mappers
                    Iterator iter = frameUpdateMappers.iterator();
                    while (iter.hasNext()) {
                        // Each element must be a FrameUpdateStateMapper; a frame-update-state
                        // listener is bound to its URI.
                        FrameUpdateStateMapper frame = (FrameUpdateStateMapper) iter.next();
                        FrameUpdateStateListenerStub listener = new FrameUpdateStateListenerStub();
                        daq.bindListener(listener,frame.getURI());
                    }
                }
            } catch (ParserException e) {
                // All three build failures are logged as fatal but don't end the process, so
                // control reset still runs.
                log.fatal("Unable to create update mapper " + e.getMessage());
                e.printStackTrace();
            } catch (BuildFailureException e) {
                log.fatal("Unable to create update mapper " + e.getMessage());
                e.printStackTrace();
            } catch (DataFactoryException e) {
                log.fatal("Unable to create update mapper " + e.getMessage());
                e.printStackTrace();
            }

            System.out.println("BENCHMARK LOAD: Frame update state mappers = "
                    + (frameUpdateMappers == null ? 0 : frameUpdateMappers.size()));

            //loop on all activated controls and lets be sure they are all in the right
            //      state before we start doing.
            Control[] controls = daq.getAllControls();
            // Resets every control the DAQ reports so that the run starts from a known state; a
            // control that can't be written is logged and skipped.
            for (Control control : controls) {
                Data parent = control.getParent();

                // for debug
                // Card hack to inspect calibrations for card 32
                if (parent instanceof Card) {
                    Card card = (Card) parent;
                    // For one device id this reads the control's pseudo-code key and the card's
                    // calibrations, for debug logging only.
                    if (card.getDeviceId().intValue() == 32) {
                        String key = control.getPseudoCodeTemplate().getKey();
                        // Checked only when the JVM runs with assertions enabled.
                        assert key != null : "A control must have a key";

                        Calibration calibrations[] = card.getCalibrations();
                        log.debug("Calib4rations " + calibrations.length);
                    }
                }

                try {
                    // reset to a known state
                    control.reset();
                } catch (UnwriteableException ue) {
                    log.error("Could not do a reset on control with URI " + control.getURI()
                            + "; " + ue.getMessage());
                }
            }
        } catch (DAQException e) {
            // Each of the three error types logs, prints its trace and ends the JVM with -1, which
            // skips the close of the output file below.
            log.fatal(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        } catch (DataException e) {
            log.fatal(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        } catch (DataServiceException e) {
            log.fatal(e.getMessage());
            e.printStackTrace();
            System.exit(-1);
        }

        // The file stream is closed only when it was opened; with the stdout fallback this block
        // is skipped.
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes two passes over the arguments. The first sets load values from -walls, -monitors,
     * -embeddedAudios, -audios, -videos and -loop, and the second builds the dump and stats
     * commands using a suffix from the final load values. Verbs are matched case-insensitively,
     * and a repeated verb keeps the last value.
     */
    protected void parse(String[] args) {
        // Parse for runtime arguments for CONFIG phase
        for (String arg : args) {
            // Splits on '='. With "-walls=" the trailing empty token is dropped, so parameter
            // stays null and the default is kept. With "a=b=c" the parameter is "b".
            String tokens[] = arg.split("=");
            String verb = tokens[0];
            String parameter = null;
            // A verb without a value leaves the setting untouched; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            if (tokens.length > 1) {
                parameter = tokens[1];
            }

            // Unrecognised verbs fall through every test and are ignored.
            if (verb.compareToIgnoreCase("-walls") == 0) {
                if (parameter != null) {
                    walls = Integer.parseInt(parameter);
                }
            }
            if (verb.compareToIgnoreCase("-monitors") == 0) {
                if (parameter != null) {
                    monitors = Integer.parseInt(parameter);
                }
            }
            if (verb.compareToIgnoreCase("-embeddedAudios") == 0) {
                if (parameter != null) {
                    embeddedAudios = Integer.parseInt(parameter);
                }
            }
            if (verb.compareToIgnoreCase("-audios") == 0) {
                if (parameter != null) {
                    audios = Integer.parseInt(parameter);
                }
            }
            if (verb.compareToIgnoreCase("-videos") == 0) {
                if (parameter != null) {
                    videos = Integer.parseInt(parameter);
                }
            }
            // Sets the background loop limit; it is not part of the file-name suffix.
            if (verb.compareToIgnoreCase("-loop") == 0) {
                if (parameter != null) {
                    max_sim_count = Integer.parseInt(parameter);
                }
            }
        }

        // Built only after the first pass, so the suffix holds the final values whatever the
        // argument order. Example: -walls=1 -monitors=4 with the defaults 4 and 2 gives
        // "_1_4_4_2".
        String simSuffix = "_" + walls + "_" + monitors + "_" + embeddedAudios + "_" + audios;
        // Parse for runtime arguments for RUNTIME
        for (String arg : args) {
            String tokens[] = arg.split("=");
            String verb = tokens[0];
            String parameter = null;
            if (tokens.length > 1) {
                parameter = tokens[1];
            }

            // A bare -dump gives the command "dump"; a value adds the name and the suffix.
            if (verb.compareToIgnoreCase("-dump") == 0) {
                dumpCommand = "dump";
                if (parameter != null) {
                    // Example: -dump=run with suffix "_1_4_4_2" gives "dump run_1_4_4_2".
                    dumpCommand = dumpCommand + ' ' + parameter + simSuffix;
                }
            }

            // Example: -stats=out gives "stats out_1_4_4_2", and a bare -stats resets the command
            // to plain "stats".
            if (verb.compareToIgnoreCase("-stats") == 0) {
                String commandText = "stats";
                if (parameter != null) {
                    writeStatsCommand = commandText + ' ' + parameter + simSuffix;
                } else {
                    writeStatsCommand = commandText;
                }

            }

        }
    }
}
