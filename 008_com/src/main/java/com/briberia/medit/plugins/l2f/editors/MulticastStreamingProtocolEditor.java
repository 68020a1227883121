/*
 * Streaming protocol editor whose choices come from a new MulticastConfigBean handed to the base
 * class.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.bean.streaming.configbean.MulticastConfigBean;

public class MulticastStreamingProtocolEditor extends StreamingProtocolEditor {
	
    
	public MulticastStreamingProtocolEditor() {
		super (new MulticastConfigBean ());
	}	
	
}
