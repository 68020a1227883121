/*
 * Holds one multiviewer input's binding to a logical router destination, the router source
 * assigned to it and the destinations that want it. Setting the input URI also derives a card
 * number and an alarm-folder path through PathResolver. Bound destinations sit in a TreeSet
 * ordered by KXDestination.compareTo, so the first one carries the highest priority. The class
 * also tracks crosspoint confirm and request flags and counts crosspoint fights in a time window.
 * compareTo orders inputs by highest priority, then fight warning, then fight state, then URI, and
 * InputStatus reads all of this under the instance monitor.
 */
package com.briberia.adapters.inputmanager;

import com.briberia.commons.lang.NativeInfo;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mutable class that represents an input within the RouterManager.
 * One input with one real physic input, one router input and of course
 * many output destinations can be resolved by the RouterManager.
 *
 * Only one instance of this input can be within a RouterManager.
 * So the the RouterManager is able to determine when to apply or release
 * a route.
 *
 * Most of the methods of this class are synchronized for memory consistency.
 */
public class KXInput implements Comparable<KXInput> {

	private static final Log log = LogFactory.getLog(KXInput.class);

	// If two systems are fighting for the crosspoint control, they
	// might sleep or delay some request, but we never know. So after x many
	// fights within 10 seconds, we drop the crosspoint control request.
	// Then they have to wait for the timeout expiry to request crosspoint
	// control again.
	private static final int CROSSPOINT_CONTROL_FIGHT_DETECTION_TIMEOUT = 10 * 1000; // 10 seconds
	/**
	 * Reaching 6 fights sets the detected state; 5 sets the warning state.
	 */
	private static final int CROSSPOINT_CONTROL_FIGHT_DETECTION_COUNT = 6; // 6 fights detected
	private static final int CROSSPOINT_CONTROL_FIGHT_WARNING_COUNT =  CROSSPOINT_CONTROL_FIGHT_DETECTION_COUNT - 1; // Warning just before the timeout occurs
	/**
	 * Once detected, the state lasts until 60 seconds pass with no further fight.
	 */
	private static final int CROSSPOINT_CONTROL_FIGHT_MODE_TIMEOUT = 60 * 1000; // Drop request for the timeout expiry

	// -------------------------------------------------------------------------

	public KXInput(String logicalRouterDestinationUri,
		String logicalRouterName, int logicalRouterLevelId, int logicalRouterDestinationId)
	{
		// The URI is set first because setKxInputUri also resets and parses the card number and
		// builds the input path.
		setKxInputUri(logicalRouterDestinationUri);

		setLogicalRouterName(logicalRouterName);
		setLogicalRouterLevelId(logicalRouterLevelId);
		setLogicalRouterDestinationId(logicalRouterDestinationId);
	}

	private String kxInputUri;
	/**
	 * -1 means the URI did not match the card pattern; it is passed to InputManager.isCardPresent
	 * as is.
	 */
	private int cardNumber = -1;
	/**
	 * Null when path resolution failed; getInputPath then tries again.
	 */
	private String inputPath;

	private String logicalRouterName;
	private int logicalRouterLevelId;
	private int logicalRouterDestinationId;

	private RouterSource assignedLogicalRouterSource;

	/**
	 * Kept sorted by KXDestination.compareTo, so first() is the highest priority and duplicates by
	 * that order are dropped.
	 */
	private SortedSet<KXDestination> bindedKXDestinations = new TreeSet<KXDestination>();

	private volatile boolean crosspointConfirmed;
	private volatile long crosspointFightCount;
	private volatile long lastCrosspointFightTimestamp;
	private volatile boolean crosspointRequested;
	private volatile KXDestination.ErrorStatus errorStatus;

// -------------------------------------------------------------------------

	public synchronized String getLogicalRouterName() {
		return logicalRouterName;
	}

	public synchronized void setLogicalRouterName(String logicalRouterName) {
		this.logicalRouterName = logicalRouterName;
		if (this.logicalRouterName != null) {
			// Interned so that equal router names share one String instance.
			this.logicalRouterName = this.logicalRouterName.intern();
		}
	}

	public synchronized int getLogicalRouterLevelId() {
		return logicalRouterLevelId;
	}

	public synchronized void setLogicalRouterLevelId(int logicalRouterLevelId) {
		this.logicalRouterLevelId = logicalRouterLevelId;
	}

	public synchronized int getLogicalRouterDestinationId() {
		return logicalRouterDestinationId;
	}

	public synchronized void setLogicalRouterDestinationId(int logicalRouterDestinationId) {
		this.logicalRouterDestinationId = logicalRouterDestinationId;
	}

	public synchronized String getKxInputUri() {
		return kxInputUri;
	}

	public synchronized void setKxInputUri(String kxInputUri) {
		this.kxInputUri = kxInputUri;
		this.cardNumber = -1;

		if (this.kxInputUri != null) {
			this.kxInputUri = this.kxInputUri.intern();
			this.inputPath = getInputPath(kxInputUri);

			Matcher matcher;

			// Group 2 is the number after master/slave; for example ".../data/slave/9/card/av0"
			// gives card 9.
			matcher =  Pattern.compile("miranda.monako.daq://local/data/(master|slave)/(\\d+)/card/.*").matcher(kxInputUri);

			if (matcher.matches() == true) {
				this.cardNumber = Integer.parseInt(matcher.group(2));
			}
		}
	}

	public synchronized void setAssignedLogicalRouterSource(RouterSource logicalRouterSource) {
		// A new source needs a fresh request and confirmation, so both flags and any old error are
		// cleared.
		this.crosspointConfirmed = false; // Unconfirmed by default if we change
		this.crosspointRequested = false; // Unrequested if we change
		this.errorStatus = null;
		this.assignedLogicalRouterSource = logicalRouterSource;
	}

	public synchronized RouterSource getAssignedLogicalRouterSource() {
		return assignedLogicalRouterSource;
	}

	public synchronized void addDestination(KXDestination destination) {
		this.bindedKXDestinations.add(destination);
	}

	public synchronized boolean removeDestination(KXDestination destination) {
		return this.bindedKXDestinations.remove(destination);
	}

	public synchronized boolean contains(KXDestination destination) {
		return this.bindedKXDestinations.contains(destination);
	}

	public synchronized boolean hasSomeDestination() {
		return this.bindedKXDestinations.isEmpty() == false;
	}

	public synchronized void clearDestinations() {
		this.bindedKXDestinations.clear();
	}

	public synchronized Iterator<KXDestination> getDestinationIterator() {
		return this.bindedKXDestinations.iterator();
	}

	public synchronized int getDestinationCount() {
		return this.bindedKXDestinations.size();
	}

	public synchronized Priority getHighestPriority() {
		// An input with no destinations reports UNASSIGNED (Integer.MIN_VALUE), which sorts below
		// every real priority in compareTo.
		if (this.bindedKXDestinations.isEmpty() == true)
			return Priority.UNASSIGNED;

		KXDestination destination = this.bindedKXDestinations.first();
		return destination.getPriority();
	}

	public synchronized boolean isAssigned() {
		return this.assignedLogicalRouterSource != null;
	}

	public int compareTo(KXInput input) {
		// Lower priority value has lower precedence
		int thisHighestPriority = this.getHighestPriority().getValue();
		int inputHighestPriority = input.getHighestPriority().getValue();
		if (thisHighestPriority < inputHighestPriority) {
			return -1;
		}
		else if (thisHighestPriority > inputHighestPriority) {
			return 1;
		}

		// Push the crosspoint fight warning (must be unique)
		boolean thisFightWarning = this.isCrosspointFightWarning();
		boolean inputFightWarning = input.isCrosspointFightWarning();
		if (thisFightWarning && !inputFightWarning) {
			return 1;
		}
		else if (!thisFightWarning && inputFightWarning) {
			return -1;
		}

		// Push the crosspoint fight detection (must be unique)
		boolean thisFight = this.isCrosspointFightDetected();
		boolean inputFight = input.isCrosspointFightDetected();
		if (thisFight && !inputFight) {
			return 1;
		}
		else if (!thisFight && inputFight) {
			return -1;
		}

		// The final tie-break uses the URI, so only inputs with the same URI compare equal.
		return Utils.numericalStringCompare(this.kxInputUri, input.kxInputUri);
	}

	@Override
	public synchronized String toString() {
		if (this.kxInputUri == null)
			return "?";

		Matcher matcher;

		// Only card video URIs ending in "av" plus digits are described; example
		// ".../master/2/card/av1" with router R1, level 0, destination 3 gives
		// "master/slot2/video1(R1/LV0/DEST3)".
		matcher = Pattern.compile("miranda.monako.daq://local/data/(master|slave)/(\\d+)/card/av(\\d+)").matcher(kxInputUri);

		if (matcher.matches() == false) {
			return "?";
		}

		String routerOutput = this.logicalRouterName + "/LV" + this.logicalRouterLevelId + "/DEST" + this.logicalRouterDestinationId;
		return matcher.group(1) + "/slot" + matcher.group(2) + "/video" + matcher.group(3) + "(" + routerOutput + ")";
	}

	public synchronized boolean isCrosspointConfirmed() {
		return this.crosspointConfirmed;
	}

	public synchronized void setCrosspointConfirmed() {
		// A confirmed crosspoint clears any error, but the requested flag is kept.
		this.crosspointConfirmed = true;
		this.errorStatus = null;
	}

	public synchronized void setCrosspointUnconfirmed() {
		this.crosspointConfirmed = false;
		// Dropping the confirmation also drops the request, so the crosspoint will be asked for
		// again.
		this.crosspointRequested = false;
	}

	public boolean isCrosspointRequested() {
		return crosspointRequested;
	}

	public void setCrosspointRequested() {
		this.crosspointRequested = true;
	}

	public synchronized int getCardNumber() {
		return this.cardNumber;
	}

	// -------------------------------------------------------------------------

	public String getInputPath() {
		// Filled in lazily when the lookup in setKxInputUri returned null.
		if (this.inputPath == null) {
			this.inputPath = getInputPath(this.kxInputUri);
		}
		return this.inputPath;
	}

	private static String getInputPath(String uri) {
		// The suffix and the replacement of every "local" with the frame IP give the form of URI
		// that PathResolver expects.
		uri += "#carrierDetect";

		uri = uri.replaceAll("local", NativeInfo.getFrameIPAddress());

		List<String> list = PathResolver.getPathList(uri);
		if (list == null) {
			log.error("Unable to get the input path for URI: " + uri);
			return null;
		}
		// At least three parts are needed so that one is left after the last two are removed.
		if (list.size() < 3) {
			log.error("Unexpected path for URI=" + uri + " path=" + list);
			return null;
		}

		list.remove(list.size() - 1); // Remove picture
		list.remove(list.size() - 1); // Remove container

		String path = "";
		for (String part : list) {
			path += part + '/';
		}

		if (path.endsWith("/")) { // Trim / at the end for better looking
			path = path.substring(0, path.length() - 1);
		}

		path = "System/" + path;
		path = URLEncoder.encode(path);
		path = path.replaceAll("%2F", "/");
		path = "folderStatus://" + path;
		return path;
	}

	public void onCrosspointFightDetected() {
		long now = System.currentTimeMillis();

		// The timestamp starts at 0, so the first fight always resets the count. A gap of over 60
		// seconds ends any fight mode.
		if (now > this.lastCrosspointFightTimestamp + CROSSPOINT_CONTROL_FIGHT_MODE_TIMEOUT) {
			this.crosspointFightCount = 0; // Reset
		}
		else if ((this.crosspointFightCount < CROSSPOINT_CONTROL_FIGHT_DETECTION_COUNT)
				&& (now > this.lastCrosspointFightTimestamp + CROSSPOINT_CONTROL_FIGHT_DETECTION_TIMEOUT)) {
			this.crosspointFightCount = 0; // Reset
		}
		this.crosspointFightCount++;
		this.lastCrosspointFightTimestamp = now;
		// The log line is written once per episode, at the moment the count reaches the threshold.
		if (this.crosspointFightCount == CROSSPOINT_CONTROL_FIGHT_DETECTION_COUNT) {
			log.error("Crosspoint control fight detected for input: " + this.toString());
		}
	}

	public boolean isCrosspointFightDetected() {
		long now = System.currentTimeMillis();

		// Both parts are needed: the count says a fight episode reached 6, and the time check ends
		// it 60 seconds after the last fight.
		return (this.crosspointFightCount >= CROSSPOINT_CONTROL_FIGHT_DETECTION_COUNT)
			&& (now < this.lastCrosspointFightTimestamp + CROSSPOINT_CONTROL_FIGHT_MODE_TIMEOUT);
	}

	public boolean isCrosspointFightWarning() {
		long now = System.currentTimeMillis();

		// Becomes true one fight earlier than isCrosspointFightDetected, so compareTo can rank the
		// input before it is detected.
		return (this.crosspointFightCount >= CROSSPOINT_CONTROL_FIGHT_WARNING_COUNT)
			&& (now < this.lastCrosspointFightTimestamp + CROSSPOINT_CONTROL_FIGHT_MODE_TIMEOUT);
	}

	public KXDestination.ErrorStatus getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(KXDestination.ErrorStatus errorStatus) {
		this.errorStatus = errorStatus;
	}
		
}
