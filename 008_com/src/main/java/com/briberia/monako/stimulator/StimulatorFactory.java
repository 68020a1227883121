package com.briberia.monako.stimulator;

import com.briberia.monako.data.bean.XmlParserException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * A factory to communicate with the Stimulator instance. 
 * </p>
 * <p>
 * The factory always returns the same Stimulator instance.
 * </p>
 */
public final class StimulatorFactory
{
    /**
     * Standard logger use. 
     */
    private static final Log log = LogFactory.getLog(StimulatorFactory.class);
    
    /**
     * Created on the first call and then shared. Both getStimulator methods return this same
     * instance.
     */
    private static Stimulator stimulator = null;
    
    /**
     * The factory is a static class, not to be instantiated.
     */
    private StimulatorFactory() {
    } 
    
    /**
     * Returns only one Stimulator instance, no matter what are
     * the cards present within the context. 
     */
    public static Stimulator getStimulator() {
        
        if (stimulator == null) {
            try 
            {
                // The property is set before construction and reset to false if construction
                // fails. The field then stays null, so the next call tries again.
                publishStimulatorUsed(true);
                stimulator = new StimulatorImpl();
            } 
            catch (XmlParserException e) {
                log.fatal("Cannot create stimulator", e);
                publishStimulatorUsed(false);
                return null;
            }
        }
        
        return stimulator;
    }

    public static Stimulator getStimulator( String xmlConfigFileName) {
        // Once an instance exists, the file name argument is ignored.
        if (stimulator == null) {
            try {
                publishStimulatorUsed(true);
                stimulator = new StimulatorImpl( xmlConfigFileName );
            } 
            catch (XmlParserException e) {
                log.fatal("Cannot create stimulator", e);
                publishStimulatorUsed(false);
                return null;               
            }
        }
        
        return stimulator;
    }

    public static void publishStimulatorUsed(boolean isUsed)
    {
        // The property value is the text "true" or "false".
        System.setProperty("com.briberia.stimulator.isRunning", Boolean.toString(isUsed) );
    }
}
