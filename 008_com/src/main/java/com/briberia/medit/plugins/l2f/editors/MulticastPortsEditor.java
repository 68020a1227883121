/*
 * Offers the constants of StreamingManagerConfigBean.StreamPort as choices through the generic
 * enum editor.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.briberia.monako.data.bean.streaming.StreamingManagerConfigBean;

public class MulticastPortsEditor extends GenericJavaEnumEditor {

	public MulticastPortsEditor() {
		super (StreamingManagerConfigBean.StreamPort.class);
	}
} // MulticastPortsEditor
