package com.briberia.monako.stimulator;

import org.apache.commons.lang.ClassUtils;

/**
 * JMX interface that StimEngine registers in init under MBEAN_NAME. Its domain is this package's
 * name, giving "com.briberia.monako.stimulator:name=StimEngineManagement".
 */
public interface StimEngineMBean
{
    /**
     * The domain where the MBEAN_NAME are found
     */
    public static final String MBEAN_DOMAIN =
        ClassUtils.getPackageName(StimEngineMBean.class);

    /**
     * Default name used to register the MBean
     */
    public static final String MBEAN_NAME = StimEngineMBean.MBEAN_DOMAIN
            + ":name=StimEngineManagement";

    /**
     * Start the <code>StimEngine</code>
     * 
     */
    public void start();

    /**
     * Stop the <code>StimEngine</code>
     */
    public void stop();
    
    /**
     * Calls the stop of the <code>StimEngine</code> then waits briefly
     * for the STOPPED state to be reached
     */
    public void shutDown();

    /**
     * Gets the current state of the StimEngine
     * 
     * @return the current state of the StimEngine
     */
    public String getState();
 
    /**
     * Loads a persistent state of the <code>Stimulator</code> given
     * a file containing a snapshot definition
     * 
     * @param aFileName the name of the file containing the Stimulator snapshot
     */
    public void loadSharedMemorySnapshot( String aFileName );
}
