/*
 * Builds and caches the SET_DEVICE_REGISTER command for a generic device-register control.
 * getSetDeviceRegisterTemplate addresses the command to the hardware slot of the enclosing card
 * and to the register and device taken from the ControlProperty. If the property has no device,
 * the device comes from the parent DeviceBlock. The command is then seeded with the control's
 * initial value. It is built once and returned from the cache on later calls, and getPCodeTemplate
 * exposes it as a PCode.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.BlockUtils;
import com.briberia.monako.sam.hat.ControlProp;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.DeviceBlock;
import com.briberia.monako.sam.hat.HATVisitor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalControlProp extends AbstractControlBlockProperty implements ControlProp
{
	private static Log log = LogFactory.getLog(LocalControlProp.class);


	public LocalControlProp(Descriptor theDescriptor, Block theParent, ControlProperty theProp) {
		super(theDescriptor, theParent, theProp);
	}

	
	/**
	 * Cached command, assigned only after every field is set. Any failure during the build leaves
	 * it null, and the next call tries again.
	 */
	private SetDeviceRegister template = null; 	


	@Override
	public void visit(HATVisitor visitor) {
		visitor.accept(this);
	}

	
	public PCode getPCodeTemplate() throws IllegalStateException {
		return getSetDeviceRegisterTemplate();
	}

	
	@Override
	public SetDeviceRegister getSetDeviceRegisterTemplate() {
		if (template == null) {
			final PCodeFactory factory = PCodeFactory.getInstance();
			try {
				// This local variable shadows the field, so a half-built command never becomes
				// visible through the cache.
				final SetDeviceRegister template = (SetDeviceRegister) factory.newPCode(SetDeviceRegister.class);
				Integer hardId = BlockUtils.findHardSlotId(this);
				if (hardId == null) {
					final String msg = "The control is not part of a card that holds a HW identifier; descriptor="
				         +getDescriptor();
					log.fatal(msg);
					throw new IllegalStateException(msg);
				}
				template.setDestinationSlotId(hardId.byteValue());
				
				final ControlProperty control = this.getControlProperty();
				assert control.getRegisterId() != null : "Missing mandatory register Id is control with id="+control.getId(); 
				// to get the device id, first try to find if it is in the control property, if not, then get it from the parent
				Short deviceId = control.getDeviceId();
				// When the control has no device id of its own, the parent is cast to DeviceBlock;
				// a parent of any other type raises a ClassCastException.
				if (deviceId == null) {
					deviceId = ((DeviceBlock)this.getParent()).getDevice().getDeviceId();
				}
				// Like the register check above, this assertion runs only when the JVM has
				// assertions enabled.
				assert deviceId != null : "Missing mandatory device id in control (or parent); property descriptor="+this.getDescriptor(); 
				
				template.setRegisterId(control.getRegisterId());
				template.setDeviceId(deviceId);
				
				// Need to set an initial value
				template.setValue(control.getInitial());
				this.template = template;
			} catch (InvalidCommandClassInterface e) {
				throw new IllegalStateException("Progamming error - " +
						"Unable to create 'SET_DEVICE_REGISTER' pseudo-code: "+e.getMessage());
			}
		}
		return template;
	}
}
