/*
 * Base for node delegates: subclasses must give a type string and may override the no-op text,
 * lifecycle and URI defaults.
 */
package com.briberia.medit.gui.component;

import java.net.URI;

public abstract class AbstractNodeDelegate {

	public abstract String getTypeString();

	public void setText(String iText) {
		
	}
	
	public String getText() {
		return "empty!";
	}

	public void initialize() {
		
	}

	public void delete() {
		
	}	
	
	public URI getUri() {
		return null;
	}
}
