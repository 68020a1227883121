/*
 * A control block property that also supplies a SetAudioMonitoringSource command template.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.command.dictionary.SetAudioMonitoringSource;

public interface AudioOutControlProp extends ControlBlockProperty {

	public SetAudioMonitoringSource getSetAudioMonitoringSourceTemplate();
	
}
