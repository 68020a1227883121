package com.briberia.monako.stimulator.dtvcc;

/**
 * Used to generate service descriptor data
 *
 */
public class ServiceDescriptorGenerator {

    /**
     * The amount of bytes to send for a service descriptor
     */
    private static final int SERVICE_DESCRIPTOR_DATA_SIZE = 8;

    /**
     * The data array that has the service descriptor.
     */
    private final byte[] data = new byte[SERVICE_DESCRIPTOR_DATA_SIZE];

    /**
     * Fills the service descriptor data; the same array is returned on every call.
     *
     * @return A DTVCC service descriptor frame of data to be transmitted.
     */
    public byte[] read() {

        // MSB
        data[0] = 0x00;

        // reserved
        data[1] |= 0x00;

        // service number
        data[1] |= 0x01;

        data[2] = 0x45; // ENG

        data[3] = 0x4E;

        // LSB
        data[4] = 0x47;


        // reserved
        data[5] = 0x01;

        // The short cast narrows back to byte in the compound assignment, so data[5] ends as 0x81.
        data[5] |= (short) 0x80;

        // reserved
        data[6] = 0x00;


        data[6] |= (short) 0x00;

        // reserved
        data[6] |= (short) 0x00;

        //LSB
        data[7] = 0x00;
        // Callers share this array; every call rewrites the same constant bytes, and |= keeps
        // data[1] at 0x01.
        return data;
    }

}
