package com.briberia.adapters.agent.tsl.network;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * A class to model the structure of TSL Messages.
 */
public class TSLMessage {

    /**
     * The enumeration of the supported TSLMessage Types.
     */
    public enum MessageTypes {
        /** Display Messages */
        DMSG,
        /** Screen Control Messages */
        SCONTROL
    }

    /**
     * The enumeration for the supported CharSets
     */
    public enum CharSet {
        /** ASCII Char Set */
        ASCII,
        /** UTF-16LE, recommanded for transmitting unicode strings */
        UTF16LE
    }

    private static final Logger log = Logger.getLogger(TSLMessage.class);

    private final int pcb;
    private final int ver;
    private final int flags;
    private final int screen;
    private final byte[] message;
    private final CharSet charSet;
    private final MessageTypes messageType;

    /**
     * The Constructor
     * 
     * @param pcb The raw value of the pcb
     * @param header The raw bytes of the header of the TSL Message
     * @param message The raw content of the TSL message
     */
    public TSLMessage(int pcb, byte[] header, byte[] message) throws IllegalArgumentException {
        this.pcb = pcb;

        // Header Parsing
        if (header.length != 4) {
            // Only the header length is enforced. A wrong byte count or version below is logged
            // and parsing continues.
            throw new IllegalArgumentException("Invalid number of bytes for message header, expected 4, got "
                    + header.length);
        }
        // Header layout is byte 0 version, byte 1 flags, and bytes 2-3 the screen in little
        // endian. Masking with 0xFF reads the signed bytes as 0-255.
        this.ver = header[0] & 0xFF;
        this.flags = header[1] & 0xFF;
        // screen number is constructed from the 3rd and 4th bytes
        this.screen = TSLNetworkAgent.bytesToInt(header[2], header[3]);
        // The array is kept by reference, not copied.
        this.message = message;

        // Improve mal-formatted packet compatibility, do not throw an Exception but log a WARN
        if (pcb != (header.length + message.length)) {
            // pcb counts header plus display bytes, never the two PCB bytes themselves. Truncated
            // TCP packets arrive here with their declared pcb, so this warning is expected for
            // them.
            log.warn("TSL Message: byte count doesn't match, expected: " + pcb + " got: "
                    + (header.length + message.length));
        }
        // Version byte 0 is what the log treats as 5.0. Other values still parse.
        if (ver != 0) {
            log.warn("TSL Message: version is not 5.0, message may not be supported");
        }

        // Set the CharSet from bit 0 of the flags
        if ((this.flags & 0x1) == 0) {
            // Flags bit 0 selects the text encoding and bit 1 the message type, and higher bits
            // are ignored. For example, flags 0x03 gives UTF16LE and SCONTROL.
            this.charSet = CharSet.ASCII;
        } else {
            this.charSet = CharSet.UTF16LE;
        }

        // Set the MessageType from bit 1 of the flags
        if ((this.flags & 0x2) == 0) {
            messageType = MessageTypes.DMSG;
        } else {
            messageType = MessageTypes.SCONTROL;
        }

        if (log.isDebugEnabled()) {
            log.debug("TSL Message received, pcb: " + pcb + ", raw header: " + Arrays.toString(header)
                    + ", raw display messages: " + Arrays.toString(message));
            log.debug("TSL Message received, pcb: " + pcb + ", ver: " + this.ver + ", CharSet: " + this.charSet
                    + ", type: " + this.messageType + ", screen: " + this.screen);
        }
    }

    /**
     * Getter for the PCB
     * 
     * @return an int value
     */
    public int getPcb() {
        return pcb;
    }

    /**
     * Getter for the version field
     * 
     * @return an int value
     */
    public int getVer() {
        return ver;
    }

    /**
     * Getter for the screen field.
     * 
     * @return an int value
     */
    public int getScreen() {
        return screen;
    }

    /**
     * Getter for the display messages.
     * 
     * @return a byte array.
     */
    public byte[] getMessage() {
        return message;
    }

    /**
     * Getter for the CharSet used by the display messages.
     * 
     * @return A TSLMessage.CharSet value.
     */
    public CharSet getCharSet() {
        return charSet;
    }

    /**
     * Getter for the message type
     * 
     * @return A TSLMessage.MssageTypes value
     */
    public MessageTypes getMessageType() {
        return messageType;
    }
}
