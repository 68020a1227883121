/*
 * A control block property that supplies a SetHeadColorSaturation command template.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetHeadColorSaturation;

public interface HeadColorSaturationControlProp extends ControlBlockProperty {
	
	public SetHeadColorSaturation getSetHeadColorSaturationTemplate();

}
