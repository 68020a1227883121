/*
 * Builds and caches the SET_X_POINT command for a crosspoint control. The first call addresses it
 * to the enclosing card's hardware slot and sets the output to the signal of the parent
 * InnerBlock's Entity. It also sets the input device and the input to the byte 0xFF. The command
 * enters the cache only after all fields are set, and later calls return that same object.
 * getPCodeTemplate exposes it as a PCode.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetXPoint;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.InnerBlock;
import com.briberia.monako.sam.hat.XPointControlProp;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalXPointControlProp extends AbstractControlBlockProperty implements XPointControlProp
{
	private static Log log = LogFactory.getLog(LocalXPointControlProp.class);


	public LocalXPointControlProp(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
		super(theDescriptor, theParent, theProp);
	}


	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}

	
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetXPointTemplate();
	}



	/**
	 * Cached command. It stays null if any step of the build throws, so the next call tries again.
	 */
	private SetXPoint template = null; 	
	
	
	@Override
	public SetXPoint getSetXPointTemplate() throws IllegalStateException {
		if (template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				// Built in a local variable that shadows the field, so a failure never leaves a
				// partial command in the cache.
				final SetXPoint template = (SetXPoint) factory.newPCode(SetXPoint.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					throw new IllegalStateException(msg);
				}
				template.setDestinationSlotId(hardId.byteValue());
				
				// The parent must be an InnerBlock whose data group is an Entity, and the entity's
				// signal number is narrowed to a byte.
				InnerBlock parent = (InnerBlock) this.getParent();
				final Entity entity = (Entity) parent.getDataGroup();
				template.setOutput_ID((byte)entity.getSignal());
		
				// -1 & 0xFF evaluates to 255, and byteValue turns that into the byte 0xFF (-1 when
				// read as signed). Both input fields get this value.
				template.setInput_device_ID(Long.valueOf(-1 & 0x000000FF).byteValue());
				template.setInput_ID(Long.valueOf(-1 & 0x000000FF).byteValue());
				this.template = template;
			} catch (InvalidCommandClassInterface e) {
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_DEVICE_REGISTER' pseudo-code: "+e.getMessage());
			}
		}
		return template;
	}

}
