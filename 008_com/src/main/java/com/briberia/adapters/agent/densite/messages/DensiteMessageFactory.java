package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.monako.resources.DensiteDeviceId;

import org.apache.log4j.Logger;

/**
 * Reads the reports of a card from the units of its frame's link.
 */
public final class DensiteMessageFactory {

	private static final Logger log = Logger.getLogger(DensiteMessageFactory.class);

	private DensiteMessageFactory() {
	}

	/**
	 * The report that the unit carries, or null when it carries none: a unit other than a MESSAGE,
	 * an opcode that is no report, or fewer parameters than the report has.
	 */
	public static DensiteMessage createMessageFromPDU(DensiteDeviceId deviceId, DensitePDU pdu) {
		if (pdu == null || pdu.getType() != DensitePDU.Type.MESSAGE) {
			return null;
		}
		DensiteOpcode opcode = DensiteOpcode.fromCode(pdu.getOpcode());
		if (opcode == null || !opcode.isReport()) {
			log.warn("Unit without a " + deviceId + " report: " + pdu);
			return null;
		}
		byte[] params = pdu.getParams();
		if (params.length < opcode.getParamCount()) {
			log.warn(opcode + " of " + deviceId + " needs " + opcode.getParamCount() + " bytes: " + pdu);
			return null;
		}
		return new DensiteMessage(opcode, params);
	}
}
