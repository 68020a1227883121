package com.briberia.adapters.agent.encoda;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class essentially functions as an adapter.   For each of the following
 * events, this class does the described actions. This agent is able to monitor 256
 * addresses.
 * <ul><li>init</li><LI>Build the parser with which the agent will handle serial data.
 *
 * <li>dataAvailable</li><LI>Process the incoming data.
 *
 * <li>stop</li><LI>Stop all monitoring for data.
 *
 * <li>handleEndSequenceCommand</li><LI>Update the state of the data with the
 * tally, color, brightness, and text received.</ul>
 *
 * @see SerialAgent
 * @see EncodaData
 * @see EncodaProtocolSpecifications
 */

public class EncodaAgent extends SerialAgent {

    //make logger
    private static final Log log = LogFactory.getLog(EncodaAgent.class);

    //Data received from the serial stream is handed to the parser character
    //by character.   The parser tells the EncodaData class to update it's values
    //in reaction to what it receives.  For example, when the end of a text-setting
    //message is received, the parser will tell the data class to update its text value.
    private AlarmDispatcher alarmDispatcher;

    private EncodaData data;
    protected EncodaParser parser;
    private boolean started;

    //EncodaAgent has no configurable options, all options are global

    /**
     * Prepares this instance for operation.   Clear buffer determines
     * whether each address is given the spaces/empty characters it needs
     * to reach the end of its text.  <b>YOU MUST PROVIDE A BOOLEAN IN THIS
     * VALUE!!</b>
     *
     * @param params Contains the "clearBuffer" option which will determine
     * whether the EncodaParser will clear or leave the contents of the buffers.
     * @throws ServiceException Thrown if no clearBuffer option is provided.
     */
    @Override
    public void init( Map params ) throws ServiceException {
        // Base init runs first, so getAlarmDispatcher and getBaseURI below can be used.
        super.init(params);

        //Ensure that the clearBuffer option has been set.   There is no default.
        String clearBufferVal = (String) params.get("clearBuffer");
        // There is no default. Any value other than "true" (case-insensitive) turns clearing off.
        if (clearBufferVal == null)
            throw new ServiceException("EncodaAgent must get a clearBuffer start parameter");

        // This is a static field, so the setting applies to every EncodaData in the JVM, not just
        // this agent's.
        EncodaData.clearBuffer = Boolean.valueOf(clearBufferVal).booleanValue();

        //make parser
        parser = new EncodaParser(this);
        // The dispatcher must be fetched before data is built, because every Address keeps this
        // reference.
        alarmDispatcher = getAlarmDispatcher();
        data = new EncodaData(getBaseURI(),alarmDispatcher);

        // Set last, so dataAvaillable drops input until both the parser and the data exist.
        started = true;

    }

    /**
     * Handles preparing the instance to be shut down.
     */
    @Override
    public synchronized void stop() {
        super.stop();
        // Cleared before the data is disposed, so later reads are dropped instead of reaching the
        // disposed addresses.
        started = false;
        if (data != null)
            data.dispose();
    }

    /**
     * Receives a handle on the incoming serial stream.
     * The <code>EncodaAgent</code> keeps reading the stream and handing each
     * character to the <code>EncodaParser</code>.
     * @param in The incoming data stream.
     */
    public void dataAvaillable(InputStream in) {
        //Do nothing if the service isn't running
        if (!started)
            return;

        // Reads only what available() reports as buffered and returns when that is used up, so the
        // call does not block waiting for more.
        int lInput = 0;
        try {
            //check for amount of data in the stream
            while (in.available() > 0)
            {
                //Read the character from the stream and hand it over to the parser.
                lInput = in.read();
                parser.processCharacter(lInput);
            }
        }//All IOExceptions are caught and logged.  Throwing a ServiceException should be > avoided if possible here
        catch(IOException ex) {
            // A read error ends this call. Bytes not yet read are handled on the next call.
            log.error("Error while reading serial port",ex);
        }
    }

    /**
     * Reads the EndSequenceCommand from the parser.  This method will handle
     * processing and commiting the states received into this data class.   This
     * is the point where the adapter "moves in bulk" the attributes it monitors.
     *
     * @param mSequence The EncodaSequence object received by the parser.
     *
     * @see EncodaSequence
     */
    public synchronized void handleEndSequenceCommand(EncodaSequence mSequence) {
        //Do nothing if the service has been stopped and its data disposed
        if (!started)
            return;


        //Loop intended to update the data variables in this class.   Since this
        //is really just 1 action, and there is no need for a repeated loop in this
        //scenario, the loop is being used as a questionable way of preventing
        //goto from running rampant in this class.
        boolean done = false;
        // The body runs exactly once.
        while (!done) {
            //Read the brightness state from the sequence object.   If it was -1
            //then ignore it.   Otherwise, set the brightness here.
            int lBrightness = mSequence.getBrightness();
            // -1 is the cleared value in EncodaSequence and means the field was not received in
            // this sequence.
            if (lBrightness != -1)
                data.setBrightness(mSequence.getAddress(), lBrightness);
            //Read the color state from the sequence object.   If it was -1
            //then ignore it.   Otherwise, set the color here.

            int lColor = mSequence.getColor();
            if (lColor != -1)
                data.setColor(mSequence.getAddress(), lColor);

            //Read the tally state from the sequence object.   If it was -1
            //then ignore it.   Otherwise, set the tally here.

            int lTallyState = mSequence.getTallyState();
            if (lTallyState != -1)
                data.setTallyState(mSequence.getAddress(), lTallyState);

            //Read the text from the sequence object.   Get the length, and if
            //longer than 0, set it in the data class.
            int lTextSize = mSequence.getTextSize();
            // Text is applied only when at least one data byte arrived, so a position received
            // without text is ignored.
            if (lTextSize > 0){
                data.setText(mSequence.getAddress(), mSequence.getPosition(), mSequence.getText(), lTextSize);
            }
            //our work here is done.  break.
            done = true;
        }
    }

    /**
     * Tells you whether this service is currently receiving data while running.
     * It is not enough that the serial port is open.   If the service has been stopped,
     * then we know the serial port is open, but we can't accept any data.
     * @return True if this service is started (not just a live serial port).
     */
    protected synchronized boolean isServiceStarted() {
        // Synchronized, so it sees the value written by stop().
        return started;
    }


}
