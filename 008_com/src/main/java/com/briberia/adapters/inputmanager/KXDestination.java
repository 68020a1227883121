/*
 * Base class for a consumer of a router source, identified by a requested router URI and a
 * priority. setRequestedRouterUri parses the URI and, for video URIs, keeps the text after "video"
 * as a probing suffix. Later, inputAssigned, inputUnassigned and error forward results to the
 * subclass hooks under a per-instance lock. Instances order by priority first, highest first, then
 * by a creation uid. That order lets a TreeSet in KXInput hand out the most important destination
 * first.
 */
package com.briberia.adapters.inputmanager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract class that represents a destination for the RouterManager. One URI,
 * one priority, and when the assignment of a physic input occurs, the method
 * onInputAssigned() is called. This method can do what ever it wants with the
 * URI/input.
 */
public abstract class KXDestination implements Comparable<KXDestination>, Serializable {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(KXDestination.class);

	/**
	 * Group 1 is the router name, groups 2 and 3 the level and source numbers, and group 4 the
	 * text after "video", which becomes the probing suffix.
	 */
	public static final String VIDEO_ROUTER_URI_PATTERN = "agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)";
	public static final String AUDIO_ROUTER_URI_PATTERN = "agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/audio(.*)";

	/**
	 * Transient, so it is null after deserialization until readObject builds a new one.
	 */
	private transient Object assignmentLock = new Object();

	private RouterSource routerSource;
	private String probingUriSuffix;
	private String routerUri;
	/**
	 * Set on assignment and cleared on unassignment or a new request; here it is only read for the
	 * error log text.
	 */
	private volatile String resolvedKxInput;

	/**
	 * Unique per construction in this JVM and used to break priority ties, so equal-priority
	 * destinations keep creation order.
	 */
	private final long uid;
	private static long nextUid = 1;

	/**
	 * Transient, so a deserialized destination starts with no error.
	 */
	private transient volatile ErrorStatus lastErrorStatus;

	// -------------------------------------------------------------------------

	public static enum ErrorStatus {
		UNKNOWN_ROUTER_ERROR("Error: Unknown router error.", false),
		NO_KX_TIE_LINE_AVAILABLE("Error: No tie line available between the multiviewer and the upstream router.", true),
		ROUTER_CONTROL_ERROR("Error: Unable to control the upstream router.", true),
		NO_UPSTREAM_ROUTER_TIE_LINE_AVAILABLE("Error: No tie line available between the upstream routers.", true),
		CROSSPOINT_FIGHT_DETECTED("Error: Another system is fighting for the control of this crosspoint.", true),
		ROUTER_NOT_FOUND("Error: The router controller agent has not been found yet.", false),
		MISSING_INPUT_CARD("Error: Missing mutiviewer input card.", true),
		NO_PATH_CONFIGURED("Error: There is no path configured to the requested router source.", true),
		SYSTEM_GRAPH_NOT_LOADED("Error: The router configuration has not been loaded yet.", false),
		NOT_CONNECTED_TO_INPUT_MANAGER("Error: Network problem.", true),
		DESTINATION_LOCKED("Error: The destination is locked.", true),
		INVALID_DATA_SENT_TO_ROUTER("Error: Invalid data was sent to the router.", true),
		DESTINATION_PROTECTED("Error: The destination is protected.", true),
		TAKE_FAILED("Error: The crosspoint request failed.", true);

		private ErrorStatus(String message, boolean reportable) {
			this.message = message;
			this.reportable = reportable;
		}

		private final String message;
		private final boolean reportable;

		public String toString() {
			return this.message;
		}

		public boolean isReportable() {
			return this.reportable;
		}

	};

	// -------------------------------------------------------------------------

	private static synchronized long getNextUid() {
		// Synchronized on the class so two destinations built at once never get the same uid;
		// numbering starts at 1.
		return nextUid++;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Without a fresh lock, every synchronized block on assignmentLock would throw a
		// NullPointerException after deserialization.
		this.assignmentLock = new Object();
	}

	public KXDestination() {
		this.uid = getNextUid();
	}

	public ErrorStatus getLastErrorStatus() {
		return lastErrorStatus;
	}

	public final void setRequestedRouterUri(String uri) throws RouterSource.InvalidRouterURIException {
		synchronized (this.assignmentLock) {
			// A new request forgets the previous assignment and error before the new URI is
			// parsed.
			this.resolvedKxInput = null;
			this.lastErrorStatus = null;
			this.routerUri = uri;

			// The RouterSource constructor can throw InvalidRouterURIException, and routerUri has
			// already been updated when it does.
			this.routerSource = new RouterSource(uri);
			this.probingUriSuffix = "";

			// Special trick for video
			Matcher matcher = Pattern.compile(VIDEO_ROUTER_URI_PATTERN).matcher(uri);
			if (matcher.matches() == true) {
				if (matcher.groupCount() >= 4) {
					this.probingUriSuffix = matcher.group(4);
				}
			}
		}
	}

	public String getUnresolvedUri() {
		return this.routerUri;
	}

	// -------------------------------------------------------------------------

	public final String getProbingUriSuffix() {
		return probingUriSuffix;
	}

	public final RouterSource getRouterSource() {
		return this.routerSource;
	}

	public final void inputAssigned(String kxInput) {
		synchronized (this.assignmentLock) {
			// The error is cleared before the subclass hook runs, so the hook sees a destination
			// with no error.
			this.resolvedKxInput = kxInput;
			this.error(null);
			onInputAssigned(this.routerUri // Always pass the orginal router URI
					, kxInput + this.getProbingUriSuffix()); // Append the probing suffix before passing the call to the caller
		}
	}

	public final void inputUnassigned() {
		synchronized (this.assignmentLock) {
			this.resolvedKxInput = null;
			this.error(null);
			onInputUnassigned(this.routerUri);  // Always pass the orginal router URI
		}
	}

	public final void error(ErrorStatus errorStatus) {
		// Only subclasses that override isErrorListener to return true get error and onError
		// calls; for the rest, this method does nothing.
		if (this.isErrorListener() == false)
			return;

		synchronized (this.assignmentLock) {
			// Logging happens only when the status changes to a new non-null value, so a repeated
			// error is logged once.
			if (errorStatus != this.lastErrorStatus) {
				this.lastErrorStatus = errorStatus;

				if (errorStatus != null) {
					log.error("Error resolving destination: requestedSource=" + this.routerUri
						+ ", input=" + this.resolvedKxInput
						+ ", status=" + errorStatus.toString());
				}
			}

			// onError runs on every call, even when the status has not changed, including null to
			// signal that the error is cleared.
			onError(errorStatus);
		}
	}

	public abstract void onInputAssigned(String requestedUri, String kxInput);

	public abstract void onInputUnassigned(String requestedUri);

	public abstract void onError(ErrorStatus errorStatus);

	// -------------------------------------------------------------------------

	public Priority getPriority() {
		// Subclasses override this to change their place in the sort order; the default is NORMAL
		// (500).
		return Priority.NORMAL;
	}

	/**
	 * By default, return false.
	 * @return true|false
	 */
	public boolean waitForRouterCrosspointConfirmation() {
		return false;
	}

	/**
	 * Compare two destinations for sorting.
	 * Sorting is done from highest priority downto to less priority
	 */
	public final int compareTo(KXDestination destination) {
		// Example: HIGH (750) against NORMAL (500) returns -1 for the HIGH one, so higher values
		// sort first. Equal priorities fall back to the smaller, older uid first, and 0 only when
		// the uids are equal.
		if (this.getPriority().equals(destination.getPriority()) == true) {
			if (this.uid < destination.uid)
				return -1;
			else if (this.uid > destination.uid)
				return 1;
			else
				return 0;
		}
		else {
			if (this.getPriority().getValue() < destination.getPriority().getValue())
				return 1;
			else
				return -1;
		}
	}

	public long getUid() {
		return this.uid;
	}

	// -------------------------------------------------------------------------
	
	@Override
	public String toString() {
		return "[" + this.getUid() + "] " + this.getUnresolvedUri() + " priority=" + this.getPriority()
				+ " class=" + this.getClass().getName();
	}
	
	// -------------------------------------------------------------------------	
	
	public boolean isErrorListener() {
		// Default false makes error() a no-op; override to receive onError calls.
		return false;
	}

}
