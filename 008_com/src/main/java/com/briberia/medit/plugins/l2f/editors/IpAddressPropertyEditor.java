/*
 * A string property editor whose text field uses an IpAddressVerifier as its document, so every
 * edit is checked by that verifier.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.briberia.medit.plugins.l2f.IpAddressVerifier;

import javax.swing.JTextField;

public class IpAddressPropertyEditor extends StringPropertyEditor {

	public IpAddressPropertyEditor() {
		IpAddressVerifier verifier = new IpAddressVerifier();
		((JTextField)editor).setDocument( verifier );
	}
}
