/*
 * Represents a fixed assignment of sixteen loudness probes, each a video source byte and an audio
 * program byte, and turns it into a SetLoudnessProbes pseudo-code command. All 32 bytes are set
 * once in the constructor and never change, so reset does nothing and there is no writer.
 * getPseudoCodeTemplate obtains an empty command from PCodeFactory, addresses it to the slot that
 * getHardSlotId resolves, and copies every probe pair into it in probe order. Register and device
 * ids are not stored: their setters ignore input, their getters return null, and the
 * SetDeviceRegister template method throws.
 */
package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.SetLoudnessProbes;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Entity;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AbstractProbingPropertyData;
import com.briberia.monako.data.entity.LoudnessProbeAssignmentControl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.UnwriteableException;
import com.briberia.monako.data.spi.Writer;

/**
 * For a description of this class see 
 * @see com.briberia.monako.data.entity.LoudnessProbeAssignmentControl
 * 
 *
 */
public class LoudnessProbeAssignmnentControlImpl extends AbstractProbingPropertyData implements
		LoudnessProbeAssignmentControl {
	/**
	 * Probe n is described by the pair loudnessProbeNVideoSrc and loudnessProbeNAudioProgram; all
	 * sixteen pairs are final and reach the command in getPseudoCodeTemplate without conversion.
	 */
	private final byte loudnessProbe1VideoSrc;
	private final byte loudnessProbe1AudioProgram;
	private final byte loudnessProbe2VideoSrc;
	private final byte loudnessProbe2AudioProgram;
	private final byte loudnessProbe3VideoSrc;
	private final byte loudnessProbe3AudioProgram;
	private final byte loudnessProbe4VideoSrc;
	private final byte loudnessProbe4AudioProgram;
	private final byte loudnessProbe5VideoSrc;
	private final byte loudnessProbe5AudioProgram;
	private final byte loudnessProbe6VideoSrc;
	private final byte loudnessProbe6AudioProgram;
	private final byte loudnessProbe7VideoSrc;
	private final byte loudnessProbe7AudioProgram;
	private final byte loudnessProbe8VideoSrc;
	private final byte loudnessProbe8AudioProgram;
	private final byte loudnessProbe9VideoSrc;
	private final byte loudnessProbe9AudioProgram;
	private final byte loudnessProbe10VideoSrc;
	private final byte loudnessProbe10AudioProgram;
	private final byte loudnessProbe11VideoSrc;
	private final byte loudnessProbe11AudioProgram;
	private final byte loudnessProbe12VideoSrc;
	private final byte loudnessProbe12AudioProgram;
	private final byte loudnessProbe13VideoSrc;
	private final byte loudnessProbe13AudioProgram;
	private final byte loudnessProbe14VideoSrc;
	private final byte loudnessProbe14AudioProgram;
	private final byte loudnessProbe15VideoSrc;
	private final byte loudnessProbe15AudioProgram;
	private final byte loudnessProbe16VideoSrc;
	private final byte loudnessProbe16AudioProgram;

	/**
	 * Takes the usual entity arguments followed by the 32 probe bytes in pairs, video source
	 * before audio program, probe 1 first; swapping two adjacent arguments still compiles because
	 * all are bytes, so callers must keep this order.
	 */
	public LoudnessProbeAssignmnentControlImpl(URINode aURI, String theId,
			String aFriendlyName, Registry theRegistry, String theGroup,
			Entity theParent, 
			byte loudnessProbe1VideoSrc,
			byte loudnessProbe1AudioProgram,
			byte loudnessProbe2VideoSrc,
			byte loudnessProbe2AudioProgram,
			byte loudnessProbe3VideoSrc,
			byte loudnessProbe3AudioProgram,
			byte loudnessProbe4VideoSrc,
			byte loudnessProbe4AudioProgram,
			byte loudnessProbe5VideoSrc,
			byte loudnessProbe5AudioProgram,
			byte loudnessProbe6VideoSrc,
			byte loudnessProbe6AudioProgram,
			byte loudnessProbe7VideoSrc,
			byte loudnessProbe7AudioProgram,
			byte loudnessProbe8VideoSrc,
			byte loudnessProbe8AudioProgram,
			byte loudnessProbe9VideoSrc,
			byte loudnessProbe9AudioProgram,
			byte loudnessProbe10VideoSrc,
			byte loudnessProbe10AudioProgram,
			byte loudnessProbe11VideoSrc,
			byte loudnessProbe11AudioProgram,
			byte loudnessProbe12VideoSrc,
			byte loudnessProbe12AudioProgram,
			byte loudnessProbe13VideoSrc,
			byte loudnessProbe13AudioProgram,
			byte loudnessProbe14VideoSrc,
			byte loudnessProbe14AudioProgram,
			byte loudnessProbe15VideoSrc,
			byte loudnessProbe15AudioProgram,
			byte loudnessProbe16VideoSrc,
			byte loudnessProbe16AudioProgram
			) {
		// Data class and category are fixed here rather than taken from the caller, so every
		// instance is created as CHANNEL_LINEUP_PROPERTY in the CONTROL category.
		super(aURI, DataClassEnum.CHANNEL_LINEUP_PROPERTY, DataCategories.CONTROL, theId, aFriendlyName, theRegistry,
				theGroup, theParent);
		// No range check is made: every byte value, including negatives, is stored as given and
		// later sent as is.
		this.loudnessProbe1VideoSrc = loudnessProbe1VideoSrc;
		this.loudnessProbe1AudioProgram = loudnessProbe1AudioProgram;
		this.loudnessProbe2VideoSrc = loudnessProbe2VideoSrc;
		this.loudnessProbe2AudioProgram = loudnessProbe2AudioProgram;
		this.loudnessProbe3VideoSrc = loudnessProbe3VideoSrc;
		this.loudnessProbe3AudioProgram = loudnessProbe3AudioProgram;
		this.loudnessProbe4VideoSrc = loudnessProbe4VideoSrc;
		this.loudnessProbe4AudioProgram = loudnessProbe4AudioProgram;
		this.loudnessProbe5VideoSrc = loudnessProbe5VideoSrc;
		this.loudnessProbe5AudioProgram = loudnessProbe5AudioProgram;
		this.loudnessProbe6VideoSrc = loudnessProbe6VideoSrc;
		this.loudnessProbe6AudioProgram = loudnessProbe6AudioProgram;
		this.loudnessProbe7VideoSrc = loudnessProbe7VideoSrc;
		this.loudnessProbe7AudioProgram = loudnessProbe7AudioProgram;
		this.loudnessProbe8VideoSrc = loudnessProbe8VideoSrc;
		this.loudnessProbe8AudioProgram = loudnessProbe8AudioProgram;
		this.loudnessProbe9VideoSrc = loudnessProbe9VideoSrc;
		this.loudnessProbe9AudioProgram = loudnessProbe9AudioProgram;
		this.loudnessProbe10VideoSrc = loudnessProbe10VideoSrc;
		this.loudnessProbe10AudioProgram = loudnessProbe10AudioProgram;
		this.loudnessProbe11VideoSrc = loudnessProbe11VideoSrc;
		this.loudnessProbe11AudioProgram = loudnessProbe11AudioProgram;
		this.loudnessProbe12VideoSrc = loudnessProbe12VideoSrc;
		this.loudnessProbe12AudioProgram = loudnessProbe12AudioProgram;
		this.loudnessProbe13VideoSrc = loudnessProbe13VideoSrc;
		this.loudnessProbe13AudioProgram = loudnessProbe13AudioProgram;
		this.loudnessProbe14VideoSrc = loudnessProbe14VideoSrc;
		this.loudnessProbe14AudioProgram = loudnessProbe14AudioProgram;
		this.loudnessProbe15VideoSrc = loudnessProbe15VideoSrc;
		this.loudnessProbe15AudioProgram = loudnessProbe15AudioProgram;
		this.loudnessProbe16VideoSrc = loudnessProbe16VideoSrc;
		this.loudnessProbe16AudioProgram = loudnessProbe16AudioProgram;
	}

	/**
	 * attributes are set via constructor.
	 */
	@Override
	public void reset() throws UnwriteableException {
	}

	/**
	 * There is no writer for this, attributes are set at construction time.
	 */
	@Override
	public boolean isResetable() {
		// Because reset above is empty, resetting a control that reports true here leaves every
		// probe byte as constructed.
		return true;
	}

	/**
	 * There is no writer for this, attributes are set at construction time.
	 */
	@Override
	public Writer getWriter() {
		// With a null writer nothing can change the probe values of an existing instance; a
		// different assignment needs a new object.
		return null;
	}

	/**
	 * If there are Hard Slot mappings, return the Hard Slot ID
	 * for this control
	 * @return the Hard Slot ID for this control, or null
	 */
	@Override
	public Integer getHardSlotId() {
		// Delegates the lookup to ControlUtil with this control; the value feeds the destination
		// slot of the command built in getPseudoCodeTemplate.
		return ControlUtil.resolveHardSlotId(this);
	}

	/**
	 * register ID property not used
	 */
	@Override
	public void setRegisterId(Short theRegisterId) {
	}

	/**
	 * uses register ID property not used
	 */
	@Override
	public Short getRegisterId() {
		// Always null, since setRegisterId discards its argument.
		return null;
	}

	/**
	 * deprecated device ID no longer used
	 */
	@Override
	public void setDeviceId(Short theDeviceId) {
	}

	/**
	 * deprecated device ID no longer used
	 */
	@Override
	public Short getDeviceId() {
		// Always null, since setDeviceId discards its argument.
		return null;
	}

	/**
	 * Callers must use getPseudoCodeTemplate instead; this throws the unchecked
	 * UnsupportedOperationException, not the declared DataException, so a catch for DataException
	 * will not stop it.
	 */
	@Override
	public SetDeviceRegister getSetDeviceRegisterTemplate() throws DataException {
		// This is deprecated
		throw new UnsupportedOperationException("Programming error: This is a deprecated method");
	}

	@Override
	public PCode getPseudoCodeTemplate() throws DataException {
		// Declared outside both try blocks so the second block and the return can use the command
		// the first one created.
		SetLoudnessProbes pcode;
		try {
			// The factory is asked by class and its result is cast to SetLoudnessProbes so the
			// probe setters below can be reached.
			pcode = (SetLoudnessProbes)PCodeFactory.getInstance().newPCode(SetLoudnessProbes.class);
		}
		catch (InvalidCommandClassInterface e) {
			// A failure to create the command is reported as UnwriteableException carrying the
			// factory's message, before any field is copied.
			throw new UnwriteableException("Unable to create opcode_id: " + e.getMessage());
		}
		try {
			// The slot id is narrowed to a byte, keeping only its low 8 bits, so an id of 300
			// would be sent as 44; a null id makes byteValue throw NullPointerException, which the
			// catch below wraps in DataException.
			pcode.setDestinationSlotId(getHardSlotId().byteValue());
			// Pairs are copied in probe order, video source before audio program, matching the
			// fields one to one.
			pcode.setLoudnessProbe1VideoSrc(loudnessProbe1VideoSrc);
			pcode.setLoudnessProbe1AudioProgram(loudnessProbe1AudioProgram);
			pcode.setLoudnessProbe2VideoSrc(loudnessProbe2VideoSrc);
			pcode.setLoudnessProbe2AudioProgram(loudnessProbe2AudioProgram);
			pcode.setLoudnessProbe3VideoSrc(loudnessProbe3VideoSrc);
			pcode.setLoudnessProbe3AudioProgram(loudnessProbe3AudioProgram);
			pcode.setLoudnessProbe4VideoSrc(loudnessProbe4VideoSrc);
			pcode.setLoudnessProbe4AudioProgram(loudnessProbe4AudioProgram);
			pcode.setLoudnessProbe5VideoSrc(loudnessProbe5VideoSrc);
			pcode.setLoudnessProbe5AudioProgram(loudnessProbe5AudioProgram);
			pcode.setLoudnessProbe6VideoSrc(loudnessProbe6VideoSrc);
			pcode.setLoudnessProbe6AudioProgram(loudnessProbe6AudioProgram);
			pcode.setLoudnessProbe7VideoSrc(loudnessProbe7VideoSrc);
			pcode.setLoudnessProbe7AudioProgram(loudnessProbe7AudioProgram);
			pcode.setLoudnessProbe8VideoSrc(loudnessProbe8VideoSrc);
			pcode.setLoudnessProbe8AudioProgram(loudnessProbe8AudioProgram);
			pcode.setLoudnessProbe9VideoSrc(loudnessProbe9VideoSrc);
			pcode.setLoudnessProbe9AudioProgram(loudnessProbe9AudioProgram);
			pcode.setLoudnessProbe10VideoSrc(loudnessProbe10VideoSrc);
			pcode.setLoudnessProbe10AudioProgram(loudnessProbe10AudioProgram);
			pcode.setLoudnessProbe11VideoSrc(loudnessProbe11VideoSrc);
			pcode.setLoudnessProbe11AudioProgram(loudnessProbe11AudioProgram);
			pcode.setLoudnessProbe12VideoSrc(loudnessProbe12VideoSrc);
			pcode.setLoudnessProbe12AudioProgram(loudnessProbe12AudioProgram);
			pcode.setLoudnessProbe13VideoSrc(loudnessProbe13VideoSrc);
			pcode.setLoudnessProbe13AudioProgram(loudnessProbe13AudioProgram);
			pcode.setLoudnessProbe14VideoSrc(loudnessProbe14VideoSrc);
			pcode.setLoudnessProbe14AudioProgram(loudnessProbe14AudioProgram);
			pcode.setLoudnessProbe15VideoSrc(loudnessProbe15VideoSrc);
			pcode.setLoudnessProbe15AudioProgram(loudnessProbe15AudioProgram);
			pcode.setLoudnessProbe16VideoSrc(loudnessProbe16VideoSrc);
			pcode.setLoudnessProbe16AudioProgram(loudnessProbe16AudioProgram);
		}
		catch (Exception e) {
			throw new DataException("Unable to create SET_CHANNEL_LINEUP command for control with URI " + this.getURI() +
					"; " + e.getMessage(), e);
		}
		// The command comes back typed as PCode with the destination slot and all sixteen probe
		// pairs set.
		return pcode;
	}

	/**
	 * Getters return the constructor values unchanged; getLoudnessProbeNVideoSrc and
	 * getLoudnessProbeNAudioProgram give the same bytes that getPseudoCodeTemplate places in probe
	 * n of the command.
	 */
	public byte getLoudnessProbe1VideoSrc() {
		return loudnessProbe1VideoSrc;
	}

	public byte getLoudnessProbe1AudioProgram() {
		return loudnessProbe1AudioProgram;
	}

	public byte getLoudnessProbe2VideoSrc() {
		return loudnessProbe2VideoSrc;
	}

	public byte getLoudnessProbe2AudioProgram() {
		return loudnessProbe2AudioProgram;
	}

	public byte getLoudnessProbe3VideoSrc() {
		return loudnessProbe3VideoSrc;
	}

	public byte getLoudnessProbe3AudioProgram() {
		return loudnessProbe3AudioProgram;
	}

	public byte getLoudnessProbe4VideoSrc() {
		return loudnessProbe4VideoSrc;
	}

	public byte getLoudnessProbe4AudioProgram() {
		return loudnessProbe4AudioProgram;
	}

	public byte getLoudnessProbe5VideoSrc() {
		return loudnessProbe5VideoSrc;
	}

	public byte getLoudnessProbe5AudioProgram() {
		return loudnessProbe5AudioProgram;
	}

	public byte getLoudnessProbe6VideoSrc() {
		return loudnessProbe6VideoSrc;
	}

	public byte getLoudnessProbe6AudioProgram() {
		return loudnessProbe6AudioProgram;
	}

	public byte getLoudnessProbe7VideoSrc() {
		return loudnessProbe7VideoSrc;
	}

	public byte getLoudnessProbe7AudioProgram() {
		return loudnessProbe7AudioProgram;
	}

	public byte getLoudnessProbe8VideoSrc() {
		return loudnessProbe8VideoSrc;
	}

	public byte getLoudnessProbe8AudioProgram() {
		return loudnessProbe8AudioProgram;
	}

	public byte getLoudnessProbe9VideoSrc() {
		return loudnessProbe9VideoSrc;
	}

	public byte getLoudnessProbe9AudioProgram() {
		return loudnessProbe9AudioProgram;
	}

	public byte getLoudnessProbe10VideoSrc() {
		return loudnessProbe10VideoSrc;
	}

	public byte getLoudnessProbe10AudioProgram() {
		return loudnessProbe10AudioProgram;
	}

	public byte getLoudnessProbe11VideoSrc() {
		return loudnessProbe11VideoSrc;
	}

	public byte getLoudnessProbe11AudioProgram() {
		return loudnessProbe11AudioProgram;
	}

	public byte getLoudnessProbe12VideoSrc() {
		return loudnessProbe12VideoSrc;
	}

	public byte getLoudnessProbe12AudioProgram() {
		return loudnessProbe12AudioProgram;
	}

	public byte getLoudnessProbe13VideoSrc() {
		return loudnessProbe13VideoSrc;
	}

	public byte getLoudnessProbe13AudioProgram() {
		return loudnessProbe13AudioProgram;
	}

	public byte getLoudnessProbe14VideoSrc() {
		return loudnessProbe14VideoSrc;
	}

	public byte getLoudnessProbe14AudioProgram() {
		return loudnessProbe14AudioProgram;
	}

	public byte getLoudnessProbe15VideoSrc() {
		return loudnessProbe15VideoSrc;
	}

	public byte getLoudnessProbe15AudioProgram() {
		return loudnessProbe15AudioProgram;
	}

	/**
	 * Probe 16 is the last pair; another probe would need a new field pair, constructor
	 * parameters, setter calls in getPseudoCodeTemplate and getters, all kept in the same order.
	 */
	public byte getLoudnessProbe16VideoSrc() {
		return loudnessProbe16VideoSrc;
	}

	public byte getLoudnessProbe16AudioProgram() {
		return loudnessProbe16AudioProgram;
	}
}
