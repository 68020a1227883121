package com.briberia.medit.gui.utilities;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * a few utilities for the editor.
 */
public class MEditUtilities {
	private static final String DOT = ".";

	/**
	 * Cleans a raw file name.
	 * 
	 * If the platform's file separator is present, the path before its last
	 * occurrence is removed. If the p_removeExtension parameter is true, then
	 * truncate everything from the first dot on (ie. .txt).
	 * 
	 * @param p_rawFileName
	 *            Thre raw file name, or any name really.
	 * @param p_removeExtension
	 *            indicate whether extension should be removed or not.
	 * @return String the possibly cleaned file name, or null if null was
	 *         passed in.
	 */
	public static String getCleanedFileName(String p_rawFileName, boolean p_removeExtension) {
		if (p_rawFileName == null)
			return null;

		String cleanedFileName = String.valueOf(p_rawFileName);

		// remove absolute path from file (if present)
		int separatorIndex = p_rawFileName.lastIndexOf(File.separator);
		if (separatorIndex != -1)
			cleanedFileName = p_rawFileName.substring(separatorIndex + 1);

		if (p_removeExtension) {
			// remove file extension from file
			int dotIndex = cleanedFileName.indexOf(DOT);
			if (dotIndex > -1)
				cleanedFileName = cleanedFileName.substring(0, dotIndex);
		}

		return cleanedFileName;
	}

	/**
	 * Locates to closest component of the given "parent" component class.
	 * starting from the given component.
	 * 
	 * This method may be used when we do not know which parent will be
	 * present in a certain place of the display hierarchy, but we know
	 * the parent class of the parent that will be finally chosen.
	 * 
	 * @param p_parent
	 *            Class of the parent to be searched.
	 * @param p_component
	 *            The component that we know to belong to the parent that should
	 *            be searched.
	 * @return Object The found parent object for this component, or null.
	 */
	public static Object findParentOfClass(Class p_parent, Component p_component) {
		// The component itself is tested first, then each ancestor up to the top.
		Object object = p_component;
		while (object != null) {
			if (p_parent.isInstance(object))
				return object;
			object = ((Component) object).getParent();
		}
		return null;
	}

	/**
	 * Locates component of the given "child" component class.
	 * starting from the given component.
	 * 
	 * This method may be used when we do not know which child will be
	 * present in a certain place of the display hierarchy, but we know
	 * the class of the child that will be finally chosen.
	 * 
	 * @param p_container
	 *            The component which children need to be searched.
	 * @param p_class
	 *            The class of the child to search for.
	 * @return Object The found child object for this container, or null.
	 */
	public static Object findChildOfClass(Container p_container, Class p_class) {

		// The container itself can match. After that the search is depth-first in component order,
		// and the first match wins.
		if (p_class.isInstance(p_container))
			return p_container;

		Component[] components = p_container.getComponents();

		for (int i = 0; i < components.length; i++) {
			if (p_class.isInstance(components[i]))
				return components[i];
			if (components[i] instanceof Container) {
				Object object = findChildOfClass((Container) components[i], p_class);
				if (object != null)
					return object;
			}
		}

		return null;
	}

	/**
	 * This method searches for a given component into the tabs of a JTabbedPane
	 * and returns the index of this tab or -1.
	 */
	public static int getComponentTabIndex(Component p_component, JTabbedPane p_tabbedPane) {
		for (int i = 0; i < p_tabbedPane.getTabCount(); i++) {
			// A tab matches if the component is that tab's component or is nested inside it; the
			// first matching tab wins.
			if (SwingUtilities.isDescendingFrom(p_component, p_tabbedPane.getComponentAt(i)))
				return i;
		}
		return -1;
	}

}
