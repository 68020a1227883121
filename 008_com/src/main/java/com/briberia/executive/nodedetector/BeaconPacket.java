/*
 * Wraps a 20-byte big-endian buffer that also backs a DatagramPacket. Receiving into the datagram
 * therefore fills the fields the getters read, and the setters change what is sent. The offsets
 * work out as follows: byte 0 protocol id, bytes 1 to 4 signature, byte 5 unused, 6 to 9 frame
 * reference, 10 to 13 frame IP, 14 master, 15 slot and 16 to 19 age.
 */
package com.briberia.executive.nodedetector;

import com.briberia.executive.masterdiscovery.MasterState;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class BeaconPacket {
    /**
     * Both bounds are 20, so isValid rejects any datagram shorter than the full layout.
     */
    private static final int MAX_PDU_LENGTH = 20;
    private static final int MIN_PDU_LENGTH = 20;

    //The offsets listed below are from the start of the whole packet buffer. Byte 0 contains the Beacon
    //Protocol ID (2), and bytes 1..4 contain the Beacon Protocol Signature (1299469154).
    private static final int FRAME_REFERENCE_OFFSET = 1 + 1 + Integer.SIZE / Byte.SIZE;
    /**
     * Written as raw address bytes and read back as a big-endian int, matching how AbstractNodeSet
     * packs machineIP.
     */
    private static final int FRAME_IP_OFFSET = FRAME_REFERENCE_OFFSET + Integer.SIZE / Byte.SIZE;			// in IP format
    private static final int MASTER_OFFSET = FRAME_IP_OFFSET + Integer.SIZE / Byte.SIZE;
    private static final int SLOT_NUMBER_OFFSET = MASTER_OFFSET + 1;
    private static final int AGE_OFFSET = SLOT_NUMBER_OFFSET + 1;
    private static final byte PROTOCOL_ID = 2;
    private static final int PROTOCOL_ID_OFFSET = 0;
    private static final int PROTOCOL_SIGNATURE = 1299469154;
    private static final int PROTOCOL_SIGNATURE_OFFSET = PROTOCOL_ID_OFFSET + 1;

    /**
     * Its backing array is the datagram's data, so the buffer and the datagram share bytes.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(MAX_PDU_LENGTH);
    private DatagramPacket datagramPacket = null;

    public BeaconPacket(InetAddress sendAddress, int port) {
        this.datagramPacket = new DatagramPacket(this.buffer.array(), this.buffer.capacity(), sendAddress, port);
    }

    public BeaconPacket(int port) {
        this.datagramPacket = new DatagramPacket(this.buffer.array(), this.buffer.capacity(), null, port);
    }

    public BeaconPacket() {
        // Used for the local packet. No address is set, and the full 20 bytes are the datagram
        // length.
        this.datagramPacket = new DatagramPacket(this.buffer.array(), this.buffer.capacity());
    }

    /**
     * Fills every field for a locally built packet. The frame IP comes from the machine-address
     * system property, not from the arguments, and an unresolvable host makes getByName throw.
     */
    public void initialize(int frameReferenceId, int slotNumber) throws Exception {
        //The machine address is taken from the com.briberia.executive.machine.inetaddress property.
        String hostAddress = System.getProperty("com.briberia.executive.machine.inetaddress");
        InetAddress ia = InetAddress.getByName(hostAddress);
        byte[] b = ia.getAddress();

        // Only checked with assertions enabled. A 16-byte address would make the relative put
        // throw BufferOverflowException, since only 10 bytes remain after offset 10.
        assert(b.length == 4);    //we have valid ip address

        this.buffer.put(PROTOCOL_ID_OFFSET, PROTOCOL_ID);
        this.buffer.putInt(PROTOCOL_SIGNATURE_OFFSET, PROTOCOL_SIGNATURE);
        this.buffer.putInt(FRAME_REFERENCE_OFFSET, frameReferenceId);
        this.buffer.position(FRAME_IP_OFFSET);    // we need to do this so relative puts work
        this.buffer.put(b);
        this.buffer.put(SLOT_NUMBER_OFFSET, (byte) slotNumber);
        // Age starts at 1, and the master byte is written last, as 0.
        this.buffer.putInt(AGE_OFFSET, 1);
        this.buffer.position(MASTER_OFFSET);
        this.buffer.put((byte) 0);

    }

    /**
     * Checks only the length, the protocol id and the signature. Frame IP and slot are judged
     * later by the node set.
     */
    public boolean isValid() {
        if (this.datagramPacket.getLength() < MIN_PDU_LENGTH)
            return false;

        if (this.buffer.get(PROTOCOL_ID_OFFSET) != PROTOCOL_ID)
            return false;

        if (this.buffer.getInt(PROTOCOL_SIGNATURE_OFFSET) != PROTOCOL_SIGNATURE)
            return false;

        return true;
    }

    public DatagramPacket getDatagram() {
        return this.datagramPacket;
    }

    public int getFrameReferenceId() {
        return this.buffer.getInt(FRAME_REFERENCE_OFFSET);
    }

    public int getFrameIP() {
        return this.buffer.getInt(FRAME_IP_OFFSET);
    }

    public String getFrameIPString() {
    	int ip = this.buffer.getInt(FRAME_IP_OFFSET);

    	// The shift binds before the mask, so 0x0A000005 prints as 10.0.0.5.
    	return "" + (ip >> 24 & 0xFF) +"." + (ip >> 16 & 0xFF) + "." +  (ip >> 8 & 0xFF) + "." + (ip  & 0xFF);
    }

    public int getSlotNumber () {
        // The byte is signed, so a slot above 127 reads back negative. For example, slot 200 is
        // returned as -56.
        return this.buffer.get(SLOT_NUMBER_OFFSET);
    }

    public int getAge() {
        return this.buffer.getInt(AGE_OFFSET);
    }

    public void setAge(int age) {
        this.buffer.putInt(AGE_OFFSET, age);
    }

    public MasterState getMaster() {
        // Also read as a signed byte before the lookup.
        int value = this.buffer.get(MASTER_OFFSET);
        return MasterState.getState(value);
    }

    public void setMaster(MasterState master) {
        // A null state leaves the master byte unchanged.
        if (master != null) {
            this.buffer.position(MASTER_OFFSET);    // we need to do this so relative puts work
            this.buffer.put((byte)master.getValue());
        }
    }

    public void incrementAge() {
       // Int arithmetic, so the age wraps past Integer.MAX_VALUE.
       setAge(getAge() + 1);
    }

    @Override
    public String toString() {
        // Includes isValid, which depends on the datagram's current length.
        return "Slot=" + getSlotNumber() +
                ", Master=" + getMaster() +
                ", FrameIP=" + getFrameIPString() +
                ", FrameReference=" + getFrameReferenceId() +
                ", Age=" + getAge() +
                ", IsValid=" + isValid();
    }
}
