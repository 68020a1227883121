/*
 * Builds and caches the loudness measurement calibration command for one probe. On the first call
 * the command gets the enclosing card's hardware slot, plus the video input number, probe number
 * and mode from the typed property. The mode is then looked up as a LoudnessMode to derive the
 * short-term window and the relative gating. Later calls return the cached object, and any runtime
 * failure clears the cache so the next call rebuilds it.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetLoudnessMeasurementCalibration;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.data.entity.impl.LoudnessMode;
import com.briberia.monako.sam.LoudnessMeasurementCalibrationProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.LoudnessMeasurementCalibrationProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalLoudnessMeasurementCalibrationProp extends AbstractControlBlockProperty implements LoudnessMeasurementCalibrationProp
{
	private static Log log = LogFactory.getLog(LocalLoudnessMeasurementCalibrationProp.class); 
	/**
	 * Cached command, null before the first successful build and after any build that threw a
	 * runtime exception.
	 */
	private SetLoudnessMeasurementCalibration template = null;
	/**
	 * Typed reference to the same property passed to the superclass, kept so the getters below
	 * need no cast.
	 */
	private final LoudnessMeasurementCalibrationProperty loudnessProp;


	public LocalLoudnessMeasurementCalibrationProp(Descriptor theDescriptor, Block theParent, LoudnessMeasurementCalibrationProperty theProp) {
		super(theDescriptor, theParent, theProp);
		this.loudnessProp = theProp;
	}


	@Override
	public SetLoudnessMeasurementCalibration getSetLoudnessMeasurementCalibrationTemplate() {
		if (this.template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				this.template = (SetLoudnessMeasurementCalibration) factory.newPCode(SetLoudnessMeasurementCalibration.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				// When the hardware slot is missing, the exception is caught by the
				// RuntimeException handler below, which empties the cache first.
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					throw new IllegalStateException(msg);
				}
				this.template.setDestinationSlotId(hardId.byteValue());
				
				this.template.setInputVideoNb(this.loudnessProp.getInputVideoNb());
				this.template.setProbeNb(this.loudnessProp.getProbeNb());
				this.template.setMode(this.loudnessProp.getMode());
				
				// The mode value already placed in the command also selects the LoudnessMode,
				// which supplies the two derived fields below.
				LoudnessMode lMode = LoudnessMode.getMode(this.loudnessProp.getMode());
				this.template.setShortTermWindow(lMode.getShortTerm());
				// For example, a relative gating of 10 is sent as the byte -10.
				this.template.setRelativeGating((byte) (lMode.getRelativeGating()*-1)); // relative gating is sent as a negative value
			} catch (InvalidCommandClassInterface e) {
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_LOUDNESS_MEASUREMENT_PARAMETERS' pseudo-code: "+e.getMessage());
			} catch (RuntimeException e) {
				this.template = null;
				throw e;
			}
		}
		return this.template;
	}


	@Override
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetLoudnessMeasurementCalibrationTemplate();
	}


	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}
	
	

}
