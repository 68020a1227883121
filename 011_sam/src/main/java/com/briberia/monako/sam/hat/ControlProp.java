/*
 * A control block property that supplies a SetDeviceRegister command template.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetDeviceRegister;

public interface ControlProp extends ControlBlockProperty {
	
	public SetDeviceRegister getSetDeviceRegisterTemplate();

}
