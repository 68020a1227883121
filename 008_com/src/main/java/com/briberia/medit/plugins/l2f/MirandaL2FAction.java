/*
 * Provides the plugin's format actions: the font action is handled by the inherited format action,
 * and two names open specialized editors for audio scales and resolution settings. AllActions
 * bundles the three instances, and its update sets their enabled state from the focused graph's
 * selection.
 */
package com.briberia.medit.plugins.l2f;

import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorAction;
import com.jgraph.pad.action.JGraphpadFormatAction;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.MEditFontChooser;
import com.briberia.medit.plugins.l2f.editors.AudioScaleEditor;
import com.briberia.medit.plugins.l2f.editors.ResolutionSettingsUUIDEditor;
import com.briberia.monako.data.AudioBallistic;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.jgraph.JGraph;

public class MirandaL2FAction extends JGraphpadFormatAction {
	// Constants -------------------------------------------------------------
	public static final String NAME_EDITAUDIOSCALES = "editAudioscales";
	public static final String NAME_EDITRESOLUTIONS = "editResolutions";

	// Constructors --------------------------------------------------------
	/**
	 *	Construct an Action object
	 */
	public MirandaL2FAction(String name) {
		super(name);
	}

	public Font fontDialog(Component component, String title, Font font) {
		return MEditFontChooser.showDialog(component, title, font);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The superclass runs first for every name, then the two editor names are matched; each
		// editor is parented on the main window read from the editor's settings.
		super.actionPerformed(event);
		if (getName().equals(NAME_EDITAUDIOSCALES)) {
			// Starts the audio scale editor with no AudioBallistic entries.
			AudioScaleEditor editor = new AudioScaleEditor(new AudioBallistic[0]);
			editor.launchSpecializedEditor((Window) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW));
		} else if (getName().equals(NAME_EDITRESOLUTIONS)) {
			ResolutionSettingsUUIDEditor editor = new ResolutionSettingsUUIDEditor();
			editor.launchSpecializedEditor((Window) MEdit.editor.getSettings().getObject(JGraphpad.KEY_MAINWINDOW));
		}
	}

	public static class AllActions implements JGraphEditorAction.Bundle {
		public JGraphEditorAction actionFont = new MirandaL2FAction("font");
		public JGraphEditorAction actionEditAudioscales = new MirandaL2FAction("editAudioscales");
		public JGraphEditorAction actionEditResolutions = new MirandaL2FAction("editResolutions");

		public JGraphEditorAction[] getActions() {
			return new JGraphEditorAction[] { actionFont,
			actionEditAudioscales, actionEditResolutions };
		}

		public void update() {
			JGraph graph = JGraphEditorAction.getPermanentFocusOwnerGraph();
			// Font formatting needs selected cells, so actionFont is enabled only when a graph
			// holds the permanent focus and its selection is non-empty; the two editor actions
			// stay enabled regardless.
			boolean isCellsSelected = graph != null && !graph.isSelectionEmpty();
			actionFont.setEnabled(isCellsSelected);
			actionEditAudioscales.setEnabled(true);
			actionEditResolutions.setEnabled(true);
		}
	}
}
