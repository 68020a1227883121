package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.packets.DensitePDU;

import java.net.InetAddress;
import java.util.List;

/**
 * What listens to one card slot of a frame: the frame controller's address, the slot's bus
 * address and the device ids it handles. Bound to the session manager, it is given the slot's
 * session, then told of the card's presence and handed the card's units.
 */
public interface DensiteCardListener {

	InetAddress getInetAddress();

	int getDensiteAddress();

	List<Integer> getDeviceIds();

	void setDensiteCardSession(DensiteCardSession cardSession);

	DensiteCardSession getDensiteCardSession();

	/** Called when the frame tells whether a card is in the slot; the session is set by then. */
	void handleCardPresence(boolean cardPresent);

	void handleDensiteMessage(DensitePDU pdu);
}
