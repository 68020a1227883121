/*
 * A control block property that supplies a SetBlackFreezeZone template, and also takes a template
 * plus an aux byte and returns a SetBlackFreezeZone.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetBlackFreezeZone;

public interface BlackFreezeZoneProp extends ControlBlockProperty {
	
	public SetBlackFreezeZone getSetBlackFreezeZoneTemplate();
	
	public SetBlackFreezeZone duplicate(SetBlackFreezeZone template, byte aux);
	
}
