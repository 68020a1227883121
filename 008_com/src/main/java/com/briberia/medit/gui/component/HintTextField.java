/*
 * Text field that shows a light gray hint while it is empty and unfocused. getText returns empty
 * while the hint is displayed, so callers never read the hint as input.
 */
package com.briberia.medit.gui.component;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

public class HintTextField extends JTextField implements FocusListener {

	private static final long serialVersionUID = 1L;
	private final String hint;
	private boolean showingHint;
	private final Color foreground;
	
	public HintTextField(final String hint) {
		super();
		this.hint = hint;
		this.showingHint = true;
		this.foreground = getForeground();  
		addFocusListener(this);
		// Shows the hint at construction: showingHint is already true, so getText reports empty
		// and focusLost puts the hint in.
		focusLost(null);
	}

	@Override
	public void focusGained(FocusEvent e) {
		// getText is the override, so while the hint shows this is true and gaining focus clears
		// it.
		if(this.getText().isEmpty()) {
			showingHint = false;
			super.setForeground(foreground);
			super.setText("");
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		if(this.getText().isEmpty()) {
			showingHint = true;
			super.setForeground(Color.LIGHT_GRAY);
			super.setText(hint);
		}
	}

	@Override
	public String getText() {  
		return showingHint ? "" : super.getText();  
	}  

	/**
	 * Any explicit set, even to an empty string, leaves hint mode; the hint returns on the next
	 * focus loss if the text is empty.
	 */
	@Override
	public void setText(String t) {
		showingHint = false;
		super.setForeground(foreground);
		super.setText(t);
	}
}
