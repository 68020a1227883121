/*
 * Editor plugin that wires persistence into JGraphEditor. Loading the class registers three
 * resource bundles. initialize then shows the startup GUI over the main window, adds the
 * persistence actions to the editor kit, parses ui.xml into the editor settings and finally
 * initializes PersisterManager, in that order.
 */
package com.briberia.medit.persistence;

import com.jgraph.JGraphEditor;
import com.jgraph.JGraphpad;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorPlugin;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;

import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Plugin which inject the viz persistence code into JGraphEditor
 *
 */
public class PersisterPlugin implements JGraphEditorPlugin
{

	JGraphEditor editor;

	public static String PATH_UICONFIG = "/com/briberia/medit/persistence/ui.xml";

	static {
		// Runs once when the class loads, before any initialize call, so later resource lookups
		// can use these bundles.
		JGraphEditorResources.addBundles(new String[]{
			"com.briberia.medit.persistence.actions",
			"com.briberia.medit.persistence.dialogs",
			"com.briberia.medit.persistence.exceptions"});
	}	

	/* (non-Javadoc)
	 * @see com.jgraph.editor.JGraphEditorPlugin#initialize(com.jgraph.JGraphEditor, org.w3c.dom.Node)
	 */
	public void initialize( JGraphEditor editor, Node configuration ) 
	throws ParserConfigurationException, SAXException, IOException, Exception 
	{
		this.editor = editor;

		PersisterManager.showStartupGUI((Frame) editor.getSettings().getObject( JGraphpad.KEY_MAINWINDOW ) );

		JGraphEditorKit kit = editor.getKit();
		kit.addBundle(PersisterActionsFactory.getInstance().getActions(editor));

		InputStream is = JGraphEditorResources.getInputStream(PATH_UICONFIG);
		editor.getSettings().add(JGraphpad.NAME_UICONFIG, JGraphEditorSettings.parse(is));

		PersisterManager.initialize(editor);
	}

}
