/*
 * A control block property that supplies a SetHeadBrightnessContrastGamma command template.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetHeadBrightnessContrastGamma;

public interface HeadBrightnessContrastGammaProp extends ControlBlockProperty {
	
	public SetHeadBrightnessContrastGamma getSetHeadBrightnessContrastGammaTemplate();

}
