package com.briberia.monako.stimulator;

import bsh.EvalError;
import bsh.Interpreter;

import com.briberia.commons.management.MBeanUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.helpers.Loader;

/**
 * <p>
 * Allows to run scripts of the BeanShell scripting language (basically JAVA within JAVA). 
 * </p>
 * <p>
 * The <code>Stimulator</code> is made available to the scripts under the name
 * <code>stim</code> and this engine under the name <code>engine</code>. When no
 * script is given, the stimulator measurements are started and the engine runs
 * until it is stopped.
 * </p>
 */

public final class StimEngine implements StimEngineMBean, Runnable
{        
    /**
     * Specifies where to find the logging properties to use
     */
    public static final String LOGGER_PROPERTY_FILE_NAME =
        "log4j_stimulator.properties";

    /**
     * Name used to register the <code>Stimulator</code>
     */
    private static final String STIMULATOR_NAME = "stim";

    /**
     * Name used to registered StimEngine
     */
    private static final String STIM_ENGINE_NAME = "engine";

    /**
     * These codes index STATES, so their values must stay 0..4 in the same order as the tags.
     */
    private static final byte INIT = 0;
    private static final byte STOPPED = 1;
    private static final byte STARTING = 2;
    private static final byte RUNNING = 3;
    private static final byte STOPPING = 4;

    private static final String INIT_TAG = "initialized";
    private static final String STOPPED_TAG = "stopped";
    private static final String STARTING_TAG = "starting";
    private static final String RUNNING_TAG = "running";
    private static final String STOPPING_TAG = "stopping";
    // Indexed by the state values above
    private static final String[] STATES = { INIT_TAG, STOPPED_TAG, STARTING_TAG, RUNNING_TAG, STOPPING_TAG };

    /**
     * Name of the property for using the remote Konnector
     */
    public static final String USE_REMOTE_KONNECTOR_PROPERTY = "com.briberia.monako.stimulator.USE_REMOTE_KONNECTOR_PROPERTY";

    private static final String LOGGER_FILE_PROPERTY =
        "com.briberia.monako.stimulator.LOGGER_PROPERTY_FILE_NAME";

    /**
     * Logger class to use
     */
    private static Log log = LogFactory.getLog(StimEngine.class);        

    private final Interpreter interpreter = new Interpreter();
    private Stimulator stim;
    private ArrayList modelFileNames = new ArrayList();
    private ArrayList scriptFileNames = new ArrayList();
    /**
     * run() keeps looping only while this field refers to its own thread. Clearing or replacing
     * the field makes that thread wind down.
     */
    private volatile Thread engineThread;
    private volatile byte state = INIT;

    public StimEngine() 
    {
        init(null);
    }
    
    public StimEngine( String[] args ) 
    {
        init(args);            
    }

    /**
     * Gets the current state of the StimEngine
     * 
     * @return the current state of the StimEngine
     */
    public String getState()
    {
        return STATES[state];
    }


    /**
     * Sets the current state of the StimEngine
     * 
     * @param aState the state of the StimEngine
     * 
     */
    private void setState( byte aState )
    {
        state = aState;
        if (log.isInfoEnabled())
        {
            log.info(STATES[state]);
        }
    }

    /**
     * States whether the <code>StimEngine</code> is running or not. 
     * 
     * @return true if StimEngine is in <code>RUNNING</code> state false otherwise
     */
    public boolean isRunning()
    {
        if (state == RUNNING)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * States whether the <code>StimEngine</code> is stopped or not. 
     * 
     * @return true if StimEngine is in <code>STOPPED</code> state false otherwise
     */
    public boolean isStopped()
    {
        if (state == STOPPED)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Start the <code>StimEngine</code>
     * 
     */
    public void start()
    {
        // Only one engine thread is created until stop() clears the field. Every call still runs
        // executeScripts again.
        if (engineThread == null)
        {
            setState(STARTING);

            engineThread = new Thread(this, STIM_ENGINE_NAME);
            engineThread.start();
        }
        
        // This runs in the caller's thread. With no scripts it blocks until the state reaches
        // STOPPED.
        executeScripts();
    }

    /**
     * Stop the <code>StimEngine</code>
     */
    public void stop() 
    {
        // This only signals the thread. run() notices within about 33 ms, then moves through
        // STOPPING to STOPPED.
        engineThread = null;
    }

    public void shutDown()
    {
        log.info("Shutting down...");

        stop();

        // Waits at most 10 × 10 ms ≈ 100 ms, so it can return before STOPPED is reached.
        int retries = 10;
        int tries = 0;
        try
        {
            while (state != STOPPED && tries < retries)
            {
                ++tries;
                Thread.sleep(10);
            }            
        }
        catch (InterruptedException e)
        {
            //Don't care
        }
    }

    /**
     * Does nothing when stim is null, i.e. when the factory failed to create one.
     */
    public void loadSharedMemorySnapshot( String aFilename )
    {
        //Can't work unless stim has been created
        if (stim != null)
        {
            // INIT, STARTING and STOPPING are rejected. Any load failure is rethrown with its
            // message only, not its cause.
            if (state != RUNNING && state != STOPPED)
            {
                throw new IllegalStateException("The stimulator must be running or stopped" +
                        " to be able to load a snapshot");                        
            }
            else
            {
                try
                {
                    stim.loadShareMemorySnapshot(aFilename);
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException("Unable to use file: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Executes the given scripts, or starts the default measurements when there are none
     * 
     */
    private void executeScripts()
    {
        //If we don't have any script to do, loop until the engine is stopped
        //to make sure measurements will still run 
        if (scriptFileNames != null && scriptFileNames.size() > 0)
        {
            log.info("StimEngine - Executing scripts");
            // A failing script is logged, and the remaining scripts still run in order.
            for (int i = 0; i < scriptFileNames.size(); i++)
            {
                String script = null;
                try
                {
                    script = (String)scriptFileNames.get(i);
                    log.info("Trying to execute script: " + script);
                    interpreter.source(script);
                }
                catch (FileNotFoundException e)
                {
                    String msg = "Unable to find script '" + script + ": " + e.getMessage();
                    log.error(msg, e);
                }
                catch (IOException e)
                {
                    String msg = "Unable to load script '" + script + ": " + e.getMessage();
                    log.error(msg, e);
                }
                catch (EvalError e)
                {
                    String msg = "Unable to interpret script '" + script + ": " + e.getMessage();
                    log.error(msg, e);
                }                
            }
            log.info("StimEngine - Finished executing scripts");
        }
        else
        {
            //Nothing to load, start the stimulator and just sleep all the time
            log.info("StimEngine - Starting stimulator with default measurements");
            if (stim != null)
            {
                stim.startMeasurements();
            }
            // Polls every 33 ms; this loop is what keeps start() from returning.
            while (state != STOPPED)
            {
                try
                {
                    Thread.sleep(33);
                }
                catch (InterruptedException ie)
                {
                    //Does not care
                }
            }
        }
    }

    /**
     * Waits until the engine is stopped, then stops the measurements and statuses
     */
    public void run() 
    {
        // The thread is captured so that a later start(), which sets a new engineThread, also ends
        // this loop.
        Thread myThread = Thread.currentThread();
        setState(RUNNING);

        //Wait just a little bit to allow another thread to stop the engine
        while (engineThread == myThread) 
        {
            try 
            {
                Thread.sleep(33);
            } catch (InterruptedException e) 
            {
                // nothing to do
            }                
        }

        // Measurements and statuses are stopped before STOPPED is set, so anyone waiting on
        // STOPPED sees both already stopped.
        setState(STOPPING);

        if (stim != null)
        {
            stim.stopMeasurements();
            stim.stopStatuses();
        }
        
        setState(STOPPED);

    }

    /**
     * Initialize scripting capabilities of the stimulators.
     * 
     * @param args the parameters provided during initialization
     */
    private void init( String[] args )
    {
        if (args != null)
        {
            parse(args);
        }                
        
        // Only the first model file is used; the other names are logged nowhere and ignored.
        if (modelFileNames != null && modelFileNames.size() >= 1)
        {
            String[] files = new String[modelFileNames.size()];
            
            files = (String[]) modelFileNames.toArray(files);
            
            if( log.isInfoEnabled() ) {
                log.info( "Using first file name provided: " + files[0]);        
            }
    
            stim = StimulatorFactory.getStimulator( files[0] );
        }
        else
        {
            log.info("No filenames provided, using SAM properties");
            stim = StimulatorFactory.getStimulator();
        }
        
        try {
            interpreter.setExitOnEOF( true );
            interpreter.set( STIMULATOR_NAME, stim );
            log.info("Setted stimulator object in interpreter with name:" + STIMULATOR_NAME);
            interpreter.set( STIM_ENGINE_NAME, this );
            log.info("Setted stim engine object in interpreter with name:" + STIM_ENGINE_NAME);
        }
        catch ( EvalError ex )
        {
            log.warn( "Unable to set stimulator parameter in script interpreter: " + ex.getMessage());
        }
        
        try
        {
            // A registration failure is only logged; the engine still works without JMX access.
            MBeanUtils.registerMBean(this, StimEngineMBean.MBEAN_NAME,
                    StimEngineMBean.class);
        }
        catch (Exception e)
        {
            if (log.isWarnEnabled())
            {
                log.warn("init - Failed to register MBean '"
                        + StimEngineMBean.MBEAN_NAME + "': "
                        + e.getMessage());
            }
        }
    }
    
    /**
     * Parse arguments and prepare the list of model file names and scripts
     * 
     * @param args the arguments to process
     */
    private void parse(String[] args)
    {
        if (args == null)
        {            
            return;
        }

        if (args.length < 1)
        {
            return;
        }

        // Expects "-models=a.xml,b.xml" or "-scripts=x.bsh". Verbs ignore case, and names are
        // trimmed. Text after a second "=" is dropped. Unknown verbs, and verbs without a value,
        // are ignored.
        for( String arg:args ) {

            String [] tokens = arg.split( "=" );
            String verb = tokens[0];
            String parameter = null;
            
            if( tokens.length > 1 ) {
                parameter = tokens[1];
            }
            
            if (verb.compareToIgnoreCase( "-models" ) == 0 && parameter != null )
            {            
                String[] files = parameter.split( "," );            
                for( String file:files)
                {
                    modelFileNames.add( file.trim() );
                }
            }
            
            if (verb.compareToIgnoreCase( "-scripts" ) == 0 && parameter != null )
            {
                String[] files = parameter.split( "," );            
                for( String file:files)
                {
                    scriptFileNames.add( file.trim() );
                }                
            }
        }
    }

    public static void main( String[] args ) 
    {        
        // The system property overrides the default file name, which is looked up on the
        // classpath.
        String loggerFile = System.getProperty( LOGGER_FILE_PROPERTY, LOGGER_PROPERTY_FILE_NAME);
        URL url = Loader.getResource(loggerFile);
        System.out.println("Using logger property file:"+url);
        PropertyConfigurator.configure(url);   
        
        log.info("Creating StimEngine...");
        StimEngine engine = new StimEngine(args);
        engine.start();               
        
        try
        {
            // main returns only once the engine reaches STOPPED, e.g. after stop() is called
            // through the MBean or a script.
            while (engine.state != STOPPED)
            {
                Thread.sleep(30);
            }
        }
        catch (InterruptedException e)
        {
            //Does not care
        }        
        log.info("Leaving...");
    }

}
