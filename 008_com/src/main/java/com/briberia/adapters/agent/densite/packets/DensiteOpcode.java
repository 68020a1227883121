package com.briberia.adapters.agent.densite.packets;

/**
 * The operations of a GPI-1501 card, with their code on the wire and the number of parameter bytes
 * they carry. The low nibble names the value; 0x00 asks for it, 0x10 sets it and 0x80 is the card's
 * report of it (sent in answer to the request and whenever it changes).
 */
public enum DensiteOpcode {
	GET_HEALTH_STATUS(0x01, 0),
	GET_GPIO_CONFIG(0x02, 0),
	GET_TIMESTAMP_SOURCE(0x03, 0),
	GET_SMPTE309_EN(0x04, 0),
	GET_GPI_STATUS(0x05, 0),
	GET_URS_TC_STATUS(0x06, 0),
	GET_LTC_STATUS(0x07, 0),
	/** The direction byte of the 8 GPIO lines, a set bit for an input. */
	SET_GPIO_CONFIG(0x12, 1),
	SET_TIMESTAMP_SOURCE(0x13, 1),
	SET_SMPTE309_EN(0x14, 1),
	/** The GPIO line (1 to 8) and its state. */
	SET_GPIO_STATE(0x15, 2),
	HEALTH_STATUS(0x81, 1),
	GPIO_CONFIG(0x82, 1),
	TIMESTAMP_SOURCE(0x83, 1),
	SMPTE309_EN(0x84, 1),
	/**
	 * GPIO states, inputs 16-19, inputs 8-15, inputs 0-7 (a set bit for OFF), then the time of the
	 * last change: year (2 bytes), month, day, hours, minutes, seconds (0xff when unknown).
	 */
	GPI_STATUS(0x85, 11),
	URS_TC_STATUS(0x86, 1),
	LTC_STATUS(0x87, 1);

	private final int code;
	private final int paramCount;

	private DensiteOpcode(int code, int paramCount) {
		this.code = code;
		this.paramCount = paramCount;
	}

	public int getCode() {
		return code;
	}

	/** The number of parameter bytes this operation carries, at least. */
	public int getParamCount() {
		return paramCount;
	}

	/** Whether this is a report of the card rather than a request to it. */
	public boolean isReport() {
		return (code & 0x80) != 0;
	}

	/** The operation of that code, null for an unknown code. */
	public static DensiteOpcode fromCode(int code) {
		for (DensiteOpcode opcode : values()) {
			if (opcode.code == code) {
				return opcode;
			}
		}
		return null;
	}
}
