package com.briberia.medit.util;

import com.jgraph.editor.JGraphEditorFile;
import com.jgraph.editor.JGraphEditorModel;
import com.briberia.medit.framework.MEditFile;

import java.util.Enumeration;

/**
 * <p>
 * Collection of utility methods dealing with MEditFile in a
 * JGraphEditorModel (which is a JGraph data model)
 * </p>
 * 
 * 
 */

public class JGraphEditorModelUtil {

	/**
	 * Retrieves a MEditFile by uuid within a given model.
	 * 
	 * @param model(JGraphEditorModel)
	 * @param uuid
	 *            (String)
	 * @return MEditFile instance or null if not found
	 */

	public static JGraphEditorFile getFileByUUID(JGraphEditorModel model, String uuid) {
		// Only the model's top-level roots are searched, not their children.
		Enumeration children = model.roots();
		while (children.hasMoreElements()) {
			Object child = children.nextElement();
			if (child instanceof MEditFile) {
				MEditFile file = (MEditFile) child;
				// Files with a null uuid never match, so a null uuid argument returns null; if
				// uuids repeat, the first root wins.
				if (file.getUuid() != null && file.getUuid().equals(uuid)) {
					return file;
				}
			}
		}
		return null;
	}

}
