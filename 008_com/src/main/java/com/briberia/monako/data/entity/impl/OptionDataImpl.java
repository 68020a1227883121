package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetOptionPCode;
import com.briberia.monako.command.spi.CommandLineInterfaceParser;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.OptionData;
import com.briberia.monako.data.entity.Sloteable;
import com.briberia.monako.data.util.DynamicOptionCodeManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Data implementation that represent an option on a card.
 * 
 */
public class OptionDataImpl extends StatePropertyDataImpl implements OptionData {

	/**
	 * Logger.
	 * 
	 */
	private static final Log log = LogFactory.getLog(OptionDataImpl.class);

	/**
	 * Default License key value.
	 */
	private static String DEFAULT_LICENSE_KEY = "0";

	/**
	 * The option code.
	 * 
	 */
	private final String code;
	
	/**
	 * Indicate if the code is dynamic (actual code depend on card/module locations).
	 * 
	 */
	private final boolean dynamicCode;


	/**
	 * The current register id once the option is refreshed.
	 * 
	 */
	private int registerId = -1; // default value is considered as unset.

	/**
	 * The option device id.
	 * 
	 */
	private int deviceId = 0;

	/**
	 * Default constructor.
	 * 
	 * @param theId
	 *            the id of the entity.
	 * @param aFriendlyName
	 *            the friendly name of the entity.
	 * @param theValidStates
	 *            array of states this property can feed
	 * @param theRegistry
	 *            the registry this entity will be attached to
	 * @param theParent
	 *            the parent of this entity
	 * @param theCode
	 *            the option code
	 * @param isDynamicCode
	 *            indicate if the code is a dynamic one
	 */
	public OptionDataImpl(	URINode aURI,
							String theId,
							String aFriendlyName,
							State[] theValidStates,
							Registry theRegistry,
							String theGroup,
							Data theParent,
							String theCode,
							boolean isDynamicCode) {
		super(aURI, theId, aFriendlyName, theValidStates, DataClassEnum.OPTION_PROPERTY, DataCategories.PROPERTY,
				theRegistry, theGroup, theParent);
		this.code = theCode;
		this.dynamicCode = isDynamicCode;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#getOptionCode()
	 */
	public String getOptionCode() {
		// A dynamic code is resolved again on every call from the current parent. The stored code
		// itself never changes.
		return isDynamicCode() ? DynamicOptionCodeManager.getInstance().getDynamicOptionCode(this.getParent(), this.code)
				: this.code;
	}

	/**
	 * Indicate if the option code is intrinsecly related to either the parent card location or
	 * modules'.
	 * 
	 * @return <code>true</code> if the code is dynamic, otherwise <code>false</code>.
	 */
	public boolean isDynamicCode() {
		return this.dynamicCode;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#getDeviceId()
	 */
	public final int getDeviceId() {
		return this.deviceId;
	}

	/**
	 * Set the new device id related to this option (if the provided deviceId differs from the
	 * existing one). In this later case, the entity will be flag as changed.
	 * 
	 * @param deviceId
	 *            the device id to set
	 */
	public final void setDeviceId(final int deviceId) {
		// setChanged fires only on a real change, so setting the same id twice notifies once.
		if (this.deviceId != deviceId) {
			this.deviceId = deviceId;
			this.setChanged();
		}
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#getRegisterId()
	 */
	public final int getRegisterId() {
		return this.registerId;
	}

	/**
	 * Set the new register id related to this option (if the provided registerId differs from the
	 * existing one). In this later case, the entity will be flag as changed.
	 * 
	 * @param registerId
	 *            the register id to set
	 */
	public final void setRegisterId(final int registerId) {
		if (this.registerId != registerId) {
			this.registerId = registerId;
			this.setChanged();
		}
	}

	/**
	 * Internal method that looks for the parent <code>Sloteable</code> in the hierachy.
	 * 
	 * @return a <code>Sloteable</code> parent interface
	 */
	private Sloteable findParentCard() {
		// Walks up the parents to the nearest Sloteable. Returns null when there is none.
		Sloteable card = null;
		Data parent = this.getParent();
		while (parent != null) {
			if (parent instanceof Sloteable) {
				card = (Sloteable) parent;
				break;
			}
			parent = parent.getParent();
		}
		return card;
	}

	/**
	 * Returns the SET_DEVICE_REGISTER or SET_STREAMING_LICENSE command line string.
	 * 
	 * @param deviceId
	 *            the option device id (238 for a device register, 248 for streaming)
	 * @return the command line string, empty for any other device id
	 */
	private String getOptionCommandLine(final int deviceId) {
		final Sloteable card = findParentCard();
		// With assertions disabled, a missing card surfaces as a NullPointerException on the next
		// line.
		assert (card != null) : "Options must have a parent card";

		String optionCommandLine = "";
		final Integer slotId = card.getHardSlotId();
		if (slotId != null) { // if card is physically not plug then slot id is not set
			final Integer hardSlotId = card.getHardSlotId();
			// With slot 4, register 12 and state value 1, this gives "SET_DEVICE_REGISTER 4 238 12
			// 1".
			if (deviceId == 238) { // device register option
				optionCommandLine = "SET_DEVICE_REGISTER " + hardSlotId + " " + deviceId + " " + registerId + " "
						+ getStateValue();
			} else {
				if (deviceId == 248) { // Streaming
					// Uses the stored code as is, with DEFAULT_LICENSE_KEY as the key.
					optionCommandLine = "SET_STREAMING_LICENSE " + hardSlotId + " " + code + " " + DEFAULT_LICENSE_KEY;
				}
			}
		} else {
			// An unplugged card is rejected here rather than producing an empty command line.
			throw new IllegalStateException(
					"Programming error: This card is not plugged so it is not possible to control the options");
		}
		return optionCommandLine;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#getOptionSetterCommandTemplate()
	 */
	public SetOptionPCode getOptionSetterCommandTemplate() {
		PCode command = null;


		String optionCommandLine = "";

		// depending on the device id we need to get the
		// different codes to apply to the setter command
		if (deviceId == 238 || deviceId == 248) {
			optionCommandLine = getOptionCommandLine(deviceId);
		} else {
			log.error("Unexpected deviceID " + deviceId);
			throw new IllegalArgumentException("Unexpected deviceID " + deviceId);
		}

		if (StringUtils.isNotEmpty(optionCommandLine)) {
			try {
				command = CommandLineInterfaceParser.getInstance().parse(optionCommandLine);
			} catch (ParsingErrorException e) {
				log.error("Programming error: Failed to generate PCode with commande line= '" + optionCommandLine
						+ "'", e);
				// The parse exception is only logged; the thrown exception does not carry it as
				// its cause.
				throw new IllegalStateException("Programming error: Failed to generate PCode with commande line= '"
						+ optionCommandLine + "'");
			}
		}

		// Assumes the parser returns a SetOptionPCode for both command lines; any other result
		// fails this cast.
		return (SetOptionPCode) command;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#isActive()
	 */
	public final boolean isActive() {
		// Any state other than LEVEL_DISABLED counts as active, including a null state name.
		return !StringUtils.equals(getStateName(), StatusState.LEVEL_DISABLED.getName());
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.briberia.monako.data.entity.OptionData#isSoftwareOption()
	 */
	public boolean isSoftwareOption() {
		// True until a register id other than -1 is set. Setting -1 again makes the option
		// software-only.
		return registerId == -1;
	}
}
