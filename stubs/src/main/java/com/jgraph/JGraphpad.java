/*
 * Stand-in for the JGraphpad editor framework's application class (com.jgraph, not served by any
 * registry): the steps an application overrides to build its editor (settings, model, kit with
 * actions and tools, factory, graphs, vertices) and its main window from the UI configuration.
 * Written from the layout editor's calls.
 */
package com.jgraph;

import com.jgraph.editor.JGraphEditorFactory;
import com.jgraph.editor.JGraphEditorKit;
import com.jgraph.editor.JGraphEditorModel;
import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.jgraph.pad.graph.JGraphpadBusinessObject;
import com.jgraph.pad.graph.JGraphpadGraph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.xml.parsers.ParserConfigurationException;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class JGraphpad {

    /** Version of the framework stand-in. */
    public static final String VERSION = "JGraphpad framework stand-in";

    /** Settings key of the main window. */
    public static final String KEY_MAINWINDOW = "mainWindow";

    /** Settings name of the UI configuration document. */
    public static final String NAME_UICONFIG = "ui";

    /** Settings name of the user's property set. */
    public static final String NAME_USERSETTINGS = "userSettings";

    /** Command line switch that prints the version. */
    public static final String ARG_VERSION = "version";

    public static String USAGE = "usage: [-" + ARG_VERSION + "] [-?|-help] [file...]";

    public static String APPTITLE = "JGraphpad";

    /** Name of the user settings file in the home folder. */
    public static String NAME_SETTINGSFILE = ".jgraphpad.ini";

    public static String PATH_USERSETTINGS = System.getProperty("user.home") + File.separator + NAME_SETTINGSFILE;

    /** Class path resource of the UI configuration. */
    public static String PATH_UICONFIG = "/com/jgraph/pad/resources/ui.xml";

    public static String PATH_DEFAULTLIBRARY = System.getProperty("user.home") + File.separator + ".jgraphpad.lib";

    /** Size of a new vertex. */
    public static final double DEFAULT_VERTEX_SIZE = 80;

    /** Class names of the plug-ins the application loads. */
    protected String[] defaultPlugins;

    protected JGraphEditor createEditor(Map args) throws ParserConfigurationException, SAXException, IOException {
        JGraphEditor editor = new JGraphEditor();
        configureEditor(editor, args);
        return editor;
    }

    /** Gives the editor its settings, model, kit and factory, in that order. */
    protected void configureEditor(JGraphEditor editor, Map args) throws ParserConfigurationException, SAXException,
            IOException {
        editor.setSettings(createSettings(args));
        editor.setModel(createModel());
        editor.setKit(createKit(editor));
        editor.setFactory(createFactory(editor));
    }

    protected JGraphEditorSettings createSettings(Map args) throws ParserConfigurationException, SAXException,
            IOException {
        JGraphEditorSettings settings = new JGraphEditorSettings();
        configureSettings(settings);
        return settings;
    }

    /**
     * Adds the UI configuration (PATH_UICONFIG) and the user settings (PATH_USERSETTINGS, empty
     * when the file does not exist yet), and saves the user settings at shutdown.
     */
    protected void configureSettings(final JGraphEditorSettings settings) throws ParserConfigurationException,
            SAXException, IOException {
        Document ui = JGraphEditorSettings.parse(JGraphEditorResources.getInputStream(PATH_UICONFIG));
        if (ui == null)
            throw new IOException("UI configuration not found: " + PATH_UICONFIG);
        settings.add(NAME_UICONFIG, ui);
        Properties user = new Properties();
        File file = PATH_USERSETTINGS == null ? null : new File(PATH_USERSETTINGS);
        if (file != null && file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                user.load(in);
            } finally {
                in.close();
            }
        }
        settings.add(NAME_USERSETTINGS, user);
        settings.addShutdownHook(new JGraphEditorSettings.ShutdownHook() {
            public void shutdown() {
                Properties p = settings.getProperties(NAME_USERSETTINGS);
                if (p == null || PATH_USERSETTINGS == null)
                    return;
                try {
                    OutputStream out = new FileOutputStream(PATH_USERSETTINGS);
                    try {
                        p.store(out, APPTITLE);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    System.err.println("JGraphpad: cannot save " + PATH_USERSETTINGS + ": " + e);
                }
            }
        });
    }

    protected JGraphEditorModel createModel() {
        return new JGraphEditorModel();
    }

    protected JGraphEditorKit createKit(JGraphEditor editor) {
        JGraphEditorKit kit = new JGraphEditorKit();
        configureKit(editor, kit);
        return kit;
    }

    protected void configureKit(JGraphEditor editor, JGraphEditorKit kit) {
        addActions(editor, kit);
        addTools(editor, kit);
    }

    protected void addActions(JGraphEditor editor, JGraphEditorKit kit) {
    }

    protected void addTools(JGraphEditor editor, JGraphEditorKit kit) {
    }

    protected JGraphEditorFactory createFactory(final JGraphEditor editor) {
        JGraphEditorFactory factory = new JGraphEditorFactory(editor.getKit()) {
            @Override
            public JGraph createGraph(GraphLayoutCache cache) {
                return JGraphpad.this.createGraph(editor, cache);
            }
        };
        configureFactory(editor, factory);
        return factory;
    }

    /** Applications add their factory methods here. */
    protected void configureFactory(JGraphEditor editor, JGraphEditorFactory factory) {
    }

    protected JGraph createGraph(JGraphEditor editor, GraphLayoutCache cache) {
        JGraph graph = new JGraphpadGraph(cache);
        configureGraph(editor, graph);
        return graph;
    }

    /** Grid, editing and moving as an editor graph needs them. */
    protected void configureGraph(JGraphEditor editor, JGraph graph) {
        graph.setGridEnabled(true);
        graph.setGridSize(10);
        graph.setCloneable(false);
        graph.setInvokesStopCellEditing(true);
        graph.setJumpToDefaultPort(true);
        graph.setToolTipText("");
    }

    /** A new vertex holding a new user object. */
    protected GraphCell createVertex() {
        return createVertex(createVertexUserObject(null));
    }

    /** A vertex of the default size with one port. */
    protected GraphCell createVertex(Object userObject) {
        DefaultGraphCell vertex = new DefaultGraphCell(userObject);
        Rectangle2D bounds = new AttributeMap.SerializableRectangle2D(0, 0, DEFAULT_VERTEX_SIZE, DEFAULT_VERTEX_SIZE);
        GraphConstants.setBounds(vertex.getAttributes(), bounds);
        GraphConstants.setOpaque(vertex.getAttributes(), false);
        vertex.add(new DefaultPort());
        return vertex;
    }

    protected Object createVertexUserObject(Object value) {
        return new JGraphpadBusinessObject(value);
    }

    /**
     * The main window: the menu bar from the "menubar" element of the UI configuration, and the
     * part built by the named factory method (with its element of the configuration) in the
     * centre. Closing the window runs the kit's "exit" action, or shuts the editor down.
     */
    protected Window createMainWindow(final JGraphEditor editor, String factoryMethod) {
        final JFrame frame = new JFrame(APPTITLE);
        Document ui = editor.getSettings().getDocument(NAME_UICONFIG);
        Node root = ui == null ? null : ui.getDocumentElement();
        if (root != null) {
            frame.setJMenuBar(editor.getFactory().createMenuBar(
                    JGraphEditorSettings.getNodeByName(root.getChildNodes(), "menubar")));
        }
        Component content = editor.getFactory().executeMethod(factoryMethod,
                root == null ? null : JGraphEditorSettings.getNodeByName(root.getChildNodes(), factoryMethod));
        if (content != null)
            frame.getContentPane().add(content, BorderLayout.CENTER);
        ImageIcon icon = JGraphEditorResources.getImage(JGraphEditorResources.getString("logo.icon"));
        if (icon != null)
            frame.setIconImage(icon.getImage());
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Action exit = editor.getKit().getAction("exit");
                if (exit != null) {
                    exit.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "exit"));
                } else {
                    editor.getSettings().shutdown();
                    System.exit(0);
                }
            }
        });
        frame.setSize(1024, 768);
        return frame;
    }

    /** Centres the window on the screen. */
    public static void center(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }
}
