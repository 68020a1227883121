/*
 * Presents ProcessingDelay as a check box choosing between LOW_LATENCY and ALIGNED_ON_REFERENCE.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.bean.head.ProcessingDelay;

public class ProcessingDelayEditor
extends AnyTypeAsCheckBoxPropertyEditor
{
	public ProcessingDelayEditor ()
	{
		super (ProcessingDelay.LOW_LATENCY, ProcessingDelay.ALIGNED_ON_REFERENCE);
	}
} // ProcessingDelayEditor
