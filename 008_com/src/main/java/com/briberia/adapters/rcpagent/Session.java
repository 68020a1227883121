/*
 * Runs one RCP user's session against a room, turning mouse, key and auxiliary keyboard packets
 * from the client into events for the room's heads. init resolves the room through resetRoomInfo,
 * sets the starting mouse position and registers for head connection changes, which rerun
 * resetRoomInfo. initialisePreLogin starts the UDP receiver, and initialisePostLogin creates the
 * key processor that processKeyEvent uses. Packets arrive both through processPacket on TCP and
 * through UdpSessionThread, and they end in dispatch or validateCurrentHead, which share
 * currentHead, previousHead, mousePosition and the headsInfo bounds filled by background threads.
 * finalise stops the helpers and saves the mouse position that the next init reads back.
 */
package com.briberia.adapters.rcpagent;

import com.briberia.adapter.vroom.proxy.HeadInfo;
import com.briberia.adapter.vroom.proxy.mbeans.HeadProxyMBean;
import com.briberia.adapter.vroom.server.Vroom;
import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.adapter.vroom.server.connection.HeadConnectionListener;
import com.briberia.adapters.rcpagent.keyboard.AuxKeyProcessor;
import com.briberia.adapters.rcpagent.keyboard.EmitChar;
import com.briberia.adapters.rcpagent.keyboard.LedUpdater;
import com.briberia.adapters.rcpagent.packets.RCPProtocol;
import com.briberia.adapters.rcpagent.packets.RcpPacket;
import com.briberia.adapters.rcpagent.packets.RcpPacketTcp;
import com.briberia.adapters.rcpagent.packets.SetLedPacket;
import com.briberia.adapters.rcpagent.timer.RcpTimerUI;
import com.briberia.adapters.rcpagent.usercontext.RcpUserRoomContext;
import com.briberia.adapters.rcpagent.usercontext.RcpUserRoomContextImpl;
import com.briberia.adapters.security.UserRoomContext;
import com.briberia.commons.generic.RealCoordinates;
import com.briberia.commons.keyboard.KLCLoader;
import com.briberia.commons.observer.Observer;
import com.briberia.commons.observer.Subject;
import com.briberia.monako.data.Room;
import com.briberia.monako.data.bean.head.HeadBean;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Session extends AbstractSession implements EmitChar, SessionMBean, LedUpdater, Observer {
	private static final Log log = LogFactory.getLog(Session.class);

	/**
	 * Default cursor hide delay in milliseconds; init uses it when the cursortimeout system
	 * property is absent or is not an integer.
	 */
	private static final int CURSOR_TIMEOUT = 5 * 1000;

	/**
	 * hideCursor sends a mouse event with no buttons to this point on the head being hidden.
	 */
	private static final Point HIDE_POINT = new Point(-1, -1); // point the cursor is moved to for hiding it
	
	/**
	 * Created and started in initialisePostLogin and stopped in finalise; resetRoomInfo only
	 * updates it once it exists.
	 */
	private KeyEventsProcessor keyEventProcessor;

	private RcpUserRoomContext context;
	
	/**
	 * Head that receives keyboard input and is tried first for mouse events; dispatch and
	 * validateCurrentHead switch it, and resetRoomInfo rebinds it to the matching bean of a
	 * reloaded room.
	 */
	private HeadBean currentHead;
	
	private List<HeadBean> heads;

	/**
	 * Screen bounds per head id, written by the threads started in resetRoomInfo and read by
	 * dispatch on other threads, hence the synchronized map; a head without an entry cannot
	 * receive mouse events.
	 */
	private Map<String, HeadInfo> headsInfo = Collections.synchronizedMap(new HashMap<String,HeadInfo>());
	
	/** current mouse position in real heads coordinates. */
	private RealCoordinates mousePosition;

	/** the virtual-heads maximum X and Y coordinate */
	private RealCoordinates maxCoordinates;
	
	/** the virtual-heads minimum X and Y coordinate */
	private RealCoordinates minCoordinates;
	
	/** key processor for client auxiliary keyboard input */
	private AuxKeyProcessor auxKeyProcessor;
	
	/** Main loop thread */
	private UdpSessionThread udpSessionThread;
	
	/** hashCode of user name - used in mouse event */
	private int userHash;

	/**
	 * Head the cursor was last shown on; when dispatch moves to another head, the cursor on this
	 * one is hidden first.
	 */
	private HeadBean previousHead = null;

	/**
	 * Head that last received a mouse event with a button pressed; its popup is hidden when a
	 * different head is clicked.
	 */
	private HeadBean lastClickedHead = null;
	
	/** packet for refreshing led */
	private SetLedPacket setLedPacket;
	
	/** hides the cursor after timeout */
	private CursorAutohideTimer cursorAutohideTimer;
	
	private Room room;

	private RcpTimerUI timerUI;

	private String timerURI;


	/**
	 * Reloads the room whenever head connections change, so newly connected heads get bounds
	 * fetched and removed heads drop out of the search.
	 */
	private final HeadConnectionListener headConnectionListener = new HeadConnectionListener() {
		public void changed() {
			log.debug("Detected head connection changed.");
			resetRoomInfo();
		}
	};
	
	/**
	 * @param server
	 * @param roomName
	 * @param socket
	 * @param uc
	 * @param rcpWriter
	 * @param udpRxSocket
	 */
	public void init(Vroom server, String roomName, Socket socket, UserRoomContext uc, RcpWriter rcpWriter, DatagramSocket udpRxSocket) {

		super.init(server, roomName, socket, uc, rcpWriter, udpRxSocket);

		this.context = new RcpUserRoomContextImpl(uc);

		this.timerUI = new RcpTimerUI();
		
		// The timer preference is read here and again in update, which is called because this
		// session is attached to the user context just below.
		this.timerURI = uc.lookupPreference("timer");
		this.timerUI.setTimerURI(this.timerURI);
		
		uc.attach(this);

		this.userHash = context.getUserUid().hashCode();
		this.setLedPacket = new SetLedPacket();

		int timeout;
		
		// An absent property yields the default string; a value that does not parse as an integer
		// also falls back to 5000 ms.
		try {
			timeout = Integer.parseInt(
					System.getProperty("com.briberia.adapters.rcpagent.cursortimeout",Integer.toString(CURSOR_TIMEOUT)));
		} catch (Exception e) {
			timeout = CURSOR_TIMEOUT;
		}
		
		this.cursorAutohideTimer = new CursorAutohideTimer(this, timeout);
		
		KLCLoader kl = new KLCLoader();

		// The auxiliary key processor gets the user's keyboard mapping as loaded by KLCLoader,
		// with this session acting as both character emitter and LED updater.
		auxKeyProcessor = new AuxKeyProcessor(this,kl.load(context.getKeyboardMapping()), this);

		// Loads room, heads, current head and coordinate limits, all of which the mouse setup
		// below needs.
		resetRoomInfo();

		// With no room or no heads, resetRoomInfo has already stopped the session, so mouse setup
		// and listener registration are skipped.
		if (room == null || heads.isEmpty()) {
			return;
		}
		
		// setup initial mouse position 
		mousePosition = context.getLastMousePosition();
		
		// if no position is found for this room, set it to the center
		if (mousePosition == null) {
			// Centre of the bounding box of all heads; for example min (0,0) and max (3839,1079)
			// give (1919,539), and with two heads the shift below moves it to (1869,489).
			mousePosition = new RealCoordinates(minCoordinates.getX() + (maxCoordinates.getX() - minCoordinates.getX()) / 2,
					minCoordinates.getY() + (maxCoordinates.getY() - minCoordinates.getY()) / 2);
			
			// put the mouse slightly off center
			if (heads.size() % 2 == 0) {
				// offset the mouse position to not get a center of overlapping heads
				mousePosition.setX(mousePosition.getX() - 50);
				mousePosition.setY(mousePosition.getY() - 50);
			}
			
		}
		
		// Registered only after a successful room lookup; finalise removes it again.
		vroom.addHeadConnectionListener(headConnectionListener);
	}

	/**
	 * Resets info about room to react for room
	 * layout changes.
	 */
	public void resetRoomInfo() {

		// The room is looked up anew on every call, so a room that no longer resolves by this
		// short name ends the session through stop.
		room = vroom.lookupRoomByShortName(roomName);

		if (room == null) {
			log.warn("Rcp session closed: Room no longer valid");
			this.stop();
			return;
		}
		
		heads = room.getHeads();

		if (heads.isEmpty()) {
			log.error("room has no head !. closing connection");
			this.stop();
			return;
		}
		
		// Each head's bounds are fetched on its own thread, so this method returns before they
		// arrive; until then getHeadBound returns null and dispatch skips the head. A failed fetch
		// removes any older entry for that head.
		for (final HeadBean head : heads) {

			Thread t = new Thread("Get bounds for Head " + head.getHeadID()) {
				public void run() {
					HeadConnection hc = vroom.getHeadConnection(head.getHeadID(), head.getFrameName());

					if (hc != null) {
						HeadProxyMBean proxy = hc.getHeadProxyMBean();

						if (proxy != null) {
							try {
								HeadInfo info = proxy.getHeadInfo();

								headsInfo.put(head.getId(), info);

								log.debug("Put HeadInfo in map: " + info);
							} catch (Exception ex) {
								if (log.isDebugEnabled()) {
									log.debug("Could not get the Head info for head " + head.getHeadID(), ex);
								}

								headsInfo.remove(head.getId());
							}
						}
					}
				}
			};

			t.start();
		}
		
		// retain old current head, if it is still in the room
		if (currentHead != null) {
			// Heads are matched by head id and frame name, and the new bean replaces the old one
			// because later code compares heads with ==; without a match, currentHead keeps the
			// old bean.
			int headId = currentHead.getHeadID();
			for(HeadBean head:heads)
				if(head!=null 
						&& head.getHeadID()==headId 
						&& currentHead.getFrameName().equals(head.getFrameName())) {
					currentHead=head;
					break;
				}
		}
		
		// The first head of the room becomes current only when there is no current head at all.
		if (currentHead == null) {
			currentHead = heads.get(0);
		}
		
		// Limits are recomputed from the new layout; processMouseEvent clamps the cursor to them.
		maxCoordinates = findMaxCoordinates();
		minCoordinates = findMinCoordinates();
		
		// Null before initialisePostLogin, which sets room and layout on the processor itself.
		if (keyEventProcessor != null) {
			keyEventProcessor.setRoom(room);
			keyEventProcessor.setCurrentLayout(room.getCurrentLayoutUrl());			
		}
		
	}
	
	/**
	 * Sends a completion with value 1 for each of the ten codes 432 to 441, then a plain
	 * completion for each in reverse order, 441 down to 432.
	 */
	private void initializePresetButtons() {
		for (int presetNo = 1; presetNo <= 10; presetNo++) {
			rcpWriter.sendCommandCompleted(
				(short) (432 + presetNo - 1), 1);
		}
		for (int presetNo = 10; presetNo >= 1; presetNo--) {
			rcpWriter.sendCommandCompleted(
				(short) (432 + presetNo - 1));
		}
	}

	/**
	 * Sends the mouse event to the current head, or to the first other
	 * connected head that contains the given position.
	 */
	public void dispatch(RealCoordinates wc, int buttons) {
		// Nothing happens once validateCurrentHead has found no usable head and set currentHead to
		// null.
		if (currentHead == null) {
			return;
		}
		
		// Any mouse activity restarts the countdown that hides the cursor.
		this.cursorAutohideTimer.reset();
		
		if (dispatch(wc, buttons, currentHead)) {
			return;
		}
		
		// Other heads are tried only if they have a connection; the first one containing the
		// position becomes the current head.
		for (int i=0; i<heads.size(); i++) {
			HeadBean head = heads.get(i);
			if (head == currentHead) {
				continue;
			}
			
			if (vroom.getHeadConnection(head.getLayerHead(0)) == null) {
				continue;
			}

			if (dispatch(wc, buttons, head)) {
				currentHead = head;
				return;
			}
		}
	}

	/**
	 * Returns the last pixel covered by any head, position plus rotated dimension minus one; for
	 * example a head at x 1920 that is 1920 wide gives max x 3839. Heads missing position or
	 * dimension are ignored, and if all are, both values stay Integer.MIN_VALUE.
	 */
	private RealCoordinates findMaxCoordinates() {

		List<HeadBean> heads =room.getHeads();
		RealCoordinates max = new RealCoordinates(Integer.MIN_VALUE,Integer.MIN_VALUE);
		Iterator<HeadBean> it = heads.iterator();
		HeadBean head;
		RealCoordinates hp = new RealCoordinates();
		RealCoordinates dim = new RealCoordinates();
		
		while (it.hasNext()) {
			
			head = it.next();
			hp = head.getPosition();
			dim = head.getRotDimension();
			
			if (hp != null && dim != null) {
				if (hp.getX() + dim.getX() > max.getX()) {
					max.setX(hp.getX() + dim.getX() - 1);
				}
				if (hp.getY() + dim.getY() > max.getY()) {
					max.setY(hp.getY() + dim.getY() - 1);
				}
			}
		}
		
		return max;
	}
	
	/**
	 * Returns the smallest head position on each axis independently, so the corner need not belong
	 * to a single head; heads without a position are skipped, and if all are, both values stay
	 * Integer.MAX_VALUE.
	 */
	private RealCoordinates findMinCoordinates() {

		List<HeadBean> heads =room.getHeads();
		RealCoordinates min = new RealCoordinates(Integer.MAX_VALUE,Integer.MAX_VALUE);
		Iterator<HeadBean> it = heads.iterator();
		HeadBean head;
		RealCoordinates hp = new RealCoordinates();
		
		while (it.hasNext()) {
			
			head = it.next();
			hp = head.getPosition();
			
			if (hp == null) continue;
			if (hp.getX() < min.getX()) {
				min.setX(hp.getX());
			}
			if (hp.getY() < min.getY()) {
				min.setY(hp.getY());
			}
		}
		
		return min;
	}
	
	/**
	 * Process keyboard event
	 * 
	 * @param packet Packet
	 */
	void processAuxKeyboardEvent(RcpPacket packet) {
		
		byte keyCode  = packet.getValueAsByte(4);
		// The remap below moves bit 0x04 to 0x08, 0x01 to 0x02, 0x02 to 0x01, 0x40 to 0x08, 0x10
		// to 0x02 and 0x20 to 0x01, so pairs of client bits merge; for example 0x05 becomes 0x0A,
		// and so does 0x41.
		byte modifier = packet.getValueAsByte(2);
		
		// remap the client modifier bits
	    modifier = (byte)((  modifier         & 4) << 1 |
                          (  modifier         & 1) << 1 |
                          (  modifier         & 2) >> 1 |
                          ((modifier & 0x40) >>3)       |
                          ((modifier & 0x10) >>3)       |
                          ((modifier & 0x20) >>5));
			
	    // If the current head has lost its connection, another one is chosen and the mouse is
	    // moved onto it before the key is processed.
	    if (validateCurrentHead(true)) {
			if (log.isDebugEnabled()) {
				log.debug("processAuxKeyboardEvent KeyCode: " 
					+ Integer.toHexString(keyCode) 
					+ " modifier: " 
					+ Integer.toHexString(modifier) );
			}
			
			auxKeyProcessor.process((short) keyCode, modifier, currentHead);
		} else {
			log.info("no valid head found for processAuxKeyboardEvent");
		}
	}

	/**
	 * Keeps a head with a live connection current: the current head, else the previous one, else
	 * the first valid head in room order. A switch can move the mouse to the new head; with no
	 * valid head, currentHead becomes null and false is returned.
	 */
	private boolean validateCurrentHead(boolean resetMousePosition) {
		if (isHeadValid(currentHead)) {
			return true;
		}

		if (isHeadValid(previousHead)) {
			currentHead = previousHead;
			if (resetMousePosition) {
				resetMousePosition();
			}
			return true;
		}
		
		for (int i=0; i<heads.size(); i++) {
			HeadBean head = heads.get(i);
			if (head == currentHead || head == previousHead) {
				continue;
			}

			if (isHeadValid(head)) {
				currentHead = head;
				if (resetMousePosition) {
					resetMousePosition();
				}
				return true;
			}
		}

		currentHead = null;
		return false;
	}

	private void resetMousePosition() {
		// Sets the mouse to the head's top-left corner and then applies half its rotated width and
		// height through the same update used for mouse deltas, placing it mid-head.
		RealCoordinates pos = currentHead.getPosition();
		RealCoordinates dim = currentHead.getRotDimension();
		
		mousePosition.setX(pos.getX());
		mousePosition.setY(pos.getY());
		mousePosition.update((short)(dim.getX()/2),(short)(dim.getY()/2) );
	}
	
	private boolean isHeadValid(HeadBean head) {
		if (head == null) {
			return false;
		}

		// A head counts as valid only while the server has a connection for its first layer head.
		if (vroom.getHeadConnection(head.getLayerHead(0)) == null) {
			return false;
		}

		return true;
	}

	/**
	 * Repeats the last position with no buttons, which shows the cursor again and restarts the
	 * hide timer.
	 */
	public void showCursor() {
		dispatch(mousePosition, 0);
	}
	
	/**
	 * Process key event
	 * 
	 * @param packet Packet
	 */
	void processKeyEvent(RcpPacket packet) {

		short event = packet.getValueAsShort(0);
		
		if (validateCurrentHead(true)) {
			keyEventProcessor.process(event, currentHead, context, this.userHash);
		}
	}
	
	/**
	 * Process mouse event
	 *
	 * @param packet Packet
	 */
	void processMouseEvent(RcpPacket packet) {
		
		// Bytes are signed, so each packet moves the mouse by -128 to 127 per axis; the result is
		// clamped below, for example x 3800 plus 100 against max 3839 ends at 3839.
		int dx = packet.getValueAsByte(1);
		int dy = packet.getValueAsByte(2);
		
		// keep the current button state to pass to the head
		byte buttons = packet.getValueAsByte(0);
		
		// if data was sent set it to current mouse position
		mousePosition.update((short)dx, (short)dy);
		

		// check max x limits
		if (mousePosition.getX() > maxCoordinates.getX()) {
			mousePosition.setX(maxCoordinates.getX());
		}

		// check max y limits
		if (mousePosition.getY() > maxCoordinates.getY()) {
			mousePosition.setY(maxCoordinates.getY());
		}

		// check min x limits
		if (mousePosition.getX() < minCoordinates.getX()) {
			mousePosition.setX(minCoordinates.getX());
		}

		// check min y limits
		if (mousePosition.getY() < minCoordinates.getY()) {
			mousePosition.setY(minCoordinates.getY());
		}
		
		dispatch(mousePosition, buttons);
	}

	
	/**
	 * Sends the mouse event to the given head if the position lies inside it.
	 * @param mouseWCoordinates
	 * @param buttons
	 * @param head
	 * @return true if the event was sent to the head
	 */
	private boolean dispatch(RealCoordinates mouseWCoordinates, int buttons, HeadBean head) {

		RealCoordinates position = head.getPosition();
		RealCoordinates dimension = head.getRotDimension();
		Rectangle headBounds = getHeadBound(head);

		// Offset of the mouse from the head's top-left corner; it must lie inside the rotated
		// dimension, and the head's bounds must already have been fetched.
		RealCoordinates offset = mouseWCoordinates.substract(position);

		if (offset.isInside(dimension) == false || headBounds == null) {
			return false;
		}

		// Crossing into another head hides the cursor on the head left behind.
		if (head != previousHead) {
			hideCursor(previousHead);
			previousHead = head;
		}
		
		// on a click in another head, hide the popup of the previously clicked head
		if (buttons != 0) {
			if (head != lastClickedHead) {
				hidePopup(lastClickedHead);
				this.lastClickedHead = head;
			}
		}

		// compress head coordinate space
		int x = (offset.getX() * headBounds.width) / dimension.getX();
		// Both axes are scaled from room units into the head's own bounds; for example an offset
		// of 960 in a head 1920 units wide with bounds width 1280 gives 640.
		int y = (offset.getY() * headBounds.height) / dimension.getY();
		
		// send the mouse event to the head
		vroom.sendMouseEvent(x, y, buttons, userHash, head);
		
		return true;
	}
	
	/**
	 * Send a typed character to the given head.
	 */
	public void sendTypedChar(char typedChar, HeadBean head) {
		// Typing also restarts the cursor hide timer.
		this.cursorAutohideTimer.reset();
		vroom.sendCharEvent(typedChar, head);
	}

	public void sendTypedKey(int keyCode, byte modifiers, HeadBean head) {
		this.cursorAutohideTimer.reset();
		vroom.sendKeyEvent(keyCode, modifiers, head);
	}

	public int getXposition() {
		return mousePosition.getX();
	}

	public int getYposition() {
		return mousePosition.getY();
	}

	public Integer getCurrentHeadId() {
		return currentHead.getHeadID();
	}
	
	public int getCurrentSlotNumber() {
		return currentHead.getSlotNumber();
	}

	public int getCurrentHeadNumber() {
		return currentHead.getHeadNumber();
	}
	
	/**
	 * Null for a null head and for a head whose bounds have not been fetched or failed to load.
	 */
	public Rectangle getHeadBound(HeadBean head) {
		if (head != null) {
			HeadInfo info = headsInfo.get(head.getId());
			if (info != null) {
				return info.getBounds();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Every head gets the same point (-1,-1), whatever head is passed.
	 */
	public Point getHidePoint(HeadBean head) {
		return HIDE_POINT;
	}
	
	public Rectangle getCurrentHeadBound() {
		return getHeadBound(currentHead);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.adapters.rcpagent.keyboard.LedUpdater#setCapLock(boolean)
	 */
	public void setCapLock(boolean capLock) {
		// Updates the LED state held in the single packet and sends the whole packet over the TCP
		// socket; write errors are ignored.
		setLedPacket.setCapLock(capLock);

		try {
			setLedPacket.send(socket.getOutputStream());
		} catch (IOException e) {
			// DO NOTHING
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.adapters.rcpagent.keyboard.LedUpdater#setNumLock(boolean)
	 */
	public void setNumLock(boolean numLock) {
		// Same as setCapLock, so each call resends both LED states.
		setLedPacket.setNumLock(numLock);

		try {
			setLedPacket.send(socket.getOutputStream());
		} catch (IOException e) {
			// DO NOTHING
		}
	}

	/**
	 * Hide mouse cursor - used in timeout
	 */
	public void hideCursor() {
		hideCursor(currentHead);
	}

	/**
	 * Sends a buttonless mouse event at the hide point; a null head is skipped.
	 */
	private void hideCursor(HeadBean head) {
		if (head == null) return;

		Point hidePoint = getHidePoint(head);
		
		vroom.sendMouseEvent(hidePoint.x, hidePoint.y, 0, userHash, head);
	}

	private void hidePopup(HeadBean head) {
		if (head != null) {
			vroom.hidePopup(userHash, head);
		}
	}
	
	@Override
	public void stop() {
		// Closes only the TCP socket; the listener, UDP thread, key processor and timer are
		// released in finalise.
		log.warn("STOP");
		try {
			if (this.socket != null) {
				this.socket.close();
			}
			this.socket = null;
		} catch (IOException e) {
			// DO NOTHING
		}
	}

	@Override
	public int initialisePreLogin(DatagramSocket udpRxSocket) throws SocketException {
		// The UDP receiver starts before login; the method returns the local port of its socket.
		this.udpSessionThread = new UdpSessionThread(this, udpRxSocket);
		this.udpSessionThread.start();
		
		return udpRxSocket.getLocalPort();
	}

	@Override
	public void initialisePostLogin() throws SocketException {
		
		initializePresetButtons();
		
		// The key processor is created, started and given room, context and layout here;
		// resetRoomInfo keeps room and layout current afterwards.
		keyEventProcessor = new KeyEventsProcessor(vroom, rcpWriter, this);
		keyEventProcessor.start();
		keyEventProcessor.setRoom(room);
		keyEventProcessor.setContext(context);
		keyEventProcessor.setCurrentLayout(room.getCurrentLayoutUrl());
		
		// The LED packet starts with NumLock on and CapLock off.
		setNumLock(true);
		setCapLock(false);
			
		if (log.isDebugEnabled()) {
			log.debug("opening rcp session");
		}

		// do an initial setup of the mouse position
	    this.dispatch(mousePosition, 0);
	}

	@Override
	public void finalise() {
		// Reverses the listener registration made in init.
		if (vroom != null) {
			vroom.removeHeadConnectionListener(headConnectionListener);
		}
		
		if (udpSessionThread != null) {
			udpSessionThread.stop();
			udpSessionThread = null;			
		}
		
		if (keyEventProcessor != null) {
			keyEventProcessor.stop();
			keyEventProcessor = null;
		}

		// Saved so that the next init for this user starts from the same position.
		context.saveLastMousePosition(mousePosition);
		
        this.cursorAutohideTimer.destroy();
        
		if (log.isDebugEnabled()) {
			log.debug("closing rcp session");
		}
	}

	@Override
	public boolean processPacket(RcpPacketTcp packet, Socket socket) {
		// Handles TCP packets with the same three event types as UdpSessionThread; any other
		// opcode is logged and reported by returning false.
		switch (packet.getOpcode()) {
			case RCPProtocol.MOUSE_EVENT:
				this.processMouseEvent(packet);
				break;
				
			case RCPProtocol.AUX_KEYBOARD_EVENT:
				this.processAuxKeyboardEvent(packet);
				break;
			
			case RCPProtocol.KEY_EVENT:
				this.processKeyEvent(packet);
				break;
				
			default:
				log.error("unexpected data received: RCP opcode (decimal) " 
						+ packet.getOpcode());
				return false;
		}
		return true;
	}

	public boolean sendKeyboardKeypadKey(int keyCode)
	{
		log.info("RCP2 got keyboard's keypad character. Keycode: 0x" + Integer.toHexString(keyCode) + "   char: " + (char)keyCode);
		
		// The result is whatever the timer UI returns for the key.
		return this.timerUI.sendKeyboardKeypadKey(keyCode);
	}

	/**
	 * Updates the timer URI when the user's "timer" preference changes.
	 */
	public void update(Subject subject) {
		// Called on user context changes because init attached this session; the timer UI is
		// updated only when the preference actually differs, with null compared safely by
		// StringUtils.equals.
		String timerURI = this.uc.lookupPreference("timer");
	
		if (!StringUtils.equals(timerURI, this.timerURI)) {
			this.timerURI = timerURI;
			this.timerUI.setTimerURI(timerURI);
			
		}
		
	}

}
