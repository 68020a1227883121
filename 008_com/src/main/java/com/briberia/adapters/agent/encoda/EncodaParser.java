package com.briberia.adapters.agent.encoda;

import static com.briberia.adapters.agent.encoda.EncodaProtocolSpecifications.*;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs two state machines. The command state tracks prefix, digits and command letter. The
 * sequence state decides whether data bytes become display text.
 */
public class EncodaParser {

    //make a static logger
    public static final Log log = LogFactory.getLog(EncodaParser.class);

    private EncodaState[] mCommandStates = null;
    private EncodaState mCommandState = null;
    private EncodaCommand mCommand = null;

    private EncodaState[] mSequenceStates = null;
    private EncodaState mSequenceState = null;
    private EncodaSequence mSequence = null;

    private EncodaAgent agent;

    /**
     * Makes an instance of this parser and <u>initializes</u> all its state keeping
     * classes.   It will begin assuming that the Serial Port is in an unsynchronized
     * state until it <u>processes</u> the first character in the stream.
     * @param agent The agent in which this parser is operating in/is being used by.
     * @see EncodaState
     * @see EncodaCommand
     * @see EncodaSequence
     */
    public EncodaParser(EncodaAgent agent) {

        this.agent = agent;

        //If the serial com port is unsynchronized, then the state of the port is zero.
        //Prefix recieved & parameter received are also states.
        mCommandStates = new EncodaState[MAX_COMMAND_STATES_NUMBER];
        // Indexed by the state constants. handleEvent returns an index into this array.
        mCommandStates[UNSYNCHRONIZED]     = new Unsynchronized();
        mCommandStates[PREFIX_RECEIVED]    = new PrefixReceived();
        mCommandStates[PARAMETER_RECEIVED] = new ParameterReceived();
        //On first activation, the serial port is unsynchronized.
        mCommandState = mCommandStates[UNSYNCHRONIZED];
        //Start with a fresh command that is ready to record the incoming data.
        mCommand = new EncodaCommand();

        mSequenceStates = new EncodaState[MAX_SEQUENCE_STATES_NUMBER];
        mSequenceStates[SEQUENCE_ENDED]   = new SequenceEnded();
        mSequenceStates[SEQUENCE_STARTED] = new SequenceStarted();
        // Starts ended, so text arriving before the first D command is dropped.
        mSequenceState = mSequenceStates[SEQUENCE_ENDED];
        mSequence = new EncodaSequence();
    }

    /**
     * The parser must start out in the <u>initialzed</u> unsynchronized state.   We
     * are actively reading the serial stream, we can't assume we will get a
     * complete message right at the start of the stream.   Each
     * <code>EncodaState</code> has a hard coded <u>next state</u> based on what
     * is recieved while they are active.   If the <code>Unsynchronized</code> state
     * (which is really no matter what happens, and default staring state)
     * receives anything that <u>is not</u> a valid prefix character; it will still
     * stay but do nothing with the data.   This will happen for every character
     * until the message received is in fact the start of a new message and not
     * partial data from mid-message.
     *
     * @param iCharacter The current character from the serial stream.
     * Characters into unsigned ints ranging between 0 and 255.
     * @see EncodaState
     */
    public void processCharacter ( int iCharacter )
    {
        // Remapped before any state sees it. 0x7E is treated as '1', so after a prefix it counts
        // as a parameter digit.
        iCharacter = convertCharacter(iCharacter);
        //Just pass the data along to the other functions associated
        int lNextState = mCommandState.handleEvent(iCharacter);

        //try to set the state.  But normal mistakes are expected.
        try
        {
            // handleEvent may return an index outside this array; the catch below handles that
            // case.
            mCommandState = mCommandStates[lNextState];
        }//If the state is incorrect, reset to the unsynchronized state.
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Any out-of-range state falls back to unsynchronized.
            mCommandState = mCommandStates[UNSYNCHRONIZED];
        }
    }

    private int convertCharacter(int iCharacter)
    {
        if (iCharacter == SPECIAL_WIDE_1) {iCharacter = NORMAL_WIDE_1;}
        else if (iCharacter == SPECIAL_WIDE_I) {iCharacter = NORMAL_WIDE_I;}
        return iCharacter;
    }

    private void handleParameterCharacter(int iCharacter)
    {
        mCommand.addParameter((char)iCharacter);
    }

    private void handleCommandCharacter(int iCharacter)
    {
        mCommand.setCommand((byte) iCharacter);
        // The command is acted on as soon as its letter arrives, using the digits collected before
        // it.
        handleCommand();
    }

    private void handleDataCharacter(int iCharacter)
    {
        // Data goes to the current sequence state. While the sequence is ended, the byte is
        // discarded.
        mSequenceState.handleEvent(iCharacter);
    }


    /**
     * The mCommand object is filled by previous characters.   Once a command character
     * is found in the stream, we pull the command contained in the mCommand object to
     * see what "tab" or "case" in the switch statement the mCommand object should run.
     *
     * Some of the messages handled below have aliased command letters that do
     * the exact same function.   Notice how 'U' and 'u' both call to function
     * "handleSetBrightness".
     */
    void handleCommand()
    {
        switch (mCommand.getCommand())
        {
            case SET_DISPLAY_COMMAND:
            case SET_DISPLAY_COMMAND_MIN:
                handleSetDisplayCommand();
                break;
            case END_SEQUENCE_COMMAND:
            case END_SEQUENCE_COMMAND_MIN:
                // The agent reads mSequence, so the clear must come after it. Data after Z is
                // dropped until the next D.
                agent.handleEndSequenceCommand(mSequence);
                mSequence.clear();
                mSequenceState = mSequenceStates[SEQUENCE_ENDED];
                log.debug("Ending sequence");
                break;
            case COLOR_SELECT_COMMAND:
            case COLOR_SELECT_COMMAND_MIN:
                handleSetColor();
                break;
            case TALLY_SET_COMMAND:
            case TALLY_SET_COMMAND_MIN:
                handleSetTally();
                break;
            case BRIGHTNESS_SET_COMMAND:
            case BRIGHTNESS_SET_COMMAND_MIN:
                handleSetBrightness();
                break;
            // Accepted as a command but has no effect.
            case BUFFER_SELECT_COMMAND:
            case BUFFER_SELECT_COMMAND_MIN:
                break;
            case SET_POSITION_COMMAND:
            case SET_POSITION_COMMAND_MIN:
                handleSetPositionCommand();
                break;
            default:
                break;
        }
    }

    private void handleSetColor()
    {
        mSequence.setColor(mCommand.getParameters());
    }

    private void handleSetTally()
    {
        mSequence.setTallyState(mCommand.getParameters());
    }

    private void handleSetBrightness()
    {
        mSequence.setBrightness(mCommand.getParameters());
    }

    private void handleSetDisplayCommand()
    {
        // Address is set after clear(), which would otherwise reset it to 0.
        mSequenceState = mSequenceStates[SEQUENCE_STARTED];
        mSequence.clear();
        mSequence.setAddress(mCommand.getParameters());
    }

    private void handleSetPositionCommand()
    {
        mSequence.setPosition(mCommand.getParameters());
    }

    /**
     *
     * The class is an inner class of the <code>EncodaParser</code> class.   This class represents
     * commands sent to parser from the serial port, one at at time.   Numerical <i>parameters</i>
     * are numbers that have been sent to tell the addressed to control.   <i>Commands</i> are
     * numbers or letters that actually execute the task.
     *
     */
    private class EncodaCommand {
        /**
         * This member class shadows the package-level EncodaCommand of the same name. mCommand
         * uses this one.
         */
        private byte mCurrentCommand = -1;
        //A list of parameters that are coming in after the command.
        private List mParameterList = new LinkedList();

        /**
         * <code>EncodaCommand</code> Constructor
         *
         * Starts with no command and an empty parameter list.
         */
        public EncodaCommand() {
            mCurrentCommand = 0;
            mParameterList = new LinkedList();
        }

        /**
         * Erases any state, and will throw away whatever task it thought it was doing.
         */
        public void clear() {
            mCurrentCommand = 0;
            mParameterList.clear();
        }

        /**
         * The <code>EncodaParser</code> object that tells this <code>EncodaCommand</code>
         * that it should execute a given task, will read what <i>command</i> its got from
         * this method.
         *
         * @return The character code of the current command.
         *
         * @see EncodaParser
         */
        public byte getCommand() {
            return mCurrentCommand;
        }

        /**
         * Sets the command that this parser should execute.   This method
         * assumes that you know the command was received successfully.
         *
         * @param iCommand A command from the set of defined character codes.
         *
         */
        public void setCommand(byte iCommand) {
            mCurrentCommand = iCommand;
        }

        /**
         * Takes the parameters from this command, and converts them into an
         * integer usable by the action associated with the particular command
         * for which this was being executed.
         *
         * @return The decimal value of the received parameter digits.
         *
         */
        public int getParameters() {
            int lParameters = 0;
            for (int i = 0; i < mParameterList.size(); i++) {
                Integer lCharacter = (Integer) mParameterList.get(i);
                int lParam = lCharacter.intValue() - 0x30;

                // Same decoding as the package-level class: "045" gives 5+40+0=45.
                lParameters += lParam * Math.pow(10, i);
            }
            return lParameters;
        }

        /**
         * Adds the received parameter to the list of received parameters for
         * this command.  Limits the number of parameters that can be received.
         *
         * @param iCharacter The character coming off of the serial stream.
         *
         */
        public void addParameter(int iCharacter) {
            // Digits beyond three push out the oldest one.
            if (mParameterList.size() >= MAX_PARAMETER_LENGTH) {
                mParameterList.remove(mParameterList.size() - 1);
            }
            mParameterList.add(0, new Integer(iCharacter));
        }
    }

    /**
     *
     * This class represents the actual encoda protocol.   Really, this class sort of
     * pervades and cuts through the rest of the code here.
     *
     * @see EncodaCommand
     * @see EncodaSequence
     */
    private abstract class EncodaState {
        public abstract int handleEvent(int iCharacter);
        public abstract int getState();

        /**
         * Checks whether the ASCII code character given is the PREFIX character.
         * @param iCharacter The character code before sending it along to this method
         * @return True if the methoed was fired with the <i>formatting</i> character.
         * @see EncodaProtocolSpecifications
         */
        public boolean isValidPrefix(int iCharacter) {
            boolean lValid = false;
            if (iCharacter == PREFIX_CHAR) {
                lValid = true;
            }
            return lValid;
        }

        /**
         * Checks whether the ASCII code character given is a number, i.e. is in the
         * valid range.  <b>This is different than simply checking whether the char
         * <u>can be converted into an Int!!!</u></b>
         * @param iCharacter The character code before sending it along to this method
         * @return True if the character given is in the valid range of messaged characters.
         * @see EncodaProtocolSpecifications
         */
        public boolean isValidParameter(int iCharacter) {
            boolean lValid = false;
            if ((iCharacter >= PARAM_MIN_CHAR) && (iCharacter <= PARAM_MAX_CHAR)) {
                lValid = true;
            }
            return lValid;
        }

        /**
         * Asks does the RS-232 string in the serial stream buffer contain a character
         * that <b>matches</b> on that belongs to the encoda class of command codes
         * defined by protocol language.   If you're looking through the stream, and
         * not waiting fore something specific, use this method to lock on to the
         * first command character you find.
         *
         * @param iCharacter The character received from the serial stream string as a
         * hexidecimal value.
         * @return True if the command code passed along is maprked in Encoda's protocol.
         */
        public boolean isValidCommand(int iCharacter) {
            boolean lValid = false;
            //Certain command codes will send you to the target command
            switch(iCharacter)
            {
                // Space is listed but left invalid as a command, so after a prefix it is dropped.
                case DATA_MIN_CHAR://32:  //SPACE
                    //nothing here, use?
                    break;
                case SET_DISPLAY_COMMAND:
                case SET_DISPLAY_COMMAND_MIN:
                case END_SEQUENCE_COMMAND:
                case END_SEQUENCE_COMMAND_MIN:
                case BUFFER_SELECT_COMMAND:
                case BUFFER_SELECT_COMMAND_MIN:
                case COLOR_SELECT_COMMAND:
                case COLOR_SELECT_COMMAND_MIN:
                case TALLY_SET_COMMAND:
                case TALLY_SET_COMMAND_MIN:
                case SET_POSITION_COMMAND:
                case SET_POSITION_COMMAND_MIN:
                case BRIGHTNESS_SET_COMMAND:
                case BRIGHTNESS_SET_COMMAND_MIN:{
                    lValid = true;
                    break;}
            }
            return lValid;
        }

        /**
         * Checks whether the hexidecimal/numeric value for the character proides
         * is something that can be insterpreted as a letter/symbol defined by
         * Encoda's programming procoll.
         *
         * @param iCharacter The ASCII character value to receive.
         * @return True if the charcter value is a valid one.
         */
        public boolean isValidData(int iCharacter) {
            boolean lValid = false;
            // Bytes from 0x80 to 0xFF are rejected, because DATA_MAX_CHAR is 0x7F.
            if ((iCharacter >= DATA_MIN_CHAR) && (iCharacter <= DATA_MAX_CHAR)) {
                lValid = true;
            }
            return lValid;
        }
    }

    private class Unsynchronized extends EncodaState {
        @Override
        public int handleEvent(int iCharacter) {
            int lNextState = UNSYNCHRONIZED;

            // Cleared on every byte seen in this state, so digits from the previous command never
            // carry into the next one.
            mCommand.clear();

            // A prefix starts a command. Any other printable byte is passed on as display text.
            if (isValidPrefix(iCharacter)) {
                lNextState = PREFIX_RECEIVED;
            } else if (isValidData(iCharacter)) {
                handleDataCharacter(iCharacter);
            }
            return lNextState;
        }

        @Override
        public int getState() {
            return UNSYNCHRONIZED;
        }
    }

    private class PrefixReceived extends EncodaState {
        @Override
        public int handleEvent(int iCharacter) {
            int lNextState = UNSYNCHRONIZED;

            if (isValidPrefix(iCharacter)) {
                // "%%" sends a literal % as text and returns to unsynchronized.
                handleDataCharacter(iCharacter);
            } else if (isValidParameter(iCharacter)) {
                handleParameterCharacter(iCharacter);
                lNextState = PARAMETER_RECEIVED;
            } else if (isValidCommand(iCharacter)) {
                // A command letter with no digits gives parameter 0. For D, that means broadcast.
                handleCommandCharacter(iCharacter);
            }
            return lNextState;
        }

        @Override
        public int getState() {
            return PREFIX_RECEIVED;
        }
    }

    private class ParameterReceived extends EncodaState {
        @Override
        public int handleEvent(int iCharacter) {
            // Any byte that is neither a digit nor a command ends the command without acting, and
            // the byte is discarded.
            int lNextState = UNSYNCHRONIZED;
            if (isValidParameter(iCharacter)) {
                handleParameterCharacter(iCharacter);
                lNextState = PARAMETER_RECEIVED;
            } else if (isValidCommand(iCharacter)) {
                handleCommandCharacter(iCharacter);
            }
            return lNextState;
        }

        @Override
        public int getState() {
            return PARAMETER_RECEIVED;
        }
    }

    private class SequenceEnded extends EncodaState {
        @Override
        public int handleEvent(int iCharacter) {
            // The return value is ignored by handleDataCharacter.
            return UNSYNCHRONIZED;
        }

        @Override
        public int getState() {
            return 0;
        }
    }

    private class SequenceStarted extends EncodaState {
        @Override
        public int handleEvent(int iCharacter) {
            try {
                // Bytes beyond the 32-byte sequence buffer are dropped.
                mSequence.appendText((byte) iCharacter);
            }catch (ArrayIndexOutOfBoundsException e) {
                log.debug("array full : "+iCharacter+" have been cut");
            }
            return SEQUENCE_STARTED;
        }

        @Override
        public int getState() {
            return SEQUENCE_STARTED;
        }
    }
}
