/*
 * Builds a read-only snapshot of one KXInput's routing state that can be serialized and handed to
 * a client. The constructor copies the input's own fields while holding the input's monitor, so
 * they are read together. It then asks the InputManager singleton for router readiness, the live
 * crosspoint source and the source and destination labels. It also resolves a display name from
 * the data service. The getters turn the zero-based router ids into "[n] label" strings, and
 * instances sort by that display name.
 */
package com.briberia.adapters.inputmanager;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Frame;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Video;
import com.briberia.monako.dsi.spi.DSIManager;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Immutable class that contains the status of an KX input.
 * This class is used to report this status to the client program.
 */
public class InputStatus implements Serializable, Comparable<InputStatus> {

	private static final long serialVersionUID = 1L;
	private static final Log log = LogFactory.getLog(KXInput.class);

	private final String kxInputUri;
	private final String kxInputFriendlyName;

	private final String logicalRouterName;
	/**
	 * Router ids are stored zero-based; every string getter below shows them one higher.
	 */
	private final int logicalRouterLevelId;
	private final int logicalRouterDestinationId;
	private final String logicalRouterDestinationIdString;
	private final boolean routerLevelReady;

	// What we requested to the router
	private final int assignedLogicalRouterSourceId;
	/**
	 * Label from the InputManager for the assigned id; it may be null, and the string getter then
	 * uses an empty label.
	 */
	private final String assignedLogicalRouterSourceIdString;

	// The real crosspoint (updated after a request and received after a poll)
	private final int actualLogicalRouterSourceId;
	/**
	 * Label for the polled source id; a null value is treated as an empty label in the getter.
	 */
	private final String actualLogicalRouterSourceIdString;

	private final boolean cardPresent;
	private final boolean crosspointConfirmed;
	private final int destinationCount;
	private final Priority maximumPriority;
	private final boolean crosspointFightDetected;

	public InputStatus(KXInput input) {
		// KXInput's accessors are synchronized on the instance itself, so holding its monitor here
		// keeps this group of values from being changed halfway through the copy.
		synchronized (input) {
			this.kxInputUri = input.getKxInputUri();
			this.logicalRouterName = input.getLogicalRouterName();
			this.logicalRouterLevelId = input.getLogicalRouterLevelId();
			this.logicalRouterDestinationId = input.getLogicalRouterDestinationId();
			// -1 marks "no source assigned"; getAssignedLogicalRouterSourceIdString turns it into
			// "Free".
			this.assignedLogicalRouterSourceId = (input.getAssignedLogicalRouterSource() == null) ? -1 : input
					.getAssignedLogicalRouterSource().getLogicalRouterSourceId();
			this.cardPresent = InputManager.getInstance().isCardPresent(input.getCardNumber());
			this.maximumPriority = input.getHighestPriority();
			this.destinationCount = input.getDestinationCount();
			this.crosspointConfirmed = input.isCrosspointConfirmed();
			this.crosspointFightDetected = input.isCrosspointFightDetected();
		}

		// These InputManager queries run outside the input's lock and use only the values already
		// copied, so they cannot see a later change to the input.
		this.routerLevelReady = InputManager.getInstance().isRouterLevelReady(this.logicalRouterName,
				this.logicalRouterLevelId);

		// The live crosspoint may differ from the assigned one; -1 is shown as "?" by
		// getActualLogicalRouterSourceIdString.
		this.actualLogicalRouterSourceId = InputManager.getInstance().getSourceForDestination(
				this.logicalRouterName, this.logicalRouterLevelId, this.logicalRouterDestinationId);

		// Must run after kxInputUri is set, because the name lookup starts from that URI and falls
		// back to it.
		this.kxInputFriendlyName = resolveInputFriendlyName();

		this.actualLogicalRouterSourceIdString = InputManager.getInstance().getSourceLabel(
				this.logicalRouterName, this.logicalRouterLevelId, this.actualLogicalRouterSourceId);
		// The label is also asked for when the assigned id is -1; the string getter never shows
		// that label, because it returns "Free" first.
		this.assignedLogicalRouterSourceIdString = InputManager.getInstance().getSourceLabel(
				this.logicalRouterName, this.logicalRouterLevelId, this.assignedLogicalRouterSourceId);
		this.logicalRouterDestinationIdString = InputManager.getInstance().getDestinationLabel(
				this.logicalRouterName, this.logicalRouterLevelId, this.logicalRouterDestinationId);

	}

	public int compareTo(InputStatus input) {
		// Sorting is by the resolved display name, so two statuses for different URIs with the
		// same name compare equal.
		return Utils.compare(this.kxInputFriendlyName, input.kxInputFriendlyName);
	}

	public String getKxInputUri() {
		return kxInputUri;
	}

	public String getLogicalRouterName() {
		return logicalRouterName;
	}

	public int getLogicalRouterLevelId() {
		return logicalRouterLevelId;
	}

	public int getLogicalRouterDestinationId() {
		return logicalRouterDestinationId;
	}

	public String getLogicalRouterDestinationIdString() {
		// With no router bound there is no destination to show, so an empty string is returned
		// instead of a bracketed id.
		if (this.logicalRouterName == null)
			return "";

		// Example: destination id 4 with label "CAM" gives "[5] CAM"; with a null label it gives
		// "[5] ".
		int id = this.logicalRouterDestinationId + 1;
		String label = (this.logicalRouterDestinationIdString != null) ? this.logicalRouterDestinationIdString : "";
		return "[" + id + "] " + label;
	}

	public String getInputFriendlyName() {
		return kxInputFriendlyName;
	}

	private String resolveInputFriendlyName() {
		try {
			URINode uri = URITreeNode.create(this.kxInputUri);
			// The current data node for the URI decides the name; any exception in the lookup or
			// the casts below lands in the catch and yields the raw URI.
			Data data = DSIManager.getDSIFactory().getDataService().getCurrentData(uri);

			if (data == null)
				throw new Exception("Data is null.");

			// Only Video nodes have a name built here; other node types simply show their URI.
			if (!(data instanceof Video))
				return this.kxInputUri;

			Video video = (Video) data;
			// Each pair of spaces becomes one space; three spaces in a row still leave two.
			String videoName = video.getFriendlyName().replaceAll("  ", " ");

			String kxInputFriendlyName = videoName;

			if (!NativeInfo.isSingleNode()) {
				// The slot is taken as the video node's grandparent. Example: slot "Slot 3" and
				// video "In 1" give "Slot 3 / In 1" on a multi-node system.
				Slot slot = (Slot) data.getParent().getParent();
				String slotName = slot.getFriendlyName();

				kxInputFriendlyName = slotName + " / " + kxInputFriendlyName;

				// When this second NativeInfo flag is also set, the slot's parent frame name is
				// put in front as well, giving "Frame / Slot 3 / In 1".
				if (NativeInfo.isFR7EXP()) {
					Frame frame = (Frame) slot.getParent();
					String frameName = frame.getFriendlyName();

					kxInputFriendlyName = frameName + " / " + kxInputFriendlyName;
				}
			}

			return kxInputFriendlyName;
		}
		catch (Exception e) {
			log.debug("Unable to resolve the input friendly name.", e);
			return this.kxInputUri;
		}
	}

	public String getRouterConnection() {
		// Example: router "R1", level 2, destination id 4 gives "R1/LV2/DEST5". The level is
		// printed as stored and the destination one higher.
		String routerOutput = this.logicalRouterName + "/LV" + this.logicalRouterLevelId + "/DEST"
				+ (this.logicalRouterDestinationId + 1);

		return routerOutput;
	}

	public boolean isRouterLevelReady() {
		return routerLevelReady;
	}

	public int getAssignedLogicalRouterSourceId() {
		return assignedLogicalRouterSourceId;
	}

	public String getAssignedLogicalRouterSourceIdString() {
		// -1 means no source is requested, so "Free" is shown instead of an id.
		if (this.assignedLogicalRouterSourceId == -1)
			return "Free";

		int id = this.assignedLogicalRouterSourceId + 1;
		String label = (this.assignedLogicalRouterSourceIdString != null) ? this.assignedLogicalRouterSourceIdString
				: "";
		return "[" + id + "] " + label;
	}

	public int getActualLogicalRouterSourceId() {
		return actualLogicalRouterSourceId;
	}

	public String getActualLogicalRouterSourceIdString() {
		// -1 means the live crosspoint is not known to the InputManager, so "?" is shown.
		if (this.actualLogicalRouterSourceId == -1)
			return "?";

		int id = this.actualLogicalRouterSourceId + 1;
		String label = (this.actualLogicalRouterSourceIdString != null) ? this.actualLogicalRouterSourceIdString : "";
		return "[" + id + "] " + label;

	}

	public boolean isCardPresent() {
		return cardPresent;
	}

	public int getDestinationCount() {
		return destinationCount;
	}

	public Priority getMaximumPriority() {
		return maximumPriority;
	}

	public boolean isCrosspointConfirmed() {
		return crosspointConfirmed;
	}

	public boolean isCrosspointFightDetected() {
		return crosspointFightDetected;
	}

}
