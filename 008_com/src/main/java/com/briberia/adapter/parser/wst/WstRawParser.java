/*
 * Decodes one 42-byte packet. init splits the two header bytes into a packet number and flag bits
 * and copies the payload into a reusable 40-byte buffer. The getters then pull bit fields out of
 * the header or the payload. The packet-26, 28 and 29 getters check the packet number and
 * designation from the last init and return -1 when they do not match, so init must run before any
 * getter, and each call replaces the previous packet's state.
 */
package com.briberia.adapter.parser.wst;

public class WstRawParser implements WstRawParserInterface {

	// Maximum numbers of triplets in a packet
	public final static int TTX_MAX_TRIPLET = 13;

	// Constants
	public final static int COL_LIMIT = 40;  // Maximum Column
	public final static int ROW_LIMIT = 63;  // Maximum Row
	
	// Header content.
  	private byte[] data = new byte[40];
  	protected byte byte0;
  	protected byte byte1;
  	private int packetID;
  	/**
  	 * Stays -1 until a nonzero packet is parsed; packet 0 leaves the value from the previous init
  	 * in place.
  	 */
  	private int designation = -1;

    @Override
    public void init(byte[] buf, int index, int length) {
    	// Only checked when assertions are enabled; copying length - 2 bytes into the 40-byte
    	// buffer throws for any length above 42.
    	assert(length == 42);
    	byte0 = buf[index + 0];
    	byte1 = buf[index + 1];
    	// The low five bits give the packet number: byte0 0x9A yields 26, with the subtitle flag
    	// (0x80) set and the news (0x40) and erase (0x20) flags clear.
    	packetID = (byte0 & 0x1F);

    	if (packetID != 0 && packetID < 26) {
    		// Packets 1 to 25 keep the second header byte in their data
    		System.arraycopy(buf, index + 1, data, 0, length - 2);
    	} else {
    		// Packet 0 and packets 26 and above drop both header bytes, so the 40 bytes run from
    		// index + 2 to the end of the 42.
    		System.arraycopy(buf, index + 2, data, 0, length - 2);
    	}

    	if (packetID != 0){
    		designation = byte1 & 0x0F;
    	}
    }
    
    @Override
    public int getPacketID() {
    	return packetID;
    }
    
    @Override
    public boolean getEraseFlag(){
    	return (byte0 & 0x20) == 0x20;
    }

    @Override
    public boolean getNewsFlag(){
    	return (byte0 & 0x40) == 0x40;
    }

    @Override
    public boolean getSubtitleFlag(){
    	return (byte0 & 0x80) == 0x80;
    }

    @Override
    public int getDesignation() {
    	return designation;
    }

    @Override
    public byte[] getData() {
    	return data;
    }

    @Override
    public boolean getPkt0Suppress() {
    	return (byte1 & (1 << 0)) == 1;
    }

    @Override
    public boolean getPkt0Update() {
    	return (byte1 & (1 << 1)) == (1 << 1);
    }

    @Override
    public boolean getPkt0Interrupt() {
    	return (byte1 & (1 << 2)) == (1 << 2);
    }

    @Override
    public boolean getPkt0Inhibit() {
    	return (byte1 & (1 << 3)) == (1 << 3);
    }

    @Override
    public boolean getPkt0Serial() {
    	return (byte1 & (1 << 4)) == (1 << 4);
    }

    @Override
    public int getPkt0Subset() {
    	// Reverses the top three bits of byte1: bit 7 goes to bit 0, bit 6 to bit 1 and bit 5 to
    	// bit 2, so byte1 0x40 gives 2. The mask after each shift discards the sign extension of a
    	// negative byte.
    	int byteTmp = (byte1 >> 7) & 0x1;
    	byteTmp |= (byte1 >> 5) & 0x2;
    	byteTmp |= (byte1 >> 3) & 0x4;
    	return byteTmp;
    }

    @Override
    public int getPkt26Address(int index) {
    	int result = -1;
    	if (packetID == 26) {
    		// Triplets are three bytes each, and offset 36 is the last whole triplet in 40 bytes.
    		// index therefore runs 0 to 12 (TTX_MAX_TRIPLET entries), larger values return -1, and
    		// a negative index is not allowed.
    		int offset = index * 3;
    		if (offset <= 36) {
    			// Gathers bit 2 and bits 4 to 6 of the first byte and bits 0 to 1 of the second
    			// into a six-bit address: bytes 0x54 and 0x03 give 1 | 0x0A | 0x30 = 59.
    			result = (data[offset] >> 2) & 0x1;
    			result |= (data[offset] >> 3) & 0x0E;
    			result |= (data[offset+1] << 4) & 0x30;
    		}
    	}
    	return result;
    }

    @Override
    public int getPkt26Mode(int index) {
    	int result = -1;
    	if (packetID == 26) {
    		int offset = index * 3;
    		if (offset <= 36) {
    			result = (data[offset + 1] >> 2) & 0x1F;
    		 }
    	}
    	return result;
    }

    @Override
    public int getPkt26Data(int index) {
    	int result = -1;
    	if (packetID == 26) {
    		int offset = index * 3;
    		if (offset <= 36) {
    			result = data[offset + 2] & 0x7F;
    		}
    	}
    	return result;
    }

    @Override
    public int getPkt280Function() {
    	int result = -1;
    	// Designations 0 and 4 share this layout. The packet-29 getters below read the same
    	// payload bits as these packet-28 ones.
    	if ((packetID == 28) && (designation == 0 || designation == 4)) {
    		result = (data[0] >> 2) & 0x01;
    		result |= (data[0] >> 3) & 0x0E;
    	}
    	return result;
    }

    @Override
    public int getPkt280PageCoding() {
    	int result = -1;
    	if ((packetID == 28) && (designation == 0 || designation == 4)) {
    		result = data[1] & 0x7;
    	}
    	return result;
    }

    @Override
    public int getPkt280DefaultG0G2() {
    	int result = -1;
    	if ((packetID == 28) && (designation == 0 || designation == 4)) {
    		result = (data[1] >> 3) & 0x0F;
    		result |= (data[2] << 4) & 0x70;
    	}
    	return result;
    }

    @Override
    public int getPkt280SecondG0() {
    	int result = -1;
    	if ((packetID == 28) && (designation == 0 || designation == 4)) {
    		result = (data[2] >> 3) & 0x0F;
    		// Bit 2 of data[3] becomes bit 4, and bits 4 to 5 become bits 5 to 6, adding to the
    		// four bits taken from data[2] to form a seven-bit value.
    		result |= (data[3] << 2 ) & 0x10;
    		result |= (data[3] << 1) & 0x60;
    	}
    	return result;
    }

    @Override
    public int getPkt281CharsetG0() {
    	int result = -1;
    	if ((packetID == 28) && (designation == 1)) {
    		result = (data[0] >> 5) & 0x03;
    		// Bits 5 to 6 of data[0] form bits 0 to 1, and bits 0 to 4 of data[1] form bits 2 to
    		// 6.
    		result |= (data[1] << 2) & 0x7C;
    	}
    	return result;
    }

    @Override
    public int getPkt281CharsetG1() {
    	int result = -1;
    	if ((packetID == 28) && (designation == 1)) {
    		result = (data[1] >> 6) & 0x01;
    		result |= (data[2] << 1) & 0x7E;
    	}
    	return result;
    }

    @Override
    public int getPkt290Function() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 0 || designation == 4)) {
    		result = (data[0] >> 2) & 0x01;
    		result |= (data[0] >> 3) & 0x0E;
    	}
    	return result;
    }

    @Override
    public int getPkt290PageCoding() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 0 || designation == 4)) {
    		result = data[1] & 0x7;
    	}
    	return result;
    }

    @Override
    public int getPkt290DefaultG0G2() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 0 || designation == 4)) {
    		result = (data[1] >> 3) & 0x0F;
    		result |= (data[2] << 4) & 0x70;
    	}
    	return result;
    }

    @Override
    public int getPkt290SecondG0() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 0 || designation == 4)) {
    		result = (data[2] >> 3) & 0x0F;
    		result |= (data[3] << 2) & 0x10;
    		result |= (data[3] << 1) & 0x60;
    	}
    	return result;
    }

    @Override
    public int getPkt291CharsetG0() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 1)) {
    		result = (data[0] >> 5) & 0x03;
    		result |= (data[1] << 2) & 0x7C;
    	}
    	return result;
    }

    @Override
    public int getPkt291CharsetG1() {
    	int result = -1;
    	if ((packetID == 29) && (designation == 1)) {
    		result = (data[1] >> 6) & 0x01;
    		result |= (data[2] << 1) & 0x7E;
    	}
    	return result;
    }


}
