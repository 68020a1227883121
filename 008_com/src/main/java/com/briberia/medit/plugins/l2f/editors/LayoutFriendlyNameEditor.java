/*
 * A limited-length string editor for layout names. It rejects any text containing one of * \ / < >
 * | ? " & :, with a maximum length read from resources.
 */
package com.briberia.medit.plugins.l2f.editors;

import com.jgraph.editor.JGraphEditorResources;

public class LayoutFriendlyNameEditor extends LimitedSizeStringEditor {

	static final String PATTERN = ".*[*\\\\/<>|?\"&:]+.*"; //$NON-NLS-1$
	/**
	 * Fallback used when the resource value is not a valid integer.
	 */
	static int maxLength = 40;
	
	static{
		// Runs once when the class loads, so every instance shares the same limit.
		String maxNumberOfCharacters = JGraphEditorResources.getString("PersisterDialogs.LayoutBean.maxFilenamelength");//$NON-NLS-1$
		try{
			int max = Integer.parseInt(maxNumberOfCharacters);
			maxLength = max;
		}
		catch(Exception e){
			//nothing to do here...
		}
	}

	public LayoutFriendlyNameEditor() {
		super(maxLength, PATTERN);
	}
}
