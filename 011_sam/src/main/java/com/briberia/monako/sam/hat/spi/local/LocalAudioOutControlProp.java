/*
 * Builds the SetAudioMonitoringSource pseudo-code for an audio-out control on first request and
 * then caches it. The command is addressed to the hardware slot id of the enclosing card and to
 * the number of the parent head. getPCodeTemplate hands back that cached template, and visit
 * passes this property to a visitor.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.AudioOutControlProperty;
import com.briberia.monako.sam.Head;
import com.briberia.monako.sam.hat.AudioOutControlProp;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.HeadBlock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides the local BlockProperty implementation for "Audio out controls" a kind of control property which aim is to
 * allow complexes monitoring settings on selected audio tracks or channels.
 */
public class LocalAudioOutControlProp extends AbstractControlBlockProperty implements AudioOutControlProp {

	private static Log log = LogFactory.getLog(LocalAudioOutControlProp.class);

	/**
	 * Stays null until the first successful build, then the same instance is returned on every
	 * later call.
	 */
	private SetAudioMonitoringSource template = null;

	public LocalAudioOutControlProp(Descriptor theDescriptor, Block theParent, AudioOutControlProperty theControl) {
		super(theDescriptor, theParent, theControl);
	}

	/**
	 * Lazily creates the pseudo-code template addressed to the owning card slot and head.
	 */
	public SetAudioMonitoringSource getSetAudioMonitoringSourceTemplate() {
		if (template == null) {
			PCodeFactory factory = PCodeFactory.getInstance();

			try {

				SetAudioMonitoringSource newTemplate = (SetAudioMonitoringSource) factory
						.newPCode(SetAudioMonitoringSource.class);

				// A null here means no ancestor supplied a hardware slot id, so the command could
				// not be addressed and the call fails immediately.
				Integer hardId = BlockUtils.findHardSlotId(this);

				if (hardId == null) {
					String msg = "The control is not part of a card that holds a HW identifier; descriptor="
							+ getDescriptor();

					log.fatal(msg);
					throw new IllegalStateException(msg);

				} else {
					// Narrowing to byte wraps values above 127, e.g. 200 becomes -56.
					newTemplate.setDestinationSlotId(hardId.byteValue());
				}

				// The direct parent must be a HeadBlock backed by a Head data group, otherwise the
				// casts throw ClassCastException.
				HeadBlock parent = (HeadBlock) getParent();
				Head head = (Head) parent.getDataGroup();
				newTemplate.setHead_no(Byte.valueOf(head.getId()));
				// Assigned only after both address fields are set, so a failed build leaves the
				// field null and the next call tries again.
				template = newTemplate;

			} catch (InvalidCommandClassInterface e) {

				throw new IllegalStateException(
						"Progamming error - Unable to create 'SET_HEAD_COLOR_SATURATION' pseudo-code: "
								+ e.getMessage());
			}
		}

		return template;
	}

	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetAudioMonitoringSourceTemplate();
	}

	/**
	 * Calls "accept" on the visitor passing itself.
	 */
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}

}
